/*
 * Builds a LoginInfo from the first account of type "com.huawei.cloud" registered with
 * AccountManager, reading its userId, siteId and phonenumber user data and asking for an auth
 * token. Because it is a Callable, call() simply runs loadAccountInfo(), so the fetch can be
 * submitted to an executor. blockingGetAuthToken blocks the calling thread until the authenticator
 * answers. Every early exit or failure still returns a LoginInfo, never null.
 */
package com.huawei.phoneplus.logic.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.concurrent.Callable;

class AccountFetcher implements Callable<LoginInfo> {

	private final Context context;
	final LoginManager loginManager;

	AccountFetcher(LoginManager loginManager, Context context) {
		this.loginManager = loginManager;
		this.context = context;
	}

	@Override
	public LoginInfo call() {
		return loadAccountInfo();
	}

	public LoginInfo loadAccountInfo() {
		LoginInfo loginInfo = new LoginInfo();
		try {
			AccountManager accountManager = AccountManager.get(context);
			if (accountManager == null) {
				return loginInfo;
			}
			Account[] accounts = accountManager
					.getAccountsByType("com.huawei.cloud");
			if (accounts == null || accounts.length <= 0) {
				return loginInfo;
			}
			// Only the first matching account is used; any others are ignored.
			Account account = accounts[0];
			if (account != null) {
				String authAccount = account.name;
				String accountType = account.type;
				// 获取UserId
				String userId = accountManager.getUserData(account,
						"userId");
				// 组织siteId
				String siteIdStr = accountManager.getUserData(account,
						"siteId");
				// 获取手机号
				String phonenumber = accountManager.getUserData(account,
						"phonenumber");

				// A missing or unparsable siteId is passed to parseIntOr with 0 as the fallback.
				int siteId = FormatUtils.parseIntOr(siteIdStr, 0);
				
				// 获取AuthToken
				String authToken = accountManager.blockingGetAuthToken(account,
						"com.huawei.phoneplus", false);
				
				
				// The setters run only after every read has succeeded, so an exception above
				// leaves loginInfo as freshly constructed.
				loginInfo.setAccountType(accountType);
				loginInfo.setAuthAccount(authAccount);
				loginInfo.setAuthToken(authToken);
				loginInfo.setPhoneNumber(phonenumber);
				loginInfo.setSiteId(siteId);
				loginInfo.setUserId(userId);
				
				PhonePlusLog.logInfo(("LoginManager:: getAccount == " + loginInfo));
			}
		} catch (Exception e) {
			PhonePlusLog.logError("LoginManager:: getAccount: " + e.getMessage());
		}
		return loginInfo;
	}

}
