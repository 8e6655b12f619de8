/*
 * Handles registration by phone number. The user enters a verification code and a password.
 * requestSiteInfo looks up the region site, shouldHandleTap uses that result to send the
 * registration, handleRegisterResult logs in with the same credentials, and handleRegisterResponse
 * saves the account from the login reply and opens the next screen. Each server call goes through
 * startRequest with a message from mHandler, so the steps are chained through the handler's what
 * values rather than called in sequence. The listener, watcher and handler objects are each built
 * with this activity, and they can reach its package-private fields and methods and the static
 * access$ bridges from within the package.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryListRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.PhoneResetRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.RegisterCloudAccountRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.UserLoginAuthRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

import java.util.Locale;

public class RegisterPhoneNumActivity extends LoginBaseActivity {
    private static final String TAG = "HwID_SDK_log[1.3.7.17]:RegisterPhoneNumActivity";

    /**
     * The request objects are created once in initViews and reused for every attempt, and each
     * reply is read back from the same object after its handler message arrives.
     */
    private RegisterCloudAccountRequest mRegisterAccount = null;

    private UserLoginAuthRequest mLoginRequest = null;

    private CountryListRequest mCountryListRequest = null;

    private Button mBtnBack = null;

    /**
     * Sends a verification code request when tapped; resetForm re-enables it and restores its
     * label.
     */
    Button mRetrieveBtn = null;

    EditText mVerifyCodeEt;

    /**
     * Raw phone account from the "user_phone" extra. requestLogin rewrites a "+" in it to "00" in
     * place, so after a login attempt every later use sees the 00 form.
     */
    String mAccountName;

    /**
     * Local number as derived in initViews; this is the number saved with the account and passed
     * to saveLoginData.
     */
    String mPhoneNumber;

    /**
     * Sent as the register request's auth code; no statement in this class assigns it.
     */
    String mRegionCode;

    // message what: 0 counter tick, 1 register result, 2 login result, 3 verify code result, 4 site info result
    Handler mHandler = new RegisterPhoneNumHandler(this);

    EditText mPassword;

    /**
     * Password used for the register request, the login request and the saved account; this class
     * reads it but never assigns it, so it must be set before shouldHandleTap runs.
     */
    String mPswdStr;

    private CheckBox mDisplayPasswordCheckBox;

    private Button mBtnSubmit = null;

    /**
     * Taken from the login reply, preferring the session id over the service token.
     */
    private String mServiceToken;

    /**
     * What value of the counter tick messages; onCreate posts the first tick and resetForm drops
     * pending ones.
     */
    private final int START_COUNTER = 0;

    /**
     * Seconds left on the countdown, starting at 60; resetForm puts it back to 60.
     */
    int mSecs = 60;

    private PhoneResetRequest mVerifyCodeRequest = null;

    /**
     * Replaced by the "ServiceTokenType" extra, which may be null. requestLogin treats null and
     * empty alike and then uses the cloud package name as app id.
     */
    private String mServiceTokenType = "";

    private String mUserId = null;

    private int mSiteId = 0;

    private boolean mIsFromAccountManager = false;

    /**
     * After a successful login outside the account manager, selects LoginDialog instead of
     * LoginActivity as the target.
     */
    boolean mPopLogin = false;

    /**
     * Copied from the country list reply in shouldHandleTap and sent with the register request;
     * stays 0 until that reply has result 0.
     */
    private int mRegionSiteId = 0;

    /**
     * When true, result 70002002 clears the form instead of continuing to login (register) or
     * instead of showing the sent toast (verification).
     */
    private boolean isHotTalk = false;

    private String countryCode = null;

    /**
     * Attached to every dialog that showConfirmDialog builds.
     */
    private DialogInterface.OnDismissListener dismissListenerAfterReadPrivacy =
        new RegisterPhoneNumDismissListener(this);

    private View.OnClickListener submitListener = new RegisterPhoneNumNextClickListener(this);

    private View.OnClickListener retrieveListener = new RegisterPhoneNumSendClickListener(this);

    private View.OnClickListener backListener = new RegisterPhoneNumCloseClickListener(this);

    private CompoundButton.OnCheckedChangeListener passwordVisibilityListener =
        new RegisterPhoneCheckListener(this);

    private final TextWatcher passwordWatcher = new RegisterPhoneNumPasswordWatcher(this);

    private final TextWatcher verifyCodeWatcher = new RegisterPhoneNumVerifyCodeWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_register_phone_number"));

        initViews();
        // A zero delay still goes through the message queue, so the first tick runs after onCreate
        // returns.
        mHandler.sendEmptyMessageDelayed(START_COUNTER, 0);
    }

    @Override
    protected void onDestroy() {
        // Removes only counter ticks (what 0); queued reply messages with what 1 to 4 are left in
        // the queue.
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mDisplayPasswordCheckBox.setText(ResourceUtil.getResourceId(this, "string", "CS_display_password"));
    }

    private void initViews() {
        Intent mIntent = getIntent();
        // With no intent, mAccountName and mPhoneNumber stay null and all the flags stay false.
        if (mIntent != null) {
            mAccountName = mIntent.getStringExtra("user_phone");
            // Two steps: normalize the calling prefix of the raw extra, then strip the calling
            // code from the result.
            mPhoneNumber = AccountAgentUtil.normalizeCallingPrefix(mAccountName);
            mPhoneNumber = AccountAgentUtil.stripCallingCode(this, mPhoneNumber);
            isHotTalk = mIntent.getBooleanExtra("is_hottalk_account", false);
            countryCode = mIntent.getStringExtra("country_code");
            mServiceTokenType = mIntent.getStringExtra("ServiceTokenType");
            mIsFromAccountManager = mIntent.getBooleanExtra("isFromManager", false);
            mPopLogin = mIntent.getBooleanExtra("popLogin", false);
        }
        mRegisterAccount = new RegisterCloudAccountRequest();
        mLoginRequest = new UserLoginAuthRequest();
        mVerifyCodeRequest = new PhoneResetRequest();
        mCountryListRequest =new CountryListRequest();

        mBtnBack = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_back"));
        mBtnBack.setOnClickListener(backListener);
        mBtnSubmit = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_submit"));
        mBtnSubmit.setOnClickListener(submitListener);
        // Submit starts disabled until updateSubmitButtonState finds the inputs acceptable.
        mBtnSubmit.setEnabled(false);

        mRetrieveBtn = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_retrieve"));
        mRetrieveBtn.setOnClickListener(retrieveListener);
        mVerifyCodeEt = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_verifycode_edittext"));
        mVerifyCodeEt.addTextChangedListener(verifyCodeWatcher);

        mDisplayPasswordCheckBox = (CheckBox) findViewById(ResourceUtil.getResourceId(this, "id", "CS_display_password"));
        mDisplayPasswordCheckBox.setOnCheckedChangeListener(passwordVisibilityListener);

        mPassword = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_password"));
        mPassword.addTextChangedListener(passwordWatcher);
        AccountAgentUtil.setFocusListener(this, mPassword, null);
    }

    /**
     * Submit is enabled only when the password has at least 6 characters and passes allTextsValid,
     * and the code field is non-empty. For example, a 5-character password keeps it disabled
     * whatever the code field holds.
     */
    final void updateSubmitButtonState() {
        if ((mPassword.getText().length() >= 6) && AccountAgentUtil.allTextsValid(mPassword)
                && (mVerifyCodeEt.getText().length() > 0)) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }
    /**
     * when register OR login fail, need reset the verify code and password, and show the send verify code button again
     */
    private void resetForm() {
        mPassword.setText("");
        mVerifyCodeEt.setText("");
        mRetrieveBtn.setEnabled(true);
        mRetrieveBtn.setText(getString(ResourceUtil.getResourceId(this, "string", "CS_retrieve")));
        // Pending ticks are dropped and mSecs returns to 60, so a later countdown starts from the
        // full value.
        mHandler.removeMessages(START_COUNTER);
        mSecs = 60;
    }

    /**
     * Reads the country list request's stored result. With result 0 it copies the region site id
     * and sends the registration using mAccountName and mPswdStr. Any other result hides the
     * progress and shows a server-unavailable dialog, and nothing is sent.
     */
    protected void shouldHandleTap() {
        if (mCountryListRequest.getResultCode() == 0) {
            mRegionSiteId = mCountryListRequest.getRegionSiteId();
            sendRegisterRequest(mAccountName, mPswdStr);
        } else {
            dismissProgress(true);
            AlertDialog.Builder builder = AccountAgentUtil.createThemedDialogBuilder(this);
            builder.setTitle(
                    ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_title"))
                    .setMessage(
                            ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_message"))
                    .setPositiveButton(android.R.string.ok, null);
            AlertDialog mServerInvialid = builder.create();
            trackDialog(mServerInvialid);

            mServerInvialid.show();
        }
    }

    /**
     * Turns off automatic progress dismissal before the site lookup; shouldHandleTap and the
     * result handlers call dismissProgress(true) themselves. The reply is delivered as message
     * what 4.
     */
    protected void requestSiteInfo() {
        setAutoDismissProgress(false);
        String mPlmn = DeviceInfoUtil.getPlmn(this, -999);
        mCountryListRequest.setPlmn(mPlmn);
        mCountryListRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_registering_message")));
        startRequest(mCountryListRequest, mHandler.obtainMessage(4));
    }

    /**
     * Builds and sends the register request, whose reply is delivered as message what 1. The "+"
     * to "00" rewrite changes only the local parameter, not mAccountName; for example, "+123" is
     * sent as "00123".
     */
    private void sendRegisterRequest(String accountName, String password) {
        if (!TextUtils.isEmpty(accountName)
                && accountName.contains("+")) {
            accountName = accountName.replace("+", "00");
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setLanguageCode(AccountAgentUtil.getLanguageCode(this));
        mRegisterAccount.setUserInfo(userInfo);
        mRegisterAccount.setUserAccount(accountName);
        mRegisterAccount.setAuthCode(mRegionCode);
        mRegisterAccount.setAccountType(AccountAgentUtil.getAccountTypeCode(accountName));
        mRegisterAccount.setPassword(password);
        mRegisterAccount.setAccountType("2");
        mRegisterAccount.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string",
                "CS_registering_message")));
        mRegisterAccount.setOsVersion(DeviceInfoUtil.getOsVersion());
        mRegisterAccount.setPlmn(DeviceInfoUtil.getPlmn(this, -999));
        mRegisterAccount.setRegisterChannel(AccountAgentUtil.getChannelOrDefault(this, getServiceTokenType()));
        mRegisterAccount.setReqClientType(AccountAgentUtil.getReqClientType(this));
        mRegisterAccount.setRegionSiteId(mRegionSiteId);
        // These codes are added to the request's accepted set; handleRegisterResult branches on
        // three of them: 70002002, 70002039 and 70001201.
        mRegisterAccount.addAcceptedCode(70002011);
        mRegisterAccount.addAcceptedCode(70002002);
        mRegisterAccount.addAcceptedCode(70002039);
        mRegisterAccount.addAcceptedCode(70001201);
        startRequest(mRegisterAccount, mHandler.obtainMessage(1));
    }

    /**
     * Handles the reply to requestVerifyCode. Status 200 is required before the request's result
     * code is checked. Result 0, or 70002002 when isHotTalk is false, shows a toast naming the
     * number with "00" turned back into "+". 70002030 shows a send-error dialog and any other code
     * a server-unavailable dialog; a non-200 status shows a no-network dialog.
     */
    void handleVerifyCodeResponse(Bundle data) {
        if (200 == data.getInt("responseCode")) {
            if (mVerifyCodeRequest.getResultCode() == 0) {
                AccountAgentUtil.showToastText(this, getString(
                        ResourceUtil.getResourceId(this, "string", "CS_verification_send"),
                        AccountAgentUtil.doubleZeroToPlus(mAccountName)));
            } else if (70002002 == mVerifyCodeRequest.getResultCode()) {
                // With isHotTalk set, this code clears the typed values, re-enables the send
                // button and stops the countdown instead of confirming.
                if (isHotTalk) {
                    resetForm();
                } else {
                    AccountAgentUtil.showToastText(this, getString(
                            ResourceUtil.getResourceId(this, "string", "CS_verification_send"),
                            AccountAgentUtil.doubleZeroToPlus(mAccountName)));
                }
            } else if (70002030 == mVerifyCodeRequest.getResultCode()) {
                showConfirmDialog(dismissListenerAfterReadPrivacy,
                        ResourceUtil.getResourceId(this, "string", "CS_send_verification_error"),
                        ResourceUtil.getResourceId(this, "string", "CS_prompt_dialog_title")).show();
            } else {
                showConfirmDialog(dismissListenerAfterReadPrivacy,
                        ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_message"),
                        ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_title")).show();
            }
        } else {
            showConfirmDialog(dismissListenerAfterReadPrivacy,
                    ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
                    ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
        }
    }

    /**
     * Static bridge so that other classes in the package can run handleVerifyCodeResponse on a
     * given activity.
     */
    static void access$3300(RegisterPhoneNumActivity activity, Bundle bundle) {
        activity.handleVerifyCodeResponse(bundle);
    }

    /**
     * Reads mLoginRequest, so it processes the login reply sent by requestLogin; progress is
     * dismissed first in every case. Status 200 with result 0 leads to saving and navigation,
     * another result gives a server-unavailable dialog, and a non-200 status gives a no-network
     * dialog.
     */
    void handleRegisterResponse(Bundle data) {
        dismissProgress(true);
        if (200 == data.getInt("responseCode")) {
            if (mLoginRequest.getResultCode() == 0) {
                // The service token is used only when the session id is null or empty.
                mServiceToken = mLoginRequest.getSessionId();
                if (TextUtils.isEmpty(mServiceToken)) {
                    mServiceToken = mLoginRequest.getServiceToken();
                }
                mUserId = mLoginRequest.getUserId();
                mSiteId = mLoginRequest.getSiteId();

                // The account and the "userId" extra below both use the user id from the login
                // reply. If saving fails, the method
                // ends with no dialog and no navigation.
                if (AccountAgentUtil.saveAccountIfValid(RegisterPhoneNumActivity.this,
                        mPhoneNumber,
                        "2", countryCode, mPswdStr,
                        mServiceToken, mUserId, mLoginRequest.getSiteId(),
                        DeviceInfoUtil.getUnitedId(this),
                        DeviceInfoUtil.getDeviceTypeForId(this, DeviceInfoUtil.getUnitedId(this)))) {
                    saveLoginData(mUserId, mPhoneNumber, mServiceToken);
                    Intent next = new Intent();

                    // These extras carry the new session to the next screen. "accountName" holds
                    // mAccountName, which requestLogin has already rewritten to its 00 form.
                    next.putExtra("isUseSDK", true);
                    next.putExtra("accountName", mAccountName);
                    next.putExtra("serviceToken", mServiceToken);
                    next.putExtra("userId", mUserId);
                    next.putExtra("siteId", mSiteId);
                    next.putExtra("completed", true);
                    String unitedId = DeviceInfoUtil.getUnitedId(this);
                    next.putExtra("deviceId", unitedId);
                    next.putExtra("deviceType", DeviceInfoUtil.getDeviceTypeForId(this, unitedId));
                    LogUtil.v(TAG, "addAM_UserName:"
                            + LogMasker.maskString(mAccountName) + ",mUserId:" + LogMasker.maskString(mUserId));
                    LogUtil.v(TAG, "mSiteId:" + mSiteId + ",unitedId:" + LogMasker.maskString(unitedId) + ",DeviceType:"
                            + DeviceInfoUtil.getDeviceTypeForId(this, unitedId));
                    LogUtil.v(TAG, "isFromAccountMgr" + mIsFromAccountManager);
                    // From the account manager the intent goes to launchWithCompleted. Otherwise
                    // it opens the login screen chosen by mPopLogin with FLAG_ACTIVITY_CLEAR_TOP,
                    // which, if that activity is already in the task, finishes the activities
                    // above it.
                    if (mIsFromAccountManager) {
                        launchWithCompleted(next, true);
                    } else {
                        next.putExtra("completed", true);
                        next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Set the activity to launch according to the previous activity
                        if (mPopLogin) {
                            next.setClass(this, LoginDialog.class);
                        } else {
                            next.setClass(this, LoginActivity.class);
                        }
                        startActivity(next);
                    }
                }
            } else {
                showConfirmDialog(dismissListenerAfterReadPrivacy,
                        ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_message"),
                        ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_title")).show();
            }
        } else {
            showConfirmDialog(dismissListenerAfterReadPrivacy,
                    ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
                    ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
        }
    }

    /**
     * Static bridge so that other classes in the package can run handleRegisterResponse on a given
     * activity.
     */
    static void access$2900(RegisterPhoneNumActivity activity, Bundle bundle) {
        activity.handleRegisterResponse(bundle);
    }

    /**
     * Builds the dialog but does not show it; every caller calls show() on the result. Both ints
     * are string resource ids resolved here, and the dialog gets the dismiss listener and is
     * passed to trackDialog.
     */
    private AlertDialog showConfirmDialog(DialogInterface.OnDismissListener listener, int response, int title) {
        AlertDialog.Builder builder = AccountAgentUtil.createThemedDialogBuilder(this);
        builder.setMessage(getString(response));
        builder.setTitle(getString(title));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(listener);
        trackDialog(dialog);
        return dialog;
    }

    /**
     * Sends a verification code request for the number with operation type "4" and account type
     * "2"; the reply is delivered as message what 3. regionCode must not be null, because it is
     * lower-cased with the default locale.
     */
    final void requestVerifyCode(String accountName, String regionCode) {

        mVerifyCodeRequest.setPhoneNumber(accountName);
        mVerifyCodeRequest.setLanguageCode(AccountAgentUtil.getLanguageCode(this));
        mVerifyCodeRequest.setOperationType("4");
        mVerifyCodeRequest.setAccountType("2");
        mVerifyCodeRequest.setRegionCode(regionCode.toLowerCase(Locale.getDefault()));
        mVerifyCodeRequest.setUserAccount(accountName);
        mVerifyCodeRequest.setPlmn(DeviceInfoUtil.getPlmn(this, -999));
        mVerifyCodeRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string",
                "CS_waiting_progress_message")));
        mVerifyCodeRequest.addAcceptedCode(70002011);
        mVerifyCodeRequest.addAcceptedCode(70002002);
        mVerifyCodeRequest.addAcceptedCode(70002030);
        startRequest(mVerifyCodeRequest, mHandler.obtainMessage(3));
    }

    /**
     * Handles the register reply. Result 0 goes straight to login while progress is still shown.
     * 70002002 hides progress, then resets the form if isHotTalk is set and otherwise still logs
     * in. Error codes 70002039 and 70001201, read through getErrorCode rather than getResultCode,
     * mark the code field wrong and disable submit but keep the typed password. Any other outcome
     * hides progress and resets the form.
     */
    final void handleRegisterResult() {
        if (mRegisterAccount.getResultCode() == 0) {
            requestLogin();
        } else if (70002002 == mRegisterAccount.getResultCode()) {
            dismissProgress(true);
            if (isHotTalk) {
                resetForm();
            } else {
                requestLogin();
            }
        } else if (70002039 == mRegisterAccount.getErrorCode()
                || 70001201 == mRegisterAccount.getErrorCode()) {
            dismissProgress(true);
            mVerifyCodeEt.setError(getString(ResourceUtil.getResourceId(this, "string",
                    "CS_incorrect_verificode")));
            mVerifyCodeEt.requestFocus();
            mVerifyCodeEt.selectAll();
            mBtnSubmit.setEnabled(false);
        } else {
            dismissProgress(true);
            resetForm();
        }
    }

    /**
     * Logs in with the account and password just registered, with auto-login set; the reply is
     * delivered as message what 2. The "+" to "00" rewrite is stored back into mAccountName.
     */
    private void requestLogin() {
        if (!TextUtils.isEmpty(mAccountName)
                && mAccountName.contains("+")) {
            mAccountName = mAccountName.replace("+", "00");
        }
        mLoginRequest.setUserAccount(mAccountName);
        mLoginRequest.setAccountType(AccountAgentUtil.getAccountTypeCode(mAccountName));
        mLoginRequest.setPassword(mPswdStr);
        mLoginRequest.setAccountType("2");

        mLoginRequest.setDeviceAliasName(DeviceInfoUtil.getDeviceAliasName(this));
        mLoginRequest.setDeviceId(DeviceInfoUtil.getDeviceId(this));
        mLoginRequest.setMhid(DeviceInfoUtil.getMhid(this));
        mLoginRequest.setUuid(DeviceInfoUtil.getUuid(this));
        mLoginRequest.setDeviceType(DeviceInfoUtil.getDeviceType(this));
        mLoginRequest.setProgressMessage(
                getString(ResourceUtil.getResourceId(this, "string", "CS_logining_message")));
        mLoginRequest.setOsVersion(DeviceInfoUtil.getOsVersion());
        mLoginRequest.setPlmn(DeviceInfoUtil.getPlmn(this, -999));
        mLoginRequest.setLoginChannel(AccountAgentUtil.getChannelOrDefault(this, getServiceTokenType()));
        mLoginRequest.setReqClientType(AccountAgentUtil.getReqClientType(this));
        mLoginRequest.setAutoLogin(true);
        // The app id is the ServiceTokenType extra, or the cloud package name when that extra is
        // null or empty.
        mLoginRequest.setAppId(TextUtils.isEmpty(mServiceTokenType) ? AccountAgentUtil
                .getCloudPackageName(this) : mServiceTokenType);
        startRequest(mLoginRequest, mHandler.obtainMessage(2));
    }
}
