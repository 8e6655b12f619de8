package com.huawei.phoneplus.xmpp.exception;

/**
 * An XMPP request failed. condition: 1 no connection or the send failed, 2 no reply, 3 an error
 * reply.
 */
public class CommunicationException extends Exception {
	private static final long serialVersionUID = 1L;

	public static final int CONDITION_NOT_CONNECTED = 1;

	public static final int CONDITION_NO_RESPONSE = 2;

	public static final int CONDITION_ERROR_RESPONSE = 3;

	private int condition;

	public CommunicationException(int condition) {
		super("condition " + condition);
		this.condition = condition;
	}

	public CommunicationException(int condition, Throwable cause) {
		super("condition " + condition, cause);
		this.condition = condition;
	}

	public int getCondition() {
		return this.condition;
	}
}
