/*
 * Six attribute ids, consecutive from 2130969347 to 2130969352, each a compile-time constant that
 * javac copies into any class reading it; the class cannot be instantiated.
 */
package com.dorridex.core;

public final class R$attr {
    public static final int mbridge_click = 2130969347;
    public static final int mbridge_data = 2130969348;
    public static final int mbridge_effect = 2130969349;
    public static final int mbridge_effect_strategy = 2130969350;
    public static final int mbridge_report = 2130969351;
    public static final int mbridge_strategy = 2130969352;

    private R$attr() {
    }
}
