/*
 * Answers model and capability questions about a watch account through static methods. Model
 * checks compare WatchAccount.getInnerModel() with fixed codes in three forms: a Context variant
 * that reads AccountInfoApi.getCurrentWatch, a WatchAccount variant with a null guard, and a
 * raw-string variant. Capability queries call ModelControl.getModelStrategy(watch) and pass the
 * same watch to the returned strategy, so the per-model answers come from the strategies. Some
 * queries swap a null watch for the current one first, a few return a fixed value on null, and two
 * read a ModuleSwitch through ModuleSwitchApi that can override the strategy. No mutable state is
 * kept.
 */
package com.brirevan.common.funsupport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一配置区分手表各种功能权限模块
 */

public class FunSupportUtil {

    /**
     * Log tag. In this class only isSupportDailyGuard passes it to LogUtil.d; the getMapType
     * overloads call LogUtil.i without a tag.
     */
    public static final String TAG = "FunSupportUtil";

    private static final String NEW_AUTHORIZE_BG_VERSION = "1.10";
    public static final String MIN_NUMBER_MERGE_VERSION = "1.11";
    public static final String MESSAGE_LOCATION_MIN_VERSION_Y03 = "2.70";

    /**
     * 手表是否是Y01
     *
     * @param context 上下文
     * @return
     */
    public static boolean isY01(Context context) {
        // The watch is looked up on every call rather than cached, so the result follows whichever
        // watch AccountInfoApi reports as current at that moment. With no current watch the method
        // returns false.
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        // Putting the literal first makes a null inner model compare as false instead of throwing.
        // The match is exact and case-sensitive, so an inner model of "y01" or "Y01 " is not
        // treated as Y01.
        return watch != null && "Y01".equals(watch.getInnerModel());
    }

    /**
     * Works on a bare inner-model code, so a caller holding only the string needs no WatchAccount.
     * A null argument returns false.
     */
    public static boolean isY01ByInnerModel(String innerModel) {
        return "Y01".equals(innerModel);
    }

    /**
     * Same test as the Context variant but on a watch the caller supplies. A null watch returns
     * false rather than falling back to the current watch.
     */
    public static boolean isY01(WatchAccount watch) {
        return watch != null && "Y01".equals(watch.getInnerModel());
    }

    /**
     * 手表是否是Y02
     *
     * @param context 上下文
     * @return
     */
    public static boolean isY02(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "Y02".equals(watch.getInnerModel());
    }

    public static boolean isY02(WatchAccount watch) {
        return watch != null && "Y02".equals(watch.getInnerModel());
    }

    public static boolean isY02ByInnerModel(String innerModel) {
        return "Y02".equals(innerModel);
    }

    /**
     * 手表是否是I2C
     *
     * @param context 上下文
     * @return
     */
    public static boolean isI2C(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "I2C".equals(watch.getInnerModel());
    }

    public static boolean isI2C(WatchAccount watch) {
        return watch != null && "I2C".equals(watch.getInnerModel());
    }

    public static boolean isI2CByInnerModel(String innerModel) {
        return "I2C".equals(innerModel);
    }

    /**
     * 手表是否是Y1A
     *
     * @param context 上下文
     * @return
     */
    public static boolean isY1A(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "Y1A".equals(watch.getInnerModel());
    }

    public static boolean isY1A(WatchAccount watch) {
        return watch != null && "Y1A".equals(watch.getInnerModel());
    }

    public static boolean isY1AByInnerModel(String innerModel) {
        return "Y1A".equals(innerModel);
    }

    /**
     * 手表是否是I6
     *
     * @param context 上下文
     * @return
     */
    public static boolean isY03(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        // The Context and WatchAccount variants match only the code "I6". A watch whose inner
        // model is "Y03" returns false here.
        return watch != null && "I6".equals(watch.getInnerModel());
    }

    public static boolean isY03(WatchAccount watch) {
        return watch != null && "I6".equals(watch.getInnerModel());
    }

    public static boolean isY03ByInnerModel(String innerModel) {
        // The string variant is broader than the other two, because both "I6" and "Y03" return
        // true. For example, isY03ByInnerModel("Y03") is true, while isY03(watch) is false for a
        // watch carrying that same code. Check which variant a caller uses before swapping one for
        // another.
        return "I6".equals(innerModel) || "Y03".equals(innerModel);
    }

    /**
     * 手表是否是I8
     *
     * @param context 上下文
     * @return
     */
    public static boolean isI8(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "I8".equals(watch.getInnerModel());
    }

    public static boolean isI8(WatchAccount watch) {
        return watch != null && "I8".equals(watch.getInnerModel());
    }

    public static boolean isI8ByInnerModel(String innerModel) {
        return "I8".equals(innerModel);
    }

    /**
     * 手表是否是I11
     *
     * @param context 上下文
     * @return
     */
    public static boolean isI11(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        // The inner-model code matched for this family is "IB", not "I11". A watch reporting "I11"
        // returns false.
        return watch != null && "IB".equals(watch.getInnerModel());
    }

    public static boolean isI11(WatchAccount watch) {
        return watch != null && "IB".equals(watch.getInnerModel());
    }

    public static boolean isI11ByInnerModel(String innerModel) {
        return "IB".equals(innerModel);
    }

    /**
     * 手表是否是I12
     *
     * @param context 上下文
     * @return
     */
    public static boolean isI12(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "I12".equals(watch.getInnerModel());
    }

    public static boolean isI12(WatchAccount watch) {
        return watch != null && "I12".equals(watch.getInnerModel());
    }

    public static boolean isI12ByInnerModel(String innerModel) {
        return "I12".equals(innerModel);
    }

    /**
     * 手表是否是I13
     *
     * @param context 上下文
     * @return
     */
    public static boolean isI13(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        // Only the exact code "I13" matches. Related codes such as "I13-HK" and "I13C" have their
        // own checks and return false here.
        return watch != null && "I13".equals(watch.getInnerModel());
    }
    
    public static boolean isI13(WatchAccount watch) {
        return watch != null && "I13".equals(watch.getInnerModel());
    }

    public static boolean isI13ByInnerModel(String innerModel) {
        return "I13".equals(innerModel);
    }

    /**
     * 手表是否是I13-HK
     *
     * @param watch 手表
     * @return
     */

    public static boolean isI13_HK(WatchAccount watch) {
        // Only a WatchAccount form exists for this code, and it does not fall back to the current
        // watch, so a null watch gives false. Because matching is exact, an "I13-HK" watch is
        // false for isI13.
        return watch != null && "I13-HK".equals(watch.getInnerModel());
    }

    /**
     * 手表是否是I13C
     *
     * @param context 上下文
     * @return
     */
    public static boolean isI13C(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "I13C".equals(watch.getInnerModel());
    }

    public static boolean isI13C(WatchAccount watch) {
        return watch != null && "I13C".equals(watch.getInnerModel());
    }

    public static boolean isI13CByInnerModel(String innerModel) {
        return "I13C".equals(innerModel);
    }

    /**
     * 手表是否是I16
     *
     * @param context 上下文
     * @return
     */
    public static boolean isI16(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "I16".equals(watch.getInnerModel());
    }

    public static boolean isI16(WatchAccount watch) {
        return watch != null && "I16".equals(watch.getInnerModel());
    }

    public static boolean isI16ByInnerModel(String innerModel) {
        return "I16".equals(innerModel);
    }

    /**
     * 手表是否是DI01
     *
     * @param context 上下文
     * @return
     */
    public static boolean isDI01(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "DI01".equals(watch.getInnerModel());
    }

    public static boolean isDI01(WatchAccount watch) {
        return watch != null && "DI01".equals(watch.getInnerModel());
    }

    public static boolean isDI01ByInnerModel(String innerModel) {
        return "DI01".equals(innerModel);
    }

    /**
     * 手表是否是I17
     *
     * @param context 上下文
     * @return
     */
    public static boolean isI17(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "I17".equals(watch.getInnerModel());
    }

    public static boolean isI17(WatchAccount watch) {
        return watch != null && "I17".equals(watch.getInnerModel());
    }

    public static boolean isI17ByInnerModel(String innerModel) {
        return "I17".equals(innerModel);
    }

    /**
     * 手表是否是I18
     *
     * @param context 上下文
     * @return
     */
    public static boolean isI18(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "I18".equals(watch.getInnerModel());
    }

    public static boolean isI18(WatchAccount watch) {
        return watch != null && "I18".equals(watch.getInnerModel());
    }

    public static boolean isI18ByInnerModel(String innerModel) {
        return "I18".equals(innerModel);
    }

    /**
     * 手表是否是F1
     *
     * @param context 上下文
     * @return
     */
    public static boolean isF1(Context context) {
        // The F-series checks follow the same three-form pattern. Each compares one exact code, so
        // at most one of F1 to F4 can be true for a given watch.
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "F1".equals(watch.getInnerModel());
    }

    public static boolean isF1(WatchAccount watch) {
        return watch != null && "F1".equals(watch.getInnerModel());
    }

    public static boolean isF1ByInnerModel(String innerModel) {
        return "F1".equals(innerModel);
    }

    /**
     * 手表是否是F2
     *
     * @param context 上下文
     * @return
     */
    public static boolean isF2(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "F2".equals(watch.getInnerModel());
    }

    public static boolean isF2(WatchAccount watch) {
        return watch != null && "F2".equals(watch.getInnerModel());
    }

    public static boolean isF2ByInnerModel(String innerModel) {
        return "F2".equals(innerModel);
    }

    /**
     * 手表是否是F3
     *
     * @param context 上下文
     * @return
     */
    public static boolean isF3(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "F3".equals(watch.getInnerModel());
    }

    public static boolean isF3(WatchAccount watch) {
        return watch != null && "F3".equals(watch.getInnerModel());
    }

    public static boolean isF3ByInnerModel(String innerModel) {
        return "F3".equals(innerModel);
    }

    /**
     * 手表是否是F4
     *
     * @param context 上下文
     * @return
     */
    public static boolean isF4(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "F4".equals(watch.getInnerModel());
    }

    public static boolean isF4(WatchAccount watch) {
        return watch != null && "F4".equals(watch.getInnerModel());
    }

    public static boolean isF4ByInnerModel(String innerModel) {
        return "F4".equals(innerModel);
    }

    /**
     * 手表是否是IDI6C
     *
     * @param context 上下文
     * @return
     */
    public static boolean isIDI6C(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "IDI6C".equals(watch.getInnerModel());
    }

    public static boolean isIDI6C(WatchAccount watch) {
        return watch != null && "IDI6C".equals(watch.getInnerModel());
    }

    public static boolean isIDI6CByInnerModel(String innerModel) {
        return "IDI6C".equals(innerModel);
    }

    /**
     * 手表是否是IDI13
     *
     * @param context 上下文
     * @return
     */
    public static boolean isIDI13(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return watch != null && "IDI13".equals(watch.getInnerModel());
    }

    public static boolean isIDI13(WatchAccount watch) {
        return watch != null && "IDI13".equals(watch.getInnerModel());
    }

    public static boolean isIDI13ByInnerModel(String innerModel) {
        return "IDI13".equals(innerModel);
    }
    /**
     * 手表是否是GLI17
     *
     * @param context 上下文
     * @return
     */
    public static boolean isGLI17(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        // GLI17 and I17 are distinct exact codes, and neither check accepts the other.
        return watch != null && "GLI17".equals(watch.getInnerModel());
    }

    public static boolean isGLI17(WatchAccount watch) {
        return watch != null && "GLI17".equals(watch.getInnerModel());
    }

    public static boolean isGLI17ByInnerModel(String innerModel) {
        return "GLI17".equals(innerModel);
    }

    /**
     * 是否是IDI系列手表
     *
     * @param watchId 手表id
     * @return
     */
    public static boolean isIDISeriesWatch(String watchId) {
        WatchAccount watch;
        // A null or empty id means the current watch. Otherwise the watch is looked up by id
        // through Router.getApplicationContext(), which is why no Context parameter is needed.
        if (TextUtils.isEmpty(watchId)) {
            watch = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        } else {
            watch = AccountInfoApi.getWatchByWatchId(Router.getApplicationContext(),watchId);
        }
        // The series type returned by the strategy is compared with 3. The same watch both selects
        // the strategy and is passed to it, and if the id matched nothing, whatever
        // getWatchByWatchId returned is passed on unchanged.
        return ModelControl.getModelStrategy(watch).getWatchSeriesType(watch) == 3;
    }

    public static boolean isIDISeriesWatch(WatchAccount watch) {
        // Null means the current watch, which mirrors the empty-id case of the String overload, so
        // both overloads agree when no watch is given.
        if (watch == null) {
            watch = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        }
        return ModelControl.getModelStrategy(watch).getWatchSeriesType(watch) == 3;
    }

    /**
     * 海外版手表
     *
     * @param watch 手表
     * @return ture 是海外版， false 不是海外版
     */
    public static boolean isGlobalSeriesWatch(WatchAccount watch) {
        // Uses the same null fallback as isIDISeriesWatch, and the answer itself comes from the
        // strategy's isGlobalWatch.
        if (watch == null) {
            watch = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        }
        return ModelControl.getModelStrategy(watch).isGlobalWatch(watch);
    }

    /**
     * 是否是2G手表
     *
     * @param context 上下文
     * @return
     */
    public static boolean is2GWatch(Context context) {
        // There is no null guard here. If there is no current watch, null is handed to
        // getModelStrategy and to is2GWatch as is, so the result in that case is whatever the
        // strategy chosen for null returns.
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).is2GWatch(watch);
    }

    public static boolean is2GWatch(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).is2GWatch(watch);
    }

    /**
     * 是否是4G手表
     *
     * @param context 上下文
     * @return
     */
    public static boolean is4GWatch(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).is4GWatch(watch);
    }

    public static boolean is4GWatch(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).is4GWatch(watch);
    }

    /**
     * 手表是否是支持文本消息
     *
     * @param watch 手表
     * @return 支持文本消息 true, 不支持 false
     */
    public static boolean isSupportTextMsg(WatchAccount watch) {
        // Pure delegation: the watch picks the strategy and is passed to it. Unlike
        // isSupportSwitchMap(WatchAccount), there is no fallback to the current watch.
        return ModelControl.getModelStrategy(watch).isSupportTextMsg(watch);
    }

    /**
     * 手表是否是支持emoji消息
     *
     * @param watch 手表
     */
    public static boolean isSupportEmojiMsg(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).isSupportEmojiMsg(watch);
    }

    /**
     * 手表是否支持1v1通讯
     * @param watch
     * @return true,不支持 false,支持
     */
    public static boolean isNotSupportSingleChat(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).isNotSupportSingleChat(watch);
    }

    /**
     * 是否支持新的emoji(二进制方式)
     */
    public static boolean isSupportNewEmoji(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).isSupportNewEmoji(watch);
    }

    /**
     * 手表是否是支持长文本消息
     *
     * @param watch 手表
     * @return 支持 true, 不支持 false
     */
    public static boolean isSupportLongTextMsg(WatchAccount watch){
       return ModelControl.getModelStrategy(watch).isSupportLongTextMsg(watch);
    }

    /**
     * 手表是否是支持视频通话
     *
     * @param watch 手表
     * @return 支持 true, 不支持 false
     */
    public static boolean isSupportVideoCall(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).isSupportVideoCall(watch);
    }

    /**
     * 手表是否是支持摄像头
     *
     * @param watch 手表
     * @return 支持 true, 不支持 false
     */
    public static boolean isSupportCamera(WatchAccount watch){
        return ModelControl.getModelStrategy(watch).isSupportCamera(watch);
    }

    /**
     * 手表是否是支持美拍
     *
     * @param watch 手表
     * @return 支持 true, 不支持 false
     */
    public static boolean isSupportShowSelfieEntrance(WatchAccount watch){
        // Camera support and selfie-entrance support are separate strategy answers, and this class
        // does not derive one from the other.
        return ModelControl.getModelStrategy(watch).isSupportShowSelfieEntrance(watch);
    }

    /**
     * 获取手表同步提示文案
     *
     * @param context
     * @return
     */
    public static Pair<String, String> getWatchSyncTipContent(Context context, WatchAccount watch) {
        // The watch is not passed to getWatchSyncTipTitle, which receives only the context. The
        // returned pair can therefore vary with the watch only through which strategy is chosen.
        return ModelControl.getModelStrategy(watch).getWatchSyncTipTitle(context);
    }

    /**
     * 手表是否需要过滤掉成员合并页面
     *
     * @param watch 手表
     * @return 需要过滤掉 true, 不过滤 false
     */
    public static boolean needFilterOnMergeActivity(WatchAccount watch){
        return ModelControl.getModelStrategy(watch).needFilterOnMergeActivity(watch);
    }

    /**
     * 手表是否是支持班级模式
     *
     * @param context 上下文
     * @return 是，true，否，false
     */
    public static boolean isSupportMultiClassMode(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        // The Context and WatchAccount overloads differ only in where the watch comes from, and
        // neither checks for null.
        return ModelControl.getModelStrategy(watch).isSupportMultiClassMode(watch);
    }

    public static boolean isSupportMultiClassMode(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).isSupportMultiClassMode(watch);
    }

    /**
     * 手表是否是支持添加人员显示年级班级(学校通讯录页面显示年级班级)
     *
     * @param context 上下文
     * @return 是，true，否，false
     */
    public static boolean isSupportContactSchoolPage(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportContactSchoolPage(watch);
    }

    /**
     * 是否支持长号码同步
     *
     * @param context
     * @return
     */
    public static boolean isSupportLongNumberSync(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportLongNumberSync(watch);
    }

    /**
     * 是否支持号码合并
     *
     * @param context 上下文
     * @return
     */
    public static boolean isSupportNumberMerge(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportNumberMerge(watch);
    }

    /**
     * 手表是否是支持显示联系人头像
     *
     * @param context 上下文
     * @return 是，true，否，false
     */
    public static boolean isSupportContactHeadImg(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportContactHeadImg(watch);
    }

    /**
     * 是否支持节假日守护模式
     *
     * @param context 上下文
     * @return 是，true，否，false
     */
    public static boolean isSupportHolidayGuard(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportHolidayGuard(watch);
    }

    /**
     * 是否支持打开多向守护
     *
     * @param context 上下文
     * @return 是，true，否，false
     */
    public static boolean isSupportOpenOmnibearingGuard(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportHolidayGuard(watch);
    }

    /**
     * 获取假日守护模式的title
     *
     * @return
     */
    public static int getHolidayTitleResId(WatchAccount watch) {
        // A null watch is replaced by the current one so that a strategy can still be chosen.
        if (watch == null) {
           watch=AccountInfoApi.getCurrentWatch(Router.getApplicationContext()) ;
        }
        // getHolidayGuardTitleResId takes no argument, so the watch affects the resource id only
        // through which strategy getModelStrategy returns.
        return ModelControl.getModelStrategy(watch).getHolidayGuardTitleResId();
    }

    /**
     * 是否支持运动模式
     * @param context 上下文
     * @return 是，true，否，false
     */
    public static boolean isSupportMotionWatch(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportMotionWatch(watch);
    }

    /**
     * 是否支持十次定时提醒
     *
     * @param watchAccount 手表
     * @return
     */
    public static boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        // Returns false before any strategy is consulted when the watch or its firmware is
        // missing. This means the strategy's isSupportTenTimedReminder is only called with a watch
        // that has firmware data.
        if (watchAccount == null || watchAccount.getFirmware() == null) {
            return false;
        }
        return ModelControl.getModelStrategy(watchAccount).isSupportTenTimedReminder(watchAccount);
    }

    /**
     * 是否支持设置提醒类型(ui)
     *
     * @return
     */
    public static boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return ModelControl.getModelStrategy(watchAccount).isSupportSetReminderType
                (watchAccount);
    }

    /**
     * 提醒界面是否显示提醒类型
     *
     * @param watchAccount
     * @return
     */
    public static boolean isSupportShowReminderType(WatchAccount watchAccount) {
        return ModelControl.getModelStrategy(watchAccount).isSupportShowReminderType
                (watchAccount);
    }

    /**
     * 手表是否支持一键呼叫(班级模式)功能
     *
     * @param context 上下文
     * @return 是，true，否，false
     */
    public static boolean isSupportClassModeCall(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watchAccount).isSupportClassModeCall
                (watchAccount);
    }

    /**
     * 手表:是否支持时光笔权限
     * @param watch
     * @return
     */
    public static boolean isSupportTimeAspect(WatchAccount watch) {
        // Unlike the methods that fall back to the current watch, here a null watch simply means
        // not supported.
        if (watch == null) {
            return false;
        }
        return ModelControl.getModelStrategy(watch).isSupportTimeAspect(watch);
    }

    /**
     * 手表一键呼叫温馨提示是否为当前版本
     *
     * @param context
     * @return
     */
    public static boolean isEqualClassModeCallVersion(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        // Each call looks up the current watch again. If the current watch changes between calls
        // to isEqualClassModeCallVersion and isLessClassModeCallVersion, the two answers refer to
        // different watches.
        return ModelControl.getModelStrategy(watch).isEqualClassModeCallVersion(watch);
    }

    /**
     * 手表一键呼叫温馨提示是否低于当前版本
     *
     * @param context
     * @return
     */
    public static boolean isLessClassModeCallVersion(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isLessClassModeCallVersion(watch);
    }

    /**
     * 是否是一键呼叫样式
     *
     * @param context 上下文
     * @return
     */
    public static boolean isNewAutoCall(Context context) {
        // A ModuleSwitch for module 13 is read first. When it exists and has a display value, that
        // value alone decides the result, and neither the watch nor its firmware is checked.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB
                (13, context);
        if (moduleSwitch != null && moduleSwitch.getDisplay() != null) {
            // Any display value other than 1 gives true. For example, display 0 returns true,
            // display 1 returns false, and display 2 also returns true.
            return moduleSwitch.getDisplay().intValue() != 1;
        }
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        // Without a usable switch record, a missing current watch or missing firmware returns
        // false before the strategy is asked.
        if (watch == null || watch.getFirmware() == null) {
            return false;
        }
        return ModelControl.getModelStrategy(watch).isNewAutoCall(watch);

    }

    /**
     * 获得手表地图类型   MapType
     *
     * @return
     */
    public static int getMapType(WatchAccount watch) {
        // A null watch returns -1 without consulting a strategy, so callers must handle -1
        // alongside the map-type values the strategies return.
        if (watch == null) {
            return -1;
        }
        // Logs the inner model and the model on each call before the strategy lookup.
        LogUtil.i("======>>> InnerModel = " + watch.getInnerModel() + " ,model = " + watch.getModel());
        return ModelControl.getModelStrategy(watch).getMapType(watch);
    }

    /**
     * 获得手表地图类型 MapType
     * @param watchId 手表id
     * @return
     */
    public static int getMapType(String watchId) {
        WatchAccount watch;
        // Resolves the id the same way as isIDISeriesWatch(String): a null or empty id selects the
        // current watch.
        if (TextUtils.isEmpty(watchId)) {
            watch = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        } else {
            watch = AccountInfoApi.getWatchByWatchId(Router.getApplicationContext(), watchId);
        }
        // The null check comes after the lookup, so both an unknown id and an absent current watch
        // return -1.
        if (watch == null) {
            return -1;
        }

        LogUtil.i("======>>> InnerModel = " + watch.getInnerModel() + " ,model = " + watch.getModel());

        return ModelControl.getModelStrategy(watch).getMapType(watch);
    }

    /**
     * Y03是否有在线离线和定位状态
     *
     * @param context
     * @return
     */
    public static boolean isMotionStateWithPosition(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isMotionStateWithPosition(watch);
    }

    /**
     * 手表是否拥有在线|离线的状态
     *
     * @param context
     * @return
     */
    public static boolean isWatchHaveMotionState(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isWatchHaveMotionState(watch);
    }

    /**
     * Normalises the inner-model code for network requests. "I6" and "Y03" both become "Y03", and
     * any other code, for example "I8", is returned unchanged.
     */
    public static String checkIsY03NetRequest(@NonNull String innerModel) {
        // The literal-first comparisons mean that a null argument passing the @NonNull annotation
        // is returned as null instead of throwing.
        if ("I6".equals(innerModel)
            || "Y03".equals(innerModel)) {
            return "Y03";
        }
        return innerModel;
    }

    /**
     * 判断手表是否支持呼叫家长
     *
     * @param context
     * @return
     */
    public static boolean isSupportCallParent(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportCallParent(watch);
    }

    /**
     * 是否支持新接口失物招领
     *
     * @param context
     * @return
     */
    public static boolean isSupportLostNewInterface(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportLostNewInterface(watch);
    }

    /**
     * 手表是否支持新照片表盘预览UI
     *
     * @param context
     * @return
     */
    public static boolean isSupportNewPhotoDialPreview(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportNewPhotoDialPreview(watch);
    }

    /**
     * 获得独立定位说明的类型
     *
     * @return
     */
    public static int getLocationExplainType(Context context){
        // The int type code comes straight from the strategy, and this method adds no default when
        // there is no current watch.
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).getLocationExplainType(watch);
    }

    /**
     * 班级模式是否展示公共提示
     *
     * @param context
     * @return
     */
    public static boolean isShowClassModeCommonTip(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isShowClassModeCommonTip(watch);
    }

    /**
     * 是否展示7天运动排行
     *
     * @param context
     * @return
     */
    public static boolean isShowSevenDayExercise(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isShowSevenDayExercise(watch);
    }

    /**
     * 手表是否是支持位置消息
     *
     * @param watch 手表
     * @return 支持 true, 不支持 false
     */
    public static boolean isSupportChatLocationMsg(WatchAccount watch){
        return ModelControl.getModelStrategy(watch).isSupportChatLocationMsg(watch);
    }

    public static String getNotAllowMergeFamilyTip(WatchAccount watch){
        // Returns the strategy's tip text unchanged; the watch both selects the strategy and is
        // passed to its call.
        return ModelControl.getModelStrategy(watch).getNotAllowMergeFamilyTip(watch);
    }

    /**
     * 是否支持北斗
     *
     * @param context 上下文
     * @return
     */
    public static boolean isSupportBeiDouSLocation(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportBeiDouSLocation(watch);
    }

    /**
     * 手表是否支持多照片表盘
     *
     * @param watchAccount 手表
     * @return the boolean
     */
    public static boolean isSupportManyPhotoDial(WatchAccount watchAccount){
        return  ModelControl.getModelStrategy(watchAccount).isSupportManyPhotoDial(watchAccount);
    }

    public static int[] getPhotoDialSize(WatchAccount watchAccount){
        // The array is whatever the strategy supplies, and its length and the meaning of each
        // entry are set there.
        return ModelControl.getModelStrategy(watchAccount).getPhotoDialSize(watchAccount);
    }

    /**
     * 是否支持常用地址
     *
     * @param context
     * @return
     */
    public static boolean isSupportCommonAddress(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportCommonAddress(watch);
    }

    /**
     * 是否支持下午守护
     *
     * @param context
     * @return
     */
    public static boolean isSupportAfternoonGuard(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportAfternoonGuard(watch);
    }

    /**
     * 是否支持节假日的导入
     *
     * @param context
     * @return
     */
    public static boolean isSupportLegalHoliday(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportLegalHoliday(watch);
    }

    /**
     * 获取手表内置表情资源包名称
     *
     * @param watch
     * @return 表情资源包名称
     */
    public static String getInternallyEmojiZipName(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).getInternallyEmojiZipName(watch);
    }

    public static String getDefaultWatchLanguage(WatchAccount watch){
        return ModelControl.getModelStrategy(watch).getDefaultWatchLanguage(watch);
    }

    /**
     * 是否显示4G网络切换模式布局
     *
     * @return the boolean
     */
    public static boolean isShow4GNetModeView (WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).isShow4GNetModeView(watch);
    }

    /**
     * 是否显示切换地图的开关
     *
     * @param context 上下文
     * @return ture 支持，false 不支持
     */
    public static boolean isSupportSwitchMap(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportSwitchMap(watch);
    }


    public static boolean isSupportSwitchMap(WatchAccount watch) {
        // This overload falls back to the current watch on null. The Context overload above
        // instead passes a missing current watch on as null.
        if (watch == null) {
            watch = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        }
        return ModelControl.getModelStrategy(watch).isSupportSwitchMap(watch);
    }

    /**
     * 是否支持禁言功能
     *
     * @param watch
     * @param context
     * @return
     */
    public static boolean isSupportForbidCall(WatchAccount watch, Context context) {
        // The fallback uses the caller's context, not Router.getApplicationContext() as the other
        // fallbacks in this class do.
        if (watch == null) {
            watch = AccountInfoApi.getCurrentWatch(context);
        }
        return ModelControl.getModelStrategy(watch).isSupportForbidCall(watch);
    }

    /**
     * 是否支持长名字
     *
     * @param watch 手表信息
     * @return
     */
    public static boolean isSupportLongName(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).isSupportLongName(watch);
    }

    /**
     * 是否支持长名字
     *
     * @param context
     * @return
     */
    public static boolean isSupportLongName(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        return ModelControl.getModelStrategy(watch).isSupportLongName(watch);
    }

    /**
     * 是否支持powerrank
     *
     * @param watch
     * @return
     */
    public static boolean isSupportPowerRank(WatchAccount watch) {
        return ModelControl.getModelStrategy(watch).isSupportPowerRank(watch);
    }

    /**
     * 更多页面默认显示功能列表
     *
     * @param watch 手表信息
     * @return
     */
    public static HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watch) {
        // The map is returned exactly as the strategy hands it over; this method neither copies
        // nor filters it.
        return ModelControl.getModelStrategy(watch).getFunctionDefaultList(watch);
    }

    /**
     * 获取绑定标题
     *
     * @param context context
     * @return Map<String, String>
     */
    public static Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
        // The context goes to the strategy together with the watch, unlike
        // getRegisterBindWatchImageResource, which passes only the watch.
        return ModelControl.getModelStrategy(watchAccount).getBindTitle(context, watchAccount);
    }

    /**
     * 获取绑定图片
     *
     * @return int
     */
    public static int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
        return ModelControl.getModelStrategy(watchAccount).getRegisterBindWatchImageResource(watchAccount);
    }

    /**
     * 获取导航目标图片
     *
     * @return int
     */
    public static int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return ModelControl.getModelStrategy(watchAccount).getChangeWatchDestImageResource(watchAccount);
    }

    /**
     * 是否支持班级和年级功能
     *
     * @param watchAccount
     * @return
     */
    public static boolean isSupportClassAndGrade(WatchAccount watchAccount) {
        return ModelControl.getModelStrategy(watchAccount).isSupportClassAndGrade(watchAccount);
    }

    /**
     * 是否显示生活计划入口
     *
     * @param watchAccount
     * @return
     */
    public static boolean checkShowLifePlaneEntrance(WatchAccount watchAccount) {
        return ModelControl.getModelStrategy(watchAccount).checkShowLifePlaneEntrance(watchAccount);
    }

    /**
     * 学校守护时间区间
     */
    public static int getSchoolGuardDefaultTimeType(WatchAccount watchAccount) {
        // A null watch falls back to the current one, and the int time type is returned as the
        // strategy gives it.
        if (watchAccount == null) {
            watchAccount = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        }
        return ModelControl.getModelStrategy(watchAccount).getSchoolGuardDefaultTimeType(watchAccount);
    }

    /**
     * 班级模式时间区间
     */
    public static int getClassModeDefaultTimeType(WatchAccount watchAccount) {
        if (watchAccount == null) {
            watchAccount = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        }
        return ModelControl.getModelStrategy(watchAccount).getClassModeDefaultTimeType(watchAccount);
    }

    /**
     * 是否支持语言设置
     */
    public static boolean isShowWatchLanguage(WatchAccount watchAccount) {
        return ModelControl.getModelStrategy(watchAccount).isShowWatchLanguage(watchAccount);
    }


    /**
     * 手表是否支持精度提高
     *
     * @return the boolean
     */
    public static boolean isSupportLocationWeak(WatchAccount watchAccount) {
        if (watchAccount == null) {
            watchAccount = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        }
        return ModelControl.getModelStrategy(watchAccount).isSupportLocationWeak(watchAccount);
    }

    /**
     * 获取默认一键呼叫开关状态
     *
     * @param watchAccount 手表
     * @return default class mode switch
     */
    public static int getDefaultClassModeSwitch(WatchAccount watchAccount) {
        // Uses the same null fallback as the time-type getters, so a strategy is always looked up
        // with the current watch when none is given.
        if (watchAccount == null) {
            watchAccount = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        }
        return ModelControl.getModelStrategy(watchAccount).getDefaultClassModeSwitch(watchAccount);
    }

    /**
     * 是否是国际版本
     *
     * @return
     */
    public static boolean isInternational() {
        // Constant false. No account or watch data is read, so every call returns false whatever
        // watch is selected.
        return false;
    }

    /**
     * 是否支持daily guard
     * @return true 表示关闭
     */
    public static boolean isSupportDailyGuard(Context context, WatchAccount watchAccount) {
        // Looks up module 2170 for the given watch, passing the id boxed with Integer.valueOf. The
        // result is logged at debug level whether or not a record was found.
        ModuleSwitch dailyGuardModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf(2170), watchAccount, context);
        LogUtil.d(TAG, "dailyGuardModuleSwitch: " + dailyGuardModuleSwitch);
        if (dailyGuardModuleSwitch != null && dailyGuardModuleSwitch.getDisplay() != null) {
            // A stored display value takes priority over the strategy: display 0 returns true and
            // any other value, such as 1, returns false. Only a missing record or a missing
            // display reaches the strategy. This is the opposite test from isNewAutoCall, which
            // treats every value except 1 as true.
            return dailyGuardModuleSwitch.getDisplay().intValue() == 0;
        }

        // watchAccount is neither null-checked nor replaced on this path, so a null watch reaches
        // the strategy as is.
        return ModelControl.getModelStrategy(watchAccount).isSupportDailyGuard(watchAccount);
    }

    public static boolean isSupportAutoSendLocationCmd(WatchAccount watchAccount) {
        if (watchAccount == null) {
            watchAccount = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        }
        return ModelControl.getModelStrategy(watchAccount).isSupportAutoSendLocationCmd(watchAccount);
    }

    /**
     * Returns a resource id from the strategy after the usual null fallback to the current watch.
     */
    public static int getWaterProofTextRes(WatchAccount watchAccount){
        if (watchAccount == null) {
            watchAccount = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        }
        return ModelControl.getModelStrategy(watchAccount).getWaterProofTextRes(watchAccount);
    }



}
