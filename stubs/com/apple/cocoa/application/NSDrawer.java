// Stand-in for Cocoa's NSDrawer: open on an edge, or closed.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSDrawer extends NSObject {
    private volatile boolean open;

    public void openOnEdge(int edge) {
        open = true;
    }

    public void close() {
        open = false;
    }

    public String toString() {
        return open ? "open" : "closed";
    }
}
