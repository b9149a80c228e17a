/*
 * Turns either a page JSON object or a page fetched by page id into an FLPageBundle that callers
 * receive through an asynchronous Task. Callers pick a source through the static factories and
 * then call loadBundle. The JSON loader parses its object directly. The network loader first calls
 * an FLPageLoadService and then parses the JSON in the response. Both paths build a fresh
 * FLPageParser from the engine's configured card providers on every load, and both pass results
 * and failures on through their own TaskCompletionSource.
 */
package com.huawei.page.parser;

import android.content.Context;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.CardProvider;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.request.api.PageRequestBuilder;
import com.huawei.page.request.api.PageResponse;
import com.huawei.page.request.service.FLPageLoadService;

import java.util.List;

import org.json.JSONObject;

/**
 * Loader of page bundles.
 */
public abstract class FLPageBundleLoader {
    /**
     * Log tag shared by the failure messages of both loader kinds.
     */
    private static final String TAG = "FLPageBundleLoader";

    /**
     * asynchronously load page
     *
     * @return Task of bundle
     */
    public abstract Task<FLPageBundle> loadBundle();

    /**
     * Builds a parser that knows every card provider registered in the engine config, so custom
     * card types in the page JSON can be resolved; with a null provider list the parser gets none.
     */
    private static FLPageParser createParser(FLEngine engine) {
        FLPageParser.Builder builder = FLPageParser.builder(engine);

        List<CardProvider> cardProvider = engine.getConfig().getCardProvider();
        if (cardProvider != null) {
            for (CardProvider provider : cardProvider) {
                builder.addCardProvider(provider);
            }
        }

        return builder.build();
    }

    /**
     * creat FLPageBundleLoader by pageId
     *
     * @param context context
     * @param pageId web service page id
     * @return new FLPageBundleLoader
     */
    public static FLPageBundleLoader createBundleFromNetworkLoader(final Context context, final String pageId) {
        // Delegates with no service, so the service registered on the engine is used.
        return createBundleFromNetworkLoader(context, pageId, null);
    }

    /**
     * creat FLPageBundleLoader by pageId and service
     *
     * @param context context
     * @param pageId web service page id
     * @param service {@link FLPageLoadService}
     * @return new FLPageBundleLoader
     */
    public static FLPageBundleLoader createBundleFromNetworkLoader(final Context context, final String pageId,
        FLPageLoadService service) {
        // Delegates with no card data, so the request carries only the page id.
        return createBundleFromNetworkLoader(context, pageId, service, null);
    }

    /**
     * creat FLPageBundleLoader by service and FLCardData
     *
     * @param context context
     * @param pageId web service page id
     * @param service {@link FLPageLoadService}
     * @param data {@link FLCardData}
     * @return new FLPageBundleLoader
     */
    public static FLPageBundleLoader createBundleFromNetworkLoader(final Context context, final String pageId,
        FLPageLoadService service, FLCardData data) {
        // An explicit service takes priority; the engine lookup is only the fallback.
        if (service == null) {
            FLEngine engine = FLEngine.getInstance(context);
            service = engine.getService(FLPageLoadService.class);
        }
        // Fails at creation time rather than inside loadBundle, so a missing registration surfaces
        // immediately to the caller.
        if (service == null) {
            throw new NullPointerException("must register FLPageLoadService before call it");
        }
        return new NetworkPageBundleLoader(context, pageId, service, data);
    }

    /**
     * creat FLPageBundleLoader by page json object
     *
     * @param context context
     * @param pageData page json object
     * @return new FLPageBundleLoader
     */
    public static FLPageBundleLoader createJsonLoader(final Context context, final JSONObject pageData) {
        // Anonymous loader that captures the context and JSON, so the same object can be reloaded
        // and each call re-parses pageData.
        return new FLPageBundleLoader() {
            @Override
            public Task<FLPageBundle> loadBundle() {
                // The source decouples the returned Task from the parser's Task, so failures can
                // be rewrapped before the caller sees them.
                final TaskCompletionSource<FLPageBundle> source = new TaskCompletionSource<>();
                FLEngine engine = FLEngine.getInstance(context);
                FLPageParser pageParser = createParser(engine);
                Task<FLPageBundle> task = pageParser.parse(pageData);
                task.addOnSuccessListener(source::setResult)
                    .addOnFailureListener(exception -> {
                        String errorMsg = "createPageParser parse pageData failed, failure message: " + exception
                            .getMessage();
                        Log.w(TAG, errorMsg);
                        // Wraps the parser failure as FLPageException with type -1, keeping the
                        // original as cause; the network loader instead forwards the raw
                        // exception.
                        source.setException(new FLPageException(-1, errorMsg, exception));
                    });
                return source.getTask();
            }
        };
    }

    /**
     * Holds the request inputs fixed at creation; every loadBundle repeats the service call with
     * them.
     */
    private static class NetworkPageBundleLoader extends FLPageBundleLoader {
        private Context context;

        private String pageId;

        private FLPageLoadService service;

        private FLCardData data;

        public NetworkPageBundleLoader(final Context context, final String pageId, final FLPageLoadService service,
            final FLCardData data) {
            this.context = context;
            this.pageId = pageId;
            this.service = service;
            this.data = data;
        }

        /**
         * loadBundle asynchronously load page from service
         *
         * @return Task of bundle
         */
        @Override
        public Task<FLPageBundle> loadBundle() {
            final TaskCompletionSource<FLPageBundle> source = new TaskCompletionSource<>();
            // The request is built from the page id alone, and the optional card data is passed
            // beside it to the service.
            Task<PageResponse> loadTask = service.load(context, new PageRequestBuilder(pageId).build(), data);

            loadTask.addOnSuccessListener(pageResponse -> {
                JSONObject responseJSON = pageResponse.getResponseJSON();
                // The engine is looked up inside the success callback, so the parser reflects the
                // card providers configured when the response arrives.
                FLEngine engine = FLEngine.getInstance(context);
                Task<FLPageBundle> parseTask = createParser(engine).parse(responseJSON);
                parseTask.addOnSuccessListener(source::setResult)
                    .addOnFailureListener(exception -> {
                        String errorMsg = "createBundleFromNetworkLoader failed, pageId: " + pageId
                            + ", parse failure message: " + exception.getMessage();
                        // Parse failures reach the caller unwrapped, unlike the JSON loader, which
                        // wraps them.
                        source.setException(exception);
                        Log.w(TAG, errorMsg);
                    });
            });
            // Service failures are forwarded as is. A failed load never reaches parsing, so the
            // source is completed exactly once on either path.
            loadTask.addOnFailureListener(source::setException);
            return source.getTask();
        }
    }
}
