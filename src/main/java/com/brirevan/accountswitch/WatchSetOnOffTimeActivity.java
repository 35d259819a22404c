/*
 * Lets the user view and edit the power-off and power-on reminder times of the current watch, and
 * turn that reminder feature on or off. initData loads the current watch account into the hour and
 * minute fields, then refreshes the switch button, the two time labels and the save/switch area. A
 * time chosen in a picker goes through applyTimeSelection into currentAccount as an "HH:mm:00"
 * string. refreshChangeState then compares that account with the stored account for the same watch
 * id and shows the save layout when the times differ. save sends the changed times as update type
 * 5, and the switch button sends a separate type 7 request built by getParam.
 */
package com.brirevan.accountswitch;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.accountswitch.behavior.WatchSwitchBeh;
import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

/**
 * 关机提醒时间设置
 */
public class WatchSetOnOffTimeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "WatchSetOnOffTimeActivity";

    private TitleBarView titleBarView;// 设置标题栏
    private LinearLayout saveLayout;// 保存按钮
    private RelativeLayout offTimeLayout;// 断电时间选择布局
    private RelativeLayout onTimeLayout;// 通电时间选择布局
    private RelativeLayout switchButtonLayout; // 开关按钮
    private BottomStatusView bottomStatusView;// 底部状态提示
    private Dialog offTimePickerDialog;// 断电时间选择弹框
    private Dialog onTimePickerDialog;// 通电时间选择弹框
    private Dialog confirmDialog;// 退出确认弹框
    private TextView onTimeText;// 通电时间
    private TextView offTimeText;// 断电时间
    private TextView switchButton; // 开关按钮文字
    private Button saveButton;// 保存按钮
    private Button cancelButton;// 取消按钮
    private AnimationDrawable loadingAnim; // 加载动画
    private NetStaView netStatusView;  //在线状态显示控件

    /**
     * Rebuilt by each refreshChangeState call that finds both accounts. It holds the watch id plus
     * only the times that differ from the stored account, and save sends it as it stands.
     */
    private WatchAccount paramAccount;// 发送服务器的参数对像
    /**
     * Working account whose times applyTimeToAccount overwrites. Each initData call replaces it
     * with what AccountInfoApi.getCurrentWatch returns, and the cancel button calls initData for
     * this.
     */
    private WatchAccount currentAccount;// 当前表的对像
    /**
     * Set only when initData finds an account. The DAO listener filters on it, and
     * refreshChangeState uses it to look up the stored copy of the same watch.
     */
    private String currentWatchId;

    /**
     * The four hour and minute fields feed the labels, the pickers, the confirm dialog and
     * applyTimeToAccount. They start at 22:00 off and 06:00 on, and initData resets them to these
     * values when either stored time is missing.
     */
    private int offHour = 22;
    private int offMinute = 0;
    private int onHour = 6;
    private int onMinute = 0;
    /**
     * Last strings written by applyTimeToAccount. Local variables with the same names in initData
     * and showSaveConfirmDialog shadow these fields.
     */
    private String offTime;
    private String onTime;
    private OnlineStaController onlineStaController;

    /**
     * Reloads the screen only for a WatchAccount of the current watch that carries at least one of
     * the two times or two switches. Other payloads and other watches' changes return early.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object param) {
            if (!(param instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount account = (WatchAccount) param;
            // A null watch id is treated as another watch, so equals is never called on null.
            if (account.getWatchId() == null || !account.getWatchId().equals(currentWatchId)) {
                LogUtil.i("非当前表的数据变化");
                return;
            }
            if (account.getOffTime() != null || account.getOnTime() != null
                    || account.getOffTimeSwitch() != null || account.getOnTimeSwitch() != null) {
                initData();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_watchset_onoff_time);
        // Paired with DaoObserver.unRegist in onDestroy. Without that call the activity would keep
        // getting notifications after it is destroyed.
        DaoObserver.regist(daoListener);
        initView();
        initData();
        // Creates onlineStaController, which onResume and onDestroy call without a null check, so
        // this must run in onCreate.
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        // Stops the waiting animation that a switch tap may have started, then detaches the status
        // view and the bottom status before unregistering the listener.
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        DaoObserver.unRegist(daoListener);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(onTimePickerDialog);
        DialogUtil.dismissDialog(confirmDialog);
        DialogUtil.dismissDialog(offTimePickerDialog);
    }

    private void initView() {
        offTimeText = (TextView) findViewById(R.id.baby_offtime_tv);
        onTimeText = (TextView) findViewById(R.id.baby_ontime_tv);
        saveLayout = (LinearLayout) findViewById(R.id.on_off_time_save_layout);
        switchButtonLayout = (RelativeLayout) findViewById(R.id.rl_on_off_time_switch_btn);
        switchButton = (TextView) findViewById(R.id.on_off_time_switch_btn);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_quiryPay_top);
        onTimeLayout = (RelativeLayout) findViewById(R.id.baby_ontime_layout);
        offTimeLayout = (RelativeLayout) findViewById(R.id.baby_offtime_layout);
        saveButton = (Button) findViewById(R.id.on_off_time_ensure_btn);
        cancelButton = (Button) findViewById(R.id.on_off_time_cancel_btn);
        titleBarView.setLeftOnClickListener(this);
        onTimeLayout.setOnClickListener(this);
        offTimeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        switchButtonLayout.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
        // Starts in the no-change state: the switch area is shown and the save buttons are hidden,
        // and refreshChangeState swaps them later. INVISIBLE keeps the bottom status's space in
        // the layout until a successful update shows it.
        saveLayout.setVisibility(View.GONE);
        switchButtonLayout.setVisibility(View.VISIBLE);
        bottomStatusView.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化数据对像
     */
    private void initData() {
        // If no account is found, currentWatchId keeps its previous value and the later refresh
        // calls fall back to their null checks.
        currentAccount = AccountInfoApi.getCurrentWatch(this);
        if (currentAccount != null) {
            currentWatchId = currentAccount.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
        // Both times must be present. If only one is present, the defaults are used for both.
        if (currentAccount != null && currentAccount.getOffTime() != null
                && currentAccount.getOnTime() != null) {
            try {
                String offTime = currentAccount.getOffTime();
                String onTime = currentAccount.getOnTime();
                // For example, "22:30:00" splits into "22", "30" and "00", giving offHour 22 and
                // offMinute 30; the seconds part is ignored. A NumberFormatException is only
                // logged, so fields parsed before it keep their new values and the rest keep their
                // old ones.
                offHour = Integer.parseInt(offTime.split(":")[0]);
                offMinute = Integer.parseInt(offTime.split(":")[1]);
                onHour = Integer.parseInt(onTime.split(":")[0]);
                onMinute = Integer.parseInt(onTime.split(":")[1]);
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }
        } else {
            LogUtil.e("数据初始化失败");
            offHour = 22;
            offMinute = 0;
            onHour = 6;
            onMinute = 0;
        }

        // Refreshes the switch first, then the labels, then the change state. refreshChangeState
        // also rebuilds paramAccount and decides whether the save layout or the switch layout is
        // visible.
        refreshSwitchButton();
        refreshTimeTexts();
        refreshChangeState();
    }

    /**
     * 刷新开关按钮状态
     */
    private void refreshSwitchButton() {
        if (currentAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }
        // Only offTimeSwitch decides the button state. When it reads as open, the button is red
        // and offers closing; otherwise it is blue and offers opening.
        if (BusinessUtil.checkSwitchOpenValue1(currentAccount.getOffTimeSwitch())) {
            switchButtonLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            switchButton.setText(R.string.on_off_time_close);
        } else {
            switchButton.setText(R.string.on_off_time_open);
            switchButtonLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        }
    }

    /**
     * 刷新断电/通电时间显示
     */
    private void refreshTimeTexts() {
        // Each label is a period prefix from TimeUtils.getTimeInterVal followed by the zero-padded
        // hour and minute. For example, onHour 6 and onMinute 5 give the prefix followed by
        // "06:05".
        String offTimeInter = TimeUtils.getTimeInterVal(this, offHour, offMinute);
        String onTimeInter = TimeUtils.getTimeInterVal(this, onHour, onMinute);
        String onTimeUnInter = String.format(Locale.getDefault(), "%02d:%02d", onHour, onMinute);
        String offTimeUnInter = String.format(Locale.getDefault(), "%02d:%02d", offHour, offMinute);
        onTimeUnInter = onTimeInter + onTimeUnInter;
        offTimeUnInter = offTimeInter + offTimeUnInter;
        onTimeText.setText(onTimeUnInter);
        offTimeText.setText(offTimeUnInter);
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        // Back goes through back(v) so that pending time edits can raise the exit prompt. Cancel
        // reloads through initData, and tapping the bottom status hides it.
        if (id == R.id.iv_titleBarView_left) {
            back(v);
        } else if (id == R.id.on_off_time_ensure_btn) {
            showSaveConfirmDialog();
        } else if (id == R.id.on_off_time_cancel_btn) {
            initData();
        } else if (id == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();
        } else if (id == R.id.on_off_time_switch_btn || id == R.id.rl_on_off_time_switch_btn) {
            // Both the text and its surrounding layout start the toggle. The current label is
            // passed to ButtonHelper with the layout while the request runs.
            loadingAnim = ButtonHelper.changeStateToWaiting(switchButtonLayout, switchButton, switchButton.getText().toString());
            changeSwitch();
        } else if (id == R.id.baby_offtime_layout) {
            showOffTimePicker();
        } else if (id == R.id.baby_ontime_layout) {
            showOnTimePicker();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }


    /**
     * 切换接口
     */
    private void changeSwitch() {
        WatchAccount param = getParam();
        if (param == null) {
            return;
        }
        // Update type 7 carries only the watch id and the two flipped switch values from getParam.
        AccountApi.updateBabyInfo(this, param, 7,
                new OnUpdateBabyInfoListener() {

                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        LogUtil.d(TAG, "changeSwitch onSuccess");
                        // Both outcomes stop the waiting animation, and only success shows the
                        // bottom status. The switch label and color change only in
                        // refreshSwitchButton, which runs from initData.
                        ButtonHelper.stopLoadingAnim(switchButtonLayout, switchButton, loadingAnim, switchButton.getText().toString());
                        bottomStatusView.showAnimation();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.d(TAG, "changeSwitch failed codeWapper:" + codeWapper);
                        ButtonHelper.stopLoadingAnim(switchButtonLayout, switchButton, loadingAnim, switchButton.getText().toString());
                    }
                });
    }

    private void showSaveConfirmDialog() {
        String title = getResources().getString(R.string.baby_onofftime_time_dialog_title);
        // The message fills the resource template with the off time and then the on time. Each
        // time is a lowercase period prefix followed by zero-padded HH:mm.
        String offPeriod = TimeUtils.getTimeInterLowercaseVal(
                this, offHour, offMinute);
        String onPeriod = TimeUtils.getTimeInterLowercaseVal(
                this, onHour, onMinute);
        String offTime = String.format(Locale.getDefault(), "%02d:%02d", offHour, offMinute);
        String onTime = String.format(Locale.getDefault(), "%02d:%02d", onHour, onMinute);
        offTime = offPeriod + offTime;
        onTime = onPeriod + onTime;
        String message = String.format(Locale.getDefault(),
                getResources().getString(R.string.baby_onofftime_time_dialog_content),
                offTime, onTime);
		String leftBtnText = getResources().getString(R.string.cancel);
		String rightBtnText = getResources().getString(R.string.confirm);

		DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title,
				message, leftBtnText, rightBtnText);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // The dialog is closed before save runs, so it does not stay open while the
                // request is pending.
                save();
            }
        });

		Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this,doubleBtnConfirmBean,false);
		DialogUtil.showDialog(dialog);

    }

    private void showOnTimePicker() {
        // Opening is refused while either picker is showing, so repeated taps cannot stack two
        // pickers.
        if (DialogUtil.isDialogShowing(offTimePickerDialog)
                || DialogUtil.isDialogShowing(onTimePickerDialog)) {
            return;
        }
		// The picker starts at the current on time. Confirming applies it as type 1, and the
		// dialog closes only when applyTimeSelection accepts the value.
		TimeSelectBean bean = new TimeSelectBean(getApplicationContext(),onHour,onMinute);
		bean.setListener(new TimeSelectBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View view) {
				LogUtil.i("onLeftClick");
				DialogUtil.dismissDialog(dialog);
			}

			@Override
			public void onRightClick(Dialog dialog, View view,int hour,int min) {
				LogUtil.i("onRightClick");
				if (applyTimeSelection(hour, min, 1)) {
					DialogUtil.dismissDialog(dialog);
				}
			}
		});
		onTimePickerDialog = DialogUtil.makeTimeSelectDialog(this, bean,false);
		DialogUtil.showDialog(onTimePickerDialog);
    }

    private void showOffTimePicker() {
        if (DialogUtil.isDialogShowing(offTimePickerDialog)
                || DialogUtil.isDialogShowing(onTimePickerDialog)) {
            return;
        }
        // Same flow as the on-time picker, but it starts at the off time and applies the value as
        // type 0.
        TimeSelectBean bean = new TimeSelectBean(getApplicationContext(), offHour, offMinute);
        bean.setListener(new TimeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int hour, int min) {
                if (applyTimeSelection(hour, min, 0)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        offTimePickerDialog = DialogUtil.makeTimeSelectDialog(this, bean, false);
        DialogUtil.showDialog(offTimePickerDialog);
    }


    /**
     * 应用用户选择的时间
     *
     * @param hour
     * @param minute
     * @param type   0:断电时间,1:通电时间
     */
    private boolean applyTimeSelection(int hour, int minute, int type) {
        // Rejects a time equal to the other boundary with a toast and returns false, so the picker
        // stays open. For example, with on at 06:00, choosing off 06:00 is refused. An unknown
        // type is only logged, but the code still goes on to apply and refresh.
        if (type == 0) {
            if (hour == onHour && minute == onMinute) {
                ToastUtil.toastNormal(R.string.baby_onofftime_time_conflict_off_over_on, Toast.LENGTH_SHORT);
                return false;
            }
            offHour = hour;
            offMinute = minute;
        } else if (type == 1) {
            if (hour == offHour && minute == offMinute) {
                ToastUtil.toastNormal(R.string.baby_onofftime_time_conflict_on_over_off, Toast.LENGTH_SHORT);
                return false;
            }
            onHour = hour;
            onMinute = minute;
        } else {
            LogUtil.e("未定义的时间设置类型");
        }
        // Writes both formatted times into currentAccount, which also reruns refreshChangeState,
        // before the labels are redrawn with the new values.
        applyTimeToAccount();
        refreshTimeTexts();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks the key code from the event, not the keyCode parameter, and sends back through
        // back(null) so that unsaved edits get the exit prompt.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);  //返回键按返回处理
            return true;
        }
        // The back key is fully handled by back(null), so only other keys reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        // The change state is recomputed here, so the exit prompt appears only when
        // currentAccount's times differ from the stored account's times.
        if (refreshChangeState()) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    private void save() {
        // paramAccount is whatever the last refreshChangeState built. It stays null until a
        // refresh has found both accounts, and in that case only an error is logged.
        if (paramAccount != null) {
            LogUtil.d("保存设置");
            // Update type 5 sends the watch id and the changed times. The switches are not
            // included because paramAccount never gets them.
            AccountApi.updateBabyInfo(this, paramAccount, 5,
                    new OnUpdateBabyInfoListener() {

                        @Override
                        public void onSuccess(WatchAccount watchAccount) {
                            LogUtil.d(TAG, "changeSwitch onSuccess");
                            bottomStatusView.showAnimation();
                        }

                        @Override
                        public void onFail(CodeWapper codeWapper) {
                            LogUtil.d(TAG, "changeSwitch failed codeWapper:" + codeWapper);
                        }
                    });
        } else {
            LogUtil.e("参数为空");
        }
    }

    /**
     * 刷新保存按钮状态
     */
    private boolean refreshChangeState() {
        // Compares each time in the same way. If both are null, nothing changes. If exactly one is
        // null, it counts as changed and currentAccount's value, which may be null, is copied.
        // Otherwise only differing strings count.
        boolean isStateChange = false;
        WatchAccount storeWatchAccount = AccountInfoApi.getWatchByWatchId(this, currentWatchId);
        // Returns false without touching paramAccount or the layouts when either account is
        // missing.
        if (storeWatchAccount == null || currentAccount == null) {
            return false;
        }
        paramAccount = new WatchAccount();
        paramAccount.setWatchId(currentAccount.getWatchId());
        if (storeWatchAccount.getOffTime() != null || currentAccount.getOffTime() != null) {
            if (storeWatchAccount.getOffTime() != null && currentAccount.getOffTime() != null) {
                // For example, stored "22:00:00" against current "23:15:00" marks a change and
                // puts "23:15:00" into paramAccount.
                if (!storeWatchAccount.getOffTime().equals(currentAccount.getOffTime())) {
                    isStateChange = true;
                    paramAccount.setOffTime(currentAccount.getOffTime());
                }
            } else {
                isStateChange = true;
                paramAccount.setOffTime(currentAccount.getOffTime());
            }
        }

        if (storeWatchAccount.getOnTime() != null || currentAccount.getOnTime() != null) {
            if (storeWatchAccount.getOnTime() != null && currentAccount.getOnTime() != null) {
                if (!storeWatchAccount.getOnTime().equals(currentAccount.getOnTime())) {
                    isStateChange = true;
                    paramAccount.setOnTime(currentAccount.getOnTime());
                }
            } else {
                isStateChange = true;
                paramAccount.setOnTime(currentAccount.getOnTime());
            }
        }
        // The save layout and the switch layout are never shown together, so times cannot be saved
        // and the switch toggled from the same state.
        if (isStateChange) {
            saveLayout.setVisibility(View.VISIBLE);
            switchButtonLayout.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.GONE);
            switchButtonLayout.setVisibility(View.VISIBLE);
        }
        return isStateChange;
    }

    /**
     * 获取参数对像
     *
     * @return 若表对像为空，则返回null.
     */
    protected WatchAccount getParam() {
        // Returns null when no account is loaded, and changeSwitch then sends no request.
        if (currentAccount == null) {
            return null;
        }
        WatchAccount account = new WatchAccount();
        account.setWatchId(currentAccount.getWatchId());
        // A null stored switch is treated as off.
        Integer offTimeSwitch = currentAccount.getOffTimeSwitch();
        // Flips the current state: a stored 1 sends 0 for both switches, and any other value sends
        // 1 for both.
        if (offTimeSwitch != null && offTimeSwitch == 1) {
            account.setOffTimeSwitch(0);
            account.setOnTimeSwitch(0);
        } else {
            account.setOffTimeSwitch(1);
            account.setOnTimeSwitch(1);
        }

        // WatchSwitchBeh.reportSwitch is called here with 4 and the new switch value before the request
        // is sent.
        WatchSwitchBeh.reportSwitch(this, 4, account.getOffTimeSwitch());
        return account;
    }

	/**
	 * 显示确认退出Dialog
	 */
	private void showExitConfirmDialog() {
		String title	= ResUtil.getString(this, R.string.tip);                  //提示
		String message	= ResUtil.getString(this, R.string.setting_save_tip_content); //是否将现有修改保存再退出
		String leftBtnText	= ResUtil.getString(this, R.string.cancel);                //退出
		String rightBtnText = ResUtil.getString(this, R.string.ensure);              //保存

		// The left button discards the edits and finishes. The right button dismisses the dialog
		// and calls save, and the activity stays open.
		DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title,message,leftBtnText,rightBtnText);
		bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View view) {
				DialogUtil.dismissDialog(dialog);
				finish();
			}

			@Override
			public void onRightClick(Dialog dialog, View view) {
				DialogUtil.dismissDialog(dialog);
				save();
			}
		});
		confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this,bean,false);
		DialogUtil.showDialog(confirmDialog);
	}

	/**
     * 应用时间到要保存的对像参数
     */
    private void applyTimeToAccount() {
        // With no account this only logs and returns, so the labels still redraw but nothing is
        // marked as changed.
        if (currentAccount == null) {
            LogUtil.e("未定义的时间设置类型");
            return;
        }
        // Seconds are fixed at 00. For example, offHour 7 and offMinute 5 give "07:05:00", which
        // initData later splits back into 7 and 5.
        offTime = String.format(Locale.getDefault(),
                "%02d:%02d:00", offHour, offMinute);
        currentAccount.setOffTime(offTime);
        onTime = String.format(Locale.getDefault(),
                "%02d:%02d:00", onHour, onMinute);
        currentAccount.setOnTime(onTime);
        // Reruns the comparison right after the new strings are written, so the save layout
        // appears as soon as a time differs.
        refreshChangeState();
    }

    private void initOnlineStatus() {
        // Adds netStatusView to the controller from getInstance, and onDestroy removes it again.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }

}
