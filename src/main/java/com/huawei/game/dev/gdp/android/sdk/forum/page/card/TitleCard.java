/*
 * Builds and runs the title bar at the top of forum pages. build inflates the layout, finds its
 * child views, applies icons, colors and background, and wires the back, close and more buttons.
 * setData then fills in the title by page type ("topicPage", "replyPage" or "platePage") and
 * creates the more-menu for reply and topic pages. On the topic detail activity it also subscribes
 * to a title-refresh event, and unbind drops that subscription. The view fields are set in build,
 * so build must run before setData or any event callback.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.common.collect.Lists;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeletePostEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeleteTopicEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.ListMenuPopup;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.RoundCornerLayout;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostContent;
import com.huawei.game.dev.gdp.android.sdk.ui.ActivityInitializer;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.DeleteTopicDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.DeletePostDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.jmessage.api.EventQueue;

import java.util.List;

public class TitleCard extends FLCard<TitleCardData> {
    private View rightButton;

    private RoundCornerLayout combinationsContainer;

    private ImageView closeImage;

    private ImageView splittingLine;

    private View containerView;

    /**
     * Null until bindMoreMenu creates it for a reply or topic page; until then, taps on the right
     * button do nothing.
     */
    private ListMenuPopup popupMenu;

    private FLContext flContext;

    private View rootView;

    private ImageView rightImage;

    private TextView titleText;

    private View leftButton;

    private ImageView backImage;

    /**
     * Holds the id returned by the event queue's subscribe so unbind can remove the same callback;
     * unbind resets it to 0.
     */
    private int subscription;

    /**
     * Measured on the first landscape refresh event and reused afterwards, so later slides use the
     * stored height instead of re-reading it.
     */
    private int titleHeight;

    /**
     * Turns the event payload into a position. A missing, non-string or empty payload gives 0, a
     * numeric string gives its value, and text that fails to parse gives -1. For example, "3"
     * gives 3, "abc" gives -1 and null gives 0.
     */
    private int parsePosition(EventCallback.Message message) {
        String flag = message.payload instanceof String ? (String) message.payload : "";
        if (TextUtils.isEmpty(flag)) {
            Logger.warn("TitleCard", "flag is null.");
            return 0;
        }
        try {
            return Integer.parseInt(flag);
        } catch (Exception e) {
            Logger.error("TitleCard", "flag parseInt failed, flag: " + flag);
        }
        return -1;
    }

    /**
     * Topic pages get modify and delete; every other type gets delete only. Item clicks are
     * matched on the displayed text, so these strings must stay the same as the ones compared in
     * bindMoreMenu.
     */
    private List<String> buildMenuItems(String pageType) {
        if ("topicPage".equals(pageType)) {
            return Lists.newArrayList(flContext.getContext().getString(
                    R.string.gdp_forum_comments_popmenu_modify), flContext.getContext().getString(
                    R.string.gdp_forum_comments_popmenu_delete));
        } else {
            return Lists.newArrayList(flContext.getContext().getString(R.string.gdp_forum_comments_popmenu_delete));
        }
    }

    /**
     * Runs from build after closeImage has been looked up. The left button tells
     * ActivityInitializer the activity is finishing before it calls finish. The right button only
     * opens the popup if one exists.
     */
    private void bindClickListeners() {
        leftButton = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_left);
        leftButton.setOnClickListener(view -> {
            ActivityInitializer.onActivityFinish(flContext.getActivity());
            flContext.getActivity().finish();
        });
        closeImage.setOnClickListener(v -> ActivityInitializer.exitAll());
        rightButton = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_right);
        rightButton.setOnClickListener(view -> {
            if (popupMenu == null) {
                return;
            }
            popupMenu.showAsDropDown();
        });
    }

    /**
     * Sends a delete event with the given id set as the post id.
     */
    private void deleteReply(long tid) {
        DeletePostEvent.newBuilder().setPid(tid).build().sendDelete();
    }

    /**
     * A mediaType of "2" selects the moment detail title and any other number selects the post
     * detail title. A non-numeric value throws from parseInt, so the text is left unchanged and
     * only an error is logged.
     */
    private void updateTitleText(TextView titleTextView) {
        try {
            int mediaType = Integer.parseInt(getData().mediaType);
            titleTextView.setText(mediaType == 2
                    ? R.string.gdp_forum_post_moment_detail
                    : R.string.gdp_forum_post_detail_title);
        } catch (Exception e) {
            Logger.error("TitleCard", "mediaType parseInt failed, mediaType: " + getData().mediaType);
        }
    }

    /**
     * The checks have a fixed order: landscape always gets the translucent primary color, then a
     * configured background URL makes the bar transparent, and only otherwise is the page
     * background applied.
     */
    private void updateBackground(FLContext context) {
        if (AppContext.getInstance().isLandscape()) {
            containerView.setBackgroundColor(context.getContext().getResources().getColor(R.color.gdp_color_primary_translucent));
            return;
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getBackgroundUrl())) {
            containerView.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        DrawableColorUtils.applyPageBackground(containerView);
    }

    /**
     * Returns true only for "replyPage" and "topicPage"; bindMoreMenu builds the popup only in
     * that case. When combinations are visible, the container is shown and the close icon's end
     * margin is set to 32 dp converted to pixels.
     */
    private boolean applyMenuVisibility(TitleCardData titleCardData) {
        String pageType = titleCardData.pageType;
        if (pageType == null) {
            return false;
        }
        if (!pageType.equals("replyPage") && !titleCardData.pageType.equals("topicPage")) {
            return false;
        }
        if (titleCardData.isCombinationsVisible()) {
            combinationsContainer.setVisibility(View.VISIBLE);
            // The cast below assumes the close icon's layout params support margins.
            ViewGroup.LayoutParams layoutParams = closeImage.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(ScreenUtils.dpToPx(flContext.getContext(), 32));
            closeImage.setLayoutParams(layoutParams);
        }
        return true;
    }

    /**
     * Landscape uses a fixed color resource. Portrait takes the configured text color at alpha 26
     * of 255, about 10 percent. The same color goes to the splitting line and to the container's
     * fill and stroke. Color.parseColor throws if the configured string is not a valid color.
     */
    private void applyThemeColors() {
        int iconColor = AppContext.getInstance().isLandscape()
                ? flContext.getContext().getResources().getColor(R.color.gdp_forum_vote_base_white_05)
                : DrawableColorUtils.withAlpha(Color.parseColor(AppContext.getInstance().getTextColor()), 26);
        splittingLine.setBackgroundColor(iconColor);
        combinationsContainer.setBackgroundColor(iconColor);
        combinationsContainer.setStrokeColor(iconColor);
    }

    /**
     * Sends a delete event carrying the topic id.
     */
    private void deleteTopic(long tid) {
        DeleteTopicEvent deleteTopicEvent = new DeleteTopicEvent();
        deleteTopicEvent.setTid(tid);
        deleteTopicEvent.sendDelete();
    }

    /**
     * Portrait only; in landscape the title keeps the color from its layout.
     */
    private void applyTitleColor(TextView titleView) {
        if (AppContext.getInstance().isLandscape()) {
            return;
        }
        titleView.setTextColor(Color.parseColor(AppContext.getInstance().getTextColor()));
    }

    /**
     * Subscribes only when the host is PgsMomentTopicDetailActivity, the same check unbind uses,
     * so a subscription is only removed where one could have been made. Both branches use the same
     * queue; only the event name and the reaction differ.
     */
    private void subscribeToRefresh(FLContext context) {
        if (context == null) {
            return;
        }
        if (!(context.getContext() instanceof PgsMomentTopicDetailActivity)) {
            return;
        }
        EventQueue dispatcher;
        String eventName;
        EventCallback callback;
        if (!AppContext.getInstance().isLandscape()) {
            dispatcher = EventBus.getInstance().getEventQueue();
            eventName = EventType.CUSTOM_REFRESH_TITLE_SHOW_TOPIC_PAGE.getValue();
            callback = message -> {
                int position = parsePosition(message);
                Logger.info("TitleCard", "subscribe, position: " + position);
                // Any position below 1 hides the title. For example, 0 and -1 (a failed parse)
                // both hide it, while 1 shows it and refreshes its text from mediaType.
                if (position < 1) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    updateTitleText(titleText);
                }
            };
        } else {
            dispatcher = EventBus.getInstance().getEventQueue();
            eventName = EventType.CUSTOM_REFRESH_TITLE_SHOW_ALL_TOPIC_PAGE.getValue();
            callback = message -> {
                int position = parsePosition(message);
                Logger.info("TitleCard", "subscribe, position: " + position);
                // Height is read before any slide runs.
                if (titleHeight == 0) {
                    titleHeight = rootView.getHeight();
                }
                // Slide the title bar in or out depending on the reported position.
                if (position < 0 && rootView.getVisibility() == View.GONE) {
                    // The visibility checks stop repeated slides: a negative position shows the
                    // bar only if it is hidden, a positive one hides it only if it is visible, and
                    // 0 leaves it as it is.
                    ScreenUtils.slideView(true, containerView, rootView, titleHeight);
                } else if (position > 0 && rootView.getVisibility() == View.VISIBLE) {
                    ScreenUtils.slideView(false, containerView, rootView, titleHeight);
                }
            };
        }
        // The id is kept for unbind.
        subscription = dispatcher.subscribe(eventName, callback);
    }

    /**
     * On confirmation, the delete event is sent first and then the activity is finished, so the
     * page closes after the request is dispatched. The two page types are mutually exclusive, so
     * at most one dialog is shown.
     */
    private void showDeleteDialog(TitleCardData titleCardData) {
        if ("replyPage".equals(titleCardData.pageType)) {
            DeletePostDialog deleteDialog = new DeletePostDialog(flContext.getContext(), titleCardData.postId, () -> {
                deleteReply(titleCardData.postId);
                ActivityInitializer.onActivityFinish(flContext.getActivity());
                flContext.getActivity().finish();
            });
            deleteDialog.show();
        }
        if ("topicPage".equals(titleCardData.pageType)) {
            DeleteTopicDialog deleteTopicDialog = new DeleteTopicDialog(flContext.getContext(), titleCardData.topicId, () -> {
                deleteTopic(titleCardData.topicId);
                ActivityInitializer.onActivityFinish(flContext.getActivity());
                flContext.getActivity().finish();
            });
            deleteTopicDialog.show();
        }
    }

    /**
     * Used only for "platePage". The background uses the configured text color at alpha 13, and
     * the icon and hint text use alpha 153. mutate gives the search drawable its own state, so the
     * tint does not change other users of the same resource.
     */
    private void setupSearchBar() {
        Context appContext = flContext.getContext();
        RelativeLayout searchLayout = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_searchview);
        searchLayout.setVisibility(View.VISIBLE);
        ImageView searchIcon = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_search_icon);
        TextView searchText = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_search_text);
        String colorValue = AppContext.getInstance().getTextColor();
        searchLayout.setBackgroundColor(DrawableColorUtils.withAlpha(Color.parseColor(colorValue), 13));
        int iconColor = DrawableColorUtils.withAlpha(Color.parseColor(colorValue), 153);
        Drawable searchDrawable = ContextCompat.getDrawable(appContext, R.drawable.gdp_ic_public_search);
        searchDrawable.mutate().setTint(iconColor);
        searchIcon.setImageDrawable(searchDrawable);
        searchText.setTextColor(iconColor);
        searchLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Uses the context captured when the bar was set up and does nothing if it is
                // null.
                Context tempContext = appContext;
                if (tempContext == null) {
                    return;
                }
                Intent intent = new Intent(tempContext, PgsMomentSearchActivity.class);
                tempContext.startActivity(intent);
            }
        });
    }

    /**
     * The current activity is finished before the publish activity is started, so the publish
     * screen replaces the detail page. NEW_TASK is set because the launch comes from an activity
     * that is already finishing. The extras carry the post content and mark the launch as an
     * update, with request code 1. A launch failure is only logged.
     */
    private void openEditPost(TitleCardData titleCardData) {
        UbbBean ubbBean = titleCardData.getUbbBean();
        PostContent postContent = new PostContent(ubbBean);
        ActivityInitializer.onActivityFinish(flContext.getActivity());
        flContext.getActivity().finish();
        Intent intent = new Intent(flContext.getActivity(), PgsMomentPublishPostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_publish_data", postContent);
        intent.putExtra("key_is_update", true);
        try {
            flContext.getActivity().startActivityForResult(intent, 1);
        } catch (Exception e) {
            Logger.error("TitleCard", "open moment publish post activity error : " + e.toString());
        }
    }

    /**
     * Returns early for other page types, which leaves popupMenu null. Each item click compares
     * the tapped row's text with the modify and delete strings. The popup is dismissed after any
     * non-empty title, even one matching neither string.
     */
    private void bindMoreMenu(TitleCardData titleCardData) {
        if (!applyMenuVisibility(titleCardData)) {
            return;
        }
        popupMenu = new ListMenuPopup(flContext.getContext(), rightImage, buildMenuItems(titleCardData.pageType));
        popupMenu.setItemClickListener((parent, view, position, id) -> {
            TextView textView = (TextView) view;
            String title = textView.getText().toString();
            if (TextUtils.isEmpty(title)) {
                return;
            }
            if (title.equals(flContext.getContext().getString(R.string.gdp_forum_comments_popmenu_modify))) {
                openEditPost(titleCardData);
            } else if (title.equals(flContext.getContext().getString(R.string.gdp_forum_comments_popmenu_delete))) {
                showDeleteDialog(titleCardData);
            }
            popupMenu.dismissPopup();
        });
    }

    /**
     * Does nothing when pageType is null. A topic page sets its title text but starts hidden; the
     * refresh event shows it later. A reply page shows the comment count in the title. A plate
     * page swaps the back icon for the home logo, removes the left button's click handler and
     * shows the search bar.
     */
    private void bindTitle(TitleCardData titleCardData) {
        String type = titleCardData.pageType;
        if (type == null) {
            return;
        }
        if (type.equals("topicPage")) {
            updateTitleText(titleText);
            titleText.setVisibility(View.GONE);
            return;
        }
        if (titleCardData.pageType.equals("replyPage")) {
            titleText.setText(flContext.getContext().getString(R.string.gdp_orum_comments_detail_title, titleCardData.commentCount));
            titleText.setVisibility(View.VISIBLE);
        }
        if (titleCardData.pageType.equals("platePage")) {
            backImage.setBackgroundResource(R.drawable.gdp_home_logo);
            leftButton.setOnClickListener(null);
            setupSearchBar();
        }
    }

    @Override
    protected void setData(FLContext context, FLDataGroup dataGroup, TitleCardData data) {
        bindTitle(data);
        bindMoreMenu(data);
        subscribeToRefresh(context);
    }

    @Override
    public View build(FLContext flContext, ViewGroup parent) {
        this.flContext = flContext;
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gdp_activity_pgs_moment_title_card,
                parent, false);
        containerView = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_container);
        titleText = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_textview);
        backImage = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_back);
        rightImage = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_right_img);
        closeImage = rootView.findViewById(R.id.gdp_pgs_moment_titlecard_close);
        combinationsContainer = rootView.findViewById(R.id.gdp_pgs_moment_combinations_container);
        splittingLine = rootView.findViewById(R.id.gdp_pgs_moment_splitting_line);
        DrawableColorUtils.applyBackgroundIcon(backImage, R.drawable.gdp_ic_public_back, true);
        DrawableColorUtils.applyBackgroundIcon(rightImage, R.drawable.gdp_ic_public_more, true);
        DrawableColorUtils.applyBackgroundIcon(closeImage, R.drawable.gdp_ic_public_close, true);
        applyThemeColors();
        updateBackground(flContext);
        bindClickListeners();
        applyTitleColor(titleText);
        return rootView;
    }

    @Override
    protected void setClickAction(FLContext flContext) {

    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        Logger.info("TitleCard", "TitleCard, unbind");
        if (context == null) {
            return;
        }
        if (!(context.getContext() instanceof PgsMomentTopicDetailActivity)) {
            return;
        }
        EventBus.getInstance().getEventQueue().unsubscribe(subscription);
        subscription = 0;
    }
}
