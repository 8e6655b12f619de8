/*
 * Adapts AudioChannel to the Jingle media-session interface. The channel is created in the
 * constructor. startTrasmit and stopTrasmit are the only methods that act; they wrap the channel's
 * start and stop with log lines and c_2.a markers. The receive, initialize and setTrasmit hooks
 * are empty.
 */
package com.huawei.phoneplus.protocol.audio;

import com.huawei.phoneplus.protocol.a.a_2;
import com.huawei.phoneplus.protocol.b.c_2;
import com.huawei.phoneplus.protocol.b.h;

import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

public class AudioMediaSession
  extends JingleMediaSession
{
  private static final String TAG = "AudioMediaSession";
  private AudioChannel mAudioChannel;
  
  public AudioMediaSession(PayloadType type, TransportCandidate candidate, TransportCandidate candidate1, String s, JingleSession session)
  {
    super(type, candidate, candidate1, s, session);
    // The channel is built eagerly, so its ICE or candidate choice is made when the session is
    // constructed, not when transmission starts.
    this.mAudioChannel = new AudioChannel(type, candidate, candidate1, session);
  }
  
  public void initialize() {}
  
  /**
   * An a_2 thrown by the channel propagates to the caller, so neither the end marker nor the end
   * log is written on failure. If the channel instead terminates the session, this method still
   * returns normally.
   */
  public void startTrasmit()
    throws a_2
  {
    h.b("AudioMediaSession", "startTrasmit begin.");
    c_2.a(this.jingleSession.getContext(), "audio startTrasmit begin");
    if (this.mAudioChannel != null) {
      this.mAudioChannel.start();
    }
    c_2.a(this.jingleSession.getContext(), "audio startTrasmit end");
    h.b("AudioMediaSession", "startTrasmit end.");
  }
  
  public void startReceive() {}
  
  public void setTrasmit(boolean z) {}
  
  /**
   * The channel decides whether the engine is actually stopped; this method always writes both
   * markers.
   */
  public void stopTrasmit()
  {
    h.b("AudioMediaSession", "stopTrasmit begin.");
    c_2.a(this.jingleSession.getContext(), "audio stopTrasmit begin");
    if (this.mAudioChannel != null)
    {
      this.mAudioChannel.stop();
      h.b("AudioMediaSession", "stopTrasmit.");
    }
    c_2.a(this.jingleSession.getContext(), "audio stopTrasmit end");
    h.b("AudioMediaSession", "stopTrasmit end.");
  }
  
  public void stopReceive() {}
}
