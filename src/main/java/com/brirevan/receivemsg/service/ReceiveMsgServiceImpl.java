/*
 * Keeps the watch-message inbox and its receive switch in step between the server and local
 * tables. Server calls go through ReceiveMsgHttpServiceProxy. Results are converted by
 * ReceMsgNetModelConvert and written through three DAOs: switch rows, received messages, and
 * serial numbers of messages removed locally. The latest-message fetch keeps only serial numbers
 * above the highest one known locally, counting removed ones. Base64 message text is decoded
 * before saving, and the save paths post ReceiveWatchMsgEvent or ReceiveMsgSwitchEvent on the
 * EventBus.
 */
package com.brirevan.receivemsg.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.receivemsg.bean.CleanCollectNotesParam;
import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.component.api.receivemsg.bean.DbWatchContentDeleteSN;
import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.component.api.receivemsg.bean.MobileAttribute;
import com.brirevan.component.api.receivemsg.event.ReceiveMsgSwitchEvent;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.receivemsg.bean.DeleteMsgParam;
import com.brirevan.receivemsg.bean.ReceiveMsgSwitch;
import com.brirevan.receivemsg.bean.WatchMsgContent;
import com.brirevan.receivemsg.business.ReceMsgNetModelConvert;
import com.brirevan.receivemsg.dao.DeleteWatchMsgDao;
import com.brirevan.receivemsg.dao.ReceiveMsgSwitchDao;
import com.brirevan.receivemsg.dao.ReceiveWatchMsgDao;
import com.brirevan.receivemsg.event.ReceiveWatchMsgEvent;
import com.brirevan.receivemsg.event.ReceiveWatchMsgEventManger;
import com.brirevan.receivemsg.net.ReceiveMsgHttpServiceProxy;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReceiveMsgServiceImpl extends BusinessService implements ReceiveMsgService {

    /**
     * Serial numbers of locally removed messages; deleteAllMsg fills it and getMaxWatchSN and
     * getMinWatchSN read it.
     */
    private DeleteWatchMsgDao deleteWatchMsgDao;
    private ReceiveMsgSwitchDao receiveMsgSwitchDao;
    private ReceiveMsgHttpServiceProxy httpServiceProxy;
    /**
     * Received message rows; also the lock object in saveWatchMsgs.
     */
    private ReceiveWatchMsgDao receiveWatchMsgDao;

    /**
     * Private, so instances come through obtainService and ServiceFactory; this.context is the one
     * set by BusinessService.
     */
    private ReceiveMsgServiceImpl(Context context) {
        super(context);
        deleteWatchMsgDao = new DeleteWatchMsgDao(this.context);
        receiveMsgSwitchDao = new ReceiveMsgSwitchDao(this.context);
        receiveWatchMsgDao = new ReceiveWatchMsgDao();
        httpServiceProxy = new ReceiveMsgHttpServiceProxy(this.context);
    }

    public static ReceiveMsgService obtainService(Context context) {
        return (ReceiveMsgService) ServiceFactory.getBusinessService(context, ReceiveMsgServiceImpl.class);
    }

    /**
     * Sends the new switch state, then stores and announces the server's reply; a null conversion
     * is emitted as-is with nothing stored or posted. Nothing runs until the caller subscribes.
     */
    @Override
    public Observable<DbReceiveMsgSwitch> updateReceiveWatchMsgSwitchAsync(MobileAttribute mobileAttribute) {
        return httpServiceProxy.updateReceiveMsg(mobileAttribute)
                .map(new Func1<ReceiveMsgSwitch, DbReceiveMsgSwitch>() {
                    @Override
                    public DbReceiveMsgSwitch call(ReceiveMsgSwitch receiveMsgSwitch) {
                        DbReceiveMsgSwitch dbReceiveMsgSwitch = ReceMsgNetModelConvert.toDbReceiveMsgSwitch(
                                receiveMsgSwitch);
                        if (dbReceiveMsgSwitch != null) {
                            saveSwitch(dbReceiveMsgSwitch);
                        }
                        return dbReceiveMsgSwitch;
                    }
                });
    }

    /**
     * Same flow as the update: a converted reply replaces or inserts the local switch row and
     * posts a ReceiveMsgSwitchEvent; otherwise a warning is logged and null is emitted.
     */
    @Override
    public Observable<DbReceiveMsgSwitch> getReceiveMsgStateAsync(String mobileId, String watchId) {
        return httpServiceProxy.getReceiveMsgState(mobileId, watchId)
                .map(new Func1<ReceiveMsgSwitch, DbReceiveMsgSwitch>() {
                    @Override
                    public DbReceiveMsgSwitch call(ReceiveMsgSwitch receiveMsgSwitch) {
                        DbReceiveMsgSwitch dbReceiveMsgSwitch = ReceMsgNetModelConvert.toDbReceiveMsgSwitch(
                                receiveMsgSwitch);
                        if (dbReceiveMsgSwitch != null) {
                            saveSwitch(dbReceiveMsgSwitch);
                        } else {
                            LogUtil.w("don't have getReceiveMsgState.");
                        }
                        return dbReceiveMsgSwitch;
                    }
                });
    }

    /**
     * The event carries the watch id and the result of BusinessUtil.checkSwitchOpenValue1 on the
     * collection-note value.
     */
    private void postSwitchEvent(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        EventBus.getDefault().post(new ReceiveMsgSwitchEvent(dbReceiveMsgSwitch.getWatchId(), BusinessUtil.checkSwitchOpenValue1
                (dbReceiveMsgSwitch.getCollectionNote())));
    }

    /**
     * Subscribes here and returns nothing to the caller; local tables are cleared only after the
     * server call succeeds, and a server failure is just logged.
     */
    @Override
    public void cleanReceiveWatchMsg(CleanCollectNotesParam cleanCollectNotesParam) {
        httpServiceProxy.clearReceiveWatchMsg(cleanCollectNotesParam)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // The && stops early, so if clearing the message table fails the
                        // deleted-serial table is left untouched.
                        if (receiveWatchMsgDao.clearTableData() && deleteWatchMsgDao.clearTableData()) {
                            LogUtil.d("clear database table successful");
                        } else {
                            LogUtil.e("clear database table failed");
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.d("cleanReceiveWatchMsg failed" + codeWapper);
                    }
                });
    }

    /**
     * Fetches up to count newest messages, keeps only new ones and saves them; emits the kept
     * list, whose texts saveWatchMsgList has already decoded in place.
     */
    @Override
    public Observable<List<WatchMsgContent>> getLatestCountMessageAsync(final String watchId, int count) {
        return httpServiceProxy.getLatestCountMessage(watchId, count)
                .map(new Func1<List<WatchMsgContent>, List<WatchMsgContent>>() {
                    @Override
                    public List<WatchMsgContent> call(List<WatchMsgContent> watchMsgContentList) {
                        List<WatchMsgContent> neededSaveWatchMsg = new ArrayList<>();
                        // A null or empty reply still posts UPDATE_MESSAGE, so every reply that
                        // reaches this map ends with that event.
                        if (!StringUtils.isEmptyOrNull(watchMsgContentList)) {
                            // Example: local maximum serial 20, server returns 18, 21 and 22, so
                            // 21 and 22 are kept; an empty result reaches saveWatchMsgList, which
                            // posts UPDATE_MESSAGE without saving.
                            neededSaveWatchMsg = neededSaveWatchMsgContent(watchMsgContentList, watchId);
                            if (!StringUtils.isEmptyOrNull(neededSaveWatchMsg)) {
                                LogUtil.d("this is needSwmContent not null-->>");
                            } else {
                                LogUtil.d("this is needSwmContent null-->>");
                            }
                            saveWatchMsgList(neededSaveWatchMsg);
                        } else {
                            ReceiveWatchMsgEventManger.postMessageEvent(ReceiveWatchMsgEvent.UPDATE_MESSAGE);
                        }
                        return neededSaveWatchMsg;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    // Logs the failure and lets the error continue to the caller's subscriber.
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * Fetches messages by serial number and saves every one returned, with no comparison against
     * the local maximum; nothing is emitted to the caller.
     */
    @Override
    public void getNamedWatchSNMsg(String watchId, String IDs) {
        // observeOn moves onNext, and with it the Base64 decoding and database inserts, onto an IO
        // thread.
        httpServiceProxy.getWatchNamedSnMessage(watchId, IDs)
                .observeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<List<WatchMsgContent>>() {
                    @Override
                    public void onNext(List<WatchMsgContent> watchMsgContentList) {
                        super.onNext(watchMsgContentList);
                        // An empty reply saves nothing and posts no event.
                        if (!StringUtils.isEmptyOrNull(watchMsgContentList)) {
                            saveWatchMsgList(watchMsgContentList);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Failure goes out as UPDATE_MESSAGE_FAIL carrying the server's code
                        // wrapper, the only post in this class that fills it.
                        ReceiveWatchMsgEventManger.postMessageEvent(ReceiveWatchMsgEvent.UPDATE_MESSAGE_FAIL, codeWapper);
                    }
                });
    }

    /**
     * Replaces each Base64 smsContent with its UTF-8 text in place, so the caller's list objects
     * change, then stores the batch; a null or empty list only posts UPDATE_MESSAGE.
     */
    private void saveWatchMsgList(List<WatchMsgContent> watchMsgContentList) {
        if (!StringUtils.isEmptyOrNull(watchMsgContentList)) {
            for (WatchMsgContent entity : watchMsgContentList) {
                if (entity.getSmsContent() != null) {
                    // Android's Base64.decode throws IllegalArgumentException on malformed input,
                    // which stops the batch before anything is saved.
                    byte[] result = Base64.decode(entity.getSmsContent(), Base64.DEFAULT);
                    entity.setSmsContent(new String(result, Charset.forName("utf-8")));
                } else {
                    LogUtil.w("entity.getSmsContent() is null.");
                }
            }
            saveWatchMsgs(watchMsgContentList);
        } else {
            ReceiveWatchMsgEventManger.postMessageEvent(ReceiveWatchMsgEvent.UPDATE_MESSAGE);
        }
    }

    /**
     * Locks both the service instance and the DAO, so batches from different threads insert one
     * after another; the mobile id is read once per batch and the method always returns true.
     */
    private synchronized boolean saveWatchMsgs(List<WatchMsgContent> watchMsgContentList) {
        synchronized (receiveWatchMsgDao) {
            String mobileId = AccountInfoApi.getMobileId(context);
            if (!StringUtils.isEmptyOrNull(watchMsgContentList)) {
                for (WatchMsgContent entity : watchMsgContentList) {
                    DbWatchMsgContent dbWatchMsgContent = ReceMsgNetModelConvert.toDbWatchMsgContent(entity, mobileId);
                    receiveWatchMsgDao.insertWatchMsg(dbWatchMsgContent);
                }
                // Posted once per batch, after all inserts.
                ReceiveWatchMsgEventManger.postMessageEvent(ReceiveWatchMsgEvent.UPDATE_MESSAGE);
            } else {
                LogUtil.d("dbWMsgContent is null.");
                ReceiveWatchMsgEventManger.postMessageEvent(ReceiveWatchMsgEvent.UPDATE_MESSAGE);
            }
        }
        return true;
    }

    /**
     * Upsert keyed on mobile id and watch id, followed by a ReceiveMsgSwitchEvent even when the
     * stored row already matched.
     */
    private void saveSwitch(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        DbReceiveMsgSwitch dbSwitch = receiveMsgSwitchDao.queryFirstSwitch(dbReceiveMsgSwitch.getMobileId(),
                dbReceiveMsgSwitch.getWatchId());
        if (dbSwitch != null) {
            receiveMsgSwitchDao.updateSwitch(dbReceiveMsgSwitch);
        } else {
            receiveMsgSwitchDao.insertSwitch(dbReceiveMsgSwitch);
        }
        postSwitchEvent(dbReceiveMsgSwitch);
    }

    @Override
    public DbReceiveMsgSwitch getReceiveMsgSwitch(String watchId, String mobileId) {
       // The DAO takes the mobile id first, the reverse of this method's parameters.
       return receiveMsgSwitchDao.queryFirstSwitch(mobileId, watchId);
    }

    /**
     * Compares against the currently selected watch from AccountInfoApi.
     */
    @Override
    public List<WatchMsgContent> neededSaveWatchMsgContent(List<WatchMsgContent> entity) {
        return neededSaveWatchMsgContent(entity, AccountInfoApi.getCurrentWatchId(context));
    }

    /**
     * Returns a new list of entries whose serial number is strictly above getMaxWatchSN for this
     * watch, so equal serials are dropped; null or empty input gives an empty list.
     */
    private List<WatchMsgContent> neededSaveWatchMsgContent(List<WatchMsgContent> entity, String watchId) {
        List<WatchMsgContent> needPutWatchMsg = new ArrayList<>();

        int watchSN = getMaxWatchSN(watchId);
        if (!StringUtils.isEmptyOrNull(entity)) {
            for (WatchMsgContent watchMsgContent : entity) {
                if (watchMsgContent.getWatchSN() > watchSN) {
                    needPutWatchMsg.add(watchMsgContent);
                } else {
                    LogUtil.d("smaller than local watchSN.");
                }
            }
        }
        return needPutWatchMsg;
    }

    @Override
    public List<DbWatchMsgContent> getWatchMsgContent(String watchId, String mobileId) {
        return receiveWatchMsgDao.queryListByCreateTime(watchId, mobileId);
    }

    @Override
    public List<DbWatchContentDeleteSN> getDeleteContent(String watchId, String mobileId) {
        return deleteWatchMsgDao.queryDeleteSNList(watchId, mobileId);
    }

    /**
     * Local only: each stored message's serial is first recorded in the delete table, so
     * getMaxWatchSN still counts it and later latest-message fetches skip it; then the rows are
     * removed and the DAO's result returned.
     */
    @Override
    public boolean deleteAllMsg(String watchId) {
        String mobileId = AccountInfoApi.getMobileId(context);
        List<DbWatchMsgContent> dbWatchMsgContents = getWatchMsgContent(watchId, mobileId);
        if (!StringUtils.isEmptyOrNull(dbWatchMsgContents)) {
            for (DbWatchMsgContent dbWatchMsgContent : dbWatchMsgContents) {
                deleteWatchMsgDao.insertDeleteSN(dbWatchMsgContent);
            }
        } else {
            LogUtil.d("no delete");
        }
        return receiveWatchMsgDao.deleteByWatchAndMobile(watchId,mobileId);
    }

    /**
     * Only forwards the server request; no local table is touched here.
     */
    @Override
    public Observable<Object> deleteReceiveWatchMsg(DeleteMsgParam deleteMsgParam) {
        return httpServiceProxy.deleteReceiveWatchMsg(deleteMsgParam);
    }

    /**
     * Takes the larger of the newest stored message and the first delete record, 0 when neither
     * exists. Example: message 15, delete record 20, result 20.
     */
    @Override
    public int getMaxWatchSN(String watchId) {
        int maxWatchSN;
        String mobileId = AccountInfoApi.getMobileId(context);
        DbWatchContentDeleteSN queryDeleteSN;
        // With an empty mobile id the delete table is not queried and a newly built record enters
        // the comparison instead.
        if (TextUtils.isEmpty(mobileId)) {
            queryDeleteSN = new DbWatchContentDeleteSN();
        } else {
            queryDeleteSN = deleteWatchMsgDao.queryFirstDeleteSN(watchId, mobileId);
        }
        // This message lookup filters by watch id only, unlike the delete lookup.
        DbWatchMsgContent queryMsgContent = receiveWatchMsgDao.queryLatestByWatchId(watchId);
        if (queryMsgContent != null && queryDeleteSN != null) {
            maxWatchSN = queryMsgContent.getWatchSN() > queryDeleteSN.getWatchSN() ? queryMsgContent.getWatchSN() :
                    queryDeleteSN.getWatchSN();
        } else if (queryMsgContent == null && queryDeleteSN != null) {
            maxWatchSN = queryDeleteSN.getWatchSN();
        } else if (queryMsgContent != null && queryDeleteSN == null) {
            maxWatchSN = queryMsgContent.getWatchSN();
        } else {
            maxWatchSN = 0;
        }
        LogUtil.d("this is maxWatchSN-->>" + maxWatchSN);
        return maxWatchSN;
    }

    /**
     * Takes the smaller of the message and delete record the DAOs return for this watch and mobile
     * id, 0 when neither exists. Example: message 12, delete record 9, result 9.
     */
    @Override
    public int getMinWatchSN(String watchId) {
        int minWatchSN;
        String mobileId = AccountInfoApi.getMobileId(context);
        DbWatchMsgContent queryMsgContent = receiveWatchMsgDao.queryLatestByWatchAndMobile(watchId, mobileId);
        DbWatchContentDeleteSN queryDeleteSN = deleteWatchMsgDao.queryLastDeleteSN(watchId, mobileId);
        if (queryMsgContent != null && queryDeleteSN != null) {
            minWatchSN = queryMsgContent.getWatchSN() < queryDeleteSN.getWatchSN() ? queryMsgContent.getWatchSN() :
                    queryDeleteSN.getWatchSN();
        } else if (queryMsgContent == null && queryDeleteSN != null) {
            minWatchSN = queryDeleteSN.getWatchSN();
        } else if (queryMsgContent != null && queryDeleteSN == null) {
            minWatchSN = queryMsgContent.getWatchSN();
        } else {
            minWatchSN = 0;
        }
        LogUtil.d("this is minWatchSN-->>" + minWatchSN);
        return minWatchSN;
    }
}
