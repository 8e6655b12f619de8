/*
 * Phone registration submit: builds the full number from the country code and the local number,
 * then asks the activity to send a verification code to it.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.TextUtils;
import android.view.View;

class RegisterPhoneSubmitListener implements View.OnClickListener {
    final RegisterViaPhoneNumberActivity activity;

    RegisterPhoneSubmitListener(RegisterViaPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.phoneNumber = activity.phoneEdit.getText().toString();
        // The two fields are joined exactly as typed, so spaces or other characters in either
        // field carry through.
        activity.fullPhoneNumber = activity.countryCodeEdit.getText().toString()
            + activity.phoneEdit.getText().toString();
        if (!TextUtils.isEmpty(activity.fullPhoneNumber) && activity.fullPhoneNumber.contains("+")) {
            // Every plus sign is replaced with the 00 prefix. For example, "+1" and "5550100" give
            // "+15550100", which becomes "0015550100".
            activity.fullPhoneNumber = activity.fullPhoneNumber.replace("+", "00");
        }
        activity.sendVerifyCode(activity.fullPhoneNumber);
    }
}
