/*
 * Provides stateless formatting helpers used across the app: byte sizes as text, phone number
 * normalization and comparison, JID resource handling, initials and a styled span. The phone
 * helpers depend on shared state in AppState. The site id in currentLoginInfo chooses how
 * normalizePhone strips a 0086/+86 prefix, and defaultCountryIso decides whether isSamePhoneNumber
 * compares country codes. appendResourceSuffix and getPlatformTag together build the
 * "/phone_android_<device id>" resource that stripResourceSuffix and isSameBareJid later remove.
 */
package com.huawei.phoneplus.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.LoginInfo;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

    public static int lastFormatMode = 0;

    /**
     * Prefix addCountryCode puts in front of every normalized number.
     */
    private static String countryCode = "0086";
    private static String defaultCountry = null;

    // ---------------------------------------------------------------------
    // Byte to display
    // ---------------------------------------------------------------------

    public static String formatFileSize(long fileSize) {
        // Chooses the largest unit the size reaches and rounds to one decimal, e.g. 1536 gives 1.5
        // and "1.5KB", while 1023 stays "1023B".
        final long OneMB = 1024 * 1024;
        final long OneGB = 1024 * 1024 * 1024;

        if (fileSize >= OneGB) {
            double fSize = fileSize / (OneGB * 1.0);
            return roundDouble(fSize, 1, BigDecimal.ROUND_HALF_UP) + "GB";
        }
        if (fileSize >= OneMB) {
            double fSize = fileSize / (OneMB * 1.0);
            return roundDouble(fSize, 1, BigDecimal.ROUND_HALF_UP) + "MB";
        }
        if (fileSize >= 1024) {
            double fSize = fileSize / (1024 * 1.0);
            return roundDouble(fSize, 1, BigDecimal.ROUND_HALF_UP) + "KB";
        }
        return fileSize + "B";
    }

    public static long toKilobytes(long fileSize) {
        // Rounds to one decimal and then truncates to long, so 1536 gives 1.5 and then 1; anything
        // under 1024 gives 0.
        if (fileSize >= 1024.0) {
            double aSize = fileSize / 1024.0;
            return (long) (FormatUtils.roundDouble(aSize, 1, BigDecimal.ROUND_HALF_UP));
        }

        return 0;
    }

    public static String formatKilobytes(long fileSize) {
        // Always expresses the size in KB, e.g. 2097152 gives "2048.0KB"; under 1024 it returns
        // "0KB".
        if (fileSize >= 1024.0) {
            double aSize = fileSize / 1024.0;
            return roundDouble(aSize, 1, BigDecimal.ROUND_HALF_UP) + "KB";
        }

        return "0KB";
    }

    public static double roundDouble(double v, int scale, int roundingMode) {
        // new BigDecimal(double) keeps the exact binary value, so rounding works on that value,
        // e.g. 2.25 (exact in binary) becomes 2.3 with ROUND_HALF_UP.
        BigDecimal bd = new BigDecimal(v);
        BigDecimal one = bd.setScale(scale, roundingMode);
        return one.doubleValue();
    }

    public static int parseIntOrZero(String s) {
        // Only null and "" map to 0; any other non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(s)) {
            return 0;
        } else {
            return Integer.parseInt(s);
        }
    }

    // ---------------------------------------------------------------------
    // Phone number operation
    // ---------------------------------------------------------------------

    public static String addCountryCode(String number) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input, and input that normalizes to empty, both return "" rather than a
        // bare country code.
        if (TextUtils.isEmpty(number)) {
            return "";
        }

        String normalized = normalizePhone(number);
        if (TextUtils.isEmpty(normalized)) {
            return "";
        }

        return stringBuilder.append(countryCode).append(normalized).toString();
    }

    public static String normalizePhone(String phone) {

        // Returns null for null input and leaves any string containing '@' untouched, so email
        // addresses pass through.
        if (phone == null) {
            return phone;
        }

        // Check for the email address, if true, do not format it
        if (phone.contains("@")) {
            return phone;
        }

        String ret = phone;
        // Only for a logged-in user on site 1 is a 0086 or +86 prefix handled specially: the
        // number is formatted for the default region and its digits taken past the prefix; every
        // other case just extracts the dialable digits.
        if ((AppState.currentLoginInfo.get() == null ? false : (1 == AppState.currentLoginInfo
                .get().getSiteId()))) {
            if (phone.startsWith("0086") || phone.startsWith("+86")) {
                ret = PhoneNumberHelper.extractDigitsSkippingPrefix(PhoneNumberHelper.formatNumber(phone,
                        PhoneNumberHelper.getDefaultRegion(), true));
                // Turns a null or empty helper result into "" so that callers get a non-null
                // string.
                if (TextUtils.isEmpty(ret)) {
                    ret = "";
                }
            } else {
                ret = PhoneNumberHelper.extractDialDigits(phone);
                if (TextUtils.isEmpty(ret)) {
                    ret = "";
                }
            }
        } else {
            ret = PhoneNumberHelper.extractDialDigits(phone);
            if (TextUtils.isEmpty(ret)) {
                ret = "";
            }
        }
        return ret;
    }

    /**
     * Reads the country code at the start of a phone number.
     * 
     * @param argNumber The phone number to be checked
     * @return result[0] is the country code in "00" form, result[1] is the
     *         same code in "+" form; both are empty when none is found
     */
    public static String[] splitCountryIso(String argNumber) {
        String contryIso = AppState.defaultCountryIso;
        int contryIsoLen = contryIso.length();
        String[] result = {
                "", ""
        };
        // An empty defaultCountryIso means no code can be read, so both slots stay empty.
        if (contryIsoLen == 0) {
            return result;
        }

        // The code is taken from the number itself, not checked against defaultCountryIso. With
        // "0086", "0044123" gives "0044" and "+44", and "+86123" gives "0086" and "+86".
        if (argNumber != null && argNumber.length() > contryIsoLen && contryIsoLen > 2
                && argNumber.substring(0, 2).equals("00")) {
            result[0] = argNumber.subSequence(0, contryIsoLen).toString();
            result[1] = "+" + argNumber.subSequence(2, contryIsoLen).toString();
            PhonePlusLog.logInfo("FormatUtils getContryIso result = " + result[0] + ", "
                    + result[1]);
        } else if (argNumber != null && argNumber.length() > contryIsoLen - 1
                && contryIsoLen > 2 && argNumber.substring(0, 1).equals("+")) {
            result[0] = "00" + argNumber.subSequence(1, contryIsoLen - 1).toString();
            result[1] = argNumber.subSequence(0, contryIsoLen - 1).toString();
            PhonePlusLog.logInfo("FormatUtils getContryIso result = " + result[0] + ", "
                    + result[1]);
        }

        return result;
    }

    /**
     * Determine the phone number represents the same user.
     * 
     * @param num1 The phone number to be determined.
     * @param num2 The phone number to be determined.
     * @return True, if num1 is same as num2, else is false.
     */
    public static boolean isSamePhoneNumber(String num1, String num2) {
        String contryIso = AppState.defaultCountryIso;
        // Null input, or a number that normalizes to empty, never matches.
        if (num1 == null || num2 == null) {
            return false;
        }

        // Parse the phone number
        String normalized1 = normalizePhone(num1);
        String normalized2 = normalizePhone(num2);

        if (TextUtils.isEmpty(normalized1) || TextUtils.isEmpty(normalized2)) {
            return false;
        }

        // Outside "0086" the raw strings must be exactly equal, so formatting differences count as
        // a mismatch.
        if (!"0086".equals(contryIso)) {
            PhonePlusLog.logInfo("TextUtils.isEmpty(defaultContryIso)");
            return num1.equals(num2);
        } else {
            String[] res1 = splitCountryIso(num1);
            String[] res2 = splitCountryIso(num2);
            // A side without a country code borrows defaultCountryIso, so "0086" plus its
            // normalized digits is compared with the other side's code plus its normalized digits.
            if (TextUtils.isEmpty(res1[0]) && TextUtils.isEmpty(res2[0])) {
                PhonePlusLog.logInfo("num1、num2均不含国家码");
                return normalized1.equals(normalized2);
            } else if (TextUtils.isEmpty(res1[0]) && !TextUtils.isEmpty(res2[0])) {
                PhonePlusLog.logInfo("num1不含国家码，num2含有国家码");
                return (contryIso + normalized1).equals(res2[0] + normalized2);
            } else if (!TextUtils.isEmpty(res1[0]) && TextUtils.isEmpty(res2[0])) {
                PhonePlusLog.logInfo("num1含国家码，num2不含国家码");
                return (res1[0] + normalized1).equals(contryIso + normalized2);
            } else {
                PhonePlusLog.logInfo("num1与num2都含国家码");
                return (res1[0] + normalized1).equals(res2[0] + normalized2);
            }
        }
    }

    // ---------------------------------------------------------------------
    // XMPP JID format
    // ---------------------------------------------------------------------

    public static String stripResourceSuffix(String jid) {
        String ret = null;

        // Returns null for empty input; "a@b/res" gives "a@b", and a slash at index 0 leaves the
        // string whole.
        if (TextUtils.isEmpty(jid)) {
            ret = null;
        } else {
            int slashIndex = jid.indexOf("/");
            if (slashIndex > 0) {
                ret = jid.substring(0, slashIndex);
            } else {
                ret = jid;
            }
        }
        return ret;
    }

    public static String appendResourceSuffix(String jid) {
        String ret = null;

        if (TextUtils.isEmpty(jid)) {
            ret = null;
        } else {
            int slashIndex = jid.indexOf("/");
            String resource = getPlatformTag();
            // Appends "/" and the platform tag only when the JID has no slash yet, so calling it
            // twice adds no second resource.
            if (slashIndex == -1 && !TextUtils.isEmpty(resource)) {
                ret = jid + "/" + resource;
            } else {
                ret = jid;
            }
        }
        return ret;
    }

    public static boolean isSameBareJid(String jid1, String jid2) {
        boolean ret = false;
        String bare1 = stripResourceSuffix(jid1);
        String bare2 = stripResourceSuffix(jid2);
        // Compares bare JIDs, so "a@b/x" and "a@b/y" match, while an empty or null side never
        // matches.
        if (TextUtils.isEmpty(bare1) || TextUtils.isEmpty(bare2)) {
            ret = false;
        } else {
            ret = bare1.equals(bare2);
        }
        return ret;
    }

    // ---------------------------------------------------------------------
    // Misc
    // ---------------------------------------------------------------------

    public static String getInitials(String str) {
        // Returns null, empty or all-blank input unchanged.
        if (str == null || str.trim().length() == 0) {
            return str;
        }

        // remove all Chinese characters
        String regEx = "[\u4e00-\u9fa5]";
        String accents = "";
        accents = str.trim().toLowerCase();

        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(accents);
        accents = mat.replaceAll("");

        // get the first character from the result string
        String retStr = "";
        StringBuilder strBuilder = new StringBuilder(retStr);

        if (accents == null || accents.length() < 1)
            return strBuilder.toString();

        strBuilder.append(accents.substring(0, 1));
        int icurchar = 0;

        // Takes the first character and then the character after each space, e.g. "John Smith"
        // becomes "js".
        for (int i = 0; i < accents.length(); i++) {
            if (i + 1 < accents.length()) {
                String curStr = accents.substring(i, i + 1);

                if (" ".equals(curStr)) {
                    icurchar = i;
                } else if (icurchar != 0 && i == icurchar + 1) {
                    strBuilder.append(curStr);
                }
            }
        }

        return strBuilder.toString();
    }

    public static int parseIntOr(Object value, int defVal) {
        int ret = defVal;
        String valNew = null;
        // Parses the value's toString and keeps defVal on any failure or on null, e.g. "12" gives
        // 12 and "x" gives defVal.
        if (value != null) {
            valNew = value.toString();
            try {
                ret = Integer.parseInt(valNew);
            } catch (Exception e) {
                Log.e("FormatUtils", e.toString());
            }
        }

        return ret;
    }

    public static CharSequence applySpan(int style, CharSequence text, int start, int end,
            int flags) {
        // Clamps start to at least 0 and end to at most the text length, e.g. start -3 and end 50
        // on a 10-character text become 0 and 10.
        start = (start > 0) ? start : 0;
        end = (end > text.length()) ? text.length() : end;
        SpannableString spannable = new SpannableString(text);
        final StyleSpan styleSpan;
        styleSpan = new StyleSpan(style);
        spannable.setSpan(styleSpan, start, end, flags);

        return spannable;
    }

    public static int getContentHeight(Context context) {
        Resources res = context.getResources();
        // Subtracts the home tab, its shadow and the bottom bar from the full display height.
        int height_total = res.getDisplayMetrics().heightPixels;
        int height_top = res.getDimensionPixelSize(R.dimen.home_tab_height)
                + res.getDimensionPixelSize(R.dimen.home_tab_shadow_height);
        int height_bottom = res.getDimensionPixelSize(R.dimen.bottombar_height);

        PhonePlusLog.logInfo("WINDOW TOTAL = " + height_total + ", top = " + height_top
                + ", bottom = " + height_bottom);
        return height_total - height_top - height_bottom;
    }

    public static String keepLettersOnly(String input) {
        if (input == null || input.length() == 0) {
            return input;
        }
        // Lowercases and removes spaces first, so only the letters a to z survive, e.g. "Ann-Marie
        // 2" gives "annmarie".
        String nameString = input.toLowerCase().replaceAll(" ", "");

        if (nameString == null) {
            return null;
        }

        StringBuilder strBuild = new StringBuilder("");

        int len = nameString.length();

        for (int i = 0; i < len; i++) {
            char c = nameString.charAt(i);

            if (c >= 'a' && c <= 'z') {
                strBuild.append(c);
            } else if (c == ' ') {
                // remove duplicate space
                if (!strBuild.toString().endsWith(" ")) {
                    strBuild.append(c);
                }
            }
        }

        return strBuild.toString();
    }

    public static String stripSpaces(String input) {
        if (input == null || input.length() == 0) {
            return input;
        }
        // Removes only the ' ' character after lowercasing; tabs and other whitespace stay.
        return input.toLowerCase().replace(" ", "");
    }

    public static int boolToInt(boolean bool) {
        return bool ? 1 : 0;
    }

    public static String getPlatformTag() {
        // Used by appendResourceSuffix as the XMPP resource, so each device id gives its own
        // resource name.
        return "phone_android_" + CommonUtil.getDeviceId2();
    }
}
