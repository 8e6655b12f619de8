/*
 * Reads the code attribute of the parser's current specific-net start tag as an int. It returns -1
 * when there is none, and does not move the parser forward.
 */
package com.huawei.phoneplus.protocol.nat;

import org.xmlpull.v1.XmlPullParser;

public class CarrierSpecificNetProvider {
    public static final String TAG = "CarrierSpecificNetProvider";
	public CarrierSpecificNetProvider(){
		super();
	}
	
	/**
	 * A specific-net start tag without a code attribute makes parseInt throw. Any other start tag
	 * throws an Exception, passed on unwrapped.
	 */
	public int parseExtension(XmlPullParser parser){
		try{
			boolean done = false;
			int code = -1;
			String elementName = parser.getName();
			int eventType = parser.getEventType();
			
			if(eventType == XmlPullParser.START_TAG){
				if(elementName.equals(Carrier.NODENAME_SPEC_NET)){
					code = Integer.parseInt(parser.getAttributeValue("", "code"));
				}else{
					throw new Exception("Unknow element " + "\"" + elementName + "\"" + " in " + Carrier.NODENAME_SPEC_NET + ".");
				}
			}else if(eventType == XmlPullParser.END_TAG){
				if(elementName.equals(CarrierCandidate.NODENAME)){
					done = true;
				}
			}
			// Both branches return code. An attribute that is literally -1 cannot be told apart
			// from "no code", and Carrier.addSpecNetCountryCodes drops it.
			if(code != -1){
				return code;
			}else{
				return -1;
			}
		}catch(Throwable e){
			throw rethrow(e);
		}
	}

	// rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
}
