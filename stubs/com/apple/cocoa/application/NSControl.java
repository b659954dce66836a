// Stand-in for Cocoa's NSControl, with the part of NSView that the project uses: no view is drawn;
// the control holds one value, read and set as int, double or string, whether it is enabled, and
// its target and action.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

public class NSControl extends NSObject {
    private final NSRect frame;
    private volatile String value = "";
    private volatile boolean enabled = true;
    private Object target;
    private NSSelector action;

    public NSControl() {
        this(new NSRect(0, 0, 0, 0));
    }

    public NSControl(NSRect frame) {
        this.frame = frame;
    }

    // Drags reach the view from whoever delivers them (the start), whatever the types.
    public void registerForDraggedTypes(NSArray types) {
    }

    public void display() {
        drawRect(frame);
    }

    public void drawRect(NSRect rect) {
    }

    public String stringValue() {
        return value;
    }

    public void setStringValue(String value) {
        this.value = value;
    }

    public double doubleValue() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public void setDoubleValue(double value) {
        this.value = value == Math.rint(value) && !Double.isInfinite(value)
                ? Long.toString((long) value) : Double.toString(value);
    }

    public int intValue() {
        return (int) doubleValue();
    }

    public void setIntValue(int value) {
        this.value = Integer.toString(value);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Object target() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public NSSelector action() {
        return action;
    }

    public void setAction(NSSelector action) {
        this.action = action;
    }

    public String toString() {
        return "\"" + value + "\"" + (enabled ? "" : " disabled");
    }
}
