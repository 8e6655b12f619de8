/*
 * Receives push messages and device tokens for the app and routes them. handlePushMessage checks
 * privacy consent and that the message's token matches the stored one, parses the JSON payload
 * and, by its type field, hands it to dispatchIncomingCall, dispatchGroupMessage or
 * dispatchMissedCall. The device token is cached in AppState.pendingLoginInfo and stored
 * AES-encrypted in the "phoneplus" preferences. getDeviceToken reads it back or asks the push
 * agent for one, and onDeviceToken and onLoginSuccess pass it to SendDeviceTokenTask, which
 * uploads it over XMPP on its own thread. Incoming calls pass through AppState.connectionRef,
 * which dispatchIncomingCall fills before launchPushActivity reads it. queryPushAgentStatus
 * reports whether the push agent package is installed and switched on.
 */
package com.huawei.phoneplus.logic.push;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.crypto.CryptoUtil;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.db.model.ContactGroup;
import com.huawei.phoneplus.db.pushmsg.MessageController;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.ResultCallback;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.beans.PushInfo;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.logic.call.WakeLockManager;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.ReflectionUtils;
import com.huawei.phoneplus.util.TimeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with a private constructor, so pushEnabled and pushMessage are shared by every caller.
 */
public class PushManager
{
  public static final int ENABLED_FLAG = 1;
  public static final int DISABLED_FLAG = 0;
  public static final long DEFAULT_TIMEOUT_MS = 5000L;
  public static final int MAX_RETRY_COUNT = 5;
  public static final String PUSH_STATUS_URI = "content://com.huawei.android.pushagent/pushstatus";
  public static final String PUSH_STATUS_KEY = "push_status";
  /**
   * Return codes of queryPushAgentStatus, which uses the same values as literals: 0 agent on, 1
   * off or unknown, 2 package not installed.
   */
  public static final int STATUS_AGENT_ON = 0;
  public static final int STATUS_AGENT_OFF = 1;
  public static final int STATUS_AGENT_MISSING = 2;
  public static final String LOG_TAG = "PushManager";
  /**
   * Flag sent with every device-token upload from onLoginSuccess and syncSendDeviceToken. It
   * starts at 1, the value of ENABLED_FLAG, and changes only through setPushEnabled.
   */
  private int pushEnabled = 1;
  /**
   * Last group message built by dispatchGroupMessage. It is replaced on each such message, and
   * because it is public, readers see whichever message was dispatched most recently.
   */
  public ContactGroup pushMessage;
  private static final PushManager INSTANCE = new PushManager();

  private PushManager()
  {
  }

  /**
   * The instance is created when the class loads, so the synchronization only guards a plain read.
   */
  public static synchronized PushManager getInstance()
  {
    return INSTANCE;
  }

  /**
   * Entry point for a newly received token. A null token is dropped. Otherwise the token is cached
   * and stored, then uploaded with the current pushEnabled flag on a background thread.
   */
  public void onDeviceToken(String paramString)
  {
    if (paramString == null)
      return;
    saveDeviceToken(paramString);
    onLoginSuccess(paramString);
  }

  /**
   * Starts the splash screen in login-only mode with the details of the pending call push.
   * Precondition: AppState.connectionRef must already hold a PushInfo, as dispatchIncomingCall
   * sets it just before calling this. Every field is read from that one reference.
   */
  public void launchPushActivity()
  {
    Bundle localBundle = new Bundle();
    localBundle.putBoolean("onlylogin", true);
    localBundle.putString("initiator", ((PushInfo)AppState.connectionRef.get()).getInitiator());
    localBundle.putString("responder", ((PushInfo)AppState.connectionRef.get()).getResponder());
    localBundle.putString("sid", ((PushInfo)AppState.connectionRef.get()).getSid());
    localBundle.putString("callTime", ((PushInfo)AppState.connectionRef.get()).getCallTime());
    localBundle.putInt("type", ((PushInfo)AppState.connectionRef.get()).getType());
    Context localContext = AppState.appContext;
    Intent localIntent = new Intent();
    String str = ActivityName.SplashActivity.getFullName();
    // Builds with cloud login available open the cloud splash activity instead.
    if (ReflectionUtils.isCloudLoginAvailable())
      str = ActivityName.CloudSplashActivity.getFullName();
    localIntent.setClassName(localContext, str);
    localIntent.setAction("PushAction");
    if ((localBundle != null) && (localBundle.size() != 0))
      localIntent.putExtras(localBundle);
    localIntent.setFlags(343932928);
    localContext.startActivity(localIntent);
  }

  /**
   * paramString1 is the JSON payload and paramString2 the device token the message was addressed
   * to. The steps run in order: wake the screen, check privacy consent, check the inputs, check
   * the token, then dispatch by type. An exception from parsing or dispatch is caught and printed,
   * so it does not reach the caller.
   */
  public void handlePushMessage(Context paramContext, String paramString1, String paramString2)
  {
    try
    {
      // Keeps the device awake for 60 s when the screen is off. A wake-lock failure is only
      // logged, so the message is still processed.
      if (!WakeLockManager.isScreenOn())
        WakeLockManager.acquireForDuration(paramContext, 60000L);
    }
    catch (Exception localException1)
    {
      PhonePlusLog.logError("ManagerWakeLock-->" + localException1.toString());
    }
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("phoneplus", 0);

    // ShowPrivacy stays true until the user accepts the privacy license. Missing preferences count
    // as not accepted, so the push is dropped.
    boolean bool = (localSharedPreferences == null) ? true : localSharedPreferences.getBoolean("ShowPrivacy", true);
    if (bool)
    {
      PhonePlusLog.logError(6, this, "User doesn't agree the privacy license, ignore the pushinfo!");
      return;
    }

    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)))
    {
      PhonePlusLog.logError(7, this, "PushReceiver:: Data is null in the broadcast!");
      return;
    }
    String str = getDeviceToken();
    // A message is accepted when no token is saved yet or when the saved token equals the one it
    // carries. For example, saved "A" with received "B" is dropped.
    if ((str != null) && (!str.equals(paramString2)))
    {
      PhonePlusLog.logInfo(7, this, "savedToken and receiveToke are diffrent");
      PhonePlusLog.logInfo(7, this, "Receive not a phone+ message, abandon it!");
      return;
    }
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString1);
      // Type 5 is a group message, 4 an incoming call and 6 a missed call. Any other value ends
      // with a log only. A missing type field throws JSONException, which the outer catch prints.
      switch (localJSONObject.getInt("type"))
      {
      case 5:
        dispatchGroupMessage(localJSONObject);
        PhonePlusLog.logInfo("PushManager pushType = PUSH_GROUP_MESSAGE");
        return;
      case 4:
        dispatchIncomingCall(localJSONObject, paramContext);
        PhonePlusLog.logInfo("PushManager pushType = PUSH_CALL");
        return;
      case 6:
        dispatchMissedCall(localJSONObject, paramContext);
        PhonePlusLog.logInfo("PushManager pushType = PUSH_MISS_CALL");
        return;
      }
      PhonePlusLog.logInfo("PushManager pushType is unknown");
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
  }

  /**
   * Builds a PushInfo from the payload. If the responder matches the logged-in account, it logs
   * out the current XMPP session, stores the PushInfo in AppState.connectionRef and starts the
   * splash activity with its details. A missing field throws JSONException, which is logged and
   * ends the handling before any state changes.
   */
  public void dispatchIncomingCall(JSONObject paramJSONObject, Context paramContext)
  {
    try
    {
      String str1 = paramJSONObject.getString("initiator");
      String str2 = paramJSONObject.getString("responder");
      String str3 = paramJSONObject.getString("sid");
      String str4 = paramJSONObject.getString("callTime");
      int i = paramJSONObject.getInt("type");
      PushInfo localPushInfo = new PushInfo(str1, str2, str3, str4, i);

      if (!isLoginMatched(str2, paramContext))
      {
        PhonePlusLog.logInfo(7, this, "与本地登录信息不匹配，不需要处理该push消息");
        return;
      }

      try
      {
        // Logs out only when an XMPP connection adapter exists, logging the authenticated state
        // before and after. A RemoteException is logged and the push is still handled.
        if (ReceiveXmppService.connectionAdapter != null)
        {
          PhonePlusLog.logInfo(7, this, "The old status is " + ReceiveXmppService.connectionAdapter.isAuthentificated());
          ReceiveXmppService.phonePlusService.logout();
          PhonePlusLog.logInfo(7, this, "The status is " + ReceiveXmppService.connectionAdapter.isAuthentificated());
        }
      }
      catch (RemoteException localRemoteException)
      {
        PhonePlusLog.logError(7, this, localRemoteException.getMessage());
      }
      PushInfo localPushInfo1 = (PushInfo)AppState.connectionRef.get();
      if (localPushInfo1 != null)
        PhonePlusLog.logInfo(7, this, "concurrent pushlogin, replace push [" + localPushInfo1 + "] by new push [" + localPushInfo + "]");
      else
        PhonePlusLog.logInfo(7, this, "pushlogin, set pushinfo to  [" + localPushInfo + "]");
      // A newer push replaces any pending one, so the most recent incoming call wins.
      AppState.connectionRef.getAndSet(localPushInfo);

      launchPushActivity();
    }
    catch (JSONException localJSONException)
    {
      PhonePlusLog.logError(7, this, "PushReceiver:: parse push-message error, it's maybe not a phone+ push message!" + Log.getStackTraceString(localJSONException));
    }
  }

  /**
   * Maps the group message onto a ContactGroup: title to accountName, content to accountType, jid
   * to groupName, imgUrl to photoHash, arrival time to lastSyncTime and version 0. The message is
   * saved whether or not a notification is shown. A notification needs a stored current JID. Any
   * exception, such as a missing title, content or jid, is printed and nothing is saved.
   */
  public void dispatchGroupMessage(JSONObject paramJSONObject) {
    PhonePlusLog.logInfo("PushManager ========dispatchIncomingPushGroupMessage======");
    try {
      String str1 = paramJSONObject.getString("title");
      String str2 = paramJSONObject.getString("content");
      String str3 = paramJSONObject.getString("jid");
      // A single space stands for "no image" when imgUrl is absent or JSON null.
      String str4 = " ";

      if (paramJSONObject.isNull("imgUrl"))
      {
        PhonePlusLog.logInfo("PushManagerimgUrl is empty");
      }
      else {
        str4 = paramJSONObject.getString("imgUrl");
        PhonePlusLog.logInfo("PushManagerimgUrl = " + str4);
      }

      long l = System.currentTimeMillis();

      PhonePlusLog.logInfo("PushManager title =" + str1 + " content=" + str2 + " jid=" + str3);
      this.pushMessage = new ContactGroup();
      this.pushMessage.setAccountType(str2);
      this.pushMessage.setLastSyncTime(l);
      this.pushMessage.setPhotoHash(str4);
      this.pushMessage.setVersion(0);
      this.pushMessage.setGroupName(str3);
      this.pushMessage.setAccountName(str1);

      PhonePlusLog.logInfo("PushManagermContactPushMessage.getContent()=" + this.pushMessage.getAccountType());
      PhonePlusLog.logInfo("PushManagermContactPushMessage.getDate()=" + this.pushMessage.getLastSyncTime());
      PhonePlusLog.logInfo("PushManagermContactPushMessage.getImgURl() =" + this.pushMessage.getPhotoHash());
      PhonePlusLog.logInfo("PushManagermContactPushMessage.getIsRead()" + this.pushMessage.getVersion());
      PhonePlusLog.logInfo("PushManagermContactPushMessage.getJid()=" + this.pushMessage.getGroupName());
      PhonePlusLog.logInfo("PushManagermContactPushMessage.getTitle()=" + this.pushMessage.getAccountName());

      PhonePlusLog.logInfo("start================deal the push assistance message!");
      if (hasCurrentJid())
      {
        NotificationHelper.getInstance().showSecretaryMessage(str1, str2);
      }
      MessageController.getInstance().saveMessage(this.pushMessage);
      // An open message list shows it at once (RefreshHandler, case 201).
      if (isMessageListActivityRunning())
        HandlerManager.sendEmptyMessage(13, 201);

      PhonePlusLog.logInfo("has insert the push assistance message to db!");
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * Checks whether MessageListActivity is the top activity of the most recent task.
   * getRunningTasks(1) returns at most one entry, so only that task is examined. Returns false
   * when there is no application context.
   */
  private boolean isMessageListActivityRunning()
  {
    if (AppState.appContext != null)
    {
      ActivityManager localActivityManager = (ActivityManager)AppState.appContext.getSystemService("activity");
      List localList = localActivityManager.getRunningTasks(1);

      PhonePlusLog.logInfo("start tasksInfo.size() ==" + localList.size());
      if (localList.size() > 0) {
        PhonePlusLog.logInfo("end tasksInfo.size() ==" + localList.size());
        for (int i = 0; i < localList.size(); i++)
        {
          PhonePlusLog.logInfo("tasksInfo.get(0).topActivity.getClassName()" + ((ActivityManager.RunningTaskInfo)localList.get(i)).topActivity.getClassName());
          if ((((ActivityManager.RunningTaskInfo)localList.get(i)).topActivity.getClassName() != null) && ("com.huawei.phoneplus.ui.contact.imessage.MessageListActivity".equals(((ActivityManager.RunningTaskInfo)localList.get(i)).topActivity.getClassName())))
          {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * True when the "currentJid" preference holds a non-empty string. Requires AppState.appContext
   * to be set.
   */
  private boolean hasCurrentJid() {
    boolean bool = false;
    SharedPreferences localSharedPreferences = AppState.appContext.getSharedPreferences("phoneplus", 0);
    if (localSharedPreferences == null) {
      PhonePlusLog.logError("LoginInfo:: writePreference: Can't read the phoneplus.xml!");
    } else {
      String str = localSharedPreferences.getString("currentJid", "");
      if ((str != null) && (!"".equals(str)))
        bool = true;
    }
    return bool;
  }

  /**
   * Records a missed call from the payload when its responder matches the logged-in account. The
   * notification is raised only when addCallLogIfAbsent, given the session id first, returns true,
   * so a repeated push it reports as not added shows no second notification. The contact name
   * found for displayNum is used, or null when none is found or the name is empty.
   */
  public void dispatchMissedCall(JSONObject paramJSONObject, Context paramContext)
  {
    try
    {
      String str1 = paramJSONObject.getString("initiator");
      String str2 = paramJSONObject.getString("sid");
      String str3 = paramJSONObject.getString("callTime");
      String str4 = paramJSONObject.getString("displayNum");
      String str5 = paramJSONObject.getString("responder");
      PhonePlusLog.logInfo(7, this, "push未接来电消息 initiatorJid:" + str1 + "sid:" + str2 + "callTime:" + str3 + "display_num" + str4 + "responderJID" + str5);

      if (!isLoginMatched(str5, paramContext))
      {
        PhonePlusLog.logInfo(7, this, "与本地登录信息不匹配，不需要处理该push消息");
        return;
      }

      // callTime arrives as a GMT string and is turned into milliseconds for the call-log entry.
      boolean bool = CallLogManager.getInstance().addCallLogIfAbsent(str2, str1, str4, 103, TimeUtil.parseGmtToMillis(str3), 0L, 0L);
      PhonePlusLog.logInfo(7, this, "插入push未接来电通话记录的结果" + bool);
      if (bool) {
        ContactEntry localContactEntry = ContactManager.getInstance().queryContact(str4, null);
        String str6 = null;

        if ((localContactEntry != null) && (!TextUtils.isEmpty(localContactEntry.name)))
          str6 = localContactEntry.name;
        NotificationHelper.getInstance().notifyMissedCall(str6, str4, 1);
      }
    }
    catch (JSONException localJSONException)
    {
      PhonePlusLog.logError(7, this, "PushReceiver:: parse push-message error, " + Log.getStackTraceString(localJSONException));
    }
  }

  /**
   * Returns the token from memory if cached, otherwise from preferences, then caches it. When
   * neither has a token, it requests registration and returns null, so every caller must handle an
   * absent token.
   */
  public String getDeviceToken()
  {
    SharedPreferences localSharedPreferences = null;
    Context localContext = AppState.appContext;

    String str = (String)AppState.pendingLoginInfo.get();
    if (str != null)
    {
      PhonePlusLog.logInfo(7, this, "getDeviceToken:: get device token from memory!");
      str = (String)AppState.pendingLoginInfo.get();
    }
    else
    {
      localSharedPreferences = localContext.getSharedPreferences("phoneplus", 0);
      if (localSharedPreferences == null)
      {
        PhonePlusLog.logError(7, this, "getDeviceToken:: can't open the file of phoneplus.xml!");
        return null;
      }
      str = localSharedPreferences.getString("DeviceToken", null);
      int i = localSharedPreferences.getInt("currentVersion", 0);
      // Older versions stored the token in plain text; store it again in encrypted form.
      if (i < 567)
        saveDeviceToken(str);
      else if (str != null) {
        // In the old-version branch the plain value is returned as read, while saveDeviceToken has
        // cached it and rewritten it encrypted. With a null value saveDeviceToken does nothing.
        str = CryptoUtil.decryptAes(str, "TOKEN_KEY_PLACEHOLDER");
      }
      if (str != null)
      {
        PhonePlusLog.logInfo(7, this, "getDeviceToken:: get device token from preference!");
        AppState.pendingLoginInfo.getAndSet(str);
      }
      else
      {
        // No token is stored: ask for one through the push SDK on builds with cloud login, or by a
        // REGISTER broadcast naming this package otherwise.
        if (ReflectionUtils.isCloudLoginAvailable())
        {
          PhonePlusLog.logInfo(7, this, "getDeviceToken:: [use sdk] To get token from sdk!");
          // The SDK's static getToken(Context) is looked up by class name at run time through
          // reflection.
          ReflectionUtils.invokeStaticMethod("com.huawei.android.pushagent.PushReceiver", "getToken", new Context[] { localContext }, new Class[] { Context.class });
        }
        else
        {
          PhonePlusLog.logInfo(7, this, "getDeviceToken:: Send broadcast to PushAgent to register device.");
          Intent localIntent = new Intent();
          localIntent.setAction("com.huawei.android.push.intent.REGISTER");
          localIntent.putExtra("pkg_name", "com.huawei.phoneplus");
          localContext.sendBroadcast(localIntent);
        }
        return null;
      }
    }
    return str;
  }

  /**
   * Caches a non-null token in AppState.pendingLoginInfo and, unless it is empty, stores it
   * AES-encrypted under "DeviceToken". An empty string is cached but not written, so a previously
   * stored value stays in preferences.
   */
  public void saveDeviceToken(String paramString)
  {
    SharedPreferences localSharedPreferences = null;
    Context localContext = AppState.appContext;
    if (paramString != null) {
      AppState.pendingLoginInfo.getAndSet(paramString);
      localSharedPreferences = localContext.getSharedPreferences("phoneplus", 0);
      if (localSharedPreferences == null)
      {
        PhonePlusLog.logError(7, this, "resetDeviceToken:: can't open the file of phoneplus.xml!");
        return;
      }
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      if (!TextUtils.isEmpty(paramString)) {
        localEditor.putString("DeviceToken", CryptoUtil.encryptAes(paramString, "TOKEN_KEY_PLACEHOLDER"));
        localEditor.commit();
      }
    }
  }

  /**
   * A null token makes sendDeviceToken look up the cached or stored one. The current pushEnabled
   * flag goes with it.
   */
  public void onLoginSuccess(String paramString)
  {
    PhonePlusLog.logInfo(7, this, "enablePush = " + this.pushEnabled);
    sendDeviceToken(paramString, this.pushEnabled);
  }

  /**
   * If no token can be found, nothing is sent. By then getDeviceToken has already asked the push
   * agent for a token.
   */
  private void sendDeviceToken(String paramString, int paramInt)
  {
    String str = paramString;

    if (str == null)
    {
      PhonePlusLog.logInfo(7, this, "sendDeviceToken:: Succeed to login xmpp, now to get devicetoken to send!");
      str = getDeviceToken();
    }

    if (str == null)
    {
      PhonePlusLog.logInfo(7, this, "sendDeviceToken:: Login success, but can't not get devicetoken, will send it later when getting from pushagent!");
    }
    else
    {
      startSendDeviceTokenThread(str, paramInt);
    }
  }

  /**
   * Makes a single upload attempt on the calling thread, and only when the XMPP session is
   * authenticated. Any Throwable is caught and logged.
   */
  public void syncSendDeviceToken()
  {
    String str = getDeviceToken();

    if (str == null)
    {
      PhonePlusLog.logInfo(7, this, "syncSendDeviceToken:: Login success, but can't not get devicetoken, will send it later when getting from pushagent!");
    }
    else
    {
      try
      {
        if (ReceiveXmppService.isAuthentificated())
        {
          int i = ReceiveXmppService.pushAdapter.pushdevicetoken("com.huawei.phoneplus", this.pushEnabled, str);
          PhonePlusLog.logInfo(7, this, "syncSendDeviceToken:: send DeviceToken to xmpp server, result =" + i);
        }
      }
      catch (Throwable localThrowable)
      {
        PhonePlusLog.logError(7, this, "syncSendDeviceToken:: " + Log.getStackTraceString(localThrowable));
      }
    }
  }

  /**
   * Each call starts its own thread, so the caller does not wait for the retries.
   */
  private void startSendDeviceTokenThread(String paramString, int paramInt)
  {
    SendDeviceTokenTask localSendDeviceTokenTask = new SendDeviceTokenTask(this, paramString, paramInt);
    new Thread(localSendDeviceTokenTask, "Retry-SendDeviceToken").start();
  }

  /**
   * Returns false for a null or empty name, and when PackageManager throws NameNotFoundException.
   */
  public boolean isPackageInstalled(Context paramContext, String paramString)
  {
    boolean bool = false;
    if ((paramString == null) || ("".equals(paramString)))
      return bool;
    try
    {
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
      if (localPackageInfo != null) bool = true;
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
    }
    return bool;
  }

  /**
   * Returns 2 when the agent package is absent, 0 when its content provider reports a push_status
   * value of "1", and 1 otherwise. The last case covers a null context, a missing row and a query
   * error. For example, "1" gives 0, while "0" or no cursor gives 1. queryPushAgentStatusAsync
   * runs it on a background thread.
   */
  int queryPushAgentStatus(Context paramContext)
  {
    int i = 1;
    String str = null;
    Cursor localCursor = null;
    if (paramContext == null)
    {
      PhonePlusLog.logInfo(7, this, "queryPushAgentStatus:: context param is null! ");
    }
    else
    {
      boolean bool = isPackageInstalled(paramContext, "com.huawei.android.pushagent");
      if (!bool)
      {
        return 2;
      }
      Uri localUri = Uri.parse("content://com.huawei.android.pushagent/pushstatus");
      ContentResolver localContentResolver = paramContext.getContentResolver();
      try
      {
        localCursor = localContentResolver.query(localUri, new String[] { "value" }, "name = ?", new String[] { "push_status" }, null);
        if ((localCursor != null) && (localCursor.moveToFirst()))
        {
          str = localCursor.getString(localCursor.getColumnIndexOrThrow("value"));
          PhonePlusLog.logInfo(7, this, "queryPushAgentStatus:: PushAgent status is " + str);
        }
      }
      catch (Exception localException)
      {
        PhonePlusLog.logError(7, this, "queryPushAgentStatus:: " + localException.getMessage());
      } finally {
        // The cursor is closed in finally, so it is released even when the query or read throws.
        if (localCursor != null) {
          localCursor.close();
        }
      }
      // True when the value is absent or anything other than "1".
      boolean localBoolean = (str == null) || (!String.valueOf(1).equals(str));

      if (!localBoolean) i = 0;

      PhonePlusLog.logInfo(7, this, "queryPushAgentStatus:: check result is " + i);
      return i;
    }

    return i;
  }

  /**
   * Runs the query on a new thread, and the callback is invoked on that thread, not on the
   * caller's.
   */
  public void queryPushAgentStatusAsync(Context paramContext, ResultCallback paramResultCallback)
  {
    QueryPushAgentStatusTask localQueryPushAgentStatusTask = new QueryPushAgentStatusTask(this, paramContext, paramResultCallback);
    new Thread(localQueryPushAgentStatusTask).start();
  }

  /**
   * The broadcast is addressed only to the push agent package and asks it to turn push on. Nothing
   * waits for a reply.
   */
  public void startPushAgent(Context paramContext)
  {
    Intent localIntent = new Intent();
    localIntent.setAction("com.huawei.intent.action.PUSH_ON");
    localIntent.setPackage("com.huawei.android.pushagent");
    paramContext.sendBroadcast(localIntent);
    PhonePlusLog.logInfo(7, this, "startPushAgent:: Send broadcast to Start pushAgent! intent = " + localIntent);
  }

  public int getPushEnabled()
  {
    return this.pushEnabled;
  }

  public void setPushEnabled(int paramInt)
  {
    this.pushEnabled = paramInt;
  }

  /**
   * Accepts a push only when the active login manager returns an account that
   * AppState.isLoginInfoComplete accepts and FormatUtils.isSameBareJid matches the stored current
   * JID with the message's responder.
   */
  private boolean isLoginMatched(String paramString, Context paramContext)
  {
    boolean bool = false;
    LoginInfo localLoginInfo = ReflectionUtils.getActiveLoginManager().getAccount(paramContext);
    if (!AppState.isLoginInfoComplete(localLoginInfo)) {
      PhonePlusLog.logError(7, this, "Ignor the pushInfo, loginInfo is not valid! ");
    }
    else if (!FormatUtils.isSameBareJid(LoginInfo.getCurrentJidFromPrefs(), paramString)) {
      PhonePlusLog.logError(7, this, "Ignor the pushInfo, CurrentJid is not equils responderJID! ");
    } else {
      bool = true;
    }
    return bool;
  }
}
