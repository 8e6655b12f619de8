/*
 * Gives each of 361 names a public static final int, so other code can refer to a drawable by a
 * checked constant instead of a bare number. The values start at 2130837504 and rise by exactly
 * one per declaration. A constant therefore equals that first value plus its position in the
 * listing: guide01 is 150 places in and equals 2130837654. Nothing here holds state or runs logic;
 * callers only read the constants. Each field is a compile-time constant, so javac copies its
 * value into every class that uses it, and a changed value reaches those classes only when they
 * are recompiled.
 */
package com.huawei.phoneplus;

/**
 * Final and made only of static fields, so it works purely as a namespace for the constants below
 * and carries no instance state.
 */
public final class R$drawable {
    /**
     * Lowest value in the class. The names that follow are listed in sorted order, and each value
     * is one more than the line before, so the last constant, xxjt, equals 2130837504 + 360 =
     * 2130837864.
     */
    public static final int ab_solid_shadow_holo = 2130837504;
    public static final int about2_huawei = 2130837505;
    public static final int account_list_view_bg = 2130837506;
    public static final int account_spinner_icon = 2130837507;
    public static final int add_another_field_bg = 2130837508;
    public static final int add_contacts = 2130837509;
    public static final int add_contacts_white = 2130837510;
    public static final int address_book = 2130837511;
    public static final int alertdialog_bg = 2130837512;
    public static final int allcontacts = 2130837513;
    public static final int arrows = 2130837514;
    public static final int bg = 2130837515;
    public static final int bg_calllog_4ic = 2130837516;
    /**
     * The three bg_endcall forms sit side by side at 2130837517, 2130837518 and 2130837519 because
     * their names sort next to each other; the gap between related values depends on name order,
     * not on any grouping in the code.
     */
    public static final int bg_endcall = 2130837517;
    public static final int bg_endcall_normal = 2130837518;
    public static final int bg_endcall_selected = 2130837519;
    public static final int bottom_action_bar = 2130837520;
    public static final int bottom_background = 2130837521;
    public static final int btn_blue_fade = 2130837522;
    public static final int btn_blue_pop_menu_bg = 2130837523;
    public static final int btn_check_off = 2130837524;
    public static final int btn_check_on = 2130837525;
    public static final int btn_check_on_holo_light = 2130837526;
    public static final int btn_check_on_pressed = 2130837527;
    public static final int btn_click_gray = 2130837528;
    public static final int btn_click_pressed_gray = 2130837529;
    public static final int btn_close_hide = 2130837530;
    /**
     * The nine btn_compound_ names take 2130837531 through 2130837539, with the v-prefixed forms
     * last because they sort after swap.
     */
    public static final int btn_compound_audio = 2130837531;
    public static final int btn_compound_background = 2130837532;
    public static final int btn_compound_capture = 2130837533;
    public static final int btn_compound_dialpad = 2130837534;
    public static final int btn_compound_hide = 2130837535;
    public static final int btn_compound_mute = 2130837536;
    public static final int btn_compound_swap = 2130837537;
    public static final int btn_compound_vbackground = 2130837538;
    public static final int btn_compound_vmute = 2130837539;
    /**
     * The five btn_default_ holo-light states run from 2130837540 to 2130837544, with the two
     * disabled forms first because "disabled" sorts before "focused", "normal" and "pressed".
     */
    public static final int btn_default_disabled_focused_holo_light = 2130837540;
    public static final int btn_default_disabled_holo_light = 2130837541;
    public static final int btn_default_focused_holo_light = 2130837542;
    public static final int btn_default_normal_holo_light = 2130837543;
    public static final int btn_default_pressed_holo_light = 2130837544;
    public static final int btn_dial_textfield_normal = 2130837545;
    public static final int btn_more = 2130837546;
    public static final int btn_radio_off_holo_dark = 2130837547;
    public static final int btn_radio_on_holo_dark = 2130837548;
    /**
     * The four btn_video_ names take 2130837549 to 2130837552, next to each other but apart from
     * camera and camera_switch further down, which sort under c.
     */
    public static final int btn_video_cameraswitch = 2130837549;
    public static final int btn_video_captureimage = 2130837550;
    public static final int btn_video_closecamera = 2130837551;
    public static final int btn_video_hidevideo = 2130837552;
    public static final int btn_view_callog_details = 2130837553;
    public static final int call_logo_about = 2130837554;
    public static final int callback_cs_icon = 2130837555;
    public static final int callback_pp_icon = 2130837556;
    public static final int calllog_item_stand_line = 2130837557;
    public static final int callog_details_below_shadow = 2130837558;
    public static final int callog_view_details_normal = 2130837559;
    public static final int callog_view_details_pressed = 2130837560;
    public static final int camera = 2130837561;
    public static final int camera_switch = 2130837562;
    public static final int capture_image = 2130837563;
    public static final int changepwd_edit_focuse_on_light_or_dim = 2130837564;
    public static final int changepwd_textfield_activated_holo_light = 2130837565;
    public static final int changepwd_textfield_default_holo_light = 2130837566;
    public static final int check_on_disabled_light = 2130837567;
    public static final int check_on_light = 2130837568;
    public static final int check_on_pressed_light = 2130837569;
    public static final int checkbox_selector = 2130837570;
    public static final int circle_head = 2130837571;
    public static final int circle_sound = 2130837572;
    public static final int click_backgroud = 2130837573;
    /**
     * The cloudservice_ prefix covers the twenty values from 2130837574 to 2130837593, the longest
     * run that shares one prefix here.
     */
    public static final int cloudservice_bottom_button_style = 2130837574;
    public static final int cloudservice_edit_text_holo_light = 2130837575;
    public static final int cloudservice_huaweilogo = 2130837576;
    public static final int cloudservice_ic_menu_network_setting = 2130837577;
    public static final int cloudservice_list_pressed = 2130837578;
    public static final int cloudservice_list_pressed_holo_light = 2130837579;
    public static final int cloudservice_list_style = 2130837580;
    public static final int cloudservice_menu_dropdown_panel = 2130837581;
    public static final int cloudservice_popup_full_bright = 2130837582;
    public static final int cloudservice_spinner_default = 2130837583;
    public static final int cloudservice_spinner_disabled = 2130837584;
    public static final int cloudservice_spinner_foused = 2130837585;
    public static final int cloudservice_spinner_holo_style = 2130837586;
    public static final int cloudservice_spinner_pressed = 2130837587;
    public static final int cloudservice_text_cursor = 2130837588;
    public static final int cloudservice_textfield_activated_holo_light = 2130837589;
    public static final int cloudservice_textfield_default_holo_light = 2130837590;
    public static final int cloudservice_textfield_disabled_focused_holo_light = 2130837591;
    public static final int cloudservice_textfield_disabled_holo_light = 2130837592;
    public static final int cloudservice_textfield_focused_holo_light = 2130837593;
    public static final int contact_detail_btn_bg = 2130837594;
    public static final int contact_detail_edit = 2130837595;
    public static final int contact_multi_header_standline = 2130837596;
    public static final int contacts_64 = 2130837597;
    /**
     * The daier_ and dailer_ names sort before del_ and dialer_, so they take 2130837598 to
     * 2130837605, while the dialer_ names take a separate run, 2130837611 to 2130837624; code that
     * steps through one run does not reach the other.
     */
    public static final int daier_btn_press = 2130837598;
    public static final int dailer_bg = 2130837599;
    public static final int dailer_delete = 2130837600;
    public static final int dailer_delete_normal = 2130837601;
    public static final int dailer_delete_press = 2130837602;
    public static final int dailer_left_btn_normal = 2130837603;
    public static final int dailer_mid_btn_normal = 2130837604;
    public static final int dailer_right_btn_normal = 2130837605;
    public static final int del_btn_disable = 2130837606;
    public static final int del_btn_press = 2130837607;
    public static final int detail_more_btn = 2130837608;
    public static final int detail_more_btn_light = 2130837609;
    public static final int detail_more_btn_null = 2130837610;
    public static final int dialer_btn_bg = 2130837611;
    public static final int dialer_btn_disable = 2130837612;
    public static final int dialer_btn_normal = 2130837613;
    public static final int dialer_call_btn_disable = 2130837614;
    public static final int dialer_call_btn_green_dark_press = 2130837615;
    public static final int dialer_call_btn_normal = 2130837616;
    public static final int dialer_call_btn_press = 2130837617;
    public static final int dialer_cs_btn_bg = 2130837618;
    public static final int dialer_keyboard_bg = 2130837619;
    public static final int dialer_keyboard_btn_press = 2130837620;
    public static final int dialer_keyboard_call = 2130837621;
    public static final int dialer_left_btn_bg = 2130837622;
    public static final int dialer_mid_btn_bg = 2130837623;
    public static final int dialer_right_btn_bg = 2130837624;
    public static final int dialpad_bg_shape = 2130837625;
    /**
     * The base name and its _disable, _enable and _press forms take four consecutive values,
     * 2130837626 to 2130837629; the dialpad_camera set repeats the same pattern four higher, at
     * 2130837630 to 2130837633.
     */
    public static final int dialpad_callplus = 2130837626;
    public static final int dialpad_callplus_disable = 2130837627;
    public static final int dialpad_callplus_enable = 2130837628;
    public static final int dialpad_callplus_press = 2130837629;
    public static final int dialpad_camera = 2130837630;
    public static final int dialpad_camera_disable = 2130837631;
    public static final int dialpad_camera_enable = 2130837632;
    public static final int dialpad_camera_press = 2130837633;
    /**
     * For call, contact and log, the _focus constant is one below its _normal partner, for example
     * 2130837634 and 2130837635 for call, because "focus" sorts before "normal".
     */
    public static final int dialtact_call_focus = 2130837634;
    public static final int dialtact_call_normal = 2130837635;
    public static final int dialtact_contact_focus = 2130837636;
    public static final int dialtact_contact_normal = 2130837637;
    public static final int dialtact_log_focus = 2130837638;
    public static final int dialtact_log_normal = 2130837639;
    public static final int dialtact_tab_selector = 2130837640;
    public static final int edit_contacts = 2130837641;
    public static final int edit_contacts_pressed = 2130837642;
    public static final int edit_text_contact = 2130837643;
    public static final int email_support = 2130837644;
    public static final int end_call_background = 2130837645;
    public static final int endcall_background_texture = 2130837646;
    public static final int feedback_edit_focuse_on_light_or_dim = 2130837647;
    public static final int feedback_textfield_activated_holo_light = 2130837648;
    public static final int feedback_textfield_default_holo_light = 2130837649;
    public static final int free_call_incoming_holo_dark = 2130837650;
    public static final int free_call_missed_holo_dark = 2130837651;
    public static final int free_call_outgoing_holo_dark = 2130837652;
    public static final int google = 2130837653;
    /**
     * guide01 to guide04 are 2130837654 to 2130837657, and pre_guide01 to pre_guide04 further down
     * are 2130837792 to 2130837795, so each pre_guide value is its guide value plus 138 as the
     * listing stands.
     */
    public static final int guide01 = 2130837654;
    public static final int guide02 = 2130837655;
    public static final int guide03 = 2130837656;
    public static final int guide04 = 2130837657;
    public static final int guide_btn_bg = 2130837658;
    public static final int guide_btn_normal = 2130837659;
    public static final int guide_btn_press = 2130837660;
    public static final int hide_video = 2130837661;
    public static final int ic_active_state_dialer_holo_dark = 2130837662;
    public static final int ic_allcall = 2130837663;
    public static final int ic_back_arrow_holo_dark = 2130837664;
    public static final int ic_cab_clear = 2130837665;
    public static final int ic_cab_save = 2130837666;
    /**
     * The three ic_call_ direction constants, incoming, missed and outgoing, are 2130837667 to
     * 2130837669; the free_call_ set above repeats the same three suffixes at 2130837650 to
     * 2130837652, 17 lower.
     */
    public static final int ic_call_incoming_holo_dark = 2130837667;
    public static final int ic_call_missed_holo_dark = 2130837668;
    public static final int ic_call_outgoing_holo_dark = 2130837669;
    public static final int ic_call_pp_photo = 2130837670;
    public static final int ic_callplus_title = 2130837671;
    public static final int ic_clear_holo_light = 2130837672;
    public static final int ic_clear_search_api_disabled_holo_light = 2130837673;
    public static final int ic_clear_search_api_holo_light = 2130837674;
    public static final int ic_contact_avatar = 2130837675;
    public static final int ic_contact_picture = 2130837676;
    public static final int ic_contact_picture_180_holo_dark = 2130837677;
    public static final int ic_contact_picture_180_holo_light = 2130837678;
    public static final int ic_contact_picture_holo_light = 2130837679;
    public static final int ic_dialer_fork_current_call = 2130837680;
    public static final int ic_dialpad_holo_dark = 2130837681;
    public static final int ic_end_call = 2130837682;
    public static final int ic_go_search_api_holo_light = 2130837683;
    public static final int ic_in_call_touch_handle = 2130837684;
    public static final int ic_in_call_touch_handle_normal = 2130837685;
    public static final int ic_incall_switch_holo_dark = 2130837686;
    public static final int ic_indicatorbar_call = 2130837687;
    public static final int ic_launcher = 2130837688;
    public static final int ic_launcher_contacts = 2130837689;
    /**
     * The answer set is 2130837690, 2130837691 and 2130837692 for the base, _active and _normal
     * names, while the decline set below uses the suffix _activated, not _active, at 2130837695 to
     * 2130837697; code that builds or matches these names by suffix has to handle both spellings.
     */
    public static final int ic_lockscreen_answer = 2130837690;
    public static final int ic_lockscreen_answer_active = 2130837691;
    public static final int ic_lockscreen_answer_normal = 2130837692;
    public static final int ic_lockscreen_chevron_left = 2130837693;
    public static final int ic_lockscreen_chevron_right = 2130837694;
    public static final int ic_lockscreen_decline = 2130837695;
    public static final int ic_lockscreen_decline_activated = 2130837696;
    public static final int ic_lockscreen_decline_normal = 2130837697;
    public static final int ic_lockscreen_handle_pressed = 2130837698;
    public static final int ic_lockscreen_outerring = 2130837699;
    public static final int ic_menu_expander_maximized_holo_light = 2130837700;
    public static final int ic_menu_expander_minimized_holo_light = 2130837701;
    public static final int ic_menu_remove_field_holo_light = 2130837702;
    public static final int ic_menu_send_holo_dark = 2130837703;
    public static final int ic_misscall = 2130837704;
    public static final int ic_more_holo_dark = 2130837705;
    public static final int ic_mute_holo_dark = 2130837706;
    public static final int ic_search = 2130837707;
    public static final int ic_search_api_holo_light = 2130837708;
    public static final int ic_sound_speakerphone_holo_dark = 2130837709;
    public static final int ic_text_holo_light = 2130837710;
    public static final int ic_triangle = 2130837711;
    public static final int ic_tts = 2130837712;
    public static final int ic_voice_search_api_holo_light = 2130837713;
    public static final int ic_web = 2130837714;
    public static final int icfeedback = 2130837715;
    public static final int icwhite_add_holo_dark = 2130837716;
    public static final int icwhite_call_holo_dark = 2130837717;
    public static final int icwhite_callplus_holo_dark = 2130837718;
    public static final int icwhite_text_holo_dark = 2130837719;
    public static final int icwhite_user_holo_dark = 2130837720;
    public static final int image_light = 2130837721;
    public static final int imedia_logo = 2130837722;
    public static final int input_area = 2130837723;
    public static final int invite_to_phoneplus_btn_bg = 2130837724;
    public static final int ipphone = 2130837725;
    public static final int item_background = 2130837726;
    public static final int item_background_holo_dark = 2130837727;
    public static final int keypad = 2130837728;
    public static final int line_gray = 2130837729;
    /**
     * The list_ names run from 2130837730 to 2130837746, with the eight list_selector_ forms at
     * the end of the run, from 2130837739.
     */
    public static final int list_activated_holo = 2130837730;
    public static final int list_divider = 2130837731;
    public static final int list_divider_holo_light = 2130837732;
    public static final int list_focused_holo = 2130837733;
    public static final int list_longpressed_holo = 2130837734;
    public static final int list_pressed_holo_dark = 2130837735;
    public static final int list_section_divider_holo_custom = 2130837736;
    public static final int list_selected_holo_light = 2130837737;
    public static final int list_selected_holo_light_tab = 2130837738;
    public static final int list_selector_background_disabled = 2130837739;
    public static final int list_selector_background_focused = 2130837740;
    public static final int list_selector_background_longpress = 2130837741;
    public static final int list_selector_background_pressed = 2130837742;
    public static final int list_selector_background_transition = 2130837743;
    public static final int list_selector_background_transition_holo_dark = 2130837744;
    public static final int list_selector_disabled_holo_dark = 2130837745;
    public static final int list_selector_focused_and_checked = 2130837746;
    public static final int loading = 2130837747;
    public static final int loading_call_progressbar = 2130837748;
    public static final int login_privacy_btn = 2130837749;
    public static final int logo = 2130837750;
    /**
     * The seven masking_ names take 2130837751 to 2130837757, and masking_videocall follows at
     * 2130837758.
     */
    public static final int masking_camera = 2130837751;
    public static final int masking_camera_words = 2130837752;
    public static final int masking_dialpad_mengban = 2130837753;
    public static final int masking_ipphone = 2130837754;
    public static final int masking_ipphone_words = 2130837755;
    public static final int masking_phone = 2130837756;
    public static final int masking_phone_words = 2130837757;
    public static final int masking_videocall = 2130837758;
    public static final int more = 2130837759;
    /**
     * normal0 to normal9 are 2130837760 to 2130837769, and press0 to press9 are 2130837796 to
     * 2130837805, so pressN equals normalN plus 36 for each digit N as listed; for example press7
     * is 2130837767 + 36 = 2130837803.
     */
    public static final int normal0 = 2130837760;
    public static final int normal1 = 2130837761;
    public static final int normal2 = 2130837762;
    public static final int normal3 = 2130837763;
    public static final int normal4 = 2130837764;
    public static final int normal5 = 2130837765;
    public static final int normal6 = 2130837766;
    public static final int normal7 = 2130837767;
    public static final int normal8 = 2130837768;
    public static final int normal9 = 2130837769;
    /**
     * num_0 to num_9 are ten consecutive values, 2130837770 to 2130837779, so num_0 plus a digit
     * from 0 to 9 gives that digit's constant; for example 5 gives 2130837775, which is num_5.
     * This holds only while the ten stay adjacent in the listing.
     */
    public static final int num_0 = 2130837770;
    public static final int num_1 = 2130837771;
    public static final int num_2 = 2130837772;
    public static final int num_3 = 2130837773;
    public static final int num_4 = 2130837774;
    public static final int num_5 = 2130837775;
    public static final int num_6 = 2130837776;
    public static final int num_7 = 2130837777;
    public static final int num_8 = 2130837778;
    public static final int num_9 = 2130837779;
    /**
     * num_pound comes before num_star, at 2130837780 and 2130837781, because p sorts before s, not
     * because of keypad layout.
     */
    public static final int num_pound = 2130837780;
    public static final int num_star = 2130837781;
    public static final int phone = 2130837782;
    public static final int phone_support = 2130837783;
    public static final int phoneplus = 2130837784;
    public static final int photo_tts = 2130837785;
    public static final int pop_incept_long_press = 2130837786;
    public static final int pop_incept_normal = 2130837787;
    public static final int pop_menu_background = 2130837788;
    public static final int pop_menu_bottom_background = 2130837789;
    /**
     * pound and pound_press are 2130837790 and 2130837791, and star and star_press further down
     * are 2130837826 and 2130837827, so each press form is its base plus one.
     */
    public static final int pound = 2130837790;
    public static final int pound_press = 2130837791;
    public static final int pre_guide01 = 2130837792;
    public static final int pre_guide02 = 2130837793;
    public static final int pre_guide03 = 2130837794;
    public static final int pre_guide04 = 2130837795;
    public static final int press0 = 2130837796;
    public static final int press1 = 2130837797;
    public static final int press2 = 2130837798;
    public static final int press3 = 2130837799;
    public static final int press4 = 2130837800;
    public static final int press5 = 2130837801;
    public static final int press6 = 2130837802;
    public static final int press7 = 2130837803;
    public static final int press8 = 2130837804;
    public static final int press9 = 2130837805;
    public static final int processdialog_bg = 2130837806;
    public static final int quickcon_background_texture = 2130837807;
    public static final int quickcontact_list_item_divider = 2130837808;
    public static final int quickcontact_track_background = 2130837809;
    public static final int recent = 2130837810;
    /**
     * register and its four register_btn_ forms take five consecutive values, 2130837811 to
     * 2130837815.
     */
    public static final int register = 2130837811;
    public static final int register_btn_bg = 2130837812;
    public static final int register_btn_disable = 2130837813;
    public static final int register_btn_normal = 2130837814;
    public static final int register_btn_pressed = 2130837815;
    public static final int search = 2130837816;
    public static final int secretary_icon = 2130837817;
    public static final int settings_video_quality_radio_button = 2130837818;
    /**
     * The four spinner_ holo-light states are 2130837819 to 2130837822, and spinner_selector
     * follows at 2130837823.
     */
    public static final int spinner_default_holo_light = 2130837819;
    public static final int spinner_disabled_holo_light = 2130837820;
    public static final int spinner_focused_holo_light = 2130837821;
    public static final int spinner_pressed_holo_light = 2130837822;
    public static final int spinner_selector = 2130837823;
    public static final int splash = 2130837824;
    public static final int stand_line_2 = 2130837825;
    public static final int star = 2130837826;
    public static final int star_press = 2130837827;
    public static final int switch_background = 2130837828;
    public static final int switch_background_texture = 2130837829;
    public static final int sym_note = 2130837830;
    /**
     * The twelve tab_ names cover 2130837831 to 2130837842.
     */
    public static final int tab = 2130837831;
    public static final int tab_bg = 2130837832;
    public static final int tab_content_bg = 2130837833;
    public static final int tab_focus = 2130837834;
    public static final int tab_on_focused_light_more = 2130837835;
    public static final int tab_pressed = 2130837836;
    public static final int tab_selected_holo_more = 2130837837;
    public static final int tab_selected_pressed_holo_more = 2130837838;
    public static final int tab_selector = 2130837839;
    public static final int tab_unselected = 2130837840;
    public static final int tab_unselected_holo_more = 2130837841;
    public static final int tab_unselected_pressed_holo_more = 2130837842;
    /**
     * The eleven textfield_ names cover 2130837843 to 2130837853; the searchview forms come last
     * because "search_" sorts before "searchview".
     */
    public static final int textfield_activated_holo_light = 2130837843;
    public static final int textfield_default_holo_light = 2130837844;
    public static final int textfield_disabled_focused_holo_light = 2130837845;
    public static final int textfield_disabled_holo_light = 2130837846;
    public static final int textfield_focused_holo_light = 2130837847;
    public static final int textfield_search_default_holo_light = 2130837848;
    public static final int textfield_search_right_default_holo_light = 2130837849;
    public static final int textfield_search_right_selected_holo_light = 2130837850;
    public static final int textfield_search_selected_holo_light = 2130837851;
    public static final int textfield_searchview_holo_light = 2130837852;
    public static final int textfield_searchview_right_holo_light = 2130837853;
    public static final int ttcallcontacts = 2130837854;
    public static final int ttcalltestcenter = 2130837855;
    public static final int video_call = 2130837856;
    public static final int video_frame = 2130837857;
    public static final int video_support = 2130837858;
    public static final int view_calllog_details = 2130837859;
    public static final int voice_call = 2130837860;
    public static final int warn_new = 2130837861;
    public static final int wifi_only_btn_check = 2130837862;
    /**
     * words_2 and xxjt are the two highest values, 2130837863 and 2130837864, which close the run
     * of 361.
     */
    public static final int words_2 = 2130837863;
    public static final int xxjt = 2130837864;
}
