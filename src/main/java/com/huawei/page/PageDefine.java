/*
 * Module provider whose register step first runs the page registry's one-time setup on its
 * context's engine, then returns the base API set.
 */
package com.huawei.page;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class PageDefine extends ModuleProvider {
    @Override
    protected void initialize() {

    }

    @Override
    protected ApiSet register() {
        PageRegistry.getInstance().runOnce(FLEngine.getInstance(getContext()));
        return super.register();
    }
}
