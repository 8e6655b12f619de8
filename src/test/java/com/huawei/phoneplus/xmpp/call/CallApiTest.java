package com.huawei.phoneplus.xmpp.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.phoneplus.xmpp.call.audio.ShadowHuaweiAudioEngine;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.jingle.JingleConfiguration;
import org.jivesoftware.smackx.jingle.JingleSessionRequest;
import org.jivesoftware.smackx.jingle.h;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallApiTest {

	private final long savedNoDataTime = JingleConfiguration.getWaitChannelNoDataMaxTime();

	@After
	public void tearDown() {
		JingleConfiguration.setWaitChannelNoDataMaxTime(savedNoDataTime);
		ShadowHuaweiAudioEngine.netQuality = 2;
	}

	/** A signed-in connection whose packets go nowhere: the watcher needs no peer. */
	static class SignedInConnection extends XMPPConnection {
		SignedInConnection() {
			super("127.0.0.1");
		}

		@Override
		public boolean isConnected() {
			return true;
		}

		@Override
		public boolean isAuthenticated() {
			return true;
		}

		@Override
		public String getUser() {
			return "alice@127.0.0.1/phone";
		}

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
		JingleConfiguration.setWaitChannelNoDataMaxTime(2000);
		ShadowHuaweiAudioEngine.netQuality = 5;
		CallApi api = new CallApi();
		api.currentSession = new h(RuntimeEnvironment.getApplication(), new SignedInConnection(), (JingleSessionRequest) null,
				"alice@127.0.0.1", "bob@127.0.0.1", new ArrayList());
		api.setNetQualityWatchEnabled(true);
		api.startWatchNetQuality();

		long start = System.currentTimeMillis();
		while (api.currentSession != null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(100);
		}
		assertNull(api.currentSession);
		assertEquals(ICallApi.State.ENDING_CALL, api.getState());
	}
}
