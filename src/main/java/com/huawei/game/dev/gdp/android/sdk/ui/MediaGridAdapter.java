/*
 * Base for grid adapters over a media picker's items. It starts on the all_medias group from
 * MediaLoader, and setCurrentGroup switches currentMedias between that list and groupedMedia.
 * Subclasses read maxCount, maxSize, mediaType, checkable, the tabs and the inflater to draw
 * cells.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * data adapter
 */
public abstract class MediaGridAdapter extends BaseAdapter {

    protected Context context;

    protected Map<Integer, MediaItem2> mediaTabs = new HashMap();

    protected int maxCount = 9;

    protected long maxSize = Long.MAX_VALUE;

    protected String mediaType = "image";

    protected List<OriginalMediaBean> currentMedias;

    protected Map<String, List<OriginalMediaBean>> groupedMedia;

    protected LoadCallback listener;

    protected LayoutInflater inflater;

    /**
     * current group
     */
    private String currentGroup = "all_medias";

    private MediaLoader repository;

    protected boolean checkable = false;

    public MediaGridAdapter(Context context) {
        this.context = context;
        this.repository = MediaLoader.getInstance();
        this.currentMedias = repository.getAllMedias();
        // The constructor does not add the camera item, so the starting list has only media until
        // addCameraItem is called.
        inflater = LayoutInflater.from(ContextWrapperUtils.wrap(context));
    }

    public String getCurrentGroup() {
        return currentGroup;
    }

    @Override
    public int getCount() {
        return currentMedias == null ? 0 : currentMedias.size();
    }

    @Override
    public Object getItem(int position) {
        return currentMedias == null
            ? null
            : currentMedias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMaxCount(int maxCount) {
        // Zero and negative values are ignored and the earlier limit stays.
        if (maxCount > 0) {
            this.maxCount = maxCount;
        }
    }

    public void setMaxSize(long maxSize) {
        if (maxSize > 0) {
            this.maxSize = maxSize;
        }
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    public void setCurrentGroup(String currentGroup) {
        // Empty names and the group already shown are ignored, so no reload or redraw happens.
        if (TextUtils.isEmpty(currentGroup) || currentGroup.equals(this.currentGroup)) {
            return;
        }

        this.currentGroup = currentGroup;
        if (currentGroup.equals("all_medias")) {
            currentMedias = repository.getAllMedias();
            addCameraItem();
        } else {
            // We should get cache data from repository.
            currentMedias = groupedMedia.get(currentGroup);
        }
        notifyDataSetChanged();
    }

    public void updateTabs(Map<Integer, MediaItem2> tabs) {
        mediaTabs.clear();
        mediaTabs.putAll(tabs);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public Map<Integer, MediaItem2> getTabs() {
        return mediaTabs;
    }

    public void loadGroups() {
        groupedMedia = repository.getGroupedMedias();
    }

    public void addCameraItem() {
        // add photo taking button
        if (maxCount > 1 && isAllGroup() && currentMedias != null && currentMedias.size() > 0) {
            final OriginalMediaBean photoItem = new OriginalMediaBean();
            currentMedias.add(0, photoItem);
        }
    }

    public boolean isAllGroup() {
        return "all_medias".equals(currentGroup);
    }
}
