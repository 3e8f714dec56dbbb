/*
 * Treats a null list the same as an empty one, so callers can skip work with a single check.
 */
package com.ixvirio.app.feature.skinlib.utils;

import java.util.List;

public class SkinListUtils {
    /**
     * 判断一个列表是否为空
     */
    public static <V> boolean isEmpty(List<V> sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }
}
