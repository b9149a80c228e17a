/*
 * Static string helpers for capped count text, percent encoding, and trimming, removing or
 * collapsing whitespace; null or empty input returns a fixed result instead of being processed.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * StringUtils
 *
 */
public abstract class StringUtils {
    /**
     * Replacing its matches with an empty string deletes every whitespace character, as
     * removeWhitespace does.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * Each whitespace run matches once, so replacing it with one space turns "a \t b" into "a b".
     */
    private static final Pattern WHITESPACE_RUN_PATTERN = Pattern.compile("\\s+|\t|\r|\n");

    /**
     * formatCount
     *
     * @param context
     * @param count
     * @return String
     */
    public static String formatCount(Context context, long count) {
        if (context == null) {
            return "";
        }

        // Negative counts give "", 0 to 999 give plain digits, and anything larger gives the
        // resource text filled with 999, so 1500 shows the same text as any count above 999.
        if (count < 0) {
            return "";
        } else if (count <= 999) {
            return String.format(Locale.getDefault(), "%d", count);
        } else {
            return context.getString(R.string.gdp_forum_base_count_more, 999);
        }
    }

    /**
     * encodeUtf8
     *
     * @param origin origin
     * @return String
     */
    public static String encodeUtf8(String origin) {
        if (origin == null) {
            return null;
        }

        // 不对****字符进行编码
        if ("****".equals(origin)) {
            return origin;
        }

        // A lone "*" is also returned as is rather than encoded.
        if ("*".equals(origin)) {
            return origin;
        }

        try {
            String encoded = URLEncoder.encode(origin, "UTF-8");
            // URLEncoder writes a space as '+' and an input '+' as %2B, so this replace only turns
            // spaces into %20; '*' becomes %2A, so "a b*" gives "a%20b%2A".
            encoded = encoded.replace("+", "%20").replace("*", "%2A").replace("~", "%7E");
            return encoded;
        } catch (UnsupportedEncodingException e) {
            Logger.error("StringUtils", "encode2utf8 error", e);
        } catch (Exception e) {
            Logger.error("StringUtils", "encode2utf8 error", e);
        }

        // Reached only after an encoding failure, which yields null.
        return null;
    }

    /**
     * isBlank
     *
     * @param str str
     * @return boolean
     */
    public static boolean isBlank(String str) {
        // True for null, empty, or a string made only of characters that trim removes.
        return TextUtils.isEmpty(str) || str.trim().length() == 0;
    }

    /**
     * isBlankIgnoringWhitespace
     *
     * @param str str
     * @return boolean
     */
    public static boolean isBlankIgnoringWhitespace(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        String trimed = str.trim();
        // True when nothing is left after trimming and deleting all whitespace.
        return TextUtils.isEmpty(WHITESPACE_PATTERN.matcher(trimed).replaceAll(""));
    }

    /**
     * removeWhitespace
     *
     * @param str str
     * @return String
     */
    public static String removeWhitespace(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String trimed = str.trim();
        // For example " a b\tc " gives "abc".
        return WHITESPACE_PATTERN.matcher(trimed).replaceAll("");
    }

    /**
     * normalizeWhitespace
     *
     * @param str str
     * @return String
     */
    public static String normalizeWhitespace(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String trimed = str.trim();
        // For example " a  b\n c " gives "a b c".
        return WHITESPACE_RUN_PATTERN.matcher(trimed).replaceAll(" ");
    }

    /**
     * urlEncode
     *
     * @param src src
     * @return String
     */
    public static String urlEncode(String src) {
        try {
            // Unlike encodeUtf8, this keeps URLEncoder's form encoding, so "a b" gives "a+b"; null
            // or empty input and an encoding failure both give "".
            if (!TextUtils.isEmpty(src)) {
                return URLEncoder.encode(src, StandardCharsets.UTF_8.toString());
            }
        } catch (UnsupportedEncodingException e) {
            Logger.warn("StringUtils", e.getMessage());
        }
        return "";
    }
}
