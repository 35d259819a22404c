/*
 * Lets the user pick their relation to a watch's wearer, either from a grid of preset relations or
 * as a custom name, and then submits it in one of three ways chosen by the FROM_WHERE intent
 * extra. Grid taps reach MyHandler, which stores the tapped index in position and the relation
 * text in select. The title bar's right button or the custom-name dialog then branches on
 * fromWhere: 0 creates an admin binding and syncs the watch account, 1 rewrites the current
 * binding's system mode and relation, and any other value creates a guardian for the mobile id
 * taken from the intent. The admin and system-mode paths move on to TipPluginCardActivity;
 * guardian success and the back arrow return result codes 98 or 99 to the caller. The loading
 * dialog made in initData is shown for each request and dismissed in each callback handled here.
 */
package com.brirevan.watch.view.account.bind;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.InputVerifyUtil;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.watch.view.widget.CheckImageView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class SelectApplyRelationActivity extends BaseActivity {

    private static final String TAG = "SelectApplyRelationActivity";
    private final static String regExName =
            "[^0-9a-zA-Z\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f[-]\u2022\uff0d\uff0f\uff5c\uff3c\uff0f\uff5e\uff20\u300a\u300b\u3008\u3009\u3014\u3015\uff3b\uff3d<>-_\u02c7\uff5b\uff5d\u02c9\u00a8\uff1d\uff1c\uff05\uff04\uff03\uff0b\ufe3f\uff3f\uff06\uff0a\uff02\uff40\uff0e\u3003\u2016\u3005\u300c\u300d\u300e\u300f\u3016\u3017\u2236\uff07\uff02\uff0a \uff06]+";

    /**
     * ButterKnife fills these views in onCreate, so they must stay non-private and must not be
     * read before ButterKnife.bind runs.
     */
    @Bind(R.id.bind_relation_select_gv)
    GridView bindRelationSelectGv;
    @Bind(R.id.titleBar_bindRelation_top)
    TitleBarView titleBarView;
    /**
     * Stays -1 when the intent carries no FROM_WHERE extra, and -1 falls through to the
     * createGuardian branch.
     */
    private int fromWhere = -1;
    public static final String FROM_WHERE = "from_where";
    public static final int FROM_BIND_NUMBER_CHECK = 0;
    public static final int FROM_BABY_CENTER = 1;
    /**
     * Custom-name dialog, rebuilt on each showEditRelation call and dismissed in releaseDialogs.
     */
    private EditDialog eDialog;
    private String watchId;
    /**
     * Read only by createGuardian; it is null when the intent has no "apply_mobile_id" extra.
     */
    private String mobileId;
    /**
     * Last accepted custom name, used to prefill the dialog when the custom item is reopened.
     */
    private String customName;
    /**
     * Index of the last tapped grid item, set by MyHandler; it is 0 until the first tap.
     */
    int position;
    /**
     * Relation labels shown in the grid, with rImages as the matching icons; check overwrites
     * index 9 with the custom name.
     */
    String[] relations;
    int[] rImages;
    /**
     * Relation text to submit; it is null while the custom item is selected and no name has been
     * confirmed yet.
     */
    String select;
    /**
     * Result codes that back passes to setResult for the activity that started this one.
     */
    public static final int SELECT_APPLY_SUCCESS = 98;
    public static final int SELECT_APPLY_BACK = 99;
    RelationAdapter relationAdapter;
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relation_select);
        ButterKnife.bind(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.select_relation));
        // The right button keeps this color until MyHandler switches it to white after the first
        // grid tap.
        titleBarView.setRightTvTextColor(getResources().getColor(R.color.color_white_80ffffff));
        // Must come after ButterKnife.bind, because initData sets the adapter on the bound
        // GridView.
        initData();
    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.operating)), false);
        NormalRelationImgsUtil normalRelationImgsUtil = new NormalRelationImgsUtil();
        Intent intent = getIntent();
        if (intent != null) {
            watchId = intent.getStringExtra("apply_watch_id");
            mobileId = intent.getStringExtra("apply_mobile_id");
            fromWhere = intent.getIntExtra(FROM_WHERE, -1);
        }
        // Falls back to the currently selected watch when the intent gives no watch id or an empty
        // one.
        if (TextUtils.isEmpty(watchId)) {
            watchId = StateManager.getStateManager().getCurrentWatchId(this);
        }

        relations = normalRelationImgsUtil.getNormalRelations(this);
        rImages = normalRelationImgsUtil.getNormalImages(this);
        // The handler given to the adapter is the one whose case 256 handles grid choices; it
        // holds the activity only weakly.
        relationAdapter = new RelationAdapter(this, relations, rImages, new MyHandler(SelectApplyRelationActivity.this));
        bindRelationSelectGv.setAdapter(relationAdapter);
    }

    @OnClick({R.id.iv_titleBarView_left,
            R.id.tv_titleBarView_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back(SELECT_APPLY_BACK);
                break;
            case R.id.tv_titleBarView_right:
                // A confirmed relation is submitted through the same fromWhere branches that check
                // uses.
                if (!TextUtils.isEmpty(select)) {
                    if(fromWhere == FROM_BIND_NUMBER_CHECK){
                        createAdmin(select);
                    }else if(fromWhere == FROM_BABY_CENTER){
                        updateSystemMode(select);
                    }else {
                        createGuardian(select);
                    }
                } else if (position == 9) {
                    showEditRelation();
                } else {
                    ToastUtil.toastNormal(R.string.please_select_relation,Toast.LENGTH_SHORT);
                }
                break;
            default:
                LogUtil.w("no click operation");
                break;
        }
    }

    /**
     * create guardian
     */
    private void createGuardian(final String relation) {
        DialogUtil.showDialog(mLoadingDialog);
        // Binds the applicant's mobile id to the watch; on success it posts ContactEventBusData
        // with code 19 and the new binding, then returns SELECT_APPLY_SUCCESS.
        MobileWatchServiceImpl.getInstance(this).createGuardian(mobileId, watchId, relation,
                new MobileWatchService.OnCreateMobileWatchListener() {
                    @Override
                    public void onSuccess(MobileWatch mobileWatch) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(R.string.admin_agree_apply,Toast.LENGTH_SHORT);
                        EventBus.getDefault().post(new ContactEventBusData(19, mobileWatch));
                        back(SELECT_APPLY_SUCCESS);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper),Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * create admin
     */
    private void createAdmin(String relation) {
        DialogUtil.showDialog(mLoadingDialog);
        // The admin binding is made for the logged-in mobile account; without one the request is
        // never sent and the dialog is dismissed at once.
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(this).loadLogined();
        if (mobileAccount == null) {
            LogUtil.e("SelectApplyRelationActivity.createAdmin() mobileAccount == null");
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(R.string.operation_fail,Toast.LENGTH_SHORT);
            return;
        }
        MobileWatchServiceImpl.getInstance(this).createAdmin(mobileAccount.getMobileId(), watchId, relation,
                0, new MobileWatchService.OnCreateMobileWatchListener() {
                    @Override
                    public void onSuccess(final MobileWatch mobileWatch) {
                        LogUtil.d(TAG, "\u670d\u52a1\u5668\u521b\u5efa\u7ed1\u5b9a\u5173\u7cfb\u6210\u529f,\u73b0\u5728\u53bb\u66f4\u65b0\u624b\u8868\u8d26\u6237\u8868");
                        // After the server creates the binding, the watch account is synced again
                        // before the binding is saved locally, and the result arrives in the
                        // subscriber below.
                        BabyServiceImpl.getInstance(SelectApplyRelationActivity.this).syncWatchAccountByIdAsync(watchId)
                                .a(AndroidSchedulers.a())
                                .b(new HttpSubscriber<WatchAccount>() {
                                    @Override
                                    public void onNext(WatchAccount watchAccount) {
                                        // The base subscriber runs first, then the local binding
                                        // table is written.
                                        super.onNext(watchAccount);
                                        // The bind event and the move to the tip screen happen
                                        // only when the local save succeeds; otherwise the user
                                        // stays here with an error toast.
                                        if(MobileWatchServiceImpl.getInstance(SelectApplyRelationActivity.this).createOrUpdate(mobileWatch)) {
                                            LogUtil.d(TAG, "\u670d\u52a1\u5668\u521b\u5efa\u7ed1\u5b9a\u5173\u7cfb\u6210\u529f,\u66f4\u65b0\u624b\u8868\u8d26\u6237\u8868\u6210\u529f\uff0c\u66f4\u65b0\u672c\u5730\u7ed1\u5b9a\u5173\u7cfb\u8868\u4e5f\u6210\u529f");
                                            DialogUtil.dismissDialog(mLoadingDialog);
                                            LogUtil.d(TAG, "\u670d\u52a1\u5668\u521b\u5efa\u7ed1\u5b9a\u5173\u7cfb\u6210\u529f, watchId " + watchId);
                                            AccountEventManager.dealBindWatch(SelectApplyRelationActivity.this, watchId);
                                            skipToTipPluginCardActivity(watchId);
                                        }else{
                                            LogUtil.w(TAG, "\u670d\u52a1\u5668\u521b\u5efa\u7ed1\u5b9a\u5173\u7cfb\u6210\u529f,\u66f4\u65b0\u624b\u8868\u8d26\u6237\u8868\u6210\u529f\uff0c\u4f46\u662f\u66f4\u65b0\u672c\u5730\u7ed1\u5b9a\u5173\u7cfb\u8868\u5931\u8d25");
                                            // A CodeWapper is built here so that this local
                                            // failure gets its message from ErrorCodeDescribe, the
                                            // same way server errors do.
                                            CodeWapper codeWapper =new CodeWapper(1008,1,null);
                                            DialogUtil.dismissDialog(mLoadingDialog);
                                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper),Toast.LENGTH_SHORT);
                                        }

                                    }

                                    @Override
                                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                        // A failed sync leaves the binding saved on the server but
                                        // not locally; the user gets the server's error
                                        // description.
                                        super.onHttpError(e, codeWapper);
                                        LogUtil.w(TAG, "\u670d\u52a1\u5668\u521b\u5efa\u7ed1\u5b9a\u5173\u7cfb\u6210\u529f\u540e\uff0c\u66f4\u65b0\u624b\u8868\u8d26\u6237\u8868\u5931\u8d25");
                                        DialogUtil.dismissDialog(mLoadingDialog);
                                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper),Toast.LENGTH_SHORT);
                                    }
                                });
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper),Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 更新systemMode
     */
    private void updateSystemMode(final String relation){
        DialogUtil.showDialog(mLoadingDialog);
        // Works on the current binding. Without one, the request is dropped and the user gets a
        // failure toast.
        final MobileWatch mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(this);
        if (mobileWatch == null) {
            LogUtil.e("SelectApplyRelationActivity.updateSystemMode() mobileWatch == null");
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(R.string.operation_fail,Toast.LENGTH_SHORT);
            return;
        }
        // System mode 0 and the new relation are set on the binding before it is sent in the
        // update request.
        mobileWatch.setSystemMode(0);
        mobileWatch.setRelation(relation);
        MobileWatchServiceImpl.getInstance(this).updateMobileWatch(mobileWatch, new MobileWatchService.OnUpdateMobileWatchListener(){
            @Override
            public void onSuccess(MobileWatch mobileWatch) {
                // The loading dialog closes before the local steps, so the failure toasts below
                // appear with no dialog shown.
                DialogUtil.dismissDialog(mLoadingDialog);
                final WatchService watchService = WatchServiceImpl.getInstance(SelectApplyRelationActivity.this);
                // Makes watchId the current watch, then reads it back through StateManager so that
                // the account changed below is the current one.
                watchService.setCurrentWatch(watchId);
                WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(SelectApplyRelationActivity.this.getApplicationContext());
                if (watchAccount == null) {
                    LogUtil.e("SelectApplyRelationActivity.updateSystemMode() watchAccount == null");
                    ToastUtil.toastNormal(R.string.operation_fail,Toast.LENGTH_SHORT);
                    return;
                }
                // Copies system mode 0 onto the local watch account; the tip screen opens only if
                // that local update succeeds.
                watchAccount.setSystemMode(0);
                if(watchService.update(watchAccount)){
                    ToastUtil.toastNormal(R.string.operation_success,Toast.LENGTH_SHORT);
                    LogUtil.d("\u66f4\u65b0WatchAccount\u7684\u5c5e\u6027 onSuccess, watchAccount ="+watchAccount);
                    skipToTipPluginCardActivity(watchId);
                }else{
                    ToastUtil.toastNormal(R.string.operation_fail,Toast.LENGTH_SHORT);
                    LogUtil.d("\u66f4\u65b0WatchAccount\u7684\u5c5e\u6027 onFail");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_fail,Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * 跳转到提示插卡界面
     */
    private void skipToTipPluginCardActivity(String watchId) {
        Intent intent = new Intent(SelectApplyRelationActivity.this, TipPluginCardActivity.class);
        intent.putExtra(FROM_WHERE,fromWhere);
        // Forwards fromWhere and the watch id. This activity then finishes, so pressing back from
        // the tip screen skips the relation picker.
        intent.putExtra("deal_success_watch_id", watchId);
        startActivity(intent);
        SelectApplyRelationActivity.this.finish();
    }

    private void back(int flag) {
        // The flag becomes the result code seen by the caller, SELECT_APPLY_SUCCESS or
        // SELECT_APPLY_BACK.
        setResult(flag);
        finish();
    }

    /**
     * A static class with a weak reference, so queued messages do not keep a destroyed activity in
     * memory.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SelectApplyRelationActivity> activityWeakReference;
        /**
         * The currently checked grid image, which is unchecked when a different item is tapped.
         */
        private CheckImageView mCheckImageView;

        public MyHandler(SelectApplyRelationActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // a relation item was chosen in the grid; index 9 is the custom one
                case 256:
                    // arg1 carries the grid index and obj carries the tapped CheckImageView.
                    int position = msg.arg1;
                    CheckImageView checkImageView = (CheckImageView) msg.obj;
                    SelectApplyRelationActivity activity = activityWeakReference.get();
                    // Messages that arrive after the activity has been collected are ignored.
                    if (activity != null) {
                        if (mCheckImageView != null) {
                            mCheckImageView.setChecked(false);
                            mCheckImageView = null;
                        }
                        // The custom item is stored as the current view too, but it is never set
                        // checked here.
                        mCheckImageView = checkImageView;
                        // Once any item is tapped, the right button takes the active white color.
                        activity.titleBarView.setRightTvTextColor(activity.getResources().getColor(R.color.white_ffffff));
                        activity.relationAdapter.pressItem(position);
                        activity.position = position;
                        // For a preset index, for example 3, the view is checked and select
                        // becomes relations[3], ready for the title button to submit.
                        if (position < 9) {
                            checkImageView.setChecked(true);
                            activity.select = activity.relations[position];
                        } else if (position == 9) {
                            // Clearing select makes a later title-button press reopen the dialog
                            // instead of submitting.
                            activity.select = null;
                            activity.showEditRelation();
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not outlive the window.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both dialogs this activity owns.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(eDialog);
    }

    void showEditRelation() {
        String showName = "";
        // The dialog is prefilled with the earlier custom name only while the custom item is
        // selected.
        if (position == 9) {
            if (customName != null) {
                showName = customName;
            }
        }
        String hintName = "";
        // The hint is set only when there is no prefilled text to show.
        if (showName.length() <= 0) {
            hintName = getString(R.string.input_name);
        }
        eDialog = DialogUtil.makeEditDialog(this,
                new EditDialogBean(getString(R.string.custom_name), showName, 3, hintName,
                        getString(R.string.cancel), getString(R.string.ensure),
                        new EditDialogBean.OnClickListener() {
                            @Override
                            public void onCreate(EditText editText) {
                                if (editText.getText().length() <= 0) {
                                    editText.setHint(getString(R.string.input_name));
                                }
                                EditTextUtils.setInputFilter(editText, "[^0-9a-zA-Z\\'\u4e00-\u9fa5]+", InputVerifyUtil.MAX_NAME_LENGTH);
                            }

                            @Override
                            public void onLeftClick(Dialog dialog, String editText, View rootView, EditText editName) {
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onRightClick(Dialog dialog, String editText, View rootView, EditText editName) {
                                // The dialog stays open while check rejects an empty name.
                                if (check(editText)) {
                                    DialogUtil.dismissDialog(dialog);
                                }
                            }
                        }), false);
        // The dialog cannot be dismissed by the back key, so it closes only through its two
        // buttons.
        eDialog.setCancelable(false);
        DialogUtil.showDialog(eDialog);
    }

    private boolean check(String name) {
        // Only an empty name is rejected here; the input filter in onCreate has already limited
        // which characters can be typed.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastNormal(R.string.input_none,Toast.LENGTH_SHORT);
            return false;
        } else {
            // Example: for "Uncle", customName, select and relations[9] all become "Uncle", so the
            // grid relabels the custom item and the request below sends "Uncle".
            customName = name;
            select = customName;
            relations[9] = customName;
            relationAdapter.notifyDataSetChanged();
            // Branches on fromWhere the same way as the title button, so confirming a name submits
            // it at once.
            if(fromWhere == FROM_BIND_NUMBER_CHECK){
                createAdmin(select);
            }else if(fromWhere == FROM_BABY_CENTER){
                updateSystemMode(select);
            }else {
                createGuardian(select);
            }
            // Returns true as soon as the request starts, so the dialog closes before the server
            // replies.
            return true;
        }
    }

}
