// Stand-in for Cocoa's NSImage: an image found by name (NAME.png on the class path); it draws
// nothing.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPoint;

public class NSImage extends NSObject {
    private final String name;

    private NSImage(String name) {
        this.name = name;
    }

    public static NSImage imageNamed(String name) {
        return NSImage.class.getResource("/" + name + ".png") == null ? null : new NSImage(name);
    }

    public void dissolveToPoint(NSPoint point, float fraction) {
    }

    public String toString() {
        return name;
    }
}
