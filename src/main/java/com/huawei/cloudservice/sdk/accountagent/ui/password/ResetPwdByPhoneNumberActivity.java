/*
 * Resets an account password by phone: the phone number comes from the launch intent, a
 * verification code is sent to it on request, and the code is submitted with the encrypted new
 * password. Three text watchers feed updateSubmitState, which keeps the submit button off until
 * every input passes. Listener classes reach the private request builders through the static
 * access$ bridges. Both requests go through startRequest with messages from timerHandler. That
 * handler also receives countdown message 2 at start and on each retrieve, and has it removed in
 * onDestroy.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.PhoneResetRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ResetPasswordRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.DigestUtil;

public class ResetPwdByPhoneNumberActivity extends LoginBaseActivity {
   Button btnRetrieve;
   EditText authCodeEdit;
   /**
    * Set by the submit listener from newPwdEdit before the two password fields are compared.
    */
   String newPassword;
   String phoneNumber;
   EditText newPwdEdit;
   EditText confirmPwdEdit;
   private Button btnBack;
   private Button btnSubmit;
   /**
    * Used as the log tag by the retrieve listener.
    */
   String logTag = "HwID_SDK_log[1.3.7.17]:ResetPwdByPhoneNumberActivity";
   PhoneResetRequest sendCodeRequest = null;
   ResetPasswordRequest resetPwdRequest;
   private final int defaultPosition = 0;
   /**
    * Equals the what code 2 that the countdown messages use as a literal here and in the retrieve
    * listener.
    */
   private final int countdownMessageId = 2;
   /**
    * Passed by the retrieve listener as the delay of countdown message 2.
    */
   int countdownSeconds = 60;
   private View.OnClickListener submitClickListener = new ResetPwdSubmitClickListener(this);
   private View.OnClickListener retrieveClickListener = new ResetPwdRetrieveClickListener(this);
   private View.OnClickListener backClickListener = new ResetPwdBackClickListener(this);
   /**
    * Shared by both requests and the countdown. As a field initializer it exists before onCreate
    * posts to it.
    */
   Handler timerHandler = new ResetPwdByPhoneHandler(this);

   /**
    * Static bridge so that the submit listener, a separate class, can call the private
    * resetPassword.
    */
   static void access$3100(ResetPwdByPhoneNumberActivity activity, String authCode) {
      activity.resetPassword(authCode);
   }

   /**
    * The authCode parameter receives the encrypted new password from the submit listener and goes
    * to setPassword. The verification code itself is read from authCodeEdit.
    */
   private void resetPassword(String authCode) {
      this.resetPwdRequest.setAccountType(AccountAgentUtil.getAccountTypeCode(this.phoneNumber));
      this.resetPwdRequest.setUserAccount(this.phoneNumber);
      this.resetPwdRequest.setPassword(authCode);
      this.resetPwdRequest.setAuthCode(this.authCodeEdit.getText().toString());
      // These error codes are registered on the request before startRequest is called.
      this.resetPwdRequest.addErrorCode(70002028);
      this.resetPwdRequest.addErrorCode(70002039);
      this.resetPwdRequest.addErrorCode(70001201);
      this.resetPwdRequest.addErrorCode(70002001);
      this.resetPwdRequest.setDeviceId(DeviceInfoUtil.getDeviceId(this));
      this.resetPwdRequest.setDeviceType(DeviceInfoUtil.getDeviceType(this, DeviceInfoUtil.getDeviceId(this)));
      // Gives startRequest a what 1 message from timerHandler; sendAuthCode gives a what 0 message
      // instead.
      this.startRequest(this.resetPwdRequest, this.timerHandler.obtainMessage(1));
   }

   /**
    * Static bridge so that the retrieve listener can call the private sendAuthCode.
    */
   static void access$3300(ResetPwdByPhoneNumberActivity activity, String phoneNumber) {
      activity.sendAuthCode(phoneNumber);
   }

   private void sendAuthCode(String phoneNumber) {
      this.sendCodeRequest.setUserAccount(phoneNumber);
      this.sendCodeRequest.setLanguageCode(AccountAgentUtil.getLanguageCode(this));
      this.sendCodeRequest.setRequestType("1");
      // The account type is set again below from getAccountTypeCode, and that later call runs
      // last.
      this.sendCodeRequest.setAccountType("2");
      // The realm digest is taken over the phone number with ":Realm" appended.
      this.sendCodeRequest.setRealmDigest(DigestUtil.digest(phoneNumber + ":Realm"));
      this.sendCodeRequest.setPhoneNumber(phoneNumber);
      this.sendCodeRequest.setDeviceInfo(DeviceInfoUtil.getDeviceInfo(this, -999));
      this.sendCodeRequest.setProgressMessage(this.getString(ResourceUtil.getIdentifier(this, "string", "CS_waiting_progress_message")));
      this.sendCodeRequest.setAccountType(AccountAgentUtil.getAccountTypeCode(phoneNumber));
      this.sendCodeRequest.addErrorCode(70002011);
      this.sendCodeRequest.addErrorCode(70002001);
      this.sendCodeRequest.addErrorCode(70002030);
      this.startRequest(this.sendCodeRequest, this.timerHandler.obtainMessage(0));
   }

   /**
    * Must run after setContentView, because it looks up views in that layout. It also posts
    * countdown message 2 with no delay, and reads the "phoneNumber" extra that both request
    * builders use.
    */
   private void shouldHandleTap() {
      this.sendCodeRequest = new PhoneResetRequest();
      this.resetPwdRequest = new ResetPasswordRequest();
      this.timerHandler.sendEmptyMessageDelayed(2, 0L);
      Intent intent = this.getIntent();
      this.phoneNumber = intent.getStringExtra("phoneNumber");
      this.newPwdEdit = (EditText)this.findViewById(ResourceUtil.getIdentifier(this, "id", "CS_new_pwd_edit"));
      this.confirmPwdEdit = (EditText)this.findViewById(ResourceUtil.getIdentifier(this, "id", "CS_confirm_pwd_edit"));
      this.authCodeEdit = (EditText)this.findViewById(ResourceUtil.getIdentifier(this, "id", "CS_auth_code_edit"));
      // The watcher fields are declared below but are already set during construction, well before
      // onCreate calls this method.
      this.newPwdEdit.addTextChangedListener(this.newPwdWatcher);
      this.confirmPwdEdit.addTextChangedListener(this.confirmPwdWatcher);
      this.authCodeEdit.addTextChangedListener(this.authCodeWatcher);
      AccountAgentUtil.setFocusListener(this, this.newPwdEdit, null);
      AccountAgentUtil.setFocusListener(this, this.confirmPwdEdit, null);
      this.btnRetrieve = (Button)this.findViewById(ResourceUtil.getIdentifier(this, "id", "CS_btn_retrieve"));
      this.btnRetrieve.setOnClickListener(this.retrieveClickListener);
      this.btnBack = (Button)this.findViewById(ResourceUtil.getIdentifier(this, "id", "CS_btn_back"));
      this.btnBack.setOnClickListener(this.backClickListener);
      this.btnSubmit = (Button)this.findViewById(ResourceUtil.getIdentifier(this, "id", "CS_btn_submit"));
      this.btnSubmit.setOnClickListener(this.submitClickListener);
      // Starts disabled; updateSubmitState turns it on once the inputs pass.
      this.btnSubmit.setEnabled(false);
   }

   private final TextWatcher newPwdWatcher = new NewPwdWatcher(this);
   private final TextWatcher authCodeWatcher = new AuthCodeWatcher(this);
   private final TextWatcher confirmPwdWatcher = new ConfirmPwdWatcher(this);

   /**
    * All conditions must hold to enable it: both passwords have at least 6 characters, both pass
    * allTextsValid, and the code has 2 or more characters. With "abc123" in both password fields
    * and "7" as the code, the button stays off.
    */
   final void updateSubmitState() {
      if (this.newPwdEdit.getText().length() < 6 || this.confirmPwdEdit.getText().length() < 6 || !AccountAgentUtil.allTextsValid(new EditText[]{this.newPwdEdit, this.confirmPwdEdit}) || this.authCodeEdit.getText().toString().length() <= 1) {
         this.btnSubmit.setEnabled(false);
      } else {
         this.btnSubmit.setEnabled(true);
      }
   }

   /**
    * Only defers to the base class.
    */
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(ResourceUtil.getIdentifier(this, "layout", "cloudservice_reset_pwd_by_phone_activity"));
      this.shouldHandleTap();
   }

   protected void onDestroy() {
      // Drops pending countdown messages so that none is delivered after the activity is
      // destroyed.
      this.timerHandler.removeMessages(2);
      super.onDestroy();
   }
}
