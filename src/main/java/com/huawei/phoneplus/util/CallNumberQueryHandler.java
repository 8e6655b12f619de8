/*
 * AsyncQueryHandler that, when a query finishes, copies the number at a chosen cursor row into an
 * EditText and toasts the matching name. The cookie passed with the query must be a
 * QueryCancelListener, which supplies the row position, the target field and the progress dialog.
 * If the user cancelled, that listener has already cleared its EditText, so the result is dropped.
 */
package com.huawei.phoneplus.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.phoneplus.R;

class CallNumberQueryHandler extends AsyncQueryHandler
{
  public CallNumberQueryHandler(ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
  }

  protected void onQueryComplete(int paramInt, Object paramObject, Cursor paramCursor)
  {
    // A cookie of any other type fails here with ClassCastException.
    QueryCancelListener localQueryCancelListener = (QueryCancelListener)paramObject;
    // Dismissed before any check, so the dialog closes even when no row is shown.
    localQueryCancelListener.progressDialog.dismiss();
    EditText localEditText = localQueryCancelListener.getEditText();
    try
    {
    // A null cursor, a cleared field or a position past the last row all return here, and the
    // finally block still closes the cursor.
    if ((paramCursor == null) || (localEditText == null) || (!paramCursor.moveToPosition(localQueryCancelListener.position)))
      return;
    String str1 = paramCursor.getString(paramCursor.getColumnIndexOrThrow("name"));
    String str2 = paramCursor.getString(paramCursor.getColumnIndexOrThrow("number"));
    localEditText.setText(str2);
    Context localContext = localQueryCancelListener.progressDialog.getContext();
    // The name is formatted into the menu_callNumber string and shown as a short toast (duration
    // 0).
    String str3 = localContext.getString(R.string.menu_callNumber, new Object[] { str1 });
    Toast.makeText(localContext, str3, 0).show();
    }
    finally
    {
      if (paramCursor != null)
        paramCursor.close();
    }
  }
}
