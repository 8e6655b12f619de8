/*
 * Builds the child XML of an IQ stanza of type set that carries one or more call log records. A
 * CallLog holds a list of CallLogItem records, and getChildElementXML wraps each item's toXML
 * output in a callog element that carries the NAMESPACE attribute. Each CallLogItem writes its own
 * scalar fields, then delegates to a Net block for server addresses and to one TransportInfo block
 * per media stream. constructAudioVideoTransInfo fills those nested blocks from StunTransportInfo
 * snapshots, and the static needUploadVideoTrackInfo flag, shared by every item, decides whether
 * the video block also carries quality track figures.
 */
package org.jivesoftware.smackx.jingle.packet;

import android.text.TextUtils;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.nat.StunTransportInfo;
import com.huawei.phoneplus.xmpp.call.utils.MediaQualityWatcherUtil;
import org.jivesoftware.smack.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 上报呼叫日志
 *
 */
public class CallLog extends IQ {
    /**
     * NAMESPACE and NODENAME together form the wrapper element written by getChildElementXML,
     * which opens as a callog element with this xmlns; changing either changes every serialized
     * report.
     */
    public static final String NAMESPACE = "hotalk:iq:callog";

    public static final String NODENAME = "callog";
    
    /**
     * Static, so it is usable without an instance; getChildElementXML reads the element name
     * through it rather than through the constant.
     */
    public static String getElementName(){
        return NODENAME;
    }
    
    public static String getNamespace(){
        return NAMESPACE;
    }
    
    /**
     * Process-wide switch read by every CallLogItem, but only at the moment
     * constructAudioVideoTransInfo runs. It must therefore be set before the transport info is
     * built, and items built earlier keep whatever track they already copied.
     */
    static boolean needUploadVideoTrackInfo = false;

    public static void setNeedUploadVideoTrackInfo(boolean needUpload) {
         needUploadVideoTrackInfo = needUpload;
    }

    /**
     * Every call log goes out as an IQ of type SET; the type is fixed here, before any items are
     * added.
     */
    public CallLog() {
       super();
       setType(IQ.Type.SET);
    }
    
    /**
     * Raw list: getChildElementXML casts each element to CallLogItem, so only CallLogItem
     * instances or null may be stored in it, or serialization throws ClassCastException.
     */
    private List callLogItems = new ArrayList();

    /**
     * Returns the field itself rather than a copy, so changes made through the returned list show
     * up in the next serialization.
     */
    public List getCallLogItems() {
        return callLogItems;
    }

    /**
     * Stores the reference as given; a null list makes addCallLogItem, removeCallLogItem and
     * getChildElementXML throw NullPointerException.
     */
    public void setCallLogItems(List callLogItems) {
        this.callLogItems = callLogItems;
    }
    
    public void addCallLogItem(CallLogItem item) {
        this.callLogItems.add(item);
    }
    
    /**
     * List.remove drops only the first equal element, and CallLogItem does not override equals, so
     * this matches by identity.
     */
    public void removeCallLogItem(CallLogItem item) {
        this.callLogItems.remove(item);
    }

    /**
     * Writes the items in list order between the opening and closing wrapper and skips null
     * entries. An empty list still yields an empty callog element with its xmlns.
     */
    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName());
        buf.append(" xmlns=\"").append(getNamespace()).append("\">");
        for (Iterator iterator = callLogItems.iterator(); iterator.hasNext();) {
            CallLogItem callLogItem = (CallLogItem) iterator.next();
            if(callLogItem != null){
                buf.append(callLogItem.toXML());
            }
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

/**
 * One call's record. toXML always writes the core fields from sid through type, plus accessinfo
 * and clientversion. It writes the optional text fields only when they are non-empty, and the
 * nested net and media blocks only when their objects exist.
 */
public static class CallLogItem
{
    private String sid;
    
    private String initiator;
    
    private String responder;
    
    private String calltime;
    
    private String endtime;
    
    private String duration;
    
    /**
     * Written as a plain number and never omitted, so an unset flow appears as <flow>0</flow>.
     */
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
    
    /**
     * Set either directly or by constructAudioVideoTransInfo from the audio stream's server
     * addresses.
     */
    private Net serverInfo;
    
    private TransportInfo audioTransportInfo;
    
    private TransportInfo videoTransportInfo;
    
    private String wifissid;
    
    private String clientVersion;
    
    /**
     * Element order follows the append order below. The core fields are written even when null:
     * escape passes null on and StringBuilder.append writes it as the text null. With only sid
     * "abc" set, the output therefore starts <item><sid>abc</sid><initiator>null</initiator>.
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
        // From settime on, each text field is written only when TextUtils.isEmpty is false, so
        // both null and "" drop the element instead of writing an empty tag.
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
        // accessinfo is an int and, like flow and calltype, is always written; a value of 0 cannot
        // be told apart from one never set.
        buf.append("<accessinfo>").append(this.accessInfo).append("</accessinfo>");
        
        // Nested blocks follow accessinfo in the order net, audio, video; each block serializes
        // and escapes its own content.
        if (this.serverInfo != null) {
            buf.append(this.serverInfo.toXML());
        }
        if (this.audioTransportInfo != null) {
            buf.append(this.audioTransportInfo.toXML());
        }
        if (this.videoTransportInfo != null) {
            buf.append(this.videoTransportInfo.toXML());
        }
        // The SSID is wrapped in a deviceinfo element, and that wrapper is written only together
        // with it.
        if (!TextUtils.isEmpty(this.wifissid)) {
            buf.append("<deviceinfo><wifissid>").append(escape(this.wifissid)).append("</wifissid></deviceinfo>");
        }
        // When the current value is empty, the default is stored back into the field.
        // Later toXML and getClientVersion calls then return "1.0.3" as well.
        if (TextUtils.isEmpty(this.clientVersion)) {
            this.clientVersion = "1.0.3";
        }
        buf.append("<clientversion>").append(escape(this.clientVersion)).append("</clientversion>");
        buf.append("</item>");
        return buf.toString();
    }
    
    /**
     * Escapes XML-special characters with TextUtils.htmlEncode; null is returned as is rather than
     * encoded.
     */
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
    
    public Net getServerInfo()
    {
        return this.serverInfo;
    }
    
    public void setServerInfo(Net serverInfo)
    {
        this.serverInfo = serverInfo;
    }
    
    public TransportInfo getAudioTransportInfo()
    {
        return this.audioTransportInfo;
    }
    
    public void setAudioTransportInfo(TransportInfo audioTransportInfo)
    {
        this.audioTransportInfo = audioTransportInfo;
    }
    
    public void setAudioTransportInfo(StunTransportInfo audioTransportInfo) {}
    
    public TransportInfo getVideoTransportInfo()
    {
        return this.videoTransportInfo;
    }
    
    public void setVideoTransportInfo(TransportInfo videoTransportInfo)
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
     * Fills serverInfo and the transport blocks from the snapshots. A null argument leaves the
     * matching fields untouched, so earlier values survive. The net block takes the controlling
     * and controlled server IPs from the audio snapshot only and passes no route trace, so on this
     * path its routetrace element is never written.
     */
    public void constructAudioVideoTransInfo(StunTransportInfo audioTransportInfo, StunTransportInfo videoTransportInfo)
    {
        if (audioTransportInfo != null)
        {
            this.serverInfo = new Net(HuaweiNat.long2Ip(audioTransportInfo.getControllingServerIp()), HuaweiNat.long2Ip(audioTransportInfo.getControlledServerIp()), null);
            this.audioTransportInfo = toTransportInfo(audioTransportInfo);
        }
        if (videoTransportInfo != null)
        {
            this.videoTransportInfo = toTransportInfo(videoTransportInfo);
            // The track is copied only while the static flag is on; otherwise the new
            // TransportInfo keeps a null track, and its toXML writes no quality elements.
            if (CallLog.needUploadVideoTrackInfo) {
                this.videoTransportInfo.videoQPTrack = videoTransportInfo.getVideoQPTrack();
            }
        }
    }
    
    /**
     * Flattens one snapshot into strings. allocaddr lists the controlling host, srflx and relay
     * addresses, then the controlled ones, after each has passed through long2Ip. Each group of
     * three ends in a semicolon, giving the shape a,b,c;d,e,f;.
     */
    private TransportInfo toTransportInfo(StunTransportInfo transportInfo)
    {
        TransportInfo info = new TransportInfo(transportInfo.getMediaType());
        StringBuilder buf = new StringBuilder();
        buf.append(HuaweiNat.long2Ip(transportInfo.getControllingHostIP())).append(",");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControllingSrflxIP())).append(",");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControllingRelayIP())).append(";");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControlledHostIP())).append(",");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControlledSrflxIP())).append(",");
        buf.append(HuaweiNat.long2Ip(transportInfo.getControlledRelayIP())).append(";");
        info.setAllocaddr(buf.toString());
        info.setAllocdur(transportInfo.getGatherAddrTime());
        
        // connchkrs holds three semicolon-ended groups: used addresses, used ports, then protocol
        // type and connection type. With used ports 5000 and 6000, for example, the middle group
        // reads 5000,6000;.
        buf = new StringBuilder();
        buf.append(HuaweiNat.long2Ip(transportInfo.getControllingUsedIP())).append(",").append(HuaweiNat.long2Ip(transportInfo.getControlledUsedIP())).append(";");
        buf.append(transportInfo.getControllingUsedPort()).append(",").append(transportInfo.getControlledUsedPort()).append(";");
        
        buf.append(transportInfo.getProtocolType()).append(",").append(transportInfo.getConnType()).append(";");
        info.setConnchkrs(buf.toString());
        info.setConnchkdur(transportInfo.getConnChkTime());
        info.setSendpacount(transportInfo.getSendPackageNum());
        info.setSendpafailedcount(transportInfo.getSendPackageLossNum());
        info.setRecvpacount(transportInfo.getRecvPackageNum());
        
        // routechange is not set here, so it stays false and toXML omits it unless setRoutechange
        // is called afterwards.
        info.setQuality(transportInfo.getQuality());
        return info;
    }

/**
 * Server address block. toXML always writes the net wrapper, even when all three fields are empty,
 * and includes each child only when its value is non-empty.
 */
public static class Net
{
    private String inistunserv;
    
    private String resstunserv;
    
    private String routetrace;
    
    public Net(String inistunserv, String resstunserv, String routetrace)
    {
        this.inistunserv = inistunserv;
        this.resstunserv = resstunserv;
        this.routetrace = routetrace;
    }
    
    public String toXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<net>");
        if (!TextUtils.isEmpty(this.inistunserv))
        {
            buf.append("<inistunserv>").append(escape(this.inistunserv)).append("</inistunserv>");
        }
        if (!TextUtils.isEmpty(this.resstunserv))
        {
            buf.append("<resstunserv>").append(escape(this.resstunserv)).append("</resstunserv>");
        }
        if (!TextUtils.isEmpty(this.routetrace))
        {
            buf.append("<routetrace>").append(escape(this.routetrace)).append("</routetrace>");
        }
        buf.append("</net>");
        return buf.toString();
    }
    
    private static String escape(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
    
    public String getInistunserv()
    {
        return this.inistunserv;
    }
    
    public void setInistunserv(String inistunserv)
    {
        this.inistunserv = inistunserv;
    }
    
    public String getResstunserv()
    {
        return this.resstunserv;
    }
    
    public void setResstunserv(String resstunserv)
    {
        this.resstunserv = resstunserv;
    }
    
    public String getRoutetrace()
    {
        return this.routetrace;
    }
    
    public void setRoutetrace(String routetrace)
    {
        this.routetrace = routetrace;
    }
}

/**
 * Per-stream block whose element name is mediaType itself, so the tag reads audio or vedio
 * depending on the constructor argument.
 */
public static class TransportInfo
{
    private String mediaType;
    
    private String allocaddr;
    
    private long allocdur;
    
    private String connchkrs;
    
    private long connchkdur;
    
    private long sendpacount;
    
    private long sendpafailedcount;
    
    private long recvpacount;
    
    private boolean routechange;
    
    private String quality;
    
    /**
     * Package-private so constructAudioVideoTransInfo can assign it directly; toXML writes it out
     * only for the vedio stream.
     */
    MediaQualityWatcherUtil.VideoQPTrack videoQPTrack;
    
    /**
     * The two tag names; "vedio" is the value the constructor stores for video and the one toXML
     * compares against.
     */
    public static final String audioTransportInfo = "audio";
    
    public static final String videoTransportInfo = "vedio";
    
    /**
     * Any casing of "video", such as "Video", becomes "vedio" so that toXML's exact equals check
     * recognises the stream. Other values, audio included, are kept as given, and a null argument
     * makes the tag read null.
     */
    public TransportInfo(String mediatype)
    {
        if ("video".equalsIgnoreCase(mediatype)) {
            this.mediaType = "vedio";
        } else {
            this.mediaType = mediatype;
        }
    }
    
    public String getAllocaddr()
    {
        return this.allocaddr;
    }
    
    public void setAllocaddr(String allocaddr)
    {
        this.allocaddr = allocaddr;
    }
    
    public long getAllocdur()
    {
        return this.allocdur;
    }
    
    public void setAllocdur(long allocdur)
    {
        this.allocdur = allocdur;
    }
    
    public String getConnchkrs()
    {
        return this.connchkrs;
    }
    
    public void setConnchkrs(String connchkrs)
    {
        this.connchkrs = connchkrs;
    }
    
    public long getConnchkdur()
    {
        return this.connchkdur;
    }
    
    public void setConnchkdur(long connchkdur)
    {
        this.connchkdur = connchkdur;
    }
    
    public long getSendpacount()
    {
        return this.sendpacount;
    }
    
    public void setSendpacount(long sendpacount)
    {
        this.sendpacount = sendpacount;
    }
    
    public long getSendpafailedcount()
    {
        return this.sendpafailedcount;
    }
    
    public void setSendpafailedcount(long sendpafailedcount)
    {
        this.sendpafailedcount = sendpafailedcount;
    }
    
    public long getRecvpacount()
    {
        return this.recvpacount;
    }
    
    public void setRecvpacount(long recvpacount)
    {
        this.recvpacount = recvpacount;
    }
    
    public boolean getRoutechange()
    {
        return this.routechange;
    }
    
    public void setRoutechange(boolean routechange)
    {
        this.routechange = routechange;
    }
    
    public String getQuality()
    {
        return this.quality;
    }
    
    public void setQuality(String quality)
    {
        this.quality = quality;
    }
    
    public MediaQualityWatcherUtil.VideoQPTrack getVideoQPTrack()
    {
        return this.videoQPTrack;
    }
    
    public void setVideoQPTrack(MediaQualityWatcherUtil.VideoQPTrack videoQPTrack)
    {
        this.videoQPTrack = videoQPTrack;
    }
    
    /**
     * The numeric fields allocdur and connchkdur and the three packet counts are always written.
     * String fields are skipped when empty, and routechange appears only when it is true.
     */
    public String toXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(this.mediaType).append(">");
        if (!TextUtils.isEmpty(this.allocaddr)) {
            buf.append("<allocaddr>").append(escape(this.allocaddr)).append("</allocaddr>");
        }
        buf.append("<allocdur>").append(this.allocdur).append("</allocdur>");
        if (!TextUtils.isEmpty(this.connchkrs)) {
            buf.append("<connchkrs>").append(escape(this.connchkrs)).append("</connchkrs>");
        }
        buf.append("<connchkdur>").append(this.connchkdur).append("</connchkdur>");
        buf.append("<sendpacount>").append(this.sendpacount).append("</sendpacount>");
        buf.append("<sendpafailedcount >").append(this.sendpafailedcount).append("</sendpafailedcount>");
        buf.append("<recvpacount>").append(this.recvpacount).append("</recvpacount>");
        if (this.routechange) {
            buf.append("<routechange>").append(this.routechange).append("</routechange>");
        }
        if (!TextUtils.isEmpty(this.quality)) {
            buf.append("<quality>").append(escape(this.quality)).append("</quality>");
        }
        LogUtils.i("CallLog", "videoTransportInfo =vedio:" + this.videoQPTrack);
        // Quality figures go out only for the vedio stream with a track attached. Each of the nine
        // values is skipped when empty, so a track holding only fps "15" adds just <fps>15</fps>.
        if ("vedio".equals(this.mediaType)) {
            if (this.videoQPTrack != null)
            {
                if (!TextUtils.isEmpty(this.videoQPTrack.getDetectedbw())) {
                    buf.append("<detectedbw>").append(escape(this.videoQPTrack.getDetectedbw())).append("</detectedbw>");
                }
                if (!TextUtils.isEmpty(this.videoQPTrack.getSendbw())) {
                    buf.append("<sendbw>").append(escape(this.videoQPTrack.getSendbw())).append("</sendbw>");
                }
                if (!TextUtils.isEmpty(this.videoQPTrack.getEncodebr())) {
                    buf.append("<encodebr>").append(escape(this.videoQPTrack.getEncodebr())).append("</encodebr>");
                }
                if (!TextUtils.isEmpty(this.videoQPTrack.getRecvbw())) {
                    buf.append("<recvbw>").append(escape(this.videoQPTrack.getRecvbw())).append("</recvbw>");
                }
                if (!TextUtils.isEmpty(this.videoQPTrack.getFps())) {
                    buf.append("<fps>").append(escape(this.videoQPTrack.getFps())).append("</fps>");
                }
                if (!TextUtils.isEmpty(this.videoQPTrack.getLostrate())) {
                    buf.append("<lostrate>").append(escape(this.videoQPTrack.getLostrate())).append("</lostrate>");
                }
                if (!TextUtils.isEmpty(this.videoQPTrack.getRtt())) {
                    buf.append("<rtt>").append(escape(this.videoQPTrack.getRtt())).append("</rtt>");
                }
                if (!TextUtils.isEmpty(this.videoQPTrack.getRefFecRate())) {
                    buf.append("<reffecrate>").append(escape(this.videoQPTrack.getRefFecRate())).append("</reffecrate>");
                }
                if (!TextUtils.isEmpty(this.videoQPTrack.getNonRefFecRate())) {
                    buf.append("<nonreffecrate>").append(escape(this.videoQPTrack.getNonRefFecRate())).append("</nonreffecrate>");
                }
            }
        }
        // The closing tag reuses mediaType, so it always matches the opening tag written at the
        // start.
        buf.append("</").append(this.mediaType).append(">");
        return buf.toString();
    }
    
    private static String escape(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
}
}
