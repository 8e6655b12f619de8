/*
 * Carries one call-log record as nineteen fields and serializes it two ways. toXML renders it as
 * an item element with one child per field. writeToParcel and the package-private Parcel
 * constructor move it across process boundaries through CREATOR. The write and read sequences list
 * the fields in the same order with the same types, and nothing else ties the two together.
 * Strings pass through escapeXml before being embedded in XML, while the numeric fields are
 * written as plain numbers.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CallLogItem implements Parcelable{
    
    private String sid;
    private String initiator;
    private String responder;
    private String calltime;
    private String endtime;
    private String duration;
    /**
     * Numeric, so toXML writes it with no escaping, and it travels through writeLong and readLong
     * rather than as a string.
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
    /**
     * Unlike the optional string fields, toXML always emits this, writing 0 when it was never set.
     */
    private int accessinfo;
    private String clientversion;
    
    public CallLogItem() {
    };

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        
        buf.append("<item>");
        
        // escapeXml returns null for a null field, and StringBuilder.append then writes the text
        // null, so an unset required field such as sid comes out as <sid>null</sid>.
        buf.append("<sid>").append(escapeXml(sid)).append("</sid>");
        buf.append("<initiator>").append(escapeXml(initiator)).append("</initiator>");
        buf.append("<responder>").append(escapeXml(responder)).append("</responder>");
        buf.append("<calltime>").append(escapeXml(calltime)).append("</calltime>");
        buf.append("<endtime>").append(escapeXml(endtime)).append("</endtime>");
        buf.append("<duration>").append(escapeXml(duration)).append("</duration>");
        buf.append("<flow>").append(flow).append("</flow>");
        buf.append("<device>").append(escapeXml(device)).append("</device>");
        buf.append("<calltype>").append(calltype).append("</calltype>");
        buf.append("<type>").append(escapeXml(type)).append("</type>");
        
        // From here to mos each field is optional. TextUtils.isEmpty is true for both null and the
        // empty string, so a settime of "" or null omits the whole settime element instead of
        // writing an empty one.
        if(!TextUtils.isEmpty(settime)){			
            buf.append("<settime>").append(escapeXml(settime)).append("</settime>");
        }
        
        if(!TextUtils.isEmpty(reason)){
            buf.append("<reason>").append(escapeXml(reason)).append("</reason>");
        }
        
        if(!TextUtils.isEmpty(nettype)){
		    buf.append("<nettype>").append(escapeXml(nettype)).append("</nettype>");
        }
        
        if(!TextUtils.isEmpty(deviceId)){
		    buf.append("<deviceId>").append(escapeXml(deviceId)).append("</deviceId>");
        }
        
        if(!TextUtils.isEmpty(netinfo)){
		    buf.append("<netinfo>").append(escapeXml(netinfo)).append("</netinfo>");
        }
        
        if(!TextUtils.isEmpty(mediainfo)){
		    buf.append("<mediainfo>").append(escapeXml(mediainfo)).append("</mediainfo>");
        }
        
        if(!TextUtils.isEmpty(mos)){
		    buf.append("<mos>").append(escapeXml(mos)).append("</mos>");
        }
        
        buf.append("<accessinfo>").append(accessinfo).append("</accessinfo>");
        // Always emitted even when empty, unlike the optional group above.
        buf.append("<clientversion>").append(escapeXml(clientversion)).append("</clientversion>");
        
        buf.append("</item>");
        
        return buf.toString();
    }
    
    // 转义元素内容中的 XML 特殊字符，null 原样返回
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // & must be replaced first, or the & inside entities made by the later replacements would
        // be escaped again into &amp;lt;. Example: a<b&c becomes a&lt;b&amp;c. Single quotes are
        // left as they are.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Reads fields in exactly the order and with the types writeToParcel uses. Reordering, adding
     * or retyping a field in one of the two without the other shifts every later read.
     * Package-private, so outside this package an item is rebuilt through the CallLogItemCreator
     * behind CREATOR.
     */
    CallLogItem(Parcel parcel) {
        sid = parcel.readString();
        initiator = parcel.readString();
        responder = parcel.readString();
        calltime = parcel.readString();
        endtime = parcel.readString();
        duration = parcel.readString();
        // flow is a long and calltype an int, so these positions must use readLong and readInt to
        // stay aligned with the writes.
        flow = parcel.readLong();
        device = parcel.readString();
        calltype = parcel.readInt();
        type = parcel.readString();
        settime = parcel.readString();
        reason = parcel.readString();
        nettype = parcel.readString();
        deviceId = parcel.readString();
        netinfo = parcel.readString();
        mediainfo = parcel.readString();
        mos = parcel.readString();
        accessinfo = parcel.readInt();
        clientversion = parcel.readString();
    }
    
    /**
     * 0 tells the Parcelable framework that the flattened data holds no special objects such as
     * file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored here. This field sequence is the format the Parcel constructor expects, and
     * CallLogResults embeds it once per item.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(sid);
        out.writeString(initiator);
        out.writeString(responder);
        out.writeString(calltime);
        out.writeString(endtime);
        out.writeString(duration);
        out.writeLong(flow);
        out.writeString(device);
        out.writeInt(calltype);
        out.writeString(type);
        out.writeString(settime);
        out.writeString(reason);
        out.writeString(nettype);
        out.writeString(deviceId);
        out.writeString(netinfo);
        out.writeString(mediainfo);
        out.writeString(mos);
        out.writeInt(accessinfo);
        out.writeString(clientversion);
    }
  
    /**
     * Android looks up this static field by name when unparcelling; CallLogResults also calls it
     * directly to read each embedded item.
     */
    public static final Parcelable.Creator CREATOR = new CallLogItemCreator();
    
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
    
    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }
    
    public String getResponder() {
        return responder;
    }

    public void setResponder(String responder) {
        this.responder = responder;
    }

    public void setCalltime(String calltime) {
        this.calltime = calltime;
    }

    public String getCalltime() {
        return calltime;
    }
    
    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
    
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }
    
    public long getFlow() {
        return flow;
    }

    public void setFlow(long flow) {
        this.flow = flow;
    }
    
    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
    
    public int getCalltype() {
        return calltype;
    }

    public void setCalltype(int calltype) {
        this.calltype = calltype;
    }
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    
    public String getSettime() {
        return settime;
    }

    public void setSettime(String settime) {
        this.settime = settime;
    }
    
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
    
    /**
     * The accessor names NetType, AccessInfo and ClientVersion differ in case from their fields;
     * these are the names CallLogAdapter's converters call.
     */
    public String getNetType() {
        return nettype;
    }

    public void setNetType(String nettype) {
        this.nettype = nettype;
    }
    
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public String getNetinfo() {
        return netinfo;
    }

    public void setNetinfo(String netinfo) {
        this.netinfo = netinfo;
    }
    
    public String getMediainfo() {
        return mediainfo;
    }

    public void setMediainfo(String mediainfo) {
        this.mediainfo = mediainfo;
    }
    
    public String getMos() {
        return mos;
    }

    public void setMos(String mos) {
        this.mos = mos;
    }
    
    public int getAccessInfo() {
        return accessinfo;
    }

    public void setAccessInfo(int accessinfo) {
        this.accessinfo = accessinfo;
    }
    
    public String getClientVersion() {
        return clientversion;
    }

    public void setClientVersion(String clientversion) {
        this.clientversion = clientversion;
    }
}
