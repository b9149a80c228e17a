/*
 * Two-level filter header: a sub-tab row of first-level columns plus a sort spinner as the second
 * level. bindColumns builds one ColumnItem and one tab per PlateFilterTabInfo and selects an
 * initial column; choosing a column, at bind time or through the tab listener b, runs
 * setCurrentColumn then bindSpinner, which reloads the sort options, applies that column's
 * sortType and notifies the OnColumnSelectedListener. Spinner picks arrive in onItemSelected and
 * are ignored while initializing is true; bindSpinner sets that flag and only onExtendClick, fired
 * from SectionDetailSpinner.performClick, clears it. Subclasses supply the layout through
 * getLayoutId.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PlateDetailBuilder;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PlateFilterTabInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenReaderUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.video.impl.CardVideoManager;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class of the subheading
 *
 */
public abstract class SectionDetailSubHead extends LinearLayout implements ExtendClickListener, HwSubTabWidget.a {
    protected SectionDetailSpinner sectionSpinner;
    protected SortSpinnerAdapter sortAdapter;
    protected List<ColumnItem> columnItems = new ArrayList<>();
    protected TextView titleText;
    /**
     * Index shared by columnItems and tabInfos; changed only by setCurrentColumn.
     */
    private int currentColumn = 0;
    private List<PlateFilterTabInfo> tabInfos;

    private OnColumnSelectedListener spinnerClickListener;
    /**
     * True while selections come from code rather than the user, so onItemSelected skips them.
     */
    private boolean initializing = true;
    private HwSubTabWidget subTabWidget;
    public SectionDetailSubHead(Context context) {
        super(context);
        initViews(context);
    }

    public SectionDetailSubHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SectionDetailSubHead);
        typedArray.recycle();
        initViews(context);
    }

    public SectionDetailSubHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    protected ColumnItem createColumn(String columnId, String columnName, int position) {
        return new ColumnItem(columnId, columnName, position);
    }

    /**
     * Option order defines the sort index: 0 is last post, 1 is last comment, and bindSpinner
     * selects the parsed sortType from this list, so "1" picks last comment.
     */
    private List<String> buildSortOptions(Context context) {
        List<String> sortOptions = new ArrayList<>();
        sortOptions.add(context.getResources().getString(R.string.gdp_section_last_post));
        sortOptions.add(context.getResources().getString(R.string.gdp_section_last_comment));

        return sortOptions;
    }

    /**
     * Additional click listener
     */
    @Override
    public void onExtendClick() {
        // When the user clicks to open the selection list, the initialization is finished.
        initializing = false;
    }

    private void applyTheme() {
        // getTextColor must return a string Color.parseColor accepts, or this throws.
        int color = Color.parseColor(AppContext.getInstance().getTextColor());
        if (titleText != null) {
            titleText.setTextColor(DrawableColorUtils.withAlpha(color, 153));
        }

        // Selected tabs use the plain text color and unselected ones the withAlpha(color, 153)
        // variant, the same value used for the title.
        ColorStateList stateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_selected },
                        new int[] { -android.R.attr.state_selected }
                },
                new int[] { color, DrawableColorUtils.withAlpha(color, 153) }
        );

        subTabWidget.setSubTabItemTextColors(stateList);
        subTabWidget.setIndicatorColor(color);

        // Spinner background tinting applies only on the plate detail activity; a disabled spinner
        // gets the disabled drawable. mutate keeps the tint from reaching other users of the same
        // drawable resource.
        if (getContext() instanceof PgsMomentPlateDetailActivity) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.hwspinner_default_emui);
            if (!sectionSpinner.isEnabled()) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.hwspinner_disabled_emui);
            }
            drawable.mutate().setTint(DrawableColorUtils.withAlpha(color, 255));
            sectionSpinner.setBackground(drawable);
        }
    }

    private void updateSelectedIndex(int selectedIndex) {
        // Guards against a currentColumn beyond the list, for example after columns were rebound
        // with fewer items.
        if (currentColumn < columnItems.size()) {
            columnItems.get(currentColumn).setSelectedIndex(selectedIndex);
        }
    }

    private void initViews(final Context context) {
        // getLayoutId is called from the constructor, before subclass fields are initialized, so
        // overrides must not depend on their own instance fields.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        subTabWidget = view.findViewById(R.id.forum_subtab);
        titleText = view.findViewById(R.id.txtSortPost);
        sectionSpinner = (SectionDetailSpinner) view
                .findViewById(R.id.forum_section_detail_subhead_options);
        View searchView = view.findViewById(R.id.forum_section_detail_searchview);
        ImageView searchIconView = view.findViewById(R.id.forum_section_detail_search_icon);
        // The search entry is wired only when the inflated layout contains it; a click opens the
        // search activity.
        if (searchView != null) {
            DrawableColorUtils.applyBackgroundIcon(searchIconView, R.drawable.gdp_ic_public_search, false);
            searchView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    Intent intent = new Intent(context, PgsMomentSearchActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        // Without a spinner the listeners and applyTheme are skipped entirely.
        if (sectionSpinner == null) {
            return;
        }
        sectionSpinner.setListShadowEnabled(true);

        // With a screen reader on, view-selected accessibility events from the spinner are
        // dropped; other event types pass through.
        if (ScreenReaderUtils.getInstance().isEnabled()) {
            sectionSpinner.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    if (AccessibilityEvent.TYPE_VIEW_SELECTED == eventType) {
                        return;
                    }
                    super.sendAccessibilityEvent(host, eventType);
                }
            });
        }

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view1, int i, long l) {
                // The chosen label is recolored before the initializing check, so programmatic
                // selections are themed too.
                if (view1 instanceof TextView && getContext() instanceof PgsMomentPlateDetailActivity) {
                    int color = Color.parseColor(AppContext.getInstance().getTextColor());
                    ((TextView) view1).setTextColor(color);
                }

                // Selections made by bindSpinner's setSelection land here while initializing is
                // still true and are not forwarded.
                if (initializing) {
                    Logger.info("SectionDetailSubHead", "spinner initialization click");
                    return;
                }

                if (spinnerClickListener == null) {
                    return;
                }

                PlateFilterTabInfo info = tabInfos.get(currentColumn);
                if (info == null) {
                    return;
                }

                // Order matters: the index is stored on the current column and the column is
                // disabled before the listener runs, which lets PlatesFilterCard tell a user pick
                // (disabled) from a bind (enabled).
                updateSelectedIndex(i);
                ColumnItem column = columnItems.get(currentColumn);
                column.setEnabled(false);
                spinnerClickListener.onColumnSelected(column);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // do nothing
            }
        });

        sectionSpinner.setExtendClick(this);
        applyTheme();
    }

    private void setCurrentColumn(int index) {
        // Updates the widget and the shared index together so spinner callbacks read the matching
        // column.
        subTabWidget.setSubTabSelected(index);
        currentColumn = index;
    }

    private void setHiAnalyticsData(final ColumnItem column) {
        // Stores the column id, name and the current time in AppContext through
        // PlateDetailBuilder, replacing any earlier value.
        AppContext.getInstance()
            .setPlateDetailBuilder(PlateDetailBuilder.builder()
                .setId(column.getId())
                .setName(column.getName())
                .setTimestamp(System.currentTimeMillis())
                .build());
    }

    private void setHwSubTabWidgetfirstColumNotAccessibility(int index) {
        // Acts only with a screen reader on and only for index 0; it then drops view-selected
        // events from the object subTabWidget.b(0) returns.
        if (!ScreenReaderUtils.getInstance().isEnabled()) {
            return;
        }

        if (subTabWidget == null || index != 0) {
            return;
        }

        if (subTabWidget.getSubTabCount() > 0 && subTabWidget.b(index) != null) {
            subTabWidget.b(index).setAccessibilityDelegate(new AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    if (AccessibilityEvent.TYPE_VIEW_SELECTED == eventType) {
                        return;
                    }
                    super.sendAccessibilityEvent(host, eventType);
                }
            });
        }
    }

    /**
     * 获取第一层目录
     *
     * @param context Context
     * @param data    第一层目录信息
     * @param initialIndex initialIndex
     */
    public void bindColumns(final Context context, List<PlateFilterTabInfo> data, int initialIndex) {
        tabInfos = data;
        // Rebinding replaces all earlier columns; subTabWidget.e() is called before the new tabs
        // are added.
        columnItems.clear();
        subTabWidget.e();
        for (int i = 0; i < tabInfos.size(); i++) {
            PlateFilterTabInfo item = tabInfos.get(i);
            ColumnItem column = createColumn(item.getId(), item.getName(), i);
            columnItems.add(column);
            subTabWidget.a(new com.huawei.uikit.hwsubtab.widget.a(subTabWidget, item.getName()), i, false);
        }

        // An out-of-range start falls back to column 0: with 3 tabs, 5 or -1 become 0.
        if (initialIndex < 0 || initialIndex >= columnItems.size()) {
            initialIndex = 0;
        }
        // data must be non-empty, since columnItems.get(0) throws on an empty list;
        // PlatesFilterCard calls this only with a non-empty list.
        setHiAnalyticsData(columnItems.get(initialIndex));
        setHwSubTabWidgetfirstColumNotAccessibility(initialIndex);
        selectColumnIfValid(initialIndex, context);
        // The sub-tab listener is registered only after the initial column and its spinner are
        // bound.
        subTabWidget.setOnSubTabChangeListener(this);
    }

    @Override
    public void a(com.huawei.uikit.hwsubtab.widget.a tab) {
    }

    /**
     * 绑定排序（第二级目录）
     *
     * @param position position
     * @param context  Context
     */
    protected void bindSpinner(int position, final Context context) {
        // position must be valid for tabInfos and columnItems. A null sortType hides the spinner
        // and returns without notifying the listener.
        PlateFilterTabInfo info = tabInfos.get(position);
        String sortByOption = info.getSortType();
        if (sortByOption == null) {
            sectionSpinner.setVisibility(View.GONE);
            return;
        } else {
            sectionSpinner.setVisibility(View.VISIBLE);
        }
        // An unparseable sortType falls back to option 0, last post.
        int initialIndex = 0;
        try {
            initialIndex = Integer.parseInt(sortByOption);
        } catch (NumberFormatException e) {
            initialIndex = 0;
        }

        List<String> sortOptions = buildSortOptions(context);
        // The adapter is created once and afterwards refilled in place.
        if (sortAdapter == null) {
            sortAdapter = new SortSpinnerAdapter(context, sortOptions,
                    R.layout.gdp_activity_pgs_moment_plate_title_sort_spinner_item);
            sectionSpinner.setAdapter(sortAdapter);
        } else {
            sortAdapter.clear();
            sortAdapter.addAll(sortOptions);
        }
        sectionSpinner.setAdapter(sortAdapter);

        // Raised again on every bind so the selection made just below is not treated as a user
        // pick until the spinner is next clicked.
        initializing = true;
        sectionSpinner.setSelection(initialIndex);
        ColumnItem column = columnItems.get(position);
        // The column is enabled and the listener called directly, without a null check, so
        // setSpinnerClickLisenter must run before any column is bound.
        column.setSelectedIndex(initialIndex);
        column.setEnabled(true);
        spinnerClickListener.onColumnSelected(column);
    }

    /**
     * Select TabItem, must ensure position is in a valid range.
     *
     * @param position position
     */
    public void selectColumn(int position) {
        // Unlike selectColumnIfValid this does no range check.
        setCurrentColumn(position);
        bindSpinner(position, getContext());
    }

    /**
     * Select a column at a specific position, if column size is greater than position.
     *
     * @param position position
     * @param context Context
     */
    public void selectColumnIfValid(int position, Context context) {
        // Positions past the end are ignored: with 3 tabs, position 3 fails because 2 < 3.
        if (tabInfos == null || tabInfos.size() - 1 < position) {
            return;
        }
        setCurrentColumn(position);
        bindSpinner(position, context);
    }

    @Override
    public void b(com.huawei.uikit.hwsubtab.widget.a tab) {
        // The value tab.b() returns is used as the column position.
        int position = tab.b();
        AppContext.getInstance()
            .getPageStateModel()
            .setFirstColumnSelected(position == 0);
        selectColumn(position);
        setHiAnalyticsData(columnItems.get(position));

    }

    @Override
    public void c(com.huawei.uikit.hwsubtab.widget.a tab) {
        // Releases whichever card video is current through CardVideoManager.
        CardVideoManager.getInstance()
            .releaseCurrentVideo();
    }

    abstract int getLayoutId();

    /**
     * Select linstener
     *
     * @param listener Call back
     */
    public void setSpinnerClickLisenter(OnColumnSelectedListener listener) {
        // Must be set before bindColumns, because bindSpinner calls this listener unconditionally.
        this.spinnerClickListener = listener;
    }

    /**
     * Column item
     *
     */
    public static class ColumnItem {
        private String id;
        private String name;
        /**
         * selectedIndex is the sort option index; enabled is true after bindSpinner and false
         * after a user spinner pick, which PlatesFilterCard uses to decide on the offline toast.
         */
        private int selectedIndex = 0;
        private boolean enabled = true;

        public ColumnItem(String columnId, String columnName, int position) {
            this.id = columnId;
            this.name = columnName;
        }

        public String getId() {
            return id;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setEnabled(boolean state) {
            this.enabled = state;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Select interface callback
     *
     */
    public interface OnColumnSelectedListener {
        /**
         * This method is called when an item in column is selected.
         *
         * @param column column that is currently selected.
         */
        void onColumnSelected(ColumnItem column);
    }
}
