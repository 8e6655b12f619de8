package com.huawei.phoneplus.xmpp.call;

import com.huawei.phoneplus.protocol.service.SessionRequest;

/**
 * Voip事件监听器	
 */
public interface ICallListener {
	
	/**
	 * 收到好友的会话请求. 接收方需要处理这个事件
	 * @param session sesision 会话请求
	 */
	void onSessionRequested(SessionRequest session);

	/**
	 * 通话已经被连接. 双方都会接收到这个事件
	 * @param session session 描述信息
	 */
	void onSessionEstablished(SessionInfo session);

	/**
	 * 主叫方接收到这个事件. 通话被拒绝.
	 * @param reason 拒绝原因解释
	 */
	void onSessionDeclined(String reason);

	/**
	 * 通话时忙线
	 * @param session session 描述信息
	 */
	void onSessionBusy(SessionInfo session);

	/**
	 * 主叫方接收到这个事件. 被叫方的设备处于被叫状态
	 */
	void onSessionRingingBack();

    /**
     * 链接关闭时的通知
     * @param error 错误码
     * @param session 会话
     */
    void onSessionClosed(int error, SessionInfo session);

    /**
     * 网络质量变化
     * 1网络状态好 2网络状态一般 3网络状态差 4无法接受 5无数据
     * @param netquality 网络质量
     */
    void onNetQualityChanged(int netquality);

	/**
	 * 对端请求视频呼叫
	 */
	void onVideoCallRequest(String callee);
	
	/**
	 * 视频通话建立
     */
	void onVideoCallEstablished(SessionInfo session);

	/**
	 * 对端拒绝视频通话
	 */
	void onVideoCallDeclined(String callee);

	/**
	 * 关闭视频通话。 
	 */
	void onVideoCallClosed(int error);
}
