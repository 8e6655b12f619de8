/*
 * Drives one audio stream of a Jingle session through the native HuaweiAudioEngine. The
 * constructor picks one of two routes. Non-assistant calls use the ICE resolver's media id, and
 * assistant calls use explicit local and remote candidates. start first applies voice-processing
 * settings in initParams, then starts the engine on the chosen route. stop reaches the engine only
 * after start has succeeded.
 */
package com.huawei.phoneplus.protocol.audio;

import android.media.AudioManager;

import com.huawei.phoneplus.protocol.a.a_2;
import com.huawei.phoneplus.protocol.b.b_2;
import com.huawei.phoneplus.protocol.b.h;

import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.ICEResolver;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

public class AudioChannel
{
  private static final String TAG = "AudioChannel";
  private final PayloadType payloadType;
  private final JingleSession jingleSession;
  /**
   * Only set, and only read, on the ICE route; on the assistant route it keeps its default of 0.
   */
  private int mediaId;
  private boolean started = false;
  /**
   * Chooses between startViaICE and the address-based start; it is fixed in the constructor.
   */
  private boolean viaICE = true;
  /**
   * The remote and local candidates are kept only for assistant calls and stay null otherwise, so
   * the non-ICE branch of start depends on them.
   */
  private TransportCandidate remote;
  private TransportCandidate local;
  
  public AudioChannel(PayloadType payloadType, TransportCandidate remote, TransportCandidate local, JingleSession jingleSession)
  {
    if (jingleSession.isAssistantCall())
    {
      this.remote = remote;
      this.local = local;
      this.viaICE = false;
    }
    else
    {
      // Assumes the audio content's transport resolver is an ICEResolver; any other resolver type
      // throws ClassCastException here.
      this.mediaId = ((ICEResolver)jingleSession.getContentNegotiator("audio").getTransportNegotiator().getResolver()).getMediaId();
      this.viaICE = true;
    }
    this.jingleSession = jingleSession;
    this.payloadType = payloadType;
    this.started = false;
  }
  
  public void start()
    throws a_2
  {
    initParams();
    boolean success = false;
    try
    {
      String codecName = this.payloadType.getName();
      // Uses the smaller of the local and remote network-type values. For example, local 3 and
      // remote 1 give 1 for both engine calls.
      int networkType = Math.min(b_2.a(this.jingleSession.getContext()), this.jingleSession.getRemoteNetworkType());
      if (this.viaICE) {
        success = HuaweiAudioEngine.startViaICE(this.mediaId, codecName, networkType);
      } else {
        success = HuaweiAudioEngine.start(this.local.getIp(), this.local.getPort(), this.remote.getIp(), this.remote.getPort(), codecName, networkType);
      }
      // A false result ends the session with code 56 and returns normally without throwing; only
      // exceptions become a_2.
      if (!success)
      {
        this.jingleSession.terminate(56);
        return;
      }
      h.b("AudioChannel", "Selected audio codec parameters:" + this.payloadType.toString());
      // Set only after the engine reported success, which lets stop skip the engine when start
      // failed or never ran.
      this.started = true;
      return;
    }
    catch (Exception e) {
      h.e("AudioChannel", "Exception occured when start media engine.", e);
      throw new a_2("Start audio trasmit failed");
    }
  }
  
  public void stop()
  {
    if (this.started) {
      HuaweiAudioEngine.stop();
    }
  }
  
  /**
   * Both properties must read exactly "1" to use the device path. It turns off the engine's echo
   * cancellation (HME_EC_STATUS_DISABLE), AGC and NR, and enables AUDIENCE_VOIP. Any other value,
   * including null, keeps software processing with EC status 1, AGC 1 and NR level 3.
   */
  private void initParams()
  {
    String supportAudience = b_2.a("service.media.audience_es305");
    String supportVoip3A = b_2.a("service.media.support_VOIP_3A");
    h.b("AudioChannel", "supportAudience=" + supportAudience + ", supportVoip3A=" + supportVoip3A);
    AudioManager audioManager;
    if (("1".equals(supportAudience)) && ("1".equals(supportVoip3A)))
    {
      h.b("AudioChannel", "Audience VQE will be used");
      HuaweiAudioEngine.setECStatus(0);
      HuaweiAudioEngine.setAGC(0);
      HuaweiAudioEngine.setNR(0);
      audioManager = (AudioManager)this.jingleSession.getContext().getSystemService("audio");
      audioManager.setParameters("AUDIENCE_VOIP=on");
      h.b("AudioChannel", "set AUDIENCE_VOIP=on");
    }
    else
    {
      h.b("AudioChannel", "Software VQE will be used");
      HuaweiAudioEngine.setECStatus(1);
      HuaweiAudioEngine.setAGC(1);
      HuaweiAudioEngine.setNR(3);
    }
  }
}
