/*
 * Static facade over the share component: each method looks up the IShareService implementation
 * through Router and forwards its arguments unchanged. When the lookup throws
 * ComponentNotFoundException, the method logs a warning under TAG and returns a fallback (null,
 * false or nothing), so callers keep running without the share component. The class holds no state
 * of its own.
 */
package com.brirevan.component.api.share;

import android.app.Activity;
import android.content.Context;

import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 友盟分享Api
 */
public class ShareApi {

    /**
     * Log tag for each warning written when the share service can't be found.
     */
    private static final String TAG = "ShareApi";
    /**
     * 友盟分享tag
     */
    public static interface UmengShareTag {
        /**
         * Page tags intended for the umengShareClassTag argument of getUmengShareInfo and
         * saveUmengShareInfo; the string values are what the service receives, so changing one
         * changes what it is given.
         */
        String ADD_TO_JION_FAMILY = "add_to_jion_family";
        String MATCH_CONTACT = "match_contact";
        String ABOUT_ACTIVITY = "about_activity";
        String INTEGRAL_ACTIVITY = "integral_activity";
        String COMMON_SHARE_FALG = "common_share";
        String CONTACT_US = "contact_us";
        String I6_DAILY_EXERCISE = "i6_daily_exercise";
        String OFFICE_NOTICE_ACTIVITY = "office_notice_activity";
    }

    /**
     * 功能描述 配置友盟分享的平台
     *
     * @param context 上下文
     */
    public static void initShareConfig(Context context) {
        try {
            Router.getService(IShareService.class).initShareConfig(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initShareConfig fail", e);
        }
    }

    /**
     * 功能描述 初始化分享客户端
     *
     * @param activity 上下文
     */
    public static ShareClient initShareClient(Activity activity){
        try {
            return Router.getService(IShareService.class).initShareClient(activity);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initShareClient fail", e);
        }
        // This point is reached only when the service is missing, so callers must null-check the
        // client before using it.
        return null;
    }

    /**
     * 功能描述 获取指定的友盟分享shareData
     *
     * @param context 上下文
     * @param umengShareClassTag 分享界面的ClassTag, 用于区分分享的页面
     * @param cardInfo 门禁卡card
     */
    public static ShareInfo getUmengShareInfo(Context context, String umengShareClassTag, String cardInfo){
        try {
            return Router.getService(IShareService.class).getUmengShareInfo(context, umengShareClassTag, cardInfo);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getUmengShareInfo fail", e);
        }
        // The result is null when the service is missing, so callers must handle null even if the
        // service itself never returns it.
        return null;
    }

    /**
     * 功能描述 设置友盟分享内容
     *
     * @param context 上下文
     * @param shareData 分享内容相关数据
     * @param umengShareClassTag 分享界面的ClassTag, 用于区分分享的页面
     * @param cardInfo 门禁卡
     */
    public static boolean saveUmengShareInfo(Context context, ShareInfo shareData, String umengShareClassTag, String cardInfo){
        try {
            return Router.getService(IShareService.class).saveUmengShareInfo(context, shareData, umengShareClassTag, cardInfo);
        }catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "saveUmengShareInfo fail", e);
        }
        // A false result covers both a missing service and a save the service reports as failed,
        // and the return value alone can't tell the two apart.
        return false;
    }

    /**
     * 功能描述 初始化不同渠道渠道的默认分享内容（空实现）
     */
    public static void initDefaultShareData(String components, String page){

    }
}
