/*
 * Static page that loads no data. onCreate inflates a fixed layout and initViews wires the clicks,
 * and after that all behaviour lives in onClick. The stop, destroy and resume overrides only call
 * through to the superclass.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;
import com.huawei.phoneplus.ui.contact.imessage.MessageListActivity;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Fixed detail page for the hard-coded number 100800: header opens contacts, the call row and icon
 * start an audio call to Constants.ASSISTANT_HOST, and the message icon opens the message list.
 */
public class ContactSectaryDetailActivity extends BaseActivity implements
		View.OnClickListener {
	public static boolean visible = false;
	private static final int ACTION_CALL = 0;
	private static final int ACTION_MESSAGE = 1;
	private static final int ACTION_VIDEO = 2;
	private static final int ACTION_CALL_ALT = 0;
	private RelativeLayout headLayout;
	private LinearLayout callLayout;
	TextView phoneText;
	ImageView callButton;
	ImageView messageButton;
	View separatorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_detail_sectary);

		initViews();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The header, the whole call row, the call icon and the message icon each use this activity as
	 * their listener. The call row's text is set in code here rather than read from the layout.
	 */
	private void initViews() {

		headLayout = (RelativeLayout) findViewById(R.id.detail_head_name);
		headLayout.setOnClickListener(this);// 进入联系人页面
		callLayout = (LinearLayout) findViewById(R.id.contactdetail_callbutton_layout);
		callLayout.setOnClickListener(this);// 拨打电话
		phoneText = (TextView) findViewById(R.id.contactdetail_call_text);
		phoneText.setText("100800");
		callButton = (ImageView) findViewById(R.id.callsms_imageicon);// 拨打
		messageButton = (ImageView) findViewById(R.id.contactdetail_message);
		callButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
	}

	// 打开消息列表
	public void openMessages() {
		// Starts MessageListActivity, the same target the message icon opens in onClick.
		Intent newintent = new Intent(this, MessageListActivity.class);
		startActivity(newintent);
	}

	/**
	 * Returns true for null, empty or whitespace-only strings.
	 */
	private boolean isBlank(String paramString) {
		return (paramString == null) || (paramString.trim().length() == 0);
	}

	/**
	 * The menu key is consumed and does nothing. Back finishes the activity and still passes the
	 * key to the superclass, as every other key does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {// menu
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onClick(View v) {

		// The call row and the call icon share one case, so tapping either starts the same call.
		switch (v.getId()) {
		case R.id.detail_head_name:
			// The header opens the contact list and closes this page.
			ContactActionHelper.getInstance().showContacts(this, false);
			finish();
			break;
		case R.id.contactdetail_callbutton_layout:
		case R.id.callsms_imageicon:
			PhonePlusLog.logInfo("contact_callplus ");
			// The displayed number is passed as the name argument and ASSISTANT_HOST as the jid
			// argument.
			ContactActionHelper.audioCall(this, "100800",
					Constants.ASSISTANT_HOST);
			break;
		case R.id.contactdetail_message:
			Intent intent = new Intent(this, MessageListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public ActivityName getActivityName() {

		// Returns this page's own ActivityName constant.
		return ActivityName.ContactSectaryDetailActivity;
	}

}
