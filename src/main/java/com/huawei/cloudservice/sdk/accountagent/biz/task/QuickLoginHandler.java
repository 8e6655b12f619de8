/*
 * Runs the quick login steps that are posted as numbered messages, on the owner's looper thread,
 * calling back into the owning QuickLoginThread and its SMS helper. Message 9999 is the shutdown
 * message and ends the looper.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.task;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class QuickLoginHandler
  extends Handler
{
  final HandlerInitThread thread;
  
  QuickLoginHandler(HandlerInitThread owner)
  {
    this.thread = owner;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 25: 
      // Reports error code 10 to the caller; handleErrorMsg then posts 9999, which stops this
      // looper.
      this.thread.owner.handleErrorMsg(10, this.thread.owner.context.getString(ResourceUtil.getResourceId(this.thread.owner.context, "string", "CS_quest_times_overrun")));
      break;
    
    case 20: 
      this.thread.owner.smsManager.onSmsSent(this.thread.owner.handler);
      // The first auth check after an SMS is sent waits 3 s, then runs as message 23.
      this.thread.owner.handler.sendEmptyMessageDelayed(23, 3000L);
      
      break;
    case 21: 
      this.thread.owner.smsManager.scheduleSmsTimeout(this.thread.owner.handler);
      break;
    case 23: 
      this.thread.owner.sendUserSmsAuthRequest();
      break;
    case 22: 
    case 24: 
      // Both 22 and 24 report send failure as error code 11.
      this.thread.owner.handleErrorMsg(11, "send sms failed");
      break;
    case 9999: 
      this.thread.owner.smsManager.cancel();
      // Drops pending auth checks and timeout messages so nothing runs after the shutdown.
      this.thread.owner.handler.removeMessages(23);
      
      this.thread.owner.handler.removeMessages(22);
      
      // Quitting ends the looper thread; messages sent to this handler afterwards are not
      // processed.
      getLooper().quit();
      
      return;
    }
    super.handleMessage(msg);
  }
}
