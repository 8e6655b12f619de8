/*
 * Negotiates the audio payload type for a Jingle session by intersecting locally supported
 * payloads with those the peer lists. negotiate routes incoming IQs: error IQs mark the negotiator
 * failed and throw, result IQs are matched against expected packet ids, and session-initiate or
 * transport-info packets with audio content go through doMediaNegotiation. That step replaces the
 * shared remotePayloads list, picks bestCommonPayload with chooseCommonPayloadType, sets the
 * negotiator state and notifies payload listeners. createMediaContent later reads the same
 * bestCommonPayload.
 */
package org.jivesoftware.smackx.jingle.media;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.audio.AudioMediaManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleAction;
import org.jivesoftware.smackx.jingle.JingleException;
import org.jivesoftware.smackx.jingle.ContentNegotiator;
import org.jivesoftware.smackx.jingle.TransportStatus;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.packet.ContentPacket;
import org.jivesoftware.smackx.jingle.packet.JingleError;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;
import org.jivesoftware.smackx.jingle.packet.MediaParameters;
import org.jivesoftware.smackx.jingle.packet.AudioParameters;

/**
 * Audio-Media-Payload negotiation: looks for the highest-ranked payload type
 * common to both sides of the session.
 * 
 */
public class AudioMediaNegotiator extends MediaHandler {

    private static final String TAG = "AudioMediaNegotiator";

	public AudioMediaNegotiator(JingleSession jingleSession2, JingleMediaManager content,
                                   List<PayloadType> payloads, ContentNegotiator jingleSession, Context mContext) {
		super(jingleSession2, content, payloads, jingleSession,mContext);
	}
	
    @Override
    public List<IQ> negotiate(IQ iq, String initiator) throws JingleException{
    	
    	List<IQ> packets = new ArrayList<IQ>();
    	IQ packet = null;
    	
    	// An error IQ ends negotiation: the state becomes FAILED and listeners hear a rejection of
    	// the current best payload before the exception is thrown.
    	if(iq.getType().equals(IQ.Type.ERROR)){
            setNegotiatorState(TransportStatus.FAILED);
            notifyPayloadRejected(getBestCommonPayload());
    		throw new JingleException(iq.getError().getMessage());
    	}
    	
    	if(iq.getType().equals(IQ.Type.RESULT)){
    		// Only results answering a packet id this negotiator recorded are handled, and the id
    		// is removed so a repeated result with that id is ignored.
    		if(isExpectedId(iq.getPacketID())){
    			packet = getResponse(iq);
    			removeExpectedId(iq.getPacketID());
    		}
    	}
    	else if (iq instanceof JinglePacket){
    		JinglePacket jinglePacket = (JinglePacket)iq;
    		JingleAction action = jinglePacket.getAction();
    		List<ContentPacket> cps = jinglePacket.getContents();
    		// Every content entry is checked; non-audio or media-less contents are skipped, and
    		// with several audio contents the last one's outcome is kept in packet.
    		for(ContentPacket cp:cps){
        		MediaParameters mediaContent = cp.getMediaParameters();
        		if(mediaContent == null){
        			continue;
        		}
        		else if(!"audio".equals(mediaContent.getMediaType())){
        			continue;
        		}
        		// Actions other than these two leave packet unchanged.
        		switch(action){
        			case SESSION_INITIATE:
                        packet = negotiateSessionInitiate(jinglePacket,mediaContent);
                        break;
        			case TRANSPORT_INFO:
                        packet = negotiateTransportInfo(jinglePacket,mediaContent);
        				break;
        		}
    		}
    	}
    	
    	// A non-null packet has its id recorded so the matching result IQ is accepted above, then
    	// it is returned in the list.
    	if(packet!=null){
            addExpectedId(packet.getPacketID());
            packets.add(packet);
    	}
    	
    	return packets;
    }

    private JinglePacket getResponse(IQ iq) {
    	return null;
    }

    private IQ negotiateTransportInfo(JinglePacket jinglePacket,
                                      MediaParameters mediaContent) throws JingleException {
        IQ packet = null;
        packet = doMediaNegotiation(jinglePacket,mediaContent);
        return packet;
    }

    public IQ negotiateSessionInitiate(JinglePacket jinglePacket, MediaParameters mediaContent) throws JingleException{
        IQ packet = null;
    	packet = doMediaNegotiation(jinglePacket,mediaContent);
    	return packet;
    }

	@Override
	protected void onInit() {

	}

	/**
	 * Builds the audio media content from the chosen payload type, or from
	 * this negotiator's own supported payloads when none has been chosen yet.
	 */
	@Override
	public MediaParameters createMediaContent() {
		PayloadType type = getBestCommonPayload();
		MediaParameters content = null;
		if(type != null){
			content = new AudioParameters(type);
		}
		else{
			// With no payload chosen yet, the offer lists all localPayloads for the peer to pick
			// from.
			content = new AudioParameters();
			// setting up parameters
			((AudioParameters) content).setPayloads(localPayloads);
		}
		return content;
	}

	@Override
    public IQ doMediaNegotiation(JinglePacket jinglePacket, MediaParameters mediaContent) throws JingleException{
        LogUtils.log("AudioMediaNegotiator", "doMediaNegotiator begin");
		// An empty peer list leaves remotePayloads, bestCommonPayload and the state untouched and
		// returns null without error.
		List<PayloadType> payloads = mediaContent.getPayloads();
		if(!payloads.isEmpty()){
			// set if specified
			synchronized (remotePayloads) {
                remotePayloads.clear();
                remotePayloads.addAll(payloads);
            }
			// choose from remaining list
			bestCommonPayload = chooseCommonPayloadType(remotePayloads);
			// No overlap with the peer's payloads fails the negotiation with NO_COMMON_PAYLOAD
			// instead of falling back.
			if(bestCommonPayload == null){
                setNegotiatorState(TransportStatus.FAILED);
				throw new JingleException(JingleError.NO_COMMON_PAYLOAD);
			}else{
                setNegotiatorState(TransportStatus.SUCCEEDED);
			    notifyPayloadSelected(getBestCommonPayload());
			    LogUtils.log("MediaNegotiator", "Media choice:" + getBestCommonPayload().getName());
            }
		}
        LogUtils.log("AudioMediaNegotiator", "doMediaNegotiator end");
		return null;
	}
	
	/**
	 * Finds the highest-ranked {@link PayloadType} common to the local payloads
	 * and the given ones.
	 * 
	 * @param otherPayloads
	 * @return the highest ranked commmon payload, or null if there is none
	 */
	protected PayloadType chooseCommonPayloadType(final List<PayloadType> otherPayloads)
	{
		if (otherPayloads == null || otherPayloads.isEmpty())
			return null;
		PayloadType result;
		List<PayloadType> commonMeidaPtsHere = new ArrayList<PayloadType>();
		// retainAll filters by PayloadType equality, and each copy keeps its own side's order:
		// Here follows localPayloads, There follows the peer's list.
		commonMeidaPtsHere.addAll(localPayloads);
		commonMeidaPtsHere.retainAll(otherPayloads);

		List<PayloadType> commonMeidaPtsThere = new ArrayList<PayloadType>();
		commonMeidaPtsThere.addAll(otherPayloads);
		commonMeidaPtsThere.retainAll(localPayloads);

	
		// Either list being empty means there is no shared payload.
		if (commonMeidaPtsHere.isEmpty() || commonMeidaPtsThere.isEmpty()) {
			result = null;
		} else {

			LogUtils.log(TAG , "commonMeidaPtsHere:"+ Arrays.toString(commonMeidaPtsHere.toArray(new PayloadType[commonMeidaPtsHere.size()])));
			LogUtils.log(TAG , "commonMeidaPtsThere:"+ Arrays.toString(commonMeidaPtsThere.toArray(new PayloadType[commonMeidaPtsThere.size()])));

			// Only the first entry of each side's ordered list competes: e.g. local [A, B] and
			// peer [B, A] compare A, the local top, against B, the peer's top.
			PayloadType src2 = commonMeidaPtsHere.get(0);
			PayloadType src1 = commonMeidaPtsThere.get(0);

			// AudioPayloadTypeComparator(true) decides: a positive result picks the peer's top
			// entry, while zero or negative keeps the local one, so ties favour the local
			// preference.
			PayloadType rptype = new AudioMediaManager.AudioPayloadTypeComparator(true).compare(src2,src1) > 0 ? src1 : src2;

			result = rptype;
		}
		
		return result;
	}
	
}
