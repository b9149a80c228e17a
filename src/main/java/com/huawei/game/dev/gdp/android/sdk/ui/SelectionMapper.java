/*
 * Converts between a media list in selection order and a map keyed by media id. toMap gives each
 * item a 1-based sortOrder taken from its list position. toList turns the map back into a list
 * ordered by the natural ordering of MediaItem2. Keeping the items in a map gives lookup by id
 * while the selection is being changed.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图库列表辅助类
 */
public class SelectionMapper {

    /**
     * list转map，序号从1开始
     *
     * @param original 原始媒体列表
     * @return 以媒体id为key的map
     */
    public static HashMap<Integer, MediaItem2> toMap(List<OriginalMediaBean> original) {

        HashMap<Integer, MediaItem2> map = new HashMap<>();

        // A null list gives an empty map, not an exception.
        if (original == null) {
            return map;
        }
        int size = original.size();
        for (int i = 0; i < size; i++) {
            OriginalMediaBean o = original.get(i);
            MediaItem2 item = new MediaItem2();
            // The position is stored 1-based, so for [a, b] a gets 1 and b gets 2.
            item.sortOrder = i + 1;
            item.media = o;
            // If two items share an id, the later put replaces the earlier one. For ids [7, 7] the
            // map ends up with a single entry whose sortOrder is 2.
            map.put(o.get_id_(), item);
        }
        return map;
    }


    /**
     * map转list，按排序后的顺序输出
     *
     * @param map 以媒体id为key的map
     * @return 原始媒体列表
     */
    public static List<OriginalMediaBean> toList(Map<Integer, MediaItem2> map) {
        List<OriginalMediaBean> real = new ArrayList<>();
        // The map must not be null, because values() is called on it with no check.
        Collection<MediaItem2> values = map.values();
        // Arrays.asList wraps a fresh array, so sorting it leaves the map untouched.
        List<MediaItem2> temp = Arrays.asList(values.toArray(new MediaItem2[values.size()]));
        // Sorting uses MediaItem2's own compareTo, so the output order is whatever that comparison
        // defines.
        Collections.sort(temp);
        for (MediaItem2 t : temp) {
            real.add(t.media);
        }
        return real;
    }
}
