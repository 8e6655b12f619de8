/*
 * Handles the first Jingle packet of a session on the receiving side, before any other state
 * applies. processPacket handles session-initiate and session-terminate itself and answers any
 * other action with an unsupported-action error reply. On session-initiate it moves the session to
 * pending, allocates a NAT/ICE session through HuaweiNat and waits on its DNS or carrier listener.
 * It then builds a content negotiator, with media and ICE transport negotiators, for each usable
 * content. Last, it starts a CandidateCollectRunnable thread. That thread calls back into
 * sendTransportInfo and sets candidatesCollected, notifying the session monitor when it finishes.
 */
package org.jivesoftware.smackx.jingle;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.nat.CallStatistic;
import com.huawei.phoneplus.xmpp.call.nat.Carrier;
import com.huawei.phoneplus.xmpp.call.nat.CarrierCandidate;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.nat.ICETokenAuth;
import com.huawei.phoneplus.xmpp.call.nat.RouteRules;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import java.util.List;

import android.text.TextUtils;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.media.JingleMediaManager;
import org.jivesoftware.smackx.jingle.media.MediaHandler;
import org.jivesoftware.smackx.jingle.nat.ICETransportManager;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportNegotiator;
import org.jivesoftware.smackx.jingle.nat.TransportResolver;
import org.jivesoftware.smackx.jingle.packet.ContentPacket;
import org.jivesoftware.smackx.jingle.packet.JingleCandidate;
import org.jivesoftware.smackx.jingle.packet.JingleError;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

public class JingleSessionStateUnknown extends JingleSessionState {
    private static final String TAG = "JingleSessionStateUnknown";
    /**
     * Static, so shared by all instances; handleSessionInitiate compares incoming sids against it
     * to decide whether to mark the session as Wi-Fi. Nothing in this class assigns it.
     */
    public static String currentSid;
    /**
     * Written by CandidateCollectRunnable: false while collection runs, true once it finishes or
     * fails.
     */
    protected boolean candidatesCollected = false;
    /**
     * Used to create media managers and negotiators and to read the device connection type for
     * transport-info.
     */
    private Context mContext;

    protected JingleSessionStateUnknown(Context context) {
        this.mContext = context;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public IQ processPacket(JingleSession session, JinglePacket packet, JingleAction action) {
        IQ ack = null;
        switch (action) {
            case SESSION_INITIATE:
                handleSessionInitiate(session, packet);
                break;
            case SESSION_TERMINATE:
                ack = handleSessionTerminate(session, packet);
                break;
            default:
                ack = session.createErrorReply(packet, JingleError.UNSUPPORTED_ACTION);
                break;
        }
        return ack;
    }

    /**
     * Returns the id from ice_session_alloc; handleSessionInitiate treats a negative value as
     * failure. Before allocating, it copies the session's initiator, responder and sid into the
     * shared ICETokenAuth instance.
     */
    public int allocateNatSession(Carrier carrier, RouteRules rr,
            HuaweiNat.DnsOrCarrierListener dnsOrCarrierListener) {
        CarrierCandidate[] cands = null;
        // Uses the DNS-resolved STUN host when resolution yields one; on null, it passes the
        // configured host name through unchanged.
        String stunHost = HuaweiNat.resolveStunServerDns(ICETokenAuth.instance.getStunHost());
        if (stunHost == null) {
            stunHost = ICETokenAuth.instance.getStunHost();
        }
        int[] countryCodes = null;
        // With a null carrier, both country codes and carrier candidates go to the allocator as
        // null.
        if (carrier != null) {
            countryCodes = carrier.getSpecNetCountryCodes();
            cands = carrier.getAllCarrierCandidates();
        }
        ICETokenAuth.getInstance().setInitiator(session.getInitiator());
        ICETokenAuth.getInstance().setResponder(session.getResponder());
        ICETokenAuth.getInstance().setSid(session.getSid());
        return HuaweiNat.ice_session_alloc(stunHost, ICETokenAuth.instance.getStunPort(), "test",
                "test", (char) 0, HuaweiNat.routeStrategy, ICETokenAuth.instance, carrier,
                countryCodes, cands, rr, dnsOrCarrierListener);
    }

    /**
     * Always returns null. Failures are reported by ending the session with terminateWithReason
     * and a numeric reason, not by an error reply.
     */
    private IQ handleSessionInitiate(JingleSession session, JinglePacket jinglePacket) {
        // setWifi(true) is called only when the sid equals the static currentSid.
        if (jinglePacket.getSid().equals(currentSid)) {
            session.setWifi(true);
        }
        String strVersion = jinglePacket.getVersion();
        // An empty or null version leaves the session's version untouched.
        if (!TextUtils.isEmpty(strVersion)) {
            session.setVersion(strVersion);
        }
        // The state becomes pending and listeners are notified before any NAT work, so a later
        // failure here terminates a session that is already pending.
        session.setState(new JingleSessionStatePending());
        session.notifyRequested();
        // Statistics are reset and the DNS phase timer is started; each exit from that phase below
        // records an end time with its own result string.
        CallStatistic.resetCallStatistic();
        session.getStatistics().setProcessBeginTime("DNS\u89e3\u6790");
        HuaweiNat.DnsOrCarrierListener listener = new HuaweiNat.DnsOrCarrierListener();
        int natSessionId = allocateNatSession(jinglePacket.getCarrier(), jinglePacket.getRouteRules(),
                listener);
        // A negative id means allocation failed. Returning here keeps it from being passed to setNatSessionId().
        if (natSessionId < 0) {
            LogUtils.e(TAG, "ERROR: natSessionId = " + natSessionId);
            session.getStatistics().setProcessEndTime("DNS\u89e3\u6790", "CALLEE_LINKTO_STUN_ERR");
            session.terminateWithReason(6);
            return null;
        }
        session.setNatSessionId(natSessionId);
        boolean timedOut;
        // guardOperation waits up to the configured DNS resolve timeout; a false return is treated
        // as a timeout.
        if (!listener.guardOperation(JingleConfiguration.getDnsResolveTimeout())) {
            timedOut = true;
        } else {
            timedOut = false;
        }
        // A timeout and a completed but unsuccessful operation both end the session with the same
        // reason and statistic.
        if (timedOut || !listener.isOperationSuccessed()) {
            session.getStatistics().setProcessEndTime("DNS\u89e3\u6790", "CALLEE_DNS_RESOLVE_FAILED");
            session.terminateWithReason(41);
            return null;
        }
        session.getStatistics().setProcessEndTime("DNS\u89e3\u6790", "success");
        // Contents whose media type yields no media manager are skipped, as are those whose media
        // negotiator factory returns null; only contents that have both reach
        // addContentNegotiator.
        for (ContentPacket content
                : (List<ContentPacket>) jinglePacket.getContents()) {
            MediaHandler mediaNeg;
            String mediaType = content.getMediaType();
            ICETransportManager iceTransportManager = new ICETransportManager(
                    session.getConnection(), mediaType);
            JingleMediaManager media = JingleMediaManager
                    .createMediaManager(mediaType, this.mContext, iceTransportManager);
            if (media != null) {
                // Added before the negotiator checks, so the media manager stays in the session
                // list even if this content is later skipped.
                session.getMediaList().add(media);
                ContentNegotiator contentNegotiator = new ContentNegotiator(session, content.getCreator(),
                        content.getName(), mediaType);
                if ("video".equals(mediaType)) {
                    contentNegotiator.getContentPacket().setVid(content.getVid());
                }
                mediaNeg = MediaHandler.createMediaNegotiator(mediaType, session, media, media
                        .getPayloads(), contentNegotiator, this.mContext);
                if (mediaNeg != null) {
                    contentNegotiator.setMediaNegotiator(mediaNeg);
                    try {
                        // A NO_COMMON_PAYLOAD error ends the whole session; any other
                        // JingleException skips only this content, leaving its negotiator
                        // unregistered.
                        mediaNeg.a(jinglePacket, jinglePacket.getPacketID());
                    } catch (JingleException e) {
                        JingleError jingleError = e.getJingleError();
                        if (jingleError == JingleError.NO_COMMON_PAYLOAD) {
                            session.terminateWithReason(46);
                            return null;
                        }
                        continue;
                    }
                    // Runs once per transport candidate in the content, but the candidate itself
                    // is never read. Each pass builds a fresh resolver, and only an ice-type
                    // resolver yields a negotiator. For example, two candidates add two Ice
                    // negotiators to the same content negotiator.
                    for (JingleCandidate candidate
                            : (List<JingleCandidate>) content.getTransports()) {
                        TransportNegotiator negotiator;
                        JingleTransportManager mediaTransportManager = media.getTransportManager();
                        try {
                            TransportResolver resolver = mediaTransportManager.m(session);
                            if (resolver.bS().equals(TransportResolver.Type.ice)) {
                                negotiator = new TransportNegotiator.Ice(session, resolver, media.getMediaType());
                                contentNegotiator.addTransportNegotiator(negotiator);
                                contentNegotiator.setTransportManager(mediaTransportManager);
                            }
                        } catch (XMPPException e2) {
                            // An XMPPException while obtaining a resolver ends the session at
                            // once, even when earlier contents were already registered.
                            session.terminateWithReason(100);
                            return null;
                        }
                    }
                    session.addContentNegotiator(contentNegotiator);
                }
            }
        }
        // Registered only after every content negotiator is added and before the collection thread
        // starts.
        session.registerMediaListeners();
        // Candidates are collected off the calling thread; waiters are notified when done.
        new Thread(new CandidateCollectRunnable(this, session, jinglePacket)).start();
        return null;
    }

    private IQ handleSessionTerminate(JingleSession session, JinglePacket jinglePacket) {
        // Delegates the peer's reason to the session and sends no reply IQ.
        session.handleReasonWrapper(jinglePacket.getReason());
        return null;
    }

    /**
     * CandidateCollectRunnable calls this while holding the session lock. For each content
     * negotiator, it starts the negotiator, converts its transport negotiator's resolver candidate
     * into a JingleCandidate and adds that to the content's packet. The result is one
     * transport-info packet carrying one candidate per content, plus the device connection type as
     * a string. Once the packet is sent, it records the transport-info event in the statistics.
     */
    public void sendTransportInfo(JingleSession session) {
        LogUtils.i(TAG, "sendNegotiatorTransportInfo");
        JinglePacket transportInfo =
                new JinglePacket(JingleAction.TRANSPORT_INFO);
        for (ContentNegotiator contentNegotiator : (List<ContentNegotiator>) session.contentNegotiators) {
            TransportNegotiator localCandidate;
            contentNegotiator.start();
            localCandidate = contentNegotiator.getTransportNegotiator();
            JingleCandidate candidate = localCandidate.createFromCandidate(localCandidate.getResolverCandidate());
            ContentPacket contentPacket = contentNegotiator.getContentPacket();
            contentPacket.addTransport(candidate);
            transportInfo.addContent(contentPacket);
        }
        transportInfo.setNetwork(String.valueOf(DeviceUtil.getConnectionType(this.mContext)));
        session.sendJinglePacket(transportInfo);
        session.getStatistics().setEventOccurredTime("transport-info", "success");
    }
}
