/*
 * Stand-in for the app's XMPP server (the "hotalk" server the app logs in to). A small working
 * server on the loopback interface, for tests and the start command: SASL SERVICETOKEN login
 * checked against the tokens it holds for its in-memory users, stream restart and resource
 * binding, a versioned roster, presence, the XmppPing heartbeat, push-token registration, and
 * routing of IQs, messages and presences between connected users (Jingle call signalling is
 * routed the same way). Protocol as the client speaks it: shared/gaps/xmpp.md section 6c.
 *
 * Start alone: java ... com.huawei.phoneplus.stubs.xmpp.StubXmppServer [port [user:token ...]]
 */
package com.huawei.phoneplus.stubs.xmpp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class StubXmppServer {

    /** The failure the client reads as "invalid token" (login result 2). */
    public static final String INVALID_TOKEN = "payment-required";

    /** The failure the client reads as "authentication failed" (login result 4). */
    public static final String AUTH_FAILED = "not-authorized";

    private static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";

    private final String domain;

    private ServerSocket serverSocket;

    /** token -> user name */
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();

    /** user name -> roster (jid -> item) */
    private final Map<String, Map<String, RosterItem>> rosters = new LinkedHashMap<String, Map<String, RosterItem>>();

    private final Map<String, Integer> rosterVersions = new LinkedHashMap<String, Integer>();

    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();

    private final List<String> disabledUsers = new ArrayList<String>();

    private final AtomicInteger ids = new AtomicInteger();

    private volatile int logins;

    private volatile boolean answerPings = true;

    public StubXmppServer(String domain) {
        this.domain = domain;
    }

    public synchronized void addUser(String user, String token) {
        tokens.put(token, user);
        if (!rosters.containsKey(user)) {
            rosters.put(user, new LinkedHashMap<String, RosterItem>());
            rosterVersions.put(user, 1);
        }
    }

    /** The user's token stays known but login is refused (result 4). */
    public synchronized void disableUser(String user) {
        disabledUsers.add(user);
    }

    public synchronized void addRosterItem(String user, String jid, String name, String subscription) {
        rosters.get(user).put(jid, new RosterItem(jid, name, subscription));
        rosterVersions.put(user, rosterVersions.get(user) + 1);
    }

    public String getDomain() {
        return domain;
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Whether pings are answered; a server that stops answering looks dead to the heartbeat. */
    public void setAnswerPings(boolean answerPings) {
        this.answerPings = answerPings;
    }

    /** Number of successful logins so far. */
    public int getLoginCount() {
        return logins;
    }

    /** Full JIDs of the sessions bound now. */
    public List<String> getOnlineJids() {
        List<String> jids = new ArrayList<String>();
        for (Session s : sessions) {
            if (s.jid != null) {
                jids.add(s.jid);
            }
        }
        return jids;
    }

    public void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        Socket socket = serverSocket.accept();
                        Session session = new Session(socket);
                        sessions.add(session);
                        Thread st = new Thread(session, "stub-xmpp-session");
                        st.setDaemon(true);
                        st.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "stub-xmpp-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Closes every client socket without a closing stream tag, as a dropped network would. */
    public void dropConnections() {
        for (Session s : sessions) {
            s.close();
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // ignore
        }
        dropConnections();
    }

    // ---- sessions ----------------------------------------------------------------------------

    private class Session implements Runnable {
        private final Socket socket;

        private Writer writer;

        private String user;

        private String jid;

        private boolean authenticated;

        private boolean available;

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
                XmlPullParser parser = new MXParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        if ("stream".equals(parser.getName())) {
                            openStream();
                        } else {
                            handle(Element.read(parser));
                        }
                    } else if (event == XmlPullParser.END_TAG && "stream".equals(parser.getName())) {
                        send("</stream:stream>");
                        break;
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // connection closed or broken
            } finally {
                close();
            }
        }

        void close() {
            if (sessions.remove(this) && available && jid != null) {
                broadcastPresence("<presence type='unavailable' from='" + jid + "'/>");
            }
            available = false;
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
        }

        synchronized void send(String xml) {
            try {
                writer.write(xml);
                writer.flush();
            } catch (IOException e) {
                close();
            }
        }

        private void openStream() {
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'")
                    .append(" xmlns:stream='http://etherx.jabber.org/streams' id='s")
                    .append(ids.incrementAndGet()).append("' from='").append(domain)
                    .append("' version='1.0'><stream:features>");
            if (!authenticated) {
                sb.append("<mechanisms xmlns='").append(SASL_NS)
                        .append("'><mechanism>SERVICETOKEN</mechanism></mechanisms>");
            } else {
                sb.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>")
                        .append("<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
            }
            sb.append("</stream:features>");
            send(sb.toString());
        }

        private void handle(Element e) {
            if ("auth".equals(e.name)) {
                auth(e);
            } else if (!authenticated) {
                close();
            } else if ("iq".equals(e.name)) {
                iq(e);
            } else if ("presence".equals(e.name)) {
                presence(e);
            } else if ("message".equals(e.name)) {
                e.attrs.put("from", jid);
                route(e);
            }
        }

        private void auth(Element e) {
            Element token = e.child("token");
            String name;
            synchronized (StubXmppServer.this) {
                name = token == null ? null : tokens.get(token.text);
            }
            if (!"SERVICETOKEN".equals(e.attrs.get("mechanism")) || name == null) {
                send("<failure xmlns='" + SASL_NS + "'><" + INVALID_TOKEN + "/></failure>");
            } else if (disabledUsers.contains(name)) {
                send("<failure xmlns='" + SASL_NS + "'><" + AUTH_FAILED + "/></failure>");
            } else {
                user = name;
                authenticated = true;
                send("<success xmlns='" + SASL_NS + "'/>");
            }
        }

        private void iq(Element e) {
            String to = e.attrs.get("to");
            String type = e.attrs.get("type");
            Element child = e.children.isEmpty() ? null : e.children.get(0);
            if (to != null && !to.equals(domain) && !to.equals(bare(jid))) {
                e.attrs.put("from", jid);
                route(e);
                return;
            }
            if ("result".equals(type) || "error".equals(type)) {
                return;
            }
            String ns = child == null ? "" : child.namespace;
            if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
                Element resource = child.child("resource");
                String res = resource == null || resource.text.length() == 0 ? "r" + ids.incrementAndGet() : resource.text;
                for (Session s : sessions) {
                    if (s != this && (user + "@" + domain + "/" + res).equals(s.jid)) {
                        s.close();
                    }
                }
                jid = user + "@" + domain + "/" + res;
                logins++;
                result(e, "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + jid + "</jid></bind>");
            } else if ("jabber:iq:roster".equals(ns)) {
                roster(e, child, type);
            } else if ("urn:xmpp:ping".equals(ns)) {
                if (answerPings) {
                    result(e, null);
                }
            } else if ("urn:ietf:params:xml:ns:xmpp-session".equals(ns) || "hotalk:iq:push".equals(ns)) {
                result(e, null);
            } else {
                send("<iq type='error' id='" + e.attrs.get("id") + "' from='" + domain + "'>"
                        + (child == null ? "" : child.toXML())
                        + "<error type='cancel'><feature-not-implemented xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
            }
        }

        private void roster(Element e, Element query, String type) {
            synchronized (StubXmppServer.this) {
                Map<String, RosterItem> roster = rosters.get(user);
                if ("get".equals(type)) {
                    String ver = String.valueOf(rosterVersions.get(user));
                    if (ver.equals(query.attrs.get("ver"))) {
                        result(e, null);
                        return;
                    }
                    StringBuilder sb = new StringBuilder("<query xmlns='jabber:iq:roster' ver='" + ver + "'>");
                    for (RosterItem item : roster.values()) {
                        sb.append(item.toXML());
                    }
                    result(e, sb.append("</query>").toString());
                } else {
                    Element item = query.child("item");
                    String itemJid = item.attrs.get("jid");
                    if ("remove".equals(item.attrs.get("subscription"))) {
                        roster.remove(itemJid);
                    } else {
                        roster.put(itemJid, new RosterItem(itemJid, item.attrs.get("name"), "both"));
                    }
                    int ver = rosterVersions.get(user) + 1;
                    rosterVersions.put(user, ver);
                    result(e, null);
                    RosterItem pushed = roster.containsKey(itemJid) ? roster.get(itemJid)
                            : new RosterItem(itemJid, null, "remove");
                    for (Session s : sessions) {
                        if (user.equals(s.user) && s.jid != null) {
                            s.send("<iq type='set' id='push" + ids.incrementAndGet() + "' to='" + s.jid
                                    + "'><query xmlns='jabber:iq:roster' ver='" + ver + "'>"
                                    + pushed.toXML() + "</query></iq>");
                        }
                    }
                }
            }
        }

        private void result(Element e, String child) {
            send("<iq type='result' id='" + e.attrs.get("id") + "' from='" + domain + "'"
                    + (jid == null ? "" : " to='" + jid + "'") + ">" + (child == null ? "" : child) + "</iq>");
        }

        private void presence(Element e) {
            e.attrs.put("from", jid);
            if (e.attrs.get("to") != null) {
                route(e);
                return;
            }
            available = !"unavailable".equals(e.attrs.get("type"));
            broadcastPresence(e.toXML());
            if (available) {
                // tell the newcomer who of its contacts is online
                for (Session s : sessions) {
                    if (s != this && s.available && s.jid != null && inRoster(user, bare(s.jid))) {
                        send("<presence from='" + s.jid + "' to='" + jid + "'/>");
                    }
                }
            }
        }

        private void broadcastPresence(String xml) {
            for (Session s : sessions) {
                if (s != this && s.available && s.user != null && inRoster(s.user, bare(jid))) {
                    s.send(xml);
                }
            }
        }

        private void route(Element e) {
            String to = e.attrs.get("to");
            Session target = null;
            for (Session s : sessions) {
                if (s.jid != null && (s.jid.equals(to) || bare(s.jid).equals(to))) {
                    target = s;
                    break;
                }
            }
            if (target != null) {
                target.send(e.toXML());
            } else if ("iq".equals(e.name) && ("get".equals(e.attrs.get("type")) || "set".equals(e.attrs.get("type")))) {
                send("<iq type='error' id='" + e.attrs.get("id") + "' from='" + to + "'>"
                        + "<error type='cancel' code='503'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
            }
        }
    }

    private boolean inRoster(String user, String bareJid) {
        synchronized (this) {
            Map<String, RosterItem> roster = rosters.get(user);
            return roster != null && roster.containsKey(bareJid);
        }
    }

    private static String bare(String jid) {
        int i = jid == null ? -1 : jid.indexOf('/');
        return i < 0 ? jid : jid.substring(0, i);
    }

    private static class RosterItem {
        final String jid;

        final String name;

        final String subscription;

        RosterItem(String jid, String name, String subscription) {
            this.jid = jid;
            this.name = name;
            this.subscription = subscription;
        }

        String toXML() {
            return "<item jid='" + Element.escape(jid) + "'" + (name == null ? "" : " name='" + Element.escape(name) + "'")
                    + " subscription='" + subscription + "'/>";
        }
    }

    /** A stanza read off the stream, kept to be answered or routed. */
    static class Element {
        String name;

        String namespace;

        final Map<String, String> attrs = new LinkedHashMap<String, String>();

        final List<Element> children = new ArrayList<Element>();

        String text = "";

        /** Reads the element the parser is on, up to its end tag. */
        static Element read(XmlPullParser parser) throws Exception {
            Element e = new Element();
            e.name = parser.getName();
            e.namespace = parser.getNamespace();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String prefix = parser.getAttributePrefix(i);
                e.attrs.put(prefix == null ? parser.getAttributeName(i) : prefix + ":" + parser.getAttributeName(i),
                        parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    e.children.add(read(parser));
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    break;
                }
            }
            e.text = text.toString();
            return e;
        }

        Element child(String name) {
            for (Element c : children) {
                if (c.name.equals(name)) {
                    return c;
                }
            }
            return null;
        }

        String toXML() {
            StringBuilder sb = new StringBuilder("<").append(name);
            if (namespace != null && namespace.length() > 0 && !"jabber:client".equals(namespace)) {
                sb.append(" xmlns='").append(namespace).append("'");
            }
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                sb.append(" ").append(a.getKey()).append("='").append(escape(a.getValue())).append("'");
            }
            sb.append(">").append(escape(text));
            for (Element c : children) {
                sb.append(c.toXML());
            }
            return sb.append("</").append(name).append(">").toString();
        }

        static String escape(String s) {
            return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;");
        }
    }

    public static void main(String[] args) throws Exception {
        StubXmppServer server = new StubXmppServer("localhost");
        for (int i = 1; i < args.length; i++) {
            String[] ut = args[i].split(":", 2);
            server.addUser(ut[0], ut[1]);
        }
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
        System.out.println("stub XMPP server on " + server.getHost() + ":" + server.getPort());
        Thread.currentThread().join();
    }
}
