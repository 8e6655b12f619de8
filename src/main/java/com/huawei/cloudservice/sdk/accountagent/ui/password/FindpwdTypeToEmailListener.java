/*
 * On click, opens the email recovery screen with the type screen's account name in the
 * "accountName" extra, using request code 0 so the result comes back here.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.Intent;
import android.view.View;

class FindpwdTypeToEmailListener implements View.OnClickListener {

	final FindpwdTypeActivity activity;

	FindpwdTypeToEmailListener(FindpwdTypeActivity findpwdTypeActivity) {
		activity = findpwdTypeActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, FindpwdbyEmailActivity.class);
		intent.putExtra("accountName", activity.accountName);
		activity.startActivityForResult(intent, 0);

	}
}
