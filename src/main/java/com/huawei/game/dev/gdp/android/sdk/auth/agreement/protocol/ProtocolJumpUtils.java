package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.LocaleUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

/**
 * Builds and opens the agreement and privacy pages.
 */
public final class ProtocolJumpUtils {
    private static final String TAG = "ProtocolJumpUtils";

    /**
     * Gets the privacy base url.
     *
     * @return String privacy base url
     */
    private static String getPrivacyBaseUrl() {
        return ApplicationHelper.getConfigValue("PRIVACY");
    }

    /**
     * Build url.
     *
     * @param context application context
     * @param type    type of function
     * @return String url
     */
    public static String buildUrl(Context context, int type) {
        // Country and branch are fixed; only the language follows the locale. Type 1 gives
        // "<base>/legal/hiapp/terms.htm?country=CN&branchid=1&language=<lang>".
        String additionalQueryString =
                "?country=CN&branchid=1&language="
                        + LocaleUtils.getLanguage();
        // An unknown type yields an empty path, so only the query string is returned. That fails
        // the http(s) check, and the page closes.
        return getPagePath(context, type) + additionalQueryString;
    }

    /**
     * Open url.
     *
     * @param context application context
     * @param url     url to open
     */
    public static void openUrl(Context context, String url) {
        try {
            // A null url throws here and is only logged.
            String newUrl = Uri.parse(url).toString();
            Intent intent = new Intent(context, ProtocolWebViewActivity.class);
            // NEW_TASK lets this start from a non-activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("urlPath", newUrl);
            context.startActivity(intent);
        } catch (Exception error) {
            Logger.error(TAG, "openPrivacyUrl start activity error.", error);
        }
    }

    /**
     * Gets page path.
     *
     * @param context application context
     * @param type    type of function
     * @return String page path
     */
    private static String getPagePath(Context context, int type) {
        String urlPath;
        switch (type) {
            case 1:
                urlPath = "/legal/hiapp/terms.htm";
                break;
            case 2:
                urlPath = "/legal/higame/privacy-statement.htm";
                break;
            default:
                Logger.error(TAG, "can not get the URI,return empty");
                return "";
        }

        urlPath = getPrivacyBaseUrl() + urlPath;
        return urlPath;
    }

}
