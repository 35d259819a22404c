/*
 * Drives the left slide-out panel of the home page: a watch switcher at the top and a function
 * list below. isActive is true only between onResume and onPause. While it is false, bind or
 * unbind events and current-watch changes are parked in flags and replayed in onResume. The
 * switcher's listener locks the parent's sliding during a drag, passes each selection to the
 * function list and to callBack.changeWatch, and opens the scan screen to add a watch. Two
 * EventBus subscribers update the unread-chat marks and reload the watch list on the main thread.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.wechat.observe.evententity.WeiChatCountEvent;
import com.brirevan.watch.eventbus.homepage.WatchAccountEvent;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.account.activity.bind.CaptureActivity;
import com.brirevan.watch.view.homepage.component.funlist.FunListView;
import com.brirevan.morepage.switchwatch.SwitchWatchLayout;
import com.brirevan.watch.view.homepage.widget.ViewInflateManager;
import com.brirevan.watch.view.widget.titlebarview.TransparentStatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：首页左侧滑出的界面
 *
 */
public class HomepageLeftFragment extends HomepageBaseFragment {
    private SwitchWatchLayout switchWatchLayout;

    private FunListView mFunListView;

    private boolean isActive = false;

    /**
     * Set when a watch id arrives while the page is inactive or before the switcher exists.
     * onResume clears it once it has applied currWatchId.
     */
    private boolean isNewWatchId = false;

    /**
     * Set by dealBindOrUnbind while the page is inactive. onResume consumes it to refresh the
     * switcher's adapter once.
     */
    private boolean hasBindOrUnbindWatch = false;

    /**
     * The last non-null watch id received. It stays empty until setCurrentWatchId runs.
     */
    private String currWatchId = "";

    public static HomepageBaseFragment newInstance() {
        return new HomepageLeftFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume");
        isActive = true;

        // The flag is cleared even when switchWatchLayout is null, so a refresh missed that way is
        // dropped, not retried.
        if (hasBindOrUnbindWatch) {
            hasBindOrUnbindWatch = false;
            if (switchWatchLayout != null) {
                switchWatchLayout.updateAdapterData();
            }
        }
        // Unlike the refresh flag, this flag stays set while the layout is null and is retried at
        // the next resume.
        if (isNewWatchId && switchWatchLayout != null) {
            isNewWatchId = false;
            switchWatchLayout.setCurrentWatchId(currWatchId);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy");
    }

    @Override
    public void initVar() {
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // The casts below and dealTitleBar use the switcher and the list without null checks. Both
        // ids must therefore exist in fragment_homepage_left.
        View view = ViewInflateManager.inflate(getClass().getSimpleName(),
                this.getContext(), R.layout.fragment_homepage_left, parent);

        switchWatchLayout = (SwitchWatchLayout) view.findViewById(R.id.switch_watch_layout);
        // Must run after switchWatchLayout is found, because it reads and changes that view's
        // layout params.
        dealTitleBar();

        switchWatchLayout.setSwitchWatchListener(switchWatchListener);

        mFunListView = (FunListView) view.findViewById(R.id.fun_list_view);

        return view;
    }

    private void dealTitleBar() {
        // On API 19 and above, the switcher grows by the status bar height and pads its content
        // down by the same amount. For example, a 120px layout with a 60px bar becomes 180px with
        // 60px top padding, so the content keeps its 120px. Below API 19 the size stays and a
        // status bar background is drawn instead.
        if (TransparentStatusBarUtil.isMoreAPI19()) {
            int statusPxHeight = TransparentStatusBarUtil.getStatusBarPxHeight(context);
            // 状态栏占位
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) switchWatchLayout.getLayoutParams();
            // This assumes a fixed pixel height in params. Each call adds the bar height again, so
            // it runs once for each created view.
            params.height += statusPxHeight;
            switchWatchLayout.setLayoutParams(params);
            switchWatchLayout.setPadding(0, statusPxHeight, 0, 0);
        } else {
            // 状态栏背景
            switchWatchLayout.setBackgroundResource(R.drawable.bg_switch_watch_status_bar);
        }
    }


    @Override
    public void initData(@NonNull WatchAccount currentWatchAccount) {
        // Both views are checked for null because initData can arrive when initView has not yet
        // run.
        if (switchWatchLayout != null) {
            switchWatchLayout.initData();
        }
        if (mFunListView != null) {
            mFunListView.initData(currentWatchAccount);
        }
    }

    @Override
    public void releaseView() {
    }

    /**
     * 处理是否禁止滑动
     *
     * @param isForbid
     */
    private void dealForbidSlide(boolean isForbid) {
        // callBack comes from the base fragment. When it is null, nothing is locked.
        if (callBack != null) {
            callBack.setForbidSlide(isForbid);
        }
    }

    public void dealClickEnable(boolean isClickEnable) {
        if (mFunListView != null) {
            mFunListView.setClickEnable(isClickEnable);
        }
    }

    private void setSwitchWatchId(String watchId, boolean hasBind){
        if(mFunListView!=null){
            mFunListView.setSwitchWatchId(watchId, hasBind);
        }
    }

    @Override
    public void closeLeftMenu() {
        super.closeLeftMenu();
        if(switchWatchLayout != null) {
            switchWatchLayout.resetSelectedWatch();
        }
    }

    @Override
    public void updateWatchAccount(WatchAccount currentWatchAccount) {
        // Runs the reload on the UI thread whatever thread calls it. The account passed in is not
        // used; the switcher loads the names itself from context.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (switchWatchLayout != null) {
                    switchWatchLayout.loadWatchNames(context);
                }
            }
        });
    }

    @Override
    public void dealBindOrUnbind() {
        // Refreshes at once when visible. Otherwise it only sets the flag that onResume reads.
        if(isActive && switchWatchLayout != null) {
            switchWatchLayout.updateAdapterData();
        } else {
            setHasBindOrUnbindWatch(true);
        }

    }

    @Override
    public void dealFinish() {
        // do nothing
    }

    @Override
    public void setCurrentWatchId(String watchId) {
        LogUtil.d("setCurrentWatchId");
        // A null id is ignored and leaves any earlier pending id in place. A non-null id replaces
        // it, so only the newest id is applied on resume.
        if (watchId != null) {
            currWatchId = watchId;
            LogUtil.d("setCurrentWatchId watchId = " + watchId);
            if (isActive && switchWatchLayout != null) {
                switchWatchLayout.setCurrentWatchId(currWatchId);
            } else {
                isNewWatchId = true;
            }
        }
    }

    @Override
    public void dealChangeWatch(@NonNull WatchAccount watchAccount) {

    }

    @Override
    public void headChange(String path) {
        if (switchWatchLayout != null) {
            switchWatchLayout.refreshWatchAccount();
        }
    }

    public void setHasBindOrUnbindWatch(boolean hasBindOrUnbindWatch) {
        this.hasBindOrUnbindWatch = hasBindOrUnbindWatch;
    }

    private SwitchWatchLayout.OnSwitchWatchListener switchWatchListener = new SwitchWatchLayout.OnSwitchWatchListener() {
        // The layout reports a drag of the heads, its end and each selected watch; they are
        // handed to this page's press, release and selection handlers below.
        @Override
        public void onSwitchScroll() {
            // Locks the parent's slide gesture for the length of the drag; onSwitchScrollEnd
            // unlocks it again.
            onDown();
        }

        @Override
        public void onSwitchScrollEnd() {
            onUp(false);
        }

        @Override
        public void onSetSwitchWatchId(String watchId) {
            // The function list gets every id, including the add_watch_id placeholder, always with
            // hasBind false. Only real ids reach callBack.changeWatch.
            onsetSwitchWatchId(watchId, false);
            if (!"add_watch_id".equals(watchId)) {
                onSwitchWatch(watchId);
            }
        }

        // onDown, onUp and onCancel are helpers of this listener, not interface overrides. onUp
        // ignores its onClick argument except in the log.
        public void onDown() {
            LogUtil.d("switchWatchListener onDown");
            dealForbidSlide(true);
        }

        public void onUp(boolean onClick) {
            LogUtil.d("switchWatchListener onUp isEnable =" + onClick);
            dealForbidSlide(false);

        }

        public void onCancel() {
            LogUtil.d("switchWatchListener onCancel");
            dealForbidSlide(false);
        }

        public void onSwitchWatch(String watchId) {
            LogUtil.d("switchWatchListener onSwitchWatch watchId=" + watchId);
            if (callBack != null) {
                callBack.changeWatch(watchId);
            }
        }

        @Override
        public void onClickAddWatch() {
            LogUtil.d("switchWatchListener onClickAddWatch");
            // The event code 24 passed to BabyInfoBeh is used as it stands.
            BabyInfoBeh.reportClickEvent(context,24);
            Intent intent = new Intent(context, CaptureActivity.class);
            // Started for a result with request code 100, so the scan result returns to this
            // fragment's onActivityResult.
            startActivityForResult(intent, 100);
        }

        public void onsetSwitchWatchId(String watchId, boolean hasBind) {
            setSwitchWatchId(watchId, hasBind);
            if (!"add_watch_id".equals(watchId)) {
                // The motion count is recorded only for real watch selections, with type 0;
                // choosing the add-watch entry is not counted.
                HomePageBehavior.countMotionEvent(context, 0);
            }
        }

        public void setFunListClickable(boolean enable) {
            // Enables or disables clicks on the function list through dealClickEnable, which does
            // nothing before the list exists.
            dealClickEnable(enable);
        }
    };

    /**
     * event bus 更新微聊新消息状态
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data) {
        // Type 2 carries an WeiChatCountEvent; the cast fails if another payload is sent with
        // type 2.
        if (data != null && data.getType() == 2 && data.getData() != null) {
            // Only type 2 with a payload is handled here; every other EventBusData type is
            // ignored.
            LogUtil.d("onEventBusData EventBusData data = " + data);
            if (switchWatchLayout != null) {
                WeiChatCountEvent event = (WeiChatCountEvent) data.getData();
                switchWatchLayout.updateWeiChatHasNewState(event);
            }
        }
    }

    /**
     * 手表账号更新时重新加载切换手表列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(WatchAccountEvent event) {
        LogUtil.d("onWatchAccountEvent WatchAccountEvent " + event);
        // Only type 100 reloads the switcher through initData. A null event, any other type, or a
        // missing layout does nothing.
        if (event != null && event.getType() == 100 && switchWatchLayout != null) {
            switchWatchLayout.initData();
        }
    }

}
