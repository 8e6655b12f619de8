/*
 * Runs one response request in the background with retry count 5 and reports the outcome through
 * the given handler, using the same message codes that RequestResultHandler reads. Result 0 sends
 * message 2 with a bundle that holds only isSuccess=true. Any other result sends message 1 with an
 * ErrorStatus built from the request's error code and message.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.biz.http.HttpRequestThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ResponseRequest;

public class ResponseTask
    extends HttpRequestThread
{
  private ResponseRequest request;
  private Handler handler;
  private Context context;
  /**
   * Keeps the last error status that run built.
   */
  private ErrorStatus errorStatus;
  
  public ResponseTask(ResponseRequest responseRequest, Context context, RequestResultHandler handler)
  {
    this.request = responseRequest;
    this.context = context;
    this.handler = handler;
  }
  
  private void sendErrorMessage(ErrorStatus errorStatus)
  {
    Message msg = this.handler.obtainMessage(1, errorStatus);
    this.handler.sendMessage(msg);
  }
  
	@Override
    public void run() {
        requestWithRetry(this.context, this.request, 5);
        // Only result code 0 counts as success; every other code, whatever the error fields hold,
        // goes to the error path.
        if (this.request.getResultCode() == 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSuccess", true);
            Message msg = this.handler.obtainMessage(2, bundle);
            this.handler.sendMessage(msg);
        } else {
            this.errorStatus = new ErrorStatus(this.request.getErrorCode(), this.request.getErrorMessage());
            sendErrorMessage(this.errorStatus);
        }
    }

}
