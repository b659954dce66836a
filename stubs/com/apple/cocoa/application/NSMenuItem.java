// Stand-in for Cocoa's NSMenuItem: a title, a target and an action.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;

public class NSMenuItem extends NSObject {
    private volatile String title = "";
    private Object target;
    private NSSelector action;

    /**
     * Only kept for toString, unlike Cocoa, which shows it in the menu.
     */
    public void setTitle(String title) {
        this.title = title;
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
        return "\"" + title + "\"";
    }
}
