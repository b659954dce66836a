// Stand-in for Cocoa's NSPasteboard: property lists under types.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

import java.util.HashMap;
import java.util.Map;

public class NSPasteboard extends NSObject {
    public static final String FilenamesPboardType = "NSFilenamesPboardType";
    public static final String FileContentsPboardType = "NXFileContentsPboardType";

    private final Map<String, Object> lists = new HashMap<>();

    /**
     * Any type is stored and true is returned; Cocoa's pasteboard accepts only a type declared on
     * it beforehand.
     */
    public synchronized boolean setPropertyListForType(Object list, String type) {
        lists.put(type, list);
        return true;
    }

    public synchronized Object propertyListForType(String type) {
        return lists.get(type);
    }
}
