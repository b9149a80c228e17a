// Stand-in for the card engine's LoadedCallback (outside library, not served).
package com.huawei.flexiblelayout.services.loadmore;

public interface LoadedCallback {
    void success();

    void fail(Exception exception);
}
