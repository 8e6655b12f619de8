/*
 * Collects feedback text and submits it. On send it refreshes appVersion and token and trims the
 * text. Empty text is rejected with a toast, and so is text of 1024 bytes or more. Otherwise
 * FeedbackRequester builds a JSON body and FeedbackSubmitTask sends it with resultHandler and a
 * progress dialog. showResultToast turns each result code into a toast; success closes the screen,
 * and an expired login starts login again with a redirect back here.
 */
package com.huawei.phoneplus.ui.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.login.LoginManager;
import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.ReflectionUtils;

import org.json.JSONException;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	public static final String ACTIVITY_CLASS_NAME = "com.huawei.phoneplus.ui.more.FeedbackActivity";
	private LinearLayout rootLayout = null;
	private EditText contentInput = null;
	private ImageView sendButton = null;

	public FeedbackRequester requestBuilder= new FeedbackRequester(this);
	public ProgressDialog progressDialog; // 捕获等待对话框
	/**
	 * Result codes handled by showResultToast; a network error is -2.
	 */
	public static final int RESULT_OK= 0;
	public static final int RESULT_LOGIN_EXPIRED = 1;
	public static final int RESULT_RATE_LIMITED = 2;
	public static final int RESULT_FORBIDDEN = 3;
	public static final int RESULT_NETWORK_ERROR= -2;

	public String lastResult = null;
	public static final String EMPTY_TEXT = "";
    public String token= "";
    /**
     * These static fields are shared by all instances. deviceModel is replaced in onCreate and
     * appVersion on every send.
     */
    public static String appVersion = "0.00.00";
    public static String deviceModel = "honor";


	Handler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
        deviceModel= Build.MODEL;
		initViews();

		// The handler is created after the views, before any send can happen.
		resultHandler = new FeedbackMessageHandler(this);
	}

	private void initViews() {
		this.rootLayout = (LinearLayout) this.findViewById(R.id.feedback_root);
		contentInput = (EditText) findViewById(R.id.edit_field);
		contentInput.requestFocus();
		sendButton = (ImageView) findViewById(R.id.btn_send_feedback);
		rootLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_feedback:
			appVersion= UpdateHelper.getVersionName(this);
			token= ReceiveXmppService.obtainToken(FeedbackActivity.this);
			String content = contentInput.getText().toString().trim();
			// The text is trimmed first, so input made only of whitespace also counts as empty.
			if(EMPTY_TEXT.equals(content)) {
				Toast.makeText(this, getResources().getString(R.string.input_empty), 1000).show();
				return;
			}
            // The limit counts bytes in the default charset, not characters. In UTF-8, 400 CJK
            // characters take 1200 bytes and are rejected, while 1000 ASCII characters pass.
            if ((content != null) && isWithinLimit(content)) {
            	try {
				progressDialog = new ProgressDialog(this);
				FeedbackSubmitTask task = new FeedbackSubmitTask(this, resultHandler, requestBuilder,
						requestBuilder.buildRequestBody(EMPTY_TEXT, token, content.trim(), appVersion, deviceModel), progressDialog);
					task.execute();
				} catch (JSONException e) {
					PhonePlusLog.logError(8, FeedbackActivity.this, e.getMessage());
				}
            }else{
            	Toast.makeText(this, getResources().getString(R.string.input_exceed_limit), 1000).show();
            }
			break;
		case R.id.feedback_root:
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * 请求返回结果统一提示
	 */
	public void showResultToast(int result){
		// Only RESULT_OK closes the screen. Any code not listed here shows nothing.
		switch(result){
			case RESULT_OK:
				Toast.makeText(this, getResources().getString(R.string.feedback_success), 1000).show();
				finish();
				break;
			case RESULT_NETWORK_ERROR:
				Toast.makeText(this, getResources().getString(R.string.network_error), 1000).show();
				break;

			case RESULT_LOGIN_EXPIRED:
				Toast.makeText(this, getResources().getString(R.string.login_expired), 1000).show();
				// Passes this activity's class name, which becomes the action of the redirect
				// intent.
				redirectToLogin(FeedbackActivity.ACTIVITY_CLASS_NAME);
				break;

			case RESULT_RATE_LIMITED:
				Toast.makeText(this, getResources().getString(R.string.toast_visits_frequently), 1000).show();
				break;
			case RESULT_FORBIDDEN:
				Toast.makeText(this, getResources().getString(R.string.feedback_forbbiden), 1000).show();
				break;

		}
	}

	public void redirectToLogin(String activityName){
		Bundle bundle= new Bundle();
		// The bundle carries onlylogin=false and a redirect intent. The auth token is invalidated
		// before the login flow restarts with TokenInvalidAction.
		bundle.putBoolean("onlylogin", false);
		Intent paramIntent = new Intent();
		paramIntent.setAction(activityName);
		bundle.putParcelable("redirect", paramIntent);
		LoginManager loginMgr= ReflectionUtils.getActiveLoginManager();
		loginMgr.invalidateAuthToken();
		loginMgr.startPhonePlus("TokenInvalidAction", bundle);
	}

	public boolean isWithinLimit(String data){
		return data.getBytes().length< 1024;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// A progress dialog still showing is dismissed, so it does not outlive its activity.
		if(progressDialog!= null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public ActivityName getActivityName() {
		return ActivityName.FeedbackActivity;
	}

}
