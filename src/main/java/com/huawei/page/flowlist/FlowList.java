/*
 * Renders a paged list node. It builds a child layout inside a FrameLayout, fills a RecyclerView
 * from a shared data source, and fetches pages through DataLoader, whose results come back through
 * ListCallback. setData is the entry point on each bind: it restores paging state from
 * FlowListData, sets up the view, and finds the optional sibling load-more and stateful cells. It
 * then either reuses the source stored in the data or restarts from page 1. pageNum, hasMore and
 * the saved scroll row are written back to FlowListData, so a rebind resumes where the list
 * stopped. Only first-page loads change the stateful cell, and unbind undoes the services and
 * views so that the next setData rebuilds them.
 */
package com.huawei.page.flowlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.AdapterBuilder;
import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.flexiblelayout.adapter.FLLinearLayoutManager;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.card.interation.CellFinder;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.flexiblelayout.services.ServiceToken;
import com.huawei.flexiblelayout.services.ServiceTokenProvider;
import com.huawei.flexiblelayout.services.exposure.impl.FLayoutContainer;
import com.huawei.flexiblelayout.services.lazyrender.FLLazyRenderService;
import com.huawei.flexiblelayout.services.lazyrender.impl.FLLazyRenderServiceImpl;
import com.huawei.flexiblelayout.services.loadmore.LoadMoreListener;
import com.huawei.flexiblelayout.services.loadmore.LoadMoreService;
import com.huawei.flexiblelayout.services.loadmore.LoadMoreTaskHandler;
import com.huawei.flexiblelayout.services.loadmore.LoadedCallback;
import com.huawei.flexiblelayout.services.loadmore.impl.LoadMoreServiceImpl;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.flexiblelayout.view.RecyclerViewLayout;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.page.DataLoader;
import com.huawei.page.RecyclerViewHelper;
import com.huawei.page.event.HelperEvents;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.flowlist.service.FLFlowListService;
import com.huawei.page.request.api.ListResponse;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class FlowList extends FLNode<FlowListData> implements FLayoutContainer, ServiceTokenProvider {

    public static final String TYPE = "flowlist";
    private static final String TAG = "FlowList";
    private Context context;
    private FrameLayout rootLayout;
    private RecyclerView recyclerView;
    private RecyclerViewHelper positionHelper;
    private ScrollPositionSaver scrollSaver;
    private FLEngine engine;
    private FLayout layout;
    private FLContext flContext;
    private RecyclerViewLayout recyclerViewLayout;
    /**
     * The next page to request. It starts at 1, and setPageNum mirrors it into data.
     */
    private int pageNum = 1;
    /**
     * A value of 1 means the server reported more pages; any other value counts as no more pages.
     */
    private int hasMore;
    private String dataId;
    /**
     * Copied from data.isSupportPreload; it gates the next-page prefetch.
     */
    private boolean cacheEnabled;
    /**
     * Shared by the layout and the data, so pages appended here survive a rebind through
     * FlowListData.
     */
    private FLDataSource sharedDataSource;
    /**
     * Sibling cells found through Selectors. Both are optional, and unbind nulls them so the next
     * setData searches again.
     */
    private FLCell<?> loadMoreCell;
    private FLCell<?> statefulCell;
    private DataLoader pageLoader;
    private FLFlowListService flowListService;
    /**
     * Exists only when a stateful cell with a root view was found, so every state update checks it
     * for null first.
     */
    private StateController stateController;
    private FlowListData data;
    private FLDataGroup dataGroup;

    /**
     * 数据请求
     *
     * @param dataId    数据源ID
     * @param isCache   是否使用缓存
     * @param pageIndex 页码
     * @return 任务
     */
    private Task<Void> requestPage(String dataId, boolean isCache, int pageIndex) {
        // A null or empty id returns an already failed task with error code 4 and starts no load.
        if (TextUtils.isEmpty(dataId)) {
            Log.w(TAG, "request error, dataId is empty");
            return Tasks.fromException(new FLPageException(4,
                "request error, dataId is empty"));
        }
        return pageLoader.loadPage(dataId, pageIndex, isCache);
    }

    /**
     * Reuses a source the data already holds, then shows it or the matching empty state.
     */
    private void applyDataSource() {
        layout.setDataSource(sharedDataSource);
        updateContent();
    }

    private void createRootView(Context context) {
        rootLayout = new FrameLayout(context);
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    /**
     * The child layout takes its parent's delegate, so cards inside the list are created the same
     * way as those outside it.
     */
    private void createChildLayout(FLContext flContext) {
        layout = flContext.getFLayout().createChildFLayout();
        layout.registerLayoutDelegate(flContext.getFLayout().getLayoutDelegate());
    }

    // 设置滚动监听
    private void initRecyclerView(FLContext flContext, FLayout layout, FlowListData flowListData) {
        // The view is built once per bind cycle; unbind clears it so a new one is made next time.
        // A service may supply its own view, and a null result falls back to a plain full-size
        // RecyclerView.
        if (recyclerView == null) {
            if (flowListService != null) {
                recyclerView = flowListService.onCreateView(flContext, this);
            }
            if (recyclerView == null) {
                recyclerView = new RecyclerView(flContext.getContext());
                recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            }
            final FlowListData data = this.data;
            // Lazy rendering is on while the list scrolls and is turned off, with a render pass,
            // once scrolling goes idle. The helper looks up the service that updateLazyRender
            // registered, which is why setData runs updateLazyRender first.
            if (data != null && data.lazyRender()) {
                final LazyRenderHelper lazyRenderHelper = new LazyRenderHelper(this.context, this.layout);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            lazyRenderHelper.disableLazyRender();
                        } else {
                            lazyRenderHelper.enableLazyRender();
                        }
                    }
                });
            }

            // Added before findChildCells adds the stateful view, so in the FrameLayout the state
            // view is drawn above the list.
            rootLayout.addView(recyclerView);
            recyclerViewLayout = new RecyclerViewLayout(recyclerView, new AdapterFactory(this.flContext, this));
            recyclerViewLayout.setPreLoadNumber(flowListData.getLoadmoreAdvance());
        }
        // A layout manager is added only when none is set, so a manager that came with a
        // service-made view is kept. Right-to-left locales get a mirrored layout.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new FLLinearLayoutManager(flContext.getContext()));
            if (isRtl()) {
                recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        // Recreated on every call. restorePosition and the scroll saver use it.
        positionHelper = new RecyclerViewHelper(recyclerView);
        updateLayout(flowListData);
        // The service is told only after the view, the manager and the layout params are in place.
        if (flowListService != null) {
            flowListService.onViewCreated(flContext, layout, recyclerView);
        }
    }

    private void addCellGroup(FLDataSource fLDataSource) {
        // Appends the load-more cell as its own group after the page content. Node data is used as
        // it is. A bare card is wrapped in a node with a LoadMoreTaskHandler so it can drive
        // load-more.
        if (loadMoreCell != null) {
            FLDataGroup paginationGroup = FLDataGroup.create().build();
            Object cellData = loadMoreCell.getData();
            FLNodeData nodeData = null;
            if (cellData instanceof FLNodeData) {
                nodeData = (FLNodeData) cellData;
            } else if (cellData instanceof FLCardData) {
                nodeData = FLayoutSpec.node()
                    .taskHandler(new LoadMoreTaskHandler(Jsons.newJson()))
                    .build();
                nodeData.addChild((FLCardData) cellData);
            }
            paginationGroup.addData(nodeData);
            fLDataSource.addGroup(paginationGroup);
        }
    }

    // 加载成功
    private void onPageLoaded(FLDataStream flDataStream, ListResponse response, int pageIndex) {
        // Only page 1 updates the stateful cell.
        if (isFirstPage(pageIndex) && stateController != null) {
            stateController.showSuccess();
        }
        // A destroyed layout takes no data.
        if (layout.isDestroyed()) {
            Log.w(TAG, "flowlist apply error, layout is destroyed");
            return;
        }
        // The first load on a reloaded list creates the source and attaches it to both the data
        // and the layout.
        if (sharedDataSource == null) {
            sharedDataSource = new FLDataSource();
            data.setDataSource(sharedDataSource);
            layout.setDataSource(sharedDataSource);
        }
        flDataStream.apply(sharedDataSource);
        setHasMore(response.hasMore());
        // Example: page 1 arrives with hasMore 1, so pageNum becomes 2 and the next load-more asks
        // for page 2. With hasMore 0, pageNum stays 1.
        setPageNum(hasMorePages() ? pageIndex + 1 : pageIndex);
        addCellGroup(sharedDataSource);
        // Marks the data as already holding this paging state, so updateContent after a rebind
        // does not advance pageNum again.
        data.setCacheData(true);
    }

    // 加载失败处理
    private void onPageFailed(FLPageException exception, int pageIndex) {
        // Failures on later pages reach the caller only through the load-more task.
        if (isFirstPage(pageIndex) && stateController != null) {
            stateController.showFailed(exception);
        }
    }

    /**
     * Restarts paging at page 1 with a fresh empty source bound to both the layout and the data.
     * Results arrive through ListCallback.
     */
    private void reloadData(FlowListData flowListData) {
        setPageNum(1);
        sharedDataSource = new FLDataSource();
        layout.setDataSource(sharedDataSource);
        flowListData.setDataSource(sharedDataSource);
        requestPage(this.dataId, cacheEnabled, pageNum);
    }

    private void prefetchPage(String nextDataId, int pageIndex) {
        // Prefetches only when preload is enabled and the server said more pages exist.
        if (cacheEnabled && hasMorePages()) {
            pageLoader.prefetchPage(nextDataId, pageIndex);
        }
    }

    private boolean isFirstPage(int pageIndex) {
        return pageIndex == 1;
    }

    private void findChildCells() {
        // The load-more service is registered for this layout only when a load-more cell exists.
        // unbind unregisters it under the same condition.
        if (loadMoreCell == null) {
            loadMoreCell = new CellFinder(this).findByXPath(Selectors.LOAD_MORE_SELECTOR);
            if (loadMoreCell != null) {
                engine.registerService(LoadMoreService.class, new LoadMoreServiceImpl(), layout);
                engine.getService(LoadMoreService.class, layout).registerLoadMoreListener(new LoadMoreHandler(this));
            }
        }
        if (statefulCell == null) {
            statefulCell = new CellFinder(this).findByXPath(Selectors.STATEFUL_SELECTOR);
            // The stateful cell's view is added above the list and a StateController drives it.
            // Without a root view, no states are shown.
            if (statefulCell != null && statefulCell.getRootView() != null) {
                rootLayout.addView(statefulCell.getRootView());
                stateController = new StateController(this);
            }
        }
    }

    // 显示loading状态
    private void onLoading(int pageIndex) {
        if (isFirstPage(pageIndex) && stateController != null) {
            stateController.showLoading();
        }
    }

    // 替换数据
    private void replaceDataSource(FLDataSource dataSource) {
        // Resets the cache flag for a different source, plus the recorded exception and the saved
        // row, so the new content is treated as fresh.
        if (dataSource != sharedDataSource) {
            data.setCacheData(false);
        }
        data.setException(null);
        data.setRowCount(0);
        // For the same source, only the paging state is reread from the data and the content
        // redisplayed. For a different source, the pending loads are cleared, the old source is
        // emptied, the layout is detached, and setData runs again and shows the new source through
        // applyDataSource.
        if (dataSource == sharedDataSource) {
            loadState();
            updateContent();
            return;
        }
        // Pending loads are cleared before the old source is emptied and the node is bound again.
        if (pageLoader != null) {
            pageLoader.clearPending();
        }
        sharedDataSource.clear();
        layout.unbind();
        this.data.setDataSource(dataSource);
        setData(flContext, dataGroup, this.data);
    }

    private void updateLazyRender(FlowListData flowListData) {
        // Registers a fresh lazy-render service for this layout, replacing any earlier one.
        if (flowListData.lazyRender()) {
            engine.unregisterService(FLLazyRenderService.class, layout);
            FLLazyRenderServiceImpl lazyRenderService = new FLLazyRenderServiceImpl();
            engine.registerService(FLLazyRenderService.class, lazyRenderService, layout);
        }
    }

    // 显示无数据页面
    private void onNoData(int pageIndex) {
        if (isFirstPage(pageIndex) && stateController != null) {
            stateController.showNoData();
        }
    }

    private void restorePosition(FlowListData flowListData) {
        if (flowListData != null) {
            // Scrolls back to the row that ScrollPositionSaver stored in the data, so a rebind
            // returns to the same place.
            positionHelper.scrollToPosition(flowListData.getRowCount(), flowListData.getLoadedCount());
        }
    }

    private boolean hasMorePages() {
        return hasMore == 1;
    }

    private void loadState() {
        // Copies the paging state out of the data. setPageNum and setHasMore write it back, which
        // keeps both in step.
        pageNum = data.getPageNum();
        dataId = data.getDataId();
        hasMore = data.getHasMore();
        cacheEnabled = data.isSupportPreload();
    }

    private void onNoNetwork(int pageIndex) {
        if (isFirstPage(pageIndex) && stateController != null) {
            stateController.showNoNetwork();
        }
    }

    private void bindScrollSaver(FlowListData flowListData) {
        // Replaced only when the data object changes. The old listener is removed first, so only
        // one saver at a time writes the row.
        if (scrollSaver == null || scrollSaver.getData() != flowListData) {
            removeScrollListener(scrollSaver);
            this.scrollSaver = new ScrollPositionSaver(flowListData, positionHelper);
            recyclerView.addOnScrollListener(scrollSaver);
        }
    }

    private void setHasMore(int hasMore) {
        this.hasMore = hasMore;
        data.setHasMore(hasMore);
    }

    // 根据数据更新布局
    private void updateLayout(FlowListData flowListData) {
        // Row lookups in the helper follow the list's orientation from the data.
        positionHelper.setOrientation(flowListData.isVertical()
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Existing params keep their type and only get new sizes. The height follows the layout's
        // scroll direction through getDefaultHeight.
        if (layoutParams != null) {
            layoutParams.width = getDefaultWidth(layout);
            layoutParams.height = getDefaultHeight(layout);
        } else {
            layoutParams = new ViewGroup.LayoutParams(getDefaultWidth(layout),
                    getDefaultHeight(layout));
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    private static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Requests pageNum again. After a failed page 1 that is page 1; after a loaded page with more
     * to come it is the next page. This is why retry and load-more share this method.
     */
    private Task<Void> retryLoad() {
        return requestPage(dataId, cacheEnabled, pageNum);
    }

    private void setStateVisibility(int visibility) {
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    private void updateContent() {
        // A non-empty source here came from the data, for example after a rebind. The list is
        // shown and scrolled back. If the source is not yet marked as cached, the load-more group
        // is added and pageNum moves on, for example from 1 to 2.
        if (sharedDataSource.getSize() > 0) {
            setStateVisibility(View.VISIBLE);
            if (stateController != null) {
                stateController.showSuccess();
            }
            restorePosition(data);
            if (!data.isCacheData()) {
                addCellGroup(sharedDataSource);
                setPageNum(++pageNum);
                data.setCacheData(true);
            }
            // Prefetches the page that a load-more would ask for next.
            prefetchPage(dataId, pageNum);
        } else if (stateController != null) {
            if (data.getException() != null) {
                stateController.showFailed(data.getException());
            } else {
                stateController.showNoData();
            }
        }
    }

    private void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        data.setPageNum(pageNum);
    }

    /**
     * No child views are built here; the content comes from the child layout's RecyclerView.
     */
    @Override
    protected View buildChildView(FLContext flContext, FlowListData nodeData, ViewGroup itemView) {
        return null;
    }

    @Override
    protected ViewGroup buildView(FLContext flContext, FlowListData nodeData) {
        // Runs before setData and sets up the engine, the service, the child layout, the root view
        // and pageLoader, which setData relies on.
        this.flContext = flContext;
        this.context = flContext.getContext();
        this.engine = FLEngine.getInstance(this.context);
        this.flowListService = engine.getService(FLFlowListService.class);
        createChildLayout(flContext);
        createRootView(context);
        this.pageLoader = new DataLoader(flContext, layout, new ListCallback(this));
        return rootLayout;
    }

    @Override
    public FlowListData getData() {
        return this.data;
    }

    @Override
    protected int getDefaultHeight(FLayout fLayout) {
        // A vertically scrolling layout gets a full-height list; any other layout gets a list that
        // wraps its content.
        if (fLayout.getScrollDirection() == LayoutView.ScrollDirection.VERTICAL) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDefaultWidth(FLayout layout) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public FLayout getFLayout() {
        return layout;
    }

    /**
     * Services are scoped to the child layout's token, the same layout used to register them in
     * this class.
     */
    @Override
    public ServiceToken getServiceToken() {
        return layout.getServiceToken();
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * 数据替换
     *
     * @param dataSource 替换数据
     */
    public void refresh(FLDataSource dataSource) {
        // A null source becomes an empty one, which leads to the no-data state.
        if (dataSource == null) {
            dataSource = new FLDataSource();
        }
        replaceDataSource(dataSource);
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup dataGroup, FlowListData flowListData) {
        // The order matters: state before lazy render and view setup, the view before the child
        // cells and the scroll saver, and the data source before the layout is bound.
        this.data = flowListData;
        this.dataGroup = dataGroup;
        loadState();
        this.pageLoader.setFlowListData(flowListData);
        updateLazyRender(flowListData);
        initRecyclerView(flContext, layout, flowListData);
        findChildCells();
        bindScrollSaver(flowListData);
        // A source stored in the data means the list was shown before and resumes from there; no
        // source means a fresh load from page 1.
        this.sharedDataSource = flowListData.getDataSource();
        if (sharedDataSource != null) {
            applyDataSource();
        } else {
            reloadData(flowListData);
        }
        this.layout.bind(recyclerViewLayout);
    }

    @Override
    public void setVisibility(int visibility) {
        if (getRootView() != null && this.data != null) {
            // Data marked invisible forces GONE, whatever the caller asks for.
            if (!this.data.isVisible()) {
                visibility = View.GONE;
            }
            getRootView().setVisibility(visibility);
        }
    }

    @Override
    public void unbind(FLContext flContext) {
        super.unbind(flContext);
        // Stops loads, detaches the source, removes the views, and unregisters the services added
        // for lazy render and load-more. It then nulls the view, saver and cells so the next
        // setData recreates them.
        this.pageLoader.clearPending();
        this.layout.setDataSource(null);
        this.layout.unbind();
        this.rootLayout.removeAllViews();
        if (this.data != null && this.data.lazyRender()) {
            this.engine.unregisterService(FLLazyRenderService.class, layout);
        }

        if (loadMoreCell != null) {
            engine.unregisterService(LoadMoreService.class, layout);
        }
        this.recyclerView = null;
        this.scrollSaver = null;
        this.statefulCell = null;
        this.loadMoreCell = null;
        this.stateController = null;
    }

    /**
     * Maps loader events onto the list. The callback holds the list only through a weak reference,
     * so once the list is collected, events are dropped. onIgnored maps to the no-network state.
     */
    private static class ListCallback implements DataLoader.LoadCallback {

        private final WeakReference<FlowList> listRef;

        public ListCallback(FlowList list) {
            listRef = new WeakReference<>(list);
        }

        @Override
        public void onEmpty(int pageIndex) {
            FlowList list = listRef.get();
            if (list == null) {
                return;
            }
            list.onNoData(pageIndex);
        }

        @Override
        public void onLoaded(FLDataStream stream, ListResponse response, int pageIndex) {
            FlowList list = listRef.get();
            if (list == null) {
                return;
            }
            list.onPageLoaded(stream, response, pageIndex);
        }

        @Override
        public void onError(FLPageException exception, int pageIndex) {
            FlowList list = listRef.get();
            if (list == null) {
                return;
            }
            list.onPageFailed(exception, pageIndex);
        }

        @Override
        public void onIgnored(int pageIndex) {
            FlowList list = listRef.get();
            if (list == null) {
                return;
            }
            list.onNoNetwork(pageIndex);
        }

        @Override
        public void onStart(int pageIndex) {
            FlowList list = listRef.get();
            if (list == null) {
                return;
            }
            list.onLoading(pageIndex);
        }

    }

    /**
     * Returns null when the list, its data or its layout is gone. Otherwise it returns the
     * service's adapter, falling back to a CardAdapter when there is no service or the service
     * returns null.
     */
    private static class AdapterFactory implements AdapterBuilder {
        private WeakReference<FlowList> listRef;
        private FLContext flContext;

        private AdapterFactory(FLContext flContext, FlowList flowList) {
            this.listRef = new WeakReference<>(flowList);
            this.flContext = flContext;
        }

        @Override
        public RecyclerView.Adapter newAdapter(Context context, FLDataSource dataSource) {
            FlowList flowList = listRef.get();
            if (flowList == null) {
                Log.e(TAG, "flowList == null");
                return null;
            }
            FlowListData nodeData = flowList.data;
            if (nodeData == null) {
                Log.e(TAG, "nodeData == null");
                return null;
            }
            FLayout flayout = flowList.layout;
            if (flayout == null) {
                Log.e(TAG, "fLayout == null");
                return null;
            }
            FLFlowListService service = flowList.flowListService;
            if (service == null) {
                return new CardAdapter(dataSource);
            }
            CardAdapter adapter = service.onCreateAdapter(flContext, flayout, nodeData);
            return adapter == null ? new CardAdapter(dataSource) : adapter;
        }

    }

    /**
     * When no lazy-render service was found, both methods do nothing.
     */
    private static class LazyRenderHelper {
        private FLLazyRenderService service;
        private FLLazyRenderService.LazyRenderParam param;

        public LazyRenderHelper(Context context, FLayout layout) {
            this.service = FLEngine.getInstance(context).getService(FLLazyRenderService.class, layout);
            if (service != null) {
                param = service.getLazyRenderParam();
            }
        }

        public void enableLazyRender() {
            if (service == null) {
                return;
            }
            param.setLazyRender(true);
        }

        public void disableLazyRender() {
            if (service == null) {
                return;
            }
            param.setLazyRender(false);
            service.notifyRender();
        }

    }

    private static class ScrollPositionSaver extends RecyclerView.OnScrollListener {
        private final FlowListData data;
        private final RecyclerViewHelper positionHelper;

        private ScrollPositionSaver(FlowListData data, RecyclerViewHelper positionHelper) {
            this.data = data;
            this.positionHelper = positionHelper;
        }

        /**
         * Stores the row to restore. At the end of the list, for example with 20 items and row 19
         * last visible, row 19 is stored so the tail stays in view; otherwise the first visible
         * row is stored, for example 5. The loaded count is reset to 0.
         */
        private void savePosition(FlowListData flowListData) {
            if (positionHelper == null) {
                Log.w(TAG, "savePosition, recyclerview created by developers sets a non LayoutManager");
                return;
            }
            int firstVisiblePosition = positionHelper.findFirstVisiblePosition();
            int lastVisiblePosition = positionHelper.findLastVisiblePosition();
            boolean reachEnd = positionHelper.getItemCount() > 0
                    && lastVisiblePosition == positionHelper.getItemCount() - 1;
            if (reachEnd) {
                flowListData.setRowCount(lastVisiblePosition);
            } else {
                flowListData.setRowCount(firstVisiblePosition);
            }
            flowListData.setLoadedCount(0);
        }

        public FlowListData getData() {
            return data;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Saves only when scrolling stops, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                savePosition(data);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private static class LoadMoreHandler implements LoadMoreListener {

        private final WeakReference<FlowList> listRef;

        public LoadMoreHandler(FlowList list) {
            listRef = new WeakReference<>(list);
        }

        @Override
        public void onLoad(FLayout layout, FLMap params,
            FLNodeData nodeData, LoadedCallback callback) {
            FlowList list = listRef.get();
            if (list == null) {
                return;
            }
            // Without more pages, the load-more fails at once with code 8 and no request is made.
            if (!list.hasMorePages()) {
                callback.fail(new FLPageException(8,
                    "load more: not has more"));
                return;
            }
            // The page task's success or failure is passed back to the load-more service.
            Task<Void> task = list.retryLoad();
            if (task == null) {
                return;
            }
            task.addOnSuccessListener(result -> callback.success())
                .addOnFailureListener(error -> callback.fail(error));
        }

    }

    /**
     * Turns a retry reply from the stateful cell into a reload of the current page.
     */
    private static class RetryCallback implements HelperEvents.Callback {

        private final WeakReference<FlowList> listRef;

        public RetryCallback(FlowList list) {
            listRef = new WeakReference<>(list);
        }

        @Override
        public void onLoadRetry() {
            FlowList list = listRef.get();
            if (list == null) {
                return;
            }
            list.retryLoad();
        }

    }

    /**
     * Each state adds an on-ready listener that publishes the matching event to the stateful cell,
     * then hides or shows the list. The list is INVISIBLE for loading, failed, no data and no
     * network, and VISIBLE only on success.
     */
    private static class StateController {
        private final WeakReference<FlowList> listRef;
        private final HelperEvents helperEvents;
        private final FLCell statefulCell;

        public StateController(FlowList list) {
            this.listRef = new WeakReference<>(list);
            this.helperEvents = new HelperEvents(new RetryCallback(list));
            this.statefulCell = list.statefulCell;
        }

        private void showLoading() {
            FlowList flowList = listRef.get();
            if (flowList == null || statefulCell == null) {
                return;
            }
            statefulCell.addOnReadyListener(cell -> helperEvents.loading(statefulCell));
            flowList.setStateVisibility(View.INVISIBLE);
        }

        private void showFailed(FLPageException exception) {
            FlowList flowList = listRef.get();
            if (flowList == null || statefulCell == null) {
                return;
            }
            statefulCell.addOnReadyListener(cell ->
                helperEvents.failed(statefulCell, exception.getErrorCode(), exception.getResponseCode()));
            flowList.setStateVisibility(View.INVISIBLE);
            // Stored in the data so updateContent can show the failure again when an empty source
            // is rebound.
            flowList.data.setException(exception);
        }

        private void showNoData() {
            FlowList flowList = listRef.get();
            if (flowList == null || statefulCell == null) {
                return;
            }
            statefulCell.addOnReadyListener(cell -> helperEvents.noData(statefulCell));
            flowList.setStateVisibility(View.INVISIBLE);
        }

        private void showNoNetwork() {
            FlowList flowList = listRef.get();
            if (flowList == null || statefulCell == null) {
                return;
            }
            statefulCell.addOnReadyListener(cell -> helperEvents.noNetwork(statefulCell));
            flowList.setStateVisibility(View.INVISIBLE);
        }

        private void showSuccess() {
            FlowList flowList = listRef.get();
            if (flowList == null || statefulCell == null) {
                return;
            }
            statefulCell.addOnReadyListener(cell -> helperEvents.success(statefulCell));
            flowList.setStateVisibility(View.VISIBLE);
            // Cleared so that a later empty rebind shows no data rather than the old failure.
            flowList.data.setException(null);
        }
    }

    /**
     * XPath queries that CellFinder runs from this node to find the optional sibling cells.
     */
    interface Selectors {
        String LOAD_MORE_SELECTOR = "../*[@id='loadmore']";
        String STATEFUL_SELECTOR = "../*[@id='stateful']";
    }

}
