/*
 * Builds a full phone number from the country code view and the phone field, then asks the
 * activity to request an SMS code for it.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

class FindpwdByPhoneSubmitListener implements View.OnClickListener {

	final FindpwdbyPhonenumberActivity activity;

	FindpwdByPhoneSubmitListener(FindpwdbyPhonenumberActivity findpwdbyPhonenumberActivity) {
		activity = findpwdbyPhonenumberActivity;
	}

	@Override
	public void onClick(View v) {
		// 组合成手机号码，国家码作为手机号码的一部分传
		String number = "";
		if (activity.countryCodeView.getText() != null
				&& activity.countryCodeView.getText().toString().contains("+")) {
			// 替换加号
			number = activity.countryCodeView.getText().toString().replace("+", "00");
		}
		final String phoneNumber = number + activity.phoneEdit.getText().toString();
		activity.requestSmsCode(phoneNumber);
	}
}
