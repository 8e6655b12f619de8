/*
 * Implemented inline by RequestExecutor, whose run writes the response code into the message.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

/**
 * Work a CallbackThread runs before it delivers its message.
 */
public interface RequestTask {
    void run();
}
