/*
 * Holds 127 int ids for Android dimension resources, covering each value from 2131427328 to
 * 2131427454 exactly once. Fields are sorted by name while the ids follow a separate order, so
 * neighbours in the list are often far apart in value. An id names a size rather than holding one;
 * the size is read through Android's Resources, for example getDimensionPixelSize(id), which
 * converts it to pixels for the device's screen density. Portrait and landscape forms of a size,
 * such as a name and its _land variant, are separate fields with separate ids.
 */
package com.huawei.phoneplus;

public final class R$dimen
{
    /**
     * The fourteen about_ fields form a contiguous block from 2131427414 (about_top_height) to
     * 2131427427 (about_copyright_text_size), though sorting by name scatters them: the
     * double-underscore margin names come first because an underscore sorts before a letter.
     */
    public static final int about__call_str_margin_top = 2131427416;
    public static final int about__copyright_margin_top = 2131427422;
    public static final int about__hwlogon_margin_top = 2131427421;
    public static final int about__imedia_margin_top = 2131427419;
    public static final int about__imedia_text_margin_top = 2131427420;
    public static final int about__logon_margin_top = 2131427415;
    public static final int about__private_margin_top = 2131427418;
    public static final int about__version_margin_top = 2131427417;
    public static final int about_call_show_text_size = 2131427423;
    public static final int about_copyright_text_size = 2131427427;
    public static final int about_imedia_text_size = 2131427426;
    public static final int about_private_text_size = 2131427425;
    public static final int about_top_height = 2131427414;
    public static final int about_version_text_size = 2131427424;
    public static final int account_container_left_padding = 2131427393;
    public static final int add_field_button_space = 2131427441;
    public static final int bottombar_btn_width = 2131427371;
    public static final int bottombar_height = 2131427372;
    public static final int button_cluster_side_padding = 2131427346;
    public static final int button_cluster_side_padding_land = 2131427347;
    /**
     * call_banner_height has the lowest id in this class, 2131427328, while the other call_banner_
     * fields are spread over 2131427334, 2131427335 and 2131427351.
     */
    public static final int call_banner_height = 2131427328;
    public static final int call_banner_name_number_right_padding = 2131427351;
    public static final int call_banner_side_padding = 2131427334;
    public static final int call_banner_top_bottom_padding = 2131427335;
    public static final int call_detail_button_spacing = 2131427368;
    public static final int call_detail_contact_name_margin = 2131427367;
    /**
     * The call_log_ sizes occupy 2131427360 to 2131427366 as a block, with
     * call_log_list_item_height separate at 2131427369, after the two call_detail_ ids.
     */
    public static final int call_log_call_action_size = 2131427364;
    public static final int call_log_call_action_width = 2131427365;
    public static final int call_log_icon_margin = 2131427360;
    public static final int call_log_indent_margin = 2131427366;
    public static final int call_log_inner_margin = 2131427363;
    public static final int call_log_list_contact_photo_size = 2131427362;
    public static final int call_log_list_item_height = 2131427369;
    public static final int call_log_outer_margin = 2131427361;
    public static final int call_status_height = 2131427413;
    public static final int contact_detail_phonelist_padding_left = 2131427446;
    public static final int contact_detail_phonelist_padding_right = 2131427447;
    public static final int contact_list_margin_left = 2131427402;
    public static final int contact_list_margin_right = 2131427403;
    public static final int contact_section_count_width = 2131427385;
    public static final int detail_alpha_line = 2131427398;
    public static final int detail_network_icon_size = 2131427391;
    public static final int detail_right_height = 2131427430;
    public static final int detail_right_width = 2131427428;
    public static final int detail_right_width1 = 2131427429;
    public static final int detail_vertical_divider_vertical_margin = 2131427392;
    /**
     * Seven of the dialpad_ fields fall between 2131427348 and 2131427356, interleaved with
     * home_tab_height (2131427350) and call_banner_name_number_right_padding (2131427351);
     * dialpad_in_audiocall_height stands apart at 2131427435.
     */
    public static final int dialpad_delete_button_width = 2131427355;
    public static final int dialpad_digits_text_size = 2131427349;
    public static final int dialpad_edittext_padding_left = 2131427353;
    public static final int dialpad_edittext_padding_right = 2131427354;
    public static final int dialpad_height = 2131427352;
    public static final int dialpad_in_audiocall_height = 2131427435;
    public static final int dialpad_left_view_width = 2131427356;
    public static final int dialpad_vertical_margin = 2131427348;
    public static final int dropdownitem_icon_width = 2131427439;
    public static final int dropdownitem_text_padding_left = 2131427438;
    public static final int edit_photo_size = 2131427437;
    /**
     * The editor_ fields split into 2131427386 to 2131427390, the round-button paddings at
     * 2131427394 to 2131427397, and editor_field_height alone at 2131427442.
     */
    public static final int editor_add_field_label_left_padding = 2131427387;
    public static final int editor_field_height = 2131427442;
    public static final int editor_field_left_padding = 2131427389;
    public static final int editor_min_line_item_height = 2131427390;
    public static final int editor_padding_top = 2131427386;
    public static final int editor_round_button_padding_bottom = 2131427397;
    public static final int editor_round_button_padding_left = 2131427394;
    public static final int editor_round_button_padding_right = 2131427395;
    public static final int editor_round_button_padding_top = 2131427396;
    public static final int editor_type_label_width = 2131427388;
    public static final int empty_message_top_margin = 2131427357;
    public static final int home_tab_height = 2131427350;
    public static final int home_tab_shadow_height = 2131427373;
    /**
     * The ten in_call_button_ and in_call_end_button_ fields fill 2131427336 to 2131427345, but
     * pairs are not always adjacent: in_call_button_width is 2131427337 and its _land form
     * 2131427338, while in_call_button_dc_width is 2131427340 and its _land form 2131427342.
     */
    public static final int in_call_button_dc_width = 2131427340;
    public static final int in_call_button_dc_width_land = 2131427342;
    public static final int in_call_button_dlr_width = 2131427339;
    public static final int in_call_button_dlr_width_land = 2131427341;
    public static final int in_call_button_height = 2131427336;
    public static final int in_call_button_margin = 2131427343;
    public static final int in_call_button_margin_land = 2131427344;
    public static final int in_call_button_width = 2131427337;
    public static final int in_call_button_width_land = 2131427338;
    public static final int in_call_end_button_height = 2131427345;
    /**
     * The three in_call_foot_margin fields hold 2131427432 to 2131427434, with the _land form
     * lowest and the unsuffixed name highest.
     */
    public static final int in_call_foot_margin = 2131427434;
    public static final int in_call_foot_margin_land = 2131427432;
    public static final int in_call_foot_margin_land_23 = 2131427433;
    public static final int incoming_call_waving_height = 2131427436;
    public static final int list_divider_height = 2131427401;
    public static final int list_header_divider_height = 2131427400;
    /**
     * The local_v2a_ fields hold 2131427408 to 2131427412, directly after the local_video_ block
     * at 2131427404 to 2131427407; local_video_left_margin and local_video_top_margin are outside
     * that block, at 2131427358 and 2131427359.
     */
    public static final int local_v2a_height = 2131427409;
    public static final int local_v2a_margin_bottom = 2131427411;
    public static final int local_v2a_margin_left = 2131427410;
    public static final int local_v2a_text_padding = 2131427412;
    public static final int local_v2a_width = 2131427408;
    public static final int local_video_bottom_margin = 2131427406;
    public static final int local_video_height = 2131427405;
    public static final int local_video_left_margin = 2131427358;
    public static final int local_video_right_margin = 2131427407;
    public static final int local_video_top_margin = 2131427359;
    public static final int local_video_width = 2131427404;
    public static final int message_list_margin_left = 2131427444;
    public static final int message_list_margin_right = 2131427445;
    public static final int min_dimen = 2131427431;
    public static final int normal_button_height = 2131427443;
    public static final int photo_action_popup_width = 2131427370;
    /**
     * The eleven popmenu_ fields fill 2131427374 to 2131427384 exactly, starting with
     * popmenu_item_height and ending with popmenu_bottom_callog_width.
     */
    public static final int popmenu_above_height = 2131427376;
    public static final int popmenu_below_height = 2131427377;
    public static final int popmenu_bottom_callog_width = 2131427384;
    public static final int popmenu_callog_width = 2131427383;
    public static final int popmenu_contact_detail_width = 2131427382;
    public static final int popmenu_divider_height = 2131427379;
    public static final int popmenu_item_height = 2131427374;
    public static final int popmenu_item_padding_left = 2131427380;
    public static final int popmenu_margin = 2131427378;
    public static final int popmenu_text_size = 2131427381;
    public static final int popmenu_title_padding_left = 2131427375;
    public static final int quick_contact_top_position = 2131427399;
    /**
     * The seven register_ fields fill 2131427448 to 2131427454, and register_checkbox_height, at
     * 2131427454, is the highest id in this class.
     */
    public static final int register_btn_height = 2131427453;
    public static final int register_checkbox_height = 2131427454;
    public static final int register_margin_left_right = 2131427448;
    public static final int register_margin_top_btn = 2131427451;
    public static final int register_margin_top_checkbox = 2131427452;
    public static final int register_margin_top_image = 2131427450;
    public static final int register_width = 2131427449;
    public static final int search_view_preferred_width = 2131427440;
    /**
     * The five video_ fields at the end of the list hold 2131427329 to 2131427333, the ids just
     * above call_banner_height at 2131427328.
     */
    public static final int video_to_audio_height = 2131427333;
    public static final int video_to_audio_width = 2131427332;
    public static final int video_top_landscape = 2131427329;
    public static final int video_top_portrait = 2131427331;
    public static final int video_top_portrait_samsang = 2131427330;
}
