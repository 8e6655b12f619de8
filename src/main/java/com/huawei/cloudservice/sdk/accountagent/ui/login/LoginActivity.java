/*
 * Email-and-password login screen that enables its button only for acceptable input, sends a
 * UserLoginAuthRequest carrying device details, and on success stores the account and reports the
 * result. shouldHandleTap binds the views and listeners and resolves the login channel and client
 * type from the intent's bundle or from SmsSender, saving both as settings. requestLogin fills the
 * request and starts it with handler message 1, and handleLoginResult reads the finished request.
 * Results go back through launchWithCompleted when the screen was opened with isFromManager;
 * otherwise they go out as package-scoped loginSuccess or loginCancel broadcasts. userName,
 * password and sessionId are package-visible fields read by handleLoginResult; this class never
 * assigns userName or password.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

public class LoginActivity extends LoginBaseActivity {
    String email;
    private Button loginButton;
    EditText emailInput;
    String password;
    EditText passwordInput;
    private TextView forgetPasswordView;
    private TextView registerView;

    private UserLoginAuthRequest loginRequest;
    String sessionId = null;
    private String serviceToken;
    /**
     * Sent as the account type in requestLogin and stored with the account in handleLoginResult.
     */
    private String loginType = "0";
    /**
     * Every path in shouldHandleTap replaces this default.
     */
    String appChannel = "-1";
    private String clientType = "0";
    /**
     * shouldHandleTap overwrites this with the "ServiceTokenType" extra, which may be null;
     * requestLogin then falls back to the cloud package name through TextUtils.isEmpty.
     */
    String tokenType = "";
    private String userId = null;
    private int siteId = 0;
    boolean fromManager = false;
    String userName;
    private View.OnFocusChangeListener focusListener = new LoginActivityUsernameFocusListener(this);
    private View.OnClickListener clickListener = new LoginActivityLoginClickListener(this);
    private final TextWatcher emailWatcher = new LoginActivityEmailWatcher(this);
    private final TextWatcher passwordWatcher = new LoginActivityPasswordWatcher(this);
    private Handler handler = new LoginActivityHandler(this);

    /**
     * The span covers the whole current text; LinkMovementMethod is what routes taps on the text
     * to the span's onClick, so the link does not react to taps without it.
     */
    private void applyClickableSpan(TextView view, ClickableSpan span) {
        SpannableString spanStr = new SpannableString(view.getText());
        spanStr.setSpan(span, 0, view.getText().length(), 33);
        view.setText(spanStr);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The parameters shadow the email and password fields, so those fields keep their values; only
     * the request receives the typed input.
     */
    void requestLogin(String email, String password) {
        loginRequest.setAccountType(this.loginType);

        loginRequest.setUserAccount(email);
        loginRequest.setPassword(password);
        loginRequest.setDeviceAliasName(DeviceInfoUtil.getDeviceModel(this));
        loginRequest.setDeviceId(DeviceInfoUtil.getDeviceId(this));

        loginRequest.setMhid(DeviceInfoUtil.getMhid(this));
        loginRequest.setUuid(DeviceInfoUtil.getUuid(this));
        loginRequest.setDeviceType(DeviceInfoUtil.getDeviceType(this));
        loginRequest.setPlmn(DeviceInfoUtil.getPlmn(this, -999));

        loginRequest.setOsVersion(DeviceInfoUtil.getOsVersion());
        loginRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this,
                                                                             "string",
                                                                             "CS_logining_message")));
        // An empty or null tokenType falls back to the cloud package name as the app id.
        loginRequest.setAppId(TextUtils.isEmpty(tokenType) ? AccountAgentUtil.getCloudPackageName(this) : tokenType);
        loginRequest.setLoginChannel(AccountAgentUtil.getChannelOrDefault(this, getServiceTokenType()));
        loginRequest.setReqClientType(AccountAgentUtil.getReqClientType(this));
        // These four are the codes that handleLoginResult checks with getErrorCode.
        loginRequest.addPassThroughErrorCode(70002003);
        loginRequest.addPassThroughErrorCode(70001201);
        loginRequest.addPassThroughErrorCode(70002001);
        loginRequest.addPassThroughErrorCode(70002044);
        // Message 1 marks this as the login result for the handler.
        startRequest(loginRequest, handler.obtainMessage(1));
    }

    private void shouldHandleTap() {
        // findViewById only works after setContentView, which onCreate calls before this method.
        loginButton = ((Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_email_login")));

        // The button starts disabled; updateLoginButton is what enables it.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this.clickListener);
        forgetPasswordView = ((TextView) findViewById(ResourceUtil.getResourceId(this,
                                                                                 "id",
                                                                                 "CS_btn_forget_password")));

        applyClickableSpan(forgetPasswordView, new LoginActivityFindPasswordSpan(this));
        registerView = ((TextView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_tv_register")));

        applyClickableSpan(registerView, new LoginActivityRegisterSpan(this));
        emailInput = ((EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_email_name")));

        emailInput.addTextChangedListener(emailWatcher);
        emailInput.setInputType(32);
        emailInput.setOnFocusChangeListener(focusListener);
        passwordInput = ((EditText) findViewById(ResourceUtil.getResourceId(this,
                                                                            "id",
                                                                            "CS_email_password")));

        passwordInput.addTextChangedListener(passwordWatcher);
        AccountAgentUtil.setFocusListener(this, passwordInput, null);
        fromManager = getIntent().getBooleanExtra("isFromManager", false);
        Bundle loginBundle = getIntent().getBundleExtra("bundle");
        if (loginBundle != null) {
            // getInt returns 0 for a missing key, so a missing key and an explicit 0 both fall
            // back to SmsSender; for example, 5 becomes "5".
            int loginChannel = loginBundle.getInt("loginChannel");
            if (loginChannel != 0) {
                appChannel = (new StringBuilder(String.valueOf(loginChannel))).toString();
            } else {
                appChannel = SmsSender.getAppChannel(this, this.getServiceTokenType());
            }

            // This local variable shadows the field, hence the explicit this.clientType; a null or
            // empty value falls back to SmsSender.
            String clientType = loginBundle.getString("reqClientType");
            if (!TextUtils.isEmpty(clientType)) {
                this.clientType = clientType;
            } else {
                this.clientType = SmsSender.getClientType(this);
            }

        } else {
            // No local variable exists in this branch, so clientType here is the field.
            appChannel = SmsSender.getAppChannel(this, getServiceTokenType());
            clientType = SmsSender.getClientType(this);
        }

        // Both values are saved whichever branch produced them.
        AccountAgentUtil.saveSettingProperty(this, "loginChannel", appChannel);
        AccountAgentUtil.saveSettingProperty(this, "reqClientType", clientType);

        Intent intent = getIntent();
        tokenType = intent.getStringExtra("ServiceTokenType");
        LogUtil.logInfo("HwID_SDK_log[1.3.7.17]:LoginActivity",
                             "mAppChannel=" + appChannel + " mClientType=" + clientType + " mTokenType=" + tokenType);
    }

    final void updateLoginButton() {
        // Example: "ab" with a valid 6-character password enables the button; a 1-character email
        // or a 5-character password disables it.
        if ((emailInput.getText().length() >= 2)
                && (passwordInput.getText().length() >= 6)
                && (AccountAgentUtil.isValidAccountChars(emailInput.getText().toString()))
                && (AccountAgentUtil.allTextsValid(passwordInput))) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    final void handleLoginResult() {
        // A result code of 0 is the success path; the session id is used as the service token and
        // getServiceToken serves only as a fallback when it is empty.
        if (loginRequest.getResultCode() == 0) {
            serviceToken = loginRequest.getSessionId();
            if (TextUtils.isEmpty(serviceToken)) {
                serviceToken = loginRequest.getServiceToken();
            }
            userId = loginRequest.getUserId();
            siteId = loginRequest.getSiteId();

            LogUtil.logInfo("HwID_SDK_log[1.3.7.17]:LoginActivity",
                                 "userName=" + LogMasker.maskString(userName)
                                           + " userId="
                                           + LogMasker.maskString(userId));

            // Each test yields 0 or 1 and the bitwise AND is nonzero only when userName, password
            // and userId are all non-empty; if any is empty the method returns without feedback.
            if (((!TextUtils.isEmpty(userName) ? 1 : 0) & (!TextUtils.isEmpty(password) ? 1 : 0)
                    & (!TextUtils.isEmpty(userId) ? 1 : 0)) != 0) {
                boolean added = AccountAgentUtil.saveAccountIfValid(this,
                                                                    userName,
                                                                     loginType,
                                                                     sessionId,
                                                                     password,
                                                                     serviceToken,
                                                                     userId,
                                                                     loginRequest.getSiteId(),
                                                                     DeviceInfoUtil.getDeviceUnifiedId(this),
                                                                     DeviceInfoUtil.getDeviceType(this, DeviceInfoUtil.getDeviceUnifiedId(this)));

                // A false result from saveAccountIfValid shows the "already logged in" error on
                // the email field and clears the password.
                if (added) {
                    saveLoginData(loginRequest.getUserId(), userName, serviceToken);
                    Intent localIntent = new Intent();
                    localIntent.putExtra("isUseSDK", true);
                    localIntent.putExtra("accountName", userName);
                    localIntent.putExtra("serviceToken", serviceToken);
                    localIntent.putExtra("userId", userId);
                    localIntent.putExtra("siteId", siteId);
                    localIntent.putExtra("completed", true);
                    String deviceUnifiedId = DeviceInfoUtil.getDeviceUnifiedId(this);
                    localIntent.putExtra("deviceId", deviceUnifiedId);
                    localIntent.putExtra("deviceType", DeviceInfoUtil.getDeviceType(this, deviceUnifiedId));
                    LogUtil.logInfo("HwID_SDK_log[1.3.7.17]:LoginActivity",
                                         "addAM_UserName:" + LogMasker.maskString(userName)
                                                           + ",mUserId:"
                                                           + LogMasker.maskString(userId));

                    LogUtil.logInfo("HwID_SDK_log[1.3.7.17]:LoginActivity",
                                         "mSiteId:" + siteId
                                                    + ",unitedId:" + LogMasker.maskString(deviceUnifiedId)
                                                    + ",DeviceType:" + DeviceInfoUtil.getDeviceType(this, deviceUnifiedId));

                    // Opened from the manager, the result intent goes back through
                    // launchWithCompleted with true; otherwise the same intent becomes a
                    // loginSuccess broadcast to this package, and the activity finishes.
                    if (fromManager) {
                        launchWithCompleted(localIntent, true);
                    } else {
                        localIntent.setAction("com.huawei.cloudserive.loginSuccess");
                        localIntent.setPackage(getPackageName());
                        sendBroadcast(localIntent);
                        finish();
                    }
                }
                else {
                    emailInput.setError(getString(ResourceUtil.getResourceId(this,
                                                                             "string",
                                                                             "CS_username_already_login")));

                    emailInput.requestFocus();
                    emailInput.selectAll();
                    passwordInput.setText("");
                }
            }
        }
        else if ((loginRequest.getErrorCode() == 70002001) || (loginRequest.getErrorCode() == 70001201) || (loginRequest.getErrorCode() == 70002003)) {
            emailInput.setError(getString(ResourceUtil.getResourceId(this,
                                                                     "string",
                                                                     "CS_password_incorrect")));
            emailInput.requestFocus();
            emailInput.selectAll();
            passwordInput.setText("");
        } else if (loginRequest.getErrorCode() == 70002044) {
            // This error goes on the password field instead, with a second format argument passed
            // to getString for the message text.
            passwordInput.setError(getString(ResourceUtil.getResourceId(this,
                                                                        "string",
                                                                        "CS_bind_devices_excess"),
                                                                        "http://www.hicloud.com/"));
            passwordInput.requestFocus();
            passwordInput.setText("");
            emailInput.selectAll();
        }
    }

    @Override
    public void onBackPressed() {
        // Either way super.onBackPressed then finishes the activity: from the manager the outcome
        // goes back as not completed, and otherwise a cancel broadcast is sent.
        if (fromManager) {
            launchWithCompleted(new Intent(), false);
        } else {
            Intent intent = new Intent("com.huawei.cloudserive.loginCancel");
            intent.putExtra("isUseSDK", true);
            intent.putExtra("completed", false);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AccountAgentUtil.logSdkVersion(this);
        loginRequest = new UserLoginAuthRequest();
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_login_activity"));
        shouldHandleTap();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The inner hasExtra repeats the outer check, so only fromManager decides whether a
        // broadcast is sent; the activity finishes in every "completed" case, including the
        // manager case, which sends nothing.
        if (intent.hasExtra("completed")) {
            if ((intent.hasExtra("completed"))
                    && (!fromManager)) {
                Intent localIntent1 = new Intent();
                if (intent.getBooleanExtra("completed", false)) {
                    localIntent1.setAction("com.huawei.cloudserive.loginSuccess");
                    localIntent1.setPackage(getPackageName());
                    localIntent1.putExtra("isUseSDK", true);
                    localIntent1.putExtra("isChangeAccount", false);
                    localIntent1.putExtra("currAccount", intent.getStringExtra("accountName"));

                    // Incoming extras are copied after the explicit puts and overwrite any with
                    // the same key.
                    localIntent1.putExtras(intent);
                    sendBroadcast(localIntent1);
                    finish();
                }
                else {
                    localIntent1.setAction("com.huawei.cloudserive.loginCancel");
                    localIntent1.putExtra("isUseSDK", true);

                    localIntent1.setPackage(getPackageName());
                    sendBroadcast(localIntent1);
                }
            }

            finish();
        } else if (intent.hasExtra("tokenInvalidate")) {
            passwordInput.setText("");
        } else if (intent.hasExtra("loginWithUserName")) {
            // getExtras is non-null here because hasExtra just returned true.
            String str = intent.getExtras().getString("authAccount");

            emailInput.setText(str);
        } else {
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);

        // Resets both views to their string resources and applies the clickable spans again, so
        // the links keep working after the state is restored.
        forgetPasswordView.setText(ResourceUtil.getResourceId(this, "string", "CS_forget_password"));
        registerView.setText(ResourceUtil.getResourceId(this, "string", "CS_register_now"));
        applyClickableSpan(forgetPasswordView, new LoginActivityFindPasswordSpan(this));
        applyClickableSpan(registerView, new LoginActivityRegisterSpan(this));
    }
}
