/*
 * The callbacks carry no id, so they alone do not tell which lookup, allocation or collection
 * ended.
 */
package com.huawei.phoneplus.xmpp.call.nat;

/**
 * Called back by the NAT library when an intelligent-DNS lookup, an ICE session allocation or a
 * carrier collection ends.
 */
public interface IDnsOrCarrierListener
{
    void onSuccess();
    
    void onFailed(int errorType, String reason);
}
