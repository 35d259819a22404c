/*
 * Holds a fixed table that gives each home-page function, keyed by a package-name string, a slot
 * and a group in six layouts named y01, y02, i2c, y03, z3 and z2y. The groups are header, common,
 * more, or hidden. The static block fills funBeanMap once when the class loads. A caller looks a
 * FunBean up by package name and reads the position and classify pair for its layout. FunClassify
 * supplies the group codes, getClassifyName turns a group code into a section title, and
 * GridSpanCount derives grid widths from the two count constants.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;

import com.brirevan.watch.R;

import java.util.HashMap;

public class FunBaseData {

    /**
     * Works with ITEM_ROW_COUNT to produce every GridSpanCount value, so changing either count
     * changes all the derived widths.
     */
    public static final int HEADER_CLASSIFY_COUNT = 3;

    public static final int ITEM_ROW_COUNT = 4;

    /**
     * Section codes in display order. NONE and GROUP are not listed, so a function classified with
     * either falls in none of these sections.
     */
    public static int[] ALL_FUN_CLASSIFY={FunClassify.HEADER,FunClassify.COMMON,FunClassify.MORE};

    /**
     * Each key is the same string stored in that bean's packageName. A second put with the same
     * key replaces the earlier bean. SHAKE and GROUP in PackageName get no entry here, so get
     * returns null for them.
     */
    public static final HashMap<String,FunBean> funBeanMap = new HashMap<>();

    static {
        //联系人和短信
        funBeanMap.put(PackageName.CONTACT,new FunBean(PackageName.CONTACT,
                0,0,0
                ,0,0,0
                ,FunClassify.HEADER,FunClassify.HEADER,FunClassify.HEADER
                ,FunClassify.HEADER,FunClassify.HEADER,FunClassify.HEADER));
        funBeanMap.put(PackageName.RECEIVE_MESSAGE,new FunBean(PackageName.RECEIVE_MESSAGE,
                1,1,1
                ,1,1,1
                ,FunClassify.HEADER,FunClassify.HEADER,FunClassify.HEADER
                ,FunClassify.HEADER,FunClassify.HEADER,FunClassify.HEADER));
        funBeanMap.put(PackageName.CHECK_FARE,new FunBean(PackageName.CHECK_FARE,
                2,2,2
                ,2,2,2
                ,FunClassify.HEADER,FunClassify.HEADER,FunClassify.HEADER
                ,FunClassify.HEADER,FunClassify.HEADER,FunClassify.HEADER));

        //常用功能开关
        funBeanMap.put(PackageName.CLASS_MODE,new FunBean(PackageName.CLASS_MODE,
                0,0,0
                ,0,0,0
                ,FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON
                ,FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON));
        funBeanMap.put(PackageName.REFUSE_STRANGER,new FunBean(PackageName.REFUSE_STRANGER,
                1,1,1
                ,1,1,1
                ,FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON
                ,FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON));
        funBeanMap.put(PackageName.SCHOOL_GUARD,new FunBean(PackageName.SCHOOL_GUARD,
                2,2,2
                ,2,2,2
                ,FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON
                ,FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON));

        // HOLIDAY_GUARD passes -1 with NONE for y01, so it is hidden there. It is slot 3 of COMMON
        // in the other five layouts.
        funBeanMap.put(PackageName.HOLIDAY_GUARD,new FunBean(PackageName.HOLIDAY_GUARD,
                -1,3,3
                ,3,3,3,
                FunClassify.NONE,FunClassify.COMMON,FunClassify.COMMON
                ,FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON));
        // Slot 3 in y01 but 4 elsewhere, because HOLIDAY_GUARD is not in y01 COMMON. The y01
        // COMMON slots therefore run CLASS_MODE 0, REFUSE_STRANGER 1, SCHOOL_GUARD 2, TIME_ON_OFF
        // 3.
        funBeanMap.put(PackageName.TIME_ON_OFF,new FunBean(PackageName.TIME_ON_OFF,
                3,4,4
                ,4,4,4,
                FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON
                ,FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON));
        // AUTO_CALL moves into MORE at slot 0 on y01, while it holds COMMON slot 5 in the other
        // layouts.
        funBeanMap.put(PackageName.AUTO_CALL,new FunBean(PackageName.AUTO_CALL,
                0,5,5
                ,5,5,5,
                FunClassify.MORE,FunClassify.COMMON,FunClassify.COMMON
                ,FunClassify.COMMON,FunClassify.COMMON,FunClassify.COMMON));
        // LIFE_PLAN is hidden on y01, z3 and z2y, and is COMMON slot 6 on y02, i2c and y03.
        funBeanMap.put(PackageName.LIFE_PLAN,new FunBean(PackageName.LIFE_PLAN,
                -1,6,6
                ,6,-1,-1,
                FunClassify.NONE,FunClassify.COMMON,FunClassify.COMMON
                ,FunClassify.COMMON,FunClassify.NONE,FunClassify.NONE));
        // FUN_FORBID is MORE on y01, y03, z3 and z2y, but COMMON slot 7 on y02 and i2c. A single
        // function can sit in a different section per layout.
        funBeanMap.put(PackageName.FUN_FORBID,new FunBean(PackageName.FUN_FORBID,
                1,7,7
                ,7,5,5,
                FunClassify.MORE,FunClassify.COMMON,FunClassify.COMMON
                ,FunClassify.MORE,FunClassify.MORE,FunClassify.MORE));
        // MOTION appears only in the last three layouts: COMMON slot 7 on y03 and z3, and slot 6
        // on z2y.
        funBeanMap.put(PackageName.MOTION, new FunBean(PackageName.MOTION,
                -1, -1, -1,
                7, 7, 6,
                FunClassify.NONE , FunClassify.NONE , FunClassify.NONE ,
                FunClassify.COMMON, FunClassify.COMMON, FunClassify.COMMON));
        funBeanMap.put(PackageName.WATER_REMIND, new FunBean(PackageName.WATER_REMIND,
                -1, 0, 0,
                0, -1, -1,
                FunClassify.NONE, FunClassify.MORE, FunClassify.MORE,
                FunClassify.MORE, FunClassify.NONE, FunClassify.NONE));
        // WEAR_REMIND is hidden in i2c, so the i2c MORE slots after it sit one lower than in y02.
        // For example, RESERVE_ELECTRIC is slot 1 in i2c against slot 2 in y02.
        funBeanMap.put(PackageName.WEAR_REMIND, new FunBean(PackageName.WEAR_REMIND,
                -1, 1, -1,
                1, -1, -1,
                FunClassify.NONE, FunClassify.MORE, FunClassify.NONE,
                FunClassify.MORE, FunClassify.NONE, FunClassify.NONE));
        // ABROAD_USE is shown only on z3, as COMMON slot 6.
        funBeanMap.put(PackageName.ABROAD_USE, new FunBean(PackageName.ABROAD_USE,
                -1, -1, -1,
                -1, 6, -1,
                FunClassify.NONE, FunClassify.NONE, FunClassify.NONE,
                FunClassify.NONE, FunClassify.COMMON, FunClassify.NONE));
        // WATCH_WIFI opens the MORE section at slot 0 on z3 and z2y, and is hidden elsewhere.
        funBeanMap.put(PackageName.WATCH_WIFI, new FunBean(PackageName.WATCH_WIFI,
                -1, -1, -1,
                -1, 0, 0,
                FunClassify.NONE, FunClassify.NONE, FunClassify.NONE,
                FunClassify.NONE, FunClassify.MORE, FunClassify.MORE));

        //更多功能开关
        funBeanMap.put(PackageName.RESERVE_ELECTRIC,new FunBean(PackageName.RESERVE_ELECTRIC,
                2,2,1
                ,2,2,2,
                FunClassify.MORE,FunClassify.MORE,FunClassify.MORE
                ,FunClassify.MORE,FunClassify.MORE,FunClassify.MORE));

        // CALL_LOCATION and SENSOR_CALL are MORE on the first four layouts and hidden on z3 and
        // z2y.
        funBeanMap.put(PackageName.CALL_LOCATION,new FunBean(PackageName.CALL_LOCATION,
                3,3,2
                ,3,-1,-1,
                FunClassify.MORE,FunClassify.MORE,FunClassify.MORE
                ,FunClassify.MORE,FunClassify.NONE,FunClassify.NONE));
        funBeanMap.put(PackageName.WATCH_SETTING,new FunBean(PackageName.WATCH_SETTING,
                4,4,3
                ,4,1,1,
                FunClassify.MORE,FunClassify.MORE,FunClassify.MORE
                ,FunClassify.MORE,FunClassify.MORE,FunClassify.MORE));
        funBeanMap.put(PackageName.LOST_MANAGE,new FunBean(PackageName.LOST_MANAGE,
                5,5,4
                ,5,3,3,
                FunClassify.MORE,FunClassify.MORE,FunClassify.MORE
                ,FunClassify.MORE,FunClassify.MORE,FunClassify.MORE));
        funBeanMap.put(PackageName.SENSOR_CALL,new FunBean(PackageName.SENSOR_CALL,
                6,6,5
                ,6,-1,-1,
                FunClassify.MORE,FunClassify.MORE,FunClassify.MORE
                ,FunClassify.MORE,FunClassify.NONE,FunClassify.NONE));
        // FUN_TRIAL, NET_EASE_CLOUD_MUSIC, ALIPAY and XIAO_DU fill MORE slots 6 to 9 on z3 and z2y
        // only.
        funBeanMap.put(PackageName.FUN_TRIAL, new FunBean(PackageName.FUN_TRIAL,
                -1, -1, -1,
                -1, 6, 6,
                FunClassify.NONE, FunClassify.NONE, FunClassify.NONE,
                FunClassify.NONE, FunClassify.MORE, FunClassify.MORE));

        funBeanMap.put(PackageName.NET_EASE_CLOUD_MUSIC, new FunBean(PackageName.NET_EASE_CLOUD_MUSIC,
                -1, -1, -1,
                -1, 7, 7,
                FunClassify.NONE, FunClassify.NONE, FunClassify.NONE,
                FunClassify.NONE, FunClassify.MORE, FunClassify.MORE));

        funBeanMap.put(PackageName.ALIPAY, new FunBean(PackageName.ALIPAY,
                -1, -1, -1,
                -1, 8, 8,
                FunClassify.NONE, FunClassify.NONE, FunClassify.NONE,
                FunClassify.NONE, FunClassify.MORE, FunClassify.MORE));

        funBeanMap.put(PackageName.XIAO_DU, new FunBean(PackageName.XIAO_DU,
                -1, -1, -1,
                -1, 9, 9,
                FunClassify.NONE, FunClassify.NONE, FunClassify.NONE,
                FunClassify.NONE, FunClassify.MORE, FunClassify.MORE));

        // REALTIME carries a position for every layout, but only y03 gives it a group, MORE at
        // slot 9. Every other layout classifies it NONE.
        funBeanMap.put(PackageName.REALTIME, new FunBean(PackageName.REALTIME,
                7, 7,7,
                9, 4, 4,
                FunClassify.NONE, FunClassify.NONE, FunClassify.NONE,
                FunClassify.MORE, FunClassify.NONE, FunClassify.NONE));

        ///照片拨号
        funBeanMap.put(PackageName.FUN_PHOTO_DIAL, new FunBean(PackageName.FUN_PHOTO_DIAL,
                -1, -1, -1,
                -1, 4, 4,
                FunClassify.NONE, FunClassify.NONE, FunClassify.NONE,
                FunClassify.NONE, FunClassify.MORE, FunClassify.MORE));
    }

    public interface GridSpanCount{
        /**
         * 4 * 3 = 12 cells across one row.
         */
        int ALL = ITEM_ROW_COUNT * HEADER_CLASSIFY_COUNT;   //所有功能网格服显示总列数
        /**
         * 12 / 3 = 4, so three header cells of this width fill one 12-wide row, one per header
         * classify.
         */
        int HEADER = ALL/HEADER_CLASSIFY_COUNT; //总列表顶部网格服显示类别列数
        /**
         * 12 / 4 = 3, so ITEM_ROW_COUNT (4) function cells of this width fill one row.
         */
        int ITEM = ALL/ITEM_ROW_COUNT;   //功能网格服显示列数
        int GROUP = ALL;   //联系人群组占满一行
    }

    public interface SwitchStatus{
        int OFF = 0;
        int ON = 1;
        /**
         * A third value beside OFF and ON.
         */
        int NO_STATUS = 2;
    }

    /**
     * 功能和开关的列表
     */
    public static class FunBean {
        /**
         * Equals the funBeanMap key under which this bean is stored.
         */
        public String packageName;

        /**
         * 布局位置
         */
        public int y01Position;  //y01头部布局开始位置
        public int y02Position; //y02头部布局开始位置
        public int z2yPosition; //z2y头部布局开始位置
        public int y03Position; //y03头部布局开始位置
        public int z3Position; //z3 分组布局开始位置
        public int i2cPosition; //i2c头部布局开始位置

        //头部顺序
        public int y01Classify; //y01headClassify显示位置
        public int y02Classify; //y02headClassify显示位置
        public int z2yClassify; //z2yheadClassify显示位置
        public int y03Classify; //y03headClassify显示位置
        public int z3Classify; //z3headClassify显示位置
        public int i2cClassify; //i2cheadClassify显示位置

        /**
         * The argument order differs from the field declaration order. The six position ints go to
         * y01, y02, i2c, y03, z3, z2y, and the six classify codes follow in that same order, so
         * each table row reads in this sequence. For example, MOTION passes -1,-1,-1,7,7,6, which
         * gives i2cPosition -1, y03Position 7 and z2yPosition 6.
         */
        public FunBean(String packageName, int y01Position, int y02Position, int i2cPosition, int y03Position, int z3Position,
                       int z2yPosition,  int y01Classify, int y02Classify, int i2cClassify, int y03Classify, int z3Classify
                       ,int z2yClassify) {

            this.packageName = packageName;

            this.y01Position = y01Position;
            this.y02Position = y02Position;
            this.i2cPosition = i2cPosition;
            this.y03Position = y03Position;
            this.z3Position = z3Position;
            this.z2yPosition = z2yPosition;

            this.y01Classify = y01Classify;
            this.y02Classify = y02Classify;
            this.i2cClassify = i2cClassify;
            this.y03Classify = y03Classify;
            this.z3Classify = z3Classify;
            this.z2yClassify = z2yClassify;
        }
    }


    /**
     * Group codes stored in the FunBean classify fields. NONE hides a function for that layout.
     */
    public interface FunClassify {
        int HEADER = 100;  //封面分类,用于分组
        int COMMON = 101;   //常用功能开关
        int MORE = 102; //更多功能开关
        int NONE = 103; //该对象不显示
        /**
         * No table row uses GROUP, and getClassifyName returns an empty string for it.
         */
        int GROUP = 104;
    }

    /**
     * Only COMMON and MORE produce a title, read from string resources. HEADER, NONE, GROUP and
     * any other int fall through to an empty string, and context is read only in the two titled
     * cases.
     */
    public static String getClassifyName(Context context, int dockClassify){
        switch (dockClassify){
            case FunClassify.COMMON:
                return context.getString(R.string.common_fun);
            case FunClassify.MORE:
                return context.getString(R.string.more_fun);
            case FunClassify.HEADER:
            case FunClassify.NONE:
            default:
                return "";
        }
    }

    /**
     * 功能和开关的packageName
     */

    public interface PackageName{
        String CONTACT = "com.brirevan.contact";
        String RECEIVE_MESSAGE = "com.brirevan.receive.message";
        String CHECK_FARE = "com.brirevan.check.fare";
        String CLASS_MODE = "com.brirevan.class.mode";
        String REFUSE_STRANGER = "com.brirevan.refuse.stranger";
        String SCHOOL_GUARD = "com.brirevan.school.guard";
        String HOLIDAY_GUARD = "com.brirevan.holiday.guard";
        String TIME_ON_OFF = "com.brirevan.time.on.off";
        String AUTO_CALL = "com.brirevan.auto.call";
        String LIFE_PLAN = "com.brirevan.life.plan";
        String FUN_FORBID = "com.brirevan.fun.forbid";
        String MOTION = "com.brirevan.motion";
        String WATER_REMIND = "com.brirevan.water.remind";
        String WEAR_REMIND = "com.brirevan.wear.remind";
        String ABROAD_USE = "com.brirevan.abroad.use";
        String WATCH_WIFI = "com.brirevan.watch.wifi";
        String XIAO_DU = "com.baidu.voicesearch";

        String RESERVE_ELECTRIC = "com.brirevan.reserve.electric";
        String CALL_LOCATION = "com.brirevan.call.location";
        String WATCH_SETTING = "com.brirevan.watch.setting";
        String LOST_MANAGE = "com.brirevan.lost.manage";
        String SENSOR_CALL = "com.brirevan.sensor.call";

        String FUN_TRIAL = "com.brirevan.fun.trial";

        //实时打卡
        String REALTIME = "com.brirevan.realtime";

        String FUN_PHOTO_DIAL = "com.brirevan.dial";

        String SHAKE = "com.brirevan.shake";
        String GROUP  = "com.brirevan.group";

        /**网易云音乐*/
        String NET_EASE_CLOUD_MUSIC = "com.brirevan.net.ease.cloud.music";
        /*阿里支付宝*/
        String ALIPAY = "com.brirevan.alipay";
    }

    /**
     * 功能组件中带开关的开关状态使用的服务端值
     */
    public interface ModuleSwitchValue{
        int VOICE_SEARCH = 26; 
        int ALIPAY = 27; 
        int YOU_DAO_DICTIONARY = 28; 
        int YOU_DAO_TRANSLATE = 29;
        int NET_EASE_CLOUD_MUSIC = 30;
        int BAI_DU_DICTIONARY = 31;
        int FUN_TRIAL = 32; 
        int PHOTO_DIAL = 62;
    }
}
