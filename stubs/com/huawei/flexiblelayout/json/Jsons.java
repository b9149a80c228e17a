// Stand-in for the card engine's Jsons helper (outside library, not served).
package com.huawei.flexiblelayout.json;

import com.huawei.flexiblelayout.data.primitive.FLMap;

public final class Jsons {
    private Jsons() {
    }

    public static FLMap newJson() {
        return new FLMap();
    }
}
