/*
 * Static helpers that answer device capability questions for contact actions. Telephony and SIP
 * support are read once, on the first call to hasTelephony or isSipAvailable, and are kept in
 * static fields for the life of the process. The other helpers query the PackageManager or
 * ContactDataManager on every call.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.huawei.phoneplus.db.contact.ContactDataManager;

import java.util.List;

public final class ContactIntentUtils {
    private static boolean telephonyAvailable;
    private static boolean sipAvailable;
    private static boolean initialized;
    
    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> matches = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return matches.size() > 0;
    }

    public static boolean hasTelephony(Context context) {
        if (!initialized)
            initialize(context);
        return telephonyAvailable;
    }
    
    /**
     * Maps a phone number to its PhonePlus jid through ContactDataManager. DataAction stores the
     * result and returns it from getJid.
     */
    public static String normalizeNumber(String number)
    {
    	ContactDataManager dataManager = new ContactDataManager();
    	return dataManager.getPPJidFromNum(number);
    }
    
    private static void initialize(Context context) {
        telephonyAvailable = ((TelephonyManager) context.getSystemService("phone"))
        		.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        // SIP counts as available only when the phone type is not PHONE_TYPE_NONE and the SIP VoIP
        // feature is present.
        sipAvailable = (telephonyAvailable) && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SIP_VOIP);
        initialized = true;
    }

    public static boolean isSipAvailable(Context context) {
        if (!initialized)
            initialize(context);
        return sipAvailable;
    }

    public static boolean canSendSms(Context context) {
        // An smsto URI with an empty number is enough to ask whether any app can send SMS.
        Intent intent = new Intent("android.intent.action.SENDTO",
                Uri.fromParts("smsto", "", null));
        return canHandleIntent(context, intent);
    }
    
    public static boolean isSupported(Context context)
    {
    	return true;
    }
}
