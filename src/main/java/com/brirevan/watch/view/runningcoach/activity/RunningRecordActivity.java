/*
 * Shows the running-record screen. onCreate binds the title bar and list, reads the current watch
 * through StateManager, then sets the bar's title and prepares a tip dialog. The left title-bar
 * icon closes the screen, and onResume re-reads the current watch each time the screen comes to
 * the front.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.XListView.XListView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * 功能描述  跑步记录界面
 */
public class RunningRecordActivity extends BaseActivity {

    @Bind(R.id.titleBar_runningRecord_top)
    TitleBarView titleBar;
    @Bind(R.id.rc_record_xlv)
    XListView listView;

    private DialogBuilder dialogBuilder;
    private String watchId;
    private WatchAccount watchAccount;
    private StateManager stateManager;

    /**
     * Sets stateManager, which loadAccount dereferences, so this must run before loadAccount in
     * onCreate; the reload in onResume relies on it too.
     */
    private void initState() {
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        stateManager = StateManager.getStateManager();
        ToastUtil.init(this);
    }

    /**
     * 功能描述：初始化标题栏
     */
    private void initTitleBar() {
        titleBar.setTitleBarViewTitle(getString(R.string.running_record));
        dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTipText(getResources().getString(R.string.saferecord_submit_data));
        dialogBuilder.setCancelable(true);
    }

    private void loadAccount() {
        watchAccount = stateManager.getCurrentWatch(this);
    }


    /**
     * 功能描述：showDialog
     */
    private void showDialog() {
        dialogBuilder.show();
    }

    /**
     * 描述：点击事件.
     */
    @OnClick(R.id.iv_titleBarView_left)
    public void onClick(View view) {
        // Only the left title-bar icon is bound to this handler, so only that case ever matches,
        // and it finishes the activity.
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.running_record_activity);
        ButterKnife.bind(this);

        // initTitleBar needs the views bound above. The dialog it creates is dismissed in
        // onDestroy without a null check.
        initState();
        loadAccount();
        initTitleBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogBuilder.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // No key gets special handling; all of them go to BaseActivity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes watchAccount on every return to the foreground, including right after the load
        // in onCreate.
        loadAccount();
    }
}
