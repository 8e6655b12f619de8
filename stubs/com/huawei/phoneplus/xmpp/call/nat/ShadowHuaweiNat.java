/*
 * Stand-in for the native ICE/NAT libraries (libice + libHuaweiNat): a Robolectric shadow of the
 * native methods of HuaweiNat only. No STUN server is contacted and no packet is sent. Sessions and
 * media get ids; the listeners are called back at once, inside the native call, as the Java side
 * allows (it waits on semaphores after the call): DNS/session allocation succeeds, each media gets
 * host candidates (RTP and RTCP) on the local address it was given, and a connectivity check picks
 * the first remote RTP candidate. The byte counters grow with the time since the check.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smackx.jingle.nat.ICECandidate;
import org.jivesoftware.smackx.jingle.nat.ICEResolver;
import org.jivesoftware.smackx.jingle.nat.TransportNegotiator;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(HuaweiNat.class)
public class ShadowHuaweiNat {

	/** Bytes per second and direction counted for an established media (about 16 kbit/s). */
	private static final long BYTES_PER_SECOND = 2000;

	private static int nextSessionId = 1;
	private static int nextMediaId = 1;
	private static final Map<Integer, Long> checkedMedia = new HashMap<Integer, Long>();
	private static final Map<Integer, long[]> localAddress = new HashMap<Integer, long[]>();
	private static long reportedBytes;

	@Resetter
	public static synchronized void reset_() {
		nextSessionId = 1;
		nextMediaId = 1;
		checkedMedia.clear();
		localAddress.clear();
		reportedBytes = 0;
	}

	@Implementation
	protected static int ice_log_reg() {
		return 0;
	}

	@Implementation
	protected static int ice_init() {
		return 0;
	}

	@Implementation
	protected static int ice_media_rec_reg() {
		return 0;
	}

	@Implementation
	protected static synchronized void reset_global_var() {
		checkedMedia.clear();
		localAddress.clear();
		reportedBytes = 0;
	}

	@Implementation
	protected static int ice_session_alloc(String stunIp, int stunPort, String initail, String respond,
			char controlling_yn, int routeStrategy, ICETokenAuth tokenAuth, Carrier inCarrier, int[] outSid,
			CarrierCandidate[] outCarrierCandi, RouteRules routeRules, HuaweiNat.DnsOrCarrierListener listener) {
		int sid;
		synchronized (ShadowHuaweiNat.class) {
			sid = nextSessionId++;
		}
		if (outSid != null && outSid.length > 0) {
			outSid[0] = sid;
		}
		if (listener != null) {
			listener.onSuccess();
		}
		return sid;
	}

	@Implementation
	protected static synchronized int ice_session_free(int sessionId) {
		return 0;
	}

	@Implementation
	protected static int carrier_collect_ice_session_free(int sessionId) {
		return 0;
	}

	/** Host candidates on localIpArr[0]: component 1 on rtpPort, component 2 on rtcpPort. */
	@Implementation
	protected static int ice_media_alloc(int sessionId, int protocol, int rtpPort, int rtcpPort, long[] localIpArr,
			int arrLen, int routePort, String mediaName, boolean setTos, ICEResolver.CandidatesGatherListener listener) {
		int mid;
		synchronized (ShadowHuaweiNat.class) {
			mid = nextMediaId++;
		}
		long ip = (localIpArr != null && arrLen > 0) ? localIpArr[0] : HuaweiNat.ip2Long("127.0.0.1");
		synchronized (ShadowHuaweiNat.class) {
			localAddress.put(mid, new long[] {ip, rtpPort});
		}
		ICECandidate[] candidates = new ICECandidate[] {hostCandidate(ip, rtpPort, 1), hostCandidate(ip, rtcpPort, 2)};
		if (listener != null) {
			listener.onSuccess(mid, new CandidateGatherResult(candidates, null, null, null));
		}
		return mid;
	}

	private static ICECandidate hostCandidate(long ip, int port, int component) {
		ICECandidate candidate = new ICECandidate();
		candidate.setIntIP(ip);
		candidate.setIntRelIP(ip);
		candidate.setPort(port);
		candidate.setRelPort(port);
		candidate.setComponentid(component);
		candidate.setIType(0);
		candidate.setIProtocol(17);
		candidate.setPriority(2130706431 - component);
		candidate.setFoundation("1");
		return candidate;
	}

	@Implementation
	protected static synchronized int ice_media_free(int mediaId) {
		checkedMedia.remove(mediaId);
		localAddress.remove(mediaId);
		return 0;
	}

	@Implementation
	protected static int carrier_collect_ice_media_free(int mId) {
		return 0;
	}

	/**
	 * Succeeds with the first remote candidate of component 1 (else the first one) when there is
	 * any; fails with code 1 for an empty list.
	 */
	@Implementation
	protected static int ice_conncheck_start(int mediaId, ICECandidate[] remoteCands, int candNumber,
			String mediaName, TransportNegotiator.ConnectivityCheckListener listener) {
		if (remoteCands == null || candNumber <= 0) {
			if (listener != null) {
				listener.onFailed(mediaId, 1, "no remote candidates");
			}
			return 0;
		}
		ICECandidate chosen = remoteCands[0];
		for (int i = 0; i < candNumber && i < remoteCands.length; i++) {
			if (remoteCands[i].getComponentid() == 1) {
				chosen = remoteCands[i];
				break;
			}
		}
		long[] local;
		synchronized (ShadowHuaweiNat.class) {
			checkedMedia.put(mediaId, System.currentTimeMillis());
			local = localAddress.get(mediaId);
		}
		long remoteIp = chosen.getIntIP() != 0 ? chosen.getIntIP() : HuaweiNat.ip2Long(chosen.getIp());
		if (local == null) {
			local = new long[] {HuaweiNat.ip2Long("127.0.0.1"), 0};
		}
		if (listener != null) {
			listener.onSuccess(mediaId, new ConnectivityCheckResult(local[0], (int) local[1], remoteIp,
					chosen.getPort(), false));
		}
		return 0;
	}

	@Implementation
	protected static int ice_data_recv_suspend(int mediaId, int sid) {
		return 0;
	}

	@Implementation
	protected static int ice_data_send(int mediaId, int sesId) {
		return 0;
	}

	/**
	 * Reports the bytes counted since the previous call (the Java side adds them up): BYTES_PER_SECOND
	 * each way for every second since the first connectivity check.
	 */
	@Implementation
	protected static synchronized int ice_statistic_get(StunTransportInfo outStat) {
		if (outStat == null) {
			return -1;
		}
		long since = Long.MAX_VALUE;
		for (Long t : checkedMedia.values()) {
			since = Math.min(since, t);
		}
		long total = checkedMedia.isEmpty() ? 0 : (System.currentTimeMillis() - since) / 1000 * BYTES_PER_SECOND;
		long bytes = Math.max(0, total - reportedBytes);
		reportedBytes = Math.max(total, reportedBytes);
		outStat.setU32NumOfBytesSent(bytes);
		outStat.setU32NumOfBytesRcvd(bytes);
		return 0;
	}

	@Implementation
	protected static int init_intelligent_dns(String stunIp, int stunPort, String initail, String respond,
			ICETokenAuth tokenAuth, HuaweiNat.DnsOrCarrierListener listener) {
		int sid;
		synchronized (ShadowHuaweiNat.class) {
			sid = nextSessionId++;
		}
		if (listener != null) {
			listener.onSuccess();
		}
		return sid;
	}

	@Implementation
	protected static int collect_carrier_info(int sessionId, int carrierPorts, int carrierReqPort, long[] localIpArray,
			int arrLen, HuaweiNat.DnsOrCarrierListener listener) {
		int mid;
		synchronized (ShadowHuaweiNat.class) {
			mid = nextMediaId++;
		}
		if (listener != null) {
			listener.onSuccess();
		}
		return mid;
	}

	/** Non-zero: carrier information is already known, so no collection thread is started. */
	@Implementation
	protected static int nat_net_carrier_infor_collect() {
		return 1;
	}

	@Implementation
	protected static int nat_log_path_set(String logPath, int logLevel) {
		return 0;
	}
}
