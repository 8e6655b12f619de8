/*
 * Exposes audio-engine controls for calls through one lazily created instance; each method
 * forwards straight to static engine calls, so the instance holds no state of its own.
 */
package com.huawei.phoneplus.xmpp.call;

import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;

/**
 * 音频管理
 */
public final class HMEAudioManager {
	/**
	 * 调试用TAG标记
	 */
	private static final String TAG = "HMEAudioManager";

	/**
	 * 默认音频路由方式
	 */
	public static final int ROUTE_MODE_DEFAULT = 0;
	/**
	 * 扬声器音频路由方式
	 */
	public static final int ROUTE_MODE_SPEAKER = 1;
	/**
	 * 蓝牙音频路由方式
	 */
	public static final int ROUTE_MODE_BLUETOOTH = 2;
	/**
	 * 听筒音频路由方式
	 */
	public static final int ROUTE_MODE_EARPIECE = 3;
	/**
	 * 耳机音频路由方式（有线耳机）
	 */
	public static final int ROUTE_MODE_HEADSET = 4;

	/**
	 * 用来缓存对象实例
	 */
	private static HMEAudioManager instance = null;

	/**
	 * 私有防止外部创建
	 */
	private HMEAudioManager() {
		
	}

	/**
	 * 获取实例对象
	 * @return HMEAudioManager
	 */
	public static synchronized HMEAudioManager getAudioManager() {
		if (null == instance) {
			instance = new HMEAudioManager();
		}

		return instance;
	}

	/**
	 * 设置是否静音
	 * @param isMute
	 *            是否静音
	 */
	public void setMuteMode(boolean isMute) {
		// Mute reaches the engine as an int flag: 1 mutes the channel and 0 restores it.
		if (isMute) {
			/**
			 * 设置通道静音
			 */
			HuaweiAudioEngine.setChannelMute(1);
		} else {
			HuaweiAudioEngine.setChannelMute(0);
		}
	}

	/**
	 * 获取当前的音频路由方式
	 * @return int 当前音频
	 */
	public int getAudioRouting() {
		// The value is whatever the engine reports; the ROUTE_MODE constants above list the codes
		// this class defines.
		return HuaweiAudioEngine.getAudioRoute();
	}

	/**
	 * 设置当前的音频路由方式
	 * @param route
	 *            当前音频
	 */
	public void setAudioRouting(int route) {
		// The route is passed through without being checked against the ROUTE_MODE constants.
		HuaweiAudioEngine.setAudioRoute(route);
	}

	/**
	 * 设置是否打开bluetooth设备
	 * @param enable
	 *            是否打开
	 */
	public void setBluetoothEnabled(boolean enable) {
		HuaweiAudioEngine.setBluetoothEnabled(enable);
	}

	/**
	 * 查看bluetooth设备是不是可用的
	 * @return bluetooth设备是不是可用的
	 */
	public boolean isBluetoothEnabled() {
		return HuaweiAudioEngine.isBluetoothEnabled();
	}
}
