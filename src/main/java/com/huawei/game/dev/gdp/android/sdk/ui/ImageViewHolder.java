package com.huawei.game.dev.gdp.android.sdk.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.view.PostImageView;

/**
 * One cell of the picked-image row: the image (or the add button), the add icon and the delete
 * button.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    public final PostImageView imageView;

    public final ImageView addIconView;

    public final ImageView deleteView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.select_image_item_img);
        addIconView = itemView.findViewById(R.id.select_image_item_add);
        deleteView = itemView.findViewById(R.id.select_image_item_delete);
    }

    /**
     * Whether the cell can be dragged to another place: picked images can, the add button not.
     * Dragging starts with a long press.
     *
     * @param enabled whether the cell can be dragged
     */
    public void setDragEnabled(boolean enabled) {
        itemView.setLongClickable(enabled);
    }
}
