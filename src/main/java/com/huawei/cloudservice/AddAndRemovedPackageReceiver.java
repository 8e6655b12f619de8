/*
 * Reacts to a package broadcast only when g.v passes for the context. It logs the action and the
 * package named in the intent's data URI. For the package com.huawei.hwid alone, it starts a new h
 * built from the receiver, context and intent.
 */
package com.huawei.cloudservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.cloudservice.sdk.accountagent.util.d;
import com.huawei.cloudservice.sdk.accountagent.util.g;

public class AddAndRemovedPackageReceiver
  extends BroadcastReceiver
{
  public void onReceive(final Context context, final Intent intent)
  {
    if (g.v(context))
    {
      try
      {
        final String action = intent.getAction();
        d.c("HwID_SDK_log[1.3.6.3]:AddAndRemovedPackageReceiver", "PackageReceiver:onReceive(action: " + action + " myPkgName:" + context.getPackageName() + ")");
        Uri data = intent.getData();
        // Package broadcasts carry a data URI such as package:com.huawei.hwid, so the
        // scheme-specific part is the bare package name that the equality check below compares.
        String packageName = data.getSchemeSpecificPart();
        d.b("HwID_SDK_log[1.3.6.3]:AddAndRemovedPackageReceiver", "packageName=" + packageName + " action=" + action);
        if ("com.huawei.hwid".equals(packageName)) {
          new h(this, context, intent).start();
        }
      }
      catch (RuntimeException e)
      {
        // An intent with no data makes getSchemeSpecificPart throw NullPointerException; it is
        // caught here and logged instead of escaping the receiver.
        d.a("HwID_SDK_log[1.3.6.3]:AddAndRemovedPackageReceiver", "mPackageReceiver,RuntimeException=" + e.toString(), e);
      }
    }
  }
}
