/*
 * Mutable record of one call, built either from just the session id, the two parties and the
 * remote display text, or from all negotiated values at once. After construction only the two
 * transport fields can change, through their setters. Fields the short constructor leaves out keep
 * Java defaults: null for objects, 0 for callType and flow.
 */
package com.huawei.phoneplus.xmpp.call;

import com.huawei.phoneplus.xmpp.call.nat.StunTransportInfo;

import org.jivesoftware.smackx.jingle.media.PayloadType;

/**
 * 会话信息：通话双方、协商的编解码、网络类型和流量，通话结束时上报
 */
public class SessionInfo {

	private String sid;

	private String initiator;

	private String responder;

	private PayloadType.Audio audio;

	private PayloadType.Video video;

	private int callType;

	private String netType;

	private String netInfo;

	private String remoteDisplayText;

	/**
	 * Set only by the full constructor and never updated here, so it holds whatever total the
	 * caller passed in.
	 */
	private long flow;

	private String mos;

	/**
	 * Set after construction, separately for audio and video, and null until its setter runs,
	 * whichever constructor was used.
	 */
	private StunTransportInfo audioTransport;

	private StunTransportInfo videoTransport;

	public SessionInfo(String sid, String initiator, String responder, String remoteDisplayText) {
		this.sid = sid;
		this.initiator = initiator;
		this.responder = responder;
		this.remoteDisplayText = remoteDisplayText;
	}

	public SessionInfo(String sid, String initiator, String responder, PayloadType.Audio audio,
			PayloadType.Video video, int callType, String netType, String netInfo,
			String remoteDisplayText, long flow, String mos) {
		// Delegates the four shared fields so that both constructors set them the same way.
		this(sid, initiator, responder, remoteDisplayText);
		this.audio = audio;
		this.video = video;
		this.callType = callType;
		this.netType = netType;
		this.netInfo = netInfo;
		this.flow = flow;
		this.mos = mos;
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

	public PayloadType.Audio getAudio() {
		return audio;
	}

	public PayloadType.Video getVideo() {
		return video;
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

	public StunTransportInfo getAudioTransport() {
		return audioTransport;
	}

	public void setAudioTransport(StunTransportInfo audioTransport) {
		this.audioTransport = audioTransport;
	}

	public StunTransportInfo getVideoTransport() {
		return videoTransport;
	}

	public void setVideoTransport(StunTransportInfo videoTransport) {
		this.videoTransport = videoTransport;
	}
}
