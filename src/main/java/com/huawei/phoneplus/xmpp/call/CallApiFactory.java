/*
 * Keeps one lazily built call service behind synchronized static methods; destroyApi tears it down
 * and clears the reference, so the next getApi builds a fresh one.
 */
package com.huawei.phoneplus.xmpp.call;

import org.jivesoftware.smack.util.LogUtils;

/**
 * 呼叫功能服务的工厂类（音频和视频通话）
 * 单实例访问
 * @see CallApi
 */
public final class CallApiFactory {
	
	/**
	 * 模块版本
	 */
	public static final String MODULE_VERSION = "1.0.3";

	/**
	 * 调试用的TAG标记
	 */
	private static final String TAG = "CallApiFactory";
	/**
	 * 保存实例变量
	 */
	private static ICallApi api = null;

	private CallApiFactory() {

	}

	/**@see ICallApi
	 * @return 获取呼叫服务实例对象（单实例）
	 */
	public static synchronized ICallApi getApi() {
		if (api == null) {
			LogUtils.i(TAG, "xmpp-call v" + MODULE_VERSION);
			api = new CallApi();
		}

		return api;
	}

	/**
	 * 销毁API 实例
	 */
	public static synchronized void destroyApi() {
		LogUtils.i(TAG, "destroyApi");
		
		// The instanceof test also skips a null api, so calling destroyApi when nothing was built
		// only logs and clears.
		if (api instanceof CallApi) {
			((CallApi) api).destroy();
		}
		api = null;
	}

}
