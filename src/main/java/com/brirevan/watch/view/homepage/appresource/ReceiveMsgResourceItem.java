/*
 * Shows the receive-message switch for a watch. It is read first from the local
 * ReceiveMsgSwitchDao, and from ReceiveMsgServiceImpl when no local row exists. onWatchChanged
 * starts the local query on the io scheduler, handleLocalSwitch maps the row or falls back to the
 * server, and getItemPosition applies the resulting code. Both paths deliver on the main thread,
 * and errors from either leave the state unchanged. A ReceiveMsgSwitchEvent for the current watch
 * reruns the chain while the item is registered on the default EventBus.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.ReceiveMsgSwitchDao;
import com.brirevan.component.api.receivemsg.event.ReceiveMsgSwitchEvent;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.receivemsg.service.ReceiveMsgServiceImpl;
import com.brirevan.watch.util.AccountUtil;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:代收短信
 *
 */
public class ReceiveMsgResourceItem extends AbsAppResourceItem {

    public ReceiveMsgResourceItem() {
    }

    public ReceiveMsgResourceItem(Context context) {
        super(context);
        onWatchChanged();
    }

    /**
     * Does nothing when code equals the current state. Otherwise the local state is set only if
     * watchId is non-empty and is the current watch, but the switch-state event is posted either
     * way, so listeners still get the code for another watch.
     */
    private void getItemPosition(String watchId, int code) {
        if (code != getSwitchState()) {
            if (!TextUtils.isEmpty(watchId) && watchId.equals(AccountUtil.getCurrentWatchId())) {
                setSwitchState(code);
            }
            postSwitchStateEvent(resolvePackageName(), code, watchId);
        }
    }

    /**
     * The result is handled on the main thread, and onHttpError leaves the state as it is. A null
     * result or a null collection note gives code 2; any other note is passed on as is, not
     * limited to 0 or 1.
     */
    private void querySwitchFromServer(final String accountId, final String watchId) {
        ReceiveMsgServiceImpl.obtainService(context).getReceiveMsgStateAsync(accountId, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    }

                    public void remoteSwitchResult(com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch receiveMsgSwitch) {
                        int code = 2;
                        if (receiveMsgSwitch != null && receiveMsgSwitch.getCollectionNote() != null) {
                            code = receiveMsgSwitch.getCollectionNote();
                        }
                        getItemPosition(watchId, code);
                    }

                    @Override
                    public void onNext(Object o) {
                        remoteSwitchResult((com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch) o);
                    }
                });
    }

    /**
     * A null row means nothing is stored locally, so the server is asked instead. Otherwise note 0
     * or 1 keeps its value and any other note becomes 2. Example: note 3 gives 2, which is applied
     * and posted unless the state is already 2.
     */
    private void handleLocalSwitch(String accountId, String watchId, DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        int code = 2;
        if (dbReceiveMsgSwitch == null) {
            querySwitchFromServer(accountId, watchId);
        } else {
            switch (dbReceiveMsgSwitch.getCollectionNote()) {
                case 0:
                    code = 0;
                    break;
                case 1:
                    code = 1;
                    break;
                default:
                    break;
            }
            getItemPosition(watchId, code);
        }
    }

    @Override
    protected void initialize() {
        super.initialize();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.receive.message";
    }

    /**
     * Skips everything when the mobile id or watchId is empty, leaving the state untouched; a new
     * DAO is built on every call.
     */
    @Override
    protected void onWatchChanged() {

        final String accountId = AccountUtil.getMobileId(context);
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(watchId)) {
            ReceiveMsgSwitchDao receiveMsgSwitchDao = new ReceiveMsgSwitchDao(context);
            receiveMsgSwitchDao.queryReceiveMsgSwitchObser(watchId, accountId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        // A failed local read is dropped, and the server is not asked.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            localSwitchResult((DbReceiveMsgSwitch) o);
                        }

                        public void localSwitchResult(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
                            handleLocalSwitch(accountId, watchId, dbReceiveMsgSwitch);
                        }
                    });
        }
    }

    /**
     * Builds the default bean from fixed values: this drawable, the number 1, the label, the
     * package name and the group label.
     */
    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return createResourceBean(R.drawable.more_function_receive_message, 1, "代收短信",
                resolvePackageName(), "沟通");

    }

    @Override
    protected void onAccountChanged() {
    }

    /**
     * Ignores events for other watches; for the current watch, it runs the local and, if needed,
     * the server lookup again.
     */
    public void onEventMainThread(ReceiveMsgSwitchEvent event) {
        if (AccountUtil.isCurrentWatch(event.getWatchId())) {
            onWatchChanged();
        }
    }
}
