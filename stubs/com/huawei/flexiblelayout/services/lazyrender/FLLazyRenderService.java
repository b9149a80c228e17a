// Stand-in for the card engine's FLLazyRenderService (outside library, not served).
package com.huawei.flexiblelayout.services.lazyrender;

/** Lets a list put off rendering while it scrolls; notifyRender renders what was put off. */
public interface FLLazyRenderService {
    class LazyRenderParam {
        private volatile boolean lazyRender;

        public void setLazyRender(boolean lazyRender) {
            this.lazyRender = lazyRender;
        }
    }

    LazyRenderParam getLazyRenderParam();

    void notifyRender();
}
