package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.List;
import java.util.Map;

/**
 * 集合判空工具类
 *
 */
public final class ListUtils {

    /**
     * 验证List列表是否为空或空指针
     *
     * @param targetList 待验证的列表
     * @return boolean true: 列表为空或空指针
     * false: 列表不为空
     */
    public static <V> boolean isEmpty(List<V> targetList) {
        // Null counts as empty, so callers need no separate null check.
        return targetList == null || targetList.isEmpty();
    }

    /**
     * 验证Map是否为空或空指针
     *
     * @param targetMap 待验证的Map
     * @return boolean true: 列表为空或空指针
     * false: 列表不为空
     */
    public static <V, K> boolean isEmpty(Map<V, K> targetMap) {
        return targetMap == null || targetMap.isEmpty();

    }
}
