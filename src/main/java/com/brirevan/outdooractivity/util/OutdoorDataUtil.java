package com.brirevan.outdooractivity.util;

import com.brirevan.outdooractivity.bean.HistoryDay;

import java.util.List;

/**
 * Scales the outdoor charts (hours on the y axis, the standard line at one hour).
 */
public class OutdoorDataUtil {

    /**
     * The charts' four labelled grid steps.
     */
    private static final int GRID_STEPS = 4;

    /**
     * The largest hours shown by any day; 0 with no days.
     */
    public static float getMaxShowTime(List<HistoryDay> historyDays) {
        float max = 0;
        if (historyDays != null) {
            for (HistoryDay day : historyDays) {
                max = Math.max(max, day.getShowTime());
            }
        }
        return max;
    }

    /**
     * The top of the y axis: the largest day rounded up to whole grid steps, at least four hours.
     */
    public static float getChartMaxValue(List<HistoryDay> historyDays) {
        int steps = (int) Math.ceil(getMaxShowTime(historyDays) / GRID_STEPS);
        return Math.max(1, steps) * GRID_STEPS;
    }
}
