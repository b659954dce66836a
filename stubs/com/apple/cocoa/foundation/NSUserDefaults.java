// Stand-in for Cocoa's NSUserDefaults: typed values under keys, kept between runs in one file
// under the user's home.
package com.apple.cocoa.foundation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class NSUserDefaults extends NSObject {
    private static NSUserDefaults standard;

    private final File file;
    private HashMap<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    private NSUserDefaults(File file) {
        this.file = file;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            values = (HashMap<String, Object>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // no defaults yet
        }
    }

    public static synchronized NSUserDefaults standardUserDefaults() {
        File file = new File(System.getProperty("user.home"), "Library/Preferences/HiShredder.defaults");
        if (standard == null || !standard.file.equals(file)) {
            standard = new NSUserDefaults(file);
        }
        return standard;
    }

    public synchronized Object objectForKey(String key) {
        return values.get(key);
    }

    public synchronized void setObjectForKey(Object value, String key) {
        values.put(key, value);
    }

    public String stringForKey(String key) {
        Object value = objectForKey(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean booleanForKey(String key) {
        // Only a stored Boolean true counts; Cocoa's also reads a nonzero number or a string such
        // as "YES" as true.
        return Boolean.TRUE.equals(objectForKey(key));
    }

    public void setBooleanForKey(boolean value, String key) {
        setObjectForKey(value, key);
    }

    public int integerForKey(String key) {
        Object value = objectForKey(key);
        // A string value gives 0 here, where Cocoa parses a numeric string.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void setIntegerForKey(int value, String key) {
        setObjectForKey(value, key);
    }

    public double doubleForKey(String key) {
        Object value = objectForKey(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public void setDoubleForKey(double value, String key) {
        setObjectForKey(value, key);
    }

    public synchronized boolean synchronize() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
