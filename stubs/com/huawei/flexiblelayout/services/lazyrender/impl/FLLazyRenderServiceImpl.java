// Stand-in for the card engine's FLLazyRenderServiceImpl (outside library, not served).
package com.huawei.flexiblelayout.services.lazyrender.impl;

import com.huawei.flexiblelayout.services.lazyrender.FLLazyRenderService;

/** Cards of this stand-in always render at once, so nothing is ever put off and notifyRender has nothing to do. */
public class FLLazyRenderServiceImpl implements FLLazyRenderService {
    private final LazyRenderParam param = new LazyRenderParam();

    @Override
    public LazyRenderParam getLazyRenderParam() {
        return param;
    }

    @Override
    public void notifyRender() {
    }
}
