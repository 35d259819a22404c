/*
 * Keeps process-wide counters for call-quality samples and turns them into ratios. Each numbered
 * hitCount/totalCount pair is fed by a set method and drained by a get method. The get method
 * returns hitCount divided by totalCount, rounded to two places, then resets the pair to 0 and 1.
 * Three plain counters follow the same read-and-reset pattern through take methods that return the
 * count and zero it. All fields are static, so every caller shares the same counts.
 */
package com.brirevan.videocall.utils;

import java.math.BigDecimal;

public class RatioCountUtil {

    private static int hitCount1 = 0;
    /**
     * Totals start at 1, not 0, so a read with no samples divides by 1 and returns 0.0. The extra
     * 1 stays in every ratio: for example, 2 hits in 3 samples reads as 2/4 = 0.5.
     */
    private static int totalCount1 = 1;
    private static int hitCount2 = 0;
    private static int totalCount2 = 1;
    private static int hitCount3 = 0;
    private static int totalCount3 = 1;
    private static int hitCount4 = 0;
    private static int totalCount4 = 1;
    private static int hitCount5 = 0;
    private static int totalCount5 = 1;
    private static int hitCount6 = 0;
    private static int totalCount6 = 1;
    private static int hitCount7 = 0;
    private static int totalCount7 = 1;
    private static int hitCount8 = 0;
    private static int totalCount8 = 1;

    /**
     * Plain event counts; each is read and zeroed by its matching take method.
     */
    private static int weakNetworkCount = 0;
    private static int speakerOnCount = 0;
    private static int speakerOffCount = 0;

    /**
     * Records one sample for two ratios at once: txVideoPacketsPerSecond goes to the send
     * rate and rxVideoPacketsPerSecond to the receive rate. A value
     * counts as a hit when it is at most 6.
     */
    public static void setSessionStats(int rxVideoPacketsPerSecond, int txVideoPacketsPerSecond) {
        totalCount1 += 1;
        if (txVideoPacketsPerSecond <= 6) {
            hitCount1++;
        }
        totalCount4 += 1;
        if (rxVideoPacketsPerSecond <= 6) {
            hitCount4++;
        }
    }

    public static double getSendRate() {
        // The float quotient is widened to double before BigDecimal sees it, then rounded half up
        // to two places: 1 hit over a total of 3 gives 0.333… and returns 0.33.
        BigDecimal count = new BigDecimal((float) hitCount1 / totalCount1);
        // Reading resets the pair, so each get reports only the samples taken since the previous
        // get of the same ratio.
        hitCount1 = 0;
        totalCount1 = 1;
        return count.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double getReceiveRate() {
        BigDecimal count = new BigDecimal((float) hitCount4 / totalCount4);
        hitCount4 = 0;
        totalCount4 = 1;
        return count.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void setLocalVideoStats(int frameRate) {
        totalCount2 += 1;
        if (frameRate <= 6) {
            hitCount2++;
        }
    }

    /**
     * Package-private, like the other getters and take methods without public, so only code in
     * this package can drain these counters.
     */
    static double getTypeTwoSendRate() {
        BigDecimal count = new BigDecimal((float) hitCount2 / totalCount2);
        hitCount2 = 0;
        totalCount2 = 1;
        return count.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void setRemoteVideoStats(final int frameRate) {
        totalCount3 += 1;
        if (frameRate <= 6) {
            hitCount3 += 1;
        }
    }

    public static double getTypeTwoReceiveRate() {
        BigDecimal count = new BigDecimal((float) hitCount3 / totalCount3);
        totalCount3 = 1;
        hitCount3 = 0;
        return count.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Unlike the rate samples, this increments hitCount for every call and increments totalCount
     * only when volume is 0.
     */
    public static void setLocalVolume(int volume) {
        hitCount5++;
        if (volume == 0) {
            totalCount5++;
        }
    }

    static double getTypeTwoSendVoice() {
        // Here the ratio is all samples over zero-volume samples plus one, so it can exceed 1:
        // five calls with two zero volumes give 5/3, which returns as 1.67.
        BigDecimal count = new BigDecimal((float) hitCount5 / totalCount5);
        hitCount5 = 0;
        totalCount5 = 1;
        return count.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void setRemoteVolume(int volume) {
        hitCount6++;
        if (volume == 0) {
            totalCount6++;
        }
    }

    public static double getTypeTwoReceiveVoice() {
        BigDecimal count = new BigDecimal((float) hitCount6 / totalCount6);
        hitCount6 = 0;
        totalCount6 = 1;
        return count.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void setFirstSpeakerValue(int value) {
        // Counts the same way as the volume setters: every call is a hit, and only a zero value
        // raises the total.
        hitCount7++;
        if (value == 0) {
            totalCount7++;
        }
    }

    public static double getSendVoice() {
        BigDecimal count = new BigDecimal((float) hitCount7 / totalCount7);
        hitCount7 = 0;
        totalCount7 = 1;
        return count.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void setSecondSpeakerValue(int value) {
        hitCount8++;
        if (value == 0) {
            totalCount8++;
        }
    }

    /**
     * Drains the pair fed by setSecondSpeakerValue, with the same rounding and reset as
     * getSendVoice.
     */
    public static double getRatio8() {
        BigDecimal count = new BigDecimal((float) hitCount8 / totalCount8);
        hitCount8 = 0;
        totalCount8 = 1;
        return count.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void incrementWeakNetworkCount() {
        weakNetworkCount++;
    }

    static int takeWeakNetworkCount() {
        // Returns the count gathered since the previous take and starts a new count at zero.
        int count = weakNetworkCount;
        weakNetworkCount = 0;
        return count;
    }

    public static void countSpeakerOn() {
        speakerOnCount++;
    }

    static int takeSpeakerOnCount() {
        int count = speakerOnCount;
        speakerOnCount = 0;
        return count;
    }

    public static void countSpeakerOff() {
        speakerOffCount++;
    }

    static int takeSpeakerOffCount() {
        int count = speakerOffCount;
        speakerOffCount = 0;
        return count;
    }
}
