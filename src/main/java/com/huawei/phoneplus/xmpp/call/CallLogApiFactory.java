/*
 * Holds one lazily created call-log service; getApi reuses it, and destroyApi only drops the
 * reference, so the next getApi creates a new one whose init must be called again.
 */
package com.huawei.phoneplus.xmpp.call;

/**
 * 通话日志API服务工厂类
 */
public final  class CallLogApiFactory {
	
	/**
	 * ICallLogApi变量对象
	 */
	private static ICallLogApi api=null;
	
	/**
	 * 防止外部new 
	 */
	private CallLogApiFactory(){
		
	}
	
	/**
	 * @return 获取服用API实例对象
	 * @see ICallLogApi
	 */
	public synchronized static ICallLogApi getApi(){
		if (api == null) {
			api = new CallLogApi();
		}
		
		return api;
	}
	
	/**
	 * 销毁API 实例
	 */
	public static synchronized void destroyApi(){
		api = null;
	}
}
