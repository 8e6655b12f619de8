/*
 * Gathers build, telephony and package details and assembles them into a JSON object. The object
 * holds a "rules" object of device fields and a "components" array with one entry for the running
 * app. toJson is the entry point and calls the public getters. The constructor's Context supplies
 * the PackageManager, while the package name, telephony service and app name come from
 * AppState.appContext, so both must be usable before toJson runs.
 */
package com.huawei.phoneplus.logic.beans;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.DesEdeCipher;
import com.huawei.phoneplus.util.PhonePlusLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {
    public static final String FINGER_PRINT = "FingerPrint";
    public static final String DEVICE_NAME = "DeviceName";
    public static final String FIRMWARE = "FirmWare";
    public static final String IMEI = "IMEI";
    public static final String IMSI = "IMSI";
    public static final String LANGUAGE = "Language";
    public static final String OS = "OS";
    public static final String C_VERSION = "C_version";
    public static final String D_VERSION = "D_version";
    public static final String APP_NAME = "AppName";
    public static final String PACKAGE_NAME = "PackageName";
    public static final String PACKAGE_VERSION_CODE = "PackageVersionCode";
    public static final String PACKAGE_VERSION_NAME = "PackageVersionName";

    /**
     * Used only for getPackageManager in the two version lookups.
     */
    private Context context;

    public DeviceInfo2(Context context) {
        this.context = context;
    }

    /**
     * Produces {"rules": {...}, "components": [{...}]}. With Android's org.json, put with a null
     * value removes the key, so a getter that returns null leaves its field out rather than
     * writing null. An example is the version code of a package that is not found. On a
     * JSONException the error is logged and the object is returned with whatever was added before
     * the failure.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject rules = new JSONObject();
        try {
            rules.put(FINGER_PRINT, getFingerPrint());
            rules.put(DEVICE_NAME, getDeviceName());
            rules.put(FIRMWARE, getFirmware());
            rules.put(IMEI, getImei());
            rules.put(LANGUAGE, UpdateHelper.getLocaleTag(context));
            rules.put(OS, getOsVersion());
            rules.put(C_VERSION, getCVersion());
            rules.put(D_VERSION, getDVersion());
            JSONArray components = new JSONArray();
            JSONObject component = new JSONObject();
            // The single component describes this app, looked up by its own package name.
            String packageName = AppState.appContext.getPackageName();
            component.put(PACKAGE_NAME, packageName);
            component.put(PACKAGE_VERSION_CODE, getVersionCode(packageName));
            component.put(PACKAGE_VERSION_NAME, getVersionName(packageName));
            component.put(APP_NAME, AppState.getAppName());
            components.put(component);
            jsonObject.putOpt("rules", rules);
            jsonObject.put("components", components);
        } catch (JSONException e) {
            PhonePlusLog.logError(8, DeviceInfo2.class,
                    "device to json fail : " + e.toString());
        }
        return jsonObject;
    }

    public String getFingerPrint() {
        return android.os.Build.FINGERPRINT;
    }

    public String getDeviceName() {
        return android.os.Build.MODEL;
    }

    public String getFirmware() {
        return android.os.Build.DISPLAY;
    }

    /**
     * For example, a RELEASE of "4.0.4" gives "Android 4.0.4".
     */
    public String getOsVersion() {
        return "Android" + " " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * Queries PackageManager with no extra flags. If the package is not found, the error is logged
     * and null is returned.
     */
    public String getVersionCode(String packageName) {
        String code = null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PhonePlusLog.logError(8, DeviceInfo2.class, packageName + "does not found" + e.toString());
        }
        if (packInfo != null) {
            code = String.valueOf(packInfo.versionCode);
        }
        return code;
    }

    /**
     * Uses the same lookup as getVersionCode. String.valueOf turns a null versionName into the
     * text "null", so null comes back only when the package is not found.
     */
    public String getVersionName(String packageName) {
        String name = null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PhonePlusLog.logError(8, DeviceInfo2.class, packageName + "does not found" + e.toString());
        }
        if (packInfo != null) {
            name = String.valueOf(packInfo.versionName);
        }
        return name;
    }

    /**
     * toJson sends the value returned by DesEdeCipher.encryptWithIvHex for the TelephonyManager
     * device id, not the raw id.
     */
    public String getImei() {
        String imei = DesEdeCipher.encryptWithIvHex(((TelephonyManager)AppState.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        return imei;
    }

    /**
     * Fixed value, not read from the device.
     */
    public String getCVersion() {
        return "C000";
    }

    public String getDVersion() {
        return "D000";
    }
}
