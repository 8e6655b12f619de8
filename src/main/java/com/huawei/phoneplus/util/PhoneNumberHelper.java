/*
 * Static phone number helpers built on libphonenumber and Android's PhoneNumberUtils.
 * formatForRegion checks that the input holds only dial characters, picks a region and then calls
 * formatNumber, which reads the shared, mutable skipFormatting flag on every call. The extract
 * methods reduce a string to ISO digits and turn keypad letters into digits. isPlainNumber and
 * containsSpecialChar share the special-character set of isSpecialDialChar. getDefaultRegion's
 * "CN" is the fallback region for formatNumber, getCountryIso and getHomeLocation. getCountryIso
 * and getHomeLocation read AppState.appContext.
 */
package com.huawei.phoneplus.util;

import android.content.Context;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.android.i18n.phonenumbers.PhoneNumberUtil.MatchType;
import com.android.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.android.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.huawei.phoneplus.contact.SupportUtil;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 电话号码格式化、解析与比较的工具方法
 */
@SuppressWarnings("boxing")
public class PhoneNumberHelper {
    /**
     * isDialChar counts 'N' as a dial character and isSpecialDialChar counts it as special, so 'N'
     * passes formatForRegion's check but makes isPlainNumber false.
     */
    public static final char PLACEHOLDER_CHAR = 'N';

    /**
     * When true, formatNumber skips libphonenumber parsing and keeps the input, apart from
     * blank-to-"" and the optional "00" to "+" change. It is public and mutable.
     */
    public static boolean skipFormatting = SupportUtil.isLegacyAndroid();

    /**
     * Also matches the URL-encoded "@" ("%40"). A null input gives false.
     */
    public static boolean isEmailAddress(String s) {
        if (s != null) {
            // The characters may sit anywhere, so "1@" already gives true.
            return s.contains("@") || s.contains("%40");
        }
        return false;
    }

    /**
     * Returns the input unchanged when it is null, blank or holds any non-dial character. The
     * region comes from numberWithPlus when it starts with '+' and parses to a known region.
     * Otherwise forceCountry is used, and a null there makes formatNumber use "CN".
     */
    public static String formatForRegion(String number, String numberWithPlus, String forceCountry) {
        // Blank input such as "  " comes back as it was, whereas formatNumber would turn it into
        // "".
        if (number == null || number.trim().length() == 0) {
            return number;
        }
        boolean isNumberAllDialDigits = true;
        int inputNumberLength = number.length();
        // Stops at the first non-dial character; for example, "138 0000" fails on the space and
        // comes back unformatted.
        for (int i = 0; i < inputNumberLength; i++) {
            if (!isDialChar(number.charAt(i))) {
                isNumberAllDialDigits = false;
                break;
            }
        }
        if (!isNumberAllDialDigits) {
            return number;
        } else {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            // May stay null; formatNumber then falls back to the default region.
            String country = forceCountry;
            // Needs at least '+' and one more character before parsing is tried.
            if (!TextUtils.isEmpty(numberWithPlus) && numberWithPlus.length() >= 2 && numberWithPlus.charAt(0) == '+') {
                try {
                    // A number starting with '+' carries its own country code, so the region
                    // argument, even null, does not decide the parse.
                    PhoneNumber pn = util.parse(numberWithPlus, country);
                    // Null when no region matches the number, in which case forceCountry is kept;
                    // for example, "+8613912345678" gives "CN".
                    String regionCode = util.getRegionCodeForNumber(pn);
                    if (!TextUtils.isEmpty(regionCode)) {
                        country = regionCode;
                    }
                } catch (NumberParseException e) {
                }
            }
            // canConVert is false, so a "00" prefix in number stays as dialed.
            String formatted = formatNumber(number, country, false);
            // Falls back to the raw input if formatting gives null.
            return formatted == null ? number : formatted;
        }
    }

    /**
     * A null region means "CN" and a null or blank number becomes "". Numbers starting with '#' or
     * '*' are never changed. On a parse failure the number is kept, including any "00" to "+"
     * change; e.g. canConVert on "00441234" gives "+441234" before parsing.
     */
    public static String formatNumber(String number, String defaultCountryIso, boolean canConVert) {
        if (defaultCountryIso == null) {
            defaultCountryIso = getDefaultRegion();
        }
        if (TextUtils.isEmpty(number) || number.trim().equals("")) {
            number = "";
        } else {
            if (!number.startsWith("#") && !number.startsWith("*")) {
                if (canConVert) {
                    number = convertInternationalPrefix(number);
                }
                PhoneNumberUtil util = PhoneNumberUtil.getInstance();
                try {
                    if (!skipFormatting) {
                        // parseAndKeepRawInput keeps the raw input that formatInOriginalFormat
                        // works from, so the user's own digits stay visible. With skipFormatting
                        // set, neither call runs and the catch cannot fire.
                        PhoneNumber pn = util.parseAndKeepRawInput(number, defaultCountryIso);
                        number = util.formatInOriginalFormat(pn, defaultCountryIso);
                    }
                } catch (NumberParseException e) {
                }
            }
        }
        return number;
    }

    /**
     * Keeps ISO digits and a '+' only at index 0; everything else is dropped. At the first letter
     * the whole original string is keypad-converted and scanned again. No letters remain after
     * that, so the recursion stops after one step; e.g. "+1-800-FLOWERS" gives "+18003569377".
     */
    public static String extractDialDigits(String phoneNumber) {
        StringBuilder digitsBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(phoneNumber)) {
            int len = phoneNumber.length();
            for (int i = 0; i < len; i++) {
                char c = phoneNumber.charAt(i);
                // A '+' after index 0 is dropped like any other separator; for example, "1+2"
                // gives "12".
                if ((i == 0 && c == '+') || PhoneNumberUtils.isISODigit(c)) {
                    digitsBuilder.append(c);
                } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    phoneNumber = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber);
                    // The new call starts with an empty builder, so the digits collected so far
                    // are thrown away and read again from the converted string.
                    return extractDialDigits(phoneNumber);
                }
            }
        }
        return digitsBuilder.toString();
    }

    /**
     * With a leading '+', the characters at index 1 and 2 are dropped whatever they are; e.g.
     * "+8613912345678" gives "13912345678". If a letter is met, it falls back to extractDialDigits
     * on the converted string, so the '+' and both characters after it are kept.
     */
    public static String extractDigitsSkippingPrefix(String phoneNumber) {
        StringBuilder digitsBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(phoneNumber)) {
            boolean hasPlusPrefix = false;
            int len = phoneNumber.length();
            for (int i = 0; i < len; i++) {
                char c = phoneNumber.charAt(i);
                // In this method the '+' itself never reaches the output.
                if (i == 0 && c == '+') {
                    hasPlusPrefix = true;
                    continue;
                }
                // 以+开头时跳过其后的两个字符
                if (hasPlusPrefix && (i == 1 || i == 2)) {
                    continue;
                }
                if (PhoneNumberUtils.isISODigit(c)) {
                    digitsBuilder.append(c);
                } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    phoneNumber = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber);
                    return extractDialDigits(phoneNumber);
                }
            }
        }
        return digitsBuilder.toString();
    }

    /**
     * PLACEHOLDER_CHAR 'N' counts as a dial character here.
     */
    public static final boolean isDialChar(char p) {
        // && binds tighter than ||, so the digit range is tested as one pair.
        return p >= '0' && p <= '9' || p == '*' || p == '#' || p == '+' || p == PLACEHOLDER_CHAR;
    }

    /**
     * 判断是否是普通号码
     * 
     * @param number
     * @return boolean
     */
    public static final boolean isPlainNumber(String number) {
        // A 12-character number starting with '0' is never plain. The "+86" branch needs 14 or
        // more characters. Any number of 15 or more characters that does not start with "0086"
        // returns false, even if it is all digits.
        if (TextUtils.isEmpty(number) || (number.length() == 12 && number.charAt(0) == '0')) {
            return false;
        }
        // A "+86" number shorter than 14 characters goes to the last branch, where its '+' counts
        // as special, so it is never plain. For example, "+8613912345678" (14 characters) checks
        // "13912345678" and gives true.
        if (number.length() >= 14 && number.substring(0, 3).equals("+86")) {
            if (!containsSpecialChar(number.substring(3))) {
                return true;
            }
        } else if (number.length() >= 15) {
            // For example, "008613912345678" (15 characters) checks "13912345678" and gives true.
            if (number.substring(0, 4).equals("0086") && !containsSpecialChar(number.substring(4))) {
                return true;
            }
        } else {
            // Only * # + N , ; count as special, so letters and dashes still allow true.
            if (!containsSpecialChar(number)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是特殊号码
     * 
     * @param slotId
     * @return
     */
    public static boolean isSpecialCode(int slotId) {
        // True only for 4, 101, 102 and 103. The first three comparisons never change the result.
        if (slotId != 1 && slotId != 2 && slotId != 3
                && (slotId == 101 || slotId == 102 || slotId == 103 || slotId == 4)) {
            return true;
        }
        return false;
    }

    /**
     * Every fallback region in this class comes from here.
     */
    public static final String getDefaultRegion() {
        return "CN";
    }

    /**
     * Country of the network the phone is on, upper case; the default region when it is unknown.
     */
    public static String getCountryIso() {
        String iso = null;
        if (AppState.appContext != null) {
            TelephonyManager manager = (TelephonyManager) AppState.appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // The network country code comes in lower case, such as "cn", and may be empty
                // when it is unknown.
                iso = manager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            return getDefaultRegion();
        }
        // Locale.US keeps the upper-casing fixed whatever the default locale is, so "cn" always
        // becomes "CN".
        return iso.toUpperCase(Locale.US);
    }

    /**
     * A call log entry of the voicemail type.
     */
    public static boolean isVoicemailCall(int callType) {
        return callType == CallLog.Calls.VOICEMAIL_TYPE;
    }

    /**
     * Edits the Editable in place; for example, "1-2--3" becomes "123".
     */
    public static void removeDashes(Editable text) {
        int p = 0;
        // p advances only when nothing was deleted, because a deletion moves the next character to
        // p.
        while (p < text.length()) {
            if (text.charAt(p) == '-') {
                text.delete(p, p + 1);
            } else {
                p++;
            }
        }
    }

    private static String convertInternationalPrefix(String originalNumber) {
        // Needs more than 4 characters; e.g. "0012" is returned unchanged.
        if (originalNumber != null && originalNumber.length() > 4) { // 包括0086等在内的前缀+n位数字。
            // Only a literal "00" start changes; for example, "00861391" becomes "+861391".
            String internationalPrefix = originalNumber.substring(0, 2);
            if (internationalPrefix.equals("00")) {
                return "+" + originalNumber.substring(2, originalNumber.length());
            }
        }
        return originalNumber;
    }

    private static boolean containsSpecialChar(String number) {
        // Null or "" gives false, and the scan stops at the first special character.
        if (!TextUtils.isEmpty(number)) {
            int len = number.length();
            for (int i = 0; i < len; i++) {
                char c = number.charAt(i);
                if (isSpecialDialChar(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final char COMMA_SEPARATOR = ',';

    public static final char SEMICOLON_SEPARATOR = ';';

    private static boolean isSpecialDialChar(char p) {
        return p == '*' || p == '#' || p == '+' || p == PLACEHOLDER_CHAR || p == COMMA_SEPARATOR
                || p == SEMICOLON_SEPARATOR;
    }

    /**
     * Null and "" both count as empty, so two empties are equal and one empty side never is. Any
     * match type other than NO_MATCH or NOT_A_NUMBER counts as the same, including
     * SHORT_NSN_MATCH.
     */
    public static boolean isSameNumber(String num1, String num2) {
        boolean isSame = false;
        if (TextUtils.isEmpty(num1)) {
            isSame = TextUtils.isEmpty(num2);
        } else {
            if (TextUtils.isEmpty(num2)) {
                isSame = TextUtils.isEmpty(num1);
            } else {
                // isNumberMatch parses both strings itself, so differences in format or in the
                // country prefix can still count as the same, as long as the numbers match.
                MatchType matchType = PhoneNumberUtil.getInstance().isNumberMatch(num1, num2);
                isSame = matchType != MatchType.NO_MATCH && matchType != MatchType.NOT_A_NUMBER;
            }
        }
        return isSame;
    }

    /**
     * 获取联系人的索引.
     * 
     * <li>1、如果name为Null或trim后为"",则返回"#"</li>
     * <li>2、如果name的首字符是字母，则返回它的大写</li>
     * <li>3、如果name的首字符不是字母，则返回"#"</li>
     * 
     * @param name 首字母索引依赖的联系人名
     * @return 联系人的索引，"A" "B"... "Z" 或 "#"
     */
    public static String getIndexLetter(String name) {
        String letter = "#";
        if (name == null) {
            return letter;
        }
        if (name.trim().length() == 0) {
            return letter;
        }

        // Only the first character after trimming matters. The pattern accepts only ASCII letters,
        // so a first character from any other script gives "#".
        char first = name.trim().substring(0, 1).charAt(0);
        String firstLetter = String.valueOf(first);

        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        if (pattern.matcher(firstLetter).matches()) {
            // Only ASCII letters get this far, so the result is a single capital letter.
            letter = String.valueOf(first).toUpperCase();
        }

        return letter;
    }

    /**
     * Returns null for empty or unparseable input. Numbers are parsed against "CN" and described
     * in the app context's locale, so AppState.appContext must be set.
     */
    public static String getHomeLocation(String str) {
        String localDesc = null;
        if (!TextUtils.isEmpty(str)) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            PhoneNumberOfflineGeocoder geocoder = PhoneNumberOfflineGeocoder.getInstance();
            Locale locale = AppState.appContext.getResources().getConfiguration().locale;
            PhoneNumber phoneNumber = null;
            try {
                // A number without '+' is read as a Chinese number, while one starting with '+'
                // uses its own country code.
                phoneNumber = phoneUtil.parse(str, PhoneNumberHelper.getDefaultRegion());
            } catch (NumberParseException e) {
            }
            if (phoneNumber != null) {
                // The geocoder can also return "" when it has no description, so callers can get
                // "" as well as null.
                localDesc = geocoder.getDescriptionForNumber(phoneNumber, locale);
            }
        }
        return localDesc;
    }
}
