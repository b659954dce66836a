// Stand-in for Cocoa's NSTextField: a control holding its value.
package com.apple.cocoa.application;

public class NSTextField extends NSControl {
}
