/*
 * Serves as a facade over the account module's services. Login queries go to MobileServiceImpl,
 * current-watch and watch lookups go to WatchServiceImpl, and phone-to-watch pairings go to
 * MobileWatchServiceImpl. Each call fetches the service afresh from the Context passed in. Most
 * queries come in a blocking form, several of them deprecated, and an Observable form that returns
 * the service's stream, reshaped only by map or cast. The dialog-id and containment lookups build
 * on the pairing list and scan it by watch id. The class keeps no state beyond its lazily created
 * singleton, so the current user and current watch live entirely in the services.
 */
package com.brirevan.watch.service.account;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 状态管理器
 * <p>例如 {@code StateManager.getStateManager().setCurrentWatch(context, watchId);}
 */
public class StateManager {

    /**
     * Being volatile is what makes the double-checked locking below valid under the Java memory
     * model: another thread cannot see a reference to a half-constructed instance.
     */
    private static volatile StateManager instance = null;

    /**
     * The unsynchronized check avoids taking the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static StateManager getStateManager() {
        if (instance == null) {
            synchronized (StateManager.class) {
                if (instance == null) {
                    instance = new StateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询当前登录用户
     */
    public MobileAccount getCurrentUser(Context context) {
        return MobileServiceImpl.getInstance(context).loadLogined();
    }

    /**
     * 当前登录用户的token，无登录用户时返回为空
     */
    public String getUserToken(Context context) {
        MobileAccount account = getCurrentUser(context);
        // A missing login yields null rather than an exception; otherwise the stored token is
        // returned as it is.
        return account == null ? null : account.getToken();
    }

    /**
     * 获取当前用户的Id，无登录用户时返回为空
     */
    public String getCurrentMobileId(Context context) {
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        return null == mobileAccount ? null : mobileAccount.getMobileId();
    }


    /**
     * 切换当前手表（同步方法）
     *
     * @param newWatchId 需要切换到的手表Id
     * @return 切换成功或者失败
     */
    public boolean setCurrentWatch(Context context, String newWatchId) {
        return WatchServiceImpl.getWatchService(context).setCurrentWatch(newWatchId);
    }

    /**
     * 切换当前手表，不做通知
     *
     * @param newWatchId 需要切换到的手表Id
     * @return 切换成功或者失败
     */
    public boolean setCurrentWatchNotPublish(Context context, String newWatchId) {
        // AccountEventManager.dealUnBindWatch uses this form to repair the current watch silently,
        // so that the UnbindEvent it posts is the only signal of that step.
        return WatchServiceImpl.getWatchService(context).setCurrentWatchNotPublish(newWatchId);
    }

    public Observable<Boolean> setCurrentWatchAsync(Context context, String newWatchId) {
        // No schedulers are applied here or in the other Async methods, so the subscriber decides
        // the threads; dealUnBindWatch, for example, subscribes on Schedulers.io().
        return WatchServiceImpl.getWatchService(context).setCurrentWatchAsync(newWatchId);
    }

    /**
     * 查询当前手表
     *
     * @return 当前手表，可能为空
     */
    @Nullable
    public WatchAccount getCurrentWatch(Context context) {
        return WatchServiceImpl.getWatchService(context).getCurrentWatch();
    }

    /**
     * 查询当前手表
     */
    public Observable<WatchAccount> getCurrentWatchAsync(Context context) {
        return WatchServiceImpl.getWatchService(context).getCurrentWatchAsync();
    }

    /**
     * 获取当前手表ID
     *
     * @return 当前手表Id
     */
    public String getCurrentWatchId(Context context) {
        return WatchServiceImpl.getWatchService(context).getCurrentWatchId();
    }

    /**
     * 获取当前手表ID
     *
     * @return 当前手表Id
     */
    public Observable<String> getCurrentWatchIdAsync(Context context) {
        return WatchServiceImpl.getWatchService(context).getCurrentWatchIdAsync();
    }

    /**
     * 根据宝贝手表ID查询手表
     */
    public WatchAccount getWatchAccountByWatchId(Context context, String watchId) {
        return WatchServiceImpl.getWatchService(context).getByWatchId(watchId);
    }

    /**
     * 请勿再使用此方法
     * 获取过滤后的手表列表
     *
     * @param context 上下文
     * @return 过滤后的手表列表
     */
    @Deprecated
    public List<MobileWatch> getMobileWatches(Context context) {
        // The service hands back component-API beans; toMobileWatches re-types them into a new
        // list, and a null result stays null.
        return toMobileWatches(MobileWatchServiceImpl.getInstance(context).getFilterMobileWatchs());
    }

    /**
     * 获取过滤后的手表列表
     *
     * @param context 上下文
     * @return 过滤后的手表列表
     */
    public Observable<List<MobileWatch>> getMobileWatchesAsync(Context context) {
        // Each emitted list is converted with the same helper; errors from the service stream pass
        // through the map unchanged.
        return MobileWatchServiceImpl.getInstance(context).getFilterMobileWatchsAsync()
                .map(new Func1<List<com.brirevan.component.api.account.bean.MobileWatch>, List<MobileWatch>>() {
                    @Override
                    public List<MobileWatch> call(List<com.brirevan.component.api.account.bean.MobileWatch> mobileWatches) {
                        return toMobileWatches(mobileWatches);
                    }
                });
    }

    /**
     * 请勿再使用此方法
     * 获取当前手表对应的 「当前手表和当前手机好友」
     *
     * @param context 上下文
     * @return 当前手表和当前手机好友
     */
    @Deprecated
    public MobileWatch getCurrentMobileWatch(Context context) {
        return MobileWatchServiceImpl.getInstance(context).getCurrentMobileWatch();
    }

    /**
     * 获取当前手表对应的 「当前手表和当前手机好友」
     *
     * @param context 上下文
     * @return 当前手表和当前手机好友
     */
    public Observable<MobileWatch> getCurrentMobileWatchAsync(Context context) {
        // cast re-types each emitted item as the dao MobileWatch; an item of another type would
        // end the stream with a ClassCastException, while a null item passes through as null.
        return MobileWatchServiceImpl.getInstance(context).getCurrentMobileWatchAsync().cast(MobileWatch.class);
    }

    /**
     * 请勿再使用此方法
     * 获取当前用户所有手表
     *
     * @return 当前用户的所有手表
     */
    @Deprecated
    public List<WatchAccount> getAllWatches(Context context) {
        return WatchServiceImpl.getWatchService(context).getAllWatches();
    }

    /**
     * 获取当前用户所有手表
     *
     * @return 当前用户的所有手表
     */
    public Observable<List<WatchAccount>> getAllWatchesAsync(Context context) {
        return WatchServiceImpl.getWatchService(context).getAllWatchesAsync();
    }

    /**
     * 查询手表好友在IM中的会话Id信息
     *
     * @param context 上下文
     * @param watchId 手表Id，如果为空返回为空
     * @return 如果查询不到，返回为空
     */
    @Deprecated
    public ImAccountInfo getMobileWatchDialogIds(Context context, String watchId) {
        // A null watchId gives the same null result as a watch that is not found, so callers
        // cannot tell the two apart from the return value alone.
        if (null == watchId) {
            LogUtil.e("invalid param, watchId is null");
            return null;
        }
        // This goes through the deprecated blocking list, so the lookup runs on the caller's
        // thread.
        List<MobileWatch> mobileWatches = getMobileWatches(context);
        if (null == mobileWatches || 0 == mobileWatches.size()) {
            return null;
        }
        // The scan is linear and the first match wins. For example, with entries [w1, w2] and
        // watchId "w2", w2's dialog ids are returned after two comparisons.
        for (MobileWatch mobileWatch : mobileWatches) {
            if (watchId.equals(mobileWatch.getWatchId())) {
                return mobileWatch.getDialogIds();
            }
        }
        return null;
    }

    /**
     * 查询手表好友在IM中的会话Id信息
     *
     * @param context 上下文
     * @param watchId 手表Id，如果为空返回为空
     * @return 如果查询不到，返回为空
     */
    public Observable<ImAccountInfo> getMobileWatchDialogIdsAsync(Context context, final String watchId) {
        return getMobileWatchesAsync(context).map(new Func1<List<MobileWatch>, ImAccountInfo>() {
            @Override
            public ImAccountInfo call(List<MobileWatch> mobileWatches) {
                // The null check sits inside map, so the pairing list is still loaded before a
                // null watchId is rejected, and the stream then emits null.
                if (null == watchId) {
                    LogUtil.e("invalid param, watchId is null");
                    return null;
                }
                if (null == mobileWatches || mobileWatches.size() == 0) {
                    return null;
                }
                for (MobileWatch mobileWatch : mobileWatches) {
                    if (watchId.equals(mobileWatch.getWatchId())) {
                        return mobileWatch.getDialogIds();
                    }
                }
                return null;
            }
        });

    }

    /**
     * 请勿再使用此方法
     * 判断当前账号下是否包含该 WatchId 的手表
     *
     * @param context 上下文
     * @param watchId 查询的手表Id
     * @return 如果找到返回true，否则返回false
     */
    @Deprecated
    public boolean containWatch(Context context, String watchId) {
        // This reaches the same singleton through getStateManager() instead of calling through
        // this; the behaviour is identical.
        List<MobileWatch> mobileWatches = StateManager.getStateManager().getMobileWatches(context);
        // watchId is checked only after the list has been fetched, so a null id still costs a full
        // list load before false is returned.
        if(null == mobileWatches || mobileWatches.size() == 0 || null == watchId) {
            return false;
        }

        for(int i = 0; i < mobileWatches.size(); i++) {
            if (mobileWatches.get(i).getWatchId().equals(watchId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断当前账号下是否包含该 WatchId 的手表
     *
     * @param context 上下文
     * @param watchId 查询的手表Id
     * @return 如果找到返回true，否则返回false
     */
    public Observable<Boolean> containWatchAsync(Context context, final String watchId) {
        return getMobileWatchesAsync(context).map(new Func1<List<MobileWatch>, Boolean>() {
            @Override
            public Boolean call(List<MobileWatch> mobileWatches) {
                // Follows the same rules as containWatch: an empty or null list, or a null
                // watchId, emits false; otherwise true is emitted on the first entry whose id
                // matches.
                if(null == mobileWatches || mobileWatches.size() == 0 || null == watchId) {
                    return false;
                }

                for(int i = 0; i < mobileWatches.size(); i++) {
                    if (mobileWatches.get(i).getWatchId().equals(watchId)) {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    public void pastChange(Context context) {
        // The only action is MobileServiceImpl.loginOut() on the service instance for this
        // context.
        MobileServiceImpl.getInstance(context).loginOut();
    }

    /**
     * 根据手机Id 与当前手表Id 获取 对应的 mobileWatch，任一Id为空时返回为空
     */
    @Deprecated
    public MobileWatch getMobileWatchByCurWatchId(Context context, String mobileId, String curWatchId) {
        MobileWatch mobileWatch  = null;
        // The service is queried only when both ids are non-empty per StringUtils.isEmptyOrNull.
        // For example, mobileId "m1" with curWatchId "" returns null without any lookup.
        if(!StringUtils.isEmptyOrNull(curWatchId) && !StringUtils.isEmptyOrNull(mobileId)){
            mobileWatch = MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(mobileId,curWatchId);
        }
        return mobileWatch;
    }

    /**
     * 根据手机Id 与当前手表Id 获取 对应的 mobileWatch
     */
    public Observable<MobileWatch> getMobileWatchByCurWatchIdAsync(Context context, String mobileId, String curWatchId) {
       // Unlike the blocking form, no empty check is made; both ids go straight to the service,
       // and cast re-types the results as in getCurrentMobileWatchAsync.
       return MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchIdAsync(mobileId, curWatchId)
               .cast(MobileWatch.class);
    }

    /**
     * The account module's services hand out the component api's MobileWatch, a subclass of the
     * bean this class's callers use; the list is copied under the callers' type, null stays null.
     */
    private static List<MobileWatch> toMobileWatches(
            List<com.brirevan.component.api.account.bean.MobileWatch> mobileWatches) {
        // The copy is shallow: the new list holds the same element objects as the service's list,
        // so changes to an element are visible through both lists.
        return null == mobileWatches ? null : new ArrayList<MobileWatch>(mobileWatches);
    }

}
