/*
 * Shows one image in a zoomable GdpScaleView, with loading and failure overlays, and sets the
 * view's zoom limits from the image size and the screen size. newInstance stores an ImageBean in
 * the arguments, and onCreate copies its size and URLs into fields. onCreateView inflates the
 * layout and calls initViews, which starts the load. The load callback and onConfigurationChanged
 * both call applyScale to set the limits.
 */
package com.huawei.game.dev.gdp.android.sdk.media.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentImagePreviewActivity;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageLoadListener;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageLoader2;
import com.huawei.game.dev.gdp.android.sdk.ui.ForumImageUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.RunnableTask;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.TaskExecutor;
import com.huawei.game.dev.gdp.android.sdk.ui.ThreadMode;

import java.io.File;
import java.math.BigDecimal;

public class PictureFragment extends Fragment {

    /**
     * Orientation used for the last recompute of the limits. It starts at 0, which no real
     * orientation uses, so the first change with a loaded image always recomputes.
     */
    int orientation = 0;

    private GdpScaleView scaleView;

    private LinearLayout loadingLayout;

    private RelativeLayout parentLayout;

    private LinearLayout failLayout;

    private ImageBean imageBean;

    private String thumbnailUrl;

    private String imageUrl;

    private int imageWidth;

    private int imageHeight;

    private int viewportSize;

    /**
     * Without fill, the image is requested at its original size. With fill, the square bound is
     * the viewport size, or 60% of it for large images; a 4096 viewport gives 2457.
     */
    private int computeTargetSize(boolean fill) {
        if (!fill) return Target.SIZE_ORIGINAL;
        if (isLargeImage()) {
            return (int) (viewportSize * 0.6);
        }
        else {
            return viewportSize;
        }
    }

    /**
     * Passing the bean through the fragment arguments lets it survive fragment recreation, where
     * onCreate reads it back.
     */
    public static PictureFragment newInstance(ImageBean imageBean) {
        PictureFragment fragment = new PictureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_bean", imageBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Computes the limits in original-image pixels, then divides each by factor (drawable width
     * over original width) to convert it to drawable scale. For example, an 8000-px image decoded
     * to 2000 px gives a factor of 0.25 and an origin scale of 4.
     */
    private void applyScale(float imageWidth, float imageHeight, float factor) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (Math.abs(factor) < 1e-6f) return;

        float screenWidth = ScreenUtils2.getScreenWidth(context);
        float screenHeight = ScreenUtils.getScreenHeight(context);

        // Ratios that fit the image to the screen's width and height; a zero dimension gives 0.
        // Example: a 540 x 1170 image on a 1080 x 2340 screen gives 2 and 2, so maxScale is max(2,
        // 3) = 3 and minScale is 1.
        float fillSmall = imageWidth != 0.0f ? (screenWidth / imageWidth) : 0.0f;
        float fillBig = imageHeight != 0.0f ? (screenHeight / imageHeight) : 0.0f;
        float fillSmallScale = Math.min(fillSmall, fillBig);
        float fillBigScale = Math.max(fillSmall, fillBig);

        float maxScale;
        if (fillBigScale < 1.0f) {
            maxScale = 1.0f;
        }
        else {
            maxScale = Math.max(2.0f, new BigDecimal(1.5f).multiply(new BigDecimal(fillBigScale)).floatValue());
        }

        float minScale = fillSmallScale < 1.0f ? fillSmallScale / 2.0f : 1;

        if (factor != 0.0f) {
            scaleView.setMaxScale(maxScale / factor);
            scaleView.setMinScale(minScale / factor);
            scaleView.setmFillBigScale(fillBigScale / factor);
            scaleView.setmFillSmallScale(fillSmallScale / factor);
            scaleView.setOriginScale(1 / factor);
        }
    }

    private void initViews(View view){
        parentLayout = view.findViewById(R.id.parent_layout);
        scaleView = view.findViewById(R.id.scale_pic_item);
        loadingLayout = view.findViewById(R.id.loading_bar_layout);
        loadingLayout.setVisibility(View.GONE);

        // viewportSize must be set before loadImage, because needsFill and buildRequestOptions
        // read it.
        viewportSize = ForumImageUtils.getMaxTextureSize();
        failLayout = view.findViewById(R.id.Loading_fail);
        failLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage();
        }
        setupClickListener();

    }

    private RequestOptions buildRequestOptions(boolean fill){

        // Skips the memory cache, keeps the source data in the disk cache and disables hardware
        // bitmaps. The square override is applied only when the bean gave a positive width and
        // height.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .disallowHardwareConfig();

        if (imageHeight > 0 && imageWidth > 0) {
            int targetSize = computeTargetSize(fill);
            requestOptions = requestOptions.override(targetSize, targetSize);
        }else{
            Logger.warn("PictureFragment", "error width");
        }

        return requestOptions;
    }

    private boolean isLargeImage(){
        // True when the pixel count is above that of a square with sides at 60% of the viewport
        // (0.6 squared is 0.36). For a 4096 viewport, that is about 6.04 million pixels.
        return imageHeight * imageWidth > viewportSize * viewportSize * 0.36;
    }

    private boolean needsFill(){
        return imageHeight > viewportSize
                || imageWidth > viewportSize
                || isLargeImage();
    }
    private void loadImage(){

        boolean fill = needsFill();

        loadingLayout.setVisibility(View.VISIBLE);

        ImageLoader2.load(scaleView, imageUrl,
                thumbnailUrl, buildRequestOptions(fill), new ImageLoadListener() {

                    @Override
                    public void onLoadFailed() {
                        failLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        scaleView.setHasDrawable(false);
                        scaleView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadSuccess(Object model) {
                        scaleView.setHasDrawable(true);
                        scaleView.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        failLayout.setVisibility(View.GONE);

                        // Only Drawable results change the limits; a null or other model keeps the
                        // current ones.
                        if (model == null) return;

                        if (model instanceof Drawable) {
                            float srcWidth = ((Drawable) model).getIntrinsicWidth();
                            // Sizes decoded in the background are stored in the fields so that
                            // onConfigurationChanged can use them later. applyScale is posted back
                            // to the view because it sets view state.
                            if (imageWidth <= 0 || imageHeight <= 0) {
                                // size unknown: read bounds from the cached file off the main thread
                                TaskExecutor.instance.execute(ThreadMode.CONCURRENT, new RunnableTask() {
                                    @Override
                                    public void run() {
                                        File file = ImageUtils2.loadImageFile(imageUrl);
                                        if (file != null) {
                                            try {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                options.inJustDecodeBounds = true;
                                                BitmapFactory.decodeFile(file.getCanonicalPath(), options);
                                                imageWidth = options.outWidth;
                                                imageHeight = options.outHeight;
                                                scaleView.post(() -> applyScale(imageWidth, imageHeight, srcWidth / imageWidth));
                                            } catch (Exception e) {
                                                Logger.warn("PictureFragment", "can not setImageScale");
                                            }
                                        }
                                    }
                                });

                            } else {
                                // Without fill, the request used the original size, so the factor
                                // is taken as 1.
                                if (fill) {
                                    applyScale(imageWidth, imageHeight, srcWidth / imageWidth);
                                }else{
                                    applyScale(imageWidth, imageHeight, 1.0f);
                                }
                            }
                        }
                    }
        });
    }

    private void setupClickListener(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // Clicks on both the image and its background go to the preview activity; any
                // other host ignores them.
                if (activity instanceof PgsMomentImagePreviewActivity) {
                    ((PgsMomentImagePreviewActivity) activity).updateScreenOrientation();
                }
            }
        };
        scaleView.setOnClickListener(clickListener);
        parentLayout.setOnClickListener(clickListener);
    }

    public void resetScale(){
        GdpScaleView scaleView = this.scaleView;
        if (scaleView != null) {
            scaleView.resetScale();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Recomputes only when the orientation changes, a drawable is present and the size is
        // known. The stored orientation is updated only when a recompute happens.
        if (config.orientation == orientation) {
            return;
        }
        AppCompatImageView scaleView = this.scaleView;
        if (scaleView != null && scaleView.getDrawable() != null) {
            if (imageWidth > 0 && imageHeight > 0) {
                this.orientation = config.orientation;
                if (needsFill()) {
                    // Screen width and height swap, so the fit ratios and limits change. The
                    // factor is the same one used after loading.
                    float srcWidth = scaleView.getDrawable().getIntrinsicWidth();
                    applyScale(imageWidth, imageHeight, srcWidth / (float) imageWidth);
                }else{
                    applyScale(imageWidth, imageHeight, 1.0f);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments or a value that is not an ImageBean leave the URL null, so initViews
        // starts no load.
        if (args != null
                && args.getSerializable("image_bean") instanceof ImageBean) {
            imageBean = (ImageBean) args.getSerializable("image_bean");
            if (imageBean != null) {
                imageWidth = imageBean.getWidth();
                imageHeight = imageBean.getHeight();
                imageUrl = imageBean.getImgUrl();
                thumbnailUrl = imageBean.getThumbnail();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because the layout is inflated without a parent, the layout_* attributes on its root
        // element are not applied.
        View mView = LayoutInflater.from(getActivity())
                .inflate(R.layout.gdp_scale_pic_item, null);
        initViews(mView);

        return mView;
    }

}
