/*
 * Defines the per-watch capability contract that each strategy class fills in. Nearly every method
 * takes the WatchAccount being served and returns one of four things: a yes/no feature flag, a
 * default setting code, a drawable or string resource id, or ready-made display text.
 * getHolidayGuardTitleResId takes nothing and getWatchSyncTipTitle takes only a Context, so their
 * answers cannot differ between accounts. UnKnowFunctionStrategy answers every method itself,
 * while the abstract Watch2GFunctionStrategy fixes most answers and leaves the rest to its
 * subclasses. Neither shown implementation reads the account argument or keeps fields, so the
 * methods may be called in any order.
 */
package com.brirevan.common.funsupport.function;

import android.content.Context;
import android.util.Pair;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能分配策略（继承分配）
 * 用于描绘不同手表系列所对应的功能策略，对外提供各功能的实现方案
 *
 */
public interface FunctionStrategy {
    // *************************************************************************************
    // 系列版本
    //
    // *************************************************************************************
    /**
     * 获取手表系列
     */
    int getWatchSeriesType(WatchAccount watchAccount);

    /**
     * Paired with isInternalWatch. UnKnowFunctionStrategy answers false here and true there, and
     * Watch2GFunctionStrategy leaves both to its subclasses.
     */
    boolean isGlobalWatch(WatchAccount watchAccount);

    /**
     * Both shown strategies answer true here but false to isMotionStateWithPosition, so a motion
     * state can be reported without a position.
     */
    boolean isWatchHaveMotionState(WatchAccount watchAccount);

    /**
     * Queried alongside is2GWatch, and the shown strategies keep the two opposite: unknown devices
     * count as 4G and Watch2GFunctionStrategy as 2G. isShow4GNetModeView follows the same split.
     */
    boolean is4GWatch(WatchAccount watchAccount);

    /**
     * Counterpart of is4GWatch. Among the shown strategies only Watch2GFunctionStrategy answers
     * true.
     */
    boolean is2GWatch(WatchAccount watchAccount);

    /**
     * Watch2GFunctionStrategy answers true and UnKnowFunctionStrategy false, so an unknown device
     * does not get this behaviour.
     */
    boolean isNewAutoCall(WatchAccount watchAccount);

    /*是否不支持单聊*/
    boolean isNotSupportSingleChat(WatchAccount watchAccount);

    /**
     * UnKnowFunctionStrategy answers true, so an unrecognised device is handled as an internal
     * watch. Watch2GFunctionStrategy leaves this abstract.
     */
    boolean isInternalWatch(WatchAccount watchAccount);

    // *************************************************************************************
    // 功能开关
    //
    // *************************************************************************************
    /**
     * 是否支持视频通话
     */
    boolean isSupportVideoCall(WatchAccount watchAccount);

    /**
     * 是否支持文字消息
     */
    boolean isSupportTextMsg(WatchAccount watchAccount);

    /**
     * 能量榜
     */
    boolean isSupportPowerRank(WatchAccount watchAccount);

    /**
     * 地址列表（常用地址）
     */
    boolean isSupportCommonAddress(WatchAccount watchAccount);

    /**
     * 联系人头像
     */
    boolean isSupportContactHeadImg(WatchAccount watchAccount);

    /**
     * 定位过弱主动推送开关
     */
    boolean isSupportLocationWeak(WatchAccount watchAccount);

    /**
     * 是否支持上课模式通话
     */
    boolean isSupportClassModeCall(WatchAccount watchAccount);

    /**
     * UnKnowFunctionStrategy answers false. Watch2GFunctionStrategy leaves it to subclasses,
     * unlike the holiday guard, which it turns on.
     */
    boolean isSupportDailyGuard(WatchAccount watchAccount);

    /**
     * Both shown strategies answer true.
     */
    boolean isSupportTenTimedReminder(WatchAccount watchAccount);

    /**
     * One of two class-mode call version checks, together with isLessClassModeCallVersion. Both
     * shown strategies answer false to each and also false to isSupportClassModeCall.
     */
    boolean isEqualClassModeCallVersion(WatchAccount watchAccount);

    /**
     * 运动状态是否带位置
     */
    boolean isMotionStateWithPosition(WatchAccount watchAccount);

    /**
     * 是否开启北斗定位
     */
    boolean isSupportBeiDouSLocation(WatchAccount watchAccount);

    /**
     * 是否开启运动手表的适配
     *
     */
    boolean isSupportMotionWatch(WatchAccount watchAccount);

    /**
     * 是否支持切换地图
     */
    boolean isSupportSwitchMap(WatchAccount watchAccount);

    /**
     * 是否支持新的Emoji表情库
     */
    boolean isSupportNewEmoji(WatchAccount watchAccount);

    /**
     * 是否支持挂失新接口
     */
    boolean isSupportLostNewInterface(WatchAccount watchAccount);

    /**
     * 是否支持长名称
     */
    boolean isSupportLongName(WatchAccount watchAccount);

    /**
     * 是否支持拍照功能
     */
    boolean isSupportCamera(WatchAccount watchAccount);

    /**
     * 是否支持新的照片表盘预览
     */
    boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount);

    // *************************************************************************************
    // 系列差异
    //
    // *************************************************************************************

    /**
     * 手表上课模式对应的默认开关
     */
    int getDefaultClassModeSwitch(WatchAccount watchAccount);

    /**
     * 手表上课模式对应的日历模式
     */
    int getClassModeDefaultTimeType(WatchAccount watchAccount);

    /**
     * 上学守护对应的日历模式
     */
    int getSchoolGuardDefaultTimeType(WatchAccount watchAccount);

    /**
     * 多班级/多时间段 判断是否打开
     */
    boolean isSupportMultiClassMode(WatchAccount watchAccount);

    /**
     * 地图类型
     */
    int getMapType(WatchAccount watchAccount);

    /**
     * 定位说明的类型
     */
    int getLocationExplainType(WatchAccount watchAccount);

    /**
     * 是否支持自动下发定位指令
     */
    boolean isSupportAutoSendLocationCmd(WatchAccount watchAccount);

    /**
     * 默认手表语言
     */
    String getDefaultWatchLanguage(WatchAccount watchAccount);

    /**
     * Watch2GFunctionStrategy answers true and UnKnowFunctionStrategy false.
     */
    boolean isSupportTimeAspect(WatchAccount watchAccount);

    /**
     * 是否支持号码合并
     */
    boolean isSupportNumberMerge(WatchAccount watchAccount);

    /**
     * 合并页面是否需要过滤
     */
    boolean needFilterOnMergeActivity(WatchAccount account);

    /**
     * 获取绑定标题与副标题
     */
    Map<String, String> getBindTitle(Context context, WatchAccount watchAccount);

    /**
     * 内置表情压缩包名称
     */
    String getInternallyEmojiZipName(WatchAccount watchAccount);

    /**
     * 获取注册首次绑定图片
     *
     */
    int getRegisterBindWatchImageResource(WatchAccount watchAccount);

    /**
     * 获取更换新手表图片
     *
     */
    int getChangeWatchDestImageResource(WatchAccount watchAccount);

    /**
     * 判断生活计划入口的显示与隐藏
     */
    boolean checkShowLifePlaneEntrance(WatchAccount watchAccount);

    /**
     * 是否支持长文本消息
     */
    boolean isSupportLongTextMsg(WatchAccount watchAccount);

    /**
     * 是否支持表情消息
     */
    boolean isSupportEmojiMsg(WatchAccount watchAccount);

    /**
     * 是否支持聊天界面展示定位消息
     */
    boolean isSupportChatLocationMsg(WatchAccount watchAccount);

    /*判断是否展示班级与年级*/
    boolean isSupportClassAndGrade(WatchAccount watchAccount);

    /**
     * 是否显示手表语言设置
     */
    boolean isShowWatchLanguage(WatchAccount watchAccount);

    /*是否支持联系人学校页面*/
    boolean isSupportContactSchoolPage(WatchAccount watchAccount);

    /*是否显示上课模式通用提示*/
    boolean isShowClassModeCommonTip(WatchAccount watchAccount);

    /*是否支持呼叫家长*/
    boolean isSupportCallParent(WatchAccount watchAccount);

    /*是否支持禁止呼入*/
    boolean isSupportForbidCall(WatchAccount watchAccount);

    /*是否显示4G网络模式的功能*/
    boolean isShow4GNetModeView(WatchAccount watchAccount);

    /*是否展示提醒类型*/
    boolean isSupportShowReminderType(WatchAccount watchAccount);

    /**
     * On for 2G watches and off for unknown devices.
     */
    boolean isSupportLongNumberSync(WatchAccount watchAccount);

    /**
     * Pairs with isSupportShowReminderType. Each shown strategy gives both methods the same
     * answer: true for 2G and false for unknown devices.
     */
    boolean isSupportSetReminderType(WatchAccount watchAccount);

    /**
     * Counterpart of isEqualClassModeCallVersion. Both shown strategies answer false.
     */
    boolean isLessClassModeCallVersion(WatchAccount watchAccount);

    /**
     * 是否支持法定节假日选项
     */
    boolean isSupportLegalHoliday(WatchAccount watchAccount);

    /*获得ＴＡ的手表功能默认开启列表*/
    HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount);

    /*是否支持午守护*/
    boolean isSupportAfternoonGuard(WatchAccount watchAccount);

    /*是否支持假期守护*/
    boolean isSupportHolidayGuard(WatchAccount watchAccount);

    /*假期守护的标题*/
    int getHolidayGuardTitleResId();

    /*获得表盘上传预览尺寸*/
    int[] getPhotoDialSize(WatchAccount watchAccount);

    /*是否支持多张照片表盘*/
    boolean isSupportManyPhotoDial(WatchAccount account);

    /*是否显示自拍入口*/
    boolean isSupportShowSelfieEntrance(WatchAccount account);

    /*获取防水相关的文案*/
    int getWaterProofTextRes(WatchAccount account);

    /*是否显示七天锻炼*/
    boolean isShowSevenDayExercise(WatchAccount account);

    /*不允许合并家人时的提示语*/
    String getNotAllowMergeFamilyTip(WatchAccount account);

    /*获得同步手表时的标题*/
    Pair<String, String> getWatchSyncTipTitle(Context context);
}
