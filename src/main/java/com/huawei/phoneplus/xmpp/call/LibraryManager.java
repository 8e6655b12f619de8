/*
 * Loads and initialises the native NAT, audio and video libraries through one shared instance, in
 * two phases. Callers must run loadLibraries before initLibraries, because initialisation only
 * touches sets whose loaded flag is set; a set that was never loaded is skipped, not reported as a
 * failure. freeLibraries undoes initialisation but keeps the loaded flags, so a later
 * initLibraries works again without reloading. All three operations synchronise on the instance,
 * and the flags are the state they share.
 */
package com.huawei.phoneplus.xmpp.call;

import android.content.Context;
import android.content.Intent;

import com.huawei.AudioDeviceAndroidService;

import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.call.exception.InitLibraryException;
import com.huawei.phoneplus.xmpp.call.exception.LoadLibraryException;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;
import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine;

import org.jivesoftware.smack.util.LogUtils;

/**
 * 媒体和NAT库的加载、初始化和释放（单实例）
 * The NAT libraries come first, then audio, then video. Video is only loaded on a CPU with NEON,
 * as HuaweiVideoEngine.loadLibrary requires; without it the device makes audio calls only.
 */
public final class LibraryManager {

	/**
	 * 调试用TAG标记
	 */
	private static final String TAG = "LibraryManager";

	/**
	 * 日志目录（应用files目录下）
	 */
	private static final String LOG_DIR = "/xmpp_log";

	/**
	 * Created lazily by getLibraryManager under the class lock and never reset.
	 */
	private static LibraryManager instance = null;

	private boolean natLoaded = false;

	private boolean audioLoaded = false;

	private boolean videoLoaded = false;

	/**
	 * True between a successful initLibraries and the next freeLibraries, and guards both against
	 * running twice.
	 */
	private boolean initialized = false;

	/**
	 * Read only by initLibraries, so a change after initialisation takes effect only once the
	 * libraries are freed and initialised again.
	 */
	private boolean fileLoggerEnabled = false;

	private LibraryManager() {

	}

	public static synchronized LibraryManager getLibraryManager() {
		if (null == instance) {
			instance = new LibraryManager();
		}
		return instance;
	}

	public void setFileLoggerEnabled(boolean fileLoggerEnabled) {
		this.fileLoggerEnabled = fileLoggerEnabled;
	}

	/**
	 * Loads each library set once; a set that loaded before is not loaded again.
	 */
	public synchronized void loadLibraries(Context context) throws LoadLibraryException {
		// A failure throws before the flag is set, so the next call retries that set, while sets
		// loaded before the failure keep their flags.
		if (!natLoaded) {
			if (HuaweiNat.loadLibrary(context) != 0) {
				throw new LoadLibraryException(LoadLibraryException.LIB_NAT, "load nat library failed");
			}
			natLoaded = true;
		}
		if (!audioLoaded) {
			if (HuaweiAudioEngine.loadLibrary(context) != 0) {
				throw new LoadLibraryException(LoadLibraryException.LIB_AUDIO, "load audio library failed");
			}
			audioLoaded = true;
		}
		// Without NEON videoLoaded stays false, so initLibraries and freeLibraries skip every
		// video call.
		if (!videoLoaded && DeviceUtil.isSupportNeon()) {
			if (HuaweiVideoEngine.loadLibrary(context) != 0) {
				throw new LoadLibraryException(LoadLibraryException.LIB_VIDEO, "load video library failed");
			}
			videoLoaded = true;
		}
		LogUtils.i(TAG, "loadLibraries nat=" + natLoaded + ", audio=" + audioLoaded + ", video=" + videoLoaded);
	}

	/**
	 * Initialises the loaded libraries. Log files go to the app's files directory when the file
	 * logger is enabled.
	 */
	public synchronized void initLibraries(Context context) throws InitLibraryException {
		if (initialized) {
			return;
		}
		// The files directory with LOG_DIR appended; NAT and video always receive it, while audio
		// receives it only when the file logger is on and null otherwise.
		String logPath = context.getFilesDir().getAbsolutePath() + LOG_DIR;
		if (natLoaded) {
			// A throw here or further down leaves initialized false, so a retry runs every step
			// again, including those that already succeeded.
			if (HuaweiNat.ice_init() != 0) {
				throw new InitLibraryException(InitLibraryException.LIB_NAT, "ice_init failed");
			}
			HuaweiNat.ice_log_reg();
			HuaweiNat.ice_media_rec_reg();
			HuaweiNat.nat_log_path_set_if(logPath, fileLoggerEnabled ? 1 : 0);
		}
		if (audioLoaded) {
			if (HuaweiAudioEngine.init_if(fileLoggerEnabled ? logPath : null,
					DeviceUtil.getConnectionType(context)) != 0) {
				throw new InitLibraryException(InitLibraryException.LIB_AUDIO, "audio init failed");
			}
			// the audio device service hands the engine its Java half and follows headset/Bluetooth
			context.startService(new Intent(context, AudioDeviceAndroidService.class));
		}
		if (videoLoaded) {
			if (HuaweiVideoEngine.init_if(context, logPath, fileLoggerEnabled ? 1 : 4) != 0) {
				throw new InitLibraryException(InitLibraryException.LIB_VIDEO, "video init failed");
			}
		}
		initialized = true;
		LogUtils.i(TAG, "initLibraries done");
	}

	/**
	 * Frees what initLibraries set up; the libraries stay loaded and can be initialised again.
	 */
	public synchronized void freeLibraries(Context context) {
		if (!initialized) {
			return;
		}
		if (audioLoaded) {
			HuaweiAudioEngine.terminate();
		}
		if (videoLoaded) {
			HuaweiVideoEngine.deleteChn();
			HuaweiVideoEngine.exit();
		}
		if (natLoaded) {
			HuaweiNat.reset_global_var();
		}
		initialized = false;
		LogUtils.i(TAG, "freeLibraries done");
	}
}
