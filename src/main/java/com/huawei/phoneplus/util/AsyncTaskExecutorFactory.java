/*
 * Factory contract through which AsyncTaskExecutors can obtain executors other than its default
 * one.
 */
package com.huawei.phoneplus.util;

public abstract interface AsyncTaskExecutorFactory
{
  public abstract AsyncTaskExecutor createExecutor();
}
