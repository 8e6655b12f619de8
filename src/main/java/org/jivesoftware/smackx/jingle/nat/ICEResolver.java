/*
 * Gathers ICE candidate addresses for one media stream of a Jingle session through the HuaweiNat
 * native layer, then hands them to the session. k drives each run. It calls gatherCandidates,
 * which allocates an ICE media slot on a fresh local RTP/RTCP port pair and waits on a
 * CandidatesGatherListener until a native callback arrives or the transport timeout passes.
 * onCandidatesGathered stores the candidates, carrier and route rules in fields. k then classifies
 * and filters the candidates, converts each one with fillCandidateInfo and passes the carrier and
 * route rules to the session. close frees the allocated media slot and stops the wait.
 */
package org.jivesoftware.smackx.jingle.nat;

import com.huawei.phoneplus.xmpp.call.nat.CandidateGatherResult;
import com.huawei.phoneplus.xmpp.call.nat.Carrier;
import com.huawei.phoneplus.xmpp.call.nat.CarrierCandidate;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.nat.ICEOperationGuarder;
import com.huawei.phoneplus.xmpp.call.nat.ICandidateGatherListener;
import com.huawei.phoneplus.xmpp.call.nat.RouteRules;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.text.TextUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.CommonsLogger;
import org.jivesoftware.smackx.jingle.JingleConfiguration;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.JingleSessionStateActive;

/**
 * ICE transport resolver that gathers local candidate addresses through HuaweiNat.
 */
public class ICEResolver extends TransportResolver {
	private static final CommonsLogger LOGGER = CommonsLogger.create(ICEResolver.class);
    private static final String TAG = "ICEResolver";
    
    static Map sharedMap = new HashMap<>();
    
    private Connection connection = null;

    private String mediaType;
    /**
     * Holds -1 until ice_media_alloc returns an id, and close frees the slot only when this is
     * non-negative.
     */
    private int mediaId;
    private ICECandidate[] candidates;
    /**
     * Replaced only when a callback delivers a non-null carrier, so otherwise it keeps its
     * previous value, which starts as null.
     */
    private Carrier carrier;
    private RouteRules routeRules;
    
    /**
     * Starts as NONE and is overwritten by k through setSupportedCandType after each gather.
     */
    private SupportedCandType supportedCandType = SupportedCandType.NONE;
    
    private String bindAddress;
    
    private int port;
    
    //候选地址收集监听
    private CandidatesGatherListener gatherListener = null;
    
    
    public ICEResolver(Connection conn, String mediaType)
    {
    	carrier = null;
        routeRules = null;
        
        this.connection = conn;
        
        a(Type.ice);
        
        mediaId = -1;
        this.mediaType = mediaType;
    }
    
    /**
     * Stores the gather result in fields for k to read. Carrier candidates are appended to the
     * carrier only when both the carrier and the array are non-null.
     */
    public void onCandidatesGathered(JingleSession theSession, ICECandidate[] theCandidates, Carrier theCarrier, CarrierCandidate[] theCarrierCandidates, RouteRules theRouteRules)
    {
    	LogUtils.i(TAG, "Gatherring Candidate Addresses Finished, number = " + theCandidates.length);
    	candidates = theCandidates;
    	routeRules = theRouteRules;
    	if (theCarrier != null)
    	{
    		carrier = theCarrier;
    		if (theCarrierCandidates != null)
    		{
	    		for (int i = 0; i < theCarrierCandidates.length; i++)
	    		{
	    			carrier.addCarrierCandidate(theCarrierCandidates[i]);
	    		}
    		}
    	}
    	
    	// Only audio streams build the address summary for the session. Other media types just
    	// store the result.
    	if (mediaType.equals("audio"))
    	{
	    	StringBuilder strAddr = new StringBuilder(512);
	    	// The loop steps by two, so only every second candidate is listed. With four
	    	// candidates it takes indexes 0 and 2, and adds a comma only after index 0 (0 < 2),
	    	// giving "ip0:port0,ip2:port2".
	    	for (int i = 0; i < theCandidates.length; i = i + 2)
	    	{
	    		strAddr.append(HuaweiNat.long2Ip(theCandidates[i].getIntIP())  + ":" + theCandidates[i].getPort());
	    		
	    		if (i < theCandidates.length - 2)
	    		{
	    			strAddr.append(",");
	    		}
	    	}
	    	
    		// With a null session the summary is built and then dropped.
    		if (theSession != null)	{ theSession.setTmpNetInfo(strAddr.toString()); }
    	}
    }
    
    public int getMediaId()
    {
    	return mediaId;
    }
    
    /**
     * Allocates one native ICE media slot and waits for its candidates. It returns quietly if the
     * session is or becomes closed, throws XMPPException on any setup failure, timeout or failed
     * gather, and on success passes the result to onCandidatesGathered.
     */
    public void gatherCandidates(JingleSession theSession, String mediaType) throws XMPPException
    {
    	if (theSession == null || theSession.isClosed())
    	{
    		return;
    	}
    	
    	// An error gather type fails before any port or native slot is taken.
    	if (CandidateGatherType.GATHER_TYPE_ERROR == cg())
    	{
    		LogUtils.e(TAG, "ERROR Happened when Gathers Local Candidate Addresses, mid = " + mediaId);
    		throw new XMPPException("ERROR Happened when Gathers Local Candidate Addresses");
    	}
    	
    	//分配本地媒体端口
    	int localport = HuaweiNat.getFreePort();
    	
    	int rtpPort = localport;
    	// RTCP uses the port right after RTP: a free port of 40000 gives RTP 40000 and RTCP 40001.
    	int rtcpPort = rtpPort + 1;
    	
    	// The native call takes an address array plus a count, and exactly one local address is
    	// passed.
    	long[] local_addr = new long[1];
    	
    	String localIp = DeviceUtil.getLocalIP(theSession.getContext());
    	LogUtils.i(TAG, "localIp = " + localIp);
    	// An empty address or the all-zeros address means there is no usable interface, so
    	// gathering stops.
    	if (TextUtils.isEmpty(localIp) || "0.0.0.0".equals(localIp))
    	{
    		throw new XMPPException("ERROR Happened when Gets Host Address");
    	}
    	
    	local_addr[0] = HuaweiNat.ip2Long(localIp);
    	// 17 is the UDP protocol number, which fillCandidateInfo also maps to "udp". With TLS
    	// enabled, 100 is passed instead.
    	int protocol = HuaweiNat.tlsEnabled ? 100 : 17;
    	LogUtils.i(TAG, "protocol = " + protocol);
    	boolean setTos = DeviceUtil.getConnectionType(theSession.getContext()) == 5;
    	LogUtils.i(TAG, "setTos = " + setTos);
    	// Checked again after the slow device lookups, so that a session closed meanwhile gets no
    	// native slot.
    	if (theSession.isClosed())
    	{
    		return;
    	}
    	gatherListener = new CandidatesGatherListener();
    	int allocatedId = HuaweiNat.ice_media_alloc(theSession.getNatSessionId(), protocol, rtpPort, rtcpPort, local_addr, 1, dU.ordinal(), mediaType, setTos, gatherListener);
    	if (-1 == allocatedId)
    	{
    		LogUtils.e(TAG, "ERROR Happened when Gathers Local Candidate Addresses");
    		throw new XMPPException("ERROR Happened when Gathers Local Candidate Addresses");
    	}
    	// mediaId is set only after a successful allocation, which lets close free exactly the
    	// slots that exist.
    	mediaId = allocatedId;
    	
    	//等待回调结果    	
    	boolean timeout = !gatherListener.guardOperation(JingleConfiguration.getTransportTimeout());
    	
    	// A session closed during the wait returns without an exception and without storing any
    	// result.
    	if (theSession.isClosed())
    	{
    		return;
    	}
    	
    	if (timeout)
    	{
    		LogUtils.e(TAG, "Gathers Candidate Addresses Timeout, mid = " + mediaId);
    		throw new XMPPException("Gathers Candidate Addresses Timeout");
    	}
    	
    	if (!gatherListener.isOperationSuccessed())
    	{
    		// -1 equals the listener's ERROR_CODE_FAILED and is reported as a STUN authentication
    		// failure. Any other reason gets the generic message.
    		if (-1 == gatherListener.getFailureReason())
    		{
    			LogUtils.e(TAG, "Authenticated in STUN Failed, mid = " + mediaId);
    			throw new XMPPException("Authenticated in STUN Failed");
    		}
    		else
    		{
    			LogUtils.e(TAG, "ERROR Happened when Gathers Local Candidate Addresses, mid = " + mediaId);
    			throw new XMPPException("ERROR Happened when Gathers Local Candidate Addresses");
    		}
    	}
    	
    	CandidateGatherResult gatherResult = gatherListener.getGatherResult();
    	onCandidatesGathered(theSession, gatherResult.getCandidates(), gatherResult.getCarrier(), gatherResult.getCarrierCandidates(), gatherResult.getRouteRules());
    }

	@Override
	public void initialize() {
		// Logs only on first initialization, and only when both bn() and bT() are false. bU() runs
		// on every call.
		if (!isInitialized()) {
			if (!bn() && !bT())
			LOGGER.info("Initialized");
		}
		bU();
	}

	@Override
	public void cancel() {
	}
	
	public void fillCandidateInfo(ICECandidate ice)
	{
		// The candidate's numeric IP and related IP are turned into dotted strings.
		ice.setIp(HuaweiNat.long2Ip(ice.getIntIP()));
		ice.setLocalIp(HuaweiNat.long2Ip(ice.getIntRelIP()));
		
		// The numeric type 0 to 3 maps to host, srflx, prflx and relay. Any other value leaves the
		// type unchanged.
		if (0 == ice.getIType())
		{
			ice.setType(ICECandidate.Type.host);
		}
		else if (1 == ice.getIType())
		{
			ice.setType(ICECandidate.Type.srflx);
		}
		else if (2 == ice.getIType())
		{
			ice.setType(ICECandidate.Type.prflx);
		}
		else if (3 == ice.getIType())
		{
			ice.setType(ICECandidate.Type.relay);
		}
		
		// Only protocol numbers 17 (UDP) and 6 (TCP) are mapped. Other values leave protocol and
		// proto unset.
		if (17 == ice.getIProtocol())
		{
			ice.setStrProtocol("udp");
			
			ice.setProto(TransportCandidate.Protocol.UDP);
		}
		else if (6 == ice.getIProtocol())
		{
			ice.setStrProtocol("tcp");
			
			ice.setProto(TransportCandidate.Protocol.TCP);
		}
		
        // Components 1 and 3 become the RTP voice channel and 2 and 4 the RTCP voice channel. Any
        // other component is only logged, and its channel is left unchanged.
        switch (ice.getComponentid())
        {
			case 1:
			case 3:
			{
				ice.setChannel(TransportCandidate.Channel.MYRTPVOICE);
			}
				break;
				
			case 2:
			case 4:
			{
				ice.setChannel(TransportCandidate.Channel.MYRTCPVOICE);
			}
				break;
				
			default:
			{
				LogUtils.e(TAG, "unknown component:" + ice.getComponentid());
			}
				break;
        }
        
        // These setters are called on the class, not on the candidate, so each call replaces the
        // credentials set for the previous candidate.
        ICECandidate.setUfrag(ice.getUsername());
        ICECandidate.setPwd(ice.getPassword());
        ice.setGeneration(0);
        ice.setNetwork(1);
        // Math.random is in [0, 1), so the rounded offset runs from 0 to 200000 and the id from
        // 100000 to 300000. Ids are random, so two candidates can get the same one.
        ice.setId(String.valueOf((int) (100000L + Math.round(Math.random() * 200000.0))));
	}
	
	@Override
	public synchronized void k(JingleSession theSession) throws XMPPException 
	{
		long beginTime = System.currentTimeMillis();
		LogUtils.i(TAG, "collect candidates begin, gatherType=" + dU + ", begin time:" + beginTime);
		
		// dU is checked here before any statistics are written.
		if (CandidateGatherType.GATHER_TYPE_ERROR == dU)
		{
			LogUtils.i(TAG, "collect candidates failed for error gatherType");
			throw new XMPPException("ERROR Happened when Gathers Local Candidate Addresses");
		}
		
		String processName;
		// A non-audio stream gets a separate label when the session is already active, so adding
		// video to a call is timed apart from a fresh video gather.
		if (mediaType.equals("audio"))
		{
			processName = "\u5730\u5740\u6536\u96c6\uff08audio\uff09";
		}
		else
		{
			if(theSession.getState() instanceof JingleSessionStateActive){
				processName = "\u5730\u5740\u6536\u96c6\uff08audio 2 video\uff09";
			}else{
				processName = "\u5730\u5740\u6536\u96c6\uff08video\uff09";
			}
		}
		
		try 
		{
			theSession.getStatistics().setProcessBeginTime(processName);
			
			gatherCandidates(theSession, mediaType);
			
			// A null or empty result returns without an end statistic and without giving a carrier
			// or route rules to the session.
			if (candidates == null || candidates.length == 0)
			{
				return;
			}
			
            int i = 0;
            for (ICECandidate candidate : candidates)
            {
            	LogUtils.i(TAG, "collected candidates:" + i + "," + candidate.getIType() +  "," + candidate.getIProtocol() + "," + 
            			candidate.getComponentid() + ","+candidate.getChannel());
            	i++;
            }
            
            SupportedCandType supportedCandType = a(dU, candidates);
            setSupportedCandType(supportedCandType);

        // dV is set only when every type was gathered and the result allows TCP alone.
        if ((CandidateGatherType.GATHER_TYPE_ALL == dU) &&
                (SupportedCandType.TCP == supportedCandType))
        {
        	dV = supportedCandType;
        }
        
        //删除列表中网络不通的类型
        candidates =
                (ICECandidate[])a(candidates, supportedCandType)
                        .toArray(new ICECandidate[0]);

        ca();
            
            // Each candidate is filled with its string fields before it is passed to i.
            for (int j = 0; j < candidates.length; j++)
            {
            	fillCandidateInfo(candidates[j]);
            	i(candidates[j]);
            }
            
			//收集结果传递到外部
        	theSession.setCarrier(carrier);
        	theSession.setRouteRules(routeRules);
        	
        	bW();
        	
    		theSession.getStatistics().setProcessEndTime(processName, "Success");
		} 
		catch (XMPPException e)
		{
			// The exception message becomes the recorded outcome, so callers see the same failure
			// in the statistics and in the thrown exception.
			theSession.getStatistics().setProcessEndTime(processName, e.getMessage());
			throw e;
		}
    	
    	long endTime = System.currentTimeMillis();
		LogUtils.i(TAG, "collect candidates end, end time:" + endTime + ", total time:" + (endTime - beginTime));
	}

	@Override
	public void close()
	{
		// Nothing is freed before a successful allocation. Stopping the guard wakes any thread
		// still waiting in gatherCandidates.
		if (mediaId >= 0)
		{
			HuaweiNat.ice_media_free(mediaId);
			if (gatherListener != null)
			{
				gatherListener.stopGuard();
			}
		}
	}

	/**
	 * Return the supported candidate type.
	 * 
	 * @return the supported candidate type
	 */
	public SupportedCandType getSupportedCandType() {
		return supportedCandType;
	}

	/**
	 * Sets the supported candidate type.
	 * 
	 * @param supportedCandType
	 */
	public void setSupportedCandType(SupportedCandType supportedCandType) {
		this.supportedCandType = supportedCandType;
	}

	/**
	 * 对收集的candidate进行过滤，删除组网不通的candidate
	 * 
	 * @param oriCands
	 * @param candType
	 * @return the candidates that fit the given type
	 */
	@Override
	public List a(TransportCandidate[] oriCands, SupportedCandType candType)
	{
		// Each candidate is cast to ICECandidate, so any other TransportCandidate subtype throws
		// ClassCastException.
		List<TransportCandidate> candReal = new ArrayList<TransportCandidate>();
		List<TransportCandidate> candidates = Arrays.asList(oriCands);
		switch (candType)
		{
			case UDP_PREFER:
			case TCP_PREFER:
			case BOTH:
			{
				candReal.addAll(candidates);
			}
				break;

			case TCP:
			{
				for (TransportCandidate cand : candidates)
				{
	                // Either the string or the numeric protocol is enough for a candidate to
	                // match, so it is kept whichever field is filled.
	                if (("tcp".equals(((ICECandidate)cand).getStrProtocol())
	                		|| (6 == ((ICECandidate)cand).getIProtocol())))
	                {
	                    candReal.add(cand);
	                }
				}
			}
				break;
				
			case UDP:
			{
				for (TransportCandidate cand : candidates)
				{
	                if (("udp".equals(((ICECandidate)cand).getStrProtocol()))
		                		|| (17 == ((ICECandidate)cand).getIProtocol()))
					{
						candReal.add(cand);
					}
				}
			}
				break;

			// NONE and any unknown type return an empty list.
			case NONE:
			default:
				break;
		}

		return candReal;
	}
	
	/**
	 * Return the supported candidate type.
	 * 
	 * @param oriCands
	 * @param ipv6Only whether the numeric protocol and type fields are checked instead of the filled-in ones
	 * @return SupportedCandType, return NONE If cannot detect any supported candidate.
	 */
	@Override
	public SupportedCandType a(TransportCandidate[] oriCands, boolean ipv6Only)
	{
		// Counts the UDP and TCP candidates and notes whether each protocol has a relay or srflx
		// candidate. When ipv6Only is true the numeric fields are read, where types 3 and 1 stand
		// for relay and srflx.
		SupportedCandType supportedCandType;
		
		int TCPNum = 0;
		int UDPNum = 0;
		boolean isTCPGoodCandFound = false;
		boolean isUDPGoodCandFound = false;
		
		// The array must really be an ICECandidate[], otherwise the cast throws.
		for (ICECandidate cand : (ICECandidate[]) oriCands)
		{
			if (!ipv6Only)
			{
				String protocol = cand.getStrProtocol();
				if ("udp".equalsIgnoreCase(protocol))
				{
					++UDPNum;
					if (isUDPGoodCandFound == false)
					{
						if (cand.getType() == ICECandidate.Type.relay)
						{
							isUDPGoodCandFound = true;
						}
						else if (cand.getType() == ICECandidate.Type.srflx)
						{
							isUDPGoodCandFound = true;
						}
					}
				}
				else if ("tcp".equalsIgnoreCase(protocol))
				{
					++TCPNum;
					if (isTCPGoodCandFound == false)
					{
						if (cand.getType() == ICECandidate.Type.relay)
						{
							isTCPGoodCandFound = true;
						}
						else if (cand.getType() == ICECandidate.Type.srflx)
						{
							isTCPGoodCandFound = true;
						}
					}
				}
			}
			else
			{
				if (17 == cand.getIProtocol())
				{
					++UDPNum;
					if (isUDPGoodCandFound == false)
					{
						if (cand.getIType() == 3 || cand.getIType() == 1)
						{
							isUDPGoodCandFound = true;
						}
					}
				}
				else if (6 == cand.getIProtocol())
				{
					++TCPNum;
					if (isTCPGoodCandFound == false)
					{
						if (cand.getIType() == 3 || cand.getIType() == 1)
						{
							isTCPGoodCandFound = true;
						}
					}
				}
			}
		}
		
		// The order of checks matters. TCP counts only if some TCP candidate is relay or srflx,
		// and otherwise UDP is chosen even when no UDP candidate is good. Example: 3 UDP
		// candidates with one srflx and 1 TCP relay give UDP_PREFER. The same with 3 TCP
		// candidates gives TCP_PREFER, and equal counts give BOTH.
		if (0 == UDPNum && 0 == TCPNum)
		{
			supportedCandType = SupportedCandType.NONE;
		}
		else if (0 == TCPNum || !isTCPGoodCandFound)
		{
			supportedCandType = SupportedCandType.UDP;
		}
		else if (0 == UDPNum || !isUDPGoodCandFound)
		{
			supportedCandType = SupportedCandType.TCP;
		}
		else if (UDPNum == TCPNum)
		{
			supportedCandType = SupportedCandType.BOTH;
		}
		else if (UDPNum > TCPNum)
		{
			supportedCandType = SupportedCandType.UDP_PREFER;
		}
		else
		{
			supportedCandType = SupportedCandType.TCP_PREFER;
		}
			
		LogUtils.i(TAG, "getSurportedCandType end, ret=" + supportedCandType);
		return supportedCandType;
	}
	
	//候选地址收集监听
	public static class CandidatesGatherListener extends ICEOperationGuarder implements ICandidateGatherListener
	{
	    private static final String TAG = "CandidatesGatherListener";
	    
	    /**
	     * ERROR_CODE_FAILED is the reason gatherCandidates reads as a STUN authentication failure.
	     */
	    protected static final int ERROR_CODE_TIMEOUT = -2;
    	protected static final int ERROR_CODE_FAILED = -1;
		
		private int mediaId;
		private CandidateGatherResult gatherResult;
		private String failureMessage;
		private boolean timedOut;
		
		public CandidatesGatherListener()
		{
			mediaId = 0;
			gatherResult = null;
			failureMessage = null;
			
			timedOut = false;
		}
		
	    @Override
	    public void onSuccess(int mediaId, CandidateGatherResult result)
	    {
	    	// Callbacks act only while done is false, and each one ends the wait by releasing the
	    	// semaphore.
	    	if (!done)
	    	{
	    		LogUtils.i(TAG, "onSuccess:" + this);
	    		
	    		successFlag = true;
	    		this.mediaId = mediaId;
	    		this.gatherResult = result;
	    		//出信号量结束操作
	            releaseSemaphore();
	    	}
	    }

	    @Override
	    public void onFailed(int mediaId, int reason, String info)
	    {
	    	if (!done)
	    	{
	    		LogUtils.i(TAG, "onFailed:" + this);
	    		
	    		failureReason = reason;
	    		this.mediaId = mediaId;
	    		failureMessage = info;
	    		//出信号量结束操作
	    		releaseSemaphore();
	    	}
	    }

	    @Override
	    public void onTimeout(int mediaId)
	    {
	    	if (!done)
	    	{
	    		LogUtils.i(TAG, "onTimeout:" + this);
	    		
	    		// The timeout flag is how guardOperation tells a native timeout apart from a
	    		// normal release.
	    		timedOut = true;
	    		//出信号量结束操作
	    		releaseSemaphore();
	    	}
	    }
	    
	    @Override
	    public boolean guardOperation(long timeout)
	    {
	    	boolean result = super.guardOperation(timeout);
	    	
	    	if (result)
	    	{
		    	// A wait that ended because onTimeout fired is reported as false, so
		    	// gatherCandidates throws its timeout exception instead of reading a missing
		    	// result.
		    	if (timedOut)
		    	{
		    		result = false;
		    	}
		    	else
		    	{
		    		result = true;
		    	}
	    	}
	    	
	    	return result;
	    }

	    /**
	     * Stays null unless onSuccess ran.
	     */
	    public CandidateGatherResult getGatherResult()
	    {
	        return gatherResult;
	    }
	}
}
