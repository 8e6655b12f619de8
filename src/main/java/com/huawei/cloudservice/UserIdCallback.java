/*
 * Handles the finished AccountManager request started from DummyActivity. It reads userId, siteId,
 * deviceId and deviceType from the result Bundle and fills a missing deviceId or deviceType from
 * DeviceInfoUtil. If the activity already holds both an accountName and a serviceToken, it
 * broadcasts them with the other fields as a login-success Intent. The activity is finished
 * whatever the outcome.
 */
package com.huawei.cloudservice;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

import java.io.IOException;

class UserIdCallback implements AccountManagerCallback<Bundle> {
    final DummyActivity activity;

    UserIdCallback(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        try {
            Bundle bundle = future.getResult();
            String userId = (String) bundle.get("userId");
            // A missing siteId becomes 0.
            int siteId = bundle.getInt("siteId", 0);
            String deviceId = (String) bundle.get("deviceId");
            String deviceType = (String) bundle.get("deviceType");
            // A null deviceId falls back to DeviceInfoUtil, and if that is also null, to an empty
            // string, so the broadcast never carries a null deviceId.
            if (deviceId == null) {
                deviceId = DeviceInfoUtil.getDeviceId(this.activity);
                if (deviceId == null) {
                    deviceId = "";
                }
            }
            if (deviceType == null) {
                deviceType = DeviceInfoUtil.getDeviceType(this.activity, DeviceInfoUtil.getDeviceId(this.activity));
            }
            LogUtil.e("HwID_SDK_log[1.3.7.17]:DummyActivity", "UserIdCallBack: accountName=" + LogMasker.maskString(this.activity.accountName));
            // Without both accountName and serviceToken nothing is broadcast, but the activity is
            // still finished below.
            if (!(this.activity.accountName == null || this.activity.serviceToken == null)) {
                bundle = new Bundle();
                bundle.putString("serviceToken", this.activity.serviceToken);
                bundle.putString("accountName", this.activity.accountName);
                bundle.putString("userId", userId);
                bundle.putInt("siteId", siteId);
                bundle.putString("deviceId", deviceId);
                bundle.putString("deviceType", deviceType);
                Intent intent = new Intent("com.huawei.cloudserive.loginSuccess");
                // setPackage limits delivery to components of the activity's own package, so the
                // token is not sent to other apps' receivers.
                intent.setPackage(this.activity.getPackageName());
                intent.putExtra("bundle", bundle);
                intent.putExtra("isUseSDK", false);
                this.activity.sendBroadcast(intent);
            }
        } catch (OperationCanceledException e) {
            // Cancellation, authenticator and I/O failures are only logged; no broadcast is sent
            // and nothing is reported to the caller.
            e.printStackTrace();
            LogUtil.d("HwID_SDK_log[1.3.7.17]:DummyActivity", "OperationCanceledException / " + e.toString(), e);
        } catch (AuthenticatorException e2) {
            e2.printStackTrace();
            LogUtil.d("HwID_SDK_log[1.3.7.17]:DummyActivity", "AuthenticatorException / " + e2.toString(), e2);
        } catch (IOException e3) {
            e3.printStackTrace();
            LogUtil.d("HwID_SDK_log[1.3.7.17]:DummyActivity", "IOException / " + e3.toString(), e3);
        } finally {
            // Runs in finally, so the activity closes on success, after each caught failure, and
            // also when an uncaught exception such as a bad cast escapes.
            this.activity.finish();
        }
    }
}
