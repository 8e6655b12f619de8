/*
 * Wraps a MultiWaveView that the user drags to a target to answer or refuse an incoming call. Each
 * trigger first fades the widget out, then passes the matching layout id to the activity's
 * onCallAction. resetWaveView restores the three-target setup and makes the widget visible again,
 * and pingWaveView pulses it. Both of them queue a MSG_HIDE_HINT message to this view's
 * TouchHandler. The activity must be supplied through setActivity; until then, triggers only fade
 * the widget.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.widget.incallscreen.MultiWaveView;
import com.huawei.phoneplus.ui.widget.incallscreen.OnTriggerListener;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * 来电界面的滑动接听/拒绝控件
 */
public class InCallTouchUi extends FrameLayout implements OnTriggerListener {

    /**
     * One value serves two purposes: it is the fade-out length and also the delay before the hint
     * message after a reset.
     */
    private static final int FADE_DURATION_MS = 250;
    private static final int MSG_HIDE_HINT = 101;
    private String TAG = "[ InCallTouchUi ]";
    /**
     * TouchHandler receives MSG_HIDE_HINT and holds a reference to this view.
     */
    private Handler handler = new TouchHandler(this);
    /**
     * After a ping, the hint message is queued 1200 ms later.
     */
    private static final long PING_DELAY_MS = 1200;
    /**
     * These are target indices from the three-way target array. Index 1 matches neither case and
     * falls to default.
     */
    private static final int ANSWER_INDEX = 0;
    private static final int DECLINE_INDEX = 2;
    MultiWaveView waveView;
    CallPlusActivity callActivity;

    public InCallTouchUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated straight into this FrameLayout, so findViewById below searches
        // the inflated children.
        layoutInflater.inflate(R.layout.incall_touchui, this, true);

        waveView = (MultiWaveView) findViewById(R.id.incoming_call_widget);
        waveView.setOnTriggerListener(this);
        // The constructor calls resetWaveView, so the widget starts visible with its targets
        // loaded and one hint message already queued.
        resetWaveView();
    }

    void setActivity(CallPlusActivity activity) {
        this.callActivity = activity;
    }

    @Override
    public void onGrabbed(View v, int handle) {
    }

    @Override
    public void onReleased(View v, int handle) {
    }

    @Override
    public void onTrigger(View v, final int whichHandle) {
        // The fade runs before the action is dispatched, and it runs even when no activity is set.
        fadeOutWaveView();

        if (callActivity != null) {
            switch (whichHandle) {

                // Index 0 passes receive_call_layout to the activity, and index 2 passes
                // refuse_call_layout.
                case ANSWER_INDEX:
                    PhonePlusLog.logInfo(TAG+"应答 ");
                    callActivity.onCallAction(R.id.receive_call_layout);
                    break;
                // 2  丢弃
                case DECLINE_INDEX:
                    PhonePlusLog.logInfo(TAG+"拒绝 ");
                    callActivity.onCallAction(R.id.refuse_call_layout);
                    break;


                default:
                    break;
            }
        }
    }


    private void fadeOutWaveView() {
        // The fade only starts on a visible widget that has no animation attached. A second
        // trigger during the fade therefore does not restart it.
        if (waveView.getVisibility() == View.VISIBLE && waveView.getAnimation() == null) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(FADE_DURATION_MS);
            // FadeOutAnimationListener is told about the animation's progress and is given this
            // view.
            animation.setAnimationListener(new FadeOutAnimationListener(this));
            waveView.startAnimation(animation);
        }
    }

    @Override
    public void onGrabbedStateChange(View v, int grabbedState) {
        if (this != null) {
            switch (grabbedState) {
                default:
                    break;
            }
        }
    }

    public void resetWaveView() {
        // A leftover fade is reset and cleared first. Otherwise the widget could stay faded after
        // being made visible again.
        Animation animation = waveView.getAnimation();
        if (animation != null) {
            animation.reset();
            waveView.clearAnimation();
        }
        // The target images, the target descriptions and the direction descriptions all come from
        // the three-way resource arrays, so they stay in step with the 0 and 2 indices above.
        waveView.setTargetResources(R.array.incoming_call_widget_3way_targets);
        waveView.setTargetDescriptionsResourceId(R.array.incoming_call_widget_3way_target_descriptions);
        waveView.setDirectionDescriptionsResourceId(R.array.incoming_call_widget_3way_direction_descriptions);
        waveView.reset(false);
        waveView.setVisibility(View.VISIBLE);
        // Removing any queued hint before queuing a new one keeps exactly one MSG_HIDE_HINT
        // pending after a reset.
        handler.removeMessages(MSG_HIDE_HINT);
        handler.sendEmptyMessageDelayed(MSG_HIDE_HINT, FADE_DURATION_MS);
    }

    public void pingWaveView() {
        // The ping is skipped when the widget is missing or hidden, and no hint is queued in that
        // case.
        if (waveView != null && waveView.getVisibility() == View.VISIBLE) {
            waveView.ping();
            handler.sendEmptyMessageDelayed(MSG_HIDE_HINT, PING_DELAY_MS);
        }
    }

    public void setBottomMargin(int bottomMargin) {
        // The method assumes the wave view sits directly in a FrameLayout. Any other parent's
        // params would fail this cast.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) waveView.getLayoutParams();
        params.bottomMargin = bottomMargin;
        waveView.setLayoutParams(params);
    }

    public MultiWaveView getWaveView() {
        return waveView;
    }
}
