/*
 * Shared constants for the client: preference and properties key names, vCard field names and
 * roster subscription values. Three fields are mutable statics, the server host, server port and
 * current session, which any class can read or overwrite at runtime.
 */
package com.huawei.phoneplus.protocol.common;

public class HotalkConstants {
    public static String SERVER_HOST = "203.0.113.10";
    public static int SERVER_PORT = 3478;
    /**
     * Starts null until some caller assigns it, so readers must handle the unset case.
     */
    public static String currentSession = null;
    public static final String SID_KEY = "hotalk_sid";
    public static final String SECRET_KEY = "hotalk_secret";
    public static final String JID_KEY = "hotalk_jid";
    public static final String UPLOAD_CONTACT_TIME_KEY = "hotalk_uploadContactTime";
    public static final String PROPERTIES_NAME = "HoTalk_Properties";
    public static final String ANDROID_PREFIX = "hotalk_android_";
    public static final String CT_KEY = "hotalk_ct";
    public static final String NICKNAME_KEY= "hotalk_nickname";
    public static final String AUTO_ENABLE_KEY = "auto_enable";
    public static final String CREATE_SHORTCUT_KEY = "create_shortcut_enable";


    // for hotalk roster
    public static final String ROSTER_VERSION_KEY ="hotalk_roster_version";

    // for hotalk vcard
    public static final String VCARD_GENDER = "X-HOTALK-GENDER";
    /**
     * Names with the X- prefix are custom vCard extensions, while the unprefixed ones such as BDAY
     * and NICKNAME are names vCard itself defines.
     */
    public static final String VCARD_SIGNATURE = "X-HOTALK-SIGNATURE";
    public static final String VCARD_BIRTHDAY = "BDAY";
    public static final String VCARD_CELL = "CELL";
    public static final String VCARD_LOCALITY = "LOCALITY";
    public static final String VCARD_SCHOOL = "X-HOTALK-SCHOOL";
    public static final String HOTALK_ID_KEY = "hotalkid";
    public static final String IS_FRIEND_DATA_KEY = "is_friend_data";
    public static final String VCARD_VERIFIED_SOURCE = "X-VERIFIED-SOURCE";
    public static final String VCARD_HUAWEI_ID = "X-HUAWEI-ID";
    public static final String VCARD_NICKNAME = "NICKNAME";


    /**
     * The four XMPP roster subscription states: none, from (the contact sees our presence), to (we
     * see theirs) and both.
     */
    public static final String SUBSCRIPTION_NONE = "none";
    public static final String SUBSCRIPTION_FROM = "from";
    public static final String SUBSCRIPTION_TO = "to";
    public static final String SUBSCRIPTION_BOTH = "both";






}
