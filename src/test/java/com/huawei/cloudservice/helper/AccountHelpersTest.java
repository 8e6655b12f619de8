/*
 * Calls the SDK's request helpers directly against a local AccountServer. It reads their outcome
 * through one CloudRequestHandler that keeps the last bundle or error. Helpers answer
 * asynchronously, so tests poll until either field is set, while a malformed argument is refused
 * at once with an exception.
 */
package com.huawei.cloudservice.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.helper.exception.ParamsErrorException;
import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.account.AccountServer;

/**
 * The SDK's request helpers (user info, subscription) against the stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHelpersTest {
    private AccountServer server;
    private Bundle finished;
    private ErrorStatus error;
    /**
     * Stores each result in the test's fields, and whichever result arrives first ends
     * waitForResult.
     */
    private final CloudRequestHandler callback = new CloudRequestHandler() {
        public void onFinish(Bundle bundle) {
            finished = bundle;
        }

        public void onError(ErrorStatus status) {
            error = status;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        // Set for each test and cleared in tearDown, so helpers never reach a stopped server.
        System.setProperty(NetworkResult.SERVER_PROPERTY, server.getUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkResult.SERVER_PROPERTY);
        server.stop();
    }

    private void waitForResult() throws Exception {
        // Runs up to 300 rounds of 100 ms fake time plus a 10 ms real sleep. A timeout leaves
        // finished null, so the assertion after it fails.
        for (int i = 0; i < 300 && finished == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void getUserInfoDeliversTheProfile() throws Exception {
        // The password is never used in these tests; only the profile fields matter.
        AccountServer.Account alice = server.addAccount("alice@example.com", "x");
        alice.nickName = "Alice";
        // The server answers with the nickname set just above.
        new GetUserInfoHelper(RuntimeEnvironment.getApplication()).getUserInfo(alice.userId, "1001", callback);
        waitForResult();
        assertEquals("Alice", ((UserInfo) finished.getParcelable("userInfo")).getNickName());
    }

    @Test(expected = ParamsErrorException.class)
    public void getUserInfoRefusesAMalformedQueryRange() throws Exception {
        // "10x1" fails validation before any request is made, so the exception comes from this
        // call itself.
        new GetUserInfoHelper(RuntimeEnvironment.getApplication()).getUserInfo("1000", "10x1", callback);
    }

    @Test
    public void changeSubscriptionReturnsTheNewFlag() throws Exception {
        new ChgSubscriptionHelper(RuntimeEnvironment.getApplication()).changeSubscription("1000", "phoneplus", "0", "7",
                callback);
        waitForResult();
        assertEquals("0", finished.getString("serviceFlag"));
        // This also proves the helper really reached the server rather than answering on its own.
        assertTrue(server.getRequests().contains("chgSubscription"));
    }
}
