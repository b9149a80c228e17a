/*
 * Turns raw values of the image's common attributes (source, caching, network flag, clip offsets)
 * into typed values and pushes them into the image host. parseToValue runs first and chooses a
 * string, boolean or length parse for each attribute name; setProperty then receives that parsed
 * value and calls the matching host setter. Clip offsets go through two steps: toQuickCardValue
 * parses the raw text, and toLengthValue turns the result into a LengthValue for the host.
 */
package com.huawei.quickcard.views.image.processor;

import android.view.View;
import android.widget.ImageView;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.unit.LengthUnit;
import com.huawei.quickcard.framework.unit.LengthValue;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.StrUtils;
import com.huawei.quickcard.utils.ViewUtils;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * Image View attributes
 *
 */
public class CommonAttribute extends BaseProcessor {
    private static final String DP_SUFFIX = "dp";
    private static final String PERCENT_SUFFIX = "%";

    /**
     * Dp values are passed through dip2FloatPx, plain numbers are used unchanged and percents keep
     * their fraction with a PERCENT unit; any other value kind yields 0 dp.
     */
    private LengthValue toLengthValue(View view, QuickCardValue quickCardValue) {
        LengthValue clipLengthValue = new LengthValue(0.0f, LengthUnit.DP);
        if (quickCardValue.isDp()) {
            clipLengthValue = new LengthValue(
                    ViewUtils.dip2FloatPx(view, quickCardValue.getDp()), LengthUnit.DP);
        } else if (quickCardValue.isNumber()) {
            clipLengthValue = new LengthValue(quickCardValue.getNumber().floatValue(), LengthUnit.DP);
        } else if (quickCardValue.isPercent()) {
            clipLengthValue = new LengthValue(quickCardValue.getPercent(), LengthUnit.PERCENT);
        }
        return clipLengthValue;
    }

    /**
     * Strings ending in "dp" or "%" are split on their suffix, for example "12.5dp" gives a dp
     * value of 12.5 and "50%" gives a percent of 0.5; other strings go to the number parser, and
     * values that are neither number nor string become the default.
     */
    private QuickCardValue toQuickCardValue(Object obj, Number def) {
        QuickCardValue value = null;
        if (obj instanceof Number) {
            value = new QuickCardValue.NumberValue((Number) obj);
        } else if (obj instanceof String) {
            String valueStr = obj.toString();
            if (valueStr.endsWith(DP_SUFFIX)) {
                String dpStr = valueStr.substring(0, valueStr.length() - 2);
                // An unparseable number before the "dp" suffix falls back to the caller's default
                // rather than raising.
                float dpValue = ViewUtils.parseFloat(dpStr, def.floatValue());
                value = new QuickCardValue.DpValue(dpValue);
            } else if (valueStr.endsWith(PERCENT_SUFFIX)) {
                String percentStr = valueStr.substring(0, valueStr.indexOf("%"));
                // Unlike the dp branch, an unparseable percent always falls back to 0, not to the
                // default.
                float percentValue = ViewUtils.parseFloat(percentStr, 0f);
                value = new QuickCardValue.Percent(percentValue / 100.0f);
            } else {
                value = ParserHelper.parseToNumber(valueStr, def);
            }
        } else {
            value = new QuickCardValue.NumberValue(def);
        }
        return value;
    }

    @Override
    public QuickCardValue parseToValue(String attrName, Object attrValue) {
        switch (attrName){
            case "src": case "filter":
                return ParserHelper.parseToString(attrValue, null);
            case "noCache": case "autoplay": case "networkenhance":
                return ParserHelper.parseToBool(attrValue);
            case "clipX": case "clipY":
                return toQuickCardValue(attrValue, 0);
            default:
                // Unknown attribute names get an empty value, which setProperty's default branch
                // ignores.
                return new QuickCardValue();
        }
    }

    @Override
    protected void setProperty(ImageView view, IImageHost imageView, String attrName,
        QuickCardValue quickCardValue) {
        switch (attrName){
            case "src":
                // A null source becomes an empty string, and surrounding whitespace is removed
                // before the URL reaches the host.
                String url = StrUtils.null2Empty(quickCardValue.getString()).trim();
                imageView.setSrc(url);
                break;
            case "noCache":
                // The attribute means "do not cache", so its flag is inverted: noCache true
                // disables the cache.
                imageView.enableCache(!quickCardValue.getBoolean());
                break;
            case "networkenhance":
                imageView.setNetworkEnhance(quickCardValue.getBoolean());
                break;
            case "clipX":
                imageView.setClipX(toLengthValue(view, quickCardValue));
                break;
            case "clipY":
                imageView.setClipY(toLengthValue(view, quickCardValue));
                break;
            default:
                break;
        }
    }
}
