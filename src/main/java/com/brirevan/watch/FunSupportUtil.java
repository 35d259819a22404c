/*
 * Decides which app features the current watch supports, either for the watch that StateManager
 * reports as current or for a WatchAccount passed in. Model checks compare the account's inner
 * model string with fixed codes. Feature checks combine those model checks with the firmware
 * thresholds held in the constants, passing both strings to VersionUtil.compare and treating a
 * result of zero or more as reached. A few checks read other sources instead: a module switch
 * record, the per-watch function switches in the database, or the FunBaseData feature table. The
 * class keeps no state, and each Context variant fetches the current watch again, so one feature
 * check can look it up several times.
 */
package com.brirevan.watch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.thirdappforbid.impl.ThirdAppForbidImpl;
import com.brirevan.watch.view.homepage.fun.FunBaseData;
import com.brirevan.common.util.VersionUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 存放功能和手表版本支持关系的工具类
 */
public class FunSupportUtil {
    /**
     * Stored as a float, but isSupportEmojiMsg turns it into a string with String.valueOf, so the
     * threshold that reaches VersionUtil.compare is "1.11".
     */
    private static final float MIN_VERSION_SUPPORT_EMOJI = (float) 1.11; // 支持表情的最小版本号

    /**
     * isSupportSetReminderType uses this one threshold for both Y02 and Y03.
     */
    private static final String SUPPORT_Y02_Y03_MIN_VERSION = "2.70"; // 支持设置提醒类型的最小版本号
    /**
     * The three time aspect thresholds are chosen per model in isSupportTimeAspect; the Y03 one
     * applies to accounts whose inner model is "I6".
     */
    private static final String MIN_VERSION_Y03_SUPPORT_TIME_ASPECT = "1.80"; // 支持时光轴的最小版本号~~
    private static final String MIN_VERSION_Y02_SUPPORT_TIME_ASPECT = "1.3"; // 支持时光轴的最小版本号~~
    private static final String MIN_VERSION_Y01_SUPPORT_TIME_ASPECT = "3.40"; // 支持时光轴的最小版本号~~

    /**
     * Y02 threshold in isSupportNewAuthorize; the other models in that check pass without any
     * version test.
     */
    public static final String NEW_AUTHORIZE_BG_VERSION = "1.10"; // 新授权背景和文案的最小版本号
    /**
     * Only Y03 is version gated by this in isSupportContactHeadImg.
     */
    private static final String MIN_CONTACT_HEAD_VERSION = "1.10"; // 手表端设置联系人头像支持的最小版本号
    private static final String MIN_CONTACT_SORT_Y3_VERSION = "2.30"; // 支持联系人排序的最小版本号
    private static final String MIN_CONTACT_SORT_Y2_VERSION = "2.30"; // 支持联系人排序的最小版本号
    private static final String MIN_CONTACT_SORT_Y1_VERSION = "4.10"; // 支持联系人排序的最小版本号
    private static final String MIN_CONTACT_SORT_Z3_VERSION = "1.1.0"; // 支持联系人排序的最小版本号
    /**
     * Y02 threshold in isSupportNumberMerge.
     */
    public static final String MIN_NUMBER_MERGE_VERSION = "1.11"; // 支持家庭号码合并附近号显示的最小版本号
    /**
     * Y02 threshold in isSupportContactSchoolPage.
     */
    private static final String MIN_CONTACT_SCHOOL_PAGE_VERSION = "1.31"; // 联系人分页对应的接口版本
    /**
     * Y02 threshold in isSupportMultiClassMode.
     */
    public static final String MULTI_CLASSMODE_VERSION = "1.20"; // 课程切换最小版本

    public static final String I3_VERSION = "3.0.0";

    /**
     * Per-model thresholds that isSupportShakeSwitch picks by matching the model first.
     */
    public static final String SHAKE_SWITCH_MIN_VERSION_Y01 = "3.90";
    public static final String SHAKE_SWITCH_MIN_VERSION_Y02 = "2.10";
    public static final String SHAKE_SWITCH_MIN_VERSION_Y03 = "2.00";

    /**
     * Per-model thresholds in isSupportMergerFamily; the other known models pass there without a
     * version test.
     */
    public static final String MERGER_FAMILY_MIN_VERSION_Y01 = "3.60";
    public static final String MERGER_FAMILY_MIN_VERSION_Y02 = "1.80";
    public static final String MERGER_FAMILY_MIN_VERSION_Y03 = "1.70";

    /**
     * isSupportTenTimedReminder has no Y01 threshold because Y01 never gets the feature there.
     */
    public static final String TEN_TIMED_REMINDER_MIN_VERSION_Y02 = "1.90";
    public static final String TEN_TIMED_REMINDER_MIN_VERSION_Y03 = "1.80";

    /**
     * Used only on the fallback path of isNewAutoCall, which runs when no module switch display
     * value is stored.
     */
    public static final String NEW_AUTO_CALL_MIN_VERSION_Y01 = "3.50";
    public static final String NEW_AUTO_CALL_MIN_VERSION_Y02 = "1.70";
    public static final String NEW_AUTO_CALL_MIN_VERSION_Y03 = "1.60";

    /**
     * Y03 threshold in isSupportDailyExercisePraise.
     */
    private static final String DAILY_EXERCISE_PRAISE_MIN_VERSION = "1.10";
    /**
     * Matched against getSwitchId of the stored function switches in checkDailyExerciseStatus.
     */
    public static final int FUNCTION_DAILY_EXERCISE = 300; // 每日运动功能开关的id
    public static final String MESSAGE_LOCATION_MIN_VERSION_Y03 = "2.70";

    /**
     * Boundary shared by isSupportClassModeCall (above it), isEqualClassModeCallVersion (equal)
     * and isLessClassModeCallVersion (below).
     */
    private static final String CLASS_MODE_CALL_VERSION = "1.30";

    /**
     * Thresholds for isSupportCallParent; Y02 and Y03 share "2.70", while Y01 needs "4.50".
     */
    public static final String Y02_CLASSMODE_CALL_PARENT_VERSION = "2.70";
    public static final String Y03_CLASSMODE_CALL_PARENT_VERSION = "2.70";
    public static final String Y01_CLASSMODE_CALL_PARENT_VERSION = "4.50";

    /**
     * Y02 threshold in isSupportHolidayGuard.
     */
    private static final String HOLIDAY_GUARD_MIN_VERSION = "1.10"; //保护模式最小版本号

    /**
     * Three-part versions used by isSupportLostNewInterface: I12 is checked against the Z2 value
     * and I11 against the Z3 value.
     */
    public static final String Z2_LOST_MANAGE = "1.1.0";
    public static final String Z3_LOST_MANAGE = "1.5.0";

    public static final int Y01_Loading_Animation = 1;
    public static final int Y02_Loading_Animation = 2;
    public static final int Y03_Loading_Animation = 3;

    public static final int Y01_icon_layout = 1;
    public static final int Y02_icon_layout = 2;
    public static final int Y03_icon_layout = 3;

    /**是否支持普通本文消息**/
    public static boolean isSupportTextMsg(Context context) {
        // Only Y01 is refused. A null current watch and any other inner model, including unknown
        // ones, give true.
        if (isY01(context)) {
            return false;
        }
        return true;
    }

    /**
     * 是否支持表情消息
     * @param context
     * @return
     */
    public static boolean isSupportEmojiMsg(Context context) {
        boolean result = false;
        // The watch is read once and the account overloads do the matching, so a null account
        // fails every model test and the result stays false.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);

        // These seven models get the feature on any firmware, including a null one.
        if (isV1(watchAccount) || isY03(watchAccount) || isI8(watchAccount) || isI10(watchAccount) || isI11(watchAccount) || isI2C(watchAccount) || isI12(watchAccount)) {
            result = true;
        } else {
            // Only Y02 is version gated, and its firmware must be non-null before the comparison
            // runs; every other model stays false.
            if (isY02(watchAccount) && watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(),
                                        String.valueOf(MIN_VERSION_SUPPORT_EMOJI))
                        >= 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**是否支持新授权**/
    public static boolean isSupportNewAuthorize(Context context) {
        // Same structure as isSupportEmojiMsg, with NEW_AUTHORIZE_BG_VERSION as the Y02 threshold.
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (isV1(watchAccount) || isY03(watchAccount) || isI8(watchAccount) || isI10(watchAccount) || isI11(watchAccount) || isI2C(watchAccount) || isI12(watchAccount)) {
            result = true;
        } else {
            if (isY02(watchAccount) && watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(), NEW_AUTHORIZE_BG_VERSION) >= 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Same model list as the emoji check: seven models pass outright, Y02 needs firmware at or
     * above MULTI_CLASSMODE_VERSION, and anything else, including a null watch, gives false.
     */
    public static boolean isSupportMultiClassMode(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (isV1(watchAccount) || isY03(watchAccount) || isI8(watchAccount) || isI10(watchAccount) || isI11(watchAccount) || isI2C(watchAccount) || isI12(watchAccount)) {
            result = true;
        } else {
            if (isY02(watchAccount) && watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(), MULTI_CLASSMODE_VERSION) >= 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 是否支持分页接口
     * @param context
     * @return
     */
    public static boolean isSupportContactSchoolPage(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Seven models pass on any firmware; Y02 is compared against "1.31"; Y01 and unknown
        // models get false.
        if (isV1(watchAccount) || isY03(watchAccount) || isI8(watchAccount) || isI10(watchAccount) || isI11(watchAccount) || isI2C(watchAccount) || isI12(watchAccount)) {
            result = true;
        } else {
            if (isY02(watchAccount) && watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(), MIN_CONTACT_SCHOOL_PAGE_VERSION) >= 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**是否支持批量导入通讯录**/
    public static boolean isSupportContactBatchImport(Context context) {
        // 目前只有I3支持
        return isV1(context);
    }

    /**是否支持家庭号码合并**/
    public static boolean isSupportNumberMerge(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Same pattern again: Y02 needs MIN_NUMBER_MERGE_VERSION, the seven listed models pass,
        // and all others fail.
        if (isV1(watchAccount) || isY03(watchAccount) || isI8(watchAccount) || isI10(watchAccount) || isI11(watchAccount) || isI2C(watchAccount) || isI12(watchAccount)) {
            result = true;
        } else {
            if (isY02(watchAccount) && watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(), MIN_NUMBER_MERGE_VERSION) >= 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**是否支持更新联系人头像**/
    public static boolean isSupportContactHeadImg(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // This list differs from the neighbouring checks: it leaves out Y03, I2C and Y02, so I2C
        // and Y02 always get false here.
        if (isV1(watchAccount) || isI8(watchAccount) || isI10(watchAccount) || isI11(watchAccount) || isI12(watchAccount))
            result = true;
        else {
            // Y03 (inner model "I6") passes only with non-null firmware at or above
            // MIN_CONTACT_HEAD_VERSION.
            if (isY03(watchAccount) && watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(), MIN_CONTACT_HEAD_VERSION) >= 0) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**是否支持联系人排序**/
    public static boolean isSupportContactSort(Context context) {
        // Returns false for every watch without reading it.
        return false;
    }

    /**是否支持保护模式**/
    public static boolean isSupportHolidayGuard(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Seven models pass without a version test; Y02 is compared against
        // HOLIDAY_GUARD_MIN_VERSION.
        if (isV1(watchAccount) || isY03(watchAccount) || isI8(watchAccount) || isI10(watchAccount) || isI11(watchAccount) || isI2C(watchAccount) || isI12(watchAccount))
            result = true;
        else {
            if (isY02(watchAccount) && watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(), HOLIDAY_GUARD_MIN_VERSION) >= 0) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**是否支持摇摇切换**/
    public static boolean isSupportShakeSwitch(Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Both the account and its firmware must be non-null, even for I2C, which then passes
        // without any comparison.
        if (watchAccount != null && watchAccount.getFirmware() != null) {
            // Each model test fetches the current watch again, and the first matching branch
            // decides the result. For example, a Y02 on firmware at or above "2.10" returns true.
            if (isY01(context)) {
                return VersionUtil.compare(watchAccount.getFirmware(),
                                           SHAKE_SWITCH_MIN_VERSION_Y01) >= 0;
            } else if (isY02(context)) {
                return VersionUtil.compare(watchAccount.getFirmware(),
                                           SHAKE_SWITCH_MIN_VERSION_Y02) >= 0;
            } else if(isI2C(context)) {
                return true;
            } else if (isY03(context)) {
                return VersionUtil.compare(watchAccount.getFirmware(),
                                           SHAKE_SWITCH_MIN_VERSION_Y03) >= 0;
            } else if (isV1(context) || isI10(context) || isI11(context) || isI12(context)) {
                return false;
            }
            // Reached only when no earlier model matched: I8 gives true, and any unknown inner
            // model gives false.
            return isI8(context);
        } else {
            return false;
        }
    }

    /**是否显示摇摇切换**/
    public static boolean isSupportShakeSwitchShow(Context context) {
        boolean flag = false;
        WatchAccount watchAccount =
                StateManager.getStateManager().getCurrentWatch(context);
        // Showing the entry is not the same as supporting it. A Y01 below "3.90" is shown here,
        // while isSupportShakeSwitch gives false for it.
        if (watchAccount != null && watchAccount.getFirmware() != null) {
            if (isY01(context) || isY02(context) || isI2C(context) || isY03(context)) {
                flag = true;
            } else if(isV1(context) || isI10(context) || isI11(context) || isI12(context)) {
                flag = false;
            } else if(isI8(context)) {
                // With firmware known, I8 is shown as well.
                flag = true;
            }else {
                flag = false;
            }
        } else {
            // Without firmware, only the four Y-series models are shown. I8 and a null watch are
            // not.
            if (isY01(context) || isY02(context) || isY03(context) || isI2C(context)) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 出生年份是否可选到1910年（否则从1980年起）。
     * The motion watches (see isSupportY03Motion) keep the wearer's age for daily sport, whose age
     * wheel already reaches back to 1910; the other models take birth years from 1980.
     */
    public static boolean isEarlyYearSupported(Context context) {
        // Uses the same model list as isSupportY03Motion, so changing that list also changes the
        // birth year range.
        return isSupportY03Motion(context);
    }

    /**
     * 是否支持Y03的动作识别
     * @param context
     * @return
     */
    public static boolean isSupportY03Motion(Context context) {
        boolean flag = false;
        // Decided by model alone, and firmware is ignored. isI8(Context) also accepts an account
        // whose model, rather than its inner model, is "I8".
        flag = isY03(context) || isI8(context) || isI10(context) || isI11(context) || isI12(context);
        return flag;
    }

    /**
     * 佩戴提醒是否隐藏：功能表（FunBaseData）里当前型号的佩戴提醒不显示（NONE）时隐藏；
     * 功能表未列出的型号不隐藏
     */
    public static boolean isWearRemindHidden(Context context) {
        // The FunBean for WEAR_REMIND is read from the static map before any model test, and its
        // fields are read without a null check.
        WatchAccount account = StateManager.getStateManager().getCurrentWatch(context);
        FunBaseData.FunBean funBean = FunBaseData.funBeanMap.get(FunBaseData.PackageName.WEAR_REMIND);
        int classify;
        // Each model reads its own classify column, and the first match wins. A null account
        // matches none of them and returns false.
        if (isI11(account)) {
            classify = funBean.z3Classify;
        } else if (isI12(account)) {
            classify = funBean.z2yClassify;
        } else if (isY02(account)) {
            classify = funBean.y02Classify;
        } else if (isI2C(account)) {
            classify = funBean.i2cClassify;
        } else if (isY03(account)) {
            classify = funBean.y03Classify;
        } else if (isY01(account)) {
            classify = funBean.y01Classify;
        } else {
            // I8, I10, V1 and unknown models are not covered by the table here, so the reminder is
            // never hidden for them.
            return false;
        }
        // Hidden only when the chosen column equals FunClassify.NONE; any other classify value
        // leaves the reminder visible.
        return classify == FunBaseData.FunClassify.NONE;
    }

    /**
     * 是否显示一键合并家庭
     * @param watchAccount
     * @return
     */

    public static boolean isSupportMergerFamily(WatchAccount watchAccount) {
        boolean result = false;
        // A null account or null firmware gives false before any model is checked.
        if (watchAccount != null && watchAccount.getFirmware() != null) {
            if (isY01(watchAccount)) {
                // For example, a Y03 on firmware "1.70" compares equal to
                // MERGER_FAMILY_MIN_VERSION_Y03, which gives zero, so it returns true.
                result = VersionUtil.compare(watchAccount.getFirmware(),
                                             MERGER_FAMILY_MIN_VERSION_Y01) >= 0;
            } else if (isY02(watchAccount)) {
                result = VersionUtil.compare(watchAccount.getFirmware(),
                                             MERGER_FAMILY_MIN_VERSION_Y02) >= 0;
            } else if(isI2C(watchAccount)) {
                result = true;
            } else if (isY03(watchAccount)) {
                result = VersionUtil.compare(watchAccount.getFirmware(),
                                             MERGER_FAMILY_MIN_VERSION_Y03) >= 0;
            } else if (isI8(watchAccount) || isI10(watchAccount)) {
                result = true;
            } else if (isV1(watchAccount) || isI11(watchAccount) || isI12(watchAccount)) {
                result = true;
            }
        } else {
            result = false;
        }

        return result;
    }


    public static boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        boolean flag = false;
        if (watchAccount != null && watchAccount.getFirmware() != null) {
            // Y01 is excluded outright, whatever its firmware.
            if (isY01(watchAccount)) {
                flag = false;
            } else if (isY02(watchAccount)) {
                flag = VersionUtil.compare(watchAccount.getFirmware(),
                                           TEN_TIMED_REMINDER_MIN_VERSION_Y02) >= 0;
            } else if(isI2C(watchAccount)) {
                flag = true;
            } else if (isY03(watchAccount)) {
                flag = VersionUtil.compare(watchAccount.getFirmware(),
                                           TEN_TIMED_REMINDER_MIN_VERSION_Y03) >= 0;
            } else {
                // This branch takes every other model, including unknown inner models, so any such
                // account with firmware set gets true.
                flag = true;
            }
        } else {
            flag = false;
        }
        return  flag;
    }

    public static boolean isSupportSetReminderType(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null && watchAccount.getFirmware() != null) {
            if (isY01(watchAccount)){
                result = false;
            } else if (isY02(watchAccount)) {
                // Y02 and Y03 are compared with the same SUPPORT_Y02_Y03_MIN_VERSION.
                result = VersionUtil.compare(watchAccount.getFirmware(),
                        SUPPORT_Y02_Y03_MIN_VERSION) >= 0;
            } else if (isY03(watchAccount)) {
                result = VersionUtil.compare(watchAccount.getFirmware(),
                        SUPPORT_Y02_Y03_MIN_VERSION) >= 0;
            } else if (isI2C(watchAccount)) {
                // I2C is the only model that passes without a version test; V1, I8 and I10–I12
                // fall to false.
                result = true;
            } else {
                result = false;
            }

        } else {
            result = false;
        }
        return  result;
    }

    public static boolean isY01(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Exact, case-sensitive match on the inner model. Calling equals on the literal keeps a
        // null inner model from throwing and gives false.
        if (watchAccount != null && "Y01".equals(watchAccount.getInnerModel())) {
            result = true;
        }
        return result;
    }

    public static boolean isY01ByInnerModel(String innerModel) {
        // A null innerModel gives false.
        return "Y01".equals(innerModel);
    }

    public static Observable<Boolean> isY01Async(Context context) {
        // The mapping runs for each account the source emits, and a null account maps to false
        // rather than an error.
        return StateManager.getStateManager().getCurrentWatchAsync(context).map(new Func1<WatchAccount, Boolean>() {
            @Override
            public Boolean call(WatchAccount watchAccount) {
                if (watchAccount != null && "Y01".equals(watchAccount.getInnerModel())) {
                    return true;
                }
                return false;
            }
        });
    }

    public static boolean isY01(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null && "Y01".equals(watchAccount.getInnerModel())) {
            result = true;
        }
        return result;
    }

    public static boolean isY02(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount != null && "Y02".equals(watchAccount.getInnerModel())) {
            result = true;
        }
        return result;
    }

    /**
     * Account overload of the Y02 check; it does no lookup, so callers can pass a watch other than
     * the current one.
     */
    public static boolean isY02(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null && "Y02".equals(watchAccount.getInnerModel())) {
            result = true;
        }
        return result;
    }

    public static boolean isY02ByInnerModel(String innerModel) {
        return "Y02".equals(innerModel);
    }

    public static boolean isI2C(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount != null && "I2C".equals(watchAccount.getInnerModel())) {
            result = true;
        }
        return result;
    }

    public static boolean isI2C(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null && "I2C".equals(watchAccount.getInnerModel())) {
            result = true;
        }
        return result;
    }

    public static boolean isI2CByInnerModel(String innerModel) {
        return "I2C".equals(innerModel);
    }

    public static boolean isY03(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Matches only inner model "I6". isY03ByInnerModel also accepts "Y03", so an account with
        // inner model "Y03" fails this check but passes that one.
        if (watchAccount != null &&
                ("I6".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isY03(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null &&
                ("I6".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isY03ByInnerModel(String innerModel) {
        // Accepts both "I6" and "Y03", unlike the account and Context variants.
        return "I6".equals(innerModel) || "Y03".equals(innerModel);
    }

    public static boolean isY03ByModel(String model) {
        // Compares the model string, not the inner model, and accepts "I6" in either letter case
        // but not "Y03".
        return "I6".equals(model) || "i6".equals(model);
    }

    public static boolean isV1(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Matches inner model "I3".
        if (watchAccount != null && "I3".equals(watchAccount.getInnerModel())) {
            result = true;
        }
        return result;
    }

    public static boolean isV1(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null && "I3".equals(watchAccount.getInnerModel())) {
            result = true;
        }
        return result;
    }

    public static boolean isV1(String innerModel) {
        boolean result = false;
        // A null or empty string gives false.
        if (!TextUtils.isEmpty(innerModel) && "I3".equals(innerModel)) {
            result = true;
        }
        return result;
    }

    public static boolean isI8(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Accepts a match on either the inner model or the model string "I8".
        if (watchAccount != null && ("I8".equals(watchAccount.getInnerModel())||"I8".equals(watchAccount.getModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isI8(WatchAccount watchAccount) {
        boolean result = false;
        // Checks the inner model only, so an account whose model is "I8" but whose inner model
        // differs passes isI8(Context) and fails here.
        if (watchAccount != null && ("I8".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isI10(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Matches inner model "IA".
        if (watchAccount != null && ("IA".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isI10(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null && ("IA".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isI11(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Matches inner model "IB".
        if (watchAccount != null && ("IB".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    /**
     * 双系统手表（儿童模式/自己使用）：服务器给出的手表账户带有系统模式
     */
    public static boolean isDoubleSystem(WatchAccount watchAccount) {
        // Any non-null system mode counts, whatever its value and whatever the watch model.
        return watchAccount != null && watchAccount.getSystemMode() != null;
    }

    public static boolean isI11(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null && ("IB".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isI11OrI12(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Covers inner models "IB" and "I12" with a single lookup of the current watch.
        if (watchAccount != null && ("IB".equals(watchAccount.getInnerModel()) || "I12".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isI11ByInnerModel(String innerModel) {
        return "IB".equals(innerModel);
    }

    public static boolean isI12(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Matches inner model "I12".
        if (watchAccount != null && ("I12".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isI12(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null && ("I12".equals(watchAccount.getInnerModel()))) {
            result = true;
        }
        return result;
    }

    public static boolean isI12ByInnerModel(String innerModel) {
        return "I12".equals(innerModel);
    }

    /**
     * 判断是否Y系，不包括V1
     * @param context
     * @return
     */
    public static boolean isYSeriesWatch(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Covers Y01, Y02, I2C and inner model "I6". V1, I8, I10, I11 and I12 are outside it.
        if (isY01(watchAccount) || isY02(watchAccount) || isI2C(watchAccount) || isY03(watchAccount)) {
            result = true;
        }
        return result;
    }

    /**
     * 判断是否Y系，不包括V1
     * @param watchAccount
     * @return
     */
    public static boolean isYSeriesWatch(WatchAccount watchAccount) {
        boolean result = false;
        if (isY01(watchAccount) || isY02(watchAccount) || isI2C(watchAccount) || isY03(watchAccount)) {
            result = true;
        }
        return result;
    }

    public static boolean isYSeriesWatchByInnerModel(String innerModel) {
        // Lists "I6" but not "Y03", so an inner model of "Y03" is not counted here, unlike in
        // isY03ByInnerModel.
        return "Y01".equals(innerModel) || "Y02".equals(innerModel) ||
                "I2C".equals(innerModel) || "I6".equals(innerModel);
    }

    /**
     * 判断是否Z系，不包括V1
     * @param context
     * @return
     */
    public static boolean isZSeriesWatch(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Only I11 ("IB") and I12 count.
        if (isI11(watchAccount) || isI12(watchAccount)) {
            result = true;
        }
        return result;
    }

    /**
     * 判断是否Z系，不包括V1
     * @param watchAccount
     * @return
     */
    public static boolean isZSeriesWatch(WatchAccount watchAccount) {
        boolean result = false;
        if (isI11(watchAccount) || isI12(watchAccount)) {
            result = true;
        }
        return result;
    }

    public static boolean isZSeriesWatchByInnerModel(String innerModel) {
        return "IB".equals(innerModel) || "I12".equals(innerModel);
    }

    /**
     * 每日运动看点赞功能是否支持
     * @return
     */
    public static boolean isSupportDailyExercisePraise(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // I8, I10, I11 and I12 pass on any firmware. Y03 needs DAILY_EXERCISE_PRAISE_MIN_VERSION.
        // V1, Y01, Y02 and I2C always get false.
        if (isI8(watchAccount) || isI10(watchAccount) || isI11(watchAccount) || isI12(watchAccount))
            result = true;
        else {
            if (isY03(watchAccount) && watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(),
                                        DAILY_EXERCISE_PRAISE_MIN_VERSION) >= 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 课程投票三方通讯是否支持
     * @return
     */
    public static boolean isSupportClassModeCall(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
       // Only Y03 can pass, and the test is strictly greater than CLASS_MODE_CALL_VERSION. A Y03
       // on exactly "1.30" gets false here and true from isEqualClassModeCallVersion.
       if (isY03(watchAccount) ) {
           if(watchAccount.getFirmware()!=null
                   && VersionUtil.compare(watchAccount.getFirmware(),
                   CLASS_MODE_CALL_VERSION) > 0) {
               result = true;
           }
       }

        return result;
    }



    public static boolean isSupportTimeAspect(WatchAccount watchAccount) {
        boolean result = false;
        // A null account returns false before any model test.
        if (watchAccount == null) {
            return false;
        }
        if (isY01(watchAccount)){
            if (watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(), MIN_VERSION_Y01_SUPPORT_TIME_ASPECT) >= 0) {
                    result = true;
                }
            }
        } else if (isY02(watchAccount)){
            if (watchAccount.getFirmware() != null) {
                // Y02 is compared against "1.3", a threshold with one decimal place.
                if (VersionUtil.compare(watchAccount.getFirmware(), MIN_VERSION_Y02_SUPPORT_TIME_ASPECT) >= 0) {
                    result = true;
                }
            }
        } else if (isI2C(watchAccount)){
            result = true;
        } else if (isY03(watchAccount)) {
            if (watchAccount.getFirmware() != null) {
                if (VersionUtil.compare(watchAccount.getFirmware(), MIN_VERSION_Y03_SUPPORT_TIME_ASPECT) >= 0) {
                    result = true;
                }
            }
        }
        else if (isI8(watchAccount) || isI10(watchAccount)) {
            result = true;
        } else {
            // V1, I11, I12 and unknown inner models never get the time aspect here.
            result = false;
        }
        return result;
    }

    /**
     * The current watch is a model that has no time aspect setting on any firmware.
     */
    public static boolean isModelWithoutTimeAspect(Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // A null account gives false, yet isSupportTimeAspect also gives false for it, so a null
        // watch fits neither description. V1, I11, I12 and unknown models give true.
        return watchAccount != null && !isY01(watchAccount) && !isY02(watchAccount) && !isY03(watchAccount)
                && !isI2C(watchAccount) && !isI8(watchAccount) && !isI10(watchAccount);
    }

    /**
     * The current watch is a Y03 whose firmware is older than its time aspect setting.
     */
    public static boolean isOtherModelWithoutTimeAspect(Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Also true for a Y03 with null firmware, because isSupportTimeAspect needs non-null
        // firmware for Y03.
        return isY03(watchAccount) && !isSupportTimeAspect(watchAccount);
    }

    /**
     * The model group whose time aspect setting comes with firmware 3.4 (Y01).
     */
    public static boolean isModelWithTimeAspectFrom34(Context context) {
        // A model test only: it says which threshold applies, not whether this watch's firmware
        // reaches it.
        return isY01(context);
    }

    /**
     * The model group whose time aspect setting comes with firmware 1.3 (Y02).
     */
    public static boolean isModelWithTimeAspectFrom13(Context context) {
        // A model test only, with firmware not read, like isModelWithTimeAspectFrom34.
        return isY02(context);
    }

    /**
     * The older more pages follow account changes while a current watch is known.
     */
    public static boolean supportsAccountRefresh(Context context) {
        // True whenever a current watch exists; the model and firmware are not checked.
        return StateManager.getStateManager().getCurrentWatch(context) != null;
    }

    public static boolean isY02Y03Model(Context context) {
        // Y03 here means inner model "I6".
        return isY02(context) || isY03(context);
    }

    /**
     * The I1, I2 and I6 models: the Y series.
     */
    public static boolean isI1I2I6Model(Context context) {
        // Delegates to isYSeriesWatch, so it gives exactly the same result, I2C included.
        return isYSeriesWatch(context);
    }

    public static boolean isEqualClassModeCallVersion(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // True only for a Y03 whose firmware compares equal to "1.30". A Y03 without firmware is
        // false here and in the two related checks.
        if (isY03(watchAccount) && watchAccount.getFirmware() != null) {
            if (VersionUtil.compare(watchAccount.getFirmware(),
                                    CLASS_MODE_CALL_VERSION) == 0) {
                result = true;
            }

        }
        return result;
    }

    public static boolean isLessClassModeCallVersion(Context context) {
        boolean result = false;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Covers the case below "1.30"; together with the equal and greater checks, every Y03 with
        // firmware falls into exactly one of the three.
        if (isY03(watchAccount) && watchAccount.getFirmware() != null) {
            if (VersionUtil.compare(watchAccount.getFirmware(),
                                    CLASS_MODE_CALL_VERSION) < 0) {
                result = true;
            }

        }
        return result;
    }

    public static boolean isNewAutoCall (Context context) {
        boolean flag = false;
        // 13: 自动接通模块
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(13, context);
        if(moduleSwitch == null || moduleSwitch.getDisplay() == null){
            WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
            // On the fallback path, V1, I11 and I12 pass without a firmware check.
            if (isV1(watchAccount) || isI11(watchAccount) || isI12(watchAccount)) {
                flag = true;
            } else {
                if (watchAccount != null) {
                    if (watchAccount.getFirmware() != null ) {
                        if (isY01(watchAccount)) {
                            flag = VersionUtil.compare(watchAccount.getFirmware(),
                                                       NEW_AUTO_CALL_MIN_VERSION_Y01) >= 0;
                        } else if (isY02(watchAccount)) {
                            flag = VersionUtil.compare(watchAccount.getFirmware(),
                                                       NEW_AUTO_CALL_MIN_VERSION_Y02) >= 0;
                        } else if(isI2C(watchAccount)) {
                            flag = true;
                        } else if (isY03(watchAccount)) {
                            flag = VersionUtil.compare(watchAccount.getFirmware(),
                                                       NEW_AUTO_CALL_MIN_VERSION_Y03) >= 0;
                        } else if (isI8(watchAccount) || isI10(watchAccount)) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
            }
        }else{
            // A display of 1 turns the feature off, and any other stored value turns it on. For
            // example, display 0 gives true even for a Y01 below "3.50".
            flag = moduleSwitch.getDisplay()==1?false:true;
        }
        return flag;
    }

    /**
     * 家人通信布局 A：不带运动步数的家人通信手表（Y02、I2C）
     */
    public static boolean isFamilyLayoutTypeA(Context context) {
        // The four layout checks use disjoint model groups, so a Y01, V1 or I11 watch matches none
        // of them.
        return isY02(context) || isI2C(context);
    }

    /**
     * 家人通信布局 B：带运动步数的 Y03
     */
    public static boolean isFamilyLayoutTypeB(Context context) {
        return isY03(context);
    }

    /**
     * 家人通信布局 C：带运动步数的 I8
     */
    public static boolean isFamilyLayoutTypeC(Context context) {
        // Uses isI8(Context), so an account whose model is "I8" also counts.
        return isI8(context);
    }

    /**
     * 家人通信布局 D：带运动步数的 I10、I12
     */
    public static boolean isFamilyLayoutTypeD(Context context) {
        return isI10(context) || isI12(context);
    }

    /**
     * 更多功能界面是否固定：只绑定了一只手表时，界面不会随切换手表而变
     */
    public static boolean isMoreFunFixed(Context context) {
        List<WatchAccount> watches = StateManager.getStateManager().getAllWatches(context);
        // A null list, or zero or one watch, gives true; two or more give false.
        return watches == null || watches.size() <= 1;
    }

    /**
     * 当前手表是否带定位开关：手表帐号带有定位开关的值
     */
    public static boolean isSupportLocationSwitch(Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Support is inferred only from the value being present, so any non-null value counts,
        // whatever it means.
        return watchAccount != null && watchAccount.getLocationSwitch() != null;
    }

    public static boolean isNeedBaiduMap(Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount != null) {
            LogUtil.i("isNeedBaiduMap innerModel:"+watchAccount.getInnerModel()+",model:"+watchAccount.getModel());
            // Uses the account overloads, which match inner models only. The WatchAccount overload
            // below also accepts model strings, so the two can disagree for the same account.
            return (isV1(watchAccount) || isI8(watchAccount) || isI11(watchAccount) || isI12(watchAccount));
        }
        return false;
    }

    public static boolean isNeedBaiduMap(WatchAccount watchAccount) {
        boolean result = false;
        if (watchAccount != null) {
            // Each flag is true when either the inner model or the model string matches its value.
            boolean I3 = "I3".equals(watchAccount.getInnerModel()) || "XTC V1".equals(watchAccount.getModel());
            boolean I8 = "I8".equals(watchAccount.getInnerModel()) || "I8".equals(watchAccount.getModel());
            boolean IB = "IB".equals(watchAccount.getInnerModel()) || "I11".equals(watchAccount.getModel());
            boolean I12 = "I12".equals(watchAccount.getInnerModel()) || "I12".equals(watchAccount.getModel());
            LogUtil.i("======>>> InnerModel = " + watchAccount.getInnerModel() + " ,model = "
                    + watchAccount.getModel()
                    + " ,isNeedBaiduMap =  " + (I3 || I8 || IB || I12));
            if (I3 || I8 || IB || I12) {
                result = true;
            }
        }
        return result;
    }


    /**
     * 查看当前每日运动功能能否使用
     *
     * @return true：支持, false：不支持
     */
    public static boolean checkDailyExerciseStatus(Context context) {
        // Defaults to usable: a null watch, an empty watch id, or a null or empty switch list all
        // return true.
        boolean flag = true;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getWatchId())) {
            List<DbFunctionSwitch> list =
                    ThirdAppForbidImpl.getInstance(context)
                            .getFunctionSwitchsFromDb(watchAccount.getWatchId());
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Only an entry with id FUNCTION_DAILY_EXERCISE and status 1 disables the
                    // feature. Other statuses keep the scan going, so [{300,0},{300,1}] still
                    // gives false.
                    if (list.get(i).getSwitchId() == FUNCTION_DAILY_EXERCISE) {
                        if (list.get(i).getSwitchStatus() == 1) {
                            flag = false;
                            break;
                        }
                    }
                }
            }
        }

        return flag;
    }

    /**
     * 将I6和Y03统一转换为Y03，其他型号原样返回。
     * @param model
     * @return
     */
    public static String checkIsY03NetRequest(@NonNull String model) {
        // "I6" and "Y03" both become "Y03"; other values, including "i6", are returned unchanged,
        // and a null argument is returned as null.
        if ("I6".equals(model) || "Y03".equals(model)) {
            return "Y03";
        } else {
            return model;
        }
    }

    /**是否支持呼叫家长**/
    public static boolean isSupportCallParent(Context context) {
        // The initial true is replaced on every path, so I2C, V1, I8, I10, I11 and I12 all get
        // false.
        boolean flag = true;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount != null && watchAccount.getFirmware() != null) {
            if (isY01(context)) {
                flag = VersionUtil.compare(watchAccount.getFirmware(),
                                           Y01_CLASSMODE_CALL_PARENT_VERSION) >= 0;
            } else if (isY02(context)) {
                flag = VersionUtil.compare(watchAccount.getFirmware(),
                                           Y02_CLASSMODE_CALL_PARENT_VERSION) >= 0;
            } else if (isY03(context)){
                flag = VersionUtil.compare(watchAccount.getFirmware(),
                                           Y03_CLASSMODE_CALL_PARENT_VERSION) >= 0;
            }else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    public static boolean isSupportLostNewInterface(Context context){
        boolean flag = true;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // TextUtils.isEmpty treats an empty firmware string as missing here, while most other
        // checks only test for null.
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getFirmware())) {
            // I11 needs at least Z3_LOST_MANAGE ("1.5.0") and I12 at least Z2_LOST_MANAGE
            // ("1.1.0"); every other model gets false.
            if (isI11(watchAccount)) {
                flag = VersionUtil.compare(watchAccount.getFirmware(),
                        Z3_LOST_MANAGE) >= 0;
            } else if (isI12(watchAccount)){
                flag = VersionUtil.compare(watchAccount.getFirmware(),
                        Z2_LOST_MANAGE) >= 0;
            }else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**是国际版*/
    public static boolean isInternational(){
        // Always false, and no watch or setting is read.
        return false;
    }


}
