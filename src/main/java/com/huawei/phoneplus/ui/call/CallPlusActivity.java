/*
 * Drives the screen of one app call from its start to its close, with its inputs kept in AppState
 * rather than in the intent: lastJid and lastToken name the other party, isSyncing marks video and
 * currentState picks the incoming, outgoing or running layout. onCreate wires the cards, registers
 * CallPlusHandler as handler 1, registers the headset, phone-state and navigation receivers and
 * the proximity listener, then shows the screen for the state. For an outgoing call it dials by
 * jid, after a jid look-up, or after an XMPP re-login reported on handler 12. Engine codes on
 * handler 1 map to the handle methods, and most of these end through endWithMessage, which writes
 * the call log once and posts 1502 to uiHandler after CLOSE_DELAY_MS. releaseCallResources undoes
 * each registration, and it frees the shared handlers and AppState slots only while this screen is
 * still the current activity.
 */
package com.huawei.phoneplus.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.contact.JidLookupCallback;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.logic.call.CallRejectHelper;
import com.huawei.phoneplus.logic.call.TonePlayer;
import com.huawei.phoneplus.logic.call.WakeLockManager;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.protocol.service.SessionInfo;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.ActivityProvider;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * In-call screen of app (Call+) calls. It is started without extras: the other party is
 * AppState.lastJid / lastToken, the kind of call AppState.isSyncing (video) and the direction
 * AppState.currentState (1105 outgoing, 1106 incoming, 1107 running). Call events arrive on
 * handler 1 (CallPlusHandler) with the codes CallPlusManager sends, re-login results on handler
 * 12 (ServiceHandler), the screen's own messages on UiHandler.
 */
public class CallPlusActivity extends Activity implements ActivityProvider {
    /**
     * Prefix of every log line, and the tag of the wake lock.
     */
    private static final String TAG = "[ CallPlusActivity ]";

    /** Delay before the screen closes after the call ended, so its last state can be read. */
    private static final long CLOSE_DELAY_MS = 1500;

    /**
     * Found in onCreate. endWithMessage and finishCall write their state text here even during a
     * video call.
     */
    public AudioCallCard audioCard;

    /**
     * Made visible by showVideoUi and hidden again by switchToAudioLayout.
     */
    public VideoCallCard videoCard;

    /**
     * The incoming-call slider; showCallScreen makes it visible only in the incoming state.
     */
    InCallTouchUi touchUi;

    /** Drags the local video preview; its area is set when the video layout shows. */
    LocalVideoTouchListener localVideoTouchListener;

    CallPlusInterface callInterface;

    /** The call engine: the same CallPlusInterface as callInterface. */
    CallPlusInterface callEngine;

    /**
     * Manager singleton that records call times, close reasons and log entries.
     */
    CallPlusManager callPlusManager;

    /**
     * Holds the video container once onCreate sets it, so clearViews can empty it on an audio
     * switch or on release.
     */
    final CallViewManager callViewManager = new CallViewManager();

    /**
     * Tracks whether the controls are in audio-only mode; refreshCallControls sets it from
     * isSyncing.
     */
    final CallControlPanel callControlPanel = new CallControlPanel();

    /**
     * onCreate stores the local preview frame in it.
     */
    final LayoutHolder layoutHolder = new LayoutHolder();

    View removingView;

    /**
     * Speaker state of this screen; toggleSpeaker flips it and copies it to UiConfig.isSpeakerOn.
     */
    boolean isSpeaker = false;

    boolean canMoveCard = true;

    /**
     * Together with isRemovingView it makes isTouchLocked true.
     */
    boolean isAnimating = false;

    boolean isRemovingView = false;

    /**
     * True only when rendering was asked for and setupRenderStream succeeded;
     * renderLocalAndRemoteView sets it.
     */
    boolean bRender = false;

    /**
     * Camera used for video, 1 by default. showVideoUi replaces it with getAvailableCameraId when
     * camera 1 is not available, and turnRendering adds the angles for camera 1 and subtracts them
     * for any other camera.
     */
    int cameraId = 1;

    int calllogConfirmCount = 0;

    int retryCount = 0;

    /**
     * showVideoInviteDialog sets it to 3002, the id the invitation is stored under.
     */
    int currentDialogId = 0;

    /** Camera type handed to the engine for video calls. */
    int videoSurface = 0;

    float lastProximityDistance = 0;

    /**
     * Proximity wake lock created in onCreate; releaseCallResources releases it only while it is
     * held.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Main-thread handler created in onCreate, so renderLocalAndRemoteView can attach views on the
     * UI thread when it runs off that thread.
     */
    Handler mainHandler;

    /**
     * Path of the last snapshot, set by saveVideoSnapshot for the scanner.
     */
    String mediaFilePath;

    String snapshotFile;

    /**
     * A new connection for each snapshot; MediaScanListener gets its callbacks.
     */
    MediaScannerConnection mediaScanner;

    /** Numbers whose jid is being looked up (ContactHandler answers only these). */
    final Map<String, String> pendingNumbers = new HashMap<String, String>();

    /**
     * This screen's own handler: the close message 1502, 3001 and 3002, and messages from the
     * phone-state and navigation receivers.
     */
    private Handler uiHandler;

    /**
     * Receives jid look-up results as message 4 carrying [jid, number] (see JidQueryCallback).
     */
    private Handler contactHandler;

    /**
     * The three receivers are non-null only while registered; releaseCallResources nulls each one
     * after unregistering it, so a second release skips them.
     */
    private HeadsetReceiver headsetReceiver;

    private CSInCallBroadcastReceiver csReceiver;

    private NavigationBroadcastReceiver navigationReceiver;

    /**
     * May be null; every use checks it first.
     */
    private SensorManager sensorManager;

    private ProximitySensorListener proximityListener;

    /**
     * Set while an outgoing audio call is being set up; cleared when the session is established or
     * the pending-call dialog takes over.
     */
    private boolean startingCall = false;

    /**
     * Latches once the call was hung up or ended, so hangUp and endWithMessage write the call log
     * only once.
     */
    private boolean callEnded = false;

    /**
     * True once this side answered or the session is up. An incoming call that ends while it is
     * false is logged as rejected (hangUp) or missed (endWithMessage).
     */
    private boolean answered = false;

    /**
     * Dialogs by id: 12 the re-login wait, 3002 the video invitation, 3003 the pending call.
     * dismissDialogById removes one and closes it.
     */
    private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

    @Override
    public ActivityName getActivityName() {
        return ActivityName.CallPlusActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhonePlusLog.logInfo(TAG + "onCreate call_state=" + AppState.currentState + " jid=" + AppState.lastJid
                + " num=" + AppState.lastToken + " video=" + AppState.isSyncing);
        // Lets the screen show over the lock screen and turn the display on, as an incoming call
        // on a locked phone needs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.phone_incall_screen);
        Intent intent = getIntent();
        if (intent.hasExtra("callState")) {
            // the call log's "call back" passes the other party in extras
            AppState.lastJid = intent.getStringExtra("phonenum_jid");
            // The extras overwrite whatever the previous call left in AppState.
            AppState.lastToken = intent.getStringExtra("phonenum");
            AppState.currentState = intent.getIntExtra("callState", 1105);
            AppState.isPushEnabled = true;
            AppState.isContactSynced = true;
        }
        // Marks this screen as current; releaseCallResources compares against this to tell whether
        // a newer call screen has taken over.
        AppState.currentActivity = this;
        callEngine = CallPlusInterface.getInstance();
        callInterface = callEngine;
        callPlusManager = CallPlusManager.getInstance();
        mainHandler = new Handler();
        uiHandler = new UiHandler(this);
        contactHandler = new ContactHandler(this);

        audioCard = (AudioCallCard) findViewById(R.id.incall_audio_card);
        videoCard = (VideoCallCard) findViewById(R.id.incall_video_card);
        touchUi = (InCallTouchUi) findViewById(R.id.incall_touch_ui);
        // Each child view gets this activity before any call state is shown.
        audioCard.bindActivity(this);
        videoCard.setInCallScreen(this);
        touchUi.setActivity(this);
        localVideoTouchListener = new LocalVideoTouchListener(this);
        videoCard.localVideoContainer.setOnTouchListener(localVideoTouchListener);
        audioCard.actionButton.setOnClickListener(new EndCallClickListener(this));
        // callViewManager empties this container on release or on an audio switch; layoutHolder
        // keeps the local preview frame.
        callViewManager.videoLayout = videoCard.videoContainer;
        layoutHolder.view = videoCard.localSurfaceFrame;

        // Registered before anything dials, so the codes of the call this screen starts reach it.
        HandlerManager.registerHandler(1, new CallPlusHandler(this));
        registerReceivers();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off while the sensor is covered. It is
        // only created here, and releaseCallResources releases it if it is held.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximityListener = new ProximitySensorListener(this);
        // A device without a proximity sensor, or without a SensorManager, simply gets no
        // listener.
        Sensor proximity = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
        if (proximity != null) {
            sensorManager.registerListener(proximityListener, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }

        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null && bundle.getString("from") != null) {
            // video request that arrived while the screen was in the background
            showCallScreen();
            handleNumberUpdate(this, bundle.getString("from"));
        } else {
            showCallScreen();
            // Only the outgoing state dials from here. An incoming call waits for the slider, and
            // a running call waits for engine codes.
            if (AppState.isStateCalling()) {
                startOutgoingCall();
            }
        }
        // messages that came while the screen was not up; from now on they come straight here
        callPlusManager.flushMessageCache();
        // Set after the flush; releaseCallResources clears it when this screen stops being
        // current.
        AppState.isNetworkReady = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // created the screen.
        setIntent(intent);
        Bundle bundle = intent.getBundleExtra("bundle");
        // A video request for a screen that is already up arrives as a bundle whose "from" names
        // the requester.
        if (bundle != null && bundle.getString("from") != null) {
            handleNumberUpdate(this, bundle.getString("from"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        PhonePlusLog.logInfo(TAG + "onDestroy");
        // Released before super.onDestroy. After an earlier finishCallScreen, this second release
        // finds the receivers already null and skips them.
        releaseCallResources();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // the call goes on; the screen returns with the notification or the dial pad
        moveTaskToBack(true);
    }

    private void registerReceivers() {
        headsetReceiver = new HeadsetReceiver(this);
        // HeadsetReceiver adjusts the remembered speaker state on plug changes.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        csReceiver = new CSInCallBroadcastReceiver();
        csReceiver.setCallActivity(this);
        // Phone-state changes, shutdown and new outgoing phone calls reach this screen as messages
        // on uiHandler.
        csReceiver.setHandler(uiHandler);
        IntentFilter csFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        csFilter.addAction(Intent.ACTION_SHUTDOWN);
        csFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(csReceiver, csFilter);
        navigationReceiver = new NavigationBroadcastReceiver();
        navigationReceiver.setHandler(uiHandler);
        IntentFilter navigationFilter = new IntentFilter("com.huawei.navigationbar.statuschange");
        // the system UI sends it: Android 13 and later want receivers of such broadcasts marked exported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(navigationReceiver, navigationFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(navigationReceiver, navigationFilter);
        }
    }

    /**
     * Outgoing call: with a signed-in XMPP connection the engine dials at once (by jid, or after
     * the jid of the number is looked up); otherwise handler 12 waits for the re-login result.
     */
    private void startOutgoingCall() {
        // The start mark and the call type are recorded before any branch, so the log entry is
        // right whichever path dials.
        callPlusManager.markCallStart();
        callPlusManager.setCallType2(102);
        // A video call takes its own path: the quality is applied, then a VideoStartThread starts
        // the call. startingCall stays false for video.
        if (AppState.isSyncing) {
            applyVideoQuality();
            new VideoStartThread(this).start();
            return;
        }
        setStartingCall(true);
        // For example, when signed in with lastJid null and lastToken set, the number's jid is
        // looked up first and the call is started from the look-up answer.
        if (ReceiveXmppService.isAuthentificated()) {
            if (AppState.lastJid != null) {
                callEngine.dialInBackground(AppState.lastJid);
            } else {
                queryPhonePlusJid(AppState.lastToken);
            }
        } else {
            // Not signed in: handler 12 waits for the re-login while the CS dialog is shown.
            reloginCallSession(this, true);
        }
    }

    /**
     * Looks up the jid of a number; ContactHandler gets [jid, number] and starts the call.
     */
    void queryPhonePlusJid(String number) {
        PhonePlusLog.logInfo(TAG + "queryPhonePlusJid " + number);
        // With no number there is nothing to look up, and the user is told right away.
        if (number == null) {
            showMessage(R.string.is_not_phoneplus_user);
            return;
        }
        // The number is keyed by itself, so repeated look-ups for one number leave a single entry.
        pendingNumbers.put(number, number);
        // The callback posts to contactHandler, so the answer is handled on that handler's looper
        // whatever thread the query answers on.
        ContactManager.getInstance().queryJid(number, new JidQueryCallback(contactHandler));
    }

    /**
     * Re-login of the XMPP session; ServiceHandler (handler 12) continues with its result. With
     * start false the call attempt ends and the screen goes to the call log.
     */
    static void reloginCallSession(CallPlusActivity activity, boolean start) {
        PhonePlusLog.logInfo(TAG + "reloginCallSession " + start);
        if (start) {
            // Handler 12 is registered before relogin is asked for, so an early result has a
            // receiver.
            HandlerManager.registerHandler(12, new ServiceHandler(activity));
            activity.callEngine.relogin();
            // The wait dialog goes up after the re-login was requested and is stored under id 12.
            activity.showCsDialog();
        } else {
            // start false: handler 12 is dropped first, then switchToCalllog(false) hangs up and
            // leaves for the call log.
            HandlerManager.removeHandler(12);
            activity.switchToCalllog(false);
        }
    }

    /**
     * The re-login wait: a phone call instead (yes, SwitchToCsClickListener) or the attempt ends
     * (no, CancelDialogClickListener); the dialog goes when the re-login result arrives.
     */
    void showCsDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.phone_incall_dialog_title)
                .setMessage(R.string.phone_incall_dialog_useroffline_message)
                .setPositiveButton(R.string.phone_incall_dialog_yes, new SwitchToCsClickListener(this))
                .setNegativeButton(R.string.phone_incall_dialog_no, new CancelDialogClickListener(this))
                .setOnKeyListener(new CsKeyListener(this))
                .create();
        // Kept under id 12 so dismissDialogById(12) can close it.
        dialogs.put(12, dialog);
        dialog.show();
    }

    // ---- screen states ----

    /**
     * Shows the card for the current state: incoming (slider), outgoing or running call.
     */
    void showCallScreen() {
        if (AppState.isStateLoggingOut()) {
            // the incoming call is answered over the lock screen; finishCallScreen locks again
            CallRejectHelper.initialize(this);
            CallRejectHelper.exitKeyguardSecurely(callPlusManager.sessionListener);
            // The slider shows only in this branch; the other two states hide it.
            touchUi.setVisibility(View.VISIBLE);
            touchUi.resetWaveView();
            if (AppState.isSyncing) {
                showVideoUi();
                videoCard.showIncomingUI();
            } else {
                audioCard.showIncomingUI();
            }
            // The incoming state plays sound_ringback through playRingTone; answering, declining
            // and every ending path stop it.
            TonePlayer.getInstance().playRingTone(R.raw.sound_ringback);
        } else if (AppState.isStateCalling()) {
            touchUi.setVisibility(View.GONE);
            if (AppState.isSyncing) {
                showVideoUi();
                videoCard.showDialingUI();
                // the caller sees the own camera while the other side is asked
                videoCard.loadLocalCamera(callEngine.localRenderer);
            } else {
                audioCard.showOutgoingUI();
                audioCard.setCallStateText(getString(R.string.phone_incall_states_out));
            }
        } else {
            touchUi.setVisibility(View.GONE);
            // Any state that is neither incoming nor outgoing is shown as a running call.
            audioCard.showIncallingUI();
        }
    }

    /**
     * The slider's targets: answer or decline an incoming call.
     */
    void onCallAction(int viewId) {
        switch (viewId) {
        case R.id.receive_call_layout:
            PhonePlusLog.logInfo(TAG + "answer");
            TonePlayer.getInstance().stopRingTone();
            // answered is set before the engine accepts, so from now on hangUp closes the call
            // instead of declining it.
            answered = true;
            // The start is marked at the answer, as the outgoing path marks it at the dial.
            callPlusManager.markCallStart();
            callPlusManager.setCallType2(101);
            if (isVideoCall()) {
                applyVideoQuality();
            }
            // The video quality was applied just before, so the engine accepts at the chosen
            // level.
            callEngine.acceptCall2();
            touchUi.setVisibility(View.GONE);
            audioCard.showIncallingUI();
            break;
        case R.id.refuse_call_layout:
            PhonePlusLog.logInfo(TAG + "decline");
            hangUpPendingCall();
            break;
        default:
            break;
        }
    }

    /**
     * Declines the incoming call: the call log gets a rejected entry and the screen closes.
     */
    void hangUpPendingCall() {
        TonePlayer.getInstance().stopRingTone();
        // Tone first, then the engine rejects, the manager logs the rejection and clears its
        // flags, and only then does the screen close.
        callEngine.rejectCall2();
        callPlusManager.addRejectLog2();
        callPlusManager.resetCallFlags();
        finishCallScreen();
    }

    /**
     * Hangs up whatever call the screen shows.
     */
    void hangUp() {
        PhonePlusLog.logInfo(TAG + "hangUp call_state=" + AppState.currentState);
        // An unanswered incoming call is declined instead of closed, and this path also closes the
        // screen.
        if (AppState.isStateLoggingOut() && !answered) {
            hangUpPendingCall();
            return;
        }
        // callEnded makes any second hangUp a no-op, for example the one hangUpCall runs after
        // switchToCsCall, so the engine is closed and the log written once.
        if (callEnded) {
            return;
        }
        callEnded = true;
        TonePlayer.getInstance().stopRingBackTone();
        // the local side hung up: the close reason the manager records says so
        AppState.isLoggingIn = true;
        callPlusManager.updateCloseReason2();
        // The hang-up time is stamped before the call is closed and writeCallLog records the
        // entry.
        callPlusManager.setHangupTime(System.currentTimeMillis());
        callEngine.closeCall2();
        writeCallLog();
    }

    void hangUpCall() {
        hangUp();
        finishCall();
    }

    void endCall() {
        hangUpCall();
    }

    void endCurrentCall() {
        hangUp();
        stopCallTimer();
    }

    void finishCall() {
        audioCard.setCallStateVisibility(View.VISIBLE);
        audioCard.setCallStateText(getString(R.string.phone_incall_states_end));
        // The end text stays for CLOSE_DELAY_MS (1.5 s) before 1502 reaches uiHandler;
        // releaseCallResources drops a 1502 that is still pending.
        uiHandler.sendEmptyMessageDelayed(1502, CLOSE_DELAY_MS);
    }

    /**
     * The call log entry of a call that was connected or placed: type, start, duration and flow
     * as the manager recorded them.
     */
    private void writeCallLog() {
        // A missed entry is written only in the incoming state while AppState.isAvatarLoaded is
        // false. Every other case records the times and writes a normal entry.
        if (!AppState.isAvatarLoaded && AppState.isStateLoggingOut()) {
            callPlusManager.addMissedCallLog();
        } else {
            callPlusManager.updateCallTimes();
            callPlusManager.addCallLog2();
        }
    }

    /** The other side ended the call or it could not be set up: message, log entry, close. */
    private void endWithMessage(int resId) {
        PhonePlusLog.logInfo(TAG + "call ended: " + getString(resId));
        // Both tones stop, since the reason can arrive while the callee rings or while this phone
        // rings.
        TonePlayer.getInstance().stopRingBackTone();
        TonePlayer.getInstance().stopRingTone();
        // Only the first ending writes a log. For example, once hangUp has set callEnded, a
        // following 2012 shows its text but adds no second entry.
        if (!callEnded) {
            callEnded = true;
            // Unlike writeCallLog, an unanswered incoming call is always logged as missed here,
            // whatever isAvatarLoaded holds.
            if (AppState.isStateLoggingOut() && !answered) {
                callPlusManager.addMissedCallLog();
            } else {
                callPlusManager.updateCallTimes();
                callPlusManager.addCallLog2();
            }
        }
        // The flags are reset even when the log was written earlier, so the next call starts
        // clean.
        callPlusManager.resetCallFlags();
        audioCard.setCallStateVisibility(View.VISIBLE);
        audioCard.setCallStateText(getString(resId));
        // A toast in addition to the state text, because the screen closes 1.5 s later.
        showMessage(resId);
        uiHandler.sendEmptyMessageDelayed(1502, CLOSE_DELAY_MS);
    }

    void setStartingCall(boolean starting) {
        startingCall = starting;
    }

    void showMessage(int resId) {
        // The application context keeps the toast showing after this activity finishes.
        Toast.makeText(AppState.appContext, getString(resId), Toast.LENGTH_SHORT).show();
    }

    // ---- handler 1: the codes CallPlusManager sends ----

    /** 2011: the session is established (caller and callee): the running call with its time. */
    void handleCallSwitched() {
        PhonePlusLog.logInfo(TAG + "session established");
        TonePlayer.getInstance().stopRingBackTone();
        TonePlayer.getInstance().stopRingTone();
        // 1107 is the running state from here on; since answered also turns true, hangUp now
        // closes instead of declining.
        AppState.currentState = 1107;
        answered = true;
        setStartingCall(false);
        touchUi.setVisibility(View.GONE);
        audioCard.showIncallingUI();
        audioCard.showAudioUI();
        callPlusManager.cancelNotification();
        if (isVideoCall()) {
            // a video call: video was set up with the session, no separate video event comes
            handleSessionInfo(this, null);
        }
    }

    /** 2028: the callee's phone rings (session-info ringing). */
    void handleMediaReady() {
        audioCard.setCallStateVisibility(View.VISIBLE);
        audioCard.setCallStateText(getString(R.string.phone_incall_states));
    }

    /** 2007: a close was recorded; the reason's own message follows. */
    void handleCallEnded() {
        stopCallTimer();
    }

    /** 2002: the connection to the XMPP server was lost (reason 27). */
    void handleCallAnswered() {
        endWithMessage(R.string.phone_incall_dialog_xmppfailed_message);
    }

    /** 2008: the callee is busy (reason 24). */
    void handleCallHeld() {
        endWithMessage(R.string.cs_incall_dailog_busy);
    }

    /** 2010: the call was not answered (reason 21, or the caller hung up before an answer). */
    void handleCallMuted() {
        endWithMessage(R.string.phone_incall_dialog_usernotaccept_message);
    }

    /** 2012: closed by this side or the stack (reasons 15, 25, others). */
    void handleVideoRequest() {
        endWithMessage(R.string.phone_incall_states_end);
    }

    /** 2013: the server did not answer in time (reasons 1-4, 40, 52). */
    void handleVideoAccepted() {
        endWithMessage(R.string.phone_incall_servertimeout_dialog_message);
    }

    /** 2014: the callee did not come online (reason 20). */
    void handleVideoRejected() {
        endWithMessage(R.string.phone_incall_dialog_offline_messag);
    }

    /** 2015: the callee is offline (reasons 26, 444-447). */
    void handleVideoClosed() {
        endWithMessage(R.string.phone_incall_dialog_offline_messag);
    }

    /** 2016: one side's media channel dropped (reason 33). */
    void handleCameraSwitched() {
        endWithMessage(R.string.phone_incall_nocall_dialog_message);
    }

    /** 2017: the callee's ringing did not arrive in time (reason 18). */
    void handleSpeakerChanged() {
        endWithMessage(R.string.phone_incall_dialog_usernotaccept_message);
    }

    /** 2018: the other side hung up a running call (reason 14). */
    void handleNetworkChanged() {
        endWithMessage(R.string.phone_incall_states_end);
    }

    /** 2019: the other side cannot be reached (reasons 9, 10). */
    void handleRingtone() {
        endWithMessage(R.string.phone_incall_nocall_dialog_message);
    }

    /** 2020: the callee declined (reason 28). */
    void handleDialing() {
        endWithMessage(R.string.phone_incall_sorry_dec_message);
    }

    /** 2021: the callee did not accept in time (reason 19). */
    void handleOutgoing() {
        endWithMessage(R.string.phone_incall_dialog_usernotaccept_message);
    }

    /** 2023: a new incoming call needs the screen closed (IncomingCallTask). */
    void handleTimeout() {
        // No end text and no log entry: resources go at once and the screen finishes without the
        // 1.5 s delay.
        releaseCallResources();
        finish();
    }

    /** 2024: the other side's network failed (reason 35). */
    void handleRecord() {
        endWithMessage(R.string.phone_incall_nocall_dialog_message);
    }

    /** 2025: transport-info timed out (reason 50). */
    void handleReconnect() {
        endWithMessage(R.string.phone_incall_nocall_dialog_message);
    }

    /** 2026: the other side could not start media (reason 51). */
    void handleResume() {
        endWithMessage(R.string.phone_incall_nocall_dialog_message);
    }

    /** 2027: session-pushing timed out (reason 53). */
    void handlePause() {
        endWithMessage(R.string.phone_incall_servertimeout_dialog_message);
    }

    /** 2009: network quality level. */
    static void handleCallEvent(CallPlusActivity activity, int quality) {
        // Both cards get the level, so it is current whichever card is visible after a switch.
        activity.audioCard.updateNetworkQuality(quality);
        activity.videoCard.onNetworkQualityChanged(quality);
    }

    /** 2003: the other side asks to switch to video. */
    static void handleNumberUpdate(CallPlusActivity activity, String from) {
        PhonePlusLog.logInfo(TAG + "video request from " + from);
        // isSyncing turns true as soon as the request comes, before the user answers; uiHandler
        // then acts on it through message 3002.
        AppState.isSyncing = true;
        activity.uiHandler.sendEmptyMessage(3002);
    }

    /** 2004: the video call is established. */
    static void handleSessionInfo(CallPlusActivity activity, SessionInfo info) {
        AppState.isSyncing = true;
        activity.showVideoUi();
        activity.videoCard.showInCallUI();
        // The camera is loaded only into an empty frame; on the caller's side showCallScreen
        // already loaded it while dialing.
        if (activity.videoCard.localSurfaceFrame.getChildCount() == 0) {
            activity.videoCard.loadLocalCamera(activity.callEngine.localRenderer);
        }
        // the own camera becomes the small inset over the other side's video
        activity.videoCard.showAudioOrVideoUI(false);
        activity.videoCard.addVideoFooter();
        // The rotation is set for the current display angle once the video runs.
        activity.turnRendering();
        // The same 3001 that acceptVideoInvite sends.
        activity.uiHandler.sendEmptyMessage(3001);
    }

    /** 2005: the other side declined video. */
    static void handleCallState(CallPlusActivity activity, int reason) {
        activity.showMessage(R.string.incall_video_busy_rejected);
        // the engine has ended the video already: only the screen goes back to audio
        AppState.isSyncing = false;
        activity.switchToAudioLayout();
    }

    /** 2006: the other side closed video. */
    static void handleNetworkQuality(CallPlusActivity activity, int reason) {
        // closing again here would end a video request that came in meanwhile
        AppState.isSyncing = false;
        activity.switchToAudioLayout();
    }

    /** 1055: tell the dial pad the call state changed. */
    void sendCallBroadcast() {
        Intent intent = new Intent("com.huawei.phoneplus.changeDialpadReceiver");
        // Carries no extras; a receiver learns only that the state changed.
        sendBroadcast(intent);
    }

    /** 10010: before the close message: controls off, traffic shown for the last time. */
    void hideControls() {
        audioCard.setControlsClickable(false);
        audioCard.bottomButtons.disableButtons();
    }

    void resetLayout() {
        touchUi.setVisibility(View.GONE);
        audioCard.updateNetFlow();
    }

    // ---- in-call controls ----

    /** Speaker toggle of the audio card (AudioCheckListener). */
    void setSpeakerOn(boolean on) {
        isSpeaker = on;
    }

    /**
     * Headset plugged in while the speaker was on (its toggle was just unchecked): the speaker
     * stays remembered, so unplugging the headset turns it on again (HeadsetReceiver).
     */
    void setSpeakerEnabled(boolean enabled) {
        isSpeaker = enabled;
    }

    void toggleSpeaker() {
        isSpeaker = !isSpeaker;
        // finishCallScreen sets the UiConfig copy back to false.
        UiConfig.isSpeakerOn = isSpeaker;
        // The engine takes 1 for on and 0 for off.
        callInterface.setSpeakerMode(isSpeaker ? 1 : 0);
    }

    /** 111: a phone (CS) call rings or goes off hook during the app call: the app call ends. */
    void hangupOnCsIncoming() {
        PhonePlusLog.logInfo(TAG + "CS call arrives, app call ends");
        // hangUpCall closes the app call and shows the end text; the screen closes 1.5 s later
        // through 1502.
        hangUpCall();
    }

    /** 1400: the user chose a phone call instead. */
    void hangupToCsCall() {
        switchToCsCall();
    }

    /** The bottom button "phone call": the app call ends before the phone call is dialled. */
    void switchToCsCall() {
        // hangUp writes the log and closes the engine call before the screen releases and
        // finishes.
        hangUp();
        releaseCallResources();
        finishCallScreen();
    }

    void switchToCs() {
        switchToCsCall();
        // The phone call is placed after the screen has released, using the number in lastToken.
        callEngine.makeCsCall2(AppState.lastToken);
    }

    /** Ends the attempt and opens the call log (1057, 1058 assistant, dialog choice). */
    void switchToCalllog(boolean keepCall) {
        // keepCall true skips hangUp and leaves the engine call as it is.
        if (!keepCall) {
            hangUp();
        }
        releaseCallResources();
        Intent intent = new Intent("com.huawei.action.callLogList");
        // setPackage limits the implicit intent to this app, so only its own call log screen can
        // answer it.
        intent.setPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing call log screen is only logged, and the call screen closes anyway.
        try {
            startActivity(intent);
        } catch (Exception e) {
            PhonePlusLog.logInfo(TAG + "no call log screen " + e);
        }
        finishCallScreen();
    }

    void notifyAssistantUnavailable() {
        showMessage(R.string.conn_error);
    }

    void handleSessionError() {
        endWithMessage(R.string.phone_incall_dialog_xmppfailed_message);
    }

    /** Closes the call dialog shown with this id (5632). */
    void dismissDialogById(int id) {
        // Removed before the dismiss, so an unknown or already removed id is a no-op.
        Dialog dialog = dialogs.remove(id);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A dialog was showing when a video call was to start: the user is asked again, and yes
     * (CalllogClickListener) ends the attempt and opens the call log.
     */
    void handlePendingDialog() {
        setStartingCall(false);
        AppState.isCalllogDialogShowing = true;
        // The flag makes UiConfig.isDialogShowing true while the dialog is up. The dialog is not
        // cancelable, so only its button or key listener closes it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.Ongoing_call)
                .setPositiveButton(R.string.phone_incall_dialog_yes, new CalllogClickListener(this))
                .setOnKeyListener(new CalllogKeyListener(this))
                .setCancelable(false)
                .create();
        dialogs.put(3003, dialog);
        dialog.show();
    }

    void restoreUi() {
        showCallScreen();
    }

    void stopCallTimer() {
        callPlusManager.cleanupCallInfo();
    }

    void stopMediaTimers() {
        stopCallTimer();
    }

    void cleanupCall() {
        TonePlayer.getInstance().stopRingBackTone();
        // Tone, engine and flags only; no log entry is written, and the screen stays.
        callEngine.closeCall2();
        callPlusManager.resetCallFlags();
    }

    /**
     * Unregisters what the screen registered; safe to call more than once.
     */
    void releaseCallResources() {
        // a newer screen (next incoming call) owns the handlers once it is the current activity
        if (AppState.currentActivity == this) {
            HandlerManager.removeHandler(1);
            HandlerManager.removeHandler(12);
        }
        // the tones belong to a newer call screen once it is the current activity
        if (AppState.currentActivity == this || !(AppState.currentActivity instanceof CallPlusActivity)) {
            TonePlayer.getInstance().stopRingTone();
            TonePlayer.getInstance().stopRingBackTone();
        }
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (csReceiver != null) {
            unregisterReceiver(csReceiver);
            csReceiver = null;
        }
        if (navigationReceiver != null) {
            unregisterReceiver(navigationReceiver);
            navigationReceiver = null;
        }
        // The listener is nulled, so a second release does not unregister it again.
        if (sensorManager != null && proximityListener != null) {
            sensorManager.unregisterListener(proximityListener);
            proximityListener = null;
        }
        // Checked with isHeld because releasing a lock that is not held throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // A pending 1502 is dropped so it cannot arrive after the screen is gone.
        uiHandler.removeMessages(1502);
        removeTopAndFooter();
        // the engine's surfaces live on for the next call's screen
        callViewManager.clearViews();
        videoCard.localSurfaceFrame.removeAllViews();
        // Only the current screen clears these AppState slots; a newer call screen keeps them.
        if (AppState.currentActivity == this) {
            AppState.currentActivity = null;
            AppState.isNetworkReady = false;
        }
    }

    void finishCallScreen() {
        releaseCallResources();
        callPlusManager.cancelNotification();
        callPlusManager.notifyLockScreen();
        // Mute and speaker go back to off in UiConfig, so the next call starts without them.
        UiConfig.isMuted = false;
        UiConfig.isSpeakerOn = false;
        // isFinishing keeps a path that already finished from calling finish a second time.
        if (!isFinishing()) {
            finish();
        }
    }

    void removeTopAndFooter() {
        videoCard.removeVideoTop();
        videoCard.removeVideoFooter();
    }

    // ---- video ----

    boolean isVideoCall() {
        return AppState.isSyncing;
    }

    boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    boolean isTouchLocked() {
        return isAnimating || isRemovingView;
    }

    boolean isLocalVideoEnabled() {
        return CallPlusInterface.isCameraAvailable(cameraId);
    }

    boolean isVideoSupported() {
        return callEngine.getLocalVideoCapacity() == 0; // DeviceUtil.VIDEO_CAPACITY_OK
    }

    void prepareVideo() {
        callEngine.queryVideoCapacity();
    }

    void prepareLocalCamera() throws RemoteException {
        callEngine.initRenderers();
        callEngine.startLocalVideoRender(cameraId);
    }

    void onLocalVideoUnavailable() {
        showMessage(R.string.cannot_switch_camera);
    }

    void enableVideo() {
        AppState.isSyncing = true;
        applyVideoQuality();
        callEngine.switchVideoMode(videoSurface);
    }

    void showVideoUi() {
        // the engine's surfaces (the same two for every call) exist before a card shows them
        callEngine.initRenderers();
        if (!isLocalVideoEnabled()) {
            // the front camera (1) is the default; a phone without it uses the one it has
            int available = callEngine.getAvailableCameraId();
            // A negative id means no usable camera, and cameraId keeps its value.
            if (available >= 0) {
                cameraId = available;
            }
        }
        videoCard.setVisibility(View.VISIBLE);
        audioCard.setVisibility(View.GONE);
    }

    void showVideoNotSupported() {
        showMessage(R.string.cannot_switch_camera);
    }

    void refreshCallUi() {
        refreshCallControls(true);
    }

    void refreshCallControls(boolean enabled) {
        // Audio-only is the negated video flag: isSyncing false gives audio-only controls.
        callControlPanel.setAudioOnly(!AppState.isSyncing);
        audioCard.setControlsClickable(enabled);
        videoCard.setFootClickable(enabled);
    }

    void switchToAudio() {
        // The engine closes video before the flag and the layout change, unlike the 2005 and 2006
        // paths, where the other side already ended it.
        callEngine.closeVideo(videoSurface);
        AppState.isSyncing = false;
        switchToAudioLayout();
    }

    void switchToAudioLayout() {
        // Releases WakeLockManager's lock, empties both video containers and the top and footer
        // bars, then swaps the cards.
        WakeLockManager.release();
        callViewManager.clearViews();
        videoCard.localSurfaceFrame.removeAllViews();
        removeTopAndFooter();
        videoCard.setVisibility(View.GONE);
        audioCard.setVisibility(View.VISIBLE);
        audioCard.showAudioUI();
    }

    void showAudioToVideoButton() {
        callControlPanel.setAudioOnly(true);
    }

    void showVideoToAudioButton() {
        callControlPanel.setAudioOnly(false);
    }

    void showVideoInviteDialog() {
        // Set before show, so UiConfig.isDialogShowing is already true when the dialog appears.
        AppState.isVideoInviteDialogShowing = true;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.callPlusInviteSelf)
                .setPositiveButton(R.string.phone_incall_dialog_yes, new VideoInvitPositiveListener(this))
                .setNegativeButton(R.string.phone_incall_dialog_no, new FusionField(this))
                .setOnKeyListener(new VideoInvitKeyListener(this))
                .create();
        dialogs.put(3002, dialog);
        currentDialogId = 3002;
        dialog.show();
    }

    void acceptVideoInvite() {
        // Quality first, then acceptVideo, so the engine starts the video at the chosen level; the
        // UI switches afterwards.
        applyVideoQuality();
        callEngine.acceptVideo(videoSurface);
        showVideoUi();
        uiHandler.sendEmptyMessage(3001);
    }

    /**
     * The quality chosen in the settings (prefs video_quality: High, Normal, Low or Auto), at most
     * the level the engine reports it supports; Auto (0) takes that level.
     */
    void applyVideoQuality() {
        // Mode 0 is MODE_PRIVATE; "Auto" applies until the settings screen stores a choice.
        String chosen = getSharedPreferences("video_quality", 0).getString("video_quality_key", "Auto");
        // High gives 3, Normal 2 and Low 1; anything else, Auto included, gives 0.
        int level = "High".equals(chosen) ? 3 : "Normal".equals(chosen) ? 2 : "Low".equals(chosen) ? 1 : 0;
        int supported = callEngine.getSupportVideoQuality();
        // The level is capped only when the engine reports a positive level. For example, High (3)
        // with supported 2 gives 2, Auto stays 0, and supported 0 leaves the choice as it is.
        if (supported > 0 && level > supported) {
            level = supported;
        }
        callEngine.setVideoQuality(level);
    }

    void addLocalAndRemoteViews() {
        new RenderViewThread(this).start();
    }

    void startCameraSwitch() {
        if (!callEngine.switchCamera(cameraId)) {
            showMessage(R.string.cannot_switch_camera);
        } else {
            // the other camera is mounted at its own angle
            turnRendering();
        }
    }

    /**
     * The device turned: the local preview moves to the new layout and the engine turns the
     * captured picture by the display rotation against the camera's mounting angle (the front
     * camera mirrored, so its angles add).
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isVideoCall()) {
            // Landscape maps to screen state 0, and any other orientation to 1.
            int screenState = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
            videoCard.setScreenState(screenState);
            videoCard.setLocalVideoPositionByMode(screenState);
            // The drag area is recomputed for the new display size before the rotation is set.
            setLocalVideoArea();
            turnRendering();
        }
    }

    /**
     * The area the local preview may be dragged in: the screen between the video top bar's bottom
     * and the footer.
     */
    void setLocalVideoArea() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 720x1280 portrait screen whose top bar ends at 120 with a 200 px footer
        // leaves the band from y 120 to y 1080.
        localVideoTouchListener.setActiveArea(dm.widthPixels, dm.heightPixels, videoCard.topView.getBottom(),
                videoCard.footerView.getHeight());
    }

    void turnRendering() {
        // getRotation gives 0-3 quarter turns, so degrees is 0, 90, 180 or 270.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        int orientation = callEngine.getCameraOrientation(cameraId);
        // For example, orientation 270 with the display at 90 gives (270+90)%360 = 0 for camera 1,
        // and (270-90+360)%360 = 180 for another camera; the +360 keeps the result non-negative.
        int rotation = cameraId == 1 ? (orientation + degrees) % 360 : (orientation - degrees + 360) % 360;
        callEngine.setRotation(cameraId, rotation);
    }

    /**
     * Puts the engine's renderers into the video card (on the UI thread).
     */
    static void renderLocalAndRemoteView(CallPlusActivity activity, boolean render) {
        // && short-circuits, so setupRenderStream runs only when render is true; bRender then
        // records whether it succeeded.
        activity.bRender = render && activity.callEngine.setupRenderStream();
        // The view changes are posted to the main-thread handler, because this method may run off
        // the UI thread.
        activity.mainHandler.post(new RemoteViewRunnable(activity));
    }

    /** 1051: the snapshot of the remote video was written; the media store learns the file. */
    static void saveVideoSnapshot(CallPlusActivity activity, String path) {
        // A null or missing path is ignored, so the scanner is only asked about a file that
        // exists.
        if (path == null || !new File(path).exists()) {
            return;
        }
        activity.mediaFilePath = path;
        activity.mediaScanner = new MediaScannerConnection(activity, new MediaScanListener(activity));
        // connect returns at once; MediaScanListener gets the connection callbacks.
        activity.mediaScanner.connect();
    }

    /**
     * The video views of the screen.
     */
    static class CallViewManager {
        ViewGroup videoLayout;

        void clearViews() {
            // Null until onCreate sets it, so a clear before then does nothing.
            if (videoLayout != null) {
                videoLayout.removeAllViews();
            }
        }

        void onCallEnded() {
            clearViews();
            WakeLockManager.release();
        }
    }

    /**
     * Audio/video switch state of the controls.
     */
    class CallControlPanel {
        final VideoButton videoButton = new VideoButton();

        boolean audioOnly = true;

        void setAudioOnly(boolean audioOnly) {
            this.audioOnly = audioOnly;
        }

        void updateButtons() {
            // audioCard is null until onCreate finds it.
            if (audioCard != null) {
                audioCard.bottomButtons.setupButtons();
            }
        }
    }

    /**
     * The video toggle of the video footer.
     */
    class VideoButton {
        void reset() {
            // Checks both the card and the footer's button for null before unchecking it.
            if (videoCard != null && videoCard.footerView.videoButton != null) {
                videoCard.footerView.videoButton.setChecked(false);
            }
        }
    }

    /**
     * The view a finished layout scale collapses (the local preview frame).
     */
    static class LayoutHolder {
        View view;
    }

    /**
     * Forwards a jid look-up result to the screen's ContactHandler as [jid, number].
     */
    static class JidQueryCallback implements JidLookupCallback {
        private final Handler handler;

        JidQueryCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onQueryResult(String jid, String number) {
            // obtainMessage(4) targets this handler. The result travels in the data bundle under
            // SERVER_RESPONSE_DATA, with the jid first.
            Message msg = handler.obtainMessage(4);
            Bundle data = new Bundle();
            data.putStringArray(Constants.SERVER_RESPONSE_DATA, new String[] {jid, number});
            msg.setData(data);
            // sendMessage queues the message, so it is handled on the handler's looper whichever
            // thread answered the query.
            handler.sendMessage(msg);
        }
    }
}
