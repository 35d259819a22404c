/*
 * Shows the screen after a watch is bound, switched or migrated; it tells the user which card to
 * insert and then leads to the homepage. onCreate reads the screen metrics, initData picks the
 * watch account, and initView sizes two spacer views, chooses the hint text from FROM_WHERE and
 * changes the card tip for some watch models. The OK button goes straight to the homepage, except
 * after a migration. In that case the account is first looked up locally and, if it is missing,
 * synced from the server before moving on. The back key is consumed, so it cannot close this
 * screen.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.account.AccountEventManager;
import com.brirevan.account.activity.bind.utils.BindAlbumEventBusData;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.widget.titlebarview.TransparentStatusBarUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 用户绑定成功后，提示用户进行不同的插卡操作的引导界面。
 */

public class TipPluginCardActivity extends BaseActivity {
    /**
     * Boolean extra set on the homepage intent, only when the flow came from the bind number
     * check.
     */
    public static final String FROM_TIP_PLUGIN_CARD_ACTIVITY = "com.brirevan.watch.Extra.TipPluginCardActivity";
    /**
     * Intent extra holding one of the FROM_ constants; when it is absent the value is -1, which
     * falls to the default bind-success text.
     */
    public static final String FROM_WHERE = "from_where";
    /**
     * Intent extra with a watch id; without it the current watch is used, and the migration path
     * looks up and syncs this id.
     */
    public static final String DEAL_SUCCESS_WATCH_ID = "deal_success_watch_id";
    public static final int FROM_BIND_NUMBER_CHECK = 0;
    public static final int FROM_BABY_CENTER = 1;
    public static final int FROM_MIGRATION_SUCCESS = 2;

    @Bind(R.id.tv_success_hint)
    TextView tvSuccessHint;//成功提示
    @Bind(R.id.tv_success_hint_mark)
    TextView tvSuccessHintMark;//成功提示
    @Bind(R.id.view_empty1)
    View emptyView1;
    @Bind(R.id.view_empty2)
    View emptyView2;
    @Bind(R.id.ll_bind_shut_internet)
    LinearLayout llbindShutInternt;
    @Bind(R.id.iv_tip_telecom)
    ImageView ivTipTelecom;
    @Bind(R.id.tv_tip_telecom)
    TextView tvTipTelecom;

    /**
     * Any value other than 1 or 2, including the -1 default, shows the bind-success hints.
     */
    private int fromWhere = -1;
    private WatchAccount mTargetWatchAccount;
    private String dealSuccessWatchId;

    DisplayMetrics mDisplayMetrics;
    private int screenWidth;
    private int screenHeight;
    private int densityDpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws because the window is already set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tip_plugin_card);
        TransparentStatusBarUtil.init(this);
        // Runs after setContentView so the view lookups find this layout's views.
        ButterKnife.bind(this);
        mDisplayMetrics =getResources().getDisplayMetrics();
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
        densityDpi = mDisplayMetrics.densityDpi;
        // initData must come first because initView reads fromWhere and mTargetWatchAccount.
        initData();
        initView();
    }

    /**
     * This screen creates no dialogs, so the override does nothing.
     */
    @Override
    protected void releaseDialogs() {

    }

    private void initData() {
        fromWhere = getIntent().getIntExtra(FROM_WHERE, -1);
        dealSuccessWatchId = getIntent().getStringExtra(DEAL_SUCCESS_WATCH_ID);
        // A given watch id takes priority over whichever watch is current.
        if (dealSuccessWatchId != null) {
            mTargetWatchAccount = StateManager.getStateManager().getWatchAccountByWatchId(this, dealSuccessWatchId);
        } else {
            mTargetWatchAccount = StateManager.getStateManager().getCurrentWatch(this);
        }
    }

    private void initView() {
        // Width 480–719 px or an mdpi density (160) gets small spacers. For example, an 800
        // px-high screen gets 8 and 24 px, while a 1920 px-high screen on the other branch gets
        // 230 and 153 px.
        if ((screenWidth>=480&&screenWidth<720)||densityDpi==160){
            emptyView1.getLayoutParams().height = (int)(screenHeight*0.01f);
            emptyView2.getLayoutParams().height = (int)(screenHeight*0.03f);
        }else{
            emptyView1.getLayoutParams().height = (int)(screenHeight*0.12f);
            emptyView2.getLayoutParams().height = (int)(screenHeight*0.08f);
        }
        // FROM_BIND_NUMBER_CHECK and unknown values share the default text.
        switch (fromWhere) {
            case FROM_BABY_CENTER:
                tvSuccessHint.setText(getResources().getString(R.string.double_system_switch_tip_success));
                tvSuccessHintMark.setText(getResources().getString(R.string.double_system_switch_tip_success_hint));
                break;
            case FROM_MIGRATION_SUCCESS:
                tvSuccessHint.setText(getResources().getString(R.string.data_migration_tip_success));
                tvSuccessHintMark.setText(getResources().getString(R.string.data_migration_tip_success_hint));
                break;
            default:
                tvSuccessHint.setText(getResources().getString(R.string.admin_bind_success_mark));
                tvSuccessHintMark.setText(getResources().getString(R.string.admin_bind_success_hint_mark));
                break;
        }
        // I11 hides the shut-internet block and shows the internet tip. I12 keeps that block and
        // shows the mobile-only tip. Other models keep the layout's default content.
        if (FunSupportUtil.isI11(mTargetWatchAccount)) {
            llbindShutInternt.setVisibility(View.GONE);
            ivTipTelecom.setImageResource(R.drawable.ic_bind_internet);
            tvTipTelecom.setText(R.string.tip_plugincard_internet);
        } else if (FunSupportUtil.isI12(mTargetWatchAccount)){
            ivTipTelecom.setImageResource(R.drawable.ic_bind_china_mobile);
            tvTipTelecom.setText(R.string.tip_only_support_cm);
        }
    }

    @OnClick({R.id.tip_plugin_ok_bt})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_plugin_ok_bt:
                // Only a migration needs the account to exist locally before the homepage can
                // open.
                if (fromWhere == FROM_MIGRATION_SUCCESS) {
                    dealMigration();
                } else {//绑定成功,直接进入首页
                    skipToHomepage();
                    finish();
                }
                break;
            default:
                LogUtil.e("unkonwn click event.");
                break;
        }
    }

    private void dealMigration() {
        // A null result means the server's data has not reached local storage yet.
        WatchAccount watchAccount = WatchServiceImpl.getWatchService(this).getByWatchId(dealSuccessWatchId);
        if (watchAccount != null) {
            skipToHomepage();
            finish();
        } else {//服务端数据没有同步到本地，需要重新同步
            syncWatchAccount();
        }
    }

    private void syncWatchAccount() {
        // Results are delivered on the main thread because onNext starts an activity and finishes
        // this one.
        WatchServiceImpl.getWatchService(this)
            .syncWatchAccountById(dealSuccessWatchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<WatchAccount>() {

                @Override
                public void onNext(WatchAccount watchAccount) {
                    super.onNext(watchAccount);
                    LogUtil.d("syncWatchAccount() dealSuccessWatch watchAccount = " + watchAccount);
                    // Applies the migrated account before the homepage opens.
                    AccountEventManager.dealDataMigration(TipPluginCardActivity.this, watchAccount);
                    skipToHomepage();
                    finish();
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.w("更新手表账户表失败");
                    // On failure the screen stays open with a toast, so the user can tap OK again
                    // to retry the sync.
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(TipPluginCardActivity.this, codeWapper), Toast.LENGTH_SHORT);
                }
            });
    }

    /**
     * 跳转至首页
     */
    private void skipToHomepage() {
        Intent intent = new Intent(this, XtcHomeActivity.class);
        // Only source 0 adds the flag; the other sources start the homepage without it.
        if (fromWhere == FROM_BIND_NUMBER_CHECK) {
            intent.putExtra(FROM_TIP_PLUGIN_CARD_ACTIVITY, true);
        }
        startActivity(intent);
        // Type 2 is posted to every EventBus subscriber of BindAlbumEventBusData after the
        // homepage starts; true closes the scan page as well.
        BindAlbumEventBusData bindAlbumEventBusData = new BindAlbumEventBusData(2, true);
        EventBus.getDefault().post(bindAlbumEventBusData);
        // Closes this screen right after the homepage starts.
        finish();
    }

    /**
     * 禁止返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default handling that would finish the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
