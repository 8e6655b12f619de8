/*
 * Static entry point that hands out AsyncTaskExecutor instances and checks that task submissions
 * happen on the main thread. Both getters run the same logic under the class lock. When
 * executorFactory is set, they delegate to it. Otherwise they wrap the serial executor from
 * SupportUtil in a new DefaultAsyncTaskExecutor, so callers get a fresh wrapper on each call.
 */
package com.huawei.phoneplus.util;

import android.os.Looper;

import com.huawei.phoneplus.contact.SupportUtil;

import java.util.concurrent.Executor;

public final class AsyncTaskExecutors
{
  private static AsyncTaskExecutorFactory executorFactory = null;

  /**
   * Compares the current thread with the main looper's thread. Preconditions.checkCondition only
   * logs a failure, so a caller on another thread carries on.
   */
  public static void assertOnUiThread()
  {
    Preconditions.checkCondition(Thread.currentThread() == Looper.getMainLooper().getThread(), "submit method must be called from ui thread, was: " + Thread.currentThread());
  }

  public static AsyncTaskExecutor getSerialExecutor()
  {
    synchronized (AsyncTaskExecutors.class)
    {
      AsyncTaskExecutor localAsyncTaskExecutor;
      if (executorFactory != null)
      {
        localAsyncTaskExecutor = executorFactory.createExecutor();
      }
      else
      {
        Executor localExecutor = SupportUtil.getSerialExecutor();
        localAsyncTaskExecutor = new DefaultAsyncTaskExecutor(localExecutor);
      }
      return localAsyncTaskExecutor;
    }
  }

  public static AsyncTaskExecutor getTaskExecutor()
  {
    synchronized (AsyncTaskExecutors.class)
    {
      AsyncTaskExecutor localAsyncTaskExecutor;
      if (executorFactory != null)
      {
        localAsyncTaskExecutor = executorFactory.createExecutor();
      }
      else
      {
        Executor localExecutor = SupportUtil.getSerialExecutor();
        localAsyncTaskExecutor = new DefaultAsyncTaskExecutor(localExecutor);
      }
      return localAsyncTaskExecutor;
    }
  }
}
