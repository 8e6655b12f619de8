/*
 * Shows a fixed quick-contact card whose name and image come from resources, with no data query
 * and a single video-call button. onCreate routes clicks on the call layout, call icon, message
 * icon and right button to onClick. onClick starts an audio call, opens the message list or opens
 * the detail screen. Any touch on the floating layout finishes the activity through
 * FinishOnTouchListener.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.contact.detail.ContactSectaryDetailActivity;
import com.huawei.phoneplus.ui.contact.imessage.MessageListActivity;
import com.huawei.phoneplus.ui.widget.contact.CheckableImageView;
import com.huawei.phoneplus.ui.widget.contact.FloatingChildLayout;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.PhonePlusLog;

public class QuickSectaryActivity extends Activity implements View.OnClickListener {
    private ViewGroup actionContainer;
    private View detailView;
    private FloatingChildLayout floatingLayout;
    /**
     * The same pseudo type string as QuickContactActivity's constant.
     */
    public static final String VIDEOCALL_MIME_TYPE = "vnd.android.cursor.item/videocall";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.logQueue.add(this);
        // WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        getWindow().setFlags(131072, 131072);
        setContentView(R.layout.quickcontact_activity_secretary);
        this.floatingLayout = (FloatingChildLayout) findViewById(R.id.floating_layout);
        // Any touch on this layout finishes the activity, and the event is left unconsumed.
        this.floatingLayout.setOnTouchListener(new FinishOnTouchListener(this));
        this.actionContainer = (ViewGroup) findViewById(R.id.action_container);
        View secretaryContainer = findViewById(R.id.quickcontact_entry_call_layout);
        ImageButton detailButton = (ImageButton) findViewById(R.id.quickcontact_action_right);
        ImageView secretarySmall = (ImageView) findViewById(R.id.quickcontact_entry_call_icon);
        ImageView startMessageView = (ImageView) findViewById(R.id.quickcontact_entry_message_icon);
        detailButton.setOnClickListener(this);
        secretaryContainer.setOnClickListener(this);
        secretarySmall.setOnClickListener(this);
        startMessageView.setOnClickListener(this);
        // Runs after every listener is set; it reads the launching intent's bounds and builds the
        // fixed content.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with startQuitTask in onPause: becoming visible cancels the pending quit task, and
        // leaving starts one again.
        SystemManager.getInstance().cancelQuitTask();
        PhonePlusLog.logInfo(3, this, "wconResume memory is->" + Formatter.formatFileSize(AppState.appContext, Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PhonePlusLog.logInfo(3, this, "wconPause memory is->" + Formatter.formatFileSize(AppState.appContext, Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
        SystemManager.getInstance().startQuitTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the add in onCreate so the activity leaves logQueue when it is destroyed.
        AppState.logQueue.remove(this);
    }

    private void initViews() {
        Rect sourceBounds = getIntent().getSourceBounds();
        // Falls back to a fixed 300 by 400 rectangle at the origin when the caller gave no bounds.
        if (sourceBounds == null) {
            sourceBounds = new Rect(0, 0, 300, 400);
        }
        this.floatingLayout.setSourceBounds(sourceBounds);
        this.detailView = findViewById(R.id.contact_item);
        ((TextView) this.detailView.findViewById(R.id.name)).setText(R.string.quickcontact_secretary_name);
        ((ImageView) this.detailView.findViewById(R.id.icon)).setImageResource(R.drawable.fake_image);
        // The only action button shown is the video-call one.
        View actionView = inflateVideoCallAction("vnd.android.cursor.item/videocall", this.actionContainer);
        this.actionContainer.addView(actionView);
    }

    /**
     * Builds an unchecked button showing the video-call drawable.
     */
    private View inflateVideoCallAction(String mimeType, ViewGroup parent) {
        CheckableImageView actionView = (CheckableImageView) getLayoutInflater().inflate(R.layout.quickcontact_action_item, parent, false);
        PhonePlusLog.logInfo(0, this, "infaltePhoneVideoAction..");
        Drawable icon = AppState.appContext.getResources().getDrawable(R.drawable.ic_action_video_call_default_holo_light);
        actionView.setChecked(false);
        actionView.setImageDrawable(icon);
        return actionView;
    }

    @Override
    public void onClick(View v) {
        // The call layout and the call icon share one case, so both start the same audio call; ids
        // without a case are ignored.
        switch (v.getId()) {
            case R.id.quickcontact_entry_call_layout:
            case R.id.quickcontact_entry_call_icon:
                // Places an audio call to a fixed number string on the host given by the constant.
                ContactActionHelper.audioCall(this, "100800", Constants.ASSISTANT_HOST);
                return;
            case R.id.quickcontact_entry_message_icon:
                // Opens the message list as a new activity on top of this card, which stays open.
                startActivity(new Intent(this, MessageListActivity.class));
                return;
            case R.id.quickcontact_action_right:
                // Opens the detail screen the same way, leaving this card in place beneath it.
                startActivity(new Intent(this, ContactSectaryDetailActivity.class));
                return;
            default:
                return;
        }
    }
}
