/*
 * Sends call-log queries and uploads as XMPP IQ packets over a Smack connection and waits
 * synchronously for the matching reply. init must supply the connection first. Both calls fail
 * with a CommunicationException coded 1 when the connection is missing or disconnected or the send
 * throws, 2 when no reply arrives within the Smack reply timeout, and 3 on an error reply. Replies
 * are matched by packet ID through a collector that is opened before sending and cancelled after
 * the wait. The static sessionInfo lets an upload add audio and video transport details to its
 * first item.
 */
package com.huawei.phoneplus.xmpp.call;

import android.content.Context;

import com.huawei.phoneplus.xmpp.exception.CommunicationException;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.jingle.packet.CallLog;
import org.jivesoftware.smackx.jingle.packet.CallLog.CallLogItem;

/**
 * 通话日志上传和下载API接口服务
 * 
 */
public class CallLogApi implements ICallLogApi {
	/**
	 * 调试用TAG标记
	 */
	private static final String TAG = "CallLogApi";

	/**
	 * 连接对象
	 * @see Connection
	 */
	private Connection mConnection = null;

	private Context mContext = null;

	/**
	 * Only read in this class: uploadCallLog uses it when its sid matches the first item's sid.
	 */
	public static SessionInfo sessionInfo = null;
	
	@Override
	public synchronized void init(Connection connection, Context context) {
		mConnection = connection;
		mContext = context;
	}

	@Override
	public List searchCallLog(String calltime) throws CommunicationException {
		if ( (mConnection == null) || (!mConnection.isConnected())) {
			throw new CommunicationException(1);
		}

		
		SearchCallLogReq req = new SearchCallLogReq(calltime);
		// The constructor sets SET, and this query overrides it to GET.
		req.setType(IQ.Type.GET);
		PacketFilter filter = new PacketIDFilter(req.getPacketID());
		// The collector is opened before sending so that a fast reply cannot arrive before
		// anything is listening for its ID.
		PacketCollector collector = mConnection.createPacketCollector(filter);
		// 发送请求信息
		try {
			mConnection.sendPacket(req);
		} catch (Exception e) {
			throw new CommunicationException(1, e);
		}

		// Blocks for at most the Smack reply timeout; a null result means nothing matched in time.
		IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// 关闭轮训器
		collector.cancel();

		if (response == null) {
			throw new CommunicationException(2);
		}
		if (response.getType() == IQ.Type.ERROR) {
			throw new CommunicationException(3);
		}
		// An error reply carries no callog element and is no CallLog.
		return ((CallLog) response).getCallLogItems();
	}


	@Override
	public void uploadCallLog(List items) throws CommunicationException {

		if ( (mConnection == null) || (!mConnection.isConnected())) {
			throw new CommunicationException(1);
		}

		
		// Only the first item is checked and enriched, and only when it carries a sid equal to the
		// current session's; an empty list skips this step.
		if(items.size()>0 && sessionInfo != null && 
				 ((CallLogItem)items.get(0)).getSid() != null &&
				 ((CallLogItem)items.get(0)).getSid().equals(sessionInfo.getSid())
				 ){
			 ((CallLogItem)items.get(0)).constructAudioVideoTransInfo(sessionInfo.getAudioTransport(), sessionInfo.getVideoTransport());
		}
		
		
		//　拼装发送及接收者信息
		CallLog req = new CallLog();
		// The sender is the connection's current user JID.
		req.setFrom(mConnection.getUser());
		req.setType(IQ.Type.SET);
		
		req.setCallLogItems(items);
		
		// 监听消息
		PacketFilter filter = new PacketIDFilter(req.getPacketID());
		PacketCollector collector = mConnection.createPacketCollector(filter);
		// 发送请求信息
		try {
			mConnection.sendPacket(req);
		} catch (Exception e) {
			throw new CommunicationException(1, e);
		}

		// The server answers an upload with an empty result, which is no CallLog.
		IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// 关闭轮训器
		collector.cancel();

		if (response == null) {
			throw new CommunicationException(2);
		}
		if (response.getType() == IQ.Type.ERROR) {
			throw new CommunicationException(3);
		}
	}

	/**
	 *   通话日志搜索请求信息
	 */
	static class SearchCallLogReq extends IQ{

		public static final String NAMESPACE = "hotalk:iq:callog";

		public static final String NODENAME = "callog";

		private String calltime = null;
		
		/**
		 * SET here is only a default; searchCallLog switches the type to GET before sending.
		 */
		public SearchCallLogReq(String time){
			this.setType(Type.SET);
			this.calltime = time;
		}
		
		public static String getElementName(){
			return "callog";
		}
		
		public static String getNamespace(){
			return "hotalk:iq:callog";
		}
		
		@Override
		public String getChildElementXML() {
			StringBuilder buf = new StringBuilder();
			buf.append("<").append(getElementName());
			buf.append(" xmlns=\"").append(getNamespace()).append("\">");
			
			buf.append("<item>");
			// String.valueOf turns a null calltime into the text "null". For calltime a<b the
			// whole element is <callog
			// xmlns="hotalk:iq:callog"><item><calltime>a&lt;b</calltime></item></callog>.
			buf.append("<calltime>").append(escapeXml(String.valueOf(calltime))).append("</calltime>");
			buf.append("</item>");
			
			buf.append("</").append(getElementName()).append(">");
			return buf.toString(); 
		}

		/**
		 * 转义XML特殊字符，防止拼接进报文的内容破坏XML结构
		 */
		private static String escapeXml(String text) {
			// Replaces each of the five XML special characters with its entity and copies every
			// other character unchanged; for example Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;.
			// A null text would throw here, and the caller's String.valueOf keeps null away from
			// it.
			StringBuilder out = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				switch (c) {
				case '&':
					out.append("&amp;");
					break;
				case '<':
					out.append("&lt;");
					break;
				case '>':
					out.append("&gt;");
					break;
				case '"':
					out.append("&quot;");
					break;
				case '\'':
					out.append("&apos;");
					break;
				default:
					out.append(c);
					break;
				}
			}
			return out.toString();
		}

	}

}
