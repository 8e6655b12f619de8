/*
 * Android bound service that sets up the Phone+ XMPP stack in onCreate and exposes it through a
 * single binder stub. The stub's calls load and initialise the native libraries, log in, and
 * return protocol adapters. A successful login creates the connection adapter first; initAdapters
 * then builds the call, call log, push and geo-poke adapters on that adapter's XMPPConnection.
 * Logout clears all of these adapter fields. The contact and capacity adapters are created lazily
 * by their getters and do not depend on login. The adapter fields are shared between the stub and
 * initAdapters, and only login is synchronized.
 */
package com.huawei.phoneplus.protocol.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.phoneplus.xmpp.call.CallApiFactory;
import com.huawei.phoneplus.xmpp.call.CallLogApiFactory;
import com.huawei.phoneplus.xmpp.call.HMEVideoManager;
import com.huawei.phoneplus.xmpp.call.LibraryManager;
import com.huawei.phoneplus.xmpp.call.exception.InitLibraryException;
import com.huawei.phoneplus.xmpp.call.exception.LoadLibraryException;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.IConnectionApi;

import java.io.InputStream;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smack.util.ProviderFileLoader;
import org.jivesoftware.smackx.jingle.provider.JingleProviders;

/**
 * Service class for providing Phone+ service to outside modules. <br>
 * Bind the service first, then:
 * <ol>
 * <li>call <code>setFileLoggerEnabled()</code> to enable logging.</li>
 * <li>call <code>loadLibraries(...)</code> to load various libraries, mainly
 * nat library, audio library and video library.</li>
 * <li>call <code>initLibraries(...)</code> to initialize the loaded
 * libraries.</li>
 * <li>call <code>login(...)</code> to connect XMPP proto server.</li>
 * <li>call <code>getXXXAdapter(...)</code> to use the returned adapter to
 * communicate with the service.</li>
 * </ol>
 * The life-cycle of the interfaces is:
 * 
 * setFileLoggerEnabled() | loadLibraries() | initLibraries() | login() |
 * logout() | freeLibraries()
 */
public class PhonePlusService extends Service {
    private static final String TAG = "PhonePlusService";
    /**
     * Written to the log each time setFileLoggerEnabled is called.
     */
    private static final String VERSION = "Phone+_Android_SP_APP_XMPP "
            + "V100R001C01B92";

    /**
     * Load and init failures share one code per library: -1 for NAT, -2 for audio and -3 for
     * video. A result of 0 means success.
     */
    public static final int INIT_NAT_LIB_ERROR = -1;
    public static final int LOAD_NAT_LIB_ERROR = -1;

    public static final int INIT_AUDIO_LIB_ERROR = -2;
    public static final int LOAD_AUDIO_LIB_ERROR = -2;

    public static final int INIT_VIDEO_LIB_ERROR = -3;
    public static final int LOAD_VIDEO_LIB_ERROR = -3;
    
    /**
     * Filled in by onCreate and read by the binder methods, so none of them may run before
     * onCreate.
     */
    protected LibraryManager libraryManager = null;
    protected IConnectionApi connectionApi = null;
    protected HMEVideoManager videoManager = null;
    protected Context appContext = null;

    /** Adapters for accessing XMPP proto service */
    protected CallAdapter mCallAdapter;
    /**
     * Created by login and kept even when login fails; initAdapters takes its XMPPConnection.
     */
    protected XMPPConnectionAdapter mConnectionAdapter;
    protected ContactAdapter mContactAdapter;
    protected CallLogAdapter mCallLogAdapter;
    protected PushAdapter mPushAdapter;
    protected CapacityAdapter mCapacityAdapter;
    protected GeoPokeAdapter mGeoPokeAdapter;

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        libraryManager = LibraryManager.getLibraryManager();
        connectionApi = ConnectionApiFactory.getApi();
        // The connection API must be initialised with the application context before login can use
        // it.
        connectionApi.init(appContext);
        videoManager = HMEVideoManager.getVideoManager();
        try {
            // The resource name is relative, so Class.getResourceAsStream looks it up in this
            // class's package. When it is absent, contact providers are simply not registered.
            InputStream is = getClass().getResourceAsStream(
                    "contact-providers.xml");
            if (is != null) {
                // Add the managed contact stuff.
                ProviderFileLoader.load(ProviderManager.getInstance(), is);
            }

        } catch (Exception e) {
            // A loading error is only logged, and onCreate goes on to register the Jingle
            // providers.
            LogUtils.e(TAG, "error when load smack-providers.xml", e);
        }
        // CallLogAdapter's replies (callog) are parsed by providers of jingle-providers.xml
        JingleProviders.register();

        LogUtils.i(TAG, "onCreate");

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogUtils.i(TAG, "onBind()");
        // Every bind receives the same stub instance.
        return mBinder;
    }

    /**
     * Lets code in the same process call the stub directly without binding.
     */
    public IPhonePlusService.Stub getBinder() {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "onDestroy");

        super.onDestroy();
        // The libraries are freed first, then the session is logged out through the same stub
        // methods that clients call. After that the connection API singleton is destroyed and
        // buffered logs are flushed.
        try {
            if (mBinder != null) {
                mBinder.freeLibraries();
                mBinder.logout();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ConnectionApiFactory.destroyApi();
        LogUtils.flush();
    }

    private final IPhonePlusService.Stub mBinder = new IPhonePlusService.Stub() {

        @Override
        public void setFileLoggerEnabled(boolean fileLoggerEnabled) {
            libraryManager.setFileLoggerEnabled(fileLoggerEnabled);
            LogUtils.i(TAG, "XMPP version:" + VERSION);
        }

        /**
         * 路径设置为null，使用SDK内部路径。
         */
        @Override
        public int loadLibraries(String natLibDir, boolean isFullFunc) {
            LogUtils.i(TAG, "loadLibraries begin");
            int ret = 0;
            try {
                // The mapping in the catch works as follows: libType 1 gives -1, libType 2 gives
                // -2, and any other value gives -3. For example, an audio library failure returns
                // -2.
                libraryManager.loadLibraries(appContext);
            } catch (LoadLibraryException e) {
                if (1 == e.getLibType()) {
                    ret = LOAD_NAT_LIB_ERROR;
                } else if (2 == e.getLibType()) {
                    ret = LOAD_AUDIO_LIB_ERROR;
                } else {
                    ret = LOAD_VIDEO_LIB_ERROR;
                }
            }
            LogUtils.i(TAG, "loadLibraries end, ret = " + ret);

            return ret;
        }

        @Override
        public int initLibraries() {
            LogUtils.i(TAG, "initLibraries begin");
            int ret = 0;
            try {
                // Uses the same type-to-code mapping as loadLibraries, here with the INIT
                // constants.
                libraryManager.initLibraries(appContext);
            } catch (InitLibraryException e) {
                if (1 == e.getLibType()) {
                    ret = INIT_NAT_LIB_ERROR;
                } else if (2 == e.getLibType()) {
                    ret = INIT_AUDIO_LIB_ERROR;
                } else {
                    ret = INIT_VIDEO_LIB_ERROR;
                }
            }
            LogUtils.i(TAG, "initLibraries end, ret = " + ret);

            return ret;
        }

        @Override
        public void freeLibraries() {
            LogUtils.i(TAG, "freeLibraries begin");
            libraryManager.freeLibraries(appContext);
            LogUtils.i(TAG, "freeLibraries end");
        }

        @Override
        public synchronized int login(LoginParam param) {
            LogUtils.i(TAG, "login begin");
            if (mConnectionAdapter == null) {
                mConnectionAdapter = new XMPPConnectionAdapter(appContext);
            }
            // Copies the AIDL LoginParam into the connection layer's LoginParam. A null feature is
            // replaced by "10", and the remaining positional arguments are fixed as "0", "0" and
            // null.
            int ret = connectionApi
                    .login(new com.huawei.phoneplus.xmpp.conn.LoginParam(param
                            .getXmppHost(), param.getXmppPort(), param
                            .getResource(), param.getServiceName(), param
                            .getToken(), param.getAppId(), param
                            .getRosterVcardVer(), param.getFeature() == null ? "10"
                            : param.getFeature(), "0", "0", null, param
                            .isReconnectionAllowed(), param
                            .isCompressionEnabled(), param
                            .isSecurityModeEnabled()));
            // The connection-bound adapters are built only when login returns 0. Until then, their
            // getters return whatever was built before, which is null on a first failed login.
            if (ret == 0) {
                initAdapters();
            }
            
            LogUtils.i(TAG, "login end, ret=" + ret);
            return ret;
        }

        @Override
        public void logout() {
            // Destroys the call and call log API singletons and nulls every adapter field. The
            // null checks in initAdapters and in the lazy getters then build fresh adapters for
            // the next session.
            connectionApi.logout();
            CallApiFactory.destroyApi();
            CallLogApiFactory.destroyApi();
            mConnectionAdapter = null;
            mCallAdapter = null;
            mCallLogAdapter = null;
            mContactAdapter = null;
            mPushAdapter = null;
            mCapacityAdapter = null;
            mGeoPokeAdapter = null;
        }

        @Override
        public IXMPPConnectionAdapter getConnectionAdapter() {
            // Returns null before the first login call and after logout.
            return mConnectionAdapter;
        }

        @Override
        public ICallAdapter getCallAdapter() {
            return mCallAdapter;
        }

        @Override
        public ICallLogAdapter getCallLogAdapter() {
            return mCallLogAdapter;
        }

        @Override
        public IContactAdapter getContactAdapter() {
            // Created on first request, whether or not a login has happened.
            if (mContactAdapter == null) {
                mContactAdapter = new ContactAdapter(appContext);
            }
            return mContactAdapter;
        }

        @Override
        public IPushAdapter getPushAdapter() {
            return mPushAdapter;
        }

        @Override
        public ICapacityAdapter getCapacityAdapter() {
            if (mCapacityAdapter == null) {
                // Obtained from CapacityAdapter.getInstance rather than built with new.
                mCapacityAdapter = CapacityAdapter.getInstance(appContext);
            }
            return mCapacityAdapter;
        }

        @Override
        public IGeoPokeAdapter getGeoPokeAdapter() {
            return mGeoPokeAdapter;
        }

        @Override
        public int getSupportVideoQulity() {
            return videoManager.getSupportedVideoQuality(appContext);
        }

        @Override
        public int setVideoQulity(int quality) {
            videoManager.setVideoQuality(quality);
            // Always reports 0, whatever the requested quality.
            return 0;
        }
    };

    /**
     * Requires mConnectionAdapter to be non-null, which login ensures. Adapters that already exist
     * are kept, so a repeated login without logout reuses them.
     */
    protected void initAdapters() {
        XMPPConnection connection = mConnectionAdapter.getConnection();
        if (mCallAdapter == null) {
            mCallAdapter = new CallAdapter(connection, appContext);
        }
        if (mCallLogAdapter == null) {
            mCallLogAdapter = new CallLogAdapter(appContext, connection);
        }
        if (mPushAdapter == null) {
            mPushAdapter = new PushAdapter(appContext, connection);
        }

        if (mGeoPokeAdapter == null) {
            mGeoPokeAdapter = new GeoPokeAdapter(appContext, connection);
        }
    }
}
