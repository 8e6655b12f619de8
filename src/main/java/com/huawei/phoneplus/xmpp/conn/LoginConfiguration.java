/*
 * Keeps its own host, port and service name and overrides the Smack getters to return them, so
 * setAddress can point one configuration at another server. The remaining fields are plain values
 * set and read through accessors.
 */
package com.huawei.phoneplus.xmpp.conn;

import org.jivesoftware.smack.ConnectionConfiguration;

/**
 * The connection settings of a login. Beside Smack's settings it holds the server address, which
 * each login may change, and what the SERVICETOKEN auth element carries: roster/vCard version,
 * app id, features, device type, token tag, need-mcode flag and client version; and whether the
 * heartbeat runs.
 */
public class LoginConfiguration extends ConnectionConfiguration
{
    private String host;

    private int port;

    /**
     * Follows the host after every setAddress, so a distinct service name must be set again after
     * each address change.
     */
    private String serviceName;

    /**
     * Starts true, so the heartbeat runs unless a caller turns it off.
     */
    private boolean keepAliveEnabled = true;

    private String rosterVcardVer;

    private String appId;

    private String features;

    private String dt;

    private String tokentag;

    private String needMCode;

    private String version;

    public LoginConfiguration(String host, int port)
    {
        super(host, port);
        // Copies what super(host, port) was given into the local fields that the overridden
        // getters read; without it getHost would return null.
        setAddress(host, port);
    }

    /**
     * Points the connection at another server; the service name follows the host until set.
     */
    public void setAddress(String host, int port)
    {
        this.host = host;
        this.port = port;
        // For example, setServiceName("im") followed by setAddress(h, 5223) leaves
        // getServiceName() returning h, not "im".
        this.serviceName = host;
    }

    @Override
    public String getHost()
    {
        return host;
    }

    @Override
    public int getPort()
    {
        return port;
    }

    @Override
    public String getServiceName()
    {
        return serviceName;
    }

    /**
     * Only this setter and setAddress change the service name.
     */
    @Override
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public boolean isKeepAliveEnabled()
    {
        return keepAliveEnabled;
    }

    public void setKeepAliveEnabled(boolean keepAliveEnabled)
    {
        this.keepAliveEnabled = keepAliveEnabled;
    }

    public String getRosterVcardVer()
    {
        return rosterVcardVer;
    }

    public void setRosterVcardVer(String rosterVcardVer)
    {
        this.rosterVcardVer = rosterVcardVer;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getFeatures()
    {
        return features;
    }

    public void setFeatures(String features)
    {
        this.features = features;
    }

    public String getDt()
    {
        return dt;
    }

    public String getTokentag()
    {
        return tokentag;
    }

    public void setTokentag(String tokentag)
    {
        this.tokentag = tokentag;
    }

    public String getNeedMCode()
    {
        return needMCode;
    }

    public void setNeedMCode(String needMCode)
    {
        this.needMCode = needMCode;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
