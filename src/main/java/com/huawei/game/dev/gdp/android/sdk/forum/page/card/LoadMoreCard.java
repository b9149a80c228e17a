/*
 * Footer card at the end of a paged flexible-layout list: it fills in the service-provider logo
 * text, adjusts text colors on the plate detail and search pages, and reacts to the state of the
 * card's load task. Depending on its error code, a failed task hides the footer, is retried or is
 * only logged. A subscription to the search no-more event hides the footer on the search page, and
 * the subscribed flag keeps build and setData from subscribing twice within one bind cycle.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.services.task.TaskHandler;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.LogoSpanUtils;
import com.huawei.page.exception.FLPageException;

public class LoadMoreCard extends FLCard<FLCardData> {
    private RelativeLayout allLayout;

    private TextView providerText;

    private TextView loadingText;

    private TextView text;

    private int subscriptionId;

    private boolean subscribed;

    /**
     * Only text colors change here, on the plate detail and search pages, except for search when
     * AppContext reports landscape, where the colors are left as they are.
     */
    private void updateVisibility(Context context) {
        boolean isTabFragment = context instanceof PgsMomentPlateDetailActivity;
        boolean isSearch = context instanceof PgsMomentSearchActivity;
        boolean isPartnerApp = AppContext.getInstance().isLandscape();
        if (isTabFragment || isSearch) {
            if(isSearch && isPartnerApp) {
                return;
            }
            DrawableColorUtils.applyTextColor(context, providerText, false);
            DrawableColorUtils.applyTextColor(context, loadingText, false);
            DrawableColorUtils.applyTextColor(context, text, false);
        }
    }

    /**
     * Subscribed when the view is built or bound again after unbind, and dropped in unbind. The
     * event hides the whole footer, but only on the search page.
     */
    private void subscribeNoMore(Context context) {
        subscribed = true;
        subscriptionId = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_SEARCH_DATA_NO_MORE.getValue(), message -> {
            if (!(context instanceof PgsMomentSearchActivity)) {
                return;
            }
            allLayout.setVisibility(View.GONE);
        });
    }

    @Override
    public View build(FLContext context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context.getContext()).inflate(
                R.layout.gdp_activity_pgs_moment_loadmore_card, parent, false);
        providerText = rootView.findViewById(
                R.id.activity_gdp_pgs_moment_loadmore_card_provider_text);
        loadingText = rootView.findViewById(
                R.id.activity_gdp_pgs_moment_loadmore_card_loading_text);
        text = rootView.findViewById(R.id.activity_gdp_pgs_moment_loadmore_card_text);
        allLayout = rootView.findViewById(R.id.activity_gdp_pgs_moment_loadmore_card_all);
        subscribeNoMore(context.getContext());
        return rootView;
    }

    @Override
    protected void setData(FLContext context, FLDataGroup parent, FLCardData data) {
        // build already subscribed on first use; after unbind clears the flag, a rebind subscribes
        // again here.
        if (!subscribed) {
            subscribeNoMore(context.getContext());
        }
        final String suffixLogo = context.getContext().getString(R.string.gdp_service_provider);
        providerText.setText(LogoSpanUtils.buildLogoSpannable(context.getContext(), suffixLogo));
        updateVisibility(context.getContext());
        // Nothing more happens when there is no task, when it is still running or when it
        // succeeded.
        TaskHandler task = context.getTaskHandler(data);
        if (task == null) {
            return;
        }
        if (!task.isCompleted()) {
            return;
        }
        if (task.isSuccessful()) {
            return;
        }

        // errorCode stays -1 when the exception is null or not an FLPageException. Example: a
        // failure carrying a plain exception gets -1, which hides the footer layout and leaves
        // only the empty text view visible.
        int errorCode = -1;
        int responseCode = 0;
        Exception ex = task.getException();
        if (ex instanceof FLPageException) {
            FLPageException ne = (FLPageException) ex;
            errorCode = ne.getErrorCode();
            responseCode = ne.getResponseCode();
        }
        if (errorCode == 8 || errorCode == -1) {
            allLayout.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText("");
            return;
        }
        // Code -1000 reruns the same task through repeat() and leaves the footer unchanged.
        if(errorCode == -1000){
            task.repeat();
            return;
        }

        // Any other code leaves the footer as it is, and both codes are only logged.
        Logger.warn("LoadMoreCard", "set data task not successful. errorCode :" +
                errorCode + "; responseCode :" + responseCode);
    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
        // Clearing the flag makes the next setData subscribe again.
        subscribed = false;
    }
}
