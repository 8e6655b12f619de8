/*
 * Email recovery step: the user types an email address for the account passed in the accountName
 * extra. sendEmailRequest sends it in an EmailResetRequest and hands startRequest the handler's
 * message with what=1. handleEmailResponse then shows a notice dialog on success, or puts an error
 * on the email field for three error codes. The next button starts disabled. The text watcher, the
 * submit and cancel listeners and the dialog's dismiss listener are all built with this activity
 * and drive the remaining flow.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.EmailResetRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.AutoCompleteEmailEdit;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class FindpwdbyEmailActivity extends LoginBaseActivity
{
  private Button backButton = null;
  Button nextButton = null;
  AutoCompleteEmailEdit emailEdit = null;
  private EmailResetRequest request = null;

  private String accountName = "";
  TextWatcher textWatcher = new EmailInputWatcher(this);
  private View.OnClickListener nextClickListener = new FindpwdByEmailSubmitListener(this);

  private View.OnClickListener backClickListener = new FindpwdByEmailCancelListener(this);
  private Handler handler = new FindpwdByEmailHandler(this);

  private void shouldHandleTap()
  {
    this.accountName = getIntent().getStringExtra("accountName");

    this.request = new EmailResetRequest();
    this.emailEdit = ((AutoCompleteEmailEdit)findViewById(ResourceUtil.getResourceId(this, "id", "CS_email_findpwd")));

    this.emailEdit.setupAdapter();
    this.emailEdit.addTextChangedListener(this.textWatcher);

    this.backButton = ((Button)findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_back")));

    this.backButton.setOnClickListener(this.backClickListener);

    this.nextButton = ((Button)findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_next")));
    this.nextButton.setOnClickListener(this.nextClickListener);
    // Disabled until the text watcher, which is given this activity, acts on the field.
    this.nextButton.setEnabled(false);
  }

  private void showResetDialog()
  {
    // The positive button has no listener of its own. Closing the dialog in any way fires the
    // dismiss listener attached next.
    AlertDialog alert = new AlertDialog.Builder(this).setMessage(ResourceUtil.getResourceId(this, "string", "CS_email_reset_pwd_message")).setTitle(ResourceUtil.getResourceId(this, "string", "CS_notification")).setIcon(17301543).setPositiveButton(17039370, null).create();

    alert.setOnDismissListener(new FindpwdByEmailDismissListener(this));
    alert.show();
    trackDialog(alert);
  }

  /**
   * Only a result code of 0 counts as success. The three error codes that sendEmailRequest
   * registers each get a field error and a disabled next button, and any other failure changes
   * nothing in this method.
   */
  final void handleEmailResponse()
  {
    if (this.request.getResultCode() == 0) {
      showResetDialog();
    }
    else if ((this.request.getErrorCode() == 70002008) || (this.request.getErrorCode() == 70002009))
    {
      // Logs the failing error code so the not-verified case can be told apart in the log.
      LogUtil.e("HwID_SDK_log[1.3.7.17]:FindpwdbyEmailActivity", "sendEmailProcess ==> HttpStatusCode =" + this.request.getErrorCode());

      this.emailEdit.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_notverified")));

      this.emailEdit.requestFocus();
      this.emailEdit.selectAll();
      this.nextButton.setEnabled(false);
    }
    else if (this.request.getErrorCode() == 70002001)
    {
      LogUtil.e("HwID_SDK_log[1.3.7.17]:FindpwdbyEmailActivity", "sendEmailProcess ==> HttpStatusCode =" + this.request.getErrorCode());

      this.emailEdit.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_username_not_exist")));

      this.emailEdit.requestFocus();
      this.emailEdit.selectAll();
      this.nextButton.setEnabled(false);
    }
  }

  /**
   * A new request replaces the one created in shouldHandleTap on every send, so
   * handleEmailResponse reads this attempt's result.
   */
  final void sendEmailRequest() {
    this.request = new EmailResetRequest();
    // For account type code "2", the normalized calling code is prefixed to the account name: a
    // code C and a name N give the account CN. Other types send the name unchanged.
    if ("2".equals(AccountAgentUtil.getAccountTypeCode(this.accountName)))
      this.request.setUserAccount(AccountAgentUtil.getNormalizedCallingCode(this) + this.accountName);
    else {
      this.request.setUserAccount(this.accountName);
    }
    this.request.setEmail(this.emailEdit.getText().toString());

    this.request.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_email_reset_pwd_submit")));

    // These are exactly the codes that handleEmailResponse branches on.
    this.request.addHandledErrorCode(70002001);
    this.request.addHandledErrorCode(70002009);
    this.request.addHandledErrorCode(70002008);
    // The handler's message with what=1 goes to startRequest together with the request.
    startRequest(this.request, this.handler.obtainMessage(1));
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_findpwd_email"));
    shouldHandleTap();
  }
}
