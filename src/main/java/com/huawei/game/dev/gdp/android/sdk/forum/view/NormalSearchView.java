/*
 * Builds a search bar from an inflated layout and styles it in one of two color schemes, chosen by
 * the landscape flag from the app context. Each submitted keyword goes to a registered listener.
 * The constructor inflates and styles the views, but the editor and query listeners are attached
 * only when addEventListeners is called. The search button, the IME search action and hardware
 * Enter all reach the listener through triggerSearch, which rejects an empty query with a toast
 * and collapses whitespace. Emptying the query reports onSearchCleared, and the next text change
 * restores the cursor and focus state that a hardware Enter search turned off.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.ui.ActivityInitializer;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

/**
 * 普通的搜索栏
 *
 */
public class NormalSearchView extends LinearLayout {
    
    /**
     * Embedded search view; its query is the text read by triggerSearch.
     */
    private HwSearchView searchView;
    /**
     * Search button, which also takes focus after a keyboard-driven search.
     */
    private HwButton textButton;
    private Context context;
    /**
     * A hardware Enter search turns this container's focusable-in-touch-mode flag off, and the
     * next text change turns it back on. onQueryTextChange treats the flag being off as the sign
     * that the cursor must be restored.
     */
    private View searchViewContainer;
    /**
     * Text field inside the search view, found by id; the null checks cover a layout without it.
     */
    private EditText searchSrcText;
    /**
     * Receiver of search and clear events; while it is null, a non-empty search is dropped without
     * a callback.
     */
    private OnSearchActionBarListener actionBarListener;
    
    /**
     * Callback for the host: onSearchText gets the normalized keyword, and onSearchCleared fires
     * whenever the query text becomes empty.
     */
    public interface OnSearchActionBarListener {
        void onSearchText(String keyword);
        
        void onSearchCleared();
    }
    
    public NormalSearchView(Context context) {
        super(context);
        this.context = context;
        // Only inflation and styling happen here; addEventListeners must still be called for
        // typing and keyboard search to react.
        this.initViews();
    }
    
    /**
     * 触发搜索
     *
     * @param isFromImeiAction
     *            true：表示硬键盘回车键触发；false：表示搜索按钮或输入法搜索键触发
     */
    private void triggerSearch(boolean isFromImeiAction) {
        Logger.e("GdpNormalSearchView", "TIME_COST searchlist_begin time = " + System.currentTimeMillis());
        if (searchView == null) {
            return;
        }
        String keyword = String.valueOf(searchView.getQuery());
        // An empty query shows a toast and never reaches the listener. A query of only spaces is
        // not empty here, so it passes on and becomes a single space at the replace below.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(context.getString(R.string.gdp_forum_search_content_empty));
            return;
        }
        // The empty-query toast comes before this check, so it shows even when no listener is
        // registered.
        if (null == actionBarListener) {
            return;
        }
        // Only hardware Enter hides the cursor and disables touch-mode focus on the container;
        // onQueryTextChange later sees the disabled flag and turns both back on.
        if (isFromImeiAction) {
            if (null != searchSrcText && null != searchViewContainer) {
                searchSrcText.setCursorVisible(false);
                searchViewContainer.setFocusableInTouchMode(false);
            }
        }
        // Each run of whitespace, including tabs and newlines, becomes one space, e.g. "a   b\tc"
        // becomes "a b c"; leading and trailing runs stay as one space each.
        keyword = keyword.replaceAll("\\s+", " ");
        actionBarListener.onSearchText(keyword);
        searchSrcText.clearFocus();
    }
    
    private void initViews() {
        // Inflating with this view as root attaches the layout as its children and returns this
        // view itself, so contentView is this LinearLayout.
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.gdp_search_normal_searchview, this);
        searchView = (HwSearchView)contentView.findViewById(R.id.search_view);
        // The search and clear icons are looked up inside the search view so both color schemes
        // below can re-tint them.
        AppCompatImageView searchIcon =
            (AppCompatImageView)searchView.findViewById(R.id.hwsearchview_search_src_icon);
        AppCompatImageView searchCloseIcon = (AppCompatImageView)searchView.findViewById(R.id.search_close_btn);
        ImageView goBack = (ImageView)contentView.findViewById(R.id.back_button);
        ImageView close = (ImageView)contentView.findViewById(R.id.gdp_pgs_moment_search_close);
        // The close button closes through ActivityInitializer; it is hidden when the landscape
        // flag is set and shown otherwise.
        if (null != close) {
            // 通过开关设置关闭按钮
            boolean isShow = AppContext.getInstance().isLandscape();
            close.setVisibility(isShow ? View.GONE : View.VISIBLE);
            // 设置关闭按钮颜色
            DrawableColorUtils.applyBackgroundIcon(close, R.drawable.gdp_ic_public_close, false);
            close.setOnClickListener(v -> ActivityInitializer.close());
        }
        if (goBack != null) {
            // Back acts only when the context is an Activity; with any other context the click
            // does nothing.
            goBack.setOnClickListener(v -> {
                if (this.context instanceof Activity) {
                    ((Activity)context).onBackPressed();
                }
            });
        }
        textButton = (HwButton)contentView.findViewById(R.id.hwsearchview_search_text_button);
        textButton.setText(context.getResources().getString(R.string.gdp_forum_search_title_activity));
        // Expands the search view immediately so the text field is shown rather than a collapsed
        // icon.
        searchView.onActionViewExpanded();
        searchView.setQueryHint(this.context.getString(R.string.gdp_forum_search_post_hint));
        // 搜索
        textButton.setOnClickListener(new ViewClickListener() {
            
            @Override
            public void onViewClick(View view) {
                // A button press counts as a non-Enter search, so the cursor and focus flags stay
                // unchanged.
                triggerSearch(false);
            }
        });
        
        // 限制长度
        searchSrcText = searchView.findViewById(R.id.search_src_text);
        if (null != searchSrcText) {
            // Caps the query at 50 characters; typed or pasted input beyond that is cut by the
            // filter.
            searchSrcText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        }
        LinearLayout searchViewPlate = (LinearLayout)searchView.findViewById(R.id.search_plate);
        TextView searchViewLine = (TextView)searchView.findViewById(R.id.hwsearchview_search_list_divider);
        
        // 开关开启样式
        if (AppContext.getInstance().isLandscape()) {
            textButton.setTextColor(ContextCompat.getColor(context, R.color.gdp_control_focused_outline));
            this.setBackgroundColor(ContextCompat.getColor(context, R.color.gdp_card_panel_bg));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.gdp_normal_searchview_bg);
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            drawable.mutate().setTint(ContextCompat.getColor(context, R.color.gdp_black_alpha_5));
            searchViewPlate.setBackground(drawable);
            int iconSearchColor = ContextCompat.getColor(context, R.color.gdp_black_alpha_60);
            Drawable searchIconDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_ic_public_search);
            searchIconDrawable.mutate().setTint(iconSearchColor);
            searchIcon.setImageDrawable(searchIconDrawable);
            Drawable searchCloseIconDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_ic_public_cancel);
            searchCloseIconDrawable.mutate().setTint(iconSearchColor);
            searchCloseIcon.setImageDrawable(searchCloseIconDrawable);
            searchSrcText.setTextColor(ContextCompat.getColor(context, R.color.gdp_black));
            searchSrcText.setHintTextColor(iconSearchColor);
            searchViewLine.setBackgroundColor(ContextCompat.getColor(context, R.color.gdp_black_alpha_20));
        } else {
            DrawableColorUtils.applyBackgroundIcon(goBack, R.drawable.gdp_ic_public_back, false);
            // Color.parseColor throws IllegalArgumentException if the text color string is not a
            // recognised color format.
            int baseColorInt = Color.parseColor(AppContext.getInstance().getTextColor());
            // Three shades of the base text color: alpha 13 for the plate background, 51 for the
            // divider line, 153 for hint text and icons. The typed text and the search button keep
            // the full base color.
            int colorBgInt = DrawableColorUtils.withAlpha(baseColorInt, 13);
            int colorLineInt = DrawableColorUtils.withAlpha(baseColorInt, 51);
            int textColorInt = DrawableColorUtils.withAlpha(baseColorInt, 153);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.gdp_normal_searchview_bg);
            drawable.mutate().setTint(colorBgInt);
            searchViewPlate.setBackground(drawable);
            searchSrcText.setHintTextColor(textColorInt);
            searchSrcText.setTextColor(baseColorInt);
            // 修改图标颜色
            Drawable searchIconDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_ic_public_search);
            searchIconDrawable.mutate().setTint(textColorInt);
            searchIcon.setImageDrawable(searchIconDrawable);
            Drawable searchCloseIconDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_ic_public_cancel);
            searchCloseIconDrawable.mutate().setTint(textColorInt);
            searchCloseIcon.setImageDrawable(searchCloseIconDrawable);
            searchViewLine.setBackgroundColor(colorLineInt);
            // 修改搜索按钮颜色
            textButton.setTextColor(baseColorInt);
        }
        searchViewContainer = contentView.findViewById(R.id.search_view_container);
    }
    
    /**
     * Wires the keyboard and query-text callbacks; a second call replaces the earlier listeners,
     * since each setter keeps a single listener.
     */
    public void addEventListeners() {
        if (null == searchView) {
            Logger.d("GdpNormalSearchView", "addEventListener: mSearchView is null");
            return;
        }
        
        if (null != searchSrcText) {
            searchSrcText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // The IME search action is checked first. Otherwise only the first ACTION_DOWN
                    // of Enter counts, so key repeats and the matching key-up do not search a
                    // second time.
                    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                        triggerSearch(false);
                    } else if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction() && event.getRepeatCount() == 0) {
                        // 硬键盘回车键按下时也触发搜索
                        triggerSearch(true);
                    } else {
                        // Other actions return false so the editor's default handling still runs.
                        return false;
                    }
                    // After a handled action, focus moves to the search button; this happens even
                    // when triggerSearch rejected an empty query.
                    textButton.requestFocus();
                    return true;
                }
            });
        } else {
            Logger.d("GdpNormalSearchView", "addEventListener: mSearchView.getSearchSrcTextView() is null");
        }
        
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // With no listener the change is consumed, and the cursor state is not restored.
                if (null == actionBarListener) {
                    return true;
                }
                // A container that is not focusable in touch mode marks the last search as a
                // hardware Enter search; any edit after that shows the cursor again and re-enables
                // focus.
                boolean isHasFocus = null != searchSrcText && null != searchViewContainer
                    && !searchViewContainer.isFocusableInTouchMode();
                if (isHasFocus) {
                    searchSrcText.setCursorVisible(true);
                    searchViewContainer.setFocusableInTouchMode(true);
                }
                // An empty query, e.g. after the clear icon is tapped or the text is deleted,
                // tells the host that the search was cleared.
                if (TextUtils.isEmpty(newText)) {
                    actionBarListener.onSearchCleared();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the search view's default handling; searches
                // are driven by the editor action listener instead.
                return false;
            }
        });
    }
    
    /**
     * Replaces any previous listener; null turns both the search and clear callbacks off.
     */
    public void setOnSearchActionBarListener(OnSearchActionBarListener onSearchActionBarListener) {
        this.actionBarListener = onSearchActionBarListener;
    }
}
