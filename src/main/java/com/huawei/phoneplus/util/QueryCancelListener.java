/*
 * Cancel listener that links a progress dialog to a CallNumberQueryHandler query. It also carries
 * the row position and target EditText that onQueryComplete reads from the cookie. progressDialog
 * must be set before the query completes, since onQueryComplete dismisses it without a null check.
 * Cancelling clears the EditText, so a late result is ignored, and cancels the query by its token.
 */
package com.huawei.phoneplus.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class QueryCancelListener
  implements DialogInterface.OnCancelListener
{
  private EditText editText;
  private CallNumberQueryHandler handler;
  public ProgressDialog progressDialog;
  public int position;
  private int token;

  /**
   * Arguments are the cursor row to read, the handler to cancel through and the query token, in
   * that order.
   */
  public QueryCancelListener(int paramInt1, CallNumberQueryHandler paramCallNumberQueryHandler, int paramInt2)
  {
    this.position = paramInt1;
    this.handler = paramCallNumberQueryHandler;
    this.token = paramInt2;
  }

  public synchronized EditText getEditText()
  {
    return this.editText;
  }

  /**
   * Synchronized with getEditText, so the handler sees the field either still set or already null.
   */
  public synchronized void onCancel(DialogInterface paramDialogInterface)
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    this.editText = null;
    this.handler.cancelOperation(this.token);
  }

  public synchronized void setEditText(EditText paramEditText)
  {
    this.editText = paramEditText;
  }
}
