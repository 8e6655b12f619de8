/*
 * Contract for submitting an AsyncTask with its parameters and getting the task back.
 */
package com.huawei.phoneplus.util;

import android.os.AsyncTask;

public abstract interface AsyncTaskExecutor
{
  public abstract AsyncTask executeTask(Object paramObject, AsyncTask paramAsyncTask, Object... paramArrayOfObject);
}
