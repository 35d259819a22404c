/*
 * Groups the school guard constants as nested interfaces, so each value is implicitly public
 * static final: a default map scale, place type codes, an on/off switch state and circle zone
 * sizes for each kind of place.
 */
package com.brirevan.component.api.schoolguard.bean;

public interface SchoolGuardConfig {

    // 地图默认缩放级别
    int DEFAULT_MAP_SCALE = 16;

    /**
     * 安心卫士地点类型
     */
    interface SGSetType {
        // 学校
        int ADDRESS_SCHOOL = 0;
        // 家庭
        int ADDRESS_HOME = 1;
        // 守护时间
        int GUARD_TIME = 2;
        // 常用地点
        int ADDRESS_COMMON = 3;
    }

    /**
     * 安心卫士开关状态
     */
    interface SgSwitchState {
        // 关闭
        int CLOSE = 0;
        // 开启
        int OPEN = 1;
    }

    /**
     * 安心卫士范围设置，大小
     */
    interface SGSize {
        // 家庭
        int HOME_CIRCLE_ZONE_SIZE = 200;
        // 通用地点
        int COMMON_CIRCLE_ZONE_SIZE = 200;
        // 学校
        int SCHOOL_CIRCLE_ZONE_SIZE = 400;
    }
}
