// Stand-in for Cocoa's NSButton: its state is the control's value; it shows an image.
package com.apple.cocoa.application;

public class NSButton extends NSControl {
    private volatile NSImage image;

    public int state() {
        return intValue();
    }

    public void setState(int state) {
        setIntValue(state);
    }

    public void setImage(NSImage image) {
        this.image = image;
    }

    public String toString() {
        return "state " + state() + (image == null ? "" : " image " + image) + (isEnabled() ? "" : " disabled");
    }
}
