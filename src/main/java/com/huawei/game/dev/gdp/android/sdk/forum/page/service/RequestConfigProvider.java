package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import com.huawei.flrequest.api.FLRequestConfigService;

/**
 * Request settings of the card engine. The page and list loaders of this SDK build their own
 * requests, so the engine's defaults are kept.
 */
public class RequestConfigProvider implements FLRequestConfigService {
    private static final RequestConfigProvider INSTANCE = new RequestConfigProvider();

    private RequestConfigProvider() {
    }

    public static RequestConfigProvider getInstance() {
        return INSTANCE;
    }
}
