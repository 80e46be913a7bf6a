/*
 * Loads four static property accessors by reflection once at class load, and getString and
 * getBoolean invoke them with a null receiver. The lookups run in sequence inside one try block,
 * so the first failure leaves that field and every later field null. The getters catch any
 * Throwable, including the NullPointerException from a null method, and return the caller's
 * default. Callers therefore cannot tell a missing property from a failed lookup.
 */
package device;

import java.lang.reflect.Method;

import StringTable.StringDecoder;

public class SystemPropertyReader {

    public static Method getStringMethod;
    public static Method getIntMethod;
    public static Method getLongMethod;
    public static Method getBooleanMethod;

    static {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode("", ""));
            getStringMethod = clazz.getDeclaredMethod(StringDecoder.decode("", ""), String.class, String.class);
            getStringMethod.setAccessible(true);

            getIntMethod = clazz.getDeclaredMethod(StringDecoder.decode("", ""), String.class, int.class);
            getIntMethod.setAccessible(true);

            getLongMethod = clazz.getDeclaredMethod(StringDecoder.decode("", ""), String.class, long.class);
            getLongMethod.setAccessible(true);

            getBooleanMethod = clazz.getDeclaredMethod(StringDecoder.decode("", ""), String.class, boolean.class);
            getBooleanMethod.setAccessible(true);

        } catch (Throwable ignore) {
            // ignore
        }
    }

    public static String getString(String key, String defaultValue) {
        try {
            // invoke is given null as the target, which works only because the resolved method is
            // static.
            return (String) getStringMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            // The boxed Boolean returned by invoke is unboxed by the cast; a wrong return type
            // throws and yields the default.
            return (boolean) getBooleanMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
