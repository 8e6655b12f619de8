/*
 * Static helpers for an Android account-login SDK: they keep account, IP-country and
 * last-bound-phone values in the "AccountAgent" shared preferences, read and rewrite a
 * settings.properties file in the app's files directory, and build dialogs, toasts and input
 * checks. The SMS country list is looked for first in a downloaded file, then in a bundled asset,
 * then in a one-entry default, and is cached in a static list that later calls reuse. Country
 * names come from two array resources joined into a static map, with an XML resource as fallback.
 * checkPhoneBindStatus compares the server's account list with the stored last user and phone, and
 * notifyPhoneBindStatusChanged broadcasts a change before recording the new pair.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudservice.AccountXmlStore;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.CloudConfig;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountInfoRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.SMSCountryInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserAccountInfo;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.DigestUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;
import com.huawei.cloudservice.sdk.accountagent.util.multisim.MultiSimManager;
import com.huawei.cloudservice.sdk.accountagent.util.multisim.SimCardApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every field and method is static, so every caller shares the cached country data and the parser
 * flags below.
 */
public class AccountAgentUtil {

    /**
     * Maps each byte value 0 to 255 to its 6-bit Base64 digit, or to -1 for bytes the decoder must
     * skip; filled once in the static block and read only by base64Decode.
     */
    private static byte[] base64DecodeTable;
    /**
     * Fixed at class load from Build.VERSION.SDK_INT; it chooses Holo or plain Light themes for
     * dialogs and decides whether the bind-status broadcast gets its extra flag.
     */
    public static final boolean isApi11OrLater;
    /**
     * After loadCountryTables, nationalCodes is sorted and countryNames[i] holds the name for
     * nationalCodes[i]; both arrays stay null until the first load.
     */
    private static CharSequence[] countryNames = null;
    private static CharSequence[] nationalCodes = null;
    /**
     * National code to country name. getNationalCodeName triggers loadCountryTables while this map
     * is empty.
     */
    static HashMap countryNameMap = new HashMap();
    /**
     * Set to true at the first CountryInfo start tag. From then on, start tags of other elements
     * are passed to SmsCountryParser.parseField.
     */
    static boolean parsingCountryInfo = false;
    /**
     * The entry being filled between a CountryInfo start tag and its end tag; parseSmsCountryList
     * appends it to the result at the end tag.
     */
    static SMSCountryInfo currentCountryInfo;
    /**
     * Cache of SMS country entries. getSmsCountryList fills it only while it is empty, and
     * setSmsCountryList replaces it outright.
     */
    static ArrayList smsCountryList = new ArrayList();
    /**
     * Absolute path of the app's files directory with a trailing slash, recomputed on each
     * loadSmsCountryList call.
     */
    private static String filesDirPrefix = null;
    /**
     * One ContentLengthFilter instance, built in the static block and shared by every EditText
     * that uses this field.
     */
    public static final InputFilter noSpaceFilter;

    static {
        // Every byte value starts as -1, so '=', whitespace and any other byte outside the
        // alphabet are skipped during decoding.
        base64DecodeTable = new byte[256];
        for (int i = 0; i < 256; i++) {
            base64DecodeTable[i] = (byte) -1;
        }
        // Standard Base64 alphabet: 'A'-'Z' (65-90) become 0-25, 'a'-'z' become 26-51 and '0'-'9'
        // become 52-61. The next two lines map '+' (43) to 62 and '/' (47) to 63.
        for (int i2 = 65; i2 <= 90; i2++) {
            base64DecodeTable[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 97; i3 <= 122; i3++) {
            base64DecodeTable[i3] = (byte) ((i3 + 26) - 97);
        }
        for (int i4 = 48; i4 <= 57; i4++) {
            base64DecodeTable[i4] = (byte) ((i4 + 52) - 48);
        }
        base64DecodeTable[43] = (byte) 62;
        base64DecodeTable[47] = (byte) 63;
        if (Build.VERSION.SDK_INT >= 11) {
            isApi11OrLater = true;
        } else {
            isApi11OrLater = false;
        }
        noSpaceFilter = new ContentLengthFilter();
    }

    /**
     * Appends one entry with calling code +86 and country code cn to the shared list. Its name
     * comes from getNationalCodeName and is null when neither the array resources nor the XML
     * resource list the code. It is called only when both file sources left the list empty.
     */
    private static void addDefaultCountry(Context context) {
        SMSCountryInfo eachcountryInfo1 = new SMSCountryInfo();

        eachcountryInfo1.setCallingCode("+86");
        eachcountryInfo1.setCountryCode("cn");
        eachcountryInfo1.setCountryName(getNationalCodeName(context, "cn"));
        smsCountryList.add(eachcountryInfo1);
        LogUtil.info("HwID_SDK_log[1.3.7.17]:Util", "get smscountrylist from defalut");
    }

    /**
     * Synchronized on the class, so the existence check and the writes that follow cannot
     * interleave with another save. It returns false without writing anything when hasAccount
     * reports the name and user ID. Otherwise it stores the IMSI and the account name, type and
     * calling code in preferences and returns true.
     */
    private static synchronized boolean saveAccountInfo(Context context, String accountName, String accountType, String countryCallingCode, String countryIsoCode, String countryNativeName, String userId, int siteId, String loginChannel, String reqClientType) {
        boolean result;
        if (CloudAccountManager.hasAccount(context, accountName, userId)) {
            result = false;
        } else {
            saveImsi(context);
            saveUserAccountInfo(context, accountName, accountType, countryCallingCode);
            result = true;
        }
        return result;
    }

    /**
     * Returns false and logs masked values when the user name, the native country name or the user
     * ID is empty; otherwise it returns whatever saveAccountInfo decides.
     */
    public static synchronized boolean saveAccountIfValid(Context context, String userName, String accountType, String countryCallingCode, String countryNativeName, String password, String userID, int siteId, String loginChannel, String reqClientType) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(countryNativeName) || TextUtils.isEmpty(userID)) {
            LogUtil.info("HwID_SDK_log[1.3.7.17]:Util", "userName=" + LogMasker.maskString(userName) + " userId=" + LogMasker.maskString(userID));
            return false;
        }
        return saveAccountInfo(context, userName, accountType, countryCallingCode, countryNativeName, password, userID, siteId, loginChannel, reqClientType);
    }

    /**
     * Returns 0 when the current login user has no user ID or a negative site ID, and the stored
     * site ID otherwise. For example, a stored -1 gives 0 and a stored 5 gives 5.
     */
    public static int getGlobalSiteId(Context context) {
        LogUtil.debug("Util", "getGlobalSiteId->context=" + context);
        if (TextUtils.isEmpty(CloudAccountManager.getAccountInfo(CloudAccount.getCurrLoginUserName()).getUserId())) {
            return 0;
        }
        int siteId = CloudAccountManager.getAccountInfo(CloudAccount.getCurrLoginUserName()).getSiteId();
        if (siteId > -1) {
            return siteId;
        }
        return 0;
    }

    public static byte[] base64Decode(byte[] data) {
        // Output size estimate: every 4 input characters give 3 bytes, and each trailing '='
        // removes one. For "TWE=" (4 bytes) len starts at 3, and the final '=' brings it to 2.
        int len = (data.length + 3) / 4 * 3;
        if (data.length > 0 && data[data.length - 1] == 61) {
            len--;
        }
        // A second '=' at length-2 removes one more byte; "TQ==" gives an array of 1.
        byte[] result = new byte[data.length > 1 && data[data.length - 2] == 61 ? len - 1 : len];
        int outIndex = 0;
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < data.length; i++) {
            // Each alphabet character adds 6 bits to buffer, and a byte is emitted whenever at
            // least 8 bits are waiting. Tracing "TWE=": T=19 and W=22 give 1238 with 12 bits,
            // which emits 1238>>4 = 77 ('M') and leaves 4 bits. E=4 then emits 97 ('a'), and '='
            // is skipped, giving "Ma".
            byte value = base64DecodeTable[data[i] & 0xff];
            if (value >= 0) {
                bits += 6;
                buffer = buffer << 6 | value;
                if (bits >= 8) {
                    bits -= 8;
                    result[outIndex] = (byte) (buffer >> bits & 0xff);
                    outIndex++;
                }
            }
        }
        // Returns an empty array when the decoded count differs from the estimate. For example,
        // "TWE" without padding is estimated at 3 bytes but decodes to only 2, and embedded
        // whitespace also inflates the estimate.
        return outIndex != result.length ? new byte[0] : result;
    }

    public static void setPasswordVisible(EditText passwordEditText, boolean flag) {
        // The caret is remembered only when the field has focus, so that it can be put back after
        // the input type change. It is restored only if it still lies within the text.
        int position = -1;
        if (passwordEditText.hasFocus()) {
            position = passwordEditText.getSelectionStart();
        }
        // 145: visible password text, 129: hidden password text
        if (flag) {
            passwordEditText.setInputType(145);
        } else {
            passwordEditText.setInputType(129);
        }
        if (position > -1 && position <= passwordEditText.getText().toString().length()) {
            passwordEditText.setSelection(position);
        }
    }

    public static String buildHashedAccountKey(String userAccount, String countryCallingCode) {
        StringBuffer keyStringBuffer = new StringBuffer();
        // Returns "" when either argument is empty. For "cloud" the account is used as is. For
        // other codes, the account becomes its first 20 characters (the whole account when
        // shorter) followed by the digest of "account:code".
        if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(countryCallingCode)) {
            return keyStringBuffer.toString();
        }
        if ("cloud".equals(countryCallingCode)) {
            keyStringBuffer.append(userAccount);
        } else {
            // Example: for an account of 25 characters and code "0086", the key is the first 20
            // characters followed by the digest of the whole account plus ":0086".
            String prefix = userAccount.substring(0, Math.min(20, userAccount.length()));
            keyStringBuffer.append(prefix).append(DigestUtil.digest(new StringBuilder(String.valueOf(userAccount)).append(":").append(countryCallingCode).toString()));
        }
        return keyStringBuffer.toString();
    }

    /**
     * Reads fname from the app's files directory and parses it with parseSmsCountryList. A missing
     * file or any parse error is logged and gives an empty list, never an exception;
     * getSmsCountryList relies on that empty list to fall through to the asset.
     */
    public static ArrayList loadSmsCountryList(String fname, Context context) {
        InputStream in = null;
        ArrayList list = new ArrayList();
        try {
            filesDirPrefix = context.getFilesDir().getAbsolutePath() + "/";
            in = new FileInputStream(filesDirPrefix + fname);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            list = parseSmsCountryList(parser, context);
        } catch (Exception e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "get SMS country failed form local:" + e.toString(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Linear search of getSmsCountryList, which may load the list first; it returns the name of
     * the first entry whose country code equals countryCode exactly (case-sensitive) and "" when
     * none matches.
     */
    public static String getCountryNameByCode(Context context, String countryCode) {
        CharSequence countryname;
        ArrayList list = getSmsCountryList(context);
        int i = 0;
        while (true) {
            if (i >= list.size()) {
                countryname = "";
                break;
            } else if (((SMSCountryInfo) list.get(i)).getCountryCode().equals(countryCode)) {
                countryname = ((SMSCountryInfo) list.get(i)).getCountryName();
                break;
            } else {
                i++;
            }
        }
        return countryname.toString();
    }

    /**
     * Three sources are tried in order, each only while the cache is still empty:
     * countryInfolist.xml in the files directory, the same name among the bundled assets, and
     * finally the single default entry. The shared cached list itself is returned, so changes made
     * by a caller show in later calls.
     */
    public static ArrayList getSmsCountryList(Context context) {
        InputStream in = null;
        if (smsCountryList.size() == 0) {
            try {
                smsCountryList = loadSmsCountryList("countryInfolist.xml", context);
            } catch (Exception e) {
                LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "get smscountrylist from server failed", e);
                LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", e.toString(), e);
            }
            if (smsCountryList.size() > 0) {
                return smsCountryList;
            }
        }
        if (smsCountryList.size() == 0) {
            try {
                in = context.getResources().getAssets().open("countryInfolist.xml");
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                // Assigned even when parsing yields nothing, so an empty asset list still leads on
                // to the default entry below.
                smsCountryList = parseSmsCountryList(parser, context);
            } catch (Exception e3) {
                LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "get smscountrylist from local failed", e3);
                LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", e3.toString(), e3);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
            if (smsCountryList.size() > 0) {
                return smsCountryList;
            }
        }
        if (smsCountryList.size() == 0) {
            addDefaultCountry(context);
        }
        return smsCountryList;
    }

    /**
     * Replaces the cache. Passing an empty list makes the next getSmsCountryList call load the
     * sources again.
     */
    public static void setSmsCountryList(ArrayList list) {
        smsCountryList = list;
    }

    /**
     * Walks the pull events until END_DOCUMENT (1), handling START_TAG (2) and END_TAG (3). A
     * countryInfoList start tag discards whatever was collected so far, and each CountryInfo end
     * tag appends the entry built since its start tag. Exceptions propagate to the caller, which
     * logs them.
     */
    protected static ArrayList parseSmsCountryList(XmlPullParser parser, Context mContext) throws IOException, XmlPullParserException {
        ArrayList list = new ArrayList();
        int eventType = parser.getEventType();
        while (eventType != 1) {
            // The tag name is read for every event; it is null for text events, which the switch
            // ignores.
            String name = parser.getName();
            switch (eventType) {
                case 2:
                    if ("countryInfoList".equals(name)) {
                        list = new ArrayList();
                        break;
                    }
                    if ("CountryInfo".equals(name)) {
                        currentCountryInfo = new SMSCountryInfo();
                        parsingCountryInfo = true;
                        break;
                    }
                    if (parsingCountryInfo) {
                        SmsCountryParser.parseField(parser, currentCountryInfo, name, mContext);
                    }
                    break;
                case 3:
                    if ("CountryInfo".equals(name)) {
                        list.add(currentCountryInfo);
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return list;
    }

    /**
     * The old file is deleted first, then a new file is opened in private mode (0) and the content
     * is written as UTF-8. It returns true only when the write and close succeed; a missing
     * directory or an I/O error is logged and gives false.
     */
    public static boolean writeSmsCountryXml(Context context, String filename, String content) {
        FileOutputStream fos = null;
        try {
            context.deleteFile(filename);
            fos = context.openFileOutput(filename, 0);
            fos.write(toUtf8Bytes(content));
            fos.close();
            return true;
        } catch (FileNotFoundException e2) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "writeSMSAvailableCountryXML FileNotFoundException:" + e2.toString(), e2);
            return false;
        } catch (IOException e4) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "writeSMSAvailableCountryXML IOException:" + e4.toString(), e4);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * SIM state 5 is TelephonyManager.SIM_STATE_READY. On multi-SIM devices the given slot is
     * asked; otherwise the single telephony service is asked, and when that service is missing the
     * state is -1, so the result is false.
     */
    public static boolean isSimReady(Context context, int simId) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService("phone");
        int state;
        if (MultiSimManager.isMultiSimEnabled()) {
            SimCardApi simCardApi = MultiSimManager.getSimCardApi();
            // -999 selects the default subscription
            state = simCardApi.getSimState(simId == -999 ? simCardApi.getDefaultSim() : simId);
        } else {
            state = telMgr != null ? telMgr.getSimState() : -1;
        }
        if (state == 5) {
            return true;
        }
        return false;
    }

    /**
     * Whitespace-only input counts as blank: "  " gives false and " a " gives true.
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() != 0;
    }

    /**
     * The empty string matches {0,128}, so "" gives true. A string of 129 digits, or "+86", gives
     * false.
     */
    public static boolean isNumericUpTo128(String str) {
        return str != null && Pattern.compile("^[0-9]{0,128}$").matcher(str).matches();
    }

    /**
     * The IP-derived country values are kept under their own ip_* keys in the private
     * "AccountAgent" preferences and written with commit(), so each save finishes before it
     * returns.
     */
    public static void saveIpCountryCode(Context context, String ip_countryCode) {
        SharedPreferences.Editor previous_editor = getAccountPrefs(context, 0).edit();
        previous_editor.putString("ip_countryCode", ip_countryCode);
        previous_editor.commit();
    }

    public static void saveIpNativeName(Context context, String ip_countryName) {
        SharedPreferences.Editor previous_editor = getAccountPrefs(context, 0).edit();
        previous_editor.putString("ip_countryNativeName", ip_countryName);
        previous_editor.commit();
    }

    public static void saveIpEnglishName(Context context, String ip_countryEnglishName) {
        SharedPreferences.Editor previous_editor = getAccountPrefs(context, 0).edit();
        previous_editor.putString("ip_countryEnglishName", ip_countryEnglishName);
        previous_editor.commit();
    }

    /**
     * Each ip_* getter returns "" when nothing has been saved yet.
     */
    public static String getIpCountryCode(Context context) {
        return getAccountPrefs(context, 0).getString("ip_countryCode", "");
    }

    public static String getIpCallingCode(Context context) {
        return getAccountPrefs(context, 0).getString("ip_countryCallingCode", "");
    }

    public static String getIpNativeName(Context context) {
        return getAccountPrefs(context, 0).getString("ip_countryNativeName", "");
    }

    public static String getIpEnglishName(Context context) {
        return getAccountPrefs(context, 0).getString("ip_countryEnglishName", "");
    }

    /**
     * getSettingProperty returns null only for a key absent from the file, which leads to the
     * SmsSender fallback. A read error yields "", which is returned as it is.
     */
    public static String getReqClientType(Context context) {
        String reqClientType = getSettingProperty(context, "reqClientType");
        if (reqClientType == null) {
            return SmsSender.getClientType(context);
        }
        return reqClientType;
    }

    /**
     * Same null-versus-empty rule as getReqClientType: only an absent loginChannel key falls back
     * to SmsSender.getAppChannel.
     */
    public static String getChannelOrDefault(Context context, String defaultChannel) {
        String loginChannel = getSettingProperty(context, "loginChannel");
        if (loginChannel == null) {
            return SmsSender.getAppChannel(context, defaultChannel);
        }
        return loginChannel;
    }

    public static void saveIpCallingCode(Context context, String ip_countryCallingCode) {
        SharedPreferences.Editor previous_editor = getAccountPrefs(context, 0).edit();
        previous_editor.putString("ip_countryCallingCode", ip_countryCallingCode);
        previous_editor.commit();
    }

    /**
     * Every preference helper in this class passes mode 0 (private) to this method, so they all
     * share one preferences file.
     */
    public static SharedPreferences getAccountPrefs(Context context, int mode) {
        return context.getSharedPreferences("AccountAgent", mode);
    }

    public static void putStringPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = getAccountPrefs(context, 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringPreference(Context context, String key) {
        return getAccountPrefs(context, 0).getString(key, "");
    }

    /**
     * String.replace swaps every '+', not just the leading one: "+86" becomes "0086". A number
     * that does not start with '+' is returned unchanged.
     */
    public static String plusToDoubleZero(String phone) {
        if (phone.startsWith("+")) {
            return phone.replace("+", "00");
        }
        return phone;
    }

    public static AlertDialog.Builder createThemedDialogBuilder(Context context) {
        if (isApi11OrLater) {
            return new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
        }
        return new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Light));
    }

    /**
     * Duration 1 is Toast.LENGTH_LONG.
     */
    public static void showToastById(Context context, int msgid) {
        Toast.makeText(context, msgid, 1).show();
    }

    public static void showToastText(Context context, String msg) {
        Toast.makeText(context, msg, 1).show();
    }

    /**
     * Null or empty input becomes "", and "+44" becomes "0044"; other input is returned unchanged.
     */
    public static String normalizeCallingPrefix(String callingPrefix) {
        if (TextUtils.isEmpty(callingPrefix)) {
            callingPrefix = "";
        } else if (callingPrefix.startsWith("+")) {
            callingPrefix = callingPrefix.replace("+", "00");
        }
        return callingPrefix;
    }

    /**
     * Only one leading "00" is converted: "0086" becomes "+86", while "86" and "+86" stay as they
     * are. Empty or null input gives "".
     */
    public static String doubleZeroToPlus(String callingPrefix) {
        if (TextUtils.isEmpty(callingPrefix)) {
            return "";
        }
        if (callingPrefix.startsWith("00")) {
            return "+" + callingPrefix.substring(2);
        }
        return callingPrefix;
    }

    /**
     * Read-modify-write of settings.properties. Null key or value writes nothing. I/O errors are
     * only printed, so the caller cannot tell whether the value was stored.
     */
    public static void saveSettingProperty(Context context, String key, String value) {
        if (value != null && key != null) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            Properties properties = new Properties();
            try {
                // The existing file must be loaded before openFileOutput below, because mode 0
                // truncates it; in the other order every other stored key would be lost.
                if (new File(context.getFilesDir().getPath() + "/settings.properties").exists()) {
                    fis = context.openFileInput("settings.properties");
                    properties.load(fis);
                }
                fos = context.openFileOutput("settings.properties", 0);
                properties.setProperty(key, value);
                properties.store(fos, "accountagent");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e3) {
                        LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "setProperties IOException:" + e3.getMessage(), e3);
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns "" for a null key or when the file cannot be read, and null (from
     * Properties.getProperty) when the file is readable but lacks the key.
     */
    public static String getSettingProperty(Context context, String key) {
        if (key == null) {
            return "";
        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            Properties properties = new Properties();
            if (!new File(context.getFilesDir().getPath() + "/settings.properties").exists()) {
                // creates an empty settings file so that it can be opened for reading
                fos = context.openFileOutput("settings.properties", 0);
            }
            fis = context.openFileInput("settings.properties");
            properties.load(fis);
            return properties.getProperty(key);
        } catch (FileNotFoundException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "Can not find the file settings.properties", e);
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (OutOfMemoryError e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "out of memory", e);
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads a properties file from the APK assets on each call. An empty key or a failure to open
     * or load gives "", and a key missing from the file gives null.
     */
    public static String getAssetProperty(Context context, String fileName, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        InputStream in = null;
        try {
            Properties properties = new Properties();
            in = context.getAssets().open(fileName);
            properties.load(in);
            return properties.getProperty(key);
        } catch (FileNotFoundException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "Can not find the file secretkey.properties", e);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Returns true as soon as any network reports CONNECTED; no connectivity service or no network
     * info gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo[] info;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        if (manager == null || (info = manager.getAllNetworkInfo()) == null) {
            return false;
        }
        for (NetworkInfo networkInfo : info) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static String getLastUserId(Context context) {
        return getAccountPrefs(context, 0).getString("LastUserId", "");
    }

    public static String getLastPhoneNum(Context context) {
        return getAccountPrefs(context, 0).getString("LastPhoneNum", "");
    }

    /**
     * Nothing is written when userId is empty, so a phone number is never stored without a user.
     * The phone number itself may be empty, which marks the user as having no bound phone.
     */
    public static void saveLastUserInfo(Context context, String userId, String phoneNum) {
        SharedPreferences accountPrefs = getAccountPrefs(context, 0);
        if (!TextUtils.isEmpty(userId)) {
            SharedPreferences.Editor editor = accountPrefs.edit();
            editor.putString("LastUserId", userId);
            editor.putString("LastPhoneNum", phoneNum);
            editor.commit();
        }
    }

    /**
     * Broadcasts the bind status with the phone number and user ID, then records the pair as the
     * last known state. Status 0 stores an empty phone, so the next checkPhoneBindStatus sees the
     * user as unbound.
     */
    public static void notifyPhoneBindStatusChanged(Context context, int bindStatus, String phoneNum, String userId) {
        LogUtil.info("HwID_SDK_log[1.3.7.17]:Util", "notifyPhoneBindStatusChanged:::bindStatus = " + bindStatus + " phoneNum=" + LogMasker.maskString(phoneNum) + " UserId=" + LogMasker.maskString(userId));
        Intent intent = new Intent("com.huawei.android.PhoneBind.Status");
        intent.putExtra("BindStatus", bindStatus);
        intent.putExtra("PhoneNum", phoneNum);
        intent.putExtra("userId", userId);
        // only this app's receiver gets the number and user id
        intent.setPackage(context.getPackageName());
        if (isApi11OrLater) {
            // also deliver to stopped packages
            intent.setFlags(32);
        }
        context.sendBroadcast(intent);
        if (bindStatus == 0) {
            saveLastUserInfo(context, userId, "");
        } else {
            saveLastUserInfo(context, userId, phoneNum);
        }
    }

    /**
     * Example with stored user U and stored phone A, checked for user U: server phone ""
     * broadcasts status 0 with A, server phone B broadcasts status 3 with B, and server phone A
     * does nothing. With an empty stored phone and server phone B, the pair is only saved. For a
     * different user the pair is only saved and nothing is broadcast.
     */
    public static void checkPhoneBindStatus(Context context, AccountInfoRequest request, String userId) {
        String lastUserId = getLastUserId(context);
        String lastPhoneNum = getLastPhoneNum(context);
        String phoneNum = "";
        if (request != null) {
            List list = request.getUserAccountInfoList();
            if (list != null) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    UserAccountInfo info = (UserAccountInfo) iterator.next();
                    // only the first phone account ("2") is considered
                    if ("2".equals(info.getAccountType())) {
                        // A phone entry whose state is not "1" still ends the search, leaving
                        // phoneNum empty, which counts as unbound.
                        if ("1".equals(info.getAccountState())) {
                            phoneNum = info.getUserAccount();
                        }
                        break;
                    }
                }
            }
        }
        LogUtil.info("HwID_SDK_log[1.3.7.17]:Util", "checkPhoneBindStatus ===> lastUserId=" + LogMasker.maskString(lastUserId) + " lastPhoneNum=" + LogMasker.maskString(lastPhoneNum) + " UserId=" + LogMasker.maskString(userId) + " phoneNum=" + LogMasker.maskString(phoneNum));
        // An empty userId changes nothing and only logs.
        if (TextUtils.isEmpty(userId)) {
            LogUtil.info("HwID_SDK_log[1.3.7.17]:Util", "the user account is not exists");
        } else if (!TextUtils.isEmpty(lastUserId) && lastUserId.equals(userId)) {
            if (!lastPhoneNum.equals(phoneNum)) {
                if (TextUtils.isEmpty(lastPhoneNum)) {
                    saveLastUserInfo(context, userId, phoneNum);
                } else if (TextUtils.isEmpty(phoneNum)) {
                    notifyPhoneBindStatusChanged(context, 0, lastPhoneNum, userId);
                } else if (!TextUtils.isEmpty(lastPhoneNum) && !TextUtils.isEmpty(phoneNum)) {
                    notifyPhoneBindStatusChanged(context, 3, phoneNum, userId);
                }
            }
        } else {
            saveLastUserInfo(context, userId, phoneNum);
        }
    }

    /**
     * The calling code is written only for account type "2" (phone), so after a non-phone save a
     * calling code from an earlier phone account stays stored. An empty accountName writes
     * nothing.
     */
    public static void saveUserAccountInfo(Context context, String accountName, String accountType, String countryCallingCode) {
        SharedPreferences pref = getAccountPrefs(context, 0);
        if (!TextUtils.isEmpty(accountName)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("accountName", accountName);
            editor.putString("accountType", accountType);
            if (accountType.equals("2")) {
                editor.putString("countryCallingCode", countryCallingCode);
            }
            editor.commit();
        }
    }

    /**
     * The package list is read from AccountXmlStore once and then cached in the CloudConfig
     * singleton. The result is true when this app's package name is not in the list.
     */
    public static boolean isPackageNotWhitelisted(Context context) {
        CloudConfig cloudConfig = CloudConfig.getInstance();
        List packageNames;
        if (cloudConfig.getPackageNamesNotUseApk() == null) {
            packageNames = AccountXmlStore.readPackageNames(context);
            cloudConfig.setPackageNamesNotUseApk(packageNames);
        } else {
            packageNames = cloudConfig.getPackageNamesNotUseApk();
        }
        return !packageNames.contains(context.getPackageName());
    }

    /**
     * Same as setInputFocusListener.
     */
    public static void setFocusListener(Context ctx, EditText edit, View.OnFocusChangeListener listener) {
        setInputFocusListener(ctx, edit, listener);
    }

    public static String getLanguageCode(Context context) {
        return getLanguage(context);
    }

    /**
     * The service token type of a login that names none: the package the SDK serves.
     */
    public static String getDefaultServiceTokenType(Context context) {
        return getCloudPackageName(context);
    }

    /**
     * The token stored for a login; the server issues one token whatever the service token type,
     * so it is kept as issued.
     */
    public static String formatAuthToken(String token, String tokenType) {
        return token;
    }

    /**
     * Parameter of the SMS country list request: the device language, so that names come in it.
     */
    public static String getRequestParameter(Context context) {
        return getLanguage(context);
    }

    public static void setInputFocusListener(Context ctx, EditText edit, View.OnFocusChangeListener listener) {
        // The caller's listener is wrapped in a PasswordFocusListener, which replaces any focus
        // listener already set on the field.
        edit.setOnFocusChangeListener(new PasswordFocusListener(ctx, edit, listener));
    }

    public static void setBlankInputListener(Context ctx, EditText edit, View.OnFocusChangeListener listener) {
        // The error text passed to ValidatingFocusListener is looked up by name as the string
        // resource CS_input_exist_invalid_blank.
        edit.setOnFocusChangeListener(new ValidatingFocusListener(edit, listener, ctx.getString(ResourceUtil.getResourceId(ctx, "string", "CS_input_exist_invalid_blank"))));
    }

    public static void saveAccountAndPhone(Context context, String accountName, String phoneNumber) {
        // Each call rewrites settings.properties on its own, so the account name is stored even if
        // the phone write then fails.
        saveSettingValue(context, "accountName", accountName);
        saveSettingValue(context, "phonenumber", phoneNumber);
    }

    public static void saveAgreementVersion(Context context, String agreement_version) {
        SharedPreferences.Editor editor = getAccountPrefs(context, 0).edit();
        editor.putString("agreement_version", agreement_version);
        editor.commit();
    }

    /**
     * Only serviceToken is passed through PasswordEncrypter before storage; every other key is
     * stored as given. Returns false for an empty key or a null value and true otherwise, even if
     * the file write failed.
     */
    public static boolean saveSettingValue(Context context, String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if ("serviceToken".equals(key)) {
                saveSettingProperty(context, key, PasswordEncrypter.encryptPassword(context, value));
            } else {
                saveSettingProperty(context, key, value);
            }
            return true;
        }
        return false;
    }

    public static void removeSettings(Context context, String[] keys) {
        removeSettingProperties(context, keys);
    }

    /**
     * Same load-then-truncate order as saveSettingProperty. Keys that are not present are ignored.
     * When no file exists yet, a file holding only the header is written.
     */
    public static void removeSettingProperties(Context context, String[] keys) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        Properties properties = new Properties();
        try {
            if (new File(context.getFilesDir().getPath() + "/settings.properties").exists()) {
                fis = context.openFileInput("settings.properties");
                properties.load(fis);
            }
            fos = context.openFileOutput("settings.properties", 0);
            for (String remove : keys) {
                properties.remove(remove);
            }
            properties.store(fos, "accountagent");
        } catch (FileNotFoundException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "removeProperties FileNotFoundException:" + e.getMessage(), e);
        } catch (IOException e2) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "removeProperties IOException:" + e2.getMessage(), e2);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                    LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "removeProperties IOException:" + e3.getMessage(), e3);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. A child's
     * failure does not stop the walk; only the top-level delete decides the result. A path that
     * does not exist counts as deleted.
     */
    public static boolean deleteRecursively(File delFile) {
        LogUtil.debug("HwID_SDK_log[1.3.7.17]:Util", "deleteFile : file.getName=" + delFile.getName());
        if (!delFile.exists()) {
            return true;
        }
        if (delFile.isDirectory()) {
            File[] children = delFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return delFile.delete();
    }

    /**
     * A null path gives false.
     */
    public static boolean deleteFileByPath(String path) {
        return path == null ? false : deleteRecursively(new File(path));
    }

    /**
     * The file name is appended directly to path, so path must end with a separator, as the value
     * from getPrivacyDirPath does. Returns false when the directory cannot be created or the write
     * fails.
     */
    public static boolean writeAgreementFile(Context context, String path, String file, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            File dirs = new File(path);
            if (!dirs.exists() && !dirs.mkdirs()) {
                return false;
            }
            File target = new File(path + file);
            fos = new FileOutputStream(target);
            fos.write(bytes);
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "writeAgreement FileNotFoundException:" + e.toString(), e);
            return false;
        } catch (IOException e3) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "writeAgreement IOException:" + e3.toString(), e3);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static boolean isValidEmail(String email) {
        return Pattern.compile("^\\s*([A-Za-z0-9_-]+(\\.\\w+)*@(\\w+\\.)+\\w+)\\s*$").matcher(email).matches() && !email.endsWith("@internal.example");
    }

    /**
     * Any character outside letters, digits, '-', '_', '.' and '@' gives false; the empty string
     * gives true.
     */
    public static boolean isValidAccountChars(String s) {
        if (Pattern.compile("[^a-zA-Z0-9-_.@]").matcher(s).find()) {
            return false;
        }
        return true;
    }

    /**
     * Null fields are skipped, and no arguments at all gives true; the first field with a
     * character outside printable ASCII gives false.
     */
    public static boolean allTextsValid(EditText... pEditTexts) {
        if (pEditTexts == null || pEditTexts.length <= 0) {
            return true;
        }
        for (EditText pEditText : pEditTexts) {
            if (pEditText != null && !isPrintableAscii(pEditText.getText().toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts only '!' (33) through '~' (126), so a space fails: "a b" gives false. Empty or null
     * input gives true.
     */
    public static boolean isPrintableAscii(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            char ch = str.charAt(i);
            if ('!' > ch || ch > '~') {
                return false;
            }
        }
        return true;
    }

    /**
     * trim() removes every character up to ' ', so " a" and "a\t" both give true; null gives
     * false.
     */
    public static boolean hasSurroundingSpaces(String str) {
        return str != null && str.trim().length() < str.length();
    }

    /**
     * An empty subscriber ID writes nothing and leaves any earlier IMSI in place.
     */
    public static void saveImsi(Context context) {
        SharedPreferences accountPrefs = getAccountPrefs(context, 0);
        String imsi = ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
        if (!TextUtils.isEmpty(imsi)) {
            SharedPreferences.Editor editor = accountPrefs.edit();
            editor.putString("imsi", imsi);
            editor.commit();
        }
    }

    /**
     * A retry dialog: the positive button runs the caller's listener, and the cancel button only
     * closes the dialog.
     */
    public static AlertDialog.Builder buildServerUnavailableDialog(Activity context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createThemedDialogBuilder(context);
        builder.setMessage(ResourceUtil.getResourceId(context, "string", "CS_server_unavailable_message"));
        builder.setTitle(ResourceUtil.getResourceId(context, "string", "CS_server_unavailable_title"));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(ResourceUtil.getResourceId(context, "string", "CS_retry"), listener);
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder;
    }

    /**
     * Uses the caller's context theme unchanged, unlike the builders that go through
     * createThemedDialogBuilder.
     */
    public static AlertDialog.Builder buildMessageDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(ResourceUtil.getResourceId(context, "string", "CS_prompt_dialog_title"));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok, null);
        return builder;
    }

    /**
     * The message is shown in the CS_text view of the inflated cloudservice_common_weblink_dialog
     * layout instead of through setMessage.
     */
    public static AlertDialog.Builder buildWebLinkDialog(Context context, String message) {
        View captchaView = View.inflate(context, ResourceUtil.getResourceId(context, "layout", "cloudservice_common_weblink_dialog"), null);
        ((TextView) captchaView.findViewById(ResourceUtil.getResourceId(context, "id", "CS_text"))).setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(captchaView);
        builder.setTitle(ResourceUtil.getResourceId(context, "string", "CS_prompt_dialog_title"));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok, null);
        return builder;
    }

    /**
     * The caller's listener is attached only to OK; Cancel just dismisses the dialog.
     */
    public static AlertDialog.Builder buildPromptDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createThemedDialogBuilder(context);
        builder.setTitle(ResourceUtil.getResourceId(context, "string", "CS_prompt_dialog_title"));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder;
    }

    /**
     * Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH. A null date opens
     * the picker on today, and titleId -1 leaves the title unset.
     */
    public static Dialog createDatePickerDialog(Context context, int titleId, Date date, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, calendar.get(1), calendar.get(2), calendar.get(5));
        if (-1 != titleId) {
            datePickerDialog.setTitle(titleId);
        }
        return datePickerDialog;
    }

    /**
     * On API 11 and later the Holo dialog theme is used for both the adapter and the builder;
     * titleId -1 means no title. currentIndex marks the preselected item.
     */
    public static Dialog createSingleChoiceDialog(Context context, int titleId, CharSequence[] items, int currentIndex, DialogInterface.OnClickListener listener) {
        ContextThemeWrapper ctw;
        if (isApi11OrLater) {
            ctw = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog);
        } else {
            ctw = new ContextThemeWrapper(context, android.R.style.Theme_Light);
        }
        ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(ctw, android.R.layout.simple_list_item_1, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        if (-1 != titleId) {
            builder.setTitle(titleId);
        }
        builder.setSingleChoiceItems(arrayAdapter, currentIndex, listener);
        return builder.create();
    }

    /**
     * Prefers the calling package recorded by CloudAccountManager and falls back to this app's own
     * package name when that is empty.
     */
    public static String getCloudPackageName(Context context) {
        String result = CloudAccountManager.getCallingPackageName();
        if (TextUtils.isEmpty(result)) {
            return context.getPackageName();
        }
        return result;
    }

    // 0: no network, 1: wifi, 2: other network
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        // Network type 1 is ConnectivityManager.TYPE_WIFI. An available active network counts as 2
        // unless Wi-Fi is connected or connecting; for example, mobile data with Wi-Fi off gives
        // 2.
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            netType = 2;
            if (manager.getNetworkInfo(1).isConnectedOrConnecting()) {
                netType = 1;
            }
        }
        return netType;
    }

    public static void logSdkVersion(Context context) {
        LogUtil.info("AccountAgent", "AccountAgent Version : " + ResourceUtil.getResourceId(context, "string", "CS_cloud_version"));
    }

    /**
     * The trailing slash lets callers append a file name directly, as in writeAgreementFile.
     */
    public static String getPrivacyDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/privaces/";
    }

    public static boolean isDeviceLanguageEmpty(Context context) {
        return TextUtils.isEmpty(getLanguage(context));
    }

    public static String getLanguage(Context context) {
        // Lower-cases the configuration locale's language code using the default locale.
        return context.getResources().getConfiguration().locale.getLanguage().toLowerCase(Locale.getDefault());
    }

    public static String getCountryCallingCode(Context context) {
        return getAccountPrefs(context, 0).getString("countryCallingCode", "");
    }

    /**
     * Example: with calling code "0086", "0086123" becomes "123". When no calling code is stored
     * the code is "", every phone starts with it, and the phone is returned unchanged.
     */
    public static String stripCallingCode(Context context, String phone) {
        String callingCode = getNormalizedCallingCode(context);
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        } else if (phone.startsWith(callingCode)) {
            phone = phone.substring(callingCode.length());
            LogUtil.info("Util getPhone: ", LogMasker.maskString(phone));
        }
        return phone;
    }

    /**
     * The stored account calling code comes first, then the IP-derived one. Only the text before
     * the first space is kept, and a leading '+' becomes "00"; for example, "+86 X" gives "0086".
     */
    public static String getNormalizedCallingCode(Context context) {
        String phoneCallingCode = getCountryCallingCode(context);
        if (TextUtils.isEmpty(phoneCallingCode)) {
            phoneCallingCode = getIpCallingCode(context);
        }
        if (phoneCallingCode.contains(" ")) {
            phoneCallingCode = plusToDoubleZero(phoneCallingCode.split(" ")[0]);
        }
        return phoneCallingCode.startsWith("+") ? phoneCallingCode.replace("+", "00") : phoneCallingCode;
    }

    /**
     * Returns just the file name, such as "en.html", when filedir+language+".html" exists, and
     * null otherwise; filedir must end with a separator.
     */
    public static String getAgreementFileName(String filedir, String language) {
        String fileName_html = null;
        try {
            File htmlFile = new File(filedir + language + ".html");
            if (htmlFile.exists()) {
                LogUtil.info("HwID_SDK_log[1.3.7.17]:Util", "html file name is :" + htmlFile.getName());
                fileName_html = htmlFile.getName();
            }
        } catch (Exception e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "loadAgreementName error:" + e.toString(), e);
        }
        return fileName_html;
    }

    /**
     * Looks up the name in the loaded array map first and searches the XML resource only for codes
     * the map lacks. The result may be null.
     */
    public static String getNationalCodeName(Context context, String countrycode) {
        if (countryNameMap.size() < 1) {
            loadCountryTables(context);
        }
        return (String) (countryNameMap.containsKey(countrycode) ? (CharSequence) countryNameMap.get(countrycode) : findNationalCodeInXml(context, countrycode));
    }

    /**
     * The map is built before sorting so each code stays paired with its name; countryNames is
     * then rebuilt to follow the sorted codes. Example: codes [us, cn] with names [A, B] become
     * [cn, us] with [B, A]. The national code array must be at least as long as the country array.
     */
    public static synchronized void loadCountryTables(Context context) {
        if (countryNames == null || countryNames.length == 0 || nationalCodes == null || nationalCodes.length == 0) {
            countryNames = context.getResources().getTextArray(ResourceUtil.getResourceId(context, "array", "CS_country"));
            nationalCodes = context.getResources().getTextArray(ResourceUtil.getResourceId(context, "array", "CS_national_code"));
            countryNameMap = new HashMap();
            for (int i = 0; i < countryNames.length; i++) {
                countryNameMap.put(nationalCodes[i], countryNames[i]);
            }
            Arrays.sort(nationalCodes);
            int len = nationalCodes.length;
            countryNames = new CharSequence[len];
            for (int j = 0; j < len; j++) {
                countryNames[j] = (CharSequence) countryNameMap.get(nationalCodes[j]);
            }
        }
    }

    /**
     * On an UnsupportedEncodingException it logs a masked copy of the input and returns an empty
     * array.
     */
    public static byte[] toUtf8Bytes(String s) {
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("DESEncryptor", "getBytes error:" + LogMasker.maskString(s), e);
            bytes = new byte[0];
        }
        return bytes;
    }

    /**
     * Scans the cloudservice_national_code XML resource for the first start tag whose name equals
     * code ignoring case (so "cn" matches <CN>) and returns its text. Reaching the end of the
     * document or a parse or I/O error gives null.
     */
    public static String findNationalCodeInXml(Context context, String code) {
        XmlResourceParser parser = context.getResources().getXml(ResourceUtil.getResourceId(context, "xml", "cloudservice_national_code"));
        try {
            while (true) {
                int eventType = parser.next();
                if (eventType == 1) {
                    return null;
                }
                if (eventType == 2 && code.equalsIgnoreCase(parser.getName())) {
                    return parser.nextText();
                }
            }
        } catch (XmlPullParserException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "Got XmlPullParserException parsing countries " + e.toString(), e);
        } catch (IOException e2) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "Got IOException  parsing countries " + e2.toString(), e2);
        } finally {
            if (parser instanceof XmlResourceParser) {
                parser.close();
            }
        }
        return null;
    }

    /**
     * Null counts as equal to null or to any blank string, but two non-null strings must match
     * exactly with no trimming: "" and " " give false, while "a" and "a" give true.
     */
    public static boolean equalsIgnoreBlank(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 == null || str2 == null) {
            if (str1 == null) {
                if (str2.trim().length() == 0) {
                    return true;
                }
            } else if (str1.trim().length() == 0) {
                return true;
            }
            return false;
        } else if (str1.equals(str2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends rather than replaces. Null context, empty file name or empty content returns false
     * without touching the file, and any write failure is logged and also gives false.
     */
    public static boolean writeFileContent(Context context, String fileName, String content) {
        boolean z = false;
        if (context != null && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(content)) {
            FileOutputStream fos = null;
            try {
                // 32768: append mode
                fos = context.openFileOutput(fileName, 32768);
                fos.write(toUtf8Bytes(content));
                fos.close();
                z = true;
            } catch (FileNotFoundException e2) {
                LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "file not found :" + e2.toString(), e2);
            } catch (IOException e3) {
                LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "file operate error :" + e3.toString(), e3);
            } catch (Exception e4) {
                LogUtil.error("HwID_SDK_log[1.3.7.17]:Util", "writeFile error :" + e4.toString(), e4);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return z;
    }

    /**
     * The path is resolved against the app's files directory. Directories and missing files are
     * left alone and give false.
     */
    public static boolean deleteInternalFile(Context context, String filePath) {
        boolean result = false;
        if (!(context == null || TextUtils.isEmpty(filePath))) {
            File internalFile = new File(context.getFilesDir(), filePath);
            if (!(internalFile == null || !internalFile.exists() || internalFile.isDirectory())) {
                result = internalFile.delete();
            }
        }
        return result;
    }

    public static void clearTokenAndRelogin(Context context) {
        // The token is removed before the login screen starts, so the login flow cannot pick up
        // the old token.
        removeSettings(context, new String[]{"serviceToken"});
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // clear the activities on top of the login screen
        intent.setFlags(67108864);
        context.startActivity(intent);
    }

    public static void clearAccountSettings(Context context) {
        // All six keys are removed in a single rewrite of settings.properties.
        removeSettings(context, new String[]{"accountName", "userId", "siteId", "serviceToken", "phonenumber", "email"});
    }

    // "0": other, "1": e-mail, "2": phone number
    public static String getAccountTypeCode(String countryCode) {
        if (countryCode == null) {
            return "0";
        }
        String flag = "0";
        if (countryCode.startsWith("+")) {
            countryCode = countryCode.replace("+", "00");
        }
        if (countryCode.contains("@")) {
            flag = "1";
        }
        if (isNumericUpTo128(countryCode)) {
            return "2";
        }
        return flag;
    }
}
