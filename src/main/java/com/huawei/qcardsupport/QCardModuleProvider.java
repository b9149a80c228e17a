package com.huawei.qcardsupport;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.qcardsupport.qcard.QCardSupport;

public class QCardModuleProvider extends ModuleProvider {
    @Override
    protected void initialize() {

    }

    @Override
    protected ApiSet register() {
        // QCardSupport is initialised during register, before the superclass builds the ApiSet.
        QCardSupport.getInstance(getContext()).initialize();
        return super.register();
    }
}
