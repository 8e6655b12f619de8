/*
 * On a retrieve click, logs the masked phone number and queues countdown message 2, using
 * countdownSeconds as its delay. It then asks the activity to send a verification code to the
 * number taken from its intent.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

class ResetPwdRetrieveClickListener implements View.OnClickListener {
   final ResetPwdByPhoneNumberActivity activity;

   ResetPwdRetrieveClickListener(ResetPwdByPhoneNumberActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      LogUtil.e(this.activity.logTag, "mPhone: " + LogMasker.maskString(this.activity.phoneNumber));
      this.activity.timerHandler.sendEmptyMessageDelayed(2, this.activity.countdownSeconds);
      ResetPwdByPhoneNumberActivity.access$3300(this.activity, this.activity.phoneNumber);
   }
}
