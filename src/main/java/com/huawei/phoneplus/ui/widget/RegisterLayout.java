/*
 * Registration form view. After inflation it wires the agreement checkbox and submit button,
 * starting with the box unchecked and the button disabled. Package-level methods show an SMS
 * confirmation dialog and start SMS login through whichever of DialtactsActivity or
 * RegisterActivity was supplied, with a wait dialog shown meanwhile. release tears down the
 * handler and all dialogs.
 */
package com.huawei.phoneplus.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.sdk.RegisterActivity;
import com.huawei.phoneplus.ui.DialtactsActivity;
import com.huawei.phoneplus.util.PhonePlusLog;

public class RegisterLayout extends LinearLayout {

	public Handler handler;
	DialtactsActivity activity;
	RegisterActivity registerActivity;
	Button submitButton;
	private CheckBox agreementBox;
	CustomDialog loadingDialog;
	private CustomDialog smsDialog;
	AlertDialog.Builder dialogBuilder;
	/**
	 * Both listeners are created by field initializers before the constructor body runs, and they
	 * are attached in initAgreement.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new SwitchCameraCallback(
			this);
	private View.OnClickListener clickListener = new VideoRequestRunnable(this);
	AlertDialog dialog = null;

	public RegisterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The loading dialog is created once and reused, but a fresh progress layout is inflated and
	 * set on each call; MaskTouchListener receives its key events.
	 */
	private void showWaitDialog() {
		LayoutInflater factory = LayoutInflater.from(getContext());
		View view = factory.inflate(R.layout.custom_progressdialog, null);
		if(loadingDialog == null){
			loadingDialog = new CustomDialog(getContext(), R.style.Dialog);
		}
		loadingDialog.setContentView(view);
		loadingDialog.setOnKeyListener(new MaskTouchListener(this));
		loadingDialog.show();
	}

	final void startSmsRegister() {
		PhonePlusLog.logInfo("registerInBackgroud sms");
		showWaitDialog();

		// DialtactsActivity takes priority. When neither setActivity nor setRegisterActivity has
		// supplied one, the else branch dereferences a null registerActivity.
		if (activity != null) {
			activity.loginManager.startLogin("2");
		} else {
			registerActivity.loginManager.startLogin("2");
		}
	}

	/**
	 * Built on the first call and cached, so later calls reshow the same instance until release
	 * clears it.
	 */
	final void showConfirmDialog() {
		CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
				getContext());
		if (smsDialog == null) {
			smsDialog = customDialogBuilder
					.setTitle(R.string.register_alertdialog_title)
					.setMessage(R.string.register_alertdialog_message)
					.setPositiveButton(R.string.register_alertdialog_ok, new CsNegativeClickListener(this))
					.setNegativeButton(R.string.register_alertdialog_cancel, new CsPositiveClickListener(this)).create();
		}
		smsDialog.show();
	}

	/**
	 * The given activity must be a DialtactsActivity, or the cast throws.
	 */
	public void setActivity(Activity activity) {
		this.activity = ((DialtactsActivity) activity);
	}

	public void setRegisterActivity(RegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	/**
	 * The child views exist only once inflation finishes, so lookups and initAgreement run here.
	 * register_submit_button and register_agreement_box must be in the inflated layout.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.handler = new CsKeyListener(this);
		this.dialogBuilder = new AlertDialog.Builder(getContext());
		this.submitButton = ((Button) findViewById(R.id.register_submit_button));
		this.agreementBox = ((CheckBox) findViewById(R.id.register_agreement_box));

		initAgreement();
	}

	/**
	 * For example, texts of 10 and 15 characters give a 25-character string with both the colour
	 * span and the UiHandler span on positions 10 to 25, leaving the first part plain.
	 */
	private void buildAgreementText() {
		String[] terms = new String[2];
		terms[0] = getResources().getString(R.string.register_checkbox_text);
		terms[1] = getResources().getString(R.string.register_privacy_text);
		String[] labels = terms;
		String desc = "";

		for(int i = 0; i < labels.length; i++){
			desc = desc+labels[i];
		}

		SpannableString str = new SpannableString(desc);

		// The second part of the text is shown as a blue clickable link
		str
				.setSpan(
						new ForegroundColorSpan(Color.BLUE),
						labels[0].length(),
						desc.length(),
						0x21);
		str.setSpan(new UiHandler(this),
				labels[0].length(),
				desc.length(), 0x21);

		agreementBox.setText(str);
		// Spans in the checkbox text react to taps only when a LinkMovementMethod is set.
		agreementBox.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * The box is unchecked before its listener is attached, so no change callback fires for this
	 * initial state.
	 */
	private void initAgreement() {
		agreementBox.setChecked(false);
		submitButton.setEnabled(false);

		buildAgreementText();
		agreementBox.setOnCheckedChangeListener(this.checkedChangeListener);
		submitButton.setOnClickListener(this.clickListener);
	}

	/**
	 * Goes through the checkbox, so the attached change listener sees the change.
	 */
	public void setAgreed(boolean checked) {
		agreementBox.setChecked(checked);
	}

	/**
	 * Removes pending messages with what 2 before dropping the handler, then dismisses and nulls
	 * each dialog so later calls build new ones.
	 */
	public void release() {
		if (handler != null) {
			handler.removeMessages(2);
			handler = null;
		}

		if (smsDialog != null) {
			smsDialog.dismiss();
			smsDialog = null;
		}
		
		 if (loadingDialog != null) {
             loadingDialog.dismiss();
             loadingDialog = null;
         }

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
