/*
 * Handles a view's id attribute, which becomes null when the value is invalid. The id is hashed
 * into an Android view id and stored in the view's PropertyCacheBean. It is then registered in an
 * id map on the card root view's cache bean and announced with a ViewIdEvent on the card context's
 * event bus, but only when the card context, its root and the root view group all exist.
 */
package com.huawei.quickcard.framework.processor;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.quickcard.CardContext;
import com.huawei.quickcard.QuickCardRoot;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.QuickCardValueUtil;
import com.huawei.quickcard.utils.ValueUtils;
import com.huawei.quickcard.utils.ViewUtils;

public class IDProcessor<T extends View> implements PropertyProcessor<T> {
    @Override
    public boolean isImmediate() {
        return true;
    }

    @Override
    public QuickCardValue parseToValue(String name, Object obj) {
        return ParserHelper.parseToString(obj, null);
    }

    @Override
    public void setProperty(T node, String key, QuickCardValue value) {
        final String attributeId;
        if (!QuickCardValueUtil.isInvalidValue(value)) {
            attributeId = value.getString();
        } else {
            attributeId = null;
        }
        applyHashId(node, attributeId);
        applyId(node, attributeId);
    }

    private void applyHashId(T node, String id) {
        if (id == null) {
            node.setId(View.NO_ID);
        } else {
            // A negative hash is flipped by Math.abs, so a hash of -12345 becomes view id 12345.
            int viewId = id.hashCode();
            // Math.abs(Integer.MIN_VALUE) stays negative, so that hash gets no id
            if (viewId == Integer.MIN_VALUE) {
                node.setId(View.NO_ID);
            } else {
                node.setId(Math.abs(viewId));
            }
        }
    }

    private void applyId(T node, String attributeId) {
        PropertyCacheBean cacheBean = ValueUtils.obtainPropertyCacheBeanFromView(node);
        // The previous id is read before it is overwritten, so it can be removed from the root's
        // id map when the attribute is cleared.
        String id = cacheBean.getId();
        cacheBean.setId(attributeId);
        CardContext cardContext = ViewUtils.getCardContext(node);
        // Without a card context, root or root view group, the cache bean keeps the new id but the
        // map and event steps are skipped.
        if (cardContext == null) {
            return;
        }
        QuickCardRoot quickCardRoot = cardContext.getRoot();
        if (quickCardRoot == null) {
            return;
        }
        ViewGroup rootViewGroup = quickCardRoot.getRootViewGroup();
        if (rootViewGroup == null) {
            return;
        }
        PropertyCacheBean rootCacheBean = ValueUtils.obtainPropertyCacheBeanFromView(rootViewGroup);
        // The map is left alone when both the old and the new id are null. A null new id removes
        // the old entry, and otherwise the new id is mapped to this view.
        if (id != null || attributeId != null) {
            if (attributeId == null) {
                rootCacheBean.removeViewFromIdMap(id);
            } else {
                rootCacheBean.putViewIntoIdMap(attributeId, node);
            }
        }
        // The event is posted whenever the root chain exists, and it carries the new id even when
        // that id is null.
        cardContext.eventBus().post(new ViewIdEvent(attributeId, node));
    }
}
