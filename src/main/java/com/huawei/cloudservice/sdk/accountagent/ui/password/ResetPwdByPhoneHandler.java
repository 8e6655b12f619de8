/*
 * Drives the phone reset screen from three message codes: 0 reacts to the send-code request, 1 to
 * the reset request, and 2 runs the retrieve-button countdown by reposting itself. Success shows a
 * toast, and a missing account returns result code 1 with an "error_prompt" extra to the caller.
 * Wrong-code errors reset the countdown through fields shared with the activity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class ResetPwdByPhoneHandler extends Handler {

	final ResetPwdByPhoneNumberActivity activity;

	ResetPwdByPhoneHandler(ResetPwdByPhoneNumberActivity resetPwdByPhoneNumberActivity) {
		activity = resetPwdByPhoneNumberActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		switch (msg.what) {
			case 0:
				// On success the stored number is passed through doubleZeroToPlus for display;
				// result codes other than 0 and the two checked next cause nothing here.
				if (activity.sendCodeRequest.getResultCode() == 0) {
					// 验证码发送成功提示
					AccountAgentUtil.showToastText(
							activity,
							activity.getString(
									ResourceUtil.getIdentifier(activity, "string",
											"CS_verification_send"),
									AccountAgentUtil.doubleZeroToPlus(activity.phoneNumber)));

				}
				else if (activity.sendCodeRequest.getResultCode() == 70002001
						|| activity.sendCodeRequest.getResultCode() == 70002030) {
					// 帐号不存在，做错误处理，关闭界面
					intent = new Intent();
					intent.putExtra(
							"error_prompt",
							activity.getString(ResourceUtil.getIdentifier(activity, "string",
									"CS_username_not_exist")));
					// Result code 1 plus the "error_prompt" extra tell the caller the account does
					// not exist, and the screen closes instead of letting the user retry.
					activity.setResult(1, intent);
					activity.finish();
				}
				break;
			case 1:
				if (activity.resetPwdRequest.getResultCode() == 0) {
					AccountAgentUtil.showToastById(
							activity,
							ResourceUtil.getIdentifier(activity, "string",
									"CS_reset_pwd_succ_message"));
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
				else {
					// This branch tests getErrorCode, while the missing-account branch below tests
					// getResultCode, so the two checks read different fields of the reset request.
					if (70002039 == activity.resetPwdRequest.getErrorCode()
							|| 70001201 == activity.resetPwdRequest
									.getErrorCode()) {
						// 验证码错误
						activity.authCodeEdit.setError(activity.getString(ResourceUtil
								.getIdentifier(activity, "string", "CS_input_right_verifycode")));
						activity.authCodeEdit.requestFocus();
						activity.authCodeEdit.selectAll();
						// 恢复初始获取按钮
						activity.btnRetrieve.setEnabled(true);
						activity.btnRetrieve.setText(activity.getString(ResourceUtil.getIdentifier(
								activity, "string", "CS_retrieve")));
						// Removing pending code-2 messages stops the countdown, and restoring 60
						// lets the next countdown start from the full value.
						activity.timerHandler.removeMessages(2);
						activity.countdownSeconds = 60;
					}
					else if (activity.resetPwdRequest.getResultCode() == 70002001) {
						intent = new Intent();
						intent.putExtra(
								"error_prompt",
								activity.getString(ResourceUtil.getIdentifier(activity, "string",
										"CS_username_not_exist")));
						activity.setResult(1, intent);
						activity.finish();
						activity.btnRetrieve.setEnabled(true);
						activity.btnRetrieve.setText(activity.getString(ResourceUtil.getIdentifier(
								activity, "string", "CS_retrieve")));
						activity.timerHandler.removeMessages(2);
						activity.countdownSeconds = 60;
					}
				}
				break;
			case 2:
				// Starting from 60, each tick decrements and shows 59, 58 and so on down to 0. The
				// tick after 0 lands in the else branch, which restores the button and does not
				// repost.
				if (activity.countdownSeconds > 0) {
					activity.btnRetrieve.setEnabled(false);
					activity.countdownSeconds--;
				}
				else {
					// The break skips the repost below, and that is what ends the countdown loop.
					activity.countdownSeconds = 60;
					activity.btnRetrieve.setEnabled(true);
					activity.btnRetrieve.setText(activity.getString(ResourceUtil.getIdentifier(
							activity, "string", "CS_retrieve")));
					break;
				}
				// A tick is reposted about every 1.05 seconds, so a full 60-second countdown takes
				// slightly longer than a minute.
				activity.timerHandler.sendEmptyMessageDelayed(2, 1050);
				activity.btnRetrieve.setText(activity.getString(ResourceUtil.getIdentifier(
						activity, "string", "CS_count_down"), activity.countdownSeconds));
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}

}
