package com.huawei.phoneplus.xmpp.call;

import android.content.Context;

import com.huawei.phoneplus.xmpp.exception.CommunicationException;

import java.util.List;

import org.jivesoftware.smack.Connection;

/**
 * 云端通话日志处理 
 */
public interface ICallLogApi {

	   
	/**
	 * 初始化API
	 * @param connection 连接对象
	 * @param context 上下文对象
	 */
	void init(Connection connection, Context context);

	/**
	 * 依据通话时间从服务端进行下载
	 * @param calltime 通话时间
	 * @return List 通话日志项
	 * @throws CommunicationException 通信过程抛出的异常
	 */
	List searchCallLog(String calltime) throws CommunicationException;

	
	/**
	 * 上传通话日志项
	 * @param items 通话日志项
	 * @throws CommunicationException 通信过程抛出的异常
	 */
	void uploadCallLog(List items)throws CommunicationException;

}
