/*
 * Holds URI scheme names for telephone, SMS, mail, instant messaging and SIP addresses, plus the
 * MIME type string of an SMS address item.
 */
package com.huawei.phoneplus.ui.contact;

public class ContactUriSchemes {
    public static final String SCHEME_TEL = "tel";
    public static final String SCHEME_SMSTO = "smsto";
    public static final String SCHEME_MAILTO = "mailto";
    public static final String SCHEME_IMTO = "imto";
    public static final String SCHEME_SIP = "sip";
    public static final String MIME_SMS_ADDRESS = "vnd.android.cursor.item/sms-address";
}
