/*
 * Service without behaviour: onBind returns null, so clients cannot bind to it.
 */
package com.huawei.phoneplus.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EcEmptyService extends Service
{
  public IBinder onBind(Intent intent)
  {
    return null;
  }
}
