/*
 * Runnable that calls PushManager.queryPushAgentStatus on whatever thread runs it and passes the
 * status code (0, 1 or 2) to the callback, if one was given. queryPushAgentStatusAsync starts it
 * on a new thread.
 */
package com.huawei.phoneplus.logic.push;

import android.content.Context;

import com.huawei.phoneplus.logic.ResultCallback;

class QueryPushAgentStatusTask
  implements Runnable
{
  private final Context context;
  private final ResultCallback callback;
  final PushManager pushManager;

  QueryPushAgentStatusTask(PushManager paramPushManager, Context paramContext, ResultCallback paramResultCallback)
  {
    this.pushManager = paramPushManager;
    this.context = paramContext;
    this.callback = paramResultCallback;
  }

  @Override
  public void run() {
    int i = this.pushManager.queryPushAgentStatus(this.context);
    if (this.callback != null)
      this.callback.onResult(i);
  }
}
