/*
 * Finishes the email recovery screen when the view it is attached to is clicked, setting no result
 * of its own.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

class FindpwdByEmailCancelListener implements View.OnClickListener {

	final FindpwdbyEmailActivity activity;

	FindpwdByEmailCancelListener(FindpwdbyEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
