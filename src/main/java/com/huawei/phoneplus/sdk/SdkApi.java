/*
 * Serves as the entry point for SDK requests. It checks whether a phone number maps to a jid,
 * places audio and video calls, saves the Wi-Fi-only preference, opens settings, and reads or sets
 * video quality through the bound IPhonePlusService. XmppServiceConnection fills and clears the
 * service field and sets connected once the service libraries load. checkCallPlusUser stores the
 * caller's ReturnCallback and starts a jid lookup, and the answer arrives later in onQueryResult,
 * which reports to that callback. The callback and userType are shared, so a second check made
 * before the first one answers replaces the first callback.
 */
package com.huawei.phoneplus.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.phoneplus.db.contact.JidLookupCallback;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.protocol.service.IPhonePlusService;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

public class SdkApi
  implements JidLookupCallback
{
  private static final String TAG = "SdkAPI";
  private static final int USER_TYPE_CALL_PLUS = 1;
  private static final int USER_TYPE_NOT_CALL_PLUS = 2;
  /**
   * Each checkCallPlusUser call sets this to 1, and onQueryResult changes it to 2 when no jid is
   * found; it stays 0 until the first check.
   */
  private static int userType = 0;
  /**
   * Static fields initialise in order, so instance is built here before currentActivity.
   * getInstance sees null at this point and creates the object.
   */
  private static SdkApi instance = getInstance();
  private static Activity currentActivity = getActivity();
  private ReturnCallback listener;
  public IPhonePlusService service = null;
  private final ServiceConnection serviceConnection = new XmppServiceConnection(this);
  boolean connected = false;

  private SdkApi()
  {
  }

  public ServiceConnection getServiceConnection()
  {
    return this.serviceConnection;
  }

  public boolean isConnected()
  {
    return this.connected;
  }

  public void setConnected(boolean paramBoolean)
  {
    this.connected = paramBoolean;
  }

  public static SdkApi getInstance()
  {
    // Once class initialisation has set instance, this returns that same object on every call.
    return instance == null ? new SdkApi() : instance;
  }

  public static Activity getActivity()
  {
    return currentActivity == null ? new Activity() : currentActivity;
  }

  public void registerCallPlusUser()
  {
    Log.i("SdkAPI", "call+用户注册");
  }

  public void checkCallPlusUser(String paramString, ReturnCallback paramReturnCallback)
  {
    this.listener = paramReturnCallback;
    Log.i("SdkAPI", "判断用户是否是call+用户");
    userType = 1;
    // The lookup answers through onQueryResult on this object, which then calls the stored
    // listener.
    ContactManager.getInstance().queryJid(paramString, this);
  }

  public void makeAudioCall(String paramString)
  {
    Log.i("SdkAPI", "拨打音频电话");
    CallPlusInterface.getInstance().audioCallByPhoneAndJid2(getActivity(), paramString, null);
  }

  public void makeVideoCall(String paramString)
  {
    Log.i("SdkAPI", "拨打视频电话");
    CallPlusInterface.getInstance().videoCallByPhoneAndJid2(getActivity(), paramString, null, 1);
  }

  public boolean setNetworkType(int paramInt)
  {
    boolean bool = false;
    Log.i("SdkAPI", "设置网络类型");
    // Mode 0 opens the wifi_only preferences file with private access.
    SharedPreferences.Editor localEditor = AppState.appContext.getSharedPreferences("wifi_only", 0).edit();
    // 0 means Wi-Fi only and 1 allows any network; any other value returns false without writing.
    // For example, setNetworkType(1) stores wifi_only_item = false and returns the commit result.
    if (paramInt == 0)
    {
      PhonePlusLog.logInfo("only wifi netType=" + paramInt);
      localEditor.putBoolean("wifi_only_item", true);
    }
    else
    {
      if (1 != paramInt)
      {
        PhonePlusLog.logInfo("error netType=" + paramInt);
        return bool;
      }
      PhonePlusLog.logInfo("not only wifi netType=" + paramInt);
      localEditor.putBoolean("wifi_only_item", false);
    }
    // commit writes synchronously and returns whether the write succeeded, and that becomes the
    // method's result.
    bool = localEditor.commit();
    return bool;
  }

  public void openSettings()
  {
    Log.i("SdkAPI", "设置CallPlus基本属性");
    Intent localIntent = new Intent();
    localIntent.setClassName(AppState.appContext, ActivityName.SettingsActivity.getFullName());
    localIntent.setFlags(281018368);
    AppState.appContext.startActivity(localIntent);
  }

  public boolean setVideoQuality(int paramInt)
  {
    // -1 stands for no answer, so a missing service or any caught error yields false; only a
    // service return of 0 gives true.
    int i = -1;
    if (this.service != null)
    {
      try
      {
        i = this.service.setVideoQulity(paramInt);
        PhonePlusLog.logInfo("setVideoQuality return:" + i);
      }
      catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
      {
        PhonePlusLog.logError("XmppService RemoteException [getSupportVideoQuality] java.lang.UnsatisfiedLinkError: getCodecCapability");
      }
      catch (RemoteException localRemoteException)
      {
        PhonePlusLog.logError("XmppService RemoteException [setVideoQuality] Error!!!" + localRemoteException);
      }
      catch (Exception localException)
      {
        PhonePlusLog.logError("XmppService [setVideoQulity] Error!!!");
      }
    }
    return i == 0;
  }

  public int getSupportedVideoQuality()
  {
    PhonePlusLog.logInfo("======checkVideoQuality======");
    // Returns -1 when the service is not bound or the call fails, and otherwise passes on the
    // service's value unchanged.
    int i = -1;
    if (this.service != null)
    {
      try
      {
        i = this.service.getSupportVideoQulity();
        PhonePlusLog.logInfo("getSupportVideoQulity:" + i);
      }
      catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
      {
        PhonePlusLog.logError("XmppService RemoteException [getSupportVideoQuality] java.lang.UnsatisfiedLinkError: getCodecCapability");
      }
      catch (RemoteException localRemoteException)
      {
        PhonePlusLog.logError("XmppService RemoteException [getSupportVideoQuality] Error!!!" + localRemoteException);
      }
      catch (Exception localException)
      {
        PhonePlusLog.logError("XmppService [getSupportVideoQulity] Error!!!");
      }
    }
    return i;
  }

  @Override
  public void onQueryResult(String paramString1, String paramString2)
  {
    PhonePlusLog.logInfo("the jid is " + paramString1 + " the number is " + paramString2);
    // Both values being null means the lookup itself failed, which is reported as (false, 1); the
    // other branches report code 0.
    if ((paramString1 == null) && (paramString2 == null))
    {
      PhonePlusLog.logInfo("login xmpp failure!!! jid null number null");
      this.listener.onResult(false, 1);
    }
    else
    {
      // an empty jid means the number is not a CallPlus user
      if ((paramString1 == null) || ("".equals(paramString1)))
      {
        userType = 2;
        PhonePlusLog.logInfo("the jid is " + paramString1 + " not phoneplus user!");
      }
      // With a non-empty jid, userType keeps the 1 set by checkCallPlusUser, giving (true, 0); a
      // null or empty jid gives (false, 0). The default case is reached only if no check has set
      // userType yet.
      switch (userType)
      {
      case 1:
        PhonePlusLog.logInfo("the jid is " + paramString1 + " phoneplus user!");
        this.listener.onResult(true, 0);
        break;
      case 2:
        PhonePlusLog.logInfo("the user is not CallPlus");
        this.listener.onResult(false, 0);
        break;
      default:
        PhonePlusLog.logError("=========================not deal it any!=========================");
        break;
      }
    }
  }
}
