/*
 * Work runs on three kinds of thread: lifecycle and binding callbacks on the main thread, login on
 * a HandlerThread whose looper callLogHandler shares, and adapter callbacks from the remote side.
 * The path is onCreate (thread, receivers), then onStartCommand (bind, or post a new login), then
 * onServiceConnected (post login), then login, fetchAdapters and reportLoginResult. onDestroy
 * undoes each step. The adapters, handler and instance are static so other classes reach them
 * directly. They are null before a successful login and after onDestroy or a lost binding, so
 * every user must check for null.
 */
package com.huawei.phoneplus.service.net;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.beans.PushInfo;
import com.huawei.phoneplus.logic.calllog.CallLogHandler;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.protocol.service.ICallAdapter;
import com.huawei.phoneplus.protocol.service.ICallLogAdapter;
import com.huawei.phoneplus.protocol.service.ICapacityAdapter;
import com.huawei.phoneplus.protocol.service.IContactAdapter;
import com.huawei.phoneplus.protocol.service.IGeoPokeAdapter;
import com.huawei.phoneplus.protocol.service.IPhonePlusService;
import com.huawei.phoneplus.protocol.service.IPushAdapter;
import com.huawei.phoneplus.protocol.service.IXMPPConnectionAdapter;
import com.huawei.phoneplus.protocol.service.IXMPPConnectionAdapterCallback;
import com.huawei.phoneplus.protocol.service.LoginParam;
import com.huawei.phoneplus.service.adapter.MyCallAdapterCallback;
import com.huawei.phoneplus.service.adapter.PhonePlusContactAdapterCallback;
import com.huawei.phoneplus.service.adapter.PhonePlusGeoPokeAdapterCallback;
import com.huawei.phoneplus.ui.more.FeedbackActivity;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.ReflectionUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's XMPP service, started with Constants.XMPP_SERVICE_NAME. It binds PhonePlusService,
 * loads the media libraries, logs in with the LoginInfo that sign-in left in
 * AppState.currentLoginInfo, fetches the adapters into its static fields for the rest of the app,
 * registers the app's callbacks on them, sends the device token, and reports the login result
 * (0 ok, 1 connection failed, 2 invalid token, 3 timeout, 4 authentication failed, 99 other) to
 * mXmppLoginCallBack and the waiting screens; an invalid token goes to LoginManager.reLogin, which
 * drops it and opens the main screen (to sign in) or shuts the app down in the background.
 * Stopping the service logs out.
 */
public class ReceiveXmppService extends Service {

    private static final String TAG = "ReceiveXmppService";

    /** The XMPP resource the app logs in with. */
    private static final String RESOURCE = "android";

    /**
     * Sent as the app id both in the login parameters and to callAdapter.init.
     */
    private static final String APP_ID = "com.huawei.phoneplus";

    /**
     * Set in onServiceConnected and cleared on disconnect or destroy; login gives up with 99 while
     * it is null.
     */
    public static IPhonePlusService phonePlusService;

    /**
     * Filled by fetchAdapters after a successful login. isAuthentificated reads it, so null here
     * counts as not logged in.
     */
    public static IXMPPConnectionAdapter connectionAdapter;

    public static ICallAdapter callAdapter;

    public static IContactAdapter contactAdapter;

    public static ICallLogAdapter callLogAdapter;

    public static IPushAdapter pushAdapter;

    public static ICapacityAdapter capacityAdapter;

    public static IGeoPokeAdapter geoPokeAdapter;

    /** Up while the service runs; call-log requests are posted on its thread. */
    public static Handler callLogHandler;

    /**
     * Only one screen is told at a time; assigning replaces the previous one. reportLoginResult
     * reads it into a local first, so a concurrent clear cannot cause a null call.
     */
    public static XmppLoginCallBack mXmppLoginCallBack;

    /**
     * Set in onCreate and cleared in onDestroy, so the static foreground helpers do nothing while
     * the service is not running.
     */
    private static ReceiveXmppService instance;

    /**
     * Request senders and onGetVcard may touch this map from different threads, hence a concurrent
     * map. Being static, it outlives the service and lasts as long as the process.
     */
    private static final Map<String, PhonePlusContactAdapterCallback.GetVcardArg> operationMap =
            new ConcurrentHashMap<String, PhonePlusContactAdapterCallback.GetVcardArg>();

    private HandlerThread workerThread;

    private Handler worker;

    /**
     * Whether bindService succeeded. It keeps onStartCommand from binding twice and onDestroy from
     * unbinding a binding never made.
     */
    private boolean bound;

    /** Started for a pushed incoming call: the next login goes online for its session. */
    private volatile boolean pushCall;

    private NetChangeReceive netChangeReceive;

    private ScreenOnReceiver screenOnReceiver;

    private final MyCallAdapterCallback callAdapterCallback = new MyCallAdapterCallback();

    private final PhonePlusContactAdapterCallback contactAdapterCallback = new PhonePlusContactAdapterCallback();

    private final PhonePlusGeoPokeAdapterCallback geoPokeAdapterCallback = new PhonePlusGeoPokeAdapterCallback();

    /**
     * Reconnect outcomes are reported like a fresh login: success as 0 and failure with its reason
     * code. A reason of 2 therefore also triggers reLogin in reportLoginResult.
     */
    private final IXMPPConnectionAdapterCallback.Stub connectionCallback = new IXMPPConnectionAdapterCallback.Stub() {
        public void onConnectionClosed() {
            PhonePlusLog.logInfo(TAG + " connection closed");
        }

        public void onConnectionClosedOnError() {
            PhonePlusLog.logInfo(TAG + " connection closed on error, reconnecting");
        }

        public void onReconnectionSuccessful() {
            PhonePlusLog.logInfo(TAG + " reconnected");
            reportLoginResult(0);
        }

        public void onReconnectionFailed(int reason) {
            PhonePlusLog.logInfo(TAG + " reconnection failed, reason=" + reason);
            reportLoginResult(reason);
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        // Login makes several blocking remote calls, so it is posted to the worker rather than run
        // here on the main thread, where ServiceConnection callbacks arrive.
        public void onServiceConnected(ComponentName name, IBinder binder) {
            phonePlusService = IPhonePlusService.Stub.asInterface(binder);
            worker.post(new Runnable() {
                public void run() {
                    login();
                }
            });
        }

        // The remote side is gone, so every adapter it handed out is dropped. The binding itself
        // stays, and Android calls onServiceConnected again, which posts a new login, if the
        // service comes back.
        public void onServiceDisconnected(ComponentName name) {
            clearAdapters();
            phonePlusService = null;
        }
    };

    /**
     * Screens that show the login state; told when a login attempt ends.
     */
    public interface XmppLoginCallBack {
        /**
         * Empty by default, so implementers override it only if they need it; it carries no result
         * code, only the fact that an attempt ended.
         */
        default void onLoginResponse() {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A single worker serialises logins and call-log work: two logins posted back to back run
        // one after the other, never at once.
        workerThread = new HandlerThread("XmppService");
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
        callLogHandler = new CallLogHandler(workerThread.getLooper());

        // the service is up: NetChangeReceive acts on network changes while this is set
        AppState.isConnected = true;
        netChangeReceive = new NetChangeReceive();
        registerReceiver(netChangeReceive, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        screenOnReceiver = new ScreenOnReceiver();
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    /**
     * Binds PhonePlusService on the first start; a later start (relogin, push-woken call) logs in
     * again unless already logged in.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read on every start, so a later start without the extra clears the flag before the next
        // login reads it.
        pushCall = intent != null && intent.getBooleanExtra("PushCall", false);
        PhonePlusLog.logInfo(TAG + " onStartCommand, PushCall=" + pushCall + ", relogin="
                + (intent != null && intent.hasExtra("relogin")));
        // Example: the first start binds, and login follows from onServiceConnected. A later start
        // while bound and logged in does nothing; while bound but not logged in, it posts another
        // login.
        if (!bound) {
            Intent bind = new Intent(Constants.PHONEPLUS_SERVICE_ACTION);
            bind.setPackage(getPackageName());
            bound = bindService(bind, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                // A failed bind is reported at once as 99. bound stays false, so the next start
                // tries to bind again.
                reportLoginResult(99);
            }
        } else if (!isAuthentificated()) {
            worker.post(new Runnable() {
                public void run() {
                    login();
                }
            });
        }
        // START_STICKY has the system recreate a killed service and call onStartCommand with a
        // null intent, which leaves pushCall false.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; other classes use the static fields instead.
        return null;
    }

    @Override
    public void onDestroy() {
        PhonePlusLog.logInfo(TAG + " onDestroy");
        // Cleared first so NetChangeReceive stops acting on network changes while the service
        // tears down.
        AppState.isConnected = false;
        unregisterReceiver(netChangeReceive);
        unregisterReceiver(screenOnReceiver);
        // Logout runs before the adapters are dropped; a remote failure is only logged, so the
        // rest of the teardown still runs.
        try {
            if (phonePlusService != null) {
                phonePlusService.logout();
            }
        } catch (RemoteException e) {
            PhonePlusLog.logError(TAG + " logout failed: " + e);
        }
        clearAdapters();
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        phonePlusService = null;
        callLogHandler = null;
        // quit discards any login or call-log message still queued on the worker.
        workerThread.quit();
        instance = null;
        super.onDestroy();
    }

    /**
     * Runs on the worker thread.
     */
    private void login() {
        // Starts at 99, so an exception before login returns leaves the report at 99.
        int result = 99;
        LoginInfo loginInfo = AppState.currentLoginInfo.get();
        // Both the binding and a complete stored sign-in are needed; without either, the attempt
        // ends as 99 without any remote call.
        if (phonePlusService == null || !AppState.isLoginInfoComplete(loginInfo)) {
            PhonePlusLog.logError(TAG + " no service or no stored login");
            reportLoginResult(result);
            return;
        }
        try {
            // The media libraries are loaded and then initialised on every attempt, before the
            // login itself.
            phonePlusService.loadLibraries(null, true);
            phonePlusService.initLibraries();

            // Indices 0 and 1 are the STUN host and port passed to callAdapter.init, and 2 and 3
            // the XMPP host and port. A short array or a non-numeric port throws a
            // RuntimeException, which is caught below, so the attempt ends as 99.
            String[] addresses = AppState.getServerAddresses(loginInfo.getSiteId());
            String host = addresses[2];
            int port = Integer.parseInt(addresses[3]);
            LoginParam param = new LoginParam(host, port, RESOURCE, host, loginInfo.getAuthToken(),
                    APP_ID, null, null, true, false, false);
            // The contact adapter hears of the connection only when it exists before the
            // connection is made.
            contactAdapter = phonePlusService.getContactAdapter();
            result = phonePlusService.login(param);
            // 6 also counts as success and is turned into 0, so callbacks and handlers see only 0
            // for a good login.
            if (result == 0 || result == 6) {
                result = 0;
                fetchAdapters();
                // Signed in: the address book is checked against the server so that the cards
                // of the app users among the contacts are stored (syncAllContacts runs on the
                // main thread).
                new Handler(getMainLooper()).post(new Runnable() {
                    public void run() {
                        new ContactDataManager().syncAllContacts();
                    }
                });
                // the signed-in jid is the one calls and call logs are kept under
                LoginInfo.saveCurrentJid(connectionAdapter.getUser());
                // the call engine: this site's STUN server, this user, device and app
                if (callAdapter != null) {
                    callAdapter.init(loginInfo.getUserId(), DeviceInfoUtil.getDeviceType(this),
                            loginInfo.getAuthToken(), APP_ID, DeviceInfoUtil.getDeviceId(this), addresses[0],
                            Integer.parseInt(addresses[1]));
                }
                // calls missed while offline come from the server's call log
                callLogHandler.sendEmptyMessage(CallLogHandler.MSG_SEARCH_CALL_LOG);
                // a device token the push agent gave before the login goes to the server now
                PushManager.getInstance().syncSendDeviceToken();
                // A login woken by an incoming-call push tells the server this client is now
                // online for the pushed call, so the caller's session reaches it.
                PushInfo push = (PushInfo) AppState.connectionRef.getAndSet(null);
                // connectionRef was emptied on the line above even if the push goes unused, so a
                // later login never replays it.
                if (pushCall && push != null && pushAdapter != null) {
                    pushAdapter.pushSessionOnline(push.getSid(), push.getInitiator());
                }
            }
        } catch (RemoteException e) {
            PhonePlusLog.logError(TAG + " login failed: " + e);
        } catch (RuntimeException e) {
            // RuntimeException is caught as well, so a bad address or a failing step still ends in
            // a report instead of an uncaught exception on the worker thread.
            PhonePlusLog.logError(TAG + " login failed: " + e);
        }
        // Every path through login reports once, success or failure.
        reportLoginResult(result);
    }

    /**
     * Runs only after a successful login. Each adapter may be null, and a null one is skipped when
     * callbacks are registered.
     */
    private void fetchAdapters() throws RemoteException {
        connectionAdapter = phonePlusService.getConnectionAdapter();
        callAdapter = phonePlusService.getCallAdapter();
        contactAdapter = phonePlusService.getContactAdapter();
        callLogAdapter = phonePlusService.getCallLogAdapter();
        pushAdapter = phonePlusService.getPushAdapter();
        capacityAdapter = phonePlusService.getCapacityAdapter();
        geoPokeAdapter = phonePlusService.getGeoPokeAdapter();

        if (connectionAdapter != null) {
            connectionAdapter.addConnectionCallback(connectionCallback);
        }
        if (callAdapter != null) {
            callAdapter.addCallAdapterCallback(callAdapterCallback);
        }
        if (contactAdapter != null) {
            contactAdapter.addContactListener(contactAdapterCallback);
        }
        if (geoPokeAdapter != null) {
            geoPokeAdapter.addGeoPokeAdapterCallback(geoPokeAdapterCallback);
        }
    }

    /**
     * Static so that both the ServiceConnection and onDestroy can use it; nothing may use an
     * adapter after this without fetching it again.
     */
    private static void clearAdapters() {
        connectionAdapter = null;
        callAdapter = null;
        contactAdapter = null;
        callLogAdapter = null;
        pushAdapter = null;
        capacityAdapter = null;
        geoPokeAdapter = null;
    }

    private void reportLoginResult(int result) {
        PhonePlusLog.logInfo(TAG + " login result=" + result);
        XmppLoginCallBack callBack = mXmppLoginCallBack;
        if (callBack != null) {
            callBack.onLoginResponse();
        }
        // ContactManager.queryJid waits on handler 14, the call screen (ServiceHandler) on handler
        // 12 for the relogin they asked for
        int code = result == 0 ? Constants.RESULT_CODE_1056 : Constants.RESULT_CODE_1058;
        // Example: result 0 sends RESULT_CODE_1056 to handlers 14 and 12; any other result,
        // reconnection failures included, sends RESULT_CODE_1058.
        HandlerManager.sendEmptyMessage(14, code);
        HandlerManager.sendEmptyMessage(12, code);
        // the server refused the token: it is dropped and the user asked to sign in again
        if (result == 2) {
            ReflectionUtils.getActiveLoginManager().reLogin();
        }
    }

    /**
     * Asks the remote side on every call; a missing adapter or a failed remote call counts as not
     * logged in.
     */
    public static boolean isAuthentificated() {
        try {
            return connectionAdapter != null && connectionAdapter.isAuthentificated();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Keeps the service in the foreground while a call runs. */
    public static void upForegroundLevel(int id, Notification notification) {
        // Does nothing while the service is not running, so a call started after onDestroy gets no
        // foreground promotion.
        ReceiveXmppService service = instance;
        if (service != null) {
            service.startForeground(id, notification);
        }
    }

    public static void downForegroundLevel() {
        ReceiveXmppService service = instance;
        if (service != null) {
            // true also removes the notification passed to upForegroundLevel.
            service.stopForeground(true);
        }
    }

    /** The service token of the current login, sent along with feedback; null when logged out. */
    public static String obtainToken(FeedbackActivity activity) {
        // Reads the current sign-in on each call, so a token replaced by a relogin is picked up.
        LoginInfo loginInfo = AppState.currentLoginInfo.get();
        return loginInfo == null ? null : loginInfo.getAuthToken();
    }

    /** vCard requests in flight, by packet id. */
    public static Map<String, PhonePlusContactAdapterCallback.GetVcardArg> getOperationMap() {
        return operationMap;
    }
}
