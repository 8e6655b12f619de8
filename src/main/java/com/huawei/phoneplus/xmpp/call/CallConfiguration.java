/*
 * Immutable holder of the STUN server address and the identity values the call module needs; the
 * constructor sets every field once, and the getters only read them afterwards.
 */
package com.huawei.phoneplus.xmpp.call;

/**
 * 呼叫模块的配置：STUN服务器地址和端口，以及NAT鉴权用的用户和终端信息
 * @see ICallApi#init
 */
public final class CallConfiguration {

	private final String stunHost;

	/**
	 * Port of the STUN server at stunHost, stored as passed with no range check.
	 */
	private final int stunPort;

	/**
	 * No field is checked for null or emptiness, so whatever the caller passes comes back
	 * unchanged from its getter.
	 */
	private final String userId;

	private final String authToken;

	private final String deviceType;

	private final String deviceId;

	private final String appId;

	/**
	 * The strings after userId are taken in the order CallApi.init reads them: the auth token, the
	 * device type, the device id and the application id.
	 */
	public CallConfiguration(String stunHost, int stunPort, String userId, String authToken,
			String deviceType, String deviceId, String appId) {
		this.stunHost = stunHost;
		this.stunPort = stunPort;
		this.userId = userId;
		this.authToken = authToken;
		this.deviceType = deviceType;
		this.deviceId = deviceId;
		this.appId = appId;
	}

	public String getStunHost() {
		return stunHost;
	}

	public int getStunPort() {
		return stunPort;
	}

	public String getUserId() {
		return userId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAppId() {
		return appId;
	}
}
