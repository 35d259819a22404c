package com.brirevan.common.util;

import java.util.List;

public final class ListUtil {

    private ListUtil() {
    }

    /**
     * Whether the list is null or has no element.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
