/*
 * Layout view that renders only the first data group of an FLayout through a single container and
 * offers that container for exposure tracking. mount creates the container and view from the
 * group's layout strategy and binds the group's cursor. requestDataChanged rebinds the same
 * container from the layout's current first group. Each bind is wrapped in detach and attach
 * notifications on the attach-state owner.
 */
package com.huawei.page;

import android.content.Context;
import android.view.View;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.ViewContainer;
import com.huawei.flexiblelayout.adapter.Visit;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.services.exposure.CardAttachStateOwner;
import com.huawei.flexiblelayout.services.exposure.impl.CardAttachStateOwnerImpl;
import com.huawei.flexiblelayout.services.exposure.impl.ExposureContainer;
import com.huawei.flexiblelayout.view.LayoutView;

import java.util.Collections;
import java.util.List;

final class PageViewLayout implements LayoutView, ExposureContainer {
    private FLContext flContext;
    private Context context;
    private ViewContainer container;
    private View view;
    private final CardAttachStateOwnerImpl attachStateOwner;


    /**
     * Runs the page registry's one-time setup on the context's engine before any layout is
     * mounted.
     */
    PageViewLayout(Context context) {
        PageRegistry.getInstance().runOnce(FLEngine.getInstance(context));
        this.context = context;
        attachStateOwner = new CardAttachStateOwnerImpl();
    }

    /**
     * Returns null when there is no data source or it has no groups. Otherwise it returns group
     * 0's cursor, so later groups are never shown.
     */
    private FLDataGroup.Cursor findCursor(FLayout fLayout) {
        FLDataSource dataSource = fLayout.getDataSource();
        if (dataSource == null || dataSource.getSize() <= 0) {
            return null;
        }
        FLDataGroup dataGroup = dataSource.getDataGroupByPosition(0);
        return dataGroup.getCursor();
    }

    private void clearData() {
        if (container != null && flContext != null) {
            if (container instanceof Visit) {
                attachStateOwner.notifyAttachStateChanged(false, (Visit) container);
            }
            container.unsetData(flContext);
        }
    }

    /**
     * Detach is signalled before setData and attach after it, so exposure listeners see a rebind
     * as the container leaving and reappearing.
     */
    private void bindData(FLDataGroup.Cursor cursor) {
        if (container != null) {
            if (container instanceof Visit) {
                attachStateOwner.notifyAttachStateChanged(false, (Visit) container);
            }
            container.setData(flContext, cursor);
            if (container instanceof Visit) {
                attachStateOwner.notifyAttachStateChanged(true, (Visit) container);
            }
        }
    }

    @Override
    public CardAttachStateOwner getAttachStateOwner() {
        return attachStateOwner;
    }

    @Override
    public List<Visit> getExposureItems() {
        if (container instanceof Visit) {
            return Collections.singletonList((Visit) container);
        }
        return Collections.emptyList();
    }

    @Override
    public ScrollDirection getScrollDirection() {
        return ScrollDirection.VERTICAL;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void mount(FLayout flayout) {
        // A null layout or data source unbinds the current container instead of creating one.
        if (flayout == null || flayout.getDataSource() == null) {
            clearData();
            return;
        }
        flContext = new FLContext(flayout, context);
        FLDataGroup.Cursor cursor = findCursor(flayout);
        // An empty first group leaves any earlier container and view in place, so getView returns
        // what an earlier mount set, or null.
        if (cursor != null && cursor.hasNext()) {
            container = cursor.getDataGroup().getGroupLayoutStrategy().createContainer();
            view = container.createView(flContext, cursor, null);
            bindData(cursor);
        }
    }

    @Override
    public void onDataSourceChanged() {
    }

    @Override
    public void requestDataChanged(FLDataChangedRequest request) {
        // Uses the FLContext from mount, so mount must first have run with data. The request
        // itself is not read, and the whole first group is rebound.
        FLDataGroup.Cursor cursor = findCursor(flContext.getFLayout());
        if (cursor != null) {
            bindData(cursor);
        }
    }
}
