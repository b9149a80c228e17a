/*
 * Drives the reply input bar on the reply detail page: it enables the send button only for
 * non-blank text, opens the keyboard after a sign-in check, and posts replies through
 * ForumService. setData seeds the shared reply model from the card data, then setupInputState
 * decides whether input opens automatically and observeLifecycle attaches one activity observer.
 * The reply model is shared state: CommentDetailCard writes the reply-to user id and the hint,
 * which publishComment and resetInput later read or overwrite. A successful publish bumps the
 * reply count, syncs and refreshes the model, clears the field and posts the new state on the
 * event bus.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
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

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumReplyPostReq;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ErrorCodeChecker;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableTintUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;
import com.huawei.game.dev.gdp.android.sdk.ui.LoginCheckCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.ResourceStrings;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.UserService;

public class CommentsReplyInputCard extends FLCard<CommentsReplyInputCardData> {
    private static final String TAG = "CommentsReplyInputCard";

    private View rootView;

    private Context context;

    private CommentsReplyInputCardData cardData;

    private EditText inputEdit;

    private LifecycleEventObserver lifecycleObserver;

    /**
     * Focusability is restored first because setupInputState may have made the field
     * non-focusable, and requestFocus does nothing on a view that cannot take focus.
     */
    private void openInputPanel() {
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputEdit, 0);
    }

    /**
     * Setting both enabled and clickable to false on the send layout stops its click listener, and
     * so publishComment, from running.
     */
    private void setViewEnabled(View view, boolean status) {
        view.setEnabled(status);
        view.setClickable(status);
    }


    private void tintSendIcon(ImageView iconView, Drawable drawable) {
        if (iconView == null || drawable == null) {
            return;
        }

        // Only the disabled state is tinted with gdp_color_fourth; the enabled branch of
        // updateSendButton shows the drawable untinted.
        int color = context.getResources().getColor(R.color.gdp_color_fourth);
        iconView.setImageDrawable(DrawableTintUtil.tintDrawable(drawable, color));
    }

    @Override
    protected View build(FLContext context, ViewGroup parent) {
        // The parameter named context is the FLContext; the field instead takes the parent view's
        // Android context, used later for system services, drawables and sign-in.
        this.context = parent.getContext();
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gdp_activity_pgs_moment_reply_input, parent, false);
        initViews(context);
        return rootView;
    }

    @Override
    protected void setData(FLContext context, FLDataGroup group, CommentsReplyInputCardData data) {
        cardData = data;
        // init must run before setupInputState, because that method reads the input mode back from
        // the reply model.
        AppContext.getInstance().getReplyModel().init(data.postId, data.inputMode, data.replyCount);
        setupInputState();
        observeLifecycle(context);

    }

    private void observeLifecycle(FLContext context) {
        // The null check keeps a rebind from adding a second observer; only a
        // PgsMomentReplyDetailActivity host gets one.
        if (lifecycleObserver == null && context.getContext() instanceof PgsMomentReplyDetailActivity) {
            lifecycleObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_PAUSE) {
                        // Pausing resets the shared input mode to 0, so a later setupInputState
                        // that reads it without a fresh init leaves the field non-focusable
                        // instead of opening it.
                        AppContext.getInstance().getReplyModel().setInputMode(0);
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                    }
                }
            };
            ((PgsMomentReplyDetailActivity) context.getContext()).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    private void updateSendButton(CharSequence text) {
        View layout = rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_post_right_layout);
        ImageView imageView = rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_publish_image);
        imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        Drawable sendIcon = context.getDrawable(R.drawable.gdp_ic_public_email_send);
        // Text counts as empty when it is null, empty or only whitespace, matching the trim in
        // publishComment. Example: "  " disables the send layout, " hi " enables it.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim())) {
            tintSendIcon((ImageView) rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_publish_image), sendIcon);
            setViewEnabled(layout, false);
        } else {
            imageView.setImageDrawable(sendIcon);
            setViewEnabled(layout, true);
        }
    }

    private void hideKeyboard() {
        inputEdit.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) inputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    private void initViews(FLContext context) {
        View contentLayout = rootView.findViewById(R.id.activity_gdp_pgs_reply_publish_content_layout);
        contentLayout.setPaddingRelative(0, 0, 0, 0);
        inputEdit = rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_text);
        // Starting with empty text disables the send layout before the user types; the watcher
        // below then updates it on every change.
        updateSendButton("");
        inputEdit.setHint(R.string.gdp_forum_base_reply_content_hint);
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                updateSendButton(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        bindPublishClick(context);

    }

    private void bindPublishClick(FLContext context) {
        rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_post_right_layout).setOnClickListener(view -> publishComment(context));
    }

    private void resetInput() {
        // Clearing the text fires the watcher, which disables the send layout again; the default
        // hint replaces any reply-to-name hint set by CommentDetailCard.
        inputEdit.setText("");
        inputEdit.setHint(R.string.gdp_forum_base_reply_content_hint);
        inputEdit.clearFocus();
    }

    private void publishComment(FLContext flContext) {
        // The content is trimmed before sending; the reply targets cardData.commentId and whatever
        // reply-to user id the shared model holds, which is empty after a click on a card that is
        // not a reply to a comment.
        String content = inputEdit.getText().toString().trim();
        ForumReplyPostReq replyPostReq = new ForumReplyPostReq(content, cardData.commentId, AppContext.getInstance().getReplyModel().getReplyToUserId());
        ForumService.getInstance().replyPost(flContext.getContext(), replyPostReq, new PublishCallback() {

            @Override
            public void onSuccess(long replyId) {
                Logger.info(TAG, "publishComment success");
                // The count is incremented locally and copied into the model before refresh runs
                // and before toEventPayload builds the event.
                cardData.replyCount++;
                AppContext.getInstance().getReplyModel().setReplyCount(cardData.replyCount);
                AppContext.getInstance().getReplyModel().refresh();
                hideKeyboard();
                resetInput();
                EventBus.getInstance().post(EventType.CUSTOM_POST_REPLY_ON_REPLY_PAGE.getValue(), AppContext.getInstance().getReplyModel().toEventPayload());
                ToastUtils.show(flContext.getContext().getResources().getString(R.string.gdp_forum_base_publish_success_toast));
                FlowListUpdater.refresh(flContext.getContext());
            }

            @Override
            public void onError() {
                Logger.error(TAG, "publishComment error");
                inputEdit.clearFocus();
            }

            @Override
            public void onFailure(int retCode) {
                inputEdit.clearFocus();
                Logger.error(TAG, "publishComment failed. The retCode" + retCode);
                String toastMsg;
                // 3004 takes its message from ErrorCodeChecker's lookup for the reply action and
                // 400015 uses the over-limit string; both reach the single toast below.
                if (retCode == 3004) {
                    toastMsg = ResourceStrings.getString(ErrorCodeChecker.getErrorMessageRes("reply", retCode));
                } else if (retCode == 400015) {
                    toastMsg = flContext.getContext().getResources().getString(R.string.gdp_forum_option_publish_over_limit);
                } else {
                    // Every other code goes to ErrorCodeChecker with the reply-failure string, and
                    // the return keeps this branch from also reaching ToastUtils.show.
                    ErrorCodeChecker.showErrorToast(flContext.getContext(), retCode, R.string.gdp_forum_option_reply_fail);
                    return;
                }
                ToastUtils.show(toastMsg);
            }

            @Override
            public void onComplete() {
                Logger.info(TAG, "publishComment complete");
            }
        });
    }

    private void setupInputState() {
        int totalComments = ((CommentsReplyInputCardData) getData()).replyCount;
        int hostFlag = AppContext.getInstance().getReplyModel().getInputMode();
        // Input opens automatically only when the mode is 1, or when it is 2 and there are no
        // replies yet. Example: mode 2 with replyCount 0 opens after 200 ms; mode 2 with 3
        // replies, or mode 0, leaves the field non-focusable until it is tapped.
        if (hostFlag != 1 && (hostFlag != 2 || totalComments != 0)) {
            inputEdit.setFocusable(false);
        } else {
            new Handler().postDelayed(() -> {
                inputEdit.setFocusable(true);
                checkUserAndOpenInput();
            }, 200);
        }

        // A tap always goes through the sign-in check, since the field may be non-focusable and
        // would not open the keyboard on its own.
        inputEdit.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                checkUserAndOpenInput();
            }
        });
        inputEdit.setOnLongClickListener(null);
        inputEdit.setLongClickable(false);
        inputEdit.setTextIsSelectable(false);
    }

    private void checkUserAndOpenInput() {
        LoginCheckCallback loginCheckCallback = new LoginCheckCallback() {
            @Override
            public void onFailure() {
                Logger.error(TAG, "check user status failed");
            }

            @Override
            public void onSuccess() {
                // The panel opens in a post on a new Handler, so it runs after the sign-in
                // callback returns, on the looper of the thread that created the Handler.
                new Handler().post(() -> {
                    openInputPanel();
                });
            }
        };
        // signIn receives PgsMomentReplyDetailActivity's class and the callback; a failed check is
        // only logged and the keyboard stays closed.
        UserService.getInstance().signIn(context, PgsMomentReplyDetailActivity.class, loginCheckCallback);
    }
}
