/*
 * Ties one named content of a Jingle session to a media negotiator and a transport negotiator.
 * Incoming Jingle packets whose content name matches are handed to both, their answers are
 * collected, and readiness and state are derived from the two. Once negotiation is done,
 * startMedia asks the media manager for a session built from the best common payload and the
 * transport candidates, starts it and registers it with the Jingle session; stopMedia and close
 * undo this. The content packet built in the constructor is one object, refreshed for each
 * outgoing description.
 */
package org.jivesoftware.smackx.jingle;

import com.huawei.phoneplus.xmpp.call.exception.MediaTransmitException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.jingle.media.JingleMediaManager;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.media.MediaHandler;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;
import org.jivesoftware.smackx.jingle.nat.TransportNegotiator;
import org.jivesoftware.smackx.jingle.packet.ContentPacket;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

/**
 * Handles one named content of a Jingle session. It holds the media and transport negotiators of that content and,
 * once negotiation is done, starts and stops the media session for it.
 */
public class ContentNegotiator extends JingleNegotiator
{
    /**
     * Indicates that the jingle session manager is the initiator of a Jingle stanza.
     */
    public static final String INITIATOR = "initiator";
    
    /**
     * Indicates that the jingle session manager is the responder of a Jingle stanza.
     */
    public static final String RESPONDER = "responder";
    
    /**
     * Set by startMedia and left in place by stopMedia; null until startMedia runs with a media
     * manager, and also when that manager returns no session.
     */
    private JingleMediaSession mediaSession = null;
    
    private JingleTransportManager transportManager;
    
    /**
     * The one packet describing this content: getContentPacket fills its description and
     * closeTransportNegotiator empties its transports.
     */
    private ContentPacket contentPacket = null;
    
    /**
     * Compared with incoming content names using equals, so matching is exact and case-sensitive.
     */
    private String name;
    
    /**
     * Given by the caller and written into the content packet; generateSid returns a fresh value
     * without changing this one.
     */
    private String sid;
    
    private String mediaType;
    
    /**
     * A List of all negotiators that are negotiating this session
     */
    private List negotiators;
    
    /**
     * The Media negotiator in charge of providing available media formats (payload types and parameters) for the Jingle
     * session.
     */
    private MediaHandler mediaNegotiator;
    
    /**
     * The Transport negotiator in charge of providing and exchanging available transport candidates for the Jingle
     * session.
     */
    private TransportNegotiator transportNegotiator;
    
    /**
     * contentPacket is created here and never reassigned, so closeTransportNegotiator can use it
     * without a null check.
     */
    public ContentNegotiator(JingleSession jingleSession, String sid, String name, String mediaType)
    {
        super(jingleSession);
        this.sid = sid;
        this.name = name;
        this.mediaType = mediaType;
        // Receives every transport negotiator passed to addTransportNegotiator, including earlier
        // ones that later became replaced.
        negotiators = new ArrayList();
        // Built from sid and name so the packet carries this content's identity from the start.
        contentPacket = new ContentPacket(this.sid, this.name);
    }
    
    /**
     * Processes an IQ packet with Jingle content which is related to this Jingle session.
     * 
     * @param packet The Jingle packet to process.
     * @param nature The nature of the participant (initiator or responder).
     * @return Possible IQ packets to send as result of the packet processing.
     * @throws JingleException A jingle error has occur.
     */
    @Override
    public List a(IQ packet, String nature) throws JingleException
    {
        // Create the result of the process
        List answers = new ArrayList();
        // Verify if the packet is null or of type "error"
        if (packet != null)
        {
            // Packets of type IQ.Type.ERROR produce no answers.
            if (!packet.getType().equals(IQ.Type.ERROR))
            {
                // Packets of type IQ.Type.RESULT are only checked by packet ID through e and f, and
                // they never reach the negotiators.
                if (packet.getType().equals(IQ.Type.RESULT))
                {
                    // Only an ID registered as expected is removed; any other result is ignored.
                    if (isExpectedId(packet.getPacketID()))
                    {
                        // Once removed, a second result with the same ID is ignored.
                        removeExpectedId((packet.getPacketID()));
                    }
                }
                else if (packet instanceof JinglePacket)
                {
                    // Only contents whose name equals this session's name are handled. For each
                    // match, both negotiators get the whole packet, media first, and their answers
                    // keep that order. A name that appears twice runs the negotiators twice.
                    Iterator i = ((JinglePacket)packet).getContents().iterator();
                    while (i.hasNext())
                    {
                        ContentPacket content =
                            (ContentPacket)i.next();
                        // Each content must have a non-null name, as equals is called on it.
                        if (content.getName().equals(name))
                        {
                            // Let the media negotiator process the packet and collect its answers
                            if (mediaNegotiator != null)
                            {
                                answers.addAll(mediaNegotiator.a(packet, nature));
                            }
                            // Let the transport negotiator process the packet and collect its answers
                            if (transportNegotiator != null)
                            {
                                // A null negotiator is skipped, so a content with only one of them
                                // set still gets that one's answers.
                                answers.addAll(transportNegotiator.a(packet, nature));
                            }
                        }
                    }
                    
                }
            }
        }
        // The result is never null. It is empty for a null packet or when no content matches.
        return answers;
    }
    
    /**
     * Returns the Jingle session ID
     * 
     * @return String the jingle session ID
     */
    public String getSid()
    {
        return sid;
    }
    
    /**
     * Returns the Jingle session name
     * 
     * @return String the jingle session name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the Jingle session media session
     * 
     * @return the media session
     */
    public JingleMediaSession getMediaSession()
    {
        return mediaSession;
    }
    
    /**
     * Adds a transport negotiator to the session
     * 
     * @param transportNegotiator The transport negotiator to add
     */
    public void addTransportNegotiator(TransportNegotiator transportNegotiator)
    {
        // Made current without closing the previous negotiator, unlike setTransportNegotiator,
        // which closes it first.
        negotiators.add(transportNegotiator);
        this.transportNegotiator = transportNegotiator;
    }
    
    /**
     * Sets the jingle transport manager for the session
     * 
     * @param transportManager The jingle transport manager for the session
     */
    public void setTransportManager(JingleTransportManager transportManager)
    {
        this.transportManager = transportManager;
    }
    
    /**
     * Returns the jingle transport manager for the session
     * 
     * @return JingleTransportManager The jingle transport manager for the session
     */
    public JingleTransportManager getTransportManager()
    {
        return transportManager;
    }
    
    /**
     * Starts the media and transport negotiators.
     */
    @Override
    protected void c()
    {
        // Both negotiators must be set before this runs, or it throws a NullPointerException.
        // Media starts before transport.
        mediaNegotiator.start();
        transportNegotiator.start();
    }
    
    /**
     * Closes a session.
     */
    @Override
    public void close()
    {
        // The media negotiator is closed before the transport one.
        closeMediaNegotiator();
        closeTransportNegotiator();
    }
    
    /**
     * Returns the session's media negotiator.
     * 
     * @return the session's media negotiator.
     */
    public MediaHandler getMediaNegotiator()
    {
        return mediaNegotiator;
    }
    
    /**
     * Sets the session's media negotiator.
     * 
     * @param mediaNegotiator The session's media negotiator.
     */
    protected void setMediaNegotiator(MediaHandler mediaNegotiator)
    {
        // The previous negotiator is closed before it is replaced, so it is not left running after
        // the swap.
        closeMediaNegotiator();
        this.mediaNegotiator = mediaNegotiator;
    }
    
    /**
     * Stops the running media negotiator and closes this session's media negotiator.
     */
    protected void closeMediaNegotiator()
    {
        if (mediaNegotiator != null)
        {
            // The reference is kept after closing, so getMediaNegotiator and isReady still see the
            // closed negotiator until it is replaced.
            mediaNegotiator.close();
        }
    }
    
    /**
     * Returns the session's transport negotiator.
     * 
     * @return the session's transport negotiator.
     */
    public TransportNegotiator getTransportNegotiator()
    {
        return transportNegotiator;
    }
    
    /**
     * Sets the session's transport negotiator.
     * 
     * @param transportNegotiator The session's transport negotiator.
     */
    protected void setTransportNegotiator(TransportNegotiator transportNegotiator)
    {
        // Besides closing the old negotiator, this empties the content packet's transports before
        // the new one is set.
        closeTransportNegotiator();
        this.transportNegotiator = transportNegotiator;
    }
    
    /**
     * Stops the running transport negotiator and closes this session's transport negotiator.
     */
    protected void closeTransportNegotiator()
    {
        // cy is called on the content packet even when no transport negotiator is set.
        contentPacket.removeAllTransports();
        if (transportNegotiator != null)
        {
            transportNegotiator.close();
        }
    }
    
    /**
     * Returns true if the media negotiations and transport negotiations have been finalized.
     * 
     * @return Whether the media negotiations and transport negotiations have been finalized.
     */
    public boolean isReady()
    {
        MediaHandler mediaNegotiator = getMediaNegotiator();
        // A missing negotiator counts as not ready, so both must be set and report isFullyEstablished() and isFinished() as true.
        boolean mediaNegotiated = mediaNegotiator != null && mediaNegotiator.isFullyEstablished();
        TransportNegotiator transportNegotiator = getTransportNegotiator();
        boolean transportNegotiated = transportNegotiator != null && transportNegotiator.isFinished();
        return transportNegotiated && mediaNegotiated;
    }
    
    /**
     * Generate a sid.
     * 
     * @return sid The generated sid.
     */
    public String generateSid()
    {
        // The result is 32 upper-case hex characters. For example,
        // "123e4567-e89b-12d3-a456-426614174000" becomes "123E4567E89B12D3A456426614174000".
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "").toUpperCase();
    }
    
    public ContentPacket getContentPacket()
    {
        // The same contentPacket object is returned every time. It is refreshed from the media
        // negotiator on each call.
        if (mediaNegotiator != null)
        {
            // createMediaContent is called on every call, so the description reflects the
            // negotiator's current state rather than a cached one.
            contentPacket.setDescription(mediaNegotiator.createMediaContent());
        }
        if (transportNegotiator != null)
        {
        }
        // Callers all share this object, so a change one caller makes shows in later calls and in
        // other callers' hands.
        return contentPacket;
    }
    
    /**
     * Creates the media session for the negotiated payload and transport, starts it and registers it by content name.
     */
    public void startMedia() throws MediaTransmitException
    {
        // The media negotiator must be set. When getMediaManager() is non-null, the transport negotiator must
        // be set too.
        PayloadType payloadType = getMediaNegotiator().getBestCommonPayload();
        // Without a media manager nothing is created or registered, and mediaSession keeps its
        // previous value.
        if (mediaNegotiator.getMediaManager() != null)
        {
            // The chosen transport candidate and the resolver candidate both come from the current
            // transport negotiator, and the Jingle session passed last is the same one the
            // listener is registered on below.
            mediaSession =
                getMediaNegotiator().getMediaManager().createMediaSession(payloadType,
                    getTransportNegotiator().getCandidate(),
                    getTransportNegotiator().getResolverCandidate(),
                    getSession());
            // Transmit is started before receive. The listener is added before either starts.
            if (mediaSession != null)
            {
                mediaSession.addMediaReceivedListener(getSession());
                mediaSession.startTrasmit();
                mediaSession.startReceive();
            }
            // The content name is registered through getSession().putMedia even when createMediaSession returned
            // null, so null may be registered under that name.
            JingleMediaManager mediaContent = getMediaNegotiator().getMediaManager();
            // The key is the media manager's getName(), not this negotiator's name field.
            getSession().putMedia(mediaContent.getName(), mediaSession);
        }
    }
    
    private void negotiateCandidates(PayloadType payloadType, TransportCandidate remote, TransportCandidate local)
    {
    }
    
    public void stopMedia()
    {
        // Stopping follows the same order as starting: transmit, then receive. mediaSession is not
        // cleared afterwards, so a second call stops it again.
        if (mediaSession != null)
        {
            mediaSession.stopTrasmit();
            mediaSession.stopReceive();
        }
    }
    
    /**
     * Works out the negotiation state from the media and transport negotiators and stores it.
     */
    @Override
    public TransportStatus getNegotiatorState()
    {
        // The result stays PENDING unless both negotiators are set. FAILED is checked after
        // SUCCEEDED, so it wins. For example, media SUCCEEDED with transport FAILED gives FAILED,
        // and media SUCCEEDED with transport PENDING gives SUCCEEDED. The result is stored through
        // setNegotiatorState(result) on every call.
        TransportStatus result = TransportStatus.PENDING;
        if (mediaNegotiator != null && transportNegotiator != null)
        {
            // Each negotiator's state is read once for this test and again for the FAILED test
            // below.
            if ((mediaNegotiator.getNegotiatorState() == TransportStatus.SUCCEEDED)
                || (transportNegotiator.getNegotiatorState() == TransportStatus.SUCCEEDED))
            {
                result = TransportStatus.SUCCEEDED;
            }
            if ((mediaNegotiator.getNegotiatorState() == TransportStatus.FAILED)
                || (transportNegotiator.getNegotiatorState() == TransportStatus.FAILED))
            {
                result = TransportStatus.FAILED;
            }
        }
        setNegotiatorState(result);
        return result;
    }
    
    public String getMediaType()
    {
        return mediaType;
    }
}
