/*
 * Turns the parser's current event into a CarrierCandidate without moving the parser forward. A
 * carrier-candidate start tag produces a candidate. Any other start tag throws. An end tag or any
 * other event returns null.
 */
package com.huawei.phoneplus.protocol.nat;

import org.xmlpull.v1.XmlPullParser;

public class CarrierCandidateProvider{
	public CarrierCandidate parseExtension(XmlPullParser parser){
		
		try{
			boolean done = false;
			boolean validity = false;
			int mType = -1;
			long mIP  = -1;
			int mPort = -1;
			String elementName = parser.getName();
			int eventType = parser.getEventType();
			// A missing type or port attribute makes Integer.parseInt throw NumberFormatException.
			// A missing ip makes ip2Long fail on null. Both are passed on to the caller.
			if(eventType == XmlPullParser.START_TAG){
				if(elementName.equals(CarrierCandidate.NODENAME)){
					validity = true;
					mType = Integer.parseInt(parser.getAttributeValue("", "type"));
					mIP = HuaweiNat.ip2Long(parser.getAttributeValue("", "ip"));
					mPort = Integer.parseInt(parser.getAttributeValue("", "port"));
				}else{
					throw new Exception("Unknow element " + "\"" + elementName + "\"" + " in " + CarrierCandidate.NODENAME + ".");
				}
			}else if(eventType == XmlPullParser.END_TAG){
				if(elementName.equals(CarrierCandidate.NODENAME)){
					done = true;
				}
			}
			// Only a matching start tag sets validity, so end tags and other events all return
			// null.
			if(validity){
				CarrierCandidate cand = new CarrierCandidate(mType, mIP, mPort);
				return cand;
			}else{
				return null;
			}
		}catch(Throwable e){
			// Written as a throw so the compiler sees that the catch block never returns.
			throw rethrow(e);
		}
	}

	// rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
}
