package org.jivesoftware.smackx.jingle;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.nat.CallStatistic;
import com.huawei.phoneplus.xmpp.call.nat.Carrier;
import com.huawei.phoneplus.xmpp.call.nat.CarrierCandidate;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat$DnsOrCarrierListener;
import com.huawei.phoneplus.xmpp.call.nat.ICETokenAuth;
import com.huawei.phoneplus.xmpp.call.nat.RouteRules;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.jingle.nat.ICETransportManager;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportNegotiator;
import org.jivesoftware.smackx.jingle.nat.TransportNegotiator$Ice;
import org.jivesoftware.smackx.jingle.nat.TransportResolver;
import org.jivesoftware.smackx.jingle.nat.TransportResolver$Type;

/**
 * Handles a session that is not yet established. Only session-initiate and session-terminate are
 * processed here. Every other action is passed back to the session, which builds the reply that is
 * returned.
 */
public class JingleSessionStateUnknown extends j {
    private static final String TAG = "JingleSessionStateUnknown";
    public static String currentSid;
    protected boolean candidatesCollected = false;
    private Context mContext;

    protected JingleSessionStateUnknown(Context context) {
        this.mContext = context;
    }

    @Override
    public void aG() {
    }

    @Override
    public void aH() {
    }

    /**
     * Session-initiate always yields null. Its remaining work continues on a background thread, so
     * there is no immediate reply to return.
     */
    @Override
    public IQ a(h session, org.jivesoftware.smackx.jingle.packet.a_2 packet, b_2 action) {
        IQ ack = null;
        switch (action) {
            case SESSION_INITIATE:
                handleSessionInitiate(session, packet);
                break;
            case SESSION_TERMINATE:
                ack = handleSessionTerminate(session, packet);
                break;
            default:
                ack = session.a(packet, org.jivesoftware.smackx.jingle.packet.f.fj);
                break;
        }
        return ack;
    }

    /**
     * Returns a negative id on failure, which the caller checks. The initiator, responder and sid
     * must be set on the shared ICETokenAuth instance before allocation, because that same
     * instance is passed in. Without a carrier, the country codes and candidates stay null.
     */
    public int allocateNatSession(Carrier carrier, RouteRules rr,
            HuaweiNat$DnsOrCarrierListener dnsOrCarrierListener) {
        CarrierCandidate[] cands = null;
        String stunHost = HuaweiNat.resolveStunServerDns(ICETokenAuth.instance.getStunHost());
        // If DNS resolution gives null, the configured STUN host name is used unresolved.
        if (stunHost == null) {
            stunHost = ICETokenAuth.instance.getStunHost();
        }
        int[] countryCodes = null;
        if (carrier != null) {
            countryCodes = carrier.getSpecNetCountryCodes();
            cands = carrier.getAllCarrierCandidates();
        }
        ICETokenAuth.getInstance().setInitiator(W.getInitiator());
        ICETokenAuth.getInstance().setResponder(W.getResponder());
        ICETokenAuth.getInstance().setSid(W.getSid());
        return HuaweiNat.ice_session_alloc(stunHost, ICETokenAuth.instance.getStunPort(), "test",
                "test", (char) 0, HuaweiNat.routeStrategy, ICETokenAuth.instance, carrier,
                countryCodes, cands, rr, dnsOrCarrierListener);
    }

    private IQ handleSessionInitiate(h session, org.jivesoftware.smackx.jingle.packet.a_2 jinglePacket) {
        // c(true) is called only when the sid equals the static currentSid.
        if (jinglePacket.getSid().equals(currentSid)) {
            session.c(true);
        }
        String strVersion = jinglePacket.cl();
        if (!StringUtils.k(strVersion)) {
            session.p(strVersion);
        }
        session.a(new m());
        session.R();
        CallStatistic.resetCallStatistic();
        // This timing key is opened here and closed with a result tag on each exit below, so every
        // path records an end time.
        session.ay().setProcessBeginTime("DNS\u89e3\u6790");
        HuaweiNat$DnsOrCarrierListener listener = new HuaweiNat$DnsOrCarrierListener();
        int natSessionId = allocateNatSession(jinglePacket.getCarrier(), jinglePacket.getRouteRules(),
                listener);
        // A negative id means allocation failed. Returning here keeps it from being passed to h().
        if (natSessionId < 0) {
            LogUtils.e(TAG, "ERROR: natSessionId = " + natSessionId);
            session.ay().setProcessEndTime("DNS\u89e3\u6790", "CALLEE_LINKTO_STUN_ERR");
            session.f(6);
            return null;
        }
        session.h(natSessionId);
        boolean timedOut;
        // guardOperation returning false counts as a timeout. An operation that finishes but fails
        // takes the same exit with the same code.
        if (!listener.guardOperation(c_2.y())) {
            timedOut = true;
        } else {
            timedOut = false;
        }
        if (timedOut || !listener.isOperationSuccessed()) {
            session.ay().setProcessEndTime("DNS\u89e3\u6790", "CALLEE_DNS_RESOLVE_FAILED");
            session.f(41);
            return null;
        }
        session.ay().setProcessEndTime("DNS\u89e3\u6790", "success");
        // Each content gets its own transport manager, media manager and content negotiator. A
        // content whose media type yields no media manager, or no media negotiator, is skipped.
        for (org.jivesoftware.smackx.jingle.packet.b_2 content
                : (List<org.jivesoftware.smackx.jingle.packet.b_2>) jinglePacket.cp()) {
            org.jivesoftware.smackx.jingle.media.e mediaNeg;
            String mediaType = content.cu().getMediaType();
            ICETransportManager iceTransportManager = new ICETransportManager(
                    session.getConnection(), mediaType);
            org.jivesoftware.smackx.jingle.media.c_2 media = org.jivesoftware.smackx.jingle.media.c_2
                    .createMediaManager(mediaType, this.mContext, iceTransportManager);
            if (media != null) {
                session.G().add(media);
                a_2 contentNegotiator = new a_2(session, content.a(),
                        content.getName(), mediaType);
                if ("video".equals(mediaType)) {
                    contentNegotiator.j().C(content.ck());
                }
                mediaNeg = org.jivesoftware.smackx.jingle.media.e.a(mediaType, session, media, media
                        .getPayloads(), contentNegotiator, this.mContext);
                if (mediaNeg != null) {
                    contentNegotiator.a(mediaNeg);
                    try {
                        mediaNeg.a(jinglePacket, jinglePacket.getPacketID());
                    } catch (d_2 e) {
                        org.jivesoftware.smackx.jingle.packet.f jingleError = e.D();
                        if (jingleError == org.jivesoftware.smackx.jingle.packet.f.ff) {
                            session.f(46);
                            return null;
                        }
                        continue;
                    }
                    // Only an ICE resolver gets a transport negotiator. A resolver failure aborts
                    // the initiate with code 100.
                    for (org.jivesoftware.smackx.jingle.packet.i candidate
                            : (List<org.jivesoftware.smackx.jingle.packet.i>) content.cw()) {
                        TransportNegotiator negotiator;
                        JingleTransportManager mediaTransportManager = media.getTransportManager();
                        try {
                            TransportResolver resolver = mediaTransportManager.m(session);
                            if (resolver.bS().equals(TransportResolver$Type.ice)) {
                                negotiator = new TransportNegotiator$Ice(session, resolver, media.getMediaType());
                                contentNegotiator.b(negotiator);
                                contentNegotiator.a(mediaTransportManager);
                            }
                        } catch (XMPPException e2) {
                            session.f(100);
                            return null;
                        }
                    }
                    // The content negotiator is registered even if no transport negotiator was
                    // attached to it.
                    session.a(contentNegotiator);
                }
            }
        }
        session.ak();
        // Candidates are collected off the calling thread; waiters are notified when done.
        new Thread(new CandidateCollectRunnable(this, session, jinglePacket)).start();
        // null is returned here too, because candidate collection and the steps after it run on
        // the thread above.
        return null;
    }

    private IQ handleSessionTerminate(h session, org.jivesoftware.smackx.jingle.packet.a_2 jinglePacket) {
        session.a(jinglePacket.cr());
        return null;
    }

    /**
     * Builds one transport-info holding, per content negotiator, the candidate picked by its
     * transport negotiator. start() is called before that candidate is read. Every content
     * negotiator listed on the session must already hold a transport negotiator. The packet is
     * tagged with the device connection type.
     */
    public void sendTransportInfo(h session) {
        LogUtils.b(TAG, "sendNegotiatorTransportInfo");
        org.jivesoftware.smackx.jingle.packet.a_2 transportInfo =
                new org.jivesoftware.smackx.jingle.packet.a_2(b_2.TRANSPORT_INFO);
        for (a_2 contentNegotiator : (List<a_2>) session.ap) {
            TransportNegotiator localCandidate;
            contentNegotiator.start();
            localCandidate = contentNegotiator.f();
            org.jivesoftware.smackx.jingle.packet.i candidate = localCandidate.c(localCandidate
                    .bC());
            org.jivesoftware.smackx.jingle.packet.b_2 contentPacket = contentNegotiator.j();
            contentPacket.a(candidate);
            transportInfo.a(contentPacket);
        }
        transportInfo.G(String.valueOf(DeviceUtil.getConnectionType(this.mContext)));
        session.b(transportInfo);
        session.ay().setEventOccurredTime("transport-info", "success");
    }
}
