/*
 * Builds the XML body for a call that checks whether an account has a password, and reads the
 * server's reply into fields. Callers set userAccount and, if needed, accountType before calling
 * packRequest, because it reads those fields when it runs. parseResponse fills the inherited
 * resultCode, errorCode and errorDesc, plus existCloudAccountType and acctSecurityFlag, which the
 * getters return. Checked I/O failures inside packRequest leave the method through sneakyThrow.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

/**
 * Http Request CheckHasPwdAcct
 */
public class CheckHasPwdAcctRequest extends NetworkResult {

    private String checkPasswdUrl = "https://setting.cloudservice.example/AccountServer/IUserInfoMng/chkHasPasswdAcct";

    /**
     * Sent as the accountType element on every request unless setAccountType replaces it before
     * packRequest runs.
     */
    private String accountType = "0";

    private String userAccount;

    /**
     * Raw text of the existCloudAccount reply element; it stays null if the reply lacks that
     * element or has a nonzero resultCode.
     */
    private String existCloudAccountType;

    private String acctSecurityFlag;

    @Override
    protected String packRequest() {

        ByteArrayOutputStream baos = null;
        String packedString = null;

        String tag = "[1.3.7.17]:CheckHasPwdAccount";
        XmlSerializer serializer = null;
        try {
            baos = new ByteArrayOutputStream();
            // The serializer writes straight into baos, so the buffer holds the whole document
            // only after endDocument has closed the tags and flushed output.
            serializer = SmsCountryParser.createSerializer(baos);
            serializer.startDocument("UTF-8", true);

            serializer.startTag(null, "ChkHasPasswdAcctReq");

            SmsCountryParser.writeTag(serializer, "version", "01.01");
            SmsCountryParser.writeTag(serializer, "accountType", accountType);
            SmsCountryParser.writeTag(serializer, "userAccount", userAccount);

            serializer.endTag(null, "ChkHasPasswdAcctReq");

            serializer.endDocument();

            // 原始字符串
            packedString = baos.toString("UTF-8");

            // Only a masked copy of the body is logged, since the body carries the user account.
            LogUtil.logError("HwID_SDK_log" + tag, "packedString:" + LogMasker.maskText(packedString, true));
        } catch (IOException e) {
            // The IOException leaves unchanged, although packRequest declares no checked
            // exceptions.
            throw sneakyThrow(e);
        } finally {

            // Closing a ByteArrayOutputStream has no effect on its contents, so packedString, read
            // before this, is unaffected.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }

        }

        return packedString;
    }

    @Override
    protected void parseResponse(String respone) throws IOException, XmlPullParserException {

        XmlPullParser parser = SmsCountryParser
                .createParser(respone.getBytes("UTF-8"));
        int type = parser.getEventType();

        // 解析返回的XML
        while (XmlPullParser.END_DOCUMENT != type) {

            String name = parser.getName();
            switch (type) {

            case XmlPullParser.START_TAG:
                // A missing or non-numeric resultCode attribute makes Integer.valueOf throw
                // NumberFormatException, which leaves parseResponse.
                if ("result".equals(name)) {
                    resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                }

                // Each start tag is judged by the latest resultCode, so the result element must
                // come before its data children; e.g. <result
                // resultCode="0"><existCloudAccount>1</existCloudAccount></result> sets
                // existCloudAccountType to "1".
                if (resultCode == 0) {
                    if ("existCloudAccount".equals(name)) {
                        // nextText leaves the parser on this element's end tag, and the
                        // parser.next() at the bottom of the loop then moves past it.
                        existCloudAccountType = parser.nextText();

                        LogUtil.logError("HwID_SDK_log[1.3.7.17]:CheckHasPwdAccount", "isExistCloudAccountType: "
                                + existCloudAccountType);

                    } else if ("acctSecurityFlag".equals(name)) {

                        acctSecurityFlag = parser.nextText();

                        LogUtil.logError("HwID_SDK_log[1.3.7.17]:CheckHasPwdAccount", "the security states is : "
                                + acctSecurityFlag);
                    }

                } else {
                    if ("errorCode".equals(name)) {
                        // With a nonzero code, only errorCode and errorDesc are read; non-numeric
                        // errorCode text throws NumberFormatException.
                        errorCode = Integer.valueOf(parser.nextText());

                    } else if ("errorDesc".equals(name)) {
                        errorDesc = parser.nextText();
                    }
                }

                break;
            default:
                break;
            }

            type = parser.next();
        }
    }

    public String getExistCloudAccountType() {
        return existCloudAccountType;
    }

    public String getAcctSecurityFlag() {
        return acctSecurityFlag;
    }

    /**
     * 获取请求的url
     * 
     * @return 请求的url
     */
    @Override
    public String getUrl() {
        return checkPasswdUrl;

    }

    /**
     * 设置登录账号
     *
     * @param userAccount String
     */
    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts a checked
        // exception thrown here; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e) so the flow ends.
        throw (T) thrown;
    }
}
