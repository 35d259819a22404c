/*
 * Screen for renaming the baby on the current watch. onCreate registers a DaoObserver listener,
 * which onDestroy removes, and then runs bindView, init, initView and initData in that order,
 * because initData needs the views, the name and watch id from the intent, and the current watch.
 * An InputFilterHelper limits input and reports each change to a listener that refreshes the
 * counter, the clear icon and the save button. Saving sends the trimmed name through
 * WatchAccountApi behind a loading dialog and closes the screen unless the server flags a
 * sensitive word; a database change for the same watch replaces the reference name and re-filters
 * the field.
 */
package com.brirevan.babyinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.babyinfo.behavior.BabyInfoBeh;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.inputfilter.InputFilterConfig;
import com.brirevan.common.util.inputfilter.InputFilterHelper;
import com.brirevan.common.util.inputfilter.InputViewUtil;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BaseEditText;
import com.brirevan.widget.phone.listitem.FooterItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

public class SetBabyNameActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SetBabyNameActivity";

    private BaseEditText editText;
    private TitleBarView titleBarView;
    private InputFilterHelper inputFilterHelper;
    private WatchAccount currentWatch;
    /**
     * Reference name: loaded from the intent and replaced on save and on matching database
     * changes; save is enabled only when the input differs from it.
     */
    private String babyName;
    /**
     * Watch id from the intent; used for the request and to match database changes.
     */
    private String currentWatchId;
    private FooterItem mTextCounterLabel;
    /**
     * Created in initView, shown while the rename request runs, and dismissed on result, on error
     * or on destroy.
     */
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_name_change);
        DaoObserver.regist(daoListener);

        bindView();
        init();
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DaoObserver.unRegist(daoListener);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(null), false);
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                editText.setText("");
                return true;
            }
        });
        titleBarView.setRightOnClickListener(this);
    }

    private void bindView() {
        editText = (BaseEditText) findViewById(R.id.et_baby_name);
        titleBarView = (TitleBarView) findViewById(R.id.baby_baisic_top_content);
        mTextCounterLabel = (FooterItem) findViewById(R.id.label_text_counter);
        titleBarView.setLeftOnClickListener(this);
    }

    private void init() {
        babyName = getIntent().getStringExtra("babyName");
        currentWatchId = getIntent().getStringExtra("currentWatchId");
        currentWatch = AccountInfoApi.getCurrentWatch(this);
    }

    private void initData() {
        // Save starts disabled, because the name passed here equals the reference name or is
        // empty.
        updateRightButtonState(babyName);

        // The second value is 16 when FunSupportUtil.isSupportLongName accepts the current watch,
        // otherwise 8.
        InputFilterConfig inputFilterConfig = InputFilterConfig
            .getByteLimitInstance(
                8,
                FunSupportUtil.isSupportLongName(currentWatch)
                    ? 16
                    : 8);

        InputFilterHelper.InputListener inputListener = new InputFilterHelper.InputListener() {
            @Override
            public void progress(String content, int currentLen, int maxVisualLen, boolean isLimitUp) {
                // Called by the helper on each change; the counter shows currentLen/maxVisualLen,
                // for example "3/16".
                updateTextCounter(currentLen, maxVisualLen);

                if (currentLen == 0) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password_clear_selector, 0);
                }
                updateRightButtonState(content);
            }
        };

        // firstFilter is applied to the initial name before setInputFilter installs filtering for
        // typed input.
        inputFilterHelper = new InputFilterHelper(editText, inputFilterConfig, inputListener);

        //关键代码, 判断输入框的内容，根据逻辑判断决定是否需要截断
        inputFilterHelper.firstFilter(babyName);
        // 执行过滤器
        inputFilterHelper.setInputFilter();
        // 弹出虚拟键盘
        InputViewUtil.showSoftInputFromWindow(editText);
    }

    private void updateRightButtonState(String babyName) {
        // The parameter shadows the field. Save is enabled only for non-empty text that differs
        // from the stored name: with "Tom" stored, "Tommy" enables save, while "Tom" or ""
        // disables it.
        if (!TextUtils.isEmpty(babyName) && !babyName.equals(this.babyName)) {
            titleBarView.setRightTextViewEnable(true);
        } else {
            titleBarView.setRightTextViewEnable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left) {
            BabyInfoBeh.trackClick(this, 3);
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            saveBabyName();
        } else {
            LogUtil.w("other click");
        }
    }

    /**
     * 更新文本计数器
     */
    private void updateTextCounter(int count, int maxLen) {
        if (mTextCounterLabel != null) {
            // Uses the default locale, so the digits follow the device's numbering system.
            mTextCounterLabel.setFooterText(String.format(Locale.getDefault(), "%d/%d", count, maxLen));
        }
    }

    /**
     * 监听account变化
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            // Only WatchAccount changes are handled; other data types are logged and ignored.
            if (data instanceof WatchAccount) {
                handleAccountChanged(data);
            } else {
                LogUtil.v(TAG, "未知数据库变更类型...");
            }
        }
    };

    private void showNetworkErrorToast() {
        // If the device is connected, the failure shows the connect-failure message; with no
        // network it shows the no-internet message.
        if (NetworkUtil.isConnectToNet(SetBabyNameActivity.this)) {
            ToastUtil.toastNormal(R.string.fail_connect_internet, 0);
        } else {
            ToastUtil.toastNormal(R.string.phone_no_internet, 0);
        }
    }

    /**
     * 保存手表宝贝昵称到网络
     */
    private void saveBabyName() {
        // The trimmed name replaces both the reference name and the field text before the request,
        // so later comparisons are made against it.
        babyName = editText.getText().toString().trim();
        LogUtil.i(TAG, "saveToNet --> babyName : " + babyName);
        editText.setText(babyName);
        // Whitespace-only input ends here, with no request, no dialog and no tracking.
        if (TextUtils.isEmpty(babyName)) {
            return;
        }
        WatchAccountApi watchAccountApi = null;
        try {
            watchAccountApi = Router.getService(WatchAccountApi.class);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        // If the router has no WatchAccountApi, the save does nothing.
        if (watchAccountApi == null) {
            return;
        }
        DialogUtil.showDialog(mLoadingDialog);
        // The update runs asynchronously and its callbacks come back on the main thread, where the
        // dialog and toasts are handled.
        watchAccountApi.updateBabyNameAsync(this, currentWatchId, babyName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The result is cast to NetWatchAccount and handled below.
                        handleUpdateResult((NetWatchAccount) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("更新宝贝名称失败");
                        DialogUtil.dismissDialog(mLoadingDialog);
                        showNetworkErrorToast();
                    }

                    public void handleUpdateResult(NetWatchAccount netWatchAccount) {
                        super.onNext(netWatchAccount);
                        LogUtil.d("更新账户设置成功");
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // A null account is treated like a network failure.
                        if (netWatchAccount == null) {
                            showNetworkErrorToast();
                            return;
                        }
                        // 更新名称失败，名称包含敏感词汇
                        if (netWatchAccount.getUpdateNameStatus() != null
                                && netWatchAccount.getUpdateNameStatus() == 0) {
                            ToastUtil.toastNormal(R.string.baby_info_name_contain_sensitive, 1);
                        } else {
                            // update 成功，finish
                            SetBabyNameActivity.this.finish();
                        }
                    }
                });

        // Tracked only when a request was actually sent, since the early returns above skip it.
        BabyInfoBeh.trackClick(this, 4);
    }

    private void handleAccountChanged(Object data) {
        if (data == null) {
            LogUtil.d(TAG, "data is null");
            return;
        }

        LogUtil.d(TAG, "收到数据变更通知");
        WatchAccount account = (WatchAccount) data;
        String watchId = account.getWatchId();
        // Changes without an id, or for other watches, are ignored.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        if (!watchId.equals(currentWatchId)) {
            return;
        }
        // The stored name becomes the new reference and is passed to firstFilter; the save button
        // is then recomputed, and it ends up disabled because the two now match.
        babyName = account.getName();
        inputFilterHelper.firstFilter(babyName);
        updateRightButtonState(babyName);
    }

    @Override
    protected void releaseDialogs() {

    }
}
