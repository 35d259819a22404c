/*
 * Groups the more page's shared constants as nested interfaces: integer item layout types, integer
 * switch states, string keys that identify each function or column divider entry, and zero-based
 * column indices from 0 to 5. Item types run from 0 to 3. Switch states run from 0 to 2, where 0
 * is off, 1 is on and 2 means the item has no switch. The key strings are matched as whole
 * strings, so changing a value breaks any stored or compared copy of the old one.
 */
package com.brirevan.component.api.morepage;

/**
 * Used only as a namespace: the class has no fields or methods of its own, and nothing needs an
 * instance.
 */
public class FunctionBaseData {

    /**
     * 更多页面item的类型
     */
    public interface FunctionType {
        // 普通iteam
        int FUN_MORE_NORMAL = 0;
        // 带说明文字
        int FUN_MORE_EXTRA_TEXT = 1;
        // 带说明文字和右边图片
        int FUN_MORE_EXTRA_ICON = 2;
        // 不在列表项范围内，只是进行间距区分
        int FUN_MORE_SPACE = 3;
    }

    /**
     * 更多页面的开关状态
     */
    public interface SwitchStatus {
        // 关闭状态
        int OFF = 0;
        // 打开状态
        int ON = 1;
        // 没有开关状态
        int NO_STATUS = 2;
    }


    /**
     * 用于表示app的Packagename
     */
    public interface PackageName {
        // 第一列的分割线
        String COLUMN_DIVIDER_ONE = "com.brirevan.column.divider.one";
        // 第二列的分割线
        String COLUMN_DIVIDER_TWO = "com.brirevan.column.divider.two";
        // 第三列的分割线
        String COLUMN_DIVIDER_THREE = "com.brirevan.column.divider.three";
        // 第四列的分割线
        String COLUMN_DIVIDER_FOUR = "com.brirevan.column.divider.four";
        // 第五列的分割线
        String COLUMN_DIVIDER_FIVE = "com.brirevan.column.divider.five";
        // 第六列的分割线
        String COLUMN_DIVIDER_SIX = "com.brirevan.column.divider.six";
        // 商城
        String APP_MALL = "com.brirevan.app.mall";
        // APP管理
        String APP_MANAGER = " com.brirevan.watch.view.appmanager.AppManagerMainActivity";
        String APP_SETTING = "com.brirevan.app.setting";
        // 照片拨号
        String FUN_PHOTO_DIAL = "com.brirevan.dial";
        // 功能禁用
        String FUN_FORBID = "com.brirevan.fun.forbid";
        // 定时开关机
        String TIME_ON_OFF = "com.brirevan.time.on.off";
        String WATCH_SETTING = "com.brirevan.watch.setting";
        // 设备信息
        String WATCH_VERSION = "com.brirevan.watch.version";

        /**
         * Keys without a comment still act only as identifiers; nothing in this class ties a key
         * to a class or screen.
         */
        String MOTION = "com.brirevan.motion";
        String OUTDOOR_ACTIVITY = "com.brirevan.outdooractivity";
        String BABY_INFO = "com.brirevan.baby.info";

        String BIND_OR_UNBIND = "com.brirevan.bind.or.unbind";


        String RECEIVE_MESSAGE = "com.brirevan.receive.message";
        // 实时定位
        String REALTIME = "com.brirevan.realtime";
        String CALL_LOCATION = "com.brirevan.call.location";
        //日程秘书
        String LIFE_PLAN = "com.brirevan.life.plan";
        String LOST_MANAGE = "com.brirevan.lost.manage";

        String CLASS_MODE = "com.brirevan.class.mode";
        //免接模式
        String AUTO_CALL = "com.brirevan.auto.call";
        //校园守护
        String SCHOOL_GUARD = "com.brirevan.school.guard";
        //全方位守护
        String All_GUARD = "com.brirevan.omnibearing.guard";
        //检测更换手机标志
        String CHANGE_PHONE = "com.brirevan.changephone";
        // 联系簿
        String CONTACT = "com.brirevan.contact";
        /**
         * This value begins with the CONTACT value followed by ".us", so only an exact comparison
         * tells the two apart.
         */
        String CONTACT_US = "com.brirevan.contact.us";

        //积分
        String INTEGRAL_TASK = "com.brirevan.integral.task";
        String INTEGRAL_SQUARE = "com.brirevan.integral.square";

        //使用帮助
        String QUESTION_AND_HELP = "com.brirevan.question.help";

        //耗电排行榜
        String POWER_CONSUMPTION_RANKINGS = "come.xtc.power.consumption.rankings";
        /**
         * Like the key above, this starts with a different prefix from most keys here, so code
         * that filters keys by prefix would not group it with them.
         */
        String FLOW_MONITORING = "come.xtc.flow.monitoring";
        //喝水提醒
        String WATER_REMIND = "com.brirevan.water.remind";
        //穿戴提醒
        String WEAR_REMIND = "com.brirevan.wear.remind";
        //摇一摇
        String SHAKE = "com.brirevan.shake";
        String SENSOR_CALL = "com.brirevan.sensor.call";
        //预约充电
        String RESERVE_ELECTRIC = "com.brirevan.reserve.electric";
        //查询话费
        String CHECK_FARE = "com.brirevan.check.fare";
        //拒绝陌生来电
        String REFUSE_STRANGER = "com.brirevan.refuse.stranger";
        String HOLIDAY_GUARD = "com.brirevan.holiday.guard";
        //手表WIFI
        String WATCH_WIFI = "com.brirevan.watch.wifi";

        //出国版切换使用功能
        String ABROAD_USE = "com.brirevan.abroad.use";

        //更换手表助手
        String CHANGE_WATCH_HELPER = "com.brirevan.change.watch.helper";

        //商城
        String SHOPPING_MALL = "com.brirevan.wxapi.shopping";

    }

    /**
     * 列数与列表项位置
     */
    public interface COLUMNINDEX {
        // 第一列
        int ONE = 0;
        // 第二列
        int TWO = 1;
        // 第三列
        int THREE = 2;
        // 第四列
        int FOUR = 3;
        // 第五列
        int FIVE = 4;
        // 第六列
        int SIX = 5;
    }


}
