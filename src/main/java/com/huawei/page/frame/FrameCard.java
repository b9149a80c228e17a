/*
 * Hosts a separately loaded page inside a card, rendering it through a child FLayout. build
 * creates a FrameLayout holding a Frame view and the child layout, so it must run before setData,
 * which uses both. setData finds an optional stateful cell beside this card, layers its view over
 * the frame, then starts the load through PageInstanceManager. The page bundle comes from
 * PageRepository when it has the page, otherwise from the network via the child layout's
 * FLPageLoadService. Load results drive StateHelper, which forwards loading, failure, no-data,
 * no-network and success states to the stateful cell and shows the frame only on success.
 * LayoutBinder holds whenBound listeners until the child layout has a view.
 */
package com.huawei.page.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.card.interation.CellFinder;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.services.exposure.impl.FLayoutContainer;
import com.huawei.hmf.tasks.Task;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.event.HelperEvents;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.parser.FLPageBundle;
import com.huawei.page.parser.FLPageBundleLoader;
import com.huawei.page.parser.impl.PageRepository;
import com.huawei.page.request.service.FLPageLoadService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Card for rendering of Frame
 *
 */
public class FrameCard extends FLCard<FrameData> implements FLayoutContainer {

    private static final String TAG = "FrameCard";

    public static final String TYPE_FRAME = "frame";

    /**
     * Selects a child of this card's parent whose id is stateful, so the state view is a sibling
     * card.
     */
    private String statefulXPath = "../*[@id='stateful']";

    private FrameLayout container;

    private Frame frameView;

    private StateHelper stateHelper;

    private FLCell<?> statefulCell;

    private FLayout childLayout;

    private final LayoutBinder binder = new LayoutBinder();

    /**
     * Listeners run at most once: they fire as soon as the child layout has a view and the list is
     * then emptied.
     */
    private class LayoutBinder implements BoundFLayout {

        private final List<Listener> listeners = new ArrayList<>();

        /**
         * Called from whenBound and after each successful load, so a listener added before the
         * page renders waits for the load to finish.
         */
        private void notifyIfBound() {
            if (childLayout == null || childLayout.getView() == null) {
                return;
            }

            for (Listener listener : listeners) {
                listener.onBind(childLayout);
            }

            listeners.clear();
        }

        @Override
        public void whenBound(Listener listener) {
            listeners.add(listener);
            notifyIfBound();
        }
    }

    /**
     * Only the network path shows the loading state; a page already in PageRepository loads
     * without it. childLayout must exist, so build has to have run first.
     */
    private FLPageBundleLoader createLoader(Context context, FrameData data) {
        String pageId = data.getPageId();

        if (PageRepository.has(pageId)) {
            return createRepositoryLoader(pageId);
        } else {
            if (stateHelper != null) {
                stateHelper.showLoading();
            }
            FLPageLoadService pageLoadService = childLayout.getEngine().
                    getService(FLPageLoadService.class, childLayout);
            return FLPageBundleLoader.createBundleFromNetworkLoader(context,
                    pageId, pageLoadService, data);
        }
    }

    private FLPageBundleLoader createRepositoryLoader(String pageId) {
        return new FLPageBundleLoader() {
            @Override
            public Task<FLPageBundle> loadBundle() {
                return PageRepository.getPage(pageId);
            }
        };
    }

    private FLContext context;

    private FrameData data;

    /**
     * data is kept so reload can repeat the load with the same page id.
     */
    @Override
    protected void setData(FLContext context, FLDataGroup dataGroup, FrameData data) {
        this.data = data;

        bindStatefulCell();

        loadPage(context, data);
    }

    @Override
    protected View build(FLContext context, ViewGroup parent) {

        this.context = context;

        container = new FrameLayout(context.getContext());
        container.setVisibility(View.VISIBLE);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        frameView = new Frame(context.getContext());
        container.addView(frameView);

        // A new child layout is created on every build and is the one the loaded page renders
        // into.
        childLayout = context.getFLayout().createChildFLayout();

        return container;
    }

    @Override
    public BoundFLayout getBoundFLayout() {
        return binder;
    }

    @Override
    public FLayout getFLayout() {
        return childLayout;
    }

    /**
     * Runs once per card after a cell is found. If the XPath finds nothing, the next setData tries
     * again. If a cell is found but has no root view, it is kept without a StateHelper, so no
     * state is ever shown.
     */
    private void bindStatefulCell() {
        if (statefulCell != null) {
            return;
        }

        CellFinder finder = new CellFinder(this);

        statefulCell = finder.findByXPath(statefulXPath);

        if (statefulCell != null && statefulCell.getRootView() != null) {
            // Added after frameView, so the FrameLayout draws the state view above the page.
            container.addView(statefulCell.getRootView());
            stateHelper = new StateHelper(this);
        }
    }

    private void setFrameVisibility(int visibility) {
        if (frameView != null) {
            frameView.setVisibility(visibility);
        }
    }

    private void loadPage(FLContext context, FrameData data) {
        PageInstanceManager.Builder builder =
                PageInstanceManager.builder(context.getContext())
                .setFLayoutCreator(() -> {
                    return childLayout;
                })
                .setPageBundleLoader(createLoader(context.getContext(), data))
                .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Without a stateful cell, failures are only logged and the frame keeps
                        // its current visibility.
                        if (stateHelper == null) {
                            Log.w(TAG, "loadPage onFailure, errorCode: " + e.getMessage());
                            return;
                        }

                        if (e instanceof FLPageException) {
                            int errorCode = ((FLPageException) e).getErrorCode();
                            int responseCode = ((FLPageException) e).getResponseCode();
                            // Code 3 selects the no-network state, code 8 the no-data state, and
                            // any other code the generic failure state with both codes passed
                            // through.
                            if (errorCode == 3) {
                                stateHelper.showNoNetwork();
                            } else if (errorCode == 8) {
                                stateHelper.showNoData();
                            } else {
                                stateHelper.showFailure(errorCode, responseCode);
                            }

                            Log.w(TAG, "loadPage onFailure, errorCode: " + errorCode
                                    + ", responseCode:" + responseCode + ", message:" + e.getMessage()
                                    + ", pageId: " + data.getPageId());
                        } else {
                            // Exceptions that are not FLPageException are reported as failure code
                            // -1 with response code 0.
                            int errorCode = -1;
                            stateHelper.showFailure(errorCode, 0);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (stateHelper != null) {
                            stateHelper.showSuccess();
                        }
                        // Releases any whenBound listeners queued before the page finished
                        // loading.
                        binder.notifyIfBound();
                    }
                });
        frameView.render(builder.build());
    }

    /**
     * Reuses the context stored by build and the data stored by setData, so it is valid only after
     * both have run.
     */
    private void reload() {
        loadPage(context, data);
    }

    @Override
    public String getType() {
        return TYPE_FRAME;
    }

    /**
     * Its only strong reference to the card is through the card's own stateHelper field, so
     * neither the helper nor its retry callback keeps the card reachable.
     */
    private static class StateHelper {

        private final WeakReference<FrameCard> cardRef;

        private final HelperEvents events;

        private final FLCell cell;

        StateHelper(FrameCard card) {
            cardRef = new WeakReference<>(card);

            // The retry callback shows the loading state before reloading, so the cell leaves its
            // error view at once.
            events = new HelperEvents(() -> {
                FrameCard c = cardRef.get();
                if (c != null) {
                    showLoading();
                    c.reload();
                }
            });

            // The cell is captured when the helper is built; bindStatefulCell creates the helper
            // only when that cell has a root view.
            cell = card.statefulCell;
        }

        private void showFailure(int errorCode, int responseCode) {
            FrameCard card = cardRef.get();
            if (card == null) {
                return;
            }

            if (cell != null) {
                // The event is sent once the cell reports it is ready, while the frame is hidden
                // right away.
                cell.addOnReadyListener(ready -> {
                    events.failed(cell, errorCode, responseCode);
                });
                card.setFrameVisibility(View.INVISIBLE);
            }
        }

        private void showLoading() {
            FrameCard card = cardRef.get();
            if (card == null) {
                return;
            }

            if (cell != null) {
                cell.addOnReadyListener(ready -> {
                    events.loading(cell);
                });
                card.setFrameVisibility(View.INVISIBLE);
            }
        }

        private void showNoData() {
            FrameCard card = cardRef.get();
            if (card == null) {
                return;
            }

            if (cell != null) {
                cell.addOnReadyListener(ready -> {
                    events.noData(cell);
                });
                card.setFrameVisibility(View.INVISIBLE);
            }
        }

        private void showNoNetwork() {
            FrameCard card = cardRef.get();
            if (card == null) {
                return;
            }

            if (cell != null) {
                cell.addOnReadyListener(ready -> {
                    events.noNetwork(cell);
                });
                card.setFrameVisibility(View.INVISIBLE);
            }
        }

        private void showSuccess() {
            FrameCard card = cardRef.get();
            if (card == null) {
                return;
            }

            if (cell != null) {
                cell.addOnReadyListener(ready -> {
                    events.success(cell);
                });
                // Success is the only state that makes the frame visible again after a loading or
                // failure state hid it.
                card.setFrameVisibility(View.VISIBLE);
            }
        }
    }
}
