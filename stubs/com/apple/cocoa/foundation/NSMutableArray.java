// Stand-in for Cocoa's NSMutableArray: an NSArray that grows.
package com.apple.cocoa.foundation;

public class NSMutableArray extends NSArray {
    public void addObject(Object object) {
        objects.add(object);
    }
}
