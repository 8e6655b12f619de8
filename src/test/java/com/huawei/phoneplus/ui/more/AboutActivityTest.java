/*
 * Opens About over the signed-in main screen, checks that its privacy link starts PrivacyActivity
 * and that a tap on that screen closes it, and checks that the version label reads as the version
 * caption, a colon and dotted digits.
 */
package com.huawei.phoneplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Pattern;

/** About and its privacy link */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Before
    public void setUp() {
        // the screen opens from the signed-in main screen
        SignedInStart.mainScreen();
    }

    @Test
    public void privacyLinkOpensThePrivacyTextWhichATapCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.check_privacy).performClick();
        // The click's intent is recorded rather than run, so the test builds PrivacyActivity from
        // it.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        privacy.findViewById(R.id.privacyactivity).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String shown = ((TextView) about.findViewById(R.id.tv_version)).getText().toString();
        // Pattern.quote keeps the caption's characters literal; "caption:1.2.3" matches while
        // "caption:1." does not, and the failure message shows the actual text.
        assertTrue(shown, shown.matches(Pattern.quote(about.getString(R.string.phoneplus_version)) + ":\\d+(\\.\\d+)*"));
    }
}
