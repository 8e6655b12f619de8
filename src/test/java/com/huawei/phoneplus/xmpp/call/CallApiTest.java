/*
 * Tests CallApi's call state machine. One test runs the media watchdog alone, on a session whose
 * connection drops every packet. The others start a local XMPP server, sign in two or three
 * clients over real sockets and place calls between them, with the audio engine replaced by a
 * shadow. Signalling runs on other threads, so these tests poll getState until the expected state
 * appears. tearDown restores the process-wide no-data timeout and the shadow's reported quality,
 * both of which the watchdog test changes.
 */
package com.huawei.phoneplus.xmpp.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.huawei.phoneplus.protocol.service.SessionRequest;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.xmpp.call.audio.ShadowHuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.conn.LoginParam;
import com.huawei.phoneplus.xmpp.conn.XMPPConnectionApi;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ServiceTokenConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.jingle.JingleConfiguration;
import org.jivesoftware.smackx.jingle.JingleSessionRequest;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CallApiTest {

	/**
	 * Read when the test instance is created, before the test changes it, so tearDown can restore
	 * the value that was in effect.
	 */
	private final long savedNoDataTime = JingleConfiguration.getWaitChannelNoDataMaxTime();

	@After
	public void tearDown() {
		JingleConfiguration.setWaitChannelNoDataMaxTime(savedNoDataTime);
		// Resets the shadow's reported quality to 2 for later tests.
		ShadowHuaweiAudioEngine.netQuality = 2;
	}


	/** A signed-in connection whose packets go nowhere: the watcher needs no peer. */
	static class SignedInConnection extends ServiceTokenConnection {
		/**
		 * Reporting connected and authenticated lets the session and the api act as signed in
		 * without any server.
		 */
		@Override
		public boolean isConnected() {
			return true;
		}

		@Override
		public boolean isAuthenticated() {
			return true;
		}

		/**
		 * A fixed full JID used as the session's local user.
		 */
		@Override
		public String getUser() {
			return "alice@127.0.0.1/phone";
		}

		/**
		 * Drops every outgoing packet, so whatever the watchdog sends when it hangs up needs no
		 * answer.
		 */
		@Override
		public void sendPacket(Packet packet) {
		}
	}

	/**
	 * A media channel that reports "no data" (quality 5) for the configured time, counted in
	 * one-second polls, hangs the call up with reason 33.
	 */
	@Test(timeout = 15000)
	public void deadMediaChannelClosesTheCallAfterTheConfiguredTime() throws Exception {
		// With the limit this short, the hang-up is expected within seconds, well inside the
		// ten-second wait below.
		JingleConfiguration.setWaitChannelNoDataMaxTime(2000);
		ShadowHuaweiAudioEngine.netQuality = 5;
		CallApi api = new CallApi();
		// The session is assigned directly, with a null session request and an empty list, instead
		// of coming from a call.
		api.currentSession = new JingleSession(RuntimeEnvironment.getApplication(), new SignedInConnection(), (JingleSessionRequest) null,
				"alice@127.0.0.1", "bob@127.0.0.1", new ArrayList());
		api.setNetQualityWatchEnabled(true);
		api.startWatchNetQuality();

		long start = System.currentTimeMillis();
		// Polls every 100 ms for up to ten seconds; currentSession becoming null is the sign that
		// the watchdog closed the call.
		while (api.currentSession != null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(100);
		}
		assertNull(api.currentSession);
		// Right after the watchdog closes the call, the state reads ENDING_CALL, not
		// READY_TO_CALL.
		assertEquals(ICallApi.State.ENDING_CALL, api.getState());
	}


	/** Records the call events one client's listener hears. */
	static class Events implements ICallListener {
		/**
		 * Listeners are called from connection threads while the test thread reads, hence the
		 * copy-on-write list and the volatile field.
		 */
		final List<String> seen = new CopyOnWriteArrayList<String>();
		/**
		 * Stays -1 until a close is reported, then holds the error code of the latest close.
		 */
		volatile int closeReason = -1;

		public void onSessionRequested(SessionRequest session) {
			seen.add("requested");
		}

		public void onSessionEstablished(SessionInfo session) {
			seen.add("established");
		}

		public void onSessionDeclined(String reason) {
			seen.add("declined");
		}

		public void onSessionBusy(SessionInfo session) {
			seen.add("busy");
		}

		public void onSessionRingingBack() {
			seen.add("ringing");
		}

		public void onSessionClosed(int error, SessionInfo session) {
			closeReason = error;
			seen.add("closed");
		}

		public void onNetQualityChanged(int netquality) {
		}

		public void onVideoCallRequest(String callee) {
		}

		public void onVideoCallEstablished(SessionInfo session) {
		}

		public void onVideoCallDeclined(String callee) {
		}

		public void onVideoCallClosed(int error) {
		}
	}

	/**
	 * Polls every 50 ms for up to 20 seconds; the closing assert turns a timeout into a failure
	 * that shows the expected and actual states.
	 */
	private static void await(CallApi api, int state) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (api.getState() != state && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(state, api.getState());
	}


	/** The device's address is the loopback one, whatever interfaces the host has. */
	private static void useLoopbackAddress() throws Exception {
		// The addresses the clients gather then point at the host's loopback, where the server and
		// every client of the test run.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
	}

	private static CallApi signIn(StubXmppServer server, String user, Events events) {
		XMPPConnectionApi connection = new XMPPConnectionApi();
		// init comes before login; a login result of 0 means success, as the connection tests in
		// this document also show.
		connection.init(RuntimeEnvironment.getApplication());
		assertEquals(0, connection.login(new LoginParam(server.getHost(), server.getPort(), "phone", "localhost",
				"token-" + user, "com.huawei.phoneplus", null, "10", "0", "0", null, false, false, false)));
		CallApi api = new CallApi();
		api.init(connection.getConnection(), RuntimeEnvironment.getApplication(),
				new CallConfiguration("127.0.0.1", 3478, user, "token-" + user, "phone", user + "-device", "phoneplus"));
		api.addCallListener(events);
		return api;
	}

	private static void setUpCall(CallApi caller, CallApi callee) throws Exception {
		// The callee's JID uses the phone resource that every client signs in with in signIn.
		caller.call("bob@localhost/phone", "ann-number");
		await(callee, ICallApi.State.INCOMING_CALL);
		callee.acceptCall();
		await(caller, ICallApi.State.IN_CALL);
		await(callee, ICallApi.State.IN_CALL);
		// Checks that the audio engine shadow was started through ICE, not only that both sides
		// reached IN_CALL.
		assertTrue(ShadowHuaweiAudioEngine.isStartedViaIce());
	}

	/**
	 * Two signed-in clients set up an audio call through the server and the engine stand-in; the
	 * callee hangs up the first call, the caller the second.
	 */
	@Test(timeout = 90000)
	public void twoClientsCallAndEitherSideHangsUp() throws Exception {
		// "localhost" is the server's domain, matching the login domain and the callee JIDs.
		StubXmppServer server = new StubXmppServer("localhost");
		server.addUser("ann", "token-ann");
		server.addUser("bob", "token-bob");
		// Port 0 lets the server take a free port, which signIn reads back through getPort.
		server.start(0);
		useLoopbackAddress();
		// The finally block stops the server even when an assertion fails, so its port and threads
		// do not outlive the test.
		try {
			Events annEvents = new Events();
			Events bobEvents = new Events();
			CallApi ann = signIn(server, "ann", annEvents);
			CallApi bob = signIn(server, "bob", bobEvents);

			setUpCall(ann, bob);
			assertTrue(bobEvents.seen.contains("requested"));
			assertTrue(annEvents.seen.contains("ringing"));
			assertTrue(annEvents.seen.contains("established"));
			assertTrue(bobEvents.seen.contains("established"));
			// Both sides are awaited because the hang-up reaches the other client through the
			// server on its own thread.
			bob.closeCall(15);
			await(ann, ICallApi.State.READY_TO_CALL);
			await(bob, ICallApi.State.READY_TO_CALL);
			assertTrue(annEvents.seen.contains("closed"));

			// The second call reuses both apis, which shows that a closed call leaves them able to
			// call again.
			setUpCall(ann, bob);
			ann.closeCall(15);
			await(bob, ICallApi.State.READY_TO_CALL);
			await(ann, ICallApi.State.READY_TO_CALL);
			// The callee's listener heard one close for each of the two calls.
			assertEquals(2, Collections.frequency(bobEvents.seen, "closed"));
		} finally {
			server.stop();
		}
	}

	/**
	 * A declined call ends on both sides; a call to a client that is already in a call is answered
	 * busy and leaves that call running.
	 */
	@Test(timeout = 90000)
	public void declinedAndBusyCallsEnd() throws Exception {
		StubXmppServer server = new StubXmppServer("localhost");
		server.addUser("ann", "token-ann");
		server.addUser("bob", "token-bob");
		server.addUser("carl", "token-carl");
		server.start(0);
		useLoopbackAddress();
		try {
			Events annEvents = new Events();
			Events carlEvents = new Events();
			CallApi ann = signIn(server, "ann", annEvents);
			// The callee's events are not checked, so a listener that is never read is passed.
			CallApi bob = signIn(server, "bob", new Events());
			CallApi carl = signIn(server, "carl", carlEvents);

			ann.call("bob@localhost/phone", "ann-number");
			await(bob, ICallApi.State.INCOMING_CALL);
			// Rejecting returns both sides to READY_TO_CALL, and the caller's listener hears that
			// the session closed.
			bob.rejectCall();
			await(ann, ICallApi.State.READY_TO_CALL);
			await(bob, ICallApi.State.READY_TO_CALL);
			assertTrue(annEvents.seen.contains("closed"));

			setUpCall(ann, bob);
			// The third client calls the callee while it is in a call; only the third client's
			// call ends.
			carl.call("bob@localhost/phone", "carl-number");
			await(carl, ICallApi.State.READY_TO_CALL);
			assertTrue(carlEvents.seen.contains("closed"));
			assertEquals(ICallApi.State.IN_CALL, bob.getState());
		} finally {
			server.stop();
		}
	}

	/** A call that cannot be set up (no address) leaves the api ready for the next call. */
	@Test
	public void aCallThatCannotStartLeavesTheApiReadyToCall() throws Exception {
		CallApi api = new CallApi();
		api.init(new SignedInConnection(), RuntimeEnvironment.getApplication(),
				new CallConfiguration("127.0.0.1", 3478, "alice", "token-alice", "phone", "alice-device", "phoneplus"));
		// An empty callee gives nothing to call; both the audio and the video call fail straight
		// away, so the state is READY_TO_CALL on return without any wait.
		api.call("", "ann-number");
		assertEquals(ICallApi.State.READY_TO_CALL, api.getState());
		api.vCall("", "ann-number");
		assertEquals(ICallApi.State.READY_TO_CALL, api.getState());
	}
}
