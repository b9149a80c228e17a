/*
 * Static, lock-guarded registry of pending page data-stream Tasks keyed by page id, filled by
 * PageParser while it parses pages. Lookups through toPageBundle or getPage remove the entry, so
 * each stored stream can be turned into a PageBundle only once. has checks for an entry without
 * removing it. Storing the same id twice keeps the later Task.
 */
package com.huawei.page.parser.impl;

import android.text.TextUtils;

import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.parser.FLPageBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * PageRepository.
 */
public class PageRepository {
    private static final String TAG = "PageRepository";

    /**
     * Guarded by lock in every access below, since parsing may store streams from pool threads
     * while callers read from others.
     */
    private static final Map<String, Task<FLDataStream>> pendingStreams = new HashMap<>();

    private static final Object lock = new Object();

    /**
     * Removing rather than reading makes each stream consumable once; a later lookup for the same
     * id returns null.
     */
    static Task<FLDataStream> removeStream(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }
        synchronized(lock) {
            return pendingStreams.remove(pageId);
        }
    }

    static Task<FLPageBundle> toPageBundle(final String pageId, final TaskCompletionSource<FLPageBundle> source) {
        if (TextUtils.isEmpty(pageId)) {
            // This branch returns its own failed Task and leaves the passed source untouched.
            return Tasks.fromException(new FLPageException(4, "pageId must not be null or empty"));
        }
        final Task<FLDataStream> task = removeStream(pageId);
        // A missing id completes the source with type 8 rather than throwing.
        if (task == null) {
            source.setException(new FLPageException(8,
                "failed to get the page by pageId: " + pageId));
            return source.getTask();
        }
        // The bundle completes only when the stream Task does, either by wrapping its output or by
        // forwarding its exception.
        task.addOnSuccessListener(new OnSuccessListener<FLDataStream>() {
            @Override
            public void onSuccess(FLDataStream output) {
                source.setResult(new PageBundle(output));
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    static void putStream(String pageId, Task<FLDataStream> stream) {
        if (TextUtils.isEmpty(pageId) || stream == null) {
            return;
        }
        synchronized(lock) {
            pendingStreams.put(pageId, stream);
        }
    }

    /**
     * Get Page bundle by pageId.
     *
     * @param pageId pageId.
     * @return page Bundle.
     */
    public static Task<FLPageBundle> getPage(String pageId) {
        // Consumes the stored stream, so a second getPage for the same id fails unless the page is
        // parsed again.
        return toPageBundle(pageId, new TaskCompletionSource<FLPageBundle>());
    }

    /**
     * check whether contains assigned pageId
     * @param pageId pageId
     * @return boolean result
     */
    public static boolean has(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return false;
        }
        synchronized(lock) {
            return pendingStreams.containsKey(pageId);
        }
    }
}
