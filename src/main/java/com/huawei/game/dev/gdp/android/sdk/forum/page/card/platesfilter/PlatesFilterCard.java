/*
 * Shows a plate's first-level filter tabs and reacts when a tab or sort option is chosen. build
 * inflates the layout, keeps the FLContext and registers this card as the sub head's column
 * listener, so build must run before setData, which uses filterSubHead and the stored flContext.
 * setData parses the JSON filterTabs into tabInfos, binds them through refreshTabs and, on the
 * plate detail activity, subscribes to the tab-show event that slides the filter view in or out.
 * onColumnSelected records each choice in the page state model and refreshes the flow list, or
 * posts an empty-data event when offline; unbind drops the subscription.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget.FilterSectionDetailSubHead;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget.SectionDetailSubHead;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PlateFilterTabInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Plate list filter card operation class
 *
 */
public class PlatesFilterCard extends FLCard<PlatesFilterCardData> implements SectionDetailSubHead.OnColumnSelectedListener {
    private static final String TAG = "PlatesFilterCard";
    private FilterSectionDetailSubHead filterSubHead;
    private ArrayList<PlateFilterTabInfo> tabInfos;
    private FLContext flContext;
    /**
     * True until the first onColumnSelected call, which comes from bindSpinner when refreshTabs
     * binds the columns rather than from the user.
     */
    private boolean ignoreFirstSelection = true;
    /**
     * Id returned by the event queue subscription, kept so unbind can cancel it; reset to 0 after
     * unsubscribing.
     */
    private int subscriptionId;
    private View filterView;
    /**
     * Height used for the slide animation; 0 means it has not been read from filterView yet.
     */
    private int filterHeight;

    /**
     * Subscribe to the tab show event on the plate detail page to slide the filter view in or out
     *
     * @param context Flexible layout context
     */
    private void subscribeTabShow(FLContext context) {
        // Without a context nothing is subscribed and subscriptionId keeps its previous value.
        if (context == null) {
            return;
        }
        // Only the plate detail activity subscribes; unbind applies the same check before
        // unsubscribing.
        if (context.getContext() instanceof PgsMomentPlateDetailActivity) {
            subscriptionId = EventBus.getInstance()
                .getEventQueue()
                .subscribe(EventType.CUSTOM_REFRESH_TAB_SHOW_PLATE_PAGE.getValue(), (msg) -> {
                    // A payload that is not a String is treated as empty and the event is ignored.
                    String flag = (msg.payload instanceof String) ? (String) msg.payload : "";
                    if (TextUtils.isEmpty(flag)) {
                        Logger.debug(TAG, "flag is null.");
                        return;
                    }
                    // An unparseable payload keeps the default -1 and so acts like a negative
                    // value: "abc" slides a hidden filter view back in.
                    int flagCursor = -1;
                    try {
                        flagCursor = Integer.parseInt(flag);
                    } catch (Exception e) {
                        Logger.warn(TAG, "flag parseInt failed, flag: " + flag);
                    }
                    // Read once on the first event and reused for every later slide.
                    if (filterHeight == 0) {
                        filterHeight = filterView.getHeight();
                    }
                    // Negative values show the view only when it is GONE, positive values hide it
                    // only when it is VISIBLE, and 0 does nothing; for example "-1" reveals a gone
                    // view and "3" hides a visible one, so repeated events never slide twice.
                    if (flagCursor < 0 && filterView.getVisibility() == View.GONE) {
                        ScreenUtils.slideView(true, filterView, filterView, filterHeight);
                    } else if (flagCursor > 0 && filterView.getVisibility() == View.VISIBLE) {
                        ScreenUtils.slideView(false, filterView, filterView, filterHeight);
                    }
                });
        }
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup data, PlatesFilterCardData value) {
        // Record the current plate module first level directory name
        AppContext.getInstance().getPageStateModel().setPlateName(value.plateName);
        // Parse the data in the stub and display it in the drop-down list on the page
        String tabData = value.filterTabs;
        // A TypeToken keeps the full ArrayList<PlateFilterTabInfo> type for Gson; a null or empty
        // filterTabs string yields null, which refreshTabs handles by hiding the sub head.
        Type type = new TypeToken<ArrayList<PlateFilterTabInfo>>() {
        }.getType();
        tabInfos = new Gson().fromJson(tabData, type);
        // Uses the context stored by build, not the parameter of this call.
        refreshTabs(this.flContext);
        subscribeTabShow(flContext);
    }

    /**
     * Refresh the first level directory tab
     *
     * @param context Flexible infrastructure context
     */
    public void refreshTabs(FLContext context) {
        // A non-empty list is bound starting at column 0, which fires the first onColumnSelected;
        // null or empty hides the whole sub head.
        if (tabInfos != null && tabInfos.size() > 0) {
            filterSubHead.bindColumns(context.getContext(), tabInfos, 0);
        } else {
            filterSubHead.setVisibility(View.GONE);
        }
    }

    @Override
    public void onColumnSelected(SectionDetailSubHead.ColumnItem column) {
        // The column id must be a numeric string because it is parsed here, and this runs even for
        // the ignored first selection, so the initial column is always recorded.
        AppContext.getInstance()
            .getPageStateModel()
            .setSelectedColumn(column.getSelectedIndex(), Integer.parseInt(column.getId()), column.getName());
        // Ignore the first selection callback after initialization: it only records the column shown
        if (ignoreFirstSelection) {
            ignoreFirstSelection = false;
            return;
        }
        // Offline, the toast appears only for a disabled column, which marks a pick from the sort
        // spinner (SectionDetailSubHead disables the column there) rather than a programmatic bind
        // (which enables it); in both cases the empty-data event is posted and no refresh happens.
        if (!NetworkUtils.isNetworkAvailable(flContext.getContext())) {
            if (!column.isEnabled()) {
                ToastUtils.show(flContext.getContext().getString(R.string.gdp_forum_base_no_network_warning));
            }
            EventBus.getInstance()
                .post(EventType.CUSTOM_PLATE_IS_DATA_EMPTY.getValue(), "true");
            return;

        }
        FlowListUpdater.refresh(flContext.getContext());
    }

    @Override
    protected View build(FLContext flContext, ViewGroup parent) {
        // Kept for later callbacks: onColumnSelected and refreshTabs read it after build returns.
        this.flContext = flContext;
        // Inflate the card layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gdp_activity_pgs_moment_plate_plates_filter_card,
                        parent, false);
        // Filter sub head view
        filterSubHead = (FilterSectionDetailSubHead) v
                .findViewById(R.id.section_detail_subhead_layout);
        filterView = v.findViewById(R.id.activity_gdp_pgs_moment_plate_detail_filtercard);

        // First initialization
        AppContext.getInstance().getPageStateModel()
                .setFirstColumnSelected(true);
        // Must be registered before columns are bound, since SectionDetailSubHead.bindSpinner
        // calls the listener without a null check.
        filterSubHead.setSpinnerClickLisenter(this);

        return v;
    }

    @Override
    protected void setClickAction(FLContext flexibleContext) {
    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        Logger.info(TAG, "PlatesFilterCard, unbind");
        // Mirrors subscribeTabShow: only a plate detail activity context had a subscription to
        // cancel.
        if (context == null) {
            return;
        }
        if (context.getContext() instanceof PgsMomentPlateDetailActivity) {
            EventBus.getInstance()
                .getEventQueue()
                .unsubscribe(subscriptionId);
            subscriptionId = 0;
        }
    }
}
