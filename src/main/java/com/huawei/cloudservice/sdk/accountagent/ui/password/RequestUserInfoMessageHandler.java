/*
 * Hands the data bundle of what 1 messages to the user info screen's handleResult. That case falls
 * through, so every message also reaches the base Handler.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.os.Handler;
import android.os.Message;

class RequestUserInfoMessageHandler extends Handler {
   final RequestUserInfoActivity activity;

   RequestUserInfoMessageHandler(RequestUserInfoActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         this.activity.handleResult(msg.getData());
      default:
         super.handleMessage(msg);
      }
   }
}
