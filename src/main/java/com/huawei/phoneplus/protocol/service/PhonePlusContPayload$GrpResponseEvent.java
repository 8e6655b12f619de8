package com.huawei.phoneplus.protocol.service;

/**
 * Phone+ contact or server events.
 * This value will be returned by the PhonePlusContPayload.getRsp_event.
 */
public class PhonePlusContPayload$GrpResponseEvent {

	/**
	 * Set User's VCard Response PhonePlusContPayload.statuscode and
	 * PhonePlusContPayload.packetid are valid.
	 */
	public static final int SETVCARD_RES = 0x00;

	/**
	 * Get User's VCard Response PhonePlusContPayload.statuscode,
	 * PhonePlusContPayload.vcard and PhonePlusContPayload.packetid are valid.
	 */
	public static final int GETVCARD_RES = 0x01;

	/**
	 * Add friends response
	 */
	public static final int ADDFRND_RES = 0x02;

	/**
	 * Remove a friends in roaster response
	 */
	public static final int REMOVEFRND_RES = 0x03;

	/**
	 * Upload contact response
	 */
	public static final int UPLOADCONT_RES = 0x04;

	/**
	 * Is phone+ user response
	 */
	public static final int ISPHONEPLUSUSER = 0x05;
	
	/**
	 * Get roaster list response
	 */
	public static final int ROASTERLST_RES = 0x06;
	
	/**
	 * Search friends response
	 */
	public static final int SEARCHFRND_RES = 0x07;
	
	/**
	 * Roast change
	 */
	public static final int ROASTCHANGE = 0x08;
	
	/**
	 * Roast change with roaster list push.
	 */
	public static final int ROASTERLST_PUSH = 0x09;
}
