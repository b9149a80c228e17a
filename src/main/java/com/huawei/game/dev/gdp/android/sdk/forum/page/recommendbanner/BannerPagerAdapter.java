/*
 * Backs the banner carousel's pager. It holds its own copy of the banner beans, inflates one item
 * layout per page, and binds a title, theme color, image and gradient mask to it. A single removed
 * view is kept and handed back out on the next instantiation. Each bound image gets a touch
 * listener that turns a short, nearly stationary tap into a call on the supplied click listener,
 * throttled to one call per second across all items. Item width and height must be set before
 * pages are created, because the mask is sized from them. updateBeans compares new data with the
 * current list and records in upToDate whether pages must be rebuilt.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.RecommendBannerCardBean;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerPagerAdapter extends com.huawei.uikit.hwviewpager.widget.c {
    private static final String TAG = "RecommendBannerAdapter";

    private final LayoutInflater inflater;

    /**
     * Own copy of the data. The caller's list is never stored, so later changes to it reach the
     * pager only through updateBeans.
     */
    private final List<RecommendBannerCardBean> beans;

    /**
     * Pool of views removed from the pager. The destroy method keeps at most one view in it, and
     * instantiation reuses that view before inflating a new one.
     */
    private final LinkedList<View> recycledViews;

    private final Context context;

    private final OnBannerClickListener clickListener;

    /**
     * Scaled system touch slop in pixels. A finger that moves horizontally this far or more
     * between down and up counts as a swipe, not a tap.
     */
    private int touchSlop = 0;

    private int itemWidth;

    private int itemHeight;

    /**
     * Wall-clock time of the last reported click. Every item's touch listener shares it, so taps
     * on different banners are throttled together.
     */
    private long lastClickTime = 0L;

    /**
     * True when the last updateBeans call found the data unchanged. The position method reads it
     * to decide whether to keep or rebuild every page.
     */
    private boolean upToDate = true;

    public BannerPagerAdapter(Context context,
        List<RecommendBannerCardBean> beans,
        OnBannerClickListener listner) {
        super();
        this.recycledViews = new LinkedList<>();
        this.beans = new ArrayList<>();

        this.context = context;
        this.clickListener = listner;

        this.inflater = LayoutInflater.from(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Null or empty input is ignored, so the adapter then starts with no items.
        replaceBeans(beans);
    }

    @Override
    public int a() {
        return beans.size();
    }

    /**
     * Builds or reuses the page view for a position and adds it to the container. The view itself
     * is returned as the page key, which is why the identity check below compares view and object
     * directly.
     */
    @Override
    public Object a(ViewGroup group, int position) {
        ViewHolder viewHolder;
        View view;
        final RecommendBannerCardBean bean = beans.get(position);
        if (recycledViews.size() == 0) {
            view = this.inflater.inflate(R.layout.gdp_recommendbanner_item_layout, null);
            viewHolder = new ViewHolder();
            findViews(viewHolder, view);
            // The holder sits in the untagged slot. The bean and position go under their own ids,
            // so the card's click handling can read the bean back from whichever child was tapped.
            view.setTag(viewHolder);
        } else {
            view = recycledViews.removeFirst();
            viewHolder = (ViewHolder) view.getTag();
        }

        bindItem(bean, viewHolder);
        view.setTag(R.id.bannercard_tag_cardbean, bean);
        view.setTag(R.id.bannercard_tag_position, position);
        group.addView(view);
        return view;
    }

    /**
     * Detaches the page view, drops its listeners and image, and clears the bean tag so a tap on a
     * stale view finds no bean. A removed view is kept only when the pool is empty; any other view
     * loses its holder tag and is not reused.
     */
    @Override
    public void a(ViewGroup group, int position, Object object) {
        View view = (View) object;
        group.removeView(view);
        view.setOnClickListener(null);
        Object viewHolderObj = view.getTag();
        if (viewHolderObj instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) viewHolderObj;
            viewHolder.image.setImageDrawable(null);
            viewHolder.image.setOnClickListener(null);
            view.setTag(R.id.bannercard_tag_cardbean, null);
            viewHolder.image.setOnTouchListener(null);
        }
        if (recycledViews.isEmpty()) {
            recycledViews.add(view);
        } else {
            view.setTag(null);
        }
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    /**
     * Every page gets the same answer. After a changed data set all pages are rebuilt, and after
     * an unchanged one none is.
     */
    @Override
    public int a(Object object) {
        // -1：位置不变；-2：需要重建
        return upToDate ? -1 : -2;
    }

    /**
     * 返回指定位置的Bean
     *
     * @param position 指定位置
     * @return RecommendBannerBean 如果指定的位置有效，则返回Bean
     */
    public RecommendBannerCardBean getBean(int position) {
        RecommendBannerCardBean bean = null;
        // The position is wrapped by the list size, so a looping pager can pass indices past the
        // end: with 3 beans, position 7 gives index 1. A negative position or an empty list yields
        // null.
        if (position >= 0 && beans.size() > 0) {
            bean = beans.get(position % beans.size());
        }
        return bean;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Unlike getBean, the position is not wrapped here, so it must lie within the data size.
     */
    protected String getTitle(int position) {
        return beans.get(position).getTitle();
    }

    /**
     * getItemWidth
     *
     * @return int
     */
    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    /**
     * 获取adapter数据状态。
     *
     * @return 当前数据是否未变化。
     */
    public boolean isUpToDate() {
        return upToDate;
    }

    /**
     * Binds nothing when the bean is null or has no image URL. Such an item gets no touch listener
     * and cannot be clicked.
     */
    private void bindItem(RecommendBannerCardBean bean,
        ViewHolder ViewHolder) {
        boolean isNull = bean == null || TextUtils.isEmpty(bean.getImageUrl());
        if (isNull) {
            Logger.warn(TAG, "data is null.");
            return;
        }
        ViewHolder.title.setText(bean.getTitle());

        // A missing or malformed theme string makes parseColor throw. The title then keeps the
        // color the view already had, which on a reused view is the previous item's color.
        try {
            ViewHolder.title.setTextColor(Color.parseColor(bean.getTheme()));
        } catch (Exception e) {
            Logger.error(TAG, "parse color failed, theme: " + bean.getTheme());
        }
        applyGradient(bean, ViewHolder);
        // Glide loads the image asynchronously into the reused ImageView, replacing the drawable
        // cleared on destroy.
        Glide.with(context).load(bean.getImageUrl()).into(ViewHolder.image);
        bindTouchListener(ViewHolder);
    }

    private void bindTouchListener(ViewHolder ViewHolder) {
        // A new listener per bind keeps each item's down position and time separate.
        View.OnTouchListener touchListener = new TouchClickListener();
        ViewHolder.image.setOnTouchListener(touchListener);
    }

    private void findViews(ViewHolder ViewHolder, View view) {
        ViewHolder.image = view.findViewById(R.id.banner_image);
        ViewHolder.title = view.findViewById(R.id.title);
        ViewHolder.leftMask = view.findViewById(R.id.banner_left_mask);
    }

    /**
     * Sizes the mask from the item height and paints it with a top-to-bottom gradient. The
     * gradient runs from fully transparent to the bean's opacity, in the bean's background color.
     * A missing or unparsable color leaves the mask with no background.
     */
    private void applyGradient(RecommendBannerCardBean bean,
        ViewHolder viewHolder) {
        int itemHeight = getItemHeight();
        ViewGroup.LayoutParams layoutParams = viewHolder.leftMask.getLayoutParams();
        int fileLength;
        boolean isPad = AppContext.getInstance().isLandscape();
        // Portrait uses maskRatio of the height and landscape uses the remainder. With height 540
        // and ratio 0.4, the mask is 216 pixels in portrait and 324 in landscape.
        if (!isPad) {
            fileLength = (int) (bean.getMaskRatio() * itemHeight);
            layoutParams.height = (int) (bean.getMaskRatio() * itemHeight);
        } else {
            fileLength = (int) (itemHeight * (1 - bean.getMaskRatio()));
            layoutParams.height = (int) (itemHeight * (1 - bean.getMaskRatio()));
        }
        viewHolder.leftMask.setLayoutParams(layoutParams);

        // 设置渐变样式
        String bgFileColor = bean.getBgFileColor();
        if (TextUtils.isEmpty(bgFileColor) || !bgFileColor.contains("#")) {
            Logger.warn(TAG, "bgFileColor is error, bgFileColor: " + bgFileColor);
            viewHolder.leftMask.setBackground(null);
            return;
        }
        // 开始时透明度
        String startAlpha = "00";
        String opacity;
        if (Float.compare(bean.getOpacity(), 0.86f) != 0) {
            // 结束时透明度
            int endAlpha = Math.round(bean.getOpacity() * 255);
            // Worked example: opacity 0.5 gives round(127.5) = 128, written as the digits 8 and 0,
            // so the alpha prefix is "#80". Opacity 1 gives 255 and "#FF".
            opacity = "#" + Integer.toHexString(endAlpha / 16).toUpperCase()
                + Integer.toHexString(endAlpha % 16).toUpperCase();
            Logger.info(TAG, "calculate opacity, endAlpha: " + opacity);
        } else {
            // 0.86转换的16进制是db
            opacity = "#DB";
        }
        // Everything after the first '#' is used as RRGGBB and prefixed with an alpha byte. For
        // example, "#1A2B3C" gives a gradient from "#001A2B3C" to "#DB1A2B3C". Color.parseColor
        // accepts only 6 or 8 hex digits, so the color must carry exactly six digits after '#' or
        // the mask is left without a background.
        String tailColor = bgFileColor.substring(bgFileColor.indexOf("#") + 1);
        int[] colors;
        try {
            colors = new int[] {
                Color.parseColor("#" + startAlpha + tailColor),
                Color.parseColor(opacity + tailColor) };
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "parse color failed, bgFileColor: " + bgFileColor);
            viewHolder.leftMask.setBackground(null);
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // The intrinsic size matches the mask's width and computed height, so the gradient spans
        // the whole mask.
        gradientDrawable.setSize(getItemWidth(), fileLength);
        viewHolder.leftMask.setBackground(gradientDrawable);
    }

    /**
     * 判断两个数据集是否相同
     *
     * @param newCards 新数据集
     * @return boolean
     */
    private boolean sameBeans(List<RecommendBannerCardBean> newCards) {
        boolean same = true;
        int count = newCards.size();
        // An empty current list always counts as different, so the first data set is treated as a
        // change. Otherwise beans are compared pairwise with equals in order, and the first
        // mismatch ends the loop.
        if (beans.size() == 0 || count != beans.size()) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            RecommendBannerCardBean oldBean = newCards.get(i);
            RecommendBannerCardBean newBean = beans.get(i);
            if (!oldBean.equals(newBean)) {
                same = false;
                break;
            }
        }
        return same;
    }

    private void replaceBeans(List<RecommendBannerCardBean> beansIn) {
        // Null or empty input leaves the current items untouched rather than clearing them.
        boolean isNull = ListUtils.isEmpty(beansIn);
        if (isNull) {
            Logger.warn(TAG, "beans is empty.");
            return;
        }
        beans.clear();
        beans.addAll(beansIn);
    }

    /**
     * 替换Adapter的数据集。
     *
     * <p>数据集相同时不做刷新；否则替换数据集并通知刷新，同时标记数据已变化。
     *
     * @param beansIn 需要替换的数据集
     */
    protected void updateBeans(List<RecommendBannerCardBean> beansIn) {
        boolean isSameBeans = sameBeans(beansIn);
        // upToDate is set before the early return. An unchanged data set therefore also resets it
        // to true and stops later rebuilds.
        upToDate = isSameBeans;
        if (isSameBeans) {
            return;
        }
        replaceBeans(beansIn);
        // b() runs only for changed data, and only after the list has been replaced.
        b();
    }

    /**
     * 广告图点击事件回调
     */
    public interface OnBannerClickListener {
        void onBannerClick();
    }

    public static class ViewHolder {
        public ImageView image;

        public TextView title;

        /**
         * Private, yet read by the adapter through enclosing-class access. It is the view that
         * receives the gradient.
         */
        private View leftMask;
    }

    private class TouchClickListener implements View.OnTouchListener {
        private int downX;

        private long downTime;

        public TouchClickListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downTime = SystemClock.elapsedRealtime();
                    break;
                case MotionEvent.ACTION_UP:
                    final int TOUCH_TIME_THRESHOLD = 500;
                    final long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Tap rule: up within 500 ms of down on the elapsed-time clock, with
                    // horizontal travel under touchSlop. Vertical movement is not checked.
                    if (elapsedRealtime - downTime < TOUCH_TIME_THRESHOLD
                        && Math.abs(downX - event.getX()) < touchSlop) {
                        long currentTime = System.currentTimeMillis();
                        final long SPACE_TIME = 1000L;
                        // Throttle: a tap within 1000 ms of the last reported one, on any item, is
                        // dropped. For example, taps at 0 and 800 ms report once, and a third at
                        // 1200 ms reports again.
                        if (currentTime - lastClickTime > SPACE_TIME) {
                            lastClickTime = currentTime;
                            if (clickListener != null) {
                                clickListener.onBannerClick();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes the down event, which keeps the up event coming to this
            // listener. Move and cancel events are ignored but also consumed.
            return true;
        }
    }
}
