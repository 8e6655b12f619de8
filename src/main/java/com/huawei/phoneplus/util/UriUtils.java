/*
 * Helpers that compare Uris and parse strings into Uris while accepting null.
 */
package com.huawei.phoneplus.util;

import android.net.Uri;

public final class UriUtils
{
  private UriUtils()
  {
  }

  public static boolean areUrisEqual(Uri paramUri1, Uri paramUri2)
  {
    // Two nulls count as equal and exactly one null as unequal; otherwise Uri.equals decides.
    if ((paramUri1 == null) && (paramUri2 == null))
      return true;
    if ((paramUri1 == null) || (paramUri2 == null))
      return false;
    return paramUri1.equals(paramUri2);
  }

  public static Uri parseUriOrNull(String paramString)
  {
    // Null maps to null instead of being passed to Uri.parse.
    if (paramString == null)
      return null;
    return Uri.parse(paramString);
  }
}
