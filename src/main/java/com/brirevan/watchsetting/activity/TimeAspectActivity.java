/*
 * Lets the user choose a 24-hour (0) or 12-hour (1) time format for the current watch. initData
 * loads the watch, and applyTimeFormat marks the matching row. A tap on the other row updates
 * selectedFormat, calls changeSwitch(8) from BabySetBaseActivity, and logs a "TimeAspect" behavior
 * event. getParam hands the base class the watch account carrying the new format. saveSuccessed
 * sets an isShow result of true and closes the screen; saveFaile sets it to false and leaves the
 * screen open. dealDataChange redraws the choice whenever the same watch reports new data.
 */
package com.brirevan.watchsetting.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

/**
 * description：watch time aspect
 */
public class TimeAspectActivity extends BabySetBaseActivity {

    private Space timeAspectSpace;

    /**
     * 时间格式12的view
     */
    private TextView timeFormat12View;

    /**
     * 时间格式24的view
     */
    private TextView timeFormat24View;

    /**
     * 当前所选的时间格式：0 为 24小时，1 为 12小时
     */
    private Integer selectedFormat;

    /**
     * 手表信息
     */
    private WatchAccount watchAccount;

    /**
     * 当前watchId
     */
    private String currentWatchId;

    private NetStaView onlineStatusView;
    private OnlineStaController onlineStaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_time_for_i11);
        initView();
        initData();
        setupOnlineStatus();
    }

    private void initView() {
        timeAspectSpace = (Space) findViewById(R.id.wacth_time_aspect_space);
        timeFormat24View = (TextView) findViewById(R.id.tv_time_aspect_24);
        timeFormat12View = (TextView) findViewById(R.id.tv_time_aspect_12);
        onlineStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        bindClickListeners();
    }

    private void bindClickListeners() {
        timeFormat24View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes selectedFormat, which applyTimeFormat set during onCreate. A tap on the
                // row already selected does nothing.
                if (selectedFormat != 0) {
                    updateFormatSelection(0);
                    // updateFormatSelection runs first, so both the save switch and the event see
                    // the new format.
                    changeSwitch(8);
                    // reportTimeFormat reads selectedFormat, so it must come after
                    // updateFormatSelection to report the new value.
                    reportTimeFormat();
                }
            }
        });

        timeFormat12View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFormat != 1) {
                    updateFormatSelection(1);
                    changeSwitch(8);
                    reportTimeFormat();
                }
            }
        });
        // The title bar's back icon closes the screen without setting a result of its own.
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    private void initData() {
        watchAccount = AccountInfoApi.getCurrentWatch(this.getApplicationContext());
        // finish() does not stop this method, so it returns after finish() on a null account.
        if (watchAccount == null) {
            ToastUtil.toastNormal("watchAccount is Null!!!", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        currentWatchId = watchAccount.getWatchId();
        if (currentWatchId == null) {
            ToastUtil.toastNormal("watchId is empty!!!", Toast.LENGTH_SHORT);
            finish();
        }

        applyTimeFormat();
    }

    private void applyTimeFormat() {
        // Null or 0 selects 24-hour; any other value selects 12-hour, so both 1 and 2 mark the
        // 12-hour row.
        if(watchAccount.getTimeFormat() != null){
            if (watchAccount.getTimeFormat().equals(0)){
                updateFormatSelection(0);
            } else {
                updateFormatSelection(1);
            }
        } else {
            updateFormatSelection(0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(onlineStatusView);
    }

    /**
     * Updates both icons and stores the choice in selectedFormat, the one field that getParam and
     * reportTimeFormat read.
     */
    private void updateFormatSelection(Integer selectedFormat) {
        Drawable selectedDrawable = getResources().getDrawable(R.drawable.icon_screen_time_radio_selected);
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_screen_time_radio_default);

        if (selectedFormat == 0) {
            timeFormat24View.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
            timeFormat12View.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultDrawable, null);
        } else {
            timeFormat24View.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultDrawable, null);
            timeFormat12View.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
        }
        this.selectedFormat = selectedFormat;
    }

    private void reportTimeFormat() {
        HashMap<String,String> params = new HashMap<>();
        // The event carries the format as the string "0" or "1".
        params.put("format",String.valueOf(selectedFormat));
        BehaviorUtil.customEvent(this,"TimeAspect",params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // A matching update replaces watchAccount and marks the row again from it, so an unsaved
        // choice is overwritten by the watch's value.
        if (watchAccount.getWatchId() != null) {
            if (!watchAccount.getWatchId().equals(currentWatchId)) {
                LogUtil.i("非当前表的数据变化");
                return;
            }
        } else {
            LogUtil.d("watchId is null");
            return;
        }
        this.watchAccount = watchAccount;
        applyTimeFormat();
    }

    @Override
    protected WatchAccount getParam() {
        // Changes and returns the shared watchAccount itself, so the local copy holds the new
        // format before the save result arrives.
        watchAccount.setWatchId(currentWatchId);
        watchAccount.setTimeFormat(selectedFormat);
        return watchAccount;
    }

    @Override
    protected void saveSuccessed() {
        // A save result of success closes the screen with isShow true.
        setShowResult(true);
        finish();
    }

    @Override
    protected void saveFaile(CodeWapper codeWapper) {
        // Failure sets isShow false and keeps the screen open for another try.
        setShowResult(false);
    }

    /**
     * Closes without a new result, so after a failure the earlier isShow false result still
     * stands.
     */
    @Override
    public void back(View v) {
        finish();
    }

    private void setupOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStatusView);
    }

    private void setShowResult(boolean isShow){
        Intent intent=new Intent();
        intent.putExtra("isShow",isShow);
        setResult(RESULT_OK,intent);
    }
}
