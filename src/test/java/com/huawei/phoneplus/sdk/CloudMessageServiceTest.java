/*
 * Acts as another app bound to CloudMessageService through a Messenger. It sends coded ActionType
 * messages whose data Bundles carry the client package, and it reads the answer Bundles from a
 * reply thread. setUp publishes a signed-in login and makes bindings to the engine action resolve
 * to an in-process PhonePlusService. It then binds the SDK service and starts the reply thread.
 * send, reply and ask form the request path, and reply idles the main looper between polls because
 * the service's posted work only runs when the test idles it. Some tests also drive the XMPP
 * service, the account login screens or thread inspection to follow a request past its first
 * reply.
 */
package com.huawei.phoneplus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;
import com.huawei.phoneplus.stubs.device.ShadowDeviceUtil;
import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.protocol.service.PhonePlusService;
import com.huawei.phoneplus.sdk.message.ActionType;
import com.huawei.phoneplus.sdk.message.ServiceConstants;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.ui.call.CallPlusActivity;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.xmpp.call.HMEVideoManager;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import stubs.account.AccountServer;

/**
 * Another app bound to the SDK service with a Messenger, as the SDK's client does.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageServiceTest {

    private Application app;
    private CloudMessageService service;
    private Messenger toService;
    private HandlerThread clientThread;
    private Messenger replyTo;
    /**
     * This queue is filled on the client thread and drained on the test thread. Each entry is a
     * copy of a reply message.
     */
    private final LinkedBlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts signed in, unless it clears this, as the register-screen test does to
        // reach the sign-in path.
        AppState.currentLoginInfo.set(new LoginInfo("token", "ann@localhost", "1", "10", 1, "13800000001"));
        // com.huawei.phoneplus.PHONEPLUS_SERVICE is the app's own engine service
        PhonePlusService engine = Robolectric.setupService(PhonePlusService.class);
        // Any bind to the engine action in this package is answered with the engine's own binder.
        // The SDK service therefore connects to a live engine without any real service lookup.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.huawei.phoneplus.PHONEPLUS_SERVICE").setPackage(app.getPackageName()),
                new ComponentName(app, PhonePlusService.class), engine.onBind(null));
        service = Robolectric.setupService(CloudMessageService.class);
        // The binder returned by onBind becomes the Messenger for every test message. The package
        // extra is on the bind intent as well as on each message that send builds.
        toService = new Messenger(service.onBind(new Intent(ServiceConstants.MESSAGE_ACTION)
                .putExtra("_sdk_field_packagename", "com.example.client")));
        clientThread = new HandlerThread("client");
        clientThread.start();
        // Replies are handled on their own thread so that the test thread can block on the queue.
        // Message.obtain(msg) copies each reply because the looper recycles the original once the
        // handler returns.
        replyTo = new Messenger(new Handler(clientThread.getLooper(), msg -> replies.add(Message.obtain(msg))));
    }

    @After
    public void tearDown() {
        // The service is created by setupService but never destroyed by Robolectric, so onDestroy
        // is called by hand.
        service.onDestroy();
        clientThread.quit();
        // The login info is process-wide, so clearing it here keeps one test's sign-in from
        // reaching the next test.
        AppState.currentLoginInfo.set(null);
    }

    private void send(ActionType action, Bundle data) throws Exception {
        // The what field carries the action's code, and the arguments go in the data Bundle.
        Message msg = Message.obtain(null, action.getCode());
        data.putString("_sdk_field_packagename", "com.example.client");
        msg.setData(data);
        // replyTo is the only way answers reach the replies queue.
        msg.replyTo = replyTo;
        toService.send(msg);
    }

    private Bundle reply() throws Exception {
        // This allows 400 rounds of idling the main looper and polling for 25 ms, roughly ten
        // seconds, before it gives up with an AssertionError.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Message m = replies.poll(25, TimeUnit.MILLISECONDS);
            if (m != null) {
                // Only the Bundle is returned, so callers read results by key, such as
                // sdk_field_return_object and sdk_field_return_status.
                return m.getData();
            }
        }
        throw new AssertionError("no reply");
    }

    private Bundle ask(ActionType action, Bundle data) throws Exception {
        send(action, data);
        // ask takes whichever reply comes first, so a test must not leave an earlier reply unread
        // before asking again.
        return reply();
    }

    private static Bundle number(int n) {
        Bundle b = new Bundle();
        // This Bundle holds an integer argument under the key the service reads numbers from. text
        // below does the same for string arguments.
        b.putInt("_sdk_field_number_content", n);
        return b;
    }

    private static Bundle text(String s) {
        Bundle b = new Bundle();
        b.putString("_sdk_field_text_content", s);
        return b;
    }


    /** The first message binds the engine service; later ones use it */
    private void engineLoaded() throws Exception {
        // The reply is thrown away because the message only serves to start the engine binding.
        // The loop then idles and sleeps in 25 ms steps, up to about ten seconds, until SdkApi
        // reports the connection.
        ask(ActionType.videoQualityLevel, new Bundle());
        for (int i = 0; i < 400 && !SdkApi.getInstance().isConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(SdkApi.getInstance().isConnected());
    }

    @Test
    public void isCallPlusUserIsAnsweredByTheServer() throws Exception {
        // SignedInStart builds the server and stores the login, and starting the XMPP service
        // through it gives isCallPlusUser a live connection to ask.
        StubXmppServer server = SignedInStart.serverWithBob("ann", "token", "13800000002");
        // the app signed in: started from the launcher, its XMPP service runs from the intent it sent
        SignedInStart.store("token", "ann", "13800000001");
        ServiceController<ReceiveXmppService> xmpp = SignedInStart.start(server);
        try {
            // A number the server knows answers true with status 0. An unknown number answers
            // false, also with status 0, so "not a user" is a result and not an error.
            Bundle r = ask(ActionType.isCallPlusUser, text("13800000002"));
            assertTrue(r.getBoolean("sdk_field_return_object"));
            assertEquals(0, r.getInt("sdk_field_return_status"));
            r = ask(ActionType.isCallPlusUser, text("13900000000"));
            // The default of true makes a missing key fail the assertion instead of passing as
            // false.
            assertFalse(r.getBoolean("sdk_field_return_object", true));
            assertEquals(0, r.getInt("sdk_field_return_status"));
        } finally {
            // The service is destroyed first and then the shared connection API is dropped, so the
            // next test builds a fresh one. The server is stopped last.
            xmpp.destroy();
            ConnectionApiFactory.destroyApi();
            server.stop();
        }
    }


    /** Not signed in to XMPP: queryJid asks for a relogin, which fails; the client hears of it */
    @Test
    public void isCallPlusUserWithTheServerUnreachableIsAnError() throws Exception {
        app.getSharedPreferences("Config", 0).edit().putString("xmpp1", "127.0.0.1:1")
                .putString("nat1", "127.0.0.1:3478").commit();
        send(ActionType.isCallPlusUser, text("13800000002"));
        Intent relogin = null;
        // Each call takes the next started service off Robolectric's list, and the loop continues
        // until one carries the relogin extra, because other starts may come first.
        for (int i = 0; i < 400 && (relogin == null || !relogin.hasExtra("relogin")); i++) {
            Thread.sleep(25);
            relogin = shadowOf(app).getNextStartedService();
        }
        assertEquals(6002, relogin.getIntExtra("relogin", 0));
        // Robolectric only records the start, so the relogin intent is run by hand. The outcome of
        // that login is what lets the service answer the pending request.
        ServiceController<ReceiveXmppService> xmpp = Robolectric.buildService(ReceiveXmppService.class, relogin).create().startCommand(0, 1);
        try {
            // No reply was read after the send, so this is the answer to isCallPlusUser, given
            // once the relogin has failed.
            Bundle r = reply();
            assertFalse(r.getBoolean("sdk_field_return_object", true));
            assertEquals(1, r.getInt("sdk_field_return_status"));
            assertEquals(6, r.getInt("sdk_field_error_CODE"));
        } finally {
            xmpp.destroy();
        }
    }

    @Test
    public void setNetTypeStoresWifiOnly() throws Exception {
        // Net type 0 stores wifi_only_item as true and is answered true with status 0. Net type 1
        // stores false.
        Bundle r = ask(ActionType.setNetType, number(0));
        assertTrue(r.getBoolean("sdk_field_return_object"));
        assertEquals(0, r.getInt("sdk_field_return_status"));
        assertTrue(app.getSharedPreferences("wifi_only", 0).getBoolean("wifi_only_item", false));
        ask(ActionType.setNetType, number(1));
        // The default of true proves that false was actually written and not just missing.
        assertFalse(app.getSharedPreferences("wifi_only", 0).getBoolean("wifi_only_item", true));
        // only 0 and 1 are net types
        assertFalse(ask(ActionType.setNetType, number(2)).getBoolean("sdk_field_return_object", true));
        // A refused type leaves the earlier stored value alone.
        assertFalse(app.getSharedPreferences("wifi_only", 0).getBoolean("wifi_only_item", true));
    }

    @Test
    public void setVideoQualityReachesTheEngineAndTheLevelIsAsked() throws Exception {
        // The engine binding comes first; the method's own comment says that only later messages
        // use the engine.
        engineLoaded();
        Bundle r = ask(ActionType.setVideoQuality, number(3));
        assertTrue(r.getBoolean("sdk_field_return_object"));
        // The level set through the SDK is read back from the video manager itself, not from the
        // reply.
        assertEquals(3, HMEVideoManager.getVideoManager().getVideoQuality());
        // the level the device supports; with no NEON here the video engine is not loaded: an error
        ShadowDeviceUtil.supportNeon = false;
        try {
            r = ask(ActionType.videoQualityLevel, new Bundle());
        } finally {
            ShadowDeviceUtil.reset();
        }
        // Without the video engine, the answer has return object -1, status 1 and an error code.
        assertEquals(-1, r.getInt("sdk_field_return_object"));
        assertEquals(1, r.getInt("sdk_field_return_status"));
        assertEquals(5, r.getInt("sdk_field_error_CODE"));
    }

    @Test
    public void makeAudioCallOpensTheInCallScreen() throws Exception {
        // The call is answered with status 0 right away, CallPlusActivity is started, and the
        // dialled number is left in AppState.lastToken.
        Bundle r = ask(ActionType.makeAudioCall, text("13800000002"));
        assertEquals(0, r.getInt("sdk_field_return_status"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallPlusActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13800000002", AppState.lastToken);
    }


    /** Without a SIM: the privacy text, then the account login against the stand-in account server */
    @Test
    public void beforeSignInTheRegisterScreenOpensAndAfterItTheAnswerComes() throws Exception {
        AccountServer accounts = new AccountServer();
        // The account SDK's network layer reads its server address from this property. The finally
        // block clears it so other tests are not pointed at this server.
        System.setProperty(NetworkResult.SERVER_PROPERTY, accounts.getUrl());
        try {
            // the accounts an earlier test class signed in stay in the SDK's statics until appContext is null
            CloudAccountManager.appContext = null;
            CloudAccountManager.currentAccountName = null;
            // and its login receiver, registered on an earlier test's application, would take no broadcast
            ReflectionHelpers.setStaticField(CloudAccountManager.class, "isLoginRegistered", false);
            // The account is stored with the password in the form PasswordEncrypter produces for
            // this app, and the typed password below is checked against it.
            accounts.addAccount("13800000001", PasswordEncrypter.encryptPassword(app, "secret123"));
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                    .setSimState(TelephonyManager.SIM_STATE_ABSENT);
            // With no login and no SIM, setNetType does not answer. It opens RegisterActivity
            // first and holds the request.
            AppState.currentLoginInfo.set(null);
            send(ActionType.setNetType, number(0));
            Intent started = null;
            // The start is looked for in 25 ms steps, up to about ten seconds, with the main
            // looper idled in between.
            for (int i = 0; i < 400 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                started = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
            // Nothing has been answered yet: the reply waits for the sign-in to finish.
            assertTrue(replies.isEmpty());

            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
            // Agreeing to the privacy text starts the account SDK's LoginActivity from the
            // register screen.
            register.findViewById(R.id.privacy_agree_button).performClick();
            started = shadowOf(register).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
            ((EditText) login.findViewById(ResourceUtil.getResourceId(login, "id", "CS_email_name"))).setText("13800000001");
            ((EditText) login.findViewById(ResourceUtil.getResourceId(login, "id", "CS_email_password"))).setText("secret123");
            login.findViewById(ResourceUtil.getResourceId(login, "id", "CS_btn_email_login")).performClick();
            // Once the login goes through, the request that was held is answered and applied, so
            // wifi_only is stored and the register screen finishes.
            Bundle r = reply();
            assertTrue(r.getBoolean("sdk_field_return_object"));
            assertTrue(app.getSharedPreferences("wifi_only", 0).getBoolean("wifi_only_item", false));
            assertTrue(register.isFinishing());
        } finally {
            System.clearProperty(NetworkResult.SERVER_PROPERTY);
        }
    }

    /** Each message is handled on a thread of its own, which ends once the message is handled */
    @Test
    public void theThreadOfAHandledMessageEnds() throws Exception {
        // The ask returns once the reply has been sent, but the handling thread may still be
        // ending.
        ask(ActionType.setNetType, number(0));
        boolean running = true;
        // All thread stacks are checked up to 200 times, 25 ms apart. A thread with any
        // MessageRunnable frame after about five seconds fails the test.
        for (int i = 0; i < 200 && running; i++) {
            running = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    // Because of the or-assign, one matching frame on any thread keeps running
                    // true for this pass.
                    running |= MessageRunnable.class.getName().equals(frame.getClassName());
                }
            }
            if (running) {
                Thread.sleep(25);
            }
        }
        assertFalse(running);
    }
}
