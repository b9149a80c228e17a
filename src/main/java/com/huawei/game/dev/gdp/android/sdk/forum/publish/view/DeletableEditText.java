/*
 * An AppCompatEditText that changes how a keyboard's backspace reaches it and reports selection
 * activity to an optional SelectionListener. onCreateInputConnection wraps the normal input
 * connection so that a request to delete exactly one character before the cursor is turned into a
 * DEL key press and release, which key listeners can see like a hardware backspace. Selection
 * changes and text context-menu item clicks are forwarded to the listener set by
 * setSelectionChangedListener; with no listener set, nothing is forwarded.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.huawei.game.dev.gdp.android.sdk.ui.SelectionListener;

/**
 * 处理删除键的自定义EditText
 *
 */
public class DeletableEditText extends AppCompatEditText {
    private SelectionListener selectionListener = null;

    /**
     * 构造方法
     * @param context context
     */
    public DeletableEditText(Context context) {
        super(context);
    }

    /**
     * 构造方法
     * @param context context
     * @param attributeSet attributeSet
     */
    public DeletableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 构造方法
     * @param context context
     * @param attributeSet attributeSet
     * @param def defStyle
     */
    public DeletableEditText(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper passes every call except deleteSurroundingText straight to the connection
        // the base class creates for these attributes.
        return new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (null != selectionListener) {
            // Called after super, so the base view has already applied the new selection when the
            // listener runs.
            selectionListener.onSelectionChanged(this, selStart, selEnd);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int itemId) {
        if (null != selectionListener) {
            // The listener runs before the base class performs the menu action such as cut or
            // paste, so it sees the text and selection as they were beforehand.
            selectionListener.onMenuItemClicked(itemId);
        }
        return super.onTextContextMenuItem(itemId);
    }

    /**
     * 设置文本选中监听事件
     * @param selectionListener SelectionListener
     */
    public void setSelectionChangedListener( SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }


    private static class DeleteKeyInputConnection extends InputConnectionWrapper {
        DeleteKeyInputConnection(InputConnection target,
            boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // 向前删除一个字符时改为发送删除键的按下和抬起事件
            if (beforeLength == 1 && afterLength == 0) {
                // Only the one-before, zero-after case is rewritten: (1, 0) becomes DEL down and
                // up, while (2, 0) or (1, 1) go through unchanged; the up event is sent only if
                // the down event returned true.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }
    }

}
