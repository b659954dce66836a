// Stand-in for Cocoa's NSRect: a plain rectangle.
package com.apple.cocoa.foundation;

public class NSRect extends NSObject {
    private final float x, y, width, height;

    public NSRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
