/*
 * Handles messages for the personal info screen: what 1 and 12 finish the activity, and 13 saves
 * its device info for the current session user. Every message, handled or not, is then passed on
 * to the base Handler.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.os.Handler;
import android.os.Message;

class PimMessageHandler extends Handler {
   final PIMSettings activity;

   PimMessageHandler(PIMSettings activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         this.activity.finish();
         break;
      case 12:
         this.activity.finish();
         break;
      case 13:
         this.activity.saveDeviceInfo(this.activity.getSessionUserId(), this.activity.deviceInfo);
      }

      super.handleMessage(msg);
   }
}
