package com.huawei.phoneplus.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.callog.PhoneCallLogProvider;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.protocol.service.CallAdapter;
import com.huawei.phoneplus.protocol.service.SessionInfo;
import com.huawei.phoneplus.protocol.service.SessionRequest;
import com.huawei.phoneplus.protocol.service.XMPPConnectionAdapter;
import com.huawei.phoneplus.service.adapter.MyCallAdapterCallback;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.LoginParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The in-call screen driven by the engine's callbacks (MyCallAdapterCallback, as the call adapter
 * calls it) and by its own buttons; the engine behind it is the app's CallAdapter on the engine
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallPlusActivityTest {
    private static final String PEER_JID = "bob@localhost";
    private static final String PEER_NUMBER = "13800000002";

    private MyCallAdapterCallback engineEvents;
    private StubXmppServer server;
    private ActivityController<CallPlusActivity> controller;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // the app is signed in to the stand-in server as ann
        server = new StubXmppServer("localhost");
        server.addUser("ann", "token-ann");
        server.start(0);
        ReceiveXmppService.connectionAdapter = new XMPPConnectionAdapter(RuntimeEnvironment.getApplication());
        assertEquals(0, ConnectionApiFactory.getApi().login(new LoginParam(server.getHost(), server.getPort(), "phone",
                "localhost", "token-ann", "com.huawei.phoneplus", null, "10", "0", "0", null, false, false, false)));
        AppState.appContext = RuntimeEnvironment.getApplication();
        AppState.cachedImsi = "ann@localhost/phone";
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        PhoneCallLogProvider.register();
        AppState.isNetworkReady = true;
        AppState.lastJid = PEER_JID;
        AppState.lastToken = PEER_NUMBER;
        ReceiveXmppService.callAdapter = new CallAdapter(null, RuntimeEnvironment.getApplication());
        engineEvents = new MyCallAdapterCallback();
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ReceiveXmppService.callAdapter = null;
        ReceiveXmppService.connectionAdapter = null;
        ConnectionApiFactory.getApi().logout();
        server.stop();
        AppState.currentState = 1108;
    }

    private CallPlusActivity startScreen(int state, boolean caller) {
        AppState.currentState = state;
        AppState.isPushEnabled = caller;
        AppState.isContactSynced = caller;
        setTopTask();
        controller = Robolectric.buildActivity(CallPlusActivity.class, new Intent()).setup();
        idle();
        return controller.get();
    }

    /** The screen is the top task, as on a device. */
    private static void setTopTask() {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(AppState.appContext, CallPlusActivity.class);
        shadowOf((android.app.ActivityManager) AppState.appContext.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (engine work runs on its own threads). */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }

    private static SessionInfo session() {
        return new SessionInfo("sid-1", "ann@localhost/phone", PEER_JID + "/phone", null, null, 0, "wifi", null,
                PEER_NUMBER, 0, null);
    }

    private static String text(CallPlusActivity activity, int id) {
        return String.valueOf(((android.widget.TextView) activity.audioCard.findViewById(id)).getText());
    }

    private static int calls(String selection) {
        Cursor cursor = AppState.appContext.getContentResolver().query(CallLogProvider.CONTENT_URI, null, selection,
                null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void outgoingCallRingsRunsAndHangsUpWithMuteAndSpeaker() throws Exception {
        CallPlusActivity activity = startScreen(1105, true);
        assertEquals(activity, AppState.currentActivity);
        assertEquals(activity.getString(R.string.phone_incall_states_out), text(activity, R.id.callStateView));

        engineEvents.onSessionRinging();
        idle();
        assertEquals(activity.getString(R.string.phone_incall_states), text(activity, R.id.callStateView));

        engineEvents.onSessionEstablished(session());
        idle();
        assertEquals(1107, AppState.currentState);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.elapsedTimeView).getVisibility());
        CallPlusManager.notifyCallTypeChanged(75);
        idle();
        assertEquals("01:15", text(activity, R.id.elapsedTimeView));

        activity.audioCard.bottomButtons.muteToggle.performClick();
        waitFor(() -> HuaweiAudioEngine.getChannelMute() == 1);
        activity.audioCard.bottomButtons.speakerToggle.performClick();
        waitFor(() -> HuaweiAudioEngine.getAudioRoute() == 1);

        activity.audioCard.actionButton.performClick();
        assertEquals(1108, AppState.currentState);
        waitFor(() -> activity.isFinishing());
        assertEquals(1, calls("type = 102 AND number = '" + PEER_NUMBER + "'"));
    }

    @Test
    public void declinedCallSaysSoWritesTheLogAndCloses() throws Exception {
        CallPlusActivity activity = startScreen(1105, true);
        engineEvents.onSessionRinging();
        engineEvents.onSessionClosed(28, session());
        idle();
        assertEquals(activity.getString(R.string.phone_incall_sorry_dec_message), text(activity, R.id.callStateView));
        assertEquals(1, calls("number = '" + PEER_NUMBER + "'"));
        waitFor(() -> activity.isFinishing());
        assertFalse(activity == AppState.currentActivity);
    }

    /** The engine reports a call request: IncomingCallTask opens this screen for it. */
    private CallPlusActivity incomingCall() throws Exception {
        setTopTask();
        AppState.lastJid = null;
        AppState.lastToken = null;
        engineEvents.onSessionRequested(new SessionRequest("sid-2", PEER_JID + "/phone", PEER_NUMBER, 0));
        waitFor(() -> AppState.currentState == 1106);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallPlusActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PEER_NUMBER, AppState.lastToken);
        android.app.NotificationManager notifications = (android.app.NotificationManager) AppState.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        idle();
        return controller.get();
    }

    @Test
    public void incomingCallIsAnsweredWithTheSlider() throws Exception {
        CallPlusActivity activity = incomingCall();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.incall_touch_ui).getVisibility());
        assertEquals(activity.getString(R.string.callPlusInviteSelf), text(activity, R.id.callStateView));

        activity.touchUi.onTrigger(activity.touchUi.getWaveView(), 0);
        assertEquals(1107, AppState.currentState);
        assertEquals(View.GONE, activity.findViewById(R.id.incall_touch_ui).getVisibility());
        engineEvents.onSessionEstablished(session());
        idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void declinedIncomingCallIsLoggedAndClosesTheScreen() throws Exception {
        CallPlusActivity activity = incomingCall();
        activity.touchUi.onTrigger(activity.touchUi.getWaveView(), 2);
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, calls("type = 101 AND number = '" + PEER_NUMBER + "'"));
        assertEquals(0, shadowOf((android.app.NotificationManager) AppState.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void phoneCallRingingDuringAnAppCallEndsTheAppCall() throws Exception {
        CallPlusActivity activity = startScreen(1105, true);
        engineEvents.onSessionEstablished(session());
        idle();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertEquals(1108, AppState.currentState);
        waitFor(() -> activity.isFinishing());
    }
}
