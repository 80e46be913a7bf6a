/*
 * Maps layout names to int ids. The 40 mbridge_ layouts are constants numbered consecutively from
 * 2131558664 to 2131558703 and inlined into callers. The nine layout_ fields are blank finals set
 * in the static block and read from the class at runtime; three sit just below the run (2131558619
 * to 2131558621) and six above it (2131558756 to 2131558761).
 */
package com.dorridex.core;

public final class R$layout {
    /**
     * No initializer, so this is not a compile-time constant; the static block gives it 2131558619
     * when the class is first initialized.
     */
    public static final int layout_7f0d00db;
    public static final int layout_7f0d00dc;
    public static final int layout_7f0d00dd;
    public static final int layout_7f0d0164;
    public static final int layout_7f0d0165;
    public static final int layout_7f0d0166;
    public static final int layout_7f0d0167;
    public static final int layout_7f0d0168;
    public static final int layout_7f0d0169;
    /**
     * First inlined layout id, 2131558664; every later mbridge_ layout is one higher than the one
     * before.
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
    /**
     * The landscape and portrait list layouts are separate ids, 2131558676 and 2131558677; this
     * class has no logic that picks between orientations.
     */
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
     * The base layer_floor layout, its _302, _802 and _904 variants and _bottom occupy 2131558691
     * to 2131558695; the suffixes sort as text, so _bottom comes after _904.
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
    public static final int mbridge_splash_landscape = 2131558702;
    public static final int mbridge_splash_portrait = 2131558703;

    static {
        // Assigns each of the nine blank finals exactly once, in declaration order, as Java
        // requires for a static final declared without an initializer.
        layout_7f0d00db = 2131558619;
        layout_7f0d00dc = 2131558620;
        layout_7f0d00dd = 2131558621;
        layout_7f0d0164 = 2131558756;
        layout_7f0d0165 = 2131558757;
        layout_7f0d0166 = 2131558758;
        layout_7f0d0167 = 2131558759;
        layout_7f0d0168 = 2131558760;
        layout_7f0d0169 = 2131558761;
    }

    /**
     * Only a private constructor; no instance of this class is ever created.
     */
    private R$layout() {
    }
}
