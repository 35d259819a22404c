/*
 * Maps an integer message type to three kinds of display data: a subtitle that names the current
 * watch, a category name and icon from resources, and image URLs read from the default SharedTool
 * configuration. getMsgSubtitle and getCategory each choose their result with a switch on the type
 * constants below, and types they don't list fall back to the "other" entries. Image URLs are
 * looked up by key in two static caches that last as long as the process. On a miss the value is
 * read from the configuration, with a fixed fallback key. Only non-blank results are stored, so a
 * URL that is still missing is read again on the next call.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.p_msgrecord.R;

import java.util.HashMap;

/**
 * 消息管理模块，消息详情处理类。根据具体的消息类型来获取消息对应的背景图
 */
public class MsgCategoryHandler {

    //消息类型
    public static final int TYPE_GUARD = 1;
    /**
     * Type codes used as switch labels and as the numeric suffix of the configuration keys
     * "msg_record_image" + type; the values skip some numbers, so keep each constant's number when
     * editing.
     */
    public static final int TYPE_SETTING = 2;
    public static final int TYPE_UPGRADE = 3;
    public static final int TYPE_BATTERY = 4;
    public static final int TYPE_SOS = 5;
    public static final int TYPE_CALL_LOCATION = 6;
    public static final int TYPE_BIND = 7;
    public static final int TYPE_OTHER = 8;
    public static final int TYPE_FUNCTION_TIP = 9;
    public static final int TYPE_SAFETY = 10;
    public static final int TYPE_OFFICIAL_NOTICE = 12;
    public static final int TYPE_REMOTE_ADD = 13;
    public static final int TYPE_LOST = 14;
    public static final int TYPE_POSITION_FEED = 15;
    public static final int TYPE_CALLS_TO_REMIND = 16;
    public static final int TYPE_LOW_POWER = 17;
    public static final int TYPE_SPORT = 18;
    public static final int TYPE_OFFICIAL_SERVICE = 19;
    public static final int TYPE_OFFICIAL_ACTIVITY = 22;
    public static final int TYPE_FEEDBACK = 28;
    public static final int TYPE_MSG_LOCATION = 36;

    /**
     * Neither switch in this class has a case for 39 or for 64 to 67, so they get the "other"
     * subtitle, name and icon; their image URL lookup still uses their own number in the key.
     */
    public static final int TYPE_EXTRA_39 = 39;

    public static final int TYPE_EXTRA_64 = 64;
    public static final int TYPE_EXTRA_65 = 65;
    public static final int TYPE_EXTRA_66 = 66;
    public static final int TYPE_EXTRA_67 = 67;


    //缓存消息背景图的URL
    private static SparseArray<String> typeImageUrlCache = new SparseArray<String>();
    //缓存 bgType 对应的背景图URL
    private static HashMap<String, String> bgImageUrlCache = new HashMap<String, String>();

    /**
     * 获取消息的默认标题
     */
    public static String getMsgSubtitle(Context context, int type) {
        // Returns null when there is no current watch or its name is blank. Callers must handle
        // null here, even for a known type.
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        if (account == null) return null;
        String watchName = account.getName();
        if (StringUtils.isEmptyOrNullOrBlank(watchName))
            return null;
        switch (type) {
            case TYPE_GUARD:
                return context.getString(R.string.msg_subtitle_guard, watchName);
            case TYPE_SETTING:
                return context.getString(R.string.msg_subtitle_setting, watchName);
            case TYPE_UPGRADE:
                return context.getString(R.string.msg_subtitle_upgrade, watchName);
            case TYPE_BATTERY:
                return context.getString(R.string.msg_subtitle_battery, watchName);
            case TYPE_SOS:
                return context.getString(R.string.msg_subtitle_sos, watchName);
            case TYPE_CALL_LOCATION:
                return context.getString(R.string.msg_subtitle_call_location, watchName);
            case TYPE_BIND:
                return context.getString(R.string.msg_subtitle_bind, watchName);
            case TYPE_OTHER:
                return context.getString(R.string.msg_subtitle_other, watchName);
            case TYPE_FUNCTION_TIP:
                return context.getString(R.string.msg_subtitle_function_tip, watchName);
            case TYPE_SAFETY:
                return context.getString(R.string.msg_subtitle_safety, watchName);
            case TYPE_OFFICIAL_NOTICE:
                return context.getString(R.string.msg_subtitle_official_notice, watchName);
            // Official service, like official activity below, reuses the official notice subtitle.
            // getCategory groups the same three types.
            case TYPE_OFFICIAL_SERVICE:
                return context.getString(R.string.msg_subtitle_official_notice, watchName);
            case TYPE_REMOTE_ADD:
                return context.getString(R.string.msg_subtitle_remote_add, watchName);
            case TYPE_LOST:
                return context.getString(R.string.msg_subtitle_lost, watchName);
            case TYPE_POSITION_FEED:
                return context.getString(R.string.msg_subtitle_position_feed, watchName);
            case TYPE_CALLS_TO_REMIND:
                return context.getString(R.string.msg_subtitle_calls_to_remind, watchName);
            case TYPE_LOW_POWER:
                return context.getString(R.string.msg_subtitle_low_power, watchName);
            case TYPE_SPORT:
                return context.getString(R.string.msg_subtitle_sport, watchName);
            case TYPE_OFFICIAL_ACTIVITY:
                return context.getString(R.string.msg_subtitle_official_notice, watchName);
            case TYPE_FEEDBACK:
                return context.getString(R.string.msg_subtitle_feedback, watchName);
            case TYPE_MSG_LOCATION:
                return context.getString(R.string.msg_subtitle_msg_location, watchName);
            // Any unlisted type, including the extra codes, gets the "other" subtitle instead of
            // null.
            default:
                return context.getString(R.string.msg_subtitle_other, watchName);
        }
    }

    /**
     * 消息类别的名称: the category's own name, as the category list and a category's page title
     * show it (the subtitles above add the watch's name).
     */
    public static String getCategoryName(Context context, int type) {
        // Element 0 of getCategory's pair is the string resource id.
        return context.getString(getCategory(type)[0]);
    }

    /**
     * 消息类别的图标, kept in the image cache.
     */
    public static Bitmap getCategoryIcon(Context context, int type) {
        // Element 1 of getCategory's pair is the drawable id, and the bitmap comes from the shared
        // ImageCacheUtil instance.
        return ImageCacheUtil.getInstance().getBitmap(context, getCategory(type)[1]);
    }

    /**
     * The name and icon of a type; the official service and activity types are notices, and
     * unknown types are "other", as in getMsgSubtitle.
     */
    private static int[] getCategory(int type) {
        // Returns a new two-element array on each call: index 0 is the name string id and index 1
        // is the icon drawable id, and both getters depend on that order.
        switch (type) {
            case TYPE_GUARD:
                return new int[]{R.string.oldmsg_category_guard, R.drawable.oldmsg_category_guard};
            case TYPE_SETTING:
                return new int[]{R.string.oldmsg_category_setting, R.drawable.oldmsg_category_setting};
            case TYPE_UPGRADE:
                return new int[]{R.string.oldmsg_category_upgrade, R.drawable.oldmsg_category_upgrade};
            case TYPE_BATTERY:
                return new int[]{R.string.oldmsg_category_battery, R.drawable.oldmsg_category_battery};
            case TYPE_SOS:
                return new int[]{R.string.oldmsg_category_sos, R.drawable.oldmsg_category_sos};
            case TYPE_CALL_LOCATION:
                return new int[]{R.string.oldmsg_category_call_location, R.drawable.oldmsg_category_call_location};
            case TYPE_BIND:
                return new int[]{R.string.oldmsg_category_bind, R.drawable.oldmsg_category_bind};
            case TYPE_FUNCTION_TIP:
                return new int[]{R.string.oldmsg_category_function_tip, R.drawable.oldmsg_category_function_tip};
            case TYPE_SAFETY:
                return new int[]{R.string.oldmsg_category_safety, R.drawable.oldmsg_category_safety};
            case TYPE_OFFICIAL_NOTICE:
            case TYPE_OFFICIAL_SERVICE:
            case TYPE_OFFICIAL_ACTIVITY:
                return new int[]{R.string.oldmsg_category_official_notice, R.drawable.oldmsg_category_official_notice};
            case TYPE_REMOTE_ADD:
                return new int[]{R.string.oldmsg_category_remote_add, R.drawable.oldmsg_category_remote_add};
            case TYPE_LOST:
                return new int[]{R.string.oldmsg_category_lost, R.drawable.oldmsg_category_lost};
            case TYPE_POSITION_FEED:
                return new int[]{R.string.oldmsg_category_position_feed, R.drawable.oldmsg_category_position_feed};
            case TYPE_CALLS_TO_REMIND:
                return new int[]{R.string.oldmsg_category_calls_to_remind, R.drawable.oldmsg_category_calls_to_remind};
            case TYPE_LOW_POWER:
                return new int[]{R.string.oldmsg_category_low_power, R.drawable.oldmsg_category_low_power};
            case TYPE_SPORT:
                return new int[]{R.string.oldmsg_category_sport, R.drawable.oldmsg_category_sport};
            case TYPE_FEEDBACK:
                return new int[]{R.string.oldmsg_category_feedback, R.drawable.oldmsg_category_feedback};
            case TYPE_MSG_LOCATION:
                return new int[]{R.string.oldmsg_category_location, R.drawable.oldmsg_category_location};
            default:
                return new int[]{R.string.oldmsg_category_other, R.drawable.oldmsg_category_other};
        }
    }

    /**
     * 从配置项中获取消息类型对应的URL
     *
     * @param type     消息类型
     * @param tool     sharedTool
     * @return
     */
    private static String loadTypeImageUrl(int type, SharedTool tool) {
        String typeImageUrl = null;
        // Remote add (13) reads the key numbered 7, the same number as TYPE_BIND, instead of its
        // own key.
        if (type == MsgCategoryHandler.TYPE_REMOTE_ADD) {
            typeImageUrl = tool.getString("msg_record_image7");
        } else {
            typeImageUrl = tool.getString("msg_record_image" + type);
        }
        // A blank or missing URL falls back to key 8 (TYPE_OTHER's number), and the fallback is
        // cached under the requested type, so the next call hits the cache. For example, if type 5
        // has no key but key 8 holds a URL, typeImageUrlCache gets 5 mapped to that URL.
        if (!StringUtils.isEmptyOrNullOrBlank(typeImageUrl)) {
            typeImageUrlCache.put(type, typeImageUrl);
        } else {
            typeImageUrl = tool.getString("msg_record_image8");
            if (!StringUtils.isEmptyOrNullOrBlank(typeImageUrl)) {
                typeImageUrlCache.put(type, typeImageUrl);
            }
        }
        // When both keys are blank, whatever the fallback read returned is handed back uncached.
        return typeImageUrl;
    }

    /**
     * 根据消息类型获取对应的 URL
     *
     * @param type     消息类型
     * @param context
     * @return
     */
    public static String getTypeImageUrl(int type, Context context) {
        // The tool is fetched even when the cache will answer, because only a miss uses it.
        SharedTool tool = ShareToolManger.getDefaultInstance(context);

        String url = typeImageUrlCache.get(type);//先从内存中取缓存的消息对应的URL

        // A blank cached value counts as a miss, the same as an absent entry.
        if (StringUtils.isEmptyOrNullOrBlank(url)) {
            LogUtil.d("getMsgBgUrl", " first Type：" + type + " url: " + url);
            url = loadTypeImageUrl(type, tool);
        }
        return url;

    }

    /**
     * The cache key is the full configuration key, not bgType alone. For example, bgType "3" is
     * stored and looked up as "msg_record_image_bg3". A null bgType concatenates as "null".
     */
    private static String loadBgImageUrl(String bgType, SharedTool tool) {
        String url = tool.getString("msg_record_image_bg" + bgType);
        if (!StringUtils.isEmptyOrNullOrBlank(url)) {
            LogUtil.d("getMsgBgUrl", "bgType ：put " + bgType + " url: " + url);
            bgImageUrlCache.put("msg_record_image_bg" + bgType, url);
        } else {
            // If the requested background is missing, "msg_record_image_bg0" is used and cached
            // under the requested key. If that is blank too, nothing is cached and the blank value
            // is returned.
            url = tool.getString("msg_record_image_bg0");
            if (!StringUtils.isEmptyOrNullOrBlank(url)) {//找不到，默认使用0
                bgImageUrlCache.put("msg_record_image_bg" + bgType, url);
            }
        }
        return url;
    }

    /**
     * 根据 bgType 来获得背景图的URL
     *
     * @param context
     * @param bgType
     * @return
     */
    public static String getBgImageUrl(Context context, String bgType) {
        SharedTool tool = ShareToolManger.getDefaultInstance(context);
        // Builds the same prefixed key that loadBgImageUrl stores under, so the cache lookup and
        // the store must stay in step.
        String url = bgImageUrlCache.get("msg_record_image_bg" + bgType);
        if (StringUtils.isEmptyOrNullOrBlank(url)) {
            LogUtil.d("getMsgBgUrl", " first bgType：" + bgType + " url: " + url);
            url = loadBgImageUrl(bgType, tool);
        }
        return url;
    }

}
