/*
 * Reports a user-info query to GetUserInfoHelper's callback. On result code 0 it packs the
 * request's user info, login info, device list and account list into a Bundle under userInfo,
 * loginInfo, deviceInfo and userAccountInfo. Otherwise it sends an ErrorStatus with the server's
 * error code and description.
 */
package com.huawei.cloudservice.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserLoginInfo;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.util.ArrayList;

class GetUserInfoHandler extends Handler {
    final GetUserInfoHelper helper;

    GetUserInfoHandler(GetUserInfoHelper getUserInfoHelper) {
        this.helper = getUserInfoHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.d("HwID_SDK_log[1.3.7.17]:GetUserInfoHelper", "deal getUserInfoRequest");
        if (this.helper.callback != null) {
            // The request is self-handled, so BaseHelper forwards non-200 replies here too, and
            // the else branch reports every failure except token invalidation.
            if (this.helper.request.getResultCode() == 0) {
                UserInfo userInfo = this.helper.request.getUserInfo();
                UserLoginInfo loginInfo = this.helper.request.getUserLoginInfo();
                ArrayList device = (ArrayList) this.helper.request.getDeviceInfoList();
                ArrayList userAccountInfoList = this.helper.request.getUserAccountInfoList();
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("userInfo", userInfo);
                mBundle.putParcelable("loginInfo", loginInfo);
                mBundle.putParcelableArrayList("deviceInfo", device);
                mBundle.putParcelableArrayList("userAccountInfo", userAccountInfoList);
                this.helper.callback.onFinish(mBundle);
            } else {
                ErrorStatus mStatus = new ErrorStatus();
                mStatus.setErrStatus(this.helper.request.getErrorCode(), this.helper.request.getErrorDesc());
                this.helper.callback.onError(mStatus);
            }
        }
        super.handleMessage(msg);
    }
}
