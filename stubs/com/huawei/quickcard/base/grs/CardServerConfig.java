// Stand-in for the quick-card renderer's CardServerConfig (outside library, not served).
package com.huawei.quickcard.base.grs;

/**
 * Where the renderer fetches cards from: a URL source and a mode (0 normal, 1 test).
 */
public final class CardServerConfig {
    public interface UrlProvider {
        String getUrl();
    }

    private static volatile UrlProvider urlProvider;

    private static volatile int mode;

    private CardServerConfig() {
    }

    public static void setUrl(UrlProvider provider) {
        urlProvider = provider;
    }

    /**
     * Asks the provider each time; empty when there is none or it gives null.
     */
    public static String getUrl() {
        UrlProvider provider = urlProvider;
        String url = provider == null ? null : provider.getUrl();
        return url == null ? "" : url;
    }

    public static void setMode(int value) {
        mode = value;
    }

    public static int getMode() {
        return mode;
    }
}
