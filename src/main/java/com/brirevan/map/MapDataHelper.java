/*
 * Checks whether a Baidu MarkerOptions carries usable icon data: either a single icon, or an icon
 * list with no null entries.
 */
package com.brirevan.map;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapDataHelper {

    public static boolean hasIcon(MarkerOptions options) {
        if (options != null) {
            BitmapDescriptor icon = options.getIcon();
            ArrayList<BitmapDescriptor> icons = options.getIcons();
            // An empty icons list counts as all non-null, so it makes this true even without a
            // single icon.
            return icon != null || allNotNull(icons);
        }
        return false;
    }

    private static boolean allNotNull(List<BitmapDescriptor> list) {
        if (list != null) {
            for (BitmapDescriptor descriptor : list) {
                if (descriptor == null) {
                    return false;
                }
            }
            return true;
        }
        // A null list is treated as no icons.
        return false;
    }

}
