/*
 * On click, fills the step's shared request object with the trimmed account text, its derived type
 * code and a waiting message. It registers two error codes with the request, then starts it with a
 * code-1 message obtained from the activity's handler.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class FindpwdStep1SubmitListener implements View.OnClickListener {

	final FindpwdStep1Activity activity;

	FindpwdStep1SubmitListener(FindpwdStep1Activity findpwdStep1Activity) {
		activity = findpwdStep1Activity;
	}

	@Override
	public void onClick(View v) {
		// 检查帐号是否存在，等方法回调
		activity.request.setAccountType(AccountAgentUtil.getAccountTypeCode(activity.accountEdit.getText()
				.toString().trim()));
		activity.request.setUserAccount(activity.accountEdit.getText().toString().trim());

		activity.request.setProgressMessage(activity.getString(ResourceUtil.getIdentifier(activity, "string",
				"CS_waiting_progress_message")));
		activity.request.addUiHandledErrorCode(70001201);
		activity.request.addUiHandledErrorCode(70002001);
		activity.startRequest(activity.request,
				activity.handler.obtainMessage(1));
	}

}
