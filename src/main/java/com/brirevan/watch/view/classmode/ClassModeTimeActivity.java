/*
 * Edits one class-mode schedule for a watch: a title, a weekday value and three time slots (am,
 * pm, nm), each with a switch plus a start and an end time. Intent extras choose add or edit mode.
 * initData loads a working copy, classMode, and a baseline, baseClassMode, and updateView paints
 * them. Clicks, the time dialog and results from sub-screens change classMode and then call
 * updateView or isNeedPut; isNeedPut compares against the baseline and sets whether save is
 * enabled. Saving runs checkLegality and a repeat check via ClassModeUtil.isRepeat, then sends an
 * add or update request. Success, a delete or leaving all return through finishCurrentActivity.
 */
package com.brirevan.watch.view.classmode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.ClassModeService;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.third.behavior.classmode.ClassModeBeh;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.TimeAndWeekUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.functionswitch.bean.ClassModeEvent;
import com.brirevan.watch.view.functionswitch.bean.ClassModeTime;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.timedreminder.activity.TimedRepeatActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Class mode setting activity
 */
public class ClassModeTimeActivity extends BaseActivity {

    /**
     * Request code for ClassModeTitleActivity; onActivityResult reads newTitleName back under it.
     */
    public static final int SETTING_TITLE = 11;

    /**
     * Request code for TimedRepeatActivity; onActivityResult reads weekResult back under it.
     */
    public static final int SETTING_REPEAT_REMINDER = 13;

    @Bind(R.id.tv_cmt_title)
    TextView modeTitle;

    @Bind(R.id.titleBar_classmode_time_top)
    TitleBarView titleBarView;

    @Bind(R.id.rl_cmt_am)
    RelativeLayout amLayout;

    @Bind(R.id.cb_cmt_am)
    CheckBox amSwitch;

    @Bind(R.id.tv_cmt_am_start_title)
    TextView amStartTimeTitle;

    @Bind(R.id.tv_cmt_am_end_title)
    TextView amendTimeTitle;

    @Bind(R.id.tv_cmt_am_start_time)
    TextView amStartTime;

    @Bind(R.id.tv_cmt_am_end_time)
    TextView amEndTime;

    @Bind(R.id.rl_cmt_pm)
    RelativeLayout pmLayout;

    @Bind(R.id.cb_cmt_pm)
    CheckBox pmSwitch;

    @Bind(R.id.tv_cmt_pm_start_title)
    TextView pmStartTimeTitle;

    @Bind(R.id.tv_cmt_pm_end_title)
    TextView pmendTimeTitle;

    @Bind(R.id.tv_cmt_pm_start_time)
    TextView pmStartTime;

    @Bind(R.id.tv_cmt_pm_end_time)
    TextView pmEndTime;

    @Bind(R.id.rl_cmt_nm)
    RelativeLayout nmLayout;

    @Bind(R.id.cb_cmt_nm)
    CheckBox nmSwitch;

    @Bind(R.id.tv_cmt_nm_start_title)
    TextView nmStartTimeTitle;

    @Bind(R.id.tv_cmt_nm_end_title)
    TextView nmendTimeTitle;

    @Bind(R.id.tv_cmt_nm_start_time)
    TextView nmStartTime;

    @Bind(R.id.tv_cmt_nm_end_time)
    TextView nmEndTime;

    @Bind(R.id.tv_cmt_week)
    TextView weekText;

    @Bind(R.id.ll_class_am_layout)
    LinearLayout llAmLayout;

    @Bind(R.id.ll_class_pm_layout)
    LinearLayout llPmLayout;

    @Bind(R.id.ll_class_nm_layout)
    LinearLayout llNmLayout;

    @Bind(R.id.rl_evening_line)
    RelativeLayout rlEveningLine;

    @Bind(R.id.rl_afternoon_line)
    RelativeLayout rlAfternoonLine;

    @Bind(R.id.rl_morning_line)
    RelativeLayout rlMorningLine;

    @Bind(R.id.tv_cmt_switch_btn)
    TextView saveButton;

    /**
     * Resolved in initValue, from the CurrentWatchId extra or else from StateManager, and used
     * only to build default modes in add mode.
     */
    String watchId;

    /**
     * Set only in edit mode, from the classId extra. It is the key for loading and for delete(),
     * so it stays null in add mode.
     */
    private String classId;

    private Dialog mSelectTimeDialog;

    /**
     * Working copy that every click, dialog and sub-screen result mutates. updateView always reads
     * from it.
     */
    private ClassMode classMode;

    /**
     * Baseline loaded by a second call to the same source as classMode, so isNeedPut can compare
     * edits against the values first loaded.
     */
    private ClassMode baseClassMode;

    /**
     * Change set produced by ClassModeUtil.getUpdateClassMode in isNeedPut; it is null when
     * nothing differs. updateClassMode sends this object rather than classMode, so isNeedPut must
     * have run since the last edit.
     */
    private ClassMode paramClassMode;

    /**
     * Taken from the isAdd extra and defaulting to true when absent. It decides the
     * default-versus-service load, the title bar layout, always-enabled save, and
     * add-versus-update requests.
     */
    private boolean isAdd;

    /*更新时是否需要同时打开上课总开关*/
    private boolean needOpen;

    /**
     * Weekday value passed to the week picker and checked in save(). It starts at 31, is
     * overwritten by classMode.getClassWeek() when that is non-null, and by the picker's result.
     */
    private int week = 31;

    /**
     * Created once in initView and reused for update, add and delete; it is dismissed in onDestroy
     * as well as in releaseDialogs.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Each confirmation dialog is kept so releaseDialogs can dismiss it. A later show replaces the
     * reference.
     */
    private Dialog delDialog;
    private Dialog repeatDialog;
    private Dialog tipDialog;

    /**
     * Delivered on the main thread because updateView touches views. Action 1 reloads from the
     * service only in edit mode, replacing both classMode and baseClassMode, so on-screen edits
     * are replaced; add mode ignores it to keep the defaults being edited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event) {
        int type = event.getAction();
        LogUtil.d("数据变化了，刷新界面");
        switch (type) {
            case 1:
                if (!isAdd) {
                    initData();
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * Order matters: views are bound before anything touches them, initValue sets isAdd and
     * watchId before initData reads them, and initView creates mLoadingDialog before any save can
     * show it. Registering with EventBus here pairs with unregistering in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_mode_time);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initValue();
        initView();
        initData();
    }

    /**
     * Unregisters before super so no ClassModeEvent arrives on a finishing activity.
     */
    @Override
    protected void onDestroy() {
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        // The loading dialog starts cancelable. updateClassMode and addClassMode switch it to
        // non-cancelable before a request, but delete() leaves whatever state it last had.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.baby_info_update_save_tip)), false);
        mLoadingDialog.setCancelable(true);
    }

    /**
     * An empty or missing CurrentWatchId extra falls back to the current watch from StateManager.
     * Both boolean extras default to true when absent.
     */
    private void initValue() {
        watchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(watchId)) {
            watchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
        }
        isAdd = getIntent().getBooleanExtra("isAdd",true);
        needOpen = getIntent().getBooleanExtra("needOpen",true);
    }

    /**
     * Both copies come from the same source through two calls: in add mode the default mode for
     * watchId, in edit mode the service record for the classId extra. Red warning colours from an
     * earlier failed check are reset before repainting.
     */
    private void initData() {
        if (isAdd) {
            classMode = ClassModeUtil.getDefaultMode(this, watchId);
            baseClassMode = ClassModeUtil.getDefaultMode(this, watchId);
        } else {
            classId = getIntent().getStringExtra("classId");
            ClassModeService service = ClassModeServiceImpl.getInstance(this);
            classMode = service.getClassMode(classId);
            baseClassMode = service.getClassMode(classId);
        }

        setAllNormalTextColor();
        updateView();
    }

    /**
     * Does nothing when classMode is null, for example when the service has no record for classId.
     * The view then keeps the layout's initial values and the save button state is not updated.
     */
    private void updateView() {
        if (classMode != null) {
            // In edit mode, type 0 hides the right title text, which opens the delete
            // confirmation; other types show it plus the left text and hide the left icon. Add
            // mode hides both texts and shows the left icon.
            if (!isAdd) {
                if (classMode.getType() != null && classMode.getType() == 0) {
                    titleBarView.setRightTvVisibleOrInvisible(false);
                } else {
                    titleBarView.setRightTvVisibleOrInvisible(true);
                    titleBarView.setLeftTvVisibleOrInvisible(true);
                    titleBarView.setLeftIvVisibleOrInvisible(false);
                }
            } else {
                titleBarView.setRightTvVisibleOrInvisible(false);
                titleBarView.setLeftTvVisibleOrInvisible(false);
                titleBarView.setLeftIvVisibleOrInvisible(true);
            }

            // An empty title leaves whatever text is already shown instead of clearing it.
            if (!TextUtils.isEmpty(classMode.getTitle())) {
                modeTitle.setText(classMode.getTitle());
            }
            setAmLayoutStatus();
            // A slot whose JSON does not parse to a ClassModeTime keeps its previous time texts.
            // checkLegality later rejects that slot if its switch is on.
            ClassModeTime amTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
            if (amTime != null) {
                amStartTime.setText(TimeAndWeekUtil.convertTime(amTime.getStartTime()));
                amEndTime.setText(TimeAndWeekUtil.convertTime(amTime.getEndTime()));
            }
            setPmLayoutStatus();
            ClassModeTime pmTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
            if (pmTime != null) {
                pmStartTime.setText(TimeAndWeekUtil.convertTime(pmTime.getStartTime()));
                pmEndTime.setText(TimeAndWeekUtil.convertTime(pmTime.getEndTime()));
            }
            setNmLayoutStatus();

            ClassModeTime nmTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);
            if (nmTime != null) {
                nmStartTime.setText(TimeAndWeekUtil.convertTime(nmTime.getStartTime()));
                nmEndTime.setText(TimeAndWeekUtil.convertTime(nmTime.getEndTime()));
            }
            // When classWeek is null the text shows 31 but the week field keeps its previous
            // value.
            Integer classWeek = classMode.getClassWeek();
            if(classWeek != null){
                week = classWeek;
                weekText.setText(TimeAndWeekUtil.getWeek(this,classWeek));
            }else{
                LogUtil.w("class mode", "classWeek is null");
                weekText.setText(TimeAndWeekUtil.getWeek(this, 31));
            }

            // Called for its side effect: it refreshes paramClassMode and the save button after a
            // repaint, and the boolean result is ignored.
            isNeedPut();
        }
    }

    /**
     * Set night layout display status
     */
    private void setNmLayoutStatus() {
        // Checked state, title colour and detail visibility are all derived from the model's
        // switch value, so the checkbox never holds state of its own.
        if (ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
            nmSwitch.setChecked(true);
            setNmLayoutVisibility(getResources().getColor(R.color.black_333333), View.VISIBLE);
        } else {
            nmSwitch.setChecked(false);
            setNmLayoutVisibility(getResources().getColor(R.color
                    .gray_888888), View.GONE);
        }
    }

    /**
     * Set the afternoon layout of the display state
     */
    private void setPmLayoutStatus() {
        // Same rule as the night slot: on gives dark titles and visible details, off gives grey
        // titles and hidden details.
        if (ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())) {
            pmSwitch.setChecked(true);
            setPmLayoutVisibility(getResources().getColor(R.color.black_333333), View.VISIBLE);
        } else {
            pmSwitch.setChecked(false);
            setPmLayoutVisibility(getResources().getColor(R.color.gray_888888),
                    View.GONE);
        }
    }

    /**
     * Set morning layout display status
     */
    private void setAmLayoutStatus() {
        // The morning slot follows the same switch-to-display rule as the other two slots.
        if (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())) {
            amSwitch.setChecked(true);
            setAmLayoutVisibility(getResources().getColor(R.color.black_333333), View.VISIBLE);
        } else {
            amSwitch.setChecked(false);
            setAmLayoutVisibility(getResources().getColor(R.color.gray_888888),
                    View.GONE);
        }
    }


    @OnClick({R.id.rl_cmt_title_layout, R.id.rl_cmt_am, R.id.rl_cmt_am_start_layout,
            R.id.rl_cmt_am_end_layout, R.id.rl_cmt_pm, R.id.rl_cmt_pm_start_layout,
            R.id.rl_cmt_pm_end_layout, R.id.rl_cmt_nm, R.id.rl_cmt_nm_start_layout,
            R.id.rl_cmt_nm_end_layout, R.id.rl_cmt_week_layout, R.id.tv_cmt_switch_btn,
            R.id.tv_titleBarView_left, R.id.tv_titleBarView_right})
    void onClick(View v) {
        // The six time rows map to dialog types 0 to 5 in am-start, am-end, pm-start, pm-end,
        // nm-start, nm-end order. ClassModeUtil.getTime and updateTime use the same numbering, so
        // the mapping must stay in step with them.
        switch (v.getId()) {
            case R.id.rl_cmt_title_layout:
                Intent intent = new Intent(this, ClassModeTitleActivity.class);
                // Reads classMode without a null check, so this branch assumes initData found a
                // mode.
                intent.putExtra("ClassModeTitle", classMode.getTitle());
                startActivityForResult(intent, SETTING_TITLE);
                break;
            case R.id.rl_cmt_am:
                clickAmLayout();
                break;
            case R.id.rl_cmt_am_start_layout:
                showSetTimeDialog(0);
                break;
            case R.id.rl_cmt_am_end_layout:
                showSetTimeDialog(1);
                break;
            case R.id.rl_cmt_pm:
                clickPmLayout();
                break;
            case R.id.rl_cmt_pm_start_layout:
                showSetTimeDialog(2);
                break;
            case R.id.rl_cmt_pm_end_layout:
                showSetTimeDialog(3);
                break;
            case R.id.rl_cmt_nm:
                clickNmLayout();
                break;
            case R.id.rl_cmt_nm_start_layout:
                showSetTimeDialog(4);
                break;
            case R.id.rl_cmt_nm_end_layout:
                showSetTimeDialog(5);
                break;
            case R.id.rl_cmt_week_layout:
                Intent weekIntent = new Intent(this, TimedRepeatActivity.class);
                weekIntent.putExtra("week", week);
                startActivityForResult(weekIntent, SETTING_REPEAT_REMINDER);
                break;
            case R.id.tv_cmt_switch_btn:
                save();
                break;
            case R.id.tv_titleBarView_left:
                back(v);
                break;
            case R.id.tv_titleBarView_right:
                // Delete is offered only while a network connection is reported. Otherwise a toast
                // is shown and no dialog opens.
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    showDeleteDialog();
                }else {
                    ToastUtil.toastNormal(R.string.net_exception_new, Toast.LENGTH_SHORT);
                }
                break;
            default:
                LogUtil.i("null onClick");
                break;
        }
    }


    /**
     * The right button dismisses and then calls delete(); the left button only dismisses.
     */
    private void showDeleteDialog() {
        String title = ResUtil.getString(R.string.class_mode_delete_dialog_title);
        String content = ResUtil.getString(R.string.class_mode_delete_dialog_content);
        String cancelStr = ResUtil.getString(R.string.cancel);
        String confimStr = ResUtil.getString(R.string.ensure);
        delDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new
                DButtonDialogBean(title, content, 3,
                cancelStr, confimStr,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                        delete();
                    }
                }), false);
        DialogUtil.showDialog(delDialog);
    }

    @Override
    public void back(View view) {
        // isNeedPut runs first and always, so paramClassMode and the save button are refreshed
        // even in add mode, where leaving never prompts. In edit mode with a difference from the
        // baseline, the save tip is shown instead of leaving.
        if(isNeedPut() && !isAdd){
            showSaveTipDialog();
        }else{
            finishCurrentActivity(2);
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(mSelectTimeDialog);
        DialogUtil.dismissDialog(delDialog);
        DialogUtil.dismissDialog(repeatDialog);
        DialogUtil.dismissDialog(tipDialog);
    }

    /**
     * Leaves by starting ClassModeActivity with the given showHint value and finishing this one.
     * Success paths pass 1 and leaving without saving passes 2.
     */
    private void finishCurrentActivity(int type){
        Intent intent = new Intent(this,ClassModeActivity.class);
        intent.putExtra("showHint",type);
        startActivity(intent);
        finish();
    }

    /**
     * Determine whether need http
     */
    private boolean isNeedPut() {
        // Add mode always reports a pending change. Edit mode reports one only when
        // ClassModeUtil.getUpdateClassMode returns a non-null change set, which is also stored for
        // updateClassMode.
        boolean result;
        if (isAdd) {
            result = true;
        } else {
            paramClassMode = ClassModeUtil.getUpdateClassMode(classMode, baseClassMode);
            result = paramClassMode != null;
        }
        if (result) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
        return result;
    }

    /**
     * Click the morning layout
     */
    private void clickAmLayout() {
        // The current switch on the model, not the checkbox, decides the direction. The model is
        // set to 0 or 1 and the display follows; isNeedPut then re-enables or disables save.
        if (classMode != null) {
            if (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())) {
                amSwitch.setChecked(false);
                classMode.setAmSwitch(0);
                setAmLayoutVisibility(getResources().getColor(R.color.gray_888888), View.GONE);
            } else {
                amSwitch.setChecked(true);
                classMode.setAmSwitch(1);
                setAmLayoutVisibility(getResources().getColor(R.color.black_333333), View.VISIBLE);
            }

            isNeedPut();
        }
    }

    /**
     * Click the afternoon layout
     */
    private void clickPmLayout() {
        // Afternoon toggle with the same model-first rule as the morning one.
        if (classMode != null) {
            if (ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())) {
                pmSwitch.setChecked(false);
                classMode.setPmSwitch(0);
                setPmLayoutVisibility(getResources().getColor(R.color.gray_888888), View.GONE);
            } else {
                pmSwitch.setChecked(true);
                classMode.setPmSwitch(1);
                setPmLayoutVisibility(getResources().getColor(R.color.black_333333), View.VISIBLE);
            }

            isNeedPut();
        }
    }

    /**
     * Click the night layout
     */
    private void clickNmLayout() {
        // Night toggle with the same model-first rule as the morning one.
        if (classMode != null) {
            if (ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
                nmSwitch.setChecked(false);
                classMode.setNmSwitch(0);
                setNmLayoutVisibility(getResources().getColor(R.color.gray_888888), View.GONE);
            } else {
                nmSwitch.setChecked(true);
                classMode.setNmSwitch(1);
                setNmLayoutVisibility(getResources().getColor(R.color.black_333333), View.VISIBLE);
            }
            isNeedPut();

        }
    }

    /**
     * The detail container and its divider share one visibility value, so a hidden slot leaves no
     * stray line.
     */
    private void setNmLayoutVisibility(int textColor, int visibility) {
        nmStartTimeTitle.setTextColor(textColor);
        nmendTimeTitle.setTextColor(textColor);
        llNmLayout.setVisibility(visibility);
        rlEveningLine.setVisibility(visibility);
    }

    private void setPmLayoutVisibility(int textColor, int visibility) {
        pmStartTimeTitle.setTextColor(textColor);
        pmendTimeTitle.setTextColor(textColor);
        llPmLayout.setVisibility(visibility);
        rlAfternoonLine.setVisibility(visibility);
    }

    private void setAmLayoutVisibility(int textColor, int visibility) {
        amStartTimeTitle.setTextColor(textColor);
        amendTimeTitle.setTextColor(textColor);
        llAmLayout.setVisibility(visibility);
        rlMorningLine.setVisibility(visibility);
    }

    private void showSetTimeDialog(int type) {
        // Falls back to 00:00 when no mode is loaded; otherwise the current slot time for this
        // type seeds the picker.
        int[] time = {0, 0};// Initialize available data
        if (null != classMode) {
            time = ClassModeUtil.getTime(classMode, type);
            showTime(time[0], time[1], type);
        } else {
            showTime(time[0], time[1], type);
        }

    }

    private void showTime(int hour, int minute, final int type) {
        // A new picker is built only when none is showing, so a second tap while one is open is
        // ignored.
        if (!DialogUtil.isDialogShowing(mSelectTimeDialog) && !DialogUtil.isDialogShowing(mSelectTimeDialog)) {
            TimeSelectBean bean = new TimeSelectBean(getApplicationContext(), new TimeSelectBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View v, int hour, int minute) {
                    parseTime(hour, minute, type);
                    DialogUtil.dismissDialog(dialog);
                }
            });
            bean.setCurrentHour(hour);
            bean.setCurrentMin(minute);
            mSelectTimeDialog = DialogUtil.makeTimeSelcetDialog(this, bean, false);
            DialogUtil.showDialog(mSelectTimeDialog);
        }
    }


    private void parseTime(int hour, int minute, int type) {
        // Builds an HH:mm:ss string with zero seconds, for example hour 8 and minute 5 become
        // 08:05:00, then writes it into the slot chosen by type.
        String time = String.format(Locale.getDefault(), "%02d:%02d:00", hour, minute);
        ClassModeUtil.updateTime(classMode, time, type);

        // Repainting also refreshes paramClassMode and the save button; clearing colours
        // afterwards removes any red warning left by a failed check.
        updateView();
        setAllNormalTextColor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through back(null) so unsaved edits can prompt, and the key is consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void save() {
        // A week value of 0 is rejected before any time checks. The picker can produce it, since
        // onActivityResult stores whatever HandleWeekUtils returns.
        LogUtil.d("------week------" + week);
        if (week == 0) {
            ToastUtil.toastNormal(R.string.sg_repeat_week_null, Toast.LENGTH_SHORT);
            return;
        }
        if (checkLegality(this.classMode)) {
            // A non-null result from isRepeat does not block saving: it opens a confirmation whose
            // save button still calls setToNet.
            if (null != ClassModeUtil.isRepeat(this, classMode)) {
                showRepeatDialog();
                return;
            } else {
                setToNet();
                return;
            }

        }

    }

    /**
     * The loading dialog is shown here and again in each request method; both calls use the same
     * dialog.
     */
    private void setToNet() {
        DialogUtil.showDialog(mLoadingDialog);
        if (isAdd) {
            addClassMode();
        } else {
            updateClassMode();
        }
    }

    private void updateClassMode() {
        // The class switch is forced on only when needOpen is set and at least one slot switch is
        // on. It is written to paramClassMode, the object that is actually sent, not to classMode.
        if(needOpen && (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())
                || ClassModeUtil.isOpenSwitch(classMode.getPmSwitch()) || ClassModeUtil.isOpenSwitch(classMode.getNmSwitch()))){
            paramClassMode.setClassSwitch(1);
        }
        mLoadingDialog.setText(getString(R.string.baby_info_update_save_tip));
        mLoadingDialog.setCancelable(false);
        DialogUtil.showDialog(mLoadingDialog);
        // The returned stream is given an HttpSubscriber whose callbacks dismiss the loading
        // dialog on both paths. Success leaves with showHint 1 and logs behaviour event 9; failure
        // logs event 16 and shows the error code before a closing parenthesis.
        ClassModeServiceImpl.getInstance(this).updateClassModeAsync(paramClassMode).a(AndroidSchedulers.a()).b(new
                HttpSubscriber<ClassMode>() {
                    @Override
                    public void onNext(ClassMode classMode) {
                        super.onNext(classMode);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        finishCurrentActivity(1);
                        ClassModeBeh.changeStatusEvent(ClassModeTimeActivity.this, 9, null);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ClassModeBeh.changeStatusEvent(ClassModeTimeActivity.this, 16, null);
                        ToastUtil.toastFail(getString(R.string
                                .fail_connect_internet) + codeWapper.code + ")", Toast
                                .LENGTH_SHORT);
                    }
                });
    }

    private void addClassMode() {
        // classMode is replaced by the add-ready form from ClassModeUtil before it is sent, so a
        // failed add leaves the screen holding that converted object.
        classMode = ClassModeUtil.getAddClassMode(classMode);
        mLoadingDialog.setText(getString(R.string.baby_info_update_save_tip));
        mLoadingDialog.setCancelable(false);
        DialogUtil.showDialog(mLoadingDialog);
        ClassModeServiceImpl.getInstance(this).addClassModeAsync(classMode).a(AndroidSchedulers
                .a()).b(new HttpSubscriber<ClassMode>() {
            @Override
            public void onNext(ClassMode classMode) {
                super.onNext(classMode);
                DialogUtil.dismissDialog(mLoadingDialog);
                finishCurrentActivity(1);
                ClassModeBeh.changeStatusEvent(ClassModeTimeActivity.this, 5, null);
            }


            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                // On failure, code 1014 gets the class_mode_over_limit message with the code
                // appended. Any other code gets the generic connection failure toast.
                LogUtil.e("-------codeWapper.code-------" + codeWapper.code);
                ClassModeBeh.changeStatusEvent(ClassModeTimeActivity.this, 6, null);
                if (codeWapper.code == 1014) {
                    ToastUtil.toastNormal((getString(R.string
                            .class_mode_over_limit)) + codeWapper.code + ")", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void delete() {
        // Uses classId, which only edit mode sets. The dialog's cancelable state is not reset
        // here.
        DialogUtil.showDialog(mLoadingDialog);
        ClassModeServiceImpl.getInstance(this).deleteClassModeAsync(classId)
                .a(AndroidSchedulers
                        .a()).b(new HttpSubscriber<String>() {
            @Override
            public void onNext(String classModeId) {
                super.onNext(classModeId);
                DialogUtil.dismissDialog(mLoadingDialog);
                finishCurrentActivity(1);
                ClassModeBeh.changeStatusEvent(ClassModeTimeActivity.this, 7, null);
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                // Only code 1014 produces a toast; other failures just dismiss the loading dialog
                // and log behaviour event 8.
                super.onHttpError(exception, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                ClassModeBeh.changeStatusEvent(ClassModeTimeActivity.this, 8, null);
                if (codeWapper.code == 1014) {
                    ToastUtil.toastNormal((getString(R.string
                            .class_mode_over_limit)) + codeWapper.code + ")", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The right button, labelled save, dismisses and proceeds to the network call despite the
     * repeat warning.
     */
    private void showRepeatDialog() {
        String title = ResUtil.getString(R.string.tip);
        String content = ResUtil.getString(R.string.class_mode_repeat_tip);
        String cancelStr = ResUtil.getString(R.string.cancel);
        String confimStr = ResUtil.getString(R.string.save);
        repeatDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new
                DButtonDialogBean(title, content, 3,
                cancelStr, confimStr,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                        setToNet();
                    }
                }), false);
        DialogUtil.showDialog(repeatDialog);
    }

    /**
     * The left, cancel button leaves without saving through finishCurrentActivity(2). The right
     * button runs save(), which can still stop on validation and keep the screen open.
     */
    private void showSaveTipDialog() {
        String title = ResUtil.getString(R.string.tip);
        String content = ResUtil.getString(R.string.setting_save_tip_content);
        String cancelStr = ResUtil.getString(R.string.cancel);
        String confimStr = ResUtil.getString(R.string.ensure);
        tipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new
                DButtonDialogBean(title, content, 3,
                cancelStr, confimStr,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                        finishCurrentActivity(2);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                        save();
                    }
                }), false);
        DialogUtil.showDialog(tipDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned Intent with data is applied, and a null Intent
        // changes nothing.
        if (data != null) {
            if (requestCode == SETTING_REPEAT_REMINDER) {
                // The picker's boolean array becomes the week value, which is stored even when
                // classMode is null so the next picker launch starts from it.
                boolean[] weekBoolean = data.getBooleanArrayExtra("weekResult");
                week = HandleWeekUtils.booleanArrayToWeek(weekBoolean);
                if (classMode != null) {
                    classMode.setClassWeek(week);
                    updateView();
                } else {
                    LogUtil.i("classMode is null");
                }
            }
            if (requestCode == SETTING_TITLE) {
                // getExtras() is called without a null check, so a returned Intent without extras
                // fails here.
                String className = data
                        .getExtras().getString("newTitleName");
                if (classMode != null) {
                    classMode.setTitle(className);
                    updateView();
                } else {
                    LogUtil.i("accountInfo is null");
                }
            }
        }
    }

    /**
     * Rules are checked in a fixed order and the first failure toasts and returns false. First,
     * any slot whose JSON does not parse while its switch is on is rejected. Then, per slot, start
     * >= end is rejected only when the switch is on, so equal start and end values also fail. A
     * start without an end, or the reverse, is rejected even when the switch is off.
     */
    private boolean checkLegality(ClassMode classMode) {
        Long amStart = null;
        Long amEnd = null;
        Long pmStart = null;
        Long pmEnd = null;
        Long nmStart = null;
        Long nmEnd = null;
        ClassModeTime amTime = null;
        ClassModeTime pmTime = null;
        ClassModeTime nmTime = null;
        if (classMode == null) {
            return false;
        }
        amTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
        pmTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
        nmTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);


        // Parsed times are converted through ClassModeUtil.getTime so the start and end values can
        // be compared as Long.
        if (amTime != null) {
            amStart = ClassModeUtil.getTime(amTime.getStartTime());
            amEnd = ClassModeUtil.getTime(amTime.getEndTime());
        } else {
            if (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())) {
                ToastUtil.toastNormal(R.string.class_mode_not_time, Toast.LENGTH_SHORT);
                return false;
            }
        }

        if (pmTime != null) {
            pmStart = ClassModeUtil.getTime(pmTime.getStartTime());
            pmEnd = ClassModeUtil.getTime(pmTime.getEndTime());
        } else {
            if (ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())) {
                ToastUtil.toastNormal(R.string.class_mode_not_time, Toast.LENGTH_SHORT);
                return false;
            }
        }

        if (nmTime != null) {
            nmStart = ClassModeUtil.getTime(nmTime.getStartTime());
            nmEnd = ClassModeUtil.getTime(nmTime.getEndTime());
        } else {
            if (ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
                ToastUtil.toastNormal(R.string.class_mode_not_time, Toast.LENGTH_SHORT);
                return false;
            }
        }

        // Only the start-after-end case marks the slot's two time texts red. The half-missing
        // cases below just toast.
        if (amStart != null && amEnd != null && amStart >= amEnd && ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())) {
            ToastUtil.toastNormal(R.string.class_mode_start_conflict_end, Toast.LENGTH_SHORT);
            setWarnTextColor(amStartTime);
            setWarnTextColor(amEndTime);
            return false;
        }
        if (amStart == null && amEnd != null) {
            ToastUtil.toastNormal(R.string.class_mode_set_start_time_tip, Toast.LENGTH_SHORT);
            return false;
        }
        if (amStart != null && amEnd == null) {
            ToastUtil.toastNormal(R.string.class_mode_set_end_time_tip, Toast.LENGTH_SHORT);
            return false;
        }
        if (pmStart != null && pmEnd != null && pmStart >= pmEnd && ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())) {
            ToastUtil.toastNormal(R.string.class_mode_start_conflict_end, Toast.LENGTH_SHORT);
            setWarnTextColor(pmStartTime);
            setWarnTextColor(pmEndTime);
            return false;
        }
        if (pmStart == null && pmEnd != null) {
            ToastUtil.toastNormal(R.string.class_mode_set_start_time_tip, Toast.LENGTH_SHORT);
            return false;
        }
        if (pmStart != null && pmEnd == null) {
            ToastUtil.toastNormal(R.string.class_mode_set_end_time_tip, Toast.LENGTH_SHORT);
            return false;
        }
        if (nmStart != null && nmEnd != null && nmStart >= nmEnd && ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
            ToastUtil.toastNormal(R.string.class_mode_start_conflict_end, Toast.LENGTH_SHORT);
            setWarnTextColor(nmStartTime);
            setWarnTextColor(nmEndTime);
            return false;
        }
        if (nmStart == null && nmEnd != null) {
            ToastUtil.toastNormal(R.string.class_mode_set_start_time_tip, Toast.LENGTH_SHORT);
            return false;
        }
        if (nmStart != null && nmEnd == null) {
            ToastUtil.toastNormal(R.string.class_mode_set_end_time_tip, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * Red stays until setAllNormalTextColor runs, which happens after a new time is picked or the
     * data is reloaded.
     */
    private void setWarnTextColor(TextView warnTextView) {
        warnTextView.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Resets all six time texts, since a failed check marks only one slot and it is not known
     * which one.
     */
    private void setAllNormalTextColor() {
        setNormalTextColor(amStartTime);
        setNormalTextColor(amEndTime);
        setNormalTextColor(pmStartTime);
        setNormalTextColor(pmEndTime);
        setNormalTextColor(nmStartTime);
        setNormalTextColor(nmEndTime);
    }

    /**
     * Normal time colour is the same grey used for the titles of a switched-off slot.
     */
    private void setNormalTextColor(TextView warnTextView) {
        warnTextView.setTextColor(getResources().getColor(R.color.gray_888888));
    }
}
