/*
 * Shows a grid of up to nine square images for a moment post. setImages copies the image list,
 * sets the column width and column count, and installs a new adapter. The adapter's getView
 * inflates or reuses an item view, sizes it square and loads the compressed URL when there is one.
 * onMeasure gives the grid an effectively unbounded height so every row is measured, and
 * onTouchEvent reports touches outside any cell as unhandled.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.view.GdpForumLineImageView;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.DisplayOptions;
import com.huawei.game.dev.gdp.android.sdk.ui.ForumImageUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MomentGridView extends GridView {

    /**
     * Copy filled by setImages; the adapter reads only from this list.
     */
    private List<ImageInfo> images;

    /**
     * Side length in pixels of every cell, also used as the column width.
     */
    private int imageSize;

    /**
     * When true, images load through ImageUtils2 with a placeholder; when false, through
     * ForumImageUtils.
     */
    private boolean showGif = false;

    public MomentGridView(Context context) {
        super(context);
        init();
    }

    public MomentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MomentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        configureGrid();
        initImageList();
    }

    private void initImageList() {
        images = new ArrayList<>();
    }

    /**
     * Starts with 3 fixed-width columns and 4dp gaps; setImages may change the column count.
     */
    private void configureGrid() {
        setNumColumns(3);
        setHorizontalSpacing(ScreenUtils.dpToPx(getContext(), 4));
        setVerticalSpacing(ScreenUtils.dpToPx(getContext(), 4));
        setStretchMode(GridView.NO_STRETCH);
    }

    public void setImages(List<ImageInfo> images, int size) {
        imageSize = size;
        // Clearing and copying means later changes to the caller's list do not change the grid.
        this.images.clear();
        this.images.addAll(images);
        setColumnWidth(size);
        // Exactly four images use 2 columns, giving a 2 by 2 block; any other count, such as 5,
        // uses 3 columns, here in rows of 3 and 2.
        int numColumns = images.size() == 4 ? 2 : 3;
        setNumColumns(numColumns);
        // A new adapter on each call makes the grid rebuild its cells from the copied list.
        setAdapter(new ImageAdapter());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidth = widthMeasureSpec;
        // The width spec passes through unchanged, while AT_MOST with a very large size lets
        // GridView grow tall enough to hold every row instead of scrolling inside itself.
        int newHeight = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(Integer.MAX_VALUE >> 2),
                MeasureSpec.AT_MOST);
        super.onMeasure(newWidth, newHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A grid that is not clickable never consumes touches.
        if (!isClickable()) {
            return false;
        }
        // A touch between or beyond the cells is still passed to GridView but reported as
        // unhandled, so the event goes back to the parent.
        if (pointToPosition((int) event.getX(), (int) event.getY()) == -1) {
            super.onTouchEvent(event);
            return false;
        }
        return super.onTouchEvent(event);

    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    private static class ViewHolder {
        GdpForumLineImageView imageView;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // At most 9 cells are shown; any images past the ninth are not displayed.
            return images.size() <= 9 ? images.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            return MomentGridView.this.images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.gdp_activity_pgs_moment_dynamic_item, parent, false);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.forum_post_card_moment_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each cell is forced square at imageSize on every bind, reused views included.
            GdpForumLineImageView imageView = holder.imageView;
            // force square
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            // prefer the compressed image.
            ImageInfo imageInfo = (ImageInfo) images.get(position);
            String url;
            // The compressed URL is used when it is non-empty, otherwise the original file URL.
            if (!TextUtils.isEmpty(imageInfo.getCompressFileUrl())) {
                url = imageInfo.getCompressFileUrl();
            } else {
                url = imageInfo.getFileUrl();
            }
            if (showGif) {
                DisplayOptions options = new DisplayOptions.Builder().setImageView(imageView)
                        .setPlaceholder(R.drawable.gdp_placeholder_base_right_angle).build();
                ImageUtils2.loadImage(url, options);
            } else {
                ForumImageUtils.loadImageNoTag(imageView, url);
            }
            return convertView;
        }
    }
}
