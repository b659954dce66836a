// Stand-in for Cocoa's NSArray: an unchangeable list of objects.
package com.apple.cocoa.foundation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NSArray extends NSObject implements Serializable {
    protected final List<Object> objects = new ArrayList<>();

    public NSArray() {
    }

    public NSArray(Object object) {
        objects.add(object);
    }

    public NSArray(Object[] array) {
        objects.addAll(Arrays.asList(array));
    }

    public NSArray(NSArray array) {
        objects.addAll(array.objects);
    }

    public int count() {
        return objects.size();
    }

    /**
     * An index out of range throws Java's IndexOutOfBoundsException here, where Cocoa raises
     * NSRangeException.
     */
    public Object objectAtIndex(int index) {
        return objects.get(index);
    }

    public NSArray arrayByAddingObject(Object object) {
        NSArray array = new NSArray(this);
        array.objects.add(object);
        return array;
    }
}
