/*
 * Builds the data behind the home page's left function list. getFunDataAsync reads the watch
 * account, the logged-in mobile account and the current mobile-watch binding on an io thread. It
 * then reads the watch's integral from the database and folds all of them into the one FunData the
 * presenter holds, which it emits on the main thread. updateFunData takes the item list from
 * FunManager and sets extra text on item 1 (baby level) and item 3 (watch mode plus a red dot),
 * posting an AvatarEvent for the dot. The getters read that shared FunData, so they return
 * whatever the last load stored.
 */
package com.brirevan.watch.view.homepage.component.funlist;

import android.content.Context;

import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.watch.eventbus.homepage.AvatarEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watchversion.controller.WatchSoftVer;
import com.brirevan.babyinfo.utils.BabyUpdateUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 左侧功能页面逻辑层
 */

public class FunListPresenter {

    private Context mContext;

    /**
     * One FunData shared by every load: each getFunDataAsync run overwrites its fields and emits
     * this same instance. Its fields stay null until a load finds both a watch account and a
     * binding.
     */
    private FunData mFunData;

    public FunListPresenter(Context context) {
        mContext = context;
        mFunData = new FunData();
    }

    public FunData getFunData() {
        return mFunData;
    }


    public WatchAccount getWatchAccount() {
        return mFunData.getWatchAccount();
    }


    public String getWatchId() {
        // Null until a load has stored a watch account in mFunData.
        return mFunData.getWatchAccount() == null ? null : mFunData.getWatchAccount().getWatchId();
    }

    public WatchIntegral getWatchIntegral() {
        return mFunData.getWatchIntegral();
    }


    public void setWatchIntegral(WatchIntegral watchIntegral) {
        mFunData.setWatchIntegral(watchIntegral);
    }

    public MobileAccount getMobileAccount() {
        return mFunData == null ? null : mFunData.getMobileAccount();
    }


    /**
     * Returns the service's observable with no scheduler applied; FunListView adds observeOn(main
     * thread) before touching views.
     */
    public Observable<NewActivityBean> loadNewActivity(String watchId) {
        return IntegralServiceImpl.getInstance(mContext).getNewActivityFromNet(watchId);
    }

    /**
     * 异步从网络获取手表的积分信息
     *
     * @param watchId
     * @param mobileId
     */
    public void getWatchIntegralFromNetAsync(String watchId, String mobileId) {

        // Nothing comes back through this presenter; the fetched integral is not returned or
        // stored in mFunData here.
        IntegralServiceImpl.getInstance(mContext).getWatchIntegralFromNetAsync(watchId, mobileId);

    }

    /**
     * 获取该手表的功能项数据聚合类
     *
     * @return 功能项数据聚合类 {@link Observable<FunData>}
     */
    public Observable<FunData> getFunDataAsync() {
        return Observable.create(new Observable.OnSubscribe<FunData>() {
            @Override
            public void call(Subscriber<? super FunData> subscriber) {
                // Uses the currently selected watch; otherwise the steps match the id-based
                // overload below.
                WatchAccount watchAccount = WatchServiceImpl.getWatchService(mContext).getCurrentWatch();

                MobileAccount mobileAccount = MobileServiceImpl.getInstance(mContext).loadLogined();

                StateManager stateManager = StateManager.getStateManager();
                MobileWatch mobileWatch = stateManager.getCurrentMobileWatch(mContext);

                // The integral is keyed by watch id plus the binding's mobile id. If either the
                // account or the binding is missing, mFunData keeps the previous load's values and
                // is still emitted, so subscribers can receive stale or empty items.
                if (null != watchAccount && null != mobileWatch) {
                    WatchIntegral watchIntegral = IntegralServiceImpl.getInstance(mContext)
                            .getWatchIntegralFromDB(watchAccount.getWatchId(),
                                    mobileWatch.getMobileId());
                    updateFunData(watchAccount, mobileAccount, watchIntegral);
                } else {
                    LogUtil.e("watchAccount != null or mobileWatch != null");
                }
                // Emits the shared instance itself, so later loads change what earlier subscribers
                // hold.
                subscriber.onNext(mFunData);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }


    public Observable<FunData> getFunDataAsync(final String watchId) {
        return Observable.create(new Observable.OnSubscribe<FunData>() {
            @Override
            public void call(Subscriber<? super FunData> subscriber) {
                // Only the watch is chosen by id; the binding still comes from StateManager's
                // current one, so its mobile id is used for the integral read.
                WatchAccount watchAccount = WatchServiceImpl.getWatchService(mContext).getByWatchId(watchId);

                MobileAccount mobileAccount = MobileServiceImpl.getInstance(mContext).loadLogined();

                StateManager stateManager = StateManager.getStateManager();
                MobileWatch mobileWatch = stateManager.getCurrentMobileWatch(mContext);

                if (null != watchAccount && null != mobileWatch) {
                    WatchIntegral watchIntegral = IntegralServiceImpl.getInstance(mContext)
                            .getWatchIntegralFromDB(watchAccount.getWatchId(),
                                    mobileWatch.getMobileId());
                    updateFunData(watchAccount, mobileAccount, watchIntegral);
                } else {
                    LogUtil.e("watchAccount != null or mobileWatch != null");
                }
                subscriber.onNext(mFunData);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }


    /**
     * 更新功能项数据聚合
     *
     * @param watchAccount   手表账号信息
     * @param mobileAccount  手机账号信息
     * @param watchIntegral  手表积分
     */
    private void updateFunData(WatchAccount watchAccount, MobileAccount mobileAccount,
            WatchIntegral watchIntegral) {

        mFunData.setWatchAccount(watchAccount);
        mFunData.setMobileAccount(mobileAccount);
        mFunData.setWatchIntegral(watchIntegral);

        List<FunItem> funItems;
        // Both branches fetch the same list; only a watch with an inner model gets the baby-level
        // and watch-mode extra text written into it.
        if (watchAccount != null && watchAccount.getInnerModel() != null) {
            funItems = FunManager.getInstance().getFunItemList(mContext);

            // 1: 宝贝信息, 3: 手表模式
            updateItem(funItems, 1, getBabyLevel(watchAccount, watchIntegral));
            // Whether item 3 shows its dot is decided per watch id by WatchSoftVer.
            dealFireUpdateRedPoint(funItems, 3,
                    WatchSoftVer.isShowRedPoint(mContext,
                            watchAccount.getWatchId()), watchAccount);
        } else {
            funItems = FunManager.getInstance().getFunItemList(mContext);

        }
        mFunData.setFunItems(funItems);

    }


    /**
     * 获取宝贝等级信息
     *
     * @param watchAccount  手表信息
     * @param watchIntegral 积分信息
     * @return 宝贝等级信息
     */
    public String getBabyLevel(WatchAccount watchAccount, WatchIntegral watchIntegral) {
        // Example: with baby info complete and an integral at level 3 this returns "Lv.3".
        // Incomplete info or a null integral gives the placeholder string resource instead.
        return BabyUpdateUtils.isBabyInfoFinish(mContext, watchAccount) && watchIntegral != null ?
                "Lv." + watchIntegral.getLevel() :
                ResUtil.getString(R.string.left_fun_baby_info_extra_text);
    }

    /**
     * 更新功能项
     *
     * @param funItems   功能项列表
     * @param fnuId      功能项id
     *
     * @param extraText  增值文字
     */
    private void updateItem(List<FunItem> funItems, int fnuId, String extraText) {
        // Looks the item up with a probe FunItem built from the id, so matching depends on
        // FunItem.equals. An id not in the list is silently skipped.
        int index = funItems.indexOf(new FunItem(fnuId));
        if (index >= 0) {
            FunItem funItem = funItems.get(index);
            funItem.setExtraText(extraText);
            // Writes back the same object already changed in place by the setter.
            funItems.set(index, funItem);
        }
    }


    /**
     * 更新功能项小点
     *
     * @param funItems                功能项列表
     * @param fnuId                   功能项id
     * @param isShowExtraTextDrawable 是否显示点
     * @param extraText               增值文字
     */
    private void updateItem(List<FunItem> funItems, int fnuId, String extraText,
            boolean isShowExtraTextDrawable) {
        int index = funItems.indexOf(new FunItem(fnuId));
        if (index >= 0) {
            FunItem funItem = funItems.get(index);
            funItem.setExtraText(extraText);
            funItem.setIsShowExtraTextDrawable(isShowExtraTextDrawable);
            funItems.set(index, funItem);
        }
    }


    /**
     * 处理功能项红点
     */
    private void dealFireUpdateRedPoint(List<FunItem> funItems, int id, boolean mIsRedPoint,
            WatchAccount watchAccount) {
        // Only id 3 is handled; any other id changes nothing and posts no event.
        if (id == 3) {
            updateItem(funItems, 3,
                    WatchModeTextUtil.dealMode(watchAccount), mIsRedPoint);
            // Posted on every rebuild with the same flag shown on item 3. EventBus delivers on the
            // posting thread by default, which is the io thread when called from getFunDataAsync.
            postAvatarEvent(mIsRedPoint, watchAccount.getWatchId());
        }
    }

    public void postAvatarEvent(boolean isHas, String watchId) {
        LogUtil.d("EventBus post avatarEvent is " + isHas);
        AvatarEvent avatarEvent = new AvatarEvent();
        avatarEvent.setHadNewMsg(isHas);
        avatarEvent.setWatchId(watchId);
        EventBus.getDefault().post(avatarEvent);
    }
}
