/*
 * Follows the terms link from URL to page: the terms URL is built, opened, and the WebView screen
 * is started from the intent that was fired, which must have loaded exactly that URL. The same URL
 * is then fetched over HTTP from the host configured as PRIVACY, expecting the agreement heading,
 * and the type 2 (privacy) URL must answer 200 as well.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolWebViewActivityTest {
    @Test
    public void termsPageOfTheLocalServerLoadsInTheWebView() throws Exception {
        // The SDK is initialised before any config value or URL is read.
        AuthTestSupport.initSdk();
        Application app = RuntimeEnvironment.getApplication();
        String url = ProtocolJumpUtils.buildUrl(app, 1);
        // Only the prefix is compared, so the language value that follows it is not pinned.
        assertTrue(url, url.startsWith(ApplicationHelper.getConfigValue("PRIVACY")
            + "/legal/hiapp/terms.htm?country=CN&branchid=1&language="));
        ProtocolJumpUtils.openUrl(app, url);
        // openUrl starts the screen from the application context, so the intent is taken from the
        // application's shadow rather than from an activity.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ProtocolWebViewActivity page = Robolectric.buildActivity(ProtocolWebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.activity_area_webview);
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());

        // A real HTTP request, so the configured host must be reachable from the test JVM.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>User Agreement</h1>"));
        }
        // Type 2 builds the privacy URL on the same host; only its status is checked.
        HttpURLConnection privacy = (HttpURLConnection) new URL(ProtocolJumpUtils.buildUrl(app, 2)).openConnection();
        assertEquals(200, privacy.getResponseCode());
    }
}
