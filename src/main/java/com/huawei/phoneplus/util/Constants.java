/*
 * Gathers shared constants: integer codes grouped by name prefix, intent action and key strings,
 * package names, channel labels and one colour value, with no logic of its own. Numbers repeat
 * across groups, so 1 is STATE_ON, OPTION_1, FLAG_YES, MSG_1, LEVEL_1 and more. A bare int
 * therefore never tells which group it came from, and a switch should keep to one group. Every
 * field is final except ASSISTANT_HOST, which any code can reassign at run time.
 */
package com.huawei.phoneplus.util;

import android.graphics.Color;

public class Constants {

    /**
     * STATE_ON/STATE_OFF are 1 and 0, the same pair as FLAG_YES/FLAG_NO,
     * SELECTION_ON/SELECTION_OFF and CHECK_1/CHECK_0, so these values cannot be told apart once
     * stored as plain ints.
     */
    public static final int STATE_ON = 1;

    public static final int STATE_OFF = 0;

    /**
     * Each RESULT_CODE_ name repeats its own value, so the name states only the number. Together
     * with RESULT_CODE_1001 to 1010 further down, 1001 to 1015 form one unbroken run.
     */
    public static final int RESULT_CODE_1011 = 1011;

    public static final int RESULT_CODE_1012 = 1012;

    public static final int RESULT_CODE_1013 = 1013;

    public static final int RESULT_CODE_1014 = 1014;

    public static final int RESULT_CODE_1015 = 1015;

    /**
     * 201 and 202 sit apart from the 1xx and 1xxx codes. All RESULT_CODE_ values are distinct, so
     * one switch can hold them all.
     */
    public static final int RESULT_CODE_201 = 201;

    public static final int RESULT_CODE_202 = 202;

    /**
     * The three push actions differ only in their last segment. An action matches by exact string
     * equality, so sender and receiver must use the same constant.
     */
    public static final String REGISTER_INTENT_ACTION = "com.huawei.android.push.intent.REGISTER";

    public static final String REGISTRATION_INTENT_ACTION = "com.huawei.android.push.intent.REGISTRATION";

    public static final String RECEIVE_INTENT_ACTION = "com.huawei.android.push.intent.RECEIVE";

    public static final String PUSH_SERVICE_NAME = "com.huawei.phoneplus.PushService.SERVICE";

    public static final String PUSH_ON_INTENT_ACTION = "com.huawei.intent.action.PUSH_ON";

    public static final String PREFS_NAME = "phoneplus";

    /**
     * The value is spelled differently from the field name. Lookups match only the exact value, so
     * keep it as written.
     */
    public static final String LATEST_VERSION_KEY = "lastestNewVersion";

    /**
     * the roster version key
     */
    public static final String ROSTER_VERSION_KEY = "roster_ver";

    /**
     * the vcard max version key
     */
    public static final String VCARD_MAX_VERSION_KEY = "vcard_max_ver";

    public static final String RECOMMEND_TIME_KEY = "recommend_time";

    /**
     * the last call time key
     */
    public static final String LAST_CALL_TIME_KEY = "last_call_time";

    /**
     * local version name key
     */
    public static final String LOCAL_VERSION_NAME_KEY = "LocalVersionName";

    /**
     * local version code key
     */
    public static final String LOCAL_VERSION_KEY = "LocalVersion";

    /**
     * local version file size key
     */
    public static final String LOCAL_VERSION_SIZE_KEY = "LocalVersionSize";

    public static final String FIRST_START_KEY = "first_start";

    /**
     * VALUE_TRUE is the string "1", not a boolean. Comparisons must use String.equals, and "true"
     * will not match it.
     */
    public static final String VALUE_TRUE = "1";

    public static final int OPTION_1 = 1;

    public static final int OPTION_2 = 2;

    public static final String PHONEPLUS_SERVICE_ACTION = "com.huawei.phoneplus.PHONEPLUS_SERVICE";

    public static final String EXCLUDE_MIMES_KEY = "ExcludeMimes";

    public static final String FORCE_UPDATE_FLAG_KEY = "forceUpdateFlag";

    public static final String IS_USING_PHONEPLUS_KEY = "is_using_phoneplus";

    /**
     * This value and LIST_INSERT_ACTION's begin with a prefix spelled differently from
     * EDIT_ACTION's and VIEW_ACTION's. Matching is exact, so each value must stay as written.
     */
    public static final String INSERT_ACTION = "com.huawei.phonepuls.action.INSERT";

    public static final String LIST_INSERT_ACTION = "com.huawei.phonepuls.action.LIST_INSERT";

    public static final String EDIT_ACTION = "com.huawei.phoneplus.action.EDIT";

    public static final String VIEW_ACTION = "com.huawei.phoneplus.action.VIEW";

    public static final String SAVE_COMPLETED_KEY = "saveCompleted";

    /**
     * 拨号
     */
    public static final String DIAL_ACTION = "com.huawei.action.dial";

    /**
     * 通话记录
     */
    public static final String CALL_LOG_LIST_ACTION = "com.huawei.action.callLogList";

    /**
     * 联系人列表
     */
    public static final String CONTACT_LIST_ACTION = "com.huawei.action.contactList";

    public static final String MISSED_CALL_ACTION = "com.huawei.action.missedCall";

    public static final String PP_CONTACT_CHANGED_ACTION = "com.huawei.action.ppContactChanged";

    public static final String CHANGE_DIALPAD_RECEIVER_ACTION = "com.huawei.phoneplus.changeDialpadReceiver";

    public static final String DIALPAD_PAGE_RECEIVED_ACTION = "com.huawei.phoneplus.dialpad.PAGE_RECEIVED";

    /**
     * XMPPService名
     */
    public static final String XMPP_SERVICE_NAME = "com.huawei.phoneplus.service.XMPPSERVICE";

    /**
     * Color.rgb packs an opaque ARGB int. 66, 188 and 233 are 0x42, 0xBC and 0xE9, so the value is
     * 0xFF42BCE9, which is negative as a Java int.
     */
    public static final int THEME_COLOR = Color.rgb(66, 188, 233);

    /**
     * SIZE_ and LIMIT_ constants are named only by value, and nothing in this class gives them a
     * unit.
     */
    public static final int SIZE_6 = 6;

    public static final int SIZE_32 = 32;

    public static final String IS_FROM_CALL_PLUS_KEY = "isFromCallPlus";

    public static final String SHOW_DIALPAD_KEY = "showDialpad";

    /**
     * CALL_TYPE_VT_VOIP joins the other two values with a slash, so equals against "voip" will not
     * match it while contains("voip") will.
     */
    public static final String CALL_TYPE_VOIP = "voip";

    public static final String CALL_TYPE_VT = "vt";

    public static final String CALL_TYPE_VT_VOIP = "vt/voip";

    /**
     * Field and value are spelled differently. Only the value is matched, so keep it unchanged.
     */
    public static final String CARAMA_NUMBER_KEY = "carema_number";

    public static final String VIDEO_CALL_KEY = "video_call";

    public static final String IS_CALLER_KEY = "is_caller";

    public static final String IS_FROM_DIALPAD_SEARCH_KEY = "is_from_dialpad_search";

    public static final String IS_FROM_CALLOG_SEARCH_KEY = "is_from_callog_search";

    public static final String PHONENUM_KEY = "phonenum";

    /**
     * the key of phonenum jid
     */
    public static final String PHONENUM_JID_KEY = "phonenum_jid";

    /**
     * Unlike most keys here, this value starts with a capital letter, and key matching is
     * case-sensitive.
     */
    public static final String SERVER_VERSION_KEY = "Server_version";

    /**
     * This is an upper-case two-letter code. String.equals is case-sensitive, so "cn" does not
     * match it, while equalsIgnoreCase would.
     */
    public static final String COUNTRY_CODE_CN = "CN";

    public static final int FLAG_YES = 1;

    public static final int FLAG_NO = 0;

    /**
     * FLAG_NONE gives a third state, -1, separate from yes (1) and no (0).
     */
    public static final int FLAG_NONE = -1;

    public static final int LIMIT_7 = 7;

    public static final int LIMIT_15 = 15;

    public static final int LIMIT_50 = 50;

    /**
     * Declared out of numeric order: 1, -1, 0, -2.
     */
    public static final int STATUS_1 = 1;

    public static final int STATUS_MINUS_1 = -1;

    public static final int STATUS_0 = 0;

    public static final int STATUS_MINUS_2 = -2;

    public static final int SELECTION_NONE = -1;

    public static final int SELECTION_ON = 1;

    public static final int SELECTION_OFF = 0;

    /**
     * SELECTION_DEFAULT has the same value as SELECTION_ON, so a stored default cannot be told
     * apart from an explicit on.
     */
    public static final int SELECTION_DEFAULT = 1;

    /**
     * MSG_ values run from 1 to 28, then skip 29–32, 36–37, 39, 46–47 and 55 on the way up to 56,
     * then go on to 100, 111 and 444–447. All are distinct, so they can share one handler switch.
     */
    public static final int MSG_1 = 1;

    public static final int MSG_2 = 2;

    public static final int MSG_3 = 3;

    public static final int MSG_4 = 4;

    public static final int MSG_5 = 5;

    public static final int MSG_6 = 6;

    public static final int MSG_7 = 7;

    public static final int MSG_8 = 8;

    public static final int MSG_9 = 9;

    public static final int MSG_10 = 10;

    public static final int MSG_11 = 11;

    public static final int MSG_12 = 12;

    public static final int MSG_13 = 13;

    public static final int MSG_14 = 14;

    public static final int MSG_15 = 15;

    public static final int MSG_16 = 16;

    public static final int MSG_17 = 17;

    public static final int MSG_18 = 18;

    public static final int MSG_19 = 19;

    public static final int MSG_20 = 20;

    public static final int MSG_21 = 21;

    public static final int MSG_22 = 22;

    public static final int MSG_23 = 23;

    public static final int MSG_24 = 24;

    public static final int MSG_25 = 25;

    public static final int MSG_26 = 26;

    public static final int MSG_27 = 27;

    public static final int MSG_28 = 28;

    public static final int MSG_33 = 33;

    public static final int MSG_34 = 34;

    public static final int MSG_35 = 35;

    public static final int MSG_38 = 38;

    public static final int MSG_40 = 40;

    public static final int MSG_41 = 41;

    public static final int MSG_42 = 42;

    public static final int MSG_43 = 43;

    public static final int MSG_44 = 44;

    public static final int MSG_45 = 45;

    public static final int MSG_48 = 48;

    public static final int MSG_49 = 49;

    public static final int MSG_50 = 50;

    public static final int MSG_51 = 51;

    public static final int MSG_52 = 52;

    public static final int MSG_53 = 53;

    public static final int MSG_54 = 54;

    public static final int MSG_56 = 56;

    public static final int MSG_100 = 100;

    public static final int MSG_111 = 111;

    public static final int MSG_444 = 444;

    public static final int MSG_445 = 445;

    public static final int MSG_446 = 446;

    public static final int MSG_447 = 447;

    /**
     * Declared as 0, 2, 1, and the order here has no effect on the values.
     */
    public static final int MODE_0 = 0;

    public static final int MODE_2 = 2;

    public static final int MODE_1 = 1;

    /**
     * TYPE_0/TYPE_1 and KIND_0/KIND_1 repeat the 0/1 values used by other groups.
     */
    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int KIND_0 = 0;

    public static final int KIND_1 = 1;

    /**
     * These error codes are strings, while ERROR_MINUS_1 to ERROR_MINUS_4 below are ints with the
     * same numbers. "-1" never equals -1, so compare each kind against its own type.
     */
    public static final String ERROR_CODE_MINUS_1 = "-1";

    public static final String ERROR_CODE_MINUS_2 = "-2";

    public static final String ERROR_CODE_MINUS_3 = "-3";

    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_3 = 3;

    public static final int LEVEL_4 = 4;

    /**
     * RESULT_CODE_2000 to RESULT_CODE_2028 form an unbroken run, split only by the ASSISTANT_HOST
     * field between 2000 and 2001.
     */
    public static final int RESULT_CODE_2000 = 2000;

    /**
     * the host of assistant
     */
    public static String ASSISTANT_HOST = "assistant.server.example";

    public static final int RESULT_CODE_2001 = 2001;

    public static final int RESULT_CODE_2002 = 2002;

    public static final int RESULT_CODE_2003 = 2003;

    public static final int RESULT_CODE_2004 = 2004;

    public static final int RESULT_CODE_2005 = 2005;

    public static final int RESULT_CODE_2006 = 2006;

    public static final int RESULT_CODE_2007 = 2007;

    public static final int RESULT_CODE_2008 = 2008;

    public static final int RESULT_CODE_2009 = 2009;

    public static final int RESULT_CODE_2010 = 2010;

    public static final int RESULT_CODE_2011 = 2011;

    public static final int RESULT_CODE_2012 = 2012;

    public static final int RESULT_CODE_2013 = 2013;

    public static final int RESULT_CODE_2014 = 2014;

    public static final int RESULT_CODE_2015 = 2015;

    public static final int RESULT_CODE_2016 = 2016;

    public static final int RESULT_CODE_2017 = 2017;

    public static final int RESULT_CODE_2018 = 2018;

    public static final int RESULT_CODE_2019 = 2019;

    public static final int RESULT_CODE_2020 = 2020;

    public static final int RESULT_CODE_2021 = 2021;

    public static final int RESULT_CODE_2022 = 2022;

    public static final int RESULT_CODE_2023 = 2023;

    public static final int RESULT_CODE_2024 = 2024;

    public static final int RESULT_CODE_2025 = 2025;

    public static final int RESULT_CODE_2026 = 2026;

    public static final int RESULT_CODE_2027 = 2027;

    public static final int RESULT_CODE_2028 = 2028;

    /**
     * The values are 1051, 1052, then 1055 to 1059; no constant here has 1053 or 1054.
     */
    public static final int RESULT_CODE_1051 = 1051;

    public static final int RESULT_CODE_1052 = 1052;

    public static final int RESULT_CODE_1055 = 1055;

    public static final int RESULT_CODE_1056 = 1056;

    public static final int RESULT_CODE_1057 = 1057;

    public static final int RESULT_CODE_1058 = 1058;

    public static final int RESULT_CODE_1059 = 1059;

    /**
     * Package names are matched as exact strings, the same way as the action values.
     */
    public static final String PACKAGE_ACCOUNT_AGENT = "com.huawei.accountagent";

    public static final String PACKAGE_PUSH_AGENT = "com.huawei.android.pushagent";

    public static final String PACKAGE_CLOUD = "com.huawei.cloud";

    public static final String PACKAGE_HOME = "com.huawei.android.home";

    public static final String PACKAGE_PHONEPLUS = "com.huawei.phoneplus";

    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * 101 to 108 come first, and 100 is declared after them.
     */
    public static final int RESULT_CODE_101 = 101;

    public static final int RESULT_CODE_102 = 102;

    public static final int RESULT_CODE_103 = 103;

    public static final int RESULT_CODE_104 = 104;

    public static final int RESULT_CODE_105 = 105;

    public static final int RESULT_CODE_106 = 106;

    public static final int RESULT_CODE_107 = 107;

    public static final int RESULT_CODE_108 = 108;

    public static final int RESULT_CODE_100 = 100;

    public static final int RESULT_CODE_1001 = 1001;

    public static final int RESULT_CODE_1002 = 1002;

    public static final int RESULT_CODE_1003 = 1003;

    public static final int RESULT_CODE_1004 = 1004;

    public static final int RESULT_CODE_1005 = 1005;

    public static final int RESULT_CODE_1006 = 1006;

    public static final int RESULT_CODE_1007 = 1007;

    public static final int RESULT_CODE_1008 = 1008;

    public static final int RESULT_CODE_1009 = 1009;

    public static final int RESULT_CODE_1010 = 1010;

    /**
     * These are two distinct keys, and neither value equals the other, so reading one does not
     * find data written under the other.
     */
    public static final String VIDEO_QUALITY_KEY = "video_quality";

    public static final String VIDEO_QUALITY_PREF_KEY = "video_quality_key";

    public static final String DIALPAD_MASKING_SHOWED_KEY = "isDialpadMaskingShowed";

    public static final String VIDEO_CALL_MASKING_SHOWED_KEY = "isVideoCallMaskingShowed";

    /**
     * Channel labels are free strings. CHANNEL_C2C_DOWNLOAD does not start with CHANNEL_C2C's
     * value, so a prefix test between them fails.
     */
    public static final String CHANNEL_MEDIAPAD = "CallPlus_Android_MediaPad";

    public static final String CHANNEL_C2C = "CallPlus_Android_C2C";

    public static final String CHANNEL_C2C_DOWNLOAD = "CallPlus_Android23_C2C_Download";

    /**
     * STAGE_ values are 1, 2, 3, 4, 6 and 10; no constant has 5 or 7 to 9.
     */
    public static final int STAGE_1 = 1;

    public static final int STAGE_2 = 2;

    public static final int STAGE_3 = 3;

    public static final int STAGE_4 = 4;

    public static final int STAGE_6 = 6;

    public static final int STAGE_10 = 10;

    public static final int STEP_1 = 1;

    /**
     * 截屏图片存放位置 SD/phoneplus/screenshots
     */
    public static final String SCREENSHOTS_PATH = "phoneplus/screenshots";

    /**
     * CHECK_ runs from -1 to 3 without gaps.
     */
    public static final int CHECK_MINUS_1 = -1;

    public static final int CHECK_0 = 0;

    public static final int CHECK_1 = 1;

    public static final int CHECK_2 = 2;

    public static final int CHECK_3 = 3;

    /**
     * These are ints from -1 to -4, so compare them with ==, not with the string ERROR_CODE_
     * constants above.
     */
    public static final int ERROR_MINUS_1 = -1;

    public static final int ERROR_MINUS_2 = -2;

    public static final int ERROR_MINUS_3 = -3;

    public static final int ERROR_MINUS_4 = -4;

    /**
     * These action values are plain camel-case words, unlike the dotted action strings above, and
     * are matched exactly like them.
     */
    public static final String PUSH_ACTION = "PushAction";

    public static final String TOKEN_INVALID_ACTION = "TokenInvalidAction";

    public static final String SIM_TOKEN_INVALID_ACTION = "SimTokenInvalidAction";

    public static final String DEFAULT_ACTION = "DefaultAction";

    public static final String SERVER_RESPONSE_DATA = "ServerResponseData";

    /**
     * EVENT_ values are declared out of order and cover 0 to 10 except 8.
     */
    public static final int EVENT_0 = 0;

    public static final int EVENT_1 = 1;

    public static final int EVENT_2 = 2;

    public static final int EVENT_3 = 3;

    public static final int EVENT_9 = 9;

    public static final int EVENT_7 = 7;

    public static final int EVENT_10 = 10;

    public static final int EVENT_4 = 4;

    public static final int EVENT_5 = 5;

    public static final int EVENT_6 = 6;

    /**
     * REASON_ covers 0 to 3 and 13 to 15; no constant has 4 to 12.
     */
    public static final int REASON_0 = 0;

    public static final int REASON_1 = 1;

    public static final int REASON_2 = 2;

    public static final int REASON_3 = 3;

    public static final int REASON_13 = 13;

    public static final int REASON_14 = 14;

    public static final int REASON_15 = 15;
}
