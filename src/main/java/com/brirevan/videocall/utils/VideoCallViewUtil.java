/*
 * Picks a video aspect ratio from the screen's pixel size: 0.75 (3:4) when the height is under
 * four thirds of the width, otherwise 4:3.
 */
package com.brirevan.videocall.utils;

import android.content.Context;

import com.brirevan.common.util.ScreenUtil;

public class VideoCallViewUtil {

    /**
     * 获取视频的比例，4:3 1.3333334f, 3:4 0.75f
     */
    public static float getViewRatio(final Context context) {
        int screenWidth = ScreenUtil.getPxWidth(context);
        int screenHeight = ScreenUtil.getPxHeight(context);
        float ratio;
        // Compares by cross-multiplying instead of dividing: 1080×1920 gives 5760 against 4320, so
        // the result is 4:3.
        if (screenHeight * 3 < screenWidth * 4) {
            // 3:4
            ratio = 0.75f;
        } else {
            // 4:3
            ratio = 1.3333334f;
        }
        return ratio;
    }
}
