/*
 * List adapter for media groups. Each row shows the group name, a plural-aware item count and the
 * group's cover, and the cover is loaded into three image views. A row click reports the group's
 * raw name through the LoadCallback. The group list is fetched from MediaLoader once, at
 * construction, and the adapter keeps that reference. setListener must run before a row is
 * clicked, since the click handler calls the listener directly.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;

import java.util.List;

public class MediaGroupAdapter extends BaseAdapter {
    /**
     * Used for strings, plural resources and image loads.
     */
    private Context context;
    // inflater to load the displayed item layout.
    private LayoutInflater inflater = null;
    // media group
    private List<MediaItem> items = null;
    // Listen for click events.
    private LoadCallback listener;
    // media type
    private String mediaType;

    /**
     * MediaGroupAdapter constructor
     *
     * @param context context
     * @param type media type
     */
    public MediaGroupAdapter(Context context, String type) {
        this.context = context;
        // Only the value "video" switches the name and count texts to their video forms; any other
        // value uses the picture texts.
        this.mediaType = type;
        inflater = LayoutInflater.from(context);
        // obtain media group
        items = MediaLoader.getInstance().getItems();
    }

    /**
     * Set the click listener of the group item.
     *
     * @param listener click listener
     */
    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        // The position is not range-checked, so an out-of-range value throws from List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        View convertView = view;
        // View holder pattern: a new row inflates its layout and stores its child views in the
        // tag, and a recycled row reads them back instead of searching again.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            // If not, load the layout.
            convertView = inflater.inflate(R.layout.gdp_media_group_item, null);
            groupViewHolder.groupImage = convertView.findViewById(R.id.group_image);
            groupViewHolder.groupImageSecond = convertView.findViewById(R.id.group_image_second);
            groupViewHolder.groupImageThird = convertView.findViewById(R.id.group_image_third);
            groupViewHolder.nameView = convertView.findViewById(R.id.group_name_textview);
            groupViewHolder.countView = convertView.findViewById(R.id.group_img_count);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // No null check is needed here because the list only asks for positions below getCount.
        final MediaItem item = items.get(position);
        String groupName = item.getName();
        // "all_medias" is a fixed group name shown as a localized "all videos" or "all pictures"
        // label.
        if ("all_medias".equals(groupName)) {
            if ("video".equals(mediaType)) {
                groupName = context.getString(R.string.gdp_media_all_selected_video);
            } else {
                groupName = context.getString(R.string.gdp_media_all_selected_pic);
            }
        }
        groupViewHolder.nameView.setText(groupName);
        final Resources res = context.getResources();
        int tipsId = R.plurals.gdp_media_pics_num_tips;
        if ("video".equals(mediaType)) {
            tipsId = R.plurals.gdp_media_video_num_tips;
        }
        // The count is both the plural selector and the format argument, e.g. a count of 1 picks
        // the singular form and inserts 1.
        groupViewHolder.countView.setText(res.getQuantityString(tipsId, item.getCount(), item.getCount()));
        // The listener is set on every bind so a recycled row reports its current item; the raw
        // name is sent, e.g. "all_medias" rather than the localized label.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUrlReady(item.getName());
            }
        });
        // Load the group cover image
        ImageLoader.LoadOptions options = new ImageLoader.LoadOptions();
        options.setSource(item.getPath());
        // The cover is requested as a 288x288 circle crop, and the item id is passed for thumbnail
        // lookup.
        options.setCircleCrop(true);
        options.setMediaType(mediaType);
        options.setWidth(288);
        options.setHeight(288);
        options.setThumbnailId(item.getId());
        // The same options are used for all three image views, so each shows the same cover.
        ImageLoader.getInstance().load(context, groupViewHolder.groupImage, options);
        ImageLoader.getInstance().load(context, groupViewHolder.groupImageSecond, options);
        ImageLoader.getInstance().load(context, groupViewHolder.groupImageThird, options);
        return convertView;
    }

    // container
    private static class GroupViewHolder {
        private ImageView groupImage;
        private ImageView groupImageSecond;
        private ImageView groupImageThird;
        private TextView nameView;
        private TextView countView;
    }
}
