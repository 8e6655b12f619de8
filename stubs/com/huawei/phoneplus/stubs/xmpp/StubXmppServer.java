/*
 * Stand-in for the app's XMPP server (the "hotalk" server the app logs in to). A small working
 * server on the loopback interface, for tests and the start command: SASL SERVICETOKEN login
 * checked against the tokens it holds for its in-memory users, stream restart and resource
 * binding, a versioned roster, presence, the XmppPing heartbeat, push-token registration, and
 * routing of IQs, messages and presences between connected users (Jingle call signalling is
 * routed the same way). It answers the app's queries from its in-memory users: which numbers
 * belong to a user (search:existence, search:existences, search:contacts), vCards (stored as a
 * user sets them, given out with a version and the user's account id), the AES key for the
 * address-book upload (secretkey, contactlist, decrypted and kept per user), call records
 * (callog upload and search by call time) and the registered device tokens (push).
 *
 * Start alone: java ... com.huawei.phoneplus.stubs.xmpp.StubXmppServer [port [user:token[:phone] ...]]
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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

    /** user name -> phone number */
    private final Map<String, String> phones = new LinkedHashMap<String, String>();

    /** user name -> the vCard element last set, and its version */
    private final Map<String, Element> vcards = new LinkedHashMap<String, Element>();

    private final Map<String, Integer> vcardVersions = new LinkedHashMap<String, Integer>();

    /** user name -> call record items (callog item elements) */
    private final Map<String, List<Element>> callRecords = new LinkedHashMap<String, List<Element>>();

    /** user name -> {device token, app id} of its push registration; removed when disabled */
    private final Map<String, String[]> deviceTokens = new LinkedHashMap<String, String[]>();

    /** user name -> uploaded address book, {mobile, name} per entry, decrypted */
    private final Map<String, List<String[]>> addressBooks = new LinkedHashMap<String, List<String[]>>();

    /** hex AES-128 key handed out by hotalk:iq:secretkey */
    private volatile String secretKey;

    public StubXmppServer(String domain) {
        this.domain = domain;
        byte[] key = new byte[16];
        new java.security.SecureRandom().nextBytes(key);
        secretKey = hex(key);
    }

    /** The user's phone number, by which the search queries find it. */
    public synchronized void setPhone(String user, String phone) {
        phones.put(user, phone);
    }

    /** A call record the server holds for the user (e.g. a call it missed while offline). */
    public synchronized void addCallRecord(String user, String sid, String initiator, String responder,
            int calltype, String type, String calltime, String endtime) {
        Element item = new Element();
        item.name = "item";
        item.namespace = "hotalk:iq:callog";
        String[][] fields = { { "sid", sid }, { "initiator", initiator }, { "responder", responder },
                { "calltype", String.valueOf(calltype) }, { "type", type }, { "calltime", calltime },
                { "endtime", endtime } };
        for (String[] f : fields) {
            Element c = new Element();
            c.name = f[0];
            c.namespace = item.namespace;
            c.text = f[1];
            item.children.add(c);
        }
        records(user).add(item);
    }

    /** Number of call records held for the user. */
    public synchronized int getCallRecordCount(String user) {
        return records(user).size();
    }

    /** The device token the user registered for push, or null. */
    public synchronized String getDeviceToken(String user) {
        String[] t = deviceTokens.get(user);
        return t == null ? null : t[0];
    }

    /** The app id given with the user's device token, or null. */
    public synchronized String getPushAppId(String user) {
        String[] t = deviceTokens.get(user);
        return t == null ? null : t[1];
    }

    /** The address book the user uploaded last, {mobile, name} per entry, or null. */
    public synchronized List<String[]> getAddressBook(String user) {
        return addressBooks.get(user);
    }

    /** A new key: address books encrypted with the old one are refused (400, modify). */
    public void changeSecretKey() {
        byte[] key = new byte[16];
        new java.security.SecureRandom().nextBytes(key);
        secretKey = hex(key);
    }

    private List<Element> records(String user) {
        List<Element> list = callRecords.get(user);
        if (list == null) {
            list = new ArrayList<Element>();
            callRecords.put(user, list);
        }
        return list;
    }

    private String userOfPhone(String phone) {
        for (Map.Entry<String, String> e : phones.entrySet()) {
            if (e.getValue().equals(phone)) {
                return e.getKey();
            }
        }
        return null;
    }

    private String vcardField(String user, String field) {
        Element card = vcards.get(user);
        Element f = card == null ? null : card.child(field);
        return f == null ? "" : f.text;
    }

    private String vcardEmail(String user) {
        Element card = vcards.get(user);
        if (card != null) {
            for (Element c : card.children) {
                if ("EMAIL".equals(c.name) && c.child("USERID") != null) {
                    return c.child("USERID").text;
                }
            }
        }
        return "";
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private String decrypt(String hexText) throws Exception {
        byte[] in = new byte[hexText.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] key = new byte[16];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(secretKey.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(in), "UTF-8");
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
                // A stanza sent before login only closes the socket. An RFC 6120 server sends a
                // not-authorized stream error first.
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
            // Any mechanism other than SERVICETOKEN also gets the invalid-token failure, where RFC
            // 6120 defines invalid-mechanism.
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
            String ns = child == null ? "" : child.namespace;
            if ("vcard-temp".equals(ns) && ("get".equals(type) || "set".equals(type))) {
                vcard(e, child, type, to);
                return;
            }
            if (to != null && !to.equals(domain) && !to.equals(bare(jid))) {
                e.attrs.put("from", jid);
                route(e);
                return;
            }
            if ("result".equals(type) || "error".equals(type)) {
                return;
            }
            if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
                Element resource = child.child("resource");
                String res = resource == null || resource.text.length() == 0 ? "r" + ids.incrementAndGet() : resource.text;
                for (Session s : sessions) {
                    if (s != this && (user + "@" + domain + "/" + res).equals(s.jid)) {
                        // The older session with the same full JID is dropped with no stream
                        // error. An RFC 6120 server that replaces a session sends the old one a
                        // conflict stream error first.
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
            } else if ("urn:ietf:params:xml:ns:xmpp-session".equals(ns)) {
                result(e, null);
            } else if ("hotalk:iq:push".equals(ns)) {
                push(e, child);
            } else if (ns.startsWith("hotalk:iq:search:")) {
                search(e, child, ns);
            } else if ("hotalk:iq:secretkey".equals(ns)) {
                result(e, "<secret xmlns='hotalk:iq:secretkey'>" + secretKey + "</secret>");
            } else if ("hotalk:iq:contactlist".equals(ns)) {
                contactList(e, child);
            } else if ("hotalk:iq:callog".equals(ns)) {
                callLog(e, child, type);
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
                        // Every item that is added or changed gets subscription both at once. An
                        // RFC 6121 server adds it with none and changes that only through the
                        // presence subscription handshake.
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

        /** vCard get (of the user named by "to", or one's own) and set (one's own). */
        private void vcard(Element e, Element card, String type, String to) {
            synchronized (StubXmppServer.this) {
                if ("set".equals(type)) {
                    Integer ver = vcardVersions.get(user);
                    vcardVersions.put(user, ver == null ? 1 : ver + 1);
                    vcards.put(user, card);
                    result(e, null);
                    return;
                }
                String target = to == null ? user : bare(to);
                int at = target.indexOf('@');
                if (at >= 0) {
                    target = target.substring(0, at);
                }
                if (!rosters.containsKey(target)) {
                    send("<iq type='error' id='" + e.attrs.get("id") + "' from='" + Element.escape(to) + "'>"
                            + "<error type='cancel' code='404'><item-not-found xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                    return;
                }
                StringBuilder sb = new StringBuilder("<vCard xmlns='vcard-temp'>");
                Element stored = vcards.get(target);
                if (stored != null) {
                    for (Element c : stored.children) {
                        if (!"VERSION".equals(c.name) && !"HIMSGID".equals(c.name)) {
                            sb.append(c.toXML());
                        }
                    }
                    sb.append("<HIMSGID>").append(Element.escape(vcardField(target, "HIMSGID"))).append("</HIMSGID>");
                }
                Integer ver = vcardVersions.get(target);
                sb.append("<VERSION>").append(ver == null ? 0 : ver).append("</VERSION>");
                sb.append("<TEL><HOME/><X-HUAWEI-ID/><NUMBER>").append(Element.escape(target))
                        .append("</NUMBER></TEL>");
                if (phones.containsKey(target) && (stored == null || !hasCell(stored))) {
                    sb.append("<TEL><HOME/><CELL/><NUMBER>").append(Element.escape(phones.get(target)))
                            .append("</NUMBER></TEL>");
                }
                result(e, sb.append("</vCard>").toString());
            }
        }

        private boolean hasCell(Element card) {
            for (Element c : card.children) {
                if ("TEL".equals(c.name) && c.child("CELL") != null) {
                    return true;
                }
            }
            return false;
        }

        /** Records (enable 1) or drops (enable 0) the user's device token. */
        private void push(Element e, Element push) {
            Element enable = push.child("enable");
            Element token = push.child("devicetoken");
            Element appId = push.child("appid");
            synchronized (StubXmppServer.this) {
                if (enable != null && "1".equals(enable.text.trim())) {
                    if (token == null || token.text.length() == 0) {
                        send("<iq type='error' id='" + e.attrs.get("id") + "' from='" + domain + "'>"
                                + "<error type='modify' code='400'><bad-request xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                        return;
                    }
                    deviceTokens.put(user, new String[] { token.text, appId == null ? null : appId.text });
                } else {
                    deviceTokens.remove(user);
                }
            }
            result(e, null);
        }

        /** existence (one phone), existences (phones joined by ','), contacts (by phone or e-mail). */
        private void search(Element e, Element query, String ns) {
            synchronized (StubXmppServer.this) {
                StringBuilder sb = new StringBuilder("<query xmlns='").append(ns).append("'>");
                if ("hotalk:iq:search:existence".equals(ns)) {
                    Element phone = query.child("phone");
                    String found = phone == null ? null : userOfPhone(phone.text.trim());
                    if (found != null) {
                        sb.append("<jid>").append(Element.escape(found + "@" + domain)).append("</jid>");
                    }
                } else if ("hotalk:iq:search:existences".equals(ns)) {
                    Element phonesElement = query.child("phones");
                    sb.append("<items>");
                    for (String phone : (phonesElement == null ? "" : phonesElement.text).split(",")) {
                        if (phone.trim().length() == 0) {
                            continue;
                        }
                        String found = userOfPhone(phone.trim());
                        sb.append("<item jid='").append(found == null ? "" : Element.escape(found + "@" + domain))
                                .append("' phone='").append(Element.escape(phone.trim()))
                                .append("' nickName='").append(found == null ? "" : Element.escape(vcardField(found, "NICKNAME")))
                                .append("'/>");
                    }
                    sb.append("</items>");
                } else if ("hotalk:iq:search:contacts".equals(ns)) {
                    Element typeElement = query.child("type");
                    Element valueElement = query.child("value");
                    String searchType = typeElement == null ? "2" : typeElement.text.trim();
                    String value = valueElement == null ? "" : valueElement.text.trim();
                    sb.append("<items>");
                    for (String u : rosters.keySet()) {
                        String phone = phones.get(u);
                        String email = vcardEmail(u);
                        boolean match;
                        if ("1".equals(searchType)) {
                            match = value.equals(phone);
                        } else if ("3".equals(searchType)) {
                            match = value.length() > 0 && value.equalsIgnoreCase(email);
                        } else {
                            match = value.length() > 0 && phone != null && phone.contains(value);
                        }
                        if (match) {
                            sb.append("<item><jid>").append(Element.escape(u + "@" + domain)).append("</jid><phone>")
                                    .append(Element.escape(phone)).append("</phone><nickname>")
                                    .append(Element.escape(vcardField(u, "NICKNAME"))).append("</nickname><email>")
                                    .append(Element.escape(email)).append("</email></item>");
                        }
                    }
                    sb.append("</items>");
                }
                result(e, sb.append("</query>").toString());
            }
        }

        /** The address book, encrypted with the current key; another key is refused with 400/modify. */
        private void contactList(Element e, Element list) {
            List<String[]> book = new ArrayList<String[]>();
            try {
                for (Element item : list.children) {
                    if ("item".equals(item.name)) {
                        String mobile = item.attrs.get("mobile");
                        String name = item.attrs.get("name");
                        book.add(new String[] { mobile == null ? null : decrypt(mobile),
                                name == null ? null : decrypt(name) });
                    }
                }
            } catch (Exception ex) {
                send("<iq type='error' id='" + e.attrs.get("id") + "' from='" + domain + "'>"
                        + "<error type='modify' code='400'><bad-request xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                return;
            }
            synchronized (StubXmppServer.this) {
                addressBooks.put(user, book);
            }
            result(e, null);
        }

        /** Upload (set) keeps the items; search (get) gives the items after the call time asked. */
        private void callLog(Element e, Element callog, String type) {
            synchronized (StubXmppServer.this) {
                if ("set".equals(type)) {
                    for (Element item : callog.children) {
                        if ("item".equals(item.name)) {
                            records(user).add(item);
                        }
                    }
                    result(e, null);
                    return;
                }
                Element item = callog.child("item");
                Element since = item == null ? null : item.child("calltime");
                String after = since == null ? "" : since.text.trim();
                StringBuilder sb = new StringBuilder("<callog xmlns='hotalk:iq:callog'>");
                for (Element record : records(user)) {
                    Element calltime = record.child("calltime");
                    if (after.length() == 0 || "null".equals(after)
                            || (calltime != null && later(calltime.text.trim(), after))) {
                        sb.append("<item>");
                        for (String field : new String[] { "sid", "initiator", "responder", "calltype", "type",
                                "calltime", "endtime" }) {
                            Element f = record.child(field);
                            sb.append("<").append(field).append(">").append(f == null ? "" : Element.escape(f.text))
                                    .append("</").append(field).append(">");
                        }
                        sb.append("</item>");
                    }
                }
                result(e, sb.append("</callog>").toString());
            }
        }

        private boolean later(String time, String after) {
            try {
                return Long.parseLong(time) > Long.parseLong(after);
            } catch (NumberFormatException ex) {
                return time.compareTo(after) > 0;
            }
        }

        private void result(Element e, String child) {
            send("<iq type='result' id='" + e.attrs.get("id") + "' from='" + domain + "'"
                    + (jid == null ? "" : " to='" + jid + "'") + ">" + (child == null ? "" : child) + "</iq>");
        }

        private void presence(Element e) {
            e.attrs.put("from", jid);
            // Directed presences, subscription requests among them, are only relayed to an online
            // session and change no roster. An RFC 6121 server tracks subscription state from
            // them.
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
                        // Each online contact is announced with an empty available presence,
                        // without its show, status or priority. An RFC 6121 server delivers the
                        // contact's current presence instead.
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
                // A bare JID goes to the first bound session found, whatever its priority, whereas
                // RFC 6121 delivers a message sent to a bare JID by resource priority.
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
            // All text is written before the children, so a relayed stanza loses any text that sat
            // between its child elements. Routing under RFC 6120 keeps the payload as it was sent.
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
            String[] ut = args[i].split(":", 3);
            server.addUser(ut[0], ut[1]);
            if (ut.length > 2) {
                server.setPhone(ut[0], ut[2]);
            }
        }
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
        System.out.println("stub XMPP server on " + server.getHost() + ":" + server.getPort());
        Thread.currentThread().join();
    }
}
