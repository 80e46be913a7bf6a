/*
 * Calls methods and reads fields by name, reaching private members through setAccessible. The
 * instance forms walk from the target's runtime class up through its superclasses and use the
 * first declared match, so a subclass member hides one of the same signature higher up. Every
 * failure comes back as null, including an exception thrown by the called method, so a caller
 * cannot tell it from a real null or void result.
 */
package com.ishumei.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflective calls and field reads; each gives null when the member cannot be reached. */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    public static Object invokeMethod(Object target, String method) {
        return invokeMethod(target, method, new Class[0], new Object[0]);
    }

    /** A static call on the class of that name. */
    public static Object invokeMethod(String className, String method, Class<?>[] types, Object[] args) {
        try {
            Method m = Class.forName(className).getDeclaredMethod(method, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With a String first argument the compiler picks the static overload by class name instead; a
     * String target reaches this overload only through a variable typed Object.
     */
    public static Object invokeMethod(Object target, String method, Class<?>[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(method, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static Object getFieldValue(Object target, String field) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
