/*
 * Backs a tab bar with a Material bottom navigation view. Each tab button becomes a menu item
 * whose id is its position, with its label from the button data and its icon loaded asynchronously
 * through the engine's image loader. Text styles for all items come from the first button added.
 * Selection, reselection and position changes are translated between menu item ids and tab
 * positions, and scroll offsets are ignored.
 */
package com.huawei.page.tabitem.bottomtabitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.services.imageloader.ImageLoaderService;
import com.huawei.flexiblelayout.services.imageloader.ImageOptions;
import com.huawei.page.tabitem.TabItemView;
import com.huawei.page.tabitem.tabbutton.TabButtonData;

public class BottomTabItemView implements TabItemView {

    private static final String logTag = "BottomTabItemView";

    private final Context context;
    private final BottomNavigationView navigationView;
    private boolean stylesApplied;

    public BottomTabItemView(BottomNavigationView navigationView) {
        this.context = navigationView.getContext();
        this.navigationView = navigationView;
        // Clearing the tint list lets loaded icons show their own colors instead of a uniform
        // tint.
        navigationView.setItemIconTintList(null);
        // 1: labels are always shown
        navigationView.setLabelVisibilityMode(1);
    }

    /**
     * Runs once per view: the first button's style names set the inactive and active text
     * appearances for every item, and later buttons' styles are ignored even after the menu is
     * cleared.
     */
    private void applyItemStyles(TabButtonData buttonData) {
        if (stylesApplied) {
            return;
        }
        stylesApplied = true;
        String normalStyle = buttonData.getNormalStyle();
        if (!TextUtils.isEmpty(normalStyle)) {
            // The style name is looked up as a style resource in the app's package;
            // Resources.getIdentifier returns 0 when no such style exists.
            int inActiveId = context.getResources().getIdentifier(
                    normalStyle, "style", context.getPackageName());
            navigationView.setItemTextAppearanceInactive(inActiveId);
        }
        String selectedStyle = buttonData.getSelectedStyle();
        if (!TextUtils.isEmpty(selectedStyle)) {
            int activeId = context.getResources().getIdentifier(
                    selectedStyle, "style", context.getPackageName());
            navigationView.setItemTextAppearanceActive(activeId);
        }
    }

    @Override
    public void addChild(FLCell<FLCardData> tabButton, final int position) {
        // Cells whose data is not tab button data add no menu item.
        if (tabButton.getData() instanceof TabButtonData) {
            TabButtonData buttonData = (TabButtonData) tabButton.getData();
            applyItemStyles(buttonData);
            // The position is used as the item id, which setCurrentPosition and the selection
            // listener rely on to map ids back to positions.
            final MenuItem menuItem = navigationView.getMenu().add(0, position, 0, buttonData.getName());

            ImageOptions options = new ImageOptions();
            options.setUrl(buttonData.getIcon());
            FLEngine.getInstance(context).getService(ImageLoaderService.class).getImageLoader()
                    .load(context, options).addOnSuccessListener(drawable -> {
                // The load finishes later; if the menu was cleared and rebuilt meanwhile, the item
                // at this id is a new object and the stale icon is not applied.
                if (navigationView.getMenu().findItem(position) == menuItem) {
                    menuItem.setIcon(drawable);
                }
            });
        }
    }

    @Override
    public ViewGroup getView() {
        return navigationView;
    }

    @Override
    public void removeAllChild() {
        navigationView.getMenu().clear();
    }

    @Override
    public void setCurrentPosition(int position) {
        // Selects the menu item whose id equals the position, as assigned in addChild.
        navigationView.setSelectedItemId(position);
    }

    @Override
    public void setPositionOffset(int offset, float positionOffset, int offsetPixel) {
        //No action
    }

    @Override
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        // One object serves both callbacks, so selections and reselections share the same
        // last-selected state.
        NavigationSelectListenerImpl listenerimpl = new NavigationSelectListenerImpl(listener);
        navigationView.setOnNavigationItemSelectedListener(listenerimpl);
        navigationView.setOnNavigationItemReselectedListener(listenerimpl);
    }

    private static class NavigationSelectListenerImpl implements BottomNavigationView.OnNavigationItemSelectedListener,
            BottomNavigationView.OnNavigationItemReselectedListener {

        private OnTabSelectedListener listener;
        /**
         * A value of -1 means no item has been selected yet, so the first selection sends no
         * unselect.
         */
        private int lastSelectedId = -1;

        public NavigationSelectListenerImpl(OnTabSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Log.i(logTag, "onNavigationItemSelected, " + item.getItemId());
            // The new tab is reported before the old one; for example, selecting 0 and then 2
            // sends selected 0, then selected 2 and unselected 0.
            listener.onTabSelected(item.getItemId());
            if (lastSelectedId != -1) {
                listener.onTabUnSelected(lastSelectedId);
            }
            lastSelectedId = item.getItemId();
            // Returning true lets the navigation view show the item as selected.
            return true;
        }

        @Override
        public void onNavigationItemReselected(MenuItem item) {
            Log.i(logTag, "onNavigationItemReselected, " + item.getItemId());
            listener.onTabReSelected(item.getItemId());
        }
    }

}
