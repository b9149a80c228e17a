/*
 * Base container cell for a tab bar: a subclass supplies the tab view, and the cell builds one
 * child cell per child data entry. On each data bind it refills the view with those children,
 * picks an event channel from the interaction type and subscribes to it. Events flow both ways:
 * taps on the view are forwarded through the current events object, and selection or scroll
 * messages received by the subscription are applied to the view through a callback. Build must run
 * before setData, which uses the view without a null check.
 */
package com.huawei.page.tabitem;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.ContainerNode;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.page.tabitem.events.TabItemEvents;
import com.huawei.page.tabitem.events.TabItemEventsFactory;

public abstract class TabItem<T extends TabItemData> extends ContainerNode<T> {

    private static final String logTag = "TabItem";

    private TabItemView view;
    private TabItemEvents events;
    private String interactionType;

    protected abstract TabItemView buildView(FLContext flContext);

    @Override
    protected ViewGroup buildView(FLContext context, T data) {
        // The view is kept in a field because buildChildView, setData and the listener all use it
        // later.
        view = buildView(context);
        bindViewListener();
        return view.getView();
    }

    @Override
    protected View buildChildView(FLContext context, T data, ViewGroup parent) {
        if (view != null) {
            // Each child entry becomes a node when it is node data and a card otherwise; entries
            // whose type yields no cell are skipped.
            for (int index = 0; index < data.getSize(); index++) {
                FLCardData flCardData = data.getChild(index);
                FLCell child;
                if (flCardData instanceof FLNodeData) {
                    child = createNode(flCardData.getType());
                } else {
                    child = createCard(flCardData.getType());
                }
                if (child != null) {
                    buildCardView(context, child, flCardData, parent);
                    addChildCard(child);
                }
            }
        }
        // Child views are not attached here; setData places each child into the tab view by index.
        return null;
    }

    @Override
    public void setData(FLContext context, FLDataGroup fLDataGroup, T data) {
        super.setData(context, fLDataGroup, data);

        // Clearing first lets a rebind replace the previous tabs instead of appending to them.
        view.removeAllChild();
        for (int index = 0; index < getChildCount(); index++) {
            FLCell<FLCardData> child = getChildAt(index);
            // A null child stops the loop, so children after it are not added to the view.
            if (child == null) {
               Log.e(logTag, "addChild tabButton is null. position = " + index);
               return;
            }
            view.addChild(child, index);
        }

        // A type set through setInteractionType overrides the one carried by the data.
        if (!TextUtils.isEmpty(interactionType)) {
            data.setInteractionType(interactionType);
        }

        // The previous subscription is dropped before a new events object is created for the
        // possibly changed interaction type, so a rebind never leaves the old one subscribed.
        if (events != null) {
            events.unsubscribe();
        }
        events = TabItemEventsFactory.createEvents(data.getInteractionType());
        if (events != null) {
            // This cell is the subscription target, and the callback writes incoming selection and
            // scroll positions to the view.
            events.subscribe(this, new TabItemCallbackImpl(view));
        }
        view.setCurrentPosition(data.getSelectedPosition());
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    @Override
    public void unbind(FLContext context) {
        super.unbind(context);
        if (events != null) {
            events.unsubscribe();
        }
    }

    private static class TabItemCallbackImpl implements TabItemEvents.TabItemCallback {

        private final TabItemView view;

        public TabItemCallbackImpl(TabItemView view) {
            this.view = view;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            view.setPositionOffset(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onTabItemSelected(int position) {
            view.setCurrentPosition(position);
        }
    }

    private void bindViewListener() {
        if (view == null) {
            return;
        }
        // The listener reads the events field at call time, so taps go to whichever events object
        // the latest setData created and are dropped while it is null.
        view.setOnTabSelectedListener(new TabItemView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (events != null) {
                    events.onTabSelected(position);
                }
            }

            @Override
            public void onTabUnSelected(int position) {
                if (events != null) {
                    events.onTabUnSelected(position);
                }
            }

            @Override
            public void onTabReSelected(int position) {
                if (events != null) {
                    events.onTabReSelected(position);
                }
            }
        });
    }
}
