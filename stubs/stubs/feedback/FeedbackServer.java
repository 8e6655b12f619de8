/*
 * Stand-in for the app's feedback server (POST https://m.<xmpp host>/f with a URL-encoded JSON
 * body {sid, serviceToken, content, clientVer, platform, app}), which cannot be had here.
 * It runs on loopback and answers {"code": n} by its own rule: 0 accepted, 1 login expired
 * (no serviceToken), 2 too frequent (same token again within
 * minIntervalMillis), 3 forbidden (empty content or over 1024 bytes UTF-8). Accepted texts are kept.
 * The app reaches it through the setting "phoneplus.feedback.url" (logic.config.ServerUrls).
 */
package stubs.feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class FeedbackServer
{
    public static final String PATH = "/f";

    private final HttpServer server;

    /** Texts accepted, in order */
    public final List<String> accepted = new CopyOnWriteArrayList<>();

    private final Map<String, Long> lastPost = new HashMap<>();

    public long minIntervalMillis = 0;

    public FeedbackServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::serve);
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

    synchronized int judge(JSONObject req)
    {
        String token = req.optString("serviceToken", "");
        String content = req.optString("content", "");
        if (token.length() == 0)
        {
            return 1;
        }
        if (content.length() == 0 || content.getBytes(StandardCharsets.UTF_8).length > 1024)
        {
            return 3;
        }
        long now = System.currentTimeMillis();
        Long last = lastPost.get(token);
        if (last != null && now - last < minIntervalMillis)
        {
            return 2;
        }
        lastPost.put(token, now);
        accepted.add(content);
        return 0;
    }

    private void serve(HttpExchange ex) throws IOException
    {
        int status = 200;
        String reply;
        try
        {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1)
            {
                buf.write(b, 0, n);
            }
            String body = URLDecoder.decode(buf.toString(StandardCharsets.UTF_8.name()), "UTF-8");
            reply = new JSONObject().put("code", judge(new JSONObject(body))).toString();
        }
        catch (Exception e)
        {
            status = 400;
            reply = "bad request: " + e;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody())
        {
            os.write(out);
        }
    }
}
