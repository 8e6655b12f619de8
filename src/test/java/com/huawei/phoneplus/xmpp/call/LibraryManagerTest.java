/*
 * Checks how the library manager reports an audio engine that fails to initialise. loadLibraries
 * runs before initLibraries. The failure comes from the audio engine shadow's initResult, which is
 * set to -1 here and restored to 0 afterwards.
 */
package com.huawei.phoneplus.xmpp.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.audio.ShadowHuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.call.exception.InitLibraryException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** The manager is one per process: an earlier test class may have left the engines started. */
	@Before
	public void setUp() {
		// Freeing first also makes the load and init in the test start from nothing.
		LibraryManager.getLibraryManager().freeLibraries(context);
	}

	@After
	public void tearDown() {
		LibraryManager.getLibraryManager().freeLibraries(context);
		// Restored after the free, so later test classes get an audio engine that initialises.
		ShadowHuaweiAudioEngine.initResult = 0;
	}

	/** A failing audio engine is reported as library type 2 (audio), which the service maps to -2. */
	@Test
	public void audioInitFailureNamesTheAudioLibrary() throws Exception {
		ShadowHuaweiAudioEngine.initResult = -1;
		LibraryManager manager = LibraryManager.getLibraryManager();
		manager.loadLibraries(context);
		try {
			// The failure comes as an InitLibraryException thrown from initLibraries, not as a
			// return value; the fail call catches the case where nothing is thrown.
			manager.initLibraries(context);
			fail("audio init failure not reported");
		} catch (InitLibraryException e) {
			assertEquals(InitLibraryException.LIB_AUDIO, e.getLibType());
		}
	}
}
