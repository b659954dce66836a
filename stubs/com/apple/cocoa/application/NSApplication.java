// Stand-in for Cocoa's NSApplication: asks its delegate by reflection, as Cocoa does, whether to
// terminate, then saves the defaults and ends the program; owns the one reader of standard input.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NSApplication extends NSObject {
    private static final NSApplication SHARED = new NSApplication();

    private final List<NSWindow> windows = new ArrayList<>();
    private Object delegate;
    private InputStream source;
    private BufferedReader input;

    public static NSApplication sharedApplication() {
        return SHARED;
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public boolean sendAction(NSSelector action, Object target, Object sender) {
        action.invoke(target, sender);
        return true;
    }

    public void terminate(Object sender) {
        if (Boolean.TRUE.equals(ask(delegate, "applicationShouldTerminate", new NSNotification()))) {
            NSUserDefaults.standardUserDefaults().synchronize();
            System.exit(0);
        }
    }

    // The next typed line, or null at the end of input.
    public synchronized String nextLine() {
        try {
            if (source != System.in) {
                source = System.in;
                input = new BufferedReader(new InputStreamReader(source, "UTF-8"));
            }
            return input.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    synchronized void addWindow(NSWindow window) {
        windows.add(window);
    }

    synchronized void windowClosed() {
        for (NSWindow window : windows) {
            if (window.isVisible()) {
                return;
            }
        }
        if (Boolean.TRUE.equals(ask(delegate, "applicationShouldTerminateAfterLastWindowClosed", this))) {
            terminate(this);
        }
    }

    // Calls the delegate's one-argument method of that name, if it has one; null otherwise.
    static Object ask(Object delegate, String name, Object argument) {
        if (delegate != null) {
            for (Method method : delegate.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(argument)) {
                    try {
                        return method.invoke(delegate, argument);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return null;
    }
}
