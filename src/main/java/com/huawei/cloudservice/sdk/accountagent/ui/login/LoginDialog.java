/*
 * Drives a username/password sign-in dialog hosted by an activity: onCreate calls shouldHandleTap,
 * which builds the dialog, wires the input views and reads the starting account and channel from
 * the intent. The login button's listener leads to requestLogin, which fills the shared
 * loginRequest and starts it with a handler message. The result comes back through
 * handleLoginResult, which reads that same loginRequest. On success the account is saved and a
 * login-success intent is broadcast or handed to launchWithCompleted, depending on
 * fromAccountManager. dismissDialog controls whether the dialog may close, so button clicks do not
 * close it before the result is known.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.UserLoginAuthRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsSender;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

import java.lang.reflect.Field;

public class LoginDialog extends LoginBaseActivity
{
    private static final String TAG = "HwID_SDK_log[1.3.7.17]:LoginDialog";
    /**
     * Passed to saveAccountIfValid on success, but no shown code assigns it beyond null.
     */
    private String accountType = null;
    /**
     * Checked for emptiness together with password and userId before the account is saved; any
     * empty value stops the success path.
     */
    String accountName;
    /**
     * Created in onCreate and reused for every attempt, so handleLoginResult reads the result of
     * whichever request ran last.
     */
    private UserLoginAuthRequest loginRequest;
    String password;
    private String userId = null;
    /**
     * The login dialog itself, not a progress spinner; it is nulled once dismissDialog(true) has
     * closed it.
     */
    private AlertDialog progressDialog2;
    private Handler handler;

    private Button loginButton;
    private TextView forgetPasswordView;
    private TextView registerView;
    EditText userNameEdit;
    EditText passwordEdit;
    /**
     * Filled from the response on success and passed on in the success intent.
     */
    private int siteId = 0;
    /**
     * Read from the "isFromManager" extra. When true, success goes through launchWithCompleted
     * instead of a broadcast, and onNewIntent ignores "completed" intents.
     */
    boolean fromAccountManager = false;
    private String serviceToken;

    /**
     * Always "0" in the shown code; requestLogin overwrites it with the channel or the app default
     * before the request starts.
     */
    private String loginChannel = "0";

    private View.OnFocusChangeListener focusChangeListener;
    private View.OnClickListener clickListener;
    private final TextWatcher userNameWatcher;
    private final TextWatcher passwordWatcher;

    /**
     * Wraps the view's whole current text in one clickable span and enables link movement so taps
     * reach the span. The text must already be set, so callers set or reload it first.
     */
    private void applyClickableSpan(TextView textView, ClickableSpan span)
    {
        SpannableString spanstr = new SpannableString(textView.getText());
        spanstr.setSpan(span, 0, textView.getText().length(), 33);
        textView.setText(spanstr);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Empty unless the intent bundle supplied a channel; requestLogin treats empty as "use the app
     * default".
     */
    String channel;

    /**
     * All listeners receive this activity so they can call back into its package-private methods
     * and fields.
     */
    public LoginDialog()
    {
        accountName = null;
        password = null;
        userId = null;
        channel = "";
        focusChangeListener = new LoginDialogUsernameFocusListener(this);
        clickListener = new LoginDialogLoginClickListener(this);
        userNameWatcher = new LoginDialogUsernameTextWatcher(this);
        passwordWatcher = new PasswordWatcher(this);
        handler = new LoginDialogHandler(this);
    }

    /**
     * Called with the typed credentials. The progress dialog is told not to close by itself, so
     * this class closes it once the result is handled.
     */
    void requestLogin(String userAccount, String userPassword)
    {
        setAutoDismissProgress(false);
        String serviceTokenType = getIntent().getStringExtra("ServiceTokenType");
        this.loginRequest.setLoginChannel(this.loginChannel);
        this.loginRequest.setUserAccount(userAccount);
        this.loginRequest.setPassword(userPassword);
        this.loginRequest.setTerminalType(DeviceInfoUtil.getTerminalType(this));
        this.loginRequest.setOsVersion(DeviceInfoUtil.getOsVersion(this));
        this.loginRequest.setAppVersion(DeviceInfoUtil.getAppVersion(this));
        this.loginRequest.setLanguage(DeviceInfoUtil.getLanguage(this));
        this.loginRequest.setSimOperator(DeviceInfoUtil.getSimOperator(this));
        this.loginRequest.setNetworkType(DeviceInfoUtil.getNetworkType(this, -999));
        this.loginRequest.setDeviceModel(DeviceInfoUtil.getDeviceModel());
        this.loginRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_logining_message")));
        // Falls back to the app's default token type when the intent gives none.
        this.loginRequest.setServiceTokenType(TextUtils.isEmpty(serviceTokenType) ? AccountAgentUtil.getDefaultServiceTokenType(this) : serviceTokenType);
        // Without a channel passed in the intent, the default one for this app is used
        if (TextUtils.isEmpty(this.channel)) {
            this.loginRequest.setLoginChannel(SmsSender.getAppChannel(this, getServiceTokenType()));
        } else {
            this.loginRequest.setLoginChannel(this.channel);
        }
        // These four codes are exactly the ones handleLoginResult branches on as error cases.
        this.loginRequest.addExpectedCode(70002003);
        this.loginRequest.addExpectedCode(70001201);
        this.loginRequest.addExpectedCode(70002001);
        this.loginRequest.addExpectedCode(70002044);
        // Message 1 on the handler is the completion signal for this request.
        startRequest(this.loginRequest, this.handler.obtainMessage(1));
    }

    public void onCreate(Bundle paramBundle)
    {
        // loginRequest must exist before any click can reach requestLogin, so it is created before
        // the dialog is built.
        super.onCreate(paramBundle);
        this.loginRequest = new UserLoginAuthRequest();
        // Removes the activity title bar; only the dialog is shown.
        requestWindowFeature(1);
        shouldHandleTap();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Passing true both lets the dialog close and dismisses it, so it does not outlive the
        // activity.
        dismissDialog(true);
    }

    /**
     * Handles a result sent back to this activity. It only acts when the intent carries
     * "completed" and the flow did not start from the account manager.
     */
    protected void onNewIntent(Intent paramIntent)
    {
        super.onNewIntent(paramIntent);
        if ((paramIntent.hasExtra("completed")) && (!this.fromAccountManager))
        {
            Intent localIntent = new Intent();
            if (paramIntent.getBooleanExtra("completed", false))
            {
                localIntent.setAction("com.huawei.cloudserive.loginSuccess");
                localIntent.setPackage(getPackageName());
                localIntent.putExtra("isUseSDK", true);
                localIntent.putExtra("isChangeAccount", false);
                localIntent.putExtra("currAccount", paramIntent.getStringExtra("accountName"));
                // Copied after the explicit extras, so any same-named extra in the incoming intent
                // replaces the values set just above.
                localIntent.putExtras(paramIntent);
                sendBroadcast(localIntent);
                // Only a completed login closes the activity; a cancel sends its broadcast and
                // leaves the dialog open.
                finish();
            }
            else
            {
                localIntent.setAction("com.huawei.cloudserive.loginCancel");
                localIntent.putExtra("isUseSDK", true);
                localIntent.setPackage(getPackageName());
                sendBroadcast(localIntent);
            }
        }
    }

    /**
     * Restoring state can replace the TextView contents, which would lose the spans. The texts are
     * reloaded from resources and the clickable spans are applied again.
     */
    protected void onRestoreInstanceState(Bundle paramBundle)
    {
        super.onRestoreInstanceState(paramBundle);
        this.forgetPasswordView.setText(ResourceUtil.getResourceId(this, "string", "CS_forget_password"));
        applyClickableSpan(this.forgetPasswordView, new LoginFindPasswordSpan(this));
        this.registerView.setText(ResourceUtil.getResourceId(this, "string", "CS_register_now"));
        applyClickableSpan(this.registerView, new LoginDialogRegisterSpan(this));
    }

    protected void onResume()
    {
        getWindow().setSoftInputMode(3);
        super.onResume();
    }

    /**
     * Builds and shows the login dialog. It must run after loginRequest and the listeners exist,
     * because the button and fields are wired here.
     */
    private void shouldHandleTap()
    {
        this.progressDialog2 = new LoginDialogCancelableDialog(this, this);
        this.progressDialog2.setTitle(ResourceUtil.getResourceId(this, "string", "CS_log_in"));
        View localView = View.inflate(this, ResourceUtil.getResourceId(this, "layout", "cloudservice_login_dialog"), null);
        this.loginButton = ((Button) localView.findViewById(ResourceUtil.getResourceId(this, "id", "btn_login")));
        this.forgetPasswordView = ((TextView) localView.findViewById(ResourceUtil.getResourceId(this, "id", "btn_forget_password")));
        this.registerView = ((TextView) localView.findViewById(ResourceUtil.getResourceId(this, "id", "tv_register")));
        this.userNameEdit = ((EditText) localView.findViewById(ResourceUtil.getResourceId(this, "id", "user_name")));
        this.passwordEdit = ((EditText) localView.findViewById(ResourceUtil.getResourceId(this, "id", "user_password")));
        // Disabled until updateLoginButtonState, called through the text watchers, finds valid
        // input.
        this.loginButton.setEnabled(false);
        this.loginButton.setOnClickListener(this.clickListener);
        applyClickableSpan(this.forgetPasswordView, new LoginFindPasswordSpan(this));
        applyClickableSpan(this.registerView, new LoginDialogRegisterSpan(this));
        this.userNameEdit.addTextChangedListener(this.userNameWatcher);
        this.userNameEdit.setOnFocusChangeListener(this.focusChangeListener);

        this.passwordEdit.addTextChangedListener(this.passwordWatcher);
        AccountAgentUtil.setFocusListener(this, this.passwordEdit, null);
        String str = getIntent().getStringExtra("authAccount");
        this.fromAccountManager = getIntent().getBooleanExtra("isFromManager", false);
        // An all-digit account of up to 128 characters is treated as a phone number and has its
        // calling code removed before it is shown.
        if (AccountAgentUtil.isNumericUpTo128(str)) {
            str = AccountAgentUtil.stripCallingCode(this, str);
        }
        if (!TextUtils.isEmpty(str)) {
            this.userNameEdit.setText(str);
        }

        Bundle localBundle = getIntent().getBundleExtra("bundle");
        if (localBundle != null) {
            try {
                // Bundle.getInt returns 0 for a missing key, so any bundle without "loginChannel"
                // still sets channel to "0". requestLogin then uses "0" instead of the app
                // default.
                this.channel = String.valueOf(localBundle.getInt("loginChannel"));
            } catch (Exception localException) {
                Log.d(TAG, "get Channel exception: " + localException.toString());
            }
        }
        // Touches outside the dialog do not cancel it; the key listener handles key presses
        // instead.
        this.progressDialog2.setCanceledOnTouchOutside(false);
        this.progressDialog2.setView(localView);
        this.progressDialog2.setIcon(0);
        this.progressDialog2.setOnKeyListener(new LoginDialogKeyListener(this));
        this.progressDialog2.getWindow().setGravity(17);
        // Registered with the base activity before being shown.
        trackDialog(this.progressDialog2);
        this.progressDialog2.show();
    }

    /**
     * Passing false keeps the dialog open when its buttons are pressed. Passing true makes it
     * closable again, closes it and drops the reference. The field lookup goes two superclasses up
     * from the dialog's class, so it depends on that class hierarchy. Any failure, including a
     * missing field, is only logged.
     */
    final void dismissDialog(boolean paramBoolean)
    {
        try
        {
            if (this.progressDialog2 != null)
            {
                // Sets the dialog's internal showing flag so button clicks do not close it on their own
                Field localField = this.progressDialog2.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                localField.setAccessible(true);
                localField.set(this.progressDialog2, Boolean.valueOf(paramBoolean));
                if (paramBoolean)
                {
                    this.progressDialog2.dismiss();
                    this.progressDialog2 = null;
                }
            }
        }
        catch (Exception localException)
        {
            LogUtil.logError(TAG, "Exception: " + localException.getMessage(), localException);
        }
    }

    /**
     * Run from the text watchers. For example, username "ab" with password "123456" enables the
     * button if both character checks pass, while "a" or a five-character password disables it.
     */
    final void updateLoginButtonState()
    {
        if ((this.userNameEdit.getText().length() >= 2) && (this.passwordEdit.getText().length() >= 6) && (AccountAgentUtil.isValidAccountChars(this.userNameEdit.getText().toString())) && (AccountAgentUtil.allTextsValid(this.passwordEdit))) {
            this.loginButton.setEnabled(true);
        } else {
            this.loginButton.setEnabled(false);
        }
    }

    /**
     * Called after the request finishes. Result code 0 is success; other outcomes are told apart
     * by error code. An error code matching no branch changes nothing in the form.
     */
    final void handleLoginResult()
    {
        if (this.loginRequest.getResultCode() == 0)
        {
            this.serviceToken = this.loginRequest.getSessionId();
            // A session id, when present, is used as the service token; otherwise the response's
            // service token is used.
            if (TextUtils.isEmpty(this.serviceToken)) {
                this.serviceToken = this.loginRequest.getServiceToken();
            }
            this.userId = this.loginRequest.getUserId();
            this.siteId = this.loginRequest.getSiteId();
            // If any of these is empty, the method returns without saving, closing or notifying,
            // and the dialog stays as it is.
            if ((TextUtils.isEmpty(this.accountName)) || (TextUtils.isEmpty(this.password)) || (TextUtils.isEmpty(this.userId))) {
                return;
            }
            // The same device id and device type are passed here and placed in the success intent.
            if (AccountAgentUtil.saveAccountIfValid(this, this.accountName, this.loginChannel, this.accountType, this.password, this.serviceToken, this.loginRequest.getUserId(), this.loginRequest.getSiteId(), DeviceInfoUtil.getUnitedId(this), DeviceInfoUtil.getDeviceType(this, DeviceInfoUtil.getUnitedId(this))))
            {
                saveLoginData(this.loginRequest.getUserId(), this.accountName, this.serviceToken);
                // Closed before notifying, because finish follows right after the intent is sent.
                dismissDialog(true);
                Intent localIntent = new Intent("com.huawei.cloudserive.loginSuccess");
                localIntent.putExtra("isUseSDK", true);
                localIntent.putExtra("accountName", this.accountName);
                localIntent.putExtra("serviceToken", this.serviceToken);
                localIntent.putExtra("userId", this.userId);
                localIntent.putExtra("siteId", this.siteId);
                localIntent.putExtra("completed", true);

                String str1 = DeviceInfoUtil.getUnitedId(this);
                localIntent.putExtra("deviceId", str1);
                String str2 = DeviceInfoUtil.getDeviceType(this, str1);
                localIntent.putExtra("deviceType", str2);
                localIntent.setPackage(getPackageName());

                LogUtil.logInfo("HwID_SDK_log[1.3.7.17]:LoginDialog", "addAM_UserName:" + LogMasker.maskString(this.accountName) + ",mUserId:" + LogMasker.maskString(this.userId));
                LogUtil.logInfo("HwID_SDK_log[1.3.7.17]:LoginDialog", "mSiteId:" + this.siteId + ",unitedId:" + LogMasker.maskString(str1) + ",DeviceType:" + DeviceInfoUtil.getDeviceType(this, str1));

                LogUtil.logInfo(TAG, "isFromAccountMgr=" + this.fromAccountManager);
                if (this.fromAccountManager) {
                    launchWithCompleted(localIntent, true);
                } else {
                    sendBroadcast(localIntent);
                }
                finish();
            }
            else
            {
                // Saving was refused, so the user is shown the "already logged in" message on the
                // username field. The password is cleared so it must be typed again.
                dismissProgress(true);
                this.userNameEdit.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_username_already_login")));
                this.userNameEdit.requestFocus();
                this.userNameEdit.selectAll();
                this.passwordEdit.setText("");
            }
        }
        else if ((this.loginRequest.getErrorCode() == 70002001) || (this.loginRequest.getErrorCode() == 70001201) || (this.loginRequest.getErrorCode() == 70002003))
        {
            this.userNameEdit.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_password_incorrect")));
            this.userNameEdit.requestFocus();
            this.userNameEdit.selectAll();
            this.passwordEdit.setText("");
        }
        else if (this.loginRequest.getErrorCode() == 70002044)
        {

            // The message goes on the password field, which is then cleared, while the username
            // text is selected.
            this.passwordEdit.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_bind_devices_excess"), new Object[]{"http://www.hicloud.com/"}));
            this.passwordEdit.requestFocus();
            this.passwordEdit.setText("");
            this.userNameEdit.selectAll();
        }
    }
}
