// Stand-in for Cocoa's NSSlider: a control holding its value.
package com.apple.cocoa.application;

public class NSSlider extends NSControl {
}
