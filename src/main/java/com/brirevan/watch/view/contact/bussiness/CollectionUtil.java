/*
 * Splits a list into consecutive chunks of at most sliceSize elements, keeping their order.
 */
package com.brirevan.watch.view.contact.bussiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具类
 * 
 */
public class CollectionUtil {

    public static <T> List<List<T>> split(List<T> list, int sliceSize) {
        // Null input or a slice size below 1 returns null, not an empty list.
        if (null == list || sliceSize < 1) {
            return null;
        }
        List<List<T>> result = new ArrayList<List<T>>();
        int sumSize = list.size();
        // In this case the original list itself is the only chunk, not a copy. An empty list gives
        // a result holding one empty list.
        if (sumSize <= sliceSize) {
            result.add(list);
            return result;
        }
        // With 7 items and sliceSize 3, per = 2 and last = 1, giving [0..2], [3..5] and [6].
        int per = sumSize / sliceSize;
        int last = sumSize % sliceSize;
        for (int i = 0; i < per; i++) {
            List<T> subList = new ArrayList<T>();
            for (int j = 0; j < sliceSize; j++) {
                subList.add(list.get(i * sliceSize + j));
            }
            result.add(subList);
        }
        // The remainder chunk is only added when the size is not an exact multiple of sliceSize.
        if (last > 0) {
            List<T> subList = new ArrayList<T>();
            for (int i = 0; i < last; i++) {
                subList.add(list.get(per * sliceSize + i));
            }
            result.add(subList);
        }
        return result;
    }

}
