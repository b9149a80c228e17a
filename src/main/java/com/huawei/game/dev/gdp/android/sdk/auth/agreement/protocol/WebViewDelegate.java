/*
 * Owns the WebView page behind the agreement screen: view binding, WebView settings, loading,
 * error display, title and lifecycle. The activity calls init, then bindViews, then initContent,
 * then loadUrl; each step uses fields set by the one before. Progress and error callbacks share
 * loadState and showPending: the WebView stays hidden until progress reaches 80 and a 300 ms
 * delayed show finds the page still loading. An error hides the WebView and shows a retry layout,
 * whose click reloads only when a network is connected. Every link the page tries to follow is
 * sent to an external viewer, so the WebView only ever shows the URL loaded through loadUrl.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.ActivityUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ContextWrapperUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.DisplayUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.secure.android.common.webview.SafeWebSettings;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The delegate class of WebView.
 *
 */
public class WebViewDelegate {
    private static final String TAG = "WebViewDelegate";

    // Url requested by the activity
    protected String url;

    protected ActionBar actionBar;

    protected RelativeLayout titleLayout;

    protected WebView webView;

    protected LinearLayout errorLayout;

    // Image layout of the return button
    protected View arrowLayout;

    protected TextView titleText = null;

    protected ProgressBar progressBar;

    // The current url
    protected String currentUrl;

    // Judge whether the JS is opened
    protected boolean javaScriptEnabled = true;

    // 1 while loading, 0 after a load error
    protected int loadState = 1;

    /**
     * Set when a delayed show has been scheduled and cleared when a new page starts, so at most
     * one show is queued per load and a stale one does nothing.
     */
    protected boolean showPending = false;

    protected Context context;

    /**
     * Created with the delegate, which the activity builds on the main thread, so delayed
     * runnables touch views on that thread.
     */
    protected Handler handler = new Handler();

    protected TitleDelegate titleDelegate = new TitleDelegate();

    /**
     * Read once in init; getLayoutId depends on it, so init must be called before the layout is
     * chosen.
     */
    private int emuiVersion;

    /**
     * True only after onPause was invoked successfully, so resume runs onResume only to undo a
     * real pause.
     */
    protected boolean paused = false;

    // Judge the network is connected or not.
    private boolean isNetworkConnected() {
        // Returns false when the connectivity service or an active network is missing, so retries
        // are skipped while offline.
        boolean result = false;
        ConnectivityManager connMgr = (ConnectivityManager) getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                result = true;
            }
        }
        return result;
    }

    // The way of closing WebView
    private void removeWebView() {
        // Detaches the WebView from its parent before it is destroyed; failures are only logged so
        // teardown continues.
        try {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
                webView.removeAllViews();
            }
        } catch (Exception unexpectedExit) {
            Logger.warn("WebViewDelegate", "removeWebView error");
        }
    }

    /**
     * Reveals the WebView 300 ms later only if the show is still pending, the view is still
     * hidden, and no error has occurred since.
     */
    private void showWebViewDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showPending && webView.getVisibility() == View.GONE) {
                    if (loadState == 1) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 300);
    }

    // The way of finishing the activity.
    protected void finishActivity() {
        getActivity().finish();
    }

    // UI show for loading webview error.
    protected void showErrorLayout(int error) {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        if (errorLayout != null) {
            TextView errorText = errorLayout.findViewById(R.id.title);
            errorText.setText(
                    (error == -2)
                            ? R.string.gdp_agreement_no_available_network_prompt_title :
                            R.string.gdp_agreement_connect_server_fail_prompt_toast);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Empty hook, called after inflation and again after each configuration change.
     */
    public void onAttachActivity(Activity activity) {
    }

    /**
     * bindViews must already have run: the title, WebView and error layout used here come from it.
     */
    public void initContent(Context conextEntity) {
        initTitle();
        setupWebView();
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click while loadState is 2 is ignored.
                if (loadState == 2) {
                    return;
                }
                // Without a network the tap does nothing and the error layout stays visible.
                if (webView != null && errorLayout != null && isNetworkConnected()) {
                    loadState = 1;
                    reloadPage();
                }
            }
        });
        bindSettingButton();
    }

    public void onConfigChanged(Configuration newConfig) {
        if (webView != null) {
            // Resumes the WebView after a configuration change, in case it was paused.
            webView.onResume();
        }
    }

    public void bindViews(View root) {
        titleLayout = root.findViewById(R.id.title_layout);
        webView = root.findViewById(R.id.activity_area_webview);
        errorLayout = root.findViewById(R.id.web_error_layout);
        progressBar = root.findViewById(R.id.area_webview_progress_bar);
        DisplayUtils.adaptLayout(webView);
        DisplayUtils.adaptLayout(errorLayout);
        DisplayUtils.adaptLayout(progressBar);
        if (titleLayout != null) {
            DisplayUtils.adaptLayout(titleLayout);
        }
    }

    public boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        return matchesHttpUrl(url);
    }

    protected Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    public void init(Context context) {
        this.context = context;
        emuiVersion = ContextWrapperUtils.getInstance().getEmuiVersion();
    }

    protected boolean matchesHttpUrl(String url) {
        try {
            Pattern urlPattern = Pattern.compile("^(http://|https://)", Pattern.CASE_INSENSITIVE);
            Matcher urlMatcher = urlPattern.matcher(url);
            return urlMatcher.find();
        } catch (Exception protocolError) {
            return false;
        }
    }

    public int getLayoutId() {
        // The older layout is used only when both checks hold: EMUI below 11 and API below 33. For
        // example, EMUI 10 on API 33 gets the emui5 layout.
        if (emuiVersion < 11 && ContextWrapperUtils.getInstance().getApiLevel() < 33) {
            Logger.info(TAG, "load default_webview");
            return R.layout.gdp_activity_pgs_agreement_default_webview;
        } else {
            Logger.info(TAG, "load default_webview_emui5");
            return R.layout.gdp_activity_pgs_agreement_default_webview_emui5;
        }
    }

    public void loadUrl(String url) {
        // Resets the load state to loading so progress can reveal the WebView again after an
        // earlier error.
        loadState = 1;
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        webView.loadUrl(url);
    }

    protected Context getContext() {
        return context;
    }

    protected void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public void handleBack() {
        finishActivity();
    }

    protected void updateTitle(String titleTmp) {
        titleDelegate.setTitle(titleTmp);
    }

    protected void initTitle() {
        titleDelegate.initTitle();
    }

    public void setupWebView() {
        // Needs init (for context) and bindViews (for webView) to have run.
        webView.setBackgroundColor(context.getResources().getColor(R.color.gdp_color_subbg));
        // SafeWebView
        SafeWebSettings.initWebviewAndSettings(webView);
        WebSettings webSettings = webView.getSettings();
        // Allow accessing the local files
        webSettings.setAllowFileAccess(true);
        // Forbid to access the local files crossed
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Forbid to access the resources of local cross
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Close default cache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Allow JS
        webSettings.setJavaScriptEnabled(javaScriptEnabled);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Subclass hook that runs after the settings above and before the clients are attached.
        onSetupWebView();

        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        
        webView.setWebViewClient(new DelegateWebViewClient());
        webView.setWebChromeClient(new DelegateChromeClient());
    }

    /**
     * A missing activity counts as finishing, so progress callbacks are dropped instead of
     * touching views.
     */
    protected boolean isActivityFinishing() {
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            return activity.isFinishing();
        }
        return true;
    }

    public void destroy() {
        releaseResources();
    }

    /**
     * After this call getContext returns null; the delegate is not reused.
     */
    protected void releaseResources() {
        paused = false;
        if (webView != null) {
            removeWebView();
            webView.clearHistory();
            webView.destroy();
        }
        context = null;
    }

    public void pauseWebView() {
        try {
            if (webView != null) {
                // Invoked by reflection; paused becomes true only if the call succeeds.
                Method onPause = webView.getClass().getMethod("onPause");
                onPause.invoke(webView);
                paused = true;
            }
        } catch (Exception withoutUse) {
            Logger.warn(TAG, withoutUse.toString());
        }
    }

    public void resumeWebView() {
        try {
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
            }
            if (paused && webView != null) {
                Method onResume = webView.getClass().getMethod("onResume");
                onResume.invoke(webView);
            }
            // Cleared even when the WebView is null, so a later resume never runs onResume twice.
            paused = false;
        } catch (Exception withoutUse) {
            Logger.warn(TAG, withoutUse.toString());
        }
    }

    /**
     * An empty history means the first load never committed, so the stored url is loaded again;
     * otherwise the current entry is reloaded. In both cases the error layout is hidden, and the
     * WebView stays hidden until progress reveals it.
     */
    protected void reloadPage() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList == null || webBackForwardList.getSize() == 0) {
            loadUrl(url);
        } else {
            webView.reload();
        }
        errorLayout.setVisibility(View.GONE);
    }

    protected void bindSettingButton() {
        View settingButton = errorLayout.findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On EMUI 14 or newer, or API 33 or newer, the wireless settings screen is tried
                // first; if it is not found, the general settings screen is opened.
                if (ContextWrapperUtils.getInstance().getEmuiVersion() >= 14
                        || ContextWrapperUtils.getInstance().getApiLevel() >= Build.VERSION_CODES.TIRAMISU) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.WIRELESS_SETTINGS");
                        intent.putExtra("use_emui_ui", true);
                        getContext().startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException exception) {
                        Logger.error(TAG, "can not find ACTION_WIRELESS_SETTINGS");
                    }
                }

                try {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Logger.error(TAG, "can not find ACTION_SETTINGS");
                }
            }
        });
    }

    protected void onSetupWebView() {
    }

    /**
     * Finds the back arrow and title text inside the bound title layout and updates the title
     * text.
     */
    protected class TitleDelegate {
        private void initTitle() {
            Logger.info(TAG, "initTitle");
            try {
                if (actionBar != null) {
                    actionBar.hide();
                }
                if (titleLayout != null) {
                    arrowLayout = titleLayout.findViewById(R.id.hiappbase_arrow_layout);
                    titleText = titleLayout.findViewById(R.id.title_text);
                }
                if (arrowLayout != null) {
                    arrowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleBack();
                        }
                    });
                }
            } catch (Exception catchException) {
                Logger.error(TAG, "initTitle error: " + catchException);
            }
        }

        public void setTitle(String title) {
            // This exact value is skipped, so the title keeps its previous text.
            if ("*#title*#".equals(title)) {
                return;
            }

            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }

    public class DelegateWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Lets the page load network images once the page has finished.
            webView.getSettings().setBlockNetworkImage(false);

            String title = view.getTitle();
            updateTitle(title);

            setCurrentUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page cancels any pending delayed show from the previous load.
            showPending = false;
            setCurrentUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // The error state stops a pending delayed show from revealing the WebView.
            loadState = 0;
            showErrorLayout(errorCode);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            // The default implementation passes main-frame errors on to the older overload above,
            // which shows the error layout.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                WebResourceResponse errorResponse) {
            // Only a failure of the page itself shows the error; HTTP errors for images or scripts
            // on the page are ignored.
            if (request.getUrl().toString().equals(currentUrl)) {
                loadState = 0;
                showErrorLayout(-1);
            } else {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load.
            handler.cancel();
        }

        /**
         * Returns true in every case, so the WebView never navigates on its own: empty URLs are
         * dropped, and any other URL is opened by an external viewer.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
            if (requestUrl == null || requestUrl.trim().length() == 0) {
                Logger.warn(TAG, "url is empty");
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                // NEW_TASK is needed when starting an activity from a context that is not an
                // Activity.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception notUseException) {
                Logger.warn(TAG, "There is no browser");
            }
            return true;
        }
    }

    public class DelegateChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; below 100 it shows the value. Reaching 80 while hidden,
            // still loading and not yet pending schedules the delayed reveal.
            if (isActivityFinishing()) {
                return;
            }
            if (progressBar != null) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                if (webView.getVisibility() == View.GONE && newProgress >= 80 && !showPending
                        && loadState == 1) {
                    showPending = true;
                    showWebViewDelayed();
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages from the page as handled.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title can arrive before the page finishes; onPageFinished sets it again.
            updateTitle(title);
        }
    }
}
