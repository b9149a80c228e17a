/*
 * Grid adapter for picking images, built on MediaGridAdapter and sharing its state: mediaTabs
 * (selected items keyed by media id), maxCount, maxSize, listener, checkable and currentMedias.
 * getView returns an album entry at position 0 when several items may be picked and isAllGroup
 * holds; every other cell is a thumbnail with a check box. Taps on the check box area go through
 * SelectionClickListener, which adds or removes entries, gives each a 1-based sortOrder and lets
 * updateSelection renumber and refresh. Results reach the listener as onSuccess for the album
 * entry, onProgress or onFailure for cell taps, and onStateChanged with the selection count after
 * each check box tap.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.Map;
import java.util.Set;

/**
 * 图片选择界面适配器
 */
public class MediaGridAdapter2 extends MediaGridAdapter {

    public MediaGridAdapter2(Context context) {
        super(context);
        // Image mode allows up to nine selected items.
        mediaType = "image";
        maxCount = 9;
    }

    /**
     * The click listener is set on every bind and reads listener only when clicked, so a callback
     * assigned later is still used.
     */
    private View createAlbumView(View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gdp_media_grid_child_album, null);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadCallback callback = listener;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        return convertView;
    }

    private void loadThumbnail(int mediaId, OriginalMediaBean media, ViewHolder2 holder) {
        // The media id, not the grid position, is passed as the load index; thumbnails are
        // requested at 288 by 288 with center crop and the item's stored orientation.
        ImageLoader.LoadOptions options = new ImageLoader.LoadOptions();
        options.setIndex(mediaId);
        options.setCenterCrop(true);
        options.setWidth(288);
        options.setHeight(288);
        options.setMediaType(mediaType);
        options.setOrientation(media.getOrientation_());
        ImageLoader.getInstance().load(context, holder.childImage, options);
    }

    /**
     * On add, the whole grid is refreshed only when the selection has just reached maxCount, so
     * the other cells become dimmed: with maxCount 9, the eighth add returns and the ninth
     * refreshes. On remove, the key must be present, because the removed item's sortOrder is read
     * directly.
     */
    private void updateSelection(int mediaId, Map<Integer, MediaItem2> tabs, boolean add) {
        if (add) {
            if (maxCount != tabs.size()) {
                return;
            }
        } else {
            MediaItem2 mediaItem = tabs.remove(mediaId);
            int sortOrder = mediaItem.sortOrder;
            // If items ranked after the removed one remain, each is moved up one: removing order 2
            // from orders 1, 2, 3 leaves size 2, 2 <= 2 holds, and order 3 becomes 2.
            if (sortOrder <= tabs.size()) {
                Set<Map.Entry<Integer, MediaItem2>> entrys = tabs.entrySet();
                for (Map.Entry<Integer, MediaItem2> entry : entrys) {
                    MediaItem2 tab = entry.getValue();
                    int order = tab.sortOrder;
                    if (order > sortOrder) {
                        tab.sortOrder = order - 1;
                    }
                }
            } else if (tabs.size() != maxCount - 1) {
                return;
            }
        }
        notifyDataSetChanged();
    }

    private void showSizeWarning(Context context) {
        // maxSize is in bytes and integer division truncates to whole megabytes: 5,242,880 gives
        // 5, and 1.5 MB gives 1. The same number picks the plural form.
        int fileMaxMBSize = (int) (maxSize / 1024 / 1024);
        int stringId = R.plurals.gdp_media_img_select_file_big_toast;
        int quantity = fileMaxMBSize;
        Object[] objects = new Object[] {
            fileMaxMBSize,
        };
        String message = context.getResources().getQuantityString(stringId, quantity, objects);
        ToastUtils.show(message);
    }

    private void bindClickListener(View convertView, int mediaId, OriginalMediaBean media, int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the selection is full, taps on unselected cells do nothing.
                if (mediaTabs.size() == maxCount && !mediaTabs.containsKey(mediaId)) {
                    return;
                }
                // In checkable mode, a tap records the item under its id with order 1 and reports
                // it through onFailure, which returns the selection. Otherwise the tap reports the
                // grid position through onProgress.
                if (checkable) {
                    // Oversized files are refused with a toast before anything is recorded.
                    long size = media.get_size_();
                    if (size > maxSize) {
                        showSizeWarning(v.getContext());
                        return;
                    }
                    MediaItem2 temp = new MediaItem2();
                    temp.media = media;
                    temp.sortOrder = 1;
                    temp.mediaType = mediaType;
                    mediaTabs.put(mediaId, temp);
                    if (listener != null) {
                        listener.onFailure();
                    }
                } else if (listener != null) {
                    listener.onProgress(position);
                }
            }
        });
    }

    /**
     * Single selection hides the check box and its tap area entirely.
     */
    private void hideCheckboxForSingle(ViewHolder2 holder) {
        if (maxCount == 1) {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkboxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Alpha is reset first because recycled views may still be dimmed from an earlier bind;
     * enabled state is restored in resetHolder.
     */
    private void updateDisabledState(ViewHolder2 holder, int mediaId) {
        holder.childImage.setAlpha(1.0f);
        holder.checkBox.setAlpha(1.0f);
        // When the selection is full, unselected cells are shown at 30% opacity and their check
        // boxes are disabled.
        if (mediaTabs.size() == maxCount && !mediaTabs.containsKey(mediaId)) {
            holder.childImage.setAlpha(0.3f);
            holder.checkBox.setAlpha(0.3f);
            holder.checkBox.setEnabled(false);
            holder.checkboxLayout.setEnabled(false);
        }
    }

    /**
     * Returning true consumes the touch so an oversized file can't be ticked; false leaves normal
     * touch handling in place.
     */
    private void bindTouchListener(ViewHolder2 holder, OriginalMediaBean media) {
        holder.checkBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                long size = media.get_size_();
                if (size > maxSize) {
                    showSizeWarning(v.getContext());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The holder is tagged on both the cell and the check box layout, so SelectionClickListener
     * can get it back from the clicked layout view.
     */
    private ViewHolder2 createHolder(View convertView) {
        ViewHolder2 holder = new ViewHolder2();
        holder.childImage = convertView.findViewById(R.id.child_image);
        holder.overImage = convertView.findViewById(R.id.over_image);
        holder.checkBox = convertView.findViewById(R.id.img_checkbox);
        holder.checkboxLayout = convertView.findViewById(R.id.img_checkbox_layout);
        convertView.setTag(holder);
        holder.checkboxLayout.setTag(holder);
        return holder;
    }

    /**
     * Clears every state a recycled view may carry. The check box is made non-clickable, so it
     * does not toggle by itself; selection is driven by the layout's listener.
     */
    private void resetHolder(ViewHolder2 holder) {
        holder.overImage.setVisibility(View.INVISIBLE);
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(false);
        holder.checkBox.setEnabled(true);
        holder.checkboxLayout.setEnabled(true);
    }

    /**
     * Only cells whose media id is in mediaTabs are shown as checked.
     */
    private void restoreSelection(ViewHolder2 holder, int mediaId) {
        if (!mediaTabs.isEmpty() && mediaTabs.containsKey(mediaId)) {
            hideView(holder.overImage);
            holder.checkBox.setChecked(true);
        }
    }

    private void hideView(View img) {
        img.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // The album entry takes position 0 only in multi-select mode and only when isAllGroup is
        // true.
        if (maxCount > 1) {
            if (isAllGroup()) {
                if (position == 0) {
                    return 0;
                }
            }
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // The album entry has its own layout and no holder, so it returns before the holder logic.
        if (viewType == 0) {
            return createAlbumView(convertView);
        }

        ViewHolder2 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gdp_media_grid_child_item, null);
            holder = createHolder(convertView);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        hideCheckboxForSingle(holder);
        resetHolder(holder);

        OriginalMediaBean media = currentMedias.get(position);
        int mediaId = media.get_id_();

        updateDisabledState(holder, mediaId);
        restoreSelection(holder, mediaId);
        bindClickListener(convertView, mediaId, media, position);
        bindTouchListener(holder, media);
        // A new listener per bind ties the tap to this cell's current media id rather than to a
        // recycled one.
        holder.checkboxLayout.setOnClickListener(new SelectionClickListener(mediaId, media));

        loadThumbnail(mediaId, media, holder);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are reported under the same conditions getItemViewType uses to return 0.
        if (maxCount > 1) {
            if (isAllGroup()) {
                return 2;
            }
        }
        return 1;
    }

    private static class ViewHolder2 {
        private ImageView childImage;

        private CheckBox checkBox;

        private ImageView overImage;

        private LinearLayout checkboxLayout;
    }

    /**
     * Handles taps on the check box area. Its position field holds the media id passed from
     * getView, which is also the key in mediaTabs.
     */
    private class SelectionClickListener implements View.OnClickListener {
        private int position;

        private OriginalMediaBean media;

        public SelectionClickListener(int position, OriginalMediaBean media) {
            this.position = position;
            this.media = media;
        }

        @Override
        public void onClick(View view) {
            ViewHolder2 holder = (ViewHolder2) view.getTag();
            // Tapping a selected item clears it and renumbers the remaining ones.
            if (mediaTabs.containsKey(position)) {
                hideView(holder.overImage);
                holder.checkBox.setChecked(false);
                updateSelection(position, mediaTabs, false);
            } else {
                // When the selection is full, only single selection reacts: the new item replaces
                // the old one. With maxCount above 1 the tap is ignored, apart from the state
                // report below.
                if (mediaTabs.size() >= maxCount) {
                    if (maxCount == 1 && mediaTabs.size() == maxCount) {
                        holder.overImage.setVisibility(View.VISIBLE);
                        MediaItem2 item = new MediaItem2();
                        item.media = media;
                        item.sortOrder = 1;
                        item.mediaType = mediaType;
                        // The map is cleared before the new entry is put, and a full refresh
                        // unticks the cell that was selected before.
                        mediaTabs.clear();
                        mediaTabs.put(position, item);
                        holder.checkBox.setChecked(true);
                        notifyDataSetChanged();
                    }
                } else {
                    long size = media.get_size_();
                    if (size > maxSize) {
                        showSizeWarning(view.getContext());
                    } else {
                        hideView(holder.overImage);
                        MediaItem2 mediaItem = new MediaItem2();
                        mediaItem.media = media;

                        // The new item is ranked last: with three selected, it gets order 4.
                        int sortOrder = mediaTabs.size() + 1;
                        mediaItem.sortOrder = sortOrder;
                        mediaItem.mediaType = mediaType;

                        mediaTabs.put(position, mediaItem);
                        holder.checkBox.setChecked(true);
                        updateSelection(position, mediaTabs, true);
                    }
                }
            }
            // Runs after every tap, including ignored or refused ones, and reports the current
            // count.
            if (listener != null) {
                listener.onStateChanged(mediaTabs.size());
            }
        }
    }
}
