package org.jivesoftware.smackx.jingle;

import android.content.Context;
import android.text.TextUtils;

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
import org.jivesoftware.smackx.jingle.listeners.JingleEventListener;
import org.jivesoftware.smackx.jingle.listeners.JingleSessionEventListener;
import org.jivesoftware.smackx.jingle.listeners.PayloadListener;
import org.jivesoftware.smackx.jingle.listeners.TransportListener;
import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;
import org.jivesoftware.smackx.jingle.media.JingleMediaManager;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.media.MediaHandler;
import org.jivesoftware.smackx.jingle.media.MediaReceivedListener;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.media.VideoMediaNegotiator;
import org.jivesoftware.smackx.jingle.nat.ICECandidate;
import org.jivesoftware.smackx.jingle.nat.ICEResolver;
import org.jivesoftware.smackx.jingle.nat.ICETransportManager;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;
import org.jivesoftware.smackx.jingle.nat.TransportNegotiator;
import org.jivesoftware.smackx.jingle.nat.TransportResolver;
import org.jivesoftware.smackx.jingle.packet.AudioInfoExtension;
import org.jivesoftware.smackx.jingle.packet.ContentPacket;
import org.jivesoftware.smackx.jingle.packet.JingleCandidate;
import org.jivesoftware.smackx.jingle.packet.JingleError;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;
import org.jivesoftware.smackx.jingle.packet.JingleReason;

public class JingleSession extends JingleNegotiator implements MediaReceivedListener {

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
	public List<ContentNegotiator> contentNegotiators;

	private JingleSessionStateUnknown candidateCollector = null;
	private JingleSessionStatePending acceptingState = null;
	private JingleSessionStateActive activeVideoState = null;
	private JingleSessionStateEnded closedState = null;
	private JingleSessionState state;
	private JingleSessionRequest sessionHandler;
	private PacketListener packetListener;
	private PacketFilter packetFilter;
	private ConnectionListener connectionListener;
	private Map mediaByName;
	private int natSessionId = -1;
	Object lock = new Object();
	boolean callAcceptedFlag = false;
	boolean mediaReadyFlag = false;
	MediaHandler currentMedia = null;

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

	static void access$2800(JingleSession session, int newVideoState) {
		session.setVideoState(newVideoState);
	}

	public JingleSession(Context context, Connection connection, JingleSessionRequest sessionHandler,
			String initiator, String responder, List list) {
		this(context, connection, initiator, responder, generateSid(), list);
		this.sessionHandler = sessionHandler;
		this.wifi = false;
		this.mediaEstablished = false;
		negotiationState = -1;

		if (initiator != null && StringUtils.parseBareAddress(initiator).equals(StringUtils.parseBareAddress(this.connection.getUser()))) {
			statistics = new CallDataStatisticsUtil(true);
		} else {
			statistics = new CallDataStatisticsUtil(false);
		}
	}

	public JingleSession(Context context, Connection connection, String initiator, String responder, String sid, List list) {
		mContext = context;
		this.initiator = initiator;
		this.responder = responder;
		this.sid = sid;
		this.mediaList = list;
		setSession(this);
		this.connection = connection;

		/** Enter the initial session state */
		setState(new JingleSessionStateUnknown(mContext));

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
			result = getContentNegotiator("audio").getTransportNegotiator().getConnectivityCheckResult().getNetType();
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
			netInfo = getContentNegotiator("audio").getTransportNegotiator().getConnectivityCheckResult().getNetInfo();
		} catch (NullPointerException e) {

		}
		return getTmpNetInfo() + netInfo;
	}

	public PayloadType getPayloadType(String mediaType) {
		ContentNegotiator negotiator = getContentNegotiator(mediaType);
		if (negotiator != null) {

			MediaHandler mediaHandler = negotiator.getMediaNegotiator();
			if (mediaHandler != null) {
				return mediaHandler.getBestCommonPayload();
			}
		}
		return null;
	}
	
	public PayloadType getAudioPayloadType() {
		return getPayloadType("audio");
	}
	public PayloadType getVideoPayloadType() {
		if(currentMedia != null) {
			return currentMedia.getBestCommonPayload();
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

	public void setState(JingleSessionState state2) {
		if (state2 instanceof JingleSessionStateUnknown) {
			candidateCollector = ((JingleSessionStateUnknown) state2);
		} else if (state2 instanceof JingleSessionStatePending) {
			acceptingState = ((JingleSessionStatePending) state2);
		} else if (state2 instanceof JingleSessionStateActive) {
			activeVideoState = ((JingleSessionStateActive) state2);
		} else if (state2 instanceof JingleSessionStateEnded) {
			closedState = ((JingleSessionStateEnded) state2);
		}
		LogUtils.i(TAG, "Session state change: " + state + " -> " + state2);
		state2.setSession(this);
		state2.onEnter();
		state = state2;
	}

	public JingleSessionState getState() {
		return state;
	}

	public boolean isMediaReady() {
		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		boolean mediaReady = true;
		while (contentNegotiatorsIter.hasNext()) {
			ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();

			if (!negotiator.isReady()) {
				mediaReady = false;
			}
		}
		return mediaReady;
	}

	public synchronized void handleIncomingIq(IQ packet) {
		List replies = new ArrayList();
		try {
			replies.addAll(a(packet, (String) null));
		} catch (JingleException e) {
			JingleError reason = e.getJingleError();
			if (reason != null) {
				IQ errorMsgPkt = createErrorReply(packet, reason);
				replies.add(errorMsgPkt);
			}
			onError(e);
		}

		for (Iterator it = replies.iterator(); it.hasNext();) {
			IQ reply = (IQ) it.next();
			sendPacket(reply);
		}
	}

	public boolean shouldIgnoreJingle(IQ packet) {
		boolean ignoreThis = false;
		if (packet instanceof JinglePacket) {
			JinglePacket jinglePacket = (JinglePacket) packet;
			boolean multiContent = contentNegotiators.size() >= 2;
			ignoreThis = multiContent && jinglePacket.getContents().size() == 1;
		}

		return ignoreThis;
	}

	public void forwardToNegotiators(IQ packet) throws JingleException {
		ContentNegotiator contentNegotiator = null;
		if (packet != null) {
			for (Iterator it = contentNegotiators.iterator(); it.hasNext();) {
				contentNegotiator = (ContentNegotiator) it.next();
				if (!contentNegotiator.isStarted()) {
					contentNegotiator.start();
				}
				TransportNegotiator transportNegotiator = contentNegotiator.getTransportNegotiator();
				if (transportNegotiator != null) {
					transportNegotiator.a(packet, packet.getPacketID());
				}
			}
		}
	}

	public synchronized void dispatchToNegotiators(IQ packet) throws JingleException {
		ContentNegotiator contentNegotiator = null;
		if (packet != null) {
			for (Iterator it = contentNegotiators.iterator(); it.hasNext();) {
				contentNegotiator = (ContentNegotiator) it.next();
				if (!contentNegotiator.isStarted()) {
					contentNegotiator.start();
				}
				contentNegotiator.a(packet, packet.getPacketID());
			}
		}
	}

	public void processPacket(IQ packet, ContentNegotiator contentNegotiator) throws JingleException {
		if (packet != null && contentNegotiator != null) {
			if (!contentNegotiator.isStarted()) {
				contentNegotiator.start();
			}
			contentNegotiator.a(packet, packet.getPacketID());
		}
	}

	@Override
	public List a(IQ packet, String id) throws JingleException {
		List replies = new ArrayList();
		JingleSessionState state = null;
		IQ responsePk = null;
		if (packet != null) {
			if (packet.getType().equals(IQ.Type.ERROR)) {
				LogUtils.e(TAG, "dispatchIncomingPacket, iq type = " + IQ.Type.ERROR);
				XMPPError error1 = packet.getError();
				if (error1 != null) {
					int errorCode = error1.getCode();
					terminateWithReason(errorCode);
				}
			} else if (packet.getType().equals(IQ.Type.RESULT)) {
				LogUtils.i(TAG, "dispatchIncomingPacket, iq type = " + IQ.Type.RESULT);
				if (isExpectedId(packet.getPacketID())) {
					if (packet.getPacketID().equals(pendingPacketId)) {
						startAllTransports();
					}
					removeExpectedId(packet.getPacketID());
				}
			} else if (packet instanceof JinglePacket) {
				JinglePacket jinglePk = ((JinglePacket) packet);
				JingleAction actionEvent = jinglePk.getAction();
				state = getState();
				LogUtils.i(TAG, "session state = " + state + ", jingle action = " + actionEvent);
				String from = jinglePk.getResponder();
				if (getConnection().getUser().equals(getInitiator())) {
					if (from != null) {
						setResponder(from);
					}
				}
				responsePk = state.processPacket(this, jinglePk, actionEvent);
			}
		}
		if (responsePk != null) {
			addExpectedId(responsePk.getPacketID());
			replies.add(responsePk);
		}
		return replies;
	}

	public void addContentNegotiator(ContentNegotiator contentNegotiator) {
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
		if (packet instanceof JinglePacket) {
			sendJinglePacket((JinglePacket) packet);
		} else {
			getConnection().sendPacket(packet);
		}
	}

	/**
	 * send jingle packet
	 * @param jinglePacket
	 * @return
	 */
	public JinglePacket sendJinglePacket(JinglePacket jinglePacket) {
		return sendFormattedJingle(null, jinglePacket);
	}

	/**
	 * send jingle packet
	 * @param iq
	 * @param packet
	 * @return
	 */
	public JinglePacket sendFormattedJingle(IQ iq, JinglePacket packet) {
		LogUtils.i(TAG, "begin sendFormattedJingle");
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
			String from = connection.getUser();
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
			if (connection.isConnected()) {
				connection.sendPacket(packet);
			}
		}
		LogUtils.i(TAG, "end sendFormattedJingle");
		return packet;
	}

	private void delayTerminate(JinglePacket packet) {
		if (JingleAction.SESSION_INITIATE == packet.getAction()) {
			lastInitiateTime = System.currentTimeMillis();
		} else if (JingleAction.SESSION_TERMINATE == packet.getAction()) {
			if (packet.getSid().equals(getSid())) {
				LogUtils.i(TAG, "send terminate:" + lastInitiateTime + ":" + System.currentTimeMillis());
				if (0L != lastInitiateTime) {
					long sleepTime = lastInitiateTime + TERMINATE_DELAY_MS - System.currentTimeMillis();
					LogUtils.i(TAG, sleepTime + "s delayed to send session-terminate");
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
			if (packet.getType().equals(IQ.Type.SET)) {
				resultIQ = createPacket(packet.getPacketID(), packet.getFrom(), packet.getTo(), IQ.Type.RESULT);
			}
		}
		return resultIQ;
	}

	public void sendSessionInfo() {
		JinglePacket jinglePk = new JinglePacket(JingleAction.SESSION_INFO);
		jinglePk.addPayload(new AudioInfoExtension(CallState.RINGING));
		getSession().sendJinglePacket(jinglePk);

		getSession().getStatistics().setEventOccurredTime("session-info", "success");
	}

	@Override
	public int hashCode() {
		int code = JinglePacket.getSessionHash(getSid(), getInitiator());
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
		JingleSession other = (JingleSession) obj;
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
			connectionListener = new SessionConnectionListener(this);
			connection2.addConnectionListener(connectionListener);
		}

	}

	private void removeConnectionListener() {
		if (connectionListener != null) {
			getConnection().removeConnectionListener(connectionListener);
			LogUtils.i(TAG, "JINGLE SESSION: REMOVE CONNECTION LISTENER");
		}
	}

	protected void removePacketListener() {
		if (packetListener != null) {
			getConnection().removePacketListener(packetListener);
			LogUtils.i(TAG, "JINGLE SESSION: REMOVE PACKET LISTENER");
		}
	}

	protected void addPacketListener() {
		removePacketListener();
		packetListener = new SessionPacketListener(this);
		packetFilter = new SessionPacketFilter(this);
		getConnection().addPacketListener(packetListener, packetFilter);
	}

	/**
	 * Adds a media listener to the media negotiator of every content.
	 * @param listener
	 */
	public void addMediaListener(PayloadListener listener) {

		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		while (contentNegotiatorsIter.hasNext()) {
			ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();
			MediaHandler mediaNegotiator = negotiator.getMediaNegotiator();
			if (mediaNegotiator != null) {
				mediaNegotiator.addListener(listener);
			}
		}
	}

	public void removeMediaListener(PayloadListener listener) {
		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		while (contentNegotiatorsIter.hasNext()) {
			ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();
			MediaHandler mediaNegotiator = negotiator.getMediaNegotiator();
			if (mediaNegotiator != null) {
				mediaNegotiator.removeListener(listener);
			}
		}
	}

	/**
	 * add transport listener
	 * @param listener
	 */
	public void addTransportListener(TransportListener listener) {
		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		while (contentNegotiatorsIter.hasNext()) {
			ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();
			TransportNegotiator transportNegotiator = negotiator.getTransportNegotiator();
			if (transportNegotiator != null) {
				transportNegotiator.addListener(listener);
			}
		}
	}

	public void removeTransportListener(TransportListener listener) {
		Iterator contentNegotiatorsIter = contentNegotiators.iterator();
		while (contentNegotiatorsIter.hasNext()) {
			ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();
			TransportNegotiator transportNegotiator = negotiator.getTransportNegotiator();
			if (transportNegotiator != null) {
				transportNegotiator.removeListener(listener);
			}
		}
	}

	final synchronized void startSendingMedia() {
		if (isClosed()) {
			LogUtils.i(TAG, "startSendMediaData isClosed()");
			return;
		}
		LogUtils.i(TAG, "startSendMediaData in");
		JingleSessionStateActive activeState = new JingleSessionStateActive();
		setState(activeState);
		try {
			Iterator contentNegotiatorsIter = contentNegotiators.iterator();
			while (contentNegotiatorsIter.hasNext()) {
				ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();
				negotiator.startMedia();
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
			JingleEventListener jingleMDL = (JingleEventListener) listenersIte.next();
			if (jingleMDL instanceof JingleSessionEventListener) {
				((JingleSessionEventListener) jingleMDL).sessionEstablished(null, null, null, getSession());
			}
		}
		mediaEstablished = true;
		LogUtils.i(TAG, "startSendMediaData out");
	}

	public void registerMediaListeners() {
		PayloadAcceptListener mediaListener = new PayloadAcceptListener(this);
		TransportEstablishedListener transportListener = new TransportEstablishedListener(this);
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
	                LogUtils.i(TAG, "callplus forder exist");
	                File qualityFile = new File(MediaQualityWatcherUtil.LOG_PATH_QUALITY);
	                if(qualityFile.exists()) {
	                    LogUtils.i(TAG, "quality forder exist");
	                } else {
	                    if (qualityFile.mkdirs()) {
	                        LogUtils.i(TAG, "quality forder does not exist, but create success");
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
					LogUtils.i(TAG, "open audio qp file success");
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
		LogUtils.i(TAG, "audio ice_statistic_get:" + rst + ", " + audioStunInfo.toString());
		if(getNegotiators().size() >= 2) {
			rst = HuaweiNat.ice_statistic_get(videoStunInfo);
			if(rst == 0) {
				videoStunInfo.setNeedUpLoad(true);
			}
			LogUtils.i(TAG, "video ice_statistic_get:" + rst);
		}
		
		saveStunTransInfo();
		
	}

	protected void notifyClosing(int reason) {
		setVideoState(6);
		collectIceStatistics();
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			JingleEventListener jingleMDL = (JingleEventListener) listenersIte.next();
			if (jingleMDL instanceof JingleSessionEventListener) {
				((JingleSessionEventListener) jingleMDL).sessionClosing(reason, this);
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
			JingleEventListener jingleMDL = (JingleEventListener) listenersIte.next();
			if (jingleMDL instanceof JingleSessionEventListener) {
				((JingleSessionEventListener) jingleMDL).sessionClosed(reason, this);
			}
		}
	}

	protected void notifyVideoCallRejected(int reason) {
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			JingleEventListener jingleMDL = (JingleEventListener) listenersIte.next();
			if (jingleMDL instanceof JingleSessionEventListener) {
				((JingleSessionEventListener) jingleMDL).onVideoCallRejected(reason, this);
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
			JingleEventListener jingleMDL = (JingleEventListener) jingleMDLsIter.next();
			if (jingleMDL instanceof JingleSessionEventListener) {
				((JingleSessionEventListener) jingleMDL).sessionMediaReceived(this, name);
			}
		}
	}

	public void onStart() {

	}

	public void terminate() {
		terminateWithReason(CLOSE_LOCAL);
	}

	public void freeIceLib() {
		LogUtils.i(TAG, "freeIceLib:" + getNatSessionId());
		if (getNatSessionId() >= 0) {
			HuaweiNat.ice_session_free(getNatSessionId());
			HuaweiNat.reset_global_var();
		}
	}

	public void stopCapture() {
		LogUtils.i(TAG, "stopCapture begin");
		HuaweiVideoEngine.stopVideoCaptrue();
		LogUtils.i(TAG, "stopCapture end");
	}

	public synchronized void terminateWithReason(int terminateReason) {
		LogUtils.i(TAG, "terminate begin, reason=" + terminateReason + ", sid=" + getSid());
		if (isClosed()) {
			LogUtils.i(TAG, "terminate end for already closed");
			return;
		}

		if (acceptingState != null) {
			acceptingState.stopTimers();
		}
		if (activeVideoState != null) {
			activeVideoState.stopTimers();
		}
		setState(new JingleSessionStateEnded());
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
			JingleReason reason1 = new JingleReason();
			reason1.setPartyNetworkException("party-network-exception");
			sendSessionTerminate(reason1);
			closeSession(terminateReason);
			break;
		case NAT_CHANNEL_DISCONNECTED:

			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			JingleReason reason2 = new JingleReason();
			reason2.setTransportChannelDisconnected("transport-channel-disconnected");
			sendSessionTerminate(reason2);
			closeSession(terminateReason);
			break;
		case REJECT_INCOMING_CALL: {
			stopContentNegotiators();
			stopCapture();
			freeIceLib();
			JingleReason jingleReason = new JingleReason();
			jingleReason.setDecline("decline");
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
				JingleReason jingleReason = new JingleReason();
				jingleReason.setBusy("busy");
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
			JingleReason jingleReason = new JingleReason();
			jingleReason.setVideoPreviewFailed("video-preview-failed");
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
			JingleReason jingleReason = new JingleReason();
			jingleReason.setStartMediaFailed("start-media-failed");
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
			JingleReason jingleReason = new JingleReason();
			jingleReason.setNoCommonAudioPayload("no-common-audio-payload");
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
			JingleReason jingleReason = new JingleReason();
			jingleReason.setNoCommonVideoPayload("no-common-video-payload");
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

		LogUtils.i(TAG, "terminate end");
	}

	public void handleReasonWrapper(JingleReason wrapper) {
		if (wrapper == null) {
			terminateWithReason(CLOSE_REMOTE);
		} else {
			JingleReason reason = wrapper;
			if (reason == null) {
				terminateWithReason(CLOSE_REMOTE);
			} else {

				if (reason.getBusy() != null) {
					terminateWithReason(REMOTE_BUSY);
				} else if (reason.getDecline() != null) {
					terminateWithReason(CALLEE_DECLINE);
				} else if (reason.getPartyNetworkException() != null) {
					terminateWithReason(PARTY_NETWORK_EXCEPTION);
				} else if (reason.getNoCommonAudioPayload() != null) {
					terminateWithReason(REMOTE_NO_COMMON_AUDIO_PAYLOAD);
				} else if (reason.getNoCommonVideoPayload() != null) {
					terminateWithReason(REMOTE_NO_COMMON_VIDEO_PAYLOAD);
				} else if (reason.getStartMediaFailed() != null) {
					terminateWithReason(REMOTE_START_MEDIA_FAILED);
				} else if (reason.getNotEnoughResource() != null) {
					terminateWithReason(MEDIA_SERVER_ALLOC_RES_FAILED);
				} else if (reason.getVideoPreviewFailed() != null) {
					terminateWithReason(REMOTE_VIDEO_PREVIEW_FAILED);
				} else {
					terminateWithReason(CLOSE_REMOTE);
				}
			}
		}
	}
	
	private void reconnect() {
		if (connection != null && connection.isConnected()) {
			((org.jivesoftware.smack.ServiceTokenConnection) connection).notifyConnectionError(new Exception("no session-trying come"));
		}
	}

	void sendSessionTerminate(JingleReason jinglereason) {
		LogUtils.i(TAG, "sendSessionTerminate begin");
		JinglePacket jinglepacket;
		if (jinglereason != null) {
			JingleReason reasonwrapper = jinglereason;
			jinglepacket = new JinglePacket(JingleAction.SESSION_TERMINATE, reasonwrapper);
		} else {
			jinglepacket = new JinglePacket(JingleAction.SESSION_TERMINATE);
		}
		jinglepacket.setType(IQ.Type.SET);
		sendPacket(jinglepacket);
		LogUtils.i(TAG, "sendSessionTerminate end");
	}

	void stopContentNegotiators() {
		LogUtils.i(TAG, "stopContentNegotiator begin");
		for (Iterator contentNegotiatorsIter = contentNegotiators.iterator(); contentNegotiatorsIter.hasNext();) {
			ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();
			negotiator.stopMedia();
			negotiator.close();
		}
		LogUtils.i(TAG, "stopContentNegotiator end");
	}

	private void closeBusy() {
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			JingleEventListener jingleMDL = (JingleEventListener) listenersIte.next();
			if (jingleMDL instanceof JingleSessionEventListener) {
				((JingleSessionEventListener) jingleMDL).sessionBusy(this);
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
		IQ packet = new EmptyIq();
		packet.setPacketID(id);
		packet.setTo(to);
		packet.setFrom(from);
		packet.setType(type);
		return packet;
	}

	public static IQ createErrorPacket(String id, String to, String from, int internalErrorCode, XMPPError error) {
		IQ errorMsgPkt = createPacket(id, to, from, IQ.Type.ERROR);
		errorMsgPkt.setError(error);
		LogUtils.i(TAG, "Created Error Packet:" + errorMsgPkt.toXML());
		return errorMsgPkt;
	}

	public IQ createErrorReply(IQ packet, JingleError reason) {
		IQ errorReply = null;
		if (reason != null) {
			IQ errorMsgPkt = createPacket(getSid(), packet.getFrom(), packet.getTo(), IQ.Type.ERROR);

			List extensions = new ArrayList();
			extensions.add(reason);
			XMPPError error = new XMPPError(0, XMPPError.Type.CANCEL, reason.toString(), "", extensions);

			errorMsgPkt.setPacketID(packet.getPacketID());
			errorMsgPkt.setError(error);
			errorReply = errorMsgPkt;
			LogUtils.i(TAG, "Error sent: " + errorMsgPkt.toXML());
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
		ICETokenAuth.getInstance().setInitiator(getSession().getInitiator());
		ICETokenAuth.getInstance().setResponder(getSession().getResponder());
		ICETokenAuth.getInstance().setSid(getSession().getSid());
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
				boolean isGetDNS = ch.guardOperation(JingleConfiguration.getDnsResolveTimeout());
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
		LogUtils.i(TAG, "startOutgoing begin");
		statistics.setEventOccurredTime("session-begin", "success");
		if (HuaweiAudioEngine.isInCsCall(mContext)) {
			terminateWithReason(LOCAL_BUSY);
		} else {
			addPacketListener();
			this.subject = subject;
			Iterator mediaIter = getMediaList().iterator();
			while (mediaIter.hasNext()) {
				JingleMediaManager media = (JingleMediaManager) mediaIter.next();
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
				ContentNegotiator contentNegotiator = new ContentNegotiator(this, "initiator", media.getName(),
						media.getMediaType());
				if ("video".equals(media.getMediaType())) {
					contentNegotiator.getContentPacket().setVid(
							contentNegotiator.generateSid());
				}
				contentNegotiator.setMediaNegotiator(MediaHandler.createMediaNegotiator(
						media.getMediaType(), this, media,
						payloads, contentNegotiator, mContext));
				JingleTransportManager jingletransportmanager = media.getTransportManager();
				TransportResolver resolver = null;
				try {
					resolver = jingletransportmanager.m(this);
				} catch (XMPPException e) {
					getSession().terminateWithReason(UNKNOWN_ERROR);
					return;
				}
				TransportNegotiator transportNegotiator = TransportNegotiator.createNegotiator(this, resolver, media.getMediaType());
				contentNegotiator.addTransportNegotiator(transportNegotiator);

				contentNegotiator.setTransportManager(jingletransportmanager);

				addContentNegotiator(contentNegotiator);
			}
			Thread callthread = new Thread(new SessionInitiateTask(this));
			callthread.start();
			LogUtils.i(TAG, "startOutgoing end");
		}
	}

	public boolean applyResolvedCandidates(boolean useDefaultCandidates, JinglePacket jinglepacket) {
		boolean result = true;
		Iterator contentNegotiatorsIter = getNegotiators().iterator();
		while (contentNegotiatorsIter.hasNext()) {
			ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();
			try {
				TransportNegotiator transportNegotiator = negotiator.getTransportNegotiator();
				if (transportNegotiator != null) {
					TransportResolver resolver = transportNegotiator.getResolver();
					if (resolver != null) {
						if (useDefaultCandidates) {
							resolver.a(resolver.cj());
						} else {
							TransportCandidate remoteCandidates[] = (TransportCandidate[]) TransportNegotiator.parseCandidates(jinglepacket, negotiator.getMediaType()).toArray(new ICECandidate[0]);
							resolver.a(resolver.c(resolver.a(remoteCandidates, false)));
						}
						resolver.k(getSession());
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
				getSession().terminateWithReason(errorCode);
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
		LogUtils.i(TAG, "setNatSessionId :" + natSessionId1);
		natSessionId = natSessionId1;
	}

	public JinglePacket createSessionInitiate(boolean isMultiAudioCall) {
		JinglePacket jinglepacket = new JinglePacket(JingleAction.SESSION_INITIATE);
		if (isMultiAudioCall) {
			Iterator contentNegotiatorsIter1 = contentNegotiators.iterator();
			while (contentNegotiatorsIter1.hasNext()) {
				ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter1.next();
				negotiator.start();
				jinglepacket.addContent(negotiator.getContentPacket());
			}
		} else {
			Iterator contentNegotiatorsIter = contentNegotiators.iterator();
			while (contentNegotiatorsIter.hasNext()) {
				ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();
				negotiator.start();
				TransportNegotiator transportNegotiator = negotiator.getTransportNegotiator();
				JingleCandidate jingleCandidate = transportNegotiator.createFromCandidate(transportNegotiator
						.getResolverCandidate());
				ContentPacket cp = negotiator.getContentPacket();
				cp.addTransport(jingleCandidate);
				jinglepacket.addContent(cp);
			}
		}
		jinglepacket.setCarrier(carrier);
		if (HuaweiNat.routeStrategy != -1) {
			routeRules.setStrategy(HuaweiNat.routeStrategy);
		}
		jinglepacket.setRouteRules(routeRules);
		jinglepacket.setDisplayText(subject);
		jinglepacket.setNetwork(String.valueOf(DeviceUtil.getConnectionType(mContext)));
		jinglepacket.setLanguage(language);
		return jinglepacket;
	}

	/**
	 * send session-accept
	 */
	public void sendSessionAccept() {
		JinglePacket callerpacket = new JinglePacket(JingleAction.SESSION_ACCEPT);
		getSession().sendJinglePacket(callerpacket);
	}

	public synchronized void onLocalAccept() {
		if (isClosed()) {
			LogUtils.i(TAG, "terminate end for already closed");
			return;
		}
		callAcceptedFlag = true;
		if (mediaReadyFlag) {
			startSendingMedia();
		}
	}

	public synchronized void acceptCall() {
		if (isClosed()) {
			LogUtils.i(TAG, "terminate end for already closed");
			return;
		}
		while (candidateCollector != null && !candidateCollector.candidatesCollected) {
			try {
				LogUtils.i(TAG, "wait candidates collect thread done");
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (isClosed()) {
			LogUtils.i(TAG, "terminate end for already closed");
			return;
		}

		getSession().getStatistics().setEventOccurredTime("session-accept", "success");
		acceptingState.stopTimers();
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
			ContentNegotiator negotiator = (ContentNegotiator) contentNegotiatorsIter.next();
			negotiator.getTransportNegotiator().start();
		}
	}
	public void putMedia(String name, JingleMediaSession s) {
		mediaByName.put(name, s);
	}

	public JingleMediaSession getMedia(String name) {
		return (JingleMediaSession) mediaByName.get(name);
	}

	public void notifyRingingBack() {
		lastInitiateTime = 0L;
        Iterator iter = getListenersList().iterator();
        do
        {
            if(!iter.hasNext())
                break;
            JingleEventListener jingleMDL = (JingleEventListener)iter.next();
            if(jingleMDL instanceof JingleSessionEventListener)
                ((JingleSessionEventListener)jingleMDL).sessionRingingBack(this);
        } while(true);
	}
	public void notifyRequested() {
		Iterator iter = getListenersList().iterator();
        do
        {
            if(!iter.hasNext())
                break;
            JingleEventListener jingleMDL = (JingleEventListener)iter.next();
            if(jingleMDL instanceof JingleSessionEventListener)
                ((JingleSessionEventListener)jingleMDL).sessionRequested(this);
        } while(true);
	}

	private void startAndAddTransport(JinglePacket jinglepk, ContentNegotiator session) {
		session.start();
		TransportNegotiator transportNegotiator = session.getTransportNegotiator();
		JingleCandidate jingleCandidate = transportNegotiator.createFromCandidate(transportNegotiator.getResolverCandidate());
		ContentPacket cp = session.getContentPacket();
		cp.addTransport(jingleCandidate);
		jinglepk.addContent(cp);
	}

	private void setupLocalVideoContent(ContentNegotiator session, JingleMediaManager media) throws XMPPException {
		List payloads = media.getPayloads();
		if (DeviceUtil.isLocalHasVideoCapacity(mContext) != 0) {
			throw new JingleException(JingleError.NO_VIDEO_CAPACITY);
		}
		if (payloads == null || payloads.isEmpty()) {
			throw new JingleException(JingleError.NO_VIDEO_CODECS);
		}
		session.getContentPacket().setVid(session.generateSid());

		session.setMediaNegotiator(new VideoMediaNegotiator(this, media,
				payloads, session, mContext));

		JingleTransportManager jingletransportmanager = media.getTransportManager();
		TransportResolver resolver = null;
		resolver = jingletransportmanager.m(this);
		if (resolver.bS().equals(TransportResolver.Type.ice)) {
			TransportNegotiator transnegotiator = new TransportNegotiator.Ice(getSession(), resolver, media.getMediaType());
			session.addTransportNegotiator(transnegotiator);
			session.setTransportManager(jingletransportmanager);
		}

		resolver.a(resolver.d(getContentNegotiator("audio").getTransportNegotiator().getCommonCandType()));
		resolver.k(this);
	}

	public synchronized boolean addVideoCall() throws CallException {
		ContentNegotiator videoSession = null;
		LogUtils.i(TAG, "addVideoCall begin videoState:" + VideoState.toString(videoState));
		if (videoState != 0) {
			throw new CallException(2, "Illegal addVideo state:" + videoState);
		}
		setVideoState(3);
		statistics.setEventOccurredTime("open-video", "success");
		ICETransportManager iceTransport = new ICETransportManager(connection,
				"video");
		JingleMediaManager videoMedia = new VideoMediaManager(mContext, iceTransport);

		String creator = getCallType() == CALL_TYPE_CALLER ? "initiator" : "responder";
		videoSession = new ContentNegotiator(this, creator, videoMedia.getName(),
				videoMedia.getMediaType());

		addMediaContent(videoMedia);
		registerContent(videoSession);
		try {
			setupLocalVideoContent(videoSession, videoMedia);
		} catch (XMPPException e) {
			if (e instanceof JingleException) {
				if (((JingleException) e).getJingleError() == JingleError.NO_VIDEO_CODECS) {
					LogUtils.e(TAG, "local get video codecs failed");
					handleAddVideoException(GET_VIDEO_CODECS_FAILED);
				} else if (((JingleException) e).getJingleError() == JingleError.NO_VIDEO_CAPACITY) {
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
		JinglePacket jinglePk = new JinglePacket(JingleAction.CONTENT_ADD);
		startAndAddTransport(jinglePk, videoSession);
		activeVideoState.setTimerType(1);
		state.setSession(this);
		state.onEnter();
		sendPacket(jinglePk);
		return true;
	}

	private void bindVideoListeners(ContentNegotiator session) {
		VideoPayloadAcceptListener mediaListener = new VideoPayloadAcceptListener(this);
		VideoTransportListener transportListener = new VideoTransportListener(this);
		session.getMediaNegotiator().addListener(mediaListener);
		session.getTransportNegotiator().addListener(transportListener);
	}

	private void registerContent(ContentNegotiator session) {
		addContentNegotiator(session);
	}

	public void receiveVideoContentAccept(JinglePacket jinglepacket) {
		LogUtils.i(TAG, "receiveVideoContentAccept in, videoState：" + VideoState.toString(videoState));
		if (videoState == 3) {
			setVideoState(4);
			ContentNegotiator videoSession = getVideoContentNegotiator2();
			if (videoSession == null) {
				return;
			}
			ContentPacket contentPk = (ContentPacket) jinglepacket.getContents().get(0);

			if (contentPk.getVid() != null) {
				if (!videoSession.getContentPacket().getVid().equals(contentPk.getVid())) {
					return;
				}
			}
			bindVideoListeners(videoSession);
			try {
				videoSession.getTransportNegotiator().handleTransportCandidates(jinglepacket);
				processPacket(jinglepacket, videoSession);
			} catch (XMPPException exception) {
				LogUtils.e(TAG, "receiveVideoContentAccept exception");
				if (exception instanceof JingleException) {
					if(((JingleException) exception).getJingleError() == JingleError.NO_COMMON_PAYLOAD) {
						LogUtils.e(TAG, "LOCAL_NO_COMMON_VIDEO_PAYLOAD");
						handleAddVideoException(LOCAL_NO_COMMON_VIDEO_PAYLOAD);
					} else {
						handleAddVideoException(UNKNOWN_ERROR);
					}
				} else
					handleAddVideoException(UNKNOWN_ERROR);
			}
		}
		LogUtils.i(TAG, "receiveVideoContentAccept out");
	}

	private void removeContentNegotiator(ContentNegotiator session) {
		contentNegotiators.remove(session);
	}

	private void removeMediaContent(JingleMediaManager media) {
		mediaList.remove(media);
	}

	private void addMediaContent(JingleMediaManager media) {
		mediaList.add(media);
	}

	public synchronized void receiveContentReject(JinglePacket jinglepk) {
		LogUtils.e(TAG, "receiveContentReject in, videoState:" + VideoState.toString(videoState));
		if (videoState == 3) {
			ContentNegotiator videoContent = getVideoContentNegotiator2();
			if (videoContent == null) {
				LogUtils.i(TAG, "receiveContentReject, video content negotiator is not existed.");
				return;
			}
			if (jinglepk.getVid() != null) {
				if (!videoContent.getContentPacket().getVid().equals(jinglepk.getVid()))
					return;
			}
			if (jinglepk.getReason() != null) {
				JingleReason reason = jinglepk.getReason();
				if (reason.getBusy() != null)
					handleAddVideoException(REMOTE_BUSY);
				else if (reason.getPartyNetworkException() != null)
					handleAddVideoException(PARTY_NETWORK_EXCEPTION);
				else if (reason.getNoVideoCapacity() != null)
					handleAddVideoException(REMOTE_HAS_NO_VIDEO_CAPACITY);
				else if (reason.getNoCommonVideoPayload() != null)
					handleAddVideoException(REMOTE_NO_COMMON_VIDEO_PAYLOAD);
				else
					handleAddVideoException(CALLEE_DECLINE);
			} else {
				handleAddVideoException(CALLEE_DECLINE);
			}
		}
		LogUtils.e(TAG, "receiveContentReject out");
	}

	private void initInVideoContent(ContentNegotiator session, JingleMediaManager media,
			JinglePacket jinglepacket) throws XMPPException {
		ContentPacket content = (ContentPacket) jinglepacket.getContents().get(0);
		VideoMediaNegotiator videoHandler = new VideoMediaNegotiator(this, media,
				media.getPayloads(), session, mContext);
		session.setMediaNegotiator(videoHandler);
		session.getContentPacket().setVid(content.getVid());
		LogUtils.i(TAG, "initInVideoContent:" + content.getVid());
		videoHandler.a(jinglepacket, jinglepacket.getPacketID());
		JingleTransportManager jingletransportmanager = media.getTransportManager();
		TransportResolver resolver = jingletransportmanager.m(this);
		if (resolver.bS().equals(TransportResolver.Type.ice)) {
			TransportNegotiator tn = new TransportNegotiator.Ice(getSession(), resolver, media.getMediaType());
			session.addTransportNegotiator(tn);
			session.setTransportManager(jingletransportmanager);
		}
		TransportCandidate olds[] = (TransportCandidate[]) TransportNegotiator.parseCandidates(jinglepacket, "video")
				.toArray(new ICECandidate[0]);
		resolver.a(resolver.c(resolver.a(olds, false)));
		resolver.k(this);
	}
	private void notifyAddVideoCall(String callerName)
	{
		 LogUtils.i(TAG, "triggerSessionAddVideoCall");
	        Iterator listenersIte = getListenersList().iterator();
	        do
	        {
	            if(!listenersIte.hasNext())
	                break;
	            JingleEventListener jingleMDL = (JingleEventListener)listenersIte.next();
	            if(jingleMDL instanceof JingleSessionEventListener)
	                ((JingleSessionEventListener)jingleMDL).sessionAddVideoCall(this, callerName);
	        } while(true);
	}
	
	private void dealWithAddVideoRequest(JinglePacket jinglepacket) {
		LogUtils.i(TAG, "deelWithAddVideoRequest begin");
		setVideoState(1);
		statistics.setEventOccurredTime("receive-video", "success");
		ContentPacket contentPk = (ContentPacket) jinglepacket.getContents().get(0);
		ICETransportManager iceTransport = new ICETransportManager(connection,
				"video");
		JingleMediaManager videoMedia = new VideoMediaManager(mContext, iceTransport);
		ContentNegotiator videoSession2 = new ContentNegotiator(this, contentPk.getCreator(),
				videoMedia.getName(), videoMedia.getMediaType());
		addMediaContent(videoMedia);
		registerContent(videoSession2);
		try {
			initInVideoContent(videoSession2, videoMedia, jinglepacket);
		} catch (XMPPException e) {
			if (e instanceof JingleException) {
				JingleError jingleError = ((JingleException) e).getJingleError();
				if (jingleError == JingleError.NO_VIDEO_CODECS) {
					LogUtils.e(TAG, "local get video codecs failed");
					handleAddVideoException(GET_VIDEO_CODECS_FAILED);
				} else if (jingleError == JingleError.NO_VIDEO_CAPACITY) {
					handleAddVideoException(LOCAL_HAS_NO_VIDEO_CAPACITY);
				} else if (jingleError == JingleError.NO_COMMON_PAYLOAD) {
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
		videoSession2.getTransportNegotiator().handleTransportCandidates(jinglepacket);
		videoSession2.getTransportNegotiator().start();
		activeVideoState.setTimerType(2);
		state.setSession(this);
		state.onEnter();
		notifyAddVideoCall(jinglepacket.getFrom());
		
		LogUtils.i(TAG, "deelWithAddVideoRequest end");
	}

	public synchronized void receiveAddContentRequest(JinglePacket jinglepacket) {
		LogUtils.i(TAG, "receiveAddContentRequest in, videoState:" + VideoState.toString(videoState));
		switch (videoState) {
		case 0:
			dealWithAddVideoRequest(jinglepacket);
			break;

		default:
			sendContentReject(REMOTE_BUSY, jinglepacket.getVid());
			break;
		}
		LogUtils.i(TAG, "receiveAddContentRequest out");
	}

	private void sendContentAccept(ContentNegotiator videoSession) {
		JinglePacket contentAcceptpk = new JinglePacket(
				JingleAction.CONTENT_ACCEPT);
		TransportNegotiator transportNegotiator = videoSession.getTransportNegotiator();
		JingleCandidate jcandidate = transportNegotiator
				.createFromCandidate(transportNegotiator.getResolverCandidate());
		ContentPacket cp = videoSession.getContentPacket();
		cp.addTransport(jcandidate);
		contentAcceptpk.addContent(cp);
		getSession().sendJinglePacket(contentAcceptpk);
	}

	public void acceptVideoCall() throws CallException {
		LogUtils.i(TAG, "acceptVideoCall videoState：" + VideoState.toString(videoState));
		if (videoState != 1) {
			throw new CallException(2, "Illegal addVideo state:" + videoState);
		}
		setVideoState(4);

		if (null != activeVideoState) {
			activeVideoState.stopStateTimer();
		}

		ContentNegotiator videoSession = getVideoContentNegotiator2();
		if (videoSession != null) {
			sendContentAccept(videoSession);
			bindVideoListeners(videoSession);
			videoSession.getTransportNegotiator().startResultAudioToVideo(this);
		}
		LogUtils.i(TAG, "acceptVideoCall out");
	}

	public void freeMedia(ContentNegotiator session) {
		TransportNegotiator tranNegotiator = session
				.getTransportNegotiator();
		ICEResolver iceResolver = (ICEResolver) tranNegotiator
				.getResolver();
		if (iceResolver.getMediaId() >= 0) {
			HuaweiNat.ice_media_free(iceResolver.getMediaId());
		}
	}
	public void sendContentReject(int exceptionId, String vid) {

		JingleReason reason = null;
		JinglePacket jingleK;
		if (exceptionId == REMOTE_BUSY) {
			reason = new JingleReason();
			reason.setBusy("busy");
		} else if (exceptionId == PARTY_NETWORK_EXCEPTION) {
			reason = new JingleReason();
			reason.setPartyNetworkException("party-network-exception");
		} else if (exceptionId == CALLEE_DECLINE) {
			reason = new JingleReason();
			reason.setDecline("decline");
		} else if (exceptionId == LOCAL_HAS_NO_VIDEO_CAPACITY) {
			reason = new JingleReason();
			reason.setNoVideoCapacity("no-video-capacity");
		} else if (exceptionId == LOCAL_NO_COMMON_VIDEO_PAYLOAD) {
			reason = new JingleReason();
			reason.setNoCommonVideoPayload("no-common-video-payload");
		}
		if (reason != null) {
			JingleReason reasonWrapper = reason;
			jingleK = new JinglePacket(JingleAction.CONTENT_REJECT, reasonWrapper);
		} else {
			jingleK = new JinglePacket(JingleAction.CONTENT_REJECT);
		}
		jingleK.setVid(vid);
		sendJinglePacket(jingleK);
	}

	public synchronized void rejectVideoCall() {
		LogUtils.i(TAG, "rejectVideoCall in, videoState:" + VideoState.toString(videoState));
		if (videoState == 1)
			handleAddVideoException(REJECT_INCOMING_CALL);
		LogUtils.i(TAG, "rejectVideoCall out");
	}

	private void sendContentRemove(int action) {
		if (getVideoContentNegotiator2() != null) {
			JingleReason reason = null;
			JinglePacket jingleK;
			if (action == REMOTE_START_MEDIA_FAILED) {
				reason = new JingleReason();
				reason.setStartMediaFailed("start-media-failed");
			} 
			if (reason != null) {
				JingleReason reasonWrapper = reason;
				jingleK = new JinglePacket(JingleAction.CONTENT_REMOVE,
						reasonWrapper);
			} else {
				jingleK = new JinglePacket(JingleAction.CONTENT_REMOVE);
			}
			ContentNegotiator videoSession = getVideoContentNegotiator2();
			if (videoSession != null) {
				String vid = videoSession.getContentPacket().getVid();
				jingleK.setVid(vid);
			}
			sendJinglePacket(jingleK);
		}
	}

	public synchronized void closeVideoCall() {
		LogUtils.i(TAG, "closeVideoCall begin videoState:" + VideoState.toString(videoState));
		if (videoState != 6 && videoState != 0 && videoState != 101) {
			handleAddVideoException(CLOSE_LOCAL);
		}
		LogUtils.i(TAG, "closeVideoCall end ");
	}

	public synchronized void receiveContentRemove(JinglePacket jinglepk) {
		LogUtils.e(TAG, "receiveContentRemove in, videoState:" + VideoState.toString(videoState));
		if (videoState != 6 && videoState != 0 && videoState != 101) {
			ContentNegotiator videoContent = getVideoContentNegotiator2();
			if (videoContent == null) {
				LogUtils.d(TAG, "getVideoContentNegotiator()==null");
				return;
			}
			if (jinglepk.getVid() != null) {
				if (!videoContent.getContentPacket().getVid().equals(jinglepk.getVid())) {
					LogUtils.d(TAG, "vid is not equals current vid");
					return;
				}
			}
			if (jinglepk.getReason() != null) {
				JingleReason reason = jinglepk.getReason();
				if (reason.getStartMediaFailed() != null) {
					handleAddVideoException(REMOTE_START_MEDIA_FAILED);
				} else {
					handleAddVideoException(CLOSE_REMOTE);
				}
			} else {
				handleAddVideoException(CLOSE_REMOTE);
			}
		}
		LogUtils.i(TAG, "receiveContentRemove Out");
	}

	private void notifyVideoCallClosed(int exceptionID) {
		Iterator listenersIte = getListenersList().iterator();
		while (listenersIte.hasNext()) {
			JingleEventListener jingleMDL = (JingleEventListener) listenersIte.next();
			if (jingleMDL instanceof JingleSessionEventListener) {
				((JingleSessionEventListener) jingleMDL).sessionVideoCallClosed(exceptionID, this);
			}
		}
	}

	private void freeVideoContentNegotiator(ContentNegotiator s) {
		LogUtils.e(TAG, "freeVideoContentNegotiator In");
		synchronized (contentNegotiators) {
			ContentNegotiator videoSession = s;
			if (videoSession != null) {
				LogUtils.e(TAG, "freeVideoContentNegotiator, contentNegotiator != null");
				videoSession.stopMedia();
				videoSession.close();
				removeContentNegotiator(videoSession);
				JingleMediaManager videoMedia = videoSession.getMediaNegotiator().getMediaManager();
				removeMediaContent(videoMedia);
			}
		}
		LogUtils.e(TAG, "freeVideoContentNegotiator Out");
	}

	private void stopVideoCapture() {
		stopCapture();
	}

	public ContentNegotiator getContentNegotiator(String media_type) {
		ContentNegotiator ret = null;
		LogUtils.i(TAG, "getContentNegotiator In");
		synchronized (contentNegotiators) {
			LogUtils.i(TAG, "getContentNegotiator obtained contentNegotiators lock.");
			for (Iterator iter = contentNegotiators.iterator(); iter.hasNext();) {
				ContentNegotiator negotiator = (ContentNegotiator) iter.next();
				if (media_type.equals(negotiator.getMediaType())) {
					ret = negotiator;
					break;
				}
			}
		}
		LogUtils.i(TAG, "getContentNegotiator Out, ret=" + ret);
		return ret;
	}

	public ContentNegotiator getVideoContentNegotiator2() {
		return getContentNegotiator("video");
	}

	public synchronized void handleAddVideoException(int exceptionID) {
		LogUtils.i(TAG, "handelAddVideoException begin, reason=" + exceptionID);
		statistics.setEventOccurredTime("video-close", "success");
		if (videoState == 6 || videoState == 0) {
			LogUtils.i(TAG, "handelAddVideoException end for error state");
			return;
		}

		ContentNegotiator videoSession = getVideoContentNegotiator2();
		if (videoSession == null) {
			LogUtils.i(TAG, "handelAddVideoException end for already closed");
			return;
		}
		setVideoState(6);
		
		HuaweiNat.ice_statistic_get(videoStunInfo);

		if (activeVideoState != null) {
			activeVideoState.stopTimers();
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
					.getContentPacket().getVid());
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case STUN_CONNECTION_CHECK_ERROR:
		case STUN_CONNECTION_CHECK_TIMEOUT:
			sendContentReject(PARTY_NETWORK_EXCEPTION, videoSession
					.getContentPacket().getVid());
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
			sendContentReject(exceptionID, videoSession.getContentPacket().getVid());
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case GET_VIDEO_CODECS_FAILED:
			if(remoteVideoState == 0) {
				sendContentReject(LOCAL_NO_COMMON_VIDEO_PAYLOAD, videoSession.getContentPacket().getVid());
			}
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			notifyVideoCallClosed(exceptionID);
			break;
		case LOCAL_HAS_NO_VIDEO_CAPACITY:
			if(remoteVideoState == 0) {
				sendContentReject(LOCAL_HAS_NO_VIDEO_CAPACITY, videoSession.getContentPacket().getVid());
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
			sendContentReject(CALLEE_DECLINE, videoSession.getContentPacket().getVid());
			stopVideoCapture();
			freeVideoContentNegotiator(videoSession);
			break;
		default:
			break;
		}
		setVideoState(0);
		LogUtils.i(TAG, "handelAddVideoException end");
	}

	public String getDisplayText() {
		if (sessionHandler != null) {
			JinglePacket jinglepk = sessionHandler.getJinglePacket();
			if (jinglepk != null) {
				return jinglepk.getDisplayText();
			}
		}
		return null;
	}

	public int getRemoteNetwork() {
		return remoteNetwork;
	}

	public void parseRemoteNetwork(JinglePacket packet) {
		int network = 5;
		try {
			network = Integer.parseInt(packet.getNetwork());
		} catch (Exception e) {

		}
		remoteNetwork = network;
		LogUtils.i(TAG, "Remote Network: " + remoteNetwork);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Width of the peer's video: the width parameter of the negotiated video payload, 0 when unknown.
	 */
	public int getRemoteViewWidth() {
		return getVideoParameter("width");
	}

	/**
	 * Height of the peer's video: the height parameter of the negotiated video payload, 0 when unknown.
	 */
	public int getRemoteViewHeight() {
		return getVideoParameter("height");
	}

	private int getVideoParameter(String name) {
		PayloadType payload = getVideoPayloadType();
		if (payload instanceof PayloadType.Video) {
			try {
				return Integer.parseInt(((PayloadType.Video) payload).getParameters().get(name));
			} catch (NumberFormatException e) {
				// not a number: unknown
			}
		}
		return 0;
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
		ContentNegotiator negotiator = getContentNegotiator(mediaType);
		if (negotiator != null) {
			TransportNegotiator tn = negotiator.getTransportNegotiator();
			if (tn != null) {
				return tn.getResolver();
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
			builder.append("add video state change:").append(VideoState.toString(this.videoState));
			builder.append(" -> ").append(VideoState.toString(videoState));
			LogUtils.i(TAG, builder.toString());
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
		if(TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)) {
			rst = 0;
		} else if (TextUtils.isEmpty(v1)) {
			rst = -1;
		} else if (TextUtils.isEmpty(v2)) {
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
			result = getContentNegotiator("audio").getTransportNegotiator().getConnectivityCheckResult();
		} catch(Exception e) {
			
		}
		return result;
	}
	
	public StunTransportInfo getVideoStunInfo() {
		return videoStunInfo;
	}
	
}
