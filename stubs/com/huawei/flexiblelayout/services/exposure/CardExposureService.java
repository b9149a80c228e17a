// Stand-in for the card engine's CardExposureService (outside library, not served).
package com.huawei.flexiblelayout.services.exposure;

import com.huawei.flexiblelayout.FLayout;

public interface CardExposureService {
    void setup(FLayout layout, ExposureParam param);
}
