/*
 * Holds four named int constants for the style set, valued 2131952822 to 2131952825 in declaration
 * order, with no behavior.
 */
package com.dorridex.adbridge;

public final class R$style {

    private R$style() {
    }

    public static final int mbridge_common_activity_style = 2131952822;
    public static final int mbridge_reward_theme = 2131952823;
    public static final int mbridge_transparent_common_activity_style = 2131952824;
    public static final int mbridge_transparent_theme = 2131952825;
}
