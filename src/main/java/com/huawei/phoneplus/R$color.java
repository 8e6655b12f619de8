/*
 * Holds 54 int ids for Android colour resources, filling 2131361792 to 2131361845 with no gaps or
 * repeats. Fields are sorted by name, with the CS_ group first because uppercase letters sort
 * before lowercase, while the ids follow a different order. An id only names a colour; the colour
 * value itself is read through Android's Resources, for example getColor(id).
 */
package com.huawei.phoneplus;

public final class R$color
{
    /**
     * The CS_ colours hold 2131361819 to 2131361833 plus 2131361835 and 2131361836, so the group
     * is not contiguous: background, at 2131361834, sits between them.
     */
    public static final int CS_answer_encrypt_color = 2131361827;
    public static final int CS_basic_setting_title_color = 2131361822;
    public static final int CS_black = 2131361826;
    public static final int CS_blue = 2131361828;
    public static final int CS_cloud_service_intro_color = 2131361819;
    public static final int CS_divider_color = 2131361835;
    public static final int CS_gray = 2131361830;
    public static final int CS_gray_light = 2131361831;
    public static final int CS_gray_text = 2131361836;
    public static final int CS_highlight_color = 2131361824;
    public static final int CS_link_color = 2131361823;
    public static final int CS_quickregister_title_color = 2131361833;
    public static final int CS_security_question_color = 2131361820;
    public static final int CS_security_setting_text_color = 2131361821;
    public static final int CS_skyblue = 2131361829;
    public static final int CS_transparent_background = 2131361832;
    public static final int CS_white = 2131361825;
    public static final int action_bar_button_text_color = 2131361806;
    public static final int background = 2131361834;
    public static final int background_primary = 2131361805;
    public static final int bottom_bar_bg = 2131361810;
    public static final int call_log_missed_call_highlight_color = 2131361800;
    public static final int call_log_voicemail_highlight_color = 2131361818;
    public static final int calling_state_label_switch_background = 2131361793;
    public static final int cloudservice_button_text_color = 2131361843;
    public static final int contact_list_section_bg = 2131361815;
    public static final int contact_list_section_color = 2131361813;
    public static final int contact_list_section_header_bg = 2131361814;
    public static final int contact_multi_footer_bg = 2131361817;
    public static final int contact_multi_header_bg = 2131361816;
    public static final int dialpad_bg = 2131361811;
    public static final int dialtacts_secondary_text_color = 2131361807;
    public static final int divider_color = 2131361837;
    public static final int holo_blue_light = 2131361839;
    public static final int image_placeholder = 2131361808;
    /**
     * Lowest id in this class, 2131361792; the incall, calling and videocall banner and label
     * colours take the next slots up to 2131361799.
     */
    public static final int incall_call_banner_background = 2131361792;
    public static final int incall_call_banner_text_color = 2131361798;
    public static final int incall_call_banner_text_color_black = 2131361799;
    /**
     * Unlike incall_call_banner_text_color_black at 2131361799, this one sits away from the other
     * banner colours, at 2131361838.
     */
    public static final int incall_call_banner_text_color_white = 2131361838;
    public static final int incall_call_close_label_background = 2131361795;
    public static final int incall_call_state_label_background = 2131361794;
    public static final int line_color = 2131361841;
    public static final int organization_text_color = 2131361840;
    public static final int people_app_theme_color = 2131361803;
    public static final int primary_text_color = 2131361844;
    public static final int quickcontact_list_background = 2131361801;
    public static final int quickcontact_list_divider = 2131361809;
    public static final int quickcontact_tab_indicator = 2131361802;
    /**
     * Highest id in this class, 2131361845, one above primary_text_color.
     */
    public static final int secondary_text_color = 2131361845;
    public static final int sectary_color = 2131361842;
    public static final int tab_line_gay = 2131361812;
    public static final int transparent = 2131361804;
    public static final int videocall_callerinfo_bg = 2131361796;
    public static final int videocall_state_bg = 2131361797;
}
