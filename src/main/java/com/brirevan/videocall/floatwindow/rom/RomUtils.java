package com.brirevan.videocall.floatwindow.rom;

import android.os.Build;

/**
 * Which maker's system the phone runs, read from the device's manufacturer; before Android 6
 * each of them has its own screen for the floating-window permission.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isMiuiRom() {
        return isManufacturer("Xiaomi");
    }

    public static boolean isMeizuRom() {
        return isManufacturer("Meizu");
    }

    public static boolean isHuaweiRom() {
        return isManufacturer("HUAWEI");
    }

    public static boolean is360Rom() {
        return isManufacturer("QiKU") || isManufacturer("360");
    }

    public static boolean isOppoRom() {
        return isManufacturer("OPPO");
    }

    public static boolean isVivoRom() {
        return isManufacturer("vivo");
    }

    public static boolean isSmartisanRom() {
        return isManufacturer("smartisan");
    }

    private static boolean isManufacturer(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
