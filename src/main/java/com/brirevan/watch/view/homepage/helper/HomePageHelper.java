/*
 * Static utilities for a grid of function items that each carry a DBResourceBean. They build or
 * refresh beans from AppDetail records, wrap beans into AbsAppResourceItem objects through
 * AppResourceHandler, and find, deduplicate, filter and remove entries by package name or system
 * mode. Update requests are throttled per watch by timestamps kept in HomePageSharedController.
 * Two WatchAccount snapshots are compared in three steps: diffSwitchKeys finds the changed switch
 * keys, computeSwitchStates turns them into package-to-state values through HomePageSwitchHelper,
 * and collectMatchedIndexes writes those states into the matching items and returns their
 * positions. The public static fields are shared, mutable state for the whole process; only the
 * switch methods need an instance, for its context.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.AppDetail;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.WatchService;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.homepage.appresource.AbsAppResourceItem;
import com.brirevan.watch.view.homepage.appresource.AppResourceHandler;
import com.brirevan.watch.view.homepage.constants.HomePageFinalParams;
import com.brirevan.watch.view.homepage.controller.HomePageSharedController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe 首页的Helper
 */

public class HomePageHelper {

    private static final String TAG = "HomePageHelper";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static boolean flagEnabled = false;
    /**
     * shouldRequestUpdate only compares this with -2. Any other value, including the default
     * MODE_TWO, leaves the one-minute throttle in force.
     */
    public static int throttleMode = MODE_TWO;
    /**
     * A process-wide value that this class never reads. The currentMode parameter of
     * buildResourceBean hides this field inside that method.
     */
    public static int currentMode = 0;
    /** 当前手表是否有未读的微聊消息（首页刷新时写入，功能格子读出） */
    public static boolean hasUnreadChat = false;

    private Context context;

    public HomePageHelper(final Context context) {
        this.context = context;
    }

    /**
     * Returns 0 both when there is no current watch and when its mode is unset.
     * getDefaultPackageList treats 0 as the default-mode case, so "unknown" and mode 0 behave the
     * same.
     */
    public static int getSystemMode(final  Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if(watchAccount == null || watchAccount.getSystemMode() == null) {
            return 0;
        }
        return  watchAccount.getSystemMode();
    }

    public static Bitmap streamToBitmap(final InputStream inputStream) {
        if(inputStream == null) {
            LogUtil.debug(TAG, "Change stream to bitmap failed,Stream is null...");
            return null;
        }
        // decodeStream also returns null when the bytes are not a decodable image, so callers must
        // handle null from either path.
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * Returns null for a null appDetail. Otherwise it creates a new bean that copies the AppDetail
     * fields and then sets the fixed starting values below, together with the mode, watch id and
     * grid position passed in.
     */
    public static DBResourceBean buildResourceBean(final AppDetail appDetail,
            final int currentMode,
            final String watchId,
            final int itemPosition) {
        DBResourceBean resourceBean = null;
        if(appDetail == null) {
            return resourceBean;
        }
        resourceBean = new DBResourceBean();
        resourceBean.setPackageName(appDetail.getPackageName());
        resourceBean.setImageUrl(appDetail.getThumbnailIcon());
        resourceBean.setH5href(appDetail.getH5href());
        resourceBean.setIsSwitch(appDetail.getIsSwitch());
        resourceBean.setVersionCode(appDetail.getVersionCode());
        resourceBean.setControlType(appDetail.getControlType());
        resourceBean.setFunctionName(appDetail.getName());
        resourceBean.setAppId(appDetail.getAppId());
        resourceBean.setAllowOperate(appDetail.getAllowOperate());
        resourceBean.setClassifyName(appDetail.getClassifyName());
        resourceBean.setIsSystemFunction(2);
        resourceBean.setFirstUse(true);
        resourceBean.setSystemMode(currentMode);
        resourceBean.setWatchId(watchId);
        resourceBean.setItemPosition(itemPosition);
        // Every new bean starts with switch state 0. collectMatchedIndexes later overwrites this
        // for packages whose switch changed.
        resourceBean.setSwitchState(0);
        return resourceBean;
    }

    /**
     * Updates the given bean in place and returns that same object. Only fields that come from
     * AppDetail are copied, so watch id, system mode, position and switch state keep their stored
     * values. If either argument is null, nothing is changed and the bean is returned as passed.
     */
    public static DBResourceBean fillResourceBean(final AppDetail appDetail, final DBResourceBean resourceBean) {
        if(appDetail != null && resourceBean != null) {
            resourceBean.setPackageName(appDetail.getPackageName());
            resourceBean.setImageUrl(appDetail.getThumbnailIcon());
            resourceBean.setH5href(appDetail.getH5href());
            resourceBean.setIsSwitch(appDetail.getIsSwitch());
            resourceBean.setVersionCode(appDetail.getVersionCode());
            resourceBean.setControlType(appDetail.getControlType());
            resourceBean.setFunctionName(appDetail.getName());
            resourceBean.setAppId(appDetail.getAppId());
            resourceBean.setAllowOperate(appDetail.getAllowOperate());
            resourceBean.setClassifyName(appDetail.getClassifyName());
        }
        return resourceBean;
    }

    /**
     * Returns the first bean whose package matches, or null. Unlike findBeanByPackage it does not
     * guard its arguments: a null list throws, and so does a null packageName once a non-null bean
     * is reached.
     */
    public static DBResourceBean findFirstBeanByPackage(final String packageName, final List<DBResourceBean> resourceBeans) {
        DBResourceBean resourceBean = null;
        for (final DBResourceBean dbResourceBean : resourceBeans) {
            if(dbResourceBean != null && packageName.equals(dbResourceBean.getPackageName())) {
                resourceBean = dbResourceBean;
                break;
            }
        }
        return resourceBean;
    }

    public static InputStream bitmapToStream(final Bitmap bitmap, final int bitmapLevel) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value for this format. The whole image
        // is buffered in memory before the input stream is returned.
        bitmap.compress(Bitmap.CompressFormat.PNG, bitmapLevel, byteArrayOutputStream);
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    /**
     * With one function the limit is 5 characters and longer names keep 4 plus "..". With any
     * other count the limit is 6 and longer names keep 5 plus "..". For example, "abcdefg" with
     * count 1 becomes "abcd..", and "abcdefgh" with count 2 becomes "abcde..". A null name or
     * count gives null.
     */
    public static String ellipsizeName(final String functionName, final Integer functionCount) {
        String ellipsisText = null;
        if(functionName == null || functionCount == null) {
            return ellipsisText;
        }
        final int nameLength = functionName.length();
        if(functionCount == 1) {
            if(nameLength <= 5) {
                ellipsisText = functionName;
            } else {
                ellipsisText = functionName.substring(0, 4) +
                        "..";
            }
        } else {
            if(nameLength <= 6) {
                ellipsisText = functionName;
            } else {
                ellipsisText = functionName.substring(0, 5) +
                        "..";
            }
        }
        return ellipsisText;
    }

    /**
     * Mode 0 selects the default classify names and every other mode selects the other list. The
     * array is copied into a new ArrayList so that mergeClassifyNames can add and remove entries
     * without touching the constant arrays.
     */
    private static List<String> getDefaultPackageList(final int systemMode) {
        final List<String> defaultPackageList = new ArrayList<>();
        final String[] authLine;
        if(systemMode == 0) {
            authLine = HomePageFinalParams.DEFAULT_MODE_CLASSIFY_NAMES;
        } else {
            authLine = HomePageFinalParams.OTHER_MODE_CLASSIFY_NAMES;
        }
        for (final String packageName : authLine) {
            defaultPackageList.add(packageName);
        }
        return defaultPackageList;
    }

    /**
     * Keeps the default names that the items still use, in default order, then appends the items'
     * extra names in the order first seen. For example, defaults [A,B,C] and item names [C,D,B,D]
     * give current [C,D,B]; A is removed and D is added, so the result is [B,C,D].
     */
    public static List<String> mergeClassifyNames(final int systemMode, final List<AbsAppResourceItem> originResourceItems) {
        List<String> authLine = getDefaultPackageList(systemMode);
        final List<String> currentAuthLine = new ArrayList<>();

        // 将全局列表构建好，并去除重复的值
        for (final AbsAppResourceItem resourceItem : originResourceItems) {
            if(resourceItem != null) {
                String classifyName = resourceItem.getDbResourceBean().getClassifyName();
                if(!currentAuthLine.contains(classifyName)) {
                    currentAuthLine.add(classifyName);
                }
            }
        }

        List<String> needRemoveItems = new ArrayList<>();
        List<String> needAddItems = new ArrayList<>();
        // 找出当前序列里需要移除的值
        for (final String classifyName : authLine) {
            if(!currentAuthLine.contains(classifyName)) {
                needRemoveItems.add(classifyName);
            }
        }

        // 找到需要添加的值
        for (final String classifyName : currentAuthLine) {
            if(!authLine.contains(classifyName)) {
                needAddItems.add(classifyName);
            }
        }

        authLine.removeAll(needRemoveItems);
        authLine.addAll(needAddItems);

        return authLine;
    }

    /**
     * Each bean goes to findOrCreateItem in turn, so the result keeps the input order. A null list
     * gives an empty list, never null.
     */
    public static List<AbsAppResourceItem> toResourceItems(final AppResourceHandler appResourceHandler, final List<DBResourceBean> resourceBeans) {
        final List<AbsAppResourceItem> appResourceItems = new ArrayList<>();
        if(resourceBeans != null) {
            for (final DBResourceBean resourceBean : resourceBeans) {
                appResourceItems.add(appResourceHandler.findOrCreateItem(resourceBean));
            }
        }

        return appResourceItems;
    }

    /**
     * Removes every item with the package from the given list in place and returns that same list.
     * Items without a bean are kept, and a null packageName leaves the list unchanged.
     */
    public static List<AbsAppResourceItem> removeItemsByPackage(final List<AbsAppResourceItem> appResourceItems, final String packageName) {
        if(packageName == null) {
            return appResourceItems;
        }

        final List<AbsAppResourceItem> removeItems = new ArrayList<>();
        for (AbsAppResourceItem appResourceItem : appResourceItems) {
            if(appResourceItem == null || appResourceItem.getDbResourceBean() == null) {
                continue;
            }
            if(packageName.equals(appResourceItem.getDbResourceBean().getPackageName())) {
                removeItems.add(appResourceItem);
            }
        }

        appResourceItems.removeAll(removeItems);
        return appResourceItems;
    }

    public static void setWatchBattery(final Context context, final int level, final String watchId) {
        // A null or empty id is logged and nothing is written. Otherwise the stored account's
        // battery is set to level and saved back through createOrUpdate.
        if(watchId == null || watchId.isEmpty()) {
            LogUtil.error(TAG, "Data of watch id is error...");
            return;
        }
        final WatchService watchService = WatchServiceImpl.getWatchService(context);
        final WatchAccount watchAccount = watchService.getByWatchId(watchId);
        watchAccount.setBattery(level);
        watchService.createOrUpdate(watchAccount);
    }

    public static void logItems(final List<AbsAppResourceItem> items) {
        if(items != null) {
            for (final AbsAppResourceItem absAppResourceItem : items) {
                final DBResourceBean resourceBean = absAppResourceItem.getDbResourceBean();
                if(resourceBean != null) {
                    LogUtil.debug(TAG, "Type -->>" + absAppResourceItem.getType() +
                            "    PackageName -->>" + resourceBean.getPackageName() +
                            "    Item position -->>" + resourceBean.getItemPosition());
                }
            }
        }
    }

    /**
     * Unlike removeItemsByPackage, only the first item whose package matches is removed. If
     * nothing matches, remove(null) is called and the list is left as it was.
     */
    public static void removeItem(List<AbsAppResourceItem> appResourceItem, final DBResourceBean needRemovedBean) {
        if(appResourceItem == null || needRemovedBean == null) {
            return;
        }
        AbsAppResourceItem needRemovedItem = null;
        for (AbsAppResourceItem resourceItem : appResourceItem) {
            final DBResourceBean resourceBean = resourceItem.getDbResourceBean();
            if(resourceBean.getPackageName().equals(needRemovedBean.getPackageName())) {
                needRemovedItem = resourceItem;
                break;
            }
        }
        appResourceItem.remove(needRemovedItem);
    }

    public static boolean shouldRequestUpdate(final Context context, final String watchId) {
        // A value of -2 turns throttling off; every call is allowed and no timestamp is stored.
        if(throttleMode == -2) {
            // 每次都去请求
            return true;
        }
        final long needCompareTime = SystemDateUtil.getCurrentDate().getTime();
        final long lastRequestTime = HomePageSharedController.getLastRequestTime(context, watchId);
        if(lastRequestTime == 0) {
            // 第一次请求
            HomePageSharedController.saveLastRequestTime(context, watchId, needCompareTime);
            return true;
        }
        // Integer division truncates to whole minutes. For example, last = 1,000,000 ms and now =
        // 1,059,999 ms give 59,999 / 1000 / 60 = 0, so the call returns false. Because the
        // timestamp is stored only when a request is allowed, each window starts from the last
        // allowed request. If the clock moves backwards, the difference is negative and calls are
        // refused.
        final long timeDifference = (needCompareTime - lastRequestTime) / 1000L / 60L;
        if(timeDifference >= 1L) {
            // 超过一分钟此时才可以更新
            HomePageSharedController.saveLastRequestTime(context, watchId, needCompareTime);
            return true;
        }
        return false;
    }

    public static boolean isCurrentUserId(final Integer accountId) {
        // Integer.equals compares the boxed values, and a null id is never treated as the current
        // user.
        return accountId != null && accountId.equals(AccountUtil.getCurrentUserId());
    }

    public static boolean isCurrentWatchId(final String watchId) {
        if(StringUtils.isEmpty(watchId)) {
            LogUtil.warn(TAG, "Watch id is null...");
            return false;
        }
        if(watchId.equals(AccountUtil.getCurrentWatchId())) {
            return true;
        }
        return false;
    }

    /**
     * True as soon as one bean is the school guard package and has a system mode equal to
     * needCheckTime. Beans with no mode are skipped, and null arguments give false.
     */
    public static boolean hasSchoolGuardMode(final List<DBResourceBean> needCheckBeans, final Integer needCheckTime) {
        if(needCheckBeans == null || needCheckTime == null) {
            return false;
        }
        for (DBResourceBean checkBean : needCheckBeans) {
            if(checkBean == null || checkBean.getSystemMode() == null) {
                continue;
            }
            if("com.brirevan.school.guard".equals(checkBean.getPackageName()) &&
                    needCheckTime.equals(checkBean.getSystemMode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the stored list holds the entries of the given system mode.
     */
    public static boolean isSystemModeMatched(final List<DBResourceBean> beans, final int systemMode) {
        // One matching non-null bean is enough for true. The null check on getSystemMode comes
        // before the int comparison, because unboxing a null Integer would throw.
        if(beans == null) {
            return false;
        }
        for (DBResourceBean bean : beans) {
            if(bean != null && bean.getSystemMode() != null && bean.getSystemMode() == systemMode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null arguments give null, null elements are skipped, and the first bean whose package
     * matches is returned.
     */
    public static DBResourceBean findBeanByPackage(String currentPackage, List<DBResourceBean> checkedBeans) {
        if(currentPackage == null || checkedBeans == null) {
            return null;
        }
        for (final DBResourceBean resourceBean : checkedBeans) {
            if(resourceBean == null) {
                continue;
            }
            if(currentPackage.equals(resourceBean.getPackageName())) {
                return resourceBean;
            }
        }
        return null;
    }

    public static String getStepLabel(final Context context) {
        final WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        final Resources resources = context.getResources();
        String stepLabel = resources.getString(R.string.sport_step);
        if(watchAccount == null || StringUtils.isEmpty(watchAccount.getModel()) ||
                StringUtils.isEmpty(watchAccount.getFirmware())) {
            return stepLabel;
        }
        // The label changes only for this one model, and only when its firmware string parses as a
        // float above 1.5. For example, "1.6" switches to calculate_step, "1.5" keeps sport_step,
        // and "1.5.2" fails to parse, is logged and keeps the default.
        if("Y03".equals(watchAccount.getModel())) {
            try {
                final float number = Float.parseFloat(watchAccount.getFirmware());
                if(number > 1.5f) {
                    stepLabel = resources.getString(R.string.calculate_step);
                }
            } catch (NumberFormatException e) {
                LogUtil.debug(TAG, "Firm number parse failed,exception -->>" + e);
            }
        }
        return stepLabel;
    }

    /**
     * Maps the keys produced by diffSwitchKeys to package names; any other key gives null.
     * "lost_manage" and "location_switch" map to the same package. A null type throws, because a
     * switch on a String dereferences it.
     */
    private String packageNameForType(final String type) {
        String packageName = null;
        switch (type) {
            case "school_guard":
                packageName = "com.brirevan.school.guard";
                break;
            case "class_forbidden":
                packageName = "com.brirevan.class.forbidden";
                break;
            case "refuse_stranger":
                packageName = "com.brirevan.refuse.stranger";
                break;
            case "aotu_call":
                packageName = "com.brirevan.auto.call";
                break;
            case "call_location":
                packageName = "com.brirevan.call.location";
                break;
            case "vacation_guard":
                packageName = "com.brirevan.vacation.guard";
                break;
            case "time_onoff":
                packageName = "com.brirevan.watch.time.on.off";
                break;
            case "lost_manage":
                packageName = "com.brirevan.lost.manage";
                break;
            case "location_switch":
                packageName = "com.brirevan.lost.manage";
                break;
            default:
                LogUtil.debug(TAG, "Unknown type...");
                break;
        }
        return packageName;
    }

    /**
     * Returns a new list of the items whose bean mode equals systemMode and leaves the input
     * untouched. Items without a bean or a mode are dropped, and a null input list throws.
     */
    public static List<AbsAppResourceItem> filterBySystemMode(final int systemMode,
            final List<AbsAppResourceItem> appResourceItems) {
        final List<AbsAppResourceItem> filterItems = new ArrayList<>();
        for (final AbsAppResourceItem resourceItem : appResourceItems) {
            if(resourceItem == null || resourceItem.getDbResourceBean() == null || resourceItem.getDbResourceBean().getSystemMode() == null) {
                continue;
            }
            if(resourceItem.getDbResourceBean().getSystemMode() == systemMode) {
                filterItems.add(resourceItem);
            }
        }
        return filterItems;
    }

    /**
     * Checks eight switch pairs in a fixed order. A key is added when either side is null or the
     * values differ, so two accounts with every switch unset still yield all eight keys. A null
     * account gives null rather than an empty list.
     */
    public static List<String> diffSwitchKeys(final WatchAccount originAccount, final WatchAccount destAccount) {
        if(originAccount == null || destAccount == null) {
            return null;
        }
        final List<String> keyCollections = new ArrayList<>();
        final Integer originGuardSignal = originAccount.getSchoolGuardSwitch();
        final Integer destGuardSignal = destAccount.getSchoolGuardSwitch();
        if(originGuardSignal == null || destGuardSignal == null) {
            keyCollections.add("school_guard");
        } else {
            if (!originGuardSignal.equals(destGuardSignal)) {
                keyCollections.add("school_guard");
            }
        }

        final Integer originMuteSignal = originAccount.getSchoolMuteSwitch();
        final Integer destMuteSignal = destAccount.getSchoolMuteSwitch();
        if(originMuteSignal == null || destMuteSignal == null) {
            keyCollections.add("class_forbidden");
        } else {
            if (!originMuteSignal.equals(destMuteSignal)) {
                keyCollections.add("class_forbidden");
            }
        }

        final Integer originStrangerSignal = originAccount.getRefuseStrangerSwitch();
        final Integer destStrangerSignal = destAccount.getRefuseStrangerSwitch();
        if(originStrangerSignal == null || destStrangerSignal == null) {
            keyCollections.add("refuse_stranger");
        } else {
            if (!originStrangerSignal.equals(destStrangerSignal)) {
                keyCollections.add("refuse_stranger");
            }
        }

        final Integer originCallSignal = originAccount.getForceCallSwitch();
        final Integer destCallSignal = destAccount.getForceCallSwitch();
        if(originCallSignal == null || destCallSignal == null) {
            keyCollections.add("aotu_call");
        } else {
            if (!originCallSignal.equals(destCallSignal)) {
                keyCollections.add("aotu_call");
            }
        }

        final Integer originLocationAlertSignal = originAccount.getLocationAlertSwitch();
        final Integer destLocationAlertSignal = destAccount.getLocationAlertSwitch();
        if(originLocationAlertSignal == null || destLocationAlertSignal == null) {
            keyCollections.add("call_location");
        } else {
            if (!originLocationAlertSignal.equals(destLocationAlertSignal)) {
                keyCollections.add("call_location");
            }
        }

        final Integer originHolidaySignal = originAccount.getHolidayGuardSwitch();
        final Integer destHolidaySignal = destAccount.getHolidayGuardSwitch();
        if(originHolidaySignal == null || destHolidaySignal == null) {
            keyCollections.add("vacation_guard");
        } else {
            if (!originHolidaySignal.equals(destHolidaySignal)) {
                keyCollections.add("vacation_guard");
            }
        }

        final Integer originOffTimeSignal = originAccount.getOffTimeSwitch();
        final Integer destOffTimeSignal = destAccount.getOffTimeSwitch();
        if(originOffTimeSignal == null || destOffTimeSignal == null) {
            keyCollections.add("time_onoff");
        } else {
            if (!originOffTimeSignal.equals(destOffTimeSignal)) {
                keyCollections.add("time_onoff");
            }
        }

        final Integer originLossSignal = originAccount.getLossSwitch();
        final Integer destLossSignal = destAccount.getLossSwitch();
        if(originLossSignal == null || destLossSignal == null) {
            keyCollections.add("lost_manage");
        } else {
            if (!originLossSignal.equals(destLossSignal)) {
                keyCollections.add("lost_manage");
            }
        }

        final Integer originLocationSignal = originAccount.getLossSwitch();
        final Integer destLocationSignal = destAccount.getLossSwitch();
        if(originLocationSignal == null || destLocationSignal == null) {
            keyCollections.add("location_switch");
        } else {
            if (!originLocationSignal.equals(destLocationSignal)) {
                keyCollections.add("location_switch");
            }
        }

        return keyCollections;
    }

    /**
     * Keeps the input order and passes on whatever getDbResourceBean returns, nulls included. A
     * null list gives an empty list.
     */
    public static List<DBResourceBean> extractBeans(final List<AbsAppResourceItem> appResourceItems) {
        final List<DBResourceBean> resourceDbBeans = new ArrayList<>();
        if(appResourceItems != null) {
            for (final AbsAppResourceItem resourceItem : appResourceItems) {
                resourceDbBeans.add(resourceItem.getDbResourceBean());
            }
        }
        return resourceDbBeans;
    }

    /**
     * Collects the matches first and then calls removeAll on the given list, which is changed in
     * place and returned.
     */
    public static List<DBResourceBean> removeBeansByPackage(final List<DBResourceBean> beans, final String packageName) {
        if(beans == null || packageName == null) {
            return beans;
        }
        final List<DBResourceBean> removedItems = new ArrayList<>();
        for(int index = 0; index < beans.size(); index++) {
            final DBResourceBean resourceBean = beans.get(index);
            if(resourceBean == null) {
                continue;
            }
            if(packageName.equals(resourceBean.getPackageName())) {
                removedItems.add(resourceBean);
            }
        }
        beans.removeAll(removedItems);
        return beans;
    }

    /**
     * Returns the first AppDetail whose package matches. Null arguments give null, and null
     * entries are skipped.
     */
    public static AppDetail findDetailByPackage(final String originPackage, final List<AppDetail> appDetails) {
        if(originPackage == null || appDetails == null) {
            return null;
        }
        for (final AppDetail appDetail : appDetails) {
            if(appDetail == null) {
                continue;
            }
            if(originPackage.equals(appDetail.getPackageName())) {
                return appDetail;
            }
        }
        return null;
    }

    /**
     * Keeps the first item seen for each package name, in the original order, in a new list. The
     * item's own getPackageName is used, and a null name counts as one key like any other.
     */
    public static List<AbsAppResourceItem> removeDuplicateItems(List<AbsAppResourceItem> appResourceItems) {
        if(appResourceItems == null) {
            return null;
        }

        final List<AbsAppResourceItem> existItems = new ArrayList<>();
        final List<String> existPackage = new ArrayList<>();

        for (final AbsAppResourceItem resourceItem : appResourceItems) {
            if(resourceItem == null) {
                continue;
            }
            final String packageName = resourceItem.getPackageName();
            if(!existPackage.contains(packageName)) {
                existItems.add(resourceItem);
                existPackage.add(packageName);
            }
        }

        return existItems;
    }

    public HashMap<String, Integer> computeSwitchStates(final WatchAccount originAccount,
            final WatchAccount destAccount) {
        // Null is returned when there is no difference, including when either account is null, so
        // callers must check for null rather than an empty map.
        final List<String> diffKeyList = diffSwitchKeys(originAccount, destAccount);
        if(diffKeyList == null || diffKeyList.isEmpty()) {
            return null;
        }
        final HomePageSwitchHelper switchHelper = new HomePageSwitchHelper(context);
        final HashMap<String, Integer> currentSignals = new HashMap<>();

        for (int index = 0; index < diffKeyList.size(); index++) {
            final String key = diffKeyList.get(index);
            // queryFunctionSwitch runs for every key, even one with no package; only the map write
            // below is skipped for a null package. Since the map is keyed by package, the
            // "lost_manage" and "location_switch" entries fall into one, and the later key in the
            // list sets the value.
            final String currentPackage = packageNameForType(key);
            final int switchState = switchHelper.queryFunctionSwitch(currentPackage, destAccount);
            if(currentPackage != null) {
                currentSignals.put(currentPackage, switchState);
            }
        }

        return currentSignals;
    }

    /**
     * @return  匹配成功的item index
     */
    public List<Integer> collectMatchedIndexes(final HashMap<String, Integer> switchStates,
            final List<AbsAppResourceItem> resourceItems) {
        if(switchStates == null || resourceItems == null) {
            return null;
        }
        final List<Integer> matchedIndexes = new ArrayList<>();
        for (final String key : switchStates.keySet()) {
            for (int index = 0;index < resourceItems.size(); index++) {

                final AbsAppResourceItem resourceItem = resourceItems.get(index);
                if(resourceItem == null || key == null) {
                    continue;
                }

                final DBResourceBean resourceBean = resourceItem.getDbResourceBean();

                if(resourceBean == null || resourceBean.getPackageName() == null) {
                    continue;
                }

                if(key.equals(resourceBean.getPackageName())) {
                    // Unboxing is safe here because computeSwitchStates only stores non-null int
                    // values under each key.
                    final int switchState = switchStates.get(key);
                    resourceBean.setSwitchState(switchState);
                    matchedIndexes.add(index);
                }
            }
        }
        return matchedIndexes;
    }



}
