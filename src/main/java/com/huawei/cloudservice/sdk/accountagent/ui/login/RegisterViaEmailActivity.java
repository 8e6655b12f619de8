/*
 * Registers a new email account and then signs the user in with it. The form's listeners and
 * updateSubmitState gate the submit button. Then a chain of requests runs: shouldHandleTap fetches
 * a verify type for the device's PLMN, handleVerifyResult passes it to registerAccount,
 * handleRegisterResult starts the login, and handleLoginResult saves the account and moves to the
 * next screen. The accountName and password fields are read by every step of the chain, so they
 * must hold the form's values before shouldHandleTap starts it. The request objects are created
 * once in initViews and reused across these steps.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryListRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.RegisterCloudAccountRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.UserLoginAuthRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.AutoCompleteEmailEdit;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

public class RegisterViaEmailActivity extends LoginBaseActivity
{
  // 显示密码
  private CheckBox showPasswordCheckBox = null;
  
  // 密码输入
  EditText passwordEdit = null;
  
  // 用户名输入
  AutoCompleteEmailEdit emailEdit = null;
  
  // 返回
  private Button backButton = null;
  
  // 提交
  private Button submitButton = null;
  
  // 帐号
  String accountName = null;
  
  // 密码
  String password = null;
  
  // 注册的网络请求操作类
  private RegisterCloudAccountRequest registerRequest = null;
  
  // 登录的网络请求操作类
  private UserLoginAuthRequest loginRequest = null;
  
  // 根据PLMN获取验证类型的网络请求操作类
  private CountryListRequest verifyCodeRequest = null;
  
  /**
   * Filled by a successful login; when the server returns no service token, the login's session ID
   * is used instead.
   */
  private String serviceToken = null;
  
  /**
   * Replaced in initViews by the "ServiceTokenType" extra, which may be absent; startLoginRequest
   * falls back to the default type when this is null or empty.
   */
  private String serviceTokenType4 = "";
  
  /**
   * Login's user ID, passed on in the result intent.
   */
  private String userId = null;
  
  /**
   * Login's site ID, passed on in the result intent.
   */
  private int siteId = 0;
  
  // 是否从应用管理进入
  private boolean fromManager = false;
  
  // 是否以弹框形式打开登录页面
  private boolean popLogin = false;
  
  /** 是否已经同意华为云服务协议 */
  boolean policyAgreed = false;
  
  /** 解析后返回的验证类型 */
  private int verifyType = 0;
  
  /**
   * Only the policy-name substring of this text is made clickable, by setPolicyLinkSpan.
   */
  private TextView policyTextView;
  
  /**
   * 华为云服务协议checkbox对应的勾选事件监听器
   * 
   */
  private CompoundButton.OnCheckedChangeListener policyCheckListener = new RegisterEmailCheckedListener(this);
  
  private View.OnFocusChangeListener emailFocusListener = new RegisterEmailFocusValidationListener(this);
  
  private final TextWatcher passwordWatcher = new RegisterPasswordWatcher(this);
  
  private final TextWatcher emailWatcher = new RegisterEmailTextWatcher(this);
  
  /**
   * 注册按钮的点击监听器
   * 
   */
  private View.OnClickListener submitClickListener = new RegisterEmailSubmitListener(this);
  
  /**
   * 返回按钮的点击监听器
   * 
   *
   */
  private View.OnClickListener backClickListener = new RegisterEmailCloseListener(this);
  
  /**
   * Each request is started with a message from this handler whose what code tags it: 1 for
   * register, 2 for login, 3 for the verify-type lookup.
   */
  private Handler handler = new RegisterEmailHandler(this);
  
  /**
   * 提示框关闭时的监听器
   * 
   */
  private DialogInterface.OnDismissListener dismissListener = new RegisterEmailDismissListener(this);
  
  /**
   * Attached to the prompt shown when the account name is already registered.
   */
  private DialogInterface.OnClickListener dialogClickListener = new RegisterEmailDialogClickListener(this);
  
  private CompoundButton.OnCheckedChangeListener passwordCheckListener = new RegisterEmailPasswordVisibilityListener(this);

  /**
   * Builds an alert whose OK button only closes it; listener may be null, as handleRegisterResult
   * passes. The dialog is registered with trackDialog but not shown, so callers must call show().
   */
  private AlertDialog createMessageDialog(DialogInterface.OnDismissListener listener, int msgID, int titleID)
  {
    AlertDialog.Builder builder = AccountAgentUtil.createThemedDialogBuilder(this);
    builder.setMessage(getString(msgID));
    builder.setTitle(getString(titleID));
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setPositiveButton(android.R.string.ok, null);
    AlertDialog dialog = builder.create();
    dialog.setOnDismissListener(listener);
    trackDialog(dialog);
    return dialog;
  }

  /**
   * A responseCode other than 200 is treated as a network failure. With 200, a result code of 0
   * means the login succeeded, and any other code gets the server-unavailable dialog.
   */
  void handleLoginResult(Bundle resultBundle)
  {
    // Progress stays up through the whole chain, because each step disables auto-dismiss, so it is
    // closed here before any result or dialog is shown.
    dismissProgress(true);
    int response = resultBundle.getInt("responseCode");
    if (200 == response)
    {
      if (loginRequest.getResultCode() == 0)
      {
        serviceToken = loginRequest.getServiceToken();
        if (TextUtils.isEmpty(serviceToken))
        {
          serviceToken = loginRequest.getSessionId();
        }
        userId = loginRequest.getUserId();
        siteId = loginRequest.getSiteId();
        // The stored account uses the registration's user ID and account type "1", while the
        // intent below carries the login's userId.
        if (AccountAgentUtil.saveAccountIfValid(this, accountName, "1", null, password, serviceToken,
            registerRequest.getUserId(), loginRequest.getSiteId(), DeviceInfoUtil.getDeviceId(this), DeviceInfoUtil
                .getDeviceType(this, DeviceInfoUtil.getDeviceId(this))))
        {
          // 保存帐号缓存信息
          saveLoginData(registerRequest.getUserId(), accountName, serviceToken);
          Intent intent = new Intent();
          intent.putExtra("accountName", accountName);
          intent.putExtra("serviceToken", serviceToken);
          intent.putExtra("userId", userId);
          intent.putExtra("siteId", siteId);
          String deviceId = DeviceInfoUtil.getDeviceId(this);
          intent.putExtra("deviceId", deviceId);
          intent.putExtra("deviceType", DeviceInfoUtil.getDeviceType(this, deviceId));
          LogUtil.e("HwID_SDK_log[1.3.7.17]:RegisterViaEmailActivity", "addAM_UserName:"
              + LogMasker.maskString(accountName) + ",mUserId:" + LogMasker.maskString(userId));
          LogUtil.e("HwID_SDK_log[1.3.7.17]:RegisterViaEmailActivity",
              "mSiteId:" + siteId + ",unitedId:" + LogMasker.maskString(deviceId) + ",DeviceType:"
                  + DeviceInfoUtil.getDeviceType(this, deviceId));
          // Entered from the app manager, the result goes through launchWithCompleted. Otherwise
          // the login screen is reopened with "completed" set, and CLEAR_TOP removes the
          // activities stacked above it.
          if (fromManager)
          {
            launchWithCompleted(intent, true);
          }
          else
          {
            intent.putExtra("completed", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (popLogin)
            {
              intent.setClass(this, LoginDialog.class);
            }
            else
            {
              intent.setClass(this, LoginActivity.class);
            }
            startActivity(intent);
          }
        }
      }
      else
      {
        createMessageDialog(dismissListener,
            ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_message"),
            ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_title")).show();
      }
    }
    else
    {
      createMessageDialog(dismissListener, ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
          ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
    }
  }

  /**
   * Spans the first occurrence of the policy name in the current text. initViews formats that name
   * into the text before calling this, which is what lets indexOf find it.
   */
  private void setPolicyLinkSpan(TextView textview, ClickableSpan clickSpan)
  {
    SpannableString spanStr = new SpannableString(textview.getText());
    int start = textview.getText().toString().indexOf(
        getString(ResourceUtil.getResourceId(this, "string", "CS_huawei_policy")));
    int end = start + getString(ResourceUtil.getResourceId(this, "string", "CS_huawei_policy")).toString().length();
    spanStr.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    textview.setText(spanStr);
    textview.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Auto-dismiss is turned off so the progress shown by the verify step carries on into this
   * request. Account type "1" matches the one the login request uses, and verifyType comes from
   * handleVerifyResult. Code 70002002 is registered as handled, and handleRegisterResult answers
   * it with an already-registered prompt.
   */
  private void registerAccount(String accName, String accountPassword)
  {
    setAutoDismissProgress(false);
    UserInfo userInfo = new UserInfo();
    userInfo.setLanguageCode(AccountAgentUtil.getLanguageCode(this));
    registerRequest.setUserInfo(userInfo);
    registerRequest.setUserAccount(accName);
    registerRequest.setPassword(accountPassword);
    registerRequest.setAccountType("1");
    registerRequest.setTerminalType(DeviceInfoUtil.getTerminalType());
    registerRequest.setPlmn(DeviceInfoUtil.getPlmn(this, -999));
    registerRequest.setReqClientType(AccountAgentUtil.getReqClientType(this));
    registerRequest.setRegisterChannel(AccountAgentUtil.getChannelOrDefault(this, getServiceTokenType()));
    registerRequest.setVerifyType(verifyType);
    registerRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_registering_message")));
    registerRequest.addHandledErrorCode(70002002);
    startRequest(registerRequest, handler.obtainMessage(1));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_register_email"));
    initViews();
  }
  
  /**
   * Sets the show-password checkbox label again after the base class restores state.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    // 恢复显示密码复选框的文本
    showPasswordCheckBox.setText(ResourceUtil.getResourceId(this, "string", "CS_display_password"));
  }

  /**
   * 初始化对象
   */
  private void initViews()
  {
    // Created once and reused, so the login and register results can be read from these objects
    // after each request ends.
    registerRequest = new RegisterCloudAccountRequest();
    loginRequest = new UserLoginAuthRequest();
    verifyCodeRequest = new CountryListRequest();
    // Service Token Type
    serviceTokenType4 = this.getIntent().getStringExtra("ServiceTokenType");
    // 是否从应用管理那边过来
    fromManager = this.getIntent().getBooleanExtra("isFromManager", false);
    // Chooses the dialog or full-screen login target, both here and after a successful login.
    popLogin = this.getIntent().getBooleanExtra("popLogin", false);
    
    emailEdit = (AutoCompleteEmailEdit)findViewById(ResourceUtil.getResourceId(this, "id", "CS_eMail_name"));
    emailEdit.setupAdapter();
    emailEdit.addTextChangedListener(emailWatcher);
    emailEdit.setOnFocusChangeListener(emailFocusListener);
    
    passwordEdit = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "CS_eMail_password"));
    passwordEdit.addTextChangedListener(passwordWatcher);
    AccountAgentUtil.setInputFocusListener(this, passwordEdit, null);
    
    showPasswordCheckBox = (CheckBox)findViewById(ResourceUtil.getResourceId(this, "id", "CS_display_password"));
    showPasswordCheckBox.setOnCheckedChangeListener(passwordCheckListener);
    
    backButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_back"));
    backButton.setOnClickListener(backClickListener);
    submitButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_submit"));
    // Stays disabled until updateSubmitState finds the whole form valid.
    submitButton.setEnabled(false);
    submitButton.setOnClickListener(submitClickListener);
    
    // 服务协议
    policyTextView = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "CS_intro_agent"));
    // The policy name is formatted into the CS_service_policy string, so it appears inside the
    // text that setPolicyLinkSpan searches.
    policyTextView.setText(getString(ResourceUtil.getResourceId(this, "string", "CS_service_policy"),
        getString(ResourceUtil.getResourceId(this, "string", "CS_huawei_policy"))));
    policyTextView.setClickable(false);// 整行不可点击，仅链接部分可点击
    setPolicyLinkSpan(policyTextView, new RegisterEmailPrivacySpan(this));
    
    // 同意协议
    CheckBox policyCheckBox = (CheckBox)findViewById(ResourceUtil.getResourceId(this, "id", "CS_agree_policy"));
    policyCheckBox.setOnCheckedChangeListener(policyCheckListener);
    policyTextView.setVisibility(View.VISIBLE);
    policyCheckBox.setVisibility(View.VISIBLE);
  }

  /**
   * Enables submit only when every check passes: policy agreed, password at least 6 characters and
   * valid, and email both well-formed and made of allowed characters. For example, a valid email
   * with the policy agreed but the password "abc12" (5 characters) keeps the button disabled.
   */
  final void updateSubmitState()
  {
    if (policyAgreed && passwordEdit.getText().length() >= 6
        && AccountAgentUtil.isValidEmail(emailEdit.getText().toString())
        && AccountAgentUtil.allTextsValid(passwordEdit)
        && AccountAgentUtil.isValidAccountChars(emailEdit.getText().toString()))
    {
      submitButton.setEnabled(true);
    }
    else
    {
      submitButton.setEnabled(false);
    }
  }

  /**
   * Opens the login screen with the typed account prefilled as a user-name login of type "1".
   * CLEAR_TOP plus finish keeps this activity off the back stack.
   */
  final void gotoLogin()
  {
    Intent intent = new Intent();
    if (popLogin)
    {
      intent.setClass(this, LoginDialog.class);
    }
    else
    {
      intent.setClass(this, LoginActivity.class);
    }
    intent.putExtra("loginWithUserName", true);
    intent.putExtra("loginWithUserType", "1");
    intent.putExtra("authAccount", accountName);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  /**
   * On success a toast says the verification email was sent and the login starts at once, keeping
   * the progress up. The account is also saved with an empty phone. Code 70002002 shows an
   * already-registered prompt naming the account. Any other code shows a server-unavailable dialog
   * with no dismiss listener.
   */
  final void handleRegisterResult()
  {
    if (registerRequest.getResultCode() == 0)
    {
      AccountAgentUtil.showToastById(this, ResourceUtil.getResourceId(this, "string", "CS_email_verifysend_toast"));
      startLoginRequest();
      AccountAgentUtil.saveAccountAndPhone(this, accountName, "");
    }
    else if (70002002 == registerRequest.getResultCode())
    {
      dismissProgress(true);
      AlertDialog dialog = AccountAgentUtil
          .buildPromptDialog(this, getString(ResourceUtil.getResourceId(this, "string", "CS_username_already_register"), accountName),
              dialogClickListener).show();
      trackDialog(dialog);
    }
    else
    {
      dismissProgress(true);
      AlertDialog dialog = createMessageDialog(null,
          ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_message"),
          ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_title"));
      dialog.show();
    }
  }

  /**
   * Logs in with the same account name and password just registered. setFromRegister(true) marks
   * the request as coming from registration, and device identifiers are attached from
   * DeviceInfoUtil.
   */
  private void startLoginRequest()
  {
    loginRequest.setUserAccount(accountName);
    loginRequest.setPassword(password);
    loginRequest.setAccountType("1");
    loginRequest.setUuid(DeviceInfoUtil.getDeviceUuid(this));
    loginRequest.setImei(DeviceInfoUtil.getImei(this));
    loginRequest.setImsi(DeviceInfoUtil.getImsi(this));
    loginRequest.setMacAddress(DeviceInfoUtil.getMacAddress(this));
    loginRequest.setSerialNumber(DeviceInfoUtil.getSerialNumber(this));
    loginRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_logining_message")));
    loginRequest.setTerminalType(DeviceInfoUtil.getTerminalType());
    loginRequest.setPlmn(DeviceInfoUtil.getPlmn(this, -999));
    loginRequest.setReqClientType(AccountAgentUtil.getReqClientType(this));
    loginRequest.setLoginChannel(AccountAgentUtil.getChannelOrDefault(this, getServiceTokenType()));
    loginRequest.setFromRegister(true);
    // An empty or absent intent value falls back to the default service token type.
    loginRequest.setServiceTokenType(TextUtils.isEmpty(serviceTokenType4) ? AccountAgentUtil
        .getDefaultServiceTokenType(this) : serviceTokenType4);
    startRequest(loginRequest, handler.obtainMessage(2));
  }

  /**
   * First step of the chain: looks up the verify type for the device's PLMN (fallback argument
   * -999) under the registering message. Auto-dismiss is turned off so the progress persists into
   * the register request.
   */
  protected void shouldHandleTap()
  {
    setAutoDismissProgress(false);
    String plmn = DeviceInfoUtil.getPlmn(this, -999);
    verifyCodeRequest.setPlmn(plmn);
    verifyCodeRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_registering_message")));
    startRequest(verifyCodeRequest, handler.obtainMessage(3));
  }

  /**
   * Success stores the verify type and goes on to registration with the stored credentials.
   * Failure closes the progress and shows a server-unavailable dialog built here directly, with no
   * dismiss listener.
   */
  protected void handleVerifyResult()
  {
    if (verifyCodeRequest.getResultCode() == 0)
    {
      verifyType = verifyCodeRequest.getVerifyType();
      // 向用户中心发送注册指令
      registerAccount(accountName, password);
    }
    else
    {
      dismissProgress(true);
      AlertDialog.Builder builder = AccountAgentUtil.createThemedDialogBuilder(this);
      builder
          .setTitle(ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_title"))
          .setMessage(
              ResourceUtil.getResourceId(this, "string", "CS_server_unavailable_message"))
          .setPositiveButton(android.R.string.ok, null);
      AlertDialog dialog = builder.create();
      trackDialog(dialog);
      dialog.show();
    }
  }
}
