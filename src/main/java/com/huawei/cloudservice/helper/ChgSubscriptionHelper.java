/*
 * Builds a ChgSubscriptionRequest from the caller's userId, serviceId, flag and client type and
 * starts it through BaseHelper, with ChgSubscriptionHandler reporting the outcome. That handler
 * reads the request field, so a new call changes what an earlier pending reply will see.
 */
package com.huawei.cloudservice.helper;

import android.content.Context;
import android.os.Handler;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ChgSubscriptionRequest;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

public class ChgSubscriptionHelper extends BaseHelper {
    private Handler handler = new ChgSubscriptionHandler(this);
    ChgSubscriptionRequest request;

    public ChgSubscriptionHelper(Context context) {
        super(context);
    }

    // Performs no checks.
    private void validateParams(String userId, String serviceId, String chgSubscription) {
    }

    public void changeSubscription(String userId, String serviceId, String chgSubscription, String reqClientType, CloudRequestHandler callback) {
        LogUtil.d("HwID_SDK_log[1.3.7.17]:ChgSubscriptionHelper", "ChgSubscriptionRequest start");
        validateParams(userId, serviceId, chgSubscription);
        this.callback = callback;
        this.request = new ChgSubscriptionRequest();
        this.request.setUserId(userId);
        this.request.setReqClientType(reqClientType);
        this.request.setSubscriptionFlag(chgSubscription);
        this.request.setServiceId(serviceId);
        // Self-handled means BaseHelper skips its own error reporting, leaving every reply except
        // token invalidation to ChgSubscriptionHandler.
        this.request.setSelfHandled(true);
        startRequest(this.context, this.request, this.handler.obtainMessage(), callback);
    }
}
