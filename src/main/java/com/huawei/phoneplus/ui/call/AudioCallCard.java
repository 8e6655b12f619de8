/*
 * Call card view for a voice call: it inflates its own layout, looks up its child views once
 * inflation finishes, and the call screen then switches it between incoming, outgoing, in-call and
 * audio states. CallPlusActivity is attached with bindActivity, which copies the current number
 * and JID from AppState; the incoming, outgoing and in-call show methods call updateContact to
 * fill in the name. updateContact resolves a name from the number, from a database lookup by JID,
 * or, when both fail, by an asynchronous CallPlusManager lookup answered through
 * AudioCallNumberListener. Quality, elapsed time and traffic are pushed in through the update
 * methods.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.logic.call.StringCallback;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

public class AudioCallCard extends FrameLayout {

    private static final String TAG = "[AudioCallCard]";
    /**
     * Shown by showIncomingUI; bound to the audioLayoutElse view.
     */
    public RelativeLayout incomingLayout = null;// 接收时页面
    public RelativeLayout audioLayout = null;// 正在通话页面
    TextView numberView;
    TextView secondaryView;
    public TextView callStateView;
    private TextView nameView;
    private TextView elapsedTimeView;
    public TextView netFlowView;
    public LinearLayout controlsLayout;//底部btns
    public RelativeLayout callAreaLayout;
    private ImageView avatarView;
    private TextView networkQualityView;
    public InCallButtomBtn bottomButtons;
    public ImageButton actionButton;
    public long netFlow = 0;
    CallPlusActivity activity;
    protected static final int MAX_LINES = 3;
    private String intentNumber;
    private String intentJid;
    /**
     * Last contact resolved by displayNumber; updateContact reads its photo URI, so after an
     * asynchronous lookup it still holds the earlier result or null.
     */
    private ContactEntry contactInfo = null;
    private CallPlusManager callPlusManager = null;
    public ContactManager contactManager;
    

    /**
     * Inflates audio_call_card into this view and caches the ContactManager and CallPlusManager
     * singletons; child views are looked up later in onFinishInflate.
     */
    public AudioCallCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.audio_call_card, this, true);
        contactManager = ContactManager.getInstance();
        callPlusManager=CallPlusManager.getInstance();
    }

    /**
     * Must run after onFinishInflate, since bottomButtons is set there; number and JID are copied
     * from AppState only for a non-null activity, while the buttons receive the activity even when
     * it is null.
     */
    void bindActivity(CallPlusActivity activity) {
        this.activity = activity;
        if (activity != null) {
            intentNumber = AppState.lastToken;
            intentJid = AppState.lastJid;
            PhonePlusLog.logInfo("CallCard :::::mIntentNUM= " + intentNumber
                    + " ;mIntentJID= " + intentJid);
        }
        bottomButtons.setCallActivity(activity);
    }

    /**
     * Overrides the number copied by bindActivity; it takes effect on the next updateContact call
     * made by a show method.
     */
    public void setNumber(String intentNum) {
        this.intentNumber = intentNum;
    }

    public void setJid(String intentJid) {
        this.intentJid = intentJid;
    }
    
    /**
     * Built during field initialization with this card, before the constructor body runs;
     * registered with CallPlusManager only when updateContact cannot find a number.
     */
    private StringCallback callPlusListener = new AudioCallNumberListener(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        numberView = (TextView) findViewById(R.id.numberView);
        secondaryView = (TextView) findViewById(R.id.secondaryView);
        elapsedTimeView = (TextView) findViewById(R.id.elapsedTimeView);
        netFlowView = (TextView) findViewById(R.id.netTrafficView);
        callStateView = (TextView) findViewById(R.id.callStateView);
        avatarView = (ImageView) findViewById(R.id.avatarView);
        networkQualityView = (TextView) findViewById(R.id.networkQualityLevel);
        incomingLayout = (RelativeLayout) findViewById(R.id.audioLayoutElse);
        audioLayout = (RelativeLayout) findViewById(R.id.audioLayout);
        callAreaLayout = (RelativeLayout) findViewById(R.id.actionControls);
        actionButton = (ImageButton) findViewById(R.id.go);
        controlsLayout = (LinearLayout) findViewById(R.id.inCallControls);
        nameView = (TextView) findViewById(R.id.name);// 接听时名字
        bottomButtons = (InCallButtomBtn) findViewById(R.id.bottom_button_area);
        nameView.setClickable(true);
        // Name clicks go to AudioToVideoClickListener.
        nameView.setOnClickListener(new AudioToVideoClickListener(this));
        PhonePlusLog.logInfo("CallCard ;onFinishInflate");
    }

    /**
     * An empty number is first resolved from the JID through ContactDataManager; if that also
     * yields nothing, the listener is registered, lookupNumber is started and this call sets no
     * name text. Either way loadAvatar runs afterwards.
     */
    public void updateContact(String intentNUM) { // 通话中名字和int界面头像
        if (TextUtils.isEmpty(intentNUM)) {
            PhonePlusLog.logInfo("CallCard ;intentNUM 1 = "
                    + intentNUM);
            ContactDataManager dbManager = new ContactDataManager();
            intentNUM = dbManager.getPhoneFromJid(intentJid);
            PhonePlusLog.logInfo("CallCard ;intentNUM 2 = "
                    + intentNUM);
            if (intentNUM == null || intentNUM.length() == 0) {
                callPlusManager
                        .setCallStateListener(callPlusListener);
                callPlusManager.lookupNumber(intentJid);

            } else {
                displayNumber(intentNUM);
                PhonePlusLog.logInfo("CallCard ;intentNUM 3 = "
                        + intentNUM);
            }
        } else {
            displayNumber(intentNUM);
            PhonePlusLog.logInfo("CallCard ;intentNUM 4 = "
                    + intentNUM);
        }
        // loadAvatar ignores the URI and only makes the call area and bottom buttons visible.
        loadAvatar(contactInfo != null ? contactInfo.photoUri : null);
    }

    /**
     * Looks the number up as a contact: a stored name is shown as is; otherwise the literal 100800
     * shows the plusAssistant string, and any other number is shown raw with the secondary line
     * cleared. The caller must pass a non-empty number, since equals is called on it.
     */
    private void displayNumber(String phoneNum) {
        contactInfo = contactManager.queryContact(phoneNum,
                null);
        // ContactLookup answers null for a number no contact has: shown as a contact without a name
        if (contactInfo == null) contactInfo = new ContactEntry();
        if (contactInfo != null) {
            if (contactInfo.name != null) {
                numberView.setText(contactInfo.name);
                PhonePlusLog
                        .logInfo("[ CallCard ] "
                                    + FormatUtils.normalizePhone(phoneNum));
            } else {
                if (phoneNum.equals("100800")) {
                    numberView.setText(AppState.appContext
                            .getString(R.string.plusAssistant));
                } else {
                    numberView.setText(phoneNum);
                    PhonePlusLog.logInfo("[ CallCard ] "
                            + phoneNum);
                    secondaryView.setText("");
                }
            }
        }
    }

    private void loadAvatar(Uri uri) {
        PhonePlusLog.logInfo(Log.DEBUG, this,
                "loadAvatar!!!!!!!!!");
        callAreaLayout.setVisibility(View.VISIBLE);
        bottomButtons.setVisibility(View.VISIBLE);
    }

    // 获取流量统计
    public void updateNetFlow() {
        // Reads the engine's traffic counter, hands the value to CallPlusManager and writes its
        // formatted form to the view, which stays invisible.
        CallPlusInterface callPlusInterface = CallPlusInterface.getInstance();
        netFlow = callPlusInterface.getNetFlowStatistics();
        callPlusManager.setNetFlowStatistics2(netFlow);
        PhonePlusLog.logInfo(Log.DEBUG, this,
                "getNetFlowStatistics= " + netFlow);
        netFlowView.setText(FormatUtils.formatFileSize(netFlow));
        netFlowView.setVisibility(View.INVISIBLE);

    }

    /**
     * Zero seconds blanks the view; other values use DateUtils.formatElapsedTime, so 75 shows
     * 01:15 and 3725 shows 1:02:05.
     */
    public void updateElapsedTime(long elapsedSeconds) {
        PhonePlusLog
                .logInfo(TAG +"=========updateElapsedTimeWidget========= "
                        + elapsedSeconds);
        if (callPlusManager != null) {
            PhonePlusLog
                    .logInfo(TAG +"=========mCallPlusManager_Not_Null========= ");
            if (elapsedSeconds == 0) {
                elapsedTimeView.setText("");
            } else {
                elapsedTimeView.setText(DateUtils
                        .formatElapsedTime(elapsedSeconds));
            }
        }
    }

    /**
     * Hides the call controls and shows the invitation text and reset quality label before
     * resolving the caller name.
     */
    public void showIncomingUI() {
        PhonePlusLog.logInfo("ahf>> showIncomingUI");
        controlsLayout.setVisibility(View.GONE);
        callStateView.setVisibility(View.VISIBLE);
        callStateView.setText(AppState.appContext
                .getString(R.string.callPlusInviteSelf));
        netFlowView.setVisibility(View.INVISIBLE);
        resetNetworkQuality();
        avatarView.setVisibility(View.VISIBLE);
        networkQualityView.setVisibility(View.VISIBLE);
        incomingLayout.setVisibility(View.VISIBLE); // 接听中普通界面
        // 更新联系人
        updateContact(intentNumber);
        PhonePlusLog.logInfo(
                "CallCard::::::mIntentJID=" + intentJid + " ;mIntentNUM="
                        + intentNumber);
    }

    /**
     * Audio state: shows the call area, controls and audio layout and hides the state label; no
     * contact lookup is done here.
     */
    public void showAudioUI() {
        PhonePlusLog.logInfo("ahf>> showAudioUI");
        callAreaLayout.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.VISIBLE);
        setCallStateVisibility(View.INVISIBLE);
        // Syncs the toggles with UiConfig's static flags; setChecked calls a toggle's change
        // listener only when its state actually changes.
        bottomButtons.speakerToggle.setChecked(UiConfig.isSpeakerOn); 
        bottomButtons.muteToggle.setChecked(UiConfig.isMuted);
        netFlowView.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Outgoing state: the controls become invisible but keep their space while the callee name and
     * invitation text are shown.
     */
    public void showOutgoingUI() {
        PhonePlusLog.logInfo("ahf>> showOutgoingUI");
        controlsLayout.setVisibility(View.INVISIBLE);
        PhonePlusLog.logInfo(TAG +"mIntentNUM="
                + intentNumber);
        updateContact(intentNumber);
        callStateView.setVisibility(View.VISIBLE);
        callStateView.setText(AppState.appContext
                .getString(R.string.callPlusInviteOther));
        netFlowView.setVisibility(View.INVISIBLE);
        resetNetworkQuality();
    }

    /**
     * Connected state: quality starts at networkQuality1, the same text updateNetworkQuality shows
     * for level 2, and the elapsed time becomes visible.
     */
    public void showIncallingUI() {
        PhonePlusLog.logInfo("ahf>> showIncallingUI");
        networkQualityView.setText(AppState.appContext
                .getString(R.string.networkQuality1));
        setElapsedTimeVisibility(View.VISIBLE);
        updateContact(intentNumber);
        callStateView.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.VISIBLE);
        netFlowView.setVisibility(View.INVISIBLE);
    }

    public void setNetFlowText(String netFlow) {
        netFlowView.setText(netFlow);
    }

    public void setElapsedTimeVisibility(int visibility) {
        elapsedTimeView.setVisibility(visibility);
    }

    public void setCallStateVisibility(int visibility) {
        callStateView.setVisibility(visibility);
    }

    public void setCallStateText(String state) {
        callStateView.setText(state);
    }

    /**
     * Maps levels to texts: 1 gives networkQuality2, 2 gives networkQuality1, 3 to 5 give
     * networkQuality0, so level 4 shows networkQuality0. Any other level, or a null application
     * context, leaves the text unchanged.
     */
    public void updateNetworkQuality(int netWorkLevel) {
        PhonePlusLog
                .logInfo(TAG +"=========networkQualityChanged========= "
                        + netWorkLevel);
        if (AppState.appContext != null) {
            switch (netWorkLevel) {
            case 1:
                networkQualityView.setText(AppState.appContext
                        .getString(R.string.networkQuality2));
                break;
            case 2:
                networkQualityView.setText(AppState.appContext
                        .getString(R.string.networkQuality1));
                break;
            case 3:
            case 4:
            case 5:
                networkQualityView.setText(AppState.appContext
                        .getString(R.string.networkQuality0));
                break;

            default:
                break;
            }
        }
    }

    /**
     * Puts the networkQualityUns string back; the incoming and outgoing states call this.
     */
    public void resetNetworkQuality() {
        PhonePlusLog.logInfo(TAG +"======resetNetworkQuality========");
        networkQualityView.setText(AppState.appContext
                .getString(R.string.networkQualityUns));
    }

    /**
     * Only sets clickability of the controls container itself; its child buttons keep their own
     * state.
     */
    public void setControlsClickable(boolean clickable) {
        controlsLayout.setClickable(clickable);
    }
}
