/*
 * Holds one integer constant, 2, that marks the low-power battery state.
 */
package com.brirevan.watch.view.homepage.constants;

/**
 * 描述：电池状态的常量
 *
 */

public class BatteryStatus {

    public static final int LOW_POWER = 2;

}
