/*
 * Negotiates the transport for one Jingle media content: it gathers local candidates from a
 * TransportResolver, collects remote candidates from incoming Jingle packets and runs a
 * connectivity check over them on a background thread. Incoming IQs enter through a(), which
 * dispatches on the Jingle action; the session and content handlers add remote candidates, fill
 * their integer type and protocol fields, and start the check through startResultAudioVideo or
 * startResultAudioToVideo. checkBestCandidate filters the candidates, calls ice_conncheck_start
 * with a ConnectivityCheckListener, and blocks on that listener until a callback or the channel
 * timeout. It then sets the TransportStatus and either returns the result or throws, and the check
 * thread turns an exception into a session or add-video error and a result into listener calls.
 * The subclasses Ice and RawUdp decide which candidates are accepted, which one is best and how
 * candidates are wrapped into packet transports.
 */
package org.jivesoftware.smackx.jingle.nat;

import com.huawei.phoneplus.xmpp.call.nat.ConnectivityCheckResult;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.nat.ICEOperationGuarder;
import com.huawei.phoneplus.xmpp.call.nat.IConnectivityCheckListener;
import com.huawei.phoneplus.xmpp.call.utils.MediaQualityWatcherUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.CommonsLogger;
import org.jivesoftware.smackx.jingle.JingleAction;
import org.jivesoftware.smackx.jingle.JingleConfiguration;
import org.jivesoftware.smackx.jingle.JingleException;
import org.jivesoftware.smackx.jingle.ContentNegotiator;
import org.jivesoftware.smackx.jingle.TransportStatus;
import org.jivesoftware.smackx.jingle.JingleNegotiator;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.listeners.JingleEventListener;
import org.jivesoftware.smackx.jingle.listeners.TransportListener;
import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;
import org.jivesoftware.smackx.jingle.packet.AudioInfoExtension;
import org.jivesoftware.smackx.jingle.packet.ContentPacket;
import org.jivesoftware.smackx.jingle.packet.FixedTransport;
import org.jivesoftware.smackx.jingle.packet.FixedTransportCandidate;
import org.jivesoftware.smackx.jingle.packet.ICEUdpTransport;
import org.jivesoftware.smackx.jingle.packet.ICEUdpTransportCandidate;
import org.jivesoftware.smackx.jingle.packet.JingleCandidate;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;
import org.jivesoftware.smackx.jingle.packet.TransportCandidate2;

/**
 * Each instance serves one media type, the mediaType string matched against content names in
 * incoming packets; createNegotiator chooses the subclass from the resolver.
 */
public abstract class TransportNegotiator extends JingleNegotiator {
    private static final String TAG = "TransportNegotiator";
    public static final int defaultTimeout = 4000;
    static final CommonsLogger LOGGER = CommonsLogger.create(TransportNegotiator.class);

    /**
     * Source of local candidates and, through an ICEResolver cast, of the media id; one per
     * negotiator, closed in close().
     */
    private final TransportResolver resolver;

    /**
     * Created and registered with the resolver by the first resolveCandidates call; kept so that
     * later calls do not register a second listener.
     */
    private TransportResolverListener.Resolver resolverListener;

    private TransportCandidate candidate;

    /**
     * Set by whichever of startResultAudioVideo or startResultAudioToVideo runs first and never
     * cleared, so at most one check thread is started per negotiator.
     */
    private Thread resultThread;

    /**
     * Both candidate lists hold TransportCandidate objects and are locked on themselves when added
     * to or copied.
     */
    private final List localCandidates = new ArrayList();
    private final List remoteCandidates = new ArrayList();
    private final List bufferedCandidates = new ArrayList();

    private final List otherCandidates = new ArrayList();

    /**
     * -1 until checkBestCandidate copies getMediaId() into it; hasMediaId and isFinished read this
     * field, not the resolver.
     */
    private int mediaId = -1;

    /**
     * Compared with each ContentPacket name in parseCandidates and passed on to the check and to
     * listeners; the check thread treats "audio" as audio and any other value as video.
     */
    String mediaType = null;
    
    /**
     * Overwritten by filterCandidates on every ICE check with the type combined from local and
     * remote candidates.
     */
    private TransportResolver.SupportedCandType commonCandType = TransportResolver.SupportedCandType.NONE;
    
    /**
     * Written by the check thread and read through getConnectivityCheckResult; it stays null
     * unless checkBestCandidate returns a result.
     */
    ConnectivityCheckResult connectivityCheckResult = null;
    
    /**
     * Replaced on each checkBestCandidate call, so stopConnectivityListener acts on the listener
     * of the latest check.
     */
    private ConnectivityCheckListener connectivityListener = null; 
    
    public TransportNegotiator(JingleSession session, TransportResolver resolver, String mediaType) {
        super(session);
        this.resolver = resolver;
        resultThread = null;
        this.mediaType = mediaType;
    }
    
    /**
     * stop the checking.
     */
    public void stopConnectivityListener() {
    	// Before any check has started the listener is null and this does nothing.
    	if (connectivityListener != null) {
    		this.connectivityListener.stopGuard();
    	}
    }

    public static TransportNegotiator createNegotiator(JingleSession session, TransportResolver resolver, String mediaType) {
        // Ice is chosen when bS() equals Type.ice and RawUdp when it equals Type.rawupd; a null
        // resolver or any other type yields null, which callers must handle.
        if (resolver != null) {
            if (TransportResolver.Type.ice.equals(resolver.bS()))
                return new Ice(session, resolver, mediaType);
            if (TransportResolver.Type.rawupd.equals(resolver.bS()))
                return new RawUdp(session, resolver, null, mediaType);
        }
        return null;
    }

    public final TransportCandidate getResolverCandidate() {
        return resolver.cc();
    }

    /**
     * Get the successful candidate.
     *
     * @return
     */
    public TransportCandidate getCandidate() {
        return candidate;
    }

    @Override
    protected void c() {
        // Only starts candidate gathering; see resolveCandidates.
        resolveCandidates();
    }

    @Override
    public void close() {
        // Remote candidates are kept; only the local list is cleared, then the current listener's
        // guard is stopped and the resolver closed.
        super.close();
        localCandidates.clear();
        stopConnectivityListener();
        TransportResolver resolver = getResolver();
        if (resolver != null)
            resolver.close();
    }

    /**
     * Create TransportCandidate from the selected TransportCandidate.
     *
     * @return
     */
    public JingleCandidate getTransportInfo() {
        // With no remote candidates both subclasses' selectBestCandidate return null, and that
        // null is passed on to createFromCandidate.
        return createFromCandidate(selectBestCandidate());
    }

    // -- Candidates
    public List getLocalCandidates() {
        // Returns the live list, not a copy, so callers see candidates that the resolver listener
        // appends later.
        return localCandidates;
    }

    private List getRemoteCandidates() {
        return remoteCandidates;
    }

    private void addRemoteCandidate(TransportCandidate cand) {
        // Null candidates are dropped; the subclass decides acceptance, Ice taking ICECandidate
        // and RawUdp taking TransportCandidate.Fixed, and both rejecting one equal to a candidate
        // already in the list.
        if (cand != null)
            if (isAcceptableCandidate(cand, remoteCandidates))
                synchronized (remoteCandidates) {
                    remoteCandidates.add(cand);
                }
    }

    private void addLocalCandidate(TransportCandidate cand) {
        // No duplicate test here; resolveCandidates removes candidates already present before
        // calling this.
        if (cand != null)
            synchronized (localCandidates) {
                localCandidates.add(cand);
            }
    }

    private boolean hasMediaId() {
        return mediaId >= 0;
    }

    /**
     * Both a media id and a final state are needed; before checkBestCandidate has run, mediaId
     * stays -1 and this is false even if getNegotiatorState() is TransportStatus.SUCCEEDED or TransportStatus.FAILED.
     */
    public final boolean isFinished() {
        return hasMediaId() && (getNegotiatorState() == TransportStatus.SUCCEEDED || getNegotiatorState() == TransportStatus.FAILED);
    }

    final ArrayList getRemoteCandidatesCopy() {
        synchronized (remoteCandidates) {
            // A snapshot taken under the lock, so selectBestCandidate can iterate while packets
            // add more candidates.
            return new ArrayList(remoteCandidates);
        }
    }

    public final Iterator remoteCandidatesIterator() {
        // The view rejects changes made through the iterator but still reads the live list.
        return Collections.unmodifiableList(getRemoteCandidates()).iterator();
    }

    private void addRemoteCandidates(List cands) {
        if (cands != null && cands.size() > 0) {
            for (Iterator it = cands.iterator(); it.hasNext(); ) {
                TransportCandidate candidate = (TransportCandidate) it.next();
                addRemoteCandidate(candidate);
            }
        }
    }

    private List getCandidatesFromAction(JinglePacket action) {
        return parseCandidates(action, mediaType);
    }

    /**
     * Flattens, in packet order, the media transport of every candidate of every transport in each
     * content whose name equals mediaType; a null packet or no matching content gives an empty
     * list. Example: a packet with an audio content of two candidates and a video content of one
     * gives two entries for mediaType "audio".
     */
    public static List parseCandidates(JinglePacket action, String mediaType) {
        List cands = new ArrayList();
        if (action != null) {
            for (Iterator ci = action.getContents().iterator(); ci.hasNext(); ) {
                ContentPacket c = (ContentPacket) ci.next();
                // equals is called on the content name, so each content must have a non-null name.
                if (c.getName().equals(mediaType))
                    for (Iterator ti = c.getTransports().iterator(); ti.hasNext(); ) {
                        JingleCandidate jc = (JingleCandidate) ti.next();
                        for (Iterator i = jc.getCandidates().iterator(); i.hasNext(); ) {
                            // Each candidate of a transport is cast to TransportCandidate2 and
                            // unwrapped with getMediaTransport.
                            TransportCandidate2 t = (TransportCandidate2) i.next();
                            cands.add(t.getMediaTransport());
                        }
                    }
            }
        }
        return cands;
    }

    private boolean isResolvingOrResolved() {
        return resolver.bn() || resolver.bT();
    }

    @Override
    public List a( IQ iq, String id) throws JingleException {
        IQ response = null;
        List rp = new ArrayList();
        if (iq != null) {
            // An error IQ sets TransportStatus.FAILED and notifies listeners with a null candidate before the
            // error is thrown to the caller.
            if (iq.getType().equals(IQ.Type.ERROR)) {
                setNegotiatorState(TransportStatus.FAILED);
                notifyListenersCandidate((TransportCandidate) null);
                throw new JingleException(iq.getError().getMessage());
            } else if (iq.getType().equals(IQ.Type.RESULT)) {
                // A RESULT is acted on only if its packet id was registered by addExpectedId; the
                // id is then removed, so a repeated result with that id is ignored.
                if (isExpectedId(iq.getPacketID())) {
                    response = handleResult(iq);
                    removeExpectedId(iq.getPacketID());
                }
            } else if (iq instanceof JinglePacket) {
                JinglePacket a = (JinglePacket) iq;
                JingleAction action = a.getAction();

                LogUtils.i(TAG, "dispatchIncomingPacket action:" + action.toString());

                switch(action){
                    case CONTENT_ADD:
                        response = handleContentAdd( a );
                        break;
                    case CONTENT_ACCEPT:
                        response = handleContentAccept( a );
                        break;
                    case SESSION_INITIATE:
                        response = handleSessionInitiate( a );
                        break;
                    case SESSION_ACCEPT:
                        response = handleSessionAccept( a) ;
                        break;
                    case TRANSPORT_INFO:
                        // When getSession().isNetworkFlagSet() is true, transport-info skips the connectivity check and
                        // reports success for every content right away.
                        if (getSession().isNetworkFlagSet()) {
                            response = handleTransportInfoRaw( a );
                        } else {
                            response = handleTransportInfo( a );
                        }
                        break;
                    // Any other action is ignored and produces no response.
                    default:
                        break;
                    }
            }
        }
        // Registering the response id lets the later RESULT for that response pass isExpectedId.
        if (response != null) {
            addExpectedId(response.getPacketID());
            rp.add(response);
        }
        return rp;
    }

    public void updateCandidateTypes () {
        // Fills the integer fields used by the check for every remote candidate, including ones
        // converted on earlier calls: both addresses through ip2Long, type host=0, srflx=1,
        // prflx=2, relay=3, and protocol udp=17 and tcp=6, the IP protocol numbers. Any other type
        // or protocol string leaves that field as it was; each entry is cast to ICECandidate.
        int n = getRemoteCandidates().size();
        for (int i = 0; i < n; i++) {
            ICECandidate iceCandidate = (ICECandidate) getRemoteCandidates().get(i);
            iceCandidate.setIntIP(HuaweiNat.ip2Long(iceCandidate.getIp()));
            iceCandidate.setIntRelIP(HuaweiNat.ip2Long(iceCandidate.getLocalIp()));
            if (ICECandidate.Type.host == iceCandidate.getType()) {
                iceCandidate.setIType(0);
            } else if (ICECandidate.Type.srflx == iceCandidate.getType()) {
                iceCandidate.setIType(1);
            } else if (ICECandidate.Type.prflx == iceCandidate.getType()) {
                iceCandidate.setIType(2);
            } else if (ICECandidate.Type.relay == iceCandidate.getType()) {
                iceCandidate.setIType(3);
            }
            // getStrProtocol must not return null, since equals is called on it.
            if (iceCandidate.getStrProtocol().equals("udp")) {
                iceCandidate.setIProtocol(17);
            } else if (iceCandidate.getStrProtocol().equals("tcp")) {
                iceCandidate.setIProtocol(6);
            }
        }

    }

    private IQ handleTransportInfo(JinglePacket packet) {
        // Unlike session-initiate there is no self-call or state test: every transport-info adds
        // candidates and calls startResultAudioVideo, which starts a thread only the first time.
        LogUtils.i(TAG, "receiveTransportInfoAction");
        addRemoteCandidates(getCandidatesFromAction(packet));
        updateCandidateTypes();
        startResultAudioVideo(getSession());
        return null;
    }

    /**
     * Stores the remote candidates and notifies the transport listeners for
     * every content of the session, without a connectivity check.
     * @param packet the transport packet
     * @return null
     */
    private IQ handleTransportInfoRaw(JinglePacket packet) {
        LogUtils.i(TAG, "receiveTransportInfoAction");
        addRemoteCandidates(getCandidatesFromAction(packet));
        // Reports once per content negotiator of the session, with media id 0 and the media
        // manager's name as the type, regardless of this negotiator's own mediaType.
        Iterator negotiators = getSession().getNegotiators().iterator();
        while (negotiators.hasNext()) {
            ContentNegotiator negotiator = (ContentNegotiator) negotiators.next();
            this.notifyListenersSuccess(0, negotiator.getMediaNegotiator().getMediaManager().getName());
        }
        return null;
    }

    private IQ handleSessionInitiate(JinglePacket packet) {
        // A packet whose responder equals the session initiator is treated as a call to self and
        // only logged.
        if (getSession().getInitiator().equals(packet.getResponder())) {
            LogUtils.i(TAG, "receiveSessionInitiateAction call self!");
        } else {
            // Candidates are taken and the check started only while getNegotiatorState() is still TransportStatus.UNKOWNED; later
            // repeats are ignored.
            if (getNegotiatorState().equals(TransportStatus.UNKOWNED)) {
                addRemoteCandidates(getCandidatesFromAction(packet));
                updateCandidateTypes();
                startResultAudioVideo(getSession());
            }
        }
        return null;
    }

    private IQ handleSessionAccept(JinglePacket packet) {
        // No self-call test here; only the UNKOWNED state decides whether candidates are taken and
        // the check started.
        if (getNegotiatorState().equals(TransportStatus.UNKOWNED)) {
            addRemoteCandidates(getCandidatesFromAction(packet));
            updateCandidateTypes();
            startResultAudioVideo(getSession());
        }
        return null;
    }

    private IQ handleContentAdd(JinglePacket packet) {
        if (getSession().getInitiator().equals(packet.getResponder())) {
            LogUtils.e(TAG, "receiveContentAddAction call self!");
        } else {
            // Content-add starts the check through startResultAudioToVideo, so its errors go to
            // handleAddVideoException instead of terminating the session.
            if (getNegotiatorState().equals(TransportStatus.UNKOWNED)) {
                addRemoteCandidates(getCandidatesFromAction(packet));
                updateCandidateTypes();
                startResultAudioToVideo(getSession());
            }
        }
        return null;
    }

    private IQ handleContentAccept( JinglePacket packet) {
        if (getSession().getInitiator().equals(packet.getResponder())) {
            LogUtils.e(TAG, "receiveContentAcceptAction call self!");
        } else {
            // Unlike content-add, content-accept is acted on only while getNegotiatorState() is TransportStatus.PENDING.
            if (getNegotiatorState().equals(TransportStatus.PENDING)) {
                addRemoteCandidates(getCandidatesFromAction(packet));
                updateCandidateTypes();
                startResultAudioToVideo(getSession());
            }
        }
        return null;
    }

    protected void resolveCandidates() {
        // Adds the resolver's current candidates to localCandidates, first removing from the list
        // returned by ce() any candidate already present, so repeated calls add no duplicates.
        List cands = resolver.ce();
        cands.removeAll(localCandidates);

        for (Iterator it = cands.iterator(); it.hasNext();) {
            TransportCandidate candidate = (TransportCandidate) it.next();
            addLocalCandidate(candidate);
        }

        // Candidates found after this call reach the list through g(), which drops those whose
        // isNull() is true.
        if (resolverListener == null) {
            resolverListener = new TransportResolverListener.Resolver() {
                @Override
                public void g(TransportCandidate cand) {
                    addCandidateIfNotNull(cand);
                }

                @Override
                public void init() {
                }

                @Override
                public void end() {
                }
            };
            resolver.a( resolverListener);
        }
        LogUtils.i(TAG, "Resolver.isResolving:" + resolver.bn() + "resolver.isResolved: " + resolver.bT());
        // k() is called only when both bn() and bT() return false; an XMPPException is printed and
        // otherwise ignored, leaving the local list as it is.
        if (!resolver.bn() && !resolver.bT()) {
            LogUtils.i(TAG, "resolver");
            try {
                resolver.k(getSession());
            } catch (XMPPException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void addCandidateIfNotNull(TransportCandidate candidate) {
        // candidate must not be null, since isNull() is called on it; candidates reporting
        // isNull() are dropped.
        if (!candidate.isNull())
            addLocalCandidate(candidate);
    }

    /**
     * Sends a session-info packet carrying an extension.
     */
    public void sendSessionInfo() {
        // The payload carries the RINGING call state, and the packet is sent through the session.
        JinglePacket info = new JinglePacket( JingleAction.SESSION_INFO);
        AudioInfoExtension inf = new AudioInfoExtension(CallState.RINGING);
        info.addPayload(inf);
        getSession().sendJinglePacket(info);
    }

    public ICECandidate[] getCheckedRemoteCandidates() {
        // Copies every remote candidate, unfiltered and in arrival order, into an array;
        // checkBestCandidate uses it when the resolver is not an ICEResolver.
        int n = getRemoteCandidates().size();
        ICECandidate[] iceCandidates = new ICECandidate[n];
        for (int i = 0; i < n; i++) {
            ICECandidate iceCandidate = (ICECandidate) getRemoteCandidates().get(i);
            iceCandidates[i] = iceCandidate;
        }
        LogUtils.i(TAG, "Checked Remote Candidate Number: " + n +", type =" +mediaType);
        return iceCandidates;
    }

    public int getMediaId() {
        // Reads the id from the resolver on every call, casting it to ICEResolver; a null resolver
        // gives -1.
        return resolver != null ? ((ICEResolver) resolver).getMediaId() : -1;
    }

    /**
     * Runs the STUN connectivity check on a separate thread and, on success,
     * notifies the transport listeners.
     *
     * @param session session on which the check runs
     */
    public void startResultAudioVideo(final JingleSession session) {
        // TransportStatus.PENDING is set before the thread starts, so checkBestCandidate sees TransportStatus.PENDING unless
        // the state changes meanwhile.
        setNegotiatorState(TransportStatus.PENDING);
        // The check thread is created at most once per negotiator, so repeated session or
        // transport packets only set TransportStatus.PENDING again and don't rerun the check.
        if (resultThread == null) {
            resultThread = new Thread(new Runnable() {
                public void run() {
                    String processName;
                    // The statistics process name is chosen by media type, and any value other
                    // than "audio" gets the video name.
                    if (mediaType.equals("audio")) {
                        processName = "连通性检测（audio）";
                    } else {
                        processName = "连通性检测（video）";
                    }
                    session.getStatistics().setProcessBeginTime(processName);
                    try {
                    	connectivityCheckResult = checkBestCandidate();
                    } catch (JingleException e) {
                    	// log for STUN connectivity check
                        if ("checking stun connectivity timeout".equals(e.getMessage())) {
                            session.getStatistics().setProcessEndTime(processName, "STUN_CONNECTION_CHECK_TIMEOUT");
                            session.terminateWithReason(10);
                            return;
                        }
                        session.getStatistics().setProcessEndTime(processName, "STUN_CONNECTION_CHECK_ERROR");
                        session.terminateWithReason(9);
                        return;
                    }
                    // Listeners hear of success only for a non-null result while getNegotiatorState() is not
                    // TransportStatus.FAILED.
                    if ((connectivityCheckResult != null) && (TransportStatus.FAILED != getNegotiatorState())) {
                        // The media id is read again from the resolver here, not from the field
                        // set by checkBestCandidate.
                        notifyListenersSuccess(getMediaId(), mediaType);
                        session.getStatistics().setProcessEndTime(processName, "success");
                    }
                }
            });
            resultThread.setName("Transport Resolver Result");
            resultThread.start();
        }
    }

    /**
     * Runs on the check thread and blocks until the guard ends or the channel timeout passes, so
     * it must not be called on a thread that cannot wait. Steps: filter the candidates, record
     * mediaId, start the check, wait, then map the outcome onto TransportStatus and a result, an
     * exception or null.
     */
    final ConnectivityCheckResult checkBestCandidate() throws JingleException {
        long beginTime = System.currentTimeMillis();
        LogUtils.i(TAG, "delayedCheckBestCandidate thread begin, isClosed=" + getSession().isClosed() + ", begin time=" + beginTime);
        ICECandidate[] candidates = null;
        // With an ICEResolver only candidates matching the type combined from both sides are
        // checked, see filterCandidates; otherwise all remote candidates are passed.
        if (this.resolver instanceof ICEResolver) {
        	List filterCands = this.filterCandidates(
        			(TransportCandidate[]) remoteCandidates.toArray(new ICECandidate[0]), 
        			((ICEResolver) resolver).getSupportedCandType(), mediaType);
        	candidates = (ICECandidate[])filterCands.toArray(new ICECandidate[0]);
        } else {
        	candidates = getCheckedRemoteCandidates();
        }
        
        int int_media_id = getMediaId();
        // When the id is not -1, recording it here lets hasMediaId and isFinished turn true once
        // the state is final, even if the check then fails.
        mediaId = int_media_id;
        
        // A missing media id (-1), no usable candidates after filtering, or a getNegotiatorState() that is already
        // TransportStatus.FAILED ends the check before anything is started.
        if (int_media_id == -1 || candidates.length == 0 || TransportStatus.FAILED == getNegotiatorState()) {
        	throw new JingleException("Error happened when checking stun connectivity");
        }
        
        // A new listener per call, bound to this media id so that callbacks for other ids do not
        // end this wait.
        this.connectivityListener = new ConnectivityCheckListener(int_media_id);
        ConnectivityCheckResult ccResult = null;
        
        // The candidate array and its length are passed together; the outcome arrives later
        // through onSuccess, onFailed or onTimeout on the listener.
        int errCode = HuaweiNat.ice_conncheck_start(int_media_id, candidates, candidates.length, 
        		mediaType, connectivityListener);
        // A start error throws only if getNegotiatorState() was not already TransportStatus.FAILED; otherwise the method falls
        // through and returns null.
        if (errCode != 0) {
        	if (TransportStatus.FAILED != getNegotiatorState()) {
        		this.setNegotiatorState(TransportStatus.FAILED);
        		throw new JingleException("Error happened when checking stun connectivity");
        	}
        } else {
        	// guardOperation returns false both when the wait ends without completion and when
        	// onTimeout released it.
        	long timeoutValue = JingleConfiguration.getChannelTimeout();
        	boolean complete = connectivityListener.guardOperation(timeoutValue);
        	boolean timedOut = !complete;
            // If getNegotiatorState() went to TransportStatus.FAILED while waiting, no exception is thrown and null is returned.
            if (TransportStatus.FAILED != getNegotiatorState()) {
            	if (timedOut) {
            		this.setNegotiatorState(TransportStatus.FAILED);
            		throw new JingleException("checking stun connectivity timeout");
            	} 
            	else if (!connectivityListener.isOperationSuccessed()) {
            		this.setNegotiatorState(TransportStatus.FAILED);
            		throw new JingleException("Error happened when checking stun connectivity");
            	} 
            	else if (hasMediaId() && getNegotiatorState() == TransportStatus.PENDING) {
            		ccResult = connectivityListener.getCheckResult();
                    LogUtils.i(TAG, "STUN Connectivity Check Successful: " + mediaType + ", mode=" + ccResult.getNetType());
            	}
            }
        }
        
        long endTime = System.currentTimeMillis();
        LogUtils.i(TAG, "delayedCheckBestCandidate thread finished, end time" + endTime + ", total time:" + (endTime - beginTime));
        // null in the fall-through cases above, and the check thread then notifies no listener.
        return ccResult;
    }

    final void notifyListenersSuccess(int mediaId, String mediaType) {
        // Calls onTransportFailed with the given id and type on each TransportListener among the
        // listeners; other listener kinds are skipped. startResultAudioVideo and
        // handleTransportInfoRaw call it when a check succeeds or is skipped.
        List listeners = getListenersList();
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            JingleEventListener li = (JingleEventListener) iter.next();
            if (li instanceof TransportListener) {
                ((TransportListener) li).onTransportFailed(mediaId, mediaType);

            }

        }
    }

    private JinglePacket handleResult( IQ iq)
    {
        // Only logs; the null return means a RESULT never yields a response from a().
        LogUtils.i(TAG, "receiveResult");
        return null;
    }

    private void notifyListenersCandidate( TransportCandidate cand) {
        // a() calls this with a null candidate for an error IQ; each TransportListener gets
        // onCandidateAdded with that value.
        List listeners = getListenersList();
        for (Iterator li = listeners.iterator(); li.hasNext();) {
            JingleEventListener listener = (JingleEventListener) li.next();
            if (listener instanceof TransportListener)
                ((TransportListener) listener).onCandidateAdded(cand);
        }
    }

    public TransportResolver getResolver() {
        return resolver;
    }

    /**
     * Stores the transport candidates of the packet and marks the negotiation pending.
     *
     * @param packet
     */
    public void handleTransportCandidates(JinglePacket packet) {
        // Unlike the session handlers, this only stores candidates and sets TransportStatus.PENDING; no check is
        // started.
        addRemoteCandidates(getCandidatesFromAction(packet));
        updateCandidateTypes();
        setNegotiatorState( TransportStatus.PENDING);
    }

    public abstract JingleCandidate createFromIterator(final Iterator cands);

    /**
     * Check if candidate can be added to the list.
     *
     * @param cand
     * @param list
     * @return
     */
    public abstract boolean isAcceptableCandidate(TransportCandidate cand, List list);

    public abstract JingleCandidate createFromCandidate(TransportCandidate cand);

    /**
     * Select the best remote candidate.
     *
     * @return
     */
    public abstract TransportCandidate selectBestCandidate();

    public abstract JingleCandidate createFromList(List list);

    /**
     * Notifies the transport listeners for the given media id and media type.
     * @param mediaId id of the media
     * @param mediaType string value of the media type
     */
    final void notifyListenersFailure(int mediaId, String mediaType) {
        // Calls onTransportReset on each TransportListener; startResultAudioToVideo calls it after
        // a successful check.
        List listeners = getListenersList();
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            JingleEventListener li = (JingleEventListener) iter.next();
            if (li instanceof TransportListener) {
                ((TransportListener) li).onTransportReset(mediaId, mediaType);
            }
        }
    }

    /**
     * The method will be called while the audio call is updated to video call.
     * Runs the connectivity check and notifies the listeners on success.
     * @param session session on which the check runs
     */
    public void startResultAudioToVideo(final JingleSession session) {
        setNegotiatorState(TransportStatus.PENDING);
        // resultThread is shared with startResultAudioVideo and never reset, so only the first of
        // the two calls on a negotiator starts a check; later calls only set TransportStatus.PENDING again.
        if (resultThread == null) {
            resultThread = new Thread(new Runnable() {
                public void run() {
                    // One fixed process name is used for the statistics, whatever the media type.
                    session.getStatistics().setProcessBeginTime("连通性检测--audio2video");
                    try {
                    	connectivityCheckResult = checkBestCandidate();
                    } catch (JingleException e) {
                        // Same mapping as startResultAudioVideo, timeout to 10 and other errors to
                        // 9, but passed to handleAddVideoException, so the session is not
                        // terminated here.
                        if ("checking stun connectivity timeout".equals(e.getMessage())) {
                            session.getStatistics().setProcessEndTime("连通性检测--audio2video", "STUN_CONNECTION_CHECK_TIMEOUT");
                            session.handleAddVideoException(10);
                            return;
                        }
                        session.getStatistics().setProcessEndTime("连通性检测--audio2video", "STUN_CONNECTION_CHECK_ERROR");
                        session.handleAddVideoException(9);
                        return;
                    }
                    if ((connectivityCheckResult != null) && (TransportStatus.FAILED != getNegotiatorState())) {
                        notifyListenersFailure(getMediaId(), mediaType);
                        session.getStatistics().setProcessEndTime("连通性检测--audio2video", "success");
                    }
                }
            });
            resultThread.setName("Transport Resolver Result");
            resultThread.start();
        }
    }

    private List filterCandidates(TransportCandidate [] checkedCandidates, TransportResolver.SupportedCandType localCandType,
			String mediaType) {
		// Derives remoteCandType from the candidates with resolver a(candidates, false), combines
		// it with the local type through a(local, remote), stores the combination in
		// commonCandType, then lets a(candidates, type) pick the candidates to check.
		LogUtils.i(TAG, "getCheckedRemoteCand :" + checkedCandidates.length +", type =" +mediaType + ",localCandType=" +localCandType);

		TransportResolver.SupportedCandType remoteCandType = this.resolver.a(
				checkedCandidates, false);

		TransportResolver.SupportedCandType commonCT = this.resolver.a(localCandType, remoteCandType);

		LogUtils.i(TAG, "getCheckedRemoteCand :" + "commonCandType =" + commonCT);

		commonCandType = commonCT;

		List remoteCands = this.resolver.a(checkedCandidates, commonCT);
		
		LogUtils.i(TAG, "Checked Remote Candidate Number: " + remoteCands.size());
		
		return remoteCands;
	}

	/**
	 * @return the commonCandType
	 */
	public TransportResolver.SupportedCandType getCommonCandType() {
		return commonCandType;
	}

	/**
	 * @param commonCandType the commonCandType to set
	 */
	public void setCommonCandType(TransportResolver.SupportedCandType commonCandType) {
		this.commonCandType = commonCandType;
	}

	/**
	 * @return the connectivityCheckResult
	 */
	public ConnectivityCheckResult getConnectivityCheckResult() {
		return connectivityCheckResult;
	}
	
	/**
	 * The implementation for IConnectivityCheckListener.
	 * The operation will guard for the STUN connectivity check.
	 */
	public static class ConnectivityCheckListener extends ICEOperationGuarder implements
			IConnectivityCheckListener {
		/**
		 * Connects the asynchronous check callbacks to the blocking wait in checkBestCandidate: a
		 * callback for this media id records its outcome and releases the semaphore of the
		 * inherited guard.
		 */
		private static final String TAG = "ConnectivityCheckListener";
		
		/**
		 * Callbacks with another media id are ignored, so one listener only ends the wait for its
		 * own check.
		 */
		private int mediaId = -1;
		
		private ConnectivityCheckResult checkResult;
		
		private String failureMessage;
		
		/**
		 * Set by onTimeout; it makes guardOperation report an incomplete wait even though the
		 * semaphore was released.
		 */
		private boolean timedOut;
		
		public ConnectivityCheckListener(int mediaId) {
			this.mediaId = mediaId;
		}

		@Override
		public void onSuccess(int mediaId, ConnectivityCheckResult ccResult) {
			// Once the inherited done flag is set, later callbacks are dropped.
			if (this.done) {
				return; // don't care for it
			}
			LogUtils.i(TAG, "onSuccess:mLocalChoseIp=" + ccResult.getmLocalChoseIp() 
					+ ", mRemoteChoseIp=" + ccResult.getmRemoteChoseIp());
			// Logs the same addresses again after converting them with long2Ip.
			LogUtils.i(TAG, "onSuccess:mLocalChoseIp=" + HuaweiNat.long2Ip(ccResult.getmLocalChoseIp()) 
					+ ", mRemoteChoseIp=" + HuaweiNat.long2Ip(ccResult.getmRemoteChoseIp()));
			if (this.mediaId == mediaId) {
				this.successFlag = true;
				this.checkResult = ccResult;
				// The chosen addresses, ports and net type are passed on before the semaphore is
				// released, so they are in place when checkBestCandidate reads the result.
				MediaQualityWatcherUtil.getInstance().updateStunTransportInfo(
						ccResult.getmLocalChoseIp(), ccResult.getmLocalChosePort(),
						ccResult.getmRemoteChoseIp(), ccResult.getmRemoteChosePort(),
						ccResult.getNetType(), 0);
				this.releaseSemaphore();
			}
		}

		@Override
		public void onFailed(int mediaId, int code, String msg) {
			if (this.done) {
				return; // don't care for it
			}
			LogUtils.i(TAG, "onFailed:" + this);
			if (this.mediaId == mediaId) {
				// Records the code and message without setting successFlag, so the wait ends as a
				// non-success.
				this.failureReason = (int)code;
				this.failureMessage = msg;
				this.releaseSemaphore();
			}
		}

		@Override
		public void onTimeout(int mediaId) {
			if (this.done) {
				return; // don't care for it
			}
			LogUtils.i(TAG, "onTimeout:" + this);
			if (this.mediaId == mediaId) {
				this.timedOut = true;
				this.releaseSemaphore();
			}
		}

		@Override
		public boolean guardOperation(long timeout) {
			// Example: released by onTimeout, the inherited wait returns true and timedOut turns
			// it into false, so checkBestCandidate throws the timeout message; a false from the
			// inherited wait passes through unchanged.
			boolean oprComplete = super.guardOperation(timeout);
			if (oprComplete) {
				oprComplete = !timedOut;
			}
			return oprComplete;
		}

		/**
		 * @return the checkResult
		 */
		public ConnectivityCheckResult getCheckResult() {
			return checkResult;
		}
	}

    public static final class Ice extends TransportNegotiator {
        public Ice(JingleSession s, TransportResolver r, String mediaType) {
            super(s, r, mediaType);
        }

        @Override
        public JingleCandidate createFromCandidate(TransportCandidate candidate) {
            // The candidate goes straight to the ICEUdpTransportCandidate constructor, including a
            // null from selectBestCandidate.
            ICEUdpTransport tr = new ICEUdpTransport();
            ICEUdpTransportCandidate c = new ICEUdpTransportCandidate(candidate);
            tr.addCandidate(c);
            return tr;
        }

        @Override
        public JingleCandidate createFromIterator(Iterator cands) {
            ICEUdpTransport tr = new ICEUdpTransport();
            while (cands.hasNext()) {
                TransportCandidate c = (TransportCandidate) cands.next();
                tr.addCandidate(new ICEUdpTransportCandidate(c));
            }
            return tr;
        }

        /**
         * Picks the remote candidate with the highest preference.
         */
        @Override
        public TransportCandidate selectBestCandidate() {
            // Keeps the first candidate with the strictly highest preference, so ties keep the
            // earlier one. Example: preferences 5, 9, 9 select the second candidate; since p
            // starts at -1, a candidate with preference -1 or lower is never chosen.
            int p = -1;
            ICECandidate res = null;
            ArrayList remoteCopy = getRemoteCandidatesCopy();
            if (!remoteCopy.isEmpty()) {
                for (Iterator ri = remoteCopy.iterator(); ri.hasNext();) {
                    ICECandidate c = (ICECandidate) ri.next();
                    if (c.getPreference() > p) {
                        res = c;
                        p = c.getPreference();
                    }
                }
            }
        	if (res != null && res.getType().equals(ICECandidate.Type.relay)) {
        		LOGGER.info("Relay Type");
        	}
            return res;
        }

        @Override
        public boolean isAcceptableCandidate(TransportCandidate c, List list) {
            // Rejects non-ICE candidates and any candidate equal, by equals, to one already in the
            // list.
            if (c instanceof ICECandidate && !list.contains(c))
                return true;
            return false;
        }

        @Override
        public JingleCandidate createFromList(List cands) {
            // Wraps each candidate in an ICEUdpTransportCandidate inside one ICEUdpTransport; an
            // empty list yields a transport with no candidates.
            ICEUdpTransport tr = new ICEUdpTransport();
            for (Iterator ci = cands.iterator(); ci.hasNext();) {
                TransportCandidate c = (TransportCandidate) ci.next();
                tr.addCandidate(new ICEUdpTransportCandidate(c));
            }
            return tr;
        }

    }

    public static final class RawUdp extends TransportNegotiator {
        public RawUdp( JingleSession s, TransportResolver r, ContentNegotiator so, String mediaType) {
            super( s, r, mediaType);
        }

        @Override
        public JingleCandidate createFromCandidate(TransportCandidate candidate) {
            FixedTransport tr = new FixedTransport();
            FixedTransportCandidate c = new FixedTransportCandidate(candidate);
            tr.addCandidate(c);
            return tr;
        }

        @Override
        public JingleCandidate createFromIterator(Iterator cands) {
            FixedTransport tr = new FixedTransport();
            while (cands.hasNext()) {
                TransportCandidate c = (TransportCandidate) cands.next();
                tr.addCandidate(new FixedTransportCandidate(c));
            }
            return tr;
        }

        @Override
        public TransportCandidate selectBestCandidate() {
            // Takes the first remote candidate in arrival order, with no ranking; with none it
            // returns null.
            TransportCandidate res = null;
            ArrayList copy = getRemoteCandidatesCopy();
            if (!copy.isEmpty()) {
                LOGGER.info("RAW CAND");
                res = (TransportCandidate) copy.get(0);
            } else
                LOGGER.info("No Remote Candidate");
            return res;
        }

        @Override
        public boolean isAcceptableCandidate(TransportCandidate c, List list) {
            if (c instanceof TransportCandidate.Fixed && !list.contains(c)) {
                return true;
            }
            return false;
        }

        @Override
        public JingleCandidate createFromList(List cands) {
            // Wraps each candidate in a FixedTransportCandidate inside one FixedTransport; an
            // empty list yields a transport with no candidates.
            FixedTransport tr = new FixedTransport();
            for (Iterator i = cands.iterator(); i.hasNext(); )  {
                TransportCandidate item = (TransportCandidate) i.next();
                tr.addCandidate(new FixedTransportCandidate(item));
            }
            return tr;
        }

    }

}
