/*
 * Input filter for a text field that removes newlines from typed or pasted text and trims each
 * insertion so the field stays within its limit.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.text.InputFilter;
import android.text.Spanned;

class ContentLengthFilter
  implements InputFilter
{
  @Override
  public CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
  {
    // strips line breaks and keeps the whole text within 128 characters
    if (paramCharSequence.toString().contains("\n"))
    {
      // After stripping, the source is the cleaned substring, so start and end are reset to cover
      // all of it.
      paramCharSequence = paramCharSequence.subSequence(paramInt1, paramInt2).toString().replaceAll("\n", "");
      paramInt1 = 0;
      paramInt2 = paramCharSequence.length();
    }
    int origLen = 128;

    int providedLen = paramInt2 - paramInt1;
    int destLen = paramSpanned.length();

    // Room left once the replaced span is removed: field length 120, nothing selected, pasting 20
    // chars gives 128-(120-0)=8, so only the first 8 are kept.
    int filteredLen = origLen - (destLen - (paramInt4 - paramInt3));
    if (filteredLen <= 0)
      return "";
    if (filteredLen < providedLen)
      return paramCharSequence.subSequence(paramInt1, filteredLen + paramInt1);

    return paramCharSequence;
  }
}
