package com.huawei.phoneplus.logic.beans;

import static org.junit.Assert.assertEquals;

import com.huawei.phoneplus.util.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoTest {

    /**
     * A saved login is read back unchanged, also on later starts: the first load must not treat
     * the store as one of an older version and rewrite it.
     */
    @Test
    public void savedLoginSurvivesRepeatedLoads() {
        AppState.appContext = RuntimeEnvironment.getApplication();
        LoginInfo saved = new LoginInfo();
        saved.setAuthToken("token-1");
        saved.saveAllPrefs();

        for (int start = 0; start < 2; start++) {
            LoginInfo loaded = new LoginInfo();
            loaded.loadPrefs();
            loaded.loadLastPrefs();
            assertEquals("token-1", loaded.getAuthToken());
            assertEquals("token-1", loaded.getLastAuthToken());
        }
    }
}
