/*
 * When the dialog it listens to is dismissed, reports RESULT_OK and then finishes the email
 * recovery screen; setResult comes before finish so the caller receives that result.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.Activity;
import android.content.DialogInterface;

class FindpwdByEmailDismissListener implements DialogInterface.OnDismissListener {

	final FindpwdbyEmailActivity activity;

	FindpwdByEmailDismissListener(FindpwdbyEmailActivity FindpwdbyEmailActivity) {
		activity = FindpwdbyEmailActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
