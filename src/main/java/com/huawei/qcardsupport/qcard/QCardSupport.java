package com.huawei.qcardsupport.qcard;

import android.content.Context;

import com.huawei.flexiblelayout.FLConfig;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.CardProvider;
import com.huawei.flexiblelayout.services.imageloader.ImageLoaderService;
import com.huawei.qcardsupport.qcard.cardmanager.CloudCardProvider;
import com.huawei.qcardsupport.qcard.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-card support of the app's card engine: the engine's parsers get the cloud card provider,
 * and images load through Glide unless the app registered its own loader.
 */
public final class QCardSupport {
    private static final String TAG = "QCardSupport";

    private static volatile QCardSupport instance;

    private final Context context;

    private boolean initialized;

    private QCardSupport(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static QCardSupport getInstance(Context context) {
        if (instance == null) {
            synchronized (QCardSupport.class) {
                if (instance == null) {
                    instance = new QCardSupport(context);
                }
            }
        }
        return instance;
    }

    /**
     * Set up the engine once; later calls do nothing.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        FLEngine engine = FLEngine.getInstance(context);
        CloudCardProvider provider = CloudCardProvider.getInstance(engine);
        FLConfig config = engine.getConfig();
        List<CardProvider> providers = config.getCardProvider() == null
                ? new ArrayList<>() : new ArrayList<>(config.getCardProvider());
        if (!providers.contains(provider)) {
            providers.add(provider);
            config.setCardProvider(providers);
        }
        ImageLoaderService imageLoaderService = engine.getService(ImageLoaderService.class);
        if (imageLoaderService != null && imageLoaderService.getImageLoader() == null) {
            imageLoaderService.registerImageLoader(new GlideImageLoader());
        }
        Log.i(TAG, "quick card support initialized");
    }
}
