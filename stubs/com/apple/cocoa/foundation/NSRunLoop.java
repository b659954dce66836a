// Stand-in for Cocoa's NSRunLoop: starts the timers added to it.
package com.apple.cocoa.foundation;

public class NSRunLoop extends NSObject {
    public static final String DefaultRunLoopMode = "kCFRunLoopDefaultMode";

    private static final NSRunLoop CURRENT = new NSRunLoop();

    public static NSRunLoop currentRunLoop() {
        return CURRENT;
    }

    public void addTimerForMode(NSTimer timer, String mode) {
        timer.schedule();
    }
}
