/*
 * Turns agreement text containing the "%1$s" placeholder into a SpannableString in which the
 * placeholder is drawn as the game logo.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 *
 * 协议文本改造工具类
 *
 */
public class LogoSpanUtils {
    /**
     * 生成带%1$s字符串中对应的位置替换为游戏图标的文本
     * @param context 上下文
     * @param protocol 含%1$s的文本
     * @return 带游戏图标的文本
     */
    public static SpannableString buildLogoSpannable(Context context, String protocol) {
        int start = protocol.indexOf("%1$s");
        SpannableString mSpannableString = new SpannableString(protocol);
        ImageSpan span = new ImageSpan(context, R.drawable.gdp_game_logo, ImageSpan.ALIGN_BOTTOM);
        // The text must contain "%1$s". The span covers its four characters, so the placeholder is
        // replaced on screen but stays in the string.
        mSpannableString.setSpan(span, start, start + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return mSpannableString;
    }
}
