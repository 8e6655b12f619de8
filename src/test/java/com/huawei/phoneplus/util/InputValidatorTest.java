package com.huawei.phoneplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {
    @Test
    public void specialCodesAreRecognised() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(InputValidator.isValidInput(activity, "12#", null));
        assertFalse(InputValidator.isValidInput(activity, "12345#", null));
        assertFalse(InputValidator.isValidInput(activity, "13800000000", null));

        assertTrue(InputValidator.isValidInput(activity, "*#*#4636#*#*", null));
        Intent sent = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android_secret_code://4636", sent.getDataString());
    }
}
