/*
 * Builds one comma-separated string that starts with "1.0" and carries an MD5 hex digest of the
 * device identifier, the package versionCode and the value returned by
 * com.welmerio.android.a.a.a_2.a(context). When the "first_time" preference is true or absent, it
 * also fills in the OS release, locale, model, the literal "rom" and a trailing value from
 * com.welmerio.android.a.a.a_2.b. Otherwise those five positions are left empty. Both forms have
 * nine fields in the same order. The two private helpers supply hex encoding and the Wi-Fi MAC
 * fallback.
 */
package com.welmerio.android.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welmerio.android.a.a.b_2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class a_2 {
    public static String a(Context context) {
        StringBuffer stringbuffer = new StringBuffer("1.0");
        String appKey = com.welmerio.android.a.a.a_2.a(context);
        TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");
        // Without a TelephonyManager the whole result is null, not a partial string.
        if (telephonymanager == null) {
            return null;
        }
        Configuration configuration = context.getResources().getConfiguration();
        String locale = (configuration == null || configuration.locale == null) ? "" : configuration.locale.toString();
        String deviceId;
        if (com.welmerio.android.a.a.a_2.a(context, "android.permission.READ_PHONE_STATE")) {
            deviceId = telephonymanager.getDeviceId();
        } else {
            deviceId = "";
        }
        // TextUtils.isEmpty covers both null and "", so a missing or denied device id falls back
        // to the Wi-Fi MAC, and then to "".
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = b(context);
            if (deviceId == null) {
                deviceId = "";
            }
        }
        String deviceIdHash;
        try {
            // Hashes the id with a fixed suffix appended, using the platform default charset. The
            // 16 digest bytes become 32 hex characters.
            deviceIdHash = a(MessageDigest.getInstance("MD5").digest((new StringBuffer(deviceId)).append("HiProxy").toString().getBytes()));
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is missing, a fixed 32-character placeholder keeps the field width.
            deviceIdHash = "00000000000000000000000000000000";
        }
        String versionCode;
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // Falls back to the text "unknown" when this package's own info cannot be found.
            versionCode = "unknown";
        }
        SharedPreferences sharedpreferences = b_2.a(context, "flag");
        // This method only reads the flag; it never writes "first_time", so the branch depends on
        // code that sets it elsewhere.
        if (!sharedpreferences.getBoolean("first_time", true)) {
            stringbuffer.append(",");
            stringbuffer.append(",");
            stringbuffer.append(",");
            stringbuffer.append(",");
            stringbuffer.append(",");
            // With versionCode 12 this branch yields "1.0,,,,,12,<hash>,<key>,", so the last field
            // is empty.
            stringbuffer.append(versionCode).append(",");
            stringbuffer.append(deviceIdHash).append(",");
            stringbuffer.append(appKey).append(",");
        } else {
            stringbuffer.append(",").append((new StringBuilder("Android")).append(android.os.Build.VERSION.RELEASE).toString()).append(",").append(locale).append(",").append(android.os.Build.MODEL).append(",").append("rom").append(",").append(versionCode).append(",").append(deviceIdHash).append(",").append(appKey).append(",").append(com.welmerio.android.a.a.a_2.b(context));
        }
        return stringbuffer.toString();
    }

    // lowercase hex string, high nibble first for each byte
    private static String a(byte bytes[]) {
        StringBuffer stringbuffer = new StringBuffer();
        byte source[] = bytes;
        for (int i = 0; i < source.length; i++) {
            byte b = source[i];
            int pass = 0;
            // Sign extension from the byte is masked off, so -1 (0xFF) gives nibble 15 rather than
            // a negative value.
            int nibble = b >>> 4 & 0xf;
            do {
                // Digits 0–9 map to '0'–'9' and 10–15 map to 'a'–'f'; for example, 0x3F gives '3',
                // then 15 + 97 - 10 = 102, which is 'f'.
                if (nibble >= 0 && nibble <= 9)
                    stringbuffer.append((char) (nibble + 48));
                else
                    stringbuffer.append((char) ((nibble + 97) - 10));
                nibble = b & 0xf;
            } while (pass++ <= 0);
        }

        return stringbuffer.toString();
    }

    private static String b(Context context) {
        String address = null;
        try {
            // Any exception here, including a null WifiManager or null connection info, is caught
            // and leaves the result null.
            address = ( (WifiManager)context.getSystemService( Context.WIFI_SERVICE ) ).getConnectionInfo().getMacAddress();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        return address;
    }
};
