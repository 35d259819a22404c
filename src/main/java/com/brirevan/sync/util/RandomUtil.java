/*
 * Static helpers that return a random float within a range or a random int below a bound, each
 * built on a new java.util.Random per call.
 */
package com.brirevan.sync.util;

import com.dodola.rocoo.Hack;

import java.util.Random;

/**
 * 随机工具类
 */
public class RandomUtil {
    public RandomUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 方法：生成指定范围内的随机浮点数
     *
     * @param minDouble 随机浮点因子下限
     * @param maxDouble 随机浮点因子上限
     * @return 随机浮点因子结果
     */
    public static float randomFloatInRange(int minDouble, int maxDouble) {
        Random random = new Random();
        double fraction = random.nextDouble();
        // nextDouble is in [0, 1), so the result lies in [minDouble, maxDouble). For example, min
        // 2, max 5 and fraction 0.5 give 0.5 * 3 + 2 = 3.5.
        return (float) (fraction * (maxDouble - minDouble) + minDouble);
    }

    /**
     * 方法：生成随机整形数
     *
     * @param max 随机数上限
     * @return 随机数结果
     */
    public static int randomInt(int max) {
        Random random = new Random();
        // Returns 0 to max - 1. A max of zero or less makes nextInt throw
        // IllegalArgumentException.
        return random.nextInt(max);
    }

}
