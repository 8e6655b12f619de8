/*
 * Reports a subscription change to ChgSubscriptionHelper's callback. Result code 0 yields a Bundle
 * with the request's service flag under "serviceFlag"; any other result yields an ErrorStatus with
 * the server's error code and description.
 */
package com.huawei.cloudservice.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

class ChgSubscriptionHandler extends Handler {
    final ChgSubscriptionHelper helper;

    ChgSubscriptionHandler(ChgSubscriptionHelper chgSubscriptionHelper) {
        this.helper = chgSubscriptionHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.d("HwID_SDK_log[1.3.7.17]:ChgSubscriptionHelper", "deal ChgSubscriptionRequest");
        if (this.helper.callback != null) {
            // The request is self-handled, so BaseHelper forwards non-200 replies here too, except
            // code 3000, and this branch must report them.
            if (this.helper.request.getResultCode() == 0) {
                String serviceToken = this.helper.request.getServiceFlag();
                Bundle mBundle = new Bundle();
                mBundle.putString("serviceFlag", serviceToken);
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
