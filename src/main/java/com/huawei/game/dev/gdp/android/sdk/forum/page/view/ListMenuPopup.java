/*
 * Shows a list of menu names in a drop-down popup that is anchored to a view. The constructor
 * inflates and measures the content once, fills the list through an ArrayAdapter, and stores the
 * anchor. Callers then attach an item click listener, call showAsDropDown to place the popup under
 * the anchor with the right edges aligned, and call dismissPopup to close it. Tapping an item does
 * not close the popup by itself, so the listener must call dismissPopup.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;

import java.util.List;

/**
 * class ListMenuPopup，弹出菜单
 *
 */
public class ListMenuPopup {
    private PopupWindow popupWindow;

    private ListView listView;

    private View anchorView;

    /**
     * Instantiates a new List menu popup.
     *
     * @param context   The context
     * @param anchor    The anchor
     * @param menuNames The menu names
     */
    public ListMenuPopup(Context context, View anchor, List<String> menuNames) {
        // The list is rejected whenever ListUtils.isEmpty reports it as empty, so a popup with no
        // rows is never built.
        if (ListUtils.isEmpty(menuNames)) {
            throw new IllegalArgumentException("menuNames can not be empty");
        }
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView =
            inflater.inflate(R.layout.gdp_pgsmoment_popupwindow_layout, null);
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the content takes its natural
        // size; showAsDropDown later reads this measured width. The width is measured only here,
        // so later changes to the content do not update the offset.
        contentView.measure(0, 0);
        listView = (ListView)contentView.findViewById(R.id.pgsmoment_popupwindow_listview);
        listView.setAdapter(
            new ArrayAdapter<String>(context, R.layout.gdp_pgsmoment_popupwindow_listwindow, menuNames));
        this.popupWindow =
            new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Outside touches together with focusability let a tap outside the popup, or the back key,
        // close it without any caller code.
        popupWindow.setFocusable(true);
        popupWindow.setElevation(50);
        this.anchorView = anchor;
    }

    /**
     * Dismiss popup
     */
    public void dismissPopup() {
        if ((popupWindow != null) && (anchorView != null)) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sets item click listener
     *
     * @param listener The listener
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    /**
     * Is showing boolean
     *
     * @return The boolean
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 以下拉方式显示弹窗
     */
    public void showAsDropDown() {
        if ((popupWindow != null) && (anchorView != null)) {
            // The offset lines up the popup's right edge with the anchor's right edge. For
            // example, an anchor 300 px wide with content 200 px wide gives xOffset 100; content
            // wider than the anchor gives a negative offset, which shifts the popup left.
            int xOffset = anchorView.getWidth() - popupWindow.getContentView().getMeasuredWidth();
            popupWindow.showAsDropDown(anchorView, xOffset, 0);
        }
    }
}
