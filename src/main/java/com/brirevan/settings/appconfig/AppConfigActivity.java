/*
 * Debug settings screen that lets a tester pick a server domain set from a list, optionally
 * override its H5 address, set a manual grey code, toggle logging, and apply the choice. onCreate
 * loads the saved config and the cached domain list on an IO thread through initData, then builds
 * the list and listeners on the main thread through initView, which needs the fields initData
 * fills. The activity and ConfigAdapter share one List, so when a pull-to-refresh replaces the
 * adapter data it also updates domainInfos, which getCurrentPosition scans. The execute button
 * clears cached encryption values, then switchDomain saves the selection and closes the screen
 * once the service emits a result.
 */
package com.brirevan.settings.appconfig;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.h5.H5Config;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.dao.DomainEntityDao;
import com.brirevan.settings.service.appconfig.ConfigService;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppConfigActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AppConfigActivity";

    /**
     * Domain set of the saved config; getCurrentPosition matches list rows against its id, and
     * fillCurrentConfig re-reads it from appConfigInfo.
     */
    private DomainInfo domainInfo;

    TextView configInfo;
    ListView configList;
    SwitchCompat logSwitch;
    SwipeRefreshLayout refreshLayout;
    View titleRightView;

    /**
     * Same list instance the adapter holds, so ConfigAdapter.setData refills it in place and this
     * field sees the new rows.
     */
    List<DomainInfo> domainInfos;


    private DomainEntityDao domainEntityDao;
    private AppConfigInfo appConfigInfo;
    ConfigService configService;
    ConfigAdapter configAdapter;
    /**
     * Set by the H5 dialog's confirm button; when non-empty, switchDomain writes it into the
     * chosen domain's H5 address.
     */
    private String handInputDomain;
    /**
     * Row the user tapped, or the row of the saved domain; -1 means none, and then switchDomain
     * does nothing.
     */
    int selectedPosition = -1;
    private EditDialog handInputDialog;
    private Dialog logDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_app_config);
        configInfo = (TextView) findViewById(R.id.config_info);
        configList = (ListView) findViewById(R.id.config_list);
        logSwitch = (SwitchCompat) findViewById(R.id.log_switch);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        titleRightView = findViewById(R.id.tv_titleBarView_right);
        findViewById(R.id.excute_btn).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.btn_h5debug).setOnClickListener(this);
        findViewById(R.id.btn_grey_input).setOnClickListener(this);
        // The first observeOn moves initData off the main thread because it reads the stored
        // config and the domain list. The second brings initView back to the main thread because
        // it touches views. Nothing runs until subscribe is called, and the map order makes
        // initData finish before initView reads its fields.
        Observable.just("")
            .observeOn(Schedulers.io())//io线程
            .map(new Func1<String, Void>() {
                @Override
                public Void call(String s) {
                    initData();
                    return null;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())//显示线程
            .map(new Func1<Void, Void>() {
                @Override
                public Void call(Void s) {
                    initView();
                    return null;
                }
            })
            .subscribe();//must add
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(handInputDialog);
        DialogUtil.dismissDialog(logDialog);
    }

    private void initView() {
        //显示当前的配置
        fillCurrentConfig();
        Resources resources = getResources();
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.red),
                resources.getColor(R.color.green_6ecfb5),
                resources.getColor(R.color.red),
                resources.getColor(R.color.green_6ecfb5));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDomainList();
            }
        });
        // Passing domainInfos rather than a copy is what lets setData update the activity's list
        // as well.
        configAdapter = new ConfigAdapter(this, domainInfos);
        configList.setAdapter(configAdapter);
        // A -1 position is skipped, so the adapter keeps its own default of the first row.
        if (selectedPosition >= 0) {
            configAdapter.setCurrentPosition(selectedPosition);
        }
        configList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the choice; nothing is applied until the execute button is pressed.
                selectedPosition = position;
                configAdapter.setCurrentPosition(position);
            }
        });
        configList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press shows the row's full domain data as JSON in a one-button dialog.
                DomainInfo tmpInfo = configAdapter.getDomain(position);
                if (tmpInfo == null) {
                    return false;
                }
                showDomainInfo(tmpInfo);
                return true;
            }
        });
        // An empty cached list starts a network load at once, with the spinner shown as if the
        // user had pulled.
        if (domainInfos.size() == 0) {
            refreshLayout.setRefreshing(true);
            loadDomainList();
        }
        // The title bar's right view opens a menu whose only handled item flushes the log.
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popupMenu = new PopupMenu(AppConfigActivity.this, titleRightView);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.flush_log) {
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
     * An empty string is shown when no info is given.
     */
    private void showDomainInfo(DomainInfo tmpInfo) {
        String info = "";
        if (tmpInfo != null) {
            info = JSONUtil.toJSON(tmpInfo);
        }
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean("Server Info", info, "ok");
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        // Kept in logDialog so releaseDialogs can dismiss it.
        logDialog = DialogUtil.makeSingleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(logDialog);
    }

    /**
     * Returns the index of the first row whose domain id equals the saved domain's id, or -1 when
     * no domain is saved or none matches. For example, with saved id "1" and rows with ids "2" and
     * "1", it returns 1.
     */
    private int getCurrentPosition() {
        if (appConfigInfo.getDomainInfo() == null) {
            return -1;
        }
        for (int i = 0; i < domainInfos.size(); i++) {
            if (domainInfos.get(i).getDomainId().equals(domainInfo.getDomainId())) {
                return i;
            }
        }
        return -1;
    }

    private void initData() {
        // H5Config settings are reset every time the screen opens, before the saved config is
        // read.
        H5Config.clearAllset();
        configService = ConfigServiceImpl.getInstance(this);
        appConfigInfo = configService.getCurrentConfig();
        domainInfo = appConfigInfo.getDomainInfo();
        domainEntityDao = new DomainEntityDao(this);
        LogUtil.w("AppConfigActivity onCreate执行" + (domainInfo != null ? domainInfo.getAppDomain() : null));

        // Cached list of domains, shown until a refresh replaces it.
        domainInfos = configService.getAccessDomain();
        selectedPosition = getCurrentPosition();
    }

    private void loadDomainList() {
        // On success the spinner stops, the list is refilled, and the saved domain's row is
        // checked again because its index may have moved. A null list leaves the old rows in
        // place, and an HTTP error only writes a log line.
        configService.refreshDomainList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<List<DomainInfo>>() {
                @Override
                public void onNext(List<DomainInfo> domainInfos) {
                    refreshLayout.setRefreshing(false);
                    if (domainInfos != null) {
                        configAdapter.setData(domainInfos);
                        selectedPosition = getCurrentPosition();
                        configAdapter.setCurrentPosition(selectedPosition);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    LogUtil.w("get access domain failure:" + codeWapper);
                }
            });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.excute_btn) { //触发
            // The encryption switch and the RSA public key are cleared before switching, so values
            // cached for the old server are not carried over.
            clearEncryptionCache();
            switchDomain();
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.btn_h5debug) {   //H5域名手动输入
            showHandInputDialog();
        } else if (id == R.id.btn_grey_input) {
            showGreyInputDialog();
        } else {
            LogUtil.w("click is null response!");
        }
    }

    /**
     * 展示人工灰度码编辑框。
     */
    private void showGreyInputDialog() {
        EditDialogBean editDialogBean = new EditDialogBean(
            getText(R.string.app_conifg_dialog_title), null,
            getText(R.string.cancel), getText(R.string.confirm));
        editDialogBean.setEtHintText(getText(R.string.app_conifg_dialog_hint));
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView imageView, TextView textView) {

            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String input, View view, EditText editText) {
                // Empty input skips the check and is saved as is. Non-empty input must parse as an
                // Integer; otherwise the error is logged and the dialog stays open. For example,
                // "15" is saved, while "1a" returns here without dismissing.
                if (!TextUtils.isEmpty(input)) {
                    Integer value = null;
                    try {
                        value = Integer.valueOf(input);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "灰度值不合法", e);
                    }
                    if (value == null) {
                        return;
                    }
                }
                HttpDataTool.getInstance(AppConfigActivity.this).saveManualServerGreyCode(input);
                DialogUtil.dismissDialog(dialog);
            }
        });
        EditDialog dialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        //彈框設置為不可點擊外部取消彈框
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 显示之前用户配置
     */
    private void fillCurrentConfig() {
        // Re-reads the saved domain. Its name is appended to whatever text configInfo already
        // holds, and the log switch mirrors the saved flag. With no saved domain, both views keep
        // their layout defaults.
        domainInfo = appConfigInfo.getDomainInfo();
        if (domainInfo != null) {
            if (TextUtils.isEmpty(domainInfo.getName())) {
                configInfo.append("");
            } else {
                configInfo.append(domainInfo.getName());
            }
            if (appConfigInfo.isLogOpen()) {
                logSwitch.setChecked(true);
            } else {
                logSwitch.setChecked(false);
            }
        }
    }

    /**
     * 清除加密参数
     */
    private void clearEncryptionCache() {
        HttpDataTool httpDataTool = HttpDataTool.getInstance(this);
        httpDataTool.clearEncSwitch();
        httpDataTool.clearRsaPublicKey();
        LogUtil.i("clearEncSwitchAndRsaPublicKey");
    }

    /**
     * 切换服务器
     */
    private void switchDomain() {
        // Returns without doing anything when no row is chosen.
        if (selectedPosition < 0) {
            return;
        }
        DomainInfo domain = configAdapter.getDomain(selectedPosition);
        if (domain == null) {
            return;
        }
        if (!TextUtils.isEmpty(handInputDomain)) {
            H5Config.setIsServerDomain(false); //只要是手动输入，就禁止加载当前服务器H5切面
            handInputDomain = "http://" + handInputDomain;
            domain.getAppDomain().setH5Domain(handInputDomain); //覆盖该产品h5domain域名
            LogUtil.w(TAG, "appDomain是：" + domain.getAppDomain());
            LogUtil.w(TAG, "用户选择 手动输入 域名 , appDomain ---> " + domain.getAppDomain());
            DomainEntity domainEntity = domainEntityDao.findByDomainId(domain.getDomainId());
            domainEntity.setH5Domain(handInputDomain);
            domainEntityDao.update(domainEntity);
        }
        // The log flag and the chosen domain are written into the config object before it is
        // handed to the service.
        appConfigInfo.setLogOpen(logSwitch.isChecked());
        appConfigInfo.setDomainInfo(domain);

        // The screen closes on any emitted result, whether true or false.
        configService.switchServerDomain(appConfigInfo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    finish();
                }
            });
    }

    /**
     * 显示手动输入title dialog
     */
    private void showHandInputDialog() {
        EditDialogBean editDialogBean = new EditDialogBean(getString(R.string.
            app_config_more), "", getString(R.string.cancel), getString(R.string.confirm));
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView imageView, TextView textView) {

            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String s, View view, EditText editText) {
                // The raw text, even when empty, is kept for switchDomain and passed to H5Config
                // at once; switchDomain ignores an empty value.
                DialogUtil.dismissDialog(dialog);
                handInputDomain = s;
                H5Config.setHandInputDomain(handInputDomain);
            }
        });
        // Stored in a field so releaseDialogs can dismiss it.
        handInputDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        //彈框設置為不可點擊外部取消彈框
        handInputDialog.setCancelable(false);
        DialogUtil.showDialog(handInputDialog);
    }

}
