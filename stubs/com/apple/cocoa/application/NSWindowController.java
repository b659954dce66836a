// Stand-in for Cocoa's NSWindowController: shows and closes its window.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSWindowController extends NSObject {
    private final NSWindow window;

    public NSWindowController(NSWindow window) {
        this.window = window;
    }

    public void showWindow(Object sender) {
        window.orderFront(sender);
    }

    public void close() {
        window.close();
    }
}
