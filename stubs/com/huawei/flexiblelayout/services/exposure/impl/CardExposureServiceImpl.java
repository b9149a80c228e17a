// Stand-in for the card engine's CardExposureServiceImpl (outside library, not served).
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.ExposureParam;

import java.util.ArrayList;
import java.util.List;

/** Keeps the interceptors; no exposure events are reported by this stand-in. */
public class CardExposureServiceImpl implements CardExposureService {
    private final ExposureTaskBuilder taskBuilder = new ExposureTaskBuilder();

    @Override
    public void setup(FLayout layout, ExposureParam param) {
    }

    public ExposureTaskBuilder getExposureTaskBuilder() {
        return taskBuilder;
    }

    public static class ExposureTaskBuilder {
        private final List<ExposureInterceptor> interceptors = new ArrayList<>();

        public synchronized ExposureTaskBuilder addInterceptor(ExposureInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }
    }
}
