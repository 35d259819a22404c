/*
 * Process-wide singleton for watch messages, combining two local DAOs with the receive-message
 * service. Reads page through the stored-message DAO, either directly or wrapped in an Observable
 * built from a Func1. Deleting a message first records it in the delete DAO, then removes it. The
 * missed-message path works out which sequence numbers below a given one are neither stored nor
 * deleted, asks the service for those numbers, then reads a local page. Reading module switch 2
 * decides whether receiving watch messages is supported and notifies an optional listener.
 */
package com.brirevan.watch.view.receivemsg;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchContentDeleteSN;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.dao.receivemsg.DeleteWatchMsgDao;
import com.brirevan.watch.dao.receivemsg.ReceiveWatchMsgDao;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.receivemsg.ReceiveMsgService;
import com.brirevan.watch.service.receivemsg.impl.ReceiveMsgServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.receivemsg.business.ReceiveWatchMsgSwitchListener;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEventManger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReceiveMsgControl {

    /**
     * Created once by getInstance; only the first caller's context is used, and later contexts are
     * ignored.
     */
    private static ReceiveMsgControl mInstance;
    private DeleteWatchMsgDao deleteWatchMsgDao;
    private ReceiveWatchMsgDao wmContentDao;
    /**
     * Kept between calls; an unknown display value in receiveWatchMsgVersionByMSS leaves the last
     * result here, initially false.
     */
    private boolean hasSupportReceiveWatchMsgModule = false;
    private ReceiveWatchMsgSwitchListener msgSwitchListener;

    private Context mContext;

    private ReceiveMsgControl (Context context) {
        mContext = context.getApplicationContext();
        wmContentDao = new ReceiveWatchMsgDao(context);
        deleteWatchMsgDao = new DeleteWatchMsgDao(context);
    }

    public static ReceiveMsgControl getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ReceiveMsgControl.class) {
                if (mInstance == null) {
                    mInstance = new ReceiveMsgControl(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 查询分页的手表留言
     */
    public List<DbWatchMsgContent> queryPageWatchMsg(String account_id, String watch_id, Long start, Long size) {
        return wmContentDao.queryPageMsgByWatchIdAndMobileId(account_id, watch_id, start, size);
    }

    /**
     * 异步加载查询分页的手表留言
     */
    public Observable<List<DbWatchMsgContent>> queryPageWatchMsgSync(String account_id, String watch_id, Long start, Long size) {
        // A null account id becomes an empty string, which the Func1 below turns into an empty
        // list without querying the DAO.
        account_id = TextUtils.isEmpty(account_id) ? "" : account_id;

        return Observable.a(account_id).r(new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String s) {
                List<DbWatchMsgContent> list = new ArrayList<DbWatchMsgContent>();
                if (TextUtils.isEmpty(s)) {
                    return list;
                }

                return queryPageWatchMsg(s, watch_id, start, size);
            }
        }).d(Schedulers.e());
    }

    /**
     * 删除本地留言
     */
    public boolean deleteWatchMsg(DbWatchMsgContent msg_content) {
        if (msg_content != null) {
            // The message is recorded in the delete DAO before the local row goes; null returns
            // false and touches neither DAO.
            deleteWatchMsgDao.insert(msg_content);
            return wmContentDao.deleteSingleLocalWatchMsg(msg_content);
        }
        return false;
    }

    /**
     * 刷新消息
     */
    public void refreshMsg(String watchId, int index) {
        ReceiveMsgService service = ReceiveMsgServiceImpl.getInstance(mContext);
        // Success only reaches the HttpSubscriber base handling; a failure also posts the
        // update-fail event with the error code.
        service.getLatestCountMessageAsync(watchId, index)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<WatchMsgContent>>() {
                    @Override
                    public void onNext(List<WatchMsgContent> msgs) {
                        super.onNext(msgs);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL", codeWapper);
                    }
                });
    }

    /**
     * 查询分页的手表留言
     */
    public List<DbWatchMsgContent> queryPageWatchMsgByWatchIdAndMobileId(Long start, Long size, int watchSN) {
        String account_id = AccountUtil.getCurrentWatchId();
        String watch_id = AccountUtil.getMobileId(mContext);
        // Null when no sequence numbers are missing, so the guards below skip both the join and
        // the service call.
        List<Integer> snList = getNextTenMissedMsgSN(watchSN, account_id);

        String msgSNList = "";
        // Joins the SNs with commas, with none after the last one.
        if (!StringUtils.isEmptyOrNull(snList)) {
            // Example: [3, 5, 7] becomes "3,5,7".
            for (Integer anInt : snList) {
                LogUtil.d("this is list1-->>" + anInt);
                if (!msgSNList.isEmpty()) {
                    msgSNList += ",";
                }
                msgSNList += anInt;
            }
        }

        ReceiveMsgService service = ReceiveMsgServiceImpl.getInstance(mContext);
        if (!StringUtils.isEmptyOrNull(snList)) {
            service.getNamedWatchSNMsg(account_id, msgSNList);
        }
        // The local page is read once the service call has returned, whether or not any sequence
        // numbers were requested.
        return wmContentDao.queryPageMsgByWatchIdAndMobileId(account_id, watch_id, start, size);
    }

    /**
     * 异步加载查询分页的手表留言
     */
    public Observable<List<DbWatchMsgContent>> queryPageWatchMsgByWatchIdAndMobileIdSync(final Long start, final Long size, final int watchSN) {
        // The empty string only starts the chain; the Func1 ignores it and runs the full
        // missed-number query and page read.
        return Observable.a("").
                r(new Func1<String, List<DbWatchMsgContent>>() {
                    @Override
                    public List<DbWatchMsgContent> call(String s) {
                        return queryPageWatchMsgByWatchIdAndMobileId(start, size, watchSN);
                    }
                }).d(Schedulers.e());
    }

    public void setRwMsgSwitchListener(ReceiveWatchMsgSwitchListener rwMsgSwitchListener) {
        this.msgSwitchListener = rwMsgSwitchListener;
    }

    public boolean receiveWatchMsgVersionByMSS() {

        // Module 2 is read from the local database; with no row the method returns false and the
        // listener is not called.
        ModuleSwitch moduleSwitch = ModuleSwitchServiceImpl.getInstance(mContext).getModuleSwitchByModuleFromDB(Integer.valueOf(2), mContext);

        if (moduleSwitch == null) {
            LogUtil.w("moduleSwitch is null !!");
            return false;
        }

        int spDisplay = moduleSwitch.getDisplay();
        LogUtil.d("oyp", "spDisplay = " + spDisplay);
        // Display values 0 and 2 mean supported and 1 means unsupported; any other value keeps the
        // previous result.
        switch (spDisplay) {
            case 0:
                this.hasSupportReceiveWatchMsgModule = true;
                break;
            case 1:
                this.hasSupportReceiveWatchMsgModule = false;
                break;
            case 2:
                this.hasSupportReceiveWatchMsgModule = true;
                break;
            default:
                break;
        }

        if (msgSwitchListener != null) {
            // Receives the switch row on each call that finds one, whatever the display value.
            msgSwitchListener.onSwitchState(moduleSwitch);
        } else {
            LogUtil.d("msgSwitchListener is null.");
        }

        return hasSupportReceiveWatchMsgModule;
    }

    /**
     * 获取 maxWatchSN 之前最多 10 条缺失的留言序列号
     */
    public List<Integer> getNextTenMissedMsgSN(int maxWatchSN, String account_id) {
        int count = 10; // 留言间隔序列号
        // The window starts ten below maxWatchSN and ends just before it: 50 gives 40 to 49.
        int minWatchSN = maxWatchSN - count;
        String watch_id = AccountUtil.getMobileId(mContext);

        ReceiveMsgService service = ReceiveMsgServiceImpl.getInstance(mContext);
        List<DbWatchMsgContent> contents = service.getWatchMsgContent(account_id, watch_id);
        List<DbWatchContentDeleteSN> dbContents = service.getDeleteContent(account_id, watch_id);

        List<Integer> snList = new ArrayList<Integer>();
        List<Integer> msgSNList = new ArrayList<Integer>();
        List<Integer> deleteSNList = new ArrayList<Integer>();
        if (!StringUtils.isEmptyOrNull(contents)) {
            for (DbWatchMsgContent msg : contents) {
                msgSNList.add(msg.getWatchSN());
            }
        }
        if (!StringUtils.isEmptyOrNull(dbContents)) {
            for (DbWatchContentDeleteSN delete : dbContents) {
                deleteSNList.add(delete.getWatchSN());
            }
        }
        // 最小序列号不能小于已有的最小序列号
        LogUtil.d("this is minWatchSN-->>" + minWatchSN);
        // Raised to the service's minimum when below it: max 5 with a stored minimum of 2 gives 2
        // instead of -5.
        minWatchSN = minWatchSN < service.getMinWatchSN(account_id) ?
                service.getMinWatchSN(account_id) : minWatchSN;
        LogUtil.d("this is minWatchSN-->>" + service.getMinWatchSN(account_id));

        // 每有一条本地删除的更大序列号，最小序列号减 1
        if (!StringUtils.isEmptyOrNull(dbContents)) {
            for (DbWatchContentDeleteSN c : dbContents) {
                // Each deleted record above the current minimum lowers it by one, widening the
                // window: max 50, min 40, deleted 45 and 48 give 38, so 38 to 49 are checked.
                minWatchSN = c.getWatchSN() > minWatchSN ?
                        minWatchSN -= 1 : minWatchSN;
            }
        } else {
            LogUtil.d("no delete watchSN");
        }
        for (int i = minWatchSN; i < maxWatchSN; i++) {
            snList.add(i);
        }

        Iterator<Integer> it = snList.iterator();
        // Drops numbers already stored locally or recorded as deleted, leaving only missing ones.
        while (it.hasNext()) {
            Integer x = it.next();
            if (msgSNList.contains(x)) {
                it.remove();
            } else if (deleteSNList.contains(x)) {
                it.remove();
            }
        }

        if (!StringUtils.isEmptyOrNull(snList)) {
            List<Integer> newSNList = new ArrayList<Integer>();
            Iterator<Integer> it2 = snList.iterator();
            // Removes repeated numbers while keeping first-seen order.
            while (it2.hasNext()) {
                Integer x = it2.next();
                if (newSNList.contains(x)) {
                    it2.remove();
                } else {
                    newSNList.add(x);
                }
            }
        } else {
            // Callers receive null rather than an empty list when nothing is missing.
            snList = null;
        }

        return snList;
    }

    /**
     * 查询当前手表所有的留言
     */
    public List<DbWatchMsgContent> queryAllWatchMsg(String account_id, String watch_id) {
        return wmContentDao.getWMsgContent(account_id, watch_id);
    }

    public int queryAllWatchMsgCount(String account_id, String watch_id) {
        // Returns the list size, or 0 when the DAO gives null or an empty list; the DAO is queried
        // up to three times.
        return wmContentDao.getWMsgContent(account_id, watch_id) != null && wmContentDao.getWMsgContent(account_id, watch_id).size() > 0 ? wmContentDao.getWMsgContent(account_id, watch_id).size() : 0;
    }
}
