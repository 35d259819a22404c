/*
 * Lets the user turn four reminder switches for the current watch on or off: sound and vibration
 * for incoming calls, and sound and vibration for messages. The changes go back to the calling
 * screen. onCreate loads the current WatchAccount and sets the switches from it. Each click stores
 * a 0 or 1 in switchValues and sends an analytics event. On leaving, back() compares switchValues
 * with the loaded account and puts only the changed fields, as JSON, into the result intent. A
 * database listener swaps in a newer account for the same watch and redraws the switches, which
 * also drops pending clicks.
 */
package com.brirevan.watchsetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.HashMap;

/**
 * 手表提醒设置
 *
 */
public class WatchSetRemindActivity extends BaseActivity implements View.OnClickListener {

    NetStaView onlineStatusView;
    SwitchButton phoneRingSwitchView;
    SwitchButton phoneShakeSwitchView;
    SwitchButton msgRingSwitchView;
    SwitchButton msgShakeSwitchView;
    private WatchAccount watchAccount;
    private String currentWatchId;
    private boolean firstTime;
    private OnlineStaController onlineStaController;
    /**
     * Holds the pending value per switch. An entry stays null until that switch is clicked, and
     * getParam treats null as unchanged.
     */
    private Integer[] switchValues = new Integer[4];  //0有声来电 1震动来电 2有声信息 3震动信息

    private static final String REMIND_BEHAVIOR_TYPE = "watch_remind";
    /**
     * Each key serves both as the analytics event id and as the only key in that event's extras
     * map.
     */
    private static final String PHONE_RING_SWITCH_KEY = "watch_remind_phone_ring_switch";
    private static final String PHONE_SHAKE_SWITCH_KEY = "watch_remind_phone_shake_switch";
    private static final String MSG_RING_SWITCH_KEY = "watch_remind_msg_ring_switch";
    private static final String MSG_SHAKE_SWITCH_KEY = "watch_remind_msg_shake_switch";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_set_remind);
		initView();
		// Registered after initView, because the listener's refresh writes to the switch views
		// found there.
		DaoObserver.regist(daoListener);
		initData();
        // Must run in onCreate, since onResume and onDestroy use onlineStaController without a
        // null check.
        initOnlineStatus();
	}

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops database notifications from redrawing the views of a destroyed
        // activity.
        DaoObserver.unRegist(daoListener);// 注销接收db数据消息
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(onlineStatusView);
    }

    private void initView() {
		phoneRingSwitchView = findViewById(R.id.sb_call_income_sound);
		phoneShakeSwitchView = findViewById(R.id.sb_call_income_shake);
		msgRingSwitchView = findViewById(R.id.sb_message_sound);
		msgShakeSwitchView = findViewById(R.id.sb_message_shake);
        onlineStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
		phoneRingSwitchView.setOnClickListener(this);
		phoneShakeSwitchView.setOnClickListener(this);
		msgRingSwitchView.setOnClickListener(this);
		msgShakeSwitchView.setOnClickListener(this);
	}

    /**
     * 开关的点击事件.
     */
    @Override
    public void onClick(View v) {
        // The cast assumes only the four SwitchButtons registered in initView use this listener.
        SwitchButton switchView = (SwitchButton) v;
        // Without a loaded account there is no baseline to compare against, so the click is
        // neither recorded nor reported.
        if (watchAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }
        // The event gets the negation of isChecked(), while the value stored below is 0 when
        // isChecked() is true and 1 otherwise. For example, isChecked() true gives event value
        // false and a stored 0.
        reportSwitchBehavior(this, switchView.getId(), !switchView.isChecked());
        if (switchView.getId() == R.id.sb_call_income_sound) {
            if (switchView.isChecked()) {
                switchValues[0] = 0;
            } else {
                switchValues[0] = 1;
            }
        } else if (switchView.getId() == R.id.sb_call_income_shake) {
            if (switchView.isChecked()) {
                switchValues[1] = 0;
            } else {
                switchValues[1] = 1;
            }
        } else if (switchView.getId() == R.id.sb_message_sound) {
            if (switchView.isChecked()) {
                switchValues[2] = 0;
            } else {
                switchValues[2] = 1;
            }
        } else if (switchView.getId() == R.id.sb_message_shake) {
            if (switchView.isChecked()) {
                switchValues[3] = 0;
            } else {
                switchValues[3] = 1;
            }
        } else {
            LogUtil.i("null onCheckedChanged");
        }
    }

    /**
     * Maps the switch id to its key and sends one custom event whose extras hold the new status as
     * the string true or false. Unknown ids are only logged.
     */
    private void reportSwitchBehavior(Context context,int id, boolean newSwitchStatus) {
        if (id == R.id.sb_call_income_sound) {
            HashMap<String, String> extendsMap = new HashMap<>();
            extendsMap.put(PHONE_RING_SWITCH_KEY, String.valueOf(newSwitchStatus));
            BehaviorUtil.customEvent(context, PHONE_RING_SWITCH_KEY, REMIND_BEHAVIOR_TYPE, null, extendsMap);
        } else if (id == R.id.sb_call_income_shake) {
            HashMap<String, String> extendsMap = new HashMap<>();
            extendsMap.put(PHONE_SHAKE_SWITCH_KEY, String.valueOf(newSwitchStatus));
            BehaviorUtil.customEvent(context, PHONE_SHAKE_SWITCH_KEY, REMIND_BEHAVIOR_TYPE, null, extendsMap);
        } else if (id == R.id.sb_message_sound) {
            HashMap<String, String> extendsMap = new HashMap<>();
            extendsMap.put(MSG_RING_SWITCH_KEY, String.valueOf(newSwitchStatus));
            BehaviorUtil.customEvent(context, MSG_RING_SWITCH_KEY, REMIND_BEHAVIOR_TYPE, null, extendsMap);
        } else if (id == R.id.sb_message_shake) {
            HashMap<String, String> extendsMap = new HashMap<>();
            extendsMap.put(MSG_SHAKE_SWITCH_KEY, String.valueOf(newSwitchStatus));
            BehaviorUtil.customEvent(context, MSG_SHAKE_SWITCH_KEY, REMIND_BEHAVIOR_TYPE, null, extendsMap);
        } else {
            LogUtil.i("invalid behavior type");
        }
    }

    /**
     * When no watch is found, currentWatchId stays null, so daoListener then ignores every
     * notification.
     */
    private void initData() {
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        if (null != watchAccount)
        {
            currentWatchId = watchAccount.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }
        // Called even when watchAccount is null; refreshSwitchStates then returns early, leaving
        // the switches as laid out.
        refreshSwitchStates();
    }

    /**
     * 初始化开关状态
     */
    private void refreshSwitchStates() {
        if (watchAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }
        // A fresh array drops pending clicks, so after a database refresh getParam sees only
        // clicks made afterwards.
        switchValues = new Integer[4];
        // The silent setter changes the shown state without firing a change callback or an
        // animation.
        if (BusinessUtil.checkSwitchOpenValue1(watchAccount.getRingSoundSwitch())){
            phoneRingSwitchView.setCheckedNoAnimAndNoCallBack(true);
        } else {
            phoneRingSwitchView.setCheckedNoAnimAndNoCallBack(false);
        }
        if (BusinessUtil.checkSwitchOpenValue1(watchAccount.getRingVibrationSwitch())){
            phoneShakeSwitchView.setCheckedNoAnimAndNoCallBack(true);
        } else {
            phoneShakeSwitchView.setCheckedNoAnimAndNoCallBack(false);
        }
        if (BusinessUtil.checkSwitchOpenValue1(watchAccount.getMsgSoundSwitch())){
            msgRingSwitchView.setCheckedNoAnimAndNoCallBack(true);
        } else {
            msgRingSwitchView.setCheckedNoAnimAndNoCallBack(false);
        }
        if (BusinessUtil.checkSwitchOpenValue1(watchAccount.getMsgVibrationSwitch())){
            msgShakeSwitchView.setCheckedNoAnimAndNoCallBack(true);
        } else {
            msgShakeSwitchView.setCheckedNoAnimAndNoCallBack(false);
        }
    }

    /**
     * Builds a WatchAccount holding only the watch id and the switches whose pending value differs
     * from the stored one; returns null when nothing differs or no watch was found, so the
     * caller adds no extra.
     */
    private WatchAccount getParam() {
        if (watchAccount == null) {
            return null;
        }
        boolean paramChangedFlag = false;
        WatchAccount params = new WatchAccount();
        params.setWatchId(watchAccount.getWatchId());
        // Example: the stored ring sound value is 1 and one click sets switchValues[0] to 0, which
        // differs, so params carries 0. A second click sets it back to 1, equal to the stored
        // value, so the field is left out.
        if (switchValues[0] != null
                && !switchValues[0].equals(watchAccount.getRingSoundSwitch())) {
            params.setRingSoundSwitch(switchValues[0]);
            paramChangedFlag = true;
        }
        if (switchValues[1] != null
                && !switchValues[1].equals(watchAccount.getRingVibrationSwitch())) {
            params.setRingVibrationSwitch(switchValues[1]);
            paramChangedFlag = true;
        }
        if (switchValues[2] != null
                && !switchValues[2].equals(watchAccount.getMsgSoundSwitch())) {
            params.setMsgSoundSwitch(switchValues[2]);
            paramChangedFlag = true;
        }
        if (switchValues[3] != null
                && !switchValues[3].equals(watchAccount.getMsgVibrationSwitch())) {
            params.setMsgVibrationSwitch(switchValues[3]);
            paramChangedFlag = true;
        }
        // Returning null instead of an id-only object lets back() leave out the extra when nothing
        // changed.
        if(paramChangedFlag){
            return params;
        } else {
            return null;
        }
    }



    @Override
    public void back(View view) {
        Intent intent = new Intent();
        WatchAccount params = getParam();
        if (params != null) {
            intent.putExtra("param_data", JSONUtil.toJSON(params));
        }
        // RESULT_OK is set even when nothing changed; the caller tells the two cases apart by
        // whether the param_data extra is present.
        setResult(RESULT_OK, intent);
        super.back(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // The result is set before the default key handling below runs.
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void releaseDialogs()
	{
	}

    /**
     * 是否为首次进入
     *
     * @return true  　是; false 否
     */
    public boolean isFirstTime() {
        return firstTime;
    }

    /**
     * 设置是否为首次进入
     */
    public void setFirstTime(boolean first) {
        this.firstTime = first;
    }
    private void initOnlineStatus() {
        // The view added here is removed again in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStatusView);
    }


    /**
     * 监听数据库WatchAccount改变
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object object){
            if (!(object instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount account = (WatchAccount) object;

            // Notifications for other watches, or with no watch id, are skipped. The comparison
            // also fails whenever currentWatchId is null.
            if (null == account.getWatchId() || !account.getWatchId().equals(currentWatchId)) {
                return;
            }
            // The new object becomes the baseline that getParam compares against, and the refresh
            // clears pending clicks.
            watchAccount = account;
            refreshSwitchStates();
        }
    };
}
