/*
 * Bound service that takes requests from client apps over Messenger and answers each with a reply
 * Message. onBind gives each package name its own Messenger backed by a HandlerThread.
 * MessageHandlerCallback then runs every request on a new thread through verifyCaller,
 * ensureLoggedIn and dispatchMessage. dispatchMessage maps msg.what to an ActionType, calls the
 * SdkApi singleton and replies with the request's what, arg1 and package name plus result fields.
 */
package com.huawei.phoneplus.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneplus.sdk.message.ActionType;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageService
  extends Service
{
  private static final String TAG = "MessageService";
  static final int MSG_CODE_1 = 1;
  static final int MSG_CODE_2 = 2;
  static final int MSG_CODE_3 = 3;
  static final int MSG_CODE_4 = 4;
  static final int MSG_CODE_5 = 5;
  static final int MSG_CODE_6 = 6;
  public static final int RESULT_SUCCESS = 0;
  public static final int RESULT_FAILURE = 1;
  /**
   * One Messenger per package name, reused across binds; entries are never removed while the
   * service lives.
   */
  protected Map messengersByPackage = new ConcurrentHashMap();
  Signature[] signatures;
  static final String PHONE_PACKAGE_NAME = "com.android.phone";
  private static SdkApi phoneLibrary = SdkApi.getInstance();
  /**
   * Incremented only inside the synchronized getMessenger, so every HandlerThread gets a distinct
   * name.
   */
  private static int threadCounter = 0;
  
  protected void dispatchMessage(Message msg)
  {
    Log.d("MessageService", "msg what is : " + msg.what);
    Messenger replyTo = msg.replyTo;
    // Works on a copy, and the reply is built from that copy.
    Message copyOfMsg = Message.obtain(msg);
    Bundle data = new Bundle();
    ActionType action = ActionType.fromCode(copyOfMsg.what);
    switch (action)
    {
    case registerCallPlus: 
      // Falls through to reply with the empty Bundle, so this reply has no status field.
      phoneLibrary.registerCallPlusUser();
      break;
    case isCallPlusUser: 
      // Returns early because AsyncReturnHandler sends its own reply when the result arrives;
      // falling through would send a second, empty reply.
      phoneLibrary.checkCallPlusUser(copyOfMsg.getData().getString("_sdk_field_text_content"), new AsyncReturnHandler(copyOfMsg));
      
      return;
    case makeAudioCall: 
      phoneLibrary.makeAudioCall(copyOfMsg.getData().getString("_sdk_field_text_content"));
      data = new Bundle();
      data.putInt("sdk_field_return_status", 0);
      break;
    case makeVideoCall: 
      phoneLibrary.makeVideoCall(copyOfMsg.getData().getString("_sdk_field_text_content"));
      data = new Bundle();
      data.putInt("sdk_field_return_status", 0);
      break;
    case videoQualityLevel: 
      int qualityLevel = phoneLibrary.getSupportedVideoQuality();
      PhonePlusLog.logInfo("qualityLevel is:" + qualityLevel);
      data = new Bundle();
      data.putInt("sdk_field_return_object", qualityLevel);
      // -1 from getSupportedVideoQuality marks failure: the reply gets status 1 plus an error
      // code, and -1 stays in the return object.
      if (qualityLevel == -1)
      {
        data.putInt("sdk_field_return_status", 1);
        data.putInt("sdk_field_error_CODE", 5);
      }
      else
      {
        data.putInt("sdk_field_return_status", 0);
      }
      break;
    case setNetType: 
      boolean setNetTypeResult = phoneLibrary.setNetworkType(copyOfMsg.getData().getInt("_sdk_field_number_content"));
      
      data = new Bundle();
      data.putBoolean("sdk_field_return_object", setNetTypeResult);
      // The status is 0 even when setNetworkType returns false; the boolean carries the outcome.
      data.putInt("sdk_field_return_status", 0);
      break;
    case setVideoQuality: 
      boolean setVideoQualityResult = phoneLibrary.setVideoQuality(copyOfMsg.getData().getInt("_sdk_field_number_content"));
      
      data = new Bundle();
      data.putBoolean("sdk_field_return_object", setVideoQualityResult);
      data.putInt("sdk_field_return_status", 0);
      break;
    }
    // Actions with no case reach this point with an empty data Bundle, so their reply holds only
    // the package name.
    Message reply = buildReply(copyOfMsg, data);
    sendReply(reply, replyTo);
  }
  
  final Bundle verifyCaller(Message msg)
  {
    Log.e("MessageService", "");
    
    Bundle bundle = msg.getData();
    String packageName = bundle.getString("_sdk_field_packagename");
    byte[] signature = bundle.getByteArray("_sdk_field_signature");
    // The signature comparison has no effect on the result; callers are never rejected here.
    if (((!"".equals(packageName)) && (packageName != null) && (packageName.equals("com.android.phone")) && (signature != null) && (signature.length != 0)) && 
      (!this.signatures[0].toCharsString().equals(signature.toString()))) {}
    return null;
  }
  
  public IBinder onBind(Intent intent)
  {
    Log.e("MessageService", "onBind intent=" + intent);
    
    String packageName = intent.getStringExtra("_sdk_field_packagename");
    
    Log.e("MessageService", "onBind: application [" + packageName + "] request bind! ");
    // A null or empty package name gets a new Messenger and thread on every bind; a named package
    // shares one.
    Messenger messenger = getMessenger(packageName);
    
    return messenger.getBinder();
  }
  
  /**
   * Synchronized so that two binds for the same package cannot both miss the map and create two
   * Messengers.
   */
  private synchronized Messenger getMessenger(String packageName)
  {
    Messenger messenger = null;
    if (TextUtils.isEmpty(packageName))
    {
      HandlerThread handlerThread = new HandlerThread("myHandlerThread" + threadCounter++);
      handlerThread.start();
      Handler handler = new Handler(handlerThread.getLooper(), new MessageHandlerCallback(this));
      messenger = new Messenger(handler);
    }
    else
    {
      messenger = (Messenger)this.messengersByPackage.get(packageName);
      if (messenger == null)
      {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread" + threadCounter++);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper(), new MessageHandlerCallback(this));
        messenger = new Messenger(handler);
        this.messengersByPackage.put(packageName, messenger);
      }
    }
    return messenger;
  }
  
  protected void sendReply(Message msg, Messenger messenger)
  {
    if (msg == null) {
      Log.e("MessageService", "Fail to send message to local, message or packagename is null! ");
    } else if (messenger != null) {
      try
      {
        messenger.send(msg);
      }
      catch (RemoteException e)
      {
        Log.e("MessageService", "Fail to send message to Local! ", e);
      }
    } else {
      Log.e("MessageService", "Can't find the messenger for sending! ");
    }
  }
  
  public Message buildReply(Message msg, Bundle data)
  {
    return buildReplyMessage(msg, data, false);
  }
  
  public Message buildValidateFailedReply(Message msg, Bundle data)
  {
    return buildReplyMessage(msg, data, true);
  }
  
  /**
   * With validateState true, what becomes the validateFailed code while arg1 is kept for matching.
   * The package name is written first and data is merged after it, so a package-name key in data
   * overrides it.
   */
  protected Message buildReplyMessage(Message msg, Bundle data, boolean validateState)
  {
    Message replyMessage = Message.obtain();
    replyMessage.arg1 = msg.arg1;
    if (validateState) {
      replyMessage.what = ActionType.validateFailed.getCode();
    } else {
      replyMessage.what = msg.what;
    }
    String packagename = msg.getData().getString("_sdk_field_packagename");
    replyMessage.getData().putString("_sdk_field_packagename", packagename);
    if (data != null) {
      replyMessage.getData().putAll(data);
    }
    return replyMessage;
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    if (SdkApi.getInstance().isConnected()) {
      // Unbinds only when SdkApi reports a connection, mirroring bindPhonePlusService, which binds
      // only while disconnected.
      unbindService(SdkApi.getInstance().getServiceConnection());
    }
  }
  
  final void bindPhonePlusService()
  {
    PhonePlusLog.logInfo(9, this, "-----Is the libs has been initialed -----" + SdkApi.getInstance().isConnected());
    // Called for every incoming message, so a connection that has dropped is bound again on the
    // next request.
    if (!SdkApi.getInstance().isConnected())
    {
      Intent phonePlusService = new Intent("com.huawei.phoneplus.PHONEPLUS_SERVICE");
      // Restricts the implicit intent to this app's own package.
      phonePlusService.setPackage(getPackageName());
      bindService(phonePlusService, SdkApi.getInstance().getServiceConnection(), 1);
    }
  }
  
  /**
   * The base returns -1, which MessageRunnable treats as do-not-dispatch, so requests are
   * dispatched only by a subclass that returns 0.
   */
  public int ensureLoggedIn(Message message)
  {
    return -1;
  }
}
