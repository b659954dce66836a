// Stand-in for Cocoa's NSPoint: a plain point.
package com.apple.cocoa.foundation;

public class NSPoint extends NSObject {
    private final float x, y;

    public NSPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
