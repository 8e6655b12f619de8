/*
 * Stand-in for the app's config server (GET config/config.xml, the daily list of XMPP and NAT
 * hosts per site), which cannot be had here. It runs on loopback and serves a config.xml built
 * from the hosts it holds, all on loopback; a test or the start command sets them.
 * The app reaches it through the setting "phoneplus.config.url" (logic.config.ServerUrls).
 */
package stubs.config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class ConfigServer
{
    public static final String PATH = "/config/config.xml";

    private final HttpServer server;

    /** site to "host:port" */
    private final Map<String, String> xmpp = new TreeMap<>();

    private final Map<String, String> nat = new TreeMap<>();

    public ConfigServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::serve);
    }

    public synchronized ConfigServer site(int site, int xmppPort, int natPort)
    {
        xmpp.put(String.valueOf(site), "127.0.0.1:" + xmppPort);
        nat.put(String.valueOf(site), "127.0.0.1:" + natPort);
        return this;
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    synchronized String xml()
    {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n<xmpp-server>\n");
        for (Map.Entry<String, String> e : xmpp.entrySet())
        {
            sb.append("<host site=\"").append(e.getKey()).append("\">").append(e.getValue()).append("</host>\n");
        }
        sb.append("</xmpp-server>\n<nat-server>\n");
        for (Map.Entry<String, String> e : nat.entrySet())
        {
            sb.append("<host site=\"").append(e.getKey()).append("\">").append(e.getValue()).append("</host>\n");
        }
        return sb.append("</nat-server>\n</config>\n").toString();
    }

    private void serve(HttpExchange ex) throws IOException
    {
        byte[] body = "GET".equals(ex.getRequestMethod()) ? xml().getBytes(StandardCharsets.UTF_8) : new byte[0];
        ex.sendResponseHeaders(body.length == 0 ? 405 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }
}
