/*
 * Carries login settings across a Binder call as a Parcel. The public constructor fills eleven
 * fields. writeToParcel writes them in declaration order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two lists must change together. The
 * getters return the stored values without checks or defaults, so a null string passes through as
 * null.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What PhonePlusService.login needs: the XMPP server's address and domain, the service token with the resource (session id) and the values the login carries beside them.
 */
public class LoginParam implements Parcelable {

    /**
     * The Parcelable machinery uses this to rebuild instances on the receiving side; newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<LoginParam> CREATOR = new Parcelable.Creator<LoginParam>() {
        public LoginParam createFromParcel(Parcel in) {
            return new LoginParam(in);
        }

        public LoginParam[] newArray(int size) {
            return new LoginParam[size];
        }
    };

    private String xmppHost;
    private int xmppPort;
    private String resource;
    private String serviceName;
    private String token;
    private String appId;
    private String rosterVcardVer;
    private String feature;
    private boolean reconnectionAllowed;
    private boolean compressionEnabled;
    private boolean securityModeEnabled;

    /**
     * Stores the arguments unchanged. ReceiveXmppService.login passes the XMPP host as the service
     * name as well, and passes the three flags as true, false, false.
     */
    public LoginParam(String xmppHost, int xmppPort, String resource, String serviceName, String token, String appId, String rosterVcardVer, String feature, boolean reconnectionAllowed, boolean compressionEnabled, boolean securityModeEnabled) {
        this.xmppHost = xmppHost;
        this.xmppPort = xmppPort;
        this.resource = resource;
        this.serviceName = serviceName;
        this.token = token;
        this.appId = appId;
        this.rosterVcardVer = rosterVcardVer;
        this.feature = feature;
        this.reconnectionAllowed = reconnectionAllowed;
        this.compressionEnabled = compressionEnabled;
        this.securityModeEnabled = securityModeEnabled;
    }

    /**
     * The Parcel holds no field boundaries, so the reads must follow writeToParcel exactly.
     * Swapping two string reads would silently put, say, the token into appId.
     */
    LoginParam(Parcel in) {
        xmppHost = in.readString();
        xmppPort = in.readInt();
        resource = in.readString();
        serviceName = in.readString();
        token = in.readString();
        appId = in.readString();
        rosterVcardVer = in.readString();
        feature = in.readString();
        reconnectionAllowed = in.readInt() != 0;
        compressionEnabled = in.readInt() != 0;
        securityModeEnabled = in.readInt() != 0;
    }

    public String getXmppHost() {
        return xmppHost;
    }

    public int getXmppPort() {
        return xmppPort;
    }

    public String getResource() {
        return resource;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    public String getRosterVcardVer() {
        return rosterVcardVer;
    }

    public String getFeature() {
        return feature;
    }

    public boolean isReconnectionAllowed() {
        return reconnectionAllowed;
    }

    public boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    public boolean isSecurityModeEnabled() {
        return securityModeEnabled;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xmppHost);
        dest.writeInt(xmppPort);
        dest.writeString(resource);
        dest.writeString(serviceName);
        dest.writeString(token);
        dest.writeString(appId);
        dest.writeString(rosterVcardVer);
        dest.writeString(feature);
        // Each flag travels as an int, 1 for true and 0 for false; the Parcel constructor reads
        // any nonzero value back as true.
        dest.writeInt(reconnectionAllowed ? 1 : 0);
        dest.writeInt(compressionEnabled ? 1 : 0);
        dest.writeInt(securityModeEnabled ? 1 : 0);
    }
}
