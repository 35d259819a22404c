package com.brirevan.operation.startpage;

import android.content.Context;

import com.brirevan.common.Constants;
import com.brirevan.common.shared.ShareToolManger;

/**
 * 新功能介绍页的显示记录
 */
public class FeatureUtil {

    /**
     * 本版本(键中带版本号)的新功能介绍页是否已记为显示过
     */
    public static boolean hasShownFeature(Context context) {
        return ShareToolManger.getDefaultInstance(context).getBoolean(Constants.State.HAS_SHOWN_FEATURE_SHOW, false);
    }
}
