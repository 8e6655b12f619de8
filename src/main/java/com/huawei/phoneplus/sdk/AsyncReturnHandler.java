/*
 * Turns an asynchronous boolean result into a reply Message sent to the requester's Messenger. The
 * request is copied at construction. onResult then builds a Bundle with the result, the status and
 * the requester's package name, and keeps the request's what and arg1 so the client can match the
 * reply.
 */
package com.huawei.phoneplus.sdk;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.phoneplus.util.PhonePlusLog;

public class AsyncReturnHandler
  implements ReturnCallback
{
  private static final String TAG = "AsyncReturnHandler";
  private Message originalMessage;
  
  public AsyncReturnHandler(Message msg)
  {
    // Copies the message because the Looper recycles the original once its handler returns. The
    // copy keeps replyTo, what, arg1 and data.
    this.originalMessage = Message.obtain(msg);
  }
  
  public void onResult(boolean returnValue, int status_code)
  {
    PhonePlusLog.logInfo("returnValue is : " + returnValue + "  status_code is : " + status_code);
    Messenger replyTo = this.originalMessage.replyTo;
    if (replyTo == null) {
      Log.e("AsyncReturnHandler", "Fail to send message to local, message or packagename is null! ");
    } else {
      Bundle data = new Bundle();
      data.putBoolean("sdk_field_return_object", returnValue);
      data.putString("_sdk_field_packagename", this.originalMessage.getData().getString("_sdk_field_packagename"));
      
      data.putInt("sdk_field_return_status", status_code);
      // Status 1 adds an error-code entry; a status-0 reply carries none.
      if (status_code == 1) {
        data.putInt("sdk_field_error_CODE", 6);
      }
      Message msg = Message.obtain();
      msg.arg1 = this.originalMessage.arg1;
      msg.what = this.originalMessage.what;
      msg.setData(data);
      try
      {
        Log.e("AsyncReturnHandler", "whether send message");
        replyTo.send(msg);
      }
      catch (RemoteException e)
      {
        // A failed send is only printed, and no retry is made.
        e.printStackTrace();
      }
    }
  }
}
