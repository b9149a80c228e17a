/*
 * Lets the user write a new forum post or edit an existing one, in one of two modes picked by the
 * PostContent read at creation. Video mode hosts EditDynamicFragment; text mode has a title field,
 * a RichTextEditor, and vote, image and emoji toolbars. Picked images start uploading as soon as
 * the media picker returns them. Tapping publish checks the title and the network, then enters a
 * loading state and publishes only once every image reports upload state 2; upload callbacks call
 * checkAndPublish again while loading is set. Loading, keyboard and focus changes are posted as
 * messages to a main-looper handler, and finish() turns resultCode into an activity result or,
 * after success, a jump to the topic detail screen.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.ForumBaseActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentInitiateVotingActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentMediaSelectActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.emoji.EmojiPagerAdapter;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.ForumPublishPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostContent;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostSegment;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.view.RichTextEditor;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumApplyUploadReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.view.PostToolbar;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.BaseDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.ConfirmDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.ContentEmptyListener;
import com.huawei.game.dev.gdp.android.sdk.ui.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ErrorCodeChecker;
import com.huawei.game.dev.gdp.android.sdk.ui.FileUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageNumberListener;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.MaxLengthInputFilter;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.OperationCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishImageCache;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishPageListener;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.StatusListener;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ViewUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableTintUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers itself as the editor's vote, character, image-count and emptiness listener and as the
 * title length filter's callback, and implements the fragment's Listener interface, so those
 * sources drive this screen's toolbars, counters and publish button directly.
 */
public class PgsMomentPublishPostActivity extends ForumBaseActivity implements OperationCallback,
    StatusListener, ContentEmptyListener, ImageNumberListener, EditDynamicFragment.Listener,
        PublishPageListener {
    private static final String TAG = "PgsMomentPublishPostActivity";
    private TextView titleText;
    private TextView toggleTitleText;
    private ImageView arrowIcon;
    private TextView wordCountText;
    private TextView contentCountText;
    private RichTextEditor contentEditor;
    private EditText titleEdit;
    private ViewGroup arrowLayout;
    private ViewGroup rightTitleLayout;
    private ProgressBar loadingBar;
    private TextView imgLimitText;
    private ScrollView scrollView;
    private HwViewPager emojiPager;
    private HwDotsPageIndicator emojiIndicator;
    private PostToolbar voteToolbar;
    private PostToolbar imageToolbar;
    private PostToolbar emojiToolbar;
    private ViewGroup toggleTitleLayout;
    private ImageView toggleIcon;
    private ImageView iconView;
    /**
     * Length of the title text after the latest change, shown against the 60-character limit.
     */
    private int textCount;
    /**
     * Outcome read by finish(): 1 when no post data was found, 3 when the user leaves, 5 after a
     * failed publish, and RESULT_OK after success. RESULT_OK makes finish open the topic detail
     * instead of setting a result; left at 0, the value is passed to setResult as is.
     */
    private int resultCode;
    /**
     * Set by the editor or fragment emptiness callbacks; updatePublishState combines it with the
     * title check to decide whether the publish icon is dimmed.
     */
    private boolean publishEnabled = false;
    /**
     * True from the moment the handler processes the loading-start message until the request fails
     * or an upload fails. Upload callbacks act only while it is set, so uploads that finish while
     * the user is still editing do not publish.
     */
    private boolean loading = false;
    /**
     * Read by the delayed task posted in onPause; onResume clears it.
     */
    private boolean paused = false;
    /**
     * A single background thread for synthetic delete key events, because Instrumentation refuses
     * to send synchronous key events from the main thread; onDestroy shuts it down.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Last state reported by onVoteEnabled or onVoteDisabled; the title focus listener uses it to
     * restore the vote toolbar.
     */
    private boolean voteEnabled;
    /**
     * Watches the root layout for the soft keyboard. Its layout listener is removed before the
     * media picker opens and in onPause, and added back in onResume.
     */
    private PublishPostData softInputHelper;
    /**
     * The post being written; a null value makes onCreate finish at once. In video mode
     * collectPostData replaces it with the fragment's collected copy.
     */
    private PostContent postContent;
    /**
     * Main-looper handler built by createHandler; view state changes are funnelled through it as
     * MSG_ messages.
     */
    private Handler uiHandler;

    /**
     * Set by onWordLimitWarning so the title count turns red and flashes; cleared when the title
     * drops under 60 characters or loses focus.
     */
    private boolean titleWarning = false;
    /**
     * True once the title reaches 54 characters (90% of 60); the count is shown only from then on.
     */
    private boolean nearLimit = false;
    /**
     * Caps the title at 60 characters and reports to this activity.
     */
    private final InputFilter maxLengthFilter = new MaxLengthInputFilter(60, this);
    /**
     * Created only in video mode, so many branches use its nullness to tell the two modes apart.
     */
    private EditDynamicFragment editFragment;
    /**
     * Read from key_is_update. When true, an existing post is being updated, which changes the
     * titles, the request, the exit path and the cache cleanup in finish.
     */
    private boolean isEdit = false;

    /**
     * Sets up video mode: hides the text-mode scroll layout, shows the nested scroll view and adds
     * an EditDynamicFragment built from postContent. The image toolbar is centred at one column
     * width, as in text mode, and the post-type toggle is hidden while editing.
     */
    private void initEditFragment() {
        if (isEdit) {
            findViewById(R.id.hiappbase_toggle_title_layout).setVisibility(View.GONE);
        }
        findViewById(R.id.publish_scroll_layout).setVisibility(View.GONE);
        imageToolbar = findViewById(R.id.insert_img_layout);
        ViewGroup.LayoutParams params = imageToolbar.getLayoutParams();
        int maxWidth = ScreenUtils.getColumnWidth(this, 1);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayoutParams.width = maxWidth;
        imageToolbar.setLayoutParams(linearLayoutParams);
        imageToolbar.setOnClickListener(v -> {
            if (softInputHelper != null) {
                softInputHelper.removeLayoutListener();
            }
            // The keyboard layout listener is stopped before the picker opens 200 ms later, so it
            // is not running while the picker covers this screen; onResume adds it back.
            new Handler().postDelayed(PgsMomentPublishPostActivity.this::openMediaSelect, 200);
        });

        findViewById(R.id.nsv_publish_moment).setVisibility(View.VISIBLE);
        editFragment = EditDynamicFragment.newInstance(postContent);
        getSupportFragmentManager().beginTransaction().add(R.id.container_publish_moment,
                editFragment, "EDIT_DYNAMIC_FRAGMENT").commit();
    }

    /**
     * Fragment callback; the publish icon is recomputed right away.
     */
    @Override
    public void onPublishEnabled() {
        publishEnabled = true;
        updatePublishState();
    }

    /**
     * Fragment request for the picker, with the same listener removal and 200 ms delay as the
     * image toolbar click.
     */
    @Override
    public void openImagePicker() {
        if (softInputHelper != null) {
            softInputHelper.removeLayoutListener();
        }
        new Handler().postDelayed(this::openMediaSelect, 200);
    }

    /**
     * The editor reports emptiness, so non-empty content is what allows publishing.
     */
    @Override
    public void onContentEmptyChanged(boolean isEmpty) {
        publishEnabled = !isEmpty;
        updatePublishState();
    }

    @Override
    public void onPublishDisabled() {
        publishEnabled = false;
        updatePublishState();
    }

    /**
     * Marks the title as over the limit and redraws the count, which then turns red and flashes.
     */
    @Override
    public void onWordLimitWarning() {
        titleWarning = true;
        updateWordCount(true);
    }

    /**
     * Shows the image limit notice and passes false to the image toolbar's setDisable; onDismiss
     * reverses both steps.
     */
    @Override
    public void onFailure() {
        imgLimitText.setVisibility(View.VISIBLE);
        imageToolbar.setDisable(false);
    }

    /**
     * Also stored in voteEnabled so the title focus listener can keep the vote toolbar in this
     * state when focus changes.
     */
    @Override
    public void onVoteEnabled() {
        this.voteEnabled = true;
        voteToolbar.setDisable(false);
    }

    @Override
    public void onVoteDisabled() {
        this.voteEnabled = false;
        voteToolbar.setDisable(true);
    }

    /**
     * Shows the content length out of 10000; for example, num 120 fills the count string with 120
     * and 10000. onFinished hides it again.
     */
    @Override
    public void onStatusChanged(int num) {
        contentCountText.setText(getResources().getString(
                R.string.gdp_forum_option_post_word_count, num, 10000));
        contentCountText.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the editor's flag straight to the image toolbar's setDisable.
     */
    @Override
    public void onImageToolEnabledChanged(boolean enable) {
        imageToolbar.setDisable(enable);
    }

    @Override
    public void onDismiss() {
        imgLimitText.setVisibility(View.GONE);
        imageToolbar.setDisable(true);
    }

    @Override
    public void onFinished() {
        contentCountText.setVisibility(View.GONE);
    }

    /**
     * Overridden so every call to finish() shares this result handling. Without post data the
     * screen simply finishes. A non-OK resultCode becomes the activity result. RESULT_OK means a
     * publish succeeded, and the topic detail screen is started instead. When editing, the
     * player's publish image cache directory is deleted before finishing.
     */
    @Override
    public void finish() {
        if (postContent == null) {
            super.finish();
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            setResult(resultCode);
        } else {
            navigateToTopicDetail();
        }
        if (isEdit) {
            File publishImageCacheDir = new File(PublishImageCache.getCachePath(true,
                    AppContext.getInstance().getAccountInfo().getPlayerId()));
            FileUtils.deleteRecursively(publishImageCacheDir);
        }
        super.finish();
    }

    /**
     * Hides the platform action bar, because the layout has its own title row, then paints the
     * window background and wires that row.
     */
    private void initActionBar() {
        if (getActionBar() != null) {
            Objects.requireNonNull(getActionBar()).hide();
        }
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(
                R.color.gdp_color_sub_background));
        initTitleViews();
        setupClickListeners();
    }

    /**
     * Binds the title row: back arrow, title text, publish button and post-type toggle. Video
     * posts show a moment title, and outside edit mode the toggle label names the text post type.
     * Text posts show a publish or update title and hide the toggle. The publish button starts
     * dimmed until content callbacks enable it.
     */
    private void initTitleViews() {
        View rootView = findViewById(R.id.post_title);
        ScreenUtils2.applyTopInset(rootView);
        arrowLayout = rootView.findViewById(R.id.hiappbase_arrow_layout);
        ViewUtils2.applyStyle(arrowLayout);
        arrowIcon = rootView.findViewById(R.id.up);
        titleText = rootView.findViewById(R.id.title_text);
        rightTitleLayout = rootView.findViewById(R.id.hiappbase_right_title_layout);
        ViewUtils2.applyStyle(rightTitleLayout);
        toggleTitleLayout = rootView.findViewById(R.id.hiappbase_toggle_title_layout);
        ViewUtils2.applyStyle(toggleTitleLayout);
        toggleTitleText = rootView.findViewById(R.id.title_text_toggle);

        if (postContent.isVideo()) {
            titleText.setText(isEdit
                ? R.string.gdp_forum_edit_moment : R.string.gdp_forum_publish_moment);
            rightTitleLayout.setContentDescription(getResources().getString(isEdit
                    ? R.string.gdp_forum_edit_moment : R.string.gdp_forum_publish_moment));
            if (!isEdit) {
                toggleTitleText.setText(R.string.gdp_forum_option_publish_post_title);
            }
        } else {
            titleText.setText(isEdit
                ? R.string.gdp_forum_option_update_post_title
                : R.string.gdp_forum_option_publish_post_title);
            rightTitleLayout.setContentDescription(getResources().getString(isEdit
                ? R.string.gdp_forum_option_update_post_title
                : R.string.gdp_forum_option_publish_post_title));
            toggleTitleLayout.setVisibility(View.GONE);
            toggleTitleText.setVisibility(View.GONE);
        }

        iconView = rightTitleLayout.findViewById(R.id.icon2);
        loadingBar = rootView.findViewById(R.id.title_loading);
        updateRightTitleState(true);
        toggleIcon = rootView.findViewById(R.id.toggleIcon);
        applyThemeColors();
    }

    /**
     * The back arrow, the type toggle and the publish button all act through ViewClickListener or
     * lambdas that call the exit, restart and publish paths below.
     */
    private void setupClickListeners() {
        arrowLayout.setOnClickListener(v -> {
            // Leaves at once with resultCode 3 when editing, for non-text posts, or when no vote
            // is attached. A new text post with a vote first asks for confirmation.
            if (isEdit || !postContent.isText()
                    || StringUtils.isBlankIgnoringWhitespace(contentEditor.getVotesString())) {
                resultCode = 3;
                exitOrPublish();
                return;
            }
            showQuitVoteDialog();
        });

        toggleTitleLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // In video mode, any title text or any image counts as work in progress and needs
                // confirmation before switching to a text post; otherwise the switch happens at
                // once.
                if (editFragment != null
                        && (editFragment.getTitleEdit().getText().length() != 0
                        || editFragment.getImageCount() != 0)) {
                    showQuitDialog();
                } else {
                    restartPublish();
                }
            }
        });

        rightTitleLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                tryPublish();
            }
        });
    }

    /**
     * Fills text mode from postContent. Video mode returns early because the fragment already
     * received postContent. The title is focused 100 ms later through uiHandler, which therefore
     * has to exist before this runs.
     */
    private void applyInitialContent() {
        if (postContent.isVideo()) {
            return;
        }
        if (titleEdit != null) {
            titleEdit.setText(postContent.getTitle());
        }
        contentEditor.setContent(postContent.getContent());
        // An edited post brings its pictures as segments; they follow its text.
        if (postContent.getSegments() != null) {
            for (PostSegment segment : postContent.getSegments()) {
                if (segment.getImage() != null) {
                    contentEditor.addUploadImage(segment.getImage());
                }
            }
        }
        Message msg = Message.obtain();
        msg.what = MSG_FOCUS_TITLE;
        uiHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * Opens the topic detail for postContent's tid. After a successful publish, this is the tid
     * the server returned.
     */
    private void navigateToTopicDetail() {
        Intent intent = new Intent(this, PgsMomentTopicDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tid", postContent.getTid());
        intent.putExtras(bundle);
        Logger.i(TAG, "publish post successful, tid=" + postContent.getTid());
        startActivity(intent);
    }

    /**
     * Entry point of the publish button. It stops with only a log when the title is empty (the
     * fragment's title in video mode, the title field otherwise), shows a toast when offline, and
     * otherwise starts loading and calls checkAndPublish.
     */
    private void tryPublish() {
        boolean hasTitle;
        if (postContent.isVideo()) {
            hasTitle = editFragment != null && !editFragment.isTitleEmpty();
        } else {
            hasTitle = !isTitleEmpty();
        }
        if (!hasTitle) {
            Logger.w(TAG, "titleIsEmpty");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }
        // Only the message is queued here. The loading flag itself is set when the handler runs
        // it, after checkAndPublish has already returned.
        sendStateMessage(true);
        checkAndPublish();
    }

    /**
     * Sends the collected postContent through ForumService, and an edit carries the original tid
     * as the update tid. Failures set resultCode 5 and end loading. Success stores the new tid,
     * refreshes the flow list, updates the image cache, sets RESULT_OK and calls finish, which
     * opens the topic detail.
     */
    private void sendPublishRequest() {
        ForumPublishPostReq req = new ForumPublishPostReq();
        if (isEdit) {
            req.setUpdateTid(postContent.getTid());
        }
        ForumService.getInstance().publishPost(this, req, postContent, isEdit,
            new PublishCallback() {
                @Override
                public void onError() {
                    Logger.e(TAG, "publish post error");
                    resultCode = 5;
                    sendStateMessage(false);
                }

                @Override
                public void onFailed(int errorCode) {
                    Logger.e(TAG, "publish post failed");
                    resultCode = 5;
                    sendStateMessage(false);
                    // Error 3004 takes its text from ErrorCodeChecker under the edit or post key,
                    // 400015 shows the publish over-limit text, and any other code falls back to
                    // ErrorCodeChecker's toast with the generic failure text.
                    if (errorCode == 3004) {
                        String key = isEdit ? "edit" : "post";
                        String errorMesageInfo = getString(ErrorCodeChecker.getErrorMessageRes(key, errorCode));
                        ToastUtils.show(errorMesageInfo);
                    } else if (errorCode == 400015) {
                        ToastUtils.show(getString(R.string.gdp_forum_option_publish_over_limit));
                    } else {
                        ErrorCodeChecker.showErrorToast(getApplicationContext(), errorCode,
                            R.string.gdp_forum_option_publish_fail);
                    }
                }

                @Override
                public void onSuccess(long tid) {
                    Logger.i(TAG, "publish post success");
                    postContent.setTid(tid);
                    FlowListUpdater.refresh(PgsMomentPublishPostActivity.this);
                    PublishImageCache.updateCache(true,
                            AppContext.getInstance().getAccountInfo().getPlayerId());
                    resultCode = Activity.RESULT_OK;
                    ToastUtils.show(isEdit ? getString(R.string.gdp_forum_base_modify_success_toast)
                            : getString(R.string.gdp_forum_base_publish_success_toast));
                    finish();
                }

                @Override
                public void onComplete() {
                    Logger.i(TAG, "publish post complete");
                }
            });
    }

    /**
     * && binds tighter than ||, so the icon is dimmed when publishing is not enabled, or when a
     * title field exists and is blank. In video mode titleEdit is null, so only publishEnabled
     * counts. Example: content present and a title of only spaces gives false || (true && true) =
     * true, so the icon is dimmed.
     */
    private void updatePublishState() {
        updateRightTitleState(!publishEnabled || titleEdit != null && isTitleEmpty());
    }

    /**
     * Copies the on-screen state into postContent before publishing or saving state. Video mode
     * takes the fragment's result and returns. Text mode stores, in this order, the
     * whitespace-normalised title, the editor's segments, its content string, its attachment
     * string and its votes string.
     */
    private void collectPostData() {
        if (postContent == null) {
            return;
        }

        if (postContent.isVideo() && editFragment != null) {
            postContent = editFragment.collectPostContent();
            return;
        }
        if (titleEdit != null) {
            String title = titleEdit.getText().toString();
            postContent.setTitle(StringUtils.normalizeWhitespace(title));
        }

        if (contentEditor != null) {
            List<PostSegment> segmentList = contentEditor.getContentDataListContent();
            postContent.setSegments(segmentList);
            String contentString = contentEditor.getContentString(true);
            postContent.setContent(contentString);
            collectAttachment();
            String votesString = contentEditor.getVotesString();
            postContent.setVotes(votesString);
        }
    }

    /**
     * Puts the cursor at the start of the title.
     */
    private void focusTitleEdit() {
        if (titleEdit != null) {
            titleEdit.requestFocus();
            titleEdit.setSelection(0);
        }
    }

    /**
     * Posts MSG_SHOW_KEYBOARD after 50 ms; nothing is posted while the handler is missing.
     */
    private void scheduleFocus() {
        Message focusMsg = Message.obtain();
        focusMsg.what = MSG_SHOW_KEYBOARD;
        if (uiHandler != null) {
            uiHandler.sendMessageDelayed(focusMsg, 50);
        }
    }

    private void initLayout() {
        // A window feature has to be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_publish_post);
        RelativeLayout rootLayout = findViewById(R.id.soft_input_layout);
        setupImmersiveLayout(rootLayout);
        DrawableColorUtils.applyPageBackground(rootLayout);
        // A logged-in user gets a fixed-width post layout, a white title row and horizontal scroll
        // padding. Otherwise margins are set on the text scroll layout, the video nested scroll
        // view and the bottom toolbar.
        boolean isLoggedIn = AppContext.getInstance().isLoggedIn();
        if (isLoggedIn) {
            applyLayoutMargins(rootLayout);
        } else {
            applyScrollMargins(rootLayout);
        }
    }

    /**
     * Each view is null-checked because the title row may lack some of them.
     */
    private void applyThemeColors() {
        if (arrowIcon != null) {
            DrawableColorUtils.applyBackgroundIcon(arrowIcon, R.drawable.gdp_ic_public_cancel, true);
        }

        if (titleText != null) {
            DrawableColorUtils.applyTextColor(this, titleText, true);
        }

        if (toggleTitleText != null) {
            DrawableColorUtils.applyTextColor(this, toggleTitleText, true);
        }
        if (toggleIcon != null) {
            DrawableColorUtils.applyBackgroundIcon(toggleIcon, R.drawable.gdp_ic_text_light, true);
        }
    }

    /**
     * Focuses the title and asks the input method to show the keyboard for it. It does nothing in
     * video mode, where titleEdit is null.
     */
    private void showKeyboard() {
        if (titleEdit != null) {
            titleEdit.requestFocus();
            Object imm = getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm instanceof InputMethodManager) {
                ((InputMethodManager) imm).showSoftInput(titleEdit, 0);
            }
        }
    }

    /**
     * Called by tryPublish and again by each successful upload callback while loading. It returns
     * without publishing while any image is not yet uploaded, and the loading state stays on. The
     * request goes out on the first call that finds every image in state 2.
     */
    private void checkAndPublish() {
        if (!checkUploadImages()) {
            return;
        }
        collectPostData();
        sendPublishRequest();
    }

    /**
     * Switches to a fresh text post. It finishes this screen, so resultCode handling and the edit
     * cache cleanup in finish apply, then starts a new instance with new PostContent(0) and no
     * key_is_update, so isEdit is false there.
     */
    private void restartPublish() {
        finish();
        Intent intent = new Intent(PgsMomentPublishPostActivity.this, PgsMomentPublishPostActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("key_publish_data", new PostContent(0));
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Logged-in layout: the post layout width comes from DensityUtil.getContentWidth with 3, and
     * the title row and scroll padding are set next.
     */
    private void applyLayoutMargins(RelativeLayout rootLayout) {
        RelativeLayout postLayout = rootLayout.findViewById(R.id.post_layout);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) postLayout.getLayoutParams();
        int width = DensityUtil.getContentWidth(this, 3);
        params.width = width;
        applyTitleBackground(rootLayout);
        applyScrollPadding(rootLayout);
    }

    /**
     * Applies the same margins to the three containers: text scroll layout, video nested scroll
     * view and bottom toolbar.
     */
    private void applyScrollMargins(RelativeLayout rootLayout) {
        ScrollView scrollEnScrollView = rootLayout.findViewById(R.id.publish_scroll_layout);
        setRelativeLayoutMargins((RelativeLayout.LayoutParams) scrollEnScrollView.getLayoutParams());
        NestedScrollView scrollView = rootLayout.findViewById(R.id.nsv_publish_moment);
        setRelativeLayoutMargins((RelativeLayout.LayoutParams) scrollView.getLayoutParams());
        LinearLayout toolbarLayout = rootLayout.findViewById(R.id.bottom_layout);
        setRelativeLayoutMargins((RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams());
    }

    /**
     * Horizontal padding only; top and bottom are 0.
     */
    private void applyScrollPadding(RelativeLayout rootLayout) {
        View scrollLayout = rootLayout.findViewById(R.id.publish_scroll_layout);
        int margin = getResources().getDimensionPixelSize(
                R.dimen.emui_dimens_element_horizontal_large);
        int padding = 0;
        scrollLayout.setPadding(margin, padding, margin, padding);
    }

    private void applyTitleBackground(RelativeLayout rootLayout) {
        View titleLayout = rootLayout.findViewById(R.id.post_title);
        int whiteColor = rootLayout.getContext().getResources().getColor(R.color.emui_white);
        titleLayout.setBackgroundColor(whiteColor);
    }

    /**
     * With show false the count is hidden, as when the title loses focus. With show true it
     * appears only when nearLimit: 57 characters shows 57 out of 60, while 40 hides it.
     * titleWarning paints it red and runs an alpha animation from 0.1 to 1 lasting 10 ms, repeated
     * 7 more times in reverse, 8 runs in all. The scroll view then returns to the top so the title
     * stays in view.
     */
    private void updateWordCount(boolean show) {
        if (show) {
            if (nearLimit) {
                wordCountText.setText(getResources().getString(
                    R.string.gdp_forum_option_post_word_count,
                        this.textCount, 60));
                wordCountText.setVisibility(View.VISIBLE);
            } else {
                wordCountText.setVisibility(View.GONE);
            }
            if (titleWarning) {
                wordCountText.setTextColor(getResources().getColor(R.color.emui_functional_red));
                AlphaAnimation alphaAni = new AlphaAnimation(0.1F, 1.0F);
                alphaAni.setDuration(10);
                alphaAni.setRepeatCount(7);
                alphaAni.setRepeatMode(Animation.REVERSE);
                wordCountText.startAnimation(alphaAni);
            } else {
                wordCountText.setTextColor(getResources().getColor(R.color.gdp_color_gray_5));
            }
            scrollView.scrollTo(0, 0);
        } else {
            wordCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Text-mode twin of the image toolbar setup in initEditFragment: centred at maxWidth, and it
     * opens the picker 200 ms after the layout listener is removed.
     */
    private void setupImageToolbar(int maxWidth) {
        imageToolbar = findViewById(R.id.insert_img_layout);
        ViewGroup.LayoutParams imgLayoutParams = imageToolbar.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgLayoutParams;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = maxWidth;
        imageToolbar.setLayoutParams(layoutParams);
        imageToolbar.setOnClickListener(v -> {
            if (softInputHelper != null) {
                softInputHelper.removeLayoutListener();
            }
            new Handler().postDelayed(this::openMediaSelect, 200);
        });
    }

    /**
     * A true argument disables the publish layout and dims its icon. The icon is tinted with the
     * fourth colour when logged in, or drawn at alpha 102 of 255 (40%) otherwise. False enables
     * the layout with a fully opaque icon. Both branches keep it clickable and important for
     * accessibility.
     */
    private void updateRightTitleState(boolean enable) {
        if (enable) {
            rightTitleLayout.setEnabled(false);
            rightTitleLayout.setClickable(true);
            rightTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (iconView == null) {
                return;
            }
            if (AppContext.getInstance().isLoggedIn()) {
                applyTintedIcon(iconView,
                        getDrawable(R.drawable.gdp_ic_public_email_send));
            } else {
                DrawableColorUtils.applyBackgroundIconWithAlpha(iconView,
                        R.drawable.gdp_ic_public_email_send, true, 102);
            }
        } else {
            rightTitleLayout.setEnabled(true);
            rightTitleLayout.setClickable(true);
            rightTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (iconView == null) {
                return;
            }
            DrawableColorUtils.applyBackgroundIconWithAlpha(iconView,
                    R.drawable.gdp_ic_public_email_send, true, 255);
        }
    }

    /**
     * Sending through the main-looper handler lets callbacks on any thread change the views on the
     * main thread.
     */
    private void sendStateMessage(boolean loading) {
        Message msg = Message.obtain();
        msg.what = loading ? MSG_LOADING_START : MSG_LOADING_FINISH;
        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * While loading, the progress bar replaces the publish button (INVISIBLE keeps its space), the
     * type toggle stops taking clicks and the inputs are locked. Each toolbar's setDisable
     * receives !loading, and the text-mode image toolbar also needs the limit notice to be hidden.
     */
    private void setLoadingState(boolean loading) {
        this.loading = loading;
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        rightTitleLayout.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        toggleTitleLayout.setClickable(!loading);

        if (editFragment != null) {
            editFragment.setInteractive(!loading);
            imageToolbar.setDisable(!loading);
        } else {
            titleEdit.setEnabled(!loading);
            contentEditor.setEnable(!loading);
            imageToolbar.setDisable(!loading && !imgLimitText.isShown());
            voteToolbar.setDisable(!loading);
        }
        emojiToolbar.setDisable(!loading);
    }

    /**
     * Returns true when there are no images or every image reports state 2. Failed images (state
     * 3) are uploaded again. A retry callback reruns checkAndPublish on state 2, or ends loading
     * with a server-error toast, and does nothing once loading has ended. Example: states 2, 1, 3
     * return false, and only the third image is retried.
     */
    private boolean checkUploadImages() {
        Logger.i(TAG, "checkAllUploadImage");
        List<UploadImageData> images;
        if (postContent.isVideo()) {
            images = editFragment == null ? null : editFragment.getUploadImages();
        } else {
            images = contentEditor.getUploadImageList();
        }
        if (images == null || images.size() == 0) {
            return true;
        }

        boolean allUploaded = true;
        for (UploadImageData imageData : images) {
            int imageState = imageData.getUploadState();
            if (imageState == 2) {
                continue;
            }
            allUploaded = false;
            // only failed uploads are retried; others are still in progress
            if (imageState != 3) {
                continue;
            }
            Logger.w(TAG, "image upload failed, retry.");
            ForumApplyUploadReq req = new ForumApplyUploadReq();
            ForumService service = ForumService.getInstance();
            String userId = AppContext.getInstance().getAccountInfo().getPlayerId();
            service.applyUpload(this, req, imageData, userId, state -> {
                Logger.w(TAG, "checkAllUploadImage, "
                        + "upload image callback, isLoading: " + loading);
                if (!loading) {
                    return;
                }

                if (state == 2) {
                    checkAndPublish();
                    return;
                }
                Logger.w(TAG, "checkAllUploadImage, upload image failed");
                sendStateMessage(false);
                ToastUtils.show(getString(R.string.gdp_forum_base_server_error_toast));
            });
        }
        return allUploaded;
    }

    /**
     * The title counts as empty after StringUtils.removeWhitespace, so a title of only spaces is
     * empty, and a missing field counts as empty too.
     */
    private boolean isTitleEmpty() {
        boolean result;
        if (titleEdit != null) {
            String title = titleEdit.getText().toString();
            result = TextUtils.isEmpty(StringUtils.removeWhitespace(title));
        } else {
            Logger.w(TAG, "postTitleEditText == null");
            result = true;
        }

        return result;
    }

    /**
     * Dispatches the four MSG_ codes on the main looper; any other code is only logged.
     */
    private void createHandler() {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOADING_START:
                        setLoadingState(true);
                        break;
                    case MSG_LOADING_FINISH:
                        setLoadingState(false);
                        break;
                    case MSG_SHOW_KEYBOARD:
                        showKeyboard();
                        break;
                    case MSG_FOCUS_TITLE:
                        focusTitleEdit();
                        break;
                    default:
                        Logger.i(TAG, "invalid msg");
                        break;
                }
            }
        };
    }

    /**
     * Only the positive button leaves, with resultCode 3; other buttons keep the screen as it is.
     */
    private void showQuitVoteDialog() {
        BaseDialog exitDialog = new ConfirmDialog(TAG, R.string.gdp_forum_vote_quit_tips, this);
        exitDialog.setConfirmText(R.string.gdp_forum_vote_quit);
        exitDialog.setOnDialogClickListener((activity, dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                resultCode = 3;
                exitOrPublish();
            }
        });
        exitDialog.show();
    }

    /**
     * Confirms switching to a fresh text post; only the positive button calls restartPublish.
     */
    private void showQuitDialog() {
        BaseDialog exitDialog = new ConfirmDialog(TAG,
                R.string.gdp_forum_toggle_publish_type_tips, this);
        exitDialog.setOnDialogClickListener((activity, dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                restartPublish();
            }
        });
        exitDialog.show();
    }

    /**
     * Leaving an edit needs a network connection. Without one, a toast is shown and the screen
     * stays; with one, the topic detail opens before finishing. A new post simply finishes with
     * the resultCode its caller set.
     */
    private void exitOrPublish() {
        if (isEdit) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(getString(R.string.gdp_forum_base_no_network_warning));
                return;
            }
            navigateToTopicDetail();
        }
        finish();
    }

    /**
     * Asks the picker for images of the listed types, each at most 10485760 bytes (10 MiB). In
     * video mode the allowed count is 9 minus the fragment's images, so 4 attached allows 5; text
     * mode always allows up to 9. The result returns to onActivityResult under request code 10002.
     */
    private void openMediaSelect() {
        String[] mimeTypes = new String[] { "image/jpeg", "image/jpg",
                "image/png", "image/webp", "image/gif", "image/bmp"
        };
        Intent intent = new Intent(this, PgsMomentMediaSelectActivity.class);
        intent.putExtra("mediaType", "image");
        intent.putExtra("mimeTyes", mimeTypes);
        int maxSelectSize = editFragment != null ? 9 - editFragment.getImageCount()
                : 9;
        intent.putExtra("maxSelectSize", maxSelectSize);
        intent.putExtra("maxSelectFileSize", 10485760L);
        intent.putExtra("isNeedBroadcast", false);
        startActivityForResult(intent, 10002);
    }

    /**
     * Reads the state saved by onSaveInstanceState when the screen is recreated, else the intent's
     * extras. Returns null when the intent, its extras or a PostContent under "key_publish_data" is
     * missing. isEdit defaults to false. A RuntimeException while reading is logged, and whatever
     * postContent holds is returned.
     */
    private PostContent readIntentData(Bundle savedState) {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                Logger.w(TAG, "intent is null");
                return null;
            }
            Bundle savedInstanceState = savedState != null ? savedState : intent.getExtras();
            if (savedInstanceState == null) {
                Logger.w(TAG, "savedInstanceState is null");
                return null;
            }

            Object obj = savedInstanceState.getSerializable("key_publish_data");
            if (!(obj instanceof PostContent)) {
                Logger.w(TAG, "serializable is null.");
                return null;
            }
            postContent = (PostContent) obj;
            isEdit = (boolean) savedInstanceState.getBoolean("key_is_update",
                    false);
        } catch (RuntimeException runtimeException) {
            Logger.e(TAG, "get publish data from bundle failed");
        }
        return postContent;
    }

    /**
     * Text mode only, because contentEditor has to be set.
     */
    private void collectAttachment() {
        String attachmentString = contentEditor.getAttachmentString();
        postContent.setAttachment(attachmentString);
    }

    /**
     * The keyboard is hidden through the focused view's window token, so with nothing focused
     * nothing happens.
     */
    private void hideKeyboard() {
        Object imm = getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm instanceof InputMethodManager && getCurrentFocus() != null) {
            ((InputMethodManager) imm).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The emoji toolbar starts with setDisable(true). A tap hides the keyboard and shows the pager
     * and its dots 100 ms later. The keyboard listener set in onCreate hides them again when the
     * keyboard returns.
     */
    private void setupEmojiPanel() {
        emojiToolbar = findViewById(R.id.insert_emoji_layout);
        int maxWidth = ScreenUtils.getColumnWidth(this, 1);
        ViewGroup.LayoutParams emojiLayoutParams = emojiToolbar.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emojiLayoutParams;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = maxWidth;
        emojiToolbar.setLayoutParams(layoutParams);
        emojiToolbar.setDisable(true);
        emojiToolbar.setOnClickListener(v -> {
            hideKeyboard();
            uiHandler.postDelayed(() -> {
                emojiPager.setVisibility(View.VISIBLE);
                emojiIndicator.setVisibility(View.VISIBLE);
            }, 100);
        });

        emojiPager = findViewById(R.id.vp_emoji);
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(this);
        // An emoji goes into the focused field: the fragment's title in video mode, otherwise the
        // title if it has focus, else the editor's last focused field.
        emojiPagerAdapter.setOnEmojiSelectedListener(item -> {
            EditText editTextFocus = null;
            if (postContent.isVideo()) {
                editTextFocus = editFragment == null ? null : editFragment.getTitleEdit();
                if (editTextFocus == null) {
                    return;
                }
            } else {
                if (titleEdit.isFocused()) {
                    editTextFocus = titleEdit;
                } else {
                    editTextFocus = contentEditor.getLastFocusEdit();
                }
            }

            if (item == null || editTextFocus == null) {
                return;
            }
            // Delete is sent as a synthetic DEL key press from the executor thread, because
            // Instrumentation's synchronous key events cannot come from the main thread. The press
            // acts on whichever view holds focus.
            if ("del".equals(item.getCode())) {
                executor.execute(() -> {
                    new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                });
                return;
            }

            // The code is inserted at the cursor when the cursor lies inside the text. At the end
            // (index equal to length) or with no selection (-1) it is appended, which in the end
            // case gives the same text.
            int index = editTextFocus.getSelectionStart();
            Editable editable = editTextFocus.getEditableText();
            if (index >= 0 && index < editTextFocus.length()) {
                editable.insert(index, item.getCode());
            } else {
                editable.append(item.getCode());
            }
        });
        emojiPager.setAdapter(emojiPagerAdapter);
        emojiIndicator = findViewById(R.id.indicator_layout);
        emojiIndicator.setViewPager(emojiPager);
    }

    /**
     * Wires text mode. The vote toolbar opens the voting screen (request 10001) 50 ms after hiding
     * the keyboard; title edits update the count and publish state; focus changes switch the
     * toolbars and the count; and the 60-character filter is attached before keyboard focus is
     * scheduled.
     */
    private void setupTitleListeners() {
        voteToolbar.setOnClickListener(v -> {
            hideKeyboard();
            uiHandler.postDelayed(() -> {
                Intent intent = new Intent();
                intent.setClass(PgsMomentPublishPostActivity.this, PgsMomentInitiateVotingActivity.class);
                startActivityForResult(intent, 10001);
            }, 50);
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textCount = s.length();
                // 54 is 90% of the 60 limit: 54 characters turns nearLimit on, 53 turns it off.
                nearLimit = textCount >= 54.0;
                if (textCount < 60) {
                    titleWarning = false;
                }
                updateWordCount(true);
                updatePublishState();
            }

        });

        titleEdit.setOnFocusChangeListener((v, hasFocus) -> {
            updateWordCount(hasFocus);
            boolean isImageLimitShown = imgLimitText.isShown();
            // Each toolbar gets false for setDisable while the title has focus. The image toolbar
            // also gets false while the limit notice shows, and the vote toolbar while voting is
            // enabled.
            imageToolbar.setDisable(!(hasFocus || isImageLimitShown));
            voteToolbar.setDisable(!(hasFocus || voteEnabled));
            if (!hasFocus) {
                titleWarning = false;
            }
        });

        titleEdit.setFilters(new InputFilter[] { maxLengthFilter });
        scheduleFocus();
        // A tap below the fields moves focus into the content editor.
        findViewById(R.id.span_view).setOnClickListener(v -> {
            contentEditor.requestEditorFocus();
        });
    }

    /**
     * Binds text mode and registers this activity as the editor's vote, character, emptiness and
     * image listener before the toolbars are sized and the title listeners are set.
     */
    private void initViews() {
        wordCountText = findViewById(R.id.title_count_text);
        contentCountText = findViewById(R.id.content_count_text);
        titleEdit = findViewById(R.id.title_edit_text);
        contentEditor = findViewById(R.id.content_edit_text);
        contentEditor.setOnVoteNumberListener(this);
        contentEditor.setOnCharNumberListener(this);
        contentEditor.setOnContentIsEmptyListener(this);
        imgLimitText = findViewById(R.id.img_limit_text);
        LinearLayout voteLayoutContainer = findViewById(R.id.insert_vote_layout_container);
        voteToolbar = findViewById(R.id.insert_vote_layout);
        scrollView = findViewById(R.id.publish_scroll_layout);

        ScreenUtils2.applyBottomInset(scrollView);
        voteLayoutContainer.setVisibility(View.VISIBLE);
        int viewGroupItemMaxWidth = ScreenUtils.getColumnWidth(this, 1);
        contentEditor.setOnImageNumberListener(this);
        setupImageToolbar(viewGroupItemMaxWidth);
        ViewGroup.LayoutParams voteLayoutParams = voteToolbar.getLayoutParams();
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) voteLayoutParams;
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayoutParams.width = viewGroupItemMaxWidth;
        voteToolbar.setLayoutParams(linearLayoutParams);
        setupTitleListeners();
    }

    /**
     * LOADING codes come from sendStateMessage, SHOW_KEYBOARD from scheduleFocus and FOCUS_TITLE
     * from applyInitialContent.
     */
    private static final int MSG_LOADING_FINISH = 0;
    private static final int MSG_LOADING_START = 1;
    private static final int MSG_SHOW_KEYBOARD = 2;
    private static final int MSG_FOCUS_TITLE = 3;

    /**
     * Does nothing when either argument is null.
     */
    private void applyTintedIcon(ImageView imageView, Drawable drawable) {
        if (imageView == null || drawable == null) {
            return;
        }
        int tintColor = getResources().getColor(R.color.gdp_color_fourth);
        Drawable tintedDrawable = DrawableTintUtil.tintDrawable(drawable, tintColor);
        imageView.setImageDrawable(tintedDrawable);
    }

    /**
     * Same rule as the back arrow: only a new text post with a vote asks before leaving, and
     * everything else leaves with resultCode 3.
     */
    @Override
    public void onBackPressed() {
        if (!isEdit && postContent.isText()
                && !StringUtils.isBlankIgnoringWhitespace(contentEditor.getVotesString())) {
            showQuitVoteDialog();
            return;
        }

        resultCode = 3;
        exitOrPublish();
    }

    /**
     * Order matters: the layout has to exist before any view lookup, post data is read before
     * views that depend on its mode, and the handler is created before applyInitialContent posts
     * to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // Created before the post data check, so onPause and onResume find it even when the screen
        // finishes right away.
        softInputHelper = new PublishPostData(this, findViewById(R.id.soft_input_layout));
        postContent = readIntentData(savedInstanceState);
        if (postContent == null) {
            Logger.w(TAG, "publishPostData is null");
            resultCode = 1;
            finish();
            return;
        }
        createHandler();
        initActionBar();
        if (postContent.isVideo()) {
            initEditFragment();
        } else {
            initViews();
        }
        // Runs after the mode setup because it assigns emojiToolbar, which setLoadingState uses in
        // both modes.
        setupEmojiPanel();
        applyInitialContent();
        // Whenever the keyboard becomes visible, the emoji panel is hidden so the two do not share
        // the screen.
        softInputHelper.setOnLayoutChangeListener((visible, newHeight) -> {
            if (visible) {
                emojiPager.setVisibility(View.GONE);
                emojiIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both handlers are called for every result, and each one checks its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleVoteResult(requestCode, resultCode, data);
        handleImageResult(requestCode, resultCode, data);
    }

    /**
     * A VoteDetailBean under result_data is added to the editor; a missing bundle, another type or
     * a read failure is ignored and only a read failure is logged.
     */
    private void handleVoteResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
                && requestCode == 10001) {
            try {
                SafeIntent safeIntent = new SafeIntent(data);
                if (safeIntent.getExtras() == null) {
                    return;
                }
                Bundle extras = safeIntent.getExtras();
                if (extras == null || extras.getSerializable("result_data") == null) {
                    return;
                }
                Serializable serializable = extras.getSerializable("result_data");
                if (serializable instanceof VoteDetailBean) {
                    contentEditor.addVote((VoteDetailBean) serializable);
                }
            } catch (RuntimeException runtimeException) {
                Log.e(TAG, "getIntent exception");
            }
        }
    }

    /**
     * Turns each picked media item that has a data path into UploadImageData, flagged with isEdit,
     * and starts its upload at once. Video mode gathers the images for the fragment; text mode
     * adds each one to the editor right away.
     */
    private void handleImageResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "handler UploadImage from ActivityResult");
        if (resultCode != Activity.RESULT_OK
                || requestCode != 10002) {
            Logger.w(TAG, "resultCode is not RESULT_OK or requestCode"
                    + " is not ACTIVITY_UPLOAD_IMAGE_REQUEST_CODE");
            return;
        }

        if (data == null) {
            Logger.w(TAG, "intent of ActivityResult is null.");
            return;
        }

        // The picker returns its selection as a serializable list under selectMap.
        @SuppressWarnings("unchecked")
        List<OriginalMediaBean> medias = (List<OriginalMediaBean>) data.getSerializableExtra("selectMap");
        if (medias == null || medias.size() == 0) {
            Logger.w(TAG, "medias is empty.");
            return;
        }

        List<UploadImageData> uploadImages = new ArrayList<>();
        for (OriginalMediaBean originalMediaBean : medias) {
            if (originalMediaBean == null || TextUtils.isEmpty(originalMediaBean.get_data_())) {
                Logger.w(TAG, "originalMediaBean == null or originalMediaBean.getData is empty");
                continue;
            }

            UploadImageData imageData = new UploadImageData(originalMediaBean);
            imageData.setUpdate(this.isEdit);
            ForumApplyUploadReq req = new ForumApplyUploadReq();
            ForumService service = ForumService.getInstance();
            String userId = AppContext.getInstance().getAccountInfo().getPlayerId();
            // The callback matters only after the user has tapped publish: state 2 reruns
            // checkAndPublish, and anything else ends loading with a server-error toast.
            service.applyUpload(this, req, imageData, userId, state -> {
                if (loading) {
                    if (state == 2) {
                        Logger.i(TAG, "upload image successful");
                        checkAndPublish();
                        return;
                    }
                    Logger.w(TAG, "handlerUploadImageActivityResult, upload image failed.");

                    sendStateMessage(false);
                    ToastUtils.show(getString(R.string.gdp_forum_base_server_error_toast));
                }
            });

            if (postContent != null && postContent.isVideo()) {
                uploadImages.add(imageData);
            } else {
                contentEditor.addUploadImage(imageData);
            }
        }

        // Only video mode fills uploadImages, so this hands the batch to the fragment in a single
        // call.
        if (!ListUtils.isEmpty(uploadImages)) {
            if (editFragment != null) {
                editFragment.addImages(uploadImages);
            }
        }
    }

    /**
     * Hides the keyboard and marks the screen paused before the delayed listener removal below.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
        paused = true;
        if (softInputHelper != null) {
            Logger.i(TAG, "onPause, removeLayoutListener");
            // The layout listener is removed after 300 ms, after the keyboard hide above has had
            // time to change the layout, unless the screen has resumed by then; onResume adds it
            // back.
            new Handler().postDelayed(() -> {
                if (paused) {
                    softInputHelper.removeLayoutListener();
                }
            }, 300);
        }
    }

    /**
     * Adds the keyboard layout listener back, undoing the removals made for the picker and in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (softInputHelper != null) {
            softInputHelper.addLayoutListener();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown still runs queued delete events but accepts no new ones.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Collecting first makes the bundle hold the current edits. On recreation, readIntentData
        // prefers this bundle over the intent. isEdit is stored as a Serializable Boolean and read
        // back with getBoolean.
        collectPostData();
        outState.putSerializable("key_publish_data", postContent);
        outState.putSerializable("key_is_update", isEdit);
        super.onSaveInstanceState(outState);
    }

}
