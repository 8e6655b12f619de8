package org.jivesoftware.smackx.jingle.packet;

import android.text.TextUtils;

import com.huawei.phoneplus.xmpp.call.utils.MediaQualityWatcherUtil$VideoQPTrack;

import org.jivesoftware.smack.util.LogUtils;

public class CallLog$CallLogItem$TransportInfo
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
     * Package-visible so CallLogItem can assign it directly. constructAudioVideoTransInfo sets it
     * only while CallLog.needUploadVideoTrackInfo is true.
     */
    MediaQualityWatcherUtil$VideoQPTrack videoQPTrack;
    
    public static final String audioTransportInfo = "audio";
    
    /**
     * Must match the value the constructor stores for video and the value toXML checks before
     * writing QP fields.
     */
    public static final String videoTransportInfo = "vedio";
    
    /**
     * "video" in any letter case becomes "vedio". That spelling is both the element name and the
     * value toXML checks before writing the video QP fields. Other values, including "audio", are
     * kept as given, and a null type is written as the element <null>.
     */
    public CallLog$CallLogItem$TransportInfo(String mediatype)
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
    
    public MediaQualityWatcherUtil$VideoQPTrack getVideoQPTrack()
    {
        return this.videoQPTrack;
    }
    
    public void setVideoQPTrack(MediaQualityWatcherUtil$VideoQPTrack videoQPTrack)
    {
        this.videoQPTrack = videoQPTrack;
    }
    
    /**
     * Numeric fields are always written, even when zero. String fields are omitted when null or
     * empty, and routechange appears only when true.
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
        // Runs for every media type, not only video.
        LogUtils.b("CallLog", "videoTransportInfo =vedio:" + this.videoQPTrack);
        // QP fields are written only for the "vedio" type and a non-null track. Each one is
        // skipped when null or empty, and the order below is the order they appear in the output.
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
        buf.append("</").append(this.mediaType).append(">");
        return buf.toString();
    }
    
    private static String escape(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
