/*
 * In-call button bar: it inflates bottom_button_area, and onFinishInflate binds the speaker, mute
 * and end-call buttons and attaches MuteCheckListener and AudioCheckListener for toggle changes.
 * AudioCallCard passes in the call screen through setCallActivity. A press on the end-call button
 * switches to a CS call and dials AppState.lastToken, except when AppState.lastJid is
 * Constants.ASSISTANT_HOST.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * This widget managers in-call control button
 * 
 */
public class InCallButtomBtn extends FrameLayout implements View.OnClickListener {
    
    private View rootView;
    public ToggleButton speakerToggle;
    public ToggleButton muteToggle;
    private ImageButton endCallButton;
    

    /**
     * Fetched from the CallPlusInterface singleton in onFinishInflate.
     */
    CallPlusInterface callManager;
    CallPlusActivity callActivity;

    public InCallButtomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.bottom_button_area, this, true);
    }
    
    private CompoundButton.OnCheckedChangeListener muteChangeListener =  new MuteCheckListener(this);

    private CompoundButton.OnCheckedChangeListener speakerChangeListener = new AudioCheckListener(this);

    @Override
    protected void onFinishInflate() {
        
        PhonePlusLog.logInfo("InCallButtomBtn  ===onFinishInflate");
        this.speakerToggle =(ToggleButton) rootView.findViewById(R.id.speaker_btn);
        this.muteToggle = (ToggleButton) rootView.findViewById(R.id.mute_btn);
        this.endCallButton = (ImageButton) rootView.findViewById(R.id.end_call_btn);
        
        // Set before the listener is attached so restoring UiConfig.isMuted does not fire it.
        this.muteToggle.setChecked(UiConfig.isMuted);
        this.muteToggle.setOnCheckedChangeListener(muteChangeListener);
        // Speaker clicks reach onClick but fall into the default branch; the speaker is handled by
        // its checked-change listener.
        this.speakerToggle.setOnClickListener(this);
        this.speakerToggle.setOnCheckedChangeListener(speakerChangeListener);
         
        callManager = CallPlusInterface.getInstance();
        super.onFinishInflate();
    }
    
    void setCallActivity(CallPlusActivity cActivity) {
        this.callActivity = cActivity;
        PhonePlusLog.logInfo("mInCallScreen="+callActivity);
    }
    
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end_call_btn:
                PhonePlusLog.logInfo("切换到CS通话===============");
               // Nothing happens until setCallActivity has supplied a screen.
               if (callActivity !=null && !Constants.ASSISTANT_HOST.equals(AppState.lastJid)) {
                  callActivity.switchToCsCall();
                  dialCurrentNumber();
               }
                break;

            default:
                break;
        }
        
    }
    
    /**
     * The number is read from AppState when pressed, so it follows the latest call.
     */
    public void dialCurrentNumber() {
        String number = AppState.lastToken;
        CallPlusInterface.getInstance().makeCsCall2(number);
    }
    

    /**
     * The end-call button only gets its click listener here, so presses do nothing until this
     * runs; it also makes the three buttons clickable again.
     */
    public void setupButtons() {
        speakerToggle.setOnClickListener(this);
        endCallButton.setOnClickListener(this);
        
        speakerToggle.setClickable(true);
        muteToggle.setClickable(true);
        endCallButton.setClickable(true);
    }
    
    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * setEnabled changes the button's enabled look and state, whereas disableButtons and
     * enableButtons only toggle clickability.
     */
    public void enableMuteButton() {
        muteToggle.setEnabled(true);
    }
    
    public void disableMuteButton() {
        muteToggle.setEnabled(false);
    }
    
    public void disableEndCallButton() {
        endCallButton.setClickable(false);
    }
    
    public void disableButtons() {
        muteToggle.setClickable(false);
        endCallButton.setClickable(false);
    }

    public void enableButtons() {
        muteToggle.setClickable(true);
        endCallButton.setClickable(true);
    }
    

    

}
