package com.huawei.page.request.service;

import android.content.Context;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.hmf.tasks.Task;
import com.huawei.page.request.api.ListRequest;
import com.huawei.page.request.api.ListResponse;

/**
 * Loads the pages of flow lists; registered with FLEngine.registerService. A failed task should
 * carry an FLPageException.
 */
public interface FLListLoadService {
    /**
     * Load one page of a list.
     *
     * @param context  context
     * @param request  list request
     * @param cardData data of the flow list that asks
     * @return task of the reply
     */
    Task<ListResponse> load(Context context, ListRequest request, FLCardData cardData);
}
