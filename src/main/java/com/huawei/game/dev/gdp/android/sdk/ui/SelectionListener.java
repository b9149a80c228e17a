package com.huawei.game.dev.gdp.android.sdk.ui;

import android.widget.EditText;

/**
 * Told of the selection and the context menu of an edit text.
 */
public interface SelectionListener {
    /**
     * The selection (or the cursor) moved.
     *
     * @param editText the edit text
     * @param selStart selection start
     * @param selEnd selection end
     */
    void onSelectionChanged(EditText editText, int selStart, int selEnd);

    /**
     * A context menu item (cut, copy, paste...) was clicked, before it runs.
     *
     * @param itemId menu item ID
     */
    void onMenuItemClicked(int itemId);
}
