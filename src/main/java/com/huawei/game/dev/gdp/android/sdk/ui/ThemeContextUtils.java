/*
 * Returns the context unchanged when its theme already defines attrRes, checked without following
 * references. Otherwise it returns a ContextThemeWrapper that applies themeRes, so later lookups
 * of that attribute can find a value.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public class ThemeContextUtils {
    public static Context resolveThemedContext(Context context, int attrRes, int themeRes) {
        TypedValue typedValue = new TypedValue();
        //如果能从attr中拿到该属性，说明主题中已经有该属性，直接返回context;
        if (context.getTheme().resolveAttribute(attrRes, typedValue, false)) {
            return context;
        } else {
            //如果resolve不了，就用传入的主题包装context
            return new ContextThemeWrapper(context, themeRes);
        }
    }
}
