package device;

import java.lang.reflect.Method;

import util.StringDecrypt;

public class SystemPropertyReader {

    public static Method getStringMethod;
    public static Method getIntMethod;
    public static Method getLongMethod;
    public static Method getBooleanMethod;

    static {
        try {
            Class<?> clazz = Class.forName(StringDecrypt.decrypt("", ""));
            getStringMethod = clazz.getDeclaredMethod(StringDecrypt.decrypt("", ""), String.class, String.class);
            getStringMethod.setAccessible(true);

            getIntMethod = clazz.getDeclaredMethod(StringDecrypt.decrypt("", ""), String.class, int.class);
            getIntMethod.setAccessible(true);

            getLongMethod = clazz.getDeclaredMethod(StringDecrypt.decrypt("", ""), String.class, long.class);
            getLongMethod.setAccessible(true);

            getBooleanMethod = clazz.getDeclaredMethod(StringDecrypt.decrypt("", ""), String.class, boolean.class);
            getBooleanMethod.setAccessible(true);

        } catch (Throwable ignore) {
            // ignore
        }
    }

    public static String getString(String key, String defaultValue) {
        try {
            return (String) getStringMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            return (boolean) getBooleanMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
