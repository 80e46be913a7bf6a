/*
 * Eleven size identifiers for one alert view, numbered 2131165727 through 2131165737 in name
 * order; as compile-time constants their values are inlined into referencing classes, so any edit
 * here needs those classes recompiled.
 */
package com.quararo.game;

public final class R$dimen {
  public static final int mbridge_video_common_alertview_bg_padding = 2131165727;

  public static final int mbridge_video_common_alertview_button_height = 2131165728;

  public static final int mbridge_video_common_alertview_button_margintop = 2131165729;

  public static final int mbridge_video_common_alertview_button_radius = 2131165730;

  public static final int mbridge_video_common_alertview_button_textsize = 2131165731;

  public static final int mbridge_video_common_alertview_button_width = 2131165732;

  public static final int mbridge_video_common_alertview_content_margintop = 2131165733;

  public static final int mbridge_video_common_alertview_content_size = 2131165734;

  /**
   * Maxwidth sorts before minwidth because 'a' sorts before 'i', so it takes 2131165735 and
   * minwidth takes 2131165736.
   */
  public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165735;

  public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165736;

  public static final int mbridge_video_common_alertview_title_size = 2131165737;

  private R$dimen() {}
}
