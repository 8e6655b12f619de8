/*
 * Turns the codecs reported by the audio engine into the audio payload list offered during Jingle
 * negotiation, and creates the audio media session for the payload that negotiation settles on.
 * getPayloads keeps opus only on devices that support NEON and keeps iLBC whenever the engine
 * reports it. It then orders the list with the nested comparator so that the most preferred codec
 * comes first. The comparator ranks names by their position in a fixed preference list, chosen
 * from the NEON flag and the engine's preferred codec name. createMediaSession wraps the chosen
 * payload and the two candidates in an AudioMediaSession with no recorder.
 */
package com.huawei.phoneplus.xmpp.call.audio;

import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.media.JingleMediaManager;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * Audio Media implementation
 *
 */
public class AudioMediaManager extends JingleMediaManager
{
    private static final String TAG = "AudioMediaManager";
    
    /**
     * media name
     */
    public static final String MEDIA_NAME = "audio";
    
    /**
     * media type
     */
    public static final String MEDIA_TYPE = "audio";

    /**
     * @param transportManager transport manager
     */
    public AudioMediaManager(JingleTransportManager transportManager)
    {
        // The same "audio" string serves as both media name and media type, and the superclass
        // receives it together with the transport manager.
        super(transportManager, MEDIA_NAME, MEDIA_TYPE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.jivesoftware.smackx.jingle.media.JingleMediaManager#getPayloads()
     */
    @Override
    public List getPayloads()
    {
        // Built on each call, so callers always get a fresh list; if the engine reports no codec
        // array at all, this empty list is what is returned.
        List allPayloads = new ArrayList();
        final Codec[] supportedCodecs = HuaweiAudioEngine.getSupporedCodecs(); 
        // The codec array is logged before the null check; Arrays.toString prints "null" for a
        // null array, so this line cannot throw.
        LogUtils.i(TAG, "Supported audio codecs:" + Arrays.toString(supportedCodecs)); 
        if (supportedCodecs != null) {
            // One NEON check serves two purposes: it decides whether opus is offered, and it picks
            // which preference table the comparator uses.
            boolean supportOptimized = DeviceUtil.isSupportNeon();
            for (int i= 0; i < supportedCodecs.length; i++)
            {
                Codec c = supportedCodecs[i]; 
                String codecName = c.getName();
                // opus only on NEON-capable devices, iLBC always.
                if (("opus".equalsIgnoreCase(codecName) && supportOptimized) || "iLBC".equalsIgnoreCase(codecName)) 
                {
                    allPayloads.add(new PayloadType.Audio(c.getId(), codecName, c.getChannels(), c.getSampleFreq())); 
                }
            }
            // The comparator returns a positive value when o1 ranks higher, so the ascending sort
            // puts the most preferred codec last and the reverse on the next line brings it to the
            // front. Example: with NEON support and opus preferred, opus has index 0 and iLBC
            // index 2, so compare(opus, iLBC) = 2 - 0 = 2 and the sort gives [iLBC, opus], which
            // the reverse turns into [opus, iLBC].
            Collections.sort(allPayloads, new AudioPayloadTypeComparator(supportOptimized)); 
            Collections.reverse(allPayloads); 
        }
        return allPayloads;
    }

    /**
     * @param payloadType payload type
     * @param remote remote transport candidate
     * @param local local transport candidate
     * @param jingleSession jingle session
     */
    @Override
    public JingleMediaSession createMediaSession(PayloadType payloadType, TransportCandidate remote,
            TransportCandidate local, JingleSession jingleSession)
    {
        // The recorder argument is passed as null; the new session builds its own AudioChannel
        // from these same arguments.
        return new AudioMediaSession(payloadType, remote, local, null, jingleSession);
    }

    /**
     * AudioPayloadTypeComparator
     * 
     */
    public static class AudioPayloadTypeComparator implements Serializable, Comparator<PayloadType>
    {
        /**
         * initialize AudioPayloadTypeComparator
         */
        public AudioPayloadTypeComparator()
        {

        }

        /**
         * initialize AudioPayloadTypeComparator
         * @param supportOptimized supportOptimized
         */
        public AudioPayloadTypeComparator(boolean supportOptimized)
        {
            // With the no-argument constructor this flag stays false, and only the short table
            // without opus is used.
            this.supportNeon = supportOptimized;
        }

        /**
         * Compares by position in the codec preference list, earlier entries ranking higher.
         *
         * @param o1 first payload type
         * @param o2 second payload type
         * @return index of o2 minus index of o1
         */
        public int compare(PayloadType o1, PayloadType o2)
        {
            // The preferred codec name is a static value on the engine and is read on every
            // comparison, so it must stay unchanged while a sort runs or the ordering can become
            // inconsistent.
            if (this.supportNeon)
            {
                String[] d;
                // If the engine prefers iLBC, iLBC moves ahead of opus. Example: iLBC has index 0
                // and opus index 1, so compare(iLBC, opus) = 1 - 0 = 1 and iLBC ends up first once
                // the list is reversed.
                if ("iLBC".equalsIgnoreCase(HuaweiAudioEngine.preferedCodec))
                {
                    d = new String[] { "iLBC", "opus", "OPUS16K", "PCMA", "PCMU", "G729" };
                } else
                {
                    d = new String[] { "opus", "OPUS16K", "iLBC", "PCMA", "PCMU", "G729" };
                }
                int v1 = indexOfArray(d, o1.getName());
                int v2 = indexOfArray(d, o2.getName());
                // Indexes are at most 5 or -1, so this subtraction cannot overflow. A name missing
                // from the table gets -1 and compares as higher-ranked than every listed name.
                // Example: compare(unknown, opus) = 0 - (-1) = 1.
                return v2 - v1;
            } else
            {
                // On devices without NEON, getPayloads has already removed opus, so this table
                // holds only the codecs that may still appear, with iLBC first.
                String[] d = new String[] { "iLBC", "PCMA", "PCMU", "G729" };
                int v1 = indexOfArray(d, o1.getName());
                int v2 = indexOfArray(d, o2.getName());
                return v2 - v1;
            }
        }

        /**
         * Linear search ignoring case. It calls equalsIgnoreCase on the payload name, so that name
         * must not be null.
         */
        private static int indexOfArray(String[] array, String e)
        {
            for (int i = 0; i < array.length; i++)
            {
                if (e.equalsIgnoreCase(array[i]))
                {
                    return i;
                }
            }
            // -1 marks a name that is not in the table; compare relies on this value to rank such
            // names ahead of every listed codec.
            return -1;
        }

        private static final long serialVersionUID = 1L;

        /**
         * Chosen once at construction and never changed afterwards, so a single comparator
         * instance always uses the same table.
         */
        private boolean supportNeon = false;
    }

}
