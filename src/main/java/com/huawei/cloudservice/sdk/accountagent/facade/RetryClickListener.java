/*
 * Re-runs a failed request when the server-unavailable dialog's button is clicked, reusing the
 * original NetworkResult and caller Message.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.content.DialogInterface;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;

/**
 * 重试监听实现类<br>
 * 
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    /** 当前activity对象. **/
    final BaseActivity         activity;
    
    /** 请求的后台请求参数集合. */
    private NetworkResult      request;
    
    /** 请求完成后的回调消息. **/
    private Message            message;
    
    /**
     * 
     * 构造.
     */
    public RetryClickListener(BaseActivity activitys, NetworkResult requests,
            Message messages) {
        this.activity = activitys;
        this.request = requests;
        this.message = messages;
    }
    
    public void onClick(DialogInterface dialog,
            int which) {
        
        // Goes through startRequest again, so progress reappears and the new response passes
        // through handleResponse.
        activity.startRequest(request, message);
        
    }
    
}
