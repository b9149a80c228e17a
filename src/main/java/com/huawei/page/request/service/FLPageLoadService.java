package com.huawei.page.request.service;

import android.content.Context;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.hmf.tasks.Task;
import com.huawei.page.request.api.PageRequest;
import com.huawei.page.request.api.PageResponse;

/**
 * Loads page bundles; registered with FLEngine.registerService. A failed task should carry an
 * FLPageException.
 */
public interface FLPageLoadService {
    /**
     * Load a page bundle.
     *
     * @param context  context
     * @param request  page request
     * @param cardData the card that asked for the page (a frame), or null for a top-level page
     * @return task of the reply
     */
    Task<PageResponse> load(Context context, PageRequest request, FLCardData cardData);
}
