/*
 * Maps style names to int ids; four are inlined constants from 2131952822 to 2131952825, while
 * style_7f130139 gets 2131951929 from the static block at class initialization.
 */
package com.dorridex.core;

public final class R$style {
    public static final int style_7f130139;
    public static final int mbridge_common_activity_style = 2131952822;
    public static final int mbridge_reward_theme = 2131952823;
    public static final int mbridge_transparent_common_activity_style = 2131952824;
    public static final int mbridge_transparent_theme = 2131952825;

    static {
        style_7f130139 = 2131951929;
    }

    private R$style() {
    }
}
