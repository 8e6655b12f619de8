/*
 * Second login step after AuthTokenCallback: it reads userId and siteId from the updateCredentials
 * result. It relies on AuthTokenCallback having already replaced loginManager.loginInfo. Failures
 * map to codes 105, 106 and 107. On success it adds siteId, userId and the stored phonenumber to
 * that shared LoginInfo, publishes it in AppState and turns push on. Unlike AuthTokenCallback, it
 * always posts a Message to loginManager.handler, carrying either 100 or the failure code.
 */
package com.huawei.phoneplus.logic.login;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class UserIdCallback implements AccountManagerCallback<Bundle> {
	final LoginManager loginManager;

	UserIdCallback(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void run(AccountManagerFuture<Bundle> future) {
		String userId = null;
		int siteId = 0;
		int resultFlag = 100;
		try {
			Bundle optionBundle = future.getResult();
			userId = optionBundle.getString("userId");
			// getInt gives 0 when the result has no "siteId" entry.
			siteId = optionBundle.getInt("siteId", 0);
		} catch (OperationCanceledException e) {
			resultFlag = 105;
			siteId = 0;
			PhonePlusLog.logError(
					Log.ERROR,
					UserIdCallback.this,
					"OperationCanceledException / "
							+ Log.getStackTraceString(e));
		} catch (AuthenticatorException e) {
			resultFlag = 106;
			siteId = 0;
			PhonePlusLog.logError(
					Log.ERROR,
					UserIdCallback.this,
					"AuthenticatorException / "
							+ Log.getStackTraceString(e));
		} catch (Throwable e) {
			resultFlag = 107;
			siteId = 0;
			PhonePlusLog.logError(
					Log.ERROR,
					UserIdCallback.this,
					"IOException / "
							+ Log.getStackTraceString(e));
		}
		if (resultFlag != 100) {
			PhonePlusLog.logError(Log.ERROR, UserIdCallback.this,
					"get the userId/siteId failed");
		} else {
			loginManager.loginInfo.setSiteId(siteId);
			loginManager.loginInfo.setUserId(userId);
			// The account name and type come from what AuthTokenCallback stored, not from this
			// result bundle.
			Account account2 = new Account(
					loginManager.loginInfo.getAuthAccount(),
					loginManager.loginInfo.getAccountType());
			// The phone number is read from the account's stored user data, because the
			// credentials result is not consulted for it.
			String phoneNum = loginManager.accountManager.getUserData(account2,
					"phonenumber");
			loginManager.loginInfo.setPhoneNumber(phoneNum);
			PhonePlusLog.logInfo(Log.ERROR, UserIdCallback.this,
					"get userId success! LoginInfo = "
							+ loginManager.loginInfo);
			AppState.currentLoginInfo.getAndSet(loginManager.loginInfo);

			// Push is enabled only on this success path, after the login info has been published.
			PushManager.getInstance().setPushEnabled(1);

		}

		PhonePlusLog.logInfo(Log.ERROR, UserIdCallback.this,
				"send login message to activity, the result code is "
						+ resultFlag);
		// Sent on success and failure alike, so the handler can tell them apart only by what.
		Message msg = new Message();
		msg.what = resultFlag;
		msg.obj = loginManager.loginInfo;
		loginManager.handler.sendMessage(msg);

	}
}
