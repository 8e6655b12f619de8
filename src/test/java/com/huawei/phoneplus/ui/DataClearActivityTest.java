/*
 * Checks that the OK button of DataClearActivity deletes the app database and any file in the
 * cache directory, then finishes the screen. Both are created first, so their absence afterwards
 * comes from the click.
 */
package com.huawei.phoneplus.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import com.huawei.phoneplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataClearActivityTest {
    @Test
    public void okRemovesTheDatabaseAndTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Opening and closing the database at once leaves its file on disk, so there is something
        // for the screen to delete.
        context.openOrCreateDatabase("phone_plus.db", 0, null).close();
        assertTrue(context.getDatabasePath("phone_plus.db").exists());
        File cached = new File(context.getCacheDir(), "photo.jpg");
        assertTrue(cached.createNewFile());

        DataClearActivity activity = Robolectric.buildActivity(DataClearActivity.class).setup().get();
        activity.findViewById(R.id.button_ok).performClick();

        assertFalse(context.getDatabasePath("phone_plus.db").exists());
        assertFalse(cached.exists());
        assertTrue(activity.isFinishing());
    }
}
