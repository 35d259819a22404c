/*
 * Builds the rows of the home page's left function list. Each FunId value is also the index into
 * the tables FUN_TYPE, DIVIDER_HEIGHT and ICON and into the title array that init loads. Because
 * of that, init must run on the shared instance before getFunItemList is called. getFunItemList
 * walks FUN_SUPPORT_COMMON in order and has getFunItem fill one FunItem per id with its title,
 * icon, type, divider, optional extra text or icon, and the Intent that opens its screen.
 */
package com.brirevan.watch.view.homepage.component.funlist;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.account.activity.talent.UnbindActivity;
import com.brirevan.watch.view.baby.activity.WatchAboutActivity;
import com.brirevan.watchversion.WatchVersionActivity;
import com.brirevan.babyinfo.BabyInfoActivity;
import com.brirevan.watch.view.comproblem.activity.ComProblemMainActivity;
import com.brirevan.watch.view.comproblem.activity.ContactUsActivity;
import com.brirevan.integral.activity.IntegralHomeActivity;
import com.brirevan.h5.view.IntegralSquareActivity;
import com.brirevan.settings.AppSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class FunManager {

    /**
     * The values must stay 0 to 9 with no gaps, because they index every table below and the title
     * array. A new id needs a slot in each of them.
     */
    public interface FunId {
        /** 活动广场 */
        int ACTIVITY_SQUARE = 0;
        /** 通话对象 */
        int BABY_INFO = 1;
        /** 手表信息 */
        int WATCH_INFO = 2;
        /** 火星升级 */
        int FIRE_UPDATE = 3;
        /** 绑定手表或解绑手表 */
        int BIND_OR_UNBIND = 4;
        /** 模式切换 */
        int MODEL_SWITCH = 5;
        /** 应用设置 */
        int APP_SETTING = 6;
        /** 联系我们 */
        int CONTACT_US = 7;
        /** 常见问题及自助帮助 */
        int QUESTION_AND_HELP = 8;
        /** 积分任务 */
        int INTEGRAL_TASK = 9;
    }

    /**
     * Tells a row whether it shows no detail, a text detail (set with setExtraText) or an image
     * detail.
     */
    public interface FunType {
        /** 不带详情的fun */
        int FUN_TYPE_DETAIL_NONE = 1;
        /** 带文字详情的fun */
        int FUN_TYPE_DETAIL_TEXT = 2;
        /** 带图标详情的fun */
        int FUN_TYPE_DETAIL_IMG = 3;
    }

    /**
     * 0 活动广场 fun_type_detail_img
     * 1 通话对象 fun_type_detail_text
     * 2 手表信息 fun_type_detail_none
     * 3 火星升级 fun_type_detail_text
     * 4 绑定手表或解绑手表 fun_type_detail_none
     * 5 模式切换 fun_type_detail_none
     * 6 应用设置 fun_type_detail_none
     * 7 联系我们 fun_type_detail_none
     * 8 常见问题 fun_type_detail_none
     * 9 积分任务 fun_type_detail_none
     */
    private static final int[] FUN_TYPE = new int[] {
            FunType.FUN_TYPE_DETAIL_IMG, FunType.FUN_TYPE_DETAIL_TEXT, FunType.FUN_TYPE_DETAIL_NONE,
            FunType.FUN_TYPE_DETAIL_TEXT, FunType.FUN_TYPE_DETAIL_NONE, FunType.FUN_TYPE_DETAIL_NONE,
            FunType.FUN_TYPE_DETAIL_NONE, FunType.FUN_TYPE_DETAIL_NONE, FunType.FUN_TYPE_DETAIL_NONE,
            FunType.FUN_TYPE_DETAIL_NONE
    };

    /**
     * Dimension resource id per FunId. The big dividers follow BABY_INFO, BIND_OR_UNBIND and
     * INTEGRAL_TASK.
     */
    private static final int[] DIVIDER_HEIGHT = new int[] {
            R.dimen.dimen_left_divider_small, R.dimen.dimen_left_divider_big, R.dimen.dimen_left_divider_small,
            R.dimen.dimen_left_divider_small, R.dimen.dimen_left_divider_big, R.dimen.dimen_left_divider_small,
            R.dimen.dimen_left_divider_small, R.dimen.dimen_left_divider_small, R.dimen.dimen_left_divider_small,
            R.dimen.dimen_left_divider_big
    };

    /**
     * Drawable resource id per FunId, in the same index order as FUN_TYPE.
     */
    private static final int[] ICON = new int[] {
            R.drawable.ic_left_fun_event, R.drawable.ic_left_fun_baby_info, R.drawable.homepage_left_watch_info,
            R.drawable.ic_left_fun_watch_upgrade, R.drawable.ic_left_fun_binding, R.drawable.ic_watch_mode_change,
            R.drawable.ic_left_fun_app_setting, R.drawable.ic_left_fun_contact, R.drawable.ic_left_fun_feedback,
            R.drawable.ic_left_fun_integral
    };

    /**
     * Decides which rows appear and in what order; list order follows this array, not the id
     * values, so ACTIVITY_SQUARE (id 0) comes fourth. WATCH_INFO and MODEL_SWITCH are absent, so
     * the list has eight items.
     */
    private static final int[] FUN_SUPPORT_COMMON = new int[]{
            FunId.BABY_INFO,
            FunId.FIRE_UPDATE,
            FunId.BIND_OR_UNBIND,
            FunId.ACTIVITY_SQUARE,
            FunId.INTEGRAL_TASK,
            FunId.CONTACT_US,
            FunId.QUESTION_AND_HELP,
            FunId.APP_SETTING
    };

    /**
     * Stays null until init runs. It is indexed by FunId, so the string array needs at least ten
     * entries, with INTEGRAL_TASK's title at index 9.
     */
    private String[] titles;

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates exactly one FunManager.
     */
    private static class InstanceHolder {
        private static final FunManager INSTANCE = new FunManager();
    }

    public static FunManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only loads the titles. Calling it again reloads them, for example after a locale change.
     */
    public void init(Context context) {
        Resources resources = context.getResources();
        titles = resources.getStringArray(R.array.left_fun_list_title);
    }

    /**
     * Builds a new list on each call and rereads the current watch state. Calling it again
     * therefore refreshes the upgrade row's firmware text.
     */
    public List<FunItem> getFunItemList(Context context) {
        int[] funSupportArr = FUN_SUPPORT_COMMON;
        List<FunItem> funItems = new ArrayList<>();
        for (int id : funSupportArr) {
            funItems.add(getFunItem(context, id));
        }
        return funItems;
    }

    private FunItem getFunItem(Context context, int id) {
        FunItem item = new FunItem();
        item.setId(id);
        // Throws a NullPointerException if init has not run yet.
        item.setTitle(titles[id]);
        item.setIcon(ICON[id]);
        item.setFunType(FUN_TYPE[id]);
        item.setDividerHeight(DIVIDER_HEIGHT[id]);

        // The intent stays null for MODEL_SWITCH and for any id without a case, so callers can
        // receive an item with no intent.
        Intent intent = null;
        switch (id) {
            case FunId.ACTIVITY_SQUARE:
                intent = new Intent(context, IntegralSquareActivity.class);
                break;
            case FunId.BABY_INFO:
                intent = new Intent(context, BabyInfoActivity.class);
                item.setExtraText(ResUtil.getString(R.string.left_fun_baby_info_extra_text));
                break;
            case FunId.WATCH_INFO:
                intent = new Intent(context, WatchAboutActivity.class);
                // Only reached for WATCH_INFO, which getFunItemList does not request.
                item.setExtraText(AccountUtil.getCurrentWatchShowModel(context));
                break;
            case FunId.FIRE_UPDATE:
                intent = new Intent(context, WatchVersionActivity.class);
                setFireUpdateExtraText(context, item);
                break;
            case FunId.BIND_OR_UNBIND:
                intent = new Intent(context, UnbindActivity.class);
                item.setExtraIcon(R.drawable.homepage_left_qrcode_icon);
                break;
            case FunId.MODEL_SWITCH:
                break;
            case FunId.APP_SETTING:
                intent = new Intent(context, AppSettingActivity.class);
                break;
            case FunId.CONTACT_US:
                intent = new Intent(context, ContactUsActivity.class);
                break;
            case FunId.QUESTION_AND_HELP:
                intent = new Intent(context, ComProblemMainActivity.class);
                break;
            case FunId.INTEGRAL_TASK:
                intent = new Intent(context, IntegralHomeActivity.class);
                // Only this row's intent gets the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }
        item.setIntent(intent);
        return item;
    }

    /**
     * The label comes from WatchModeTextUtil. It is an empty string when StateManager reports no
     * current watch.
     */
    private void setFireUpdateExtraText(Context context, FunItem item) {
        item.setExtraText(WatchModeTextUtil.dealMode(StateManager.getStateManager()
                .getCurrentWatch(context)));
        item.setExtraTextColor(R.color.color_fun_list_item_extra_text_normal);
    }

}
