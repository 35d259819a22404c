package com.brirevan.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class RoundUtil {

    private RoundUtil() {
    }

    /**
     * The value rounded half up to the number of decimals.
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
