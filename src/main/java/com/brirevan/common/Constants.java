/*
 * Groups the app's shared values as nested interfaces inside one interface: preference and intent
 * keys, integer codes for types and states, string result codes, and watch model strings. Every
 * field declared in an interface is implicitly public, static and final, so the explicit modifiers
 * on some members change nothing, and callers read values as Constants.Group.NAME. Most values are
 * compile-time constants that the compiler copies into calling code. The exceptions are the
 * BroadcastPermission strings, which call AppFunSupportUtil when that nested interface is first
 * initialized, the AddrIm arrays and the boxed WatchSwitch values.
 */
package com.brirevan.common;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Nested interfaces act only as namespaces, so the same field name can hold different values in
 * different groups, for example HEAD_KEY in Contact and Baby; always qualify by the enclosing
 * interface.
 */
public interface Constants {
    String CHARSET_UTF_8 = "utf-8";
    int XTC_APPID = 11;
    String MAP_SWITCH_TYPE = "map_switch_type";
    /**
     * 6 * 60 * 60 * 1000 evaluates to 21,600,000, six hours if read as milliseconds, and the
     * product fits well within int range.
     */
    int IM_ALERT_PERIOD = 6 * 60 * 60 * 1000;

    interface StartPage {
        String START_PAGE_PARAMS = "startPageParams";
    }

    interface EnterType {
        String Enter_Debug_View_Type = "enter_debug_view_type";
        int Login_Value = 0;
        int Logout_Value = 1;
    }

    interface H5ViewType {
        int BASE_ACTIVITY_TYPE = 0;
        int FIND_VIEW_TYPE = 1;
    }

    /**
     * 播放开机图片类型
     */
    interface ShowFragmentType {
        /**
         * Mixes one String key with int fragment codes 1 to 3, so the key and the codes are
         * different kinds of value and are not interchangeable.
         */
        String FROM_ADVERTISE = "fromAdvertise";
        int FRAGMENT_WELCOME = 1;
        int FRAGMENT_FEATURE_SHOW = 2;
        int FRAGMENT_ADVERTISE = 3;
    }

    interface ContactRedPointSp {
        String IS_FIRST_ENTER_CONTACT = "isFirstEnterContact";
        String IS_FIRST_USE_MATCH_CONTACT = "isFirstUseMatchContact";
    }

    interface TimeZoneValue {
        String TIME_ZONE_GMT7 = "GMT+07:00";
        String TIME_ZONE_GMT8 = "GMT+08:00";
        String TIME_ZONE_GMT9 = "GMT+09:00";
    }

    interface SportThumbUpModel {
        int ThumbUp_For_App = 1;
        int ThumbUp_For_Watch = 2;
    }

    interface MonitorSwitch {
        String Monitor_Switch = "Monitor_Switch";
        String Monitor_Dead_Line = "Monitor_Dead_Line";
    }

    interface H5LogSwitch {
        String H5_Log_Switch = "H5_Log_Switch";
    }


    interface DailyGuardType {
        /**
         * The -1 value sits outside the contiguous range 1 to 22 used by every other type here, so
         * it cannot collide with any of them.
         */
        int WELCOME_DAILY_GUARD = -1;
        int SCHOOL_GUARD = 1;
        int STAY = 2;
        int RUNNING_BEGIN = 3;
        int RUNNING_END = 4;
        int CYCLING_BEGIN = 5;
        int CYCLING_END = 6;
        int LOW_BATTERY = 7;
        int CHARGING_BEGIN = 8;
        int CHARGING_END = 9;
        int STEP = 10;
        int COMMON_PLACE = 11;
        int STRANGE_PLACE = 12;
        int ACROSS_CITY = 13;
        int GUARD_AT_SCHOOL = 14;
        int GUARD_AT_SCHOOL_LATE = 15;
        int GUARD_NOT_AT_SCHOOL = 16;
        int GUARD_AT_HOME = 17;
        int GUARD_AT_HOME_LATE = 18;
        int GUARD_NOT_AT_HOME = 19;
        /**
         * The name GUARD_STAE is used as spelled; references must match it exactly.
         */
        int GUARD_STAE = 20;
        int GUARD_BACK_HOME = 21;
        int GUARD_BACK_SCHOOL = 22;
    }

    interface DailyGuard {
        String GUARD_SWITCH = "daily_guard_switch";
        String TRACK_SWITCH = "track_switch";
    }

    interface AllGaurd {
        String MORE_LIST_NEW_TAG = "more_list_new_tag";
        /**
         * LOTTIE_PATH ends with a slash, so plain concatenation with a file name works:
         * LOTTIE_PATH + LOTTIE_CITY_IN gives "cityguardImages/cityguard_inside.json".
         */
        String LOTTIE_PATH = "cityguardImages/";
        String LOTTIE_CITY_IN = "cityguard_inside.json";
        String LOTTIE_CITY_OUT = "cityguard_outside.json";
    }

    interface AppMall {
        /**
         * Kept as a String so the leading zeros survive; parsing it as an int would give 1004,
         * which would no longer equal the string form.
         */
        String CODE_NO_APP = "001004";
        int APP_STATUS_INSTALL = 1; // 安装
        int APP_STATUS_INSTALLING = 2; // 安装中
        int APP_STATUS_INSTALLED = 3; // 已安装
        int APP_STATUS_INSTALL_FAIL = 4; // 安装失败
        int APP_STATUS_UPDATE = 5; // 升级
        int APP_STATUS_UPDATEING = 6; // 升级中
        int APP_STATUS_UPDATED = 7; // 已升级
        int APP_STATUS_UPDATEFAIL = 8; // 更新失败
        /**
         * The status numbers run 1 to 8 and then jump to 12; nothing in this interface uses 9 to
         * 11.
         */
        int APP_STATUS_DELETEFAIL = 12; // 删除失败
    }

    interface AppMallValue {
        /**
         * These flags are the strings "1" and "0", not ints, so they must be compared with equals
         * rather than ==.
         */
        String IS_SET_USEFUL_WIFI = "1";
        String UN_SET_USEFUL_WIFI = "0";
        int DOWN_CHANNEL_VALUE_1 = 1; // 应用商城
        int DOWN_CHANNEL_VALUE_2 = 2; // 必备应用
        int CHANGE_TYPE_WIFI = 1;
        int CHANGE_TYPE_FLOW = 2;
        /**
         * Numerically 3 equals 1 | 2, the bitwise OR of the two single change types above.
         */
        int CHANGE_TYPE_WIFI_FLOW = 3;
        int WATCH_ALLOW_VALUE_1 = 1; // WiFi
        int WATCH_ALLOW_VALUE_2 = 2; // WiFi和移动网
        int AUTO_UPDATE_VALUE_OPEN = 1; // 打开
        int AUTO_UPDATE_VALUE_CLOSE = 2; // 关闭
        /**
         * These repeat the same numbers as the matching names in AppMall (3, 5, 6, 7, 8 and 12),
         * so a status read through either interface compares equal; AppMall also holds 1, 2 and 4,
         * which this interface does not.
         */
        int APP_STATUS_UPDATE = 5; // 升级
        int APP_STATUS_UPDATEING = 6; // 升级中
        int APP_STATUS_UPDATED = 7; // 已升级
        int APP_STATUS_UPDATEFAIL = 8; // 更新失败
        int APP_STATUS_INSTALLED = 3; // 已安装
        int APP_STATUS_DELETEFAIL = 12; // 删除失败
    }

    /**
     * 底部切换栏标志
     */
    interface FragmentTag {
        /**
         * Several tag values differ from the field names, for example FIND holds "circle" and
         * WEICHAT holds "wechat", so any comparison against a stored tag has to use the value, not
         * the name.
         */
        public final static String FIND = "circle";
        public final static String LOCATION = "location";
        public final static String LOCATION_GD = "location_gd";
        public final static String LOCATION_BD = "location_bd";
        public final static String LOCATION_GG = "location_gg";
        public final static String WEICHAT = "wechat";
        public final static String MORE = "more";
        public final static String MSG = "message";
    }


    /**
     * 设置配置
     */
    interface SetConfiguration {

        public static final String Configuration = "xtc_configuration";

        public static final String As_System_Confirguration = "as_system_confirguration";

    }

    interface AddressSelect {
        public static final String KEY_ADDRESS_TYPE = "addressType";
        public static final String KEY_ADDRESS_STRING = "addressString";
        public static final String KEY_ADDRESS_DETAIL = "addressDetail";
        public static final String KEY_ZONE = "zone";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_SCHOOLGUARD_SET = "schoolGuardSet";
        public static final String KEY_ADDRESS_ID = "addressId";
        public static final String KEY_RADIUS = "radius";
        public static final String KEY_IS_FROM_COMMONADDRESS = "isFromCommonAddress";
        public static final String KEY_IS_FROM_CARDRECOMMEND = "isFromCardRecommend";

    }

    /**
     * These strings are built at run time rather than at compile time, so they cannot be used as
     * switch labels or annotation values. The first read of either field initializes this nested
     * interface and calls AppFunSupportUtil.getApplicationId() once, after which the value is
     * fixed; with an application id of x.y, Permission_Name is "x.y.receiver.BroadcastPermission".
     */
    interface BroadcastPermission {

        /**
         * Application permission used to receive application broadcast.
         */
        public static final String Permission_Name = AppFunSupportUtil.getApplicationId() + ".receiver.BroadcastPermission";

        /**
         * Application permission used to receive H5 broadcast.
         */
        public static final String Permission_Name_H5 = AppFunSupportUtil.getApplicationId() + ".h5.receiver.H5BroadcastPermission";

    }

    /**
     * The entrance codes run 0 to 6 with no gaps. The nested annotation uses SOURCE retention, so
     * it is dropped at compile time, and it declares no members or allowed-value list, so it marks
     * a use but does not restrict the values.
     */
    interface ChangePhoneEntranceType {

        /** 登录界面入口进入更换手机号码界面 **/
        int LOGIN_VIEW = 0;

        /** App设置入口进入更换手机号码界面 **/
        int APPSETTING = 1;

        /** 联系人详情入口进入更换手机号码界面 **/
        int CONTACT_DETAIL = 2;

        /** 语音更换手机号码的入口进入界面 **/
        int CHANGE_NUMBER = 3;

        /** 选新管理员 **/
        int CHOSE_NEW_MANAGE = 4;

        /** 选新管理员编辑草稿  **/
        int CHOSE_NEW_MANAGE_NO = 5;

        /** 改管理号  **/
        int CHANGE_MANAGE_PERMISSION = 6;

        /**
         * 更换手机号码的入口
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface ChangePhoneEntranceTypeAnnotation {
        }
    }

    interface ChangePhoneType {
        /**
         * Most keys equal their field names, but RandCodeId holds "randCodeId" with a lowercase
         * first letter; key lookups are case-sensitive, so only the constant's exact value
         * matches.
         */
        public static final String FromPhoneRandCode = "FromPhoneRandCode";
        public static final String FromChangePhoneNumber = "FromChangePhoneNumber";
        public static final String FromNewPhonePhone = "FromNewPhonePhone";
        public static final String FromFamilyPhone = "FromFamilyPhone";
        public static final String CheckRandCode_ResultData = "CheckRandCode_ResultData";
        public static final String ChangePhoneType = "ChangePhoneType";
        public static final String OldCountryAreaCode = "OldCountryAreaCode";
        public static final String OldCountryAreaName = "OldCountryAreaName";
        public static final String NewCountryAreaCode = "NewCountryAreaCode";
        public static final String NewCountryAreaName = "NewCountryAreaName";
        public static final String OldPhoneNumber = "OldPhoneNumber";
        public static final String NewPhoneNumber = "NewPhoneNumber";
        public static final String RandCodeId = "randCodeId";
        public static final String isAllowToChangePhone = "isAllowToChangePhone";
    }

    interface FindPage {
        public static final String REMIND_END_TIME = "remind_end_time";
        public static final String REMIND_START_TIME = "remind_start_time";
        public static final String REMIND_IS_CONSUME = "remind_is_consume";

    }

    interface DialogType {
        int FAMILY_CHAT = 1;
        int SCHOOL_GUARD = 2;
    }

    interface NewPushPlatform {
        int TYPE_TEXT = 0;
        int TYPE_JUMP_FUNCTION = 1;
        int TYPE_JUMP_URL = 2;
    }

    interface MsgCategory {
        /**
         * Declared as public int without final, yet as interface fields they are still static and
         * final and cannot be reassigned.
         */
        public int TYPE_FUNCTION_TIP = 9;
        /**
         * 官方公告
         */
        public int TYPE_OFFICIAL_NOTICE = 12;
        /**
         * 官方活动
         */
        public int TYPE_OFFICIAL_ACTIVITY = 22;
    }

    interface ActionSquare {
        public static final String EXTRA_ICON_URL = "extra_icon_url";
    }

    interface LoginStatus {
        String MOBILE_ACCOUNT_LOGIN_STATUS = "mobile_account_login_status";
        String HAS_BIND_WATCH = "has_bind_watch";
    }

    /**
     * 首页页面
     */
    interface HomePage {
        String FIRST_CHECK_WATCH_NUMBER = "first_check_watch_number";
        String CHECK_WATCH_ONLINE_STATE_TIME = "check_watch_online_state_time";
        String MESSAGE_INFORMATION = "school_guard_message_information";
        String MESSAGE_INFORMATION_TYPE = "school_guard_message_information_type";
        String MESSAGE_TIME = "school_guard_message_time";
        String IMAGE_FILE_DATA = "image_file_data";
        String IS_FIRST_INIT_LIFE_PLAN_SWITCH = "is_first_init_life_plan_switch";
    }

    interface ScanQRCode {
        public static final String QR_CODE_RESULT = "qr_code_result";
        /**
         * The two request codes differ, 1000 and 1001, so one result handler can tell a scan
         * result from a gallery pick.
         */
        public static final int REQUEST_CODE_TO_SCAN = 1000;
        public static final int PHOTO_CHOOSE_GALLERY = 1001;
    }

    interface TYPE_MODE {
        int TYPE_CLASS_MODE = 1;
        int TYPE_HOLIDAY_GUARD = 2;
        int TYPE_TIMED_REMINDER = 3;
    }

    interface FUNCTION_TYPE_VALUE {
        int SEARCH_TYPE_FUNCTION_FORBID = 1;
        int SEARCH_TYPE_FUNCTION_TRIAL = 2;
        int WIFI_CONNECT_SWITCH_TYPE = 3;
        int LOCATION_TRACK_TYPE = 6;
        int APP_MANAGER_TYPE = 8;
    }

    interface CommonAddress {
        /**
         * The address codes are strings and not in numeric order ("3", "4", "5", "9", "99");
         * compare them with equals, and note that "99" does not sort after "9" as a number would.
         */
        String COMMON_ADDRESS_GRANDMA_HOUSE = "4";
        String COMMON_ADDRESS_SALE_STORE = "99";
        String COMMON_ADDRESS_TRAINING_HOUSE = "3";
        String COMMON_ADDRESS_CLASSMATE_HOUSE = "5";
        String COMMON_ADDRESS_USER_DEFINE = "9";
    }


    interface SystemMode {
        /**
         * The name SYSTEM_MODE_CHLID is used as spelled.
         */
        int SYSTEM_MODE_CHLID = 0;
        int SYSTEM_MODE_OWN = 1;
    }

    interface State {
        String CURRENT_WATCH_ID = "current.id";
        String CURRENT_MOBILE_NUM = "current.mobile.num";
        /**
         * A stored value is found only through the identical string, so editing a key string such
         * as this one, which embeds "version5.0", means values saved under the old string are no
         * longer read.
         */
        String HAS_SHOWN_FEATURE_SHOW = "has.shown.splash.page.version5.0";
        String IS_NOT_FIRST_USE_APP = "is.not.first.use.app";
        String LAST_AREA_CODE = "last.area.code";
        String LAST_USER = "last.user";
    }

    interface PhotoDial {
        String PHOTO_DIAL_IS_SHOW_RED_DOT = "photo_dial_is_show_red_dot";
        String PHOTO_DIAL_IS_SHOW_MANY_PHOTO_DIAL = "photo_dial_is_show_many_photo_dial_tip";
    }

    interface SystemReceiverModule {
        String SCHOOL_GUARD_STATUS = "school_guard_status";
        String HOLIDAY_GUARD_STATUS = "holiday_guard_status";
        String REALTIME_FORBIDDEN_STATUS = "realtime_forbidden_status";
    }

    interface MobileAccount {
        String SpKey_LogoutMobileId = "LogoutMobileId";
    }

    interface AutoSign {
        int PLUS_VALUE = 1000;
        /**
         * The key contains the digit zero in "0f", not the letter o, and ends with an underscore;
         * appending a day number such as 123 gives "day_0f_year_123", so build keys from the
         * constant rather than retyping it.
         */
        String DAY_OF_YEAR = "day_0f_year_";
    }

    interface CheckFare {
        String SP_CHECK_FARE_LAST_TIME = "check_fare_last_time";
        /**
         * The key value "telinq_has_new_msg" does not follow the field name, so only the constant
         * gives the right key.
         */
        String SP_CHECK_FARE_HAS_NEW_MSG = "telinq_has_new_msg";
    }

    interface PowerConsumptionRankings {
        String POWER_CONSUMPTION_RANKINGS = "power_consumption_rankings";
    }

    interface ForgetNumber {
        /**
         * Result codes are strings "1" to "15"; SWITCH_ON shares "1" with SUCCESS and SWITCH_OFF
         * is "0", so a raw string cannot tell a switch state from a result code without knowing
         * which field it came from.
         */
        public static final String SUCCESS = "1";
        public static final String FAILED = "2";
        public static final String PARAM_INVALID = "3";
        public static final String APPLY_NUMBER_NO_EXIST = "4";
        public static final String APPLY_NUMBER_UNBINDING = "5";
        public static final String APPLY_NUMBER_FAMILY_SELF = "6";
        public static final String FAMILY_NUMBER_NO_EXIST = "7";
        public static final String IP_REFUSE = "8";
        public static final String NUMBER_OFF = "9";
        public static final String SWITCH_ON = "1";
        public static final String SWITCH_OFF = "0";
        /**
         * BLACE_REFUSE and SWITCH_STATE omit final, but interface fields are implicitly final, so
         * they are as fixed as the others.
         */
        public static String BLACE_REFUSE = "10";
        public static String SWITCH_STATE = "SWITCH_STATE";
        public static final String NUMBER_APPLYING = "11";
        public static final String NUMBER_DAY_REFUSE = "12";
        public static final String NUMBER_USE_FAMILY_NUMBER_REFUSE = "13";
        public static final String NUMBER_VALIDATE_REFUSE = "14";
        public static final String NOT_FAMILY = "15";
    }

    interface ApplyType {
        public static final String APPLIED = "1";//已申请
        public static final String REFUSED = "2";//已拒绝
        /**
         * ALREADY is "0", below the other two codes, even though it is listed last.
         */
        public static final String ALREADY = "0";//已申请了
    }

    interface DailyExerciseNetRequest {
        String LastDailyExerciseNetRequestTime = "daily_exercise_last_requesttime";
    }

    interface FunctionSwitch {
        public static final int Function_DailyExercise = 300;//体能训练首页模块功能开关
    }

    interface HttpMethod {
        /**
         * The method codes start at 1, so 0 matches none of them.
         */
        public static final int GET = 1;
        public static final int POST = 2;
        public static final int PUT = 3;
        public static final int DELETE = 4;
    }


    interface WatchNumberFrom {

        /**
         * 从app修改手表号码
         */
        public static final int FROM_APP_MODIFY = 0;
        /**
         * 从手表更新手表号码
         */
        public static final int FROM_WATCH_UPLOAD = 1;
    }

    interface VolteSwitch {
        /**
         * CLOSE is 0 and OPEN is 1, the same pair used by AutoTimeZoneSwtich below.
         */
        int CLOSE = 0;
        int OPEN = 1;
    }

    interface AutoTimeZoneSwtich {
        int CLOSE = 0;
        int OPEN = 1;
    }

    interface LocationRecommendType {
        int RECOMMEND_SCHOOL = 1;
        int RECOMMEND_HOME = 2;
        int RECOMMEND_WIFI = 3;
    }

    interface ReGeoCodeState {
        /**
         * NOTING, spelled as is, is 0, so an int that has not been set yet reads as this state.
         */
        int NOTING = 0;
        int SUCCESS = 1;
        int FAILED = 2;
        int WAITING = 3;
    }

    interface LocationSourceType {
        int FROM_FIRST_SYC = 1;
        int FROM_SECOND_SYC = 2;
        /**
         * FROM_PUSH is 0 although it is listed after the 1 and 2 codes.
         */
        int FROM_PUSH = 0;
    }

    interface NetworkMode {
        /**
         * The codes go from 0, which allows all three generations, to 2, which allows 2G only.
         */
        int MODE_4G_3G_2G = 0;
        int MODE_3G_2G = 1;
        int MODE_2G = 2;
    }

    interface ClassMode {
        String PREPROCESSING = "preprocessing";

        int ShowAlert = 1;
    }

    interface TimeAspect {
        int ASPECT24 = 0;
        int ASPECT12 = 1;
    }

    interface Contact {
        /**
         * Both values end with an underscore, so they are prefixes that take a suffix; this
         * HEAD_KEY value "contactHeadKey_" differs from Baby.HEAD_KEY "headKey_".
         */
        String FRIEND_HEAD_ORGIN_KEY = "friend_head_origin_key_";
        String HEAD_KEY = "contactHeadKey_";
    }

    interface Baby {
        String WATCH_4G_AUTO_OPEN_AUTHORIZE = "4G_watch_auto_open_authorize";
        String WATCH_NEW_VERSION_SHOW_RED_POINT = "watch_show_new_version_red_point";
        String WATCH_VERSION_INFO = "new_version_info_";
        int MAX_NAME_LENGTH = 16;
        /**
         * The limit here, 8, is half of MAX_NAME_LENGTH, 16.
         */
        int MAX_NAME_LENGTH_WITH_ZH = 8;
        String IS_UPDATE_WATCHACCOUNT = "isUpdateWatchAccount_";
        String HEAD_KEY = "headKey_";
        String BABY_INFO_STATUS = "baby_info_status";
    }

    interface ICloud {
        String UPLOAD_TOKEN = "upload_token_";
    }

    interface MessageRecord {
        /**
         * The key ends in "knowed1"; any value saved under a differently suffixed string is not
         * read through this constant.
         */
        String MSG_MAIN_GUIDE = "msg_main_guide_knowed1";
        String HAS_NEW_OFFCIE_MSG = "has_new_office_msg_";
    }

    interface Notification {

        /**
         * Ends with an underscore, so it serves as a prefix for per-item keys.
         */
        String NOTIFICATION_ID = "notification_id_";
    }

    interface Position {
        String CURRENT_MOBILE_PROVINCE = "current_mobile_province";
        String CURRENT_MOBILE_CITY = "current_mobile_city";
        String CURRENT_MOBILE_DISTRICT = "current_mobile_district";
        String CURRENT_MOBILE_STREET = "current_mobile_street";
        String CURRENT_MOBILE_STREET_NUMBER = "current_mobile_street_number";
        String CURRENT_MOBILE_POI_NAME = "current_mobile_street_poi_name";
    }


    interface SchoolGuard {

        /**
         * The key string "history_search_address" follows the field's purpose, not its name, so
         * always reference the constant.
         */
        String HISTORY_SEARCH = "history_search_address";

        String IS_OPEN_SCHOOL_GUARD = "is_open_sg";

        String LAST_UPDATE_SCHOOL_GUARD_TIME = "last_update_sg_time";
    }


    interface SchoolGuardSchoolNameHint {
        /**
         * The key names where the school name came from; the matching int codes are in
         * SG_SchoolName_Origin below.
         */
        public static final String SG_SCHOOL_NAME_ORIGIN = "school_name_origin";
    }

    interface SG_SchoolName_Origin {
        /**
         * The two origin codes are 1 and 2, so 0 matches neither of them.
         */
        public static final int SCHOOL_NAME_FROM_BABYINFO = 1;
        public static final int SCHOOL_NAME_FROM_SCHOOLGUARD = 2;
    }

    interface HolidayGuard {
        public static final String IS_OPEN_HOLIDAY_GUARD = "is_hg_on_off";


        public static final String HolidayGuardMaxNumber = "holiday_guard_max_number";
    }

    interface TimedReminder {
        public static final String TIME_REMINDER_Z = "timed_reminder_z";

        /**
         * Ends with an underscore, so it is a prefix combined with another value, unlike the two
         * keys around it.
         */
        public static final String Timed_Reminder_status = "timed_reminder_status_";

        public static final String Timed_Reminder_Alert_Show_Time = "timed_reminder_alert_show_time";
        /**
         * The change types run 1 to 3, add, delete and update, so 0 matches none of them.
         */
        public static final int TYPE_ADD = 1;
        public static final int TYPE_DELETE = 2;
        public static final int TYPE_UPDATE = 3;
    }

    interface FileType {
        /**
         * FILE is 0, so an int left at its default reads as FILE rather than as no type.
         */
        public static final int FILE = 0;
        public static final int IMAGE = 1;
        public static final int VOICE = 2;
    }

    interface IMConfig {
        int LAST_MODE_DEFAULT_SYNC_KEY = 1;
        /**
         * Each of the three page sizes is 20; they are separate constants so each can be changed
         * on its own.
         */
        int FAMILY_CHAT_HISTORY_PAGE_SIZE = 20;
        int FAMILY_CHAT_LAST_PAGE_SIZE = 20;
        int SINGLE_PUSH_PAGE_SIZE = 20;
    }

    interface AddrIm {
        /**
         * Each entry is a host:port string, one per environment, with a standby array for each;
         * TEST_STANDBY is null rather than empty, so code that loops over a standby list must
         * check for null first.
         */
        String FORMAL = "gw.im.vendor.example:8000";
        String TEST = "testgw.im.vendor.example:28000";
        String GRAY = "gw.beta.im.vendor.example:8000";
        public String[] GRAY_STANDBY = new String[]{"203.0.113.10:8000"};
        public String[] FORMAL_STANDBY = new String[]{"203.0.113.20:8000"};
        public String[] TEST_STANDBY = null;
    }

    interface AddrApp {
        /**
         * The base value ends with a slash, so relative paths can be appended to it directly.
         */
        String FORMAL_MALL = "https://oper.vendor.example/";
    }

    interface BabySex {
        public static final int UNKNOWN = -1;
        public static final int MALE = 0;
        public static final int FEMALE = 1;

    }

    interface WatchSwitch {
        /**
         * These are boxed Integer values, not compile-time constants, so they cannot be switch
         * labels. Comparing them with == tests identity; Integer caches autoboxed values from -128
         * to 127, so 0 and 1 happen to match, but equals or intValue is the dependable comparison.
         */
        Integer OPEN = 1;
        Integer CLOSE = 0;
    }

    interface WatchModel {
        /**
         * XTC_Y05 and XTC_V1 contain a space, so model strings must match exactly, including
         * spaces.
         */
        String XTC_Y05 = "XTC Y05";
        String V1 = "V1";
        String XTC_V1 = "XTC V1";
        String Y02 = "Y02";
        String Y01 = "Y01";
        String Y03 = "Y03";
        String I3 = "I3";
        String I6 = "I6";
        String I11 = "I11";

        /**
         * The same field name can hold different strings here than in Outer: Inner.I11 is "IB"
         * while Outer.I11 is "I11", and Inner.I6_SERVER, Outer.I6 and Outer.Y03 all hold "Y03".
         * Mapping between the two lists therefore has to go by field name, not by string value.
         */
        interface Inner {
            String Y02 = "Y02";
            String Y1 = "Y1";
            String Y01 = "Y01";
            String I11 = "IB";
            String I2C = "I2C";
            String I2 = "I2";
            String I6_SERVER = "Y03";
            String I6 = "I6";
            String I8 = "I8";
            String Y1A = "Y1A";
            String I13 = "I13";
            String I13_HK = "I13-HK"; // 国内 I13-HK
            String F1 = "F1";
            String F2 = "F2";
            String F3 = "F3";
            String F4 = "F4";
            String I12 = "I12";
            String I13C = "I13C";
            String I16 = "I16";
            String IDI6C = "IDI6C";
            String IDI13 = "IDI13";

            String I17 = "I17"; // 国内 I17

            String HKI17 = "HKI17";//HKI17 香港本地版本
            String GLI17 = "GLI17";//GLI17 全球版本
            String I18 = "I18";
            String DI01 = "DI01";
        }

        interface Outer {
            String Y02 = "Y02";
            String Y01 = "Y01";
            String I11 = "I11";
            String I2C = "I2C";
            String Y03 = "Y03";
            /**
             * Outer.I6 and Outer.Y03 hold the same string, so a lookup by value alone cannot tell
             * which of the two was meant.
             */
            String I6 = "Y03";
            String I12 = "I12";
            /**
             * Outer.I13 holds "Z5", which shares no characters with Inner.I13's "I13".
             */
            String I13 = "Z5";
            String I16 = "XTC Z1y";
            String XTC_Z3 = "XTC Z3";
            String XTC_Z2y = "XTC Z2y";
            String Y1A = "Y01A";
        }
    }
}
