/*
 * Builds a set IQ that sends an app id, a device token and an enable flag under a push namespace,
 * serialising exactly the fields given to the constructor.
 */
package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.util.StringUtils;

/**
 * IQ that enables or disables push notifications for a device token.
 * 
 */
public class DeviceToken extends IQ {
    
    private int enabled = 0;
    private String deviceToken = null;
    private String appId = null;

    public DeviceToken(String appId, String deviceToken, int enable) {
        this.enabled = enable;
        this.deviceToken = deviceToken;
        this.appId = appId;
        this.setType(Type.SET);
    }

    /**
    * <push xmlns="hotalk:iq:push">
    *   <enable>1</enable>
    *   <devicetoken>...</devicetoken>
    *   <appid>...</appid>
    * 	</push>
    */
    @Override
    public String getChildElementXML() {

        StringBuilder buf = new StringBuilder();
        buf.append("<push xmlns=\"hotalk:iq:push\">");

        // The flag is written as its plain integer, so enable 1 gives <enable>1</enable>. The
        // enable element is always present, while a null token or app id leaves its element out
        // entirely.
        buf.append("<enable>").append(enabled).append("</enable>");

        if( deviceToken != null ){
            buf.append("<devicetoken>").append(StringUtils.escapeForXML(deviceToken)).append("</devicetoken>");
        }

        if( appId != null ){
            buf.append("<appid>").append(StringUtils.escapeForXML(appId)).append("</appid>");
        }
        
        buf.append("</push>");

        return buf.toString();
    }
}
