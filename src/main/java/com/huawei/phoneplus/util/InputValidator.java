package com.huawei.phoneplus.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.widget.EditText;

/**
 * 拨号盘特殊号码处理
 * <p>
 * Recognises the special codes typed on the dial pad: "*#06#" shows the device id,
 * "*#*#code#*#*" is broadcast as a secret code, and 1 to 3 digits followed by '#' name a SIM
 * phonebook entry, which the dial pad keeps in the field. Returns true when the input was one of
 * them.
 */
public class InputValidator {

    private static final String MMI_IMEI_DISPLAY = "*#06#";

    private static final String SECRET_CODE_ACTION = "android.provider.Telephony.SECRET_CODE";

    public static boolean isValidInput(Activity activity, String input, EditText textField) {
        String dialString = PhoneNumberUtils.stripSeparators(input);
        return handleImeiDisplay(activity, dialString) || handleSecretCode(activity, dialString)
                || isAdnEntry(dialString);
    }

    private static boolean handleImeiDisplay(Activity activity, String input) {
        if (!MMI_IMEI_DISPLAY.equals(input)) {
            return false;
        }
        String deviceId = null;
        try {
            deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            PhonePlusLog.logError("InputValidator --> no permission for the device id");
        }
        new AlertDialog.Builder(activity).setTitle("IMEI").setMessage(deviceId == null ? "" : deviceId)
                .setPositiveButton(android.R.string.ok, null).setCancelable(false).show();
        return true;
    }

    private static boolean handleSecretCode(Context context, String input) {
        int len = input.length();
        if (len > 8 && input.startsWith("*#*#") && input.endsWith("#*#*")) {
            Intent intent = new Intent(SECRET_CODE_ACTION,
                    Uri.parse("android_secret_code://" + input.substring(4, len - 4)));
            try {
                context.sendBroadcast(intent);
            } catch (SecurityException e) {
                PhonePlusLog.logError("InputValidator --> secret code not sent: " + e);
            }
            return true;
        }
        return false;
    }

    private static boolean isAdnEntry(String input) {
        int len = input.length();
        if (len < 2 || len > 4 || !input.endsWith("#")) {
            return false;
        }
        for (int i = 0; i < len - 1; i++) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
