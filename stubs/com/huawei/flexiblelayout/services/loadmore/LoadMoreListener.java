// Stand-in for the card engine's LoadMoreListener (outside library, not served).
package com.huawei.flexiblelayout.services.loadmore;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.primitive.FLMap;

/** Loads the next page when a load-more item of the layout comes into view. */
public interface LoadMoreListener {
    void onLoad(FLayout layout, FLMap params, FLNodeData nodeData, LoadedCallback callback);
}
