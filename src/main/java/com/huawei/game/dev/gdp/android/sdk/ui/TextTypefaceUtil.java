package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * Utility class for setting text types in the application
 *
 * <p>
 * This class provides methods for configuring different text styles and fonts
 */
public final class TextTypefaceUtil {
    /**
     * A shared typeface that is created once, from the application context, and reused by both
     * methods.
     */
    private static Typeface sTypeface;

    /**
     * applySubTextType
     *
     * <p>
     * This method sets the medium font for the sub text
     *
     * @param textView The text view to be modified
     */
    public static void applySubTextType(TextView textView) {
        // Applies on ROM version 11 or later, or SDK 33 or later. Any exception is logged, and the
        // view keeps its current typeface.
        try {
            if (ContextWrapperUtils.getInstance().getRomVersion() >= 11
                    || ContextWrapperUtils.getInstance().getSdkVersion() >= 33) {
                if (TextTypefaceUtil.sTypeface == null) {
                    final Context context = AppContextHolder.getInstance().getContext();
                    TextTypefaceUtil.sTypeface =
                            Typeface.create(context.getResources().getString(R.string.gdp_text_font_family_medium), Typeface.NORMAL);
                }
                final Typeface typeface = TextTypefaceUtil.sTypeface;
                // If the typeface could not be created, the view is left unchanged.
                if (typeface != null) {
                    textView.setTypeface(typeface);
                }
            }
        } catch (Exception exception) {
            Logger.error("TextTypefaceUtil", "setSubTextType TextView Exception" + exception);
        }
    }

    /**
     * applyMediumFont
     *
     * <p>
     * This method sets the text style for the paint
     *
     * @param paint The paint to be modified
     */
    public static void applyMediumFont(Paint paint) {
        // Unlike applySubTextType, this checks only the ROM version. Exceptions are logged and
        // swallowed.
        try {
            if (ContextWrapperUtils.getInstance().getRomVersion() >= 11) {
                if (TextTypefaceUtil.sTypeface == null) {
                    final Context context = AppContextHolder.getInstance().getContext();
                    TextTypefaceUtil.sTypeface =
                            Typeface.create(context.getResources().getString(R.string.gdp_text_font_family_medium),
                                    Typeface.NORMAL);
                }
                final Typeface typeface = TextTypefaceUtil.sTypeface;
                if (typeface != null) {
                    paint.setTypeface(typeface);
                }
            }
        } catch (Exception exception) {
            Logger.error("TextTypefaceUtil", "setSlimSubTextType Paint Exception" + exception);
        }
    }
}
