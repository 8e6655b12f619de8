package org.jivesoftware.smackx.jingle.packet;

import android.text.TextUtils;

import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.nat.StunTransportInfo;

import org.jivesoftware.smack.util.StringUtils;

/**
 * One call record, serialized as an <item> element inside CallLog. The child order is fixed by
 * toXML.
 */
public class CallLog$CallLogItem
{
    private String sid;
    
    private String initiator;
    
    private String responder;
    
    private String calltime;
    
    private String endtime;
    
    private String duration;
    
    private long flow;
    
    private String device;
    
    private int calltype;
    
    private String type;
    
    private String settime;
    
    private String reason;
    
    private String nettype;
    
    private String deviceId;
    
    private String netinfo;
    
    private String mediainfo;
    
    private String mos;
    
    private int accessInfo;
    
    private CallLog$CallLogItem$Net serverInfo;
    
    private CallLog$CallLogItem$TransportInfo audioTransportInfo;
    
    private CallLog$CallLogItem$TransportInfo videoTransportInfo;
    
    private String wifissid;
    
    private String clientVersion;
    
    /**
     * The first ten children are always written. A null string among them is appended as the
     * literal text "null", because escape passes null through. Optional strings are dropped when
     * null or empty. flow, calltype and accessinfo are always written as numbers, 0 when unset.
     */
    public String toXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<item>");
        buf.append("<sid>").append(escape(this.sid)).append("</sid>");
        buf.append("<initiator>").append(escape(this.initiator)).append("</initiator>");
        buf.append("<responder>").append(escape(this.responder)).append("</responder>");
        buf.append("<calltime>").append(escape(this.calltime)).append("</calltime>");
        buf.append("<endtime>").append(escape(this.endtime)).append("</endtime>");
        buf.append("<duration>").append(escape(this.duration)).append("</duration>");
        buf.append("<flow>").append(this.flow).append("</flow>");
        buf.append("<device>").append(escape(this.device)).append("</device>");
        buf.append("<calltype>").append(this.calltype).append("</calltype>");
        buf.append("<type>").append(escape(this.type)).append("</type>");
        if (!TextUtils.isEmpty(this.settime)) {
            buf.append("<settime>").append(escape(this.settime)).append("</settime>");
        }
        if (!TextUtils.isEmpty(this.reason)) {
            buf.append("<reason>").append(escape(this.reason)).append("</reason>");
        }
        if (!TextUtils.isEmpty(this.nettype)) {
            buf.append("<nettype>").append(escape(this.nettype)).append("</nettype>");
        }
        if (!TextUtils.isEmpty(this.deviceId)) {
            buf.append("<deviceId>").append(escape(this.deviceId)).append("</deviceId>");
        }
        if (!TextUtils.isEmpty(this.netinfo)) {
            buf.append("<netinfo>").append(escape(this.netinfo)).append("</netinfo>");
        }
        if (!TextUtils.isEmpty(this.mediainfo)) {
            buf.append("<mediainfo>").append(escape(this.mediainfo)).append("</mediainfo>");
        }
        if (!TextUtils.isEmpty(this.mos)) {
            buf.append("<mos>").append(escape(this.mos)).append("</mos>");
        }
        buf.append("<accessinfo>").append(this.accessInfo).append("</accessinfo>");
        
        // The nested blocks follow accessinfo in the order net, audio, video. A null block is left
        // out entirely.
        if (this.serverInfo != null) {
            buf.append(this.serverInfo.toXML());
        }
        if (this.audioTransportInfo != null) {
            buf.append(this.audioTransportInfo.toXML());
        }
        if (this.videoTransportInfo != null) {
            buf.append(this.videoTransportInfo.toXML());
        }
        // The SSID is the only child of a <deviceinfo> wrapper, and the wrapper is omitted along
        // with it.
        if (!TextUtils.isEmpty(this.wifissid)) {
            buf.append("<deviceinfo><wifissid>").append(escape(this.wifissid)).append("</wifissid></deviceinfo>");
        }
        // When StringUtils.k accepts the current value, the default is stored back into the field.
        // Later toXML and getClientVersion calls then return "1.0.3" as well.
        if (StringUtils.k(this.clientVersion)) {
            this.clientVersion = "1.0.3";
        }
        buf.append("<clientversion>").append(escape(this.clientVersion)).append("</clientversion>");
        buf.append("</item>");
        return buf.toString();
    }
    
    private static String escape(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
    
    public String getSid()
    {
        return this.sid;
    }
    
    public void setSid(String sid)
    {
        this.sid = sid;
    }
    
    public String getInitiator()
    {
        return this.initiator;
    }
    
    public void setInitiator(String initiator)
    {
        this.initiator = initiator;
    }
    
    public String getResponder()
    {
        return this.responder;
    }
    
    public void setResponder(String responder)
    {
        this.responder = responder;
    }
    
    public void setCalltime(String calltime)
    {
        this.calltime = calltime;
    }
    
    public String getCalltime()
    {
        return this.calltime;
    }
    
    public String getEndtime()
    {
        return this.endtime;
    }
    
    public void setEndtime(String endtime)
    {
        this.endtime = endtime;
    }
    
    public void setDuration(String duration)
    {
        this.duration = duration;
    }
    
    public String getDuration()
    {
        return this.duration;
    }
    
    public long getFlow()
    {
        return this.flow;
    }
    
    public void setFlow(long flow)
    {
        this.flow = flow;
    }
    
    public String getDevice()
    {
        return this.device;
    }
    
    public void setDevice(String device)
    {
        this.device = device;
    }
    
    public int getCalltype()
    {
        return this.calltype;
    }
    
    public void setCalltype(int calltype)
    {
        this.calltype = calltype;
    }
    
    public String getType()
    {
        return this.type;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public String getSettime()
    {
        return this.settime;
    }
    
    public void setSettime(String settime)
    {
        this.settime = settime;
    }
    
    public String getReason()
    {
        return this.reason;
    }
    
    public void setReason(String reason)
    {
        this.reason = reason;
    }
    
    public String getNetType()
    {
        return this.nettype;
    }
    
    public void setNetType(String nettype)
    {
        this.nettype = nettype;
    }
    
    public String getDeviceId()
    {
        return this.deviceId;
    }
    
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
    
    public String getNetinfo()
    {
        return this.netinfo;
    }
    
    public void setNetinfo(String netinfo)
    {
        this.netinfo = netinfo;
    }
    
    public String getMediainfo()
    {
        return this.mediainfo;
    }
    
    public void setMediainfo(String mediainfo)
    {
        this.mediainfo = mediainfo;
    }
    
    public String getMos()
    {
        return this.mos;
    }
    
    public void setMos(String mos)
    {
        this.mos = mos;
    }
    
    public int getAccessInfo()
    {
        return this.accessInfo;
    }
    
    public void setAccessInfo(int accessInfo)
    {
        this.accessInfo = accessInfo;
    }
    
    public CallLog$CallLogItem$Net getServerInfo()
    {
        return this.serverInfo;
    }
    
    public void setServerInfo(CallLog$CallLogItem$Net serverInfo)
    {
        this.serverInfo = serverInfo;
    }
    
    public CallLog$CallLogItem$TransportInfo getAudioTransportInfo()
    {
        return this.audioTransportInfo;
    }
    
    public void setAudioTransportInfo(CallLog$CallLogItem$TransportInfo audioTransportInfo)
    {
        this.audioTransportInfo = audioTransportInfo;
    }
    
    public void setAudioTransportInfo(StunTransportInfo audioTransportInfo) {}
    
    public CallLog$CallLogItem$TransportInfo getVideoTransportInfo()
    {
        return this.videoTransportInfo;
    }
    
    public void setVideoTransportInfo(CallLog$CallLogItem$TransportInfo videoTransportInfo)
    {
        this.videoTransportInfo = videoTransportInfo;
    }
    
    public String getWifissid()
    {
        return this.wifissid;
    }
    
    public void setWifissid(String wifissid)
    {
        this.wifissid = wifissid;
    }
    
    public String getClientVersion()
    {
        return this.clientVersion;
    }
    
    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }
    
    /**
     * A null argument leaves the matching fields as they were. Server info comes from the audio
     * side only, so a video-only call keeps any earlier serverInfo. Its routetrace is always null
     * and is never written.
     */
    public void constructAudioVideoTransInfo(StunTransportInfo audioTransportInfo, StunTransportInfo videoTransportInfo)
    {
        if (audioTransportInfo != null)
        {
            this.serverInfo = new CallLog$CallLogItem$Net(HuaweiNat.long2Ip(audioTransportInfo.getControllingServerIp()), HuaweiNat.long2Ip(audioTransportInfo.getControlledServerIp()), null);
            this.audioTransportInfo = toTransportInfo(audioTransportInfo);
        }
        if (videoTransportInfo != null)
        {
            this.videoTransportInfo = toTransportInfo(videoTransportInfo);
            // The flag is read now, not at toXML time. Without it the new TransportInfo keeps a
            // null QP track and writes no video QP elements.
            if (CallLog.needUploadVideoTrackInfo) {
                this.videoTransportInfo.videoQPTrack = videoTransportInfo.getVideoQPTrack();
            }
        }
    }
    
    /**
     * Builds the log form of one STUN result. routechange is never set here, so it stays false and
     * is not written.
     */
    private CallLog$CallLogItem$TransportInfo toTransportInfo(StunTransportInfo transportInfo)
    {
        CallLog$CallLogItem$TransportInfo info = new CallLog$CallLogItem$TransportInfo(transportInfo.getMediaType());
        // allocaddr lists the three candidate addresses of each side, controlling side first, as
        // "hostA,srflxA,relayA;hostB,srflxB,relayB;". That is four commas and two semicolons,
        // including the trailing one. The separators make the string non-empty, so <allocaddr> is
        // always written.
        StringBuilder buf = new StringBuilder();
        buf.append(HuaweiNat.long2Ip(transportInfo.getControllingHostIP())).append(",");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControllingSrflxIP())).append(",");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControllingRelayIP())).append(";");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControlledHostIP())).append(",");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControlledSrflxIP())).append(",");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControlledRelayIP())).append(";");
        info.setAllocaddr(buf.toString());
        info.setAllocdur(transportInfo.getGatherAddrTime());
        
        // A fresh builder, so connchkrs does not repeat allocaddr. The format is
        // "usedIpA,usedIpB;portA,portB;protocol,connType;", with the controlling side first in
        // each pair.
        buf = new StringBuilder();
        buf.append(HuaweiNat.long2Ip(transportInfo.getControllingUsedIP())).append(",").append(HuaweiNat.long2Ip(transportInfo.getControlledUsedIP())).append(";");
        buf.append(transportInfo.getControllingUsedPort()).append(",").append(transportInfo.getControlledUsedPort()).append(";");
        
        buf.append(transportInfo.getProtocolType()).append(",").append(transportInfo.getConnType()).append(";");
        info.setConnchkrs(buf.toString());
        info.setConnchkdur(transportInfo.getConnChkTime());
        info.setSendpacount(transportInfo.getSendPackageNum());
        info.setSendpafailedcount(transportInfo.getSendPackageLossNum());
        info.setRecvpacount(transportInfo.getRecvPackageNum());
        
        // Passed through as given. A null or empty quality omits its element.
        info.setQuality(transportInfo.getQuality());
        return info;
    }
}
