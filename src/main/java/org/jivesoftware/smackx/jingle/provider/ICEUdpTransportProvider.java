/*
 * Builds ICE candidates for an ICE-UDP transport from the attributes of candidate elements. The
 * shared loop in TransportProvider gets an ICEUdpTransport from getInstance and calls the
 * three-argument parseCandidate for each candidate element, passing the ufrag and pwd read from
 * the transport element. A one-argument overload reads a different attribute set (channel, name,
 * username, password, preference) and tolerates malformed numbers. The three-argument one reads
 * component, foundation, priority and related-address attributes and lets number parsing errors
 * escape.
 */
package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.nat.ICECandidate;
import org.jivesoftware.smackx.jingle.nat.ICECandidate.Type;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate.Channel;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate.Protocol;
import org.jivesoftware.smackx.jingle.packet.ICEUdpTransport;
import org.jivesoftware.smackx.jingle.packet.ICEUdpTransportCandidate;
import org.jivesoftware.smackx.jingle.packet.JingleCandidate;
import org.jivesoftware.smackx.jingle.packet.TransportCandidate2;
import org.xmlpull.v1.XmlPullParser;

public class ICEUdpTransportProvider extends TransportProvider {

    @Override
    protected JingleCandidate getInstance() {
        return new ICEUdpTransport();
    }

    /**
     * Attributes other than channel and generation are applied only when ip is present; without ip
     * the method returns null. Malformed generation, network, port or preference values are
     * ignored and keep the candidate's existing values. An unrecognised type name makes
     * Type.valueOf throw IllegalArgumentException.
     */
    protected TransportCandidate2 parseCandidate(XmlPullParser parser)
    {
        ICECandidate c = new ICECandidate();
        String channel = parser.getAttributeValue("", "channel");
        String generation = parser.getAttributeValue("", "generation");
        String ip = parser.getAttributeValue("", "ip");
        String name = parser.getAttributeValue("", "name");
        String network = parser.getAttributeValue("", "network");
        String password = parser.getAttributeValue("", "password");
        String username = parser.getAttributeValue("", "username");
        String port = parser.getAttributeValue("", "port");
        String preference = parser.getAttributeValue("", "preference");
        String protocol = parser.getAttributeValue("", "protocol");
        String type = parser.getAttributeValue("", "type");

        ICEUdpTransportCandidate ret = null;

        if (channel != null)
            c.setChannel(new Channel(channel));

        if (generation != null)
            try {
                c.setGeneration(Integer.parseInt(generation));
            }
            catch (Exception e) {}

        if (ip != null) {
            c.setIp(ip);
            if (name != null)
                c.setName(name);
            if (network != null)
                try {
                    c.setNetwork(Integer.parseInt(network));
                }
                catch (Exception e) {}
            if (password != null)
                c.setPassword(password);
            if (username != null)
                c.setUsername(username);
            if (port != null)
                try {
                    c.setPort(Integer.parseInt(port));
                } catch (Exception e) {
                }
            if (preference != null)
                try {
                    c.setPreference(Integer.parseInt(preference));
                } catch (Exception e) {
                }
            if (protocol != null)
                c.setProto(new Protocol(protocol));
            if (type != null)
                c.setType(Type.valueOf(type));

            ret = new ICEUdpTransportCandidate(c);
        }
        return ret;
    }

    // ufrag and pwd come from the enclosing transport element and become the candidate's username and password
    @Override
    protected TransportCandidate2 parseCandidate(XmlPullParser parser, String ufrag, String pwd) {
        ICECandidate c = new ICECandidate();
        String componentid = parser.getAttributeValue("", "component");
        String foundation  = parser.getAttributeValue("", "foundation");
        String ip          = parser.getAttributeValue("", "ip");
        String localIp     = parser.getAttributeValue("", "rel-addr");
        String priority    = parser.getAttributeValue("", "priority");
        String protocol    = parser.getAttributeValue("", "protocol");
        String type        = parser.getAttributeValue("", "type");
        String port        = parser.getAttributeValue("", "port");
        String relPort     = parser.getAttributeValue("", "rel-port");
        String generation  = parser.getAttributeValue("", "generation");
        String id          = parser.getAttributeValue("", "id");
        String network     = parser.getAttributeValue("", "network");

        c.setUsername(ufrag);
        c.setPassword(pwd);
        if(componentid != null) {
            // Integer attributes in this method are parsed without a guard, so a value such as
            // "abc" throws NumberFormatException. The shared parse loop rethrows it unchanged, and
            // the whole transport fails.
            c.setComponentid(Integer.parseInt(componentid));
        }
        if(foundation != null) {
            c.setFoundation(foundation);
        }
        if(ip != null) {
            c.setIp(ip);
        }
        if(localIp != null) {
            c.setLocalIp(localIp);
        } else {
            c.setLocalIp("0.0.0.0");
        }
        if(priority != null) {
            c.setPriority(Integer.parseInt(priority));
        }
        if(protocol != null) {
            
            c.setStrProtocol(protocol);
        }
        // Only the four names host, srflx, prflx and relay are recognised. Any other value,
        // including one with different casing, leaves the candidate's type unchanged.
        if(type != null) {
            if(type.equals("host")) {
                c.setType(Type.host);
            } else if(type.equals("srflx")) {
                c.setType(Type.srflx);
            } else if(type.equals("prflx")) {
                c.setType(Type.prflx);
            } else if(type.equals("relay")) {
                c.setType(Type.relay);
            }
        }
        if(port != null) {
            c.setPort(Integer.parseInt(port));
        }
        if(relPort != null) {
            c.setRelPort(Integer.parseInt(relPort));
        }
        if(generation != null) {
            c.setGeneration(Integer.parseInt(generation));
        }
        if(id != null) {
            c.setId(id);
        }
        if(network != null) {
            c.setNetwork(Integer.parseInt(network));
        }
        // Unlike the one-argument overload, this never returns null, so the shared loop adds a
        // candidate even when it has no ip.
        return new ICEUdpTransportCandidate(c);
    }

}
