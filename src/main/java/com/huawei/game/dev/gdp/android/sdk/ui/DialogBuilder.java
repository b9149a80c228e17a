package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * DialogBuilder
 *
 */
public interface DialogBuilder {
    /**
     * 显示
     *
     * @param activity activity
     * @param integer  数字
     */
    void show(Context activity, String integer);

    /**
     * isShowing
     *
     * @param tag tag
     * @return boolean
     */
    boolean isShowing(String tag);

    /**
     * setpadding
     *
     * @param horizontal horizontal
     * @param vertical   vertical
     * @return setpadding
     */
    DialogBuilder setPadding(int horizontal, int vertical);

    /**
     * setTitleId
     *
     * @param title title
     * @return setTitleId
     */
    DialogBuilder setTitleId(int title);

    /**
     * setCancelable
     *
     * @param cancelable cancelable
     * @return setCancelable
     */
    DialogBuilder setCancelable(boolean cancelable);

    /**
     * setContentProvider
     *
     * @param provider provider
     * @return setContentProvider
     */
    DialogBuilder setContentProvider(DialogContent provider);

    /**
     * setContentView
     *
     * @param contentView contentView
     * @return setContentView
     */
    DialogBuilder setContentView(View contentView);

    /**
     * setMargin
     *
     * @param horizontal horizontal
     * @param vertical   vertical
     * @return setMargin
     */
    DialogBuilder setMargin(int horizontal, int vertical);

    /**
     * setOnKeyListener
     *
     * @param listener listener
     * @return setOnKeyListener
     */
    DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener);

    /**
     * setOnDismissListener
     *
     * @param listener listener
     * @return setOnDismissListener
     */
    DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener);

    /**
     * setOnCancelListener
     *
     * @param listener listener
     * @return setOnCancelListener
     */
    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    /**
     * setTitle
     *
     * @param title title
     * @return setTitle
     */
    DialogBuilder setTitle(String title);

    /**
     * setMessage
     *
     * @param message message
     * @return setMessage
     */
    DialogBuilder setMessage(String message);

    /**
     * showMessage
     *
     * @param message message
     */
    void showMessage(String message);

    /**
     * setMessageId
     *
     * @param messageId messageId
     * @return setMessageId
     */
    DialogBuilder setMessageId(int messageId);

    /**
     * setButton
     *
     * @param index index
     * @param id    id
     * @return setButton
     */
    DialogBuilder setButton(int index, String id);

    /**
     * setSize
     *
     * @param width  width
     * @param height height
     * @return setSize
     */
    DialogBuilder setSize(int width, int height);

    /**
     * Size
     *
     */
    class Size {
        /**
         * Size has no constructor parameters or setters here. The getters return the fields'
         * current values, which are 0 by default.
         */
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
