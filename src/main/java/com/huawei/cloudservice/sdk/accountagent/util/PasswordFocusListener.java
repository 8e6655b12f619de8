/*
 * Focus listener for a password field. When focus leaves, it flags text that is not printable
 * ASCII or is one to five characters long; otherwise it forwards the event to a wrapped listener.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public class PasswordFocusListener
  implements View.OnFocusChangeListener
{
  private Context context;
  private EditText editText;
  private View.OnFocusChangeListener wrappedListener;

  public PasswordFocusListener(Context context, EditText editText, View.OnFocusChangeListener wrappedListener)
  {
    this.context = context;
    this.editText = editText;
    this.wrappedListener = wrappedListener;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Checks run only on focus loss, and the character check comes first, so its error wins over
    // the length error.
    if ((!hasFocus) && (this.editText != null))
    {
      String password = this.editText.getText().toString();
      if (!AccountAgentUtil.isPrintableAscii(password))
      {
        this.editText.setError(this.context.getString(ResourceUtil.getIdentifier(this.context, "string", "CS_password_input_invalid")));

        // Each failed check returns early, so the wrapped listener is not told about this focus
        // loss.
        return;
      }if (this.editText.length() == 0)
      {
        // An empty field clears any earlier error instead of being flagged.
        this.editText.setError(null);

        return;
      }if ((this.editText.length() < 6) && (this.editText.length() > 0))
      {
        this.editText.setError(this.context.getString(ResourceUtil.getIdentifier(this.context, "string", "CS_password_too_short")));

        return;
      }
    }

    if (this.wrappedListener != null)
      this.wrappedListener.onFocusChange(view, hasFocus);
  }
}
