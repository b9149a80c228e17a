/*
 * Converts raw list attribute values into typed QuickCardValue objects and applies them to a
 * QRecyclerView. parseToValue normalizes each known attribute name and fills in defaults: grid
 * layout, one column, index -1, zero snap offset and column direction. setProperty then passes the
 * parsed value to the matching recycler view setter, falling back to similar defaults when a value
 * is missing. Unrecognized names parse to EMPTY and are ignored when set.
 */
package com.huawei.quickcard.views.list;

import com.huawei.quickcard.base.Attributes;
import com.huawei.quickcard.base.utils.Utils;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.processor.PropertyProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

public class ListAttrProcessor implements PropertyProcessor<QRecyclerView> {
    private static final int DEFAULT_COLUMNS = 1;
    private static final int DEFAULT_INDEX = -1;

    /**
     * Always returns a NumberValue. A Number is truncated by intValue, so 2.7 becomes 2, and an
     * integer string such as "3" becomes 3. Any other input, including null or "abc", yields
     * defaultValue.
     */
    private QuickCardValue parseIntValue(Object value, int defaultValue) {
        if (value instanceof Number) {
            return new QuickCardValue.NumberValue(((Number) value).intValue());
        }
        if (value instanceof String && Utils.isIntNum((String) value)) {
            return new QuickCardValue.NumberValue(Attributes.getInt(value, defaultValue));
        }
        return new QuickCardValue.NumberValue(defaultValue);
    }

    /**
     * Only non-negative indexes reach setInitPos, so the parse default of -1 leaves the initial
     * position untouched.
     */
    private void applyInitPos(QuickCardValue value, QRecyclerView recyclerView) {
        if (value.isNumber()) {
            int index = value.getNumber().intValue();
            if (index >= 0) {
                recyclerView.setInitPos(index);
            }
        }
    }

    @Override
    public boolean isImmediate() {
        return true;
    }

    @Override
    public void setProperty(QRecyclerView list, String name, QuickCardValue value) {
        switch (name) {
            case "layoutType":
                String layoutType = value.getString();
                // A null string falls back to "grid", the same default that parseToValue produces.
                list.setLayoutType(layoutType == null ? "grid" : layoutType);
                break;
            case "tabmode":
                list.setTabMode(value.getBoolean());
                break;
            case "bounce":
                list.setEnableBounce(value.getBoolean());
                break;
            case "columns":
                Number number = value.getNumber();
                // A missing number falls back to DEFAULT_COLUMNS, so the list gets one column.
                number = number == null ? Integer.valueOf(DEFAULT_COLUMNS) : number;
                list.setColumns(number.intValue());
                break;
            case "index":
                applyInitPos(value, list);
                break;
            case "snapoffset":
                // A null or EMPTY value resets the offset to 0. Otherwise the value is read in dp
                // through getDp.
                if (value != null && value != QuickCardValue.EMPTY) {
                    list.setSnapOffset(value.getDp());
                } else {
                    list.setSnapOffset(0.0F);
                }
                break;
            case "snapmode":
                list.setSnapMode(value.getString());
                break;
            case "snapgravity":
                list.setSnapGravity(value.getString());
                break;
            case "flexDirection":
                String flexDirection = value.getString();
                // A null string falls back to "column", matching the parse default.
                list.setFlexDirection(flexDirection == null
                        ? "column" : flexDirection);
                break;
            default:
                break;
        }
    }

    @Override
    public QuickCardValue parseToValue(String name, Object arg) {
        switch (name) {
            case "tabmode":
                return ParserHelper.parseToBool(arg, false);
            case "layoutType":
                // Any value other than exactly "stagger", including null, parses as "grid".
                if (arg != null && arg.equals("stagger")) {
                    return new QuickCardValue.StringValue("stagger");
                }
                return new QuickCardValue.StringValue("grid");
            case "columns":
                return parseIntValue(arg, DEFAULT_COLUMNS);
            case "bounce":
                if (arg instanceof Boolean) {
                    return new QuickCardValue.BooleanValue((Boolean) arg);
                }
                // A non-Boolean argument is true only for the exact string "true", so "TRUE" or 1
                // give false.
                return new QuickCardValue.BooleanValue("true".equals(arg));
            case "index":
                return parseIntValue(arg, DEFAULT_INDEX);
            case "snapoffset":
                return ParserHelper.parseToDP(arg, 0.0F);
            case "snapmode":
            case "snapgravity":
                // Both snap attributes parse to a string with a null default, which setProperty
                // passes to the setters unchanged.
                return ParserHelper.parseToString(arg, null);
            case "flexDirection":
                // Any non-null argument is kept as its toString() text without checking it against
                // known directions.
                if (arg != null) {
                    return new QuickCardValue.StringValue(arg.toString());
                }
                return new QuickCardValue.StringValue("column");
            default:
                break;
        }
        // Unknown names produce EMPTY, which the default branch of setProperty then ignores.
        return QuickCardValue.EMPTY;
    }
}
