/*
 * Holds protocol display names; ContactUtils.getImProtocolName returns the first eight for indexes
 * 0 to 7.
 */
package com.huawei.phoneplus.ui.contact;

public interface ImProtocols {
    String IM_AIM = "AIM";
    String IM_MSN = "MSN";
    String IM_YAHOO = "Yahoo";
    String IM_SKYPE = "SKYPE";
    String IM_QQ = "QQ";
    String IM_GTALK = "GTalk";
    String IM_ICQ = "ICQ";
    String IM_JABBER = "JABBER";
    
    String IM_XMPP = "XMPP";

}
