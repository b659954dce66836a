// Stand-in for Cocoa's NSSound and the speaker: a sound found by name (NAME.aiff on the class
// path); playing it prints "sound NAME". Like Cocoa's, it does not restart while it plays.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSSound extends NSObject {
    private final String name;
    private boolean playing;

    private NSSound(String name) {
        this.name = name;
    }

    public static NSSound soundNamed(String name) {
        return NSSound.class.getResource("/" + name + ".aiff") == null ? null : new NSSound(name);
    }

    public synchronized void play() {
        if (!playing) {
            playing = true;
            System.out.println("sound " + name);
        }
    }

    public synchronized void stop() {
        playing = false;
    }
}
