/*
 * Shows the account name and generated initial password passed in by QuickRegisterActivity, with
 * one button to start using the account and one to change the password. onCreate inflates the
 * layout before bindViews reads the extras and finds the views. A result of 33 for request 25
 * closes the screen with result 19, the value the caller waits for on request 18.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class QuickRegisterConfirmActivity extends Activity {

    private Button startButton;

    /**
     * Request and result codes checked in onActivityResult; 19 is also what QuickRegisterActivity
     * treats as success.
     */
    private final int requestCode = 25;

    private final int resultOk = 19;

    private final int resultCode = 33;

    private final String huaweiIdKey = "huaweiid";

    private final String passwordKey = "password";

    private final String phoneNumberKey = "ori_phoneNum";

    String huaweiId;

    String password;

    String phoneNumber;

    private Button changePasswordButton;

    private TextView huaweiIdTextView;

    private TextView passwordTextView;

    private void bindViews() {

        phoneNumber = getIntent().getStringExtra(phoneNumberKey);
        huaweiId = getIntent().getStringExtra(huaweiIdKey);
        password = getIntent().getStringExtra(passwordKey);
        startButton = (Button) findViewById(
                ResourceUtil.getResourceId(this, "id", "CS_start_use_btn"));
        changePasswordButton = (Button) findViewById(
                ResourceUtil.getResourceId(this, "id", "CS_change_password_btn"));
        huaweiIdTextView = (TextView) findViewById(
                ResourceUtil.getResourceId(this, "id", "CS_quickregister_hwid_tv"));
        passwordTextView = (TextView) findViewById(
                ResourceUtil.getResourceId(this, "id", "CS_quickregister_showpswd_tv"));

        // Label and value are concatenated, so a missing extra shows as the text null.
        huaweiIdTextView.setText(getString(
                ResourceUtil.getResourceId(this, "string", "CS_quickregister_hwid")) + huaweiId);
        passwordTextView.setText(getString(
                ResourceUtil.getResourceId(this, "string", "CS_quickregister_initpswd")) + password);

        startButton.setOnClickListener(new QuickRegisterConfirmCancelClickListener(this));
        changePasswordButton.setOnClickListener(new QuickRegisterConfirmResetClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the expected pair closes this screen; any other result leaves it open.
        if (requestCode == this.requestCode && resultCode == this.resultCode) {
            setResult(resultOk);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                ResourceUtil.getResourceId(this, "layout", "cloudservice_quick_register_confirm"));
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets 19 again on teardown, the same result the confirmed path sets.
        setResult(resultOk);
    }
}
