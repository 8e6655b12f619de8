/*
 * Sends a call session's details across Binder. The public constructor takes all eleven values,
 * but writeToParcel and the Parcel constructor handle only the nine plain ones. They run in the
 * order sid, initiator, responder, callType, netType, netInfo, remoteDisplayText, flow, mos. The
 * getters return the stored values without checks, so an object built by the constructor returns
 * the PayloadType objects it was given.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smackx.jingle.media.PayloadType;

/**
 * A call session as the call adapter reports it. The payload types stay in this process; they are not parceled.
 */
public class SessionInfo implements Parcelable {

    public static final Parcelable.Creator<SessionInfo> CREATOR = new Parcelable.Creator<SessionInfo>() {
        public SessionInfo createFromParcel(Parcel in) {
            return new SessionInfo(in);
        }

        public SessionInfo[] newArray(int size) {
            return new SessionInfo[size];
        }
    };

    private String sid;
    private String initiator;
    private String responder;
    private int callType;
    private String netType;
    private String netInfo;
    private String remoteDisplayText;
    private long flow;
    private String mos;

    private PayloadType audio;

    private PayloadType video;

    public SessionInfo(String sid, String initiator, String responder, PayloadType audio,
            PayloadType video, int callType, String netType, String netInfo,
            String remoteDisplayText, long flow, String mos) {
        this.sid = sid;
        this.initiator = initiator;
        this.responder = responder;
        this.audio = audio;
        this.video = video;
        this.callType = callType;
        this.netType = netType;
        this.netInfo = netInfo;
        this.remoteDisplayText = remoteDisplayText;
        this.flow = flow;
        this.mos = mos;
    }

    /**
     * Reads the nine fields in the order writeToParcel writes them. audio and video are never
     * read, so on an instance rebuilt here getAudio and getVideo return null.
     */
    SessionInfo(Parcel in) {
        sid = in.readString();
        initiator = in.readString();
        responder = in.readString();
        callType = in.readInt();
        netType = in.readString();
        netInfo = in.readString();
        remoteDisplayText = in.readString();
        // flow is written with writeLong, so it must be read with readLong; any other read here
        // would misplace mos.
        flow = in.readLong();
        mos = in.readString();
    }

    public String getSid() {
        return sid;
    }

    public String getInitiator() {
        return initiator;
    }

    public String getResponder() {
        return responder;
    }

    public int getCallType() {
        return callType;
    }

    public String getNetType() {
        return netType;
    }

    public String getNetInfo() {
        return netInfo;
    }

    public String getRemoteDisplayText() {
        return remoteDisplayText;
    }

    public long getFlow() {
        return flow;
    }

    public String getMos() {
        return mos;
    }

    public PayloadType getAudio() {
        return audio;
    }

    public PayloadType getVideo() {
        return video;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sid);
        dest.writeString(initiator);
        dest.writeString(responder);
        dest.writeInt(callType);
        dest.writeString(netType);
        dest.writeString(netInfo);
        dest.writeString(remoteDisplayText);
        dest.writeLong(flow);
        dest.writeString(mos);
    }
}
