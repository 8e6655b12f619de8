/*
 * AsyncTaskExecutor that runs each task on the Executor given at construction, through
 * SupportUtil.executeTask.
 */
package com.huawei.phoneplus.util;

import android.os.AsyncTask;

import com.huawei.phoneplus.contact.SupportUtil;

import java.util.concurrent.Executor;

class DefaultAsyncTaskExecutor
  implements AsyncTaskExecutor
{
  private final Executor executor;

  public DefaultAsyncTaskExecutor(Executor paramExecutor)
  {
    this.executor = paramExecutor;
  }

  @Override
  public AsyncTask executeTask(Object paramObject, AsyncTask paramAsyncTask, Object... paramArrayOfObject)
  {
    // The first argument is ignored. The thread check only logs, so a submission from another
    // thread still runs.
    AsyncTaskExecutors.assertOnUiThread();
    return SupportUtil.executeTask(this.executor, paramAsyncTask, paramArrayOfObject);
  }
}
