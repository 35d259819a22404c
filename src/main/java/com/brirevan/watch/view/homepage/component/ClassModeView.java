/*
 * Shows the current watch's class-mode state on a home-page card, and opens the school-forbidden
 * screen when the card is tapped. updateState sets the label at once from SchoolForbiddenUtil,
 * then reads the legal holidays and may override the label; when that read completes it decides
 * whether to show and wiggle the school-season image. initData reloads the account, redraws, and
 * starts server syncs of class-mode data and holidays; each successful sync calls updateState
 * again. EventBus events and database-change callbacks redraw only while refreshMode is 101, while
 * other modes redraw through onRefreshView.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.schoolguard.helper.EasingInterpolator;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.classmode.util.ClassModeUtil;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * [主页-上课模式ui控制]
 */
public class ClassModeView extends RelativeLayout implements View.OnClickListener, IViewNotify {
    private static final String TAG = "ClassModeView";


    /**
     * Starts at 101, so until setRefreshMode passes another value, event and data-change redraws
     * are accepted and onRefreshView returns false.
     */
    private int refreshMode = 101;

    private Context context;
    private TextView tvState; //上课模式状态
    private ImageView ivSchoolSeason; //校园季节
    private String watchId;
    private AnimatorSet animatorSet;
    /**
     * Stays false from the moment a run starts until onAnimationEnd fires, so startAnimation
     * cannot start the set a second time while a wiggle is pending.
     */
    private boolean isAnimationEnd = true;
    private WatchAccount watchAccount;
    /**
     * Written by the synchronous branch of updateState and read later in the asynchronous
     * onCompleted; the school-season image can appear only when this is false.
     */
    private boolean isOpenClassMode = true; //默认是开启上课模式

    public ClassModeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ClassModeView(Context context) {
        this(context, null);
    }

    public ClassModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, so re-attaching the view first
        // checks whether it is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The data listener is active only while the view is attached; onDetachedFromWindow
        // removes it, so database changes stop reaching a detached card.
        DataUpdateManager.getInstance().register(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DataUpdateManager.getInstance().unRegister(dataListener);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_class_mode, this, true);
        tvState = (TextView) findViewById(R.id.tv_class_mode_state);
        ivSchoolSeason = (ImageView) findViewById(R.id.iv_school_season);
        setOnClickListener(this);
        // At this point watchAccount is still null, because initAccountInfo has not yet run; the
        // real account is loaded only when initData runs.
        updateState();
    }


    private void updateState() { //更新UI状态
        //运行中
        if (SchoolForbiddenUtil.isSchoolForbiddenActive(context, watchAccount)) {
            LogUtil.d(TAG,"--运行中--");
            isOpenClassMode = true;
            tvState.setText(R.string.class_mode_running);
        } else if (SchoolForbiddenUtil.isOpenClassMode(context, watchAccount)){//已开启
            LogUtil.d(TAG,"--已开启--");
            tvState.setText(R.string.guard_function_open);
            isOpenClassMode = true;
        } else { //已关闭
            LogUtil.d(TAG,"--已关闭--");
            tvState.setText(R.string.guard_function_close);
            isOpenClassMode = false;
        }
        // The holiday list is read on the io scheduler and delivered on the main thread, because
        // the callbacks below touch the TextView and the ImageView.
        ClassModeServiceImpl.getClassModeService(context).getClassModeLegalHolidayAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ClassModeLegalHoliday>>() {
                    @Override
                    public void onNext(List<ClassModeLegalHoliday> classModeLegalHolidays) {
                        // Replaces the label only when today is a legal holiday, the holiday
                        // switch is 1, and class mode is open. The null check comes first because
                        // comparing the boxed switch with 1 unboxes it and would throw on null.
                        if (ClassModeUtil.isLegalHoliday(classModeLegalHolidays)
                                && watchAccount != null
                                && watchAccount.getClassModeHolidaySwitch() != null
                                && watchAccount.getClassModeHolidaySwitch() == 1 //true , 节假日不启用
                                && SchoolForbiddenUtil.isOpenClassMode(context, watchAccount)) {
                            LogUtil.d(TAG, "--节假日不禁用--");
                            tvState.setText(R.string.baby_classdisable_legalholiday);
                        } else {
                            LogUtil.d(TAG, "--非节假日--");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "--getClassModeLegalHolidayAsync fail--");
                    }

                    // Under the Rx contract onCompleted does not follow onError, so a failed
                    // holiday read leaves the image visibility as it was.
                    @Override
                    public void onCompleted() {
                        boolean isClassSchool = ClassModeUtil.isClassModeVisible(context);
                        boolean isClassAnimatorNum = ClassModeUtil.getClassModeFlag(context);
                        LogUtil.i("isClassSchool = " + isClassSchool + " ,isClassAnimatorNum = "
                                + isClassAnimatorNum + " ,isOpenClassMode = " + isOpenClassMode);
                        // Example: the season switch is visible, class mode is off, and the flag
                        // is true, so the image is shown and wiggled. The flag is then cleared,
                        // and the next updateState takes the else branch and hides the image
                        // unless the flag is set true again.
                        if (isClassSchool && !isOpenClassMode
                                && isClassAnimatorNum) { //校园季节开关开着 并且 上课模式关闭 并且 需要播放动画
                            ivSchoolSeason.setVisibility(VISIBLE);
                            startAnimation();
                            ClassModeUtil.setClassModeFlag(context, false);
                        } else {
                            ivSchoolSeason.setVisibility(GONE);
                        }
                    }
                });
    }

    /**
     * The account must be loaded before updateState so that its checks use the current watch. If
     * there is no watchId, only the local redraw happens and no sync is started.
     */
    private void initData() {
        initAccountInfo();
        updateState();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId id null");
        } else {
            ClassModeServiceImpl.getClassModeService(context).getAllClassModeByWatchAsync(watchId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<List<ClassMode>>() {
                        @Override
                        public void onNext(List<ClassMode> classModes) {
                            // Asks the server for class-mode data only when the locally stored
                            // list needs syncing; syncData redraws once that request succeeds.
                            if (ClassModeUtil.isNeedSyncClassModeData(classModes)) {
                                LogUtil.d(TAG, "----isNeedSyncClassModeData---");
                                syncData();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(TAG, "--getAllClassModeByWatchAsync fail--");
                        }
                    });
            // Starts right after the class-mode query is subscribed, not after it returns, so the
            // two lookups run independently.
            checkLegalHoliday();
        }
    }

    /**
     * 检测是否需要重新获取法定节假日
     */
    private void checkLegalHoliday() {
        ClassModeServiceImpl.getClassModeService(context).getClassModeLegalHolidayAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ClassModeLegalHoliday>>() {
                    @Override
                    public void onNext(List<ClassModeLegalHoliday> classModeLegalHolidays) {
                        // A stale or missing holiday list triggers a fetch for this watch, and
                        // getLegalHoliday redraws when that fetch succeeds.
                        if (ClassModeUtil.isNeedSendRequest(classModeLegalHolidays)) {
                            getLegalHoliday();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "--getClassModeLegalHolidayAsync fail--");
                    }
                });
    }

    /**
     * If the current watch is null or has no id, watchId keeps its previous value while
     * watchAccount becomes that account, or null if there is none.
     */
    private void initAccountInfo() {
        watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount != null && watchAccount.getWatchId() != null) {
            watchId = watchAccount.getWatchId();
        }
    }

    /**
     * 获取该watchId下的法定节假日
     */
    private void getLegalHoliday() {
        // There is no subscribeOn here, so the request runs on whatever scheduler the returned
        // observable uses; only the callbacks are moved to the main thread.
        ClassModeServiceImpl.getClassModeService(context).getClassModeLegalHolidayAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // The returned string is ignored; a successful fetch serves only as the
                        // signal to redraw with the refreshed holidays.
                        updateState();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper businessCode) {
                        super.onHttpError(e, businessCode);
                    }
                });
    }

    /**
     * 同步上课模式信息
     */
    private void syncData() {
        ClassModeServiceImpl.getClassModeService(context).getClassModeAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ClassMode>>() {
                    @Override
                    public void onNext(List<ClassMode> classModes) {
                        LogUtil.d(TAG, "--classModes-->" + classModes);
                        updateState();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper businessCode) {
                        LogUtil.w("ClassMode", e.getFailedHttpResponse().toString());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event) {
        if (refreshMode != 101) {
            return;
        }
        int action = event.getAction();
        initAccountInfo();
        if (action == 1) {
            updateState();
        } else if (action == 6) {
            updateState();
        } else {
            LogUtil.w("do not care this action.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener is set on this view itself, so a tap opens the school-forbidden screen
            // only when this view carries this id.
            case R.id.class_mode_view_homepage_main:
                HomePageBehavior.countBigData(context,
                        true, 2, v.getId());
                ActivityStarter.startSchoolForbidden(context);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onRefreshView() {
        if (refreshMode != 101) {
            initAccountInfo();
            updateState();
            return true;
        }
        return false;
    }

    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        // Replaces the stored context. Only mode 101 triggers the full initData load and sync.
        this.context = context;
        this.refreshMode = refreshMode;
        if (refreshMode == 101) {
            initData();
        }
    }

    @Override
    public void onChangeWatch() {
        LogUtil.d("--onChangeWatch--");
        initData();
    }

    @Override
    public void setViewCallBack(IViewCallBack callBack) {

    }

    @Override
    public void destroyView() {
        // Cancels and drops the set, so the next startAnimation builds a fresh AnimatorSet.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Pausing stops the wiggle in the same way destroyView does.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 入校季节动画
     */
    private void startAnimation() {
        // Seven 200 ms steps rotate the image 0→-16→16→-16→16→-16→16→0 degrees. With the 400 ms
        // start delay, the whole wiggle takes about 1.8 s.
        if (ivSchoolSeason != null) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivSchoolSeason, "rotation", 0, -16);
            animator1.setDuration(200);

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivSchoolSeason, "rotation", -16, 16);
            animator2.setDuration(200);

            ObjectAnimator animator3 = ObjectAnimator.ofFloat(ivSchoolSeason, "rotation", 16, -16);
            animator3.setDuration(200);

            ObjectAnimator animator4 = ObjectAnimator.ofFloat(ivSchoolSeason, "rotation", -16, 16);
            animator4.setDuration(200);

            ObjectAnimator animator5 = ObjectAnimator.ofFloat(ivSchoolSeason, "rotation", 16, -16);
            animator5.setDuration(200);

            ObjectAnimator animator6 = ObjectAnimator.ofFloat(ivSchoolSeason, "rotation", -16, 16);
            animator6.setDuration(200);

            ObjectAnimator animator7 = ObjectAnimator.ofFloat(ivSchoolSeason, "rotation", 16, 0);
            animator7.setDuration(200);
            // An existing set is reused while the field is non-null; destroyView and onPause null
            // it, which forces a new set.
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
            }
            animatorSet.playSequentially(animator1, animator2, animator3, animator4, animator5, animator6, animator7);
            animatorSet.setInterpolator(new EasingInterpolator());
            animatorSet.setStartDelay(400);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimationEnd = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The set starts only when it is not already running and the previous run has reported
            // its end.
            if (!animatorSet.isRunning() && isAnimationEnd) {
                isAnimationEnd = false;
                animatorSet.start();
            }
        }
    }

    /**
     * Compares the stored current watch with the cached watchAccount, and redraws only when the
     * WatchAccount table changed and the school mute switch or the holiday switch differs.
     * Example: cached mute 0 and stored mute 1 cause a reload and redraw, after which both match
     * and later writes do not redraw. A null account or switch on either side skips the check.
     */
    private DataListener dataListener = new DataListener() {

        @Override
        public void onDataChanged(String tableChanged) {
            super.onDataChanged(tableChanged);
            if (refreshMode != 101) {
                return;
            }

            // Resolves the name under which WatchAccount is stored, so it can be matched against
            // the table name reported by the change notification.
            String tableName = EncryptDatabaseUtil.extractTableName(WatchAccount.class);
            WatchAccount watchAccount = StateManager.getStateManager()
                    .getCurrentWatch(context);
            //外层做个判断空操作,防止空指针问题
            if (watchAccount == null
                    || watchAccount.getClassModeHolidaySwitch() == null
                    || watchAccount.getSchoolMuteSwitch() == null) {
                return;
            }

            //这里需要空指针判断
            if (ClassModeView.this.watchAccount == null
                    || ClassModeView.this.watchAccount.getClassModeHolidaySwitch() == null
                    || ClassModeView.this.watchAccount.getSchoolMuteSwitch() == null) {
                return;
            }
            boolean schoolMuteSwitchEquest =
                    watchAccount.getSchoolMuteSwitch()
                            .equals(ClassModeView.this.watchAccount.getSchoolMuteSwitch());
            boolean classModeHolidaySwitchEquest =
                    watchAccount.getClassModeHolidaySwitch()
                            .equals(ClassModeView.this.watchAccount.getClassModeHolidaySwitch());

            //WatchAccount表变化且上课模式开关或节假日开关有更新时重绘
            if ((tableName.equals(tableChanged) && !schoolMuteSwitchEquest)
                    || (tableName.equals(tableChanged) && !classModeHolidaySwitchEquest)) {
                initAccountInfo();
                updateState();
            }
        }
    };
}
