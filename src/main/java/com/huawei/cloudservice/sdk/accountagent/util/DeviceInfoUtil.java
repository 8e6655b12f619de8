/*
 * Static helpers that gather the ids and descriptive values reported for the device. Most public
 * names are aliases: the id getters all end in getDeviceId, the model and terminal getters in
 * Build.MODEL, and the type getters in the two-argument getDeviceType. getDeviceId chains three
 * sources and ends with getUuid, and getMhid hashes that result. Failures are logged through
 * LogUtil and turned into empty strings or Build.UNKNOWN rather than thrown.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.util.crypto.DigestUtil;

import java.util.Locale;
import java.util.UUID;

/**
 * Device and SIM values the SDK sends to the account server. Telephony ids need permissions the
 * app may not hold (and IMEI/IMSI are closed to apps on newer systems), so each lookup falls back
 * instead of throwing. Device type codes: "0" IMEI, "1" MAC address, "9" any other id.
 */
public class DeviceInfoUtil {
    private static final String TAG = "HwID_SDK_log[1.3.7.17]:DeviceInfoUtil";

    private DeviceInfoUtil() {
    }

    /**
     * May return null when the service is missing; every caller here checks for that before use.
     */
    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * IMEI when readable, else the Android id, else an id made once and kept in the prefs.
     */
    public static String getDeviceId(Context context) {
        // getImei returns "" when it is refused or fails, and that empty result sends the lookup
        // on to the Android id.
        String deviceId = getImei(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // If the Android id is also empty, getUuid supplies the stored random id and makes a new
        // one when none is stored yet.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getUuid(context);
        }
        return deviceId;
    }

    public static String getUnitedId(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceUnifiedId(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceType(Context context) {
        return getDeviceType(context, getDeviceId(context));
    }

    /**
     * Classifies by shape only. Exactly 14 or 15 decimal digits give "0", six colon-separated hex
     * pairs give "1", and anything else, including null or empty, gives "9". For example
     * "123456789012345" gives "0", "00:1A:2B:3C:4D:5E" gives "1", and a 16-character Android id
     * gives "9".
     */
    public static String getDeviceType(Context context, String id) {
        if (!TextUtils.isEmpty(id) && id.matches("[0-9]{14,15}")) {
            return "0";
        } else if (!TextUtils.isEmpty(id) && id.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
            return "1";
        }
        return "9";
    }

    public static String getDeviceTypeForId(Context context, String id) {
        return getDeviceType(context, id);
    }

    public static String getDeviceIdType(Context context, String id) {
        return getDeviceType(context, id);
    }

    /**
     * Terminal type and device model both read Build.MODEL, so the two values are always equal.
     */
    public static String getTerminalType() {
        return Build.MODEL;
    }

    public static String getTerminalType(Context context) {
        return getTerminalType();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel(Context context) {
        return getDeviceModel();
    }

    public static String getDeviceAliasName(Context context) {
        return getDefaultDeviceName(context);
    }

    /**
     * The default name joins maker and model with one space: manufacturer "Acme" and model "X1"
     * give "Acme X1".
     */
    public static String getDefaultDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion(Context context) {
        return getOsVersion();
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a versionName yields "" instead of null. A failed lookup also
            // gives "", after the error is logged.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtil.error(TAG, "getAppVersion:" + e.toString(), e);
            return "";
        }
    }

    public static String getLanguage(Context context) {
        Locale locale = Locale.getDefault();
        // Lowercasing with the English locale keeps the result independent of the device locale's
        // case rules. Locale.US gives "en-us", and a locale with no country gives "en-".
        return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase(Locale.ENGLISH);
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = getTelephony(context);
        // A missing service or a null operator gives "", which is what makes getPlmn fall back to
        // the IMSI.
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    /**
     * simId is ignored; the result is AccountAgentUtil's network type as text.
     */
    public static String getNetworkType(Context context, int simId) {
        return String.valueOf(AccountAgentUtil.getNetworkType(context));
    }

    /**
     * The operator code (MCC+MNC) of the SIM; -999 means the default SIM.
     */
    public static String getPlmn(Context context, int simId) {
        String plmn = getSimOperator(context);
        if (TextUtils.isEmpty(plmn)) {
            String imsi = getSimInfo(context, simId);
            // The first five IMSI digits serve as the operator code: "310260123456789" gives
            // "31026". An IMSI shorter than five characters leaves plmn as the "" from
            // getSimOperator.
            if (imsi != null && imsi.length() >= 5) {
                plmn = imsi.substring(0, 5);
            }
        }
        return plmn;
    }

    /**
     * The subscriber id (IMSI) of the SIM, "" when it cannot be read.
     */
    public static String getSimInfo(Context context, int simId) {
        // simId is not used, so the default SIM's IMSI is read whichever slot is asked for.
        return getImsi(context);
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceInfo(Context context, int simId) {
        return getDeviceId(context);
    }

    public static String getMhid(Context context) {
        // Hashes the device id with DigestUtil.digest, so it follows the same fallback order as
        // getDeviceId.
        return DigestUtil.digest(getDeviceId(context));
    }

    /**
     * A random id made on first use and kept in the SDK prefs.
     */
    public static String getUuid(Context context) {
        SharedPreferences prefs = AccountAgentUtil.getAccountPrefs(context, 0);
        String uuid = prefs.getString("uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // Stored under the key "uuid", so later calls and later runs of the app read the same
            // id back until the prefs are cleared; commit writes it before returning.
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public static String getDeviceUuid(Context context) {
        return getUuid(context);
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = getTelephony(context);
            // The manager may throw SecurityException without the phone-state permission, and both
            // that and any other runtime failure become "". The manager may also return a null id,
            // and getDeviceId's TextUtils.isEmpty check treats null and "" alike.
            return tm == null ? "" : tm.getDeviceId();
        } catch (SecurityException e) {
            LogUtil.info(TAG, "getImei not allowed:" + e.getMessage());
            return "";
        } catch (RuntimeException e) {
            LogUtil.info(TAG, "getImei failed:" + e.toString());
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = getTelephony(context);
            String imsi = tm == null ? null : tm.getSubscriberId();
            // A null subscriber id is turned into "", so the length check in getPlmn always gets a
            // string.
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            LogUtil.info(TAG, "getImsi not allowed:" + e.getMessage());
            return "";
        } catch (RuntimeException e) {
            LogUtil.info(TAG, "getImsi failed:" + e.toString());
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Asks the application context for the Wi-Fi service. A missing service, missing
            // connection info or missing address each give "".
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (RuntimeException e) {
            LogUtil.info(TAG, "getMacAddress failed:" + e.toString());
            return "";
        }
    }

    public static String getSerialNumber(Context context) {
        try {
            // SecurityException is a RuntimeException, so a refused serial read also lands here
            // and gives Build.UNKNOWN instead of "".
            return Build.getSerial();
        } catch (RuntimeException e) {
            LogUtil.info(TAG, "getSerialNumber failed:" + e.toString());
            return Build.UNKNOWN;
        }
    }
}
