/*
 * Carries one request through its life: the subclass supplies URL and body, the HTTP layer posts
 * to getUri and feeds the reply to setResult, and RequestExecutor and ResponseHelper then read
 * hasResponse, isParseFailed and the result and error fields. Subclasses fill resultCode,
 * errorCode and errorDesc inside parseResponse. The pass-through list and the selfHandled flag let
 * a caller keep certain server errors for itself.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of every account server request: the subclass packs its XML body and parses the reply into
 * resultCode (0 = success) or errorCode/errorDesc. The server address is a setting: the system
 * property "cloudservice.server" (e.g. "http://127.0.0.1:8080") replaces the scheme and host of
 * the request's URL; without it the URL is used as the request gives it.
 */
public abstract class NetworkResult {
    public static final String SERVER_PROPERTY = "cloudservice.server";

    /**
     * Stays -1 until a parsed reply sets it, so -1 means no result code was read.
     */
    protected int resultCode = -1;
    protected int errorCode = 0;
    protected String errorDesc;
    protected int requestType;
    /**
     * When set, RequestHeaderUtil sends it as the TGC cookie.
     */
    protected String tgc;

    private String redirectUrl;
    private String progressMessage;
    private boolean selfHandled = false;
    private boolean callbackOnAuthError = false;
    /**
     * Set before parsing starts, so a reply that then fails to parse still counts as received.
     */
    private boolean responded = false;
    private boolean parseFailed = false;
    private int globalSiteId = 0;
    private ArrayList<Integer> passThroughErrorCodes = new ArrayList<Integer>();

    public abstract String getUrl();

    /**
     * Body of the request; the classes that call it packXml override that one instead.
     */
    protected String packRequest() {
        return packXml();
    }

    protected String packXml() {
        return null;
    }

    protected abstract void parseResponse(String response) throws IOException, XmlPullParserException;

    /**
     * The URL actually posted to: a redirect target if one was given, else getUrl() moved to the
     * configured server.
     */
    public String getUri() {
        // A URL given through setUrl wins and skips the server rewrite entirely.
        if (redirectUrl != null) {
            return redirectUrl;
        }
        String url = getUrl();
        String server = System.getProperty(SERVER_PROPERTY);
        // A missing or empty property, or a null URL, leaves the URL unchanged.
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
        // A URL with no "://" or no slash after the host gives an empty path, leaving only the
        // server value.
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        // One trailing slash on the server is dropped so joining it with a path that starts with
        // "/" does not double the slash.
        return server.endsWith("/") ? server.substring(0, server.length() - 1) + path : server + path;
    }

    public void setUrl(String url) {
        this.redirectUrl = url;
    }

    public String getRequestBody() {
        return packRequest();
    }

    /**
     * Hands the reply body to parseResponse; a reply that cannot be parsed is recorded.
     */
    public void setResult(String response) {
        responded = true;
        try {
            parseResponse(response);
        } catch (Exception e) {
            parseFailed = true;
            LogUtil.error("HwID_SDK_log[1.3.7.17]:NetworkResult", "parse response failed:" + e.toString(), e);
        }
    }

    public boolean hasResponse() {
        return responded;
    }

    public boolean isParseFailed() {
        return parseFailed;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getGlobalSiteId() {
        return globalSiteId;
    }

    public void setGlobalSiteId(int globalSiteId) {
        this.globalSiteId = globalSiteId;
    }

    public String getDescription() {
        return getClass().getSimpleName();
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public ArrayList<Integer> getPassThroughErrorCodes() {
        return passThroughErrorCodes;
    }

    /**
     * An error code the caller handles itself: its reply goes to the caller instead of an error
     * dialog or onError.
     */
    public void addPassThroughErrorCode(int code) {
        // The add methods below and setRequestCode all append to this one list, and duplicates are
        // kept.
        passThroughErrorCodes.add(Integer.valueOf(code));
    }

    public void addExpectedCode(int code) {
        addPassThroughErrorCode(code);
    }

    public void addAcceptedCode(int code) {
        addPassThroughErrorCode(code);
    }

    public void addHandledErrorCode(int code) {
        addPassThroughErrorCode(code);
    }

    public void addErrorCode(int code) {
        addPassThroughErrorCode(code);
    }

    public void addUiHandledErrorCode(int code) {
        addPassThroughErrorCode(code);
    }

    public void setRequestCode(int code) {
        addPassThroughErrorCode(code);
    }

    public boolean isSelfHandled() {
        return selfHandled;
    }

    public void setSelfHandled(boolean selfHandled) {
        this.selfHandled = selfHandled;
    }

    public boolean isCallerHandlesError() {
        // Returns the same flag as isSelfHandled.
        return selfHandled;
    }

    public boolean isCallbackOnAuthError() {
        return callbackOnAuthError;
    }

    public String getProgressMessage() {
        return progressMessage;
    }

    public void setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
    }
}
