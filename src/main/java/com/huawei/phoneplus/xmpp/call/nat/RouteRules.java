/*
 * Carries the STUN server endpoints chosen for the initiator and the responder of a call, plus a
 * strategy code, and writes them out as one self-closing route-rules element. Addresses are held
 * as long values and are only turned into text, through HuaweiNat.long2Ip, when toXML runs.
 * RouteRulesProvider reads the same attribute names back into a new instance.
 */
package com.huawei.phoneplus.xmpp.call.nat;

public class RouteRules
{
    /**
     * Element name used by toXML; the attribute names written next to it are the ones
     * RouteRulesProvider reads.
     */
    public static final String NODENAME = "route-rules";
    
    private long initiatorStunIP;
    
    private int initiatorStunPort;
    
    private long responderStunIP;
    
    private int responderStunPort;
    
    private int strategy;
    
    public RouteRules(long initiatorStunIP, int initiatorStunPort,
            long responderStunIP, int responderStunPort, int strategy)
    {
        this.initiatorStunIP = initiatorStunIP;
        this.initiatorStunPort = initiatorStunPort;
        this.responderStunIP = responderStunIP;
        this.responderStunPort = responderStunPort;
        this.strategy = strategy;
    }
    
    /**
     * Builds the element with its attributes in a fixed order. A responder address of 0 produces
     * no element at all, so callers get null and must check for it before appending the result.
     */
    public String toXML()
    {
        // Only the responder address is tested. An initiator address of 0, any port of 0, or the
        // -1 defaults from RouteRulesProvider are still written out.
        if (responderStunIP == 0)
        {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<").append(NODENAME);
        
        builder.append(" init-stunip=\"")
                .append(HuaweiNat.long2Ip(initiatorStunIP)).append("\"");
        builder.append(" init-stunport=\"").append(initiatorStunPort).append("\"");
        builder.append(" resp-stunip=\"")
                .append(HuaweiNat.long2Ip(responderStunIP)).append("\"");
        builder.append(" resp-stunport=\"").append(responderStunPort).append("\"");
        builder.append(" strategy=\"").append(strategy).append("\"");
        
        builder.append(" />");
        return builder.toString();
    }

    public long getInitiatorStunIP()
    {
        return initiatorStunIP;
    }

    public void setInitiatorStunIP(long initiatorStunIP)
    {
        this.initiatorStunIP = initiatorStunIP;
    }

    public int getInitiatorStunPort()
    {
        return initiatorStunPort;
    }

    public void setInitiatorStunPort(int initiatorStunPort)
    {
        this.initiatorStunPort = initiatorStunPort;
    }

    public long getResponderStunIP()
    {
        return responderStunIP;
    }

    public void setResponderStunIP(long responderStunIP)
    {
        this.responderStunIP = responderStunIP;
    }

    public int getResponderStunPort()
    {
        return responderStunPort;
    }

    public void setResponderStunPort(int responderStunPort)
    {
        this.responderStunPort = responderStunPort;
    }

    public int getStrategy()
    {
        return strategy;
    }

    public void setStrategy(int strategy)
    {
        this.strategy = strategy;
    }
}
