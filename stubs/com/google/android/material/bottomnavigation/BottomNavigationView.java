// Stand-in for material BottomNavigationView (outside library, not served).
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * A row of menu items, each shown as its title under its icon. Items are rebuilt from the menu on
 * measure; a tap (or setSelectedItemId) selects an item through the listeners.
 */
public class BottomNavigationView extends LinearLayout {
    private final Menu menu;
    private int selectedItemId = -1;
    private int activeTextAppearance;
    private int inactiveTextAppearance;
    private ColorStateList iconTint;
    private int labelVisibilityMode = -1;
    private String shownSignature = "";
    private OnNavigationItemSelectedListener selectedListener;
    private OnNavigationItemReselectedListener reselectedListener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The menu comes from a PopupMenu, so it takes any number of items, unlike the library's,
        // which throws when more than five are added.
        menu = new PopupMenu(context, this).getMenu();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setItemIconTintList(ColorStateList tint) {
        iconTint = tint;
        shownSignature = "";
        requestLayout();
    }

    public void setLabelVisibilityMode(int mode) {
        // This stub only stores the mode, and labels always show, where the library shows or hides
        // them by it.
        labelVisibilityMode = mode;
    }

    public void setItemTextAppearanceActive(int resId) {
        activeTextAppearance = resId;
        shownSignature = "";
        requestLayout();
    }

    public void setItemTextAppearanceInactive(int resId) {
        inactiveTextAppearance = resId;
        shownSignature = "";
        requestLayout();
    }

    public int getSelectedItemId() {
        if (menu.findItem(selectedItemId) == null && menu.size() > 0) {
            selectedItemId = menu.getItem(0).getItemId();
        }
        return selectedItemId;
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            performSelect(item);
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnNavigationItemReselectedListener(OnNavigationItemReselectedListener listener) {
        reselectedListener = listener;
    }

    private void performSelect(MenuItem item) {
        if (reselectedListener != null && item.getItemId() == getSelectedItemId()) {
            reselectedListener.onNavigationItemReselected(item);
            return;
        }
        if (selectedListener == null || selectedListener.onNavigationItemSelected(item)) {
            selectedItemId = item.getItemId();
            shownSignature = "";
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        syncItems();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void syncItems() {
        StringBuilder signature = new StringBuilder().append(getSelectedItemId());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            signature.append('|').append(item.getItemId()).append(item.getTitle())
                    .append(System.identityHashCode(item.getIcon()));
        }
        if (signature.toString().equals(shownSignature)) {
            return;
        }
        shownSignature = signature.toString();
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            boolean active = item.getItemId() == selectedItemId;
            view.setSelected(active);
            int appearance = active ? activeTextAppearance : inactiveTextAppearance;
            if (appearance != 0) {
                view.setTextAppearance(appearance);
            }
            if (item.getIcon() != null) {
                item.getIcon().setTintList(iconTint);
            }
            // Icons keep their intrinsic size in this stub, where the library scales them to its
            // item icon size.
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            view.setOnClickListener(v -> performSelect(item));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** Told when an item is selected; returning true shows it as selected. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    /** Told when the selected item is selected again. */
    public interface OnNavigationItemReselectedListener {
        void onNavigationItemReselected(MenuItem item);
    }
}
