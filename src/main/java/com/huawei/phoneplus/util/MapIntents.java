/*
 * Builds a geo: URI and a VIEW intent that ask a map app to search for a free-text query.
 */
package com.huawei.phoneplus.util;

import android.content.Intent;
import android.net.Uri;

public final class MapIntents
{
  private MapIntents()
  {
  }

  public static Uri buildGeoUri(String paramString)
  {
    // The query is percent-encoded, so "a b" yields geo:0,0?q=a%20b.
    return Uri.parse("geo:0,0?q=" + Uri.encode(paramString));
  }

  public static Intent createMapIntent(String paramString)
  {
    return new Intent("android.intent.action.VIEW", buildGeoUri(paramString));
  }
}
