/*
 * Maps flex-container style keys on a view group onto the Yoga layout node attached to it.
 * parseToValue turns the raw value into a string value, using an empty string when there is
 * nothing to parse, and setProperty sends each known key to an apply method while ignoring unknown
 * keys. Each apply method converts the string to a Yoga enum through a parse helper, which uses a
 * per-property default for empty or unrecognized text. It then sets that enum on the node from
 * YogaUtils.getYogaNode, and does nothing when the view has no node.
 */
package com.huawei.quickcard.framework.processor;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaWrap;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.YogaUtils;

public class FlexContainerStyle<T extends ViewGroup> implements PropertyProcessor<T> {
    @Override
    public boolean isImmediate() {
        return true;
    }

    @Override
    public QuickCardValue parseToValue(String name, Object obj) {
        // An empty string is the fallback, and every parse helper below treats it like an unknown
        // value and replaces it with its default.
        return ParserHelper.parseToString(obj, "");
    }

    @Override
    public void setProperty(T node, String key, QuickCardValue value) {
        // Keys are matched exactly and case-sensitively, so anything outside these six (a
        // misspelled key included) falls through to the empty default branch and leaves the node
        // unchanged.
        switch (key) {
            case "flexDirection":
                applyFlexDirection(node, value);
                break;
            case "flexWrap":
                applyFlexWrap(node, value);
                break;
            case "justifyContent":
                applyJustifyContent(node, value);
                break;
            case "alignItems":
                applyAlignItems(node, value);
                break;
            case "alignSelf":
                applyAlignSelf(node, value);
                break;
            case "alignContent":
                applyAlignContent(node, value);
                break;
            default:
        }
    }

    /**
     * Shared by alignItems, alignSelf and alignContent, which pass their own fallbacks: STRETCH,
     * AUTO and FLEX_START. For example, alignItems with "baseline" matches no case and yields
     * STRETCH, while alignSelf with the same text yields AUTO. The space-around and space-between
     * values are accepted for all three callers, not only alignContent.
     */
    private YogaAlign parseAlign(QuickCardValue value, YogaAlign defaultAlign) {
        String alignValue = value.getString();
        // Empty text returns the caller's fallback early, and because TextUtils.isEmpty also
        // covers null, the string switch below never sees a null, which it would throw on.
        if (TextUtils.isEmpty(alignValue)) {
            return defaultAlign;
        }
        YogaAlign align = defaultAlign;
        switch (alignValue) {
            case "flex-start": {
                align = YogaAlign.FLEX_START;
                break;
            }
            case "flex-end": {
                align = YogaAlign.FLEX_END;
                break;
            }
            case "center": {
                align = YogaAlign.CENTER;
                break;
            }
            case "stretch": {
                align = YogaAlign.STRETCH;
                break;
            }
            case "space-around": {
                align = YogaAlign.SPACE_AROUND;
                break;
            }
            case "space-between": {
                align = YogaAlign.SPACE_BETWEEN;
                break;
            }
            case "auto": {
                align = YogaAlign.AUTO;
                break;
            }
            default:
        }
        return align;
    }

    /**
     * Only the three non-default directions are matched, so "row", empty text and any unknown
     * string all give ROW.
     */
    private YogaFlexDirection parseFlexDirection(QuickCardValue value) {
        String flexDirectionValue = value.getString();
        if (TextUtils.isEmpty(flexDirectionValue)) {
            return YogaFlexDirection.ROW;
        }
        YogaFlexDirection flexDirection = YogaFlexDirection.ROW;
        if ("column".equals(flexDirectionValue)) {
            flexDirection = YogaFlexDirection.COLUMN;
        } else if ("column-reverse".equals(flexDirectionValue)) {
            flexDirection = YogaFlexDirection.COLUMN_REVERSE;
        } else if ("row-reverse".equals(flexDirectionValue)) {
            flexDirection = YogaFlexDirection.ROW_REVERSE;
        }
        return flexDirection;
    }

    /**
     * Recognizes flex-end, center, space-between and space-around; everything else, the literal
     * "flex-start" included, lands on the FLEX_START default.
     */
    private YogaJustify parseJustify(QuickCardValue value) {
        String justifyValue = value.getString();
        if (TextUtils.isEmpty(justifyValue)) {
            return YogaJustify.FLEX_START;
        }
        YogaJustify justify = YogaJustify.FLEX_START;
        if ("flex-end".equals(justifyValue)) {
            justify = YogaJustify.FLEX_END;
        } else if ("center".equals(justifyValue)) {
            justify = YogaJustify.CENTER;
        } else if ("space-between".equals(justifyValue)) {
            justify = YogaJustify.SPACE_BETWEEN;
        } else if ("space-around".equals(justifyValue)) {
            justify = YogaJustify.SPACE_AROUND;
        }
        return justify;
    }

    /**
     * "wrap" and "wrap-reverse" are the only values that turn wrapping on, and "nowrap" or any
     * other text keeps NO_WRAP.
     */
    private YogaWrap parseWrap(QuickCardValue value) {
        String wrapValue = value.getString();
        if (TextUtils.isEmpty(wrapValue)) {
            return YogaWrap.NO_WRAP;
        }
        YogaWrap wrap = YogaWrap.NO_WRAP;
        if ("wrap".equals(wrapValue)) {
            wrap = YogaWrap.WRAP;
        } else if ("wrap-reverse".equals(wrapValue)) {
            wrap = YogaWrap.WRAP_REVERSE;
        }
        return wrap;
    }

    private void applyFlexDirection(T node, QuickCardValue value) {
        YogaFlexDirection flexDirection = parseFlexDirection(value);
        YogaNode yogaNode = YogaUtils.getYogaNode(node);
        // A view that carries no Yoga node is skipped silently after its value has been parsed,
        // and the same guard repeats in each apply method below.
        if (yogaNode != null) {
            yogaNode.setFlexDirection(flexDirection);
        }
    }

    private void applyFlexWrap(T node, QuickCardValue value) {
        YogaWrap yogaWrap = parseWrap(value);
        YogaNode yogaNode = YogaUtils.getYogaNode(node);
        if (yogaNode != null) {
            yogaNode.setWrap(yogaWrap);
        }
    }

    private void applyJustifyContent(T node, QuickCardValue value) {
        YogaJustify justify = parseJustify(value);
        YogaNode yogaNode = YogaUtils.getYogaNode(node);
        if (yogaNode != null) {
            yogaNode.setJustifyContent(justify);
        }
    }

    private void applyAlignItems(T node, QuickCardValue value) {
        YogaAlign align = parseAlign(value, YogaAlign.STRETCH);
        YogaNode yogaNode = YogaUtils.getYogaNode(node);
        if (yogaNode != null) {
            yogaNode.setAlignItems(align);
        }
    }

    private void applyAlignSelf(T node, QuickCardValue value) {
        YogaAlign align = parseAlign(value, YogaAlign.AUTO);
        YogaNode yogaNode = YogaUtils.getYogaNode(node);
        if (yogaNode != null) {
            yogaNode.setAlignSelf(align);
        }
    }

    private void applyAlignContent(T node, QuickCardValue value) {
        YogaAlign align = parseAlign(value, YogaAlign.FLEX_START);
        YogaNode yogaNode = YogaUtils.getYogaNode(node);
        if (yogaNode != null) {
            yogaNode.setAlignContent(align);
        }
    }
}
