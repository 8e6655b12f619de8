package com.huawei.phoneplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.util.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    @Test
    public void changePasswordRefusesAMismatchedConfirmation() {
        AppState.appContext = RuntimeEnvironment.getApplication();
        AppState.currentLoginInfo.set(new LoginInfo("token", "user@example.org", "1", "10", 1, "13800000000"));
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        activity.findViewById(R.id.actionbarview_item_changepassword).performClick();

        activity.passwordInput.setText("oldpass1");
        activity.newPasswordInput.setText("newpass1");
        activity.confirmPasswordInput.setText("short");
        assertFalse(activity.confirmButton.isEnabled());

        activity.confirmPasswordInput.setText("newpass2");
        assertTrue(activity.confirmButton.isEnabled());
        activity.confirmButton.performClick();
        assertEquals(activity.getString(R.string.pwd_not_the_same), ShadowToast.getTextOfLatestToast());
    }
}
