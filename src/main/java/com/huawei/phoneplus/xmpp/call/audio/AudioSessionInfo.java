/*
 * Pairs one send-direction statistics object with one receive-direction statistics object. Both
 * are fixed at construction and read back through getters. Send and Receive are nested holders of
 * integer counters, rates and intervals that expose getters only; Receive also keeps an int array.
 * Send's toString renders its values as newline-separated labelled lines.
 */
package com.huawei.phoneplus.xmpp.call.audio;

/**
 * AudioSessionInfo: statistics of the send and receive direction.
 */
public class AudioSessionInfo {
	/**
	 * Both references are stored exactly as passed and may be null; there are no setters, so the
	 * pair cannot be changed after construction.
	 */
	private Send send;
	private Receive receive;
	/**
	 * 
	 * @param send send statistics
	 * @param receive receive statistics
	 */
	public AudioSessionInfo(Send send, Receive receive) {
		super();
		this.send = send;
		this.receive = receive;
	}
	/**
	 * 
	 * @return send statistics
	 */
	public Send getSend() {
		return send;
	}
	/**
	 * 
	 * @return receive statistics
	 */
	public Receive getReceive() {
		return receive;
	}
	/**
	 * Receive statistics
	 */
	public static class Receive{
		private int ucType; //消息类型
		private int ucLen; //消息包的长度：以字节为单位
		private int ucChanId; //通道ID
		private int ucRxFps;  //当前帧率
		private int usRxBrTotal;//接收总码率
		private int usRxBrRaw;  //基本码率
		private int ucRxMaxFecRate;     //接收码率最大冗余系数
		private int ucRxMaxFecNum;     //接收时维护的最大冗余包数量
		private int ucRxlostRate;     // 接收方向的丢包率
		private int ucTxLostRateByRtcp; // 根据RTCP得到的发送方向的丢包率
		private int usTxMaxRTT;         // 最大RTT
		private int usRxJBMaxDepthMs;   // 接收方向JB的最大深度(单位：ms)
		private int usRxMaxPktIntervalMs;//接收方向JB的数据包最大间隔(单位：ms)
		private int usFecNotRecoverNum; //冗余检测不能恢复的包数量
		private int usRxTimeInterval;   //接收处理时间间隔
		private int[] usRxLostNum; //丢包数量

		public int getUcType() {
			return ucType;
		}

		public int getUcLen() {
			return ucLen;
		}

		public int getUcChanId() {
			return ucChanId;
		}

		public int getUcRxFps() {
			return ucRxFps;
		}

		public int getUsRxBrTotal() {
			return usRxBrTotal;
		}

		public int getUsRxBrRaw() {
			return usRxBrRaw;
		}

		public int getUcRxMaxFecRate() {
			return ucRxMaxFecRate;
		}

		public int getUcRxMaxFecNum() {
			return ucRxMaxFecNum;
		}

		public int getUcRxlostRate() {
			return ucRxlostRate;
		}

		public int getUcTxLostRateByRtcp() {
			return ucTxLostRateByRtcp;
		}

		public int getUsTxMaxRTT() {
			return usTxMaxRTT;
		}

		public int getUsRxJBMaxDepthMs() {
			return usRxJBMaxDepthMs;
		}

		public int getUsRxMaxPktIntervalMs() {
			return usRxMaxPktIntervalMs;
		}

		public int getUsFecNotRecoverNum() {
			return usFecNotRecoverNum;
		}

		public int getUsRxTimeInterval() {
			return usRxTimeInterval;
		}

		/**
		 * Returns the stored array itself rather than a copy, so changes made by a caller show up
		 * in this object, and the result may be null.
		 */
		public int[] getUsRxLostNum() {
			return usRxLostNum;
		}
	}
	/**
	 * Send statistics
	 */
	public static class Send{
		private int ucType; //消息类型
		private int ucLen; //消息包的长度：以字节为单位
		private int ucChanId; //通道ID
		private int ucTxFps; //当前帧率
		private int usTxBrTotal; //发送总码率
		private int usTxBrRaw; //基本码率
		private int ucTxMaxFecRate;  // 发送码率最大冗余系数
		private int ucTxMaxFecNum;  //发送时维护的最大冗余包数量
		private int usTxArqCnt;    // 根据ACK包统计重传的包的数量
		private int usAckIFrameCnt; //已经收到确认(ARQ )I 帧的数量
		private int usAckARQCnt;    // 已经收到确认(ARQ ) P帧的数量
		private int usTxTimeInterval; // 发送处理时间间隔
		
		
		public int getUcType() {
			return ucType;
		}

		public int getUcLen() {
			return ucLen;
		}

		public int getUcChanId() {
			return ucChanId;
		}

		public int getUcTxFps() {
			return ucTxFps;
		}

		public int getUsTxBrTotal() {
			return usTxBrTotal;
		}

		public int getUsTxBrRaw() {
			return usTxBrRaw;
		}

		public int getUcTxMaxFecRate() {
			return ucTxMaxFecRate;
		}

		public int getUcTxMaxFecNum() {
			return ucTxMaxFecNum;
		}

		public int getUsTxArqCnt() {
			return usTxArqCnt;
		}

		public int getUsAckIFrameCnt() {
			return usAckIFrameCnt;
		}

		public int getUsAckARQCnt() {
			return usAckARQCnt;
		}

		public int getUsTxTimeInterval() {
			return usTxTimeInterval;
		}

		/**
		 * Builds a multi-line text in which each line pairs a label with a field value, and every
		 * line, including the last, ends with "\n".
		 */
		public String toString(){
			StringBuilder builder = new StringBuilder();
			builder.append("发送帧率：").append(ucTxFps).append("\n");
			builder.append("发送码率：").append(usTxBrTotal).append("\n");
			builder.append("发送静荷码率：").append(ucTxFps).append("\n");
			builder.append("发送帧率：").append(ucTxFps).append("\n");
			builder.append("发送帧率：").append(ucTxFps).append("\n");
			builder.append("发送帧率：").append(ucTxFps).append("\n");
			builder.append("发送帧率：").append(ucTxFps).append("\n");
			builder.append("发送帧率：").append(ucTxFps).append("\n");
			builder.append("发送帧率：").append(ucTxFps).append("\n");
			return builder.toString();
		}
	}

}
