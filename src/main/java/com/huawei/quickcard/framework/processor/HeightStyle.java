/*
 * Applies height, minHeight and maxHeight values, given as percent, dp or px sizes, to a view's
 * Yoga node. setProperty drops the update when the view has no Yoga node and otherwise dispatches
 * on the key. Height also records state in the view's PropertyCacheBean, namely whether a height
 * is defined and its percent, and copies fixed pixel sizes into the view's LayoutParams. Min and
 * max heights touch only the Yoga node. An invalid value resets each property to a fallback
 * instead of being ignored.
 */
package com.huawei.quickcard.framework.processor;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaNode;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.QuickCardValueUtil;
import com.huawei.quickcard.utils.QuickJSViewUtils;
import com.huawei.quickcard.utils.SystemUtils;
import com.huawei.quickcard.utils.ValueUtils;
import com.huawei.quickcard.utils.ViewUtils;
import com.huawei.quickcard.utils.YogaUtils;

public class HeightStyle<T extends View> implements PropertyProcessor<T> {
    @Override
    public boolean isImmediate() {
        return true;
    }

    @Override
    public QuickCardValue parseToValue(String name, Object obj) {
        return ParserHelper.parseToSize(obj);
    }

    @Override
    public void setProperty(T node, String key, QuickCardValue value) {
        YogaNode yogaNode = YogaUtils.getYogaNode(node);
        if (yogaNode == null) {
            return;
        }
        switch (key) {
            case "height":
                applyHeight(node, yogaNode, value);
                break;
            case "minHeight":
                applyMinHeight(node, yogaNode, value);
                break;
            case "maxHeight":
                applyMaxHeight(node, yogaNode, value);
                break;
            default:
        }
    }

    private void applyHeight(T node, YogaNode yogaNode, QuickCardValue value) {
        PropertyCacheBean cacheBean = ValueUtils.obtainPropertyCacheBeanFromView(node);
        // For views flagged as animated, the raw value is stored under "height" in the animator
        // set's property map before validation, so even an invalid value is recorded there.
        if (cacheBean.isAnimationView()) {
            cacheBean.getQAnimatorSet(node).getPropertyMap().put("height", value);
        }
        // An invalid value clears the cached percent and the defined flag, and hands the height
        // back to Yoga's auto sizing.
        if (QuickCardValueUtil.isInvalidValue(value)) {
            cacheBean.setViewHeightPercent(0f);
            cacheBean.setHeightDefined(false);
            yogaNode.setHeightAuto();
        } else {
            float heightPercent;
            // Percent values are scaled by 100 for Yoga, so a percent value of 0.5 is passed as
            // setHeightPercent(50). LayoutParams are not touched on this path.
            if (value.isPercent()) {
                heightPercent = value.getPercent();
                cacheBean.setViewHeightPercent(heightPercent);
                cacheBean.setHeightDefined(true);
                yogaNode.setHeightPercent(heightPercent * 100.0F);
            } else if (value.isDp()) {
                int heightNumberDp = ViewUtils.dip2IntPx(node, value.getDp());
                applyHeightPx(cacheBean, heightNumberDp, node, yogaNode);
            } else if (value.isPx()) {
                int heightNumberPx = QuickJSViewUtils.dipSize2IntPx(node, value.getPx());
                applyHeightPx(cacheBean, heightNumberPx, node, yogaNode);
            } else {
                yogaNode.setHeightAuto();
            }
        }
    }

    /**
     * Shared by the dp and px branches once the size has been converted to whole pixels.
     * LayoutParams are updated only when the view has them, while the Yoga height is always set.
     */
    private void applyHeightPx(PropertyCacheBean cacheBean, int heightNumberPx, T node, YogaNode yogaNode) {
        cacheBean.setHeightDefined(true);
        ViewGroup.LayoutParams lp = node.getLayoutParams();
        if (lp != null) {
            lp.height = heightNumberPx;
        }
        yogaNode.setHeight(heightNumberPx);
    }

    private void applyMinHeight(T node, YogaNode yogaNode, QuickCardValue value) {
        float minHeightPercent;
        // An invalid minHeight resets to 0, which leaves no lower bound. A valid value in any unit
        // not listed below keeps the previous minimum.
        if (QuickCardValueUtil.isInvalidValue(value)) {
            yogaNode.setMinHeight(0.0F);
        } else if (value.isPercent()) {
            minHeightPercent = value.getPercent();
            yogaNode.setMinHeightPercent(minHeightPercent * 100.0F);

        } else if (value.isDp()) {
            int minHeightNumberDp = ViewUtils.dip2IntPx(node, value.getDp());
            yogaNode.setMinHeight(minHeightNumberDp);
        } else if (value.isPx()) {
            int minHeightNumberPx = QuickJSViewUtils.dipSize2IntPx(node, value.getPx());
            yogaNode.setMinHeight(minHeightNumberPx);
        }

    }

    private void applyMaxHeight(T node, YogaNode yogaNode, QuickCardValue value) {
        float maxHeightPercent;
        if (QuickCardValueUtil.isInvalidValue(value)) {
            // An invalid maxHeight is reset to the screen height from SystemUtils rather than
            // removed, so the cap follows the device screen. Unlisted units again change nothing.
            yogaNode.setMaxHeight(SystemUtils.getScreenHeight(node.getContext()));
        } else if (value.isPercent()) {
            maxHeightPercent = value.getPercent();
            yogaNode.setMaxHeightPercent(maxHeightPercent * 100.0F);
        } else if (value.isDp()) {
            int maxHeightNumberDp = ViewUtils.dip2IntPx(node, value.getDp());
            yogaNode.setMaxHeight(maxHeightNumberDp);

        } else if (value.isPx()) {
            int maxHeightNumberPx = QuickJSViewUtils.dipSize2IntPx(node, value.getPx());
            yogaNode.setMaxHeight(maxHeightNumberPx);
        }
    }
}
