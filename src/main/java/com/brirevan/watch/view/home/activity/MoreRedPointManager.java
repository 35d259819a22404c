/*
 * Keeps one red-dot view in sync with six per-watch flags: the view is shown when any flag is true
 * and hidden when all are false. loadCurrentWatch looks up the current watch and fills the flags
 * from shared preferences and module APIs on an io thread, then applies visibility on the main
 * thread. After that, four push sources update single flags: the EventBus message, the version
 * listener, the item listener and the EventObserver channel 409. The first three apply only to the
 * current watch and redraw only when their flag actually changes, while the contact path redraws
 * on every event it accepts. All paths write the same fields, and onDestroy must undo every
 * registration made in the constructor.
 */
package com.brirevan.watch.view.home.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.morepage.ItemRedPointBean;
import com.brirevan.component.api.morepage.ItemRedPointListener;
import com.brirevan.component.api.morepage.ItemRedPointManager;
import com.brirevan.component.api.receivemsg.ReceiveMsgApi;
import com.brirevan.component.api.receivemsg.event.ReceiveWatchMsgRedPointEvent;
import com.brirevan.component.api.timedreminder.TimedReminderApi;
import com.brirevan.component.api.watchversion.bean.WatchVersionEvent;
import com.brirevan.component.api.watchversion.listener.WatchVersionListenerManager;
import com.brirevan.component.api.watchversion.listener.WatchVersionStatusListener;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.readremind.ReadRemindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MoreRedPointManager {

    private static final String TAG = "MoreRedPointManager";
    /**
     * 显示小红点的View
     */
    private ReadRemindView readRemindView;
    /**
     * Each flag mirrors one feature's state for the current watch, and updateRedPointVisibility
     * ORs all six together.
     */
    private boolean hasReceiveMessage;
    private boolean hasFareMessage;
    private boolean hasVersionMessage;
    private boolean hasContactMessage;
    /**
     * refreshRedPointStates never reads this flag, so it stays false until the item listener
     * reports the settings package.
     */
    private boolean hasAppSettingNew;
    private boolean isShowTimeRemindNew;
    private Context context;
    /**
     * Only loadCurrentWatch sets this; until it does, refreshRedPointStates returns early and the
     * contact listener drops its events.
     */
    private WatchAccount watchAccount;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Registers with four sources at once; every instance must be paired with onDestroy, which
     * removes the EventBus, EventObserver, version listener and item listener registrations.
     */
    public MoreRedPointManager(ReadRemindView readRemindView, Context context) {
        this.readRemindView = readRemindView;
        this.context = context;
        EventBus.getDefault().register(this);
        EventObserver.register(eventListener, 409);
        // The version listener is added here and removed in onDestroy.
        WatchVersionListenerManager.addWatchVersionStatusListener(TAG, watchVersionStatusListener);
        ItemRedPointManager.addItemRedPointListener(TAG, itemRedPointListener);
    }

    /**
     * The Observable emits a dummy value only to move the account lookup and preference reads onto
     * an io thread; the Boolean result is just a trigger for the main-thread redraw. If the watch
     * turns out to be invalid, the flags keep their earlier values but visibility is still
     * re-applied.
     */
    public void loadCurrentWatch() {
        Observable.just("").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                watchAccount = AccountInfoApi.getCurrentWatch(context);
                refreshRedPointStates();
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean b) {
                updateRedPointVisibility();
            }
        });
    }

    private void refreshRedPointStates() {
        // With no watch or an empty id, every flag keeps its previous value instead of being
        // reset.
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            LogUtil.w(TAG, "watchAccount is illegal!");
            return;
        }
        final String watchId = watchAccount.getWatchId();
        // Each preference key combines the watch id with a fixed text, so every watch keeps
        // separate flags; this key puts the id first, while the others append it.
        hasFareMessage = ShareToolManger.getDefaultInstance(context).getBoolean(watchId + "telinq_has_new_msg", false);

        hasReceiveMessage = ReceiveMsgApi.hasNewMsg(context, watchId);

        // This uses the single-argument getBoolean, so the fallback is whatever ShareToolManger
        // uses when no value is stored.
        hasVersionMessage = ShareToolManger.getDefaultInstance(context).getBoolean("watch_show_new_version_red_point" + watchId);

        // The contact dot shows if either preference is true, and the second one defaults to true.
        // For example, a watch with neither key stored gives false || true, so the dot shows.
        hasContactMessage = ShareToolManger.getDefaultInstance(context).getBoolean("isFirstEnterContact" + watchId, false)
                || ShareToolManger.getDefaultInstance(context).getBoolean("isFirstUseMatchContact" + watchId, true);

        // Unlike the other flags, this one is not keyed by the watch id.
        isShowTimeRemindNew = TimedReminderApi.isShowNewTip(context);
    }

    /**
     * 根据各个功能的点点信息来判断快报摇点的显示隐藏
     */
    private void updateRedPointVisibility() {

        // For example, if only hasVersionMessage is true, isShow is true and the view becomes
        // VISIBLE.
        boolean isShow = hasReceiveMessage || isShowTimeRemindNew || hasFareMessage || hasContactMessage || hasVersionMessage || hasAppSettingNew;
        LogUtil.d(TAG, "isShow:" + isShow + " hasFareMessage:" + hasFareMessage + " hasReceiveMessage:" + hasReceiveMessage + " hasVersionMessage:" + hasVersionMessage + " hasContactMessage:" + hasContactMessage + " hasAppSettingNew:" + hasAppSettingNew + " isShowTimeRemindNew:" + isShowTimeRemindNew);
        // The flags are still logged when the view is null, but nothing is drawn.
        if (readRemindView == null) {
            LogUtil.w(TAG, "moreRedPoint=null!");
            return;
        }
        if (isShow) {
            readRemindView.setVisibility(View.VISIBLE);
        } else {
            readRemindView.setVisibility(View.GONE);
        }
    }

    /**
     * Each removal mirrors a constructor registration and uses the same keys: TAG for the two
     * listener managers and 409 for EventObserver.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        EventObserver.unRegister(eventListener, 409);
        WatchVersionListenerManager.removeWatchVersionStatusListener(TAG);
        ItemRedPointManager.removeItemRedPointListener(TAG);
        itemRedPointListener = null;
    }

    /**
     * eb消息来让快报摇点显示或者隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWatchMsgRedPointEvent(ReceiveWatchMsgRedPointEvent event) {
        // Events without a watch id, or for a watch other than the current one, are dropped so
        // that a background watch never changes the dot.
        if (null == event || TextUtils.isEmpty(event.getWatchId())) {
            LogUtil.w(TAG, "ReceiveWatchMsgRedPointEvent is illegal!");
            return;
        }
        String watchId = event.getWatchId();
        if (!AccountInfoApi.isCurrentWatch(context, watchId)) {
            LogUtil.w(TAG, "not current watchId");
            return;
        }
        // Redrawing only on a real change means repeated identical events leave the view
        // untouched.
        if (hasReceiveMessage != event.getHadNew()) {
            hasReceiveMessage = event.getHadNew();
            updateRedPointVisibility();
        } else {
            LogUtil.d(TAG, "ReceiveWatchMsgRedPointEvent is same");
        }
    }

    /**
     * 这里来接受有新的版本的通知,根据是否有最新的版本来判断是否显示「快报View」上面的小红点
     */
    private WatchVersionStatusListener watchVersionStatusListener = new WatchVersionStatusListener() {
        // Action 7 raises the version flag, and actions 4, 12 and 13 clear it; any other action is
        // ignored. Both branches redraw only when the flag flips.
        @Override
        public void onWatchVersionStatus(WatchVersionEvent event) {
            if (null == event || TextUtils.isEmpty(event.getWatchId())) {
                LogUtil.w(TAG, "WatchVersionEvent is illegal!");
                return;
            }
            String watchId = event.getWatchId();
            if (!AccountInfoApi.isCurrentWatch(context, watchId)) {
                LogUtil.w(TAG, "not current watchId");
                return;
            }
            int action = event.getAction();
            LogUtil.d("Event action = " + action);

            switch (action) {
                case 7: { //有最新的版本,则显示「快报View」的小红点
                    if (!hasVersionMessage) {
                        hasVersionMessage = true;
                        updateRedPointVisibility();
                    } else {
                        LogUtil.d(TAG, "WatchVersionEvent newVersion is same");
                    }
                    break;
                }
                case 4:
                case 12:
                case 13: {
                    if (hasVersionMessage) {
                        hasVersionMessage = false;
                        updateRedPointVisibility();
                    } else {
                        LogUtil.d(TAG, "WatchVersionEvent newVersion is same");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Field initializers run before the constructor body, so this listener and the other two
     * already exist when the constructor registers them.
     */
    private ItemRedPointListener itemRedPointListener = new ItemRedPointListener() {
        @Override
        public void onRedPointListener(ItemRedPointBean itemRedPointBean) {
            LogUtil.i("itemRedPointBean:" + itemRedPointBean);
            // Beans that lack a watch id or a package name are dropped without logging, unlike the
            // other sources.
            if (itemRedPointBean == null || itemRedPointBean.getWatchId() == null
                    || itemRedPointBean.getPackageName() == null) {
                return;
            }
            if (!AccountInfoApi.isCurrentWatch(context, itemRedPointBean.getWatchId())) {
                LogUtil.w(TAG, "not current watchId");
                return;
            }
            // The null check above makes this string switch possible, since switching on a null
            // String throws. Only two package names map to flags, and any other is logged and
            // ignored.
            switch (itemRedPointBean.getPackageName()) {
                case "com.brirevan.check.fare": {  //电话卡
                    if (hasFareMessage != itemRedPointBean.isHasRedPoint()) {
                        hasFareMessage = itemRedPointBean.isHasRedPoint();
                        updateRedPointVisibility();
                    } else {
                        LogUtil.d(TAG, "hasReceiveMessage is same.");
                    }
                    break;
                }
                case "com.brirevan.app.setting": {  //手表设置
                    if (hasAppSettingNew != itemRedPointBean.isHasRedPoint()) {
                        hasAppSettingNew = itemRedPointBean.isHasRedPoint();
                        updateRedPointVisibility();
                    } else {
                        LogUtil.d(TAG, "hasAppSettingNew is same.");
                    }
                    break;
                }
                default: {
                    LogUtil.w("unknown function!");
                    break;
                }
            }
        }
    };

    /**
     * 这里来监听匹配通讯录的消息
     */
    private EventListener eventListener = new EventListener() {

        @Override
        public void onEventDispense(int what, Object object) {
            super.onEventDispense(what, object);
            LogUtil.d(TAG, "onEventDispense: type" + what + "data--" + object);
            switch (what) {
                case 409: {
                    // Until loadCurrentWatch has run, contact events are dropped, and the flag
                    // waits for the next refresh.
                    if (watchAccount == null) {
                        return;
                    }
                    // The payload is cast to Boolean and ORed with the stored first-use
                    // preference, which defaults to true. For example, a payload of false with
                    // that key unset still yields true. This path has no current-watch check and
                    // no change check.
                    hasContactMessage = (Boolean) object || (ShareToolManger.getDefaultInstance(context).getBoolean("isFirstUseMatchContact" + watchAccount.getWatchId(), true));
                    updateRedPointVisibility();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
