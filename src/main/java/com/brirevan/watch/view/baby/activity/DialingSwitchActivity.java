/*
 * Shows and toggles the current watch's dialing switch. onCreate binds the views, hides the hint
 * banner and reads the current watch from StateManager into accountInfo and currentWatchId,
 * choosing the status text and button look from its switch value. A tap on the switch button calls
 * the inherited changeSwitch, getParam flips the value held in accountInfo, and dealDataChange
 * reacts to account updates for the same watch by showing the banner and re-reading the state.
 */
package com.brirevan.watch.view.baby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.BabyInfoDataConvertUtils;

/**
 * 拨号开关
 */
public class DialingSwitchActivity extends BabySetBaseActivity {
    /**
     * Stays null when no current watch was found, which makes dealDataChange ignore every update.
     */
    private String                  currentWatchId;
    private WatchAccount            accountInfo;
    @Bind(R.id.dialing_switch_status) TextView openStatus;
    @Bind(R.id.dialing_switch_switch_btn) Button switchButton;//功能开关按钮

    @Bind(R.id.rl_normal_hint) RelativeLayout rl_normal_hint;
    @Bind(R.id.rl_module_hint) RelativeLayout rl_module_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialing_switch);
        ButterKnife.bind(this);

        initView();
        initValue();
        initData();
    }

    private void initView(){
        // The banner starts hidden and is only shown once a matching account update arrives in
        // dealDataChange.
        rl_normal_hint.setVisibility(View.INVISIBLE);
    }

    private void initValue(){

    }

    private void initData(){
        accountInfo = StateManager.getStateManager().getCurrentWatch(DialingSwitchActivity.this);
        if(accountInfo != null){
            currentWatchId = accountInfo.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);

            // JudgeChecked picks one of two presentations: a checked value shows the
            // function_close status with the open-labelled button and open background, anything
            // else shows the open tip with the close-labelled button and close background.
            if(BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getDialingSwitch())){
                openStatus.setText(R.string.function_close);
                switchButton.setText(R.string.dialing_switch_open);
                switchButton.setBackgroundResource(R.drawable.switch_open_button_bg);
            }else{
                switchButton.setBackgroundResource(R.drawable.switch_close_button_bg);
                openStatus.setText(R.string.function_open_tip);
                switchButton.setText(R.string.dialing_switch_close);
            }
        }else{
            LogUtil.e("数据初始化失败");
        }

    }

    @OnClick({R.id.dialing_switch_switch_btn,R.id.iv_titleBarView_left})
    void onClick(View v){
        switch(v.getId()){
            case R.id.dialing_switch_switch_btn:
                // The new switch value is not computed here; getParam produces it by flipping
                // accountInfo's switch.
                changeSwitch(11);
                break;
            case R.id.iv_titleBarView_left:
                this.finish();
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }


    @Override
    protected void dealDataChange(WatchAccount watchAccount){
        LogUtil.d("watchAccount change");
        String watchId = watchAccount.getWatchId();
        if(watchId == null){
            LogUtil.d("watchId is null");
        }else{
            // If initData found no watch, currentWatchId is null and equals fails, so every update
            // is treated as belonging to another watch.
            if(!watchId.equals(currentWatchId)){
                LogUtil.i("非当前表的数据变化");
            }else{
                // Updates that carry no dialing switch value leave the screen unchanged.
                if(watchAccount.getDialingSwitch() != null){
                    rl_normal_hint.setVisibility(View.VISIBLE);
                    rl_module_hint.setBackgroundColor(ResUtil.getColor(R.color.report_locate_hint));
                    initData();
                }
            }
        }
    }


    @Override
    protected WatchAccount getParam(){
        if(accountInfo == null){
            return null;
        }else{
            // Comparing from the constant side keeps a null switch from throwing: 1 becomes 0,
            // while 0 or null become 1. The change is written into accountInfo itself and that
            // same object is returned.
            if(Integer.valueOf(1).equals(accountInfo.getDialingSwitch())){
                accountInfo.setDialingSwitch(0);
            }else{
                accountInfo.setDialingSwitch(1);
            }
            WatchSetBeh.switchEvent(DialingSwitchActivity.this,R.id.dialing_switch_switch_btn,
                accountInfo.getDialingSwitch());
            return accountInfo;
        }
    }
}
