/*
 * Runs the video-call screen. It is a frame inflated from a layout that holds the remote and local
 * video containers. It also manages three overlay windows, a top status bar, a bottom footer view
 * and a small hang-up panel, which are added directly to the WindowManager rather than to the view
 * tree. After inflation the activity calls setInCallScreen, then one of showIncomingUI,
 * showDialingUI or showInCallUI to set the call phase. It then calls showAudioOrVideoUI or the
 * position methods to switch the local preview between full size and a small top-left window. The
 * static topShowing and footShowing flags record whether the overlays are attached, and the add
 * and remove paths test or set them. Caller text comes from the number or JID saved in AppState,
 * either directly or through a lookup whose answer arrives through a callback.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.logic.call.StringCallback;
import com.huawei.phoneplus.logic.call.WakeLockManager;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

public class VideoCallCard extends FrameLayout {
    protected static final int logLevel = 3;
    private static final String TAG = "[VideoCallCard]";

    /**
     * Shared by every instance because it is static. It is fetched lazily from AppState.appContext
     * in createVideoTop and createVideoFooter, and every overlay add, update and remove goes
     * through it.
     */
    static WindowManager windowManager;
    /**
     * These four values are read once from dimension resources and cast to int pixels. The long
     * and short sides swap roles between landscape and portrait in the local-position methods.
     */
    private final int localTopMargin;
    private final int videoLongSide;
    private final int videoShortSide;
    private final int localLeftMargin;
    public LinearLayout videoContainer;
    public LinearLayout localVideoContainer;
    public RelativeLayout controlBar = null;
    /**
     * Holds the last value read by updateNetFlow; it starts at 0 until the first read.
     */
    public long netFlow = 0;
    /**
     * Static, so the value is shared by all instances and outlives any single card. It must stay
     * in step with whether footLayout and footerView are really attached, because removing a
     * detached window view throws.
     */
    public static boolean footShowing = false;
    /**
     * Static like footShowing. It tracks whether topView is attached; removeVideoTop relies on it
     * before calling removeView.
     */
    public static boolean topShowing = false;
    public VideoTopView topView;
    public VideoFooterView footerView;
    public LinearLayout footLayout;
    public TextView hangupButton;
    public RelativeLayout cameraLayer;
    TextView displayName;
    TextView numberText;
    /**
     * Holds only hangupButton. The child-count checks in addVideoFooter keep it at one child
     * across show and hide cycles.
     */
    private LinearLayout footInner;
    private Drawable endCallDrawable;
    /**
     * These window parameters are built in createVideoFooter and createVideoTop. topParams is
     * replaced each time the top view is repositioned, so it holds the last layout applied.
     */
    private WindowManager.LayoutParams footerParams;
    private WindowManager.LayoutParams footParams;
    private WindowManager.LayoutParams topParams;
    /**
     * intentNumber and intentJid are copied from AppState in setInCallScreen. resolveIntentNumber
     * prefers the number and falls back to the JID only when the number is empty.
     */
    private String intentNumber;
    private String intentJid;
    /**
     * Null until setInCallScreen runs. Some methods test for null, but showIncomingUI and
     * loadLocalCamera use it without a test, so it must be set before they run.
     */
    CallPlusActivity inCallScreen;
    private ContactEntry contactInfo = null;
    private ContactManager contactManager;
    private CallPlusManager callPlusManager = null;
    public LinearLayout localSurfaceFrame = null;
    /**
     * Captured in onFinishInflate from the frame's left padding. loadLocalCamera and the
     * large-video branch zero the padding, and the small-window branch of showAudioOrVideoUI
     * restores this value on all four sides.
     */
    private int localPadding = 0;
    // 1 = portrait, 0 = landscape
    private int screenState = 1;
    /**
     * Registered with callPlusManager only when the caller number has to be looked up from the
     * JID.
     */
    private StringCallback callListener = new CallNumberCallback(this);

    public VideoCallCard(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        // Inflates the screen layout as children of this frame (attach is true), so the
        // findViewById calls in onFinishInflate can find them. The dimension reads that follow
        // truncate to whole pixels.
        LayoutInflater.from(context).inflate(R.layout.call_plus_screen, this,
                true);
        this.localTopMargin = (int) getResources().getDimension(
                R.dimen.local_top_margin);
        this.localLeftMargin = (int) getResources().getDimension(
                R.dimen.local_left_margin);
        this.videoLongSide = (int) getResources().getDimension(
                R.dimen.local_video_long);
        this.videoShortSide = (int) getResources().getDimension(
                R.dimen.local_video_short);
        contactManager = ContactManager.getInstance();
        callPlusManager = CallPlusManager.getInstance();
    }

    public int getScreenState() {
        return this.screenState;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    /**
     * footerView and topView exist only after onFinishInflate, so this must run after inflation. A
     * null activity is still passed to both overlay views, but the saved number and JID are
     * refreshed only for a non-null activity.
     */
    void setInCallScreen(CallPlusActivity inCallScreen) {
        this.inCallScreen = inCallScreen;
        footerView.setActivity(inCallScreen);
        topView.setActivity(inCallScreen);
        if (inCallScreen != null) {
            this.intentNumber = AppState.lastToken;
            this.intentJid = AppState.lastJid;
            PhonePlusLog.logInfo("CallCard :::::mIntentNUM= " + this.intentNumber
                    + " ;mIntentJID= " + this.intentJid);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Each lookup expects its id in the inflated layout; a missing id leaves a null field that
        // later methods use without a check. Both overlays are built here from
        // AppState.appContext, so that context must be set before this view is inflated.
        super.onFinishInflate();
        this.displayName = ((TextView) super
                .findViewById(R.id.main_big_photo_num));
        this.numberText = ((TextView) super
                .findViewById(R.id.main_big_photo_num_mark));
        this.controlBar = ((RelativeLayout) super
                .findViewById(R.id.foot_layout));
        this.videoContainer = ((LinearLayout) super
                .findViewById(R.id.multipart_video));
        this.localVideoContainer = ((LinearLayout) super
                .findViewById(R.id.little_camera));
        this.localSurfaceFrame = ((LinearLayout) super
                .findViewById(R.id.little_camera_frame));
        // The padding is saved before anything zeroes it, because showAudioOrVideoUI later
        // restores it for the small preview window.
        this.localPadding = localSurfaceFrame.getPaddingLeft();
        PhonePlusLog.logInfo("loadLocalCamera, get npadding="
                + this.localPadding);
        this.cameraLayer = ((RelativeLayout) super
                .findViewById(R.id.camera_layer));
        createVideoFooter();
        createVideoTop();
        PhonePlusLog.logInfo("CallCard ;onFinishInflate");
    }

    /**
     * Only builds topView and its default window parameters without attaching them. addVideoTop or
     * changeVideoTopView later performs the attach.
     */
    public void createVideoTop() {
        PhonePlusLog.logInfo("=== createVideoTop ===");
        if (this.windowManager == null) {
            this.windowManager = ((WindowManager) AppState.appContext
                    .getSystemService("window"));
        }
        this.topView = new VideoTopView(AppState.appContext, null);
        this.topParams = new WindowManager.LayoutParams();
        // Type 2002 is WindowManager TYPE_PHONE, a system-level window that sits above the
        // activity.
        this.topParams.type = 2002;
        this.topParams.flags |= 0x200;
        // This assignment sets the final flags to 8 | 0x20, which is FLAG_NOT_FOCUSABLE plus
        // FLAG_NOT_TOUCH_MODAL, so touches outside the bar reach the windows beneath. Width -1 is
        // MATCH_PARENT, height -2 is WRAP_CONTENT, gravity 48 is Gravity.TOP and format 1 is
        // PixelFormat.RGBA_8888.
        this.topParams.flags = (8 | 0x20);
        this.topParams.width = -1;
        this.topParams.height = -2;
        this.topParams.gravity = 48;
        this.topParams.alpha = 0.9F;
        this.topParams.format = 1;
    }

    public void createVideoFooter() {
        PhonePlusLog.logInfo("=== createVideoFoot ===");
        if (this.windowManager == null) {
            this.windowManager = ((WindowManager) AppState.appContext
                    .getSystemService("window"));
        }
        this.footParams = new WindowManager.LayoutParams();

        this.footLayout = new LinearLayout(AppState.appContext);
        this.footLayout.setBackgroundResource(R.drawable.main_foot_mask_bg);
        LinearLayout.LayoutParams layout = null;
        // The final flags here are FLAG_NOT_FOCUSABLE, FLAG_NOT_TOUCH_MODAL and
        // FLAG_LAYOUT_NO_LIMITS (0x200), because 0x200 is OR'd in after the assignment. The window
        // takes its size from the foot_width and foot_height dimensions.
        this.footParams.type = 2002;
        this.footParams.flags = (8 | 0x20);
        this.footParams.width = ((int) AppState.appContext.getResources()
                .getDimension(R.dimen.foot_width));
        this.footParams.height = ((int) AppState.appContext.getResources()
                .getDimension(R.dimen.foot_height));
        this.footParams.flags |= 0x200;
        this.footParams.x = 20;
        this.footParams.y = (((int) AppState.appContext.getResources()
                .getDimension(R.dimen.foot_bottom_margin)) + 20);
        // Gravity 53 is Gravity.TOP | Gravity.RIGHT. That makes x=20 an offset from the right edge
        // and y an offset from the top. For example, a foot_bottom_margin of 100 px gives y = 120.
        this.footParams.gravity = 53;
        this.footParams.format = 1;
        // The inner layout gets the same pixel size as the window, so the MATCH_PARENT hang-up
        // button fills the whole panel.
        layout = new LinearLayout.LayoutParams((int) AppState.appContext
                .getResources().getDimension(R.dimen.foot_width), (int) AppState.appContext
                .getResources().getDimension(R.dimen.foot_height));
        this.footInner = new LinearLayout(AppState.appContext);
        this.footInner.setLayoutParams(layout);

        LinearLayout.LayoutParams footparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        hangupButton = new TextView(AppState.appContext);
        hangupButton.setLayoutParams(footparam);
        hangupButton.setTextSize(14);
        hangupButton.setTextColor(Color.WHITE);
        hangupButton.setText(R.string.hang_up);
        this.hangupButton.setBackgroundResource(R.drawable.un_press_hang_up);
        this.endCallDrawable = AppState.appContext.getResources().getDrawable(
                R.drawable.end_call);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its minimum size first; without them the icon would have an empty area.
        this.endCallDrawable.setBounds(0, 0,
                this.endCallDrawable.getMinimumWidth(),
                this.endCallDrawable.getMinimumHeight());
        this.hangupButton.setCompoundDrawables(endCallDrawable, null, null,
                null);
        this.hangupButton.setGravity(Gravity.CENTER);
        this.hangupButton.setPadding(15, 0, 15, 0);
        // The click listener receives this card, so it can reach the overlays and fields declared
        // here.
        this.hangupButton
                .setOnClickListener(new VideoToAudioClickListener(this));
        // footerView is a separate full-width window anchored by gravity 80 (Gravity.BOTTOM),
        // wrap-content tall, at 0.9 alpha. It is attached together with footLayout in
        // addVideoFooter.
        this.footerView = new VideoFooterView(AppState.appContext, null);
        this.footerParams = new WindowManager.LayoutParams();
        this.footerParams.type = 2002;
        this.footerParams.flags |= 0x200;
        this.footerParams.flags = (8 | 0x20);
        this.footerParams.width = -1;
        this.footerParams.height = -2;
        this.footerParams.gravity = 80;
        this.footerParams.alpha = 0.9F;
        this.footerParams.format = 1;
    }

    public void addVideoTop() {
        PhonePlusLog.logInfo("=== addVideoTop ===");
        // Any attached top view is detached first, so the add below never meets a view that is
        // already in the window manager.
        removeVideoTop();
        if (!this.topShowing) {
            // 1106: incoming call state
            if (AppState.currentState == 1106) {
                PhonePlusLog.logInfo("=== addVideoTop_ EXTRA_INCOMINGCALL_STATE===");
                this.topParams = new WindowManager.LayoutParams();
                this.topParams.type = 2002;
                this.topParams.flags |= 0x200;
                this.topParams.flags = (8 | 0x20);
                this.topParams.width = -1;
                this.topParams.height = -2;
                // With gravity 80 (BOTTOM), y counts up from the bottom edge. For example, a 1280
                // px display with a 100 px foot_bottom_margin gives y = 1280 − 120 − 100 = 1060.
                // Two specific device models use 150 and 168 in place of 120. The second model
                // check runs last, so its value wins. These are the same per-model numbers used in
                // changeVideoTopViewPosition(1) and setControlBarMode.
                int footHeight = (int) AppState.appContext.getResources()
                        .getDimension(R.dimen.foot_bottom_margin);
                if ("Galaxy Nexus".equalsIgnoreCase(Build.MODEL)) {
                    PhonePlusLog.logInfo("Build.MODEL:" + Build.MODEL);
                    this.topParams.y = windowManager.getDefaultDisplay()
                            .getHeight()
                            - 150
                            - footHeight;
                } else {
                    PhonePlusLog.logInfo("Build.MODEL:" + Build.MODEL);
                    this.topParams.y = windowManager.getDefaultDisplay()
                            .getHeight()
                            - 120
                            - footHeight;
                }
                if ("HUAWEI D2-0082".equalsIgnoreCase(Build.MODEL)) {
                    PhonePlusLog.logInfo("paramtop.y Build.MODEL:" + Build.MODEL);
                    this.topParams.y = windowManager.getDefaultDisplay()
                            .getHeight()
                            - 168
                            - footHeight;
                }
                this.topParams.gravity = 80;
                this.topParams.alpha = 0.9F;
                this.topParams.format = 1;
                windowManager.addView(this.topView, this.topParams);
                // Re-applies the same parameters to the window that was just added.
                windowManager.updateViewLayout(topView, topParams);
            } else {
                PhonePlusLog.logInfo("=== addVideoTop_ EXTRA_STATE===");
                // Outside the incoming state, the view is attached with whatever topParams was
                // built last, either by createVideoTop or by a later reposition.
                windowManager.addView(this.topView, this.topParams);
            }
            this.topShowing = true;
        }
    }

    public void removeVideoTop() {
        PhonePlusLog.logInfo("=== removeVideoTop ===" + this.topShowing);
        // removeView on a view that is not attached throws IllegalArgumentException, so the call
        // is guarded by the flag and the flag is cleared right after.
        if (this.topShowing) {
            windowManager.removeView(this.topView);
            this.topShowing = false;
        }
    }

    public void addVideoFooter() {
        PhonePlusLog.logInfo("=== addVideoFoot ===" + this.topShowing);
        if (!footShowing) {
            // addView on a view that already has a parent throws IllegalStateException. These
            // child-count checks let the same button and inner layout survive repeated add and
            // remove cycles.
            if (this.footInner.getChildCount() < 1) {
                this.footInner.addView(this.hangupButton);
            }
            if (this.footLayout.getChildCount() < 1) {
                this.footLayout.addView(this.footInner);
            }
            // Two windows are attached together and tracked by the single footShowing flag;
            // removeVideoFooter detaches both.
            windowManager.addView(this.footLayout, this.footParams);
            windowManager.addView(this.footerView, this.footerParams);
            footShowing = true;
        }
    }

    public void removeVideoFooter() {
        PhonePlusLog.logInfo("=== removeVideoFoot ===");
        if (footShowing) {
            PhonePlusLog.logInfo("=== isFootShow ===" + footShowing);
            windowManager.removeView(this.footLayout);
            windowManager.removeView(this.footerView);
            footShowing = false;
        }
    }

    public void onScreenStateChanged(int state) {

    }

    public void setFootClickable(boolean clickable) {
        this.footLayout.setClickable(clickable);
    }

    /**
     * The activity prepares the camera, then rendering starts for the activity's cameraId. A
     * RemoteException is only logged, and the layout steps below still run.
     */
    void loadLocalCamera(SurfaceView localRenderer) {
        PhonePlusLog.logInfo("[VideoCallCard]=======loadLocalCamera========");
        try {
            this.inCallScreen.prepareLocalCamera();
            CallPlusInterface.getInstance().startLocalVideoRender(
                    this.inCallScreen.cameraId);
        } catch (RemoteException e) {
            PhonePlusLog.logInfo("RemoteException" + e.toString());
        }
        RelativeLayout.LayoutParams lp = null;
        lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Build.VERSION.SDK is a string and is parsed here. Below API level 14 the container fills
        // its parent. From level 14 up, computeLocalVideoParams sizes it, which also updates
        // screenState.
        if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
            PhonePlusLog.logInfo("Android 4.0及以上版本");
            lp = computeLocalVideoParams();
        }
        this.localVideoContainer.setLayoutParams(lp);
        // The renderer is removed before it is added, so repeated calls keep one copy in the
        // frame.
        if (localSurfaceFrame.getChildCount() > 0) {
            localSurfaceFrame.removeView(localRenderer);
        }
        this.localSurfaceFrame.addView(localRenderer);
        PhonePlusLog
                .logInfo("[VideoCallCard]=========loadLocalCamera========= add local surfaceview");
        // Clearing the background and padding lets the preview fill the frame edge to edge.
        // showAudioOrVideoUI restores the saved padding when it switches to the small window.
        this.localSurfaceFrame.setBackgroundDrawable(null);
        this.localSurfaceFrame.setPadding(0, 0, 0, 0);
        this.cameraLayer.setVisibility(View.VISIBLE);
    }

    public void updateNetFlow() {
        // The statistic is stored here and also handed to callPlusManager. The formatted size is
        // written to nameView while that view is set invisible, so the text is kept but not shown
        // until something makes the view visible.
        this.netFlow = CallPlusInterface.getInstance()
                .getNetFlowStatistics();
        this.callPlusManager.setNetFlowStatistics2(this.netFlow);
        PhonePlusLog.logInfo(3, this,
                "getNetFlowStatistics= " + netFlow);
        this.topView.nameView.setVisibility(View.INVISIBLE);
        this.topView.nameView.setText("("
                + FormatUtils.formatFileSize(this.netFlow) + ")");
    }

    /**
     * The value is in seconds, as DateUtils.formatElapsedTime expects: 75 gives "01:15" and 3725
     * gives "1:02:05". Zero clears the text. Nothing is written when topView, its timeView or
     * callPlusManager is null.
     */
    public void updateElapsedTime(long elapsedTime) {
        PhonePlusLog
                .logInfo("[VideoCallCard]=========updateElapsedTimeWidget========= "
                        + elapsedTime);
        if (this.topView == null || this.topView.timeView == null) {
            PhonePlusLog
                    .logInfo("[VideoCallCard]=========mVideoTopView_Null========= ");
        } else {
            if (callPlusManager != null) {
                PhonePlusLog
                        .logInfo("[VideoCallCard]=========mCallPlusManager_Not_Null========= ");
                if (elapsedTime == 0) {
                    this.topView.timeView.setText("");
                } else {
                    this.topView.timeView.setText(DateUtils
                            .formatElapsedTime(elapsedTime));
                }
            }
        }
    }

    public void showIncomingUI() {
        PhonePlusLog.logInfo("[VideoCallCard]========showIncomingUI========");
        // The quality label is reset before the incoming-call layout is shown, so a value from an
        // earlier call does not carry over.
        resetNetworkQuality();
        this.topView.timeView.setVisibility(View.VISIBLE);
        this.topView.timeView
                .setText(AppState.appContext.getString(R.string.in_call));
        this.topView.nameView.setVisibility(View.INVISIBLE);
        this.topView.iconView.setVisibility(View.VISIBLE);
        this.topView.numberView.setVisibility(View.VISIBLE);
        this.controlBar.setVisibility(View.VISIBLE);
        // Attaches the top overlay; in the incoming state, addVideoTop places it from the bottom
        // edge.
        addVideoTop();
        resolveIntentNumber(intentNumber);
        PhonePlusLog.logInfo("CallCard::::::mIntentJID=" + this.intentJid
                + " ;mIntentNUM=" + this.intentNumber);
        PhonePlusLog.logInfo("mInCallScreen.mCameraId==="
                + inCallScreen.cameraId);
        // With local video enabled, the renderer is placed into the frame, then
        // setZOrderOnTop(false) keeps its surface from drawing above the window. Otherwise the
        // syncing flag is cleared and the activity is told that local video is unavailable.
        if (this.inCallScreen.isLocalVideoEnabled()) {
            loadLocalCamera(CallPlusInterface.getInstance().localRenderer);
            CallPlusInterface.getInstance().localRenderer.setZOrderOnTop(false);
        } else {
            AppState.isSyncing = false;
            this.inCallScreen.onLocalVideoUnavailable();
        }
    }

    /**
     * There are three paths. A non-empty number is shown at once. An empty number is looked up
     * from the JID in the contact database and shown if found. If that also fails, the listener is
     * registered and an asynchronous lookup by JID starts, and the displayed name depends on the
     * callback.
     */
    private void resolveIntentNumber(String intentNUM) {
        if (TextUtils.isEmpty(intentNUM)) {
            PhonePlusLog.logInfo("CallCard ;intentNUM 1 = " + intentNUM);
            ContactDataManager mContactDataManager = new ContactDataManager();
            String intentNUM2 = mContactDataManager.getPhoneFromJid(intentJid);
            PhonePlusLog.logInfo("CallCard ;intentNUM 2 = " + intentNUM2);
            if (intentNUM2 == null || intentNUM2.length() == 0) {
                // The listener is set before lookupNumber, so the answer has somewhere to go when
                // it arrives.
                callPlusManager.setCallStateListener(this.callListener);
                callPlusManager.lookupNumber(this.intentJid);
            } else {
                showCallerName(intentNUM2);
                PhonePlusLog.logInfo("CallCard ;intentNUM 3 = " + intentNUM2);
            }
        } else {
            showCallerName(intentNUM);
            PhonePlusLog.logInfo("CallCard ;intentNUM 4 = " + intentNUM);
        }
    }

    private void showCallerName(String mNumber) {
        // The query passes a null second argument, so only the number is used for the match.
        contactInfo = contactManager.queryContact(mNumber, (String) null);
        // ContactLookup answers null for a number no contact has: shown as a contact without a name
        if (contactInfo == null) contactInfo = new ContactEntry();
        if (contactInfo != null) {
            // A known contact name replaces the display text and leaves numberText unchanged.
            // Without a name, the raw number is shown and numberText is emptied.
            if (contactInfo.name != null) {
                this.displayName.setText(contactInfo.name);
                PhonePlusLog.logInfo("[ CallCard ] "
                        + FormatUtils.normalizePhone(mNumber));
            } else {
                // The number 100800 shows the voiceMsg string in place of the digits; numberText
                // is not changed in this branch.
                if (mNumber.equals("100800")) {
                    this.displayName.setText(AppState.appContext
                            .getString(R.string.voiceMsg));
                } else {
                    this.displayName.setText(mNumber);
                    PhonePlusLog.logInfo("[ CallCard ] " + mNumber);
                    this.numberText.setText("");
                }
            }
        }
    }

    public void showAudioOrVideoUI(boolean isLargerLocalVideo) {
        PhonePlusLog
                .logInfo("[VideoCallCard]showAudioOrVideoUI,isLargerLocalVideo="
                        + isLargerLocalVideo);
        PhonePlusLog.logInfo("[VideoCallCard]screenState=" + this.screenState);
        if (inCallScreen == null) {
            PhonePlusLog.logInfo("mInCallScreen:null");
        }
        // The full wake lock is taken before the activity's own lock is released, so the screen is
        // held throughout the switch.
        WakeLockManager.acquireFull(AppState.appContext);
        if (inCallScreen != null) {
            PhonePlusLog.logInfo("mInCallScreen:not_null");
            if (this.inCallScreen.wakeLock != null
                    && this.inCallScreen.wakeLock.isHeld()) {
                this.inCallScreen.wakeLock.release();
                PhonePlusLog.logInfo("WakeLock:release");
            }
        }
        // When true, the preview is sized like the main video (full parent, or
        // computeLocalVideoParams from API level 14 up) with no mask or padding. When false, it
        // becomes the small top-left window and the padding saved in onFinishInflate is restored.
        if (isLargerLocalVideo) {
            RelativeLayout.LayoutParams lp = null;
            lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
                PhonePlusLog.logInfo("Android 4.0及以上版本");
                lp = computeLocalVideoParams();
            }
            this.localVideoContainer.setLayoutParams(lp);
            this.localSurfaceFrame.setBackgroundDrawable(null);
            this.localSurfaceFrame.setPadding(0, 0, 0, 0);
        } else {
            setLocalVideoPosition();
            PhonePlusLog.logInfo("loadLocalCamera, set npadding="
                    + this.localPadding);
            if (this.localSurfaceFrame != null) {
                PhonePlusLog.logInfo("====mLocalRectFrame=====");
                this.localSurfaceFrame.setPadding(this.localPadding,
                        this.localPadding, this.localPadding,
                        this.localPadding);
            }
        }
        // Both branches end by showing the camera layer and the timer. They also sync the mute
        // toggle to UiConfig.isMuted and hide the name/flow text.
        this.cameraLayer.setVisibility(View.VISIBLE);
        setTimeVisibility(VISIBLE);
        this.footerView.muteButton.setChecked(UiConfig.isMuted);
        this.topView.nameView.setVisibility(View.INVISIBLE);
    }

    // Fits a 4:3 video area into the screen for the current orientation.
    private RelativeLayout.LayoutParams computeLocalVideoParams() {
        // As a side effect, this sets screenState from the activity's orientation. Without an
        // activity it uses height > width, so a square screen counts as landscape. The branch
        // chosen makes the 3:4 (portrait) or 4:3 (landscape) area at least as large as the screen
        // in both directions, and the overflow becomes negative margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        PhonePlusLog.logInfo("===videoInScale===heightPixels=" + heightPixels
                + " widthPixels=" + widthPixels + "density=" + dm.density
                + "densityDpi=" + dm.densityDpi + "screenState="
                + this.screenState);
        if (inCallScreen != null) {
            PhonePlusLog
                    .logInfo("[VideoCallCard]=======mInCallScreen_not_null========");
            if (this.inCallScreen.isLandscape()) {
                PhonePlusLog
                        .logInfo("[VideoCallCard]=======videoInScale_landscape========");
                setScreenState(0);
            } else {
                PhonePlusLog
                        .logInfo("[VideoCallCard]=======videoInScale_portrait========");
                setScreenState(1);
            }
        } else {
            PhonePlusLog
                    .logInfo("[VideoCallCard]=======mInCallScreen_null========");
            if (heightPixels > widthPixels) {
                setScreenState(1);
            } else {
                setScreenState(0);
            }
        }
        if (this.screenState == 1) {
            int margin;
            // Portrait example: on 720×1280, 0.75·1280 = 960 > 720, so the area is 960×1280 with
            // margin (720 − 960)/2 = −120 on the left and right. On 1080×1200 the else branch
            // gives 1080×1440 with margin −120, applied as −240 at the bottom only.
            if ((0.75F * heightPixels) > widthPixels) {
                PhonePlusLog.logInfo("PORTRAIT_one");
                heightPixels = dm.heightPixels;
                widthPixels = (int) (0.75F * heightPixels);
                lp = new RelativeLayout.LayoutParams(widthPixels, heightPixels);
                margin = (dm.widthPixels - widthPixels) / 2;
                lp.setMargins(margin, 0, margin, 0);
            } else {
                PhonePlusLog.logInfo("PORTRAIT_two");
                widthPixels = dm.widthPixels;
                heightPixels = (int) (widthPixels / 0.75F);
                lp = new RelativeLayout.LayoutParams(widthPixels, heightPixels);
                margin = (dm.heightPixels - heightPixels) / 2;
                lp.setMargins(0, 0, 0, margin * 2);
            }
            PhonePlusLog.logInfo("PORTRAIT:::heightPixels=" + heightPixels
                    + " widthPixels=" + widthPixels + " margin=" + margin);
        } else if (screenState == 0) {
            int margin;
            // Landscape example: on 1280×720, 0.75·1280 = 960 > 720, so the area is 1280×960 with
            // margin −120, applied as −240 at the bottom. On 1200×1000 the else branch gives
            // 1333×1000 and a margin of −133/2 = −66 by integer division on each side.
            if ((0.75F * widthPixels) > heightPixels) {
                PhonePlusLog.logInfo("LANDSCAPE_one");
                widthPixels = dm.widthPixels;
                heightPixels = (int) (0.75F * widthPixels);
                lp = new RelativeLayout.LayoutParams(widthPixels, heightPixels);
                margin = (dm.heightPixels - heightPixels) / 2;
                lp.setMargins(0, 0, 0, margin * 2);
            } else {
                PhonePlusLog.logInfo("LANDSCAPE_two");
                heightPixels = dm.heightPixels;
                widthPixels = (int) (heightPixels / 0.75F);
                lp = new RelativeLayout.LayoutParams(widthPixels, heightPixels);
                margin = (dm.widthPixels - widthPixels) / 2;
                lp.setMargins(margin, 0, margin, 0);
            }
            PhonePlusLog.logInfo("LANDSCAPE:::heightPixels=" + heightPixels
                    + " widthPixels=" + widthPixels + " margin=" + margin);
        }
        return lp;
    }

    /**
     * Mode 0 gives a landscape box (long side wide) and mode 1 gives a portrait box (long side
     * tall). Nothing happens while inCallScreen is null.
     */
    public void setLocalVideoPositionByMode(int screenMode) {
        PhonePlusLog
                .logInfo("[VideoCallCard]======setLocalVideoPosition_mark========");
        RelativeLayout.LayoutParams summary = null;
        if (inCallScreen != null) {
            if (screenMode == 0) {
                PhonePlusLog
                        .logInfo("[VideoCallCard]======setLocalVideoPosition_Landscape========");
                summary = new RelativeLayout.LayoutParams(this.videoLongSide,
                        this.videoShortSide);
            } else if (screenMode == 1) {
                PhonePlusLog
                        .logInfo("[VideoCallCard]======setLocalVideoPosition_PORTRAIT========");
                summary = new RelativeLayout.LayoutParams(this.videoShortSide,
                        this.videoLongSide);
            }

            // addRule(10) is RelativeLayout.ALIGN_PARENT_TOP and addRule(9) is ALIGN_PARENT_LEFT.
            // The dimension margins then offset the small window from the top-left corner, and the
            // mask background frames it.
            summary.addRule(10);
            summary.addRule(9);
            summary.leftMargin = this.localLeftMargin;
            summary.topMargin = this.localTopMargin;
            this.localVideoContainer.setLayoutParams(summary);
            this.localSurfaceFrame
                    .setBackgroundResource(R.drawable.littlemmask_bg);
        }
    }

    public void setLocalVideoPosition() {

        PhonePlusLog
                .logInfo("[VideoCallCard]======setLocalVideoPosition========");
        RelativeLayout.LayoutParams summary = null;
        // Same placement as setLocalVideoPositionByMode, but the orientation comes from the
        // activity. With no activity the portrait box is used.
        if (inCallScreen != null && this.inCallScreen.isLandscape()) {
            PhonePlusLog
                    .logInfo("[VideoCallCard]======setLocalVideoPosition_Landscape========");
            summary = new RelativeLayout.LayoutParams(this.videoLongSide,
                    this.videoShortSide);
        } else {
            PhonePlusLog
                    .logInfo("[VideoCallCard]======setLocalVideoPosition_PORTRAIT========");
            summary = new RelativeLayout.LayoutParams(this.videoShortSide,
                    this.videoLongSide);
        }

        summary.addRule(10);
        summary.addRule(9);
        summary.leftMargin = this.localLeftMargin;
        summary.topMargin = this.localTopMargin;
        localVideoContainer.setLayoutParams(summary);
        localSurfaceFrame.setBackgroundResource(R.drawable.littlemmask_bg);
    }

    public void showDialingUI() {
        // The hang-up panel and control bar are hidden while dialing, and the top bar is
        // re-attached at the top edge by changeVideoTopView. The panel's background and the
        // hang-up button are cleared and hidden here, and showInCallUI sets only the panel's
        // visibility back.
        this.footLayout.setVisibility(View.INVISIBLE);
        this.controlBar.setVisibility(View.GONE);
        resolveIntentNumber(this.intentNumber);
        this.topView.timeView.setVisibility(View.VISIBLE);
        this.topView.timeView
                .setText(AppState.appContext.getString(R.string.in_dialing));
        this.topView.nameView.setVisibility(View.INVISIBLE);
        this.footLayout.setBackgroundDrawable(null);
        this.hangupButton.setVisibility(View.INVISIBLE);
        resetNetworkQuality();
        changeVideoTopView();
    }

    public void showInCallUI() {
        // Re-resolves the caller in case the first lookup had nothing to show, then shows the
        // hang-up panel and hides the timer and control bar.
        resolveIntentNumber(this.intentNumber);
        this.topView.timeView.setVisibility(View.INVISIBLE);
        this.footLayout.setVisibility(View.VISIBLE);
        this.topView.nameView.setVisibility(View.INVISIBLE);
        this.controlBar.setVisibility(View.GONE);
    }

    public int[] getVideoSize() {
        // Returns a fixed pair; nothing here depends on the screen or the video.
        int[] videoSizes = { 104, 35 };
        return videoSizes;
    }

    public void setNetFlowText(String text) {
        this.topView.nameView.setText(text);
    }

    public void setTimeVisibility(int visibility) {
        this.topView.timeView.setVisibility(visibility);
    }

    public void setTimeText(String text) {
        this.topView.timeView.setText(text);
    }

    /**
     * Result 1 maps to high, 2 to middle, and 3 to 5 to low. Any other value leaves the current
     * label unchanged. Nothing is written while appContext is null.
     */
    public void onNetworkQualityChanged(int result) {
        PhonePlusLog
                .logInfo("[VideoCallCard]=========networkQualityChanged========= "
                        + result);
        if (this.topView == null || this.topView.numberView == null) {
            PhonePlusLog
                    .logInfo("[VideoCallCard]=========Quality_mVideoTopView_Null========= ");
        } else if (AppState.appContext == null) {
        } else {
            switch (result) {
            case 1:
                this.topView.numberView.setText(AppState.appContext
                        .getString(R.string.quality_high));
                break;
            case 2:
                this.topView.numberView.setText(AppState.appContext
                        .getString(R.string.quality_middle));
                break;
            case 3:
            case 4:
            case 5:
                this.topView.numberView.setText(AppState.appContext
                        .getString(R.string.quality_low));
                break;
            }
        }
    }

    public void resetNetworkQuality() {
        PhonePlusLog
                .logInfo("[VideoCallCard]======resetNetworkQuality========");
        // Assumes topView and its numberView exist, unlike onNetworkQualityChanged, which tests
        // for them.
        this.topView.numberView.setText(AppState.appContext
                .getString(R.string.quality_reset));
    }

    /**
     * Rebuilds the default top-edge parameters and applies them to the window in place.
     * updateViewLayout works only on a view that is attached, so topView must currently be shown.
     */
    public void updateTopViewLayout() {
        this.topParams = new WindowManager.LayoutParams();
        this.topParams.type = 2002;
        this.topParams.flags |= 0x200;
        this.topParams.flags = (8 | 0x20);
        this.topParams.width = -1;
        this.topParams.height = -2;
        this.topParams.gravity = 48;
        this.topParams.alpha = 0.9F;
        this.topParams.format = 1;
        windowManager.updateViewLayout(this.topView, this.topParams);
    }

    public void changeVideoTopView() {
        PhonePlusLog
                .logInfo("[VideoCallCard]======changeVideoTopView========"
                        + this.topShowing);
        // The top view is detached if it is shown, then re-attached with fresh default parameters
        // at the top edge, and the flag is set to match.
        removeVideoTop();
        this.topParams = new WindowManager.LayoutParams();
        this.topParams.type = 2002;
        this.topParams.flags |= 0x200;
        this.topParams.flags = (8 | 0x20);
        this.topParams.width = -1;
        this.topParams.height = -2;
        this.topParams.gravity = 48;
        this.topParams.alpha = 0.9F;
        this.topParams.format = 1;
        windowManager.addView(this.topView, this.topParams);
        this.topShowing = true;
        PhonePlusLog
                .logInfo("[VideoCallCard]======changeVideoTopView_end========"
                        + this.topShowing);
    }

    public void changeVideoTopViewPosition(int flag) {
        // Flag 0 re-attaches the top bar 80 px below the top edge. Flag 1 uses 120 px, or 150 or
        // 168 on two specific device models, the same values setControlBarMode uses for its
        // portrait height. Any other flag leaves the top view as it is.
        if (0 == flag) {
            PhonePlusLog
                    .logInfo("[VideoCallCard]======changeVideoTopView_0========"
                            + this.topShowing);
            removeVideoTop();
            this.topParams = new WindowManager.LayoutParams();
            this.topParams.type = 2002;
            this.topParams.flags |= 0x200;
            this.topParams.flags = (8 | 0x20);
            this.topParams.width = -1;
            this.topParams.height = -2;
            this.topParams.y = 80;
            this.topParams.gravity = 48;
            this.topParams.alpha = 0.9F;
            this.topParams.format = 1;
            windowManager.addView(this.topView, this.topParams);
            this.topShowing = true;
            PhonePlusLog
                    .logInfo("[VideoCallCard]======changeVideoTopView_0_end========"
                            + this.topShowing);
        } else if (1 == flag) {
            PhonePlusLog
                    .logInfo("[VideoCallCard]======changeVideoTopView_1========"
                            + this.topShowing);
            removeVideoTop();
            this.topParams = new WindowManager.LayoutParams();
            this.topParams.type = 2002;
            this.topParams.flags |= 0x200;
            this.topParams.flags = (8 | 0x20);
            this.topParams.width = -1;
            this.topParams.height = -2;
            if ("Galaxy Nexus".equalsIgnoreCase(Build.MODEL)) {
                PhonePlusLog.logInfo("Build.MODEL:" + Build.MODEL);
                this.topParams.y = 150;
            } else {
                this.topParams.y = 120;
            }
            if ("HUAWEI D2-0082".equalsIgnoreCase(Build.MODEL)) {
                PhonePlusLog.logInfo("paramtop.y Build.MODEL:" + Build.MODEL);
                this.topParams.y = 168;
            }
            this.topParams.gravity = 48;
            this.topParams.alpha = 0.9F;
            this.topParams.format = 1;
            windowManager.addView(this.topView, this.topParams);
            this.topShowing = true;
            PhonePlusLog
                    .logInfo("[VideoCallCard]======changeVideoTopView_1_end========"
                            + this.topShowing);
        }
    }

    public void setControlBarMode(int screenMode) {
        RelativeLayout.LayoutParams layoutParams = null;
        if (screenMode == 0) {
            // The cast requires controlBar's layout params to be RelativeLayout.LayoutParams,
            // which holds while its parent is a RelativeLayout. Heights are raw pixels: 80 in mode
            // 0, and 120 in mode 1 with the per-model overrides.
            layoutParams = (RelativeLayout.LayoutParams) this.controlBar
                    .getLayoutParams();
            layoutParams.height = 80;
            this.controlBar.setLayoutParams(layoutParams);
            int controlBarPadding = (int) AppState.appContext.getResources()
                    .getDimension(R.dimen.camera_left_margin);
            this.controlBar.setPadding(controlBarPadding, 0, controlBarPadding,
                    0);
        } else if (screenMode == 1) {
            layoutParams = (RelativeLayout.LayoutParams) this.controlBar
                    .getLayoutParams();
            layoutParams.height = 120;
            if ("Galaxy Nexus".equalsIgnoreCase(Build.MODEL)) {
                PhonePlusLog.logInfo("Build.MODEL:" + Build.MODEL);
                layoutParams.height = 150;
            }
            if ("HUAWEI D2-0082".equalsIgnoreCase(Build.MODEL)) {
                PhonePlusLog.logInfo("height Build.MODEL:" + Build.MODEL);
                layoutParams.height = 168;
            }
            this.controlBar.setLayoutParams(layoutParams);
            int controlBarPaddingW = (int) AppState.appContext.getResources()
                    .getDimension(R.dimen.camera_left_margin);
            // In portrait the bar is padded on all four sides, horizontally by camera_left_margin
            // and vertically by camera_bottom_margin. In landscape only the left and right padding
            // is set.
            int controlBarPaddingH = (int) AppState.appContext.getResources()
                    .getDimension(R.dimen.camera_bottom_margin);
            this.controlBar.setPadding(controlBarPaddingW, controlBarPaddingH,
                    controlBarPaddingW, controlBarPaddingH);
        }
    }

}
