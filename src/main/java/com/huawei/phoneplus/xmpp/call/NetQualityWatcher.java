package com.huawei.phoneplus.xmpp.call;

import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleConfiguration;

/**
 * Polls the audio engine's net quality once a second until finish() is called or the media check
 * closes the call.
 */
class NetQualityWatcher implements Runnable {

  final CallApi callApi;

  private boolean done;

  private int currentNetQuality;

  NetQualityWatcher(CallApi paramCallApi) {
    callApi = paramCallApi;
    done = false;
    currentNetQuality = -1;
  }

  public void run() {
    LogUtils.d("CallApi", "NetQualityWatcher start");

    // A value of 0 or less disables the check. Example: with 10, ten consecutive polls returning 5
    // (about 10 seconds) close the call with reason 33.
    // The configured time is in milliseconds, and each poll below takes one second.
    long maxNoDataTime = JingleConfiguration.getWaitChannelNoDataMaxTime() / 1000L;
    int currentNoDataCount = 0;

    while (!done) {
      int netQuality = HuaweiAudioEngine.getNetQuality();
      synchronized (callApi.mCallListeners) {
        // Listeners hear only changes. Because currentNetQuality starts at -1, the first poll
        // always notifies.
        if ((netQuality != currentNetQuality) && (callApi.mCallListeners != null)) {
          currentNetQuality = netQuality;
          for (int i = 0; i < callApi.mCallListeners.size(); i++) {
            ICallListener localIMEventListener = (ICallListener) callApi.mCallListeners.get(i);
            localIMEventListener.onNetQualityChanged(currentNetQuality);
          }
        }
      }

      //check media channel connection
      if( maxNoDataTime > 0 ){
        // Skipped while isNetworkFlagSet() is true, and the counter keeps its value until the next check.
        if( callApi.currentSession != null && !callApi.currentSession.isNetworkFlagSet() ){
          if( netQuality == 5 ){
            currentNoDataCount ++;
            LogUtils.d("CallApi", "current net quality no data count =" + currentNoDataCount);
          }else{
            currentNoDataCount = 0;
          }
          if( currentNoDataCount >= maxNoDataTime ){
            LogUtils.d("CallApi", "Media channel disconnected");
            //end session
            callApi.closeCall(33);
            done = true;
            break;
          }
        }
      }

      try {
        Thread.sleep(1000L);
      } catch (InterruptedException localInterruptedException) {
      }
    }

    LogUtils.d("CallApi", "NetQualityWatcher finish");
  }

  public void finish() {
    done = true;
  }
}
