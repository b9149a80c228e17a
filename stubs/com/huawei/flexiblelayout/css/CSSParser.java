// Stand-in for the card engine's CSSParser (outside library, not served).
package com.huawei.flexiblelayout.css;

import com.huawei.flexiblelayout.data.primitive.FLMap;

import org.json.JSONObject;

public final class CSSParser {
    private CSSParser() {
    }

    public static CSSDefinition parse(JSONObject style) {
        FLMap rules = FLMap.toMap(style);
        return new CSSDefinition(rules == null ? new FLMap() : rules);
    }
}
