/*
 * Forty layout identifiers, static final ints in name order, numbered consecutively from
 * 2131558664 to 2131558703. Callers get the values inlined at compile time, so a change here needs
 * those callers rebuilt.
 */
package com.quararo.game;

public final class R$layout {
  /**
   * It shares its name with R$id.mbridge_bt_container, whose value is 2131362668, but it is a
   * separate constant with a different value.
   */
  public static final int mbridge_bt_container = 2131558664;

  public static final int mbridge_cm_alertview = 2131558665;

  public static final int mbridge_cm_feedback_notice_layout = 2131558666;

  public static final int mbridge_cm_feedbackview = 2131558667;

  public static final int mbridge_cm_loading_layout = 2131558668;

  public static final int mbridge_interstitial_activity = 2131558669;

  public static final int mbridge_more_offer_activity = 2131558670;

  public static final int mbridge_nativex_fullbasescreen = 2131558671;

  public static final int mbridge_nativex_fullscreen_top = 2131558672;

  public static final int mbridge_nativex_mbmediaview = 2131558673;

  public static final int mbridge_nativex_playerview = 2131558674;

  public static final int mbridge_order_layout_item = 2131558675;

  public static final int mbridge_order_layout_list_landscape = 2131558676;

  public static final int mbridge_order_layout_list_portrait = 2131558677;

  public static final int mbridge_playercommon_player_view = 2131558678;

  public static final int mbridge_reward_activity_video_templete = 2131558679;

  public static final int mbridge_reward_activity_video_templete_transparent = 2131558680;

  public static final int mbridge_reward_clickable_cta = 2131558681;

  public static final int mbridge_reward_end_card_layout_landscape = 2131558682;

  public static final int mbridge_reward_end_card_layout_portrait = 2131558683;

  public static final int mbridge_reward_end_card_more_offer_item = 2131558684;

  public static final int mbridge_reward_endcard_h5 = 2131558685;

  public static final int mbridge_reward_endcard_native_half_landscape = 2131558686;

  public static final int mbridge_reward_endcard_native_half_portrait = 2131558687;

  public static final int mbridge_reward_endcard_native_hor = 2131558688;

  public static final int mbridge_reward_endcard_native_land = 2131558689;

  public static final int mbridge_reward_endcard_vast = 2131558690;

  /**
   * Layer_floor precedes its _302, _802, _904 and _bottom variants, and digits sort before 'b', so
   * the five take 2131558691 through 2131558695.
   */
  public static final int mbridge_reward_layer_floor = 2131558691;

  public static final int mbridge_reward_layer_floor_302 = 2131558692;

  public static final int mbridge_reward_layer_floor_802 = 2131558693;

  public static final int mbridge_reward_layer_floor_904 = 2131558694;

  public static final int mbridge_reward_layer_floor_bottom = 2131558695;

  public static final int mbridge_reward_more_offer_view = 2131558696;

  public static final int mbridge_reward_videoend_cover = 2131558697;

  public static final int mbridge_reward_videoview_item = 2131558698;

  public static final int mbridge_reward_view_tag_item = 2131558699;

  public static final int mbridge_same_choice_one_layout_landscape = 2131558700;

  public static final int mbridge_same_choice_one_layout_portrait = 2131558701;

  /**
   * The landscape and portrait pair ends the run: 2131558664 + 39 = 2131558703.
   */
  public static final int mbridge_splash_landscape = 2131558702;

  public static final int mbridge_splash_portrait = 2131558703;

  private R$layout() {}
}
