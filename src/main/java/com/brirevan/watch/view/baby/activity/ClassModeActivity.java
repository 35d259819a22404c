/*
 * Screen that lists the watch's class-mode schedules and shows a header that either spins two
 * rings or shows a static banner. It also holds a legal-holiday switch and a disable-call switch.
 * onResume reads the current watch account, resets both switches from the stored account and
 * reloads the schedules from local storage. Edits go to the watchAccount copy, and the inherited
 * submit and success/fail hooks re-read stateAccount to resync the UI. While a mode is running,
 * list scrolling shrinks and fades the ring header. EventBus events reload the list.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.ClassModeService;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.moduleswitch.ModuleSwitchService;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.classmode.ClassModeBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.util.ToastUtil;
import com.brirevan.watch.view.baby.event.ClassModeEvent;
import com.brirevan.watch.view.baby.helper.ClassModeUtil;
import com.brirevan.watch.view.baby.view.ClassModeListView;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.widget.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能描述:上课模式
 */
public class ClassModeActivity extends BabySetBaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the time-editing screen opened by openClassModeTime. onActivityResult does
     * not check it.
     */
    private static final int ADD_CLASS_MODE = 1;
    @Bind(R.id.class_mode_listview)
    ClassModeListView classModeListView;
    @Bind(R.id.class_mode)
    RelativeLayout classModeHeader;
    @Bind(R.id.class_mode_run_layout)
    RelativeLayout runLayout;
    @Bind(R.id.class_anim_layout)
    RelativeLayout animLayout;
    @Bind(R.id.cm_status_content_text)
    TextView statusContent;
    @Bind(R.id.img_cm_status_icon)
    ImageView statusIcon;
    @Bind(R.id.cm_inner_ring_animation)
    ImageView innerRingAnime;
    @Bind(R.id.cm_outer_ring_animation)
    ImageView outerRingAnime;
    @Bind(R.id.rl_normal_hint)
    RelativeLayout rlNormalHint;
    @Bind(R.id.rl_module_hint3)
    RelativeLayout rlModuleHint;
    @Bind(R.id.rl_legalholiday_switch)
    RelativeLayout legalHolidayLayout;
    @Bind(R.id.switch_legal_holiday)
    SwitchButton legalHolidaySwitch;
    @Bind(R.id.rl_disable_call_switch)
    RelativeLayout rlDisableCall;
    @Bind(R.id.switch_disable_call)
    SwitchButton disableCallSwitch;
    @Bind(R.id.tv_class_line)
    TextView tvClassLine;
    @Bind(R.id.view_calss_mode)
    View viewClassMode;
    @Bind(R.id.normal_hint)
    TextView hintTv;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;
    /**
     * Runs the two ring rotations and is rebuilt on every showRunningAnimation call.
     */
    AnimatorSet animatorSet;
    private ClassModeService classModeService;
    private DialogBuilder loadingDialog;
    /**
     * This same list instance is handed to the adapter in initData, so loadClassModes clears and
     * refills it in place instead of replacing it.
     */
    private List<ClassMode> classModes;
    /**
     * Copy that receives the user's switch edits before submission. The update builders and the
     * change checks compare it against stateAccount.
     */
    private WatchAccount watchAccount;
    private String watchId;
    private ClassModeAdapter classModeAdapter;
    /**
     * True when the local schedules say class mode is active now. It selects the running header
     * and enables scroll-driven header shrinking.
     */
    private boolean isRunning;
    private int showHintFlag;
    /**
     * Negative pixel offset that is the furthest the run layout may slide up: hintHeight minus
     * runHeight. At density 2 that is 160 - 350 = -190.
     */
    private int scrollLimit;
    private int runHeight;
    private int hintHeight;
    private AccelerateDecelerateInterpolator interpolator;
    private OnlineAlertViewController onlineAlertController;
    /**
     * Set by the online listener to 3 (no bound watch), 2 (low battery) or 0 (otherwise).
     * updateStatusText maps it back to hint text.
     */
    private int onlineStatus;
    /**
     * When true, showNotRunningView re-shows the hint. It is set after a successful list switch
     * update and cleared on restart or on return from the time screen.
     */
    private boolean needRefresh = false;
    /**
     * Freshly re-read stored account. Switch states and the holiday banner are derived from it,
     * never from watchAccount.
     */
    private WatchAccount stateAccount;
    private ModuleSwitchService moduleSwitchService;
    /**
     * Acts as a one-shot flag: the online listener rewrites the hint text only while it is true
     * and then clears it.
     */
    private boolean hintShown;
    /**
     * Cleared when the call-switch change is cancelled or fails, so the next change event from
     * resetting the switch is swallowed instead of reopening the confirm dialog.
     */
    private boolean switchEnabled = true;
    private boolean hasPendingChange = false;
    /**
     * Text and display mode from the module switch read in initViews. display 1 hides the holiday
     * row and display 2 blocks holiday changes with an info dialog.
     */
    private String tips = "";
    private int display = 0;
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {

        @Override
        public void onOnlineStatus(boolean hasConnectNet,boolean hasBindWatch, boolean isWatchLowBattery) {
            if (!hasBindWatch) {
                onlineStatus = 3;
                if (isHintShown()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                    setHintShown(false);
                }
            } else if (isWatchLowBattery) {
                onlineStatus = 2;
                if (isHintShown()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                    setHintShown(false);
                }
            } else {
                onlineStatus = 0;
                if (isHintShown()) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                    rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                    rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_blue);
                    setHintShown(false);
                }
            }
        }
    };

    /**
     * Raising the flag here means the next online-status report refreshes the hint's text and
     * colours.
     */
    private void showHintLayout() {
        rlNormalHint.setVisibility(View.VISIBLE);
        setHintShown(true);
    }

    /**
     * Pops the hint in with an overshoot. It scales from 0 to full size around the horizontal
     * centre and bottom edge over 600 ms.
     */
    private void playHintAnimation() {
        ScaleAnimation animation =
                new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(600);
        rlNormalHint.startAnimation(animation);
    }

    private void hideHintLayout() {
        rlNormalHint.setVisibility(View.INVISIBLE);
        setHintShown(true);
    }

    private void initOnlineAlertView() {
        // The network, offline and low-power strings are passed to the controller, which shows
        // them in watchAppStateView. The listener below feeds onlineStatus and the hint.
        Resources resources = this.getResources();
        String hintConnect = resources.getString(R.string.alert_net_work_error);
        String hintNoOnline = resources.getString(R.string.alert_third_status_watch_no_internet);
        String hintLowPower = resources.getString(R.string.alert_third_status_watch_low_power);
        String hintOnline = resources.getString(R.string.alert_third_status_watch_set_success);
        onlineAlertController = new OnlineAlertViewController(
                this,
                watchAppStateView,
                watchAccount,
                1);

        onlineAlertController.setNetErrorHint(hintConnect);
        onlineAlertController.setOfflineHint(hintNoOnline);
        onlineAlertController.setLowPowerHint(hintLowPower);

        onlineAlertController.setOnlineStatusListener(onlineStatusListener);
        // Starts a status check right after the listener is attached, so the result can reach
        // onOnlineStatus.
        onlineAlertController.refresh(null, null, null);
    }

    private void updateStatusText() {
        if (onlineStatus == 3) {
            hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
        } else if (onlineStatus == 2) {
            hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
        } else if (onlineStatus == 1) {
            hintTv.setText(getString(R.string.alert_net_work_error));
        } else {
            hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
        }
    }

    private void loadWatchAccount() {
        // Runs on every resume and builds a fresh online controller for the newly read account.
        watchAccount =
                StateManager.getInstance().getCurrentWatch(this);
        initOnlineAlertView();
    }

    /**
     * Must run before initViews, because bindListeners attaches the adapter and initViews reads
     * the module switch through moduleSwitchService.
     */
    private void initData() {
        loadingDialog = new DialogBuilder(this);
        classModes = new ArrayList<>();
        watchId = StateManager.getInstance().getCurrentWatchId(this);
        classModeService = ClassModeServiceImpl.getInstance(this);
        moduleSwitchService = ModuleSwitchServiceImpl.getInstance(this);
        classModeAdapter = new ClassModeAdapter(this, classModes);
        ToastUtil.init(this);
    }

    private void initViews() {
        rlNormalHint.setVisibility(View.INVISIBLE);
        interpolator = new AccelerateDecelerateInterpolator();
        // The run header is 175 dp tall and may collapse to 80 dp. The difference, negated, is the
        // scroll limit.
        runHeight = SizeConvertUtil.dipToPx(this, 175);
        hintHeight = SizeConvertUtil.dipToPx(this, 80);
        scrollLimit = -runHeight + hintHeight;
        bindListeners();
        // Without a module switch record, display stays 0 and tips stays empty, which shows the
        // holiday row and falls back to the default dialog text.
        ModuleSwitch moduleSwitch =
                moduleSwitchService.getModuleSwitch(3, this);
        if (moduleSwitch != null) {
            display = moduleSwitch.getDisplay();
            tips = moduleSwitch.getTips();
        }
        if (display == 1) {
            legalHolidayLayout.setVisibility(View.GONE);
            viewClassMode.setVisibility(View.GONE);
        } else {
            legalHolidayLayout.setVisibility(View.VISIBLE);
            viewClassMode.setVisibility(View.VISIBLE);
        }

        // This runs after the display check, so on call-capable watches the divider view is made
        // visible again even when display is 1 hid it.
        if (FunSupportUtil.supportCallSwitch(this)
                || FunSupportUtil.supportCallSwitchV2(this)
                || FunSupportUtil.supportCallSwitchV3(this) || FunSupportUtil.isI11(this)) {
            rlDisableCall.setVisibility(View.VISIBLE);
            viewClassMode.setVisibility(View.VISIBLE);
            tvClassLine.setVisibility(View.VISIBLE);
        } else {
            rlDisableCall.setVisibility(View.GONE);
            tvClassLine.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        classModeListView.setAdapter(classModeAdapter);
        classModeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The header only moves while class mode is running. Otherwise the run layout is
                // hidden and scrolling leaves it untouched.
                if (isRunning) {
                    onListScrolled(getListScrollOffset());
                }

            }
        });

        classModeAdapter.setOnSetListener(new ClassModeAdapter.OnSetListener() {
            @Override
            public void onSet(int index, String id) {
                LogUtil.d("点击的序号是：" + index + "，classId是：" + id);
                openClassModeTime(false, id, false);
            }
        });

        classModeAdapter.setOnSwitchChangeListener(new ClassModeAdapter.OnSwitchChangeListener() {
            @Override
            public void onSwitchChange(int index, int switchStatus) {
                // Turning on a mode that has no open morning, afternoon or evening period would do
                // nothing, so the user is sent to the time screen with needOpen set instead of
                // submitting. Any other change is submitted directly.
                ClassMode classMode = classModes.get(index);
                if (classMode != null
                        && 1 == switchStatus
                        && !ClassModeUtil.isOpen(classMode.getAmSwitch())
                        && !ClassModeUtil.isOpen(classMode.getPmSwitch())
                        && !ClassModeUtil.isOpen(classMode.getNmSwitch())) {
                    ToastUtil.show(getString(R.string.class_mode_set_time_tip));
                    openClassModeTime(false, classMode.getClassId(), true);
                } else {
                    updateClassMode(index, switchStatus);
                }
            }
        });
    }

    /**
     * Only logs the result. The cancelable loading dialog shown here is dismissed by the
     * ClassModeEvent handler for types 1 and 3, not by this subscriber.
     */
    private void requestClassModes() {
        loadingDialog.setMessage("");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        classModeService
                .getClassModesAsync(watchId)
                .b(new HttpSubscriber<List<ClassMode>>() {
                    @Override
                    public void onNext(List<ClassMode> modes) {
                        LogUtil.i("classModes:" + modes);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                    }
                });
    }

    private void loadClassModes() {
        // Clearing and notifying first means the list shows empty if no local data exists. In that
        // case isRunning is still computed from the null list and the header is not refreshed.
        classModes.clear();
        classModeAdapter.notifyDataSetChanged();
        List<ClassMode> localClassModes =
                classModeService.getLocalClassModes(watchId);
        isRunning = ClassModeUtil.isRunning(localClassModes);
        LogUtil.e("----isRun----"+isRunning);
        if (localClassModes != null) {
            classModes.addAll(localClassModes);
            refreshClassModeView();
        }
    }

    private void updateHolidaySwitch() {
        if (stateAccount == null) {
            LogUtil.e("数据初始化失败");
        } else {
            // The UI is inverted against the stored value: a stored 1 shows the switch off, and a
            // stored 0 or null shows it on. The listener is attached only after the state is set.
            if (stateAccount.getClassModeHolidaySwitch() != null
                    && stateAccount.getClassModeHolidaySwitch()
                    == 1) {
                legalHolidaySwitch.setChecked(false);
            } else {
                legalHolidaySwitch.setChecked(true);
            }
            legalHolidaySwitch.setOnCheckedChangeListener(this);
        }
    }


    private void onHolidaySwitchChanged() {
        // Submits only when the edited value differs from a non-null stored value, so re-selecting
        // the current state sends nothing.
        if (stateAccount.getClassModeHolidaySwitch() == null
                || stateAccount.getClassModeHolidaySwitch()
                .equals(watchAccount.getClassModeHolidaySwitch())) {
            LogUtil.d("------don't need change------");
            return;
        }
        submitWatchAccount(10);
    }

    private void onCallSwitchChanged() {
        // Here the edited value must be non-null and differ from the stored one. A null stored
        // value still counts as different.
        if (watchAccount.getClassModeCallSwitch() != null
                && !watchAccount.getClassModeCallSwitch().equals(stateAccount.getClassModeCallSwitch())) {
            submitCallSwitch();
        } else {
            LogUtil.d("------don't need change------");
        }
    }

    private void refreshClassModeView() {
        classModeAdapter.notifyDataSetChanged();
        if (isRunning) {
            // While running, a holiday with the stored holiday switch at 1 on a watch that
            // supports it replaces the spinning rings with the static holiday banner.
            if (ClassModeUtil.isHoliday(classModeService.getHolidays())
                    && stateAccount.getClassModeHolidaySwitch() != null
                    && stateAccount.getClassModeHolidaySwitch() == 1
                    && SchoolForbiddenUtil.supportsHolidaySwitch(ClassModeActivity.this, stateAccount)) {
                runLayout.setVisibility(View.GONE);
                classModeHeader.setVisibility(View.VISIBLE);
                classModeHeader.setBackgroundResource(R.drawable.banner_disabled_holiday);
            } else {
                showRunningAnimation();
            }
        } else {
            showNotRunningView();
        }
    }

    /**
     * isAdd with a null classId creates a new schedule. An existing classId edits it, and needOpen
     * asks the time screen to switch the mode on.
     */
    private void openClassModeTime(boolean isAdd, String classId, boolean needOpen) {
        Intent intent = new Intent(ClassModeActivity.this, ClassModeTimeActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("needOpen", needOpen);
        startActivityForResult(intent, ADD_CLASS_MODE);
    }

    private void updateClassMode(final int position, final int switchStatus) {
        LogUtil.d("修改的序号是：" + position + "，修改后的值：" + switchStatus);
        ClassMode classMode = classModes.get(position);
        // changeSwitch can return null, in which case nothing is submitted and no dialog is shown.
        classMode = ClassModeUtil.changeSwitch(classMode, switchStatus);
        if (classMode != null) {
            loadingDialog.setMessage(getString(R.string.baby_info_update_save_tip));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            classModeService.updateClassModeAsync(classMode).a(AndroidSchedulers.mainThread())
                    .b(new HttpSubscriber<ClassMode>() {
                        @Override
                        public void onNext(ClassMode classMode) {
                            // On success the hint is shown and needRefresh set, so a later
                            // not-running refresh shows it again. A different ClassModeBeh code is
                            // recorded for on and off, and likewise for failure below.
                            super.onNext(classMode);
                            showHintLayout();
                            needRefresh = true;
                            LogUtil.e("-----value----" + switchStatus);
                            if (switchStatus == 1) {
                                ClassModeBeh.record(ClassModeActivity.this, 1,
                                        null);
                            } else {
                                ClassModeBeh.record(ClassModeActivity.this, 3,
                                        null);
                            }

                        }

                        @Override
                        public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                            super.onHttpError(exception, codeWapper);
                            ToastUtil.show(getString(R.string.fail_connect_internet));
                            if (switchStatus == 1) {
                                ClassModeBeh.record(ClassModeActivity.this, 2,
                                        null);
                            } else {
                                ClassModeBeh.record(ClassModeActivity.this, 4,
                                        null);
                            }
                        }
                    });
        }
    }

    /**
     * Moves the view up in proportion to progress and subtracts the run layout's current
     * translation, while fading and shrinking it to nothing at progress 1. For example, top 20,
     * bottom 220, progress 0.5 and run translation -95 give -240*0.5*0.4 + 95 = 47, with alpha and
     * scale 0.5.
     */
    private void applyScrollTransform(View view, float scrollProgress) {
        view.setTranslationY((-view.getTop() - view.getBottom()) * scrollProgress * 0.4f - runLayout
                .getTranslationY());
        view.setAlpha(-1 * scrollProgress + 1);
        view.setScaleX(-1 * scrollProgress + 1);
        view.setScaleY(-1 * scrollProgress + 1);

    }

    private void applyTextScrollEffect(TextView textView) {
        // moveHeight is half of the text height plus the negative scroll limit. maxHeight picks
        // moveHeight or the run translation, whichever is larger, so e grows from 0 toward 1 as
        // the header slides up. With height 60 and limit -190, moveHeight is -65. A translation of
        // -30 gives e about 0.46, an offset of -30 and a text size of about 17.8. At -95, e is 1,
        // the offset is -65 and the size is 20.
        float moveHeight = ((float) textView.getHeight() + scrollLimit) / 2;
        float maxHeight = moveHeight > runLayout.getTranslationY() ? moveHeight
                : runLayout.getTranslationY();
        float e = Math.abs(maxHeight / moveHeight);
        textView.setTranslationY(moveHeight * e);
        textView.setTextSize(16 * (1 + e / 4));
    }

    private void onListScrolled(int listOffset) {
        // Converts list offset to a negative header translation capped at scrollLimit. At limit
        // -190, an offset of 95 gives -95 and progress 0.5, which the accelerate-decelerate curve
        // keeps at 0.5. A negative list offset gives a positive translation whose ratio clamps to
        // 0.
        float offset = Math.max(-listOffset, scrollLimit);
        runLayout.setTranslationY(offset);
        float scrollProgress = clamp(runLayout.getTranslationY() / scrollLimit, 0, 1);
        scrollProgress = interpolator.getInterpolation(scrollProgress);

        applyScrollTransform(animLayout, scrollProgress);
        applyScrollTransform(statusIcon, scrollProgress);
        applyScrollTransform(innerRingAnime, scrollProgress);
        applyScrollTransform(outerRingAnime, scrollProgress);

        applyTextScrollEffect(statusContent);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * The banner shows the holiday variant under the same three conditions refreshClassModeView
     * checks, and the disabled banner otherwise.
     */
    public void showNotRunningView() {
        if (animatorSet != null && animatorSet.f()) {
            animatorSet.b();
        }
        runLayout.setVisibility(View.GONE);
        classModeHeader.setVisibility(View.VISIBLE);
        if (ClassModeUtil.isHoliday(classModeService.getHolidays())
                && stateAccount.getClassModeHolidaySwitch() != null
                && stateAccount.getClassModeHolidaySwitch() == 1
                && SchoolForbiddenUtil
                .supportsHolidaySwitch(ClassModeActivity.this, stateAccount)) {
            classModeHeader.setBackgroundResource(R.drawable.banner_disabled_holiday);
        } else {
            classModeHeader.setBackgroundResource(R.drawable.banner_disabled);
        }
        // Re-shows the hint after a successful list switch change that turned the mode off.
        if (needRefresh) {
            showHintLayout();
        }
    }

    public void showRunningAnimation() {
        classModeHeader.setVisibility(View.INVISIBLE);
        runLayout.setVisibility(View.VISIBLE);
        if (animatorSet != null && animatorSet.f()) {
            animatorSet.b();
        }
        animatorSet = new AnimatorSet();
        // The inner ring turns 0 to 359 degrees and the outer ring 359 to 0, so they spin in
        // opposite directions at a constant rate.
        ObjectAnimator inAnime = ObjectAnimator
                .ofFloat(innerRingAnime, "rotation", 0, 359);
        inAnime.a_(1500);
        inAnime.setInterpolator(new LinearInterpolator());
        inAnime.a(ValueAnimator.INFINITE);
        inAnime.b(ValueAnimator.RESTART);

        ObjectAnimator outAnime = ObjectAnimator
                .ofFloat(outerRingAnime, "rotation", 359, 0);
        outAnime.a_(1500);
        outAnime.setInterpolator(new LinearInterpolator());
        outAnime.a(ValueAnimator.INFINITE);
        outAnime.b(ValueAnimator.RESTART);

        animatorSet.a(inAnime);
        animatorSet.a(outAnime);
        animatorSet.a();
    }


    public int getListScrollOffset() {
        // Returns 0 when no row is laid out yet.
        if (classModeListView == null || classModeListView.getChildAt(0) == null) {
            return 0;
        }
        View v = classModeListView.getChildAt(0);
        int top = v.getTop();
        int firstVisibleItem = classModeListView.getFirstVisiblePosition();
        int headerHeight = 0;
        if (firstVisibleItem >= 1) {
            headerHeight = runLayout.getHeight();
        }
        // Estimates the scrolled distance by treating every row as the first visible child's
        // height, and adds the run layout's height once the first row has scrolled past. For
        // example, top -30, first position 2, row height 100 and header 350 give 30 + 200 + 350 =
        // 580.
        return -top + firstVisibleItem * v.getHeight() + headerHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the time screen clears needRefresh, so the hint from an earlier
        // successful switch is not shown again.
        needRefresh = false;
    }

    private void refreshSwitchStates(boolean isNeedUnRegist) {
        if (null != watchAccount) {
            watchId = watchAccount.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
        // stateAccount is re-read before both switch updates, which derive their state from it.
        stateAccount = StateManager.getInstance().getCurrentWatch(this);
        updateHolidaySwitch();
        updateCallSwitch(isNeedUnRegist);
        // Forced modes override the stored state. The listener is detached while setChecked runs
        // so the override does not re-enter onCheckedChanged.
        if (FunSupportUtil.isCallForceEnabled(this)) {
            disableCallSwitch.setOnCheckedChangeListener(null);
            disableCallSwitch.setChecked(false);
            disableCallSwitch.setOnCheckedChangeListener(this);
        }
        if (FunSupportUtil.isCallForceDisabled(this)) {
            disableCallSwitch.setOnCheckedChangeListener(null);
            disableCallSwitch.setChecked(true);
            disableCallSwitch.setOnCheckedChangeListener(this);
        }
    }

    private void updateCallSwitch(boolean needChange) {
        if (stateAccount == null) {
            LogUtil.e("数据初始化失败");

        } else {
            // needChange detaches the listener before setChecked. Callers passing false keep it
            // attached, so a resulting change event goes through onCheckedChanged with
            // switchEnabled deciding the outcome.
            if (needChange) {
                disableCallSwitch.setOnCheckedChangeListener(null);
            }

            if (stateAccount.getClassModeCallSwitch() != null
                    && stateAccount.getClassModeCallSwitch()
                    == 1) {
                disableCallSwitch.setChecked(false);
            } else {
                disableCallSwitch.setChecked(true);
            }
            disableCallSwitch.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Information-only dialog whose buttons do nothing. Type 1 and type 2 pick firmware messages.
     * Any other type shows the module switch tips, or a default text when tips is empty.
     */
    private void showCallDisableDialog(int type) {
        SingleLineInfoDialog singleLineInfoDialog =
                new SingleLineInfoDialog(ClassModeActivity.this,
                        new SingleLineInfoDialog.OnDialogClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
        singleLineInfoDialog.hideTitle();
        singleLineInfoDialog.setRightText(getString(R.string.confirm));
        singleLineInfoDialog.setContentGravity(Gravity.CENTER);
        if (type == 1) {
            singleLineInfoDialog.setContent(getString(R.string.baby_classdisable_update_firmware_call));
        } else if (type == 2) {
            singleLineInfoDialog.setContent(getString(R.string.baby_classdisable_update_firmware_call_2));
        } else {
            if (!TextUtils.isEmpty(tips)) {
                singleLineInfoDialog.setContent(tips);
            } else {
                singleLineInfoDialog.setContent(getString(R.string.baby_classdisable_update_firmware));
            }

        }

        singleLineInfoDialog.show();
    }

    private void showCallSwitchConfirm(final boolean isChecked) {
        SingleLineInfoDialog singleLineInfoDialog =
                new SingleLineInfoDialog(ClassModeActivity.this,
                        new SingleLineInfoDialog.OnDialogClickListener() {
                            // Cancel clears switchEnabled before resetting the switch from stored
                            // state, so the change event this reset may raise is swallowed instead
                            // of reopening this dialog.
                            @Override
                            public void onLeftClick() {
                                switchEnabled = false;
                                updateCallSwitch(false);
                            }

                            @Override
                            public void onRightClick() {
                                LogUtil.e("----isChecked----"+isChecked);
                                // Checked maps to 0 and unchecked to 1, matching the inverted
                                // display in updateCallSwitch.
                                if (isChecked) {
                                    watchAccount
                                            .setClassModeCallSwitch(0);
                                } else {
                                    watchAccount
                                            .setClassModeCallSwitch(1);
                                }
                                onCallSwitchChanged();
                            }
                        });
        singleLineInfoDialog.setTitle(getString(R.string.reminder));
        singleLineInfoDialog.setLeftText(getString(R.string.cancel));
        singleLineInfoDialog.setRightText(getString(R.string.confirm));
        singleLineInfoDialog.setContentGravity(Gravity.LEFT);
        if (FunSupportUtil.isI11(this)) {
            singleLineInfoDialog.setContent(getString(R.string.baby_classdisable_call_info_i11));
        } else {
            singleLineInfoDialog.setContent(getString(R.string.baby_classdisable_call_info));
        }

        singleLineInfoDialog.show();
    }

    @Override
    protected WatchAccount getHolidayUpdateAccount() {
        WatchAccount updateAccount;
        updateAccount = null;
        if (watchAccount == null) {
            return updateAccount;
        } else {
            updateAccount = new WatchAccount();
            updateAccount.setWatchId(watchAccount.getWatchId());
            updateAccount.setWatchAccountId(watchAccount.getWatchAccountId());
            if (watchAccount.getClassModeHolidaySwitch() != null) {
                updateAccount.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());
            } else {
                updateAccount.setClassModeHolidaySwitch(0);
            }
        }
        return updateAccount;
    }

    @Override
    protected WatchAccount getCallUpdateAccount() {
        WatchAccount updateAccount;
        updateAccount = null;
        if (watchAccount == null) {
            return updateAccount;
        } else {
            updateAccount = new WatchAccount();
            updateAccount.setWatchId(watchAccount.getWatchId());
            updateAccount.setWatchAccountId(watchAccount.getWatchAccountId());
            if (watchAccount.getClassModeCallSwitch() != null) {
                updateAccount.setClassModeCallSwitch(watchAccount.getClassModeCallSwitch());
            } else {
                updateAccount.setClassModeCallSwitch(0);
            }
        }
        return updateAccount;
    }

    @Override
    protected void onHolidaySwitchSuccess() {
        // The stored account is re-read first because loadClassModes and refreshClassModeView pick
        // the banner from it.
        stateAccount = StateManager.getInstance().getCurrentWatch(this);
        loadClassModes();
        refreshClassModeView();
        showHintLayout();
    }

    @Override
    protected void onSetError() {
        if (NetStatusUtil.isNetworkAvailable(this)) {
            ToastUtil.showRes(R.string.fail_connect_internet);
        } else {
            ToastUtil.showRes(R.string.phone_no_internet);
        }
        // Resetting the switches from stored state undoes the user's toggle after the failed
        // submit.
        refreshSwitchStates(false);

    }

    @Override
    protected void onSetSuccess() {
        stateAccount = StateManager.getInstance().getCurrentWatch(this);
        refreshSwitchStates(false);
        refreshClassModeView();
        showHintLayout();
        ClassModeBeh.record(this, 17, null);
    }

    @Override
    protected void onCallSwitchSuccess() {
        stateAccount = StateManager.getInstance().getCurrentWatch(this);
        loadClassModes();
        refreshClassModeView();
        showHintLayout();
        // Re-arms the confirm dialog for the next user toggle.
        switchEnabled = true;
    }

    @Override
    protected void onHolidaySwitchFail(CodeWapper codeWapper) {
        if (NetStatusUtil.isNetworkAvailable(this)) {
            ToastUtil.showRes(R.string.fail_connect_internet);
        } else {
            ToastUtil.showRes(R.string.phone_no_internet);
        }
        refreshSwitchStates(false);
    }

    @Override
    protected void onCallSwitchFail(CodeWapper codeWapper) {
        if (NetStatusUtil.isNetworkAvailable(this)) {
            ToastUtil.showRes(R.string.fail_connect_internet);
        } else {
            ToastUtil.showRes(R.string.phone_no_internet);
        }
        // The switch reset that follows may raise a change event, and clearing switchEnabled stops
        // that event from opening the confirm dialog.
        switchEnabled = false;
        refreshSwitchStates(false);
    }

    @Override
    protected void onWatchAccountChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // Ignores updates with no watch id, updates for another watch, and updates where both the
        // school mute switch and the period are null. Only the rest resync the switches, with
        // listeners detached.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
        } else if (!watchAccount.getWatchId().equals(watchId)) {
            LogUtil.i("非当前表的数据变化");
        } else if (watchAccount.getSchoolMuteSwitch() == null
                && watchAccount.getPeriod() == null) {
        } else {
            refreshSwitchStates(true);
        }
    }

    public boolean isHintShown() {
        return hintShown;
    }

    public void setHintShown(boolean hintShown) {
        this.hintShown = hintShown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_class_mode_activity);
        // Views must be bound before initData and initViews, which use the bound fields.
        ButterKnife.bind(this);
        EventBus.getDefault().a(this);
        initData();
        initViews();
        requestClassModes();
        SystemDateUtil.checkSystemDate(this);
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.class_mode_add_image, R.id.rl_normal_hint})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                // The back arrow closes the screen.
                ClassModeActivity.this.finish();
                break;
            case R.id.class_mode_add_image:
                ClassModeBeh.record(this, 18, null);
                // A null classId with isAdd true opens the time screen to create a schedule.
                openClassModeTime(true, null, false);
                break;
            case R.id.rl_normal_hint:
                // Tapping the hint hides it without changing the hint flag.
                rlNormalHint.setVisibility(View.INVISIBLE);
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        EventBus.getDefault().d(this);
        super.onDestroy();
        // The controller from the last onResume is released. The animator set is cleared and its
        // reference dropped.
        onlineAlertController.release();
        if (animatorSet != null) {
            animatorSet.i();
            animatorSet.c();
            animatorSet.b();
            animatorSet = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes getIntent return the new intent, so the showHint extra read next
            // comes from it. A missing extra defaults to 0 and hides the hint.
            setIntent(intent);
        }
        showHintFlag = getIntent().getIntExtra("showHint", 0);
        if (showHintFlag == 1) {
            showHintLayout();
        } else {
            hideHintLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing needRefresh here keeps an earlier success hint from reappearing when the screen
        // returns.
        needRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raising the flag before loadWatchAccount lets the first status report from the new
        // controller set the hint's text. loadWatchAccount must precede refreshSwitchStates, which
        // takes watchId from watchAccount. The schedules load last because the banner choice reads
        // stateAccount.
        setHintShown(true);
        loadWatchAccount();
        refreshSwitchStates(true);
        loadClassModes();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.switch_legal_holiday:
                // With display 2, holiday changes are refused: the switch is reset from stored
                // state and the tips dialog is shown.
                if (display == 2) {
                    updateHolidaySwitch();
                    showCallDisableDialog(0);
                } else {
                    // Checked stores 0 and unchecked stores 1, the inverse of updateHolidaySwitch.
                    if (compoundButton.isChecked()) {
                        watchAccount.setClassModeHolidaySwitch(0);
                    } else {
                        watchAccount.setClassModeHolidaySwitch(1);
                    }
                    onHolidaySwitchChanged();
                }
                break;
            case R.id.switch_disable_call:
                // Forced or unsupported watches snap the switch back and explain why, so no submit
                // happens.
                if (FunSupportUtil.isCallForceEnabled(this)) {
                    disableCallSwitch.setOnCheckedChangeListener(null);
                    disableCallSwitch.setChecked(false);
                    disableCallSwitch.setOnCheckedChangeListener(this);
                    showCallDisableDialog(2);
                } else if (FunSupportUtil.isCallForceDisabled(this)) {
                    disableCallSwitch.setOnCheckedChangeListener(null);
                    disableCallSwitch.setChecked(true);
                    disableCallSwitch.setOnCheckedChangeListener(this);
                    showCallDisableDialog(1);
                } else if (!FunSupportUtil.supportCallSwitchChange(this)) {
                    updateCallSwitch(false);
                    showCallDisableDialog(1);
                } else {
                    // A stored value of 1 is switched to 0 without confirmation. Otherwise a
                    // confirm dialog is needed, unless switchEnabled is false, in which case this
                    // event is the echo of a reset and only re-arms the flag.
                    if (stateAccount.getClassModeCallSwitch() != null
                            && stateAccount.getClassModeCallSwitch() == 1) {
                        watchAccount.setClassModeCallSwitch(0);
                        onCallSwitchChanged();
                    } else {
                        if (switchEnabled) {
                            showCallSwitchConfirm(compoundButton.isChecked());
                        } else {
                            switchEnabled = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventBusData busData) {
        switch (busData.getType()) {
            case 11:
                LogUtil.e("一分钟时间到，检测下状态");
                // Rechecks running state on the periodic tick. loadClassModes then recomputes it
                // from local data and redraws.
                isRunning = ClassModeUtil.isRunning(classModes);
                if (classModes != null) {
                    loadClassModes();
                    refreshClassModeView();
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    public void onEventMainThread(ClassModeEvent event) {
        int type = event.getType();
        LogUtil.d("数据变化了，刷新界面");
        switch (type) {
            case 1:
            // These types reload the list and close the loading dialog opened by
            // requestClassModes.
            case 3:
                LogUtil.d("---------数据变化了，刷新界面-----------");
                loadClassModes();
                loadingDialog.dismiss();
                break;
            case 6:
                // Running state comes from the school-forbidden check and the view is redrawn.
                // loadClassModes afterwards recomputes isRunning from local modes and, when they
                // exist, redraws again.
                isRunning = SchoolForbiddenUtil.isForbiddenRunning(ClassModeActivity.this);
                refreshClassModeView();
                if (classModes != null) {
                    loadClassModes();
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }
}
