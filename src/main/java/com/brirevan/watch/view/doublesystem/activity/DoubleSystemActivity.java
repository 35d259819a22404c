/*
 * Lets the user pick one of two watch system modes from a two-item gallery: mode 0 (child) or mode
 * 1 (own use). Then it applies the choice in a way that depends on how the screen was entered.
 * initData reads the entry scenario and watch id from the intent. initViews builds the gallery,
 * whose selection listener keeps currentSystemMode and the labels in step. The select button runs
 * dealDoubleSystemSwitch. Mode 0 always moves on to relation selection. Mode 1 either updates the
 * current watch's MobileWatch (from the baby center) or binds the applied-for watch (during
 * binding), then marks the WatchAccount as mode 1 and moves on to the plug-in card tip screen.
 */
package com.brirevan.watch.view.doublesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.account.AccountEventManager;
import com.brirevan.account.service.MobileWatchService;
import com.brirevan.account.service.WatchService;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnCreateMobileWatchListener;
import com.brirevan.component.api.account.callback.OnUpdateMobileWatchListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.third.behavior.doublesystem.DoubleSystemBeh;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.account.bind.BindRelationSelectActivity;
import com.brirevan.watch.view.account.bind.TipPluginCardActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.doublesystem.adapter.DoubleSystemAdapter;
import com.brirevan.watch.view.doublesystem.bean.DoubleSystemAdapterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 双系统选择界面
 */
public class DoubleSystemActivity extends BaseActivity{

    private static final String TAG = DoubleSystemActivity.class.getSimpleName();

    /**
     * Both services are fetched in initData and used by the switch path and the selection
     * listener.
     */
    private MobileWatchService mobileWatchService;
    private WatchService watchService;

    private DoubleSystemAdapter doubleSystemAdapter;
    private List<DoubleSystemAdapterEntity> entityList;
    /**
     * Gallery list index equals mode here, 0 for child and 1 for own; dealDoubleSystemSwitch reads
     * this value when the button is pressed.
     */
    private int currentSystemMode = 0;

    //进入本界面场景：1.绑定手表时从号码校验界面跳转，2.正常使用过程中从宝贝中心跳转
    private int fromWhere;
    /**
     * Set from the intent and used only on the binding path, where the watch is not yet current.
     */
    private String applyWatchId;
    /**
     * The phone's id, passed to bindWatch together with applyWatchId.
     */
    private String mobileId;

    /**
     * Shown while a service call is pending and dismissed in each callback and in onDestroy.
     */
    private DialogBuilder dialogBuilder;

    @Bind(R.id.double_system_gallery)
    Gallery doubleSystemGallery;
    @Bind(R.id.img_display_child)
    ImageView imgDisplayChild;
    @Bind(R.id.img_display_own)
    ImageView imgDisplayOwn;
    @Bind(R.id.img_double_system_ico_go)
    ImageView imgDoubleSystemIcoGo;
    @Bind(R.id.tv_double_system_mode_name)
    TextView tvDoubleSystemModeName;
    @Bind(R.id.tv_select_mode_button)
    TextView tvSelectModeButton;
    @Bind(R.id.rl_selected_text)
    RelativeLayout rlSelectedText;


    /**
     * Keys read by initData and also written into the intent for BindRelationSelectActivity, so
     * both screens agree on them.
     */
    public static final String EXTRA_FROM_WHERE = "from_where";
    public static final String EXTRA_APPLY_WATCH_ID = "apply_watch_id";

    /**
     * The two accepted values of fromWhere. A missing extra yields -1, and then no initial
     * selection is made and the select button does nothing.
     */
    public static final int FROM_BIND_NUMBER_CHECK = 0X00;
    public static final int FROM_BABY_CENTER = 0X01;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        setContentView(R.layout.double_system_activity);
        // Runs after setContentView so that the bound ids already exist in the inflated layout.
        ButterKnife.bind(this);
        // 先读取进入场景，再初始化界面，否则选中项无法按场景设置
        initData();
        initViews();

    }

    /**
     * Passes the scenario and the watch id on, then finishes, so pressing back from the tip screen
     * does not return to mode selection.
     */
    private void navigateToTipPluginCard(int fromWhere, String watchId) {
        Intent intent = new Intent(this, TipPluginCardActivity.class);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("deal_success_watch_id", watchId);
        startActivity(intent);
        DoubleSystemActivity.this.finish();
    }

    /**
     * Used after a successful baby-center switch. It shows the selected-state UI, makes the watch
     * current and posts the account change before leaving.
     */
    private void onBindSucceeded(String watchId) {
        showSwitchProgress();
        watchService.setCurrentWatch(watchId);
        AccountEventManager.postAccountDataChanged();
        navigateToTipPluginCard(fromWhere, watchId);
    }

    /**
     * 跳转到选择关系界面
     */
    private void navigateToBindRelationSelect(String watchId, int fromWhere) {
        // Unlike the tip navigation, this does not finish the activity, so the user can come back
        // and choose again.
        Intent intent = new Intent(this, BindRelationSelectActivity.class);
        intent.putExtra(EXTRA_FROM_WHERE, fromWhere);
        intent.putExtra(EXTRA_APPLY_WATCH_ID, watchId);
        startActivity(intent);
    }

    /**
     * 更新手表对应的MobileWatch
     */
    private void updateMobileWatch(final String watchId, MobileWatch mobileWatch) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        dialogBuilder.show();
        mobileWatchService.updateMobileWatch(mobileWatch, new OnUpdateMobileWatchListener() {
            @Override
            public void onSuccess(MobileWatch mobileWatch) { //更新关系
                dialogBuilder.dismiss();
                LogUtil.debug(TAG, "updateMobileWatch() onSuccess(),  mobileWatch= " + mobileWatch);
                // The local WatchAccount is forced to mode 1; this method is called only from the
                // mode 1 branch of dealDoubleSystemSwitch.
                WatchAccount watchAccount = watchService.getByWatchId(watchId);
                watchAccount.setSystemMode(1);
                // If the local save fails, only a failure toast is shown; the MobileWatch update
                // already reported as successful is not rolled back, and the screen stays open.
                if (watchService.update(watchAccount)) {
                    ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                    LogUtil.debug(TAG, "更新WatchAccount的属性 onSuccess, watchAccount =" + watchAccount);
                    onBindSucceeded(watchId);
                } else {
                    ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                    LogUtil.debug(TAG, "更新WatchAccount的属性 onFail");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                dialogBuilder.dismiss();
                // Restores the select button so the user can retry.
                hideSwitchProgress();
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            }
        });

    }

    private void initViews() {
        dialogBuilder = new DialogBuilder(this, getString(R.string.operating));
        if (dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
        // Order matters: the adapter and entityList must exist before the listener can run, and
        // the listener must be set before setGallerySelection so that the initial selection
        // reaches it.
        initGallery();
        setGallerySelectedListener();
        setGallerySelection();
    }

    private void initData() {
        mobileWatchService = MobileWatchServiceImpl.getInstance(getApplicationContext());
        watchService = WatchServiceImpl.getWatchService(getApplicationContext());
        mobileId = MobileServiceImpl.getInstance(getApplicationContext()).getMobileId();
        // -1 marks a missing extra and matches neither scenario constant.
        fromWhere = getIntent().getIntExtra(EXTRA_FROM_WHERE, -1);
        applyWatchId = getIntent().getStringExtra(EXTRA_APPLY_WATCH_ID);
        LogUtil.debug("watch_error", "DoubleSystemActivity initData watchId = " + applyWatchId);
    }

    /**
     * 显示系统切换进度
     */
    private void showSwitchProgress() {

        // Shown when the highlighted mode is already the active one: the go icon fades in over
        // 1000 ms, the button is hidden and the selected text appears.
        imgDoubleSystemIcoGo.setVisibility(View.VISIBLE);
        imgDoubleSystemIcoGo.setImageResource(R.drawable.double_system_ico_go);
        //淡入效果
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        imgDoubleSystemIcoGo.setAnimation(animation);
        animation.startNow();

        tvSelectModeButton.setVisibility(View.GONE);
        rlSelectedText.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏系统切换进度
     */
    private void hideSwitchProgress() {

        // Cancels any running fade before hiding the icon, then puts back the button in place of
        // the selected text.
        Animation animation = imgDoubleSystemIcoGo.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        imgDoubleSystemIcoGo.setVisibility(View.GONE);
        tvSelectModeButton.setVisibility(View.VISIBLE);
        rlSelectedText.setVisibility(View.GONE);
    }

    /**
     * 处理双系统切换逻辑
     */
    private void dealDoubleSystemSwitch() {
        LogUtil.debug(TAG, "dealDoubleSystemSwitch() currentSystemMode = " + currentSystemMode);

        // From the baby center the target is the current watch and its current MobileWatch, not
        // applyWatchId.
        if (fromWhere == FROM_BABY_CENTER) { //从宝贝中心进入
            LogUtil.debug(TAG, "dealDoubleSystemSwitch() from_where == FROM_BABY_CENTER");
            final MobileWatch mobileWatch = mobileWatchService.getCurrentMobileWatch();
            WatchAccount currentWatch = watchService.getCurrentWatch();
            final String watchId = currentWatch.getWatchId();

            LogUtil.debug(TAG, "dealDoubleSystemSwitch() currentMobileWatch = " + mobileWatch);
            LogUtil.debug(TAG, "dealDoubleSystemSwitch() currentWatch = " + currentWatch);
            // The chosen mode is written into the in-memory MobileWatch first; only the mode 1
            // path below sends that object to the service.
            mobileWatch.setSystemMode(currentSystemMode);
            if (currentSystemMode == 0) { //切换到儿童模式
                // Switching to child mode is finished on the relation selection screen, which
                // receives the current watch id.
                navigateToBindRelationSelect(watchId, fromWhere);
            } else if (currentSystemMode == 1) {
                // Own-use mode uses the fixed "own" relation string.
                mobileWatch.setRelation(getString(R.string.double_system_relation_own));
                List<MobileWatch> mobileWatchList = mobileWatchService.queryByWatchIdFromDB(watchId);
                LogUtil.debug(TAG, "dealDoubleSystemSwitch() mobileWatchList = " + mobileWatchList);
                // Confirmation is asked only when this watch has more than one MobileWatch stored.
                // For example, a size of 2 shows the dialog, while a size of 1 or a null list
                // updates straight away.
                if (mobileWatchList != null && mobileWatchList.size() > 1) {
                    final SingleLineInfoDialog dialog = new SingleLineInfoDialog(this);
                    dialog.setClickListener(new SingleLineInfoDialog.OnDialogClickListener() {
                        @Override
                        public void onLeftClick() {
                            // Cancel only records behaviour event 5; nothing else changes.
                            DoubleSystemBeh.onEvent(DoubleSystemActivity.this, 5);
                        }

                        @Override
                        public void onRightClick() {
                            // Continue runs the same update as the no-dialog path and records
                            // event 4.
                            updateMobileWatch(watchId, mobileWatch);
                            DoubleSystemBeh.onEvent(DoubleSystemActivity.this, 4);
                        }
                    });
                    dialog.setTitle(getString(R.string.tip));
                    dialog.setContent(getString(R.string.double_system_switch_dialog_note));
                    dialog.setLeftButtonText(getString(R.string.cancel));
                    dialog.setRightButtonText(getString(R.string.continue_to));
                    dialog.show();

                } else {
                    updateMobileWatch(watchId, mobileWatch);
                }
            }
        } else if (fromWhere == FROM_BIND_NUMBER_CHECK) { //手表模式选择在绑定过程中进行
            LogUtil.debug(TAG, "dealDoubleSystemSwitch() from_where == FROM_BIND_NUMBER_CHECK");
            if (currentSystemMode == 0) { //切换到儿童模式
                navigateToBindRelationSelect(applyWatchId, fromWhere);
            } else if (currentSystemMode == 1) { //自己使用模式
                dialogBuilder.show();
                String relation = getString(R.string.double_system_relation_own);
                // Binds this phone to the watch with the "own" relation and mode 1, because this
                // branch runs only when currentSystemMode is 1.
                mobileWatchService.bindWatch(mobileId, applyWatchId, relation, currentSystemMode,
                        new OnCreateMobileWatchListener() {
                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                dialogBuilder.dismiss();
                                // The failure code is turned into a readable message by
                                // ErrorCodeDescribe.
                                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(DoubleSystemActivity.this, codeWapper), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onSuccess(MobileWatch boundMobileWatch) {
                                dialogBuilder.dismiss();
                                ToastUtil.toastNormal(R.string.admin_bind_success, Toast.LENGTH_SHORT);
                                // The new watch is made current before the read below.
                                watchService.setCurrentWatch(applyWatchId);
                                final WatchAccount watchAccount = watchService.getByWatchId(applyWatchId);
                                // After binding, the local account is marked as mode 1. Only a
                                // successful save posts the account change and leaves for the tip
                                // screen; otherwise a failure toast is shown and the screen stays
                                // open.
                                watchAccount.setSystemMode(1);

                                if (watchService.update(watchAccount)) {
                                    ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                                    LogUtil.debug(TAG, "更新WatchAccount的属性 onSuccess, watchAccount =" + watchAccount);
                                    AccountEventManager.postAccountDataChanged();
                                    navigateToTipPluginCard(fromWhere, applyWatchId);
                                } else {
                                    ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                                    LogUtil.debug(TAG, "更新WatchAccount的属性 onFail");
                                }
                            }
                        });
            }
        }


    }

    private void setGallerySelectedListener() {

        doubleSystemGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Folds any position onto the two-item list, for example 3 becomes 1 (own) and 4
                // becomes 0 (child).
                position %= entityList.size();
                doubleSystemAdapter.setSelectedPosition(position);
                DoubleSystemAdapterEntity entity = entityList.get(position);
                LogUtil.debug(TAG, "entity.getSystemMode() = " + entity.getSystemMode());
                LogUtil.debug(TAG, "from_where = " + fromWhere);
                // From the baby center, the watch's stored mode is reloaded on each selection. A
                // different mode becomes the pending choice and shows the button. The same mode
                // shows the selected state and hides the button. For example, on a mode 1 watch,
                // scrolling to child sets currentSystemMode to 0 and shows the button, and
                // scrolling back to own hides it.
                if (fromWhere == FROM_BABY_CENTER) {
                    WatchAccount currentWatch = watchService.getCurrentWatch();
                    currentSystemMode = currentWatch.getSystemMode();
                    LogUtil.debug(TAG, "currentSystemMode = " + currentSystemMode);
                    if (currentSystemMode != entity.getSystemMode()) {
                        currentSystemMode = entity.getSystemMode();
                        hideSwitchProgress();
                    } else {
                        showSwitchProgress();
                    }

                } else if (fromWhere == FROM_BIND_NUMBER_CHECK) {
                    // While binding there is no stored mode to compare with, so the selection
                    // alone sets the mode.
                    currentSystemMode = entity.getSystemMode();
                }

                // Title and indicator images follow the highlighted entity. Event 1 or 2 is
                // recorded on every selection, including the one made by setGallerySelection.
                if (entity.getSystemMode() == 0) {
                    tvDoubleSystemModeName.setText(R.string.double_system_select_title_child);
                    imgDisplayChild.setImageResource(R.drawable.double_system_select);
                    imgDisplayOwn.setImageResource(R.drawable.double_system_not_select);
                    DoubleSystemBeh.onEvent(DoubleSystemActivity.this, 1);
                } else {
                    tvDoubleSystemModeName.setText(R.string.double_system_select_title_own);
                    imgDisplayChild.setImageResource(R.drawable.double_system_not_select);
                    imgDisplayOwn.setImageResource(R.drawable.double_system_select);
                    DoubleSystemBeh.onEvent(DoubleSystemActivity.this, 2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Entities are added in mode order, child (0) and then own (1), so each list index equals its
     * mode; setGallerySelection depends on this.
     */
    private void initGallery() {
        entityList = new ArrayList<>();
        DoubleSystemAdapterEntity childSystemAdapterEntity
                = new DoubleSystemAdapterEntity(0, R.drawable.double_system_select_child);
        DoubleSystemAdapterEntity ownSystemAdapterEntity
                = new DoubleSystemAdapterEntity(1, R.drawable.double_system_select_own);
        entityList.add(childSystemAdapterEntity);
        entityList.add(ownSystemAdapterEntity);

        doubleSystemAdapter = new DoubleSystemAdapter(this, entityList);
        doubleSystemGallery.setAdapter(doubleSystemAdapter);
        // Spacing between gallery items, in pixels.
        doubleSystemGallery.setSpacing(30);

    }

    private void setGallerySelection() {

        // The watch's stored mode is used directly as the gallery position, relying on index equal
        // to mode.
        if (fromWhere == FROM_BABY_CENTER) {

            WatchAccount currentWatch = watchService.getCurrentWatch();
            currentSystemMode = currentWatch.getSystemMode();
            doubleSystemGallery.setSelection(currentSystemMode);
            LogUtil.debug(TAG, "setGallerySelector() from_where == FROM_BABY_CENTER 手表当前模式为： " + currentSystemMode);
        } else if (fromWhere == FROM_BIND_NUMBER_CHECK) {
            LogUtil.debug(TAG, "setGallerySelector() from_where == FROM_BIND_NUMBER_CHECK");
            // Binding always starts with child mode highlighted.
            doubleSystemGallery.setSelection(0);
        }
    }

    /**
     * The new intent replaces the old one so that initData reads the new extras. The gallery
     * selection and currentSystemMode are left as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    /**
     * Both ids are also wired in the view binder through debouncing listeners that call this
     * method.
     */
    @OnClick({R.id.tv_select_mode_button, R.id.iv_titleBarView_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_mode_button:
                dealDoubleSystemSwitch();
                // Event 3 is recorded on every button press, whichever branch
                // dealDoubleSystemSwitch took.
                DoubleSystemBeh.onEvent(this, 3);
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before teardown so it is not left attached to the finishing
        // activity's window.
        dialogBuilder.dismiss();
        super.onDestroy();
    }
}
