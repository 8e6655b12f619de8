/*
 * Passes result messages to a CloudRequestHandler on the thread this Handler is bound to: what 1
 * carries an ErrorStatus for onError, what 2 carries a Bundle for onFinish, and any other what is
 * ignored.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;

public class RequestResultHandler
    extends Handler
{
  private CloudRequestHandler callback;
  
  public RequestResultHandler(CloudRequestHandler callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1: 
      this.callback.onError((ErrorStatus)msg.obj);
      break;
    case 2: 
      this.callback.onFinish((Bundle)msg.obj);
      break;
    default: 
      break;
    }
    super.handleMessage(msg);
  }
}
