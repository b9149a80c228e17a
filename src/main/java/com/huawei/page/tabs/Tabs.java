/*
 * Container node that lays out one tab-item child and one tab-content child inside a
 * RelativeLayout and links them through a TabsEvents object. buildCardView records which child
 * cell is which and gives each a fixed view id. buildChildView then places the two views against
 * each other, using the orientation and whichever child was built first. setData passes the
 * interaction type to the children, binds the data, then creates, subscribes and connects the
 * events object. unbind releases it. All of these share the two recorded cells, the order flag and
 * the events field.
 */
package com.huawei.page.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.ContainerNode;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.page.tabcontent.TabContent;
import com.huawei.page.tabitem.TabItem;
import com.huawei.page.tabs.events.TabsEvents;
import com.huawei.page.tabs.events.TabsEventsFactory;

public class Tabs extends ContainerNode<TabsData> {
    public static final String TYPE = "tabs";
    private static final String TAG = "Tabs";

    private TabsEvents events;
    private FLCell tabItemCell;
    private FLCell tabContentCell;
    /**
     * True when the tab-item cell was built while no tab-content cell had been recorded yet. It
     * decides whether the item bar sits at the start/top or at the end/bottom.
     */
    private boolean tabItemFirst;

    /**
     * Every TabItem and TabContent child gets the same interaction type string. Children of any
     * other kind are skipped.
     */
    private void applyInteractionType(String interactionType) {
        for (int i = 0; i < getChildCount(); i++) {
            FLCell<? extends FLCardData> cell = getChildAt(i);
            if (cell instanceof TabItem) {
                ((TabItem) cell).setInteractionType(interactionType);
            } else if (cell instanceof TabContent) {
                ((TabContent) cell).setInteractionType(interactionType);
            }
        }
    }

    @Override
    protected View buildCardView(FLContext flContext, FLCell cell,
                                 FLCardData cardData, ViewGroup container) {
        View cardView = super.buildCardView(flContext, cell, cardData, container);
        if (cell instanceof TabItem) {
            this.tabItemCell = cell;
            // These ids let the content view's layout rules (END_OF, START_OF, BELOW, ABOVE) refer
            // to the tab-item view inside this RelativeLayout.
            cardView.setId(TabsChild.TABITEM_VIEW_ID);
            // Example: children built in the order [TabContent, TabItem] reach this check with the
            // content already recorded, so tabItemFirst is not set and the item is pinned to the
            // end or bottom edge.
            if (tabContentCell == null) {
                tabItemFirst = true;
            }
        } else if (cell instanceof TabContent) {
            this.tabContentCell = cell;
            cardView.setId(TabsChild.TABCONTENT_VIEW_ID);
        }
        return cardView;
    }

    @Override
    protected View buildChildView(FLContext flContext, TabsData cardData, ViewGroup container) {
        View cellView = super.buildChildView(flContext, cardData, container);

        // Both children are required. Without either one, the method logs and returns null instead
        // of the built view.
        if (tabItemCell != null && tabContentCell != null) {
            View tabItemView = tabItemCell.getRootView();
            View tabContentView = tabContentCell.getRootView();
            RelativeLayout.LayoutParams tabItemParams =
                    (RelativeLayout.LayoutParams) tabItemView.getLayoutParams();
            RelativeLayout.LayoutParams tabContentParams =
                    (RelativeLayout.LayoutParams) tabContentView.getLayoutParams();
            // Any orientation other than "horizontal" takes the vertical branch.
            if ("horizontal".contentEquals(cardData.getOrientation())) {
                // Horizontal with the item first: the item is pinned to the start edge, and the
                // content stretches from the item's end to the parent's end. Otherwise the sides
                // are mirrored.
                if (tabItemFirst) {
                    tabItemParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    tabContentParams.addRule(RelativeLayout.END_OF, TabsChild.TABITEM_VIEW_ID);
                } else {
                    tabItemParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    tabContentParams.addRule(RelativeLayout.START_OF, TabsChild.TABITEM_VIEW_ID);
                }
            } else {
                // Vertical with the item first: the item is at the top and the content fills the
                // space below it down to the bottom. Otherwise the item is at the bottom and the
                // content sits above it.
                if (tabItemFirst) {
                    tabItemParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tabContentParams.addRule(RelativeLayout.BELOW, TabsChild.TABITEM_VIEW_ID);
                } else {
                    tabItemParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    tabContentParams.addRule(RelativeLayout.ABOVE, TabsChild.TABITEM_VIEW_ID);
                }
            }

            // Setting the params again makes each view pick up the rules added above.
            tabItemCell.getRootView().setLayoutParams(tabItemParams);
            tabContentCell.getRootView().setLayoutParams(tabContentParams);
        } else {
            Log.e(TAG, "buildChildView failed, Tabs node should contain TabItem and TabContent.");
            return null;
        }
        return cellView;
    }

    @Override
    protected ViewGroup buildView(FLContext flContext, TabsData cardData) {
        RelativeLayout relativeLayout = new RelativeLayout(flContext.getContext());
        return relativeLayout;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void setData(FLContext flContext, FLDataGroup sourceData, TabsData cardData) {
        // Both cells must have been found while building. Otherwise no data is bound and no events
        // are created.
        if (tabItemCell == null || tabContentCell == null) {
            Log.e(TAG, "setData failed, Tabs node should contain TabItem and TabContent.");
            return;
        }
        // The interaction type is pushed to the children before the superclass binds the data.
        applyInteractionType(cardData.getInteractionType());
        super.setData(flContext, sourceData, cardData);

        // When the factory returns null for the interaction type, the tabs are laid out but not
        // linked by events.
        events = TabsEventsFactory.createEvents(cardData.getInteractionType());
        if (events != null) {
            events.setDefaultItem(cardData.getDefaultItem());
            events.subscribe(this, tabItemCell, tabContentCell);
            events.connect();
        }
    }

    @Override
    public void unbind(FLContext flContext) {
        // The subscriptions are dropped and the field is cleared, so a later setData starts with a
        // freshly created events object.
        super.unbind(flContext);
        if (this.events != null) {
            this.events.unsubscribe();
            this.events = null;
        }
    }


    interface TabsChild {
        int TABITEM_VIEW_ID = 1;
        int TABCONTENT_VIEW_ID = 2;
    }
}
