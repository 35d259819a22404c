/*
 * A home-page navigation label with a call icon drawn above its text that starts a call to a watch
 * when tapped. A tap asks for call permission if it is missing, reports the tap, then loads all
 * watch accounts on an IO thread and handles them on the main thread: none are only logged, a
 * single one goes straight to CallPhoneHepler.checkSchoolForbidden, and several open a
 * WatchPopupManager picker anchored at the tapped view. It implements IViewNotify so the home page
 * can drive it; detaching, destroyView and onChangeWatch all call CallPhoneHepler.release. The
 * context field is cast to Activity wherever it is used, so it must hold an Activity.
 */
package com.brirevan.watch.view.homepage.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.activity.WatchPopupManager;
import com.brirevan.watch.view.homepage.helper.CallPhoneHepler;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * description：首页菜单导航拨打电话icon
 */
public class CallIcon extends AppCompatTextView implements View.OnClickListener, IViewNotify {

    /**
     * Starts as the constructor's context and may be replaced by setRefreshMode; it is cast to
     * Activity in onClick and checkCallPermission.
     */
    private Context context;
    private static final String TAG = "CallIcon";

    public CallIcon(Context context) {
        this(context, null);
    }

    public CallIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The view listens to its own clicks, so onClick below runs whenever the label is tapped.
        setOnClickListener(this);
        initIcon();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d("onDetachedFromWindow");
        CallPhoneHepler.release();
    }

    private void initIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_home_nav_call);
        // setCompoundDrawables does not size drawables itself, so the bounds are set to the
        // drawable's minimum size first, otherwise it would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(final View v) {
        // The permission request runs asynchronously and its result is only logged; the account
        // lookup below starts without waiting for it.
        checkCallPermission();
        //统计菜单条点击事件，点击拨号键
        HomePageBehavior.countBigData(getContext(), true, 2, v.getId());
        HomePageBehavior.reportHomeTabClick(context, HomePageBehavior.FRAGMENT_CALL_ID);

        // A new manager is made on each tap and is used only if there are at least two watches.
        final WatchPopupManager popupManager = new WatchPopupManager((Activity) context);

        // The lookup runs on the IO scheduler and is delivered on the main thread, because showing
        // the popup or a dialog touches views.
        AccountInfoApi.getAllWatchesAsync(context).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object watchAccounts) {
                // The result arrives as Object and is cast to a list of accounts without a type
                // check.
                handleAccounts((List<WatchAccount>) watchAccounts);
            }

            public void handleAccounts(List<WatchAccount> watchAccounts) {
                // A null or empty list ends here with an error log, and nothing is shown.
                if (ListUtil.isEmpty(watchAccounts)) {
                    LogUtil.e("watchAccounts: == null ");
                    return;
                }
                // One watch skips the picker; two or more open the popup, whose showAtLocation
                // uses the tapped view v as its parent.
                if (watchAccounts.size() == 1) {
                    LogUtil.d("watchAccounts == 1");
                    CallPhoneHepler.checkSchoolForbidden((Activity) context, watchAccounts.get(0));
                } else {
                    popupManager.init(watchAccounts);
                    popupManager.show(v);
                }
            }
        });
    }

    private void checkCallPermission() {
        // A request is made only when the permission is not yet granted; otherwise the grant is
        // just logged.
        if (!PermissionUtil.checkCallPhonePermission(context)) {
            PermissionUtil.requestCallPhonePermission((Activity) context)
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, "获取通话权限出错", e);
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            LogUtil.i(TAG, "获取通话权限结果：" + granted);
                        }
                    });
        } else {
            LogUtil.i(TAG, "已获取通话权限");
        }
    }

    /**
     * The home page's refresh mode hands the page's context on; calls and pop-ups start from it.
     */
    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        this.context = context;
    }

    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {
    }

    @Override
    public void destroyView() {
        // Same release as on detach, so the helper's state ends with the page as well as with the
        // view.
        CallPhoneHepler.release();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
    }

    /**
     * A forbidden-call dialog left open belongs to the previous watch, so it is closed.
     */
    @Override
    public void onChangeWatch() {
        CallPhoneHepler.release();
    }

    /**
     * The watches are read at each tap, so there is nothing to reload.
     */
    @Override
    public boolean onRefreshView() {
        return false;
    }
}
