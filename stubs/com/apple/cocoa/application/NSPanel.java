// Stand-in for Cocoa's NSPanel: a window.
package com.apple.cocoa.application;

public class NSPanel extends NSWindow {
}
