/*
 * Focus listener that, on focus loss with a non-empty error message, marks the field when its text
 * has surrounding spaces; every other focus change goes to the wrapped listener.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class ValidatingFocusListener
  implements View.OnFocusChangeListener
{
  private EditText editText;
  private View.OnFocusChangeListener wrappedListener;
  private String errorMessage;

  public ValidatingFocusListener(EditText editText, View.OnFocusChangeListener wrappedListener, String errorMessage)
  {
    this.editText = editText;
    this.wrappedListener = wrappedListener;
    this.errorMessage = errorMessage;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if ((!hasFocus) && (this.editText != null) && (!TextUtils.isEmpty(this.errorMessage))
        && AccountAgentUtil.hasSurroundingSpaces(this.editText.getText().toString()))
    {
      // The wrapped listener is skipped here, so it never sees a focus loss that set this error.
      this.editText.setError(this.errorMessage);
    }
    else if (this.wrappedListener != null)
    {
      this.wrappedListener.onFocusChange(view, hasFocus);
    }
  }
}
