/*
 * Turns call-log numbers into display text and answers which actions a number allows.
 * isSpecialNumber is the base test: an empty number and the three special codes count as special.
 * canPlaceCallsTo, isPhoneNumber and canSendSmsTo build on it. lookup bundles all the answers for
 * one number into an AvatarInfo whose fields are reused for these meanings.
 */
package com.huawei.phoneplus.ui.callog.helper;

import android.content.res.Resources;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.model.AvatarInfo;

/**
 * The text shown for a number of the call log, and what can be done with it. The log stores
 * "-1" for a private number, "-2" for an unknown one and "-3" for a payphone.
 */
public class ContactNameFormatter {

    public static final String PRIVATE_NUMBER = "-1";
    public static final String UNKNOWN_NUMBER = "-2";
    public static final String PAYPHONE_NUMBER = "-3";

    private final Resources resources;

    public ContactNameFormatter(Resources resources) {
        this.resources = resources;
    }

    /**
     * What the menus of a row need to know about its number: the text to show, the dialable
     * number (summary), the tel: uri when it can be called (photoUri), whether it is the
     * voicemail number (selected) and whether it is a special number (hidden).
     */
    public AvatarInfo lookup(String number, String voicemailNumber, CharSequence formattedNumber) {
        AvatarInfo info = new AvatarInfo();
        // The display text as getDisplayNumber gives it; for example, "-1" shows the private
        // label.
        info.setDisplayName(String.valueOf(getDisplayNumber(number, formattedNumber)));
        // stripSeparators drops formatting characters such as spaces and dashes, so "555-1234"
        // becomes "5551234".
        info.setSummary(number == null ? null : PhoneNumberUtils.stripSeparators(number));
        // Special numbers get no uri; for example, "-2" leaves photoUri null.
        info.setPhotoUri(canPlaceCallsTo(number) ? Uri.fromParts("tel", number, null) : null);
        // PhoneNumberUtils.compare matches loosely, so a voicemail number stored in another format
        // still marks the row; an empty value on either side never matches.
        info.setSelected(!TextUtils.isEmpty(voicemailNumber) && !TextUtils.isEmpty(number)
                && PhoneNumberUtils.compare(number, voicemailNumber));
        info.setHidden(isSpecialNumber(number));
        return info;
    }

    public boolean isSpecialNumber(String number) {
        return TextUtils.isEmpty(number) || PRIVATE_NUMBER.equals(number) || UNKNOWN_NUMBER.equals(number)
                || PAYPHONE_NUMBER.equals(number);
    }

    public boolean canPlaceCallsTo(CharSequence number) {
        return !isSpecialNumber(number == null ? null : number.toString());
    }

    /**
     * A number of the phone network, not a special number or a sip/xmpp address.
     */
    public boolean isPhoneNumber(CharSequence number) {
        // canPlaceCallsTo is false for null, so toString is reached only with a number.
        // isUriNumber is true for addresses holding '@' or its escaped form, and these are
        // excluded.
        return canPlaceCallsTo(number) && !PhoneNumberUtils.isUriNumber(number.toString());
    }

    public boolean canSendSmsTo(String number) {
        // The same test as isPhoneNumber, for a String.
        return canPlaceCallsTo(number) && !PhoneNumberUtils.isUriNumber(number);
    }

    /**
     * Private, unknown and payphone numbers get their label; any other number shows its formatted
     * form when there is one.
     */
    public CharSequence getDisplayNumber(CharSequence number, CharSequence formattedNumber) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String text = number.toString();
        if (PRIVATE_NUMBER.equals(text)) {
            return resources.getString(R.string.call_log_card_private);
        }
        if (UNKNOWN_NUMBER.equals(text)) {
            return resources.getString(R.string.unknown);
        }
        if (PAYPHONE_NUMBER.equals(text)) {
            return resources.getString(R.string.unknown_number);
        }
        // A real number without a formatted form is returned as given.
        return TextUtils.isEmpty(formattedNumber) ? number : formattedNumber;
    }
}
