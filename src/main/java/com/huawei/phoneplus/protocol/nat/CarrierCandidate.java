/*
 * Holds one carrier candidate (type, IPv4 address kept as a long, and port) and writes it as a
 * self-closing carrier-candidate element for Carrier.toXML.
 */
package com.huawei.phoneplus.protocol.nat;

public class CarrierCandidate {

	public static String getElementName() {
		return NODENAME;
	}
	
	protected String getChildElements(){
		StringBuilder buf = new StringBuilder();
		buf.append(" type=\"").append(mCarrierType).append("\"");	
		buf.append(" ip=\"").append(HuaweiNat.long2Ip(mCarrierIP)).append("\"");
		buf.append(" port=\"").append(mCarrierPort).append("\"");
		return buf.toString();
	}
	
	/**
	 * If an overriding getChildElements returns null, the result is an empty string, not a bare
	 * element.
	 */
	protected String toXML(){
        StringBuilder buf = new StringBuilder();
		String childElem = getChildElements();
		if (childElem != null) {
			buf.append("<").append(getElementName()).append(" ");
			buf.append(childElem);
			buf.append("/>");
        }        
        return buf.toString();
	}
	
	public CarrierCandidate(){
		super();
	}
	
	public CarrierCandidate(int mCarrierType, long mCarrierIP, int mCarrierPort){
		super();
		this.mCarrierType = mCarrierType;
		this.mCarrierIP   = mCarrierIP;
		this.mCarrierPort = mCarrierPort;
	}
	

	/**
	 * Package-private, so other classes in this package can read and set them directly.
	 */
	int mCarrierType;          //carrier candidate type
	long mCarrierIP;           //carrier candidate IP
	int  mCarrierPort;         //carrier candidate port
	
	public static final String NODENAME = "carrier-candidate";
}
