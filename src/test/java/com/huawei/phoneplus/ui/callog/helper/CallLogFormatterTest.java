/*
 * Robolectric tests for two call-log helpers: CallLogFormatter.getCallCategory, which maps a
 * server call's two inputs to a category code, and ContactNameFormatter, which decides how a
 * number is shown and whether it can be called or texted.
 */
package com.huawei.phoneplus.ui.callog.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.huawei.phoneplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallLogFormatterTest {

    @Test
    public void serverCallsAreOutgoingWhenOwnElseIncomingOnlyWhenConnected() {
        // The three mappings checked are (0, true) to 102, (1, false) to 101 and (0, false) to
        // 103.
        assertEquals(102, CallLogFormatter.getCallCategory(0, true));
        assertEquals(101, CallLogFormatter.getCallCategory(1, false));
        assertEquals(103, CallLogFormatter.getCallCategory(0, false));
    }

    @Test
    public void privateNumbersShowTheirLabelAndCannotBeCalled() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The formatter takes the app's Resources so that it can read the private-number label.
        ContactNameFormatter formatter = new ContactNameFormatter(resources);
        // A number of "-1" shows the label text instead of digits, and no call can be placed to
        // it.
        assertEquals(resources.getString(R.string.call_log_card_private), formatter.getDisplayNumber("-1", null));
        assertFalse(formatter.canPlaceCallsTo("-1"));
        assertFalse(formatter.isPhoneNumber("a@example"));
        assertTrue(formatter.canSendSmsTo("13800138000"));
        // When a formatted number is passed in, it is what gets shown.
        assertEquals("138 0013 8000", formatter.getDisplayNumber("13800138000", "138 0013 8000"));
    }
}
