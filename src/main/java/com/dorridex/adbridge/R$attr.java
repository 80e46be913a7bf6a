/*
 * Holds six named int constants for the attr set, valued 2130969347 through 2130969352 in
 * declaration order.
 */
package com.dorridex.adbridge;

public final class R$attr {

    private R$attr() {
    }

    public static final int mbridge_click = 2130969347;
    public static final int mbridge_data = 2130969348;
    public static final int mbridge_effect = 2130969349;
    public static final int mbridge_effect_strategy = 2130969350;
    public static final int mbridge_report = 2130969351;
    public static final int mbridge_strategy = 2130969352;
}
