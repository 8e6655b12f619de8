/*
 * Each click on the attached view makes the email recovery screen send its request, with no checks
 * made here.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

class FindpwdByEmailSubmitListener implements View.OnClickListener {

	final FindpwdbyEmailActivity activity;

	FindpwdByEmailSubmitListener(FindpwdbyEmailActivity findpwdbyEmailActivity) {
		activity = findpwdbyEmailActivity;
	}

	@Override
	public void onClick(View v) {
		activity.sendEmailRequest();
	}

}
