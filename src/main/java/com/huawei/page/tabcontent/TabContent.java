/*
 * Tab-content node that shows its children as swipeable pages through a child FLayout bound to a
 * pager. buildView must run first: it resolves the optional FLTabContentService, creates the child
 * layout and the pager (from the service or a default ViewPager2), and wraps them in a
 * TabContentPagerLayout. setData then configures the pager from the node data, groups the children
 * into a data source and binds the layout. Pager movements are forwarded to TabContentEvents
 * chosen by interaction type, and those events can drive the pager back through a callback.
 */
package com.huawei.page.tabcontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.Visitor;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.services.exposure.impl.FLayoutContainer;
import com.huawei.page.tabcontent.adapter.AdapterBuilder;
import com.huawei.page.tabcontent.adapter.DefaultTabContentAdapter;
import com.huawei.page.tabcontent.adapter.TabContentAdapter;
import com.huawei.page.tabcontent.events.TabContentEvents;
import com.huawei.page.tabcontent.events.TabContentEventsFactory;
import com.huawei.page.tabcontent.service.FLTabContentService;
import com.huawei.page.tabcontent.view.DefaultTabContentPager;
import com.huawei.page.tabcontent.view.TabContentPager;
import com.huawei.page.tabcontent.view.impl.TabContentPagerLayout;

import java.lang.ref.WeakReference;

/**
 * based on FLNode, getView method.base viewPager2
 */
public class TabContent extends FLNode<TabContentData> implements FLayoutContainer {
    public static final String TYPE = "tabcontent";

    private static final String TAG = "TabContent";

    /**
     * Child layout created from the host layout in buildView. setData and unbind dereference it,
     * so they need buildView to have run.
     */
    private FLayout fLayout;

    private TabContentPager pager;

    private TabContentPagerLayout pagerLayout;

    private FLEngine engine;

    private FLContext flContext;

    /**
     * Optional hook; when it is null, default pager and adapter implementations are used.
     */
    private FLTabContentService service;

    /**
     * Replaced on every setData. It may be null when the interaction type has no event
     * implementation, which is why every use checks for null.
     */
    private TabContentEvents events;

    /**
     * Value set from Java that overrides the data's interaction type on each setData.
     */
    private String interactionType;

    /**
     * Regroups children so that cards sharing an FLDataGroup stay together: the group id and data
     * come from the child's existing group. A child without one gets its own group keyed by its
     * hashCode with empty data. For example, children A and B in group 7 and C ungrouped give two
     * groups: 7 with A and B, and C's hashCode with C.
     */
    private FLDataSource createDataSource(TabContentData nodeData) {
        FLDataSource ds = new FLDataSource();
        for (int i = 0; i < nodeData.getSize(); ++i) {
            FLCardData child = nodeData.getChild(i);
            FLDataGroup parent = FLDataSource.findDataGroup(child);
            int groupId = child.hashCode();
            FLMap groupData = Jsons.newJson();
            if (parent != null) {
                groupId = parent.getId();
                groupData = parent.getData();
            }
            FLDataGroup group = ds.getDataGroupById(groupId);
            if (group == null) {
                group = FLDataGroup
                    .create()
                    .id(groupId)
                    .data(groupData)
                    .build();
                ds.addGroup(group);
            }
            // Groups hold node data only, so a bare card is wrapped in an empty node first.
            if (child instanceof FLNodeData) {
                group.addData((FLNodeData) child);
            } else {
                FLNodeData wrapper = FLayoutSpec.node().build();
                wrapper.addChild(child);
                group.addData(wrapper);
            }
        }
        return ds;
    }

    /**
     * Create tab content pager.
     * @param flContext flContext
     * @return TabContentPager
     */
    private TabContentPager createPager(FLContext flContext) {
        // A service-provided pager wins; the default pager wraps a new ViewPager2 on the context.
        TabContentPager actionPageLayout = null;
        if (this.service != null) {
            actionPageLayout = this.service.onCreateView(flContext);
        }
        if (actionPageLayout == null) {
            actionPageLayout = new DefaultTabContentPager(new ViewPager2(flContext.getContext()));
        }
        // Makes the pager's view the node's root, which setVisibility later acts on.
        setRootView(actionPageLayout.getView());

        // forward page changes of the pager to the events
        actionPageLayout.addPageChangeListener(new TabContentPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The listener is added once here, but events is read at each callback, so it
                // follows whatever setData installed last.
                if (events != null) {
                    events.pageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPx) {
                if (events != null) {
                    events.pageScrolled(position, offset, offsetPx);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (events != null) {
                    events.pageSelected(position);
                }
            }
        });
        return actionPageLayout;
    }

    private FLayout createChildFLayout(FLContext flContext) {
        // The child shares the host layout's delegate, so cards inside the pages are laid out the
        // same way as in the parent.
        fLayout = flContext.getFLayout().createChildFLayout();
        fLayout.registerLayoutDelegate(flContext.getFLayout().getLayoutDelegate());
        return fLayout;
    }

    @Override
    protected View buildChildView(FLContext flContext, TabContentData nodeData, ViewGroup viewGroup) {
        // Returns null because page views come from the adapter through the child layout, not from
        // this node.
        return null;
    }

    /**
     * build ViewGroup
     *
     * @param flContext flContext
     * @param nodeData nodeData
     * @return ViewGroup
     */
    @Override
    protected ViewGroup buildView(FLContext flContext, TabContentData nodeData) {
        this.flContext = flContext;

        this.engine = FLEngine.getInstance(flContext.getContext());
        this.service = engine.getService(FLTabContentService.class);

        this.fLayout = createChildFLayout(flContext);
        this.pager = createPager(flContext);

        AdapterBuilderImpl adapterBuilder = new AdapterBuilderImpl(this);
        this.pagerLayout = new TabContentPagerLayout(this.pager, adapterBuilder);
        // The returned view is the same one already set as root in createPager.
        return this.pager.getView();
    }

    @Override
    public FLayout getFLayout() {
        return this.fLayout;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * layout tab content
     *
     * @param context Layout Context
     * @param parent dataGroup
     * @param nodeData  TabContentData
     */
    @Override
    public void setData(FLContext context, FLDataGroup parent, TabContentData nodeData) {
        if (nodeData == null) {
            Log.w(TAG, "setData failed, nodeData is null");
            return;
        }
        // A value set from Java overwrites the one in the data before events are chosen.
        if (!TextUtils.isEmpty(this.interactionType)) {
            nodeData.setInteractionType(this.interactionType);
        }
        String interactionType = nodeData.getInteractionType();
        events = TabContentEventsFactory.createEvents(interactionType);
        if (events != null) {
            // The callback captures the current pager and this data's smooth-scroll flag.
            events.subscribe(this, new TabContentCallbackImpl(pager, nodeData.isSmoothScroll()));
        }
        pager.setOrientation(nodeData.getOrientation());
        pager.setOffscreenPageLimit(nodeData.getOffscreenPageLimit());
        pager.setSupportLoop(nodeData.isSupportLoop());

        // A data source stored on the data is reused, so rebinding the same data does not regroup
        // children. The first bind stores the generated one.
        FLDataSource dataSource = nodeData.getDataSource();
        if (dataSource != null) {
            this.fLayout.setDataSource(dataSource);
        } else {
            dataSource = createDataSource(nodeData);
            nodeData.setDataSource(dataSource);
            this.fLayout.setDataSource(dataSource);
        }
        // Binding before setCurrentItem lets the adapter exist when the default item is selected;
        // the jump is not animated.
        this.fLayout.bind(pagerLayout);

        pager.setCurrentItem(nodeData.getDefaultItem(), false);
    }

    /**
     * set interactionType type by Java code.
     *
     * @param interactionType interactionType
     */
    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    @Override
    public void setVisibility(int visibility) {
        // Before buildView there is no root view and the call does nothing. Missing or invisible
        // data forces GONE whatever the caller asked for.
        if (getRootView() != null) {
            if (getData() == null || !getData().isVisible()) {
                visibility = View.GONE;
            }
            getRootView().setVisibility(visibility);
        }
    }

    @Override
    public void unbind(FLContext context) {
        super.unbind(context);
        // Clearing the data source before unbinding the child layout releases the pages; events
        // are then unsubscribed so they stop driving the pager.
        fLayout.setDataSource(null);
        fLayout.unbind();
        if (events != null) {
            events.unsubscribe();
        }
    }

    @Override
    public boolean visit(Visitor visitor) {
        // Visits only this node and returns the visitor's answer; the child layout's cards are not
        // traversed here.
        if (!visitor.onVisitNode(this)) {
            return false;
        }
        return true;
    }

    /**
     * Lets events move the pager: scroll offsets are applied as they arrive, and the last selected
     * position is committed once scrolling turns idle.
     */
    private static class TabContentCallbackImpl implements TabContentEvents.TabContentCallback {
        private final TabContentPager pager;

        private final boolean smoothScroll;

        private int position;

        public TabContentCallbackImpl(TabContentPager pager, boolean smoothScroll) {
            this.pager = pager;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling is idle, show the selected page
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                // Uses the position stored by onPageSelected; it is 0 if nothing was selected yet.
                pager.setCurrentItem(position, smoothScroll);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            pager.scrollTo(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            this.position = position;
        }
    }

    private static class AdapterBuilderImpl implements AdapterBuilder {
        /**
         * Weak reference, so the builder held by the pager layout does not keep the node alive;
         * once the node is collected, no adapter is built.
         */
        private WeakReference<TabContent> ref;

        public AdapterBuilderImpl(TabContent nodeData) {
            this.ref = new WeakReference<>(nodeData);
        }

        @Override
        public TabContentAdapter newAdapter(Context context, FLDataSource dataSource) {
            TabContent node = ref.get();
            if (node == null) {
                return null;
            }

            TabContentAdapter adapter = null;
            // Create the adapter from the service firstly.
            if (node.service != null) {
                // The service gets the node's current context, child layout and data, so it can
                // build an adapter for them.
                adapter = node.service.onCreateAdapter(node.flContext, node.fLayout, node.getData());
            }

            if (adapter == null) {
                // Fallback adapter built on the data source passed in by the caller.
                adapter = new DefaultTabContentAdapter(dataSource);
            }
            return adapter;
        }

    }

}
