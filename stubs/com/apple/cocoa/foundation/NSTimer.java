// Stand-in for Cocoa's NSTimer: sends its selector to its target, with itself as the argument,
// every interval (once, if it does not repeat) from when a run loop adds it until invalidate.
package com.apple.cocoa.foundation;

import java.util.Timer;
import java.util.TimerTask;

public class NSTimer extends NSObject {
    private static final Timer THREAD = new Timer("NSTimer", true);

    private final long interval;
    private final boolean repeats;
    private final TimerTask task;

    public NSTimer(double seconds, Object target, NSSelector selector, Object userInfo, boolean repeats) {
        this.interval = Math.max(1, (long) (seconds * 1000));
        this.repeats = repeats;
        this.task = new TimerTask() {
            public void run() {
                selector.invoke(target, NSTimer.this);
                if (!NSTimer.this.repeats) {
                    cancel();
                }
            }
        };
    }

    void schedule() {
        if (repeats) {
            THREAD.scheduleAtFixedRate(task, interval, interval);
        } else {
            THREAD.schedule(task, interval);
        }
    }

    public void invalidate() {
        task.cancel();
    }
}
