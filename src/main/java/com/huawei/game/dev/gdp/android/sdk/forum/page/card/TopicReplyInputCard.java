/*
 * Builds and runs the bottom quick-reply bar of a topic detail page, backed by
 * TopicReplyInputCardData. In its collapsed state the bar shows the comment count and like button.
 * Tapping the input runs a sign-in check, then focuses the field and expands the bar to show
 * add-image and send. A picked image arrives as a broadcast on a message queue and is uploaded at
 * once. Tapping send either waits for that upload, re-uploads the image, or submits the reply
 * straight away; a successful reply bumps the reply count, collapses the bar and inserts the reply
 * into the comment list. build must run before setData, because setData reads rootView and
 * context; the counts are mirrored into the shared page model held by AppContext.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentMediaSelectActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumApplyUploadReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.ui.DisplayOptions;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableTintUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.ErrorCodeChecker;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.LoginCheckCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishImageCache;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.UserService;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情页底部的快速回复输入卡片
 */
public class TopicReplyInputCard extends FLCard<TopicReplyInputCardData> {
    /**
     * Also serves as the payload this card posts on the bottom-comment event, and as the value the
     * focus-event subscriber compares its payload against.
     */
    private static final String TAG = "TopicReplyInputCard";

    /**
     * 快速回复输入框的根View。
     */
    private View rootView;

    /**
     * 输入框外层的计数布局。
     */
    private HwCounterTextLayout counterLayout;

    /**
     * 帖子回复输入框的主体内容。
     */
    private EditText replyEditText;

    /**
     * Created at most once per card instance; the null check in observeLifecycle keeps it from
     * being registered twice.
     */
    private LifecycleEventObserver lifecycleObserver;

    /**
     * 快速评论区底部的Icon图片
     */
    private ImageView bottomIconImage;

    /**
     * 快速评论区底部ICON的布局部分
     */
    private View bottomIconLayout;

    /**
     * 帖子的回复数展示
     */
    private TextView commentCountView;

    /**
     * 快速评论区底部的点赞布局
     */
    private View likeLayout;

    /**
     * 添加图片按钮的布局
     */
    private View addImageLayout;

    /**
     * 已选图片的展示布局
     */
    private View imageLayout;

    /**
     * 存储被选择图片的View
     */
    private ImageView selectImageView;

    /**
     * 输入框中选择图片的删除按钮
     */
    private View deleteImageView;

    /**
     * 快速评论区底部的添加图片图标
     */
    private ImageView addImageView;

    /**
     * 帖子发布布局
     */
    private View publishLayout;

    /**
     * 帖子发布icon图片
     */
    private ImageView publishImage;

    /**
     * 帖子被点赞数的数字展示
     */
    private TextView likeCountView;

    /**
     * 是否正在发布回复
     */
    private boolean uploading = false;

    /**
     * 发布中的加载进度
     */
    private ProgressBar loadingProgress;

    /**
     * Assigned in build from the FLContext and read by almost every UI helper, so those helpers
     * only work once build has run.
     */
    private Context context;

    /**
     * Assigned in setData. The like and reply callbacks change its counts in place and then push
     * them to the page model.
     */
    private TopicReplyInputCardData cardData;

    /**
     * 用于订阅选图结果广播的消息队列
     */
    private EventQueue eventQueue;

    /**
     * Id returned by the broadcast subscription; unbind passes it back to unsubscribe.
     */
    private int uploadSubscriptionId;

    /**
     * Id returned by the EventBus focus subscription; unbind releases it.
     */
    private int focusSubscriptionId;

    /**
     * Non-null while an image is selected. Its presence alone enables the send button even when
     * the text is blank, and publish reads its upload state to choose a path.
     */
    private UploadImageData uploadImageData;

    /**
     * 用户选中的待上传图片。
     */
    private OriginalMediaBean originalMedia;

    /**
     * 评论框是否在多窗口模式。
     */
    private boolean inMultiWindow = false;

    /**
     * 输入框是否获得焦点。
     */
    private boolean inputFocused = false;

    /**
     * Maps zero to an empty string so no "0" appears next to the icon; for example 5 gives "5".
     * Any non-zero value, negative included, is shown as is.
     */
    private String countText(int count) {
        String textStr;
        if (count == 0) {
            textStr = "";
        } else {
            textStr = String.valueOf(count);
        }
        return textStr;
    }

    /**
     * Drops both image fields, then updateAddImageState(true) hides the preview and makes
     * add-image clickable again. The send state is recomputed because the button may now depend on
     * the text alone.
     */
    private void bindDeleteImageClick() {
        deleteImageView.setOnClickListener(view -> {
            Logger.info(TAG, "reply delete select image ");
            uploadImageData = null;
            originalMedia = null;
            updateAddImageState(true);
            updateSendButton(replyEditText.getText().toString());
        });
    }

    /**
     * A positive count shows the formatted number with the numbered icon. Zero or a negative count
     * hides the number and falls back to the plain comments icon.
     */
    private void updateCommentCount(long count) {
        if (count > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(StringUtils.formatCount(AppContextHolder.getInstance().getContext(), count));
            bottomIconImage.setImageResource(R.drawable.gdp_forum_ic_comments_number);
        } else {
            commentCountView.setVisibility(View.GONE);
            bottomIconImage.setImageResource(R.drawable.gdp_ic_public_comments);
        }
    }

    /**
     * 绑定快速评论框各个View。
     *
     * @param root 外层View
     */
    private void bindViews(ViewGroup root) {
        // Inflated with attachToRoot false because build hands the view back to the card
        // framework, which attaches it.
        rootView = LayoutInflater.from(root.getContext()).inflate(
                R.layout.gdp_activity_pgs_moment_topic_input, root, false);
        counterLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_publish_content_layout);
        replyEditText = rootView.findViewById(R.id.activity_gdp_pgs_topic_reply_bottom_text);
        bottomIconLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_icon_layout);
        bottomIconImage = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_icon_image);
        commentCountView = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_count);
        likeLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_layout);
        // The result is discarded; refreshLikeState looks the like image up again each time it
        // runs.
        rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_image);
        likeCountView = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_count);
        addImageLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_addimage_layout);
        addImageView = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_addimage_image);
        publishLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_publish_layout);
        publishImage = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_publish_image);
        loadingProgress = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_loading_image);
        imageLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_image_layout);
        selectImageView = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_select_image);
        deleteImageView = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_delete_image);
    }

    /**
     * Returns without change when either argument is null. The drawable is tinted with the fourth
     * colour, which updateSendButton uses for the disabled send icon.
     */
    private void setTintedImage(ImageView imageView, Drawable drawable) {
        if (imageView == null || drawable == null) {
            return;
        }
        imageView.setImageDrawable(DrawableTintUtil.tintDrawable(drawable,
                context.getResources().getColor(R.color.gdp_color_fourth)));
    }

    /**
     * 绑定详情页生命周期，页面暂停时更新缓存状态，页面销毁时移除监听。
     *
     * @param flContext 快速评论区
     */
    private void observeLifecycle(FLContext flContext) {
        // The observer is attached only when the host context is the topic detail activity, so
        // other hosts get no pause handling.
        if (lifecycleObserver == null && flContext.getContext() instanceof PgsMomentTopicDetailActivity) {
            lifecycleObserver = new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            // On pause the shared page model is told the page is hidden. On
                            // destroy the observer removes itself from the lifecycle it was added
                            // to.
                            if (event == Lifecycle.Event.ON_PAUSE) {
                                AppContext.getInstance().getPageModel().setPageVisible(false);
                            } else if (event == Lifecycle.Event.ON_DESTROY) {
                                source.getLifecycle().removeObserver(this);
                            }
                        }
                    };
            ((PgsMomentTopicDetailActivity) flContext.getContext()).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    /**
     * Looks up the like views again on each call. Only liked == 1 shows the filled icon and the
     * "liked" description; any other value shows the outline icon. The count text goes through
     * countText, so zero likes shows nothing.
     */
    private void refreshLikeState(TopicReplyInputCardData cardData) {
        ImageView likeImageView = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_image);
        likeLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_layout);
        if (cardData.liked == 1) {
            likeImageView.setImageResource(R.drawable.gdp_ic_public_thumbsup_filled);
            likeLayout.setContentDescription(context.getString(R.string.gdp_forum_post_liked));
        } else {
            likeImageView.setImageResource(R.drawable.gdp_ic_public_thumbsup);
            likeLayout.setContentDescription(context.getString(R.string.gdp_forum_post_like));
        }
        likeCountView = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_count);
        likeCountView.setText(countText(cardData.likeCount));
    }

    /**
     * 将新发布的回复插入到评论列表中。
     */
    private void pushReplyToFlow(ForumTopicPostReq req, long replId) {
        // Wraps the request's comment JSON, with the current account's user JSON added under
        // "user", in a one-element "data" array inside the page model's reply card template, then
        // hands it to FlowListUpdater. A JSONException is logged and the list is not updated,
        // although the reply itself has already succeeded.
        try {
            JSONObject cardObject = AppContext.getInstance().getPageModel().createReplyCardJson();
            JSONArray dataArray = new JSONArray();
            JSONObject flContext = req.createCommentJson(replId);
            flContext.put("user", AppContext.getInstance().getAccountInfo().toJson());
            dataArray.put(flContext);
            cardObject.put("data", dataArray);
            FlowListUpdater.refresh(cardObject);
        } catch (JSONException e) {
            Logger.error(TAG, "refreshFlowList failed. The error is " + e.getMessage());
        }

    }

    /**
     * 设置将要在评论时展示的图片。
     *
     * @param selectData 将要在评论时展示的图片
     */
    private void loadUploadImage(UploadImageData selectData) {
        Logger.info(TAG, "upload image is local:" + selectData.isLocal());
        String url;
        DisplayOptions.Builder builder;
        // A local image is loaded from its absolute file path and a remote one from its URL. Both
        // use the same placeholder and target view.
        if (selectData.isLocal()) {
            url = selectData.getAbsolutePath();
            builder = new DisplayOptions.Builder();
        } else {
            url = selectData.getImageUrl();
            builder = new DisplayOptions.Builder();
        }
        DisplayOptions imageOptions = builder
                .setPlaceholder(R.drawable.gdp_placeholder_base_right_angle)
                .setImageView(selectImageView).build();
        ImageUtils2.loadImage(url, imageOptions);
    }

    /**
     * Send is enabled when the text has any non-whitespace character or an image is selected. For
     * example, "   " with no image gives a tinted, disabled button, while "   " with an image
     * enables it. Because it reads uploadImageData, callers change that field before calling it.
     */
    private void updateSendButton(CharSequence input) {
        Drawable selectDrawable = context.getDrawable(R.drawable.gdp_ic_public_email_send);
        if ((!TextUtils.isEmpty(input) && !TextUtils.isEmpty(input.toString().trim())) || uploadImageData != null) {
            publishImage.setImageDrawable(selectDrawable);
            publishLayout.setEnabled(true);
            publishLayout.setClickable(true);
        } else {
            setTintedImage(publishImage, selectDrawable);
            publishLayout.setEnabled(false);
            publishLayout.setClickable(false);
        }
        // Set in both branches, so a disabled send button still stays visible to accessibility
        // services.
        publishLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * With true, the icon is tinted primary, the preview is hidden and add-image is clickable.
     * With false, the icon is tinted fourth, the preview is shown and add-image stops taking
     * clicks, which limits the reply to one image.
     */
    private void updateAddImageState(boolean enable) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.gdp_ic_public_picture);
        Drawable tintedDrawable = DrawableTintUtil.tintDrawable(drawable,
                context.getResources().getColor(enable ?
                        R.color.gdp_color_primary : R.color.gdp_color_fourth));
        addImageView.setImageDrawable(tintedDrawable);
        imageLayout.setVisibility(enable ? View.GONE : View.VISIBLE);
        addImageLayout.setClickable(enable);
    }

    /**
     * 初始化输入框：默认不可获取焦点，点击后校验用户状态再弹出键盘。
     */
    private void setupInput() {
        // The bar starts collapsed: no padding, and both the image preview and add-image are
        // hidden until expandInput shows them.
        counterLayout.setPaddingRelative(0, 0, 0, 0);
        imageLayout.setVisibility(View.GONE);
        addImageLayout.setVisibility(View.GONE);
        replyEditText.setHint(R.string.gdp_forum_post_comment_edittext_hint);
        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Not focusable at first, so a tap does not raise the keyboard directly. The click goes
        // through checkLoginThenFocus, and showKeyboard makes the field focusable.
        replyEditText.setFocusable(false);
        // Focus is mirrored both locally and into the page model; expandInput reads inputFocused
        // to decide whether to set inMultiWindow.
        replyEditText.setOnFocusChangeListener((view, hasFocus) -> {
            inputFocused = hasFocus;
            AppContext.getInstance().getPageModel().setInputFocused(hasFocus);
        });
        replyEditText.setOnClickListener(view -> checkLoginThenFocus());
        // Long press and text selection are turned off on the input.
        replyEditText.setOnLongClickListener(null);
        replyEditText.setLongClickable(false);
        replyEditText.setTextIsSelectable(false);

        // When the page model asks for the input on entry, the sign-in check and focus run after a
        // 200 ms delay. This gives the card's views time to be attached before focus is requested.
        if (AppContext.getInstance().getPageModel().shouldShowInput()) {
            new Handler().postDelayed(this::checkLoginThenFocus, 200);
        }

        bottomIconLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Clicks that arrive before setData has supplied data are ignored.
                if (cardData == null) {
                    return;
                }
                // With existing replies, the tap posts the bottom-comment event with TAG as
                // payload; with none, it opens the input instead.
                if (cardData.replyCount > 0) {
                    EventBus.getInstance().post(EventType.CUSTOM_CLICK_BOTTOM_COMMENT_BUTTON.getValue(), TAG);
                } else {
                    checkLoginThenFocus();
                }
            }
        });
    }

    /**
     * The FLContext is captured so the picker can be started from its activity when the tap
     * happens.
     */
    private void bindAddImageClick(FLContext flContext) {
        addImageLayout.setOnClickListener(view -> {
            Logger.info(TAG, "push reply topic ");
            openImagePicker(flContext);
        });
    }

    /**
     * Each like tap first runs the sign-in check; the like request is sent only from
     * LikeCallback.onSuccess.
     */
    private void bindLikeClick() {
        likeLayout.setOnClickListener(view ->
                UserService.getInstance().signIn(AppContext.getInstance().getContext(),
                        PgsMomentTopicDetailActivity.class, new TopicReplyInputCard.LikeCallback()));
    }

    /**
     * Runs once from build, after bindViews has filled every view field these binders use.
     */
    private void bindListeners(FLContext flContext) {
        setupInput();
        bindPublishClick();
        bindLikeClick();
        bindAddImageClick(flContext);
        bindDeleteImageClick();
    }

    private void bindPublishClick() {
        publishLayout.setOnClickListener(view -> {
            Logger.info(TAG, "push reply topic ");
            publish();
        });
    }

    /**
     * Toggles the like after sign-in succeeds. The request's oper is 1 when the topic is currently
     * liked and 0 otherwise.
     */
    private class LikeCallback implements LoginCheckCallback {
        @Override
        public void onSuccess() {
            final LikeReq likeReq = LikeReq.newBuilder()
                    .setDataType(0)
                    .setDataId(cardData.topicId)
                    .setOper(cardData.liked == 1 ? 1 : 0)
                    .build();

            // The state is flipped from the oper echoed in the request. For example, liked = 1
            // with 10 likes sends oper 1, and on success becomes liked = 0 with 9 likes. A failed
            // call only logs and leaves the state unchanged.
            ForumService.getInstance().likePost(likeReq, (req, isLike, rtnCode, msg) -> {
                if (!isLike) {
                    Logger.warn(TAG, "like failed. The rtncode is " + rtnCode + ". The errMsg is " + msg);
                    return;
                }
                if (req.getOper() == 1) {
                    cardData.liked = 0;
                    cardData.likeCount = cardData.likeCount - 1;
                } else {
                    cardData.liked = 1;
                    cardData.likeCount = cardData.likeCount + 1;
                }

                // The new state is written to the shared page model before the views are redrawn
                // from cardData.
                AppContext.getInstance().getPageModel().setLikeState(cardData.liked, cardData.likeCount);
                refreshLikeState(cardData);
            });
        }

        @Override
        public void onFailure() {
            Logger.error(TAG, "check user status failed");
        }
    }

    /**
     * Opens the media picker for a single image of the listed MIME types, with request code 1.
     * This card reads the chosen image from the broadcast subscription in subscribeUploadResult,
     * not from an activity result.
     */
    private void openImagePicker(FLContext flContext) {
        String[] filterMimes = new String[]{
            "image/jpeg", "image/jpg", "image/png", "image/webp", "image/gif", "image/bmp"
        };
        Intent intent = new Intent(flContext.getContext(), PgsMomentMediaSelectActivity.class);
        intent.putExtra("mediaType", "image");
        intent.putExtra("mimeTyes", filterMimes);
        intent.putExtra("maxSelectSize", 1);
        // The size limit is 10 * 1024 * 1024 = 10485760 bytes, that is 10 MB.
        intent.putExtra("maxSelectFileSize", 10 * 1024 * 1024L);
        intent.putExtra("isNeedBroadcast", true);
        flContext.getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Makes the input focusable in touch mode and requests focus, which fires the focus listener,
     * then asks the input method manager to show the keyboard.
     */
    private void showKeyboard() {
        replyEditText.setFocusable(true);
        replyEditText.setFocusableInTouchMode(true);
        replyEditText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(replyEditText, 0);
        // inMultiWindow is set by expandInput while focused and cleared only in resetInputState.
        // After one expansion, later calls skip expandInput until the bar is reset.
        if (!inMultiWindow) {
            Logger.info(TAG, "InMultiWindow invoke onInputShow.");
            expandInput();
        }
    }

    /**
     * Clearing uploading here means a later upload callback no longer calls publish or shows the
     * failure toast.
     */
    private void hidePublishLoading() {
        uploading = false;
        loadingProgress.setVisibility(View.GONE);
        selectImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the bar and drops any selected image, but keeps the typed text; only a successful
     * submit clears it first.
     */
    private void hideInput() {
        replyEditText.clearFocus();
        resetInputState();
        ((InputMethodManager) replyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
    }

    /**
     * Returns the bar to its collapsed layout and discards the image selection. It also makes the
     * field unfocusable again, so the next tap goes back through the sign-in check.
     */
    private void resetInputState() {
        // 重置输入框状态。
        counterLayout.setPaddingRelative(0, 0, 0, 0);
        addImageLayout.setVisibility(View.GONE);
        bottomIconLayout.setVisibility(View.VISIBLE);
        likeLayout.setVisibility(View.VISIBLE);
        publishLayout.setVisibility(View.GONE);
        replyEditText.clearFocus();
        replyEditText.setMaxLines(1);
        replyEditText.setFocusable(false);
        updateAddImageState(true);
        uploadImageData = null;
        originalMedia = null;
        inMultiWindow = false;
    }

    /**
     * Shows add-image and send in place of the comment and like controls, and restores the preview
     * if an image is still selected.
     */
    private void expandInput() {
        addImageLayout.setVisibility(View.VISIBLE);
        bottomIconLayout.setVisibility(View.GONE);
        likeLayout.setVisibility(View.GONE);
        publishLayout.setVisibility(View.VISIBLE);
        if (uploadImageData != null) {
            imageLayout.setVisibility(View.VISIBLE);
        }
        // Places the cursor after any text typed before the bar was collapsed.
        if (!TextUtils.isEmpty(replyEditText.getText().toString())) {
            replyEditText.setSelection(replyEditText.getText().toString().length());
        }
        if (inputFocused) {
            inMultiWindow = true;
        }
        updateSendButton(replyEditText.getText().toString());
    }

    private void publish() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context.getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }
        // The spinner is shown, and uploading set, before the branches below. That flag is what
        // lets an upload callback re-enter publish and send the reply.
        showPublishLoading();
        // An image whose upload state is 3 is uploaded again before the reply is submitted. While the
        // image is up- or re-uploading, the upload callback publishes once it is done, so the reply
        // is sent once and with its image.
        if (uploadImageData != null && uploadImageData.getUploadState() == 3) {
            uploadSelectedImage();
            return;
        }
        if (uploadImageData != null && uploadImageData.getUploadState() == 1) {
            return;
        }
        // Reached with no image, or with an image whose upload state is neither 3 nor 1, for
        // example state 2 when the upload callback calls publish again.
        submitReply();
    }

    /**
     * Sends the trimmed text together with the image data, which may be null, for
     * cardData.topicId.
     */
    private void submitReply() {
        ForumTopicPostReq replyReq = new ForumTopicPostReq(cardData.topicId,
                replyEditText.getText().toString().trim(), uploadImageData);
        ForumService.getInstance().replyTopic(context, replyReq, new PublishCallback() {
            @Override
            public void onSuccess(long publishId) {
                // On success the reply count goes up by one, is saved to the page model and shown.
                // The text is cleared, the bar collapsed, a toast shown, the reply inserted into
                // the list, and the reply event posted with the topic id.
                hidePublishLoading();
                // 回复成功，回复数+1,并保存在缓存中。
                cardData.replyCount++;
                AppContext.getInstance().getPageModel().setReplyCount(cardData.replyCount);
                updateCommentCount(cardData.replyCount);
                // Cleared before hideInput so the collapsed bar does not keep the sent text.
                replyEditText.setText(null); // 清空输入框
                hideInput();
                Logger.info(TAG, "replyPublishPost success");
                // Marks the publish image cache as updated for the current account's app id.
                PublishImageCache.markUpdated(true, AppContext.getInstance().getAccountInfo().getAppId());
                ToastUtils.show(context.getResources().getString(R.string.gdp_forum_base_publish_success_toast));
                pushReplyToFlow(replyReq, publishId);
                EventBus.getInstance().post(EventType.CUSTOM_POST_REPLY_ON_TOPIC_PAGE.getValue(), cardData.topicId);
            }

            @Override
            public void onFailure() {
                Logger.error(TAG, "replyPublishPost error");
                hidePublishLoading();
            }

            // Hides the spinner first, then picks a message. Code 3004 uses ErrorCodeChecker's
            // "comment" message and 400015 the over-limit string; any other code is passed to
            // ErrorCodeChecker.showErrorToast with the reply-failed string as its fallback.
            @Override
            public void onFailure(int retCode) {
                hidePublishLoading();
                Logger.warn(TAG, "replyPublishPost failed. The retCode" + retCode);
                Resources resources;
                int showMsgRes;
                if (retCode == 3004) {
                    resources = context.getResources();
                    showMsgRes = ErrorCodeChecker.getErrorMessageRes("comment", 3004);
                } else if (retCode == 400015) {
                    resources = context.getResources();
                    showMsgRes = R.string.gdp_forum_option_publish_over_limit;
                } else {
                    ErrorCodeChecker.showErrorToast(context, retCode, R.string.gdp_forum_option_reply_fail);
                    return;
                }
                ToastUtils.show(resources.getString(showMsgRes));
            }

            // Hides the spinner again after the success or failure handlers; hidePublishLoading
            // can run more than once without harm.
            @Override
            public void onComplete() {
                hidePublishLoading();
                Logger.info(TAG, "replyPublishPost complete");
            }
        });
    }

    /**
     * 订阅选图结果广播，选中图片后上传到服务器。
     */
    private void subscribeUploadResult() {
        // Looks up the "jmessage" component's queue and listens on the "Broadcast" topic under
        // this card's own key. The same queue object is later used to unsubscribe in unbind.
        eventQueue = ComponentRepository.getRepository().lookup("jmessage").create(EventQueue.class, "mq");
        // The payload is cast to an Intent whose "selectMap" extra holds the picked media list.
        uploadSubscriptionId = eventQueue.subscribe("Broadcast", "TopicReplyInputCardUploadImage", message -> {
            List<OriginalMediaBean> mediaList = (List<OriginalMediaBean>)
                    ((Intent) message.payload).getSerializableExtra("selectMap");
            // A missing or empty list leaves the current selection untouched.
            if (mediaList == null || mediaList.size() == 0) {
                return;
            }
            // Only the first item is used, matching the picker's one-image limit. The upload
            // starts right away rather than waiting for send.
            originalMedia = mediaList.get(0);
            uploadSelectedImage();
        });
    }

    /**
     * Runs the sign-in check. On success, showKeyboard is posted through a new Handler on the
     * callback's thread instead of being run inline.
     */
    private void checkLoginThenFocus() {
        UserService.getInstance().signIn(context, PgsMomentTopicDetailActivity.class,
                new LoginCheckCallback() {
            @Override
            public void onSuccess() {
                new Handler().post(() -> showKeyboard());
            }

            @Override
            public void onFailure() {
                Logger.error(TAG, "check user status failed");
            }
        });
    }

    /**
     * The spinner takes the preview image's place while a reply or its image upload is in
     * progress.
     */
    private void showPublishLoading() {
        uploading = true;
        loadingProgress.setVisibility(View.VISIBLE);
        selectImageView.setVisibility(View.GONE);
    }

    /**
     * Starts uploading the picked image and shows it as the selected preview.
     */
    private void uploadSelectedImage() {
        // Without a media item or its data path, the method shows the server-error toast and
        // returns, leaving uploadImageData as it was.
        if (originalMedia == null || TextUtils.isEmpty(originalMedia.get_data_())) {
            Logger.error(TAG, "originalMediaBean == null or originalMediaBean. getData is empty");
            ToastUtils.show(context.getResources().getString(R.string.gdp_forum_base_server_error_toast));
            return;
        }
        // A fresh UploadImageData is built on each call, so a re-upload from publish starts from
        // the original media again.
        uploadImageData = new UploadImageData(originalMedia);
        ForumApplyUploadReq forumApplyUploadReq = new ForumApplyUploadReq();
        // 申请上传参数。
        ForumService.getInstance().applyUpload(context, forumApplyUploadReq, uploadImageData,
                AppContext.getInstance().getAccountInfo().getAppId(), state -> {
            // Only state 2 counts as success. If send was already tapped (uploading is true),
            // publish runs again and now reaches submitReply.
            if (state == 2) {
                Logger.info(TAG, "upload image successful");
                if (uploading) {
                    publish();
                }
            } else {
                Logger.info(TAG, "upload image failed");
                // Any other state shows an error and stops the spinner only when send was tapped.
                // Otherwise the failure is only logged and the preview stays.
                if (uploading) {
                    ToastUtils.show(context.getResources().getString(R.string.gdp_forum_base_server_error_toast));
                    hidePublishLoading();
                }
            }
        });
        // Shows the preview and disables add-image right away, without waiting for the upload
        // result.
        if (uploadImageData != null) {
            updateAddImageState(false);
            imageLayout.setVisibility(View.VISIBLE);
            // 选图成功后，设置图片
            loadUploadImage(uploadImageData);
        }
        // Rechecks the send button, which the new image now enables even when the text is blank.
        updateSendButton(replyEditText.getText().toString());
    }

    /**
     * 订阅话题页的输入框焦点事件，收到本卡片的事件时收起输入框。
     */
    private void subscribeInputFocusEvent() {
        // Subscribes on the EventBus queue. The payload is cast to a String, and the bar collapses
        // only when that payload equals TAG.
        focusSubscriptionId = EventBus.getInstance().getEventQueue().subscribe(
                EventType.CUSTOM_INPUT_FOCUS_TOPIC_PAGE.getValue(), message -> {
            if (!((String) message.payload).equals(TAG)) {
                Logger.info(TAG, "payload is TopicReplyInputCard.");
                return;
            }
            hideInput();
        });
    }

    /**
     * Refreshes the count and like views from the new data before keeping it as cardData, then
     * sets up the subscriptions, copies the counts into the page model and hooks the page
     * lifecycle.
     */
    @Override
    protected void setData(FLContext flContext, FLDataGroup flDataGroup, TopicReplyInputCardData topicReplyInputCardData) {
        updateCommentCount(topicReplyInputCardData.replyCount);
        refreshLikeState(topicReplyInputCardData);
        cardData = topicReplyInputCardData;
        subscribeUploadResult();
        topicReplyInputCardData.saveCounts();
        observeLifecycle(flContext);
        subscribeInputFocusEvent();
    }

    /**
     * Inflates and binds the views, then stores the context. The listeners bound here read context
     * only when they fire, including the 200 ms delayed focus, which is after this assignment.
     */
    @Override
    protected View build(FLContext flContext, ViewGroup root) {
        bindViews(root);
        bindListeners(flContext);
        context = flContext.getContext();
        return rootView;
    }

    /**
     * Releases both subscription ids through eventQueue, which is the queue created in
     * subscribeUploadResult.
     */
    @Override
    protected void unbind(FLContext flContext) {
        super.unbind(flContext);
        eventQueue.unsubscribe(uploadSubscriptionId);
        eventQueue.unsubscribe(focusSubscriptionId);
    }
}
