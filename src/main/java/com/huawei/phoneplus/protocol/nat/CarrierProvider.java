/*
 * Builds a Carrier from the four attributes of the parser's current start tag. It returns null
 * unless all four are present. The result has no specific-net codes or candidates yet; the add
 * methods on Carrier fill those in.
 */
package com.huawei.phoneplus.protocol.nat;

import org.xmlpull.v1.XmlPullParser;

public class CarrierProvider{

	public Carrier parseExtension(XmlPullParser parser){
		long stunip = -1;
		// Each absent attribute keeps its -1 sentinel. A present but non-numeric value throws
		// NumberFormatException instead of returning null.
		if(parser.getAttributeValue("", "stunip") != null){
			stunip = HuaweiNat.ip2Long(parser.getAttributeValue("", "stunip"));
		}
		int stunport = -1;
		if(parser.getAttributeValue("", "stunport") != null){
			stunport = Integer.parseInt(parser.getAttributeValue("", "stunport"));
		}
		
		int mType = -1;
		if(parser.getAttributeValue("", "type") != null){
			mType = Integer.parseInt(parser.getAttributeValue("", "type"));
		}
		
		int code = -1;
		if(parser.getAttributeValue("", "code") != null){
			code = Integer.parseInt(parser.getAttributeValue("", "code"));
		}
		
		if(stunip != -1 && stunport != -1 && mType != -1 && code != -1){
			return new Carrier(stunip, stunport, mType, code);
		}else{
			return null;
		}
	}
}
