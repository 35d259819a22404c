/*
 * Keeps a per-watch message store on the phone in step with the server. Fetched messages are
 * filtered by sequence number, their Base64 SMS bodies are decoded to UTF-8 text, and each one is
 * inserted into the message table before an update event is posted. A second table records
 * messages the user deleted, and the max and min sequence numbers are taken across both tables, so
 * deleted messages are not kept again. The receive-switch methods fetch or update a switch on the
 * server, upsert it locally by mobile and watch id, and post a ReceiveMsgSwitchEvent on EventBus.
 */
package com.brirevan.watch.service.receivemsg.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchContentDeleteSN;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.dao.receivemsg.DeleteWatchMsgDao;
import com.brirevan.watch.dao.receivemsg.ReceiveMsgSwitchDao;
import com.brirevan.watch.dao.receivemsg.ReceiveWatchMsgDao;
import com.brirevan.component.api.receivemsg.event.ReceiveMsgSwitchEvent;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.net.watch.bean.receivemsg.ReceiveMsgSwitch;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;
import com.brirevan.watch.net.watch.http.receivemsg.ReceiveMsgHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.receivemsg.ReceiveMsgService;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEventManger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReceiveMsgServiceImpl extends BusinessService implements ReceiveMsgService {
    private DeleteWatchMsgDao deleteWatchMsgDao;
    private ReceiveMsgSwitchDao receiveMsgSwitchDao;
    private ReceiveWatchMsgDao receiveWatchMsgDao;
    private ReceiveMsgHttpServiceProxy receiveMsgHttpServiceProxy;

    /**
     * Private, so instances come from getInstance; super(context) must run first because the three
     * DAOs and the HTTP proxy are all built from the context it stores.
     */
    private ReceiveMsgServiceImpl(Context context) {
        super(context);
        this.deleteWatchMsgDao = new DeleteWatchMsgDao(this.context);
        this.receiveMsgSwitchDao = new ReceiveMsgSwitchDao(this.context);
        this.receiveWatchMsgDao = new ReceiveWatchMsgDao(this.context);
        this.receiveMsgHttpServiceProxy = new ReceiveMsgHttpServiceProxy(this.context);
    }

    public static ReceiveMsgService getInstance(Context context) {
        return (ReceiveMsgService) ServiceFactory.getBusinessService(context, ReceiveMsgServiceImpl.class);
    }

    /**
     * The server reply is converted to the database model. When the conversion is non-null it is
     * upserted locally and announced on EventBus before the subscriber receives it; a null
     * conversion is passed through unchanged.
     */
    public Observable<DbReceiveMsgSwitch> updateReceiveWatchMsgSwitchAsync(MobileAttribute mobileAttribute) {
        return this.receiveMsgHttpServiceProxy.updateReceiveMsg(mobileAttribute).map(new Func1<ReceiveMsgSwitch, DbReceiveMsgSwitch>() {
            public DbReceiveMsgSwitch call(ReceiveMsgSwitch rmSwitch) {
                DbReceiveMsgSwitch dbRmSwitch = NetModelConvert.rmSwitchToDbRmSwitch(rmSwitch);
                if (dbRmSwitch != null) {
                    ReceiveMsgServiceImpl.this.saveReceiveMsgSwitch(dbRmSwitch);
                }
                return dbRmSwitch;
            }
        });
    }

    /**
     * Follows the same conversion and upsert path as the update call, but a null conversion only
     * logs a warning; the two string arguments go to the proxy in the order received.
     */
    public Observable<DbReceiveMsgSwitch> getReceiveMsgStateAsync(String mobileId, String watchId) {
        return this.receiveMsgHttpServiceProxy.getReceiveMsgState(mobileId, watchId).map(new Func1<ReceiveMsgSwitch, DbReceiveMsgSwitch>() {
            public DbReceiveMsgSwitch call(ReceiveMsgSwitch rmSwitch) {
                DbReceiveMsgSwitch dbRmSwitch = NetModelConvert.rmSwitchToDbRmSwitch(rmSwitch);
                if (dbRmSwitch != null) {
                    ReceiveMsgServiceImpl.this.saveReceiveMsgSwitch(dbRmSwitch);
                } else {
                    LogUtil.w("don't have getReceiveMsgState.");
                }
                return dbRmSwitch;
            }
        });
    }

    private void sendEventBus(DbReceiveMsgSwitch dbRmSwitch) {
        EventBus.getDefault().post(new ReceiveMsgSwitchEvent(dbRmSwitch.getWatchId(), BabyInfoDataConvertUtils.JudgeChecked(dbRmSwitch.getCollectionNote())));
    }

    /**
     * Subscribes immediately and, once the server confirms, empties both the message table and the
     * deleted-message table. Because && short-circuits, the deleted table is left alone if
     * clearing the message table fails. With both tables empty, getMaxWatchSN then returns 0, so
     * the next fetch keeps every message numbered above 0.
     */
    public void cleanReceiveWatchMsg(CleanCollectNotesParam cleanCollectNotesParam) {
        this.receiveMsgHttpServiceProxy.clearReceiveWatchMsg(cleanCollectNotesParam).subscribe(new HttpSubscriber<Object>() {
            public void onNext(Object cleanMsg) {
                if (ReceiveMsgServiceImpl.this.receiveWatchMsgDao.clearTableData() && ReceiveMsgServiceImpl.this.deleteWatchMsgDao.clearTableData()) {
                    LogUtil.d("clear database table successful");
                } else {
                    LogUtil.e("clear database table failed");
                }
            }

            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.d("cleanReceiveWatchMsg failed" + codeWapper);
            }
        });
    }

    /**
     * Each emitted list is filtered to sequence numbers above getMaxWatchSN for this watch, then
     * decoded and stored, and the caller receives only the kept entries with their bodies already
     * decoded. Every path through the map posts MSG_UPDATE_MESSAGE once: directly when the server
     * list is empty, otherwise from saveDecodeSmsContent or saveWatchMsgToDb.
     */
    public Observable<List<WatchMsgContent>> getLatestCountMessageAsync(final String watchId, int count) {
        return this.receiveMsgHttpServiceProxy.getLatestCountMessage(watchId, count)
                .map(new Func1<List<WatchMsgContent>, List<WatchMsgContent>>() {
                    public List<WatchMsgContent> call(List<WatchMsgContent> contents) {
                        List<WatchMsgContent> neededSaveWatchs = new ArrayList<>();
                        if (!StringUtils.isEmptyOrNull(contents)) {
                            neededSaveWatchs = ReceiveMsgServiceImpl.this.neededSaveWatchMsgContent(contents, watchId);
                            if (StringUtils.isEmptyOrNull(neededSaveWatchs)) {
                                LogUtil.d("this is needSwmContent null-->>");
                            } else {
                                LogUtil.d("this is needSwmContent not null-->>");
                            }
                            // Called even when the filtered list is empty; in that case nothing is
                            // stored and only the update event is posted.
                            ReceiveMsgServiceImpl.this.saveDecodeSmsContent(neededSaveWatchs);
                        } else {
                            ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE");
                        }
                        return neededSaveWatchs;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    public void getNamedWatchSNMsg(String watchId, String count) {
        // The subscription runs on Schedulers.io(); onNext then decodes and writes to the database
        // on that thread.
        this.receiveMsgHttpServiceProxy.getWatchNamedSnMessage(watchId, count).subscribeOn(Schedulers.io()).subscribe(new HttpSubscriber<List<WatchMsgContent>>() {
            // Unlike getLatestCountMessageAsync, these messages are stored without the
            // sequence-number filter. An empty or null list stores nothing and posts no event.
            public void onNext(List<WatchMsgContent> wmContents) {
                super.onNext(wmContents);
                if (!StringUtils.isEmptyOrNull(wmContents)) {
                    ReceiveMsgServiceImpl.this.saveDecodeSmsContent(wmContents);
                }
            }

            // Failure is reported through ReceiveWatchMsgEventManger as MSG_UPDATE_MESSAGE_FAIL,
            // together with the error wrapper.
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);
                ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL", wapper);
            }
        });
    }

    /**
     * Decodes in place: each non-null smsContent is Base64-decoded with flag 0 (Base64.DEFAULT)
     * and read as UTF-8, replacing the encoded value on the same object, so callers holding the
     * list see decoded text. Null bodies stay null and are still saved. An empty or null list
     * skips the database and only posts MSG_UPDATE_MESSAGE.
     */
    private void saveDecodeSmsContent(List<WatchMsgContent> wmContent) {
        if (!StringUtils.isEmptyOrNull(wmContent)) {
            for (WatchMsgContent entity : wmContent) {
                if (entity.getSmsContent() != null) {
                    entity.setSmsContent(new String(Base64.decode(entity.getSmsContent(), 0), Charset.forName("utf-8")));
                } else {
                    LogUtil.w("entity.getSmsContent() is null.");
                }
            }
            saveWatchMsgToDb(wmContent);
            return;
        }
        ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE");
    }

    /**
     * Converts each message with the current mobile id as owner and inserts it. The insert result
     * is not checked and true is returned on every path. MSG_UPDATE_MESSAGE is posted whether or
     * not anything was inserted.
     */
    private boolean saveWatchMsgToDb(List<WatchMsgContent> wmContent) {
        boolean isSuccess = true;
        String userId = AccountUtil.getMobileId(this.context);
        if (!StringUtils.isEmptyOrNull(wmContent)) {
            for (WatchMsgContent entity : wmContent) {
                DbWatchMsgContent dbWMsgContent = NetModelConvert.wmContentToDbwmContent(entity, userId);
                this.receiveWatchMsgDao.insert(dbWMsgContent);
            }

            ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE");
        } else {
            LogUtil.d("dbWMsgContent is null.");
            ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE");
        }
        return isSuccess;
    }

    /**
     * Upsert keyed by mobile id and watch id: an existing row is updated, otherwise a new one is
     * inserted, and the EventBus event is sent in both cases.
     */
    private void saveReceiveMsgSwitch(DbReceiveMsgSwitch dbRmSwitch) {
        DbReceiveMsgSwitch rmsDao = this.receiveMsgSwitchDao.queryReceiveMsgSwitch(dbRmSwitch.getMobileId(), dbRmSwitch.getWatchId());
        if (rmsDao != null) {
            this.receiveMsgSwitchDao.updataByWatchIdAndMobileId(dbRmSwitch);
        } else {
            this.receiveMsgSwitchDao.insert(dbRmSwitch);
        }
        sendEventBus(dbRmSwitch);
    }

    public DbReceiveMsgSwitch getReceiveMsgSwitch(String watchId, String mobileId) {
        return this.receiveMsgSwitchDao.queryReceiveMsgSwitch(mobileId, watchId);
    }

    /**
     * This public form filters against the watch that AccountUtil holds as current, not against a
     * passed-in id.
     */
    public List<WatchMsgContent> neededSaveWatchMsgContent(List<WatchMsgContent> wmContents) {
        return neededSaveWatchMsgContent(wmContents, AccountUtil.getCurrentWatchId());
    }

    /**
     * Keeps entries whose sequence number is strictly greater than the highest one seen locally,
     * whether stored or deleted. Example: a stored max of 12 and a deleted max of 15 give 15, so
     * incoming 14, 15 and 16 keep only 16. A null or empty input returns an empty list, never
     * null.
     */
    private List<WatchMsgContent> neededSaveWatchMsgContent(List<WatchMsgContent> wmContents, String watchId) {
        int maxWatchSN = getMaxWatchSN(watchId);
        List<WatchMsgContent> result = new ArrayList<>();
        if (!StringUtils.isEmptyOrNull(wmContents)) {
            for (WatchMsgContent nc : wmContents) {
                if (nc.getWatchSN().intValue() > maxWatchSN) {
                    result.add(nc);
                } else {
                    LogUtil.d("smaller than local watchSN.");
                }
            }
        }
        return result;
    }

    public List<DbWatchMsgContent> getWatchMsgContent(String watchId, String mobileId) {
        return this.receiveWatchMsgDao.getWMsgContent(watchId, mobileId);
    }

    public List<DbWatchContentDeleteSN> getDeleteContent(String watchId, String mobileId) {
        return this.deleteWatchMsgDao.queryAllDeleteContent(watchId, mobileId);
    }

    /**
     * Every stored message for this watch and user is first copied into the deleted table and then
     * removed. The copy keeps their sequence numbers visible to getMaxWatchSN, so
     * neededSaveWatchMsgContent will not keep them again. The order matters because the list is
     * read from the message table before it is emptied.
     */
    public boolean deleteAllMsg(String watchId) {
        String userId = AccountUtil.getMobileId(this.context);
        List<DbWatchMsgContent> ents = getWatchMsgContent(watchId, userId);
        if (!StringUtils.isEmptyOrNull(ents)) {
            for (DbWatchMsgContent ent : ents) {
                this.deleteWatchMsgDao.insert(ent);
            }
        } else {
            LogUtil.d("no delete");
        }
        return this.receiveWatchMsgDao.deleteAllLocalWatchMsg(watchId, userId);
    }

    /**
     * Returns the larger of the highest stored and the highest deleted sequence number. With no
     * mobile id the deleted table is not queried, and a newly constructed DbWatchContentDeleteSN
     * is compared instead.
     */
    public int getMaxWatchSN(String watchId) {
        DbWatchContentDeleteSN deleteSn;
        int maxWatchSN;
        String userId = AccountUtil.getMobileId(this.context);
        if (TextUtils.isEmpty(userId)) {
            deleteSn = new DbWatchContentDeleteSN();
        } else {
            deleteSn = this.deleteWatchMsgDao.queryWMsgContentForMaxWatchSN(watchId, userId);
        }
        // The stored-message query takes only the watch id, while the deleted query also takes the
        // user id.
        DbWatchMsgContent dbWMsgContent = this.receiveWatchMsgDao.queryWMsgContentForMaxWatchSN(watchId);
        // Example: stored 20 and deleted 18 give 20; no stored row and deleted 18 give 18.
        if (dbWMsgContent != null && deleteSn != null) {
            if (dbWMsgContent.getWatchSN().intValue() > deleteSn.getWatchSN().intValue()) {
                maxWatchSN = dbWMsgContent.getWatchSN().intValue();
            } else {
                maxWatchSN = deleteSn.getWatchSN().intValue();
            }
        } else if (dbWMsgContent == null && deleteSn != null) {
            maxWatchSN = deleteSn.getWatchSN().intValue();
        } else if (dbWMsgContent == null || deleteSn != null) {
            maxWatchSN = 0;
        } else {
            maxWatchSN = dbWMsgContent.getWatchSN().intValue();
        }
        LogUtil.d("this is maxWatchSN-->>" + maxWatchSN);
        return maxWatchSN;
    }

    /**
     * Mirrors getMaxWatchSN but takes the smaller number, with both queries filtered by watch and
     * user id and no check for an empty mobile id. Example: a stored min of 5 and a deleted min of
     * 3 give 3; no rows in either table give 0.
     */
    public int getMinWatchSN(String watchId) {
        String userId = AccountUtil.getMobileId(this.context);
        int minWatchSN;
        DbWatchMsgContent msgContent = this.receiveWatchMsgDao.queryWMsgContentForMinWatchSN(watchId, userId);
        DbWatchContentDeleteSN deleteSN = this.deleteWatchMsgDao.queryWMsgContentForMinWatchSN(watchId, userId);
        if (msgContent != null && deleteSN != null) {
            if (msgContent.getWatchSN().intValue() < deleteSN.getWatchSN().intValue()) {
                minWatchSN = msgContent.getWatchSN().intValue();
            } else {
                minWatchSN = deleteSN.getWatchSN().intValue();
            }
        } else if (msgContent == null && deleteSN != null) {
            minWatchSN = deleteSN.getWatchSN().intValue();
        } else if (msgContent == null || deleteSN != null) {
            minWatchSN = 0;
        } else {
            minWatchSN = msgContent.getWatchSN().intValue();
        }
        LogUtil.d("this is minWatchSN-->>" + minWatchSN);
        return minWatchSN;
    }
}
