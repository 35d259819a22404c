package com.brirevan.common.util;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;

/**
 * Which page of the home screen is showing.
 */
public final class FragmentUtil {

    private static volatile String currentFragmentTag = "";

    private FragmentUtil() {
    }

    public static void setCurrentFragmentTag(String fragmentTag) {
        currentFragmentTag = fragmentTag;
    }

    /**
     * Whether the home page with this tag is the one showing.
     */
    public static boolean isSpecifyFragment(String fragmentTag) {
        return fragmentTag != null && fragmentTag.equals(currentFragmentTag);
    }

    /**
     * The home screen's tag of the location page for the map in use.
     */
    public static String getFragmentTagByMap(GlobalMapManager mapManager) {
        return MapUtil.getFragmentTagByMap(mapManager);
    }
}
