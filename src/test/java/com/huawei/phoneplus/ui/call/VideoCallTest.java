/*
 * Tests video calls between the app, signed in as ann, and bob's CallApi client, with the server
 * and video engine shadow set up by CallScreenTestSupport. Outgoing calls go through
 * CallPlusInterface as the dial pad would place them. The started intent then builds
 * CallPlusActivity once the in-call screen is made the top task. The engine answers on its own
 * threads, so each step waits with waitFor on bob's call or video state, on AppState, or on what
 * the video card shows. Covered are switching between audio and video, incoming video, camera and
 * display rotation, dragging the local preview, declined video, and the quality setting.
 */
package com.huawei.phoneplus.ui.call;

import static com.huawei.phoneplus.ui.call.CallScreenTestSupport.BOB_NUMBER;
import static com.huawei.phoneplus.ui.call.CallScreenTestSupport.idle;
import static com.huawei.phoneplus.ui.call.CallScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.xmpp.call.ICallApi;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;
import com.huawei.phoneplus.xmpp.call.video.ShadowHuaweiVideoEngine;

import org.jivesoftware.smackx.jingle.VideoState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video calls on the in-call screen: the app (ann) calls bob, a second client of the app's CallApi,
 * over the stand-in XMPP server and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    /**
     * Built fresh in each setUp. Its tearDown runs only after the in-call screen is gone.
     */
    private CallScreenTestSupport parties;
    /**
     * Set only by tests that build the in-call screen; otherwise it stays null and tearDown skips
     * it.
     */
    private ActivityController<CallPlusActivity> controller;

    @Before
    public void setUp() throws Exception {
        parties = new CallScreenTestSupport();
        // a phone with a back camera (0) and a front camera (1), mounted at 90 and 270 degrees
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
    }

    @After
    public void tearDown() {
        // A test that ends the call may leave the screen already destroyed. Pause, stop and
        // destroy run only when it is not.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        parties.tearDown();
    }

    /**
     * Registers the camera id with its facing and mounting orientation, as Camera.getCameraInfo
     * will report it.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** A video call placed as the dial pad and the contacts place it. */
    private CallPlusActivity videoCallBob() {
        // A bare activity stands as the caller. The call API starts the in-call screen from it,
        // and that start is read back from the application.
        android.app.Activity dialPad = Robolectric.buildActivity(android.app.Activity.class).get();
        assertTrue(CallPlusInterface.getInstance().videoCallByPhoneAndJid2(dialPad, BOB_NUMBER, "bob@127.0.0.1", 0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen is made the top task before it is created, so foreground checks during setup
        // already see it.
        CallScreenTestSupport.setTopTask();
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        idle();
        return controller.get();
    }

    /** The video call placed and accepted by bob as video. */
    private CallPlusActivity establishedVideoCall() throws Exception {
        CallPlusActivity activity = videoCallBob();
        // Bob must see the incoming call before he accepts. Video then has to come up on bob's
        // side and on the app's screen in turn.
        waitFor(() -> parties.bob.getState() == ICallApi.State.INCOMING_CALL);
        parties.bob.acceptCall();
        waitFor(() -> parties.bob.getVideoState() == VideoState.VIDEO_ESTABLISHED);
        waitFor(() -> showsVideo(activity));
        return activity;
    }

    private static boolean showsVideo(CallPlusActivity activity) {
        // Video counts as shown when the card is visible and both the local preview frame and the
        // remote container hold a view.
        return activity.videoCard.getVisibility() == View.VISIBLE
                && activity.videoCard.localSurfaceFrame.getChildCount() > 0
                && activity.videoCard.videoContainer.getChildCount() > 0;
    }

    /** A video call started while a call dialog is still up (as a closed screen may leave it) asks before opening the call log. */
    @Test(timeout = 90000)
    public void videoCallWithADialogShowingAsksThenOpensTheCallLog() throws Exception {
        // The flag is set before the call so the new screen finds a dialog marked as showing. The
        // finally block resets both flags for later tests.
        AppState.isVideoInviteDialogShowing = true;
        try {
            CallPlusActivity activity = videoCallBob();
            waitFor(() -> AppState.isCalllogDialogShowing);
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            // Confirming clears the call log dialog flag, finishes the screen and starts the call
            // log list.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(AppState.isCalllogDialogShowing);
            assertTrue(activity.isFinishing());
            assertEquals("com.huawei.action.callLogList",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        } finally {
            AppState.isVideoInviteDialogShowing = false;
            AppState.isCalllogDialogShowing = false;
        }
    }

    @Test(timeout = 90000)
    public void videoCallSwitchesToAudioAndBackAndHangsUpOnBothSides() throws Exception {
        ICallApi bob = parties.bob;
        CallPlusActivity activity = videoCallBob();
        assertEquals(View.VISIBLE, activity.videoCard.getVisibility());
        waitFor(() -> bob.getState() == ICallApi.State.INCOMING_CALL);
        bob.acceptCall();
        // The app's state, bob's video state and the screen are each awaited in turn, since each
        // is updated from a different thread.
        waitFor(() -> AppState.currentState == 1107);
        waitFor(() -> bob.getVideoState() == VideoState.VIDEO_ESTABLISHED);
        waitFor(() -> showsVideo(activity));

        // to audio: the app closes video, bob's side follows
        activity.videoCard.hangupButton.performClick();
        // Any video state other than established counts as bob's side having followed.
        waitFor(() -> bob.getVideoState() != VideoState.VIDEO_ESTABLISHED);
        assertEquals(View.VISIBLE, activity.audioCard.getVisibility());
        assertEquals(View.GONE, activity.videoCard.getVisibility());

        // back to video: bob asks, the app's invite dialog accepts
        bob.openVideo();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> bob.getVideoState() == VideoState.VIDEO_ESTABLISHED);
        waitFor(() -> showsVideo(activity));

        // Ending from the footer must bring bob back to READY_TO_CALL and finish the app's screen.
        activity.videoCard.footerView.endCallButton.performClick();
        waitFor(() -> bob.getState() == ICallApi.State.READY_TO_CALL);
        waitFor(() -> activity.isFinishing());
    }

    @Test(timeout = 90000)
    public void incomingVideoCallIsShownAsVideoAndAnsweredWithVideoOnBothSides() throws Exception {
        // The screen is made the top task before the call arrives, as for outgoing calls.
        CallScreenTestSupport.setTopTask();
        // Bob calls ann's full jid, with the android resource the app signs in with.
        parties.bob.vCall("ann@127.0.0.1/android", BOB_NUMBER);
        waitFor(() -> AppState.currentState == 1106);
        // The app starts the in-call screen itself. Its intent is taken here and used to build the
        // activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        idle();
        CallPlusActivity activity = controller.get();
        assertTrue(activity.isVideoCall());
        assertEquals(View.VISIBLE, activity.videoCard.getVisibility());
        assertEquals(View.GONE, activity.audioCard.getVisibility());

        // Triggering target 0 of the touch UI's wave view answers the call. Video then reaches
        // established on bob's side and shows on the app's.
        activity.touchUi.onTrigger(activity.touchUi.getWaveView(), 0);
        waitFor(() -> parties.bob.getVideoState() == VideoState.VIDEO_ESTABLISHED);
        waitFor(() -> showsVideo(activity));
    }

    @Test(timeout = 90000)
    public void cameraSwitchAndTurningTheDeviceTurnTheRendering() throws Exception {
        CallPlusActivity activity = establishedVideoCall();
        // from the front camera to the back one, mounted at 90 degrees, upright display
        activity.videoCard.footerView.cameraSwitchButton.performClick();
        assertEquals(0, activity.cameraId);
        waitFor(() -> ShadowHuaweiVideoEngine.getCameraId() == 0);
        // An upright display with the back camera mounted at 90 degrees gives a rendering rotation
        // of 90.
        waitFor(() -> ShadowHuaweiVideoEngine.getRotation() == 90);

        // turned a quarter to the left: the back camera's picture turns back by 90 degrees
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // The landscape qualifier gives a landscape configuration, which the screen receives
        // through onConfigurationChanged as on a real turn. The rotation becomes 90 - 90 = 0.
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        waitFor(() -> ShadowHuaweiVideoEngine.getRotation() == 0);
        ViewGroup.LayoutParams preview = activity.videoCard.localVideoContainer.getLayoutParams();
        // In landscape the local preview is laid out wider than it is tall.
        assertTrue(preview.width > preview.height);
    }

    @Test(timeout = 90000)
    public void theLocalPreviewMovesWithTheFingerAndSnapsToTheBottomOfTheAreaAboveTheFooter() throws Exception {
        CallPlusActivity activity = establishedVideoCall();
        View preview = activity.videoCard.localVideoContainer;
        // the own camera is the small inset over bob's video
        assertTrue(preview.getWidth() < activity.videoCard.cameraLayer.getWidth());
        int left = preview.getLeft();
        int top = preview.getTop();
        int width = preview.getWidth();
        int height = preview.getHeight();
        // Down at (60, 60), then move to (90, 340): the finger travels 30 right and 280 down, and
        // the preview moves by the same amounts.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 60, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 340, 0));
        assertEquals(left + 30, preview.getLeft());
        assertEquals(top + 280, preview.getTop());

        // released low in the screen: it goes to the bottom edge where the finger left it, above the footer
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 340, 0));
        idle();
        // The horizontal position stays. The bottom becomes the camera layer's height minus the
        // footer's height minus 20, so the preview sits 20 above the footer.
        assertEquals(left + 30, preview.getLeft());
        assertEquals(activity.videoCard.cameraLayer.getHeight() - activity.videoCard.footerView.getHeight() - 20,
                preview.getBottom());
        // Dragging and snapping move the preview without resizing it.
        assertEquals(width + "x" + height, preview.getWidth() + "x" + preview.getHeight());
    }

    @Test(timeout = 90000)
    public void calleeTakesTheVideoCallAsAudio() throws Exception {
        // the session starts with video; taking it as audio closes video right away
        CallPlusActivity activity = establishedVideoCall();
        // Bob closes video after accepting. The app falls back to its audio card while bob's call
        // stays IN_CALL.
        parties.bob.closeVideo();
        waitFor(() -> activity.audioCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.videoCard.getVisibility());
        assertEquals(ICallApi.State.IN_CALL, parties.bob.getState());
    }

    @Test(timeout = 90000)
    public void videoAskedInAnAudioCallAndDeclinedStaysAudio() throws Exception {
        android.app.Activity dialPad = Robolectric.buildActivity(android.app.Activity.class).get();
        assertTrue(CallPlusInterface.getInstance().audioCallByPhoneAndJid2(dialPad, BOB_NUMBER, "bob@127.0.0.1"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CallScreenTestSupport.setTopTask();
        controller = Robolectric.buildActivity(CallPlusActivity.class, started).setup();
        CallPlusActivity activity = controller.get();
        waitFor(() -> parties.bob.getState() == ICallApi.State.INCOMING_CALL);
        parties.bob.acceptCall();
        waitFor(() -> AppState.currentState == 1107);

        // A click on the name in the audio card asks bob for video, and the app shows its video
        // card at once, before bob answers.
        activity.audioCard.findViewById(R.id.name).performClick();
        assertEquals(View.VISIBLE, activity.videoCard.getVisibility());
        waitFor(() -> parties.bob.getVideoState() == VideoState.INCOMING_VIDEO);
        // Bob declines, the app returns to its audio card, and the call itself goes on.
        parties.bob.rejectVideo();
        waitFor(() -> activity.audioCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.videoCard.getVisibility());
        assertEquals(ICallApi.State.IN_CALL, parties.bob.getState());
    }

    @Test(timeout = 90000)
    public void videoQualityFollowsTheSettingWithinWhatTheEngineSupports() throws Exception {
        // the engine stand-in has no hardware codec: Low (1) where the CPU speed cannot be read,
        // Normal (2) on a fast CPU; the engine starts at Normal
        int supported = DeviceUtil.getSupportedVideoQuality(RuntimeEnvironment.getApplication());
        // The setting asks for High, and the expected quality is min(3, supported). For example,
        // supported 2 gives quality 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("video_quality", 0).edit()
                .putString("video_quality_key", "High").commit();
        videoCallBob();
        assertEquals(Math.min(3, supported), DeviceUtil.getVideoQuality());
        // Waits until bob sees the call, so the test ends with the call placed.
        waitFor(() -> parties.bob.getState() == ICallApi.State.INCOMING_CALL);
    }
}
