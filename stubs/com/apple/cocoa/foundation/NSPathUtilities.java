// Stand-in for Cocoa's NSPathUtilities: the path string functions.
package com.apple.cocoa.foundation;

public class NSPathUtilities {
    public static String displayNameAtPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String stringByAppendingPathComponent(String path, String component) {
        return path.isEmpty() || path.endsWith("/") ? path + component : path + "/" + component;
    }

    /**
     * A trailing slash is not dropped first: "/tmp/" gives "/tmp" here, where Cocoa gives "/".
     */
    public static String stringByDeletingLastPathComponent(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : slash == 0 ? "/" : path.substring(0, slash);
    }

    public static String pathExtension(String path) {
        String name = displayNameAtPath(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
