/*
 * Holds two named int constants for the anim set, with no behavior.
 */
package com.dorridex.adbridge;

public final class R$anim {

    private R$anim() {
    }

    public static final int mbridge_reward_activity_open = 2130772000;
    public static final int mbridge_reward_activity_stay = 2130772001;
}
