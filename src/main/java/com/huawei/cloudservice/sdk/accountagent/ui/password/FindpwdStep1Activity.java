/*
 * First step of password recovery: the user enters an account name, and the shared
 * CheckHasPwdAcctRequest is filled and sent by the listeners and handler that are built with this
 * activity. checkAccount reads that request's reply. It either marks the account as unknown or
 * opens the next step, which it chooses from a two-character security flag. Every next step is
 * started with request code 0. A RESULT_OK reply to that code closes this screen, so a finished
 * recovery unwinds past account entry.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CheckHasPwdAcctRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class FindpwdStep1Activity extends LoginBaseActivity
{
  EditText accountEdit = null;

  Button submitButton = null;
  CheckHasPwdAcctRequest request;
  private final int stepIndex = 1;
  private final TextWatcher textWatcher = new FindpwdStep1TextWatcher(this);

  private View.OnClickListener clickListener = new FindpwdStep1SubmitListener(this);
  Handler handler = new FindpwdStep1Handler(this);

  /**
   * Must run after setContentView, because findViewById only finds views once the layout is set.
   * The request is created here so checkAccount has a request object to read.
   */
  private void shouldHandleTap()
  {
    this.request = new CheckHasPwdAcctRequest();

    this.accountEdit = ((EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edit_hwid")));

    this.accountEdit.addTextChangedListener(this.textWatcher);

    this.submitButton = ((Button)findViewById(ResourceUtil.getResourceId(this, "id", "reset_pwd_step1_submit")));

    // Starts disabled, and nothing in this class enables it, so turning it on is left to the
    // listeners bound above.
    this.submitButton.setEnabled(false);
    this.submitButton.setOnClickListener(this.clickListener);
  }

  /**
   * A result code of 0 means the check succeeded. On failure only the two listed error codes get a
   * field error, and any other code falls through with no action here.
   */
  final void checkAccount() {
    if (this.request.getResultCode() == 0) {
      // An existence type of "0" is treated the same as the not-exist error codes below, and it
      // also clears the progress indicator.
      if ("0".equals(this.request.getExistCloudAccountType()))
      {
        dismissProgress(true);
        this.accountEdit.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_username_not_exist")));
        this.submitButton.setEnabled(false);
        this.accountEdit.requestFocus();
        this.accountEdit.selectAll();
      }
      else if (!TextUtils.isEmpty(this.request.getAcctSecurityFlag()))
      {
        // The first character leads to the email screen and the second to the phone screen, as the
        // branches show. "11" opens the chooser, "00" shows a toast, and "10" or "01" opens only
        // the matching screen.
        if ((this.request.getAcctSecurityFlag().substring(0, 1).equals("1")) && (this.request.getAcctSecurityFlag().substring(1, 2).equals("1")))
        {
          Intent intent = new Intent();
          intent.setClass(this, FindpwdTypeActivity.class);
          intent.putExtra("accountName", this.accountEdit.getText().toString());
          // Request code 0 ties the reply to onActivityResult, which closes this screen on
          // RESULT_OK.
          startActivityForResult(intent, 0);
        }
        else if ((this.request.getAcctSecurityFlag().substring(0, 1).equals("0")) && (this.request.getAcctSecurityFlag().substring(1, 2).equals("0")))
        {
          Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "CS_no_security_Email_Phone")), 0).show();
          this.submitButton.setEnabled(false);
        }
        else
        {
          if (this.request.getAcctSecurityFlag().substring(0, 1).equals("1")) {
            Intent intent = new Intent();
            intent.setClass(this, FindpwdbyEmailActivity.class);
            intent.putExtra("accountName", this.accountEdit.getText().toString());
            startActivityForResult(intent, 0);
          }if (this.request.getAcctSecurityFlag().substring(1, 2).equals("1"))
          {
            Intent intent = new Intent();
            intent.setClass(this, FindpwdbyPhonenumberActivity.class);
            intent.putExtra("accountName", this.accountEdit.getText().toString());
            startActivityForResult(intent, 0);
          }
        }
      }
    }
    else if ((this.request.getErrorCode() == 70002001) || (this.request.getErrorCode() == 70001201))
    {
      this.accountEdit.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_username_not_exist")));
      this.submitButton.setEnabled(false);
      this.accountEdit.requestFocus();
      this.accountEdit.selectAll();
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // RESULT_OK is -1 in Android. Any other result leaves the user on this screen to try again.
    if ((requestCode == 0) && (resultCode == -1)) {
      finish();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_reset_pwd_step1"));
    shouldHandleTap();
  }
}
