/*
 * Maps each named string resource to a fixed int identifier, so code can refer to localized text
 * by constant instead of by literal. Android's Resources.getString(int) and Context.getString(int)
 * resolve identifiers like these to text for the current locale. Every value here shares the
 * 0x7f0e high half, which under the platform's resource ID layout is the package byte 0x7f
 * followed by the type byte 0x0e. Only the low 16 bits, the entry index, differ between fields.
 * The class holds no state and has no methods, so its fields can be read in any order from any
 * thread.
 */
package com.huawei.phoneplus;

/**
 * Each field is a static final int set from a literal, which makes it a Java constant variable.
 * The compiler copies its value into every class that reads it, so a new value here takes effect
 * elsewhere only after those classes are recompiled. Constant variables are also allowed as switch
 * case labels. Marking the class final only blocks subclassing; no constructor is declared, so
 * Java supplies the implicit public one.
 */
public final class R$string {
	/**
	 * Fields are listed by name, not by value, so neighbouring lines need not hold neighbouring
	 * IDs. For example, this entry is 0x7f0e0182 while CS_cloud_version, further down, is
	 * 0x7f0e0180. Look a string up by its field name. Never compute one ID from another's position
	 * in this listing.
	 */
	public static final int CS_account_info_header = 0x7f0e0182;
	public static final int CS_appName = 0x7f0e0183;
	public static final int CS_attention_message = 0x7f0e0184;
	public static final int CS_back_button = 0x7f0e0185;
	public static final int CS_base_info_birthday = 0x7f0e0186;
	public static final int CS_base_info_country = 0x7f0e0187;
	public static final int CS_base_info_device_name = 0x7f0e0188;
	public static final int CS_base_info_name = 0x7f0e0189;
	public static final int CS_base_info_setting = 0x7f0e018a;
	public static final int CS_base_info_sex = 0x7f0e018b;
	public static final int CS_bind_devices_excess = 0x7f0e018c;
	public static final int CS_bind_phone_title = 0x7f0e018d;
	public static final int CS_btn_cancel = 0x7f0e018e;
	public static final int CS_btn_ok = 0x7f0e018f;
	public static final int CS_check_password_hint = 0x7f0e0190;
	/**
	 * This value shows the listing and value orders drifting apart. It is 0x7f0e0215, while the
	 * lines on either side hold 0x7f0e0190 and 0x7f0e0191. Adding 1 to the previous field
	 * therefore does not give this one.
	 */
	public static final int CS_check_password_title = 0x7f0e0215;
	public static final int CS_choose_account = 0x7f0e0191;
	/**
	 * This is 0x7f0e0211, well above the 0x7f0e0191 to 0x7f0e0195 run around it. It is a separate
	 * entry with its own text, not part of the choose dialog titles' sequence.
	 */
	public static final int CS_choose_another = 0x7f0e0211;
	public static final int CS_choose_birthday_dialog_title = 0x7f0e0192;
	public static final int CS_choose_country_dialog_title = 0x7f0e0193;
	public static final int CS_choose_hint_message = 0x7f0e0194;
	public static final int CS_choose_sex_dialog_title = 0x7f0e0195;
	/**
	 * At 0x7f0e0180 this is lower than the first field of the class, 0x7f0e0182. The smallest
	 * value in a group can therefore appear midway through its alphabetical listing.
	 */
	public static final int CS_cloud_version = 0x7f0e0180;
	public static final int CS_confirm_passwd_prompt = 0x7f0e0196;
	public static final int CS_confirm_password = 0x7f0e0197;
	public static final int CS_confirm_pwd_hint = 0x7f0e0198;
	/**
	 * Many CS_ entries between here and CS_welcome_text do rise by one per line, for example
	 * 0x7f0e0199 then 0x7f0e019a on the next line. The exceptions above and below show that this
	 * is not a rule to depend on.
	 */
	public static final int CS_connect_timeout_error = 0x7f0e0199;
	public static final int CS_count_down = 0x7f0e019a;
	public static final int CS_country_or_region = 0x7f0e019b;
	public static final int CS_delete_account = 0x7f0e019c;
	public static final int CS_display_password = 0x7f0e019d;
	public static final int CS_edit_name_text = 0x7f0e019e;
	public static final int CS_email_address_error = 0x7f0e019f;
	public static final int CS_email_register = 0x7f0e01a0;
	public static final int CS_email_reset_pwd_message = 0x7f0e01a1;
	public static final int CS_email_reset_pwd_submit = 0x7f0e01a2;
	public static final int CS_email_verifysend_toast = 0x7f0e01a3;
	public static final int CS_enter_phone = 0x7f0e01a4;
	public static final int CS_enter_verification_code = 0x7f0e01a5;
	/**
	 * This value is 0x7f0e0216 and the next line holds 0x7f0e01a6. The two error-message fields
	 * differ by 0x70, even though their names sit side by side.
	 */
	public static final int CS_error_login_pwd_message = 0x7f0e0216;
	public static final int CS_error_old_pwd_message = 0x7f0e01a6;
	public static final int CS_findpwdbyemail = 0x7f0e01a7;
	public static final int CS_findpwdbyphonenumbertitle = 0x7f0e01a8;
	public static final int CS_forget_password = 0x7f0e01a9;
	public static final int CS_general_setting = 0x7f0e01aa;
	public static final int CS_huawei_id_hint = 0x7f0e01ab;
	public static final int CS_huawei_policy = 0x7f0e01ac;
	public static final int CS_hwid_hint = 0x7f0e01ad;
	public static final int CS_incorrect_verificode = 0x7f0e01ae;
	public static final int CS_input_email = 0x7f0e01af;
	public static final int CS_input_exist_invalid_blank = 0x7f0e01b0;
	public static final int CS_input_password = 0x7f0e01b1;
	public static final int CS_input_password_is_different = 0x7f0e01b2;
	public static final int CS_input_right_verifycode = 0x7f0e01b3;
	public static final int CS_loading = 0x7f0e01b4;
	public static final int CS_log_in = 0x7f0e01b5;
	public static final int CS_logining_message = 0x7f0e01b6;
	public static final int CS_logout = 0x7f0e01b7;
	public static final int CS_menu_network_setting = 0x7f0e01b8;
	public static final int CS_modify_pwd = 0x7f0e01b9;
	public static final int CS_modify_pwd_succ = 0x7f0e01ba;
	public static final int CS_modify_pwd_title = 0x7f0e01bb;
	public static final int CS_network_connect_error = 0x7f0e01bc;
	public static final int CS_new_pwd = 0x7f0e01bd;
	public static final int CS_new_pwd_hint = 0x7f0e01be;
	public static final int CS_new_pwd_invalid = 0x7f0e01bf;
	public static final int CS_next = 0x7f0e01c0;
	public static final int CS_no_connection = 0x7f0e01c1;
	public static final int CS_no_network_content = 0x7f0e01c2;
	public static final int CS_no_network_title = 0x7f0e01c3;
	public static final int CS_no_security_Email_Phone = 0x7f0e01c4;
	public static final int CS_not_verified = 0x7f0e01c5;
	public static final int CS_notification = 0x7f0e01c6;
	public static final int CS_notverified = 0x7f0e01c7;
	public static final int CS_noverify_account_message = 0x7f0e01c8;
	public static final int CS_old_pwd = 0x7f0e01c9;
	public static final int CS_old_pwd_hint = 0x7f0e01ca;
	public static final int CS_overload_message = 0x7f0e01cb;
	public static final int CS_passward = 0x7f0e01cc;
	public static final int CS_password_incorrect = 0x7f0e01cd;
	public static final int CS_password_input_invalid = 0x7f0e01ce;
	public static final int CS_password_too_short = 0x7f0e01cf;
	public static final int CS_phone_number = 0x7f0e01d0;
	public static final int CS_phone_register = 0x7f0e01d1;
	public static final int CS_phonenumber_adress = 0x7f0e01d2;
	public static final int CS_phonenumber_verified = 0x7f0e01d3;
	public static final int CS_prompt_dialog_title = 0x7f0e01d4;
	public static final int CS_pwd_not_allowed_empty = 0x7f0e01d5;
	public static final int CS_quest_times_overrun = 0x7f0e01d6;
	public static final int CS_quick_login = 0x7f0e01d7;
	public static final int CS_quick_registration = 0x7f0e01d8;
	public static final int CS_quickregister_content1 = 0x7f0e01d9;
	public static final int CS_quickregister_content2 = 0x7f0e01da;
	public static final int CS_quickregister_hwid = 0x7f0e01db;
	public static final int CS_quickregister_initpswd = 0x7f0e01dc;
	public static final int CS_quickregister_login = 0x7f0e01dd;
	public static final int CS_quickregister_login_intro = 0x7f0e01de;
	public static final int CS_quickregister_regsucc = 0x7f0e01df;
	public static final int CS_quickregister_usenow = 0x7f0e01e0;
	public static final int CS_register_email = 0x7f0e01e1;
	public static final int CS_register_email_hint = 0x7f0e01e2;
	public static final int CS_register_now = 0x7f0e01e3;
	/**
	 * This value is 0x7f0e0212, while the lines around it hold 0x7f0e01e3 and 0x7f0e01e4. It
	 * belongs to the same high cluster as CS_choose_another and CS_check_password_title.
	 */
	public static final int CS_register_text = 0x7f0e0212;
	public static final int CS_register_via_phone_number = 0x7f0e01e4;
	public static final int CS_registering_message = 0x7f0e01e5;
	public static final int CS_reset_pwd_email = 0x7f0e01e6;
	public static final int CS_reset_pwd_label = 0x7f0e01e7;
	public static final int CS_reset_pwd_phone = 0x7f0e01e8;
	public static final int CS_reset_pwd_step1 = 0x7f0e01e9;
	public static final int CS_reset_pwd_step2 = 0x7f0e01ea;
	public static final int CS_reset_pwd_succ_message = 0x7f0e01eb;
	public static final int CS_retrieve = 0x7f0e01ec;
	public static final int CS_retry = 0x7f0e01ed;
	public static final int CS_rigest_failed = 0x7f0e01ee;
	public static final int CS_save_button = 0x7f0e01ef;
	public static final int CS_saving = 0x7f0e01f0;
	public static final int CS_security_phone_error = 0x7f0e01f1;
	public static final int CS_select_country_hint = 0x7f0e01f2;
	public static final int CS_select_country_title = 0x7f0e01f3;
	/**
	 * This value is 0x7f0e0210, out of step with 0x7f0e01f3 before it and 0x7f0e01f4 after it.
	 */
	public static final int CS_send_verification_error = 0x7f0e0210;
	public static final int CS_send_verify_email = 0x7f0e01f4;
	public static final int CS_sending_email_waiting_message = 0x7f0e01f5;
	public static final int CS_server_network_error = 0x7f0e01f6;
	public static final int CS_server_unavailable_message = 0x7f0e01f7;
	public static final int CS_server_unavailable_title = 0x7f0e01f8;
	public static final int CS_service_policy = 0x7f0e01f9;
	public static final int CS_sex_female = 0x7f0e01fa;
	public static final int CS_sex_male = 0x7f0e01fb;
	public static final int CS_sex_secrecy = 0x7f0e01fc;
	/**
	 * Two different entry indexes are declared here: 0x7f0e0181 on this line and 0x7f0e0213 on the
	 * next. Each resolves to its own resource, so changing the text behind one leaves the other as
	 * it was.
	 */
	public static final int CS_sim_card_unavailable = 0x7f0e0181;
	public static final int CS_sim_unvailable = 0x7f0e0213;
	public static final int CS_skip = 0x7f0e01fd;
	public static final int CS_submit = 0x7f0e01fe;
	/**
	 * This value is 0x7f0e0214, again outside the local run of 0x7f0e01fd to 0x7f0e01ff. Alongside
	 * CS_choose_another (0x211), CS_register_text (0x212), CS_sim_unvailable (0x213),
	 * CS_check_password_title (0x215) and CS_error_login_pwd_message (0x216), it forms the tail of
	 * the CS_ group.
	 */
	public static final int CS_system_error_tip = 0x7f0e0214;
	public static final int CS_use_other_account = 0x7f0e01ff;
	public static final int CS_username_already_exist = 0x7f0e0200;
	public static final int CS_username_already_login = 0x7f0e0201;
	public static final int CS_username_already_register = 0x7f0e0202;
	public static final int CS_username_error = 0x7f0e0203;
	public static final int CS_username_not_exist = 0x7f0e0204;
	public static final int CS_username_short = 0x7f0e0205;
	public static final int CS_verification_code = 0x7f0e0206;
	public static final int CS_verification_send = 0x7f0e0207;
	public static final int CS_verified = 0x7f0e0208;
	public static final int CS_verify_account = 0x7f0e0209;
	public static final int CS_verify_dialog_message = 0x7f0e020a;
	public static final int CS_verify_waiting_progress_message = 0x7f0e020b;
	public static final int CS_verifycode_content = 0x7f0e020c;
	public static final int CS_waiting_progress_message = 0x7f0e020d;
	public static final int CS_welcome_text = 0x7f0e020e;
	public static final int CS_your_name = 0x7f0e020f;
	/**
	 * Names that begin with an upper-case letter sort before all lower-case ones. 'C' is character
	 * code 0x43 and 'O' is 0x4F, while 'a' is 0x61. That is why CamSwitch, Ongoing_call and
	 * Screenshot come right after the CS_ block and ahead of about_call_show_str.
	 */
	public static final int CamSwitch = 0x7f0e0171;
	/**
	 * The plain and _cs variants are distinct entries, 0x7f0e017a and 0x7f0e017b. Choosing the
	 * wrong field shows the other string, and no compile error results.
	 */
	public static final int Ongoing_call = 0x7f0e017a;
	public static final int Ongoing_call_cs = 0x7f0e017b;
	public static final int Screenshot = 0x7f0e0170;
	/**
	 * From here on, names begin in lower case. They follow the same name-based ordering, so value
	 * order is again unrelated to line order.
	 */
	public static final int about_call_show_str = 0x7f0e016a;
	public static final int about_text = 0x7f0e005b;
	public static final int aboutcopyRt_txt = 0x7f0e005f;
	public static final int aboutpolicy_txt = 0x7f0e0060;
	public static final int abouttop_call_str = 0x7f0e0066;
	public static final int aboutversion_text = 0x7f0e005e;
	public static final int account_phone = 0x7f0e00f8;
	public static final int account_type_format = 0x7f0e0111;
	public static final int add_account = 0x7f0e0116;
	public static final int add_contact_dialog_btn_1 = 0x7f0e0122;
	public static final int add_contact_dialog_btn_2 = 0x7f0e0123;
	public static final int add_contact_dialog_title = 0x7f0e0121;
	public static final int add_field = 0x7f0e00f7;
	public static final int add_new_account = 0x7f0e0115;
	public static final int add_organization = 0x7f0e00fa;
	public static final int add_to_contacts_cancel = 0x7f0e0028;
	public static final int add_to_contacts_failed = 0x7f0e002a;
	public static final int add_to_contacts_ok = 0x7f0e0027;
	public static final int add_to_contacts_success = 0x7f0e0029;
	public static final int add_to_showNotSupportNeonDialog_ok = 0x7f0e025f;
	public static final int agree = 0x7f0e0144;
	/**
	 * These three entries happen to run 0x7f0e0172, 0x7f0e0173, 0x7f0e0174, in step with their
	 * numeric suffixes 1, 2, 3. This is only an observation about the current values; nothing here
	 * guarantees it.
	 */
	public static final int andCam1 = 0x7f0e0172;
	public static final int andCam2 = 0x7f0e0173;
	public static final int andCam3 = 0x7f0e0174;
	/**
	 * Its value, 0x7f0e0000, is entry index zero in the low 16 bits. A zero low half is still a
	 * valid identifier here because the high half 0x7f0e is non-zero.
	 */
	public static final int app_name = 0x7f0e0000;
	public static final int assistantLabelPickerTitle = 0x7f0e002c;
	public static final int attachToContact = 0x7f0e0256;
	public static final int audio_text = 0x7f0e007a;
	/**
	 * These four banner entries are listed excellent, loading, normal, poor. By value the order is
	 * loading 0x0c, poor 0x0d, normal 0x0e, excellent 0x0f. Code that ranks states by comparing
	 * these IDs would get a different order from the one this listing suggests.
	 */
	public static final int banner_excellent = 0x7f0e000f;
	public static final int banner_loading = 0x7f0e000c;
	public static final int banner_normal = 0x7f0e000e;
	public static final int banner_poor = 0x7f0e000d;
	public static final int bkground_img = 0x7f0e0010;
	public static final int callDetailsDurationFormat = 0x7f0e0023;
	public static final int call_assistant = 0x7f0e00b2;
	/**
	 * The call_, detail_ and sms_ families share suffixes such as home, work and mobile, but each
	 * suffix maps to a separate entry in each family. For example, call_home is 0x7f0e0090,
	 * detail_home is 0x7f0e0087 and sms_home is 0x7f0e00b4. Pick the family that matches the
	 * context where the text is shown.
	 */
	public static final int call_callback = 0x7f0e009a;
	public static final int call_car = 0x7f0e009c;
	public static final int call_company_main = 0x7f0e009e;
	public static final int call_custom = 0x7f0e008f;
	/**
	 * The fax suffixes show the call_ and detail_ families interleaving by value. call_fax_work is
	 * 0x93 and detail_fax_work is 0x94, then call_fax_home is 0x95 and detail_fax_home is 0x96.
	 */
	public static final int call_fax_home = 0x7f0e0095;
	public static final int call_fax_work = 0x7f0e0093;
	public static final int call_home = 0x7f0e0090;
	public static final int call_icon = 0x7f0e014d;
	public static final int call_isdn = 0x7f0e00a0;
	public static final int call_item_longpress_phoneplus_detail = 0x7f0e001b;
	public static final int call_item_longpress_phoneplus_edit = 0x7f0e001c;
	public static final int call_item_longpress_phoneplus_send = 0x7f0e001a;
	public static final int call_lable = 0x7f0e014c;
	/**
	 * The call_log_ entries are spread across 0x7f0e003e to 0x7f0e004d. The header pair new/old is
	 * 0x3e and 0x3f, while clear is 0x4d, next to the clearCallLog entries at 0x4e to 0x50.
	 */
	public static final int call_log_clear = 0x7f0e004d;
	public static final int call_log_empty_gecode = 0x7f0e004c;
	public static final int call_log_item_count_and_date = 0x7f0e0040;
	public static final int call_log_new_header = 0x7f0e003e;
	public static final int call_log_old_header = 0x7f0e003f;
	public static final int call_main = 0x7f0e00a2;
	public static final int call_mms = 0x7f0e00b0;
	public static final int call_mobile = 0x7f0e0091;
	public static final int call_net_err = 0x7f0e0283;
	public static final int call_other = 0x7f0e0099;
	public static final int call_other_fax = 0x7f0e00a4;
	public static final int call_pager = 0x7f0e0097;
	public static final int call_plus = 0x7f0e0151;
	public static final int call_radio = 0x7f0e00a6;
	public static final int call_settings = 0x7f0e002b;
	public static final int call_telex = 0x7f0e00a8;
	public static final int call_tty_tdd = 0x7f0e00aa;
	public static final int call_work = 0x7f0e0092;
	public static final int call_work_mobile = 0x7f0e00ac;
	public static final int call_work_pager = 0x7f0e00ae;
	public static final int callog_detail_title = 0x7f0e001d;
	/**
	 * The callog_view_ entries run by value as details 0x219, missCall 0x21a, spamsCall 0x21b,
	 * showMiss 0x21c, showAll 0x21d. This differs from their alphabetical order in the listing.
	 */
	public static final int callog_view_details = 0x7f0e0219;
	public static final int callog_view_missCall = 0x7f0e021a;
	public static final int callog_view_showAll = 0x7f0e021d;
	public static final int callog_view_showMiss = 0x7f0e021c;
	public static final int callog_view_spamsCall = 0x7f0e021b;
	public static final int camera_error = 0x7f0e0155;
	public static final int cannot_call_yourself = 0x7f0e0158;
	public static final int changePicture = 0x7f0e0255;
	public static final int chat = 0x7f0e00df;
	public static final int chat_aim = 0x7f0e00d7;
	public static final int chat_gtalk = 0x7f0e00dc;
	public static final int chat_icq = 0x7f0e00dd;
	public static final int chat_jabber = 0x7f0e00de;
	public static final int chat_msn = 0x7f0e00d8;
	public static final int chat_qq = 0x7f0e00db;
	public static final int chat_skype = 0x7f0e00da;
	public static final int chat_yahoo = 0x7f0e00d9;
	public static final int check_new_version_fail = 0x7f0e027d;
	public static final int check_version = 0x7f0e0058;
	/**
	 * clearAllCallLogMsg is 0x7f0e004f, clearCallLogConfirmation_title is 0x7f0e004e and
	 * clearCallLogMsg is 0x7f0e0050. The title's value is the lowest of the three even though it
	 * is listed second.
	 */
	public static final int clearAllCallLogMsg = 0x7f0e004f;
	public static final int clearCallLogConfirmation_title = 0x7f0e004e;
	public static final int clearCallLogMsg = 0x7f0e0050;
	public static final int clear_contact_confirmation_title = 0x7f0e0074;
	public static final int clear_data_dlg_text = 0x7f0e002e;
	public static final int clear_data_dlg_title = 0x7f0e002d;
	public static final int clear_imessage = 0x7f0e0265;
	public static final int clearingMsg = 0x7f0e0051;
	public static final int cloud_not_install = 0x7f0e0003;
	public static final int cloudpush_version_value = 0x7f0e017f;
	public static final int coctact_list_phonepluscontacts_title = 0x7f0e0281;
	public static final int coctact_list_totalcontacts_title = 0x7f0e0280;
	public static final int confine_out = 0x7f0e0177;
	public static final int contact_activity_empty = 0x7f0e0073;
	public static final int contact_editor_prompt_multiple_accounts = 0x7f0e0110;
	public static final int contact_editor_prompt_one_account = 0x7f0e0114;
	public static final int contact_editor_prompt_zero_accounts = 0x7f0e0112;
	public static final int contact_footer_multiselect_checkbox = 0x7f0e0075;
	public static final int contact_footer_multiselect_checkbox2 = 0x7f0e0076;
	public static final int contact_footer_multiselect_done = 0x7f0e0077;
	public static final int contact_footer_multiselect_selectcontacts = 0x7f0e0078;
	public static final int contact_header_multiselect_count = 0x7f0e0079;
	public static final int contact_item_longpress_phoneplus_delete = 0x7f0e006f;
	public static final int contact_item_longpress_phoneplus_delete_name = 0x7f0e0070;
	public static final int contact_item_longpress_phoneplus_edit = 0x7f0e006e;
	public static final int contact_item_longpress_phoneplus_send = 0x7f0e006d;
	public static final int contact_nothingness = 0x7f0e016e;
	public static final int contact_read_only = 0x7f0e0105;
	public static final int contact_status_update_attribution = 0x7f0e0025;
	public static final int contact_status_update_attribution_with_date = 0x7f0e0026;
	public static final int contacts_menu_create = 0x7f0e0286;
	public static final int contacts_menu_delete = 0x7f0e006a;
	public static final int contacts_menu_invite = 0x7f0e0069;
	public static final int contacts_menu_more = 0x7f0e006c;
	public static final int contacts_menu_share = 0x7f0e006b;
	public static final int contanct_email = 0x7f0e0253;
	public static final int cpu_low = 0x7f0e0156;
	/**
	 * Java identifiers are case-sensitive, so these lower-case cs_ fields are unrelated to the
	 * upper-case CS_ fields at the top. For example, cs_message is 0x7f0e026b and has nothing to
	 * do with any CS_ entry.
	 */
	public static final int cs_incall_dailog_busy = 0x7f0e016b;
	public static final int cs_message = 0x7f0e026b;
	public static final int cs_show = 0x7f0e026e;
	public static final int cscall_imessage = 0x7f0e026d;
	public static final int customLabelPickerTitle = 0x7f0e010d;
	public static final int dd_new_entry_for_section = 0x7f0e00f9;
	public static final int delete_all_message = 0x7f0e0223;
	public static final int delete_imessage = 0x7f0e0263;
	public static final int delete_imessage_a = 0x7f0e0264;
	public static final int description_add_contact = 0x7f0e0020;
	/**
	 * The description_ entries are spread widely, from 0x7f0e0005 (description_target_decline) to
	 * 0x7f0e0176 (description_direction_left). Members of this prefix group are not stored near
	 * one another by value.
	 */
	public static final int description_audioButton = 0x7f0e0008;
	public static final int description_captureButton = 0x7f0e007d;
	public static final int description_contact_photo = 0x7f0e00f6;
	public static final int description_dialpadButton = 0x7f0e0007;
	public static final int description_direction_left = 0x7f0e0176;
	public static final int description_direction_right = 0x7f0e0175;
	public static final int description_endButton = 0x7f0e000b;
	public static final int description_hideButton = 0x7f0e007c;
	public static final int description_minus_button = 0x7f0e00f5;
	public static final int description_moreButton = 0x7f0e000a;
	public static final int description_muteButton = 0x7f0e0009;
	public static final int description_send_text_message = 0x7f0e0022;
	public static final int description_switchButton = 0x7f0e007e;
	public static final int description_target_answer = 0x7f0e0006;
	public static final int description_target_decline = 0x7f0e0005;
	public static final int description_vMoreButton = 0x7f0e0068;
	public static final int description_view_contact = 0x7f0e0021;
	/**
	 * Each detail_ suffix has a call_ counterpart one entry away or more. For example,
	 * detail_callback 0x9b follows call_callback 0x9a, and detail_car 0x9d follows call_car 0x9c.
	 */
	public static final int detail_callback = 0x7f0e009b;
	public static final int detail_car = 0x7f0e009d;
	public static final int detail_company_main = 0x7f0e009f;
	public static final int detail_email_home = 0x7f0e0088;
	public static final int detail_fax_home = 0x7f0e0096;
	public static final int detail_fax_work = 0x7f0e0094;
	public static final int detail_home = 0x7f0e0087;
	public static final int detail_isdn = 0x7f0e00a1;
	public static final int detail_main = 0x7f0e00a3;
	public static final int detail_mms = 0x7f0e00b1;
	public static final int detail_mobile = 0x7f0e008a;
	/**
	 * detail_more_menu_ entries by value are edit 0x8c, share 0x8d, delete 0x8e, while the listing
	 * shows them as delete, edit, share.
	 */
	public static final int detail_more_menu_delete = 0x7f0e008e;
	public static final int detail_more_menu_edit = 0x7f0e008c;
	public static final int detail_more_menu_share = 0x7f0e008d;
	public static final int detail_other = 0x7f0e008b;
	public static final int detail_other_fax = 0x7f0e00a5;
	public static final int detail_pager = 0x7f0e0098;
	public static final int detail_radio = 0x7f0e00a7;
	public static final int detail_send_message = 0x7f0e0141;
	public static final int detail_send_message_link = 0x7f0e0142;
	public static final int detail_telex = 0x7f0e00a9;
	public static final int detail_tty_tdd = 0x7f0e00ab;
	public static final int detail_work = 0x7f0e0089;
	public static final int detail_work_mobile = 0x7f0e00ad;
	public static final int detail_work_pager = 0x7f0e00af;
	public static final int dialer_returnToInCallScreen = 0x7f0e0019;
	public static final int dialer_useDtmfDialpad = 0x7f0e0018;
	public static final int dialog_message_title = 0x7f0e0260;
	public static final int dialog_new_contact_account = 0x7f0e0259;
	public static final int disagree = 0x7f0e0145;
	public static final int dowing_top = 0x7f0e0063;
	public static final int edit_contact = 0x7f0e0103;
	public static final int edit_secondary_collapse = 0x7f0e0250;
	/**
	 * email is 0x7f0e00cd, one past email_custom at 0x7f0e00cc. By value the email_ group runs
	 * home 0xc8, mobile 0xc9, work 0xca, other 0xcb, custom 0xcc.
	 */
	public static final int email = 0x7f0e00cd;
	public static final int emailLabelsGroup = 0x7f0e00e6;
	public static final int email_custom = 0x7f0e00cc;
	public static final int email_home = 0x7f0e00c8;
	public static final int email_mobile = 0x7f0e00c9;
	public static final int email_other = 0x7f0e00cb;
	public static final int email_work = 0x7f0e00ca;
	public static final int eventLabelsGroup = 0x7f0e025c;
	/**
	 * The exit_ entries by value are title 0x21f, app_msg 0x220, yes 0x221, no 0x222. The listing
	 * order here is alphabetical and so differs.
	 */
	public static final int exit_app_msg = 0x7f0e0220;
	public static final int exit_no = 0x7f0e0222;
	public static final int exit_title = 0x7f0e021f;
	public static final int exit_yes = 0x7f0e0221;
	/**
	 * The feedback_ entries occupy two separate ranges: 0x7f0e0064 and 0x7f0e0065 for cancel and
	 * submit, and 0x7f0e015b to 0x7f0e0161 for the messages. feedback_text (0x5a) and
	 * feedback_usrinfo_hint (0x67) sit outside both ranges.
	 */
	public static final int feedback_cancel = 0x7f0e0064;
	public static final int feedback_contect_overtime = 0x7f0e0161;
	public static final int feedback_content_fail = 0x7f0e015f;
	public static final int feedback_msg_not_null = 0x7f0e015b;
	public static final int feedback_msg_not_tolong = 0x7f0e015c;
	public static final int feedback_msg_send_succeed = 0x7f0e015d;
	public static final int feedback_submit = 0x7f0e0065;
	public static final int feedback_system_unusual = 0x7f0e0160;
	public static final int feedback_text = 0x7f0e005a;
	public static final int feedback_user_check_fail = 0x7f0e015e;
	public static final int feedback_usrinfo_hint = 0x7f0e0067;
	public static final int forceupdate_txt = 0x7f0e0168;
	public static final int from_account_format = 0x7f0e010c;
	public static final int full_name = 0x7f0e00ec;
	public static final int ghostData_company = 0x7f0e00ea;
	public static final int ghostData_title = 0x7f0e00eb;
	public static final int google_contacts = 0x7f0e0251;
	public static final int groupsLabel = 0x7f0e00e5;
	/**
	 * Each help_ question is immediately followed in value by its _answer entry. For example,
	 * help_high_voice is 0x126 and help_high_voice_answer is 0x127, and help_howto_lookup_calllog
	 * is 0x130 with its answer at 0x131. Still fetch each answer by its own field rather than
	 * adding 1 to a question ID.
	 */
	public static final int help_high_voice = 0x7f0e0126;
	public static final int help_high_voice_answer = 0x7f0e0127;
	public static final int help_howto_lookup_calllog = 0x7f0e0130;
	public static final int help_howto_lookup_calllog_answer = 0x7f0e0131;
	public static final int help_is_phone_call_free = 0x7f0e012c;
	public static final int help_is_phone_call_free_answer = 0x7f0e012d;
	public static final int help_no_network_use_phone_todo = 0x7f0e012e;
	public static final int help_no_network_use_phone_todo_answer = 0x7f0e012f;
	/**
	 * help_phone_call at 0x124 is the lowest question value. Questions then step by 2, with
	 * answers filling the odd entries, through help_howto_lookup_calllog_answer at 0x131.
	 */
	public static final int help_phone_call = 0x7f0e0124;
	public static final int help_phone_call_answer = 0x7f0e0125;
	public static final int help_register_phone_call = 0x7f0e012a;
	public static final int help_register_phone_call_answer = 0x7f0e012b;
	public static final int help_text = 0x7f0e0059;
	public static final int help_use_phone_todo = 0x7f0e0128;
	public static final int help_use_phone_todo_answer = 0x7f0e0129;
	public static final int hint_findContacts = 0x7f0e0120;
	public static final int imLabelsGroup = 0x7f0e00e7;
	public static final int image_file = 0x7f0e0117;
	public static final int imei = 0x7f0e0149;
	public static final int information = 0x7f0e0001;
	public static final int invite_message = 0x7f0e026c;
	public static final int invitefirend_text = 0x7f0e0057;
	public static final int keep_local = 0x7f0e0113;
	public static final int label_notes = 0x7f0e0101;
	public static final int label_sip_address = 0x7f0e0102;
	public static final int latest_version = 0x7f0e011a;
	public static final int local_no_video_capacity = 0x7f0e0152;
	public static final int login_failed = 0x7f0e0002;
	public static final int logo_text_front = 0x7f0e014b;
	/**
	 * map_ entries by value are custom 0xce, home 0xcf, work 0xd0, other 0xd1. They are listed
	 * custom, home, other, work.
	 */
	public static final int map_custom = 0x7f0e00ce;
	public static final int map_home = 0x7f0e00cf;
	public static final int map_other = 0x7f0e00d1;
	public static final int map_work = 0x7f0e00d0;
	public static final int matchContacts = 0x7f0e0013;
	public static final int matchContacts_empty = 0x7f0e0015;
	public static final int matchContacts_service = 0x7f0e0282;
	public static final int matchFrenquntContact = 0x7f0e0014;
	public static final int matchFrenquntContact_empty = 0x7f0e0016;
	public static final int meid = 0x7f0e014a;
	public static final int menu_callNumber = 0x7f0e0024;
	public static final int menu_cancle = 0x7f0e00f3;
	public static final int menu_invite = 0x7f0e026f;
	public static final int menu_save = 0x7f0e00f2;
	public static final int missing_name = 0x7f0e0104;
	public static final int more_text = 0x7f0e0056;
	public static final int msg_not_support_email_login = 0x7f0e027e;
	public static final int msg_return_to_login = 0x7f0e027f;
	/**
	 * nameLabelsGroup is 0x7f0e00e0. It belongs to a run of *LabelsGroup entries from 0xe0 to
	 * 0xe9, but eventLabelsGroup (0x25c), phoneplusLabelsGroup (0x217) and videoCallLabelsGroup
	 * (0xe3) do not all follow on from it.
	 */
	public static final int nameLabelsGroup = 0x7f0e00e0;
	/**
	 * The name_ parts by value are given 0xed, family 0xee, prefix 0xef, middle 0xf0, suffix 0xf1.
	 * The phonetic parts are separate, running given 0xfb, middle 0xfc, family 0xfd, then
	 * name_phonetic itself at 0xfe.
	 */
	public static final int name_family = 0x7f0e00ee;
	public static final int name_given = 0x7f0e00ed;
	public static final int name_middle = 0x7f0e00f0;
	public static final int name_phonetic = 0x7f0e00fe;
	public static final int name_phonetic_family = 0x7f0e00fd;
	public static final int name_phonetic_given = 0x7f0e00fb;
	public static final int name_phonetic_middle = 0x7f0e00fc;
	public static final int name_prefix = 0x7f0e00ef;
	public static final int name_suffix = 0x7f0e00f1;
	public static final int need_to_relogin = 0x7f0e0004;
	public static final int network_call_not_available = 0x7f0e0150;
	public static final int network_connect_error = 0x7f0e014e;
	public static final int network_error = 0x7f0e0159;
	public static final int network_low = 0x7f0e0157;
	public static final int network_need_config = 0x7f0e014f;
	public static final int nicknameLabelsGroup = 0x7f0e00e1;
	public static final int noCamera = 0x7f0e0146;
	public static final int noMsgApp = 0x7f0e001e;
	public static final int no_out = 0x7f0e0178;
	public static final int no_storage = 0x7f0e0271;
	public static final int not_enough_space = 0x7f0e0270;
	public static final int not_support_neon = 0x7f0e025e;
	/**
	 * The missed-call notification entries run by value Title 0x52, CallsTitle 0x53, CallsMsg
	 * 0x54, Ticker 0x55. The singular and plural titles are distinct entries.
	 */
	public static final int notification_missedCallTicker = 0x7f0e0055;
	public static final int notification_missedCallTitle = 0x7f0e0052;
	public static final int notification_missedCallsMsg = 0x7f0e0054;
	public static final int notification_missedCallsTitle = 0x7f0e0053;
	public static final int noversion_bu_txt = 0x7f0e0062;
	public static final int noversion_content_txt = 0x7f0e016d;
	public static final int noversion_top_txt = 0x7f0e0061;
	public static final int organizationLabelsGroup = 0x7f0e00e9;
	public static final int outgoing_end = 0x7f0e015a;
	public static final int payphone = 0x7f0e0043;
	public static final int phoneLabelsGroup = 0x7f0e00e2;
	public static final int phone_contacts = 0x7f0e0252;
	public static final int phone_imessage = 0x7f0e026a;
	/**
	 * Each _wify variant is its own entry and does not sit next to its base entry. For example,
	 * phone_incall_nocall_dialog_message is 0x163 but its _wify form is 0x284, and
	 * phone_incall_servertimeout_dialog_message is 0x162 while its _wify form is 0x165.
	 */
	public static final int phone_incall_dialog_no = 0x7f0e0034;
	public static final int phone_incall_dialog_offline_messag = 0x7f0e017e;
	public static final int phone_incall_dialog_title = 0x7f0e0033;
	public static final int phone_incall_dialog_usernotaccept_message = 0x7f0e0169;
	public static final int phone_incall_dialog_useroffline_message = 0x7f0e0032;
	public static final int phone_incall_dialog_xmppfailed_message = 0x7f0e016c;
	public static final int phone_incall_dialog_yes = 0x7f0e0035;
	public static final int phone_incall_natcancle_dialog__message = 0x7f0e0167;
	public static final int phone_incall_nocall_dialog_message = 0x7f0e0163;
	public static final int phone_incall_nocall_dialog_message_wify = 0x7f0e0284;
	public static final int phone_incall_nooutcall_dialog_message = 0x7f0e0164;
	public static final int phone_incall_nooutcall_dialog_message_wify = 0x7f0e0285;
	/**
	 * The phone_incall_noti_ entries by value are incall 0x2f, outgoing 0x30, incoming 0x31. The
	 * phone_incall_states_ entries run 0x36 to 0x39 as states, end, ending, out.
	 */
	public static final int phone_incall_noti_incall = 0x7f0e002f;
	public static final int phone_incall_noti_incoming = 0x7f0e0031;
	public static final int phone_incall_noti_outgoing = 0x7f0e0030;
	public static final int phone_incall_servertimeout_dialog_message = 0x7f0e0162;
	public static final int phone_incall_servertimeout_dialog_message_wify = 0x7f0e0165;
	public static final int phone_incall_sorry_dec_message = 0x7f0e0166;
	public static final int phone_incall_states = 0x7f0e0036;
	public static final int phone_incall_states_end = 0x7f0e0037;
	public static final int phone_incall_states_ending = 0x7f0e0038;
	public static final int phone_incall_states_out = 0x7f0e0039;
	public static final int phone_snapshot_fail = 0x7f0e0086;
	public static final int phone_snapshot_succes = 0x7f0e0085;
	public static final int phone_whit_what = 0x7f0e0084;
	public static final int phoneplusLabelsGroup = 0x7f0e0217;
	public static final int phoneplusType = 0x7f0e0218;
	public static final int photoPickerNotFoundText = 0x7f0e0258;
	public static final int pick_new_photo = 0x7f0e010b;
	public static final int pick_photo = 0x7f0e010a;
	public static final int postalLabelsGroup = 0x7f0e00e8;
	public static final int postal_address = 0x7f0e0100;
	public static final int postal_city = 0x7f0e00d3;
	public static final int postal_country = 0x7f0e00d6;
	public static final int postal_neighborhood = 0x7f0e025a;
	public static final int postal_pobox = 0x7f0e025b;
	public static final int postal_postcode = 0x7f0e00d5;
	public static final int postal_region = 0x7f0e00d4;
	public static final int postal_street = 0x7f0e00d2;
	/**
	 * Sorting by name puts privacy_body_10 to privacy_body_13 before privacy_body_2, because '1'
	 * is compared before '2' character by character. The values instead rise with the numeric
	 * suffix: body_0 is 0x7f0e0133, and 0x133 + 13 = 0x140 is body_13. Iterating these by line
	 * order would therefore show the paragraphs out of sequence.
	 */
	public static final int privacy_body_0 = 0x7f0e0133;
	public static final int privacy_body_1 = 0x7f0e0134;
	public static final int privacy_body_10 = 0x7f0e013d;
	public static final int privacy_body_11 = 0x7f0e013e;
	public static final int privacy_body_12 = 0x7f0e013f;
	public static final int privacy_body_13 = 0x7f0e0140;
	public static final int privacy_body_2 = 0x7f0e0135;
	public static final int privacy_body_3 = 0x7f0e0136;
	public static final int privacy_body_4 = 0x7f0e0137;
	public static final int privacy_body_5 = 0x7f0e0138;
	public static final int privacy_body_6 = 0x7f0e0139;
	public static final int privacy_body_7 = 0x7f0e013a;
	public static final int privacy_body_8 = 0x7f0e013b;
	public static final int privacy_body_9 = 0x7f0e013c;
	/**
	 * privacy_policies is 0x7f0e0143, one past privacy_body_13 at 0x140 plus detail_send_message
	 * and its link at 0x141 and 0x142. privacytitle sits just below the bodies at 0x132.
	 */
	public static final int privacy_policies = 0x7f0e0143;
	public static final int privacytitle = 0x7f0e0132;
	public static final int private_num = 0x7f0e0042;
	public static final int quit_message = 0x7f0e028a;
	public static final int quit_title = 0x7f0e0289;
	/**
	 * By value, recentCalls_ entries run empty 0x3d, free_call 0x47, cs_call 0x48,
	 * editNumberBeforeCall 0x49, addToContact 0x4a, removeFromRecentList 0x4b.
	 * recentCalls_free_video_call sits far away at 0x24f.
	 */
	public static final int recentCalls_addToContact = 0x7f0e004a;
	public static final int recentCalls_cs_call = 0x7f0e0048;
	public static final int recentCalls_editNumberBeforeCall = 0x7f0e0049;
	public static final int recentCalls_empty = 0x7f0e003d;
	public static final int recentCalls_free_call = 0x7f0e0047;
	public static final int recentCalls_free_video_call = 0x7f0e024f;
	public static final int recentCalls_removeFromRecentList = 0x7f0e004b;
	/**
	 * register_ entries by value are btn_text 0x273, checkbox_text 0x274, privacy_text 0x275,
	 * alertdialog ok 0x276, cancel 0x277, title 0x278, message 0x279, then inprocess 0x27a,
	 * failed_retry 0x27b, failed_message 0x27c.
	 */
	public static final int register_alertdialog_cancel = 0x7f0e0277;
	public static final int register_alertdialog_message = 0x7f0e0279;
	public static final int register_alertdialog_ok = 0x7f0e0276;
	public static final int register_alertdialog_title = 0x7f0e0278;
	public static final int register_btn_text = 0x7f0e0273;
	public static final int register_checkbox_text = 0x7f0e0274;
	public static final int register_failed_message = 0x7f0e027c;
	public static final int register_failed_retry = 0x7f0e027b;
	public static final int register_inprocess_message = 0x7f0e027a;
	public static final int register_privacy_text = 0x7f0e0275;
	public static final int release_date = 0x7f0e011c;
	public static final int remote_no_video_capacity = 0x7f0e0153;
	public static final int removePhoto = 0x7f0e0107;
	public static final int removePicture = 0x7f0e0254;
	public static final int remove_bind_phone = 0x7f0e016f;
	public static final int savingContact = 0x7f0e0257;
	public static final int screen_home_tab_contacts = 0x7f0e0288;
	public static final int screen_home_tab_phone = 0x7f0e003a;
	public static final int screen_home_tab_recent = 0x7f0e003b;
	public static final int secretary_cannot_add_to_contact = 0x7f0e0269;
	public static final int secretary_multiselect_selectmessages = 0x7f0e0267;
	public static final int secretaty_select_message_empty = 0x7f0e0268;
	public static final int selectLabel = 0x7f0e025d;
	public static final int select_multi_contacts_del = 0x7f0e0072;
	public static final int select_one_contact_del = 0x7f0e0071;
	/**
	 * The settings_account_ entries fill 0x23e to 0x24e, mixed with settings_change_password_title
	 * (0x240) and settings_invite_contact_empty (0x23f). The change-password sub-entries by value
	 * run original 0x247, new 0x248, confirm 0x249, error_message 0x24a, then the two error cases
	 * and success, ending with oldpwd_error at 0x24e.
	 */
	public static final int settings_account_banded_phone_number = 0x7f0e023e;
	public static final int settings_account_categroy_sub_loading = 0x7f0e0245;
	public static final int settings_account_change_password = 0x7f0e0241;
	public static final int settings_account_change_password_confirm = 0x7f0e0249;
	public static final int settings_account_change_password_error_message = 0x7f0e024a;
	public static final int settings_account_change_password_error_new_pwd_not_same_as_confirm = 0x7f0e024b;
	public static final int settings_account_change_password_error_new_pwd_same_as_original = 0x7f0e024c;
	public static final int settings_account_change_password_new = 0x7f0e0248;
	public static final int settings_account_change_password_oldpwd_error = 0x7f0e024e;
	public static final int settings_account_change_password_original = 0x7f0e0247;
	public static final int settings_account_change_password_success = 0x7f0e024d;
	public static final int settings_account_logout = 0x7f0e0242;
	public static final int settings_account_logout_has_sim_card = 0x7f0e0243;
	public static final int settings_account_title = 0x7f0e0244;
	public static final int settings_account_waiting = 0x7f0e0246;
	public static final int settings_change_password_title = 0x7f0e0240;
	/**
	 * The settings_head_ and settings_item_ entries interleave by value in the order the settings
	 * screen groups suggest. For example, head_current_status is 0x224, followed by item_connected
	 * 0x225 and item_disconnected 0x226. The alphabetical listing separates heads from items.
	 */
	public static final int settings_head_call_plus_availability = 0x7f0e0229;
	public static final int settings_head_current_status = 0x7f0e0224;
	public static final int settings_head_my_account = 0x7f0e022d;
	public static final int settings_head_other_options = 0x7f0e0232;
	public static final int settings_head_upgrade = 0x7f0e0230;
	public static final int settings_head_video_quality = 0x7f0e0227;
	public static final int settings_invite_contact_empty = 0x7f0e023f;
	public static final int settings_item_about = 0x7f0e0235;
	public static final int settings_item_connected = 0x7f0e0225;
	public static final int settings_item_disconnected = 0x7f0e0226;
	public static final int settings_item_exit = 0x7f0e022f;
	public static final int settings_item_feedback = 0x7f0e0234;
	public static final int settings_item_get_updates = 0x7f0e0231;
	public static final int settings_item_invite_friends = 0x7f0e0233;
	public static final int settings_item_my_account = 0x7f0e022e;
	public static final int settings_item_under_wifi_only = 0x7f0e022a;
	public static final int settings_item_under_wifi_only_item = 0x7f0e022b;
	public static final int settings_item_under_wifi_only_item_normal = 0x7f0e022c;
	public static final int settings_item_video_quality_settings = 0x7f0e0228;
	public static final int settings_menu = 0x7f0e021e;
	public static final int settings_title = 0x7f0e0236;
	/**
	 * By value the quality choices run title 0x239, high 0x23a, normal 0x23b, low 0x23c, auto
	 * 0x23d. The listing shows them as auto, high, low, normal.
	 */
	public static final int settings_video_quality_auto = 0x7f0e023d;
	public static final int settings_video_quality_high = 0x7f0e023a;
	public static final int settings_video_quality_low = 0x7f0e023c;
	public static final int settings_video_quality_normal = 0x7f0e023b;
	public static final int settings_video_quality_title = 0x7f0e0239;
	public static final int settings_wifi_only_message = 0x7f0e0238;
	public static final int settings_wifi_only_message_title = 0x7f0e0237;
	public static final int share_error = 0x7f0e010f;
	public static final int share_via = 0x7f0e010e;
	public static final int show_navigation = 0x7f0e0272;
	public static final int simContacts_emptyLoading = 0x7f0e0148;
	public static final int simContacts_title = 0x7f0e0147;
	public static final int small_Secretary_message = 0x7f0e0266;
	/**
	 * sms is 0x7f0e00ff and stands alone. The sms_ suffix family occupies 0xb3 to 0xc7, one entry
	 * per call_ suffix, with sms_custom first at 0xb3 and sms_mms last at 0xc7.
	 */
	public static final int sms = 0x7f0e00ff;
	public static final int sms_assistant = 0x7f0e00c6;
	public static final int sms_callback = 0x7f0e00bb;
	public static final int sms_car = 0x7f0e00bc;
	public static final int sms_company_main = 0x7f0e00bd;
	public static final int sms_custom = 0x7f0e00b3;
	public static final int sms_fax_home = 0x7f0e00b8;
	public static final int sms_fax_work = 0x7f0e00b7;
	public static final int sms_home = 0x7f0e00b4;
	public static final int sms_isdn = 0x7f0e00be;
	public static final int sms_main = 0x7f0e00bf;
	public static final int sms_mms = 0x7f0e00c7;
	public static final int sms_mobile = 0x7f0e00b5;
	public static final int sms_other = 0x7f0e00ba;
	public static final int sms_other_fax = 0x7f0e00c0;
	public static final int sms_pager = 0x7f0e00b9;
	public static final int sms_radio = 0x7f0e00c1;
	public static final int sms_telex = 0x7f0e00c2;
	public static final int sms_tty_tdd = 0x7f0e00c3;
	public static final int sms_work = 0x7f0e00b6;
	public static final int sms_work_mobile = 0x7f0e00c4;
	public static final int sms_work_pager = 0x7f0e00c5;
	public static final int submit = 0x7f0e0287;
	public static final int take_new_photo = 0x7f0e0109;
	public static final int take_photo = 0x7f0e0108;
	/**
	 * The toast_ entries are unrelated by value: already_used 0x11f, call_detail_error 0x1f,
	 * update_txt 0x11e. Sharing a prefix does not mean they are stored together.
	 */
	public static final int toast_already_used = 0x7f0e011f;
	public static final int toast_call_detail_error = 0x7f0e001f;
	public static final int toast_update_txt = 0x7f0e011e;
	public static final int tt_call_secretary = 0x7f0e0179;
	public static final int tt_call_secretary_message_content = 0x7f0e017d;
	public static final int tt_call_secretary_message_title = 0x7f0e017c;
	/**
	 * By value the call types run incoming 0x44, outgoing 0x45, missed 0x46. The listing places
	 * missed before outgoing.
	 */
	public static final int type_incoming = 0x7f0e0044;
	public static final int type_missed = 0x7f0e0046;
	public static final int type_outgoing = 0x7f0e0045;
	public static final int undefinedTypeLabel = 0x7f0e0017;
	public static final int unknown = 0x7f0e0041;
	/**
	 * The update_ entries by value are ok 0x118, failed 0x119, size 0x11b and downloading 0x11d.
	 * latest_version at 0x11a and release_date at 0x11c fill the gaps.
	 */
	public static final int update_downloading = 0x7f0e011d;
	public static final int update_failed = 0x7f0e0119;
	public static final int update_ok = 0x7f0e0118;
	public static final int update_size = 0x7f0e011b;
	public static final int use_photo_as_primary = 0x7f0e0106;
	public static final int videoCallLabelsGroup = 0x7f0e00e3;
	public static final int video_call = 0x7f0e007f;
	public static final int video_call_close = 0x7f0e0154;
	/**
	 * The video_incoming_ entries by value are title 0x80, context 0x81, reject 0x82, Accept 0x83.
	 * Here the upper-case 'A' in Accept makes it sort first among the four, since 0x41 is below
	 * the lower-case letters.
	 */
	public static final int video_incoming_Accept = 0x7f0e0083;
	public static final int video_incoming_context = 0x7f0e0081;
	public static final int video_incoming_reject = 0x7f0e0082;
	public static final int video_incoming_title = 0x7f0e0080;
	public static final int video_text = 0x7f0e007b;
	public static final int view_detail = 0x7f0e0262;
	public static final int view_imessage = 0x7f0e0261;
	public static final int view_updates_from_group = 0x7f0e00f4;
	public static final int voicemail = 0x7f0e0012;
	public static final int wait_check = 0x7f0e005c;
	public static final int wait_check_title = 0x7f0e005d;
	public static final int web_img = 0x7f0e0011;
	public static final int websiteLabelsGroup = 0x7f0e00e4;
	/**
	 * This is the last field by name, not by value. Its value, 0x7f0e003c, is one of the lower
	 * entry indexes, which again shows that line order says nothing about identifier order.
	 */
	public static final int yesterday_str = 0x7f0e003c;
}
