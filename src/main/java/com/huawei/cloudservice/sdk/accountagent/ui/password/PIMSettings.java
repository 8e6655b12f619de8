/*
 * Edits the signed-in user's nickname, gender, birthday, country and mobile phone, plus the alias
 * of the current device. initView builds two copies of each UserInfo, UserAccountInfo and
 * DeviceInfo from the same intent extras: an "original" baseline that stays fixed, and a working
 * copy that the listener objects change. updateDoneButton and confirmAndExit compare each pair to
 * decide what to send. When both user and device data changed, saveUserInfo(13) keeps the progress
 * dialog open and saveDeviceInfo turns auto-dismiss back on. Country lists live in static arrays
 * shared by all instances, and gender, birthday and country survive a configuration change through
 * a retained Bundle.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.UpdateDeviceInfoRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.UpdateUserInfoRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserAccountInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.facade.CloudBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Edits the user profile (nickname, gender, birthday, country)
 * and the alias name of the current device.
 */
public class PIMSettings extends CloudBaseActivity
{
    EditText nameEdit;
    TextView sexText;
    TextView birthdayText;
    TextView countryText;
    UserInfo userInfo;
    /**
     * Baseline built from the intent. After initView only a blank gender is rewritten to "-1"
     * here, so it keeps matching the working copy.
     */
    private UserInfo originalUserInfo;
    EditText deviceNameEdit;
    /**
     * Stays null until initView fills it, which is why confirmAndExit checks it for null before
     * use.
     */
    DeviceInfo deviceInfo = null;
    private DeviceInfo originalDeviceInfo = null;

    /**
     * User account information, holds the mobile phone.
     */
    private UserAccountInfo accountInfo;

    /**
     * Original user account information, compared with accountInfo to detect changes.
     */
    private UserAccountInfo originalAccountInfo;
    private Button doneButton;
    private UpdateUserInfoRequest userInfoRequest;
    private UpdateDeviceInfoRequest deviceInfoRequest;
    /**
     * Gender labels reloaded from the CS_sex array on every initView, and indexed by the numeric
     * gender code (0, 1 or 2).
     */
    static CharSequence[] sexNames;

    /**
     * All listeners and the handler are built during field initialisation with this activity, so
     * they exist before onCreate runs.
     */
    private final TextWatcher deviceNameWatcher = new MediaScanClient(this);
    private final TextWatcher nameWatcher = new PimNameWatcher(this);
    private View.OnClickListener sexClickListener = new PimSexDialogClickListener(this);
    private View.OnClickListener birthdayClickListener = new PimBirthdayDialogClickListener(this);
    private View.OnClickListener countryClickListener = new PimCountryDialogClickListener(this);
    DialogInterface.OnClickListener sexDialogListener = new PimSexItemClickListener(this);
    DatePickerDialog.OnDateSetListener dateSetListener = new PimDateSetListener(this);
    DialogInterface.OnClickListener countryDialogListener = new PimCountryItemClickListener(this);
    private View.OnClickListener doneClickListener = new PimRefreshClickListener(this);
    private View.OnClickListener cancelClickListener = new PimFinishClickListener(this);
    /**
     * Gets the results of the requests started here, with what = 1 or 13 from saveUserInfo and 12
     * from saveDeviceInfo.
     */
    private Handler handler = new PimMessageHandler(this);

    /**
     * countryNames and nationalCodes are parallel arrays: the name at index i belongs to the code
     * at index i. Being static, they are loaded once and reused by later instances.
     */
    static CharSequence[] countryNames;
    static CharSequence[] nationalCodes;
    /**
     * Maps each national code to its country name. It lets loadCountries re-pair names after
     * sorting and lets initView resolve the display name.
     */
    private static HashMap countryNameByCode;
    /**
     * Month or day values below 10 get a leading zero, so they always take two characters.
     */
    private static int twoDigitLimit = 10;
    private static String zeroDigit = "0";

    /**
     * Calendar months start at 0, so the displayed month is shifted by this offset.
     */
    static int monthOffset = 1;

    /**
     * Appends a country code and its name unless the code is already listed.
     *
     * @param code national code
     * @param name country name
     */
    private void addCountry(String code, String name)
    {
        boolean contains = false;
        // Scans the whole code list without breaking early. A duplicate code leaves both arrays
        // unchanged.
        for (int i = 0; i < nationalCodes.length; i++)
        {
            if (code.equals(nationalCodes[i]))
            {
                contains = true;
            }
        }

        if (!contains)
        {
            // The new length comes from countryNames, so both arrays must be the same length on
            // entry. Each grows by one, and the new pair sits at the last index, e.g. 200 entries
            // become 201 with the new pair at index 200.
            int newLength = countryNames.length + 1;
            CharSequence[] newNationalCodes = new CharSequence[newLength];
            System.arraycopy(nationalCodes, 0, newNationalCodes, 0, newLength - 1);
            newNationalCodes[newLength - 1] = code;
            PIMSettings.nationalCodes = newNationalCodes;
            CharSequence[] newCountryNames = new CharSequence[newLength];
            System.arraycopy(countryNames, 0, newCountryNames, 0, newLength - 1);
            newCountryNames[newLength - 1] = name;
            PIMSettings.countryNames = newCountryNames;
        }
    }

    /**
     * Formats a yyyyMMdd birthday string with the date format of the current locale.
     *
     * @param birthday yyyyMMdd
     * @return the formatted date, or an empty string if it cannot be parsed
     */
    String formatBirthday(String birthday)
    {
        String date = "";
        // Only a trimmed value of exactly 8 characters is parsed. Null or any other length returns
        // "", and a non-numeric part throws inside the try and also returns "". Example:
        // "19900315" gives year 1990, Calendar month 2 (March) and day 15, then uses the locale's
        // short date format.
        if (birthday != null && 8 == birthday.trim().length())
        {
            try
            {
                String stringTrim = birthday.trim();
                int year = Integer.valueOf(stringTrim.substring(0, 4));
                int month = Integer.valueOf(stringTrim.substring(4, 6));
                int day = Integer.valueOf(stringTrim.substring(6));
                Calendar cal = Calendar.getInstance();
                cal.set(year, month - monthOffset, day);
                java.text.DateFormat format = DateFormat.getDateFormat(this);
                Date dat = cal.getTime();
                date = format.format(dat);
            } catch (Exception e)
            {
                return "";
            }
        }
        return date;
    }

    /**
     * Builds a yyyyMMdd string, padding month and day with a leading zero.
     * @param year year
     * @param month month
     * @param day day
     * @return the date in yyyyMMdd form
     */
    String formatDate(int year, int month, int day)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year);
        if (month < twoDigitLimit)
        {
            stringBuilder.append(zeroDigit);
        }
        stringBuilder.append(month);
        if (day < twoDigitLimit)
        {
            stringBuilder.append(zeroDigit);
        }
        stringBuilder.append(day);
        return stringBuilder.toString();
    }

    /**
     * Sends the user information; the flag is used as the handler message.
     *
     * @param flag 13 when the device information has to be saved afterwards, 1 otherwise
     */
    private void saveUserInfo(int flag)
    {
        // With flag 13 the progress dialog stays open after this request, so it also covers the
        // following device save. saveDeviceInfo switches auto-dismiss back on.
        if(13 == flag)
        {
            this.setAutoDismissProgress(false);
        }
        this.userInfoRequest = new UpdateUserInfoRequest();
        this.userInfoRequest.setUserId(getSessionUserId());
        this.userInfoRequest.setProgressMessage(getString(ResourceUtil.getResId(this, "string", "CS_saving")));
        // The mobile phone is added to the request only when it differs from the baseline. The
        // user info is always sent in full.
        if(!this.accountInfo.isObjectEquals(this.originalAccountInfo))
        {
            this.userInfoRequest.setMobilePhone(this.accountInfo.getMobilePhone());
        }
        this.userInfoRequest.setUserInfo(this.userInfo);
        // The flag becomes the message's what value, so the handler can tell a user-only save (1)
        // from one that still needs the device save (13).
        this.startRequest(this.userInfoRequest, this.handler.obtainMessage(flag));
    }

    /**
     * Sends the device info for the given user and reports back to the handler as message 12.
     * Auto-dismiss is re-enabled, so the progress dialog closes when this request ends, including
     * when it follows saveUserInfo(13).
     */
    void saveDeviceInfo(String userId, DeviceInfo deviceInfo)
    {
        this.setAutoDismissProgress(true);
        this.deviceInfoRequest = new UpdateDeviceInfoRequest();
        this.deviceInfoRequest.setUserId(userId);
        this.deviceInfoRequest.setDeviceInfo(deviceInfo);
        this.deviceInfoRequest.setProgressMessage(getString(ResourceUtil.getResId(this, "string", "CS_saving")));
        this.startRequest(this.deviceInfoRequest, this.handler.obtainMessage(12));
    }

    private void loadCountries()
    {
        // Loads only when a static array is missing or empty, so in practice once per process.
        // Later instances reuse the sorted arrays and the map.
        if (countryNames == null || countryNames.length == 0 || nationalCodes == null || nationalCodes.length == 0)
        {
            countryNames = getResources().getTextArray(ResourceUtil.getResId(this, "array", "CS_country"));
            nationalCodes = getResources().getTextArray(ResourceUtil.getResId(this, "array", "CS_national_code"));

            // Add the local country, named in the native language or else in English.
            String countryCodeNative = AccountAgentUtil.getIpCountryCode(this);
            String countryNameNative = AccountAgentUtil.getIpNativeName(this);
            String countryNameEn = AccountAgentUtil.getIpEnglishName(this);
            // A code is added only if it is non-blank and has at least one name; the native name
            // wins over the English one.
            if (!TextUtils.isEmpty(countryCodeNative) && (!TextUtils.isEmpty(countryNameNative) || !TextUtils.isEmpty(countryNameEn)))
            {
                addCountry(countryCodeNative, !TextUtils.isEmpty(countryNameNative) ? countryNameNative : countryNameEn);
            }

            // The map is filled while names and codes are still index-aligned, because the sort
            // below reorders only the codes.
            countryNameByCode = new HashMap();
            for (int i = 0; i < countryNames.length; i++)
            {
                countryNameByCode.put(nationalCodes[i], countryNames[i]);
            }

            // Sort by code and rebuild the names in the same order.
            Arrays.sort(nationalCodes);
            countryNames = new CharSequence[nationalCodes.length];
            for (int i = 0; i < countryNames.length; i++)
            {
                // Rebuilds the names in sorted code order by looking each code up in the map,
                // which restores the parallel-array pairing.
                countryNames[i] = (CharSequence) countryNameByCode.get(nationalCodes[i]);
            }
        }
    }

    private void initView(Intent intent)
    {
        this.setContentView(ResourceUtil.getResId(this, "layout", "cloudservice_pim_settings"));
        // 初始化 originalUserInfo, userInfo
        this.originalUserInfo = new UserInfo();
        this.originalUserInfo.setNickName(intent.getStringExtra("nickName"));
        this.originalUserInfo.setGender(intent.getStringExtra("gender"));
        this.originalUserInfo.setBirthDate(intent.getStringExtra("birthDate"));
        this.originalUserInfo.setNationalCode(intent.getStringExtra("nationalCode"));
        this.userInfo = new UserInfo();
        this.userInfo.setNickName(intent.getStringExtra("nickName"));
        this.userInfo.setGender(intent.getStringExtra("gender"));
        this.userInfo.setBirthDate(intent.getStringExtra("birthDate"));
        this.userInfo.setNationalCode(intent.getStringExtra("nationalCode"));
        this.userInfo.setLanguageCode(Locale.getDefault().getLanguage());

        this.originalAccountInfo = new UserAccountInfo();
        this.originalAccountInfo.setMobilePhone(intent.getStringExtra("mobilePhone"));
        this.accountInfo = new UserAccountInfo();
        this.accountInfo.setMobilePhone(intent.getStringExtra("mobilePhone"));

        // 初始化 originalDeviceInfo, deviceInfo
        this.deviceInfo = new DeviceInfo();
        this.originalDeviceInfo = new DeviceInfo();
        this.deviceInfo.setTerminalType(intent.getStringExtra("terminalType"));
        this.deviceInfo.setDeviceId(intent.getStringExtra("deviceID"));
        this.deviceInfo.setDeviceType(intent.getStringExtra("deviceType"));
        this.deviceInfo.setDeviceAliasName(intent.getStringExtra("deviceAliasName"));
        this.originalDeviceInfo.setTerminalType(intent.getStringExtra("terminalType"));
        this.originalDeviceInfo.setDeviceId(intent.getStringExtra("deviceID"));
        this.originalDeviceInfo.setDeviceType(intent.getStringExtra("deviceType"));
        this.originalDeviceInfo.setDeviceAliasName(intent.getStringExtra("deviceAliasName"));

        PIMSettings.sexNames = this.getResources().getTextArray(ResourceUtil.getResId(this, "array", "CS_sex"));
        this.loadCountries();

        this.nameEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edit_name"));
        nameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The nickname field stays empty when the stored nickname is blank; otherwise it shows the
        // trimmed value.
        if (AccountAgentUtil.isNotBlank(originalUserInfo.getNickName()))
        {
            this.nameEdit.setText(originalUserInfo.getNickName().trim());
        }
        this.nameEdit.addTextChangedListener(this.nameWatcher);
        AccountAgentUtil.setBlankInputListener(this, this.nameEdit, null);

        sexText = (TextView)findViewById(ResourceUtil.getResId(this, "id", "text_sex"));
        final LinearLayout sexLayout=(LinearLayout)findViewById(ResourceUtil.getResId(this, "id", "rLayout_sex"));
        sexLayout.setOnClickListener(sexClickListener);

        String sSex = originalUserInfo.getGender();
        if (AccountAgentUtil.isNotBlank(sSex))
        {
            // Integer.valueOf runs before the string checks, so a non-numeric gender throws here.
            // Codes 0, 1 and 2 show their label and store the code as the tag. Any other number
            // only sets tag -1 and leaves the text empty.
            int iSex = Integer.valueOf(sSex);
            if (sSex.equals("0"))
            {
                sexText.setText(sexNames[iSex]);
                sexText.setTag(Integer.valueOf("0"));
            }
            else if (sSex.equals("1"))
            {
                sexText.setText(sexNames[iSex]);
                sexText.setTag(Integer.valueOf("1"));
            }
            else if (sSex.equals("2"))
            {
                sexText.setText(sexNames[iSex]);
                sexText.setTag(Integer.valueOf("2"));
            }
            else
            {
                sexText.setTag(Integer.valueOf("-1"));
            }
        }
        else
        {
            // A blank gender becomes "-1" in both copies, so the missing value does not count as
            // an edit.
            userInfo.setGender("-1");
            originalUserInfo.setGender("-1");
            sexText.setTag(Integer.valueOf("-1"));
        }

        birthdayText = (TextView)findViewById(ResourceUtil.getResId(this, "id", "text_birthday"));
        final LinearLayout dateLayout=(LinearLayout)findViewById(ResourceUtil.getResId(this, "id", "rLayout_birthday"));
        dateLayout.setOnClickListener(this.birthdayClickListener);
        countryText = (TextView)findViewById(ResourceUtil.getResId(this, "id", "text_country"));
        final LinearLayout countryLayout=(LinearLayout)findViewById(ResourceUtil.getResId(this, "id", "rLayout_country"));
        countryLayout.setOnClickListener(this.countryClickListener);
        doneButton = ((Button)this.findViewById(ResourceUtil.getResId(this, "id", "btn_done")));
        doneButton.setOnClickListener(this.doneClickListener);
        Button cancel=(Button) this.findViewById(ResourceUtil.getResId(this, "id", "btn_cancel"));
        cancel.setOnClickListener(this.cancelClickListener);

		// 旋屏重建或者输入法引起屏幕大小变化
        if (getLastNonConfigurationInstance() != null)
        {
            Bundle bundle = (Bundle) getLastNonConfigurationInstance();
            String sexFromLastInstance = bundle.getString("sexText");
            if (AccountAgentUtil.isNotBlank(sexFromLastInstance) && Integer.valueOf(sexFromLastInstance) >= 0)
            {
                int s = Integer.valueOf(sexFromLastInstance);
                sexText.setText(sexNames[s]);
                sexText.setTag(Integer.valueOf(s));
                userInfo.setGender(String.valueOf(s));
            }
            String bd = bundle.getString("birthdayText");
            if (AccountAgentUtil.isNotBlank(bd))
            {
                userInfo.setBirthDate(bd);
            }
            String country = bundle.getString("countryText");
            if(AccountAgentUtil.isNotBlank(country))
            {
                userInfo.setNationalCode(country);
            }
        }

        String countryCode = this.userInfo.getNationalCode();
        String country = null;
        // The lowercased, trimmed code must equal a stored code exactly to use the map. Otherwise
        // the name comes from getNationalCodeName. A blank code leaves countryText as laid out.
        if (AccountAgentUtil.isNotBlank(countryCode))
        {
            String language1 = countryCode.toLowerCase(Locale.getDefault()).trim();
            if (PIMSettings.countryNameByCode.containsKey(language1))
            {
                country = PIMSettings.countryNameByCode.get(language1).toString();
            }
            else
            {
                country = AccountAgentUtil.getNationalCodeName(this, language1);
            }
            this.countryText.setText(country);
        }

        // Device alias name
        deviceNameEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "devicename_edit"));
        // The watcher is attached before setText, so it also fires for the initial alias text.
        deviceNameEdit.addTextChangedListener(deviceNameWatcher);
        String deviceAliasName = intent.getStringExtra("deviceAliasName");
        deviceNameEdit.setText(deviceAliasName);
    }

    @Override
    protected void onResume()
    {
        // Keeps the soft keyboard hidden whenever the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
        // The birthday text is rebuilt on every resume from the working copy, so it follows the
        // latest date and the current locale's date format.
        if (null != this.userInfo && !TextUtils.isEmpty(this.userInfo.getBirthDate()) && AccountAgentUtil.isNotBlank(this.userInfo.getBirthDate()))
        {
            this.birthdayText.setText(this.formatBirthday(this.userInfo.getBirthDate()));
        }
    }

    /**
     * Saves whatever changed (user information, device information or both);
     * finishes directly when nothing changed.
     */
    final void confirmAndExit()
    {
        // An empty alias field makes the device alias the default device name before comparing.
        // The change check below then sees that value.
        if (deviceInfo != null)
        {
            if (TextUtils.isEmpty(deviceNameEdit.getText().toString().trim()))
            {
                deviceInfo.setDeviceAliasName(DeviceInfoUtil.getDefaultDeviceName(this));
            }
        }

        // Decision: user or phone changed with device changed → saveUserInfo(13); user or phone
        // changed only → saveUserInfo(1); device changed only → saveDeviceInfo; nothing changed →
        // finish right away.
        if ((null != this.userInfo && !this.userInfo.isObjectEquals(this.originalUserInfo))
            || (null != this.accountInfo && !this.accountInfo.isObjectEquals(this.originalAccountInfo)))
        {
            // User information changed; also check whether the device information changed
            if (null != deviceInfo && !deviceInfo.isObjectEquals(originalDeviceInfo))
            {
                saveUserInfo(13);
            }
            else
            {
                saveUserInfo(1);
            }
        }
        else if (null != deviceInfo && !deviceInfo.isObjectEquals(originalDeviceInfo))
        {
            saveDeviceInfo(getSessionUserId(), deviceInfo);
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back saves pending changes instead of discarding them; the activity is closed only when
        // nothing changed.
        confirmAndExit();
    }

    final void updateDoneButton()
    {
        // No null checks, so this must run only after initView has created all six objects. The
        // button is enabled as soon as any pair differs.
        if (this.userInfo.isObjectEquals(originalUserInfo) &&
                this.accountInfo.isObjectEquals(originalAccountInfo) &&
                this.deviceInfo.isObjectEquals(originalDeviceInfo))
        {
            doneButton.setEnabled(false);
        }
        else
        {
            doneButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // initView sets the content view itself, so no view lookups may come before this call.
        this.initView(intent);
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // The keys must match those initView reads. Only gender, birthday and national code travel
        // this way; nickname, phone and device alias are not in the Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("sexText", this.userInfo.getGender());
        bundle.putString("birthdayText", this.userInfo.getBirthDate());
        bundle.putString("countryText", this.userInfo.getNationalCode());
        return bundle;
    }
}
