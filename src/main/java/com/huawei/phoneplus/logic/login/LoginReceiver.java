/*
 * Reacts to the account-state broadcast. State 0 disables push and shuts the app down. State 1
 * enables push and restarts login through LoginService when the broadcast account does not match
 * the current login. Any other state, including a missing extra (-1), is ignored.
 */
package com.huawei.phoneplus.logic.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

public class LoginReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int accountState = intent.getIntExtra("AccountState", -1);
		String accountName = intent.getStringExtra("AccountName");
		LoginInfo loginInfo = AppState.currentLoginInfo.get();
		PhonePlusLog.logInfo("Receive broadcast from AccountAgent, AccountState="
				+ accountState + ", AccountName=" + accountName
				+ ", LoginInfo = " + loginInfo);
		if (accountState == 0) //logout
		{
		        //* Exit PhonePlus.
            PhonePlusLog.logInfo(6, this,
                    "AccountAgent has logout, PhonePlus will exit!");
            PushManager.getInstance().setPushEnabled(0);
			SystemManager.getInstance().shutdown();
		} else if (accountState == 1) {
			PushManager.getInstance().setPushEnabled(1);
			// A restart is needed when the name is missing, there is no current login, the names
			// differ, or the current login has no phone number; for example, a broadcast for an
			// account other than loginInfo.getAuthAccount() triggers one.
			if (TextUtils.isEmpty(accountName) || null == loginInfo
					|| !accountName.equals(loginInfo.getAuthAccount())
					|| TextUtils.isEmpty(loginInfo.getPhoneNumber())) {
				SharedPreferences pref = context.getSharedPreferences(
						"phoneplus", 0);
				boolean isPrivacy = true;
				if (null != pref) {
					isPrivacy = pref.getBoolean("ShowPrivacy",
							true);
				}
				// ShowPrivacy still true, its default, means the privacy statement was not
				// accepted, so no login is started.
				if (isPrivacy) {
					PhonePlusLog
							.logError(6, this,
									"User doesn't agree the privacy license, exit!");
					return;
				}
		        //* Restart PhonePlus.
                PhonePlusLog
                        .logInfo(6, this,
                                "User has been changed by account-agent, relogin PhonePlus now! ");
				Intent it = new Intent(context, LoginService.class);
				context.startService(it);
			} else {
				PhonePlusLog.logInfo(6, this,
						"PhonePlus has logged successfully, ignore the broadcast!");
			}
		}
	}

}
