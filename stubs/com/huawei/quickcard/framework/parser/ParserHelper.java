// Stand-in for the quick-card renderer's ParserHelper (outside library, not served).
package com.huawei.quickcard.framework.parser;

import com.huawei.quickcard.framework.value.QuickCardValue;

import java.util.Locale;

/**
 * Parses raw attribute values (numbers, booleans, strings such as "12px", "3dp", "50%").
 */
public final class ParserHelper {
    private ParserHelper() {
    }

    /**
     * Null gives def as a string value, or EMPTY when def is null too.
     */
    public static QuickCardValue parseToString(Object o, String def) {
        if (o == null) {
            return def == null ? QuickCardValue.EMPTY : new QuickCardValue.StringValue(def);
        }
        return new QuickCardValue.StringValue(String.valueOf(o));
    }

    public static QuickCardValue parseToBool(Object o) {
        return parseToBool(o, false);
    }

    /**
     * Booleans and the strings "true"/"false" (any case); anything else gives def.
     */
    public static QuickCardValue parseToBool(Object o, boolean def) {
        if (o instanceof Boolean) {
            return new QuickCardValue.BooleanValue((Boolean) o);
        }
        if (o instanceof String) {
            String s = ((String) o).trim();
            if ("true".equalsIgnoreCase(s)) {
                return new QuickCardValue.BooleanValue(true);
            }
            if ("false".equalsIgnoreCase(s)) {
                return new QuickCardValue.BooleanValue(false);
            }
        }
        return new QuickCardValue.BooleanValue(def);
    }

    /**
     * A length: "12px" or a bare number is px, "3dp" is dp, "50%" is the fraction 0.5. Anything
     * else ("auto", "", null, junk) gives EMPTY.
     */
    public static QuickCardValue parseToSize(Object o) {
        if (o instanceof Number) {
            return new QuickCardValue.PxValue(((Number) o).floatValue());
        }
        if (!(o instanceof String)) {
            return QuickCardValue.EMPTY;
        }
        String s = ((String) o).trim().toLowerCase(Locale.ROOT);
        try {
            if (s.endsWith("%")) {
                return new QuickCardValue.Percent(parse(s, 1) / 100f);
            }
            if (s.endsWith("dp")) {
                return new QuickCardValue.DpValue(parse(s, 2));
            }
            if (s.endsWith("px")) {
                return new QuickCardValue.PxValue(parse(s, 2));
            }
            return new QuickCardValue.PxValue(parse(s, 0));
        } catch (NumberFormatException e) {
            return QuickCardValue.EMPTY;
        }
    }

    /**
     * A dp length: a number or a string with or without "dp". Anything else gives def.
     */
    public static QuickCardValue parseToDP(Object o, float def) {
        if (o instanceof Number) {
            return new QuickCardValue.DpValue(((Number) o).floatValue());
        }
        if (o instanceof String) {
            String s = ((String) o).trim().toLowerCase(Locale.ROOT);
            try {
                return new QuickCardValue.DpValue(parse(s, s.endsWith("dp") ? 2 : 0));
            } catch (NumberFormatException e) {
                return new QuickCardValue.DpValue(def);
            }
        }
        return new QuickCardValue.DpValue(def);
    }

    /**
     * An integer string gives an Integer (Long when too big), a decimal one a Float; an optional
     * "px" suffix is dropped. Null or junk gives def.
     */
    public static QuickCardValue parseToNumber(String s, Number def) {
        if (s == null) {
            return new QuickCardValue.NumberValue(def);
        }
        String str = s.trim().toLowerCase(Locale.ROOT);
        if (str.endsWith("px")) {
            str = str.substring(0, str.length() - 2).trim();
        }
        try {
            if (str.matches("[+-]?\\d+")) {
                long value = Long.parseLong(str);
                if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                    return new QuickCardValue.NumberValue((int) value);
                }
                return new QuickCardValue.NumberValue(value);
            }
            return new QuickCardValue.NumberValue(parse(str, 0));
        } catch (NumberFormatException e) {
            return new QuickCardValue.NumberValue(def);
        }
    }

    private static float parse(String s, int suffixLength) {
        float value = Float.parseFloat(s.substring(0, s.length() - suffixLength).trim());
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            throw new NumberFormatException(s);
        }
        return value;
    }
}
