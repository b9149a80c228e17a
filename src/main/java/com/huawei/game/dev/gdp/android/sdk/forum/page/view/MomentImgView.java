/*
 * Shows a post's images either as one banner sized to the image's aspect ratio or as a grid,
 * depending on how many images setImages receives. setImages stores the list and derives a cell
 * size from the allowed width. That cell size sizes both the banner and the grid cells, and the
 * stored list feeds the image browser opened on click. showGif is read only when the banner is
 * bound, so setShowGif must come before setImages to affect the single image.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.view.GdpForumLineImageView;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;
import com.huawei.game.dev.gdp.android.sdk.ui.DisplayOptions;
import com.huawei.game.dev.gdp.android.sdk.ui.ForumImageUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageBrowser;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MomentImgView extends LinearLayout {
    private MomentGridView gridImageView;

    private GdpForumLineImageView singleImageView;

    /**
     * Kept for openImageBrowser; stays null until setImages receives a non-empty list.
     */
    private List<ImageInfo> imageList;

    private boolean showGif = false;

    /**
     * Width of one of three grid columns, recomputed on every setImages call.
     */
    private int cellSize;

    public MomentImgView(Context context) {
        this(context, null);
    }

    public MomentImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Subtracts two gdp_margin_s gaps and divides by three with integer division, e.g. allowWidth
     * 1000 and margin 12 give (1000 - 24) / 3 = 325.
     */
    private int calcCellSize(int allowWidth) {
        Context context = getContext();
        // 减去外边距 再计算单元格大小
        int horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.gdp_margin_s) * 2;
        return (allowWidth - horizontalMargin) / 3;
    }

    private void initViews() {
        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.gdp_activity_pgs_moment_dynamic_img, this);
        singleImageView = findViewById(R.id.forum_post_monent_banner);
        gridImageView = findViewById(R.id.forum_post_moment_pics);
    }

    private void bindSingleImage(ImageInfo imageInfo) {
        int width = imageInfo.getImgWidth();
        int height = imageInfo.getImgHeight();

        int maxWidth;
        int maxHeight;
        Context context = getContext();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.gdp_margin_s);

        final double maxDepthBreadth = 1.3333333333333333; // 最大横纵比
        // Example with cellSize 325 and margin 12: baseSize is 674 and the cap is (int)(674 *
        // 1.333...) = 898. A 2000x1000 image wants width 2000 * 674 / 1000 = 1348, so it becomes
        // 898x674. Square images take the portrait branch.
        if (width > 0 && height > 0) {
            // 两个单元格加间距作为基准边长
            int baseSize = (cellSize + margin) * 2;

            if (width > height) {
                // 横图：高度取基准边长，宽度按比例缩放
                maxHeight = baseSize;
                maxWidth = (int) (maxHeight * maxDepthBreadth);
                int viewWidth = width * maxHeight / height;
                // 是否超出最大图片框
                maxWidth = maxWidth > viewWidth ? viewWidth : maxWidth;
            } else {
                // 竖图：宽度取基准边长，高度按比例缩放
                maxWidth = baseSize;
                maxHeight = (int) (maxWidth * maxDepthBreadth);
                int viewHeight = height * maxWidth / width;
                // 是否超出最大图片框
                maxHeight = maxHeight > viewHeight ? viewHeight : maxHeight;
            }
        } else {
            // Without usable dimensions the banner is a square of two cells plus one margin.
            maxHeight = (cellSize + margin) * 2;
            maxWidth = maxHeight;
        }
        // The cast expects the banner's params to be LinearLayout.LayoutParams, as set by the
        // inflated layout; any other type would throw ClassCastException.
        LayoutParams params = (LayoutParams) singleImageView.getLayoutParams();
        params.width = maxWidth;
        params.height = maxHeight;
        singleImageView.setLayoutParams(params);
        String imageUrl;
        if (!TextUtils.isEmpty(imageInfo.getCompressFileUrl())) {
            // 优先使用缩略图显示
            imageUrl = imageInfo.getCompressFileUrl();
        } else {
            // 如果没有缩略图则显示原图
            imageUrl = imageInfo.getFileUrl();
        }
        // The GIF path goes through ImageUtils2 with a right-angle placeholder; otherwise
        // ForumImageUtils.loadImageNoTag loads the same URL.
        if (showGif) {
            DisplayOptions displayOptions = new DisplayOptions.Builder()
                    .setImageView(singleImageView)
                    .setPlaceholder(R.drawable.gdp_placeholder_base_right_angle)
                    .build();
            ImageUtils2.loadImage(imageUrl, displayOptions);
        } else {
            ForumImageUtils.loadImageNoTag(singleImageView, imageUrl);
        }
    }

    private void bindGridImages(List<ImageInfo> imageList) {
        gridImageView.setImages(imageList, cellSize);
    }

    /**
     * Wraps every stored image in an ImageBean, using the full URL as the image and the compressed
     * URL as the thumbnail. The browser then starts at the given index.
     */
    private void openImageBrowser(int position) {
        // 组装ImageBean
        ArrayList<ImageBean> imgList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            ImageInfo info = imageList.get(i);
            ImageBean bean = new ImageBean();
            bean.setImgUrl(info.getFileUrl());
            bean.setWidth(info.getImgWidth());
            bean.setHeight(info.getImgHeight());
            bean.setThumbnail(info.getCompressFileUrl());
            imgList.add(bean);
        }
        ImageBrowser.open(getContext(), position, imgList, true);
    }

    public void setImages(List<ImageInfo> imageList, int allowWidth, boolean clickAble) {
        // An empty list returns before anything changes, so the previously bound images and
        // listeners stay in place.
        if (ListUtils.isEmpty(imageList)) {
            return;
        }
        this.imageList = imageList;
        cellSize = calcCellSize(allowWidth);
        // Exactly one image uses the banner; two or more use the grid and hide the banner.
        if (imageList.size() == 1) {
            singleImageView.setVisibility(VISIBLE);
            gridImageView.setVisibility(GONE);
            bindSingleImage(imageList.get(0));
        } else {
            singleImageView.setVisibility(GONE);
            gridImageView.setVisibility(VISIBLE);
            bindGridImages(imageList);
        }
        // Both listeners are set whatever view is visible. The banner always opens index 0, and
        // the grid opens the tapped position.
        if (clickAble) {
            singleImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openImageBrowser(0);
                }
            });

            gridImageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openImageBrowser(position);
                }
            });
        } else {
            // Only the grid is marked not clickable in this branch.
            gridImageView.setClickable(false);
        }
    }

    /**
     * Stored here for the banner and forwarded at once to the grid.
     */
    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
        gridImageView.setShowGif(showGif);
    }
}
