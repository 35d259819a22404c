/*
 * Groups string keys, event names and int codes for the H5 layer into nested interfaces. Their
 * fields are implicitly public static final, so callers read them as, for example,
 * H5Constants.WebPage.COMMON_URL_KEY.
 */
package com.brirevan.h5;

/**
 * 常量类
 */

public interface H5Constants {

    interface WebPage {
        String COMMON_URL_KEY = "H5_COMMON_URL";
        String SHOPPING_MALL_KEY = "H5_SHOPPING_MALL";
        String ASSIGN_WATCH_ID_KEY = "H5_ASSIGN_WATCHID";
    }

    interface H5ShopMall {
        String WHITE_COLOR = "white";
        String BLACK_COLOR = "black";
        String LEAVE_FIND_TIME_KEY = "Leave_Find_Time";
        String ON_RESUME_EVENT = "onResume";
        String ON_PAUSE_EVENT = "onPause";
        String ON_START_EVENT = "onStart";
        String FIND_TITLE_DATA_KEY = "find_title_data";

        /**
         * The title style codes and the shop flags are plain ints, so nothing restricts a caller
         * to these values.
         */
        int TITLE_STYLE_DEFAULT = 0;
        int TITLE_STYLE_ALT = 1;

        int SHOP_FLAG_OFF = 0;
        int SHOP_FLAG_ON = 1;
    }

    interface ShareResultType {
        int SHARE_TYPE_NONE = 0;
        int SHARE_TYPE_FIRST = 1;
        int SHARE_TYPE_SECOND = 2;
    }

    interface ShouQi{
        String NO_RESPONSIBILITY_KEY = "SHOU_QI_NO_RESPONSIBILITY";
    }
}
