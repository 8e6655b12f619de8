/*
 * Pairs a request's NetworkResult with the caller's reply Message, so startRequest can put both on
 * one handler message and handleResponse can read them back.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;

class PendingRequest {
    
    /**处理返回数据的回调函数.*/
    Message    message;
    
    /** 请求的后台数据参数集合.*/
    NetworkResult request;

    /**
     * 
     * 构造.
     */
    public PendingRequest(NetworkResult request, Message message) {
        super();
        this.request = request;
        this.message = message;
    }
}
