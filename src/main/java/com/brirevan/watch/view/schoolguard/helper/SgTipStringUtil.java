/*
 * Builds localized school-guard tip sentences from string resources and fills in the child's
 * display name, which starts as the default-name resource until setName replaces it. getIsGuardTip
 * serves the guard-started types 1 and 2. getWillGuardTip serves the upcoming types 3, 4 and 5 and
 * also inserts a time string.
 */
package com.brirevan.watch.view.schoolguard.helper;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

/**
 * @desc 校园防护提示信息展示
 */
public class SgTipStringUtil {
    /**
     * Type codes passed in by callers; each tip method accepts only its own subset and returns an
     * empty string for any other value.
     */
    public static final int IS_GO_SCHOOL = 1, IS_BACK_HOME = 2, WILL_GO_SCHOOL = 3, WILL_BACK_HOME = 4;
    private static final int WILL_GUARD_TOMORROW = 5;
    private Context context;
    private String name;

    public SgTipStringUtil(Context context) {
        this.context = context;
        // Resources are read through the stored context, so that context must stay valid for as
        // long as this object is used.
        name = context.getResources().getString(R.string.baby_info_defaut_name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 校园防护开启时间到了，展示提示语
     *
     * @param type 进入或者放学
     * @return 文字信息
     */
    public String getIsGuardTip(int type) {
        String pointedStr = null;
        switch (type) {
            case IS_GO_SCHOOL:
                pointedStr = context.getResources().getString(R.string.is_guard_go_school);
                break;
            case IS_BACK_HOME:
                pointedStr = context.getResources().getString(R.string.is_guard_back_home);
                break;
            default:
                LogUtil.i("invalid type");
                break;
        }
        String resultStr = "";
        if (pointedStr != null) {
            // Only the name is passed, so these resource strings are formatted with the name as
            // their single argument.
            resultStr = String.format(pointedStr, name);
        }
        return resultStr;

    }

    /**
     * 校园防护即将开启时的提示语
     *
     * @param time 提示时间
     * @param type 进入、放学或明天
     * @return 文字信息
     */
    public String getWillGuardTip(String time, int type) {
        String pointedStr = null;
        switch (type) {
            case WILL_GO_SCHOOL:
                pointedStr = context.getResources().getString(R.string.will_guard_go_school);
                break;
            case WILL_BACK_HOME:
                pointedStr = context.getResources().getString(R.string.will_guard_back_home);
                break;
            case WILL_GUARD_TOMORROW:
                pointedStr = context.getResources().getString(R.string.will_guard_tomorrow);
                break;
            default:
                LogUtil.i("invalid type");
                break;
        }
        String resultStr = "";
        if (pointedStr != null) {
            // Arguments go in the order time, then name, so for time 07:30 the first placeholder
            // receives 07:30 and the second receives the name.
            resultStr = String.format(pointedStr, time, name);
        }
        return resultStr;
    }

}
