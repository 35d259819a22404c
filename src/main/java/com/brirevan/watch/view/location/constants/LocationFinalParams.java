/*
 * Groups shared constants for the location screens into nested interfaces. They cover key strings
 * for maps, bundles and JSON fields, state and type codes, durations in milliseconds, map zoom and
 * search settings, and marker anchors. Interface fields are implicitly public static final, so
 * callers reference them as LocationFinalParams.GROUP.NAME. All are constants except the school
 * keyword in POI_SEARCH_TYPE, which is read from string resources when that interface is first
 * initialized.
 */
package com.brirevan.watch.view.location.constants;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;

public interface LocationFinalParams {

    interface STRING_KEY {
        String RADIUS = "radius";
        /**
         * TYPE further down holds the same "type" string, so both names read and write the same
         * key.
         */
        String MAP_MODE_TYPE = "type";
        String LOCATION_TYPE = "locationType";
        String LOCATE_TYPE = "locateType";
        String FIRM_WARE = "firmware";
        String NETWORKTYPE = "networkType";
        String MODE = "Mode";
        String SWITCH = "Switch";
        String STATE_VALUE = "stateValue";
        String NET_LOCATION = "NetLocation";
        String MOTION_RESULT = "motionResult";
        String WATCH_LATLNG = "watch_latlng";
        String LOCATION_INDOOR = "LocationIndoor";
        String TEXT_MARKER_TAG = "text";

        String CODE = "code";
        String DESC = "desc";
        String DATA = "data";

        String WATCH_STATUS = "watchStatus";
        String LOCATION_FAILED = "locationFailed";

        String IM_STATUS = "imStatus";

        String FIXED_POSITION_SCENE = "fixedPositionScene";

        String BIND_NUMBER = "bindNumber";

        /**
         * SMSTO is the scheme prefix of an Android SMS URI, and SMS_BODY is the intent extra that
         * messaging apps read as the prefilled text.
         */
        String SMSTO = "smsto:";
        String SMS_BODY = "sms_body";

        String START_FROM_WHERE = "start_from_where";


        String UUID  = "uuid";
        String RUID  = "ruid";
        String TYPE  = "type";

        String WATCH_ID = "watchId";
        String NUMBER = "number";
        String UID = "uid";
        String CREATE_TIME = "createTime";
        String TIME = "time";


        String GUARD_LINE_BEAN = "guardLineBean";
        String UNKNOWN_REASON = "unknown_reason";
        String PHONE_WATCH_DISTANCE = "distance";

        String CMD_START_TIME = "cmdStartTime";
        String CMD_END_TIME = "cmdEndTime";
        String REGEO_CODE_START_TIME = "regeoCodeStartTime";
        String REGEO_CODE_END_TIME = "regeoCodeEndTime";
        String LOCATION_RESULT = "locationResult";
        String POI = "poi";
        String DATE = "date";
        String LOCATION_STATUS = "locationStatus";
        String LOCATION_TIME = "locationTime";
        String LOCATION_TIME_LONG = "locationTimeLong";
        String BUBBLE_CLOSE_DATE = "bubble_close_date";
        String DIALOG_CLOSE_DATE = "dialog_close_date";
        String IS_BUBBLE_DO_NOT_TIP_AGAIN = "is_bubble_do_not_tip_again";
        String IS_DIALOG_DO_NOT_TIP_AGAIN = "is_dialog_do_not_tip_again";
        String IS_INNER_MAP_OPEN = "is_inner_map_open";
        String CURRENT_MAP_NAME = "currentMap";
        String LONGITUDE = "longitude";
        String LATITUDE = "latitude";
        String MARKER_TYPE = "markerType";
        String MARKER_BUNDLE_DATA = "marker_bundle_data";
        String WATCH_NOT_ONLINE_CMD_TIME = "watch_not_online_cmd_time";
        String MD5 = "MD5";
        String MOTION_TIME = "motionTime";
    }

    interface INTEGER_VALUE {
        int DEFAULT_RADIUS = 20;
        int MESSAGE_LOCATE_TYPE = 26;
    }

    interface FUNCTION_SWITCH {
        int SWITCH_ON = 1;
        int SWITCH_OFF = 0;

        int NEAR_HOME_YES = 1;
    }

    /**
     * The codes run from 0 to 9, and NO_STATE (0) and MOTION_DEFAULT_STATE (9) are distinct
     * values.
     */
    interface MOTION_STATE {
        int NO_STATE             = 0;
        int MOTION_SIT           = 1;
        int MOTION_WALK          = 2;
        int MOTION_RUN           = 3;
        int MOTION_RANDOM        = 4;
        int MOTION_SLIGHT_WALK   = 5;
        int MOTION_SLIGHT_RUN    = 6;
        int MOTION_RIDE_CAR      = 7;
        int MOTION_SLEEP         = 8;
        int MOTION_DEFAULT_STATE = 9;
    }

    interface UNEXPECTED_VALUE {
        float MIN_DISTANCES = -1F;
    }

    interface IS_OUTDOOR {
        /**
         * YES is 0 and NO is 1, the reverse of the SWITCH_ON and SWITCH_OFF numbering above, so
         * compare against these names rather than assuming 1 means yes.
         */
        int YES = 0;
        int NO = 1;
    }

    /**
     * These carry the same four values as APP_WATCH_ONLINE_STATE below, so a code from either
     * group equals its counterpart in the other.
     */
    interface APP_WATCH_STATE {
        int ALL_STATE_NORMAL = 0;
        int APP_IM_DIS_ONLINE = 1;
        int WATCH_ELECTRIC_LOW = 2;
        int WATCH_DIS_ONLINE = 3;
    }

    interface LOCATION_CURRENT_STATE {
        /**
         * All of these are negative, ranging from -2 to -10, and -3 is not used.
         */
        int IS_SHOW_POSITION = -2;
        int IS_SHOWING_MOTION_STATE = -4;
        int IS_LOCATING = -5;
        int IS_GETTING_POSITION_FROM_SERVER = -6;
        int IS_LOCATE_SUCCESS = -7;
        int IS_GETTING_STATE = -8;
        int GET_POSITION_FAILED_NET = -9;
        int GET_POSITION_FAILED_WATCH = -10;
    }

    interface LOCATION_TYPE {
        int LOCATION_TYPE_UNKNOWN = 0;
        int LOCATION_TYPE_GPS = 1;
        int LOCATION_TYPE_WIFI = 2;
        int LOCATION_TYPE_DIM = 3;
        int LOCATION_TYPE_SENSOR = 4;
        int LOCATION_TYPE_A_GPS = 5;
        int LOCATION_TYPE_MARKET = 6;
    }

    interface LOCATION_DURATION {
        /**
         * The L on the last factor makes the product a long: 60 * 60 is 3600 as an int, and
         * multiplying by 1000L gives 3,600,000 ms.
         */
        long ONE_HOUR = 60 * 60 * 1000L;
        long ONE_MINUTE = 60 * 1000L;

        /**
         * The int durations are also in milliseconds; for example, 30 * 1000 is 30 seconds, and
         * LOCATION_RRCTIFICATION_DURTION is 300,000 ms, or five minutes, which fits easily in an
         * int.
         */
        int SECOND_REQUEST_LOCATE_STATE = 30 * 1000;
        int UPDATE_LOCATION_TIME_DURATION = 10 * 1000;
        int AUTO_LOCATE_DURATION = 1000 * 60;
        int DEAL_REQUEST_LOCATION_FAILED = 40 * 1000;
        int LOCATE_SUCCESS_INFO_DURATION = 1000;
        int THREE_SECOND = 3000;
        int SHOW_LAST_LOCATION_INFO_TIME = 3 * 1000;
        int LOCATION_CAMERA_MOVE_DURTION = 200;
        int LOCATION_RRCTIFICATION_DURTION = 5 * 60 * 1000;
        int START_REQUEST_MOTION_STATE = 5 * 1000;
        int RETRY_RE_GEO_CODE_DATA_DELAY = 3 * 1000;
        int MOTION_STATE_WAITING_TIME = 15 * 1000;
        int FIRST_REQUEST_LOCATE_STATE = 20 * 1000;
        int TWENTY_SECOND = 20 * 1000;
        int FIVE_HUNDRED_SECOND = 500;
    }

    interface BACK_TO_ACTIVITY {
        String FROM_RECTIFICATION = "location_from_rectification";
        String FROM_LOCATE_TYPE = "location_from_locate_type";
        String UNIVERSE_SPACE = "universe_space";
    }

    interface MAP_FUNCTION_VALUE {
        /**
         * Each map prefix has its own zoom level, and for the same prefix the indoor level is one
         * step closer than the outdoor one.
         */
        int BAIDU_OUTDOOR_ZOOM_LEVEL = 19;
        int BAIDU_INDOOR_ZOOM_LEVEL = 20;

        int GAODE_OUTDOOR_ZOOM_LEVEL = 17;

        /**
         * POI_SEARCH_PAGE_NUMBER of 1 asks for the first page, with POI_SEARCH_PAGE_SIZE results
         * on each page.
         */
        int POI_SEARCH_PAGE_SIZE = 20;
        int POI_SEARCH_PAGE_NUMBER = 1;
        int POI_SEARCH_RADIUS = 5000;
        float GEOCODE_ADDRESS_RADIUS = 1000F;
    }

    interface MAP_VIEW_MODE {
        int MAP_MODE_PLANE = 0;
        int MAP_MODE_SATELLITE = 1;
    }

    interface OVERLAY_ANCHOR {
        /**
         * Anchors are fractions of the overlay's width and height: 0.5, 0.5 centres a circle on
         * its point, while 0.5, 1 puts a marker's bottom centre on it, so the tip of the pin marks
         * the location.
         */
        float CIRCLE_ANCHOR_X = 0.5f;
        float CIRCLE_ANCHOR_Y = 0.5f;

        float MARKER_ANCHOR_X = 0.5f;
        float MARKER_ANCHOR_Y = 1f;
    }

    interface OTHER_APP_PACKAGE_NAME {
        String BAIDU_MAP = "com.baidu.BaiduMap";
        String GAODE_MAP = "com.autonavi.minimap";
        String TENCENT_MAP = "com.tencent.map";
    }

    interface MARKER_TEXT_TYPE {
        /**
         * The main and other watch codes (99 to 102) sit apart from the state and error codes 14,
         * 15 and 17, so a single int can tell the two kinds apart.
         */
        int IS_OTHER_WATCH = 100;
        int IS_OTHER_WATCH_TIME = 101;
        int IS_RIPPLE_ANIMATION = 102;
        int IS_MAIN_WATCH = 99;

        int UPDATE_OUTTIME_WATCH_ERROR = 15;
        int UPDATE_OUTTIME_APP_ERROR = 14;
        int MARKER_TEXT_STATE_UNKNOWN = 17;
    }

    interface WATCH_MODEL_VALUE {
        double MOTION_STATE_FIRM_WARE = 110D;
    }

    interface FIND_CHILD_TYPE {
        String DRIVE = "drive";
        String WALK = "walk";
        String DRIVING = "driving";
        String WALKING = "walking";
    }

    interface APP_WATCH_ONLINE_STATE {
        int ALL_STATE_NORMAL = 0;
        int APP_IM_DIS_ONLINE = 1;
        int WATCH_ELECTRIC_LOW = 2;
        int WATCH_DIS_ONLINE = 3;
    }

    /**
     * GD_SEARCH_TYPE is several category codes joined by "|". BD_SEARCH_TYPE_SCHOOL is read once
     * through XtcApplication.getContext() when this interface is first initialized, so the
     * application context must exist by then, and a later language change does not update the
     * value.
     */
    interface POI_SEARCH_TYPE {
        /**
         * 高德地图POI搜索使用的分类编码
         */
        String GD_SEARCH_TYPE = "050000|060000|070000|090000|100000|110000|130000|140000|150000|170000|180000|190000|200000";

        /**
         * 百度地图搜索学校使用的关键字
         */
        String BD_SEARCH_TYPE_SCHOOL = XtcApplication.getContext().getResources().getString(R.string.baby_info_basic_school);
    }
}
