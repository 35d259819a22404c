/*
 * Provides a process-wide entry point for watch messages, built on two local DAOs and the remote
 * ReceiveMsgService. Queries return stored messages in a time range, either directly or wrapped in
 * Observables that run on the io scheduler. Deletion records the message's delete SN locally and
 * then removes the row; deleteMsgs sends message ids to the server separately.
 * queryMsgContentAndSync works out which watch SNs below the server minimum are absent locally,
 * requests them as a comma-separated string and returns the local page. checkSwitchState turns
 * module 2's display value into a receive on/off answer and passes the switch to an optional
 * listener.
 */
package com.brirevan.receivemsg;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.receivemsg.bean.DbWatchContentDeleteSN;
import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.receivemsg.bean.DeleteMsgParam;
import com.brirevan.receivemsg.bean.WatchMsgContent;
import com.brirevan.receivemsg.business.ReceiveWatchMsgSwitchListener;
import com.brirevan.receivemsg.dao.DeleteWatchMsgDao;
import com.brirevan.receivemsg.dao.ReceiveWatchMsgDao;
import com.brirevan.receivemsg.event.ReceiveWatchMsgEventManger;
import com.brirevan.receivemsg.service.ReceiveMsgService;
import com.brirevan.receivemsg.service.ReceiveMsgServiceImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Control 向其他模块提供的 api
 */

public class ReceiveMsgControl {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ReceiveMsgControl instance;
    private Context mContext;
    private ReceiveWatchMsgDao watchMsgDao;
    private DeleteWatchMsgDao deleteWatchMsgDao;
    private ReceiveWatchMsgSwitchListener switchListener;

    private ReceiveMsgControl(Context context) {
        // mContext holds the application context, so the singleton does not keep an Activity alive
        // through this field.
        mContext = context.getApplicationContext();
        watchMsgDao = new ReceiveWatchMsgDao();
        deleteWatchMsgDao = new DeleteWatchMsgDao(context);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static ReceiveMsgControl getInstance(Context context) {
        if (instance == null) {
            synchronized (ReceiveMsgControl.class) {
                if (instance == null) {
                    instance = new ReceiveMsgControl(context);
                }
            }
        }
        return instance;
    }

    public List<DbWatchMsgContent> queryWatchMsgContent(String watchId, String mobileId,
                                                        Long startTime, Long endTime) {
        return watchMsgDao.queryPagesByWatchAndMobile(watchId, mobileId, startTime, endTime);
    }

    public Observable<List<DbWatchMsgContent>> queryWatchMsgAsync(String  watchId, final String mobileId, final Long startTime, final Long endTime) {
        // A null or empty watchId becomes "", and the map then returns an empty list without
        // touching the DAO. The query runs on the io scheduler when subscribed, and since there is
        // no observeOn the result arrives on that thread.
        watchId = TextUtils.isEmpty(watchId) ? "" : watchId;
        return Observable.just(watchId).map(new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String watchId) {
                List<DbWatchMsgContent> watchMsgContents = new ArrayList<>();
                if (TextUtils.isEmpty(watchId)) {
                    return watchMsgContents;
                }
                return queryWatchMsgContent(watchId, mobileId, startTime, endTime);
            }
        }).subscribeOn(Schedulers.io());
    }
    /**
     * 删除消息 api
     */
    public boolean deleteWatchMsg(DbWatchMsgContent watchMsgContent) {
        // Null input returns false without touching either DAO. The delete SN is recorded before
        // the row is removed, and it stays recorded even if the row deletion returns false.
        boolean result = false;
        if(watchMsgContent != null) {
            deleteWatchMsgDao.insertDeleteSN(watchMsgContent);
            result = watchMsgDao.deleteWatchMsg(watchMsgContent);
        }
        return result;
    }

    /**
     * 向服务器发送删除消息请求
     */
    public void deleteMsgs(String watchId, List<DbWatchMsgContent> watchMsgContentList) {
        // Null entries are skipped when collecting ids. A null or empty list still sends a
        // request, with an empty id list. The response gets only HttpSubscriber's default
        // handling.
        DeleteMsgParam deleteMsgParam = new DeleteMsgParam();
        deleteMsgParam.setWatchId(watchId);
        deleteMsgParam.setIdList(getWatchMsgIds(watchMsgContentList));

        ReceiveMsgServiceImpl.obtainService(mContext)
                .deleteReceiveWatchMsg(deleteMsgParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    private List<String> getWatchMsgIds(List<DbWatchMsgContent> watchMsgContentList) {
        List<String> watchMsgIds = new ArrayList<>();
        if (ListUtil.isEmpty(watchMsgContentList)) {
            return watchMsgIds;
        }
        for (DbWatchMsgContent watchMsgContent : watchMsgContentList) {
            if (watchMsgContent != null) {
                String watchMsgId = watchMsgContent.getWatchMsgId();
                watchMsgIds.add(watchMsgId);
            }
        }
        return watchMsgIds;
    }

    /**
     * The fetched messages get no handling here beyond the subscriber's defaults. An HTTP error is
     * posted as a message-update failure event carrying the server's code.
     */
    public void loadLatestMessages(String watchId, int count) {
        ReceiveMsgServiceImpl.obtainService(mContext)
                .getLatestCountMessageAsync(watchId, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchMsgContent>>() {
                    @Override
                    public void onNext(List<WatchMsgContent> watchMsgContents) {
                        super.onNext(watchMsgContents);
                    }
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL", codeWapper);
                    }
                });
    }

    /**
     * Runs synchronously. It finds gaps in the current watch's SN sequence, asks the service for
     * them, and returns the local page for the current watch and mobile. Missing SNs 3, 5 and 6
     * are sent as "3,5,6".
     */
    public List<DbWatchMsgContent> queryMsgContentAndSync(Long startTime, Long endTime, int minWatchSN) {
        String currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        String mobileId = AccountInfoApi.getMobileId(mContext);
        List<Integer> list = getMissingWatchSNs(minWatchSN,currentWatchId);

        String result = "";
        if (!StringUtils.isEmptyOrNull(list)) {
            StringBuilder resultBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                LogUtil.d("this is list1-->>" + list.get(i));
                resultBuilder.append(list.get(i));
                // A comma separates each SN from the next; none follows the last one.
                if (i < list.size() - 1) {
                    resultBuilder.append(",");
                }
            }
            result = new String(resultBuilder);
        }
        if(!StringUtils.isEmptyOrNull(list)) {
            ReceiveMsgServiceImpl.obtainService(mContext)
                .getNamedWatchSNMsg(currentWatchId,result);
        }
        return watchMsgDao.queryPagesByWatchAndMobile(currentWatchId,mobileId,startTime,endTime);
    }

    public Observable<List<DbWatchMsgContent>> queryMsgContentAsync(final Long startTime,
                                                                    final Long endTime,
                                                                    final int minWatchSN) {
        // The "" item only triggers the map. queryMsgContentAndSync runs on the io scheduler when
        // subscribed.
        return Observable.just("").map(new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String s) {
                return queryMsgContentAndSync(startTime, endTime, minWatchSN);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void setSwitchListener(ReceiveWatchMsgSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Kept across calls, so a display value other than 0, 1 or 2 returns whatever the previous
     * call decided.
     */
    private boolean displayOn = false;

    /**
     * 判断是否能接收消息
     * @return 是否能接收消息
     */
    public boolean checkSwitchState() {
        // Reads module 2's switch from the local database. With no stored switch, the result is
        // false and the listener is not called.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(2,mContext);
        if (moduleSwitch == null) {
            LogUtil.w("moduleSwitch is null !!");
            return false;
        }
        int spDisplay = moduleSwitch.getDisplay();
        LogUtil.d("spDisplay = " + spDisplay);
        // Display values 0 and 2 turn receiving on, and 1 turns it off.
        switch (spDisplay) {
            case 0:
                displayOn = true;
                break;
            case 1:
                displayOn = false;
                break;
            case 2:
                displayOn = true;
                break;
        }
        // The listener gets the raw switch whenever one was found, whatever its display value.
        if (switchListener != null) {
            switchListener.onSwitchState(moduleSwitch);
        } else {
            LogUtil.d("msgSwitchListener is null.");
        }
        return displayOn;
    }

    /**
     * Builds the SNs below the server minimum that are neither stored locally nor recorded as
     * deleted. When none are missing it returns null rather than an empty list.
     */
    public List<Integer> getMissingWatchSNs(int minWatchSNFromServer, String watchId) {

        int minWatchSN = minWatchSNFromServer;
        // The window starts 10 below the server minimum.
        minWatchSN = minWatchSN-10;

        String mobileId = AccountInfoApi.getMobileId(mContext);
        ReceiveMsgService watchMsgService = ReceiveMsgServiceImpl.obtainService(mContext);
        List<DbWatchMsgContent> dbWatchMsgContentList = watchMsgService.getWatchMsgContent(watchId,mobileId);
        List<DbWatchContentDeleteSN> dbWatchContentDeleteSNList = watchMsgService.getDeleteContent(watchId,mobileId);

        List<Integer> allMissingWatchSN = new ArrayList<>();
        List<Integer> dbWatchSNList = new ArrayList<>();
        List<Integer> dbDeleteWatchSNList = new ArrayList<>();

        if(!StringUtils.isEmptyOrNull(dbWatchMsgContentList)) {
            for (int i = 0; i < dbWatchMsgContentList.size(); i++) {
                dbWatchSNList.add(dbWatchMsgContentList.get(i).getWatchSN());
            }
        }
        if(!StringUtils.isEmptyOrNull(dbWatchContentDeleteSNList)) {
            for (int i = 0; i < dbWatchContentDeleteSNList.size(); i++) {
                dbDeleteWatchSNList.add(dbWatchContentDeleteSNList.get(i).getWatchSN());
            }
        }
        LogUtil.d("this is minWatchSN-->>" + minWatchSN);

        // The start is raised to the local minimum SN when that is higher. A server minimum of 50
        // gives 40, and a local minimum of 44 would lift it to 44.
        minWatchSN = minWatchSN < watchMsgService.getMinWatchSN(watchId) ? watchMsgService.getMinWatchSN(watchId) : minWatchSN;
        LogUtil.d("this is minWatchSN-->>" + watchMsgService.getMinWatchSN(watchId));
        // Each deleted SN above the current start lowers the start by one, widening the window.
        // For example, with a start of 40 and deleted SNs 45 and 20, 45 lowers it to 39 and 20
        // does not.
        if(!StringUtils.isEmptyOrNull(dbWatchContentDeleteSNList)) {
            for (int i = 0; i < dbWatchContentDeleteSNList.size(); i++) {
                int deleteWatchSN = dbWatchContentDeleteSNList.get(i).getWatchSN();
                if(deleteWatchSN > minWatchSN) {
                    minWatchSN--;
                }
            }
        }else {
            LogUtil.d("no delete watchSN");
        }
        // Continuing the example, the candidates run from 39 to 49. With 41 and 42 stored and 45
        // deleted, the result is 39, 40, 43, 44, 46, 47, 48 and 49. A start at or above the server
        // minimum gives no candidates.
        for (int i = minWatchSN; i < minWatchSNFromServer; i++) {
            allMissingWatchSN.add(i);
        }
        Iterator<Integer> it = allMissingWatchSN.iterator();
        while (it.hasNext()) {
            Integer needRemoveData = it.next();
            if (dbWatchSNList.contains(needRemoveData)) {
                it.remove();
                continue;
            }
            if (dbDeleteWatchSNList.contains(needRemoveData)) {
                it.remove();
            }
        }
        // Duplicates are dropped from allMissingWatchSN in place, keeping the first occurrence.
        // result only tracks values already seen; the pruned allMissingWatchSN is what gets
        // returned.
        if(!StringUtils.isEmptyOrNull(allMissingWatchSN)) {
            List<Integer> result = new ArrayList<>();
            Iterator<Integer> itRemoveDouble = allMissingWatchSN.iterator();
            while (itRemoveDouble.hasNext()) {
                Integer remove = itRemoveDouble.next();
                if (result.contains(remove)) {
                    itRemoveDouble.remove();
                    continue;
                }
                result.add(remove);
            }
            return allMissingWatchSN;
        }else {
            return null;
        }
    }

    /**
     * 判断是不是存在该消息
     * @param result 一般是当前mobileId
     */
    public List<DbWatchMsgContent> queryMsgByWatchAndMobile(String currentWatchId,String result) {
        return watchMsgDao.queryListByCreateTime(currentWatchId,result);
    }

}
