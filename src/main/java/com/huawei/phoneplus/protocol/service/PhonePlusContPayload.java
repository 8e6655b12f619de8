package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only statuscode, packetid, rsp_event and version cross a Parcel. vcard is never written, so a
 * copy read back from a parcel always has vcard null.
 */
public class PhonePlusContPayload implements Parcelable {
	private static final String TAG = "PhonePlusContPayload";

	public static final Creator CREATOR = new Creator() {
		public PhonePlusContPayload createFromParcel(Parcel p) {
			return new PhonePlusContPayload(p);
		}

		public PhonePlusContPayload[] newArray(int x) {
			return new PhonePlusContPayload[x];
		}
	};

	private int statuscode;

	public PhonePlusVCardData vcard = null;// May be null if you don't get
	// vcard.

	private String packetid = null;
	private int rsp_event;

	/**
	 * The Phone+ version
	 */
	private String version = null;

	public String getVersion() {
		return version;
	}

	public void setVersion(String mversion) {
		version = mversion;
	}

	public void setStatuscode(int _statuscode) {
		statuscode = _statuscode;
	}

	public int getStatuscode() {
		return statuscode;
	}

	public void setpacketid(String _packetid) {
		packetid = _packetid;
	}

	public String getpacketid() {
		return packetid;
	}

	public int getRsp_event() {
		return rsp_event;
	}

	public void setRsp_event(int rsp_event) {
		this.rsp_event = rsp_event;
	}

	public PhonePlusContPayload() {

	}

	/**
	 * Reads in the order writeToParcel writes: int, string, int, string. Changing one side alone
	 * shifts every later field.
	 */
	public PhonePlusContPayload(Parcel p) {
		statuscode = p.readInt();
		packetid = p.readString();
		rsp_event = p.readInt();
		version = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel vcardParcel, int flags) {
		vcardParcel.writeInt(statuscode);
		vcardParcel.writeString(packetid);
		vcardParcel.writeInt(rsp_event);
		vcardParcel.writeString(version);

	}

    /**
     * Phone+ contact or server events.
     * This value will be returned by the PhonePlusContPayload.getRsp_event.
     */
    public static class GrpResponseEvent {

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
}
