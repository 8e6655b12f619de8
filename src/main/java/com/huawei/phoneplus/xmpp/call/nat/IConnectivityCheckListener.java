/*
 * Each outcome carries the stream's mediaId; success brings a ConnectivityCheckResult, failure a
 * code and message, and timeout nothing more.
 */
package com.huawei.phoneplus.xmpp.call.nat;

/**
 * Called back by the NAT library when the ICE connectivity check of a media stream ends.
 */
public interface IConnectivityCheckListener
{
    void onSuccess(int mediaId, ConnectivityCheckResult result);
    
    void onFailed(int mediaId, int code, String msg);
    
    void onTimeout(int mediaId);
}
