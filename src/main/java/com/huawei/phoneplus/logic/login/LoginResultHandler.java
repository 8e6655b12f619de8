/*
 * Receives the LoginInfo from a login attempt run by LoginService. A null LoginInfo or an empty
 * auth token counts as failure. Otherwise it publishes the LoginInfo in AppState.currentLoginInfo
 * and starts the XMPP service through its action. The service stops itself in both branches.
 */
package com.huawei.phoneplus.logic.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneplus.logic.ResultCallback;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class LoginResultHandler implements ResultCallback {
	final LoginService service;

	LoginResultHandler(LoginService service) {
		this.service = service;
	}

	@Override
	public void onResult(Object object) {
		// Any other object type here throws ClassCastException.
		LoginInfo loginInfo = (LoginInfo) object;
		PhonePlusLog.logInfo(Log.ERROR, service,
				"AccountAgent has logged, LoginInfo = " + loginInfo);
		if (loginInfo == null || TextUtils.isEmpty(loginInfo.getAuthToken())) {
			PhonePlusLog.logError(Log.ERROR, service,
					"Login error, LoginInfo is null!");
			service.stopSelf();
		} else {
			AppState.currentLoginInfo.getAndSet(loginInfo);
			// 启动后台长链接服务
			Intent intent1 = new Intent();
			intent1.setAction("com.huawei.phoneplus.service.XMPPSERVICE");
			// setPackage limits the service lookup to this app's own package.
			intent1.setPackage(service.getPackageName());
			service.startService(intent1);
			// 关闭登陆服务
			service.stopSelf();
		}
	}

}
