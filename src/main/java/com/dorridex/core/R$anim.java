/*
 * Two consecutive animation ids, 2130772000 and 2130772001, held as inlined constants in a class
 * that cannot be instantiated.
 */
package com.dorridex.core;

public final class R$anim {
    public static final int mbridge_reward_activity_open = 2130772000;
    public static final int mbridge_reward_activity_stay = 2130772001;

    private R$anim() {
    }
}
