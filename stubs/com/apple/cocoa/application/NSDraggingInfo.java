// Stand-in for Cocoa's NSDraggingInfo: what a drag carries.
package com.apple.cocoa.application;

public interface NSDraggingInfo {
    int DragOperationGeneric = 4;

    NSPasteboard draggingPasteboard();
}
