/*
 * Runs when an AccountManager auth-token request finishes, turning the outcome into a result code:
 * 100 for success, or 101, 102, 104 and 103 for cancellation, authenticator, I/O and any other
 * failure. On failure it posts that code to loginManager.handler and does nothing more. On success
 * it replaces loginManager.loginInfo with a new LoginInfo holding the token, account name and
 * type. It then starts the second step, updateCredentials with "getExtras", whose result
 * UserIdCallback handles. It reads and writes the LoginManager fields loginInfo, handler,
 * accountManager and activity.
 */
package com.huawei.phoneplus.logic.login;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.IOException;

class AuthTokenCallback implements AccountManagerCallback<Bundle> {
	final LoginManager loginManager;

	AuthTokenCallback(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void run(AccountManagerFuture<Bundle> future) {
		String authtoken = null;
		String authAccount = null;
		String accountType = null;
		// 100 marks success and stays set only if getResult and all three reads complete; each
		// catch overwrites it.
		int resultFlag = 100;
		try {
			Bundle bundle = future.getResult();
			authtoken = (String) bundle.get("authtoken");
			authAccount = (String) bundle.get("authAccount");
			accountType = (String) bundle.get("accountType");
		} catch (OperationCanceledException e) {
			resultFlag = 101;
			PhonePlusLog.logError(
					Log.ERROR,
					AuthTokenCallback.this,
					"OperationCanceledException / "
							+ Log.getStackTraceString(e));
		} catch (AuthenticatorException e) {
			resultFlag = 102;
			PhonePlusLog.logError(
					Log.ERROR,
					AuthTokenCallback.this,
					"AuthenticatorException / "
							+ Log.getStackTraceString(e));
		} catch (IOException e) {
			resultFlag = 104;
			PhonePlusLog.logError(
					Log.ERROR,
					AuthTokenCallback.this,
					"IOException / "
							+ Log.getStackTraceString(e));
		} catch (Throwable e) {
			// Also covers a ClassCastException when a bundle value is not a String, giving code
			// 103.
			resultFlag = 103;
			PhonePlusLog.logError(
					Log.ERROR,
					AuthTokenCallback.this,
					"Exception / "
							+ Log.getStackTraceString(e));
		}
		if (resultFlag != 100) {
			PhonePlusLog.logError(Log.ERROR, AuthTokenCallback.this,
					"login failed, send login error message to activity.");
			Message msg = new Message();
			msg.what = resultFlag;
			// loginInfo is only replaced on success, so this carries whatever LoginManager held
			// before the request.
			msg.obj = loginManager.loginInfo;
			loginManager.handler.sendMessage(msg);
		} else {
			// A new instance keeps fields from an earlier login from carrying over; UserIdCallback
			// later fills in the same object.
			loginManager.loginInfo = new LoginInfo();
			loginManager.loginInfo.setAuthToken(authtoken);
			loginManager.loginInfo.setAccountType(accountType);
			loginManager.loginInfo.setAuthAccount(authAccount);
			PhonePlusLog.logInfo(Log.ERROR, AuthTokenCallback.this,
					"Get AuthToken successfully,now to get UserId. "
							+ "accountType=" + accountType
							+ ", authAccount=" + authAccount);

			// 获取UserId,update部分
			Bundle optionBundle = new Bundle();
			optionBundle.putBoolean("getExtras", true);
			// The account is rebuilt from the returned name with a fixed type, so the returned
			// accountType is stored but not used here.
			Account act = new Account(authAccount, "com.huawei.cloud");
			// Passing the activity lets the authenticator show its own screens, and the
			// main-looper Handler makes UserIdCallback run on the UI thread.
			loginManager.accountManager.updateCredentials(act, "com.huawei.phoneplus",
					optionBundle, loginManager.activity,
					new UserIdCallback(loginManager), new Handler(
							loginManager.activity.getMainLooper()));

		}
	}
}
