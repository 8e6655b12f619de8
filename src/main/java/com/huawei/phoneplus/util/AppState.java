/*
 * Holds process-wide application state in static fields: login, call and network flags, the
 * current activity, the logged-in user and call peers. It also provides helpers that read and
 * write that state. getServerAddresses resolves NAT and XMPP hosts and ports for an operator id.
 * It reads the "Config" preferences first and falls back to the bundled config.xml, then fills
 * gaps with the host and port defaults declared here. getXmppHost and getAssistantHost feed the
 * site id of currentLoginInfo into that lookup. appContext must be assigned before any helper that
 * opens preferences or channel settings is called.
 */
package com.huawei.phoneplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.beans.UpdateInfo;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.logic.config.ConfigLoader;
import com.huawei.phoneplus.logic.config.ConfigParser;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.system.ChannelConfigManager;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.ActivityProvider;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public class AppState {
	// ---------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------

	public static final int stateLoggingIn = 1101;
	public static final int stateLoggedIn = 1102;
	public static final int stateLoggingOut = 1103;
	public static final int stateLoggedOut = 1104;
	public static final String CALL_STATE_KEY = "callState";
	
    /**
     * Call state codes; currentState holds one of these, and the isState methods compare it
     * against raw numbers.
     */
    public static final int stateCalling = 1105;
	public static final int stateIdle = 1106;
    public static final int stateActive = 1107;
    public static final int stateConnected = 1108;
    public static final int stateRinging = 1110;
    public static final int stateHolding = 1111;
    public static final int stateMuted = 1113;
    public static final int stateReconnecting = 1114;
    public static final int stateFailed = 1115;
    
    public static String cachedImsi;
    public static String cachedNumber;
    public static String cachedDeviceId;
    public static String cachedChannel;
    public static final String STATUS_TWO = "2";
    public static final String STATUS_SUCCESS = "0";
    
	/**
	 * Dereferenced without a null check by getServerAddresses (unless the config lock is held),
	 * getAppName and the four last-time methods, so it must be set before they run.
	 */
	public static Context appContext = null;
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 0x01;
    public static final int MODE_ONE_ALT = 0x02;
    
    
    public static final int CARRIER_PORT = 10010;
    
    public static final int ALT_PORT = 6002;
    public static final int PRIMARY_PORT = 6001;
    
    public static final int INVALID_VALUE = -1;

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_PAD = 2;
   
    /**
     * Initial value of xmppHost and the fallback domain getAssistantHost appends when no host can
     * be resolved.
     */
    public static final String DEFAULT_SERVER_HOST = "cn.server.example";
    public static final String XMPP_ADDRESS_KEY = "XMPP_ADDRESS";
    public static final String XMPP_PORT_KEY = "XMPP_PORT";
    public static final String STUN_ADDRESS_KEY = "STUN_ADDRESS";
    public static final String STUN_PORT_KEY = "STUN_PORT";
    /**
     * Ports parseServerAddresses falls back to when a config entry gives no port or a port that
     * Integer.parseInt rejects.
     */
    public static final int XMPP_DEFAULT_PORT = 5222;
    public static final int STUN_DEFAULT_PORT = 3478;

    public static final boolean LOG_ENABLED_CONST = false;
    public static boolean isLogEnabled = AppState.LOG_ENABLED_CONST;
    /**
     * Gate for toggleLogService: while false, that method neither starts nor stops the log
     * service.
     */
    public static boolean logEnabled = false;
    
    /**
     * 1 is a phone and 2 a pad, matching DEVICE_TYPE_PHONE and DEVICE_TYPE_PAD. getAppName
     * tests the literal 2.
     */
    public static int deviceType = 1;
    
	/**
	 * Host put in slot 2 of the getServerAddresses result unless the operator's xmpp entry
	 * overrides it.
	 */
	public static String xmppHost = DEFAULT_SERVER_HOST;

	/**
	 * Host put in slot 0 of the getServerAddresses result unless the operator's nat entry
	 * overrides it.
	 */
	public static String natHost = "nat.server.example";

	public static int loginRetryCount = 0;
	
    public static  boolean isLoggingIn = false;
    public static int    syncCount = 0;
    public static Activity currentActivity = null;
    public static boolean isNetworkReady = false;
    public static Activity previousActivity = null;
    public static boolean isActive = false;

    public static final List logQueue = new ArrayList();
    public static boolean isConnected = false;
    public static boolean isSyncing = false;
    public static boolean isPaused = false;

    public static AtomicReference connectionRef = new AtomicReference();


    public static Queue pendingMessages = null;
    public static Queue sentMessages = null;

    public static int lastStatusCode = -1;

    public static boolean isReconnecting = false;

    public static boolean isFirstRun = true;

    public static boolean isPushEnabled = false;

    public static boolean isContactSynced = false;

    public static boolean isAvatarLoaded = false;

    public static boolean isUploading = false;

    public static boolean isRecovering = false;

    public static boolean isLoginPending = false;
    public static boolean isConnecting = false;

    public static boolean isInitialized = false;
    public static boolean isServiceBound = false;
    public static boolean isInBackground = false;
    public static boolean isRegistered = false;
    public static boolean isUpgradeChecked = false;
    
    public static final AtomicReference pendingLoginInfo = new AtomicReference();
    /**
     * Logged-in user; its site id selects the server entries in getXmppHost and getAssistantHost,
     * and a site id of 1 turns on the 0086/+86 branch of FormatUtils.normalizePhone.
     */
    public static final AtomicReference<LoginInfo> currentLoginInfo = new AtomicReference<LoginInfo>();
    
    public static UpdateInfo serverConfig = null;

    /**
     * True while an update package is being downloaded.
     */
    public static boolean isUpdateRequired = false;

    /**
     * Peer of the current Call+ call: its jid and its number.
     */
    public static String lastJid = null;
    public static String lastToken = null;

    /**
     * Network state as NetChangeReceive last saw it: isMuted is "any network connected",
     * isVideoEnabled "Wi-Fi connected" and isSpeakerOn "mobile data connected".
     */
    public static boolean isMuted = false;
    public static boolean isVideoEnabled = false;
    public static boolean isSpeakerOn = false;

    /**
     * Contacts list is loaded and its change observer should reload it.
     */
    public static boolean isReady = false;

    /**
     * Dialogs of the call screen that are showing now (see UiConfig.isDialogShowing).
     */
    public static boolean isVideoInviteDialogShowing = false;
    public static boolean isCalllogDialogShowing = false;

    public static String currentNumber = null;
    public static String currentNickname = null;

    /**
     * login failed Reason
     * value
     * 0: unknow
     * 1: connecting to the xmpp server failed
     * 2: token expire
     * 3: request timed out
     * 4: auth failed
     * 99:other
     * 
     */
    public static void logLoginFailReason(int reasion){
        // Only logs, under tag "show": code 0 logs nothing, and any code not listed falls to the
        // default message.
        switch (reasion) {
        case 0:
            break;
        case 1:
            Log.i("show", "login fail Reasion: \u8fde\u63a5XMPP\u670d\u52a1\u5668\u5931\u8d25");
            break;
        case 2:
            Log.i("show", "login fail Reasion: Token\u5931\u6548");
            break;
        case 3:
            Log.i("show", "login fail Reasion: \u8bf7\u6c42\u8d85\u65f6");
            break;
        case 4:
            Log.i("show", "login fail Reasion: \u9274\u6743\u5931\u8d25");
            break;
        case 99:
            Log.i("show", "login fail Reasion: \u767b\u5f55\u5931\u8d25\uff08\u5176\u4ed6\u539f\u56e0\uff09");
            break;
        default:
            Log.i("show", "login fail Reasion: \u767b\u5f55\u5931\u8d25default");
            break;
        }
    }

	/**
     * Get server address and port by settings or configuration file.
     * 
     * @return String[], element 0 is NAT address; 1 is NAT port; 2 is XMPP
     *         address; 3 is XMPP port;
     */
    public static String[] getServerAddresses(int operatorID)
    {
        // Starts empty so that, when preferences supply both values, only the two entries for this
        // operator are present.
        Map configMap = new HashMap();
        PhonePlusLog.logInfo("lock.isLocked() " + ConfigLoader.LOCK.isLocked());
        // If ConfigLoader.LOCK reports locked, preferences are skipped and the bundled file is
        // parsed directly; otherwise preferences are tried first.
        if (!ConfigLoader.LOCK.isLocked()) {
            SharedPreferences preferences = appContext
                    .getSharedPreferences("Config", 0);
            // Keys are the prefix plus the operator id, so operatorID 3 reads "xmpp3" and "nat3";
            // loadConfigMap's map is looked up the same way.
            String xmpp = "xmpp" + String.valueOf(operatorID);
            String xmppOut = preferences.getString(xmpp, "");
            PhonePlusLog.logInfo("get via share xmpp is : " + xmppOut);
            String nat = "nat" + String.valueOf(operatorID);
            String natOut = preferences.getString(nat, "");
            // Both entries must be non-empty; if either is missing, the whole map comes from the
            // file, so preference and file values are never mixed.
            if (xmppOut == null || xmppOut.equals("") || natOut == null
                    || natOut.equals("")) {
                configMap = loadConfigMap();
            } else {
                configMap.put(nat, natOut);
                configMap.put(xmpp, xmppOut);
            }

        } else {
            configMap = loadConfigMap();
        }

        return parseServerAddresses(configMap, operatorID);
    }
    
    /**
     * Returns null when the resource cannot be opened or parsed, which parseServerAddresses treats
     * like an empty map and answers with the defaults.
     */
    private static Map loadConfigMap() {
        Map config = null;
        InputStream inputstream = null;
        try {
            inputstream = AppState.class
                    .getResourceAsStream("/assets/config.xml");
            config = ConfigParser.parse(inputstream);
        } catch (Exception exception) {
            PhonePlusLog.logError("load xmpp-nat.properties error");
        } finally {
            // Closing in finally releases the stream whether parsing succeeded or threw.
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException exception) {
                    PhonePlusLog.logError("inputstream close fail");
                }
            }
        }

        return config;
    }

    /**
     * Builds the four-slot result from the defaults, then overrides slots from "host:port" entries
     * for this operator, then checks that each port slot is numeric.
     */
    private static String[] parseServerAddresses(Map configMap, int operatorID) {
        String xmppAddress = null;
        String natAddress = null;

        String[] addresses = new String[4];
        addresses[0] = natHost;
        addresses[1] = String.valueOf(STUN_DEFAULT_PORT);
        addresses[2] = xmppHost;
        addresses[3] = String.valueOf(XMPP_DEFAULT_PORT);

        if (configMap != null && configMap.size() > 0) {
            xmppAddress = (String) configMap.get("xmpp" + operatorID);
            if (xmppAddress != null && !xmppAddress.equals("")) {
                // Splitting on ':' yields host and port, e.g. "x.example:5223" gives "x.example"
                // in slot 2 and "5223" in slot 3.
                String[] strXmpp = xmppAddress.split(":");
                addresses[2] = strXmpp[0];
                addresses[3] = strXmpp[1];
            }

            natAddress = (String) configMap.get("nat" + operatorID);
            if (natAddress != null && !natAddress.equals("")) {
                String[] strNat = natAddress.split(":");
                addresses[0] = strNat[0];
                addresses[1] = strNat[1];
            }
        }

        // The port is only checked, not kept as a number: "x.example:abc" leaves "abc" in slot 1,
        // parseInt throws, and slot 1 becomes "3478".
        if (addresses[1] == null || addresses[1].equals("")) {
            addresses[1] = String.valueOf(STUN_DEFAULT_PORT);
        } else {
            try {
                Integer.parseInt(addresses[1]);
            } catch (NumberFormatException exception) {
                addresses[1] = String.valueOf(STUN_DEFAULT_PORT);
            } catch (Exception Exception) {
                addresses[1] = String.valueOf(STUN_DEFAULT_PORT);
            }

        }

        // Same check for the XMPP port: an empty or non-numeric value is replaced with "5222".
        if (addresses[3] == null || addresses[3].equals("")) {
            PhonePlusLog.logInfo("Number is null");
            addresses[3] = String.valueOf(XMPP_DEFAULT_PORT);
        } else {
            try {
                Integer.parseInt(addresses[3]);
            } catch (NumberFormatException exception) {
                PhonePlusLog.logInfo("NumberFormatException");
                addresses[3] = String.valueOf(XMPP_DEFAULT_PORT);
            } catch (Exception Exception) {
                PhonePlusLog.logInfo("NumberFormatException");
                addresses[3] = String.valueOf(XMPP_DEFAULT_PORT);
            }

        }

        return addresses;
    }


	/**
     * Get current activity type.
     * 
     * @return ActivityInterface.ActivityName type.
     */
    public static ActivityName getActivityType(Activity activity)
    {
    	// Defaults to NoneActivity, which is returned for a null activity and for one that does
    	// not implement ActivityProvider (the latter is also logged as an error).
    	ActivityName activityName = ActivityName.NoneActivity;
        if(null != activity) {
        	if (activity instanceof ActivityProvider) {
        		activityName = ((ActivityProvider)activity).getActivityName();
        	} else {
        		PhonePlusLog.logError("!! " + activity.getClass().getName()
        				+ " must implement ActivityInterface !! ");
        	}
        }
        return activityName;
    }

	/**
	 * Current state
	 */
    public static boolean isStateLoggedIn()
    {
        return 1107 == AppState.currentState;
    }

    public static boolean isStateLoggingOut()
    {
        return 1106 == AppState.currentState;
    }

    public static boolean isStateCalling()
    {
        return 1105 == AppState.currentState;
    }

    public static boolean isStateIdle()
    {
        return 1108 == AppState.currentState;
    }
    
    public static void toggleLogService(Context context, boolean enable){
        // Does nothing unless logEnabled is true and a context is given; otherwise it starts or
        // stops the service addressed by the LOG_SERVICE action string.
        if (AppState.logEnabled && context != null) {
            Intent logIt = new Intent("com.huawei.phoneplus.LOG_SERVICE");
            if (enable) {
                context.startService(logIt);
            } else {
                context.stopService(logIt);
            }
        }
    }

    public static boolean isStateChanging = false;

    /**
     * Read by the isState methods above; starts at stateConnected (1108).
     */
    public static int currentState = stateConnected;

	public static boolean isAutoLogin = false;

	public static boolean isRoaming = false;
	
    public static boolean isDataSaver = false;

    public static boolean isDebugMode = false;

    public static boolean isCrashReported = false;

    public static boolean isNotifyEnabled = false;

    public static boolean isNotificationShown = false;

    /**
     * Read by FormatUtils: its length (4 for "0086") sets how many leading characters
     * splitCountryIso takes, and isSamePhoneNumber compares with country codes only while it
     * equals "0086".
     */
    public static String defaultCountryIso = "0086";
    
    /**
     * Clears the login-pending, connecting and recovering flags together; the other flags are left
     * as they are.
     */
    public static void resetFlags()
    {
        isLoginPending = false;
        isConnecting = false;
        isRecovering = false;
    }
    
    /**
     * 获取channel相关信息
     */
    public static String getAppName() {
        // Reads the channel number and the "channel.type" property through ChannelConfigManager,
        // so appContext must be set.
        ChannelConfigManager mChannelConfigManager = ChannelConfigManager
                .getInstance(appContext);
        String channelNumber = mChannelConfigManager.getChannelNumber();
        String channelType = mChannelConfigManager.getSystemProperty("channel.type");
        String appName = "";
        // The pad check wins over the channel: with deviceType 2 the channel values only reach the
        // log. Otherwise channel type "1" or "2" with channel number "123" gives the download name
        // with "_123" appended, and an empty number leaves the name without a suffix.
        if (deviceType == 2) {
            appName = "CallPlus_Android_MediaPad";
        } else if ("1".equals(channelType) || "2".equals(channelType)) {
            appName = "CallPlus_Android23_C2C_Download";
            if (!TextUtils.isEmpty(channelNumber)) {
                appName = "CallPlus_Android23_C2C_Download" + "_" + channelNumber;
            }
        } else {
            appName = "CallPlus_Android_C2C";
        }
        PhonePlusLog.logInfo("ChannelNumber=" + channelNumber + ", ChannelType="
                + channelType + ", AppName=" + appName);
        return appName;
    }

    public static String getXmppHost() {
        // Returns null when nobody is logged in; otherwise slot 2 of getServerAddresses for the
        // user's site id, which falls back to xmppHost.
        if (currentLoginInfo == null || currentLoginInfo.get() == null) {
            return null;
        }
        
        String[] addr = AppState.getServerAddresses(currentLoginInfo.get().getSiteId());
        return addr[2];
    }

    public static String getAssistantHost() {
        String host = null;
        // With no login info, host stays null and the default domain is used below.
        if (AppState.currentLoginInfo == null || AppState.currentLoginInfo.get() == null) {
            
        } else {
            host = AppState.getServerAddresses(AppState.currentLoginInfo.get().getSiteId())[2];
        }

        if (host != null) {
            // Prefixes the resolved XMPP host, e.g. host "x.example" gives "assistant.x.example".
            return "assistant." + host;
        } else {
            return "assistant." + "cn.server.example";
        }
    }

    public static boolean isLoginInfoComplete(LoginInfo info) {
        // Complete only when the info is non-null and account, token and user id are all
        // non-empty.
        return info != null && !TextUtils.isEmpty(info.getAuthAccount())
                && !TextUtils.isEmpty(info.getAuthToken())
                && !TextUtils.isEmpty(info.getUserId());
    }

    public static void logout() {
        // Cancels the call notification, sets push to 0, calls
        // ReflectionUtils.preloadLoginManagers, clears the saved jid and only then shuts down
        // SystemManager.
        CallPlusManager.getInstance().cancelNotification();

        PushManager.getInstance().setPushEnabled(0);
        ReflectionUtils.preloadLoginManagers();
        LoginInfo.saveCurrentJid(null);

        PhonePlusLog.logInfo("logout and clear cache");
        SystemManager.getInstance().shutdown();
    }

    /**
     * Checks whether the current IMSI differs from the locally stored one.
     * Returns true when either value is null.
     */
    public static boolean isImsiChanged(String localImsi, String currentImsi) {
        // Starts true, so a null on either side reports a change without any comparison.
        boolean result = true;
        if (localImsi != null && currentImsi != null) {
            // An empty stored IMSI counts as changed even when the current one is empty too.
            if (TextUtils.isEmpty(localImsi)) {
                result = true;
                PhonePlusLog.logInfo("isIMSIChanged: TextUtils.isEmpty(localImsi) result" + " = "
                        + result);
            } else if ("null".equals(localImsi)) {
                // A stored literal "null" is treated as "none saved": an empty current IMSI then
                // counts as unchanged, and any other value as changed.
                if (TextUtils.isEmpty(currentImsi)) {
                    result = false;
                    PhonePlusLog.logInfo("isIMSIChanged: TextUtils.isEmpty(currentImsi) "
                            + "result = " + result);
                } else {
                    result = true;
                    PhonePlusLog.logInfo("isIMSIChanged: !TextUtils.isEmpty(currentImsi) "
                            + "result = " + result);
                }
            } else if (TextUtils.isEmpty(currentImsi)) {
                result = true;
                PhonePlusLog.logInfo("isIMSIChanged: TextUtils.isEmpty(currentImsi) result = "
                        + result);
            } else if (currentImsi.equals(localImsi)) {
                result = false;
                PhonePlusLog.logInfo("isIMSIChanged: currentImsi.equals(localImsi) result"
                        + " = " + result);
            } else {
                result = true;
                PhonePlusLog.logInfo("isIMSIChanged: !currentImsi.equals(localImsi)"
                        + " result = " + result);
            }
        }
        return result;
    }

    /**
     * Saves the current time as the last upload time
     */
    public static void saveLastUploadTime() {
        // Stores the current local time as "yyyy-MM-dd HH:mm:ss" under "lastUploadDTTime" in the
        // "phoneplus" preferences; commit writes synchronously, and its result is ignored.
        SharedPreferences their = appContext
                .getSharedPreferences("phoneplus",
                        0);
        if (their != null) {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            PhonePlusLog.logInfo("lastJid IS NOT null!");
            SharedPreferences.Editor editor = their.edit();
            editor.putString("lastUploadDTTime",
                    format.format(calendar.getTime()));
            editor.commit();
        } else {
            PhonePlusLog
                    .logError("saveLastUploadDTTime --> Can't read the phoneplus.xml!");
        }
    }
    
    /*
    * Saves the current time as the last XMPP login time
    */
    public static void saveLastLoginTime() {
       // Same as saveLastUploadTime, but the key is "lastLoginXmppTime"; getLastLoginTime reads it
       // back.
       SharedPreferences sharedPre = appContext.getSharedPreferences(
               "phoneplus", 0);
       if (sharedPre != null) {
           SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           Calendar calendar = Calendar.getInstance();
           PhonePlusLog.logInfo("lastJid IS NOT null!");
           SharedPreferences.Editor editor = sharedPre.edit();
           editor.putString("lastLoginXmppTime",
                   format.format(calendar.getTime()));
           editor.commit();
       } else {
           PhonePlusLog
                   .logError("saveLastUploadDTTime --> Can't read the phoneplus.xml!");
       }
    }

    /**
     * Get the last upload time
     * 
     * @return the String of last upload time
     */
    public static String getLastUploadTime() {
        // Returns "" when no upload time was ever saved; null comes back only if
        // getSharedPreferences returned null.
        String result = null;
        SharedPreferences mPreferences = appContext.getSharedPreferences(
                "phoneplus", 0);
        if (mPreferences != null) {
            result = mPreferences.getString("lastUploadDTTime", "");
        } else {
            PhonePlusLog
                    .logError("getLastUploadDTTime --> Can't read the phoneplus.xml!");
        }
        return result;
    }
    
    /**
    * Get the last XMPP login time
    *
    */
   public static String getLastLoginTime() {
       // Returns "" until saveLastLoginTime has run once; null only if getSharedPreferences
       // returned null.
       String result = null;
       SharedPreferences preferences = appContext.getSharedPreferences(
               "phoneplus", 0);
       if (preferences != null) {
           result = preferences.getString("lastLoginXmppTime", "");
       } else {
           PhonePlusLog
                   .logError("getLastLoginXmppTime --> Can't read the phoneplus.xml!");
       }
       return result;
   }
}
