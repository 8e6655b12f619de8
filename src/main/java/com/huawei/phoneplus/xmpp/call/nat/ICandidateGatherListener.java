/*
 * Each callback carries the mediaId of the stream it concerns, so one listener can tell streams
 * apart; only onSuccess brings a CandidateGatherResult.
 */
package com.huawei.phoneplus.xmpp.call.nat;

/**
 * Called back by the NAT library when the candidates of a media stream have been gathered (or
 * gathering failed or timed out).
 */
public interface ICandidateGatherListener
{
    void onSuccess(int mediaId, CandidateGatherResult result);
    
    void onFailed(int mediaId, int reason, String info);
    
    void onTimeout(int mediaId);
}
