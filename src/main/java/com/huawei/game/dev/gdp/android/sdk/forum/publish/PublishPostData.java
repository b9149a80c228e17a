package com.huawei.game.dev.gdp.android.sdk.forum.publish;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the soft keyboard of a screen with a text input, through layout passes of the given
 * content view: the listener hears whether the keyboard shows and how high it is. The screen
 * removes the tracking while paused and adds it back on resume.
 */
public class PublishPostData {
    /**
     * Less than this share of the window hidden is a navigation bar change, not a keyboard.
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private final Activity activity;

    private final View contentView;

    private OnLayoutChangeListener layoutChangeListener;

    private boolean keyboardVisible;

    private int keyboardHeight;

    private boolean listening;

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = this::onGlobalLayout;

    public PublishPostData(Activity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
        addLayoutListener();
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    /**
     * Starts following the keyboard; a second call does nothing.
     */
    public void addLayoutListener() {
        if (listening || contentView == null) {
            return;
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        listening = true;
    }

    /**
     * Stops following the keyboard.
     */
    public void removeLayoutListener() {
        if (!listening) {
            return;
        }
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        listening = false;
    }

    public void onActivityPause() {
        removeLayoutListener();
    }

    public void onActivityResume() {
        addLayoutListener();
    }

    private void onGlobalLayout() {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = decorView.getRootView().getHeight();
        int hidden = windowHeight - visible.bottom;
        boolean visibleNow = windowHeight > 0 && hidden > windowHeight * KEYBOARD_MIN_RATIO;
        int heightNow = visibleNow ? hidden : 0;
        if (visibleNow == keyboardVisible && heightNow == keyboardHeight) {
            return;
        }
        keyboardVisible = visibleNow;
        keyboardHeight = heightNow;
        if (layoutChangeListener != null) {
            layoutChangeListener.onLayoutChange(visibleNow, heightNow);
        }
    }

    /**
     * Told when the keyboard opens, closes or changes height.
     */
    public interface OnLayoutChangeListener {
        /**
         * 软键盘状态变化
         *
         * @param visible whether the keyboard shows
         * @param height  its height in pixels, 0 when hidden
         */
        void onLayoutChange(boolean visible, int height);
    }
}
