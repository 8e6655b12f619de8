/*
 * Holds the request, the subclass's follow-up Message and the context, so BaseHelper can carry all
 * three in one Message.obj and unpack them in handleResponse.
 */
package com.huawei.cloudservice.helper;

import android.content.Context;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;

class ResponseContext {
    NetworkResult request = null;
    Message message = null;
    Context context = null;

    public ResponseContext(NetworkResult request, Message message, Context context) {
        this.request = request;
        this.message = message;
        this.context = context;
    }
}
