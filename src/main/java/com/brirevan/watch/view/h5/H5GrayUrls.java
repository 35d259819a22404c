/*
 * Keeps the addresses of the app's H5 pages in two parallel sets: grey addresses in GrayUrls and
 * production addresses in Urls. It also has two helpers and the integer keys in H5UrlsType. Every
 * grey address is its production twin with grey/ inserted right after /watch/, so a page is
 * switched between the two by taking the constant with the same base name from the other
 * interface. getServerGreyCode reads the value SharedTool keeps for the logged-in account's auth
 * id, and getH5UrlTimeStamp builds a query suffix to append to one of these addresses. The class
 * holds no state of its own; everything is constants or static calls.
 */
package com.brirevan.watch.view.h5;

import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.common.util.SystemDateUtil;

/**
 * <p>类描述：h5页面的路由地址</p>
 */

public class H5GrayUrls {

    //灰度页面
    public interface GrayUrls {
        //绑定插拉起灰度页面、微信点击拉起灰度页面：
        String CONTACT_SORT_GRAY = "http://h5host.example/watch/grey/public/feedback/contact_sync.html";

        /**
         * 存储管理---应用管理页面
         */
        String APP_MANAGE_GRAY = "http://h5host.example/watch/grey/i3/app_store/app_manage.html";

        /**
         * 喜马拉雅管理页面
         */
        String XIMALAYA_GRAY = "http://h5host.example/watch/grey/i3/ximalaya/manage.html"; //喜马拉雅管理页面

        /**灰度：成就体系简介 */
        String ARTICLE_SYSTEM_GRAY = "http://h5host.example/watch/grey/public/help/article_system.html";

        /*所有的灰度地址：在 /watch/ 后加上 grey/，再接正式url中 /watch/ 之后剩下的相对路径 */
        String ABROAD_USE_GREY = "http://h5host.example/watch/grey/abroad/index.html";
        /**
         * Same rule as for the abroad index: abroad/feedback.html in Urls becomes
         * grey/abroad/feedback.html here, so when a production path changes this twin must change
         * with it or the two sets point at different pages.
         */
        String ABROAD_USE_FEEDBACK_GRAY = "http://h5host.example/watch/grey/abroad/feedback.html";
        String ABROAD_USE_MY_FEEDBACK_GRAY = "http://h5host.example/watch/grey/abroad/feedback_list.html";

        String ABROAD_USE_MORE_GREY = "http://h5host.example/watch/grey/abroad/more.html";
        /**
         * Paths under public/ keep that segment after grey/, e.g.
         * /watch/public/chat_share/index.html becomes /watch/grey/public/chat_share/index.html.
         */
        String CHAT_SHARE_GRAY = "http://h5host.example/watch/grey/public/chat_share/index.html";
        String FEEDBACK_LIST_GRAY = "http://h5host.example/watch/grey/public/help/feedback_list.html";
        String FAIL_LACATION_GRAY = "http://h5host.example/watch/grey/public/feedback/fail_location.html";
        String CONTACT_GRAY = "http://h5host.example/watch/grey/public/feedback/contact_edit.html";
        String CODE_NOT_RECEIVED_GRAY = "http://h5host.example/watch/grey/public/feedback/indentifyCode.html";
        String HUAFEI_GRAY = "http://h5host.example/watch/grey/public/feedback/huafei.html";
        String PEIDAI_GRAY = "http://h5host.example/watch/grey/public/feedback/peidai.html";
        String KW_MANAGE_GRAY = "http://h5host.example/watch/grey/i3/kw/manage.html";//小V管理
        String LOCATION_GRAY = "http://h5host.example/watch/grey/public/feedback/location.html";
        String XXT_GRAY = "http://h5host.example/watch/grey/public/feedback/xxt.html";
        /**
         * Unlike its neighbours this name has no _GRAY suffix and is identical to the one in Urls,
         * so an unqualified reference is ambiguous where both interfaces are implemented or
         * statically imported; refer to it as GrayUrls.WATCH_DATA_FLOW_CONTROL.
         */
        String WATCH_DATA_FLOW_CONTROL = "http://h5host.example/watch/grey/public/feedback/flow_switch.html";
        String SIGN_INDEX_GRAY = "http://h5host.example/watch/grey/public/sign/index.html";
        /**
         * The grade pages sit straight under /watch/grey/grade/ with no public/ segment, matching
         * /watch/grade/ in Urls.
         */
        String INTEGRAL_RULE_GREY = "http://h5host.example/watch/grey/grade/rule.html";
        String GRADE_GRAY = "http://h5host.example/watch/grey/grade/index.html";
        String EXPERIENCE_GRAY = "http://h5host.example/watch/grey/grade/experience.html";
        String FUN_TRIAL_END_GRAY = "http://h5host.example/watch/grey/probation/index.html";
        String FUN_TRIAL_FEED_GRAY = "http://h5host.example/watch/grey/probation/feedback.html";
        String ALIPAY_GRAY = "http://h5host.example/watch/grey/alipay/index.html";
        String CONTACT_US_GRAY = "http://h5host.example/watch/grey/public/contact/index.html";
        /**
         * The i3 pages keep their i3/ segment after grey/, e.g. i3/app_store/index.html becomes
         * grey/i3/app_store/index.html.
         */
        String APP_STORE_INDEX_GRAY = "http://h5host.example/watch/grey/i3/app_store/index.html";
        String XIAO_DU_GRAY = "http://h5host.example/watch/grey/xiaodu/index.html";
        String NET_EASE_CLOUD_MUSIC_GRAY = "http://h5host.example/watch/grey/netease/index.html";
        String HELP_INDEX_GRAY = "http://h5host.example/watch/grey/public/help/index.html"; //帮助中心
        String USER_EXPERIENCE_GRAY = "http://h5host.example/watch/grey/user_experience/index.html";//用户体验版

        String INTEGRAL_OFFICIAL_GREY = "http://h5host.example/watch/grey/activity/index.html";//积分有礼

    }

    //正式页面
    public interface Urls {
        //绑定插拉起页面、微信点击拉起页面：
        String CONTACT_SORT = "http://h5host.example/watch/public/feedback/contact_sync.html";

        /**
         * 存储管理---应用管理页面
         */
        String APP_MANAGE = "http://h5host.example/watch/i3/app_store/app_manage.html";
        /**
         * 喜马拉雅管理页面
         */
        String XIMALAYA = "http://h5host.example/watch/i3/ximalaya/manage.html"; //喜马拉雅管理页面

        /**成就体系简介*/
        String ARTICLE_SYSTEM = "http://h5host.example/watch/public/help/article_system.html";

        /**
         * Production twins of the grey abroad pages; removing grey/ from each GrayUrls entry must
         * give the value here.
         */
        String ABROAD_USE = "http://h5host.example/watch/abroad/index.html";
        String ABROAD_USE_FEEDBACK = "http://h5host.example/watch/abroad/feedback.html";
        String ABROAD_USE_MY_FEEDBACK = "http://h5host.example/watch/abroad/feedback_list.html";

        String ABROAD_USE_MORE = "http://h5host.example/watch/abroad/more.html";
        String CHAT_SHARE = "http://h5host.example/watch/public/chat_share/index.html";
        String FEEDBACK_LIST = "http://h5host.example/watch/public/help/feedback_list.html";
        String FAIL_LACATION = "http://h5host.example/watch/public/feedback/fail_location.html";
        String CONTACT = "http://h5host.example/watch/public/feedback/contact_edit.html";//编辑通讯录
        String CODE_NOT_RECEIVED = "http://h5host.example/watch/public/feedback/indentifyCode.html";
        String HUAFEI = "http://h5host.example/watch/public/feedback/huafei.html";
        String PEIDAI = "http://h5host.example/watch/public/feedback/peidai.html";
        String KW_MANAGE = "http://h5host.example/watch/i3/kw/manage.html";//小V管理
        String LOCATION = "http://h5host.example/watch/public/feedback/location.html";
        String XXT = "http://h5host.example/watch/public/feedback/xxt.html";
        /**
         * Shares its name with GrayUrls.WATCH_DATA_FLOW_CONTROL; only the enclosing interface
         * tells the production address from the grey one.
         */
        String WATCH_DATA_FLOW_CONTROL = "http://h5host.example/watch/public/feedback/flow_switch.html";
        String SIGN_INDEX = "http://h5host.example/watch/public/sign/index.html";
        String INTEGRAL_RULE = "http://h5host.example/watch/grade/rule.html";
        String GRADE = "http://h5host.example/watch/grade/index.html";//等级成长体系
        String EXPERIENCE = "http://h5host.example/watch/grade/experience.html";
        String FUN_TRIAL_END = "http://h5host.example/watch/probation/index.html";
        String FUN_TRIAL_FEED = "http://h5host.example/watch/probation/feedback.html";
        String ALIPAY = "http://h5host.example/watch/alipay/index.html";
        String CONTACT_US = "http://h5host.example/watch/public/contact/index.html";
        String APP_STORE_INDEX = "http://h5host.example/watch/i3/app_store/index.html";
        String XIAO_DU = "http://h5host.example/watch/xiaodu/index.html";
        String NET_EASE_CLOUD_MUSIC = "http://h5host.example/watch/netease/index.html";
        String HELP_INDEX = "http://h5host.example/watch/public/help/index.html"; //帮助中心
        String USER_EXPERIENCE = "http://h5host.example/watch/user_experience/index.html";//用户体验版
        String INTEGRAL_OFFICIAL = "http://h5host.example/watch/activity/index.html";//积分有礼
    }

    /**
     * Returns null when loadLogined yields no account, without touching SharedTool; otherwise
     * returns whatever SharedTool holds for that account's auth id, so the result follows whoever
     * is logged in at the moment of the call.
     */
    public static String getServerGreyCode() {
        Integer authId;
        String backserverGreyCode = null;
        // Both services are reached through getInstance with the application context on every
        // call, so this works from any screen without the caller passing a context.
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (mobileAccount != null) {
            authId = mobileAccount.getAuthId();
            backserverGreyCode = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }
        return backserverGreyCode;
    }

    //拼接时间戳参数
    public static String getH5UrlTimeStamp() {
        // The result starts with ?, so it only suits an address with no query yet, such as the
        // constants above; with a clock reading of 1700000000000 ms it yields
        // ?timestamp=1700000000000, and calls at different milliseconds give different suffixes.
        StringBuilder builder = new StringBuilder();
        builder.append("?timestamp=")
                .append(SystemDateUtil.getCurrentDate().getTime());
        return builder.toString();
    }

    //Url，本地存储key值
    public interface H5UrlsType{
        /**
         * These ints are the storage keys for the addresses, so each must stay unique; a reused
         * number would make two pages read and write the same stored entry. The values are not
         * contiguous: 12, 18, 19 and 39 are unused.
         */
        int QQ_BIND = 1;
        int LOCATE_FAIL = 2;
        int UNKNOWN_CALL = 3;
        int CONTACT = 4;
        int TEL_MESSAGE = 5;
        int LOCATION_SWITCH = 6;
        int WEAR_EXPLAIN = 7;
        int LOCATION_VAGUE = 8;
        int XXT = 9;
        int INDENTIFY_CODE = 10;
        int COMPROBLEM = 11;
        int SIGN = 13;
        int INTEGRAL_GRADE = 14;
        int ARTICLE_SYSTEM = 15;
        int ABROAD_USE = 16;
        int CHAT_SHARE = 17;
        int INTEGRAL_EXPERIENCE = 20;
        int APP_MANAGE = 22;
        int NETEASE = 23;
        int ABROAD_USE_MORE = 24;
        int CONTACT_SYNC = 25;
        int GRADE_INDEX = 26;
        int GRADE_EXPERIENCE = 27;
        int ALIAY = 28;
        int GRADE_RULE = 29;
        int PROBATION = 30;
        int PROBATION_FEEDBACK = 31;
        int FEEDBACK_CONTACT_EDIT = 32;
        int ACTIVITY_SQUARE = 33;
        int CONTACT_US = 34;
        int XIAODU = 35;
        int ABROAD_MY_FEEDBACK_LIST = 36;
        int ABROAD_FEEDBACK = 37;
        int USER_EXPERIENCE= 38;
        /**
         * Declared out of order: 21 belongs between 20 and 22, so scan the whole list before
         * picking a new number.
         */
        int FEEDBACK_LIST = 21;
        int WATCH_DATA_FLOW_CONTROL = 40;
    }
}
