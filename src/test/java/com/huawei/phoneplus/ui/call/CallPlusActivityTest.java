package com.huawei.phoneplus.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.callog.PhoneCallLogProvider;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.protocol.service.CallAdapter;
import com.huawei.phoneplus.protocol.service.XMPPConnectionAdapter;
import com.huawei.phoneplus.service.adapter.MyCallAdapterCallback;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.xmpp.call.CallApi;
import com.huawei.phoneplus.xmpp.call.CallApiFactory;
import com.huawei.phoneplus.xmpp.call.CallConfiguration;
import com.huawei.phoneplus.xmpp.call.ICallApi;
import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.LoginParam;
import com.huawei.phoneplus.xmpp.conn.XMPPConnectionApi;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.jivesoftware.smackx.jingle.JingleConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The in-call screen against the stand-in XMPP server and the engine stand-in: the app is signed
 * in as ann with its own call adapter; bob is a second client built from the app's CallApi.
 */
@RunWith(RobolectricTestRunner.class)
public class CallPlusActivityTest {
    private static final String BOB_NUMBER = "13800000002";

    private StubXmppServer server;
    private CallApi bob;
    private ActivityController<CallPlusActivity> controller;

    @Before
    public void setUp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppState.appContext = app;
        AppState.cachedImsi = "ann@localhost/phone";
        AppState.cachedNumber = "13800000001";
        AppState.isNetworkReady = true;
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        PhoneCallLogProvider.register();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        server = new StubXmppServer("localhost");
        server.addUser("ann", "token-ann");
        server.addUser("bob", "token-bob");
        server.start(0);
        // the app: signed in as ann, its call adapter reporting to MyCallAdapterCallback
        ReceiveXmppService.connectionAdapter = new XMPPConnectionAdapter(app);
        assertEquals(0, ConnectionApiFactory.getApi().login(login("ann")));
        CallAdapter adapter = new CallAdapter((org.jivesoftware.smack.XMPPConnection) ConnectionApiFactory.getApi().getConnection(), app);
        adapter.init("ann", "phone", "token-ann", "phoneplus", "ann-device", "127.0.0.1", 3478);
        adapter.addCallAdapterCallback(new MyCallAdapterCallback());
        ReceiveXmppService.callAdapter = adapter;
        // the other party
        XMPPConnectionApi bobConnection = new XMPPConnectionApi();
        bobConnection.init(app);
        assertEquals(0, bobConnection.login(login("bob")));
        bob = new CallApi();
        bob.init(bobConnection.getConnection(), app,
                new CallConfiguration("127.0.0.1", 3478, "bob", "token-bob", "phone", "bob-device", "phoneplus"));
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ReceiveXmppService.callAdapter = null;
        ReceiveXmppService.connectionAdapter = null;
        ConnectionApiFactory.getApi().logout();
        CallApiFactory.destroyApi();
        server.stop();
        AppState.currentState = 1108;
    }

    private LoginParam login(String user) {
        return new LoginParam(server.getHost(), server.getPort(), "phone", "localhost", "token-" + user,
                "com.huawei.phoneplus", null, "10", "0", "0", null, false, false, false);
    }

    /** A call placed as the dial pad and the contacts place it; the screen is then the top task. */
    private CallPlusActivity callBob() {
        AppState.currentState = 1108;
        android.app.Activity dialPad = Robolectric.buildActivity(android.app.Activity.class).get();
        assertTrue(CallPlusInterface.getInstance().audioCallByPhoneAndJid2(dialPad, BOB_NUMBER, "bob@localhost"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        setTopTask();
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        idle();
        return controller.get();
    }

    /** Bob calls the app: IncomingCallTask opens the screen for it. */
    private CallPlusActivity callFromBob() throws Exception {
        setTopTask();
        bob.call("ann@localhost/phone", BOB_NUMBER);
        waitFor(() -> AppState.currentState == 1106);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallPlusActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        idle();
        return controller.get();
    }

    private static void setTopTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(AppState.appContext, CallPlusActivity.class);
        shadowOf((ActivityManager) AppState.appContext.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) AppState.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the engine works on its own threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }

    private static String text(CallPlusActivity activity, int id) {
        return String.valueOf(((TextView) activity.audioCard.findViewById(id)).getText());
    }

    private static int calls(String selection) {
        Cursor cursor = AppState.appContext.getContentResolver().query(CallLogProvider.CONTENT_URI, null, selection,
                null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test(timeout = 90000)
    public void callAnsweredRunsWithMuteAndSpeakerAndHangsUpOnBothSides() throws Exception {
        CallPlusActivity activity = callBob();
        assertEquals(activity, AppState.currentActivity);
        assertEquals(BOB_NUMBER, text(activity, R.id.numberView));
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        waitFor(() -> activity.getString(R.string.phone_incall_states).equals(text(activity, R.id.callStateView)));

        bob.acceptCall();
        waitFor(() -> AppState.currentState == 1107);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.elapsedTimeView).getVisibility());
        CallPlusManager.notifyCallTypeChanged(75);
        idle();
        assertEquals("01:15", text(activity, R.id.elapsedTimeView));

        activity.audioCard.bottomButtons.muteToggle.performClick();
        waitFor(() -> HuaweiAudioEngine.getChannelMute() == 1);
        activity.audioCard.bottomButtons.speakerToggle.performClick();
        waitFor(() -> HuaweiAudioEngine.getAudioRoute() == 1);

        activity.audioCard.actionButton.performClick();
        waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
        waitFor(() -> activity.isFinishing());
        assertEquals(1, calls("type = 102 AND number = '" + BOB_NUMBER + "'"));
    }

    /** Not signed in when the call starts: the XMPP service logs in again, then the call is placed. */
    @Test(timeout = 90000)
    public void callWaitsForTheReloginThenGoesThrough() throws Exception {
        ReceiveXmppService.connectionAdapter = null;
        CallPlusActivity activity = callBob();
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(6002, relogin.getIntExtra("relogin", 0));
        assertEquals(ICallApi.State.READY_TO_CALL, bob.getState());

        ReceiveXmppService.connectionAdapter = new XMPPConnectionAdapter(RuntimeEnvironment.getApplication());
        HandlerManager.sendEmptyMessage(12, 1056);
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        assertFalse(activity.isFinishing());
    }

    @Test(timeout = 90000)
    public void callDeclinedSaysSoIsLoggedAndCloses() throws Exception {
        CallPlusActivity activity = callBob();
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        bob.rejectCall();
        waitFor(() -> activity.getString(R.string.phone_incall_sorry_dec_message)
                .equals(text(activity, R.id.callStateView)));
        waitFor(() -> activity.isFinishing());
        assertEquals(1, calls("number = '" + BOB_NUMBER + "'"));
        assertFalse(activity == AppState.currentActivity);
    }

    @Test(timeout = 90000)
    public void callNotAnsweredSaysSoIsLoggedAndCloses() throws Exception {
        long saved = JingleConfiguration.getCallerWaitSessionAcceptTimeout();
        JingleConfiguration.setCallerWaitSessionAcceptTimeout(1500);
        try {
            CallPlusActivity activity = callBob();
            waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
            waitFor(() -> activity.getString(R.string.phone_incall_dialog_usernotaccept_message)
                    .equals(text(activity, R.id.callStateView)));
            waitFor(() -> activity.isFinishing());
            waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
            assertEquals(1, calls("type = 102 AND number = '" + BOB_NUMBER + "'"));
        } finally {
            JingleConfiguration.setCallerWaitSessionAcceptTimeout(saved);
        }
    }

    @Test(timeout = 90000)
    public void incomingCallIsAnsweredWithTheSlider() throws Exception {
        CallPlusActivity activity = callFromBob();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.incall_touch_ui).getVisibility());
        assertEquals(activity.getString(R.string.callPlusInviteSelf), text(activity, R.id.callStateView));
        assertEquals(BOB_NUMBER, text(activity, R.id.numberView));

        activity.touchUi.onTrigger(activity.touchUi.getWaveView(), 0);
        assertEquals(View.GONE, activity.findViewById(R.id.incall_touch_ui).getVisibility());
        waitFor(() -> bob.getState() == ICallApi.State.IN_CALL);
        waitFor(() -> AppState.currentState == 1107);
        assertFalse(activity.isFinishing());
    }

    @Test(timeout = 90000)
    public void incomingCallDeclinedEndsItIsLoggedAndClosesTheScreen() throws Exception {
        CallPlusActivity activity = callFromBob();
        activity.touchUi.onTrigger(activity.touchUi.getWaveView(), 2);
        idle();
        assertTrue(activity.isFinishing());
        waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
        assertEquals(1, calls("type = 101 AND number = '" + BOB_NUMBER + "'"));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test(timeout = 90000)
    public void phoneCallRingingDuringAnAppCallEndsTheAppCall() throws Exception {
        CallPlusActivity activity = callBob();
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        bob.acceptCall();
        waitFor(() -> AppState.currentState == 1107);

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
        waitFor(() -> activity.isFinishing());
    }

    /** The main screen signed in as ann: bob's number typed on its dial pad, the voice call button. */
    @Test(timeout = 90000)
    public void callFromTheMainScreensDialPadRingsTheCallee() throws Exception {
        com.huawei.phoneplus.ui.contact.PhoneContactsProvider.register();
        String cards = com.huawei.phoneplus.db.contact.PhonePlusContactProvider.AUTHORITY;
        Robolectric.setupContentProvider(com.huawei.phoneplus.db.contact.PhonePlusContactProvider.class, cards);
        android.content.ContentValues card = new android.content.ContentValues();
        card.put("jid", "bob@localhost");
        card.put("card_phone", BOB_NUMBER);
        AppState.appContext.getContentResolver().insert(android.net.Uri.parse("content://" + cards + "/card"), card);
        String imsi = com.huawei.phoneplus.util.CommonUtil.getNetworkName();
        com.huawei.phoneplus.logic.beans.LoginInfo ann =
                new com.huawei.phoneplus.logic.beans.LoginInfo("token-ann", "13800000001", "1", "ann", 1, "13800000001");
        ann.setType("1");
        ann.setImsi(imsi == null || imsi.isEmpty() ? "null" : imsi);
        ann.setShowNavigation(false);
        ann.setShowDialpadMasking(false);
        ann.saveToPrefs();
        com.huawei.phoneplus.ui.CloudDialtactsActivity main =
                Robolectric.buildActivity(com.huawei.phoneplus.ui.CloudDialtactsActivity.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        DialPadActivity dialPad = (DialPadActivity) main.localActivityManager.getActivity(DialPadActivity.class.getName());
        AppState.isMuted = true;
        dialPad.mDigits.getText().append(BOB_NUMBER);
        waitFor(() -> dialPad.mCallPlusButton.isEnabled());
        assertEquals("bob@localhost", dialPad.mCallJid);

        assertEquals("Free voice call", dialPad.mCallPlusButton.getContentDescription());
        dialPad.mCallPlusButton.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallPlusActivity.class.getName(), started.getComponent().getClassName());
        setTopTask();
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        assertEquals(BOB_NUMBER, text(controller.get(), R.id.numberView));
        controller.get().audioCard.actionButton.performClick();
        waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
    }
}
