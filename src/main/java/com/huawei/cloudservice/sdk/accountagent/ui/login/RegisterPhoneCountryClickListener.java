/*
 * Opens the country selection screen from phone registration under request code 100.
 * SelectCountryItemClickListener answers with the calling code and the country name.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.view.View;

class RegisterPhoneCountryClickListener implements View.OnClickListener {
    final RegisterViaPhoneNumberActivity activity;

    RegisterPhoneCountryClickListener(RegisterViaPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent countryCodeIntent = new Intent(activity, SelectCountryActivity.class);
        activity.startActivityForResult(countryCodeIntent, 100);
    }
}
