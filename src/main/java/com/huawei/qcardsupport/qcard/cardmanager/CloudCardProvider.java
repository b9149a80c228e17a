package com.huawei.qcardsupport.qcard.cardmanager;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.parser.CardProvider;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The provider of cloud quick cards for one engine; page and data parsers are built with it. One
 * instance per engine.
 */
public final class CloudCardProvider implements CardProvider {
    private static final Map<FLEngine, CloudCardProvider> INSTANCES = new WeakHashMap<>();

    private CloudCardProvider() {
    }

    /**
     * The provider of an engine, made on first use.
     *
     * @param engine engine
     * @return provider
     */
    public static CloudCardProvider getInstance(FLEngine engine) {
        synchronized (INSTANCES) {
            CloudCardProvider provider = INSTANCES.get(engine);
            if (provider == null) {
                provider = new CloudCardProvider();
                INSTANCES.put(engine, provider);
            }
            return provider;
        }
    }
}
