/*
 * Full-screen page that shows the URL passed in the "urlPath" extra in a WebView, handing views,
 * settings and loading to a WebViewDelegate. onCreate fixes the call order: init stores the
 * context and the EMUI version that getLayoutId needs, inflateContent inflates and binds the
 * views, and initContent then sets up the title, WebView and error layout using those bound views.
 * loadPage runs last. A locale broadcast receiver is registered in onCreate, closes the page when
 * the locale changes, and is unregistered in onDestroy. Pause, resume, back and destroy are all
 * forwarded to the delegate.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.game.dev.gdp.android.sdk.ui.ActivityUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Webview page.
 */
public class ProtocolWebViewActivity extends FragmentActivity {
    private static final String TAG = "ProtocolWebViewActivity";

    /**
     * One delegate per activity instance, created with the activity so it exists before onCreate
     * runs.
     */
    private WebViewDelegate webViewDelegate = new WebViewDelegate();

    /**
     * A page loaded in one language would be stale after a locale change, so the page is closed
     * instead of reloaded.
     */
    private final SafeBroadcastReceiver localeReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // finishAndRemoveTask exists from API 21; older devices fall back to finish.
            if (Intent.ACTION_LOCALE_CHANGED.equals(action) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finish();
            }
        }
    };

    /**
     * Last URL handed to the delegate; used to skip a repeat load of the same address.
     */
    private String currentUrl;

    private void loadPage(String url) {
        if (!webViewDelegate.isValidUrl(url)) {
            Logger.error(TAG, "checkUrl invalid");
            finish();
            return;
        } else if (TextUtils.equals(currentUrl, url)) {
            Logger.debug(TAG, "open same url");
            return;
        }
        currentUrl = url;
        // Stored on the delegate so reloadPage can load it again when the WebView has no history
        // yet.
        webViewDelegate.url = url;
        webViewDelegate.loadUrl(url);
    }

    protected boolean inflateContent() {
        try {
            LayoutInflater inflater = getLayoutInflater();
            // The layout depends on the EMUI version and API level read in delegate.init, so init
            // must come first.
            View root = inflater.inflate(webViewDelegate.getLayoutId(), null);
            setContentView(root);
            webViewDelegate.bindViews(root);
            webViewDelegate.onAttachActivity(this);
            // getActionBar may return null; the delegate's title setup checks for null before
            // hiding it.
            webViewDelegate.setActionBar(getActionBar());
            return true;
        } catch (InflateException error) {
            Logger.error(TAG, "SetContentView appends InflateException: " + error);
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate resumes the WebView and runs its attach hook again after a configuration
        // change.
        if (webViewDelegate != null) {
            webViewDelegate.onConfigChanged(newConfig);
            webViewDelegate.onAttachActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter localeChangedFilter = new IntentFilter();
        localeChangedFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Registered before the content is inflated, so a failed inflate still leaves the receiver
        // to be unregistered in onDestroy.
        ActivityUtils.registerReceiver(this, localeChangedFilter, localeReceiver);

        webViewDelegate.init(this);
        // If inflation fails the views are unbound, so initContent and loadPage must not run.
        if (!inflateContent()) {
            Logger.error(TAG, "setContentView failed");
            finish();
            return;
        }
        webViewDelegate.initContent(this);
        loadPage(new SafeIntent(getIntent()).getStringExtra("urlPath"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webViewDelegate != null) {
            // Destroys the WebView and clears the delegate's context; after this the delegate must
            // not be used.
            webViewDelegate.destroy();
        }
        if (localeReceiver != null) {
            ActivityUtils.unregisterReceiver(this, localeReceiver);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back always closes the page rather than moving back through the web history, and the key
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webViewDelegate != null) {
                webViewDelegate.handleBack();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webViewDelegate != null) {
            // Pauses WebView activity while the page is not in the foreground; resume undoes this
            // only if the pause succeeded.
            webViewDelegate.pauseWebView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webViewDelegate != null) {
            webViewDelegate.resumeWebView();
        }
    }
}
