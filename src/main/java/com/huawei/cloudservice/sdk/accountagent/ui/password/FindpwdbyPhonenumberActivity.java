/*
 * Phone recovery step: the user picks a country and types a phone number for the account passed in
 * the accountName extra. requestSmsCode fills the shared PhoneResetRequest and starts it, handing
 * over the handler's message with what=0. The country button and code label start from an incoming
 * callingCode extra or from a code derived from the device, and that code is checked against the
 * SMS country list. onActivityResult handles request code 2, which either passes RESULT_OK up and
 * closes or, with result 1, shows an error_prompt extra. It also handles request code 100, the
 * country picker, whose chosen code and name replace the shown ones.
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
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.PhoneResetRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.SMSCountryInfo;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.DigestUtil;

import java.util.ArrayList;
import java.util.Locale;

public class FindpwdbyPhonenumberActivity extends LoginBaseActivity
{
  EditText phoneEdit;
  private Button countryButton = null;
  TextView countryCodeView = null;

  private Button backButton = null;
  Button nextButton = null;
  PhoneResetRequest request = null;
  private final int stepIndex = 0;
  private String accountName = "";

  private View.OnClickListener nextClickListener = new FindpwdByPhoneSubmitListener(this);

  private Handler handler = new FindpwdByPhoneHandler(this);

  private View.OnClickListener backClickListener = new FindPwdFinishClickListener(this);

  private final TextWatcher phoneTextWatcher = new FindpwdByPhoneTextWatcher(this);

  private View.OnFocusChangeListener focusListener = new FindPwdUsernameFocusListener(this);

  /**
   * Takes a code in this order: the argument, then the country calling code, then the IP-based
   * code. If the result is empty or missing from the SMS country list, it falls back to +86. For
   * example, an argument absent from the list becomes +86 without trying the device codes.
   */
  private void applyCallingCode(String toCallingCode)
  {
    String callingCode = "";

    if (!TextUtils.isEmpty(toCallingCode))
      callingCode = toCallingCode;
    else {
      callingCode = AccountAgentUtil.getCountryCallingCode(this);
    }

    if (TextUtils.isEmpty(callingCode)) {
      callingCode = AccountAgentUtil.getIpCallingCode(this);
    }

    boolean currentCountry = false;
    if (!TextUtils.isEmpty(callingCode)) {
      ArrayList<SMSCountryInfo> localCountryList = (ArrayList<SMSCountryInfo>) AccountAgentUtil.getSmsCountryList(this);
      // One matching entry is enough, and the list order has no effect.
      for (SMSCountryInfo country : localCountryList) {
        if (callingCode.equals(country.getCallingCode())) {
          currentCountry = true;
        }
      }
    }

    if (!currentCountry) {
      callingCode = "+86";
    }

    // The name is looked up from the final code, so the button and the label always describe the
    // same country.
    this.countryButton.setText(AccountAgentUtil.getCountryNameByCode(this, callingCode));

    this.countryCodeView.setText(callingCode);
  }

  /**
   * Fills the shared request and starts it. The calling code travels in its own field, and the
   * account name is sent unchanged, unlike the email step, which prefixes it for type "2".
   */
  void requestSmsCode(String callingCode) {
    this.request.setUserAccount(this.accountName);

    this.request.setLanguageCode(AccountAgentUtil.getLanguageCode(this));
    this.request.setRequestType("1");
    // Hashes the account name followed by ":Realm", so name N is hashed as N:Realm. The hex result
    // is then lower-cased with the default locale.
    this.request.setAccountDigest(DigestUtil.digestHex(new StringBuilder().append(this.accountName).append(":Realm").toString()).toLowerCase(Locale.getDefault()));

    this.request.setCallingCode(callingCode);

    this.request.setDeviceInfo(DeviceInfoUtil.getDeviceInfo(this, -999));

    this.request.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_waiting_progress_message")));

    this.request.setAccountType(AccountAgentUtil.getAccountTypeCode(this.accountName));

    // These five codes are registered with the request, but none of them is checked in this class.
    this.request.addHandledErrorCode(70002011);
    this.request.addHandledErrorCode(70002001);
    this.request.addHandledErrorCode(70002028);
    this.request.addHandledErrorCode(70001201);
    this.request.addHandledErrorCode(70002030);

    // The handler's message with what=0 goes to startRequest together with the request.
    startRequest(this.request, this.handler.obtainMessage(0));
  }

  private void shouldHandleTap()
  {
    Intent intent = getIntent();
    // accountName stays empty only when there is no intent. If the extra alone is missing, it
    // becomes null.
    if (intent != null) {
      this.accountName = intent.getStringExtra("accountName");
    }

    // Created once and reused by each requestSmsCode call, which sets its fields again.
    this.request = new PhoneResetRequest();
    this.countryCodeView = ((TextView)findViewById(ResourceUtil.getResourceId(this, "id", "CS_country_code")));

    this.countryButton = ((Button)findViewById(ResourceUtil.getResourceId(this, "id", "CS_countryregion_spinner")));

    this.countryButton.setOnClickListener(new FindPwdSelectCountryClickListener(this));

    this.phoneEdit = ((EditText)findViewById(ResourceUtil.getResourceId(this, "id", "CS_phone_number")));

    this.phoneEdit.setOnFocusChangeListener(this.focusListener);
    this.phoneEdit.addTextChangedListener(this.phoneTextWatcher);

    this.backButton = ((Button)findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_back")));

    this.backButton.setOnClickListener(this.backClickListener);

    this.nextButton = ((Button)findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_next")));

    this.nextButton.setOnClickListener(this.nextClickListener);
    this.nextButton.setEnabled(false);

    // The number is filled in after the text watcher is attached, so the watcher also sees a
    // prefilled number.
    String phoneNumber = getIntent().getStringExtra("phonenumber");
    if (!TextUtils.isEmpty(phoneNumber)) {
      this.phoneEdit.setText(phoneNumber);
    }

    String callingCode = getIntent().getStringExtra("callingCode");
    // Runs last because it writes to the country button and code label bound above.
    applyCallingCode(callingCode);
  }

  /**
   * Enables next only for text of at least two characters that passes isNumericUpTo128. For
   * example, "5" keeps it disabled even though it is numeric.
   */
  final void updateNextButton() {
    if ((this.phoneEdit.getText().length() < 2) || (!AccountAgentUtil.isNumericUpTo128(this.phoneEdit.getText().toString())))
    {
      this.nextButton.setEnabled(false);
    }
    else this.nextButton.setEnabled(true);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    String errorPrompt;
    // RESULT_OK from request code 2 is passed up so the calling screen closes too.
    if ((2 == requestCode) && (resultCode == -1)) {
      setResult(-1);
      finish();
    }

    // Result 1 from the same step carries an error_prompt extra. An empty prompt leaves the field
    // and the button as they are.
    if ((2 == requestCode) && (resultCode == 1)) {
      errorPrompt = data.getStringExtra("error_prompt");
      if (!TextUtils.isEmpty(errorPrompt)) {
        this.phoneEdit.setError(errorPrompt);
        this.phoneEdit.requestFocus();
        this.phoneEdit.selectAll();
        this.nextButton.setEnabled(false);
      }
    }
    else if ((100 == requestCode) && (resultCode == -1)) {
      String callingCode = data.getStringExtra("countryCalling_code");
      String countryName = data.getStringExtra("country_name");
      // Next is turned on only when the code really changes, the number passes the same test as
      // updateNextButton, and the button is currently off. This branch never turns it off.
      if ((this.countryCodeView.getText().toString() != null) && (callingCode != null) && (!callingCode.equals(this.countryCodeView.getText().toString())) && (this.phoneEdit.getText().length() >= 2) && (AccountAgentUtil.isNumericUpTo128(this.phoneEdit.getText().toString())) && (!this.nextButton.isEnabled()))
      {
        this.nextButton.setEnabled(true);
      }
      // The label and button take the picker's values even when the code did not change.
      this.countryCodeView.setText(callingCode);

      this.countryButton.setText(countryName);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_findpwd_phonenumber"));

    shouldHandleTap();
  }
}
