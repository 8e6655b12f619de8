/*
 * Switches the audio route through HuaweiAudioEngine on a background thread. It logs whether the
 * engine reported success, and any exception is logged instead of propagated.
 */
package com.huawei.phoneplus.logic.call;

import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;

class SetSpeakerThread extends Thread
{

  final CallPlusInterface owner;

  SetSpeakerThread(CallPlusInterface callPlusInterface, int audioRoute)
  {
    this.owner = callPlusInterface;
    this.audioRoute = audioRoute;
  }

  private final int audioRoute;
  @Override
  public void run()
  {
    try
    {
      if (HuaweiAudioEngine.setAudioRoute(this.audioRoute))
        PhonePlusLog.logInfo("setSpeakerMode====setMode===ok");
      else
        PhonePlusLog.logInfo("setSpeakerMode====setMode===fail");
    }
    catch (Exception e) {
      PhonePlusLog.logInfo("setSpeakerMode====setMode===" + e.toString());
    }
  }
}
