/*
 * Stand-in for the app's update server (the version check CheckEx.action, the file lists
 * full/filelist.xml and full/changelog.xml, and the APK under full/), which cannot be had here.
 * It runs on loopback and offers one version of its own: a client whose PackageVersionCode is
 * lower is told about it (status "0"), any other client is told it is up to date (status "2").
 * The APK it serves is the byte array it was given, listed with its MD5 (upper-case hex).
 * The app reaches it through the setting "phoneplus.update.url" (logic.config.ServerUrls).
 */
package stubs.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateServer
{
    public static final String CHECK_PATH = "/callplus/v2/CheckEx.action";

    public static final String APK_NAME = "phoneplus.apk";

    private final HttpServer server;

    private final int versionCode;

    private final String versionName;

    private final byte[] apk;

    private final boolean forced;

    /** Number of version checks answered */
    public volatile int checks;

    public UpdateServer(int versionCode, String versionName, byte[] apk, boolean forced) throws IOException
    {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apk = apk;
        this.forced = forced;
        // Binds to loopback on a port the system picks, unlike the remote update service; nothing
        // is served until start() is called, and base() and checkUrl() report that port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(CHECK_PATH, this::check);
        server.createContext("/files/full/", this::file);
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    public String base()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The URL the app posts its device JSON to */
    public String checkUrl()
    {
        return base() + CHECK_PATH + "?latest=true";
    }

    public String md5()
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(apk))
            {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private void check(HttpExchange ex) throws IOException
    {
        checks++;
        JSONObject reply = new JSONObject();
        try
        {
            JSONObject req = new JSONObject(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject component = req.getJSONArray("components").getJSONObject(0);
            int clientCode = Integer.parseInt(component.getString("PackageVersionCode"));
            if (versionCode > clientCode)
            {
                JSONObject offer = new JSONObject();
                offer.put("name", component.optString("PackageName"));
                offer.put("version", String.valueOf(versionCode));
                offer.put("versionID", "V" + versionCode);
                offer.put("url", base() + "/files/");
                offer.put("size", apk.length);
                offer.put("createTime", "2026-12-01T08:00:00+0000");
                offer.put("description", "Version " + versionName);
                reply.put("status", "0");
                reply.put("components", new JSONArray().put(offer));
            }
            else
            {
                reply.put("status", "2");
            }
            reply.put("forcedupdate", forced ? "1" : "0");
        }
        catch (Exception e)
        {
            send(ex, 400, ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException
    {
        read(ex.getRequestBody());
        String name = ex.getRequestURI().getPath().substring("/files/full/".length());
        if ("filelist.xml".equals(name))
        {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><component>"
                + "<spath>" + APK_NAME + "</spath><dpath>" + APK_NAME + "</dpath>"
                + "<md5>" + md5() + "</md5><size>" + apk.length + "</size>"
                + "<packageName>com.huawei.phoneplus</packageName>"
                + "<versionName>" + versionName + "</versionName>"
                + "<versionCode>" + versionCode + "</versionCode></component></root>";
            send(ex, 200, xml.getBytes(StandardCharsets.UTF_8));
        }
        else if ("changelog.xml".equals(name))
        {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>"
                + "<language code=\"en-us\"><feature>Version " + versionName + "</feature></language></root>";
            send(ex, 200, xml.getBytes(StandardCharsets.UTF_8));
        }
        else if (APK_NAME.equals(name))
        {
            send(ex, 200, apk);
        }
        else
        {
            send(ex, 404, new byte[0]);
        }
    }

    static byte[] read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException
    {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }
}
