package com.huawei.qcardsupport;

import com.huawei.game.dev.gdp.android.sdk.forum.page.service.FlexibleLayoutService;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class QCardModuleProvider extends ModuleProvider {
    @Override
    protected void initialize() {

    }

    @Override
    protected ApiSet register() {
        // The card engine is set up during register, before the superclass builds the ApiSet.
        FlexibleLayoutService.getInstance().initialize(getContext());
        return super.register();
    }
}
