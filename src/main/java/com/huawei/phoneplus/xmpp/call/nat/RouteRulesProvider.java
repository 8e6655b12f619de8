/*
 * Turns the attributes of a route-rules element into a RouteRules, using the same five attribute
 * names that RouteRules.toXML writes. It reads the attributes at the parser's current position and
 * never moves the parser.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import org.xmlpull.v1.XmlPullParser;

public class RouteRulesProvider {

    public RouteRules parseExtension(XmlPullParser parser) {

        // Each value starts at -1 and stays -1 if its attribute is absent, so a missing
        // resp-stunip gives -1, not the 0 that makes toXML return null. Port and strategy text go
        // through Integer.parseInt, which throws NumberFormatException on non-numeric text.
        long initiatorStunIP = -1;
        String initiatorStunIPStr = parser.getAttributeValue("",
                "init-stunip");
        if (initiatorStunIPStr != null) {
            initiatorStunIP = HuaweiNat.ip2Long(initiatorStunIPStr);
        }
        
        int initiatorStunPort = -1;
        String initiatorStunPortStr = parser.getAttributeValue("",
                "init-stunport");
        if (initiatorStunPortStr != null) {
            initiatorStunPort = Integer.parseInt(initiatorStunPortStr);
        }

        long responderStunIP = -1;
        String responderStunIPStr = parser.getAttributeValue("",
                "resp-stunip");
        if (responderStunIPStr != null) {
            responderStunIP = HuaweiNat.ip2Long(responderStunIPStr);
        }

        int responderStunPort = -1;
        String responderStunPortStr = parser.getAttributeValue("",
                "resp-stunport");
        if (responderStunPortStr != null) {
            responderStunPort = Integer.parseInt(responderStunPortStr);
        }

        int strategy = -1;
        String strategyStr = parser.getAttributeValue("", "strategy");
        if (strategyStr != null) {
            strategy = Integer.parseInt(strategyStr);
        }

        return new RouteRules(initiatorStunIP, initiatorStunPort, responderStunIP,
                responderStunPort, strategy);
    }
}
