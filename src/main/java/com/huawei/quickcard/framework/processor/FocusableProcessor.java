/*
 * Parses a boolean value, with false as the parse fallback, and applies it to a view's
 * focusability. The same flag drives both ordinary focus and focus in touch mode, so a focusable
 * view can also take focus by touch.
 */
package com.huawei.quickcard.framework.processor;

import android.view.View;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;

public class FocusableProcessor<T extends View> implements PropertyProcessor<T> {
    private static final boolean DEFAULT_FOCUSABLE = false;

    @Override
    public boolean isImmediate() {
        return true;
    }

    @Override
    public QuickCardValue parseToValue(String name, Object obj) {
        return ParserHelper.parseToBool(obj, DEFAULT_FOCUSABLE);
    }

    @Override
    public void setProperty(T node, String key, QuickCardValue value) {
        if (value == null) {
            return;
        }
        node.setFocusable(value.getBoolean());
        node.setFocusableInTouchMode(value.getBoolean());
    }
}
