/*
 * Lets a user pick which server set the watch app talks to, turn logging on or off, enter a grey
 * code and override the H5 domain. onCreate binds the views, then initData loads the current
 * config and the domain list, then initView builds the list. The list object is shared with
 * ConfigAdapter, so new data from refreshDomain also updates infoList and the selection index.
 * Choosing a row only records selectIndex. Nothing is applied until the execute button runs
 * saveConfigInfo, which applies the chosen domain, clears stored data and the DNS cache, and
 * closes the screen.
 */
package com.brirevan.watch.view.appconfig;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmerel.secureunisignon.common.httpdns.DNSCache;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.config.DomainEntity;
import com.brirevan.watch.dao.config.DomainEntityDao;
import com.brirevan.watch.dao.ormlite.DatabaseHelper;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.config.ConfigService;
import com.brirevan.watch.service.config.ConfigServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.appconfig.bean.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 配置手表APP切换服务器和打开日志
 */
public class AppConfigActivity extends BaseActivity {

    @Bind(R.id.config_info) TextView configInfo;
    @Bind(R.id.config_list) ListView configList;
    @Bind(R.id.log_switch) SwitchCompat logSwitch;
    @Bind(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.iv_titleBarView_right) View moreFunction;

    private static final String TAG = "AppConfigActivity";
    private AppConfigInfo appConfigInfo;
    private DomainInfo domainInfo;
    ConfigService configService;
    List<DomainInfo> infoList;
    ConfigAdapter adapter;
    /**
     * Index of the chosen row in infoList; -1 means no row is chosen, and saveConfigInfo then does
     * nothing.
     */
    int selectIndex = -1;
    private EditDialog configDialog;
    /**
     * H5 domain typed in the H5 dialog; saveConfigInfo reads and rewrites it only when it is
     * non-empty.
     */
    private String H5Domain;
    private Dialog infoDialog;
    private DomainEntityDao domainEntityDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_config);
        // Views must be bound before initData and initView run. initData must come first because
        // initView reads infoList and selectIndex.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void releaseDialogs() {
        // Only configDialog and infoDialog are kept in fields, so they are the ones dismissed
        // here; the grey-code dialog is held in a local variable.
        DialogUtil.dismissDialog(configDialog);
        DialogUtil.dismissDialog(infoDialog);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        showConfigInfo();

        refreshLayout.setColorSchemeColors(R.color.red, R.color.green_6ecfb5
                , R.color.red, R.color.green_6ecfb5);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshDomain();
            }
        });
        // The adapter receives infoList itself rather than a copy, so its setData fills the same
        // list that getCurrentPosition searches.
        adapter = new ConfigAdapter(this, infoList);
        configList.setAdapter(adapter);
        // The saved selection is applied only when the current domain was found; otherwise the
        // adapter keeps its own starting row.
        if (selectIndex >= 0) {
            adapter.selectDomain(selectIndex);
        }
        configList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the choice and moves the radio button; the config does not
                // change until saveConfigInfo runs.
                selectIndex = position;
                adapter.selectDomain(position);
            }
        });

        configList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                DomainInfo domainInfo = adapter.getItem(position);
                if (domainInfo == null) {
                    return false;
                }
                showInfoDialog(domainInfo);
                return true;
            }
        });

        // With no domains loaded, the spinner is turned on by hand and a fetch is started.
        // setRefreshing does not call the refresh listener the way a swipe would.
        if (infoList.size() == 0) {
            refreshLayout.setRefreshing(true);
            refreshDomain();
        }

        moreFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(AppConfigActivity.this, moreFunction);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the flush_log item is handled; returning false for any other id
                        // leaves the click unconsumed.
                        switch (item.getItemId()) {
                            case R.id.flush_log:
                                LogUtil.flush();
                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.inflate(R.menu.debug);
                popupMenu.show();
            }
        });
    }

    /**
     * 显示弹出对话框
     */
    private void showInfoDialog(DomainInfo domainInfo) {
        String content;
        // A null domain shows an empty body; otherwise the whole DomainInfo is shown as JSON.
        if (domainInfo != null) {
            content = JSONUtil.toJSON(domainInfo);
        } else {
            content = "";
        }
        CharSequence btText[] = new CharSequence[]{"ok"};
        infoDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(
                this, new SButtonDialogBean("Server Info", content, 3, btText, new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int which, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(infoDialog);
    }

    private int getCurrentPosition() {
        if (appConfigInfo.getDomainInfo() != null) {
            // Matches by domainId against the domainInfo field, which initData and showConfigInfo
            // keep in step with the current config. Example: ids "1", "5", "9" with current id "5"
            // returns 1. No current domain, or no match, returns -1.
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getDomainId().equals(domainInfo.getDomainId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void initData() {
        // H5Bean's shared sets are cleared each time the screen opens, before the config is
        // loaded.
        H5Bean.clearAllset();
        configService = ConfigServiceImpl.getInstance(this);
        appConfigInfo = configService.getCurrentConfig();
        domainInfo = appConfigInfo.getDomainInfo();
        domainEntityDao = new DomainEntityDao(this);
        LogUtil.w(TAG + " onCreate执行" + (domainInfo != null ? domainInfo.getAppDomain() : null));
        // An empty result here is what makes initView start a refresh.
        infoList = configService.getAccessDomain();
        selectIndex = getCurrentPosition();
    }

    private void refreshDomain() {
        configService.refreshDomainList(new ConfigService.ConfigCallback() {
            @Override
            public void onSuccess(List<DomainInfo> list) {
                // The spinner is stopped in both outcomes, so a failed fetch leaves the old list
                // on screen.
                refreshLayout.setRefreshing(false);
                if (list != null) {
                    adapter.setData(list);
                    // The index is recomputed because the new list may order or contain domains
                    // differently. A -1 from getCurrentPosition clears every radio button.
                    selectIndex = getCurrentPosition();
                    adapter.selectDomain(selectIndex);
                }
            }

            @Override
            public void onFailure(CodeWapper codeWapper) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick({R.id.excute_btn, R.id.btn_h5debug, R.id.btn_grey_input, R.id.iv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.excute_btn:
                saveConfigInfo();
                break;
            case R.id.btn_h5debug:
                setH5ConfigInfo();
                break;
            case R.id.btn_grey_input:
                inputGreyCode();
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                LogUtil.w("click is null response!");
        }
    }

    /**
     * 弹框输入灰度码并保存
     */
    private void inputGreyCode() {
        EditDialog dialog = DialogUtil.makeEditDialog(this, new EditDialogBean(
                getText(R.string.app_conifg_dialog_title), null
                , 3, getText(R.string.app_conifg_dialog_hint)
                , getText(R.string.cancel),
                getText(R.string.confirm),
                new EditDialogBean.OnClickListener() {
                    @Override
                    public void onCreate(EditText editText) {

                    }

                    @Override
                    public void onLeftClick(Dialog dialog, String text, View view, EditText editText) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, String password, View view, EditText editText) {
                        // An empty code shows a warning and returns without dismissing, so the
                        // non-cancelable dialog stays open for another try.
                        if (TextUtils.isEmpty(password)) {
                            ToastUtil.toastNormal(getString(R.string.app_config_text_empt_warning), Toast.LENGTH_SHORT);

                            return;
                        }
                        //灰度码保存
                        SharedTool.getInstance(AppConfigActivity.this).saveManualServerGreyCode(password);
                        ToastUtil.toastNormal(getString(R.string.app_config_grey_save_success), Toast.LENGTH_SHORT);
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        // Not cancelable, so the dialog closes only through its two buttons.
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    private void showConfigInfo() {
        domainInfo = appConfigInfo.getDomainInfo();
        if (domainInfo != null) {
            if (TextUtils.isEmpty(domainInfo.getName())) {
                // append adds to whatever text the layout gave configInfo rather than replacing
                // it; an empty name adds nothing.
                configInfo.append("");
            } else {
                configInfo.append(domainInfo.getName());
            }

            // The log switch reflects the saved flag only when a current domain exists; otherwise
            // it keeps its layout state.
            if (appConfigInfo.isLogOpen()) {
                logSwitch.setChecked(true);
            } else {
                logSwitch.setChecked(false);
            }
        }
    }

    private void saveConfigInfo() {
        if (selectIndex >= 0) {
            DomainInfo domainInfo = adapter.getItem(selectIndex);
            if(domainInfo != null){
                if (!TextUtils.isEmpty(H5Domain)) {
                    H5Bean.FALG = 2;//此时为用户手动输入h5域名
                    H5Domain = "http://" + H5Domain;
                    domainInfo.getAppDomain().setH5Domain(H5Domain);
                    LogUtil.w("lxs", "appDomain是：" + domainInfo.getAppDomain());
                    LogUtil.w("Integral ---> 用户选择 手动输入 域名 , appDomain ---> " + domainInfo.getAppDomain());
                    DomainEntity entity = domainEntityDao.queryByDomainId(domainInfo.getDomainId());
                    entity.setH5Domain(H5Domain);
                    domainEntityDao.update(entity);
                }
                // The switch state and the chosen domain are written into appConfigInfo before the
                // chain below persists and applies it.
                appConfigInfo.setLogOpen(logSwitch.isChecked());
                appConfigInfo.setDomainInfo(domainInfo);//下面开启线程切换Domain域名
                // The Func1 persists and applies the config, clears database data other than
                // domains and clears the DNS cache, then returns true. The Action1 receives that
                // value and finishes the activity, so the screen closes only after all of these
                // steps complete.
                Observable.a((Object) null).a(Schedulers.e()).r(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        configService.updateConfig(appConfigInfo);
                        configService.applyAppConfig(appConfigInfo);
                        //清除数据库domain之外的数据
                        DatabaseHelper.getInstance(getApplicationContext()).clearDataWithoutDomain();
                        //清除DNS缓存
                        DNSCache.getInstance().clearData();
                        return true;
                    }
                }).a(AndroidSchedulers.a()).g(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        finish();
                    }
                });
            }

        }
    }

    /**
     * 弹窗输入H5域名
     */
    private void setH5ConfigInfo() {
        configDialog = DialogUtil.makeEditDialog(this, new EditDialogBean(
                getString(R.string.input_h5_name), ""
                , 3, ""
                , getString(R.string.cancel), getString(R.string.confirm), new EditDialogBean.OnClickListener() {
            @Override
            public void onCreate(EditText editText) {

            }

            @Override
            public void onLeftClick(Dialog dialog, String text, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String text, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
                // Any text is stored, including an empty one; saveConfigInfo later ignores an
                // empty value because it checks TextUtils.isEmpty.
                H5Domain = text;
                // The value is also published in the static H5Bean.handInputDomain, without the
                // prefix that saveConfigInfo adds.
                H5Bean.handInputDomain = H5Domain;
            }
        }), false);
        configDialog.setCancelable(false);
        DialogUtil.showDialog(configDialog);
    }
}
