/*
 * Keeps process-wide static state about activities: a tag for the current activity and a saved
 * Context. The tag is set by callers and compared by isSpecifyActivity. The Context is stored only
 * when it is an Activity. isUseAble decides whether an Activity can still be used by ruling out
 * null, finishing, restricted and, on API 17 and above, destroyed activities.
 */
package com.brirevan.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.brirevan.log.LogUtil;

/**
 * Activity util
 */
public class ActivityUtil {

    /**
     * Starts empty, not null. setCurrentActivityTag can still store null, and isSpecifyActivity
     * treats a null tag as no match.
     */
    private static String currentActivityTag = "";
    private static Context startVideoCallContext = null;

    public static void setCurrentActivityTag(String activityTag) {
        LogUtil.d("currentActivityTag: " + activityTag);
        ActivityUtil.currentActivityTag = activityTag;
    }

    public static String getCurrentActivityTag() {
        return currentActivityTag;
    }

    public static boolean isSpecifyActivity(String specifyActivityTag) {
        if (specifyActivityTag == null || currentActivityTag == null)
            return false;
        return specifyActivityTag.equals(currentActivityTag);
    }

    public static boolean isUseAble(Activity mActivity) {
        if (null == mActivity || mActivity.isFinishing() || mActivity.isRestricted()) {
            LogUtil.w("isUseAble() (null == mActivity) || mActivity.isFinishing() || mActivity.isRestricted()");
            return false;
        }
        try {
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so the version check guards
            // the call. Any Exception or Error thrown here is logged, and the method still returns
            // true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()) {
                LogUtil.w("isUseAble() mActivity.isDestroyed()");
                return false;
            }
        } catch(Exception e){
            LogUtil.e(e);
        }catch(Error e){
            LogUtil.e(e);
        }
        return true;
    }

    public static void setStartVideoCallContext(Context context) {
        // A non-Activity argument is ignored and leaves the previously saved context in place.
        if (context instanceof Activity) {
            startVideoCallContext = context;
        }
    }

    public static Context getStartVideoCallContext() {
        return startVideoCallContext;
    }

}
