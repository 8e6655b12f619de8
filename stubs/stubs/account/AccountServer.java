/*
 * Stand-in for the cloud account server (AccountServer/IUserInfoMng/... and IUserDeviceMng/...)
 * that the app's account SDK (com.huawei.cloudservice) signs in against, which cannot be had here.
 * It runs on loopback and answers each request the SDK posts, in the XML its request classes
 * parse: <result resultCode="0"/> and the fields, or a non-zero resultCode with errorCode and
 * errorDesc. Everything comes from the request and the accounts held in memory. Passwords are
 * compared as the SDK sends them (encrypted by the client), like a server that keeps no plain
 * passwords. Up-link SMS reach it through receiveUpSms, as an operator's SMS gateway would
 * forward them. The SDK is pointed at it by the system property "cloudservice.server"
 * (NetworkResult.SERVER_PROPERTY), e.g. "http://127.0.0.1:PORT".
 */
package stubs.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AccountServer
{
    /** The number up-link SMS go to (answer of getUpSMSAccessCode). */
    public static final String SMS_ACCESS_CODE = "1065750000";

    /** SMS code the server "sends" for registering and password reset. */
    public static final String SMS_AUTH_CODE = "123456";

    /** Version of the privacy statement the server hands out. */
    public static final String AGREEMENT_VERSION = "2";

    /** The privacy statement page, sent zipped in the getAgreement answer. */
    public String agreementHtml = "<html><body>Privacy statement</body></html>";

    public static class Account
    {
        public final String name;
        public String password;
        public final String userId;
        public final int siteId;
        public String token;
        public String nickName = "";

        Account(String name, String password, String userId, int siteId)
        {
            this.name = name;
            this.password = password;
            this.userId = userId;
            this.siteId = siteId;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    /** session id of an up-link SMS to the number it came from */
    private final Map<String, String> smsSessions = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int nextUserId = 1000;
    private int nextToken = 1;

    public AccountServer() throws IOException
    {
        // Binds to the loopback address on a port the system picks, unlike the remote account
        // service, so getUrl must be read after construction to point the SDK here; the server
        // starts serving at once.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base address to put in the "cloudservice.server" property. */
    public String getUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public synchronized Account addAccount(String name, String password)
    {
        Account account = new Account(name, password, String.valueOf(nextUserId++), 1);
        accounts.put(name, account);
        return account;
    }

    public synchronized Account getAccount(String name)
    {
        return accounts.get(name);
    }

    /** Last path element of every request so far, e.g. "userLoginAuth". */
    public synchronized List<String> getRequests()
    {
        return new ArrayList<>(requests);
    }

    /**
     * An up-link SMS from a phone ("huawei 2:<session>:..." as the SDK writes it) reaches the
     * server; the phone may then sign in with that session.
     */
    public synchronized void receiveUpSms(String fromNumber, String text)
    {
        String[] parts = text.split(":");
        if (parts.length > 1 && parts[0].startsWith("huawei"))
        {
            smsSessions.put(parts[1], fromNumber);
        }
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        String body = read(exchange.getRequestBody());
        String reply;
        synchronized (this)
        {
            requests.add(op);
            reply = answer(op, body);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private String answer(String op, String body)
    {
        Account account = accounts.get(field(body, "userAccount"));
        switch (op)
        {
        case "userLoginAuth":
            if (account == null)
            {
                return error(70002001, "user not exist");
            }
            if (!account.password.equals(field(body, "password")))
            {
                return error(70002003, "password error");
            }
            return ok(login(account));
        case "checkPassword":
            if (account == null)
            {
                return error(70002001, "user not exist");
            }
            return account.password.equals(field(body, "password")) ? ok("") : error(70002003, "password error");
        case "updatePwd":
            if (account == null)
            {
                return error(70002001, "user not exist");
            }
            if (!account.password.equals(field(body, "oldPassword")))
            {
                return error(70002023, "old password error");
            }
            account.password = field(body, "newPassword");
            return ok("");
        case "getUpSMSAccessCode":
            return ok(tag("smsAccessCode", SMS_ACCESS_CODE) + tag("countryCode", "0086"));
        case "userSMSAuth":
            String session = field(body, "smsSessionID");
            session = session == null ? "" : session.substring(session.lastIndexOf(' ') + 1);
            String phone = smsSessions.get(session);
            if (phone == null)
            {
                return error(70002039, "sms not arrived");
            }
            Account smsAccount = accounts.get(phone);
            String flag = "0";
            if (smsAccount == null)
            {
                smsAccount = addAccount(phone, field(body, "password") == null ? "" : field(body, "password"));
                flag = "1";
            }
            return ok(login(smsAccount) + tag("userName", smsAccount.name) + tag("phoneNumber", phone)
                    + tag("registerFlag", flag));
        case "chkHasPasswdAcct":
            return ok(tag("existCloudAccount", account == null ? "0" : "1") + tag("acctSecurityFlag", "11"));
        case "registerCloudAccount":
            if (account != null)
            {
                return error(70002002, "account exists");
            }
            return ok(tag("userID", addAccount(field(body, "userAccount"), field(body, "password")).userId));
        case "getSMSAuthCode":
            // No SMS is sent here, unlike the real service; the only code resetPwdByPhone then
            // accepts is the fixed SMS_AUTH_CODE.
            return ok("");
        case "emailResetPwd":
            return account == null ? error(70002001, "user not exist") : ok("");
        case "resetPwdByPhone":
            if (account == null)
            {
                return error(70002001, "user not exist");
            }
            if (!SMS_AUTH_CODE.equals(field(body, "authCode")))
            {
                return error(70002039, "auth code error");
            }
            account.password = field(body, "newPassword");
            return ok("");
        case "getUserInfo":
            Account user = byUserId(field(body, "userID"));
            if (user == null)
            {
                return error(70002001, "user not exist");
            }
            return ok("<userInfo>" + tag("nickName", user.nickName) + tag("gender", "0") + "</userInfo>"
                    + "<userAcctInfoList><userAcctInfo>" + tag("userAccount", user.name) + tag("accountType", "2")
                    + tag("accountState", "1") + "</userAcctInfo></userAcctInfoList>");
        case "updateUserInfo":
            Account edited = byUserId(field(body, "userID"));
            if (edited != null && field(body, "nickName") != null)
            {
                edited.nickName = field(body, "nickName");
            }
            return ok("");
        case "updDeviceInfo":
            return ok(tag("updCount", "1"));
        case "getCountryInfo":
            return ok(tag("countryCallingCode", "+86") + tag("nativeName", "China") + tag("englishName", "CHINA")
                    + tag("countryCode", "cn") + tag("siteID", "1") + tag("verifyType", "1"));
        case "getSMSCountry":
            return ok("<countryInfoList><CountryInfo>" + tag("countryCallingCode", "+86") + tag("countryCode", "cn")
                    + tag("englishName", "China") + "</CountryInfo><CountryInfo>" + tag("countryCallingCode", "+49")
                    + tag("countryCode", "de") + tag("englishName", "Germany") + "</CountryInfo></countryInfoList>");
        case "getAgreement":
            return ok(tag("agreementVersion", AGREEMENT_VERSION)
                    + tag("agreementContent", zipPage(field(body, "languageCode") + ".html", agreementHtml)));
        case "chgSubscription":
            return ok(tag("ServiceFlag", field(body, "subscriptionFlag")));
        default:
            return error(70001301, "unknown request " + op);
        }
    }

    private String login(Account account)
    {
        account.token = "token-" + account.userId + "-" + (nextToken++);
        return tag("userID", account.userId) + tag("siteID", String.valueOf(account.siteId))
                + tag("ServiceToken", account.token);
    }

    private Account byUserId(String userId)
    {
        for (Account account : accounts.values())
        {
            if (account.userId.equals(userId))
            {
                return account;
            }
        }
        return null;
    }

    /** A zip holding one page, as base64. */
    private static String zipPage(String name, String html)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes))
            {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(html.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(String fields)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Rsp><result resultCode=\"0\"/>" + fields + "</Rsp>";
    }

    private static String error(int code, String desc)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Rsp><result resultCode=\"" + code + "\"/>"
                + tag("errorCode", String.valueOf(code)) + tag("errorDesc", desc) + "</Rsp>";
    }

    private static String tag(String name, String value)
    {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String escape(String value)
    {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Text of the first <name> element of the request, null when absent. */
    private static String field(String body, String name)
    {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
        {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
