/*
 * Wraps one NetworkResult in a RequestTask and hands it, with the message, to
 * CallbackThread.launch, returning that thread. The task checks the network, sets the site id,
 * posts with up to three tries through HttpRequestThread and then writes the outcome code into the
 * message. The handler of that message reads the code and can use ResponseHelper to copy the
 * request's own result fields.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.accounts.Account;
import android.content.Context;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

/**
 * Runs a request off the calling thread and then delivers the message with "responseCode" in its
 * data: 200 a reply was parsed, 1001 no network, 1005 no reply after the retries, 1006 the reply
 * could not be parsed.
 */
public class RequestExecutor {
    private static final int RETRY_TIMES = 3;

    private RequestExecutor() {
    }

    public static CallbackThread execute(final Context context, final NetworkResult request, final Message message,
            Account account) {
        RequestTask task = new RequestTask() {
            public void run() {
                int responseCode;
                // Without a network no request is made at all, so the NetworkResult keeps its
                // initial state.
                if (!AccountAgentUtil.isNetworkConnected(context)) {
                    responseCode = 1001;
                } else {
                    try {
                        request.setGlobalSiteId(AccountAgentUtil.getGlobalSiteId(context));
                    } catch (RuntimeException e) {
                        LogUtil.info("HwID_SDK_log[1.3.7.17]:RequestExecutor", "no site id:" + e.toString());
                    }
                    new HttpRequestThread().requestWithRetry(context, request, RETRY_TIMES);
                    // The order of checks matters: a missing reply is 1005 even though parseFailed
                    // is false, and a reply that failed parsing is 1006 because hasResponse is
                    // already true.
                    if (!request.hasResponse()) {
                        responseCode = 1005;
                    } else if (request.isParseFailed()) {
                        responseCode = 1006;
                    } else {
                        responseCode = 200;
                    }
                }
                LogUtil.info("HwID_SDK_log[1.3.7.17]:RequestExecutor", request.getDescription() + " responseCode=" + responseCode);
                // A null message is allowed: the request still runs, but its code is only logged.
                if (message != null) {
                    message.getData().putInt("responseCode", responseCode);
                }
            }
        };
        return CallbackThread.launch(task, message);
    }
}
