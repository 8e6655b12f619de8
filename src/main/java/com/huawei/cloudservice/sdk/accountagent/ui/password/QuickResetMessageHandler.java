/*
 * Passes what 1 messages to the quick-reset screen's onResetResult. That case falls through, so
 * those messages, like all others, also reach the base Handler.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.os.Handler;
import android.os.Message;

class QuickResetMessageHandler extends Handler {
   final QuickResetPasswordActivity activity;

   QuickResetMessageHandler(QuickResetPasswordActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         this.activity.onResetResult();
      default:
         super.handleMessage(msg);
      }
   }
}
