/*
 * Handles one client request on its own thread. verifyCaller runs first; if it returns a Bundle, a
 * validateFailed reply is sent. Otherwise ensureLoggedIn decides whether the request is dispatched
 * now (0) or left for later.
 */
package com.huawei.phoneplus.sdk;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.huawei.phoneplus.util.PhonePlusLog;

class MessageRunnable
  implements Runnable
{
  private final Message message;
  final MessageHandlerCallback handler;
  
  MessageRunnable(MessageHandlerCallback handler, Message message)
  {
    this.handler = handler;
    this.message = message;
  }
  
  public void run()
  {
    // Looper.prepare fails if called twice on one thread; every request gets a fresh thread, so it
    // runs once per thread.
    Looper.prepare();
    Log.d("MessageService", " handleMessage CurrentThread = " + Thread.currentThread().getName());
    
    Bundle validateResult = this.handler.service.verifyCaller(this.message);
    
    Messenger replyTo = this.message.replyTo;
    if (validateResult != null)
    {
      Message replyMessage = this.handler.service.buildValidateFailedReply(this.message, validateResult);
      
      this.handler.service.sendReply(replyMessage, replyTo);
    }
    else
    {
      int result = this.handler.service.ensureLoggedIn(this.message);
      PhonePlusLog.logInfo("login result is:" + result);
      // MessageService returns -1 and CloudMessageService returns 1 when login is deferred. Both
      // fall through to break, so only 0 dispatches here.
      switch (result)
      {
      case 0: 
        this.handler.service.dispatchMessage(this.message);
        break;
      case -1: 
      default: 
        break;
      }
      // Calling quitSafely before loop makes loop handle the messages already queued and then
      // return, so the thread ends instead of blocking.
      Looper.myLooper().quitSafely();
      Looper.loop();
    }
  }
}
