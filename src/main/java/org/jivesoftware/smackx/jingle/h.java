package org.jivesoftware.smackx.jingle;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.call.exception.CallException;
import com.huawei.phoneplus.xmpp.call.exception.MediaTransmitException;
import com.huawei.phoneplus.xmpp.call.nat.CallStatistic;
import com.huawei.phoneplus.xmpp.call.nat.Carrier;
import com.huawei.phoneplus.xmpp.call.nat.ConnectivityCheckResult;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.nat.ICETokenAuth;
import com.huawei.phoneplus.xmpp.call.nat.RouteRules;
import com.huawei.phoneplus.xmpp.call.nat.StunTransportInfo;
import com.huawei.phoneplus.xmpp.call.utils.CallDataStatisticsUtil;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;
import com.huawei.phoneplus.xmpp.call.utils.MediaQualityWatcherUtil;
import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine;
import com.huawei.phoneplus.xmpp.call.video.VideoMediaManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.DataStatisticsUtil;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.ICECandidate;
import org.jivesoftware.smackx.jingle.nat.ICEResolver;
import org.jivesoftware.smackx.jingle.nat.ICETransportManager;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;
import org.jivesoftware.smackx.jingle.nat.TransportNegotiator;
import org.jivesoftware.smackx.jingle.nat.TransportResolver;

public class h extends f implements org.jivesoftware.smackx.jingle.media.f {

	private final static String TAG = "JingleSession";

	public static final int CALLER_GET_HOST_ADDR_ERR = 1;
	public static final int CALLER_LINKTO_STUN_ERR = 2;
	public static final int CALLER_GATHER_CAND_ERR = 3;
	public static final int CALLER_GATHER_CAND_TIMEOUT = 4;

	public static final int CALLEE_GET_HOST_ADDR_ERR = 5;
	public static final int CALLEE_LINKTO_STUN_ERR = 6;
	public static final int CALLEE_GATHER_CAND_ERR = 7;
	public static final int CALLEE_GATHER_CAND_TIMEOUT = 8;

	public static final int STUN_CONNECTION_CHECK_ERROR = 9;
	public static final int STUN_CONNECTION_CHECK_TIMEOUT = 10;

	public static final int REMOTE_BUSY = 24;
	public static final int CALLEE_DECLINE = 28;
	public static final int CALLER_TOTAL_TIMEOUT = 29;

	public static final int CALLER_STUN_AUTHEN_FAILED = 31;
	public static final int CALLEE_STUN_AUTHEN_FAILED = 32;
	public static final int NAT_CHANNEL_DISCONNECTED = 33;

	public static final int XMPP_CONNECTION_DISCONNECTED = 27;

    public static final int CALL_TYPE_CALLEE = 0;
    public static final int CALL_TYPE_CALLER = 1;
    public static final int CALL_TYPE_DEFAULT = 100;

    public static final int UNKNOWN_ERROR = 100;

    public static final int LOCAL_BUSY = 25;
    public static final int REMOTE_OFFLINE = 26;

    public  static final int CLOSE_REMOTE = 14;
    public  static final int CLOSE_LOCAL = 15;
    public static final int REJECT_INCOMING_CALL = 17;
    public static final int NO_SESSION_RINGING_COME = 18;
    public static final int NO_SESSION_ACCEPT_COME = 19;
    public static final int NO_SESSION_ONLINE_COME = 20;
    public static final int USER_NOT_ACCEPT_CALL = 21;

    public static final int NO_TRANSPORT_INFO_COME = 50;
    public static final int NO_SESSION_TRYING_COME = 52;
    public static final int NO_SESSION_PUSHING_COME = 53;
    public static final int CALLEE_HAVENOT_COMPLETED_LOGIN = 55;
    public static final int CALLER_HAVENOT_COMPLETED_LOGIN = 54;

    public static final int CALLER_DNS_RESOLVE_FAILED = 40;
    public static final int CALLEE_DNS_RESOLVE_FAILED = 41;

    public static final String GET_HOST_ADDR_ERR_INFO = "ERROR Happened when Gets Host Address";
    public static final String LINKTO_STUN_ERR_INFO = "ERROR Happened when Links to STUN";
    public static final String GATHER_CAND_ERR_INFO = "ERROR Happened when Gathers Local Candidate Addresses";
    public static final String GATHER_CAND_TIMEOUT_INFO = "Gathers Candidate Addresses Timeout";

    public static final String STUN_AUTHEN_FAILED_INFO = "Authenticated in STUN Failed";

    public static final String STUN_CONNECTIVITY_CHECK_ERROR = "Error happened when checking stun connectivity";
    public static final String STUN_CONNECTIVITY_CHECK_TIMEOUT = "checking stun connectivity timeout";

	public static final int LOCAL_IN_VIDEO = 38;
	public static final int REMOTE_VIDEO_PREVIEW_FAILED = 37;
	public static final int LOCAL_VIDEO_PREVIEW_FAILED = 36;
	public static final int PARTY_NETWORK_EXCEPTION = 35;
	public static final int CALLEE_SELF_REJECT_VIDEO = 34;

	public static final int REMOTE_HAS_NO_VIDEO_CAPACITY = 42;
	public static final int LOCAL_HAS_NO_VIDEO_CAPACITY = 43;
	public static final int REMOTE_NO_COMMON_AUDIO_PAYLOAD = 47;
	public static final int LOCAL_NO_COMMON_AUDIO_PAYLOAD = 46;
	public static final int REMOTE_NO_COMMON_VIDEO_PAYLOAD = 49;
	public static final int LOCAL_NO_COMMON_VIDEO_PAYLOAD = 48;
	public static final int REMOTE_START_MEDIA_FAILED = 51;
	public static final int LOCAL_START_MEDIA_FAILED = 56;
	
	public static final int GET_AUDIO_CODECS_FAILED = 57;
	public static final int GET_VIDEO_CODECS_FAILED = 58;
	public static final int MEDIA_SERVER_ALLOC_RES_FAILED = 59;
	
	public static final int SESSION_TYPE_ACCEPT = 1;
	public static final int SESSION_TYPE_DECLINE = 0;
	public static final int SESSION_TYPE_UNACCEPT = -1;

	private int callType = CALL_TYPE_DEFAULT;
	protected List mediaList = null;
	private Context mContext;
	private String subject;
	private String initiator;

	private Connection connection;
	private String responder;
	private String sid = null;
	public String pendingPacketId;
	public List contentNegotiators;

	private n candidateCollector = null;
	private m acceptingState = null;
	private k activeVideoState = null;
	private l closedState = null;
	private j state;
	private i sessionHandler;
	private PacketListener packetListener;
	private PacketFilter packetFilter;
	private ConnectionListener connectionListener;
	private Map mediaByName;
	private int natSessionId = -1;
	Object lock = new Object();
	boolean callAcceptedFlag = false;
	boolean mediaReadyFlag = false;
	org.jivesoftware.smackx.jingle.media.e currentMedia = null;

	private boolean networkFlag = false;
	private Carrier carrier = null;
	private RouteRules routeRules = null;

	private String language = null;
	private boolean wifi = false;
	private boolean mediaEstablished = false;
	private int mediaState = 0;

	private int peerState = 0;
	private int remoteNetwork;

	private Long lastInitiateTime = 0L;
	private String tmpNetInfo;
	private int negotiationState;
	DataStatisticsUtil statistics = null;

	private static final long TERMINATE_DELAY_MS = 500;

	int videoState = 101;
	private int remoteVideoState = 100;
	private String version = "1.0.0";
	
	private final StunTransportInfo audioStunInfo = new StunTransportInfo("audio");
	private final StunTransportInfo videoStunInfo = new StunTransportInfo("video");

	static void access$2800(h session, int newVideoState) {
		session.setVideoState(newVideoState);
	}

	public h(Context context, Connection connection, i sessionHandler,
			String initiator, String responder, List list) {
		this(context, connection, initiator, responder, generateSid(), list);
		this.sessionHandler = sessionHandler;
		this.wifi = false;
		this.mediaEstablished = false;
		negotiationState = -1;

		if (initiator != null && StringUtils.l(initiator).equals(StringUtils.l(this.connection.d()))) {
			statistics = new CallDataStatisticsUtil(true);
		} else {
			statistics = new CallDataStatisticsUtil(false);
		}
	}

	public h(Context context, Connection connection, String initiator, String responder, String sid, List list) {
		mContext = context;
		this.initiator = initiator;
		this.responder = responder;
		this.sid = sid;
		this.mediaList = list;
		b(this);
		this.connection = connection;

		/** Enter the initial session state */
		setState(new n(mContext));

		/** Instantiate the list of content negotiators */
		contentNegotiators = new ArrayList();
		mediaByName = new HashMap();

		/** Register connection listener */
		registerConnectionListener(connection);
	}

	public String getNetType() {
		char[] netType = new char[2];
		if (wifi) {
			netType[0] = '1';
		} else {
			netType[0] = '2';
		}
		int result = 0;
		try {
			result = getContentNegotiator("audio").f().bP().getNetType();
		} catch (NullPointerException e) {

		}

		if (!mediaEstablished) {
			netType[1] = '0';
		} else if (result == 1) {
			netType[1] = '1';
		} else if (networkFlag || result == 2) {
			netType[1] = '2';
		} else {
			netType[1] = '0';
		}
		return new String(netType);
	}

	public void setTmpNetInfo(String netInfo) {
		this.tmpNetInfo = netInfo;
	}

	public String getTmpNetInfo() {
		return this.tmpNetInfo;
	}

	public String getNetInfo() {
		String netInfo = null;
		try {
			netInfo = getContentNegotiator("audio").f().bP().getNetInfo();
		} catch (NullPointerException e) {

		}
		return getTmpNetInfo() + netInfo;
	}

	public PayloadType getPayloadType(String mediaType) {
		a_2 negotiator = getContentNegotiator(mediaType);
		if (negotiator != null) {

			org.jivesoftware.smackx.jingle.media.e mediaHandler = negotiator.d();
			if (mediaHandler != null) {
				return mediaHandler.aU();
			}
		}
		return null;
	}
	
	public PayloadType getAudioPayloadType() {
		return getPayloadType("audio");
	}
	public PayloadType getVideoPayloadType() {
		if(currentMedia != null) {
			return currentMedia.aU();
		}
		return null;
	}
	
	public void setNegotiationState(int state) {
		this.negotiationState = state;
	}

	public int getNegotiationState() {
		return this.negotiationState;
	}
	public String getInitiator() {
		return this.initiator;
	}

	@Override
	public Connection getConnection() {
		return this.connection;
	}
	public void setInitiator(String initiator) {
		this.initiator = initiator;

	}

	public void setCallType(int type) {
		this.callType = type;
	}

	public int getCallType() {
		return this.callType;
	}

	public List getMediaList() {
		return this.mediaList;
	}

	public void setMediaList(List mediaList) {
		this.mediaList = mediaList;
	}

	public String getResponder() {
		return this.responder;
	}

	public void setResponder(String responder) {
		this.responder = responder;
	}

	public String getSid() {
		return this.sid;
	}

	protected void setSid(String sid) {
		this.sid = sid;
	}

	protected static String generateSid() {
		UUID uuidTemp = UUID.randomUUID();
		String sid = uuidTemp.toString().replace("-", "");
		return sid.toUpperCase();
	}

	public void setState(j state2) {
		if (state2 instanceof n) {
			candidateCollector = ((n) state2);
		} else if (state2 instanceof m) {
			acceptingState = ((m) state2);
		} else if (state2 instanceof k) {
			activeVideoState = ((k) state2);
		} else if (state2 instanceof l) {
			closedState = ((l) state2);
		}
		LogUtils.b(TAG, "Session state change: " + state + " -> " + state2);
		state2.h(this);
		state2.aG();
		state = state2;
	}

	public j getState() {
		return state;
	}

	public boolean isMediaReady() {
		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		boolean mediaReady = true;
		while (contentNegotiatorsIter.hasNext()) {
			a_2 negotiator = (a_2) contentNegotiatorsIter.next();

			if (!negotiator.h()) {
				mediaReady = false;
			}
		}
		return mediaReady;
	}

	public synchronized void handleIncomingIq(IQ packet) {
		List replies = new ArrayList();
		try {
			replies.addAll(a(packet, (String) null));
		} catch (d_2 e) {
			org.jivesoftware.smackx.jingle.packet.f reason = e.D();
			if (reason != null) {
				IQ errorMsgPkt = createErrorReply(packet, reason);
				replies.add(errorMsgPkt);
			}
			onError(e);
			return;
		}

		for (Iterator it = replies.iterator(); it.hasNext();) {
			IQ reply = (IQ) it.next();
			sendPacket(reply);
		}
	}

	public boolean shouldIgnoreJingle(IQ packet) {
		boolean ignoreThis = false;
		if (packet instanceof org.jivesoftware.smackx.jingle.packet.a_2) {
			org.jivesoftware.smackx.jingle.packet.a_2 jinglePacket = (org.jivesoftware.smackx.jingle.packet.a_2) packet;
			boolean multiContent = contentNegotiators.size() >= 2;
			ignoreThis = multiContent && jinglePacket.cp().size() == 1;
		}

		return ignoreThis;
	}

	public void forwardToNegotiators(IQ packet) throws d_2 {
		a_2 contentNegotiator = null;
		if (packet != null) {
			for (Iterator it = contentNegotiators.iterator(); it.hasNext();) {
				contentNegotiator = (a_2) it.next();
				if (!contentNegotiator.isStarted()) {
					contentNegotiator.start();
				}
				TransportNegotiator transportNegotiator = contentNegotiator.f();
				if (transportNegotiator != null) {
					transportNegotiator.a(packet, packet.getPacketID());
				}
			}
		}
	}

	public synchronized void dispatchToNegotiators(IQ packet) throws d_2 {
		a_2 contentNegotiator = null;
		if (packet != null) {
			for (Iterator it = contentNegotiators.iterator(); it.hasNext();) {
				contentNegotiator = (a_2) it.next();
				if (!contentNegotiator.isStarted()) {
					contentNegotiator.start();
				}
				contentNegotiator.a(packet, packet.getPacketID());
			}
		}
	}

	public void processPacket(IQ packet, a_2 contentNegotiator) throws d_2 {
		if (packet != null && contentNegotiator != null) {
			if (!contentNegotiator.isStarted()) {
				contentNegotiator.start();
			}
			contentNegotiator.a(packet, packet.getPacketID());
		}
	}

	@Override
	public List a(IQ packet, String id) {
		List replies = new ArrayList();
		j state = null;
		IQ responsePk = null;
		if (packet != null) {
			if (packet.getType().equals(IQ.Type.d)) {
				LogUtils.e(TAG, "dispatchIncomingPacket, iq type = " + IQ.Type.d);
				XMPPError error1 = packet.getError();
				if (error1 != null) {
					int errorCode = error1.c();
					terminateWithReason(errorCode);
				}
			} else if (packet.getType().equals(IQ.Type.c)) {
				LogUtils.b(TAG, "dispatchIncomingPacket, iq type = " + IQ.Type.c);
				if (e(packet.getPacketID())) {
					if (packet.getPacketID().equals(pendingPacketId)) {
						startAllTransports();
					}
					f(packet.getPacketID());
				}
			} else if (packet instanceof org.jivesoftware.smackx.jingle.packet.a_2) {
				org.jivesoftware.smackx.jingle.packet.a_2 jinglePk = ((org.jivesoftware.smackx.jingle.packet.a_2) packet);
				b_2 actionEvent = jinglePk.cq();
				state = getState();
				LogUtils.b(TAG, "session state = " + state + ", jingle action = " + actionEvent);
				String from = jinglePk.getResponder();
				if (getConnection().d().equals(getInitiator())) {
					if (from != null) {
						setResponder(from);
					}
				}
				responsePk = state.a(this, jinglePk, actionEvent);
			}
		}
		if (responsePk != null) {
			d(responsePk.getPacketID());
			replies.add(responsePk);
		}
		return replies;
	}

	public void addContentNegotiator(a_2 contentNegotiator) {
		contentNegotiators.add(contentNegotiator);
	}

	public List getNegotiators() {
		return contentNegotiators;
	}

	/**
	 * Sends a packet; Jingle packets are completed with session data first.
	 * @param packet
	 */
	public void sendPacket(IQ packet) {
		if (packet instanceof org.jivesoftware.smackx.jingle.packet.a_2) {
			sendJinglePacket((org.jivesoftware.smackx.jingle.packet.a_2) packet);
		} else {
			getConnection().a(packet);
		}
	}

	/**
	 * send jingle packet
	 * @param jinglePacket
	 * @return
	 */
	public org.jivesoftware.smackx.jingle.packet.a_2 sendJinglePacket(org.jivesoftware.smackx.jingle.packet.a_2 jinglePacket) {
		return sendFormattedJingle(null, jinglePacket);
	}

	/**
	 * send jingle packet
	 * @param iq
	 * @param packet
	 * @return
	 */
	public org.jivesoftware.smackx.jingle.packet.a_2 sendFormattedJingle(IQ iq, org.jivesoftware.smackx.jingle.packet.a_2 packet) {
		LogUtils.b(TAG, "begin sendFormattedJingle");
		if (packet != null && connection != null) {
			if (packet.getInitiator() == null) {
				packet.setInitiator(getInitiator());
			}
			if (packet.getResponder() == null) {
				packet.setResponder(getResponder());
			}
			if (packet.getSid() == null) {
				packet.setSid(getSid());
			}
			String from = connection.d();
			String to = getResponder().equals(from) ? getInitiator() : getResponder();
			if (packet.getTo() == null) {
				if (iq != null) {
					packet.setTo(iq.getFrom());
				} else {
					packet.setTo(to);
				}
			}
			if (packet.getFrom() == null) {
				if (iq != null) {
					packet.setFrom(iq.getTo());
				} else {
					packet.setFrom(from);
				}
			}
			delayTerminate(packet);
			if (connection.g()) {
				connection.a(packet);
			}
		}
		LogUtils.b(TAG, "end sendFormattedJingle");
		return packet;
	}

	private void delayTerminate(org.jivesoftware.smackx.jingle.packet.a_2 packet) {
		if (b_2.SESSION_INITIATE == packet.cq()) {
			lastInitiateTime = System.currentTimeMillis();
		} else if (b_2.SESSION_TERMINATE == packet.cq()) {
			if (packet.getSid().equals(getSid())) {
				LogUtils.b(TAG, "send terminate:" + lastInitiateTime + ":" + System.currentTimeMillis());
				if (0L != lastInitiateTime) {
					long sleepTime = lastInitiateTime + TERMINATE_DELAY_MS - System.currentTimeMillis();
					LogUtils.b(TAG, sleepTime + "s delayed to send session-terminate");
					lastInitiateTime = 0L;
					if (sleepTime > 0L) {
						try {
							Thread.sleep((long) (sleepTime));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public IQ createResultPacket(IQ packet) {
		IQ resultIQ = null;
		if (packet != null) {
			if (packet.getType().equals(IQ.Type.b)) {
				resultIQ = createPacket(packet.getPacketID(), packet.getFrom(), packet.getTo(), IQ.Type.c);
			}
		}
		return resultIQ;
	}

	public void sendSessionInfo() {
		org.jivesoftware.smackx.jingle.packet.a_2 jinglePk = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.SESSION_INFO);
		jinglePk.a(new org.jivesoftware.smackx.jingle.packet.d.a.e());
		W.sendJinglePacket(jinglePk);

		W.getStatistics().setEventOccurredTime("session-info", "success");
	}

	@Override
	public int hashCode() {
		int code = org.jivesoftware.smackx.jingle.packet.a_2.b(getSid(), getInitiator());
		return code;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		h other = (h) obj;
		if (initiator == null) {
			if (other.initiator != null)
				return false;
		} else if (!initiator.equals(other.initiator))
			;
		if (responder == null) {
			if (other.responder != null)
				return false;
		} else if (!responder.equals(other.responder))
			return false;
		if (sid == null) {
			if (other.sid != null)
				return false;
		} else if (!sid.equals(other.sid))
			return false;
		return true;
	}

	private void registerConnectionListener(Connection connection2) {

		if (connection2 != null) {
			connectionListener = new h$1(this);
			connection2.a(connectionListener);
		}

	}

	private void removeConnectionListener() {
		if (connectionListener != null) {
			getConnection().b(connectionListener);
			LogUtils.b(TAG, "JINGLE SESSION: REMOVE CONNECTION LISTENER");
		}
	}

	protected void removePacketListener() {
		if (packetListener != null) {
			getConnection().a(packetListener);
			LogUtils.b(TAG, "JINGLE SESSION: REMOVE PACKET LISTENER");
		}
	}

	protected void addPacketListener() {
		removePacketListener();
		packetListener = new h$2(this);
		packetFilter = new h$3(this);
		getConnection().a(packetListener, packetFilter);
	}

	/**
	 * Adds a media listener to the media negotiator of every content.
	 * @param listener
	 */
	public void addMediaListener(org.jivesoftware.smackx.jingle.a.d_2 listener) {

		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		while (contentNegotiatorsIter.hasNext()) {
			a_2 negotiator = (a_2) contentNegotiatorsIter.next();
			org.jivesoftware.smackx.jingle.media.e mediaNegotiator = negotiator.d();
			if (mediaNegotiator != null) {
				mediaNegotiator.a(listener);
			}
		}
	}

	public void removeMediaListener(org.jivesoftware.smackx.jingle.a.d_2 listener) {
		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		while (contentNegotiatorsIter.hasNext()) {
			a_2 negotiator = (a_2) contentNegotiatorsIter.next();
			org.jivesoftware.smackx.jingle.media.e mediaNegotiator = negotiator.d();
			if (mediaNegotiator != null) {
				mediaNegotiator.b(listener);
			}
		}
	}

	/**
	 * add transport listener
	 * @param listener
	 */
	public void addTransportListener(org.jivesoftware.smackx.jingle.a.g listener) {
		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		while (contentNegotiatorsIter.hasNext()) {
			a_2 negotiator = (a_2) contentNegotiatorsIter.next();
			TransportNegotiator transportNegotiator = negotiator.f();
			if (transportNegotiator != null) {
				transportNegotiator.a(listener);
			}
		}
	}

	public void removeTransportListener(org.jivesoftware.smackx.jingle.a.g listener) {
		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		while (contentNegotiatorsIter.hasNext()) {
			a_2 negotiator = (a_2) contentNegotiatorsIter.next();
			TransportNegotiator transportNegotiator = negotiator.f();
			if (transportNegotiator != null) {
				transportNegotiator.b(listener);
			}
		}
	}

	final synchronized void startSendingMedia() {
		if (isClosed()) {
			LogUtils.b(TAG, "startSendMediaData isClosed()");
			return;
		}
		LogUtils.b(TAG, "startSendMediaData in");
		k activeState = new k();
		setState(activeState);
		try {
			Iterator contentNegotiatorsIter = contentNegotiators.iterator();
			while (contentNegotiatorsIter.hasNext()) {
				a_2 negotiator = (a_2) contentNegotiatorsIter.next();
				negotiator.k();
			}
		} catch (MediaTransmitException e) {
			e.printStackTrace();
			terminateWithReason(LOCAL_START_MEDIA_FAILED);
			return;
		}

		if (getVideoContentNegotiator2() != null) {
			setVideoState(5);
		} else {
			setVideoState(0);
		}
		statistics.setEventOccurredTime("session-establish", "success");
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2) listenersIte.next();
			if (jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e) {
				((org.jivesoftware.smackx.jingle.a.e) jingleMDL).sessionEstablished(null, null, null, W);
			}
		}
		mediaEstablished = true;
		LogUtils.b(TAG, "startSendMediaData out");
	}

	public void registerMediaListeners() {
		h$4 mediaListener = new h$4(this);
		h$5 transportListener = new h$5(this);
		addMediaListener(mediaListener);
		addTransportListener(transportListener);
	}

	private void saveStunTransInfo() {
		boolean needUpload = false;
		if (MediaQualityWatcherUtil.getInstance().isEnable()) {
			if(audioStunInfo.isNeedUpLoad()) {
				needUpload = true;
			}
		}
		if (!needUpload) {
			return;
		}
		try {
			boolean hasQualityFile = true;				
			try {
	            File file = new File(MediaQualityWatcherUtil.LOG_PATH);
	            if(file.exists()) {
	                LogUtils.b(TAG, "callplus forder exist");
	                File qualityFile = new File(MediaQualityWatcherUtil.LOG_PATH_QUALITY);
	                if(qualityFile.exists()) {
	                    LogUtils.b(TAG, "quality forder exist");
	                } else {
	                    if (qualityFile.mkdirs()) {
	                        LogUtils.b(TAG, "quality forder does not exist, but create success");
	                    } else {
	                        hasQualityFile = false;
	                    }
	                }
	            } else {
	                hasQualityFile = false;
	            }
	        } catch(Exception e) {
	            hasQualityFile = false;
	            LogUtils.e(TAG, "create audio/video quality log forder failed");
	        }
			if(hasQualityFile) {
				File file = new File(MediaQualityWatcherUtil.LOG_PATH_QUALITY, getSid() + "_stun.csv");
				file.deleteOnExit();
				file.createNewFile();
				BufferedWriter writer = null;
				try {
					FileOutputStream fos = new FileOutputStream(file);
					LogUtils.b(TAG, "open audio qp file success");
					writer = new BufferedWriter(new OutputStreamWriter(fos));	
					String title = StunTransportInfo.getTitleString();
					writer.append(title);
					writer.append("\n");
					writer.append(audioStunInfo.toString());
					writer.append("\n");
					if(videoStunInfo.isNeedUpLoad()) {
						writer.append(videoStunInfo.toString());
						writer.append("\n");
					}
					writer.flush();
				} catch(IOException io) {
					io.printStackTrace();
				} finally {
					if(writer != null) {
						try {
							writer.close();
						} catch(IOException io) { }
					}
				}
			}
		} catch(Exception e) {
			LogUtils.e(TAG, "recordStunTransInfo Exception", e);
		}
	}
	
	private void collectIceStatistics() {
		int rst = HuaweiNat.ice_statistic_get(audioStunInfo);
		if(rst == 0) {
			audioStunInfo.setNeedUpLoad(true);
		}
		LogUtils.b(TAG, "audio ice_statistic_get:" + rst + ", " + audioStunInfo.toString());
		if(getNegotiators().size() >= 2) {
			rst = HuaweiNat.ice_statistic_get(videoStunInfo);
			if(rst == 0) {
				videoStunInfo.setNeedUpLoad(true);
			}
			LogUtils.b(TAG, "video ice_statistic_get:" + rst);
		}
		
		saveStunTransInfo();
		
	}

	protected void notifyClosing(int reason) {
		setVideoState(6);
		collectIceStatistics();
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2) listenersIte.next();
			if (jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e) {
				((org.jivesoftware.smackx.jingle.a.e) jingleMDL).sessionClosing(reason, this);
			}
		}
	}

	protected void notifyClosed(int reason) {
		statistics.setEventOccurredTime("session-close", Integer.toString(reason));
		statistics.printDataStatistics();
		statistics.clearDataStatistics();
		setVideoState(101);
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2) listenersIte.next();
			if (jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e) {
				((org.jivesoftware.smackx.jingle.a.e) jingleMDL).sessionClosed(reason, this);
			}
		}
	}

	protected void notifyVideoCallRejected(int reason) {
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2) listenersIte.next();
			if (jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e) {
				((org.jivesoftware.smackx.jingle.a.e) jingleMDL).onVideoCallRejected(reason, this);
			}
		}
	}

	protected void onError(XMPPException e) {

	}

	@Override
	protected void c() {

	}

	protected void notifyMediaReceived(String name) {
		Iterator jingleMDLsIter = getListenersList().iterator();
		while (jingleMDLsIter.hasNext()) {
			org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2) jingleMDLsIter.next();
			if (jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e) {
				((org.jivesoftware.smackx.jingle.a.e) jingleMDL).sessionMediaReceived(this, name);
			}
		}
	}

	public void onStart() {

	}

	public void terminate() {
		terminateWithReason(CLOSE_LOCAL);
	}

	public void freeIceLib() {
		LogUtils.b(TAG, "freeIceLib:" + getNatSessionId());
		if (getNatSessionId() >= 0) {
			HuaweiNat.ice_session_free(getNatSessionId());
			HuaweiNat.reset_global_var();
		}
	}

	public void stopCapture() {
		LogUtils.b(TAG, "stopCapture begin");
		HuaweiVideoEngine.stopVideoCaptrue();
		LogUtils.b(TAG, "stopCapture end");
	}

	public synchronized void terminateWithReason(int terminateReason) {
		LogUtils.b(TAG, "terminate begin, reason=" + terminateReason + ", sid=" + getSid());
		if (isClosed()) {
			LogUtils.b(TAG, "terminate end for already closed");
			return;
		}

		if (acceptingState != null) {
			acceptingState.aJ();
		}
		if (activeVideoState != null) {
			activeVideoState.aJ();
		}
		setState(new l());
		notifyClosing(terminateReason);

		switch (terminateReason) {
		case CALLER_GET_HOST_ADDR_ERR:
		case CALLER_LINKTO_STUN_ERR:
		case CALLER_GATHER_CAND_ERR:
		case CALLER_GATHER_CAND_TIMEOUT:
		case REMOTE_BUSY:
		case REMOTE_OFFLINE:
		case CALLEE_DECLINE:
		case CALLER_DNS_RESOLVE_FAILED:
		case CALLER_STUN_AUTHEN_FAILED:
		case PARTY_NETWORK_EXCEPTION:
		case CALLER_HAVENOT_COMPLETED_LOGIN:
		case MEDIA_SERVER_ALLOC_RES_FAILED:	
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			closeSession(terminateReason);
			break;
		case CALLEE_GET_HOST_ADDR_ERR:
		case USER_NOT_ACCEPT_CALL:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			closeSession(terminateReason);
			break;
		case CLOSE_LOCAL:
		case CLOSE_REMOTE:
		case UNKNOWN_ERROR:	
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			sendSessionTerminate(null);
			closeSession(terminateReason);
			break;			
		case CALLEE_DNS_RESOLVE_FAILED:
		case CALLEE_GATHER_CAND_TIMEOUT:
		case STUN_CONNECTION_CHECK_ERROR:
		case STUN_CONNECTION_CHECK_TIMEOUT:
		case CALLEE_GATHER_CAND_ERR:
		case CALLEE_LINKTO_STUN_ERR:
		case CALLEE_STUN_AUTHEN_FAILED:
		case CALLEE_HAVENOT_COMPLETED_LOGIN:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			org.jivesoftware.smackx.jingle.packet.h reason1 = new org.jivesoftware.smackx.jingle.packet.h();
			reason1.T("party-network-exception");
			sendSessionTerminate(reason1);
			closeSession(terminateReason);
			break;
		case NAT_CHANNEL_DISCONNECTED:

			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			org.jivesoftware.smackx.jingle.packet.h reason2 = new org.jivesoftware.smackx.jingle.packet.h();
			reason2.W("transport-channel-disconnected");
			sendSessionTerminate(reason2);
			closeSession(terminateReason);
			break;
		case REJECT_INCOMING_CALL: {
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			org.jivesoftware.smackx.jingle.packet.h jingleReason = new org.jivesoftware.smackx.jingle.packet.h();
			jingleReason.S("decline");
			sendSessionTerminate(jingleReason);
			closeSession(terminateReason);
			break;			
		}
		case LOCAL_BUSY: {
			if (getCallType() == CALL_TYPE_CALLER) {
				// As caller, close locally without sending a session-terminate
				stopCapture();
				freeIceLib();
				closeSession(terminateReason);
				break;		
			} else {
				org.jivesoftware.smackx.jingle.packet.h jingleReason = new org.jivesoftware.smackx.jingle.packet.h();
				jingleReason.O("busy");
				sendSessionTerminate(jingleReason);
				closeBusy();
				break;	
			}		
		}
		case NO_SESSION_RINGING_COME:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			sendSessionTerminate(null);
			closeSession(terminateReason);
			break;
		case NO_SESSION_ACCEPT_COME:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			sendSessionTerminate(null);
			closeSession(terminateReason);
			break;
		case NO_SESSION_ONLINE_COME:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			sendSessionTerminate(null);
			closeSession(terminateReason);
			break;
		case NO_SESSION_PUSHING_COME:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			sendSessionTerminate(null);
			closeSession(terminateReason);
			break;
		case NO_SESSION_TRYING_COME:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			closeSession(terminateReason);
			reconnect();
			break;
		case NO_TRANSPORT_INFO_COME:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			sendSessionTerminate(null);
			closeSession(terminateReason);
			break;
		case XMPP_CONNECTION_DISCONNECTED:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			sendSessionTerminate(null);
			closeSession(terminateReason);
			break;
		case LOCAL_VIDEO_PREVIEW_FAILED: {
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			org.jivesoftware.smackx.jingle.packet.h jingleReason = new org.jivesoftware.smackx.jingle.packet.h();
			jingleReason.Y("video-preview-failed");
			sendSessionTerminate(jingleReason);
			closeSession(LOCAL_VIDEO_PREVIEW_FAILED);
			break;			
		}
		case REMOTE_VIDEO_PREVIEW_FAILED:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			closeSession(REMOTE_VIDEO_PREVIEW_FAILED);
			break;
		case LOCAL_START_MEDIA_FAILED: {
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			org.jivesoftware.smackx.jingle.packet.h jingleReason = new org.jivesoftware.smackx.jingle.packet.h();
			jingleReason.V("start-media-failed");
			sendSessionTerminate(jingleReason);
			closeSession(LOCAL_START_MEDIA_FAILED);
			break;			
		}
		case REMOTE_START_MEDIA_FAILED:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			closeSession(REMOTE_START_MEDIA_FAILED);
			break;
		case LOCAL_NO_COMMON_AUDIO_PAYLOAD: {
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			org.jivesoftware.smackx.jingle.packet.h jingleReason = new org.jivesoftware.smackx.jingle.packet.h();
			jingleReason.R("no-common-audio-payload");
			sendSessionTerminate(jingleReason);
			closeSession(terminateReason);
			break;			
		}
		case REMOTE_NO_COMMON_AUDIO_PAYLOAD:
		case REMOTE_NO_COMMON_VIDEO_PAYLOAD:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			closeSession(terminateReason);
			break;
		case LOCAL_NO_COMMON_VIDEO_PAYLOAD: {
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			org.jivesoftware.smackx.jingle.packet.h jingleReason = new org.jivesoftware.smackx.jingle.packet.h();
			jingleReason.Q("no-common-video-payload");
			sendSessionTerminate(jingleReason);
			closeSession(terminateReason);
			break;
		}
		case GET_AUDIO_CODECS_FAILED:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			closeSession(terminateReason);
			break;
		default:
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			sendSessionTerminate(null);
			closeSession(terminateReason);
			break;
		}

		LogUtils.b(TAG, "terminate end");
	}

	public void handleReasonWrapper(org.jivesoftware.smackx.jingle.packet.g wrapper) {
		if (wrapper == null) {
			terminateWithReason(CLOSE_REMOTE);
		} else {
			org.jivesoftware.smackx.jingle.packet.h reason = wrapper.cI();
			if (reason == null) {
				terminateWithReason(CLOSE_REMOTE);
			} else {

				if (reason.cO() != null) {
					terminateWithReason(REMOTE_BUSY);
				} else if (reason.cS() != null) {
					terminateWithReason(CALLEE_DECLINE);
				} else if (reason.cT() != null) {
					terminateWithReason(PARTY_NETWORK_EXCEPTION);
				} else if (reason.cR() != null) {
					terminateWithReason(REMOTE_NO_COMMON_AUDIO_PAYLOAD);
				} else if (reason.cQ() != null) {
					terminateWithReason(REMOTE_NO_COMMON_VIDEO_PAYLOAD);
				} else if (reason.cV() != null) {
					terminateWithReason(REMOTE_START_MEDIA_FAILED);
				} else if (reason.cX() != null) {
					terminateWithReason(MEDIA_SERVER_ALLOC_RES_FAILED);
				} else if (reason.cY() != null) {
					terminateWithReason(REMOTE_VIDEO_PREVIEW_FAILED);
				} else {
					terminateWithReason(CLOSE_REMOTE);
				}
			}
		}
	}
	
	private void reconnect() {
		if (connection != null && connection.g()) {
			((XMPPConnection) connection).a(new Exception("no session-trying come"));
		}
	}

	void sendSessionTerminate(org.jivesoftware.smackx.jingle.packet.h jinglereason) {
		LogUtils.b(TAG, "sendSessionTerminate begin");
		org.jivesoftware.smackx.jingle.packet.a_2 jinglepacket;
		if (jinglereason != null) {
			org.jivesoftware.smackx.jingle.packet.g reasonwrapper = new org.jivesoftware.smackx.jingle.packet.g(jinglereason);
			jinglepacket = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.SESSION_TERMINATE, reasonwrapper);
		} else {
			jinglepacket = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.SESSION_TERMINATE);
		}
		jinglepacket.setType(IQ.Type.b);
		sendPacket(jinglepacket);
		LogUtils.b(TAG, "sendSessionTerminate end");
	}

	void stopContentNegotiators() {
		LogUtils.b(TAG, "stopContentNegotiator begin");
		for (Iterator contentNegotiatorsIter = contentNegotiators.iterator(); contentNegotiatorsIter.hasNext();) {
			a_2 negotiator = (a_2) contentNegotiatorsIter.next();
			negotiator.l();
			negotiator.close();
		}
		LogUtils.b(TAG, "stopContentNegotiator end");
	}

	private void closeBusy() {
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2) listenersIte.next();
			if (jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e) {
				((org.jivesoftware.smackx.jingle.a.e) jingleMDL).sessionBusy(this);
			}
		}
		removePacketListener();
		removeConnectionListener();
		super.close();
	}

	public void closeSession(int reason) {
		notifyClosed(reason);
		removePacketListener();
		removeConnectionListener();
		super.close();
	}

	public boolean isClosed() {
		return closedState != null;
	}

	public static IQ createPacket(String id, String to, String from, IQ.Type type) {
		IQ packet = new h$6();
		packet.setPacketID(id);
		packet.setTo(to);
		packet.setFrom(from);
		packet.setType(type);
		return packet;
	}

	public static IQ createErrorPacket(String id, String to, String from, int internalErrorCode, XMPPError error) {
		IQ errorMsgPkt = createPacket(id, to, from, IQ.Type.d);
		errorMsgPkt.setError(error);
		LogUtils.b(TAG, "Created Error Packet:" + errorMsgPkt.toXML());
		return errorMsgPkt;
	}

	public IQ createErrorReply(IQ packet, org.jivesoftware.smackx.jingle.packet.f reason) {
		IQ errorReply = null;
		if (reason != null) {
			IQ errorMsgPkt = createPacket(getSid(), packet.getFrom(), packet.getTo(), IQ.Type.d);

			List extensions = new ArrayList();
			extensions.add(reason);
			XMPPError error = new XMPPError(0, XMPPError.Type.CANCEL, reason.toString(), "", extensions);

			errorMsgPkt.setPacketID(packet.getPacketID());
			errorMsgPkt.setError(error);
			errorReply = errorMsgPkt;
			LogUtils.b(TAG, "Error sent: " + errorMsgPkt.toXML());
		}
		return errorReply;
	}

	@Override
	public void mediaReceived(String participant) {
		notifyMediaReceived(participant);
	}

	private int allocateIceSession(String hostName, int portNumber, HuaweiNat.DnsOrCarrierListener ch) {
		String ipPort = HuaweiNat.resolveStunServerDns(hostName);
		if (ipPort == null) {
			ipPort = hostName;
		}
		CallStatistic.resetCallStatistic();
		ICETokenAuth.getInstance().setInitiator(W.getInitiator());
		ICETokenAuth.getInstance().setResponder(W.getResponder());
		ICETokenAuth.getInstance().setSid(W.getSid());
		return HuaweiNat.ice_session_alloc(ipPort, portNumber, "test", "test", '\u0001', HuaweiNat.routeStrategy,
				ICETokenAuth.instance, null, null, null, null, ch);
	}

	public boolean resolveStunDns() {
		boolean status = false;
		if (ICETokenAuth.instance.getUserID() == null) {
			terminateWithReason(CALLER_HAVENOT_COMPLETED_LOGIN);
		} else {
			statistics.setProcessBeginTime("DNS解析");
			HuaweiNat.DnsOrCarrierListener ch = new HuaweiNat.DnsOrCarrierListener();
			int sessionId = allocateIceSession(ICETokenAuth.instance.getStunHost(), ICETokenAuth.instance
					.getStunPort(), ch);
			if (sessionId >= 0) {
				setNatSessionId(sessionId);
				boolean isGetDNS = ch.guardOperation(c_2.y());
				if (isGetDNS && ch.isOperationSuccessed()) {
					statistics.setProcessEndTime("DNS解析", "success");
					status = true;
				} else {
					statistics.setProcessEndTime("DNS解析", "CALLER_DNS_RESOLVE_FAILED");
					terminateWithReason(CALLER_DNS_RESOLVE_FAILED);
				}
			} else {
				LogUtils.e(TAG, "ERROR: sid = " + sessionId);
				statistics.setProcessEndTime("DNS解析", "CALLER_LINKTO_STUN_ERR");
				terminateWithReason(CALLER_LINKTO_STUN_ERR);
			}
		}
		return status;
	}

	public void startOutgoing(String subject) {
		LogUtils.b(TAG, "startOutgoing begin");
		statistics.setEventOccurredTime("session-begin", "success");
		if (HuaweiAudioEngine.isInCsCall(mContext)) {
			terminateWithReason(LOCAL_BUSY);
		} else {
			addPacketListener();
			this.subject = subject;
			Iterator mediaIter = getMediaList().iterator();
			while (mediaIter.hasNext()) {
				org.jivesoftware.smackx.jingle.media.c_2 media = (org.jivesoftware.smackx.jingle.media.c_2) mediaIter.next();
				List payloads = media.getPayloads();

				if ("audio".equals(media.getMediaType())) {
					if (payloads == null || payloads.isEmpty()) {
						terminateWithReason(GET_AUDIO_CODECS_FAILED);
						return;
					}
				} else if ("video".equals(media.getMediaType())) {
					if (DeviceUtil.isLocalHasVideoCapacity(mContext) != 0) {
						handleAddVideoException(LOCAL_HAS_NO_VIDEO_CAPACITY);
						continue;
					}
					if (payloads == null || payloads.isEmpty()) {
						handleAddVideoException(GET_VIDEO_CODECS_FAILED);
						continue;
					}
				}
				a_2 contentNegotiator = new a_2(this, "initiator", media.getName(),
						media.getMediaType());
				if ("video".equals(media.getMediaType())) {
					contentNegotiator.j().C(
							contentNegotiator.i());
				}
				contentNegotiator.a(org.jivesoftware.smackx.jingle.media.e.a(
						media.getMediaType(), this, media,
						payloads, contentNegotiator, mContext));
				JingleTransportManager jingletransportmanager = media.getTransportManager();
				TransportResolver resolver = null;
				try {
					resolver = jingletransportmanager.m(this);
				} catch (XMPPException e) {
					W.terminateWithReason(UNKNOWN_ERROR);
					return;
				}
				TransportNegotiator transportNegotiator = TransportNegotiator
						.a(this, resolver, media.getMediaType());
				contentNegotiator.b(transportNegotiator);

				contentNegotiator.a(jingletransportmanager);

				addContentNegotiator(contentNegotiator);
			}
			Thread callthread = new Thread(new h$7(this));
			callthread.start();
			LogUtils.b(TAG, "startOutgoing end");
		}
	}

	public boolean applyResolvedCandidates(boolean useDefaultCandidates, org.jivesoftware.smackx.jingle.packet.a_2 jinglepacket) {
		boolean result = true;
		Iterator contentNegotiatorsIter = getNegotiators().iterator();
		while (contentNegotiatorsIter.hasNext()) {
			a_2 negotiator = (a_2) contentNegotiatorsIter.next();
			try {
				TransportNegotiator transportNegotiator = negotiator.f();
				if (transportNegotiator != null) {
					TransportResolver resolver = transportNegotiator.bN();
					if (resolver != null) {
						if (useDefaultCandidates) {
							resolver.a(resolver.cj());
						} else {
							TransportCandidate remoteCandidates[] = (TransportCandidate[]) TransportNegotiator
									.a(jinglepacket, negotiator.getMediaType()).toArray(new ICECandidate[0]);
							resolver.a(resolver.c(resolver.a(remoteCandidates, false)));
						}
						resolver.k(W);
					}
				}
			} catch (XMPPException e) {
				int errorCode = UNKNOWN_ERROR;
				if (e.getMessage().equals(GET_HOST_ADDR_ERR_INFO)) {
					if (useDefaultCandidates) {
						errorCode = CALLER_GET_HOST_ADDR_ERR;
					} else {
						errorCode = CALLEE_GET_HOST_ADDR_ERR;
					}
				} else if (e.getMessage().equals(LINKTO_STUN_ERR_INFO)) {
					if (useDefaultCandidates) {
						errorCode = CALLER_LINKTO_STUN_ERR;
					} else {
						errorCode = CALLEE_LINKTO_STUN_ERR;
					}
				} else if (e.getMessage().equals(GATHER_CAND_ERR_INFO)) {
					if (useDefaultCandidates) {
						errorCode = CALLER_GATHER_CAND_ERR;
					} else {
						errorCode = CALLEE_GATHER_CAND_ERR;
					}
				} else if (e.getMessage().equals(GATHER_CAND_TIMEOUT_INFO)) {
					if (useDefaultCandidates) {
						errorCode = CALLER_GATHER_CAND_TIMEOUT;
					} else {
						errorCode = CALLEE_GATHER_CAND_TIMEOUT;
					}
				} else if (e.getMessage().equals(STUN_AUTHEN_FAILED_INFO)) {
					if (useDefaultCandidates) {
						errorCode = CALLER_STUN_AUTHEN_FAILED;
					} else {
						errorCode = CALLEE_STUN_AUTHEN_FAILED;
					}
				}  
				W.terminateWithReason(errorCode);
				result = false;
				break;
			}
		}
		return result;
	}

	public int getNatSessionId() {
		return natSessionId;
	}

	public void setNatSessionId(int natSessionId1) {
		LogUtils.b(TAG, "setNatSessionId :" + natSessionId1);
		natSessionId = natSessionId1;
	}

	public org.jivesoftware.smackx.jingle.packet.a_2 createSessionInitiate(boolean isMultiAudioCall) {
		org.jivesoftware.smackx.jingle.packet.a_2 jinglepacket = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.SESSION_INITIATE);
		if (isMultiAudioCall) {
			Iterator contentNegotiatorsIter1 = contentNegotiators.iterator();
			while (contentNegotiatorsIter1.hasNext()) {
				a_2 negotiator = (a_2) contentNegotiatorsIter1.next();
				negotiator.start();
				jinglepacket.a(negotiator.j());
			}
		} else {
			Iterator contentNegotiatorsIter = contentNegotiators.iterator();
			while (contentNegotiatorsIter.hasNext()) {
				a_2 negotiator = (a_2) contentNegotiatorsIter.next();
				negotiator.start();
				TransportNegotiator transportNegotiator = negotiator.f();
				org.jivesoftware.smackx.jingle.packet.i jingleCandidate = transportNegotiator.c(transportNegotiator
						.bC());
				org.jivesoftware.smackx.jingle.packet.b_2 cp = negotiator.j();
				cp.a(jingleCandidate);
				jinglepacket.a(cp);
			}
		}
		jinglepacket.a(carrier);
		if (HuaweiNat.routeStrategy != -1) {
			routeRules.setStrategy(HuaweiNat.routeStrategy);
		}
		jinglepacket.a(routeRules);
		jinglepacket.F(subject);
		jinglepacket.G(String.valueOf(DeviceUtil.getConnectionType(mContext)));
		jinglepacket.setLanguage(language);
		return jinglepacket;
	}

	/**
	 * send session-accept
	 */
	public void sendSessionAccept() {
		org.jivesoftware.smackx.jingle.packet.a_2 callerpacket = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.SESSION_ACCEPT);
		W.sendJinglePacket(callerpacket);
	}

	public synchronized void onLocalAccept() {
		if (isClosed()) {
			LogUtils.b(TAG, "terminate end for already closed");
			return;
		}
		callAcceptedFlag = true;
		if (mediaReadyFlag) {
			startSendingMedia();
		}
	}

	public synchronized void acceptCall() {
		if (isClosed()) {
			LogUtils.b(TAG, "terminate end for already closed");
			return;
		}
		while (candidateCollector != null && !candidateCollector.bg) {
			try {
				LogUtils.b(TAG, "wait candidates collect thread done");
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (isClosed()) {
			LogUtils.b(TAG, "terminate end for already closed");
			return;
		}

		W.getStatistics().setEventOccurredTime("session-accept", "success");
		acceptingState.aJ();
		setNegotiationState(SESSION_TYPE_ACCEPT);
		sendSessionAccept();
		callAcceptedFlag = true;
		if (mediaReadyFlag) {
			startSendingMedia();
		}
	}

	private void startAllTransports() {
		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		while (contentNegotiatorsIter.hasNext()) {
			a_2 negotiator = (a_2) contentNegotiatorsIter.next();
			negotiator.f().start();
		}
	}
	public void putMedia(String name, org.jivesoftware.smackx.jingle.media.d_2 s) {
		mediaByName.put(name, s);
	}

	public org.jivesoftware.smackx.jingle.media.d_2 getMedia(String name) {
		return (org.jivesoftware.smackx.jingle.media.d_2) mediaByName.get(name);
	}

	public void notifyRingingBack() {
		lastInitiateTime = 0L;
        Iterator iter = getListenersList().iterator();
        do
        {
            if(!iter.hasNext())
                break;
            org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2)iter.next();
            if(jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e)
                ((org.jivesoftware.smackx.jingle.a.e)jingleMDL).sessionRingingBack(this);
        } while(true);
	}
	public void notifyRequested() {
		Iterator iter = getListenersList().iterator();
        do
        {
            if(!iter.hasNext())
                break;
            org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2)iter.next();
            if(jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e)
                ((org.jivesoftware.smackx.jingle.a.e)jingleMDL).sessionRequested(this);
        } while(true);
	}

	private void startAndAddTransport(org.jivesoftware.smackx.jingle.packet.a_2 jinglepk, a_2 session) {
		session.start();
		TransportNegotiator transportNegotiator = session.f();
		org.jivesoftware.smackx.jingle.packet.i jingleCandidate = transportNegotiator.c(transportNegotiator.bC());
		org.jivesoftware.smackx.jingle.packet.b_2 cp = session.j();
		cp.a(jingleCandidate);
		jinglepk.a(cp);
	}

	private void setupLocalVideoContent(a_2 session, org.jivesoftware.smackx.jingle.media.c_2 media) throws XMPPException {
		List payloads = media.getPayloads();
		if (DeviceUtil.isLocalHasVideoCapacity(mContext) != 0) {
			throw new d_2(org.jivesoftware.smackx.jingle.packet.f.fh);
		}
		if (payloads == null || payloads.isEmpty()) {
			throw new d_2(org.jivesoftware.smackx.jingle.packet.f.fk);
		}
		session.j().C(session.i());

		session.a(new org.jivesoftware.smackx.jingle.media.g(this, media,
				payloads, session, mContext));

		JingleTransportManager jingletransportmanager = media.getTransportManager();
		TransportResolver resolver = null;
		resolver = jingletransportmanager.m(this);
		if (resolver.bS().equals(TransportResolver.Type.ice)) {
			TransportNegotiator transnegotiator = new TransportNegotiator.Ice(W, resolver, media.getMediaType());
			session.b(transnegotiator);
			session.a(jingletransportmanager);
		}

		resolver.a(resolver.d(getContentNegotiator("audio").f().bO()));
		resolver.k(this);
	}

	public synchronized boolean addVideoCall() throws CallException {
		a_2 videoSession = null;
		LogUtils.b(TAG, "addVideoCall begin videoState:" + o.toString(videoState));
		if (videoState != 0) {
			throw new CallException(2, "Illegal addVideo state:" + videoState);
		}
		setVideoState(3);
		statistics.setEventOccurredTime("open-video", "success");
		ICETransportManager iceTransport = new ICETransportManager(connection,
				"video");
		org.jivesoftware.smackx.jingle.media.c_2 videoMedia = new VideoMediaManager(mContext, iceTransport);

		String creator = getCallType() == CALL_TYPE_CALLER ? "initiator" : "responder";
		videoSession = new a_2(this, creator, videoMedia.getName(),
				videoMedia.getMediaType());

		addMediaContent(videoMedia);
		registerContent(videoSession);
		try {
			setupLocalVideoContent(videoSession, videoMedia);
		} catch (XMPPException e) {
			if (e instanceof d_2) {
				if (((d_2) e).D() == org.jivesoftware.smackx.jingle.packet.f.fk) {
					LogUtils.e(TAG, "local get video codecs failed");
					handleAddVideoException(GET_VIDEO_CODECS_FAILED);
				} else if (((d_2) e).D() == org.jivesoftware.smackx.jingle.packet.f.fh) {
					handleAddVideoException(LOCAL_HAS_NO_VIDEO_CAPACITY);
				} else
					handleAddVideoException(UNKNOWN_ERROR);
			} else if (e.getMessage().equals(GATHER_CAND_ERR_INFO))
				handleAddVideoException(CALLER_GATHER_CAND_ERR);
			else if (e.getMessage().equals(GATHER_CAND_TIMEOUT_INFO))
				handleAddVideoException(CALLER_GATHER_CAND_TIMEOUT);
			else if (e.getMessage().equals(STUN_AUTHEN_FAILED_INFO))
				handleAddVideoException(CALLER_STUN_AUTHEN_FAILED);
			else
				handleAddVideoException(UNKNOWN_ERROR);
			return false;
		}
		org.jivesoftware.smackx.jingle.packet.a_2 jinglePk = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.CONTENT_ADD);
		startAndAddTransport(jinglePk, videoSession);
		activeVideoState.p(1);
		state.h(this);
		state.aG();
		sendPacket(jinglePk);
		return true;
	}

	private void bindVideoListeners(a_2 session) {
		h$8 mediaListener = new h$8(this);
		h$9 transportListener = new h$9(this);
		session.d().a(mediaListener);
		session.f().a(transportListener);
	}

	private void registerContent(a_2 session) {
		addContentNegotiator(session);
	}

	public void receiveVideoContentAccept(org.jivesoftware.smackx.jingle.packet.a_2 jinglepacket) {
		LogUtils.b(TAG, "receiveVideoContentAccept in, videoState：" + o.toString(videoState));
		if (videoState == 3) {
			setVideoState(4);
			a_2 videoSession = getVideoContentNegotiator2();
			if (videoSession == null) {
				return;
			}
			org.jivesoftware.smackx.jingle.packet.b_2 contentPk = (org.jivesoftware.smackx.jingle.packet.b_2) jinglepacket.cp().get(0);

			if (contentPk.ck() != null) {
				if (!videoSession.j().ck().equals(contentPk.ck())) {
					return;
				}
			}
			bindVideoListeners(videoSession);
			try {
				videoSession.f().q(jinglepacket);
				processPacket(jinglepacket, videoSession);
			} catch (XMPPException exception) {
				LogUtils.e(TAG, "receiveVideoContentAccept exception");
				if (exception instanceof d_2) {
					if(((d_2) exception).D() == org.jivesoftware.smackx.jingle.packet.f.fg) {
						LogUtils.e(TAG, "LOCAL_NO_COMMON_VIDEO_PAYLOAD");
						handleAddVideoException(LOCAL_NO_COMMON_VIDEO_PAYLOAD);
					} else {
						handleAddVideoException(UNKNOWN_ERROR);
					}
				} else
					handleAddVideoException(UNKNOWN_ERROR);
			}
		}
		LogUtils.b(TAG, "receiveVideoContentAccept out");
	}

	private void removeContentNegotiator(a_2 session) {
		contentNegotiators.remove(session);
	}

	private void removeMediaContent(org.jivesoftware.smackx.jingle.media.c_2 media) {
		mediaList.remove(media);
	}

	private void addMediaContent(org.jivesoftware.smackx.jingle.media.c_2 media) {
		mediaList.add(media);
	}

	public synchronized void receiveContentReject(org.jivesoftware.smackx.jingle.packet.a_2 jinglepk) {
		LogUtils.e(TAG, "receiveContentReject in, videoState:" + o.toString(videoState));
		if (videoState == 3) {
			a_2 videoContent = getVideoContentNegotiator2();
			if (videoContent == null) {
				LogUtils.b(TAG, "receiveContentReject, video content negotiator is not existed.");
				return;
			}
			if (jinglepk.ck() != null) {
				if (!videoContent.j().ck().equals(jinglepk.ck()))
					return;
			}
			if (jinglepk.cr() != null) {
				org.jivesoftware.smackx.jingle.packet.h reason = jinglepk.cr().cI();
				if (reason.cO() != null)
					handleAddVideoException(REMOTE_BUSY);
				else if (reason.cT() != null)
					handleAddVideoException(PARTY_NETWORK_EXCEPTION);
				else if (reason.cP() != null)
					handleAddVideoException(REMOTE_HAS_NO_VIDEO_CAPACITY);
				else if (reason.cQ() != null)
					handleAddVideoException(REMOTE_NO_COMMON_VIDEO_PAYLOAD);
				else
					handleAddVideoException(CALLEE_DECLINE);
			} else {
				handleAddVideoException(CALLEE_DECLINE);
			}
		}
		LogUtils.e(TAG, "receiveContentReject out");
	}

	private void initInVideoContent(a_2 session, org.jivesoftware.smackx.jingle.media.c_2 media,
			org.jivesoftware.smackx.jingle.packet.a_2 jinglepacket) throws XMPPException {
		org.jivesoftware.smackx.jingle.packet.b_2 content = (org.jivesoftware.smackx.jingle.packet.b_2) jinglepacket.cp().get(0);
		org.jivesoftware.smackx.jingle.media.g videoHandler = new org.jivesoftware.smackx.jingle.media.g(this, media,
				media.getPayloads(), session, mContext);
		session.a(videoHandler);
		session.j().C(content.ck());
		LogUtils.b(TAG, "initInVideoContent:" + content.ck());
		videoHandler.a(jinglepacket, jinglepacket.getPacketID());
		JingleTransportManager jingletransportmanager = media.getTransportManager();
		TransportResolver resolver = jingletransportmanager.m(this);
		if (resolver.bS().equals(TransportResolver.Type.ice)) {
			TransportNegotiator tn = new TransportNegotiator.Ice(W, resolver, media.getMediaType());
			session.b(tn);
			session.a(jingletransportmanager);
		}
		TransportCandidate olds[] = (TransportCandidate[]) TransportNegotiator.a(jinglepacket, "video")
				.toArray(new ICECandidate[0]);
		resolver.a(resolver.c(resolver.a(olds, false)));
		resolver.k(this);
	}
	private void notifyAddVideoCall(String callerName)
	{
		 LogUtils.b(TAG, "triggerSessionAddVideoCall");
	        Iterator listenersIte = getListenersList().iterator();
	        do
	        {
	            if(!listenersIte.hasNext())
	                break;
	            org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2)listenersIte.next();
	            if(jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e)
	                ((org.jivesoftware.smackx.jingle.a.e)jingleMDL).sessionAddVideoCall(this, callerName);
	        } while(true);
	}
	
	private void dealWithAddVideoRequest(org.jivesoftware.smackx.jingle.packet.a_2 jinglepacket) {
		LogUtils.b(TAG, "deelWithAddVideoRequest begin");
		setVideoState(1);
		statistics.setEventOccurredTime("receive-video", "success");
		org.jivesoftware.smackx.jingle.packet.b_2 contentPk = (org.jivesoftware.smackx.jingle.packet.b_2) jinglepacket.cp().get(0);
		ICETransportManager iceTransport = new ICETransportManager(connection,
				"video");
		org.jivesoftware.smackx.jingle.media.c_2 videoMedia = new VideoMediaManager(mContext, iceTransport);
		a_2 videoSession2 = new a_2(this, contentPk.a(),
				videoMedia.getName(), videoMedia.getMediaType());
		addMediaContent(videoMedia);
		registerContent(videoSession2);
		try {
			initInVideoContent(videoSession2, videoMedia, jinglepacket);
		} catch (XMPPException e) {
			if (e instanceof d_2) {
				org.jivesoftware.smackx.jingle.packet.f jingleError = ((d_2) e).D();
				if (jingleError == org.jivesoftware.smackx.jingle.packet.f.fk) {
					LogUtils.e(TAG, "local get video codecs failed");
					handleAddVideoException(GET_VIDEO_CODECS_FAILED);
				} else if (jingleError == org.jivesoftware.smackx.jingle.packet.f.fh) {
					handleAddVideoException(LOCAL_HAS_NO_VIDEO_CAPACITY);
				} else if (jingleError == org.jivesoftware.smackx.jingle.packet.f.fg) {
					handleAddVideoException(LOCAL_NO_COMMON_VIDEO_PAYLOAD);
				} else {
					handleAddVideoException(UNKNOWN_ERROR);
				}
			} else if (e.getMessage().equals(GATHER_CAND_ERR_INFO)) {
				handleAddVideoException(CALLEE_GATHER_CAND_ERR);
			} else if (e.getMessage().equals(GATHER_CAND_TIMEOUT_INFO)) {
				handleAddVideoException(CALLEE_GATHER_CAND_TIMEOUT);
			} else if (e.getMessage().equals(STUN_AUTHEN_FAILED_INFO)) {
				handleAddVideoException(CALLEE_STUN_AUTHEN_FAILED);
			} else {
				handleAddVideoException(UNKNOWN_ERROR);
			}
			return;
		}
		videoSession2.f().q(jinglepacket);
		videoSession2.f().start();
		activeVideoState.p(2);
		state.h(this);
		state.aG();
		notifyAddVideoCall(jinglepacket.getFrom());
		
		LogUtils.b(TAG, "deelWithAddVideoRequest end");
	}

	public synchronized void receiveAddContentRequest(org.jivesoftware.smackx.jingle.packet.a_2 jinglepacket) {
		LogUtils.b(TAG, "receiveAddContentRequest in, videoState:" + o.toString(videoState));
		switch (videoState) {
		case 0:
			dealWithAddVideoRequest(jinglepacket);
			break;

		default:
			sendContentReject(REMOTE_BUSY, jinglepacket.ck());
			break;
		}
		LogUtils.b(TAG, "receiveAddContentRequest out");
	}

	private void sendContentAccept(a_2 videoSession) {
		org.jivesoftware.smackx.jingle.packet.a_2 contentAcceptpk = new org.jivesoftware.smackx.jingle.packet.a_2(
				b_2.CONTENT_ACCEPT);
		TransportNegotiator transportNegotiator = videoSession.f();
		org.jivesoftware.smackx.jingle.packet.i jcandidate = transportNegotiator
				.c(transportNegotiator.bC());
		org.jivesoftware.smackx.jingle.packet.b_2 cp = videoSession.j();
		cp.a(jcandidate);
		contentAcceptpk.a(cp);
		W.sendJinglePacket(contentAcceptpk);
	}

	public void acceptVideoCall() throws CallException {
		LogUtils.b(TAG, "acceptVideoCall videoState：" + o.toString(videoState));
		if (videoState != 1) {
			throw new CallException(2, "Illegal addVideo state:" + videoState);
		}
		setVideoState(4);

		if (null != activeVideoState) {
			activeVideoState.aI();
		}

		a_2 videoSession = getVideoContentNegotiator2();
		if (videoSession != null) {
			sendContentAccept(videoSession);
			bindVideoListeners(videoSession);
			videoSession.f().o(this);
		}
		LogUtils.b(TAG, "acceptVideoCall out");
	}

	public void freeMedia(a_2 session) {
		TransportNegotiator tranNegotiator = session
				.f();
		ICEResolver iceResolver = (ICEResolver) tranNegotiator
				.bN();
		if (iceResolver.aZ() >= 0) {
			HuaweiNat.ice_media_free(iceResolver.aZ());
		}
	}
	public void sendContentReject(int exceptionId, String vid) {

		org.jivesoftware.smackx.jingle.packet.h reason = null;
		org.jivesoftware.smackx.jingle.packet.a_2 jingleK;
		if (exceptionId == REMOTE_BUSY) {
			reason = new org.jivesoftware.smackx.jingle.packet.h();
			reason.O("busy");
		} else if (exceptionId == PARTY_NETWORK_EXCEPTION) {
			reason = new org.jivesoftware.smackx.jingle.packet.h();
			reason.T("party-network-exception");
		} else if (exceptionId == CALLEE_DECLINE) {
			reason = new org.jivesoftware.smackx.jingle.packet.h();
			reason.S("decline");
		} else if (exceptionId == LOCAL_HAS_NO_VIDEO_CAPACITY) {
			reason = new org.jivesoftware.smackx.jingle.packet.h();
			reason.P("no-video-capacity");
		} else if (exceptionId == LOCAL_NO_COMMON_VIDEO_PAYLOAD) {
			reason = new org.jivesoftware.smackx.jingle.packet.h();
			reason.Q("no-common-video-payload");
		}
		if (reason != null) {
			org.jivesoftware.smackx.jingle.packet.g reasonWrapper = new org.jivesoftware.smackx.jingle.packet.g(reason);
			jingleK = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.CONTENT_REJECT, reasonWrapper);
		} else {
			jingleK = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.CONTENT_REJECT);
		}
		jingleK.C(vid);
		sendJinglePacket(jingleK);
	}

	public synchronized void rejectVideoCall() {
		LogUtils.b(TAG, "rejectVideoCall in, videoState:" + o.toString(videoState));
		if (videoState == 1)
			handleAddVideoException(REJECT_INCOMING_CALL);
		LogUtils.b(TAG, "rejectVideoCall out");
	}

	private void sendContentRemove(int action) {
		if (getVideoContentNegotiator2() != null) {
			org.jivesoftware.smackx.jingle.packet.h reason = null;
			org.jivesoftware.smackx.jingle.packet.a_2 jingleK;
			if (action == REMOTE_START_MEDIA_FAILED) {
				reason = new org.jivesoftware.smackx.jingle.packet.h();
				reason.V("start-media-failed");
			} 
			if (reason != null) {
				org.jivesoftware.smackx.jingle.packet.g reasonWrapper = new org.jivesoftware.smackx.jingle.packet.g(reason);
				jingleK = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.CONTENT_REMOVE,
						reasonWrapper);
			} else {
				jingleK = new org.jivesoftware.smackx.jingle.packet.a_2(b_2.CONTENT_REMOVE);
			}
			a_2 videoSession = getVideoContentNegotiator2();
			if (videoSession != null) {
				String vid = videoSession.j().ck();
				jingleK.C(vid);
			}
			sendJinglePacket(jingleK);
		}
	}

	public synchronized void closeVideoCall() {
		LogUtils.b(TAG, "closeVideoCall begin videoState:" + o.toString(videoState));
		if (videoState != 6 && videoState != 0 && videoState != 101) {
			handleAddVideoException(CLOSE_LOCAL);
		}
		LogUtils.b(TAG, "closeVideoCall end ");
	}

	public synchronized void receiveContentRemove(org.jivesoftware.smackx.jingle.packet.a_2 jinglepk) {
		LogUtils.e(TAG, "receiveContentRemove in, videoState:" + o.toString(videoState));
		if (videoState != 6 && videoState != 0 && videoState != 101) {
			a_2 videoContent = getVideoContentNegotiator2();
			if (videoContent == null) {
				LogUtils.d(TAG, "getVideoContentNegotiator()==null");
				return;
			}
			if (jinglepk.ck() != null) {
				if (!videoContent.j().ck().equals(jinglepk.ck())) {
					LogUtils.d(TAG, "vid is not equals current vid");
					return;
				}
			}
			if (jinglepk.cr() != null) {
				org.jivesoftware.smackx.jingle.packet.h reason = jinglepk.cr().cI();
				if (reason.cV() != null) {
					handleAddVideoException(REMOTE_START_MEDIA_FAILED);
				} else {
					handleAddVideoException(CLOSE_REMOTE);
				}
			} else {
				handleAddVideoException(CLOSE_REMOTE);
			}
		}
		LogUtils.b(TAG, "receiveContentRemove Out");
	}

	private void notifyVideoCallClosed(int exceptionID) {
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			org.jivesoftware.smackx.jingle.a.b_2 jingleMDL = (org.jivesoftware.smackx.jingle.a.b_2) listenersIte.next();
			if (jingleMDL instanceof org.jivesoftware.smackx.jingle.a.e) {
				((org.jivesoftware.smackx.jingle.a.e) jingleMDL).sessionVideoCallClosed(exceptionID, this);
			}
		}
	}

	private void freeVideoContentNegotiator(a_2 s) {
		LogUtils.e(TAG, "freeVideoContentNegotiator In");
		synchronized (contentNegotiators) {
			a_2 videoSession = s;
			if (videoSession != null) {
				LogUtils.e(TAG, "freeVideoContentNegotiator, contentNegotiator != null");
				videoSession.l();
				videoSession.close();
				removeContentNegotiator(videoSession);
				org.jivesoftware.smackx.jingle.media.c_2 videoMedia = videoSession.d().aS();
				removeMediaContent(videoMedia);
			}
		}
		LogUtils.e(TAG, "freeVideoContentNegotiator Out");
	}

	private void stopVideoCapture() {
		stopCapture();
	}

	public a_2 getContentNegotiator(String media_type) {
		a_2 ret = null;
		LogUtils.b(TAG, "getContentNegotiator In");
		synchronized (contentNegotiators) {
			LogUtils.b(TAG, "getContentNegotiator obtained contentNegotiators lock.");
			for (Iterator iter = contentNegotiators.iterator(); iter.hasNext();) {
				a_2 negotiator = (a_2) iter.next();
				if (media_type.equals(negotiator.getMediaType())) {
					ret = negotiator;
					break;
				}
			}
		}
		LogUtils.b(TAG, "getContentNegotiator Out, ret=" + ret);
		return ret;
	}

	public a_2 getVideoContentNegotiator2() {
		return getContentNegotiator("video");
	}

	public synchronized void handleAddVideoException(int exceptionID) {
		LogUtils.b(TAG, "handelAddVideoException begin, reason=" + exceptionID);
		statistics.setEventOccurredTime("video-close", "success");
		if (videoState == 6 || videoState == 0) {
			LogUtils.b(TAG, "handelAddVideoException end for error state");
			return;
		}

		a_2 videoSession = getVideoContentNegotiator2();
		if (videoSession == null) {
			LogUtils.b(TAG, "handelAddVideoException end for already closed");
			return;
		}
		setVideoState(6);
		
		HuaweiNat.ice_statistic_get(videoStunInfo);

		if (activeVideoState != null) {
			activeVideoState.aJ();
		}
		switch (exceptionID) {
		case CALLER_GATHER_CAND_ERR:
		case CALLER_GATHER_CAND_TIMEOUT:
		case CALLER_STUN_AUTHEN_FAILED:
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case CALLEE_GATHER_CAND_ERR:
		case CALLEE_GATHER_CAND_TIMEOUT:
		case CALLEE_STUN_AUTHEN_FAILED:
			sendContentReject(PARTY_NETWORK_EXCEPTION, videoSession
					.j().ck());
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case STUN_CONNECTION_CHECK_ERROR:
		case STUN_CONNECTION_CHECK_TIMEOUT:
			sendContentReject(PARTY_NETWORK_EXCEPTION, videoSession
					.j().ck());
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case REMOTE_START_MEDIA_FAILED:
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case LOCAL_START_MEDIA_FAILED:
			sendContentRemove(REMOTE_START_MEDIA_FAILED);
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case PARTY_NETWORK_EXCEPTION:
		case CALLEE_DECLINE:
		case REMOTE_BUSY: 
		case REMOTE_HAS_NO_VIDEO_CAPACITY:
		case REMOTE_NO_COMMON_VIDEO_PAYLOAD: 
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case LOCAL_NO_COMMON_VIDEO_PAYLOAD:
			sendContentReject(exceptionID, videoSession.j().ck());
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case GET_VIDEO_CODECS_FAILED:
			if(remoteVideoState == 0) {
				sendContentReject(LOCAL_NO_COMMON_VIDEO_PAYLOAD, videoSession.j().ck());
			}
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case LOCAL_HAS_NO_VIDEO_CAPACITY:
			if(remoteVideoState == 0) {
				sendContentReject(LOCAL_HAS_NO_VIDEO_CAPACITY, videoSession.j().ck());
			}
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case CLOSE_LOCAL:
			sendContentRemove(CLOSE_LOCAL);
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			CallStatistic.saveLastVideoBytes();
			break;
		case CLOSE_REMOTE:
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			CallStatistic.saveLastVideoBytes();
			break;
		case CALLEE_SELF_REJECT_VIDEO:
			sendContentRemove(CALLEE_SELF_REJECT_VIDEO);
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case LOCAL_IN_VIDEO:
			stopVideoCapture();
			notifyVideoCallClosed(exceptionID);
			break;
		case REJECT_INCOMING_CALL:
			sendContentReject(CALLEE_DECLINE, videoSession.j().ck());
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			break;
		default:
			break;
		}
		setVideoState(0);
		LogUtils.b(TAG, "handelAddVideoException end");
	}

	public String getDisplayText() {
		if (sessionHandler != null) {
			org.jivesoftware.smackx.jingle.packet.a_2 jinglepk = sessionHandler.aE();
			if (jinglepk != null) {
				return jinglepk.getDisplayText();
			}
		}
		return null;
	}

	public int getRemoteNetwork() {
		return remoteNetwork;
	}

	public void parseRemoteNetwork(org.jivesoftware.smackx.jingle.packet.a_2 packet) {
		int network = 5;
		try {
			network = Integer.parseInt(packet.ct());
		} catch (Exception e) {

		}
		remoteNetwork = network;
		LogUtils.b(TAG, "Remote Network: " + remoteNetwork);
	}

	public Context getContext() {
		return mContext;
	}

	public boolean isNetworkFlagSet() {
		return networkFlag;
	}

	public void setNetworkFlag(boolean networkFlag) {
		this.networkFlag = networkFlag;
	}

	public Carrier getCarrier() {
		return carrier;
	}

	public void setCarrier(Carrier carrier) {
		this.carrier = carrier;
	}

	public RouteRules getRouteRules() {
		return routeRules;
	}
	
	public void setRouteRules(RouteRules routeRules) {
		this.routeRules = routeRules;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isWifi() {
		return wifi;
	}

	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}

	public boolean isMediaEstablished() {
		return mediaEstablished;
	}

	public void setMediaEstablished(boolean mediaEstablished) {
		this.mediaEstablished = mediaEstablished;
	}

	public int getMediaState() {
		return mediaState;
	}

	public void setMediaState(int mediaState) {
		this.mediaState = mediaState;
	}

	public int getPeerState() {
		return peerState;
	}

	public void setPeerState(int peerState) {
		this.peerState = peerState;
	}

	public TransportResolver getTransportResolver(String mediaType) {
		a_2 negotiator = getContentNegotiator(mediaType);
		if (negotiator != null) {
			TransportNegotiator tn = negotiator.f();
			if (tn != null) {
				return tn.bN();
			}
		}
		return null;
	}

	public DataStatisticsUtil getStatistics() {
		return statistics;
	}

	private void setVideoState(int videoState) {
		if(this.videoState != videoState) {
			if(videoState == 1) {
				setRemoteVideoState(0);
			} else if(videoState == 3) {
				setRemoteVideoState(1);
			} else if(videoState == 0 || videoState == 101) {
				setRemoteVideoState(100);
			}
			StringBuilder builder = new StringBuilder();
			builder.append("add video state change:").append(o.toString(this.videoState));
			builder.append(" -> ").append(o.toString(videoState));
			LogUtils.b(TAG, builder.toString());
			this.videoState = videoState;
		}
		
	}
	
	public int getVideoState() {
		return this.videoState;
	}

	public int getRemoteVideoState() {
		return remoteVideoState;
	}

	public void setRemoteVideoState(int remoteVideoState) {
		this.remoteVideoState = remoteVideoState;
	}
	
	public String getVersion() {
		return this.version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	public int compareVersions(String v1, String v2) {
		int rst = 0;
		if(StringUtils.k(v1) && StringUtils.k(v2)) {
			rst = 0;
		} else if (StringUtils.k(v1)) {
			rst = -1;
		} else if (StringUtils.k(v2)) {
			rst = 1;
		} else {
			int v1Value = 0;
			int v2Value = 0;
			try{
				v1Value = Integer.valueOf(v1.replace(".", ""));
			} catch(Exception e) {
				e.printStackTrace();
			}
			try{
				v2Value = Integer.valueOf(v2.replace(".", ""));
			} catch(Exception e) {
				e.printStackTrace();
			}
			rst = v1Value - v2Value;
			
		}
		return rst;
	}
	
	public StunTransportInfo getAudioStunInfo() {
		return audioStunInfo;
	}
	
	public ConnectivityCheckResult getConnectivityResult() {
		ConnectivityCheckResult result = null;
		try{
			result = getContentNegotiator("audio").f().bP();
		} catch(Exception e) {
			
		}
		return result;
	}
	
	public StunTransportInfo getVideoStunInfo() {
		return videoStunInfo;
	}
	
}
