package com.huawei.phoneplus.xmpp.call;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.exception.CallException;
import com.huawei.phoneplus.xmpp.exception.CommunicationException;

import org.jivesoftware.smack.Connection;

/**
 * 音视频通话功能交互接口<br>
 * 功能包括：<br>
 * 1. 建立Voip呼叫、接收呼叫、拒绝呼叫、挂断呼叫功能 <br>
 * 2. 追加视频功能 <br>
 * 3. 网络质量监测<br>
 */
public interface ICallApi {
	
	/**
	 * Net quality codes 1 to 5, matching the values listed for ICallListener.onNetQualityChanged.
	 */
	public static final int NET_QUALITY_GOOD = 1;	//网络质量好
	public static final int NET_QUALITY_NORMAL = 2;	//网络质量一般
	public static final int NET_QUALITY_BAD = 3;	//网络质量差
	public static final int NET_QUALITY_EXTREMELY_BAD = 4;	//网络质量无法接受
	public static final int NET_QUALITY_NO_DATA = 5;	//无数据
	
	/**
	 * 初始化api
	 * @param connection 连接对象
	 * @param context 安卓 context 上下文对象
	 * @param config 设置对象
	 */
	void init(Connection connection, Context context, CallConfiguration config);

	/**
	 * 向被叫方发起呼叫
	 * @param targetJid 目标地址 本地对端
	 * @param forwardJid 目标地址 转移
	 * @throws CallException 抛出的异常
	 */
	void call(String targetJid , String forwardJid) throws CallException;

	/**
	 * 主叫方向被叫方发起视频呼叫
	 * @param targetJid 目标地址 本地对端
	 * @param forwardJid 目标地址 转移
	 * @throws CallException 抛出的异常
	 */
	void vCall(String targetJid, String forwardJid) throws CallException;

	/**
	 * 设置状态变化监听器
	 * @param listener 监听
	 */
	void addCallListener(ICallListener listener);

	/**
	 * 移除一个监听 
	 * @param listener 监听
	 */
	void removeCallListener(ICallListener listener);

	/**
	 * 挂断电话
	 * @param reason 挂断原因
	 */
	void closeCall(int reason);

	/**
	 * 接收呼叫
	 * @throws CallException Call过程中抛出的异常
	 */
	void acceptCall() throws CallException;

	/**
	 * 拒绝呼叫
	 */
	void rejectCall();

	/**
	 * 切换到视频
	 * @throws CallException Call过程中抛出的异常
	 */
	void openVideo() throws CallException;

	/**
	 * 接受视频
	 * @throws CallException Call过程中抛出的异常
	 */
	void acceptVideo() throws CallException;

	/**
	 * 拒绝视频活动
	 */
	void rejectVideo();

	/**
	 * 关闭视频通话
	 */
	void closeVideo();

	/**
	 * 设置视频时间监听器
	 * @param listener 视频事件监听器
	 * @see IVideoEventListener
	 */
	void setVideoEventListener(IVideoEventListener listener);

	/**
	 * 发送会话
	 * @param confSid 会议唯一标示
	 * @param sourceJid 源地址 谁过来的
	 * @throws CommunicationException 网络异常
	 */
	void sendSessionOnline(String confSid,String sourceJid) throws CommunicationException;

	/**
	 * 获取当前的状态
	 * 状态详情参照State类中的值
	 * @return 返回当前状态
	 * @see ICallApi.State
	 */
	int getState();

	/**
	 * 获取当前视频状态
	 * 状态详情参照State类中的值
	 * @return 返回视频状态
	 * @see ICallApi.State
	 */
	int getVideoState();

	/**
	 * 获取流量
	 * @return 返回流量
	 */
	long getNetFlowStatistics();

	/**
	 * 是否质量监听
	 * @param isNetWatcherEnabled 网络监控是否启用
	 */
	void setNetQualityWatchEnabled(boolean isNetWatcherEnabled);

	/**
	 * 呼叫状态
	 */
	public static final class State {
	    
	    /**
	     * 0x65 (101) lies outside the 0x00 to 0x08 range of real states, so it cannot be mistaken
	     * for one.
	     */
	    public static final int NOT_DEFINED = 0x65;
	    
	    /**
	     * Call states run contiguously from 0x00 to 0x08; getState and getVideoState both return
	     * these values.
	     */
	    public static final int READY_TO_CALL = 0x00;
	    
	    public static final int INCOMING_CALL = 0x01;
	    
	    public static final int INCOMING_CALL_ANSWERING = 0x02;
	    
	    public static final int OUTGOING_CALL = 0x03;
	    
	    public static final int OUTGOING_CALL_RING_BACK = 0x04;
	    
	    public static final int OUTGOING_CALL_CANCELING = 0x05;

	    public static final int IN_CALL = 0x06;

	    public static final int ENDING_CALL = 0x07;

	    public static final int DISCONNECTED = 0x08;
	    

	    private State() {
	    
	    }

	    /**
	     * 转换发送状态的可读文本
	     * 
	     * @param state
	     *            状态值
	     * @return String 状态可读文本
	     */
	    public static String toString(int state) {
	        // Every branch assigns ret, so this empty value is never returned.
	        String ret = "";

	        switch (state) {
	        case READY_TO_CALL:
	            ret = "READY_TO_CALL";
	            break;
	        case INCOMING_CALL:
	            ret = "INCOMING_CALL";
	            break;
	        case INCOMING_CALL_ANSWERING:
	            ret = "INCOMING_CALL_ANSWERING";
	            break;
	        case OUTGOING_CALL:
	            ret = "OUTGOING_CALL";
	            break;
	        case OUTGOING_CALL_RING_BACK:
	            ret = "OUTGOING_CALL_RING_BACK";
	            break;
	        case OUTGOING_CALL_CANCELING:
	            ret = "OUTGOING_CALL_CANCELING";
	            break;
	        case IN_CALL:
	            ret = "IN_CALL";
	            break;
	        case ENDING_CALL:
	            ret = "ENDING_CALL";
	            break;
	        case DISCONNECTED:
	            ret = "DISCONNECTED";
	            break;
	        // NOT_DEFINED has no case of its own; it and any unknown value, such as 9, land here.
	        // For example, toString(6) gives "IN_CALL".
	        default:
	            ret = "NOT_DEFINED";
	            break;
	        }

	        return ret;
	    }
	}

}
