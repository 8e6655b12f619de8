/*
 * Looper thread that creates the quick login handler once its looper is ready and hands that
 * handler to its owner.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.task;

import android.os.HandlerThread;

class HandlerInitThread
  extends HandlerThread
{
  final QuickLoginThread owner;
  
  public HandlerInitThread(QuickLoginThread owner, String name)
  {
    super(name);
    this.owner = owner;
  }
  
  @Override
  protected void onLooperPrepared()
  {
    // A Handler made with no looper argument binds to the current thread, which here is this
    // looper thread; the owner's run loop polls for this field to become non-null.
    this.owner.handler = new QuickLoginHandler(this);
    super.onLooperPrepared();
  }
}
