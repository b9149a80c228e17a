/*
 * ViewPager adapter that shows one ImageView per media bean. Each time a page is instantiated it
 * creates a view, starts an image load and adds the view to the container. It removes the view
 * when the page is destroyed. The beans are copied in the constructor, so later changes to the
 * caller's list are not seen.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Large image display adapter
 */
public class ImagePagerAdapter extends PagerAdapter {
    private List<OriginalMediaBean> mediaList = new ArrayList<>();

    public ImagePagerAdapter(List<OriginalMediaBean> beans) {
        // Copied into the adapter's own list; a null argument throws here.
        mediaList.addAll(beans);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container == null) {
            return null;
        }
        Context context = container.getContext();
        ImageView mImageView = new ImageView(context);
        ImageLoader.LoadOptions loadOptions = new ImageLoader.LoadOptions();
        // The bean's id value is the source handed to ImageLoader for this page.
        loadOptions.setSource(mediaList.get(position).get_id_());
        ImageLoader.getInstance().load(context, mImageView, loadOptions);
        container.addView(mImageView);
        return mImageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        if (mediaList != null) {
            return mediaList.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null && object instanceof View) {
            container.removeView((View) object);
        }
    }
}
