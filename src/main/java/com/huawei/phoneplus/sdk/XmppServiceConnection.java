/*
 * Binds SdkApi to the remote IPhonePlusService. On connect it stores the proxy in sdkApi.service,
 * asks the service to load and then initialise its native libraries, and sets sdkApi.connected
 * only when both calls return 0. On disconnect it clears sdkApi.service.
 */
package com.huawei.phoneplus.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.phoneplus.protocol.service.IPhonePlusService;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class XmppServiceConnection
  implements ServiceConnection
{
  final SdkApi sdkApi;

  XmppServiceConnection(SdkApi paramSdkApi)
  {
    this.sdkApi = paramSdkApi;
  }

  @Override
  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    this.sdkApi.service = IPhonePlusService.Stub.asInterface(paramIBinder);
    // The distinct defaults -6 and -5 show in the log which call did not return. If loadLibraries
    // throws, initLibraries never runs and j stays -6.
    int j = -6;
    int i = -5;
    try
    {
      i = this.sdkApi.service.loadLibraries(AppState.appContext.getPackageName(), true);
      j = this.sdkApi.service.initLibraries();
    }
    catch (RemoteException localRemoteException)
    {
      PhonePlusLog.logInfo(9, this, "-----load so error-----");
      localRemoteException.printStackTrace();
    }
    PhonePlusLog.logInfo(9, this, "-----The ret of load so -----load ret=" + i + ",init ret=" + j);
    if ((i == 0) && (j == 0))
    {
      PhonePlusLog.logInfo(9, this, "-----success to load so-----");
      this.sdkApi.connected = true;
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName paramComponentName)
  {
    // With service null, SdkApi's video quality methods return their -1 fallback.
    this.sdkApi.service = null;
  }
}
