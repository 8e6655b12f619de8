/*
 * On click, opens the phone recovery screen with the type screen's account name in the
 * "accountName" extra, using request code 0 so the result comes back here.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.Intent;
import android.view.View;

class FindpwdTypeToPhoneListener implements View.OnClickListener {

	final FindpwdTypeActivity activity;

	FindpwdTypeToPhoneListener(FindpwdTypeActivity findpwdTypeActivity) {
		activity = findpwdTypeActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, FindpwdbyPhonenumberActivity.class);
		intent.putExtra("accountName", activity.accountName);
		activity.startActivityForResult(intent, 0);
	}
}
