/*
 * Lets the user choose email or phone recovery for the account passed in the accountName extra.
 * The two click listeners receive this activity, so they can reach accountName through it. When a
 * step started with request code 0 returns RESULT_OK, this screen passes RESULT_OK back to its own
 * caller and closes, so the first-step screen closes as well.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class FindpwdTypeActivity extends LoginBaseActivity
{
  String accountName = "";
  private Button emailButton;
  private Button phoneButton;

  private void shouldHandleTap()
  {
    // Becomes null if the extra is absent, replacing the empty default.
    this.accountName = getIntent().getStringExtra("accountName");

    this.emailButton = ((Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_email")));

    this.phoneButton = ((Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_phone")));

    this.phoneButton.setOnClickListener(new FindpwdTypeToPhoneListener(this));

    this.emailButton.setOnClickListener(new FindpwdTypeToEmailListener(this));
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if ((requestCode == 0) && (resultCode == -1)) {
      // Forwarding RESULT_OK is what makes the caller, which also listens on request code 0, close
      // in turn.
      setResult(-1);
      finish();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_reset_pwd_type"));
    shouldHandleTap();
  }
}
