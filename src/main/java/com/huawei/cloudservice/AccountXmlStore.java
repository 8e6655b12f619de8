/*
 * Keeps the SDK's signed-in accounts in a private XML file and reads the list of client package
 * names from a bundled XML resource. loadAccounts parses the file into SDKAccount objects through
 * parseAccounts, decrypting each serviceToken on the way in. saveAccounts writes the list back as
 * accounts.xml, encrypting the token on the way out. addAccount and deleteAccount edit the
 * caller's in-memory list in place, delete accounts.xml and then call saveAccounts, so the file is
 * always rewritten whole from that list. The tag names written in saveAccounts must match the ones
 * parseAccounts looks for, or those fields are silently lost on reload.
 */
package com.huawei.cloudservice;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AccountXmlStore
{
    /**
     * Walks the pull-parser events of the bundled xml resource named
     * cloudservice_usesdk_packagename and returns the text of every package element in document
     * order, wherever it sits in the tree. On a parse or read error the names gathered so far are
     * returned, so a broken resource yields a partial or empty list rather than an exception.
     */
    public static List<String> readPackageNames(Context p_Context)
    {
        List v_passwds = new ArrayList();
        int xmlType = ResourceUtil.getResourceId(p_Context, "xml", "cloudservice_usesdk_packagename");
        Resources res = p_Context.getResources();
        XmlResourceParser xmlParser = res.getXml(xmlType);
        try
        {
            //control each label of xml

            for (int eventType = xmlParser.getEventType(); eventType != 1; eventType = xmlParser.next()) {
                String tagName = xmlParser.getName();

                switch (eventType)
                {
                case 2:
                    if ("package".equals(tagName)) {
                        // nextText consumes the element's text and leaves the parser on its end
                        // tag, which the loop's next() then steps past.
                        String value = xmlParser.nextText();
                        v_passwds.add(value);
                    }
                    break;
                }
            }
        }
        catch (XmlPullParserException e)
        {
            LogUtil.logError("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "Parser xml exception: XmlPullParserException:"+e.toString(), e);
        }
        catch (IOException e)
        {
            LogUtil.logError("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "Parser xml exception: IOException:"+e.toString(), e);
        }

        return v_passwds;
    }

    /**
     * Reads p_FilePath relative to the app's private files directory and returns the accounts it
     * holds; a missing file gives an empty list with a warning. Any failure while opening or
     * parsing is logged and also yields an empty list. v_Accounts is only replaced once
     * parseAccounts has returned, so accounts parsed before the error are dropped.
     */
    public static List<SDKAccount> loadAccounts(String p_FilePath, Context p_Context)
    {
        List v_Accounts = new ArrayList();
        FileInputStream input = null;
        try
        {
            String v_FilePath = p_Context.getFilesDir().getAbsolutePath() + "/" + p_FilePath;
            File file = new File(v_FilePath);
            if (!(file.exists())) {
                LogUtil.logWarning("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", v_FilePath + " not exist");
                return v_Accounts;
            }

            input = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding makes the parser work out the encoding itself.
            parser.setInput(input, null);

            v_Accounts = parseAccounts(parser, p_Context);
            return v_Accounts;
        }
        catch (Exception e)
        {
            LogUtil.logError("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "read xml failed!"+e.getMessage(), e);
        }
        finally {
            // Runs on every exit, including the early return for a missing file, where input is
            // still null.
            try {
                if (input != null) input.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return v_Accounts;
    }

    /**
     * Drops every account whose accountName, userId or serviceToken is null or empty, and returns
     * the same list object it was given, so the caller's list loses those entries too. A null list
     * gives null. Entries are collected first and removed afterwards, because removing inside the
     * for-each can throw ConcurrentModificationException.
     */
    private static List<SDKAccount> removeIncompleteAccounts(List<SDKAccount> p_CloudAccounts)
    {
        List v_CloudAccounts = null;
        if (p_CloudAccounts != null) {
            v_CloudAccounts = p_CloudAccounts;
            List v_removeAccounts = new ArrayList();
            for (SDKAccount cloudAccount : p_CloudAccounts) {
                if ((TextUtils.isEmpty(cloudAccount.getAccountName())) || (TextUtils.isEmpty(cloudAccount.getUserId())) || (TextUtils.isEmpty(cloudAccount.getServiceToken())))
                {
                    v_removeAccounts.add(cloudAccount);
                }
            }
            if (!(v_removeAccounts.isEmpty())) {
                v_CloudAccounts.removeAll(v_removeAccounts);
            }
        }
        return v_CloudAccounts;
    }

    /**
     * Builds one SDKAccount at a time. Each known child START_TAG (event 2) fills a field of the
     * current account, and the END_TAG (event 3) of account adds it to the result and starts a
     * fresh one. Unknown tags and the size attribute are ignored. Fields from an account element
     * that never closes are discarded. Completeness is not checked here; that filter only runs on
     * save.
     */
    private static List<SDKAccount> parseAccounts(XmlPullParser p_Parser, Context p_Context)
            throws IOException, XmlPullParserException
    {
        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "parseAccountsFromXml Start");
        SDKAccount cloudAccount = new SDKAccount();
        List v_CloudAccounts = new ArrayList();
        for (int eventType = p_Parser.getEventType(); eventType != 1; eventType = p_Parser.next()) {
            String tagName = p_Parser.getName();
            switch (eventType) {
            case 2:
                if ("accountName".equals(tagName))
                {
                    String textNodeValue = p_Parser.nextText();
                    cloudAccount.setAccountName(textNodeValue);

                    LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "read mUserName: " + LogMasker.maskString(textNodeValue));
                }else if ("userId".equals(tagName)) {
                    String textNodeValue = p_Parser.nextText();
                    cloudAccount.setUserId(textNodeValue);

                    LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "read mUserId: " + LogMasker.maskString(textNodeValue));
                }else if ("deviceId".equals(tagName))
                {
                    String textNodeValue = p_Parser.nextText();
                    cloudAccount.setDeviceId(textNodeValue);

                    LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "read mDeviceId: " + LogMasker.maskString(textNodeValue));
                }else if ("deviceType".equals(tagName))
                {
                    String textNodeValue = p_Parser.nextText();
                    cloudAccount.setDeviceType(textNodeValue);

                    LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "read mDeviceType: " + textNodeValue);
                }else if ("serviceToken".equals(tagName)) {
                    String textNodeValue = p_Parser.nextText();
                    // Only the token is stored encrypted; it is decrypted with p_Context on every
                    // load and is never logged.
                    cloudAccount.setServiceToken(PasswordEncrypter.decryptPassword(p_Context, textNodeValue));
                }else if ("siteId".equals(tagName))
                {
                    // A siteId that is not a decimal int is logged and skipped, leaving siteId
                    // unset, and parsing continues with the next tag.
                    try
                    {
                        String textNodeValue = p_Parser.nextText();
                        int v_siteId = Integer.parseInt(textNodeValue);
                        cloudAccount.setSiteId(v_siteId);
                        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "read mSiteId: " + v_siteId);
                    }
                    catch (Exception ex)
                    {
                        LogUtil.logError("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "read accounts.xml parseInt error");
                    }
                }
                break;
            case 3:
                if ("account".equals(tagName)) {
                    if (cloudAccount != null)
                    {
                        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "parseAccountsFromXml add account");
                        v_CloudAccounts.add(cloudAccount);
                    }

                    cloudAccount = new SDKAccount();

                    break;
                }

                break;
            }
        }

        return v_CloudAccounts;
    }
    /**
     * 保存账户到缓存文件 accounts.xml
     * @param paramCloudAccounts
     */
    public static void saveAccounts(Context p_context, List<SDKAccount> paramCloudAccounts)
    {
        // Incomplete accounts are removed from the caller's list first; if none remain, nothing is
        // written and any existing file is left as it is.
        paramCloudAccounts = removeIncompleteAccounts(paramCloudAccounts);
        if ((paramCloudAccounts == null) || (paramCloudAccounts.isEmpty())) {
            return;
        }

        // The whole document is built in memory and handed to AccountAgentUtil.writeFileContent in
        // one call. Its shape is an accounts root with a size attribute holding the count, plus
        // one account element with six child tags per entry.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter sw = null;
        try
        {
            sw = new StringWriter();
            serializer.setOutput(sw);
            //开始写每一个属性
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "accounts");
            serializer.attribute("", "size", paramCloudAccounts.size()+"");

            for (SDKAccount v_account : paramCloudAccounts)
            {
                serializer.startTag("", "account");

                writeTag(serializer, "accountName", v_account.getAccountName());
                writeTag(serializer, "userId", v_account.getUserId());
                writeTag(serializer, "deviceId", v_account.getDeviceId());
                writeTag(serializer, "deviceType", v_account.getDeviceType());
                // The token is encrypted with the same Context-based PasswordEncrypter that
                // parseAccounts uses to decrypt it.
                writeTag(serializer, "serviceToken", PasswordEncrypter.encryptPassword(p_context, v_account.getServiceToken()));
                int v_siteId = v_account.getSiteId();
                // siteId is written as decimal text, e.g. 7 is written as 7 and read back by
                // Integer.parseInt in parseAccounts.
                writeTag(serializer, "siteId", v_siteId+"");

                serializer.endTag("", "account");
            }
            serializer.endTag("", "accounts");
            serializer.endDocument();

            LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "write accounts into file accounts.xml: "+
                    AccountAgentUtil.writeFileContent(p_context, "accounts.xml", sw.toString()));
        }
        catch (Exception ex)
        {
            // Serializer and write failures reach the caller as an unchecked RuntimeException,
            // unlike loadAccounts, which only logs.
            throw new RuntimeException(ex);
        }
        finally
        {
            if (sw != null)
                try {
                    sw.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Writes one element with text content. Serializer errors are printed and swallowed, so one
     * failing field does not stop the rest of the account from being written.
     */
    private static void writeTag(XmlSerializer p_Serializer, String p_Name, String p_Value)
    {
        try {
            p_Serializer.startTag("", p_Name);
            p_Serializer.text(p_Value);
            p_Serializer.endTag("", p_Name);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户名或用户ID删除账户
     * @param paramCloudAccounts
     * @param p_Account 账户信息
     * @return void
     */
    public static void deleteAccount(Context p_context, List<SDKAccount> paramCloudAccounts,
            SDKAccount p_Account)
        {
        List cloudAccounts ;
        // Rejects a null list, a null account or an empty accountName without touching the list or
        // the file.
        if ((paramCloudAccounts == null) || (p_Account == null) ||
                (TextUtils.isEmpty(p_Account.getAccountName())))
        {
            LogUtil.logWarning("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "parameter is invalid");
            return;
        }

        cloudAccounts = paramCloudAccounts;
        String userName = p_Account.getAccountName();
        String userId = p_Account.getUserId();
        List toBeRemovedList = new ArrayList();
        Iterator v_Accounts = cloudAccounts.iterator();
        while (v_Accounts.hasNext())
        {
            SDKAccount v_account = (SDKAccount)v_Accounts.next();
            // Matches by accountName, or by userId when the given one is non-empty, so one call
            // can remove several entries; e.g. deleting name b with userId 1 from [a/1, b/2]
            // removes both.
            if ((userName.equals(v_account.getAccountName())) ||
                    ((!TextUtils.isEmpty(userId)) && (userId.equals(v_account.getUserId()))))
            {
                toBeRemovedList.add(v_account);
            }
        }

        if (toBeRemovedList.size() > 0) {
            cloudAccounts.removeAll(toBeRemovedList);
        }
        // The file is deleted before saveAccounts rewrites it. If the list is left with no
        // complete accounts, saveAccounts writes nothing, so the file stays deleted.
        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "delete file accounts.xml :"+
                AccountAgentUtil.deleteInternalFile(p_context, "accounts.xml"));

        saveAccounts(p_context, cloudAccounts);
    }

    /**
     * 添加用户账户
     * @param paramCloudAccounts 账户列表
     * @param p_Account 账户信息
     */
    public static void addAccount(Context p_context, List<SDKAccount> paramCloudAccounts,
            SDKAccount p_Account)
    {
        // A null account, or an empty accountName in the check below, leaves both the list and the
        // file unchanged.
        if (p_Account == null) {
            return;
        }

        String userId = p_Account.getUserId();
        String userName = p_Account.getAccountName();
        String pwd = p_Account.getServiceToken();

        if (TextUtils.isEmpty(userName))
        {
            LogUtil.logWarning("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "accountName is null , cannot be added into file");
            return;
        }

        // A null list is replaced by a new local list, so the caller does not see the added
        // account in memory, though it is still saved.
        if (paramCloudAccounts == null) {
            paramCloudAccounts = new ArrayList();
        }

        List toBeRemovedList = new ArrayList();
        Iterator v_Accounts = paramCloudAccounts.iterator();
        while (v_Accounts.hasNext()) {
            SDKAccount v_account = (SDKAccount)v_Accounts.next();
            if (((!TextUtils.isEmpty(userId)) && (userId.equals(v_account.getUserId())))
                    || (userName.equals(v_account.getAccountName())))
            {

                // Existing entries with the same userId or name are replaced only when the new
                // account has a non-empty token; otherwise the old entries stay and the new one is
                // appended. E.g. adding a with an empty token beside a stored a keeps both in
                // memory, and saveAccounts then drops the new one, so the file keeps the old a.
                if (!(TextUtils.isEmpty(pwd)))
                    toBeRemovedList.add(v_account);
            }
        }
        if (toBeRemovedList.size() > 0) {
            paramCloudAccounts.removeAll(toBeRemovedList);
        }

        paramCloudAccounts.add(p_Account);

        // This is the same delete-then-rewrite sequence as deleteAccount, so the file mirrors the
        // complete entries of the updated list.
        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:AccountXmlImpl", "delete file accounts.xml :"+
                AccountAgentUtil.deleteInternalFile(p_context, "accounts.xml"));

        saveAccounts(p_context, paramCloudAccounts);
    }
}
