/*
 * Acts as the single entry point that screens use to place, answer and end the app's own calls and
 * to control their audio and video. Outgoing audio and video requests pass the same checks: a
 * cellular call in progress, the app's call state and incoming-call handling, and the caller
 * dialing their own jid or number. Only then does the class launch the call activity, passing the
 * call details through static AppState fields. Accept, reject, close, speaker and video actions
 * are handed to worker threads. Direct queries go to the static adapters on ReceiveXmppService,
 * and on failure they log and return a fixed default.
 */
package com.huawei.phoneplus.logic.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.protocol.service.GeoLocationResponse;
import com.huawei.phoneplus.protocol.service.IXMPPConnectionAdapter;
import com.huawei.phoneplus.protocol.service.RemoteSurfaceView;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhoneNumberHelper;
import com.huawei.phoneplus.util.PhoneNumberUtil2;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine;
import com.huawei.videoengine.ViERenderer;

public final class CallPlusInterface {
  private static final String TAG = "[ CallPlusInterface ]";

  private static final String EMPTY = "";

  public final static int STATE_IDLE = 0;

  public final static int STATE_DIALING = 1;

  public final static int STATE_RINGING = 2;

  public final static int STATE_ACTIVE = 3;

  public final static int STATE_HELD = 4;

  /**
   * Created lazily by getInstance together with contactHelper; no other code here assigns either
   * field.
   */
  private static CallPlusInterface instance = null;

  public SurfaceView localRenderer = null;

  public SurfaceView remoteRenderer = null;

  /**
   * Assigned only in the branch that creates the instance, so it is already set whenever an
   * instance method such as getJidFromLocal2 runs.
   */
  private static ContactDataManager contactHelper = null;

  /**
   * Written only by showToast, which creates it on first use and reuses it afterwards.
   */
  private Toast toast = null;

  /**
   * Stays 0 until queryVideoCapacity succeeds. A failed query keeps the previous value. Because
   * getAvailableCameraId only probes cameras when this is 0, a device that was never queried still
   * gets a camera id.
   */
  private int localVideoCapacity;

  private CallPlusInterface() {
  }

  /**
   * The method is synchronized so two threads cannot both see a null instance and each build their
   * own object, which would replace contactHelper.
   */
  public synchronized static CallPlusInterface getInstance() {
    if (instance == null) {
      instance = new CallPlusInterface();
      contactHelper = new ContactDataManager();
    }
    return instance;
  }

  /**
   * A null number is ignored. Otherwise AppState.isReconnecting is set before launching, and any
   * exception from startActivity is swallowed, so the caller gets no signal that the dial failed.
   * For example, "12345" becomes a tel:12345 ACTION_CALL intent.
   */
  public void makeCsCall2(String number) {
    if (number != null) {
      PhonePlusLog.logInfo(TAG + "makeCsCall()===");
      AppState.isReconnecting = true;
      try {
        AppState.appContext.startActivity(createDialIntent(number));
      } catch (Exception e) {
      }
    }
  }

  /**
   * setFlags replaces every flag the caller put on the intent with NEW_TASK, which is needed when
   * starting from the application context. Unlike makeCsCall2, exceptions from startActivity reach
   * the caller.
   */
  public void makeCsCallByIntent(Intent intent) {
    if (intent != null) {
      PhonePlusLog.logInfo(TAG + "makeCsCall By Intent===");
      AppState.isReconnecting = true;
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppState.appContext.startActivity(intent);
    }
  }

  /**
   * The voicemail URI has an empty scheme-specific part, so the system dials whichever voicemail
   * number it has configured.
   */
  public void makeVoiceCall2() {
    PhonePlusLog.logInfo(TAG + " makeVoiceCall()===");
    AppState.appContext.startActivity(createVoicemailIntent());
  }

  /**
   * The dial runs on its own thread so the calling thread, usually the UI, is not blocked.
   */
  public void dialInBackground(String number) {
    new CallUserThread(this, number).start();
  }

  /**
   * The checks run in a fixed order, and the first failing one ends the attempt. An active
   * cellular call shows a toast, a non-idle app call state shows a toast, and AppState.isActive
   * only logs. Returns true only after the call activity was actually launched. A null activity,
   * or a request made from the call screen itself, returns false.
   */
  public boolean audioCallByPhoneAndJid2(Activity activity, String phoneNumber, String jid) {
    boolean isSuccess = false;
    PhonePlusLog.logInfo(TAG + "=== audioCallByPhoneAndJid === ");
    // The flags are reset before any check, so even a rejected attempt clears them.
    AppState.resetFlags();
    TelephonyManager telephonyManager = (TelephonyManager) AppState.appContext
        .getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
      PhonePlusLog.logInfo("正在进行CS电话,不能进行拨打Phone+电话");
      showToast(R.string.Ongoing_call_cs);
    } else if (!AppState.isStateIdle()) {
      PhonePlusLog.logInfo("正在进行Phone+电话,不能进行拨打Phone+电话");
      showToast(R.string.Ongoing_call);
    } else if (AppState.isActive) {
      PhonePlusLog.logInfo("正在处理Phone+来电,暂时不能进行拨打Phone+音频电话");
    } else {
      CommonUtil.clearMessages();
      PhonePlusLog.logInfo(TAG + " audioCallByPhoneAndJid()===phoneNum=" + phoneNumber + " jid=" + jid);

      // A null number is logged and the method falls through to return false.
      if (phoneNumber == null) {
        PhonePlusLog.logInfo(3, this, "Incorrect number");
      } else {
        String userJid = getUserJid();
        String userPhoneNum;
        // The own number comes from the login info when it is present, otherwise from the
        // "AccountAgent" preferences. That value may be null when nothing was saved.
        if (AppState.currentLoginInfo != null && AppState.currentLoginInfo.get() != null) {
          PhonePlusLog.logInfo("read number from logininfo");

          userPhoneNum = AppState.currentLoginInfo.get().getPhoneNumber();
        } else {
          PhonePlusLog.logInfo("read number from local file");

          SharedPreferences settings = AppState.appContext.getSharedPreferences("AccountAgent", 0);
          userPhoneNum = settings.getString("accountName", null);
        }

        PhonePlusLog.logInfo("userjid" + userJid + " userPhoneNum:" + userPhoneNum);
        // Because && binds tighter than ||, the number comparison still runs when jid is null. For
        // example, a null jid with phoneNumber equal to the own number still blocks the call and
        // returns false.
        if (jid != null && FormatUtils.isSameBareJid(jid, userJid)
            || PhoneNumberUtil2.phoneNumbersEqualOpt(phoneNumber, userPhoneNum, true)) {
          PhonePlusLog.logInfo("isSameJid===;;jid=" + jid + ";;userjid=" + userJid);
          Toast.makeText(AppState.appContext, AppState.appContext.getString(R.string.cannot_call_yourself),
              Toast.LENGTH_SHORT).show();
          return false;
        }
        // The call activity is only started from other screens; a request that comes from the call
        // screen only logs.
        if (activity != null && AppState.getActivityType(activity) != ActivityName.CallPlusActivity) {
          String num = PhoneNumberHelper.extractDialDigits(phoneNumber);
          PhonePlusLog.logInfo("audioCallByPhoneAndJid  num =" + num);
          // The state value is set before the activity starts, so the activity can already see it
          // when it opens.
          AppState.currentState = 1105;
          AppState.appContext.startActivity(newCallPlusIntent2(num, jid, false));
          // 发送notification
          CallPlusManager.getInstance().sendOutgoingNotification();

          isSuccess = true;
        } else {
          PhonePlusLog.logInfo("audioCallByPhoneAndJid  from PhoneInCallScreen");
        }
      }
    }
    return isSuccess;
  }

  /**
   * The first call creates a short toast with the application context. Later calls only change its
   * text, so the duration stays short.
   */
  public void showToast(int messageId) {
    String message = AppState.appContext.getString(messageId);
    // This is a re-use of the toast object to avoid accumulating
    // delayed toast messages.
    if (toast != null) {
      toast.setText(message);
    } else
      toast = Toast.makeText(AppState.appContext, message, Toast.LENGTH_SHORT);

    toast.show();
  }

  /**
   * Runs the same checks as the audio path, with one difference. Once the self-call check passes,
   * it sets the AppState flags and state and returns true even when the activity is null or is the
   * call screen and nothing is launched.
   */
  public boolean videoCallByPhoneAndJid2(Activity activity, String phoneNumber, String jid, int flag) {

    boolean isSuccess = false;
    PhonePlusLog.logInfo(TAG + "=== videoCallByPhoneAndJid === ");
    AppState.resetFlags();
    TelephonyManager telephonyManager = (TelephonyManager) AppState.appContext
        .getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
      PhonePlusLog.logInfo("正在进行CS电话,不能进行拨打Phone+电话");
      showToast(R.string.Ongoing_call_cs);
    } else if (!AppState.isStateIdle()) {
      PhonePlusLog.logInfo("正在进行Phone+电话,不能进行拨打Phone+电话");
      showToast(R.string.Ongoing_call);
    } else if (AppState.isActive) {
      PhonePlusLog.logInfo("正在处理Phone+来电,暂时不能进行拨打Phone+视频电话");
    } else {
      CommonUtil.clearMessages();
      PhonePlusLog.logInfo(TAG + " videoCallByPhoneAndJid()===phoneNum=" + phoneNumber + " jid=" + jid);

      if (phoneNumber == null) {
        PhonePlusLog.logInfo(3, this, "Incorrect number");
      } else {
        String userJid = getUserJid();
        String userPhoneNum;
        if (AppState.currentLoginInfo != null && AppState.currentLoginInfo.get() != null) {
          userPhoneNum = AppState.currentLoginInfo.get().getPhoneNumber();
        } else {
          PhonePlusLog.logInfo("read number from local file");
          SharedPreferences settings = AppState.appContext.getSharedPreferences("AccountAgent", 0);
          userPhoneNum = settings.getString("accountName", null);
        }
        PhonePlusLog.logInfo("userjid" + userJid + " userPhoneNum:" + userPhoneNum);
        if (jid != null && FormatUtils.isSameBareJid(jid, userJid)
            || PhoneNumberUtil2.phoneNumbersEqualOpt(phoneNumber, userPhoneNum, true)) {
          PhonePlusLog.logInfo("isSameJid===;;jid=" + jid + ";;userjid=" + userJid);
          Toast.makeText(AppState.appContext, AppState.appContext.getString(R.string.cannot_call_yourself),
              Toast.LENGTH_SHORT).show();
          return false;
        } else {
          // These flags are set here as well as in newCallPlusIntent2, so they change even when no
          // activity is started.
          AppState.isPushEnabled = true;

          AppState.isContactSynced = true;
          AppState.currentState = 1105;
          if (activity != null && AppState.getActivityType(activity) != ActivityName.CallPlusActivity) {
            String num = PhoneNumberHelper.extractDialDigits(phoneNumber);
            PhonePlusLog.logInfo(TAG + " videoCallByPhoneAndJid()===num=" + num + " jid=" + jid);
            AppState.appContext.startActivity(newCallPlusIntent2(num, jid, true));
            // 发送notification
            CallPlusManager.getInstance().sendOutgoingNotification();
          } else {
            PhonePlusLog.logInfo("videoCallByPhoneAndJid from PhoneInCallScreen");
          }
          isSuccess = true;
        }
      }
    }
    return isSuccess;
  }

  /**
   * 重新登陆phone+
   */
  public void relogin() {
    PhonePlusLog.logInfo(TAG + " relogin Phone+===");
    // The package is set so the intent resolves only within this app. The service reads the
    // "relogin" extra with the given value.
    Intent intent = new Intent("com.huawei.phoneplus.service.XMPPSERVICE");
    // services are started by explicit intents only (Android 5 and later)
    intent.setPackage(AppState.appContext.getPackageName());
    intent.putExtra("relogin", 6002);
    AppState.appContext.startService(intent);
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application context
   * rather than an activity.
   */
  private Intent createDialIntent(String number) {
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  private Intent createVoicemailIntent() {
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("voicemail", EMPTY, null));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  /**
   * No extras are attached; the peer jid, the dial digits and the video choice reach the activity
   * only through the AppState fields set here. For example, a video call to "5551234" leaves
   * lastToken "5551234" and isSyncing true.
   */
  private Intent newCallPlusIntent2(String number, String jid, boolean isVideo) {
    PhonePlusLog.logInfo(TAG + " newCallPlusIntent()===number=" + number + " jid=" + jid);
    Intent intent = new Intent();
    intent.setClassName(AppState.appContext, ActivityName.CallPlusActivity.getFullName());
    AppState.lastJid = jid;
    AppState.lastToken = number;
    AppState.isContactSynced = true;
    AppState.isPushEnabled = true;
    AppState.isSyncing = isVideo;
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    return intent;
  }

  /**
   * The state is set right after the thread starts, without waiting for it, so the thread may run
   * before or after the change.
   */
  public void acceptCall2() {
    PhonePlusLog.logInfo(TAG + " acceptCall()===");
    new AcceptCallThread(this).start();
    PhonePlusLog.logInfo(TAG + " ===call_state=== " + AppState.currentState);
    AppState.currentState = 1107;

  }

  /**
   * Only starts the worker thread; the call state is left for other code to update.
   */
  public void rejectCall2() {
    PhonePlusLog.logInfo(TAG + " rejectCall()===");
    PhonePlusLog.logInfo(TAG + " ;call_state " + AppState.currentState);
    new RejectCallThread(this).start();
  }

  /**
   * The close thread runs only while the app is not idle. The state value and the dialpad
   * broadcast are applied every time, so a repeated close broadcasts again.
   */
  public void closeCall2() {
    PhonePlusLog.logInfo(TAG + " closeCall()===");
    if (!AppState.isStateIdle()) {
      new CloseCallThread(this).start();
    }
    AppState.currentState = 1108;
    Intent intent = new Intent();
    intent.setAction("com.huawei.phoneplus.changeDialpadReceiver");
    AppState.appContext.sendBroadcast(intent);
    PhonePlusLog.logInfo(TAG + " ;call_state idel=0  ===" + AppState.currentState);
  }

  /**
   * Returns 0 when the adapter is missing or the remote call fails, so a 0 result cannot be told
   * apart from no traffic.
   */
  public long getNetFlowStatistics() {
    long ret = 0;
    try {
      PhonePlusLog.logInfo("ReceiveXmppService.audioCallAdapter " + ReceiveXmppService.callAdapter);
      if (ReceiveXmppService.callAdapter != null) {
        ret = ReceiveXmppService.callAdapter.getNetFlowStatistics();
        PhonePlusLog.logInfo(TAG + " ;getNetFlowStatistics====流量===" + ret);
      }
    } catch (RemoteException e) {
      PhonePlusLog.logError("XmppService RemoteException Error!!!" + e);
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService  getNetFlowStatistics  Error!!!");
    }
    return ret;
  }

  /**
   * Returns true whether or not the adapter was present or the remote call succeeded; failures are
   * only logged.
   */
  public boolean setMute(boolean isMuted) {
    if (ReceiveXmppService.callAdapter != null) {
      try {
        ReceiveXmppService.callAdapter.setMuteMode(!isMuted);
        PhonePlusLog.logInfo(TAG + " ReceiveXmppService.callAdapter.setMuteMode(isMuted)===");
      } catch (RemoteException e) {
        PhonePlusLog.logError("XmppService RemoteException Error!!!" + e);
      } catch (Exception e) {
        PhonePlusLog.logError("XmppService setMuteMode Error !!!");
      }
    }
    return true;
  }

  /**
   * Only modes 0 and 1 do anything. Any other value returns true without action. Because the async
   * helper returns true at once, this method never returns false.
   */
  public boolean setSpeakerMode(int mode) {
    boolean setSpeakerModeSuccess = true;
    switch (mode) {
    case 0:
      setSpeakerModeSuccess = setSpeakerModeAsync(0);
      PhonePlusLog.logInfo("setSpeakerMode DEVICE_OUT_DEFAULT===" + setSpeakerModeSuccess);
      break;
    case 1:
      setSpeakerModeSuccess = setSpeakerModeAsync(1);
      PhonePlusLog.logInfo("setSpeakerMode DEVICE_OUT_SPEAKER===" + setSpeakerModeSuccess);
      break;
    default:
      break;
    }
    return setSpeakerModeSuccess;
  }

  /**
   * Returns before the thread has run, so true means the request was started, not that it
   * succeeded.
   */
  private boolean setSpeakerModeAsync(int mode) {
    SetSpeakerThread spThread = new SetSpeakerThread(this, mode);
    spThread.start();
    return true;
  }

  /**
   * Returns null when the service is not authenticated, when there is no connection adapter, or
   * when the remote call fails. The outgoing call checks then compare only by phone number.
   */
  public String getUserJid() {
    String userJID = null;
    if (ReceiveXmppService.isAuthentificated()) {
      try {
        IXMPPConnectionAdapter connAdapter = ReceiveXmppService.phonePlusService.getConnectionAdapter();

        PhonePlusLog.logInfo(TAG + " connAdapter===" + connAdapter);
        if (connAdapter != null) {
          userJID = connAdapter.getUser();
          PhonePlusLog.logInfo("===getUserJID===userJID" + userJID);
        }
      } catch (RemoteException e) {
        PhonePlusLog.logError("XmppService RemoteException Error!!!" + e);
      } catch (Exception e) {
        PhonePlusLog.logError("XmppService  getUser Error!!!");
      }
    }
    return userJID;
  }

  /**
   * Looks up the jid stored locally for the number through the contact data manager; the result
   * may be null.
   */
  public String getJidFromLocal2(String number) {
    PhonePlusLog.logInfo(TAG + " getJidFromLocal()=== " + number);
    String jid = null;
    jid = contactHelper.getPPJidFromNum(number);
    PhonePlusLog.logInfo(TAG + " getJidFromLocal()=== " + jid);
    return jid;
  }

  /**
   * Starts a thread that receives the number and capacity.
   */
  public void startVideoCall(String number, String jid, int capacity) {
    new VideoCallThread(this, number, capacity).start();
  }

  /**
   * Switching runs on a worker thread, so this returns before the mode has changed.
   */
  public void switchVideoMode(int mode) {

    new OpenVideoThread(this, mode).start();

  }

  /**
   * Acceptance runs on a worker thread that gets the requested mode.
   */
  public void acceptVideo(int mode) {
    PhonePlusLog.logInfo(TAG + "====acceptVideo====");

    new AcceptVideoThread(this, mode).start();
  }

  public void stopVideoStream() {
    new RejectVideoThread(this).start();
  }

  public void closeVideo(int capacity) {
    PhonePlusLog.logInfo(TAG + "======closeVideo=======");

    new CloseVideoThread(this).start();
  }

  /**
   * Returns false when there is no call adapter or the remote call fails.
   */
  public boolean switchCamera(int camera) {
    boolean switchResult = false;
    if (ReceiveXmppService.callAdapter != null) {
      try {
        switchResult = ReceiveXmppService.callAdapter.switchCamera(camera);

      } catch (RemoteException e) {
        PhonePlusLog.logError("XmppService RemoteException [openVideo] Error!!!" + e);
      } catch (Exception e) {
        PhonePlusLog.logError("XmppService  [openVideo] Error!!!");
      }
    }
    return switchResult;
  }

  /**
   * Returns 0 when there is no call adapter or the query fails.
   */
  public int getVideoCaptureCount() {
    int count = 0;
    if (ReceiveXmppService.callAdapter != null) {
      try {
        count = ReceiveXmppService.callAdapter.getVideoCaptureCount();

      } catch (RemoteException e) {
        PhonePlusLog.logError("XmppService RemoteException [getVideoCaptureCount] Error!!!" + e);
      } catch (Exception e) {
        PhonePlusLog.logError("XmppService  [getVideoCaptureCount] Error!!!");
      }
    }
    return count;
  }

  /**
   * The loop makes up to six attempts and stops at the first result of 0. There is no delay
   * between attempts. An exception stops the remaining retries, and the final result is only
   * logged, not returned.
   */
  public void startLocalVideoRender(int cameraId) {
    PhonePlusLog.logInfo(TAG + "=========startLocalVideoRender===========");
    int ret = 0;
    try {
      // first attempt plus up to five retries
      for (int i = 0; i <= 5; i++) {
        ret = HuaweiVideoEngine.startVideoCaptrue(cameraId);
        PhonePlusLog.logInfo(TAG + "=========startLocalVideoRender===========" + ret);
        if (ret == 0) {
          break;
        }
      }
    } catch (Exception e) {
      PhonePlusLog.logInfo("===startLocalVideoRender==" + e.toString());
    }
  }

  /**
   * The rotation is applied on a separate thread, so this returns before it takes effect.
   */
  public void setRotation(final int cameraId, final int rotation) {
    PhonePlusLog.logInfo(TAG + "========setRotation========");

    SetRotationThread srThread = new SetRotationThread(this, cameraId, rotation);
    srThread.start();
  }

  /**
   * The orientation setup runs on a separate thread.
   */
  public void adjustCameraOrientation(int mCameraId, int localOrientation) {
    PhonePlusLog.logInfo(TAG + "===adjustCameraOrientation===");

    SetupRotationThread setupThread = new SetupRotationThread(this, mCameraId, localOrientation);
    setupThread.start();
  }

  /**
   * A NullPointerException, for example when the service or its call adapter is not available yet,
   * shows the network configuration toast. Other errors are only logged.
   */
  public void setRemoteView2(RemoteSurfaceView view) {
    PhonePlusLog.logInfo(TAG + "=========setRemoteView===========");
    try {
      ReceiveXmppService.phonePlusService.getCallAdapter().setRemoteView(view, 0, 0);
    } catch (NullPointerException e) {
      Toast.makeText(AppState.appContext, AppState.appContext.getString(R.string.network_need_config),
          Toast.LENGTH_LONG).show();
      PhonePlusLog.logInfo("==================" + e.toString());
    } catch (Exception e) {
      PhonePlusLog.logInfo("===setRemoteView====" + e.toString());
    }
  }

  /**
   * Every failure, including a missing service, is logged and ignored.
   */
  public void setDisplayMode(int displayMode) {
    PhonePlusLog.logInfo(TAG + "=========setDisplayMode==========");
    try {
      ReceiveXmppService.phonePlusService.getCallAdapter().updateRemoteRenderParam(displayMode, 0);
    } catch (Exception e) {
      PhonePlusLog.logInfo("=====setDisplayMode=====" + e.toString());
    }
  }

  /**
   * Returns -1 when the engine throws.
   */
  public int getCameraOrientation(int cameraId) {
    int ret = -1;
    try {
      ret = HuaweiVideoEngine.getCameraOrientation(cameraId);
    } catch (Exception e) {
      PhonePlusLog.logInfo("====getCameraOrientation===" + e.toString());
    }
    return ret;
  }

  /**
   * This is static, so it can be called without the instance; it returns false when the engine
   * throws.
   */
  public static boolean isCameraAvailable(int camera) {
    PhonePlusLog.logInfo(TAG + "isCameraAvailable");
    boolean ret = false;
    try {
      ret = HuaweiVideoEngine.isCameraAvailable(camera);
    } catch (Exception e) {
      PhonePlusLog.logInfo("=========isCameraAvailable==========" + e.toString());
    }
    return ret;
  }

  /**
   * Must run before getLocalVideoCapacity or getAvailableCameraId to reflect the device. When the
   * adapter is missing or fails, the old value is kept.
   */
  public void queryVideoCapacity() {
    if (ReceiveXmppService.capacityAdapter != null) {
      try {
        localVideoCapacity = ReceiveXmppService.capacityAdapter.isLocalHasVideoCapacity();
      } catch (RemoteException e) {
        PhonePlusLog.logError("XmppService RemoteException   [isLocalHasVideoCapacity] Error!!!" + e);
        e.printStackTrace();
      } catch (Exception e) {
        PhonePlusLog.logError("XmppService [isLocalHasVideoCapacity] Error!!!");
      }
    }
    PhonePlusLog.logInfo(TAG + "mLocalVideoCapacityRet===" + localVideoCapacity);
  }

  public int getLocalVideoCapacity() {
    return localVideoCapacity;
  }

  /**
   * Example: with a capacity of 0, camera 1 unavailable and camera 0 available, the result is 0.
   * With any non-zero capacity, the result is -1 and no camera is probed.
   */
  public int getAvailableCameraId() {
    PhonePlusLog.logInfo(TAG + " ====== getAvailableCameraId ====== ");

    // camera 1 is tried first, then camera 0
    if (getLocalVideoCapacity() == 0) {
      if (isCameraAvailable(1)) {
        return 1;
      } else if (isCameraAvailable(0)) {
        return 0;
      }
    }

    return -1;
  }

  /**
   * The views are created once and reused, so repeated calls keep the same SurfaceView objects.
   */
  public void initRenderers() {
    if (localRenderer == null) {
      localRenderer = ViERenderer.CreateLocalRenderer(AppState.appContext);
    }
    if (remoteRenderer == null) {
      remoteRenderer = ViERenderer.CreateRenderer(AppState.appContext, true);
    }
  }

  /**
   * Returns false when there is no call adapter or the remote call fails.
   */
  public boolean setupRenderStream() {
    PhonePlusLog.logInfo(TAG + "==========setupRenderStream===========");
    boolean result = false;
    if (ReceiveXmppService.callAdapter != null) {
      try {
        result = ReceiveXmppService.callAdapter.setupRenderStream();
      } catch (RemoteException e) {
        PhonePlusLog.logError("XmppService RemoteException   [isCameraSatisfyVideoCapacity] Error!!!" + e);
      } catch (Exception e) {
        PhonePlusLog.logError("XmppService [setRemoteView] Error!!!");
      }
    }
    return result;
  }

  /**
   * Returns false when there is no call adapter or the remote call fails.
   */
  public boolean resetRenderStream() {
    PhonePlusLog.logInfo(TAG + "==========resetRenderStream===========");
    boolean result = false;
    if (ReceiveXmppService.callAdapter != null) {
      try {
        result = ReceiveXmppService.callAdapter.resetRenderStream();
      } catch (RemoteException e) {
        PhonePlusLog.logError("XmppService RemoteException   [isCameraSatisfyVideoCapacity] Error!!!" + e);
      } catch (Exception e) {
        PhonePlusLog.logError("XmppService [setRemoteView] Error!!!");
      }
    }
    return result;
  }

  /**
   * A level of 0 asks the service for the supported level first; only levels 1 to 3 are sent.
   * Example: a level of 0 while the service is missing gives -1, which fails the range check and
   * returns -1.
   */
  public int setVideoQuality(int level) {
    PhonePlusLog.logInfo("======SetVideoQulity======");
    int result = -1;
    if (level == 0) {
      level = getSupportVideoQuality();
      PhonePlusLog.logInfo("video quality is " + level);
    }
    if (level < 1 || level > 3) {
      PhonePlusLog.logInfo("video quality is undesirable! quality=" + level);
      return result;
    }
    if (ReceiveXmppService.phonePlusService != null) {
      try {
        result = ReceiveXmppService.phonePlusService.setVideoQulity(level);
        PhonePlusLog.logInfo("setVideoQuality return:" + result);
      } catch (RemoteException e) {
        PhonePlusLog.logError("XmppService RemoteException [setVideoQuality] Error!!!" + e);
      } catch (Exception e) {
        PhonePlusLog.logError("XmppService [setVideoQulity] Error!!!");
      }
    }
    return result;
  }

  /**
   * Returns -1 when the service is missing or the query fails, which setVideoQuality then rejects.
   */
  public int getSupportVideoQuality() {
    PhonePlusLog.logInfo("======getSupportVideoQulity======");
    int quality = -1;

    if (ReceiveXmppService.phonePlusService != null) {
      try {
        quality = ReceiveXmppService.phonePlusService.getSupportVideoQulity();
        PhonePlusLog.logInfo("getSupportVideoQulity:" + quality);
      } catch (RemoteException e) {
        PhonePlusLog.logError("XmppService RemoteException [getSupportVideoQuality] Error!!!" + e);
      } catch (Exception e) {
        PhonePlusLog.logError("XmppService [getSupportVideoQulity] Error!!!");
      }
    }
    return quality;
  }

  public int pokeGeoLoc(String token, GeoLocationResponse geoLocationResponse) {
    PhonePlusLog.logInfo(9, this, "------pokeGeoLoc-----");
    return 0;
  }

  /**
   * The method is synchronized so that concurrent resets do not interleave the wake lock
   * acquisition and the reject-helper setup.
   */
  public synchronized static void resetCallModules() {
    WakeLockManager.acquireFull(AppState.appContext);
    CallRejectHelper.initialize(AppState.appContext);
  }

  /**
   * The number is chosen by priority: the cached number, then the login number, then the cached
   * device id. For example, with no cached number and no login number, the device id is returned.
   */
  static String getCurrentNumber() {
    String currentNumber = null;

    if (AppState.cachedNumber == null) {
      LoginInfo currentInfo = AppState.currentLoginInfo.get();
      if (currentInfo != null && currentInfo.getPhoneNumber() != null) {
        currentNumber = currentInfo.getPhoneNumber();
      } else {
        currentNumber = AppState.cachedDeviceId;
      }
    } else {
      currentNumber = AppState.cachedNumber;
    }

    PhonePlusLog.logInfo("CALL GETCURRENT NUM = " + currentNumber);
    return currentNumber;
  }

  private void sendOutgoingNotification() {
    PhonePlusLog.logInfo(TAG + " sendOutgoingToNotification()  ===");
    NotificationHelper.getInstance().showOutgoingCallNotification();
  }
}
