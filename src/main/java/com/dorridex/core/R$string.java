/*
 * Maps string resource names to int ids: 25 inlined constants running from 2131886510 to
 * 2131886534, and two blank finals, string_7f1201f2 and string_7f1201f3, that the static block
 * sets to 2131886578 and 2131886579. Reading either blank final runs the class initializer first,
 * while javac copies the inlined ones into callers.
 */
package com.dorridex.core;

public final class R$string {
    /**
     * Not a constant variable, so callers fetch it at runtime and it cannot be a switch case
     * label.
     */
    public static final int string_7f1201f2;
    public static final int string_7f1201f3;
    public static final int mbridge_cm_feedback_btn_text = 2131886510;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131886511;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886512;
    /**
     * The six feedback dialog content strings take 2131886513 to 2131886518 in name order, from
     * fraud to sound_problems.
     */
    public static final int mbridge_cm_feedback_dialog_content_fraud = 2131886513;
    public static final int mbridge_cm_feedback_dialog_content_misleading = 2131886514;
    public static final int mbridge_cm_feedback_dialog_content_not_play = 2131886515;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131886516;
    public static final int mbridge_cm_feedback_dialog_content_por_violence = 2131886517;
    public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2131886518;
    public static final int mbridge_cm_feedback_dialog_privacy_des = 2131886519;
    public static final int mbridge_cm_feedback_dialog_submit_notice = 2131886520;
    public static final int mbridge_cm_feedback_dialog_title = 2131886521;
    public static final int mbridge_reward_appdesc = 2131886522;
    public static final int mbridge_reward_apptitle = 2131886523;
    public static final int mbridge_reward_clickable_cta_btntext = 2131886524;
    public static final int mbridge_reward_endcard_ad = 2131886525;
    public static final int mbridge_reward_endcard_vast_notice = 2131886526;
    public static final int mbridge_reward_heat_count_unit = 2131886527;
    public static final int mbridge_reward_install = 2131886528;
    public static final int mbridge_reward_video_view_reward_time_complete = 2131886529;
    public static final int mbridge_reward_video_view_reward_time_left = 2131886530;
    public static final int mbridge_reward_viewed_text_str = 2131886531;
    /**
     * The three splash count-time strings take consecutive ids; can_skip_not sorts before
     * can_skip_s, so their values are 2131886533 and 2131886534.
     */
    public static final int mbridge_splash_count_time_can_skip = 2131886532;
    public static final int mbridge_splash_count_time_can_skip_not = 2131886533;
    public static final int mbridge_splash_count_time_can_skip_s = 2131886534;

    static {
        // Sets the two blank finals once during class initialization; their values are 44 and 45
        // above the last inlined id, 2131886534.
        string_7f1201f2 = 2131886578;
        string_7f1201f3 = 2131886579;
    }

    private R$string() {
    }
}
