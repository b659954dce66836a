// Stand-in for Cocoa's NSProgressIndicator: animating or not.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSProgressIndicator extends NSObject {
    private volatile boolean animating;

    /**
     * Only sets the flag; nothing spins, unlike Cocoa.
     */
    public void startAnimation(Object sender) {
        animating = true;
    }

    public void stopAnimation(Object sender) {
        animating = false;
    }

    public String toString() {
        return animating ? "animating" : "stopped";
    }
}
