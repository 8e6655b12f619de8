/*
 * Maps each layout name to a distinct int resource identifier. The 137 fields are listed in ASCII
 * name order, and their values rise by one from 2130968576 to 2130968712, so the k-th field,
 * counting from zero, holds 2130968576 + k. Most fields are compile-time constants, so their
 * numbers are copied into any class that reads them. Three fields are blank finals that the static
 * block fills. This keeps the run gapless, but other classes read those three at run time.
 */
package com.huawei.phoneplus;

public final class R$layout {
    /**
     * First and lowest value: with k = 0 the formula gives 2130968576, and aboutshow, next in name
     * order, gets 2130968577.
     */
    public static final int about_privacy = 2130968576;
    public static final int aboutshow = 2130968577;
    public static final int account_selector_list_item = 2130968578;
    public static final int add_to_contact_activity = 2130968579;
    public static final int audio_activity = 2130968580;
    public static final int audio_callcard = 2130968581;
    /**
     * The call_ names from call_back_list_item to call_log_list_item take the six values
     * 2130968582 through 2130968587, because the shared prefix keeps them adjacent in the
     * ordering.
     */
    public static final int call_back_list_item = 2130968582;
    public static final int call_detail = 2130968583;
    public static final int call_detail_history_header = 2130968584;
    public static final int call_detail_history_item = 2130968585;
    public static final int call_log_list = 2130968586;
    public static final int call_log_list_item = 2130968587;
    /**
     * callcard (2130968588) comes after every call_ name because '_' sorts before 'c' in ASCII.
     */
    public static final int callcard = 2130968588;
    /**
     * The 33 cloudservice_ layouts form one contiguous block, 2130968589 through 2130968621. Each
     * value is 2130968589 plus the field's position within the block.
     */
    public static final int cloudservice_bind_phone_number = 2130968589;
    public static final int cloudservice_bottom_back_modify = 2130968590;
    public static final int cloudservice_bottom_back_next = 2130968591;
    public static final int cloudservice_bottom_back_save = 2130968592;
    public static final int cloudservice_bottom_back_submit = 2130968593;
    public static final int cloudservice_bottom_skip_next = 2130968594;
    public static final int cloudservice_check_logined_dialog = 2130968595;
    public static final int cloudservice_common_weblink_dialog = 2130968596;
    public static final int cloudservice_country_region = 2130968597;
    public static final int cloudservice_countrycode_list = 2130968598;
    public static final int cloudservice_findpwd_email = 2130968599;
    public static final int cloudservice_findpwd_phonenumber = 2130968600;
    public static final int cloudservice_input_edit_dialog = 2130968601;
    public static final int cloudservice_list_candidate = 2130968602;
    public static final int cloudservice_login_activity = 2130968603;
    public static final int cloudservice_login_dialog = 2130968604;
    public static final int cloudservice_modify_password_activity = 2130968605;
    public static final int cloudservice_pim_settings = 2130968606;
    public static final int cloudservice_privacy_policy = 2130968607;
    public static final int cloudservice_quick_login = 2130968608;
    public static final int cloudservice_quick_register = 2130968609;
    public static final int cloudservice_quick_register_confirm = 2130968610;
    public static final int cloudservice_quick_resetpassword = 2130968611;
    public static final int cloudservice_register_email = 2130968612;
    public static final int cloudservice_register_phone_number = 2130968613;
    public static final int cloudservice_register_type_activity = 2130968614;
    public static final int cloudservice_register_via_phone_number = 2130968615;
    public static final int cloudservice_reset_pwd_by_phone_activity = 2130968616;
    public static final int cloudservice_reset_pwd_step1 = 2130968617;
    public static final int cloudservice_reset_pwd_type = 2130968618;
    public static final int cloudservice_select_country_code = 2130968619;
    public static final int cloudservice_selectloginaccount = 2130968620;
    public static final int cloudservice_verifycode_activity = 2130968621;
    /**
     * The contact_ layouts run from 2130968622 to 2130968638. contact_item sits ahead of longer
     * names such as contact_item_contact_editor because a name sorts before its own extensions.
     */
    public static final int contact_act_edit = 2130968622;
    public static final int contact_activity = 2130968623;
    public static final int contact_details = 2130968624;
    public static final int contact_edit_add_field = 2130968625;
    public static final int contact_editor_accounts_changed_activity_with_picker = 2130968626;
    public static final int contact_editor_accounts_changed_activity_with_text = 2130968627;
    public static final int contact_footer = 2130968628;
    public static final int contact_header = 2130968629;
    public static final int contact_item = 2130968630;
    public static final int contact_item_contact_editor = 2130968631;
    public static final int contact_item_editor_field = 2130968632;
    public static final int contact_item_generic_editor = 2130968633;
    public static final int contact_item_kind_section = 2130968634;
    public static final int contact_item_photo_editor = 2130968635;
    public static final int contact_item_read_only_contact_editor = 2130968636;
    public static final int contact_item_read_only_field = 2130968637;
    public static final int contact_section = 2130968638;
    /**
     * cs_dialog, custom_alertdialog and custom_progressdialog take 2130968639 to 2130968641 in
     * plain letter order.
     */
    public static final int cs_dialog = 2130968639;
    public static final int custom_alertdialog = 2130968640;
    public static final int custom_progressdialog = 2130968641;
    public static final int data_clear_activity = 2130968642;
    /**
     * dialpad and its four longer variants hold 2130968643 through 2130968647, and the three
     * dialtacts names follow at 2130968648 to 2130968650.
     */
    public static final int dialpad = 2130968643;
    public static final int dialpad_activity = 2130968644;
    public static final int dialpad_additional_buttons = 2130968645;
    public static final int dialpad_chooser_list_item = 2130968646;
    public static final int dialpad_mask = 2130968647;
    public static final int dialtacts = 2130968648;
    public static final int dialtacts_track = 2130968649;
    public static final int dialtacts_track_button = 2130968650;
    public static final int dtmf_twelve_key_dialer_view = 2130968651;
    /**
     * Every edit_ name is numbered before editor_account_header (2130968659) because '_' precedes
     * 'o'.
     */
    public static final int edit_add_field = 2130968652;
    public static final int edit_delete_button = 2130968653;
    public static final int edit_expansion_view = 2130968654;
    public static final int edit_field_list = 2130968655;
    public static final int edit_field_list_with_anchor_view = 2130968656;
    public static final int edit_kind_title = 2130968657;
    public static final int edit_spinner = 2130968658;
    public static final int editor_account_header = 2130968659;
    public static final int feedback = 2130968660;
    public static final int guide_last_page = 2130968661;
    public static final int help = 2130968662;
    public static final int help_text_list = 2130968663;
    /**
     * Midpoint check of the formula: incall_touch_ui is field 88, giving 2130968576 + 88 =
     * 2130968664.
     */
    public static final int incall_touch_ui = 2130968664;
    public static final int item_kind_section = 2130968665;
    public static final int item_photo_editor = 2130968666;
    public static final int item_read_only_field = 2130968667;
    public static final int login_privacy = 2130968668;
    public static final int mbx_show = 2130968669;
    public static final int message_delete_item = 2130968670;
    public static final int message_list_activity = 2130968671;
    public static final int message_multi_select_activity = 2130968672;
    public static final int message_show_item = 2130968673;
    public static final int notify_progress = 2130968674;
    public static final int organization_editor_view_switcher = 2130968675;
    /**
     * The phone_ names run from 2130968676 to 2130968684 and end with phone_settings_view.
     * phonetic_name_editor_view follows them because '_' precedes 't'.
     */
    public static final int phone_buttom_btn = 2130968676;
    public static final int phone_detail_list_base = 2130968677;
    public static final int phone_detail_list_view = 2130968678;
    public static final int phone_incall_screen = 2130968679;
    public static final int phone_settings_account_change_password = 2130968680;
    public static final int phone_settings_account_view = 2130968681;
    public static final int phone_settings_list_view = 2130968682;
    public static final int phone_settings_video_quality = 2130968683;
    public static final int phone_settings_view = 2130968684;
    /**
     * This field has no initializer and is assigned in the static block, so it is not a constant
     * expression. Other classes read it at run time, and it cannot serve as a switch case label or
     * an annotation value.
     */
    public static final int phonetic_name_editor_view;
    public static final int pop_menu_item = 2130968686;
    public static final int privacy_text_list = 2130968687;
    /**
     * The ten quickcontact_ layouts hold 2130968688 through 2130968697. quickcontact_list_item
     * sorts ahead of its _address and _base extensions, as contact_item does.
     */
    public static final int quickcontact_activity = 2130968688;
    public static final int quickcontact_list_fragment = 2130968689;
    public static final int quickcontact_list_fragment_bottom = 2130968690;
    public static final int quickcontact_list_item = 2130968691;
    public static final int quickcontact_list_item_address = 2130968692;
    public static final int quickcontact_list_item_base = 2130968693;
    public static final int quickcontact_photo_container = 2130968694;
    public static final int quickcontact_sectary_activity = 2130968695;
    public static final int quickcontact_track = 2130968696;
    public static final int quickcontact_track_button = 2130968697;
    public static final int raw_contact_editor_view = 2130968698;
    public static final int raw_contact_readonly_editor_view = 2130968699;
    public static final int recent_call_details = 2130968700;
    public static final int recent_call_details_item = 2130968701;
    public static final int register_activate = 2130968702;
    public static final int search_view = 2130968703;
    public static final int sectary_details = 2130968704;
    public static final int select_dialog_item = 2130968705;
    public static final int splash = 2130968706;
    /**
     * This field and the next are blank finals like phonetic_name_editor_view, so they are read at
     * run time rather than inlined as constants.
     */
    public static final int structured_name_editor_view;
    public static final int text_fields_editor_view;
    /**
     * The four video_ layouts close the run at 2130968709 to 2130968712, so video_footcontrol, the
     * last field, holds the highest value.
     */
    public static final int video_activity = 2130968709;
    public static final int video_callcard = 2130968710;
    public static final int video_callcardtop = 2130968711;
    public static final int video_footcontrol = 2130968712;

    static {
        // These assignments supply the three values left blank above, and each falls exactly in
        // the gap between its alphabetical neighbours: 2130968685 sits between phone_settings_view
        // and pop_menu_item. Each blank static final must be definitely assigned exactly once in a
        // static initializer, or the class does not compile.
        phonetic_name_editor_view = 2130968685;
        // structured_name_editor_view lands just after splash (2130968706), and
        // text_fields_editor_view takes 2130968708, just before video_activity at 2130968709.
        structured_name_editor_view = 2130968707;
        text_fields_editor_view = 2130968708;
    }
}
