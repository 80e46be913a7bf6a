/*
 * Four style identifiers, 2131952822 through 2131952825, are numbered in name order and inlined
 * into the classes that use them.
 */
package com.quararo.game;

public final class R$style {
  public static final int mbridge_common_activity_style = 2131952822;

  public static final int mbridge_reward_theme = 2131952823;

  public static final int mbridge_transparent_common_activity_style = 2131952824;

  public static final int mbridge_transparent_theme = 2131952825;

  private R$style() {}
}
