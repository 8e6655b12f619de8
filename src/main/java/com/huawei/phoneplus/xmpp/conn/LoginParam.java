/*
 * Immutable bundle of login values fixed by its fourteen-argument constructor; the class only
 * stores and returns them.
 */
package com.huawei.phoneplus.xmpp.conn;

/**
 * What a login needs: the server's address and domain, the service token with the resource
 * (session id), and the values the auth element carries beside them.
 */
public class LoginParam
{
    private String xmppHost;

    private int xmppPort;

    private String resource;

    /**
     * Kept apart from xmppHost, so the domain can differ from the server address.
     */
    private String serviceName;

    /**
     * Together with resource, the credential of the login, stored as given with no null or empty
     * check.
     */
    private String token;

    private String appId;

    private String rosterVcardVer;

    /**
     * Singular here, while LoginConfiguration names the matching value features.
     */
    private String feature;

    private String tokentag;

    private String needMCode;

    private String version;

    private boolean reconnectionAllowed;

    private boolean compressionEnabled;

    private boolean securityModeEnabled;

    /**
     * Not among the constructor's arguments and never assigned afterwards, so every LoginParam
     * reports true.
     */
    private boolean keepAliveEnabled = true;

    /**
     * After host and port, the nine strings come in the order resource, serviceName, token, appId,
     * rosterVcardVer, feature, tokentag, needMCode, version, followed by the three flags. Because
     * all the strings share one type, swapping two of them still compiles.
     */
    public LoginParam(String xmppHost, int xmppPort, String resource, String serviceName,
            String token, String appId, String rosterVcardVer, String feature, String tokentag,
            String needMCode, String version, boolean reconnectionAllowed,
            boolean compressionEnabled, boolean securityModeEnabled)
    {
        this.xmppHost = xmppHost;
        this.xmppPort = xmppPort;
        this.resource = resource;
        this.serviceName = serviceName;
        this.token = token;
        this.appId = appId;
        this.rosterVcardVer = rosterVcardVer;
        this.feature = feature;
        this.tokentag = tokentag;
        this.needMCode = needMCode;
        this.version = version;
        this.reconnectionAllowed = reconnectionAllowed;
        this.compressionEnabled = compressionEnabled;
        this.securityModeEnabled = securityModeEnabled;
    }

    public String getXmppHost()
    {
        return xmppHost;
    }

    public int getXmppPort()
    {
        return xmppPort;
    }

    public String getResource()
    {
        return resource;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public String getToken()
    {
        return token;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getRosterVcardVer()
    {
        return rosterVcardVer;
    }

    public String getFeature()
    {
        return feature;
    }

    public String getTokentag()
    {
        return tokentag;
    }

    public String getNeedMCode()
    {
        return needMCode;
    }

    public String getVersion()
    {
        return version;
    }

    public boolean isReconnectionAllowed()
    {
        return reconnectionAllowed;
    }

    public boolean isCompressionEnabled()
    {
        return compressionEnabled;
    }

    public boolean isSecurityModeEnabled()
    {
        return securityModeEnabled;
    }

    /** The heartbeat runs unless turned off. */
    public boolean isKeepAliveEnabled()
    {
        return keepAliveEnabled;
    }
}
