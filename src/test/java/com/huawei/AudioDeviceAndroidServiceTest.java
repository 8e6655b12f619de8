/*
 * Drives the audio device service under Robolectric. Starting the engine through LibraryManager
 * should launch the service, and headset plug broadcasts should then move the static route fields
 * of AudioDeviceAndroid. Those fields and the engine manager live for the whole process, so
 * tearDown restores the fields and frees the engines after every test.
 */
package com.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.phoneplus.xmpp.call.LibraryManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioDeviceAndroidServiceTest {

	/**
	 * Kept so that tearDown can destroy the service a test created. It is null when a test never
	 * built one.
	 */
	private ServiceController<AudioDeviceAndroidService> controller;

	@After
	public void tearDown() {
		// Static state outlives the test, so each field goes back to its starting value before the
		// next test runs.
		AudioDeviceAndroid._HeadSetConnectStatus = false;
		AudioDeviceAndroid._JavaInitialized = false;
		AudioDeviceAndroid.notifyFlag = 0;
		AudioDeviceAndroid._RouteStatusNow = AudioDeviceAndroid.ROUTE_EARPIECE;
		if (controller != null) {
			controller.destroy();
		}
		// the engine manager is one per process: the next test class starts from freed engines
		LibraryManager.getLibraryManager().freeLibraries(RuntimeEnvironment.getApplication());
	}

	/**
	 * Broadcasts a headset plug with the given state, 1 for plugged in and 0 for unplugged. It
	 * then runs the main looper so the receiver has acted before the caller asserts.
	 */
	private void headset(int state) {
		Intent plug = new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", state);
		RuntimeEnvironment.getApplication().sendBroadcast(plug);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The engine's start (LibraryManager, as the XMPP service runs it) starts the service; it binds
	 * the engine's Java half and routes audio by the headset broadcasts.
	 */
	@Test
	public void headsetPlugMovesTheRouteToTheHeadsetAndBack() throws Exception {
		LibraryManager engine = LibraryManager.getLibraryManager();
		// an earlier test class's XMPP service may have left the engines started
		engine.freeLibraries(RuntimeEnvironment.getApplication());
		engine.loadLibraries(RuntimeEnvironment.getApplication());
		engine.initLibraries(RuntimeEnvironment.getApplication());
		// Robolectric only records startService calls. The test takes the intent that
		// initLibraries queued and builds the service from it.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AudioDeviceAndroidService.class.getName(), started.getComponent().getClassName());
		controller = Robolectric.buildService(AudioDeviceAndroidService.class, started).create();
		// The shadow records which class the service bound during create, and this checks that
		// class name.
		assertEquals("com/huawei/AudioDeviceAndroid", ShadowAudioDeviceAndroidService.boundClass);
		AudioDeviceAndroid._JavaInitialized = true;

		headset(1);
		assertTrue(AudioDeviceAndroid._HeadSetConnectStatus);
		assertEquals(AudioDeviceAndroid.ROUTE_HEADSET, AudioDeviceAndroid._RouteStatusNow);

		headset(0);
		assertFalse(AudioDeviceAndroid._HeadSetConnectStatus);
		assertEquals(AudioDeviceAndroid.ROUTE_EARPIECE, AudioDeviceAndroid._RouteStatusNow);
	}

	/** An unplug before any plug-in is ignored: no state change, no route update. */
	@Test
	public void unplugBeforeAnyPlugInIsIgnored() {
		// The service is built without the engine's intent, since only the broadcast handling is
		// under test here.
		controller = Robolectric.buildService(AudioDeviceAndroidService.class).create();
		AudioDeviceAndroid._JavaInitialized = true;
		// Presets a connected headset routed to the speaker, so any reaction to the unplug would
		// show up as a change.
		AudioDeviceAndroid._HeadSetConnectStatus = true;
		AudioDeviceAndroid._RouteStatusNow = AudioDeviceAndroid.ROUTE_SPEAKER;

		headset(0);
		assertTrue(AudioDeviceAndroid._HeadSetConnectStatus);
		assertEquals(AudioDeviceAndroid.ROUTE_SPEAKER, AudioDeviceAndroid._RouteStatusNow);
	}
}
