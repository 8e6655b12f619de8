/*
 * Shows a privacy policy from a locally cached HTML page named after the current language code. On
 * creation it hides the content and retry panels, then shouldHandleTap checks the cache. A
 * matching file is loaded into the WebView. Otherwise the cache directory is deleted and
 * RequestRolicyActivity is started for a result. onActivityResult either loads the freshly fetched
 * page or shows the retry panel. The static cacheDir is set in initViews and used by every later
 * load.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class PrivacyPolicyActivity extends LoginBaseActivity
{
    static String TAG = PrivacyPolicyActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances; initViews sets it on each creation.
     */
    static String cacheDir = null;
    private WebSettings webSettings;
    LinearLayout waitingLayout = null;
    LinearLayout contentLayout = null;
    LinearLayout retryLayout = null;
    private WebView webView = null;
    private Button retryButton = null;
    /**
     * The retry button's listener; it is given this activity to call back into it.
     */
    View.OnClickListener retryClickListener = new PrivacyPolicyAcceptClickListener(this);

    /**
     * Sets cacheDir before anything reads it, hides the content and retry panels so only the
     * waiting panel shows, then starts the cache check.
     */
    private void initViews()
    {
        cacheDir = AccountAgentUtil.getPrivacyDirPath(this);
        this.retryLayout = ((LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "CS_retry_lay")));
        this.waitingLayout = ((LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "CS_waiting_lay")));
        this.contentLayout = ((LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "CS_content_lay")));
        this.retryButton = ((Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_Btn_retry")));
        this.retryButton.setOnClickListener(retryClickListener);
        this.webView = ((WebView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_webview")));
        this.webSettings = this.webView.getSettings();
        this.webSettings.setCacheMode(1);
        this.contentLayout.setVisibility(View.GONE);
        this.retryLayout.setVisibility(View.GONE);
        shouldHandleTap();
    }

    /**
     * Returns the cached file name only when it equals "<language>.html" ignoring case. For
     * language "en", a cached "EN.html" matches, while "fr.html" or no file returns null.
     */
    final String getCachedPageUrl()
    {
        String lang = AccountAgentUtil.getLanguageCode(this);
        String fn = lang + ".html";
        String cached = AccountAgentUtil.getAgreementFileName(cacheDir, lang);
        return ((cached != null) && (!TextUtils.isEmpty(cached)) && (cached.equalsIgnoreCase(fn))) ? cached : null;
    }


    /**
     * Hides the content and points the WebView at cacheDir + language + ".html", the same name
     * getCachedPageUrl checks for.
     */
    final void loadPolicyPage()
    {
        String name = AccountAgentUtil.getLanguageCode(this);
        this.contentLayout.setVisibility(View.GONE);
        this.webView.loadUrl("file:///" + cacheDir + name + ".html");
        // The client is attached after loadUrl is called.
        this.webView.setWebViewClient(new PrivacyPolicyWebViewClient(this));
    }

    /**
     * Deletes the WebView databases by name and stops any load in progress. The null check covers
     * a view that was never found.
     */
    private void clearWebData()
    {
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        if (this.webView != null)
        {
            this.webView.stopLoading();
            this.webView.freeMemory();
        }
    }

    void shouldHandleTap()
    {
        if (getCachedPageUrl() != null)
        {
            loadPolicyPage();
        }
        else
        {
            // Removes any stale or mismatched files before a fresh copy is requested; request code
            // 1 is what onActivityResult checks.
            AccountAgentUtil.deleteFileByPath(cacheDir);
            Intent localIntent = new Intent(this, RequestRolicyActivity.class);
            startActivityForResult(localIntent, 1);
        }
    }

    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Anything other than request 1 returning RESULT_OK (-1), including a cancel, shows only
        // the retry panel.
        if ((1 != paramInt1) || (paramInt2 != -1))
        {
            this.retryLayout.setVisibility(View.VISIBLE);
            this.waitingLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.GONE);
        }
        else
        {
            // On success the waiting panel shows until the page loads.
            this.retryLayout.setVisibility(View.GONE);
            this.waitingLayout.setVisibility(View.VISIBLE);
            loadPolicyPage();
        }
    }

    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        requestWindowFeature(1);
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_privacy_policy"));
        initViews();
    }

    protected void onDestroy()
    {
        // Cleanup runs before super.onDestroy while the WebView still exists.
        clearWebData();
        super.onDestroy();
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        // Key code 4 is the back key; the activity finishes, and the event is still passed to
        // super.
        if (paramInt == 4) {
            finish();
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }
}
