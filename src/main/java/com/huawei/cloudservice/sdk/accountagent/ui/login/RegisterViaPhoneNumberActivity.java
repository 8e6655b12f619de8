/*
 * Runs the first registration screen. onCreate wires the views and listeners, and the submit state
 * is recomputed from policyAgreed and the phone text. sendVerifyCode starts an account-existence
 * check whose reply is tied to handler message 4. handleRegisterResponse then either shows the
 * already-registered dialog or starts the SMS code request tied to message 3, and
 * handleSendCodeResult opens RegisterPhoneNumActivity and finishes. Both reply methods read the
 * request kept in checkRequest or codeRequest, so each must run after its own request was started.
 * Both also use fullPhoneNumber, which must already hold the full number.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CheckHasPwdAcctRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.PhoneResetRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.util.Locale;

/**
 * Step 1 of registering by phone: the user picks the country, types the number and accepts the
 * policy. A number that has an account already is refused with a dialog; otherwise the server
 * sends the SMS code and step 2 (RegisterPhoneNumActivity) opens.
 */
public class RegisterViaPhoneNumberActivity extends LoginBaseActivity {
    /**
     * Package-private, so the listener and handler classes of this package can reach these fields.
     */
    EditText phoneEdit;
    EditText countryCodeEdit;
    String phoneNumber;
    String fullPhoneNumber;
    /**
     * Starts false, so submitting needs the policy checkbox to flip it first.
     */
    boolean policyAgreed = false;
    private Button submitButton;
    private Button countryButton;
    private AlertDialog registeredDialog;
    private CheckHasPwdAcctRequest checkRequest;
    private PhoneResetRequest codeRequest;
    /**
     * Built with this activity; the reply messages for startRequest are obtained from it.
     */
    private Handler handler = new RegisterPhoneHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_register_via_phone_number"));
        phoneEdit = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_phone_number"));
        countryCodeEdit = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_country_code"));
        countryButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_countryregion_spinner"));
        submitButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_submit"));
        CheckBox policyBox = (CheckBox) findViewById(ResourceUtil.getResourceId(this, "id", "CS_agree_policy"));
        TextView policyText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_intro_agent"));
        countryCodeEdit.setText(AccountAgentUtil.doubleZeroToPlus(AccountAgentUtil.getNormalizedCallingCode(this)));
        countryButton.setOnClickListener(new RegisterPhoneCountryClickListener(this));
        ((Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_back")))
                .setOnClickListener(new RegisterPhoneCloseListener(this));
        submitButton.setOnClickListener(new RegisterPhoneSubmitListener(this));
        policyBox.setOnCheckedChangeListener(new RegisterPhoneCheckedListener(this));
        SpannableString policy = new SpannableString(policyText.getText());
        // The span covers the whole text, so a tap anywhere on it reaches
        // RegisterPhonePrivacySpan.
        policy.setSpan(new RegisterPhonePrivacySpan(this), 0, policy.length(), 33);
        policyText.setText(policy);
        // LinkMovementMethod is what lets the TextView pass taps on to clickable spans.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        phoneEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Runs once so the button matches the text before any edit happens.
        updateSubmitState();
    }

    /**
     * Next needs the policy accepted and a number of at least 2 digits.
     */
    final void updateSubmitState() {
        String number = phoneEdit.getText().toString();
        // Example: with the policy accepted, "5" leaves the button disabled (length 1), while "55"
        // also needs AccountAgentUtil.isNumericUpTo128 to accept it.
        submitButton.setEnabled(policyAgreed && number.length() >= 2 && AccountAgentUtil.isNumericUpTo128(number));
    }

    /**
     * First asks whether the number has an account; the reply comes as message 4.
     */
    final void sendVerifyCode(String number) {
        checkRequest = new CheckHasPwdAcctRequest();
        // The check uses the number argument, while the later SMS request and the dialog use
        // fullPhoneNumber.
        checkRequest.setUserAccount(number);
        checkRequest.setAccountType("2");
        checkRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_waiting_progress_message")));
        // Message 4 marks this reply; the SMS code request uses 3.
        startRequest(checkRequest, handler.obtainMessage(4));
    }

    /**
     * A number without account gets the SMS code (message 3); a registered one is refused.
     */
    final void handleRegisterResponse(Bundle data) {
        // A failed check returns without any message from this method.
        if (checkRequest.getResultCode() != 0) {
            return;
        }
        // Any value other than "0", null included, is treated as an existing account.
        if (!"0".equals(checkRequest.getExistCloudAccountType())) {
            // While a dialog is still showing, no new one is built, so repeated replies never
            // stack dialogs.
            if (registeredDialog == null || !registeredDialog.isShowing()) {
                registeredDialog = AccountAgentUtil.buildPromptDialog(this,
                        getString(ResourceUtil.getResourceId(this, "string", "CS_username_already_register"), fullPhoneNumber),
                        new RegisterPhoneDialogClickListener(this)).create();
                registeredDialog.setOnDismissListener(new RegisterPhoneDismissListener(this));
                registeredDialog.show();
                trackDialog(registeredDialog);
            }
            return;
        }
        // Reached only for a number with no account: the SMS code request is built for
        // fullPhoneNumber.
        codeRequest = new PhoneResetRequest();
        codeRequest.setPhoneNumber(fullPhoneNumber);
        codeRequest.setUserAccount(fullPhoneNumber);
        codeRequest.setLanguageCode(AccountAgentUtil.getLanguageCode(this));
        codeRequest.setOperationType("4");
        codeRequest.setAccountType("2");
        // The region code is lowercased with the default locale before it is sent.
        codeRequest.setRegionCode(AccountAgentUtil.getIpCountryCode(this).toLowerCase(Locale.getDefault()));
        codeRequest.setPlmn(DeviceInfoUtil.getPlmn(this, -999));
        codeRequest.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_waiting_progress_message")));
        startRequest(codeRequest, handler.obtainMessage(3));
    }

    /**
     * The code is on its way: step 2 opens for the number.
     */
    final void handleSendCodeResult(Bundle data) {
        // On failure the error shows on the phone field and the screen stays open for a retry.
        if (codeRequest.getResultCode() != 0) {
            phoneEdit.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_send_verification_error")));
            return;
        }
        Intent intent = new Intent(this, RegisterPhoneNumActivity.class);
        intent.putExtra("user_phone", fullPhoneNumber);
        intent.putExtra("country_code", countryCodeEdit.getText().toString());
        // The launch options of this screen are passed on unchanged; missing boolean extras become
        // false.
        intent.putExtra("ServiceTokenType", getIntent().getStringExtra("ServiceTokenType"));
        intent.putExtra("isFromManager", getIntent().getBooleanExtra("isFromManager", false));
        intent.putExtra("popLogin", getIntent().getBooleanExtra("popLogin", false));
        intent.putExtra("loginChannel", getIntent().getStringExtra("loginChannel"));
        startActivity(intent);
        // Finishing removes step 1 from the back stack, so going back from step 2 does not return
        // here.
        finish();
    }

    /**
     * After the "already registered" dialog the number can be typed again.
     */
    final void clearDialogState() {
        // Clearing the reference lets handleRegisterResponse build a fresh dialog next time.
        registeredDialog = null;
        phoneEdit.requestFocus();
        // Selecting all makes the next typing replace the refused number.
        phoneEdit.selectAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancel or missing data leave the fields unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String callingCode = data.getStringExtra("countryCalling_code");
            // An empty calling code keeps the current one; country_name is applied without such a
            // check.
            if (!TextUtils.isEmpty(callingCode)) {
                countryCodeEdit.setText(callingCode);
            }
            countryButton.setText(data.getStringExtra("country_name"));
        }
        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
