/*
 * Shows the class-mode screen for the current watch: a list of class modes with on/off switches,
 * and a banner area that shows either a spinning ring (some mode is running) or a static banner
 * (none running, or a legal-holiday override). initData reads the modes synchronously from the
 * class-mode service into mClassModes, notifies the adapter and passes the running state to
 * refreshBanner. That path runs on every resume, on ClassModeEvent actions 1 and 3, and after
 * saveSuccess. A switch toggle goes to the server through updateClassSwitch, while the list is
 * only refilled on a later initData. The needRefresh flag links a successful toggle to the bottom
 * status hint that cancelAnimation shows.
 */
package com.brirevan.classmode.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.classmode.R;
import com.brirevan.classmode.behavior.ClassModeBeh;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.classmode.util.ClassModeUtil;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.classmode.widget.ClassModeListView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.component.api.system.LegalHolidayApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能：课程模式首页
 */
public class ClassModeActivity extends BabySetBaseActivity implements View.OnClickListener {
    private static final String TAG = "ClassModeActivity";
    /**
     * Compared with the adapter's switch values and with the watch's holiday switch; any value
     * other than 1 takes the "off" branch in each of these checks.
     */
    private static final int SWITCH_OPEN = 1;

    private ClassModeListView mListView;
    private ClassModeAdapter mAdapter;
    private BannerView mBannerView;
    /**
     * Shown while a mode is running; startAnimation and cancelAnimation swap its visibility with
     * mBannerView.
     */
    private BannerView mRunBannerView;
    private ImageView mBannerImage;
    private RelativeLayout mAnimLayout;
    private TextView mStatusContent;
    private ImageView mStatusIcon;
    private ImageView mImageViewRing;
    /**
     * Built in initAnimation and also held in mAnimatorSet; onDestroy cancels and drops both.
     */
    private ObjectAnimator mAnimatorRotate;
    private AnimatorSet mAnimatorSet;

    /**
     * Read from AccountInfoApi.getCurrentWatch in refreshWatchAccount; it feeds the forbid-call
     * feature check and the holiday-switch checks, while mCurrentWatch supplies the watch id.
     */
    private WatchAccount mWatchAccount;
    /**
     * Created once in initAdapter and handed to the adapter, so later code only clears and refills
     * this list and never assigns a new one.
     */
    private List<ClassMode> mClassModes;
    /**
     * First set in initAdapter and then overwritten by refreshWatchAccount whenever a current
     * watch exists. It is the key for all service calls and the filter in dealDataChange.
     */
    private String mWatchId;
    /**
     * Recomputed on every initData and read only by refreshBanner.
     */
    private boolean hasActiveClassMode;
    BottomStatusView mBottomStatusView;

    // 在修改课程模式后需要判断该值来刷新界面
    private boolean needRefresh = false;

    NetStaView mNetStaView;
    private TitleBarView mTitleBarView;
    private OnlineStaController mOnlineStaController;
    private WatchAccount mCurrentWatch;

    /**
     * Delivered on the main thread by EventBus. Action 1 clears needRefresh before reloading so
     * that the reload does not pop the status hint. Action 3 reloads and keeps the flag. Action 2
     * only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event){
        int what = event.getAction();
        LogUtil.d("数据变化了，刷新界面");
        switch(what){
            case 1:
                LogUtil.i("ClassMode", "wtx-----2");
                needRefresh = false;
                initData();
                break;
            case 2:
                LogUtil.e("ClassMode", "class mode get failed");
                break;
            case 3:
                LogUtil.d("ClassMode","-----数据变化了，刷新界面-----");
                initData();
                break;
            default:
                LogUtil.i("ClassMode","undefined type=" + what);
                break;
        }
    }

    // ----------------------------- 生命周期方法 ---------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_class_mode);

        // Must run first, because every later init step uses the views found here.
        bindViews();
        // Registered before any data is loaded; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initAdapter();
        // Runs before initView because initView checks mWatchAccount for the forbid-call feature.
        refreshWatchAccount();
        initView();

        // The subscriber only logs what the server returns. The list on screen is filled by
        // initData through the synchronous getAllClassModeByWatch.
        loadClassModes();
        // Sets mOnlineStaController, which onResume dereferences; onCreate always runs before
        // onResume, so it is set by then.
        initOnlineStatus();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        // onResume follows a restart and reloads the data; clearing the flag here keeps that
        // reload from showing the status hint.
        needRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOnlineStaController.showOnlineStatus();
        // Re-reading the account before initData means a change of current watch updates mWatchId
        // before the list is reloaded.
        refreshWatchAccount();
        initData();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        mOnlineStaController.removeOnlineStatusDisplayer(mNetStaView);
        // The rotation repeats forever, so it is cancelled here; otherwise it would keep running
        // after the screen is destroyed.
        if (mAnimatorRotate != null) {
            mAnimatorRotate.cancel();
            mAnimatorRotate = null;
        }

        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }

        if(mBottomStatusView != null)
            mBottomStatusView.destroy();
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // The stored intent is replaced only when a new one arrives. A showHint of 1 shows the
        // bottom hint after 500 ms; a missing extra reads as 0 and hides it.
        if(data != null){
            setIntent(data);
        }
        int showHint = getIntent().getIntExtra("showHint", 0);
        if(showHint == 1){
            mBottomStatusView.showAnimationDelayTime(500);
        }else{
            hideStatusHint();
        }
    }
    //------------------------------ 重写生命周期方法 end---------------------------

    // ------------------------------ 初始化方法 start ---------------------------

    private void bindViews() {
        mListView = (ClassModeListView) findViewById(R.id.class_mode_listview);
        mBannerView = (BannerView) findViewById(R.id.rl_class_mode);
        mBannerImage = (ImageView) findViewById(R.id.iv_banner_image);

        mRunBannerView = (BannerView) findViewById(R.id.rl_class_mode_run_layout);
        mAnimLayout = (RelativeLayout) findViewById(R.id.rl_class_anim_layout);
        mStatusContent = (TextView) findViewById(R.id.tv_cm_status_content);
        mStatusIcon = (ImageView) findViewById(R.id.iv_cm_status_icon);
        // 课程模式一直处于开启状态时，旋转的动画
        mImageViewRing = (ImageView) findViewById(R.id.iv_cm_outer_ring_animation);
        mBottomStatusView = (BottomStatusView)findViewById(R.id.rl_normal_hint);

        mNetStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        mTitleBarView = (TitleBarView) findViewById(R.id.titleBar_classmode_top);

        // The same view as mBottomStatusView; clicking it hides the hint through onClick.
        findViewById(R.id.rl_normal_hint).setOnClickListener(this);
        findViewById(R.id.iv_class_mode_add_image).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
    }

    private void initAdapter() {
        mClassModes = new ArrayList<>();
        // Read here before refreshWatchAccount runs, so it keeps this value if no current watch is
        // found.
        mWatchId = AccountInfoApi.getCurrentWatchId(this);
        mAdapter = new ClassModeAdapter(this, mClassModes);
    }

    private void initView(){
        // Starts invisible and appears only through showStatusHint or onNewIntent.
        mBottomStatusView.setVisibility(View.INVISIBLE);

        // The right title text opens ClassModeMoreActivity and is shown only when the watch
        // supports the forbid-call feature.
        if (FunSupportUtil.isSupportForbidCall(mWatchAccount, this)) {
            mTitleBarView.setRightTvVisibleOrInvisible(true);
        } else {
            mTitleBarView.setRightTvVisibleOrInvisible(false);
        }

        initListListeners();
        initAnimation();
    }

    //  手表数据发生变化时的处理
    @Override
    protected void dealDataChange(WatchAccount watchAccount){
        // Ignores updates with no id or for another watch. The cached account is re-read only when
        // the school mute switch or the period is present, since returning requires both to be
        // null. The list and banner are not refreshed here.
        LogUtil.d("watchAccount change");
        if (watchAccount.getWatchId() == null){
            LogUtil.d("watchId is null");
            return;
        }
        // 非当前表数据变化
        if (!watchAccount.getWatchId().equals(mWatchId)){
            LogUtil.i("非当前表的数据变化");
            return;
        }

        if (watchAccount.getSchoolMuteSwitch() == null && watchAccount.getPeriod() == null){
            return;
        } else {
            refreshWatchAccount();
        }
    }

    private void initData(){
        if(mClassModes != null)
            mClassModes.clear();
        // A synchronous read; mClassModes has already been emptied, so the adapter sees an empty
        // list until the result is added.
        List<ClassMode> classModes = ClassModeServiceImpl.getClassModeService(this).getAllClassModeByWatch(mWatchId);
        // Computed from the fresh result, not from mClassModes, so a null result still reaches
        // hasRunningClassMode.
        hasActiveClassMode = ClassModeUtil.hasRunningClassMode(classModes);
        // On a null result the emptied list is shown, but refreshBanner is skipped, so the banner
        // keeps its previous state.
        if(classModes != null) {
            mClassModes.addAll(classModes);
            refreshBanner();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshWatchAccount(){
        mCurrentWatch = AccountInfoApi.getCurrentWatch(this);
        // With no current watch, mWatchId keeps its previous value and only an error is logged.
        if (mCurrentWatch != null){
            mWatchId = mCurrentWatch.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }

        // A second read stored separately from mCurrentWatch; both come from the same call.
        mWatchAccount = AccountInfoApi.getCurrentWatch(this);
    }

    // ------------------------------- 初始化方法 end --------------------------------

    // ------------------------------- 对外方法 start ------------------------------

    @Override
    protected void saveSuccess() {
        // Runs after the base class saves a setting. The account is re-read before initData so the
        // holiday checks in refreshBanner use the saved values.
        mWatchAccount = AccountInfoApi.getCurrentWatch(this);
        initData();
        showStatusHint();
    }

    @Override
    protected void saveFail() {
        // Besides the toast, re-reads the account so the cached fields match what AccountInfoApi
        // now returns.
        ToastUtil.toastFail(R.string.phone_no_internet, 0);
        refreshWatchAccount();
    }

    // ------------------------------------ 对外方法 end ----------------------------

    // ------------------------------------ 业务方法 start --------------------------

    // 刷新 banner 方法
    private void refreshBanner() {
        // Example: one running mode, today a legal holiday, holiday switch 1 and isOpenClassMode
        // true gives the static holiday banner with the run banner gone. The same case with
        // holiday switch 0 calls startAnimation. No running mode always goes to cancelAnimation.
        mAdapter.notifyDataSetChanged();
        if (hasActiveClassMode) {
            // 假日免打扰
            boolean isHoliday = LegalHolidayApi.todayIsLegalHoliday(this);
            // The holiday switch is checked for null before comparing it with an int; the
            // comparison unboxes it and would throw on null.
            if (isHoliday && mWatchAccount.getClassModeHolidaySwitch() != null
                    && mWatchAccount.getClassModeHolidaySwitch() == SWITCH_OPEN
                    && SchoolForbiddenUtil.isOpenClassMode(this, mWatchAccount)) { // 假期模式了状态下不需要开始动画
                mRunBannerView.setVisibility(View.GONE);
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setBannerImageResource(R.drawable.banner_disabled_holiday);
                mBannerView.setBannerHeadText(getString(R.string.class_mode_holiday_banner_head));
                mBannerView.setBannerContentText(getString(R.string.class_mode_holiday_banner_content));
            } else {
                startAnimation();
            }
        } else {
            cancelAnimation();
        }
    }

    // 获取课程模式
    private void loadClassModes() {
        // observeOn moves both callbacks to the main thread.
        ClassModeServiceImpl.getClassModeService(this)
                .getClassModeAsync(mWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ClassMode>>(){
                    @Override
                    public void onNext(List<ClassMode> classModes) {
                        LogUtil.i("ClassMode", "classModes:" + classModes);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.w("ClassMode", e.getFailedHttpResponse().toString());
                    }
                });
    }

    // 修改课程模式开关
    private void updateClassSwitch(final int position, final int switchValue) {
        LogUtil.d("修改的序号是：" + position + "，修改后的值：" + switchValue);
        // The mode at position is copied with the new switch value. A null result means there is
        // nothing to send, and the method returns without a toast.
        ClassMode classMode = ClassModeUtil.withClassSwitch(mClassModes.get(position), switchValue);
        if(classMode == null){
            return;
        }

        ClassModeServiceImpl.getClassModeService(this)
                .updateClassModeAsync(classMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ClassMode>() {
                    @Override
                    public void onNext(ClassMode classMode) {
                        super.onNext(classMode);
                        // Behaviour event codes are 1 (on succeeded) and 3 (off succeeded) here,
                        // and 2 and 4 for the matching failures below.
                        if (switchValue == SWITCH_OPEN) {
                            ClassModeBeh.recordEvent(ClassModeActivity.this, 1, null);
                        } else {
                            ClassModeBeh.recordEvent(ClassModeActivity.this, 3, null);
                        }
                        // The list is not reloaded here. Setting needRefresh makes the next
                        // cancelAnimation show the hint again, unless an action-1 event, onRestart
                        // or onActivityResult clears it first.
                        showStatusHint();
                        needRefresh = true;
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("ClassModeActivity", "onHttpError: updateClassSwitch", e);
                        if (switchValue == SWITCH_OPEN) {
                            ClassModeBeh.recordEvent(ClassModeActivity.this, 2, null);
                        } else {
                            ClassModeBeh.recordEvent(ClassModeActivity.this, 4, null);
                        }
                        ToastUtil.toastFail(R.string.fail_connect_internet, 0);
                    }
                });
    }

    // ------------------------------------ 业务方法 end --------------------------

    // ------------------------------------ listener start --------------------------

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the four ids handled are those wired in bindViews.
        int viewId = v.getId();
        if (viewId == R.id.iv_titleBarView_left) {
            finish();
        } else if (viewId == R.id.tv_titleBarView_right) {
            startActivity(new Intent(this, ClassModeMoreActivity.class));
        } else if (viewId == R.id.iv_class_mode_add_image) {
            // Event 18 is recorded, then the time screen opens in add mode with no classId and
            // needOpen false.
            ClassModeBeh.recordEvent(this, 18, null);
            startClassModeTimeActivity(true, null, false);
        } else if (viewId == R.id.rl_normal_hint) {
            hideStatusHint();
        } else {
            LogUtil.i("invalid click");
        }
    }

    // 初始化 listview 的事件
    private void initListListeners(){
        mListView.setAdapter(mAdapter);
        // Both callbacks are empty, so scrolling triggers nothing.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        // 左边开关修改时的监听
        mAdapter.setOnSwitchChangeListener(new ClassModeAdapter.OnSwitchChangeListener() {
            @Override
            public void onSwitchChange(int position, int switchOn) {
                // Turning a mode on needs at least one time slot that is on; when all three are
                // off, the user is sent to the time screen with needOpen true instead of sending
                // the update.
                ClassMode classMode = mClassModes.get(position);
                // 要开启且三个时段的开关都关闭时，先提示并跳转到时间设置
                if(classMode != null && SWITCH_OPEN == switchOn
                        && ClassModeUtil.isSwitchOff(classMode.getAmSwitch())
                        && ClassModeUtil.isSwitchOff(classMode.getPmSwitch())
                        && ClassModeUtil.isSwitchOff(classMode.getNmSwitch())){
                    ToastUtil.toastNormal(R.string.class_mode_set_time_tip, 0);
                    startClassModeTimeActivity(false, classMode.getClassId(), true);
                } else
                    updateClassSwitch(position, switchOn);
            }
        });

        // listview 每一项 right view 点击时候的监听
        mAdapter.setOnSetListener(new ClassModeAdapter.OnSetListener() {
            @Override
            public void onSet(int position, String classId) {
                LogUtil.d("点击的序号是：" + position + "，classId是：" + classId);
                // Opens the time screen to edit the tapped mode: isAdd false and needOpen false.
                startClassModeTimeActivity(false, classId, false);
            }
        });
    }

    /**
     * 设置课程模式闹钟的动画
     */
    private void initAnimation() {
        // Only the ring rotation is played in the set; start and cancel elsewhere go through the
        // set's isRunning check.
        mAnimatorSet = new AnimatorSet();

        // 闹钟外圈旋转
        mAnimatorRotate = ObjectAnimator.ofFloat(mImageViewRing, "rotation", 0.0f, 359.0f);
        // One turn from 0 to 359 degrees every 1500 ms. The linear interpolator and infinite
        // RESTART repeats keep the speed constant.
        mAnimatorRotate.setDuration(1500);
        mAnimatorRotate.setInterpolator(new LinearInterpolator());
        mAnimatorRotate.setRepeatCount(Animation.INFINITE);
        mAnimatorRotate.setRepeatMode(Animation.RESTART);

        mAnimatorSet.play(mAnimatorRotate);
    }

    //------------------------------------ listener end ---------------------

    // ------------------------------------ 跳转 start --------------------------------

    /**
     * 跳转到时间设置 Activity
     * @param isAdd
     * @param classId
     */
    private void startClassModeTimeActivity(boolean isAdd, String classId, boolean needSwitchOpen) {
        // Request code 1 is fixed; onActivityResult does not check it or the result code.
        Intent intent = new Intent(this, ClassModeTimeActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("needOpen", needSwitchOpen);
        // The watch id is passed explicitly so the time screen works on the same watch this screen
        // shows.
        intent.putExtra("CurrentWatchId", mWatchId);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared whatever the result, so the reload that follows in onResume does not show the
        // hint.
        needRefresh = false;
    }

    // ------------------------------------ 跳转 end --------------------------------

    private void hideStatusHint(){
        mBottomStatusView.hideAnimation();
    }

    private void showStatusHint(){
        mBottomStatusView.showAnimation();
    }

    /**
     * 上下线提醒初始化
     */
    private void initOnlineStatus(){
        // Fills mCurrentWatch only if refreshWatchAccount found none earlier in onCreate.
        if (mCurrentWatch == null)
            mCurrentWatch = AccountInfoApi.getCurrentWatch(this);
        // The displayer added here is removed in onDestroy.
        mOnlineStaController = OnlineStaController.getInstance(this);
        mOnlineStaController.addOnlineStatusDisplayer(mNetStaView);
    }

    // ----------------------------------- 二方法(动画等实用方法) start ----------------------------
    /**
     * 取消扭转动画
     * 当前没有开启的课程模式时需要把动画停止
     */
    public void cancelAnimation() {
        LogUtil.d(TAG, "animatorSet cancelAnimation:");
        //如果课程模式的开关没有一个是开启的就停止动画并且将上次的广告图片显示出来
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        // The run banner is hidden with GONE here, while startAnimation hides the static banner
        // with INVISIBLE.
        mRunBannerView.setVisibility(View.GONE);
        mBannerView.setVisibility(View.VISIBLE);
        // 假日免打扰
        boolean isHoliday = LegalHolidayApi.todayIsLegalHoliday(this);
        // Same holiday test as refreshBanner; if it fails, the default disabled banner texts and
        // image are shown.
        if (isHoliday && mWatchAccount.getClassModeHolidaySwitch() != null
                && mWatchAccount.getClassModeHolidaySwitch() == SWITCH_OPEN
                && SchoolForbiddenUtil.isOpenClassMode(this, mWatchAccount)) { // 假期模式了状态下不需要开始动画
            mBannerView.setBannerImageResource(R.drawable.banner_disabled_holiday);
            mBannerView.setBannerHeadText(getString(R.string.class_mode_holiday_banner_head));
            mBannerView.setBannerContentText(getString(R.string.class_mode_holiday_banner_content));
        } else {
            mBannerView.setBannerImageResource(R.drawable.banner_disabled);
            mBannerView.setBannerHeadText(getString(R.string.class_mode_banner_head));
            mBannerView.setBannerContentText(getString(R.string.class_mode_banner_content));
        }
        // Example: switching off the last running mode succeeds and sets needRefresh; an action-3
        // event then reloads, no mode is running, and the hint is shown here again.
        if(needRefresh)
            showStatusHint();
    }

    /**
     * 开始扭转动画
     * 有开启的课程模式时显示运行中的 banner 并开始动画
     */
    public void startAnimation() {
        LogUtil.d(TAG, "animatorSet startAnimation " + (mAnimatorSet != null));
        // INVISIBLE keeps the static banner's layout space while the run banner is shown.
        mBannerView.setVisibility(View.INVISIBLE);
        mRunBannerView.setVisibility(View.VISIBLE);
        // Starting only when not running means repeated initData calls do not restart the ring
        // from 0 degrees.
        if (mAnimatorSet != null && !mAnimatorSet.isRunning()) {
            LogUtil.d(TAG, "animatorSet start");
            mAnimatorSet.start();
        }
    }

    // 监听物理键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and every key, back included, is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
