package com.brirevan.common.util;

import android.widget.ImageView;

import com.brirevan.common.R;

/**
 * The Wi-Fi strength icon of a network list.
 */
public final class WifiStyleUtil {

    private static final int[] LEVEL_ICONS = {
            R.drawable.core_a_wifi_level_0, R.drawable.core_a_wifi_level_1,
            R.drawable.core_a_wifi_level_2, R.drawable.core_a_wifi_level_3};

    private static final int[] LOCKED_LEVEL_ICONS = {
            R.drawable.core_a_wifi_level_0_lock, R.drawable.core_a_wifi_level_1_lock,
            R.drawable.core_a_wifi_level_2_lock, R.drawable.core_a_wifi_level_3_lock};

    private WifiStyleUtil() {
    }

    /**
     * Shows the strength (0 weakest to 3 strongest; others are clamped) on the icon, in the
     * locked style when the network needs a password.
     */
    public static void setWifiIcon(ImageView icon, int level, boolean needPassword) {
        if (icon == null) {
            return;
        }
        int index = Math.max(0, Math.min(LEVEL_ICONS.length - 1, level));
        icon.setImageResource(needPassword ? LOCKED_LEVEL_ICONS[index] : LEVEL_ICONS[index]);
    }
}
