/*
 * Holds the connection statistics for one media stream: the addresses each side used and gathered,
 * the STUN server endpoints, timings, byte and packet counts, plus a quality string and a video QP
 * track. Callers fill it through setters. The two byte counters add to their stored value on each
 * call, while every other setter overwrites its field. toString renders 25 values as one
 * comma-terminated row, and getTitleString returns the matching header row in the same order, so
 * the two pair up as table output.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import com.huawei.phoneplus.xmpp.call.utils.MediaQualityWatcherUtil.VideoQPTrack;

public class StunTransportInfo {

    /**
     * Set by the constructor and written as the first column; a null value prints as the text
     * null.
     */
    private String mediaType = null;

    /**
     * Defaults to false and is only reached through its accessors; it is not written by toString.
     */
    private boolean needUpLoad = false;

    /**
     * STUN server each side connected to. These four fields appear in toString right after the
     * route-change flag, as columns 15 to 18.
     */
    private long controllingServerIp;

    private int controllingServerPort;

    private long controlledServerIp;

    private int controlledServerPort;

    /**
     * Candidate addresses gathered by each side. Like every IP in this class, they are stored and
     * printed as raw long numbers, not as dotted text.
     */
    private long controllingHostIP;

    private long controllingSrflxIP;

    private long controllingRelayIP;

    private long controlledHostIP;

    private long controlledSrflxIP;

    private long controlledRelayIP;

    private long controllingUsedIP;

    private int controllingUsedPort;

    private long controlledUsedIP;

    private int controlledUsedPort;

    /**
     * Numeric protocol code; the header column lists 17 for UDP, 6 for TCP and 100 for TLS.
     */
    private int protocolType;

    /**
     * Code from 1 to 9 naming which candidate type on the controlling side reached which type on
     * the controlled side, as listed in the header column; for example, 6 is srflx2relay.
     */
    private int connType;

    private long connChkTime;

    private long gatherAddrTime;

    /**
     * Running byte totals. Both start at 0, and their setters add to the stored value on each
     * call.
     */
    private long u32NumOfBytesSent;

    private long u32NumOfBytesRcvd;

    private long sendPackageNum;

    private long recvPackageNum;

    private long sendPackageLossNum;

    /**
     * Kept as an int rather than a boolean, and printed as the number itself.
     */
    private int isRouteChange;

    /**
     * The quality text and the video QP track are carried for callers but are left out of both
     * toString and the header row.
     */
    private String quality;

    private VideoQPTrack videoQPTrack;

    public StunTransportInfo(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public boolean isNeedUpLoad() {
        return needUpLoad;
    }

    public void setNeedUpLoad(boolean needUpLoad) {
        this.needUpLoad = needUpLoad;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public long getControllingServerIp() {
        return controllingServerIp;
    }

    public void setControllingServerIp(long controllingServerIp) {
        this.controllingServerIp = controllingServerIp;
    }

    public int getControllingServerPort() {
        return controllingServerPort;
    }

    public void setControllingServerPort(int controllingServerPort) {
        this.controllingServerPort = controllingServerPort;
    }

    public long getControlledServerIp() {
        return controlledServerIp;
    }

    public void setControlledServerIp(long controlledServerIp) {
        this.controlledServerIp = controlledServerIp;
    }

    public int getControlledServerPort() {
        return controlledServerPort;
    }

    public void setControlledServerPort(int controlledServerPort) {
        this.controlledServerPort = controlledServerPort;
    }

    public long getControllingHostIP() {
        return controllingHostIP;
    }

    public void setControllingHostIP(long controllingHostIP) {
        this.controllingHostIP = controllingHostIP;
    }

    public long getControllingSrflxIP() {
        return controllingSrflxIP;
    }

    public void setControllingSrflxIP(long controllingSrflxIP) {
        this.controllingSrflxIP = controllingSrflxIP;
    }

    public long getControllingRelayIP() {
        return controllingRelayIP;
    }

    public void setControllingRelayIP(long controllingRelayIP) {
        this.controllingRelayIP = controllingRelayIP;
    }

    public long getControlledHostIP() {
        return controlledHostIP;
    }

    public void setControlledHostIP(long controlledHostIP) {
        this.controlledHostIP = controlledHostIP;
    }

    public long getControlledSrflxIP() {
        return controlledSrflxIP;
    }

    public void setControlledSrflxIP(long controlledSrflxIP) {
        this.controlledSrflxIP = controlledSrflxIP;
    }

    public long getControlledRelayIP() {
        return controlledRelayIP;
    }

    public void setControlledRelayIP(long controlledRelayIP) {
        this.controlledRelayIP = controlledRelayIP;
    }

    public long getGatherAddrTime() {
        return gatherAddrTime;
    }

    public void setGatherAddrTime(long gatherAddrTime) {
        this.gatherAddrTime = gatherAddrTime;
    }

    public long getControllingUsedIP() {
        return controllingUsedIP;
    }

    public void setControllingUsedIP(long controllingUsedIP) {
        this.controllingUsedIP = controllingUsedIP;
    }

    public int getControllingUsedPort() {
        return controllingUsedPort;
    }

    public void setControllingUsedPort(int controllingUsedPort) {
        this.controllingUsedPort = controllingUsedPort;
    }

    public long getControlledUsedIP() {
        return controlledUsedIP;
    }

    public void setControlledUsedIP(long controlledUsedIP) {
        this.controlledUsedIP = controlledUsedIP;
    }

    public int getControlledUsedPort() {
        return controlledUsedPort;
    }

    public void setControlledUsedPort(int controlledUsedPort) {
        this.controlledUsedPort = controlledUsedPort;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getConnType() {
        return connType;
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    public long getConnChkTime() {
        return connChkTime;
    }

    public void setConnChkTime(long connChkTime) {
        this.connChkTime = connChkTime;
    }

    public long getU32NumOfBytesSent() {
        return u32NumOfBytesSent;
    }

    public void setU32NumOfBytesSent(long u32NumOfBytesSent) {
        // Adds to the total instead of assigning it: calls with 100 and then 50 leave 150, so pass
        // per-interval amounts, not cumulative totals.
        this.u32NumOfBytesSent += u32NumOfBytesSent;
    }

    public long getU32NumOfBytesRcvd() {
        return u32NumOfBytesRcvd;
    }

    public void setU32NumOfBytesRcvd(long u32NumOfBytesRcvd) {
        // Accumulates in the same way as the sent counter, so a value that was already counted
        // must not be passed again.
        this.u32NumOfBytesRcvd += u32NumOfBytesRcvd;
    }

    public long getSendPackageNum() {
        return sendPackageNum;
    }

    public void setSendPackageNum(long sendPackageNum) {
        // Unlike the byte counters, the packet counters are replaced on each call.
        this.sendPackageNum = sendPackageNum;
    }

    public long getRecvPackageNum() {
        return recvPackageNum;
    }

    public void setRecvPackageNum(long recvPackageNum) {
        this.recvPackageNum = recvPackageNum;
    }

    public long getSendPackageLossNum() {
        return sendPackageLossNum;
    }

    public void setSendPackageLossNum(long sendPackageLossNum) {
        this.sendPackageLossNum = sendPackageLossNum;
    }

    public int getIsRouteChange() {
        return isRouteChange;
    }

    public void setIsRouteChange(int isRouteChange) {
        this.isRouteChange = isRouteChange;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public VideoQPTrack getVideoQPTrack() {
        return videoQPTrack;
    }

    public void setVideoQPTrack(VideoQPTrack videoQPTrack) {
        this.videoQPTrack = videoQPTrack;
    }

    @Override
    public String toString() {
        // Emits 25 values in the same order as the headers from getTitleString. Each value is
        // followed by a comma, so the row ends with a trailing comma.
        StringBuilder builder = new StringBuilder();
        builder.append(mediaType).append(",");
        builder.append(controllingUsedIP).append(",");
        builder.append(controllingUsedPort).append(",");
        builder.append(controlledUsedIP).append(",");
        builder.append(controlledUsedPort).append(",");
        builder.append(protocolType).append(",");
        builder.append(connType).append(",");
        builder.append(connChkTime).append(",");
        builder.append(u32NumOfBytesSent).append(",");
        builder.append(u32NumOfBytesRcvd).append(",");
        builder.append(sendPackageNum).append(",");
        builder.append(recvPackageNum).append(",");
        builder.append(sendPackageLossNum).append(",");
        builder.append(this.isRouteChange).append(",");
        builder.append(controllingServerIp).append(",");
        builder.append(controllingServerPort).append(",");
        builder.append(controlledServerIp).append(",");
        builder.append(controlledServerPort).append(",");
        builder.append(controllingHostIP).append(",");
        builder.append(controllingSrflxIP).append(",");
        builder.append(controllingRelayIP).append(",");
        builder.append(controlledHostIP).append(",");
        builder.append(controlledSrflxIP).append(",");
        builder.append(controlledRelayIP).append(",");
        builder.append(gatherAddrTime).append(",");
        return builder.toString();
    }

    /**
     * Header row for the output of toString: 25 labels in the same column order, also
     * comma-terminated, so the two can be written one after the other as a table. Any edit to
     * either method must keep the two orders aligned.
     */
    public static String getTitleString() {
        StringBuilder builder = new StringBuilder();
        builder.append("媒体类型").append(",");
        builder.append("主叫使用的IP").append(",");
        builder.append("主叫使用的port").append(",");
        builder.append("被叫使用的IP").append(",");
        builder.append("被叫使用的port").append(",");
        builder.append("协议类型：17-UDP、6-TCP、100-TLS").append(",");
        // This label lists all nine connection-type codes that can be stored in connType.
        builder.append(
                "连通类型: 1-host2host、 2-host2srflx、 3-host2relay、4-srflx2host、5-srflx2srflx、6-srflx2relay、7-relay2host、8-relay2srflx、9-relay2relay")
                .append(",");
        builder.append("连通性检测时长").append(",");
        builder.append("发送字节数").append(",");
        builder.append("接收字节数").append(",");
        builder.append("发包总个数").append(",");
        builder.append("收包总个数").append(",");
        builder.append("客户端发包失败总个数").append(",");
        builder.append("是否发生路由切换").append(",");
        builder.append("主叫连接的stun服务器ip").append(",");
        builder.append("主叫连接的stun服务器port").append(",");
        builder.append("被叫连接的stun服务器ip").append(",");
        builder.append("被叫连接的stun服务器port").append(",");
        builder.append("主叫收集的host地址").append(",");
        builder.append("主叫收集的srflx地址").append(",");
        builder.append("主叫收集的relay地址").append(",");
        builder.append("被叫收集的host地址").append(",");
        builder.append("被叫收集的srflx地址").append(",");
        builder.append("被叫收集的relay地址").append(",");
        builder.append("地址收集总时长").append(",");
        return builder.toString();
    }
}
