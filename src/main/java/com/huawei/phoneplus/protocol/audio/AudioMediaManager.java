/*
 * Builds the audio payload list for Jingle negotiation from the codecs the native engine reports,
 * and creates AudioMediaSession objects for a chosen payload and candidate pair. It uses one
 * b_2.c() flag twice: to decide whether to add OPUS16K and to pick the comparator's order.
 */
package com.huawei.phoneplus.protocol.audio;

import com.huawei.phoneplus.protocol.b.b_2;
import com.huawei.phoneplus.protocol.b.h;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.JingleMediaManager;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

public class AudioMediaManager
  extends JingleMediaManager
{
  private static final String TAG = "AudioMediaManager";
  public static final String MEDIA_NAME = "audio";
  public static final String MEDIA_TYPE = "audio";
  
  public AudioMediaManager(JingleTransportManager manager)
  {
    super(manager, "audio", "audio");
  }
  
  /**
   * Returns an empty list when the engine reports no codecs (null). Otherwise it returns the
   * engine's codecs, minus AMR and AMR-WB, ordered with the most preferred first.
   */
  public List getPayloads()
  {
    List payloads = new ArrayList();
    Codec[] codecs = HuaweiAudioEngine.getSupporedCodecs();
    h.b("AudioMediaManager", "Supported audio codecs:" + Arrays.toString(codecs));
    if (codecs != null)
    {
      for (int i = 0; i < codecs.length; i++)
      {
        Codec codec = codecs[i];
        String name = codec.getName();
        if ((!"AMR".equalsIgnoreCase(name)) && (!"AMR-WB".equalsIgnoreCase(name))) {
          payloads.add(new PayloadType.Audio(codec.getId(), name, codec.getChannels(), codec.getSampleFreq()));
        }
      }
      if (b_2.c()) {
        // OPUS16K is added with payload id 112, mono, at 16000 Hz. It is added only when b_2.c()
        // is true, the same case in which the comparator ranks it second.
        payloads.add(new PayloadType.Audio(112, "OPUS16K", 1, 16000));
      }
      boolean supportNeon = b_2.c();
      Collections.sort(payloads, new AudioMediaManager$AudioPayloadTypeComparator(supportNeon));
      // The comparator sorts the preferred codec to the end, and the reverse moves it to the
      // front. For example, without NEON, [PCMA, iLBC, opus] sorts to [PCMA, opus, iLBC] and is
      // returned as [iLBC, opus, PCMA].
      Collections.reverse(payloads);
      return payloads;
    }
    return payloads;
  }
  
  public JingleMediaSession createMediaSession(PayloadType type, TransportCandidate candidate, TransportCandidate candidate1, JingleSession session)
  {
    // The string argument of the session is always null here.
    return new AudioMediaSession(type, candidate, candidate1, null, session);
  }
}
