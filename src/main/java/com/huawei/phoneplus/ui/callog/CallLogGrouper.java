/*
 * Walks a call log cursor and reports each run of two or more consecutive rows whose column 1
 * values are equal phone numbers to a GroupListener, as a start position and size. Section rows
 * never join a run. Two 128-char buffers hold the compared values and are swapped only when a run
 * ends.
 */
package com.huawei.phoneplus.ui.callog;

import android.database.CharArrayBuffer;
import android.database.Cursor;

import com.huawei.phoneplus.db.model.ContactSectionColumns;
import com.huawei.phoneplus.util.PhoneNumberUtil2;

public class CallLogGrouper {

    private CharArrayBuffer previousBuffer;
    private CharArrayBuffer currentBuffer;
    private final GroupListener listener;

    public CallLogGrouper(GroupListener listener) {
        this.previousBuffer = new CharArrayBuffer(128);
        this.currentBuffer = new CharArrayBuffer(128);
        this.listener = listener;
    }

    public void groupRows(Cursor oCursor) {
        int count = oCursor.getCount();
        // An empty cursor reports nothing.
        if (count == 0)
            return;

        CharArrayBuffer temp = previousBuffer;
        CharArrayBuffer currentBuffer2 = currentBuffer;
        oCursor.moveToFirst();
        oCursor.copyStringToBuffer(1, temp);
        int i = 1;
        do {
            if (!oCursor.moveToNext())
                break;
            oCursor.copyStringToBuffer(1, currentBuffer2);
            // temp still holds the first value of the run, because the buffers swap only when a
            // run ends. For rows A, A, B the mismatch at position 2 with i 2 reports group (0, 2).
            boolean isSameRow = isSameRow(temp, currentBuffer2);

            // A section row ends any run and becomes the value that later rows are compared
            // against.
            if (!ContactSectionColumns.isSectionRow(oCursor) && isSameRow) {
                i++;
            } else {
                if (i > 1)
                    notifyGroup(oCursor.getPosition() - i, i);
                i = 1;
                CharArrayBuffer charArrayBuffer = currentBuffer2;
                currentBuffer2 = temp;
                temp = charArrayBuffer;
            }
        } while (true);

        // A run reaching the last row is reported here: for rows A, B, B, count 3 and i 2 give
        // group (1, 2).
        if (i > 1)
            notifyGroup(count - i, i);
    }

    private void notifyGroup(int position, int size) {
        listener.onGroup(position, size, false);
    }

    private boolean isSameRow(CharArrayBuffer temp, CharArrayBuffer currentBuffer2) {
        String number1 = new String(temp.data, 0, temp.sizeCopied);
        String number2 = new String(currentBuffer2.data, 0, currentBuffer2.sizeCopied);
        return PhoneNumberUtil2.phoneNumbersEqual(number1, number2);
    }
}
