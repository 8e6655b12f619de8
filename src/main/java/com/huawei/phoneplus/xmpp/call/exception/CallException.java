/*
 * Checked exception for call operations that carries an integer reason (1 illegal call state, 2
 * illegal add-video state, 101 unknown) alongside its message.
 */
package com.huawei.phoneplus.xmpp.call.exception;

public class CallException extends Exception {
	private static final long serialVersionUID = 1L;
	public static final int REASON_ILLEGAL_CALL_STATE = 1;

	public static final int REASON_ILLEGAL_ADDVIDEO_STATE = 2;

	public static final int REASON_UNKNOWN = 101;

	private int reason;
	/**
	 * Same text as the one passed to super, so getDetailMessage matches getMessage.
	 */
	private String detailMessage;

	public CallException(int reason, String detailMessage) {
		super(detailMessage);
		this.reason =reason;
		this.detailMessage = detailMessage;
	}
    
	public int getReason() {
		return this.reason;
	}

	public String getDetailMessage() {
		return this.detailMessage;
	}
}
