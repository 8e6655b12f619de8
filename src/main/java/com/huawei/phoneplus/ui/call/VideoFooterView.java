/*
 * The button bar shown during a video call. Its constructor inflates video_footerview and
 * initViews looks up the buttons and panels. End call, camera switch and loudspeaker clicks are
 * routed to CallPlusActivity. Mute and record changes go to their checked-change listeners. An
 * enabled flag, switched by enableButtons and disableButtons, blocks four of the buttons and also
 * serves as this view's isClickable result. setActivity must be called before any click reaches
 * onClick, because every handled button uses the activity.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

public class VideoFooterView extends FrameLayout implements View.OnClickListener {

    public TextView endCallButton;
    public ToggleButton speakerButton;
    public ToggleButton cameraSwitchButton;
    public ToggleButton muteButton;
    public ToggleButton videoButton;
    public ToggleButton recordButton;
    public LinearLayout buttonRow;
    public LinearLayout hiddenPanel;
    public LinearLayout videoPanel;
    public LinearLayout contactPanel;
    public LinearLayout dialpadPanel;
    public LinearLayout keypadPanel;
    public LinearLayout optionsPanel;
    public RelativeLayout mainPanel;
    public RelativeLayout bottomPanel;
    public LinearLayout effectsPanel;

    private CallPlusActivity activity;

    private View footerView;
    /**
     * This flag tracks whether the four controllable buttons accept clicks. isClickable returns
     * it.
     */
    private boolean enabled = true;

    /**
     * This listener is attached to the mute toggle in initViews, next to the click listener.
     */
    public CompoundButton.OnCheckedChangeListener muteCheckListener = new VideoCheckListener(this);

    /**
     * The record toggle gets only this checked-change listener, not the shared click handler.
     */
    public CompoundButton.OnCheckedChangeListener recordCheckListener = new MoreCheckedListener(this);

    public VideoFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated into this view. footerView is the inflated root, which is this
        // view itself, so lookups through footerView and through this find the same children.
        footerView = inflater.inflate(R.layout.video_footerview, this, true);

        // All buttons and panels are looked up during construction, so they are non-null as long
        // as the layout contains every id.
        initViews();
    }

    public void initViews() {
        endCallButton = (TextView) findViewById(R.id.button_end_call);
        endCallButton.setOnClickListener(this);

        speakerButton = (ToggleButton) findViewById(R.id.btn_loudspeaker);
        speakerButton.setOnClickListener(this);

        cameraSwitchButton = (ToggleButton) findViewById(R.id.button_switch_camera);
        cameraSwitchButton.setOnClickListener(this);

        muteButton = (ToggleButton) findViewById(R.id.cb_mute);
        muteButton.setOnClickListener(this);
        // A mute click reaches onClick but matches no case. The toggle's state change is handled
        // by muteCheckListener.
        muteButton.setOnCheckedChangeListener(muteCheckListener);

        // The video toggle is looked up but gets no listener here.
        videoButton = (ToggleButton) findViewById(R.id.cb_video);

        recordButton = (ToggleButton) findViewById(R.id.cb_record);
        recordButton.setOnCheckedChangeListener(recordCheckListener);

        buttonRow = (LinearLayout) footerView.findViewById(R.id.top_panel);
        hiddenPanel = (LinearLayout) footerView.findViewById(R.id.hidden_panel);
        // INVISIBLE hides the hidden panel but keeps its space in the layout. showHiddenPanel
        // makes it visible.
        hiddenPanel.setVisibility(INVISIBLE);

        videoPanel = (LinearLayout) footerView.findViewById(R.id.video_call_panel_button);
        contactPanel = (LinearLayout) footerView.findViewById(R.id.contact_call_panel_button);
        dialpadPanel = (LinearLayout) footerView.findViewById(R.id.dialpad_call_panel_button);
        keypadPanel = (LinearLayout) footerView.findViewById(R.id.keypad_call_panel_button);
        optionsPanel = (LinearLayout) footerView.findViewById(R.id.optionsPanel);
        mainPanel = (RelativeLayout) footerView.findViewById(R.id.main_panel);
        bottomPanel = (RelativeLayout) footerView.findViewById(R.id.bottom_panel);
        effectsPanel = (LinearLayout) footerView.findViewById(R.id.effects_call_panel_button);
    }

    public void showHiddenPanel() {
        hiddenPanel.setVisibility(View.VISIBLE);
    }


    /**
     * Only the end-call, mute, speaker and camera-switch buttons are switched. The video and
     * record toggles keep their clickable state.
     */
    void enableButtons() {
        endCallButton.setClickable(true);
        muteButton.setClickable(true);
        speakerButton.setClickable(true);
        cameraSwitchButton.setClickable(true);
        enabled = true;
    }

    void disableButtons() {
        endCallButton.setClickable(false);
        muteButton.setClickable(false);
        speakerButton.setClickable(false);
        cameraSwitchButton.setClickable(false);
        enabled = false;
    }

    /**
     * The result comes from the enabled flag instead of the view's own clickable setting. Other
     * code can therefore ask whether the buttons are active.
     */
    @Override
    public boolean isClickable() {
        return enabled;
    }

    public void setActivity(CallPlusActivity activity) {
        this.activity = activity;
    }

    public void setCallState(boolean isVideo) {
    }

    @Override
    public void onClick(View v) {
        // Only end call, camera switch and loudspeaker are handled here. Any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.button_end_call:
                activity.endCall();
                break;
            case R.id.button_switch_camera:
                // The camera flips between ids 0 and 1. For example, with cameraId 1, if camera 0
                // is available, cameraId becomes 0 and startCameraSwitch runs.
                if (activity.cameraId == 1) {
                    if (CallPlusInterface.isCameraAvailable(0)) {
                        activity.cameraId = 0;
                        activity.startCameraSwitch();

                        PhonePlusLog.logInfo("ahf: start Animation Constants.CAMERA_FRONT");
                    } else {
                        // If the target camera is unavailable, the toggle is unchecked, a toast is
                        // shown and cameraId stays unchanged.
                        cameraSwitchButton.setChecked(false);
                        Toast.makeText(AppState.appContext, R.string.cannot_switch_camera, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    if (CallPlusInterface.isCameraAvailable(1)) {
                        activity.cameraId = 1;
                        activity.startCameraSwitch();

                        PhonePlusLog.logInfo("ahf: start Animation Constants.CAMERA_BACK");
                    } else {
                        cameraSwitchButton.setChecked(false);
                        Toast.makeText(AppState.appContext, R.string.cannot_switch_camera, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                break;
            case R.id.btn_loudspeaker:
                activity.toggleSpeaker();
                break;
            default:
        }
    }

    public void setButtonMargins(int margin) {
        // A margin of 0 applies the control-panel padding on both sides. On API level 10 a
        // separate dimension is used.
        if (margin == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonRow.getLayoutParams();
            int dimenID = R.dimen.in_call_control_panel_padding;
            if (Build.VERSION.SDK_INT == 10) {
                dimenID = R.dimen.in_call_control_panel_padding_sdk10;
            }
            // getDimension returns pixels as a float, and the cast truncates the value toward
            // zero.
            params.leftMargin = (int) AppState.appContext.getResources().getDimension(dimenID);
            params.rightMargin = (int) AppState.appContext.getResources().getDimension(dimenID);
            buttonRow.setLayoutParams(params);
        } else if (margin == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonRow.getLayoutParams();
            params.leftMargin = (int) AppState.appContext.getResources().getDimension(R.dimen.video_gap);
            params.rightMargin = (int) AppState.appContext.getResources().getDimension(R.dimen.video_gap);
            buttonRow.setLayoutParams(params);
        }
    }

    public void disableButtonsIfEnabled() {
        // The buttons are disabled only when the flag shows they are enabled. A repeated call
        // changes nothing.
        if (isClickable()) {
            disableButtons();
        }
    }

    public void restoreButtons() {
        // This always re-enables all four buttons, whatever state they were in before.
        enableButtons();
    }

}
