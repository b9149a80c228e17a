/*
 * Backs a draggable RecyclerView grid of picked images for a post. While the grid is not full, one
 * extra "add image" cell follows the images. Binding gives image cells a thumbnail, a delete
 * button and a preview click, and gives the add cell a tinted icon that calls
 * OnImageSelectListener.onAddImage. The images list is the single source of data. addImages,
 * setImages and removeImage change it and redraw the grid, and
 * OnImageSelectListener.onSelectionFull reports whether it has reached maxCount.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentImagePreviewActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.listener.OnImageSelectListener;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageViewHolder> implements DraggableAdapter {
    // 存放图片的集合
    private final ArrayList<UploadImageData> images = new ArrayList<>();

    // 用于控制图片显示的张数
    private final int maxCount;

    // 图片选择的点击监听
    private OnImageSelectListener listener;

    private final Context context;

    public ImageSelectAdapter(Context context, int maxCount) {
        this.maxCount = maxCount;
        this.context = context;
    }

    /**
     * A full refresh, instead of a single remove notification, lets the add cell reappear and the
     * positions of later cells be rebound.
     */
    private void removeImage(int position) {
        images.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Local images use their file path both as the full image and as the thumbnail. Remote images
     * use the original URL and the thumbnail URL.
     */
    private ArrayList<ImageBean> buildImageBeans() {
        ArrayList<ImageBean> beans = new ArrayList<>(images.size());
        ImageBean imageBean;
        for (UploadImageData d : images) {
            imageBean = new ImageBean();
            imageBean.setImgUrl(d.isLocal() ? d.getAbsolutePath() : d.getImageOriUrl());
            imageBean.setThumbnail(d.isLocal() ? d.getAbsolutePath() : d.getImageUrl());
            beans.add(imageBean);
        }
        return beans;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Adjacent swaps shift the items in between by one place. For example, moving from 0 to 2
        // turns [A,B,C] into [B,A,C] and then [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(images, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(images, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean canDrag() {
        // Dragging is allowed at adapter level. Each cell is switched on or off through
        // setDragEnabled in onBindViewHolder.
        return true;
    }

    public void setListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    public ArrayList<UploadImageData> getImages() {
        // The backing list itself is returned, so callers that change it must notify the adapter.
        return images;
    }

    public void setImages(List<UploadImageData> images) {
        // addImages notifies the adapter and reports the full state, including when the new list
        // is empty.
        this.images.clear();
        addImages(images);
    }

    public int getImageCount() {
        return images.size();
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, three images give 4 cells (3 images plus the add cell), and nine images
        // give 9 cells with no add cell. An empty list shows nothing, not even the add cell.
        return images.isEmpty()
            ? 0
            : Math.min(images.size() + 1, maxCount);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.gdp_pgs_moment_select_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // 最后一张为“添加图片”
        if (images.size() == maxCount || position != getItemCount() - 1) {
            holder.setDragEnabled(true);
            String imageUrl;
            holder.imageView.setUseSuper(false);
            UploadImageData data = images.get(position);
            DisplayOptions.Builder displayOptionsBuilder;
            if (data.isLocal()) {
                imageUrl = data.getAbsolutePath();
                displayOptionsBuilder = new DisplayOptions.Builder().setImageView(holder.imageView)
                    .setPicType(ImageUtils2.isGifUrl(imageUrl)
                        ? PicType2.PIC_TYPE_GIF
                        : PicType2.PIC_TYPE_IMG)
                    .setPlaceholder(R.drawable.gdp_placeholder_base_right_angle);
            } else {
                imageUrl = data.getImageUrl();
                displayOptionsBuilder = new DisplayOptions.Builder().setPlaceholder(R.drawable.gdp_placeholder_base_right_angle)
                    .setPicType(ImageUtils2.isGifUrl(imageUrl)
                        ? PicType2.PIC_TYPE_GIF
                        : PicType2.PIC_TYPE_IMG)
                    .setImageView(holder.imageView);
            }

            // Local and remote thumbnails are both requested at 300 by 300, with the GIF type
            // chosen from the URL.
            ImageUtils2.loadImage(imageUrl,
                displayOptionsBuilder.setWidth(300)
                    .setHeight(300)
                    .build());
            holder.addIconView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            // The position is read when tapped, since drags move cells without rebinding them.
            // Removing always frees a slot, so selection is reported as not full.
            holder.deleteView.setOnClickListener(view -> {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                removeImage(current);
                if (listener != null) {
                    listener.onSelectionFull(false);
                }
            });

            holder.imageView.setOnClickListener(new ViewClickListener() {
                /**
                 * onclick callback
                 *
                 * @param view current view
                 */
                @Override
                public void onViewClick(View view) {
                    Intent intent = new Intent(context, PgsMomentImagePreviewActivity.class);
                    // The position is read at tap time so the preview opens on the image the cell
                    // currently shows, even after drags.
                    intent.putExtra("curOffset", holder.getAdapterPosition());
                    intent.putExtra("imageBeans", buildImageBeans());
                    context.startActivity(intent);
                }
            });
            holder.imageView.setContentDescription(context.getString(R.string.gdp_forum_base_str_image));
        } else {
            holder.setDragEnabled(false);
            holder.imageView.setUseSuper(true);
            holder.imageView.setImageResource(R.drawable.gdp_publish_post_select_image_add);
            holder.deleteView.setVisibility(View.GONE);
            holder.addIconView.setVisibility(View.VISIBLE);
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.gdp_publish_post_ic_public_add,
                null);
            if (drawable != null) {
                // The add icon is tinted a nearly opaque white in the dark theme and a nearly
                // opaque black otherwise.
                int drawableTintColor = ScreenUtils.isDarkTheme()
                    ? 0xE6FFFFFF
                    : 0xDB000000;

                holder.addIconView.setImageDrawable(DrawableTintUtil.tintDrawable(drawable, drawableTintColor));
            }

            // The adapter adds nothing itself here. The listener is expected to pick images and
            // pass them to addImages.
            holder.imageView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onAddImage();
                }
            });
            holder.imageView.setContentDescription(context.getString(R.string.gdp_forum_option_insert_img));
        }
    }

    /**
     * 添加图片
     */
    public void addImages(List<UploadImageData> imgs) {
        // A null or empty list adds nothing and reports nothing, but the grid is still redrawn.
        if (!ListUtils.isEmpty(imgs)) {
            images.addAll(imgs);
            if (listener != null) {
                listener.onSelectionFull(images.size() >= maxCount);
            }
        }

        notifyDataSetChanged();
    }
}
