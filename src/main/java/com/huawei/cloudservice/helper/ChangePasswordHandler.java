/*
 * Reports a password change to ChangePasswordHelper's callback once BaseHelper forwards the reply,
 * reading the result from the helper's current request. Success yields a Bundle with result_code
 * set to true; the two pass-through error codes get their own localized messages.
 */
package com.huawei.cloudservice.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class ChangePasswordHandler extends Handler {
    final ChangePasswordHelper helper;

    ChangePasswordHandler(ChangePasswordHelper changePasswordHelper) {
        this.helper = changePasswordHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        // Nothing is reported when no callback is set.
        if (this.helper.callback != null) {
            if (this.helper.request.getResultCode() == 0) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("result_code", true);
                this.helper.callback.onFinish(mBundle);
            } else if (70002023 == this.helper.request.getErrorCode()) {
                ErrorStatus mStatus = new ErrorStatus();
                mStatus.setErrStatus(this.helper.request.getErrorCode(), this.helper.context.getString(ResourceUtil.getResId(this.helper.context, "string", "CS_error_old_pwd_message")));
                this.helper.callback.onError(mStatus);
            } else if (70002001 == this.helper.request.getErrorCode()) {
                ErrorStatus mStatus2 = new ErrorStatus();
                mStatus2.setErrStatus(this.helper.request.getErrorCode(), this.helper.context.getString(ResourceUtil.getResId(this.helper.context, "string", "CS_username_not_exist")));
                this.helper.callback.onError(mStatus2);
            } else {
                ErrorStatus mStatus3 = new ErrorStatus();
                mStatus3.setErrStatus(this.helper.request.getErrorCode(), this.helper.request.getErrorDesc());
                this.helper.callback.onError(mStatus3);
            }
        }
        super.handleMessage(msg);
    }
}
