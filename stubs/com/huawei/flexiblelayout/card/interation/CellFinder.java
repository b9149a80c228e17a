// Stand-in for the card engine's CellFinder (outside library, not served).
package com.huawei.flexiblelayout.card.interation;

import android.view.ViewGroup;

import com.huawei.flexiblelayout.card.ContainerNode;
import com.huawei.flexiblelayout.card.FLCell;

/**
 * Finds a cell relative to another through a small XPath: any number of "../" steps to container cells, then
 * "*[@id='x']" for the child whose item id is x. The found cell's root view is taken out of its container, so
 * the caller can show it elsewhere.
 */
public class CellFinder {
    private final FLCell<?> from;

    public CellFinder(FLCell<?> from) {
        this.from = from;
    }

    public FLCell<?> findByXPath(String xpath) {
        FLCell<?> base = from;
        String path = xpath;
        while (path.startsWith("../")) {
            base = base == null ? null : base.getParent();
            path = path.substring(3);
        }
        if (!(base instanceof ContainerNode) || !path.startsWith("*[@id='") || !path.endsWith("']")) {
            return null;
        }
        String id = path.substring("*[@id='".length(), path.length() - 2);
        ContainerNode<?> container = (ContainerNode<?>) base;
        for (int i = 0; i < container.getChildCount(); i++) {
            FLCell<?> cell = container.getChildAt(i);
            if (cell != null && cell.getData() != null && id.equals(cell.getData().getId())) {
                return detached(cell);
            }
        }
        return null;
    }

    private static FLCell<?> detached(FLCell<?> cell) {
        if (cell.getRootView() != null && cell.getRootView().getParent() instanceof ViewGroup) {
            ((ViewGroup) cell.getRootView().getParent()).removeView(cell.getRootView());
        }
        return cell;
    }
}
