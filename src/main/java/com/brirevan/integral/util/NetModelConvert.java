/*
 * Maps network beans for records, tasks, share settings and account score into the Watch* API
 * models. Each public method checks its input and then hands each item to a private converter that
 * copies fields one to one and adds the caller's watch or mobile ID. Null handling differs: the
 * record and task converters return null for null or empty input, the share converter always
 * returns a list, and convertIntegral returns null unless both the account and sign sections are
 * present. Every method is static and no state is kept between calls.
 */
package com.brirevan.integral.util;

import android.text.TextUtils;

import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.integral.bean.WatchIntegralRecord;
import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.component.api.integral.bean.WatchIntegralTask;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.integral.bean.AccountIntegralBean;
import com.brirevan.integral.bean.IntegralInfo;
import com.brirevan.integral.bean.IntegralRecordBean;
import com.brirevan.integral.bean.IntegralSignBean;
import com.brirevan.integral.bean.IntegralTaskBean;
import com.brirevan.integral.bean.IntegralTaskList;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 网络支撑Mode转换为接口Model
 */
public class NetModelConvert {

    /**
     * 转换获取积分任务记录列表
     *
     * @param integralRecordBeans 积分任务记录数据
     * @param watchId             手表唯一标识
     * @param operateType         积分任务记录类型
     * @return 积分任务记录列表
     */
    public static List<WatchIntegralRecord> convertRecordList(List<IntegralRecordBean> integralRecordBeans, String watchId, int operateType) {
        // The list is allocated before the check, but null or empty input returns null rather than
        // this empty list.
        List<WatchIntegralRecord> accountRecordList = new ArrayList<>();
        if (null == integralRecordBeans || integralRecordBeans.isEmpty()) {
            return null;
        }
        for (IntegralRecordBean integralRecordBean : integralRecordBeans) {
            // convertRecord yields null for a null bean or an empty watchId, and such items are
            // skipped: three beans with one null give two records, and three beans with an empty
            // watchId give an empty list.
            if (convertRecord(integralRecordBean, watchId, operateType) != null) {
                accountRecordList.add(convertRecord(integralRecordBean, watchId, operateType));
            }
        }
        return accountRecordList;
    }

    /**
     * watchId and operateType come from the caller, not from the bean; the other fields are copied
     * unchanged.
     */
    private static WatchIntegralRecord convertRecord(IntegralRecordBean integralRecordBean, String watchId, int operateType) {
        if (null == integralRecordBean || TextUtils.isEmpty(watchId)) {
            return null;
        }
        WatchIntegralRecord bean = new WatchIntegralRecord();
        bean.setRuleName(integralRecordBean.getRuleName());
        bean.setOperationTime(integralRecordBean.getOperationTime());
        bean.setIntegralChange(integralRecordBean.getIntegralChange());
        bean.setSalutation(integralRecordBean.getSalutation());
        bean.setOperationStatus(integralRecordBean.getOperationStatus());
        bean.setWatchId(watchId);
        bean.setOperateType(operateType);
        bean.setOperationId(integralRecordBean.getOperationId());
        return bean;
    }

    /**
     * 转换获取积分任务列表
     *
     * @param integralTaskList 积分任务数据
     * @param watchId          手表唯一标识
     * @return 积分任务列表
     */
    public static List<WatchIntegralTask> convertTaskList(IntegralTaskList integralTaskList, String watchId) {
        List<WatchIntegralTask> taskList = new ArrayList<>();
        // Unlike convertRecordList, an empty watchId returns null here before any item is looked
        // at.
        if (null == integralTaskList || TextUtils.isEmpty(watchId)) {
            return null;
        }
        // Only the daily task list is read from the response.
        List<IntegralTaskBean> taskListDaily = integralTaskList.getTaskListDaily();
        if (null == taskListDaily || taskListDaily.isEmpty()) {
            return null;
        }
        for (IntegralTaskBean task : taskListDaily) {
            WatchIntegralTask watchIntegralTask = convertTask(task, watchId);
            // Null tasks are dropped, so the result can be shorter than the daily list.
            if (watchIntegralTask != null) {
                taskList.add(watchIntegralTask);
            }
        }
        return taskList;
    }

    private static WatchIntegralTask convertTask(IntegralTaskBean task, String watchId) {
        if (null == task || TextUtils.isEmpty(watchId)) {
            return null;
        }
        WatchIntegralTask integralTask = new WatchIntegralTask();
        integralTask.setWatchId(watchId);
        integralTask.setCode(task.getCode());
        integralTask.setName(task.getName());
        integralTask.setType(task.getType());
        integralTask.setTargetCompletionNum(task.getTargetCompletionNum());
        integralTask.setStepFinishedCount(task.getStepFinishedCount());
        integralTask.setIntegral(task.getIntegral());
        integralTask.setLatestVersion(task.getLatestVersion());
        integralTask.setTaskPictureUrl(task.getTaskPictureUrl());
        integralTask.setAndroidController(task.getAndroidController());
        return integralTask;
    }

    /**
     * 转换获取积分分享配置信息列表
     *
     * @param shareList 积分分享配置信息数据
     * @return 积分分享配置信息列表
     */
    public static List<WatchIntegralShare> convertShareList(List<ShareInfo> shareList) {
        // Never returns null: a null input gives an empty list.
        List<WatchIntegralShare> accountShareList = new ArrayList<>();
        if (null == shareList) {
            return accountShareList;
        }
        for (ShareInfo shareInfo : shareList) {
            // convertShare always returns an object, so a null entry becomes an empty share and
            // the output size equals the input size; three entries with one null give three
            // shares.
            WatchIntegralShare watchIntegralShare = convertShare(shareInfo);
            accountShareList.add(watchIntegralShare);
        }
        return accountShareList;
    }

    private static WatchIntegralShare convertShare(ShareInfo netShareInfo) {
        WatchIntegralShare integralShare = new WatchIntegralShare();
        if (null == netShareInfo) {
            // Logs a warning and returns a share with no fields set.
            LogUtil.w("netShareInfo == null");
            return integralShare;
        }
        // Field names differ between the models: shareId maps to ShareID, title to ShareTitle,
        // content to ShareContent, and imgUrl to SharePic.
        integralShare.setShareID(netShareInfo.getShareId());
        integralShare.setShareTitle(netShareInfo.getTitle());
        integralShare.setShareContent(netShareInfo.getContent());
        integralShare.setSharePic(netShareInfo.getImgUrl());
        integralShare.setShareUrl(netShareInfo.getShareUrl());
        return integralShare;
    }

    /**
     * 转换获取积分数据
     *
     * @param watchId   手表唯一标识
     * @param mobileId  手机唯一标识
     * @param netIntegralInfo 积分请求结果
     * @return 积分
     */
    public static WatchIntegral convertIntegral(String watchId, String mobileId, IntegralInfo netIntegralInfo) {
        // The watch ID, mobile ID and response are all required; any one missing gives null.
        if (null == netIntegralInfo || TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        AccountIntegralBean accountIntegralInfo = netIntegralInfo.getScoreAccountInfo();
        IntegralSignBean integralSignInfo = netIntegralInfo.getSignInfo();
        // No partial object is built: if the account or the sign section is missing, the whole
        // result is null.
        if (null == accountIntegralInfo || null == integralSignInfo) {
            return null;
        }
        WatchIntegral integral = new WatchIntegral();
        // Score, level and experience fields come from the account section; the sign-in fields
        // below come from the sign section.
        integral.setWatchId(watchId);
        integral.setMobileId(mobileId);
        integral.setIntegral(accountIntegralInfo.getIntegral());
        integral.setLevel(accountIntegralInfo.getLevel());
        integral.setLevelTitle(accountIntegralInfo.getLevelTitle());
        integral.setEmpirical(accountIntegralInfo.getEmpirical());
        integral.setNextLevelExp(accountIntegralInfo.getNextLevelExp());

        integral.setContinuousDays(integralSignInfo.getContinuousDays());
        integral.setTotalSignCount(integralSignInfo.getTotalSignCount());
        integral.setLastSignReward(integralSignInfo.getLastSignReward());
        integral.setLastSignDate(integralSignInfo.getLastSignDate());
        integral.setHasSigned(integralSignInfo.getHasSigned());

        return integral;
    }
}
