/*
 * Lets the user pick their relationship to a watch from a grid, or type a custom one, and submits
 * it to the server as either an admin binding or a guardian binding. initData reads the watch and
 * mobile ids from the intent and builds the grid adapter. Grid taps arrive as messages at
 * MyHandler, which updates the shared position and selectedRelation fields or opens the
 * custom-name dialog for slot 9. The title-bar button or the dialog's confirm then calls
 * submitRelation, which chooses a path by fromWhere. The admin path chains a server create, an
 * account sync and a local save before opening ApplyAgreeActivity, while the guardian path returns
 * RESULT_SUCCESS to the caller.
 */
package com.brirevan.account.activity.bind;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.account.AccountEventManager;
import com.brirevan.account.R;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnCreateMobileWatchListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

public class SelectApplyRelationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectApplyRelationActivity";

    private static final String INVALID_CHARS_PATTERN = "[^0-9a-zA-Z\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f[-]\u2022\uff0d\uff0f\uff5c\uff3c\uff0f\uff5e\uff20\u300a\u300b\u3008\u3009\u3014\u3015\uff3b\uff3d<>-_\u02c7\uff5b\uff5d\u02c9\u00a8\uff1d\uff1c\uff05\uff04\uff03\uff0b\ufe3f\uff3f\uff06\uff0a\uff02\uff40\uff0e\u3003\u2016\u3005\u300c\u300d\u300e\u300f\u3016\u3017\u2236\uff07\uff02\uff0a \uff06]+";

    /**
     * 来源：创建管理员
     */
    public static final int FROM_ADMIN_APPLY = 0;

    /**
     * 来源：创建副管理
     */
    public static final int FROM_GUARDIAN_APPLY = 1;

    /**
     * 返回结果：成功
     */
    public static final int RESULT_SUCCESS = 98;

    /**
     * 返回结果：取消
     */
    public static final int RESULT_CANCEL = 99;

    public static final String EXTRA_FROM_WHERE = "from_where";

    GridView relationGrid;

    ContactRelationAdapter adapter;

    String[] normalRelations;

    int[] normalImages;

    /**
     * Index of the last grid item delivered through MyHandler; slot 9 is the one the code treats
     * as the custom relation, and the field starts at the int default 0.
     */
    int position;

    /**
     * Stays null until a slot 0 to 8 is tapped or a non-empty custom name is saved; tapping slot 9
     * resets it to null.
     */
    String selectedRelation;

    private EditDialog customNameDialog;

    private String customName;

    private String model;

    LoadingDialog mLoadingDialog;

    /**
     * Only FROM_ADMIN_APPLY selects the admin path in submitRelation; any other value, including
     * this -1 default when the extra is absent, goes to the guardian path.
     */
    private int fromWhere = -1;

    /**
     * Read from the intent and used only by the guardian path; createAdminApply declares a local
     * variable with the same name and reads the id from MobileServiceImpl instead.
     */
    private String mobileId;

    private String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relation_select);
        relationGrid = (GridView) findViewById(R.id.bind_relation_select_gv);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        initData();
    }

    private void initData() {
        // One loading dialog is built here and shared by both submit paths; their callbacks,
        // onDestroy and releaseDialogs dismiss it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.operating)), false);
        NormalRelationImgsUtil normalRelationImgsUtil = new NormalRelationImgsUtil();
        Intent intent = getIntent();
        if (intent != null) {
            watchId = intent.getStringExtra("apply_watch_id");
            model = intent.getStringExtra("apply_watch_model");
            mobileId = intent.getStringExtra("apply_mobile_id");

            fromWhere = intent.getIntExtra(EXTRA_FROM_WHERE, -1);

        }
        // When the intent gives no watch id, or an empty one, the service's current watch id is
        // used so that both submit paths still have a target.
        if(TextUtils.isEmpty(watchId)){
            watchId = WatchServiceImpl.getWatchService(this).getCurrentWatchId();
        }
        normalRelations = normalRelationImgsUtil.getNormalRelations(this);
        normalImages = normalRelationImgsUtil.getNormalImages(this);
        // Grid item taps reach MyHandler rather than this activity directly; the handler holds the
        // activity only through a weak reference.
        adapter = new ContactRelationAdapter(this, normalRelations, normalImages, new MyHandler(this));
        relationGrid.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            back(RESULT_CANCEL);
        } else if (id == R.id.tv_titleBarView_right) {
            // A non-null relation is submitted at once, as a normal one unless position is 9. For
            // example, position 3 submits as NORMAL, while position 9 with a saved custom name
            // submits as CUSTOM. If slot 9 is current but no name is saved yet, the dialog opens
            // again.
            if (!TextUtils.isEmpty(selectedRelation)) {
                LoginBeh.recordBindEvent(this, 29, model, null);
                submitRelation(position != 9);
            } else if (position == 9) {// 自定义的情况
                showCustomNameDialog();
            } else {
                ToastUtil.toastNormal(R.string.please_select_relation, ToastUtil.LENGTH_SHORT);
            }
        } else {
            LogUtil.w("no click operation");
        }
    }

    /**
     * 提交关系
     *
     * @param isNormalRelation 是否是常用关系
     */
    private void submitRelation(boolean isNormalRelation) {
        // RoleUtil resolves the relation text and its type to the image id that is sent as role_id
        // to the server.
        RoleUtil.RlType rlType = isNormalRelation ? RoleUtil.RlType.NORMAL : RoleUtil.RlType.CUSTOM;
        int imageID = RoleUtil.getRole(this, selectedRelation, rlType);
        if (fromWhere == FROM_ADMIN_APPLY) {
            createAdminApply(selectedRelation, imageID);
        } else {
            createGuardianApply(selectedRelation, imageID);
        }
    }

    /**
     * 创建副管理
     */
    private void createGuardianApply(String relationship, int role_id) {
        DialogUtil.showDialog(mLoadingDialog);
        // Uses the mobileId taken from the intent, unlike the admin path; on success the watch
        // event is raised before the activity closes.
        MobileWatchServiceImpl.getInstance(this).createGuardian(mobileId, watchId,
                relationship, role_id, new OnCreateMobileWatchListener() {

                    @Override
                    public void onSuccess(MobileWatch mobileWatch) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(R.string.admin_agree_apply, ToastUtil.LENGTH_SHORT);
                        // 激活手表
                        EventObserver.activateEvent(mobileWatch, 408);
                        // Sets RESULT_SUCCESS so the caller can tell a completed guardian request
                        // from the RESULT_CANCEL set by the back button.
                        back(RESULT_SUCCESS);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 创建管理员关系
     */
    private void createAdminApply(String relationship, int role_id) {
        DialogUtil.showDialog(mLoadingDialog);
        // Admin binding always uses the locally stored mobile id and ignores the apply_mobile_id
        // extra.
        String mobileId = MobileServiceImpl.getInstance(this).getMobileId();
        MobileWatchServiceImpl.getInstance(this).createAdmin(mobileId, watchId, relationship, role_id, 0, new OnCreateMobileWatchListener() {
            @Override
            public void onSuccess(final MobileWatch mobileWatch) {
                LogUtil.d(TAG, "服务器创建绑定关系成功,现在去更新手表账户表");
                // After the server accepts the binding, the watch account is synced first and the
                // local relation is stored only after that; results are delivered on the main
                // thread because the callbacks touch dialogs and toasts.
                WatchServiceImpl.getWatchService(SelectApplyRelationActivity.this).syncWatchAccountById(watchId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber() {
                            @Override
                            public void onNext(Object response) {
                                WatchAccount watchAccount = (WatchAccount) response;
                                super.onNext(watchAccount);
                                // createOrUpdate reports through its boolean result whether the
                                // local binding record was stored; only on true does the flow go
                                // on to ApplyAgreeActivity.
                                if (MobileWatchServiceImpl.getInstance(SelectApplyRelationActivity.this).createOrUpdate(mobileWatch)) {
                                    LogUtil.d(TAG, "服务器创建绑定关系成功,更新手表账户表成功，更新本地绑定关系表也成功");
                                    DialogUtil.dismissDialog(mLoadingDialog);
                                    LogUtil.d(TAG, "服务器创建绑定关系成功, watchId " + watchId);
                                    startApplyAgreeActivity(watchId);
                                    AccountEventManager.dealBindWatch(SelectApplyRelationActivity.this, watchId, false);
                                } else {
                                    LogUtil.w(TAG, "服务器创建绑定关系成功,更新手表账户表成功，但是更新本地绑定关系表失败");
                                    // A locally built CodeWapper lets the same ErrorCodeDescribe
                                    // lookup turn this local failure into a toast message.
                                    CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                                    DialogUtil.dismissDialog(mLoadingDialog);
                                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                                // If the sync fails, the server-side binding already exists but
                                // nothing is stored locally; the user only sees the error toast
                                // and stays on this screen.
                                super.onHttpError(exception, codeWapper);
                                LogUtil.w(TAG, "服务器创建绑定关系成功后，更新手表账户表失败");
                                DialogUtil.dismissDialog(mLoadingDialog);
                                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
                            }
                        });
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper), ToastUtil.LENGTH_SHORT);
            }
        });
    }

    /**
     * 创建管理员成功后进入 ApplyAgreeActivity
     */
    private void startApplyAgreeActivity(String watchId) {
        Intent applyAdminRelationInput = new Intent(this, ApplyAgreeActivity.class);
        applyAdminRelationInput.putExtra("apply_watch_id", watchId);
        applyAdminRelationInput.putExtra("apply_watch_model", model);
        applyAdminRelationInput.putExtra("extra.is.admin", true);
        // The activity finishes right after starting ApplyAgreeActivity without calling setResult,
        // so on the admin path the caller receives neither RESULT_SUCCESS nor RESULT_CANCEL.
        startActivity(applyAdminRelationInput);
        finish();
    }

    private void back(int result) {
        setResult(result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity when a request is
        // still in flight as the screen closes.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * Receives item taps from ContactRelationAdapter. The weak reference lets a destroyed activity
     * be collected, and checkedView remembers the previously checked view so that only one stays
     * checked.
     */
    private static class MyHandler extends Handler {
        private CheckImageView checkedView;
        private final WeakReference<SelectApplyRelationActivity> activityRef;

        public MyHandler(SelectApplyRelationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message code 256 carries a grid selection, with the position in arg1 and the
            // tapped CheckImageView in obj; any other code goes to the default Handler.
            if (msg.what != 256) {
                super.handleMessage(msg);
            } else {
                int position = msg.arg1;
                CheckImageView checkImageView = (CheckImageView) msg.obj;
                SelectApplyRelationActivity activity = activityRef.get();
                // A tap that arrives after the activity has been collected is dropped.
                if (activity == null) {
                    return;
                }
                // 取消上一个选中项
                if (checkedView != null) {
                    checkedView.setChecked(false);
                    checkedView = null;
                }
                // checkedView is replaced even for slot 9, but only slots below 9 are set checked,
                // so choosing custom leaves no item visibly checked.
                checkedView = checkImageView;
                activity.adapter.pressItem(position);
                activity.position = position;
                // For slots 0 to 8 the tap is recorded, the view is checked and the relation text
                // is taken from normalRelations at the same index.
                if (position < 9) {
                    if (position > -1) {
                        LoginBeh.recordBindEvent(activity, 27, activity.model, activity.normalRelations[position]);
                    }
                    checkImageView.setChecked(true);
                    activity.selectedRelation = activity.normalRelations[position];
                } else if (position == 9) {
                    LoginBeh.recordBindEvent(activity, 26, activity.model, null);
                    activity.selectedRelation = null;
                    activity.showCustomNameDialog();
                }
            }
        }
    }

    @Override
    protected void releaseDialogs() {
        // Covers both dialogs this screen can show, loading and custom name, for whenever the base
        // class asks for dialogs to be released.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(customNameDialog);
    }

    /**
     * 自定义身份名称
     */
    void showCustomNameDialog() {
        String head = "";
        // The earlier custom name is kept only to decide the hint: when one exists, hintText stays
        // empty; otherwise the input_name hint is used.
        if (position == 9 && customName != null) {
            head = customName;
        }
        String hintText = "";
        if (head.length() <= 0) {
            hintText = getString(R.string.input_name);
        }
        EditDialogBean commonBean = new EditDialogBean(getString(R.string.custom_name),
                getString(R.string.input_contact_name), getString(R.string.cancel), getString(R.string.ensure));
        commonBean.setEtHintText(hintText);
        commonBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText etContent, ImageView cleanButton, TextView textView) {
                // The edit field gets the input_name hint when empty and an input filter capped at
                // InputVerifyUtil.MAX_NAME_LENGTH.
                if (etContent.getText().length() <= 0) {
                    etContent.setHint(getString(R.string.input_name));
                }
                // 允许：数字 字母 - 中文 泰语 空白
                EditTextUtils.setInputFilter(etContent,
                        "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String editInfo, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String contentDes, View view, EditText editText) {
                // The dialog stays open when saveCustomName rejects empty input, so the user can
                // correct it without reopening.
                if (saveCustomName(contentDes)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        customNameDialog = DialogUtil.makeDoubleBtnEditDialog(this, commonBean, false);
        // Not cancelable, so only the two buttons close it and the custom-slot flow cannot be left
        // half done by a back press.
        customNameDialog.setCancelable(false);
        DialogUtil.showDialog(customNameDialog);
    }

    /**
     * Empty text shows a toast and returns false. Otherwise the name is written into customName,
     * selectedRelation and slot 9 of normalRelations so the grid shows it, and it is then
     * submitted as CUSTOM. For example, entering "Coach" relabels slot 9 as "Coach" and calls
     * submitRelation(false).
     */
    private boolean saveCustomName(String customNameEdit) {
        if (TextUtils.isEmpty(customNameEdit)) {
            ToastUtil.toastNormal(R.string.input_none, ToastUtil.LENGTH_SHORT);
            return false;
        }
        LoginBeh.recordBindEvent(this, 28, model, customNameEdit);
        customName = customNameEdit;
        selectedRelation = customNameEdit;
        normalRelations[9] = customNameEdit;
        adapter.notifyDataSetChanged();
        submitRelation(false);
        return true;
    }

}
