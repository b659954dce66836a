// Stand-in for Cocoa's NSSelector: a public method by name and parameter types, invoked by
// reflection.
package com.apple.cocoa.foundation;

import java.lang.reflect.InvocationTargetException;

public class NSSelector extends NSObject {
    private final String name;
    private final Class[] parameterTypes;

    public NSSelector(String name, Class[] parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Failures surface as an unchecked RuntimeException; Cocoa-Java's invoke throws the checked
     * reflection exceptions.
     */
    public Object invoke(Object target, Object argument) {
        try {
            return target.getClass().getMethod(name, parameterTypes).invoke(target, argument);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
