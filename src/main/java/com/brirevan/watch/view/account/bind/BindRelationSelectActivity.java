/*
 * Lets the user pick how they relate to a watch from a grid of relation tiles, where the tile at
 * index 9 stands for a name typed into a dialog, and then applies that choice. The grid adapter
 * reports taps back through MyHandler, which records the chosen index and name. The title bar's
 * right button then either binds the phone to the watch or updates the current phone-watch record,
 * depending on the from_where extra. On success both paths make the watch current locally, set its
 * system mode to 0, save it, post an account-changed event and move on to TipPluginCardActivity.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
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
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnCreateMobileWatchListener;
import com.brirevan.component.api.account.callback.OnUpdateMobileWatchListener;
import com.brirevan.contact.adapter.ContactSelectRelationAdapter;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dialogbox.SingleLineEditDialog;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 账号关系选择界面.
 */
public class BindRelationSelectActivity extends BaseActivity {
    /**
     * Passed to the custom-name dialog's input filter in showCustomRelationDialog, together with a
     * maximum length of 8.
     */
    private static final String INPUT_FILTER_PATTERN = "[^0-9a-zA-Z\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f[-]\u2022\uff0d\uff0f\uff5c\uff3c\uff0f\uff5e\uff20\u300a\u300b\u3008\u3009\u3014\u3015\uff3b\uff3d<>-_\u02c7\uff5b\uff5d\u02c9\u00a8\uff1d\uff1c\uff05\uff04\uff03\uff0b\ufe3f\uff3f\uff06\uff0a\uff02\uff40\uff0e\u3003\u2016\u3005\u300c\u300d\u300e\u300f\u3016\u3017\u2236\uff07\uff02\uff0a \uff06]+";

    /**
     * 从创建主副管理员
     */
    public static final int FROM_CREATE_ADMIN = 0;

    /**
     * 从更改切换人场景中调用
     */
    public static final int FROM_UPDATE_MODE = 1;


    @Bind(R.id.bind_relation_select_gv)
    GridView gridView;

    @Bind(R.id.titleBar_bindRelation_top)
    TitleBarView titleBarView;

    ContactSelectRelationAdapter relationAdapter;

    /**
     * saveCustomRelation overwrites slot 9 with the custom name, so the array from
     * NormalRelationImgsUtil must have at least ten entries.
     */
    String[] relationNames;                     //关系名称（这里的数组默认包含自定义选项）
    int[] relationImgs;                         //关系头像资源
    NormalRelationImgsUtil relationImgsUtil;    //关系名称与头像的工具类

    MobileWatchService mobileWatchService;      //手机手表服务接口
    WatchService watchService;                  //本地账号服务

    private String applyWatchId;                //申请的手表id

    private String mobileId;

    /**
     * Set on every tile tap, including tap 9, and never reset here. After the custom tile is
     * tapped and no name is confirmed, the right button reopens the dialog instead of asking for a
     * selection.
     */
    private int relationType;                   //关系头像下标

    /**
     * Null or empty means nothing usable is chosen. Tapping tile 9 clears it until a custom name
     * is confirmed, and onClick acts on it only when it is non-empty.
     */
    private String relation;                    //完整关系名称

    private String customRelation;               //自定义称谓名称

    /**
     * Remembers the last tapped tile view so that the next tap can uncheck it.
     */
    private CheckImageView checkedImage;        //选中的关系头像控件

    /**
     * Stays -1 when the intent has no from_where extra. The right button then does nothing with a
     * chosen relation, because it acts only on FROM_CREATE_ADMIN and FROM_UPDATE_MODE.
     */
    private int fromWhere = -1;                 //进入此面板的来源，只支持加入家人与更改切换人
    DialogBuilder loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_relation_select);
        // Binding has to follow setContentView so that the ids resolve. It also has to come before
        // initView and initData, which use titleBarView and gridView.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        titleBarView.setTitleBarViewTitle(getString(R.string.select_relation));
        // An alpha of 0x80 gives half-transparent white, a dimmed look that stays until MyHandler
        // switches the text to opaque white on the first tile tap.
        titleBarView.setRightTvTextColor(Color.parseColor("#80FFFFFF"));
    }

    private void initData() {
        fromWhere = getIntent().getIntExtra(FROM_WHERE_KEY, -1);
        relationImgsUtil = new NormalRelationImgsUtil();
        relationNames = relationImgsUtil.getNormalRelations(this);
        relationImgs = relationImgsUtil.getNormalImages(this);
        loadingDialog = new DialogBuilder(this, getString(R.string.operating));
        mobileWatchService = MobileWatchServiceImpl.getInstance(getApplicationContext());
        watchService = WatchServiceImpl.getWatchService(getApplicationContext());
        mobileId = MobileServiceImpl.getInstance(getApplicationContext()).getMobileId();
        // The watch being joined or switched. It is also made current locally and handed to the
        // tip page after success.
        applyWatchId = getIntent().getStringExtra("apply_watch_id");
        // The adapter receives a new MyHandler, which is how tile taps reach this activity.
        relationAdapter = new ContactSelectRelationAdapter(this, relationNames, relationImgs, new MyHandler());
        gridView.setAdapter(relationAdapter);
    }

    /**
     * 申请主管理员
     */
    private void createAdmin(String relation) {
        loadingDialog.show();
        mobileWatchService.bindWatch(mobileId, applyWatchId, relation, 0,
            new OnCreateMobileWatchListener() {

                @Override
                public void onFail(CodeWapper code) {
                    loadingDialog.dismiss();
                    // Server failures are described through ErrorCodeDescribe here, while
                    // updateSystemMode shows a generic failure text.
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(BindRelationSelectActivity.this, code), Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(MobileWatch boundMobileWatch) {
                    loadingDialog.dismiss();
                    // The applied watch is made current first so that getCurrentWatch returns it
                    // for the local system-mode update. A null result ends with a failure toast
                    // and no navigation.
                    watchService.setCurrentWatch(applyWatchId);
                    WatchAccount watchAccount = watchService.getCurrentWatch();
                    if (watchAccount == null) {
                        LogUtil.e("BindRelationSelectActivity.createAdmin() watchAccount == null");
                        ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                        return;
                    }
                    watchAccount.setSystemMode(0);
                    boolean success = watchService.update(watchAccount);
                    if (success) {
                        ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                        LogUtil.d("更新WatchAccount的属性 onSuccess" + ", watchAccount =" + watchAccount);
                        // Only a successful local save posts the change event and leaves this
                        // screen. A failed save keeps the user here.
                        AccountEventManager.postAccountDataChanged();
                        jumpToTipPage(applyWatchId);
                    } else {
                        ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                        LogUtil.d("更新WatchAccount的属性 onFail");
                    }
                }
            });
    }

    /**
     * 展示自定义输入命名框
     */
    private void showCustomRelationDialog() {
        // Prefills the dialog with the last saved custom name. relationType is already 9 on both
        // calling paths, so the prefill depends only on customRelation, and the hint is shown only
        // when there is nothing to prefill.
        String defaultName = "";

        //如果上次已经自定过名字
        if (relationType == 9 && null != customRelation) {
            defaultName = customRelation;
        }
        SingleLineEditDialog singleLineEditDialog = new SingleLineEditDialog(this, getString(R.string.custom_name), defaultName, getString(R.string.cancel), getString(R.string.ensure));
        singleLineEditDialog.setClickListener(new SingleLineEditDialog.OnEditDialogClickListener() {

            @Override
            public void onConfirm() {
            }

            @Override
            public boolean onInputConfirmed(String targetValue) {
                // The result of saveCustomRelation goes back to the dialog: false for empty input,
                // true once the name is stored.
                return saveCustomRelation(targetValue);
            }
        });
        singleLineEditDialog.setInputFilter(INPUT_FILTER_PATTERN, 8);
        if (defaultName.length() <= 0) {
            singleLineEditDialog.setHint(getString(R.string.input_name));
        }
        singleLineEditDialog.show();
    }

    /**
     * 从自定义称谓输入框获取到称谓并保存，并更新ui
     *
     * @param customRelation 自定义名字
     */
    private boolean saveCustomRelation(String customRelation) {
        // 如果名称为空，则提示用户并返回
        if (StringUtils.isEmpty(customRelation)) {
            ToastUtil.toastNormal(R.string.input_none, Toast.LENGTH_SHORT);
            return false;
        }
        // The name is stored three ways: customRelation to prefill the next dialog, relation for
        // the right button, and relationNames[9] so tile 9 shows the name after the adapter
        // refresh. For example, entering Uncle makes relation Uncle and tile 9's label Uncle.
        this.customRelation = customRelation;
        relation = customRelation;
        relationNames[9] = customRelation;
        relationAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * 更改手表切换模式
     */
    private void updateSystemMode(final String relationString) {
        loadingDialog.show();
        // Works on the current phone-watch record instead of looking one up by applyWatchId. A
        // null record ends with a failure toast.
        MobileWatch mobileWatch = mobileWatchService.getCurrentMobileWatch();
        if (mobileWatch == null) {
            LogUtil.e("BindRelationSelectActivity.updateSystemMode() mobileWatch == null");
            ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            return;
        }
        // Mode 0 and the new relation are set on the record before it is sent. onSuccess then
        // saves the same mode on the local WatchAccount.
        mobileWatch.setSystemMode(0);
        mobileWatch.setRelation(relationString);
        mobileWatchService.updateMobileWatch(mobileWatch, new OnUpdateMobileWatchListener() {
            @Override
            public void onSuccess(MobileWatch mobileWatch) {
                loadingDialog.dismiss();
                // Follows createAdmin's success path: make the watch current, set mode 0 locally
                // and save, then post the event and leave only if the save worked.
                watchService.setCurrentWatch(applyWatchId);
                WatchAccount watchAccount = watchService.getCurrentWatch();
                if (watchAccount == null) {
                    LogUtil.e("BindRelationSelectActivity.updateSystemMode() watchAccount == null");
                    ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                    return;
                }
                watchAccount.setSystemMode(0);
                boolean success = watchService.update(watchAccount);
                if (success) {
                    ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                    LogUtil.d("更新WatchAccount的属性 onSuccess" + ", watchAccount =" + watchAccount);
                    AccountEventManager.postAccountDataChanged();
                    jumpToTipPage(applyWatchId);
                } else {
                    ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                    LogUtil.d("更新WatchAccount的属性 onFail");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                loadingDialog.dismiss();
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 跳转到教程界面
     */
    private void jumpToTipPage(String applyWatchId) {
        Intent intent = new Intent(BindRelationSelectActivity.this, TipPluginCardActivity.class);
        // Passes the entry source on so the tip page knows whether this was admin creation or a
        // mode change. finish then removes this screen from the back stack.
        intent.putExtra(FROM_WHERE_KEY, fromWhere);
        intent.putExtra("deal_success_watch_id", applyWatchId);
        startActivity(intent);
        finish();
    }

    /**
     * 点击进行管理员的创建或者更改切换人
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.tv_titleBarView_right})
    void onClick(View view) {
        // Right-button example: after tapping tile 3 with from_where 0, the button calls
        // createAdmin(relationNames[3]). With an empty relation it reopens the custom dialog if
        // tile 9 was the last tap, and otherwise asks for a selection.
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;

            case R.id.tv_titleBarView_right:
                if (!StringUtils.isEmpty(relation)) {
                    if (fromWhere == FROM_CREATE_ADMIN) {
                        createAdmin(relation);
                    } else if (fromWhere == FROM_UPDATE_MODE) {
                        updateSystemMode(relation);
                    }
                } else {
                    if (relationType == 9) {
                        showCustomRelationDialog();
                    } else {
                        ToastUtil.toastNormal(R.string.please_select_relation, Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                LogUtil.d("no click operation");
                break;
        }
    }


    /**
     * 点击事件，监听头像选中状态
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 256 is handled. arg1 carries the tapped index and obj carries the
            // tapped tile's CheckImageView.
            switch (msg.what) {
                case 256:
                    int position = msg.arg1;
                    CheckImageView checkImageView = (CheckImageView) msg.obj;
                    if (checkedImage != null) {
                        checkedImage.setChecked(false);
                        checkedImage = null;
                    }
                    checkedImage = checkImageView;
                    titleBarView.setRightTvTextColor(Color.parseColor("#FFFFFF"));
                    // Tiles 0 to 8 are checked and take their name from relationNames. Tile 9
                    // clears relation and opens the dialog, so a custom name counts only once it
                    // is confirmed. An index above 9 sets relationType but leaves relation
                    // unchanged.
                    relationType = position;
                    //下标9为自定义称谓
                    if (position < 9) {
                        checkImageView.setChecked(true);
                        checkedImage.setChecked(true);
                        relation = relationNames[position];
                    } else if (position == 9) {
                        relation = null;
                        showCustomRelationDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 返回操作
     */
    private void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadingDialog is created in initData during onCreate, so it exists here. Dismissing it
        // avoids leaving its window attached to the finished activity.
        loadingDialog.dismiss();
    }

    public static final String FROM_WHERE_KEY = "from_where";
}
