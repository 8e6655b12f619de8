/*
 * Entry point for each incoming client Message. It requests the bind to the phoneplus service,
 * then copies the message and hands it to a new MessageRunnable thread, so the handler thread is
 * freed at once.
 */
package com.huawei.phoneplus.sdk;

import android.os.Handler;
import android.os.Message;

class MessageHandlerCallback
  implements Handler.Callback
{
  final MessageService service;
  
  MessageHandlerCallback(MessageService service)
  {
    this.service = service;
  }
  
  public boolean handleMessage(Message message)
  {
    this.service.bindPhonePlusService();
    Message copyMessage = Message.obtain(message);
    
    Thread handlerThread = new Thread(new MessageRunnable(this, copyMessage));
    handlerThread.start();
    return true;
  }
}
