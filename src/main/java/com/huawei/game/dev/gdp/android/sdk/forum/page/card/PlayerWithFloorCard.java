/*
 * Renders one reply row of a forum reply list: avatar, nickname with stamps, post time, floor
 * number and a delete menu. build inflates the layout, looks up the views, and wires the nickname
 * fake view and the more-menu once. It also stores the FLContext that every later helper reads.
 * setData then fills the row from PlayerWithFloorCardData on each bind and remembers postId for
 * the delete menu. Choosing the delete item opens a DeletePostDialog, and its callback broadcasts
 * a DeletePostEvent carrying that postId.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Lists;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeletePostEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DurationBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.ListMenuPopup;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.NickNameFakeView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.UserInfoTextView;
import com.huawei.game.dev.gdp.android.sdk.ui.DeletePostDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.TextWidthUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.TimeFormatter;
import com.huawei.game.dev.gdp.android.sdk.ui.UserInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.DisplayUtils;

import java.util.List;
import java.util.Objects;

/**
 * 回帖列表中每楼回复对应的组件类
 */
public class PlayerWithFloorCard<C extends PlayerWithFloorCardData> extends FLCard<PlayerWithFloorCardData> {

    private ImageView avatarView;// 用户头像

    private TextView timeView;// 发布时间

    private TextView floorView;// 楼层号

    private UserInfoTextView userInfoView;// 用户昵称 ，标签信息

    private View moreView;// 三个点菜单

    /**
     * Popup built once in build with a single delete item and anchored to moreView; bindMoreClick
     * opens and closes it.
     */
    private ListMenuPopup menu;

    /**
     * Id of the reply currently bound; setData refreshes it, and it is read when the delete dialog
     * is created and again when the dialog's callback fires.
     */
    private long postId;

    /**
     * Set at the start of build; every helper below dereferences it, so none of them may run
     * before build.
     */
    private FLContext context;

    private void deleteComment() {
        // The dialog receives postId and onDeleted as its callback; the delete event is sent from
        // onDeleted, not here.
        DeletePostDialog dialog = new DeletePostDialog(context.getContext(), postId, this::onDeleted);
        dialog.show();
    }

    private void updateFloor(PlayerWithFloorCardData data) {
        // Only positive floor numbers are shown; zero or a negative value hides the label with
        // GONE so it takes no width.
        if (data.floor > 0) {
            floorView.setVisibility(View.VISIBLE);
            floorView.setText(
                    context.getContext().getString(R.string.gdp_forum_post_comment_floor, data.floor));
        } else {
            floorView.setVisibility(View.GONE);
        }
    }

    private void bindMoreClick() {
        moreView.setOnClickListener(
            view -> {
                // Each tap toggles the popup: a tap while it is open closes it instead of
                // reopening it.
                if (menu.isShowing()) {
                    menu.dismissPopup();
                } else {
                    menu.showAsDropDown();
                }
            });
    }

    /**
     * 初始化楼层下拉菜单及其点击监听器
     */
    private void initMenu() {
        // The menu has one item, the localized delete text; clicks are matched against that text
        // rather than by position.
        List<String> moreMenuItems =
                Lists.newArrayList(
                        context.getContext().getString(R.string.gdp_forum_comments_popmenu_delete));
        menu = new ListMenuPopup(context.getContext(), moreView, moreMenuItems);
        menu.setItemClickListener(
                (parent, view, position, id) -> {
                        // 获取菜单项文字
                    String itemText = ((TextView) view).getText().toString();
                    // A blank item text is logged and returns early, which leaves the popup open.
                    if (TextUtils.isEmpty(itemText)) {
                        Logger.error("PlayerWithFloorCard", "get empty menu");
                        return;
                    }

                    if (Objects.equals(
                            itemText,
                            context
                                    .getContext()
                                    .getString(R.string.gdp_forum_comments_popmenu_delete))) {

                        deleteComment();
                    }
                    // Runs after any non-empty item, matched or not, so the popup closes after
                    // every real selection.
                    menu.dismissPopup();
                });
    }

    // 头像加载
    private void loadAvatar(PlayerWithFloorCardData data) {
        // Cancels any earlier Glide load on this reused view so a late result from a previous bind
        // cannot overwrite this row's avatar, then shows the default header until the new image
        // arrives.
        Glide.with(context.getContext()).clear(avatarView);
        avatarView.setImageResource(R.drawable.gdp_placeholder_base_account_header);
        // With an empty or null URL, the placeholder set above stays as the avatar.
        if (!TextUtils.isEmpty(data.avatarUrl)) {
            Glide.with(context.getContext())
                    .asBitmap()
                    .load(data.avatarUrl)
                    .apply(
                            RequestOptions.circleCropTransform()
                                    .placeholder(R.drawable.gdp_placeholder_base_account_header))
                    .into(
                            new BitmapImageViewTarget(avatarView) {
                                @Override
                                public void onResourceReady(
                                        Bitmap resource,
                                        Transition<? super Bitmap> transition) {
                                    // A null bitmap leaves the current image in place.
                                    if (resource == null) {
                                        return;
                                    }
                                    avatarView.setImageBitmap(resource);
                                }
                            });
        }
    }

    private void bindUserInfo(PlayerWithFloorCardData data) {
        UserInfo userInfo = new UserInfo();
        userInfo.setNickName(data.nickName);
        userInfo.setUserId(data.userId);
        userInfo.setUserLevel(data.userLevel);
        userInfo.setHost(data.hostFlag);
        userInfo.setModerator(data.moderatorFlag);

        // The width is handed over before the data so the nickname and stamps are laid out within
        // the room the row leaves; it measures floorView's text, so updateFloor must run first.
        userInfoView.setContentWidth(getContentWidth());
        userInfoView.setData(userInfo);
    }

    // 可用宽度减去3xpadding_l、2xpadding_m、头像、24dp及楼层号宽度
    private int getContentWidth() {
        // Subtracts the fixed pieces from the available width. For example, with 1000 px
        // available, padding_l 24, padding_m 16, icon 80, 24dp as 60 and a floor label 50 px wide:
        // 1000 - 72 - 32 - 80 - 60 - 50 = 706. The label is measured from whatever text floorView
        // holds at the time of the call.
        int floorWidth = TextWidthUtils.measureTextWidth(floorView, floorView.getText().toString());
        int contentWidth =
                getAvailableWidth()
                        - context.getContext().getResources().getDimensionPixelOffset(
                            R.dimen.padding_l)
                                * 3
                        - context.getContext().getResources().getDimensionPixelOffset(
                            R.dimen.padding_m)
                                * 2
                        - context.getContext().getResources().getDimensionPixelOffset(
                            R.dimen.gdp_card_icon_size_small)
                        - context.getContext().getResources().getDimensionPixelOffset(
                            R.dimen.gdp_ui_24dp)
                        - floorWidth;
        return contentWidth;
    }

    /**
     * Screen width minus the start and end margins from DisplayUtils; it is protected so a
     * subclass can supply a different width.
     */
    protected int getAvailableWidth() {
        return DisplayUtils.getScreenWidth(this.context.getContext())
                - DisplayUtils.getMarginStart(this.context.getContext())
                - DisplayUtils.getMarginEnd(this.context.getContext());
    }

    private void updateTime(PlayerWithFloorCardData data) {
        // 时间格式化
        DurationBean durationBean = new DurationBean();
        durationBean.setStart(data.postTime);
        // The span runs from the post time to the moment of binding, so the shown text stays fixed
        // until the next bind.
        durationBean.setEnd(String.valueOf(System.currentTimeMillis()));
        timeView.setText(TimeFormatter.format(context.getContext(), durationBean));
    }

    private void updateMoreVisibility(PlayerWithFloorCardData data) {
        // The three-dot menu is hidden entirely for replies that the data marks as not deletable.
        if (data.isDeletable()) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    // 获取cardData数据，根据字段，显示到页面
    @Override
    protected void setData(FLContext context, FLDataGroup data, PlayerWithFloorCardData cardData) {
        // Order matters here: updateFloor must come before bindUserInfo because the content width
        // measures the floor label.
        loadAvatar(cardData);
        updateTime(cardData);
        updateFloor(cardData);
        bindUserInfo(cardData);

        setPostId(cardData);

        updateMoreVisibility(cardData);
    }

    private void setPostId(PlayerWithFloorCardData cardData) {
        this.postId = cardData.postId;
    }

    /**
     * Callback of the delete dialog; it broadcasts a DeletePostEvent with postId as pid through
     * sendDelete.
     */
    private void onDeleted() {
        DeletePostEvent.newBuilder().setPid(postId).build().sendDelete();
    }

    @Override
    protected View build(FLContext context, ViewGroup container) {
        // Stored first because the lookups and helpers below read this field.
        this.context = context;
        View root =
            LayoutInflater.from(context.getContext())
                .inflate(R.layout.gdp_applistitem_forum_comment, container, false);

        // 查找控件
        avatarView = root.findViewById(R.id.comment_user_image);
        NickNameFakeView nickNameFakeView = root.findViewById(R.id.comment_user_name_top_fake);
        // The fake nickname view accepts clicks between padding_l and 40dp plus padding_l from its
        // start.
        int start =
                context.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.padding_l);
        int end =
                ScreenUtils.dpToPx(context.getContext(), 40)
                        + context.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.padding_l);
        nickNameFakeView.setClickableRange(start, end);
        userInfoView = root.findViewById(R.id.comment_user_name);
        userInfoView.setFakeView(nickNameFakeView);
        userInfoView.setUserFakeViewChangeListener(
                value -> {
                    // Whenever the nickname width changes, the fake view is resized to that width
                    // plus 40dp plus two padding_l. For example, a 300 px name with 40dp as 120 px
                    // and padding_l 24 gives 300 + 120 + 48 = 468.
                    int width =
                            value
                                    + ScreenUtils.dpToPx(context.getContext(), 40)
                                    + context.getContext().getResources()
                                            .getDimensionPixelSize(R.dimen.padding_l)
                                            * 2;
                    nickNameFakeView.setWidth(width);
                });
        userInfoView.setShowModeratorStamp(true);
        userInfoView.setShowHostStamp(true);
        int moderatorPriority = userInfoView.getModeratorStampPriority();
        // The host stamp priority is set one above the moderator stamp's, so the two stamps never
        // share a priority value.
        userInfoView.setHostPriority(moderatorPriority + 1);
        timeView = root.findViewById(R.id.comment_time);
        floorView = root.findViewById(R.id.comment_floor);
        moreView = root.findViewById(R.id.comment_more_image);

        // 初始化楼层下拉菜单功能
        initMenu();

        // Must follow initMenu because the listener dereferences menu; initMenu in turn needs
        // moreView, found above, as the popup anchor.
        bindMoreClick();
        return root;
    }
}
