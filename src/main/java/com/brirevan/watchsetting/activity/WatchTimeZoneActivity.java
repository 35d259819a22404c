/*
 * Shows the time zones from WatchLanguageZoneUtil and lets the user pick one for the current
 * watch. Tapping a different zone updates the highlighted row and calls the inherited changeSwitch
 * with switch type 17. getParam copies the chosen zone into the account. saveSuccessed and
 * saveFaile both finish with RESULT_OK and an isShow extra set to true or false, which
 * WatchSettingActivity reads under request code 1. loadCurrentTimeZone runs at creation and again
 * whenever the same watch reports a non-null time zone.
 */
package com.brirevan.watchsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchsetting.adapter.WatchTimeZoneAdapter;
import com.brirevan.watchsetting.bean.TimeZone;
import com.brirevan.watchsetting.controller.WatchLanguageZoneUtil;

import java.util.List;

public class WatchTimeZoneActivity extends BabySetBaseActivity {
    TitleBarView              titleBar;
    ListView                  timeZoneListView;
    private WatchTimeZoneAdapter     timeZoneAdapter;
    private WatchAccount             currentWatchAccount;
    private String                   currentWatchId;
    private List<TimeZone>                    timeZoneList;
    /**
     * Both values start empty, so on the first load they compare equal and the time zone from the
     * account is taken into both.
     */
    private String                   currentTimeZone = "";
    private String                   oldTimeZone = "";

    private int                      switchType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_timezone);
        initView();
        loadCurrentTimeZone();
    }

    /**
     * 初始化view
     */
    private void initView() {
        titleBar = findViewById(R.id.titleBar_watch_timezone_top);
        timeZoneListView = findViewById(R.id.lv_time_zone);
        timeZoneList = WatchLanguageZoneUtil.getTimeZoneList(this);
        timeZoneAdapter = new WatchTimeZoneAdapter(this, timeZoneList);
        timeZoneListView.setOnItemClickListener(mItemClickListener);
        timeZoneListView.setAdapter(timeZoneAdapter);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }


    /**
     * 加载当前时区信息
     */
    private void loadCurrentTimeZone() {
        // The switch type is fixed before any save can be triggered from this method or from a
        // list tap.
        switchType = 17;
        currentWatchAccount = AccountInfoApi.getCurrentWatch(this);
        if (null != currentWatchAccount) {
            currentWatchId = currentWatchAccount.getWatchId();
            // On a later load, after a pick, only oldTimeZone is updated. For example, with
            // current X and old Y, a reported zone Z sets old to Z. saveIfChanged then saves again
            // when X differs from Z.
            if (oldTimeZone != null && !oldTimeZone.equals(currentTimeZone) && currentWatchAccount.getGlobalTimeZone() != null){
                oldTimeZone = currentWatchAccount.getGlobalTimeZone();
            }else if (currentWatchAccount.getGlobalTimeZone()!=null){
                currentTimeZone = currentWatchAccount.getGlobalTimeZone();
                oldTimeZone = currentTimeZone;
            }
            LogUtil.i("currentWatchId = " + currentWatchId + "---mCurrentTimeZone = " + currentTimeZone+"----mOldTimeZone----"+oldTimeZone);
        }else{
            LogUtil.e("数据初始化失败");
        }   //时区有变化则保存
        // On the first load current and old match, so nothing is saved.
        saveIfChanged();


        // The adapter is told which zone value to highlight, then redrawn.
        timeZoneAdapter.setSelectedZoneValue(currentTimeZone);
        timeZoneAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without calling setResult, so WatchSettingActivity receives
        // RESULT_CANCELED and does nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回按钮处理
     */
    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 将当前选择的手表时区与原时区比较并决定是否保存
     */
    private void saveIfChanged(){
        // Saves only when an account exists and the selected zone is non-null and differs from
        // oldTimeZone.
        if (currentWatchAccount!=null && currentTimeZone!=null && !currentTimeZone.equals(oldTimeZone)){
            changeSwitch(switchType);
        }
    }
    /**
     * 处理手表数据变化
     */
    @Override
    protected void dealDataChange(WatchAccount changeAccount) {
        LogUtil.d("watchAccount change");
        // Ignores changes with a null watch id, changes for another watch, and changes without a
        // time zone.
        if(changeAccount.getWatchId()==null){
            LogUtil.d("watchId is null");
            return;
        }
        if(!changeAccount.getWatchId().equals(currentWatchId)){  //只有当前账号数据更改才有效
            LogUtil.i("非当前表的数据变化");
            return;
        }
        if(changeAccount.getGlobalTimeZone()==null){
            return;
        }
        loadCurrentTimeZone();
    }

    /**
     * 封装上传参数
     */
    @Override
    protected WatchAccount getParam() {
        // Relies on currentWatchAccount being non-null; saveIfChanged calls changeSwitch only in
        // that case.
        currentWatchAccount.setWatchId(currentWatchId);
        LogUtil.d("----mCurrentTimeZone----"+currentTimeZone);
        currentWatchAccount.setGlobalTimeZone(currentTimeZone);
        return currentWatchAccount;
    }

    /**
     * 保存成功后的回调
     */
    @Override
    protected void saveSuccessed() {
        LogUtil.d("saveSuccess");
        // Success and failure both finish with RESULT_OK; only isShow tells them apart.
        finishWithResult(true);
    }

    /**
     * 保存失败
     * @param codeWapper 错误信息
     */
    @Override
    protected void saveFaile(CodeWapper codeWapper) {
        super.saveFaile(codeWapper);
        LogUtil.d("saveFail");
        finishWithResult(false);
    }

    /**
     * 生成返回数据
     * @param isShow 是否显示提示
     */
    private void finishWithResult(boolean isShow){
        Intent intent = new Intent();
        intent.putExtra("isShow",isShow);
        setResult(RESULT_OK,intent);
        finish();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the zone that is already selected does nothing. Any other zone becomes the
            // selection, is highlighted, and is saved, because it now differs from oldTimeZone.
            if(currentTimeZone!=null&&!currentTimeZone.equals(timeZoneList.get(position).getZoneValue())) {
                currentTimeZone = timeZoneList.get(position).getZoneValue();
                LogUtil.i("mCurrentTimeZone=" + currentTimeZone);
                timeZoneAdapter.setSelectedZoneValue(currentTimeZone);
                timeZoneAdapter.notifyDataSetChanged();
                saveIfChanged();
            }
        }
    };
}
