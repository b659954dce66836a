// Stand-in for Cocoa's NSWindow: nothing is drawn; it holds whether it is shown, its alpha and its
// delegate, and tells the application when it closes.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSWindow extends NSObject {
    private volatile boolean visible;
    private volatile float alpha = 1.0f;
    private volatile boolean hidesOnDeactivate;
    private Object delegate;

    public NSWindow() {
        NSApplication.sharedApplication().addWindow(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
    }

    public void setHidesOnDeactivate(boolean hides) {
        hidesOnDeactivate = hides;
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public void orderFront(Object sender) {
        visible = true;
    }

    public void close() {
        if (visible) {
            visible = false;
            NSApplication.sharedApplication().windowClosed();
        }
    }

    // The close box: the delegate may refuse.
    public void performClose(Object sender) {
        if (!Boolean.FALSE.equals(NSApplication.ask(delegate, "windowShouldClose", this))) {
            close();
        }
    }

    // There is no frame on the screen to keep.
    public boolean setFrameUsingName(String name) {
        return false;
    }

    public void saveFrameUsingName(String name) {
    }

    public String toString() {
        return (visible ? "shown" : "hidden") + " alpha " + alpha + (hidesOnDeactivate ? " hides on deactivate" : "");
    }
}
