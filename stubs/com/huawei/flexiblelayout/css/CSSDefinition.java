// Stand-in for the card engine's CSS definition (outside library, not served).
package com.huawei.flexiblelayout.css;

import com.huawei.flexiblelayout.data.primitive.FLMap;

/** Style rules by selector, as a page's "style" object gives them (no card of this tree reads styles). */
public class CSSDefinition {
    final FLMap rules;

    CSSDefinition(FLMap rules) {
        this.rules = rules;
    }
}
