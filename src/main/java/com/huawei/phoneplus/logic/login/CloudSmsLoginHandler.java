/*
 * Turns the account SDK's SMS quick-login response into the app's login state. onFinish reads the
 * service token and account fields from the bundle and builds a LoginInfo of type "2" whose
 * current and last_ fields carry the same values. If AppState accepts it as complete, it publishes
 * it to AppState.currentLoginInfo, saves all prefs, enables push and calls onResult. Subclasses
 * supply onResult and the SDK's onError; CloudLoginManager.currentAccount is not touched here.
 */
package com.huawei.phoneplus.logic.login;

import android.os.Bundle;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.logic.ResultCallback;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * 
 * using account sdk
 */
public abstract class CloudSmsLoginHandler implements CloudRequestHandler, ResultCallback {

    @Override
    public void onFinish(Bundle bundle) {
        PhonePlusLog.logInfo(6, this, "CloudSMSLoginHandler receive response bundle");

        if (null == bundle) {
            PhonePlusLog.logInfo("CloudSMSLoginHandler bundle is null");
            // A missing bundle is passed on as a null result, so onResult implementations must
            // accept null.
            onResult(null);
            return;
        }
        String serviceToken = bundle.getString("serviceToken");
        String accountName = bundle.getString("accountName");
        String deviceId = bundle.getString("deviceId");
        String deviceType = bundle.getString("deviceType");
        String userId = bundle.getString("userId");
        int siteId = bundle.getInt("siteId");
        String imsi = CommonUtil.getNetworkName();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAuthToken(serviceToken);
        loginInfo.setAuthAccount(accountName);
        // In this flow the account name doubles as the phone number.
        loginInfo.setPhoneNumber(accountName);
        loginInfo.setSiteId(siteId);
        loginInfo.setUserId(userId);
        loginInfo.setTicket(deviceId);
        loginInfo.setSessionKey(deviceType);
        loginInfo.setType("2");

        loginInfo.setImsi(imsi);

        loginInfo.setShowNavigation(true);
        loginInfo.setShowDialpadMasking(true);
        loginInfo.setShowVideoMasking(true);

        loginInfo.setLastAuthToken(serviceToken);
        loginInfo.setLastAuthAccount(accountName);
        loginInfo.setLastPhoneNumber(accountName);
        loginInfo.setLastSiteId(siteId);
        loginInfo.setLastUserId(userId);
        loginInfo.setLastRegion(deviceId);
        loginInfo.setLastDomain(deviceType);
        loginInfo.setLastType("2");
        loginInfo.setLastImsi(imsi);

        // An incomplete login is logged out and reported through onError with ERROR_INTERNAL
        // instead of onResult.
        if (!AppState.isLoginInfoComplete(loginInfo)) {
            AppState.logout();
            onError(new ErrorStatus(ErrorStatus.ERROR_INTERNAL, "login info incomplete"));
            return;
        }
        AppState.currentLoginInfo.getAndSet(loginInfo);
        loginInfo.saveAllPrefs();
        PushManager.getInstance().setPushEnabled(1);

        PhonePlusLog.logInfo(6, this, "CloudSMSLoginHandler Login successfully!" + loginInfo);
        onResult(loginInfo);
    }
}
