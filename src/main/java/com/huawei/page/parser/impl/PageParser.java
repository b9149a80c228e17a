/*
 * Parses a multi-page JSON document into per-page data streams and hands back the bundle of the
 * router's entry page. parse validates the input, then works off the main thread. It reads
 * router.entry, builds one FLDataParser per item in the pages array, with that page's own style
 * and the shared card providers, and stores each page's stream Task in PageRepository under its
 * id. It finally asks the repository for the entry page, which completes the caller's source.
 * Pages other than the entry stay in the repository for later lookup by id.
 */
package com.huawei.page.parser.impl;

import android.os.Looper;
import android.text.TextUtils;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.css.CSSParser;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.CardProvider;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.flexiblelayout.parser.ParseException;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.parser.FLPageBundle;
import com.huawei.page.parser.FLPageParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages Parser
 */
public class PageParser extends FLPageParser {
    private static final String TAG = "PageParser";

    private final FLEngine engine;

    private final List<CardProvider> cardProviders;

    public PageParser(FLEngine engine) {
        this.engine = engine;
        this.cardProviders = new ArrayList<>();
    }

    /**
     * Logs at error level before returning, so callers can write throw newParseException(...) and
     * still get a log line.
     */
    static ParseException newParseException(String message) throws ParseException {
        Log.e(TAG, message);
        return new ParseException(message);
    }

    /**
     * Avoids blocking the main thread: only calls made on the main looper are moved to the pool.
     */
    static <TResult> Task<TResult> runInBackground(Callable<TResult> callable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // not in mainThread, invoke callable in current thread.
            return Tasks.call(callable);
        }
        // Two pool threads are shared by all PageParser instances, so at most two parses run
        // concurrently from main-thread callers.
        return Tasks.callInBackground(ThreadPool.executor, callable);
    }

    /**
     * Logs the message and returns the exception so that callers can pass it straight to a
     * completion source.
     */
    static FLPageException newPageException(int type, String message, Throwable exception) {
        FLPageException pageException = new FLPageException(type, message, exception);
        Log.e(TAG, pageException.getMessage());
        return pageException;
    }

    /**
     * Requires a non-empty router object with a non-empty entry string. For example
     * {"router":{"entry":"home"}} yields "home", while {"router":{}} throws.
     */
    String parseEntry(JSONObject pagesData) throws ParseException {
        JSONObject routerJson = pagesData.optJSONObject("router");
        if (routerJson == null || routerJson.length() == 0) {
            throw newParseException("parseEntry, Not found 'router' or empty.");
        }
        String entryId = routerJson.optString("entry");
        if (TextUtils.isEmpty(entryId)) {
            throw newParseException("parseEntry, Not found 'entry' or empty.");
        }
        return entryId;
    }

    /**
     * A page without an id is rejected before any parser is built, because the id is the
     * repository key.
     */
    void parsePage(JSONObject pageJson) throws ParseException {
        String pageId = pageJson.optString("id");
        if (TextUtils.isEmpty(pageId)) {
            throw newParseException("parsePage, Not found 'id' or empty.");
        }

        // Step 1: Build parser.
        FLDataParser.Builder builder = FLDataParser.builder(engine);
        // Card providers are copied into each per-page builder, so setCardProviders must be called
        // before parse to take effect.
        for (CardProvider provider : cardProviders) {
            builder.addCardProvider(provider);
        }
        JSONObject sstyleJson = pageJson.optJSONObject("style");
        // A style block applies only to its own page; a missing or empty style adds no CSS
        // definition.
        if (sstyleJson != null && sstyleJson.length() > 0) {
            builder.addCSSDefinition(CSSParser.parse(sstyleJson));
        }
        FLDataParser flDataParser = builder.build();

        // Step 2: Parse page data.
        Task<FLDataStream> streamTask = flDataParser.parse(pageJson);

        // Step 3: Put dataStream in the PageRepository.
        PageRepository.putStream(pageId, streamTask);
    }

    /**
     * An empty or missing pages array is an error even when the router is valid. The first page
     * that fails stops the loop, and earlier pages stay stored.
     */
    void parsePages(JSONObject pagesData) throws ParseException {
        JSONArray pagesJson = pagesData.optJSONArray("pages");
        if (pagesJson == null || pagesJson.length() == 0) {
            throw newParseException("parsePages, Not found 'pages' or empty.");
        }

        int size = pagesJson.length();
        for (int i = 0; i < size; i++) {
            JSONObject pageJson = pagesJson.optJSONObject(i);
            parsePage(pageJson);
        }
    }

    @Override
    public Task<FLPageBundle> parse(final JSONObject pagesData) {
        final TaskCompletionSource<FLPageBundle> source = new TaskCompletionSource<>();
        // Rejects null or {} synchronously with type 8, without starting background work.
        if (pagesData == null || pagesData.length() == 0) {
            source.setException(newPageException(8, "parse, pagesData must not be empty.", null));
            return source.getTask();
        }
        runInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Any failure in entry, page parsing or bundle lookup is reported once through the
                // source as type -1, with the cause kept.
                try {
                    String pageId = parseEntry(pagesData);
                    parsePages(pagesData);
                    // Runs after all pages are stored, so the entry page's stream is present
                    // unless no page carried the entry id.
                    PageRepository.toPageBundle(pageId, source);
                } catch (Exception e) {
                    String msg = "parse, Exception when parsing pagesData.";
                    source.setException(newPageException(-1, msg, e));
                }
                return null;
            }
        });
        return source.getTask();
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate providers; a null list is
     * ignored.
     */
    public void setCardProviders(List<CardProvider> cardProviders) {
        if (cardProviders != null) {
            this.cardProviders.addAll(cardProviders);
        }
    }

    /**
     * Holder class: the pool is created only when runInBackground first needs it.
     */
    private static class ThreadPool {
        private static final Executor executor = Executors.newFixedThreadPool(2);
    }
}
