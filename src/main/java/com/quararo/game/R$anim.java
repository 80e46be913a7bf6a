/*
 * Two animation identifiers, consecutive int constants; the private constructor blocks instances.
 */
package com.quararo.game;

public final class R$anim {
  public static final int mbridge_reward_activity_open = 2130772000;
  public static final int mbridge_reward_activity_stay = 2130772001;

  private R$anim() {}
}
