/*
 * Stateless helpers for typefaces, locale-aware number text and a Burmese locale check; the only
 * extra work is creating two typefaces once when the class loads.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.huawei.game.dev.gdp.android.sdk.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * FontUtils
 *
 */
public class FontUtils {
    // 预先创建字体
    static {
        // The created typefaces are not stored; only their creation during class loading takes
        // effect.
        Typeface.create("HwChinese-medium", Typeface.NORMAL);
        Typeface.create("sans-serif", Typeface.NORMAL);
    }

    /**
     * 通过资源加载medium字体
     *
     * @param context
     * @return Typeface
     */
    public static Typeface getMediumTypeface(Context context) {
        // The family name comes from a string resource, so it follows the app's resource
        // configuration instead of a fixed name.
        return Typeface.create(context.getResources().getString(R.string.emui_text_font_family_medium), Typeface.NORMAL);
    }

    /**
     * formatNumber
     *
     * @param netSpeed netSpeed
     * @return String
     */
    public static String formatNumber(int netSpeed) {
        // Uses the default locale's digits with grouping off, so 12345 gives "12345" rather than
        // "12,345" in a US locale.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        nf.setGroupingUsed(false);
        return nf.format(netSpeed);
    }

    /**
     * applyTypeface
     *
     * @param typeface  typeface
     * @param textPaint textPaint
     */
    public static void applyTypeface(Typeface typeface, Paint textPaint) {
        // A null paint makes this a no-op.
        if (textPaint == null) {
            return;
        }

        textPaint.setTypeface(typeface);
    }

    /**
     * 通过资源加载regular字体
     *
     * @param context
     * @return Typeface
     */
    public static Typeface getRegularTypeface(Context context) {
        return Typeface.create(context.getResources().getString(R.string.emui_text_font_family_regular), Typeface.NORMAL);
    }

    /**
     * isBurmeseLocale
     *
     * @param context context
     * @return boolean
     */
    public static boolean isBurmeseLocale(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getResources() == null) {
            return false;
        }

        Configuration configuration = context.getResources().getConfiguration();
        String lang = configuration.locale.getLanguage();
        String country = configuration.locale.getCountry();
        // my_MM and my_ZG give true, while "my" with an empty country gives false; a null context
        // or null resources also give false.
        return "my".equals(lang) && ("MM".equals(country) || "ZG".equals(country));
    }
}
