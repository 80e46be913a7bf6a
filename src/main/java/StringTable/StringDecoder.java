/*
 * decode returns its value argument unchanged and never reads the key.
 */
package StringTable;

/** The string placeholder: the code's hidden strings stay hidden, so this returns what it is given. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String value, String key) {
        return value;
    }
}
