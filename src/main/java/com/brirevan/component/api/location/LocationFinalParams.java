/*
 * Groups the location feature's shared constants into nested interfaces, one per concern: codes
 * for location sources, motion states, transient locating states and marker text, timing values,
 * map zoom levels and anchors, and string keys. Other code reads these as compile-time constants,
 * so changing a value changes what is compared or stored under that name. Several groups reuse the
 * same small integers 0 to 3 for unrelated meanings. A value only has meaning together with the
 * interface it came from.
 */
package com.brirevan.component.api.location;

/**
 * Description : 定位模块静态参数
 */
public interface LocationFinalParams {

  String HTTPO = "主动发送请求";

  String HTTPOERRO = "发送指令失败发送请求";

  /**
   * 定位类型
   */
  interface LOCATION_TYPE{

    /**
     * Values run 0 to 6 without gaps, with 0 reserved for an unknown source.
     */
    int LOCATION_TYPE_UNKNOWN = 0;

    int LOCATION_TYPE_GPS = 1;

    int LOCATION_TYPE_WIFI = 2;

    int LOCATION_TYPE_DIM = 3;

    int LOCATION_TYPE_SENSOR = 4;

    int LOCATION_TYPE_A_GPS = 5;

    int LOCATION_TYPE_MARKET = 6;
  }

  /**
   * 动作类型
   */
  interface MOTION_STATE{
    //未知状态
    int NO_STATE = 0;

    //坐着
    int MOTION_SIT = 1;

    //走路
    int MOTION_WALK = 2;

    //跑步
    int MOTION_RUN = 3;

    //挥手
    int MOTION_RANDOM = 4;

    //摇头
    int MOTION_SLIGHT_WALK = 5;

    //摇摆
    int MOTION_SLIGHT_RUN = 6;

    //睡眠
    int MOTION_SLEEP = 8;

    // 默认状态
    int MOTION_DEFAULT_STATE = 9;

    // 屏幕看时间
    int MOTION_SHOW_TIME = 10;

    // 骑自行车
    int MOTION_RIDE_BICYCLE = 12;

  }

  /**
   * 地址名称类型
   */
  interface POSITION_TYPE{

    /**
     * Values run 0 to 3, and unlike several other groups here, 0 is a real category rather than an
     * unknown state.
     */
    int SCHOOL = 0;

    int HOME = 1;

    int COMMON_ADDRESS = 2;

    int RECTIFICATION = 3;
  }

  /**
   *  记录数据库中Location表和增加定位轨迹中的IS_OUTDOOR字段
   *  0 是室外，1是室内
   *
   */
  interface IS_OUTDOOR{

    // 0表示室外
    int YES = 0;

    // 1表示室内
    int NO = 1;
  }

  interface UNEXPECTED_VALUE {

    /**
     * No real distance is negative, so comparing against -1 tells this placeholder apart from a
     * genuine distance of 0.
     */
    float MIN_DISTANCES = -1f;
  }

  /**
   * 这是定位过程中的瞬间状态
   * 有可能有多个状态的动作同时存在
   * 比如正在获取地址，信号不好，显示动作状态
   */
  interface LOCATION_CURRENT_STATE{

    /**
     * All states here are negative and distinct, which keeps them apart from the non-negative
     * codes in the other groups. They are not bit masks (for example -5 and -6 share bits), so
     * states that coexist, as the note above allows, must be kept as separate values rather than
     * OR-ed into one int.
     */
    int IS_SHOW_POSITION = -2;

    int IS_SHOWING_MOTION_STATE = -4;

    int IS_LOCATING = -5;

    int IS_GETTING_POSITION_FROM_SERVER = -6;

    int IS_LOCATE_SUCCESS = -7;

    int IS_GETTING_STATE = -8;

    int GET_POSITION_FAILED_NET = -9;

    int GET_POSITION_FAILED_WATCH = -10;

    int GET_POSITION_FAILED_LOW_POWER = -11;

    /**
     * Matches LOCATION_DURATION.DEAL_REQUEST_LOCATION_FAILED in value: 120000 / 3 = 40000 ms,
     * which is forty seconds.
     */
    int GET_POSITION_OVER_FORTY_SECOND = -12;

    int GET_POSITION_OVER_TWO_MINUTE = -13;
  }

  /**
   * Uses the same numbering 0 to 3 as APP_WATCH_STATE, member for member, so a value from one
   * group compares equal to the same-named constant of the other.
   */
  interface APP_WATCH_ONLINE_STATE{

    //APP、手表状态正确
    int ALL_STATE_NORMAL = 0;

    //APP与IM状态不正确
    int APP_IM_DIS_ONLINE = 1;

    //手表电量30及以下
    int WATCH_ELECTRIC_LOW = 2;

    //手表与IM状态不正确
    int WATCH_DIS_ONLINE = 3;
  }

  interface MAP_VIEW_MODE {

    int MAP_MODE_PLANE = 0;

    int MAP_MODE_SATELLITE = 1;
  }

  /**
   * 定位时文字marker显示类型
   */
  interface MARKER_TEXT_TYPE {

    /**
     * 手表ic是否在线配置文件(后台不推此种手表)
     */
    int IS_MAIN_WATCH = 99;

    /**
     * 手表ic是否在线配置文件(后台推此种手表)
     */
    int IS_OTHER_WATCH = 100;

    /**
     * 手表时间过长未上传位置字段类型
     */
    int IS_OTHER_WATCH_TIME = 101;

    /**
     * 判断画圈动画
     */
    int IS_RIPPLE_ANIMATION = 102;

    /**
     * 推荐地址
     */
    int RECOMMEND_ADDRESS = 103;

    /**
     * app在线但方式时长过长状态
     */
    int UPDATE_OUTTIME_APP_ERROR = 14;
    /**
     * 防止定位状态只差一步
     */
    int UPDATE_OUTTIME_WATCH_ERROR = 15;

    /**
     * 这是请求10s后到20s中间的状态
     */
    int UPDATE_TIMEOUT_WAITING = 16;

    /**
     * 这是请求最终的状态
     */
    int MARKER_TEXT_STATE_UNKNOWN = 17;

  }

  /**
   * 三倍最小定位频率 开始获取动作状态15s后直接上传动作状态
   */
  interface LOCATION_DURATION{

    /**
     * All durations in this group are milliseconds, as the 300 s note on
     * LOCATION_RRCTIFICATION_DURTION = 300 * 1000 confirms.
     */
    int UPDATE_LOCATION_TIME_DURATION = 10 * 1000;

    int MOTION_STATE_WAITING_TIME = 15 * 1000;

    /**
     * 3 * 500 = 1500 ms.
     */
    int SHOW_LAST_LOCATION_INFO_TIME = 3 * 500;

    int RETRY_RE_GEO_CODE_DATA_DELAY = 3 * 1000;

    /**
     * Evaluated left to right in int: 3 * 1000 = 3000, then / 3 = 1000 ms, exact with no rounding.
     */
    int LOCATE_SUCCESS_INFO_DURATION = 3 * 1000 / 3;

    int THREE_SECOND = 3000;

    /**
     * Holds 500 ms, half a second.
     */
    int FIVE_HUNDRED_SECOND = 500;

    int TWENTY_SECOND = 20000;

    int REQUEST_TIMEOUT_TWO_MINUTE = 120 * 1000;

    /**
     * Derived rather than literal: 120000 / 3 = 40000 ms, so changing the two-minute timeout moves
     * this threshold with it.
     */
    int DEAL_REQUEST_LOCATION_FAILED = REQUEST_TIMEOUT_TWO_MINUTE / 3;

    /**
     * The 10 s and 20 s marks bound the waiting period that
     * MARKER_TEXT_TYPE.UPDATE_TIMEOUT_WAITING describes.
     */
    int FIRST_REQUEST_LOCATE_STATE = 10 * 1000;

    int SECOND_REQUEST_LOCATE_STATE = 20 * 1000;

    int SHOW_WEAK_NETWORK_INFO_TIME = 5 * 1000;

    int START_REQUEST_MOTION_STATE = 5 * 1000;

    /**
     * 定位轨迹每60秒自动调用手表，获取位置
     */
    int AUTO_LOCATE_DURATION = 60 * 1000;

    int LOCATION_CAMERA_MOVE_DURTION = 200;

    /**
     * 定位校正最大时间 300s
     */
    int LOCATION_RRCTIFICATION_DURTION = 300 * 1000;

    /**
     * The product is computed in int and only then widened to long. 3,600,000 is far below
     * Integer.MAX_VALUE, so there is no overflow, but a much larger multiplier would need a long
     * operand such as 1000L.
     */
    long ONE_HOUR = 60 * 60 * 1000;

    long ONE_MINUTE = 60 * 1000;
  }

  /**
   * 动作状态成功与失败
   */
  interface APP_WATCH_STATE{

    //APP、手表状态正确
    int ALL_STATE_NORMAL = 0;

    //APP与IM状态不正确
    int APP_DIS_ONLINE = 1;

    //手表电量30及以下
    int WATCH_ELECTRIC_LOW = 2;

    //手表与IM状态不正确
    int WATCH_DIS_ONLINE = 3;
  }

  interface POI_SEARCH_TYPE {
    /**
     * Poi搜索类型
     */
    String BD_SEARCH_TYPE_SCHOOL = "学校";

    /**
     * The two literals are joined at compile time into one constant, a list of codes separated by
     * '|' with no spaces.
     */
    String GD_SEARCH_TYPE = "050000|060000|070000|090000|100000|110000|130000"
        + "|140000|150000|170000|180000|190000|200000";
  }

  /**
   * Anchors are fractions of the overlay's width and height. The marker's (0.5, 1.0) puts its
   * bottom centre on the coordinate, and the circle's (0.5, 0.5) puts its centre there.
   */
  interface OVERLAY_ANCHOR {
    float MARKER_ANCHOR_X = 0.5f;
    float MARKER_ANCHOR_Y = 1.0f;
    float CIRCLE_ANCHOR_X = 0.5f;
    float CIRCLE_ANCHOR_Y = 0.5f;
  }

  /**
   * For each of the GOOGLE_, BAIDU_ and GAODE_ prefixes, min < outdoor < school < home <= max (for
   * example 2 < 15 < 16 < 17 < 21 for GOOGLE_). Home is therefore shown closest and outdoor
   * widest, so keep that order and the min/max bounds when changing a level.
   */
  interface MapFunctionValue {

    int GOOGLE_MAX_ZOOM_LEVEL = 21;

    int GOOGLE_MIN_ZOOM_LEVEL = 2;

    int GOOGLE_HOME_ZOOM_LEVEL = 17;

    int GOOGLE_SCHOOL_ZOOM_LEVEL = 16;

    int GOOGLE_OUTDOOR_ZOOM_LEVEL = 15;

    int BAIDU_MAX_ZOOM_LEVEL = 21;

    int BAIDU_MIN_ZOOM_LEVEL = 4;

    int BAIDU_HOME_ZOOM_LEVEL = 18;

    int BAIDU_SCHOOL_ZOOM_LEVEL = 17;

    int BAIDU_OUTDOOR_ZOOM_LEVEL = 16;

    int GAODE_MAX_ZOOM_LEVEL = 20;

    int GAODE_MIN_ZOOM_LEVEL = 3;

    int GAODE_HOME_ZOOM_LEVEL = 17;

    int GAODE_SCHOOL_ZOOM_LEVEL = 16;

    int GAODE_OUTDOOR_ZOOM_LEVEL = 15;

    int POI_SEARCH_RADIUS = 5000;

    float GEOCODE_ADDRESS_RADIUS = 1000f;

    int POI_SEARCH_PAGE_NUMBER = 0;

    int POI_SEARCH_PAGE_SIZE = 20;

  }

  interface OTHER_APP_PACKAGE_NAME {

    /**
     * 百度地图Android 客户端包名
     */
    String BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * 高德地图Android 客户端包名
     */
    String GAODE_MAP = "com.autonavi.minimap";

    /**
     * 腾讯地图Android 客户端包名
     */
    String TENCENT_MAP = "com.tencent.map";

    /**
     * 谷歌地图Android 客户端包名
     */
    String GOOGLE_MAP = "com.google.android.apps.maps";
  }

  interface INTEGER_VALUE {

    int DEFAULT_RADIUS = 20;

    /**
     * 位置消息类型
     */
    int MESSAGE_LOCATE_TYPE = 26;
  }

  interface WATCH_MODEL_VALUE {

    /**
     * Declared double, so it compares as a floating-point number; 110 is exactly representable, so
     * equality with 110.0 holds.
     */
    double MOTION_STATE_FIRM_WARE = 110;
  }

  interface STYLE_PATH {

    String STYLE_PATH_BD = "custom_config_dark.json";

    String STYLE_PATH_AMAP = "custom_config_dark_amap.data";
  }

  /**
   * 功能开关
   */
  interface FUNCTION_SWITCH{

    /**
     * Here 1 means on, the opposite sense from IS_OUTDOOR where YES is 0, so the two groups must
     * not be mixed as booleans.
     */
    int SWITCH_ON = 1;

    int SWITCH_OFF = 0;
  }

  /**
   * Renaming a string here detaches it from anything already keyed by the old string.
   */
  interface SP_KEY {

    String LOCATION_WATCH_SWITCH_GUIDE = "location_watch_switch_guide";

    String DAILY_GUARD_WELCOME = "daily_guard_welcome";

    String TRACK_RED_POINT = "track_red_point";

    String LOCATION_WATCH_PAPER_SLIDE_GUIDE = "location_watch_paper_slide_guide";

    String WATCH_BIND_TIME = "watch_bind_time";

  }

  /**
   * Case and style vary between keys (camelCase, snake_case, "MD5", "Mode"), so each value must be
   * copied exactly as written.
   */
  interface STRING_KEY {

    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String RADIUS = "radius";

    String RUID = "ruid";
    String NUMBER = "number";
    String TIME = "time";
    String RECEIVE_TIME = "receiveTime";
    String TYPE = "type";
    String CODE = "code";

    String LOCATION_TYPE = "locationType";
    String NETWORKTYPE = "networkType";
    String MD5 = "MD5";
    String CREATE_TIME = "createTime";
    String MODEL = "model";
    String WATCH_ID = "watchId";
    String IM_STATUS = "imStatus";

    String WATCH_STATUS = "watchStatus";
    String LOCATION_STATUS = "locationStatus";

    String LOCATE_TYPE = "locateType";
    String FIRM_WARE = "firmware";
    String LINK_TYPE = "linkType";

    /**
     * 默认为手表来的定位结果
     * 是否是App请求的手表定位
     */
    String LOCATION_RESULT = "locationResult";
    String FIXED_POSITION_SCENE = "fixedPositionScene";

    String DATA = "data";
    String MOTION_RESULT = "motionResult";
    String LOCATION_FAILED = "locationFailed";
    String UNKNOWN_REASON = "unknown_reason";
    String DIALOG_CLOSE_DATE = "dialog_close_date";
    String IS_DIALOG_DO_NOT_TIP_AGAIN = "is_dialog_do_not_tip_again";

    String CMD_START_TIME = "cmdStartTime";
    String CMD_END_TIME = "cmdEndTime";
    String MOTION_TIME = "motionTime";

    String SMSTO = "smsto:";

    String SMS_BODY = "sms_body";

    String BUBBLE_CLOSE_DATE = "bubble_close_date";
    String IS_BUBBLE_DO_NOT_TIP_AGAIN = "is_bubble_do_not_tip_again";

    String LOCATION_SERVER_SOURCE_TYPE = "locationServerSourceType";

    /**
     * 电子围栏
     */
    String GUARD_LINE_BEAN = "guardLineBean";

    /**
     * 标记点类型
     */
    String MARKER_TYPE = "markerType";

    /**
     * 是否是地图内的开关 true表示打开按钮在地图内 false 开关在地图外
     */
    String IS_INNER_MAP_OPEN = "is_inner_map_open";

    /**
     * The constant's name differs from its value, which is just "messageId".
     */
    String LOCATION_MESSAGE_ID = "messageId";

    String CURRENT_MAP_NAME = "currentMap";

    String MODE = "Mode";

    String SWITCH = "Switch";

    String WATCH_LATLNG = "watch_latlng";

    String MARKER_BUNDLE_DATA = "marker_bundle_data";

    String TEXT_MARKER_TAG = "text";

    /**
     * Same string as TYPE, so both address the same entry when used in one key-value container.
     */
    String MAP_MODE_TYPE = "type";

    String NET_LOCATION = "NetLocation";

    String RECOMMEND_ADDRESS_DATA = "recommend_address_data";

    String DESC = "desc";

    String DATE = "date";

    String LOCATION_TIME = "locationTime";

    String STATE_VALUE = "stateValue";

    String REQUEST_TIME = "requestTime";

    String SHOW_DATA_TIME = "showDataTime";

    String BIND_NUMBER = "bindNumber";

    String LOCATION_INDOOR = "LocationIndoor";

    /**
     * 用来告诫授权url是从哪里跳转过来的
     */
    String START_FROM_WHERE = "start_from_where";

    String REAL_LOCATION_TIME = "realLocationTime";

    String POI = "poi";

    String REGEO_CODE_START_TIME = "regeoCodeStartTime";

    String REGEO_CODE_END_TIME = "regeoCodeEndTime";

    String REGEO_CODE_RESULT_TYPE = "reGeocodeResultType";

    String REGEO_CODE_EXPENSE_TIME = "reGeocodeExpenseTime";

    String WATCH_NOT_ONLINE_CMD_TIME = "watch_not_online_cmd_time";
  }

  interface BACK_TO_ACTIVITY {

    /**
     * 定位导航页返回用户首页
     */
    String UNIVERSE_SPACE = "universe_space";

    /**
     * 定位校正返回定位导航页
     */
    String FROM_RECTIFICATION = "location_from_rectification";

    /**
     * 从哪个定位导航来 默认全局定位
     */
    String FROM_LOCATE_TYPE = "location_from_locate_type";

  }

  /**
   * Holds both the short and the -ing form of each mode; these are different strings and never
   * compare equal.
   */
  interface FIND_CHILD_TYPE {

    String DRIVE = "drive";

    String DRIVING = "driving";

    String WALK = "walk";

    String WALKING = "walking";

  }

}
