/*
 * Runs CallPlusActivity against CallScreenTestSupport's local XMPP server, the audio engine and
 * two parties; the bob field is the other party's CallApi. callBob reaches the screen through
 * CallPlusInterface as an outgoing call, and callFromBob reaches it through a call from that
 * party. Each then builds the screen from the intent the app started. Tests drive the screen by
 * clicks and slider triggers. They poll with waitFor for the other party's call state,
 * AppState.currentState, the screen finishing, rows in CallLogProvider and the server's call
 * records. controller holds the current screen so tearDown can destroy it before the parties are
 * torn down.
 */
package com.huawei.phoneplus.ui.call;

import static com.huawei.phoneplus.ui.call.CallScreenTestSupport.BOB_NUMBER;
import static com.huawei.phoneplus.ui.call.CallScreenTestSupport.idle;
import static com.huawei.phoneplus.ui.call.CallScreenTestSupport.setTopTask;
import static com.huawei.phoneplus.ui.call.CallScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.logic.call.TonePlayer;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.xmpp.call.CallApi;
import com.huawei.phoneplus.xmpp.call.ICallApi;
import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.call.utils.MediaQualityWatcherUtil;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;

import org.jivesoftware.smackx.jingle.JingleConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The in-call screen against the stand-in XMPP server and the engine stand-in, with the two parties
 * of CallScreenTestSupport.
 */
@RunWith(RobolectricTestRunner.class)
public class CallPlusActivityTest {
    private CallScreenTestSupport parties;
    private CallApi bob;
    private ActivityController<CallPlusActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Each test gets new parties.
        parties = new CallScreenTestSupport();
        bob = parties.bob;
    }

    @After
    public void tearDown() {
        // Destroys only a screen the test left alive, so one that is already destroyed isn't
        // destroyed twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        parties.tearDown();
    }

    /** A call placed as the dial pad and the contacts place it; the screen is then the top task. */
    private CallPlusActivity callBob() {
        // Built without setup; it serves only as the context the call is placed from.
        android.app.Activity dialPad = Robolectric.buildActivity(android.app.Activity.class).get();
        assertTrue(CallPlusInterface.getInstance().audioCallByPhoneAndJid2(dialPad, BOB_NUMBER, "bob@127.0.0.1"));
        // The call request started CallPlusActivity through the app; that intent is used to build
        // the screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        setTopTask();
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        // Lets the work posted during setup run before the screen is returned.
        idle();
        return controller.get();
    }

    /** Bob calls the app: IncomingCallTask opens the screen for it. */
    private CallPlusActivity callFromBob() throws Exception {
        setTopTask();
        // The other party calls the app's full jid with its own number.
        bob.call("ann@127.0.0.1/android", BOB_NUMBER);
        // The screen's intent is read only after AppState.currentState reaches 1106.
        waitFor(() -> AppState.currentState == 1106);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallPlusActivity.class.getName(), started.getComponent().getClassName());
        // One notification stands for the ringing call; the declined-call test checks it is gone
        // afterwards.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        idle();
        return controller.get();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) AppState.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(CallPlusActivity activity, int id) {
        return String.valueOf(((TextView) activity.audioCard.findViewById(id)).getText());
    }

    /**
     * Counts CallLogProvider rows matching the selection, with a null projection, and closes the
     * cursor after counting.
     */
    private static int calls(String selection, String... args) {
        Cursor cursor = AppState.appContext.getContentResolver().query(CallLogProvider.CONTENT_URI, null, selection,
                args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test(timeout = 90000)
    public void callAnsweredRunsWithMuteAndSpeakerAndHangsUpOnBothSides() throws Exception {
        CallPlusActivity activity = callBob();
        assertEquals(activity, AppState.currentActivity);
        assertEquals(BOB_NUMBER, text(activity, R.id.numberView));
        // The other party must ring before the screen is expected to show the in-call state text.
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        waitFor(() -> activity.getString(R.string.phone_incall_states).equals(text(activity, R.id.callStateView)));

        bob.acceptCall();
        waitFor(() -> AppState.currentState == 1107);
        // the quality watcher, off here, still samples the call's audio, and stops with the call
        waitFor(() -> ReflectionHelpers.getField(MediaQualityWatcherUtil.getInstance(), "audioWatcher") != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.elapsedTimeView).getVisibility());
        // 75 shows as 01:15, so the value is taken as seconds and shown as minutes and seconds.
        CallPlusManager.notifyCallTypeChanged(75);
        idle();
        assertEquals("01:15", text(activity, R.id.elapsedTimeView));

        activity.audioCard.bottomButtons.muteToggle.performClick();
        // Each toggle is checked through the engine's static state, which is set asynchronously,
        // hence the waits.
        waitFor(() -> HuaweiAudioEngine.getChannelMute() == 1);
        activity.audioCard.bottomButtons.speakerToggle.performClick();
        waitFor(() -> HuaweiAudioEngine.getAudioRoute() == 1);

        // The action button ends the call, returning the other party to READY_TO_CALL and
        // finishing the screen.
        activity.audioCard.actionButton.performClick();
        waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
        waitFor(() -> activity.isFinishing());
        // Exactly one local row of type 102 is logged for the number.
        assertEquals(1, calls("type = 102 AND number = ?", BOB_NUMBER));
        // the screen hung up: the call goes to the server's call log
        waitFor(() -> parties.server.getCallRecordCount("ann") == 1);
        // The watcher field is cleared once the call has ended.
        waitFor(() -> ReflectionHelpers.getField(MediaQualityWatcherUtil.getInstance(), "audioWatcher") == null);
    }

    /**
     * The connection has ended when the call starts: the XMPP service logs in again, then the call is
     * placed; meanwhile a dialog offers a normal call, which goes with the re-login.
     */
    @Test(timeout = 90000)
    public void callWaitsForTheReloginThenGoesThrough() throws Exception {
        ConnectionApiFactory.getApi().logout();
        // Clears earlier service starts so the next started service is the one the call triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        CallPlusActivity activity = callBob();
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The call made the app start a service with relogin extra 6002.
        assertEquals(6002, relogin.getIntExtra("relogin", 0));
        // The call isn't placed yet, so the other party is still idle while the dialog is shown.
        assertEquals(ICallApi.State.READY_TO_CALL, bob.getState());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());

        // Hands the relogin intent to the XMPP service with flags 0 and start id 2, so the login
        // and then the waiting call go ahead.
        parties.xmpp.withIntent(relogin).startCommand(0, 2);
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        // Once the call goes through, the dialog is dismissed and the screen stays open.
        assertFalse(offer.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Yes on the re-login wait's dialog: the app call attempt ends and the phone dials the number. */
    @Test(timeout = 90000)
    public void reloginWaitBecomesANormalCallOnYes() throws Exception {
        ConnectionApiFactory.getApi().logout();
        CallPlusActivity activity = callBob();
        // The dialog's positive button turns the waiting call into a normal phone call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The phone call is started as ACTION_CALL with a tel: URI built from the number.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + BOB_NUMBER, dial.getDataString());
    }

    @Test(timeout = 90000)
    public void callDeclinedSaysSoIsLoggedAndCloses() throws Exception {
        CallPlusActivity activity = callBob();
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        bob.rejectCall();
        // The screen shows the declined message before it finishes.
        waitFor(() -> activity.getString(R.string.phone_incall_sorry_dec_message)
                .equals(text(activity, R.id.callStateView)));
        waitFor(() -> activity.isFinishing());
        // One row of any type is logged for the number.
        assertEquals(1, calls("number = ?", BOB_NUMBER));
        // The finished screen is no longer AppState.currentActivity.
        assertFalse(activity == AppState.currentActivity);
        // the ended call goes to the server's call log too
        waitFor(() -> parties.server.getCallRecordCount("ann") == 1);
    }

    @Test(timeout = 90000)
    public void callNotAnsweredSaysSoIsLoggedAndCloses() throws Exception {
        long saved = JingleConfiguration.getCallerWaitSessionAcceptTimeout();
        // Shortened to 1500 ms so the unanswered call times out quickly. The setting is static, so
        // the finally block restores it for later tests.
        JingleConfiguration.setCallerWaitSessionAcceptTimeout(1500);
        try {
            CallPlusActivity activity = callBob();
            waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
            waitFor(() -> activity.getString(R.string.phone_incall_dialog_usernotaccept_message)
                    .equals(text(activity, R.id.callStateView)));
            waitFor(() -> activity.isFinishing());
            waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
            // An unanswered call leaves the same row type, 102, as the call hung up by the screen.
            assertEquals(1, calls("type = 102 AND number = ?", BOB_NUMBER));
        } finally {
            JingleConfiguration.setCallerWaitSessionAcceptTimeout(saved);
        }
    }

    @Test(timeout = 90000)
    public void incomingCallIsAnsweredWithTheSlider() throws Exception {
        CallPlusActivity activity = callFromBob();
        // An incoming call shows the slider and the invite text with the caller's number.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.incall_touch_ui).getVisibility());
        assertEquals(activity.getString(R.string.callPlusInviteSelf), text(activity, R.id.callStateView));
        assertEquals(BOB_NUMBER, text(activity, R.id.numberView));

        // Trigger target 0 answers; the slider hides at once and the other party reaches IN_CALL.
        activity.touchUi.onTrigger(activity.touchUi.getWaveView(), 0);
        assertEquals(View.GONE, activity.findViewById(R.id.incall_touch_ui).getVisibility());
        waitFor(() -> bob.getState() == ICallApi.State.IN_CALL);
        waitFor(() -> AppState.currentState == 1107);
        assertFalse(activity.isFinishing());
    }

    /** The incoming screen lifts the keyguard; when it closes, the lock screen is told the phone is idle. */
    @Test(timeout = 90000)
    public void incomingCallDeclinedEndsItIsLoggedAndClosesTheScreen() throws Exception {
        CallPlusActivity activity = callFromBob();
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // Checked through the shadow of a fresh keyguard lock: it reads disabled while the
        // incoming screen is up.
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        // Trigger target 2 declines.
        activity.touchUi.onTrigger(activity.touchUi.getWaveView(), 2);
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        // Takes the first PHONE_STATE_CHANGED broadcast; get() throws if none was sent.
        Intent idle = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(sent.getAction())).findFirst().get();
        assertEquals(TelephonyManager.EXTRA_STATE_IDLE, idle.getStringExtra(TelephonyManager.EXTRA_STATE));
        waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
        // The declined incoming call is logged with type 101, and its notification is removed.
        assertEquals(1, calls("type = 101 AND number = ?", BOB_NUMBER));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test(timeout = 90000)
    public void phoneCallRingingDuringAnAppCallEndsTheAppCall() throws Exception {
        CallPlusActivity activity = callBob();
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        bob.acceptCall();
        waitFor(() -> AppState.currentState == 1107);

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow telephony reports ringing, and the broadcast then tells the app's receivers
        // that the phone state changed.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        // The app call ends on both sides and the screen finishes.
        waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
        waitFor(() -> activity.isFinishing());
    }

    /** The main screen signed in as ann: bob's number typed on its dial pad, the voice call button. */
    @Test(timeout = 90000)
    public void callFromTheMainScreensDialPadRingsTheCallee() throws Exception {
        // Registers the contact providers and inserts a card row that pairs the callee's jid with
        // its number; the dial pad later resolves the typed number to that jid.
        com.huawei.phoneplus.ui.contact.PhoneContactsProvider.register();
        String cards = com.huawei.phoneplus.db.contact.PhonePlusContactProvider.AUTHORITY;
        Robolectric.setupContentProvider(com.huawei.phoneplus.db.contact.PhonePlusContactProvider.class, cards);
        android.content.ContentValues card = new android.content.ContentValues();
        card.put("jid", "bob@127.0.0.1");
        card.put("card_phone", BOB_NUMBER);
        AppState.appContext.getContentResolver().insert(android.net.Uri.parse("content://" + cards + "/card"), card);
        com.huawei.phoneplus.ui.CloudDialtactsActivity main =
                Robolectric.buildActivity(com.huawei.phoneplus.ui.CloudDialtactsActivity.class).setup().get();
        // Advances the main looper 1100 ms before the dial pad is fetched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The dial pad is a child activity, fetched from the main screen's localActivityManager by
        // class name.
        DialPadActivity dialPad = (DialPadActivity) main.localActivityManager.getActivity(DialPadActivity.class.getName());
        dialPad.mDigits.getText().append(BOB_NUMBER);
        // The call button is enabled once the typed number has been matched, and mCallJid then
        // holds the card's jid.
        waitFor(() -> dialPad.mCallPlusButton.isEnabled());
        assertEquals("bob@127.0.0.1", dialPad.mCallJid);

        dialPad.mCallPlusButton.performClick();
        // Clicking starts CallPlusActivity, which is built from that intent like the other
        // outgoing calls.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallPlusActivity.class.getName(), started.getComponent().getClassName());
        setTopTask();
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        assertEquals(View.VISIBLE, controller.get().audioCard.getVisibility());
        assertEquals(BOB_NUMBER, text(controller.get(), R.id.numberView));
        // Ends the call from the screen, returning the other party to READY_TO_CALL.
        controller.get().audioCard.actionButton.performClick();
        waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
    }

    /** The next incoming call's screen is up before the old screen is destroyed: the new call keeps ringing. */
    @Test(timeout = 90000)
    public void oldScreenDestroyedLateLeavesTheNewCallRinging() throws Exception {
        CallPlusActivity first = callFromBob();
        // Keeps the first screen's controller so it can be destroyed after the second screen is
        // up.
        ActivityController<CallPlusActivity> old = controller;
        // The second screen is built from the same intent, so it takes over
        // AppState.currentActivity.
        controller = Robolectric.buildActivity(CallPlusActivity.class, first.getIntent()).setup();
        idle();
        assertEquals(controller.get(), AppState.currentActivity);
        assertTrue((Boolean) ReflectionHelpers.getField(TonePlayer.getInstance(), "ringToneActive"));
        // Destroying the old screen late must leave the ring tone running for the new screen.
        old.pause().stop().destroy();
        assertTrue((Boolean) ReflectionHelpers.getField(TonePlayer.getInstance(), "ringToneActive"));
        // declined: the ringing stops and the lock screen comes back
        controller.get().touchUi.onTrigger(controller.get().touchUi.getWaveView(), 2);
        idle();
        // The decline on the new screen stops the ring tone.
        assertFalse((Boolean) ReflectionHelpers.getField(TonePlayer.getInstance(), "ringToneActive"));
    }
}
