// Stand-in for Cocoa's NSWorkspace: prints the address it would open.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

import java.net.URL;

public class NSWorkspace extends NSObject {
    private static final NSWorkspace SHARED = new NSWorkspace();

    public static NSWorkspace sharedWorkspace() {
        return SHARED;
    }

    public boolean openURL(URL url) {
        System.out.println("open " + url);
        return true;
    }
}
