/*
 * Lets the user enter or change the WiFi name and password for the current watch and sends them to
 * the WiFi service. onCreate reads the watch and user ids, registers for EventBus events and
 * requests the watch's WiFi from the server. initData runs on every resume and after that request
 * succeeds; it loads the locally stored record into localWatchWiFiBean and fills both edit boxes.
 * Text watchers keep wifiName and wifiPassword in step with the boxes, and checkWiFiInfoChange
 * compares them with the stored record to tint the confirm button. Confirm builds a fresh bean,
 * adds or updates it, then opens WatchWiFiActivity and finishes.
 */
package com.brirevan.watch.view.watchwifi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.account.OnlineStatus;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.service.watchwifi.impl.WatchWiFiServiceImpl;
import com.brirevan.watch.third.behavior.watchwifi.WatchWiFiBeh;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watch.view.watchwifi.event.WatchWiFiEvent;
import com.brirevan.watch.view.watchwifi.event.WatchWiFiEventManage;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BaseEditText;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description：添加wifi页面
 */
public class WatchWiFiAddActivity extends BaseActivity {

    /**
     * Also passed as the first argument of the online-status request.
     */
    public static final String TAG = "WatchWiFiAddActivity";

    /**
     * Both ids are read once in init and copied into every bean that submitData sends.
     */
    private String curWatchId;
    private String mobileId;

    /**
     * 当前手表上绑定的wifi
     */
    private WatchWiFiBean localWatchWiFiBean;

    @Bind(R.id.titleBar_watch_add_top)
    TitleBarView titleBarView;
    @Bind(R.id.ed_wifi_name)
    BaseEditText edWifiName;
    @Bind(R.id.ed_wifi_password)
    BaseEditText edWifiPassword;
    @Bind(R.id.iv_wifi_password)
    ImageView ivWifiPassword;
    @Bind(R.id.tv_watch_wifi_confirm_operation)
    TextView tvConfirmOperation;
    @Bind(R.id.iv_wifi_name)
    ImageView ivWifiName;

    /**
     * The name is sent exactly as held here. submitData reads the password box again before
     * sending.
     */
    private String wifiName;    // wifi名称
    private String wifiPassword;    // wifi密码

    /**
     * true means the password is masked. The eye icon toggles it, and editWiFiPassword reapplies
     * masking only while it is true.
     */
    private boolean passwordIsHint = true;

    /**
     * Holds the most recent delayed keyboard request from requestFocus, so onDestroy can
     * unsubscribe it if it is still pending.
     */
    private Subscription timeCountSubscribe;

    /**
     * Both dialogs are created only when getWatchOnLineStatus reports a matching status, and
     * releaseDialogs dismisses them.
     */
    private Dialog outLineDialog;
    private Dialog lowPowDialog;

    /**
     * 是否是指定wifi 如果是指定的wifi  密码为空
     */
    private String choicePhoneWiFi;

    /**
     * Created once in initView and shown while an add or update request is pending.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_watch_wifi_add);
        // Binding must follow setContentView so the required views exist. init and initView then
        // use the bound fields.
        ButterKnife.bind(this);

        init();
        initView();
        // The server request runs once per creation. Its success reruns initData so the boxes
        // reflect the latest local record.
        getWatchWiFi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from WatchWiFiMoreActivity reloads the record and
        // picks up a name delivered through onNewIntent.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. The chosen name is applied by
        // initData in the onResume that follows.
        setIntent(intent);
        choicePhoneWiFi = getIntent().getStringExtra("wifiName");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in init.
        EventBus.getDefault().unregister(this);
        if (timeCountSubscribe != null && !timeCountSubscribe.isUnsubscribed()) {
            timeCountSubscribe.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the loading, offline and low-power dialogs through DialogUtil.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(outLineDialog);
        DialogUtil.dismissDialog(lowPowDialog);
    }

    private void init() {
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        mobileId = StateManager.getStateManager().getCurrentUser(this).getMobileId();
        // Registration enables onWatchWiFiEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        titleBarView.setRightTvVisibleOrInvisible(false);    // 隐藏右边完成按钮
        // The single loading dialog is reused for every add and update request.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(
                        getResources().getString(R.string.watch_wifi_adding)), false);
    }

    private void initData() {
        // Reads the stored record for curWatchId. onNext sets localWatchWiFiBean even when the
        // result is null, so later comparisons use the newest value.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getLocalWatchWiFiAsync(curWatchId).a(AndroidSchedulers.a()).b(new BaseSubscriber<WatchWiFiBean>() {
            @Override
            public void onNext(WatchWiFiBean watchWiFiBean) {
                localWatchWiFiBean = watchWiFiBean;
                // 判断是否已经有旧的数据，有则直接更新
                if (localWatchWiFiBean != null && !TextUtils.isEmpty(localWatchWiFiBean.getWifiName()) &&
                        localWatchWiFiBean.getStatus() != 6) {
                    // Stored values are taken only when the record has a name and its status is
                    // not 6. Otherwise the fields keep what was already there.
                    wifiName = localWatchWiFiBean.getWifiName();
                    wifiPassword = localWatchWiFiBean.getPassword();
                }
                // 判断是否是指定的wifi，是的话wifi密码为空 不显示
                if (!TextUtils.isEmpty(choicePhoneWiFi)) {
                    // A name passed in the wifiName extra overrides the stored one and empties the
                    // password. For example, stored HomeNet/abc plus extra Cafe gives Cafe with a
                    // blank password box.
                    wifiName = choicePhoneWiFi;
                    wifiPassword = "";
                    edWifiPassword.setText(wifiPassword);
                }

                if (!TextUtils.isEmpty(wifiName)) {
                    edWifiName.setText(wifiName);
                    Editable text = edWifiName.getText();
                    Selection.setSelection(text, text.length());  //将光标移动最后面
                    // The picker icon is hidden once a name is shown.
                    ivWifiName.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(wifiPassword) && TextUtils.isEmpty(choicePhoneWiFi)) {  // 指定wifi时，密码不显示
                    edWifiPassword.setText(wifiPassword);
                    Editable text = edWifiPassword.getText();
                    Selection.setSelection(text, text.length());  //将光标移动最后面
                }

                // 初始化界面
                editWiFiName();
                // Listener setup runs after the boxes are filled. checkWiFiInfoChange then tints
                // confirm from the values just loaded.
                editWiFiPassword();
                checkWiFiInfoChange();
                // Removes any delete icon left on the password box after loading.
                edWifiPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
    }

    private void getWatchWiFi() {
        // onNext only logs the returned bean and reruns initData, which reads from
        // getLocalWatchWiFiAsync instead of using this bean.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getWatchWiFiAsync(curWatchId).a(AndroidSchedulers.a()).b(new HttpSubscriber<WatchWiFiBean>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                // Failures are only logged, with the code or null when no CodeWapper is given; the
                // screen keeps its local data.
                LogUtil.e("---getWatchWiFiAsync---fail---code---->" + (codeWapper == null ? null : codeWapper.code));

            }

            @Override
            public void onNext(WatchWiFiBean watchWiFiBean) {
                LogUtil.d("---getWatchWiFiAsync--suc--data--------" + watchWiFiBean);
                initData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchWiFiEvent(WatchWiFiEvent watchWiFiEvent) {
        int action = watchWiFiEvent.getAction();
        // Only action 2 is handled: it requests the watch's WiFi list, and that result is only
        // logged.
        switch (action) {
            case 2:
                LogUtil.d("------处理推送，更新界面数据----->");
                getWatchWiFiLists();
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    private void getWatchWiFiLists() {
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getWatchWiFiListsAsync(curWatchId).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.e("---getWatchWiFiListsAsync---fail---code---->" + (codeWapper == null ? null : codeWapper.code));

            }

            @Override
            public void onNext(Object wifiBeanList) {
                super.onNext(wifiBeanList);
                LogUtil.d("---getWatchWiFiListsAsync--suc--data--------" + wifiBeanList);
            }
        });
    }

    // 设置点击事件
    @OnClick({R.id.ed_wifi_name, R.id.iv_wifi_name, R.id.ed_wifi_password, R.id.iv_wifi_password, R.id.tv_watch_wifi_confirm_operation, R.id.iv_titleBarView_left, R.id.tv_titleBarView_right})
    public void onClick(View view) {
        // All seven clickable views share this method, and the view id picks the branch. Each
        // branch that records a behaviour event passes its own number to
        // WatchWiFiBeh.changeStatusEvent.
        switch (view.getId()) {
            case R.id.ed_wifi_name:     // 点击上面上真正的wifi名称框
                WatchWiFiBeh.changeStatusEvent(this, 9, null);
                // Re-runs the name box setup when the box is tapped.
                editWiFiName();
                break;
            case R.id.iv_wifi_name: // 第二个选择wifi样式
                WatchWiFiBeh.changeStatusEvent(this, 8, null);
                // Opens the network list screen; onResume reloads the data when the user comes
                // back.
                startActivity(new Intent(this, WatchWiFiMoreActivity.class));
                break;
            case R.id.ed_wifi_password: // 手机wifi弹出显示密码框
                WatchWiFiBeh.changeStatusEvent(this, 16, null);
                editWiFiPassword();
                break;
            case R.id.iv_wifi_password: // 点击"显"按钮图标
                // Toggles masking. Starting masked (true), one tap gives false, the show icon and
                // plain text.
                passwordIsHint = !passwordIsHint;
                if (passwordIsHint) {
                    ivWifiPassword.setBackgroundResource(R.drawable.watch_wifi_passwor_hide);
                    edWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivWifiPassword.setBackgroundResource(R.drawable.watch_wifi_passwor_show);
                    edWifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                Editable text = edWifiPassword.getText();
                // Puts the cursor back at the end before focusing the box.
                Selection.setSelection(text, text.length());  //将光标移动最后面
                requestFocus(edWifiPassword);   // 获取焦点并弹出键盘
                break;
            case R.id.tv_watch_wifi_confirm_operation:   // 图标 保存
                // Checks run in order: an empty name is refused first, then a name and password
                // identical to the stored record, and only otherwise is data submitted.
                if (TextUtils.isEmpty(wifiName)) {
                    ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_not_allow_null), Toast.LENGTH_SHORT);
                } else if (localWatchWiFiBean != null && localWatchWiFiBean.getWifiName() != null && localWatchWiFiBean.getWifiName().equals(wifiName) && localWatchWiFiBean.getPassword() != null && localWatchWiFiBean.getPassword().equals(wifiPassword) && localWatchWiFiBean.getStatus() != 6) {
                    // 在没有任何改变的情况下退出
                    ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_not_allow_same), Toast.LENGTH_SHORT);
                } else {
                    WatchWiFiBeh.changeStatusEvent(this, 17, null);
                    submitData();
                }
                break;
            case R.id.iv_titleBarView_left: // 点击左边返回
                // The back button in the title bar closes the screen without saving.
                finish();
                break;
            default:
                break;
        }
    }

    // 判断是否有改变
    private void checkWiFiInfoChange() {
        // Uses the same test as the confirm branch: both stored values are non-null and equal to
        // the typed ones, and the status is not 6. Example: stored HomeNet/abc with status 1 and
        // typed HomeNet/abc gives #aacaff; typing abcd instead gives white.
        if (localWatchWiFiBean != null && localWatchWiFiBean.getWifiName() != null && localWatchWiFiBean.getWifiName().equals(wifiName) && localWatchWiFiBean.getPassword() != null && localWatchWiFiBean.getPassword().equals(wifiPassword) &&
                localWatchWiFiBean.getStatus() != 6) {
            tvConfirmOperation.setTextColor(Color.parseColor("#aacaff"));
        } else {
            tvConfirmOperation.setTextColor(Color.parseColor("#ffffff"));

        }
    }

    // 获取焦点 弹出键盘
    private void requestFocus(final EditText editText) {
        // The box is made focusable, including in touch mode, before focus is requested from code.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();

        // 延时弹出输入框
        timeCountSubscribe = Observable.b(500L, TimeUnit.MILLISECONDS).d(Schedulers.c()).a(AndroidSchedulers.a()).g(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Description：编辑wifi名称
     */
    private void editWiFiName() {
        // Keeps the name box to a single line.
        edWifiName.setSingleLine();       // 设置输入只有一行

        // 设置初始值
        if (wifiName == null) { // 没有wifi名称
            // Null becomes an empty string, so the later isEmpty and equals checks work on a
            // string.
            wifiName = "";
        }

        edWifiName.setOnFocusChangeListener(new View.OnFocusChangeListener() {  // 设置响应监听，监听焦点
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // With focus and text, the picker icon hides and a delete icon appears. Otherwise
                // the picker returns and the right icon is removed.
                if (hasFocus && !TextUtils.isEmpty(edWifiName.getText().toString())) {  //  焦点当前控件
                    ivWifiName.setVisibility(View.GONE);
                    setRightIconOfDelete(edWifiName, false);
                } else {
                    ivWifiName.setVisibility(View.VISIBLE);
                    edWifiName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        // 设置监听文字改变事件
        edWifiName.addTextChangedListener(new TextWatcher() {    // 设置响应监听，监听文字改变方法
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the box, not s. Every edit updates wifiName and then the confirm tint.
                wifiName = edWifiName.getText().toString();
                if (TextUtils.isEmpty(wifiName)) {
                    ivWifiName.setVisibility(View.VISIBLE);
                    edWifiName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    ivWifiName.setVisibility(View.GONE);
                    // Passing true makes the delete icon also clear wifiName directly.
                    setRightDeleteForWiFiName(edWifiName, true);
                }
                checkWiFiInfoChange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Description：编辑手机wifi密码
     */
    private void editWiFiPassword() {
        // 设置初始值
        if (wifiPassword == null) { // 没有wifi密码
            // Null becomes an empty string, for the same comparisons as the name.
            wifiPassword = "";
        }
        // 设置默认隐藏方式
        if (passwordIsHint) {
            // Masking and the input type are set only while passwordIsHint is true; otherwise the
            // current display is left as it is.
            edWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edWifiPassword.setInputType(129);
        }

        edWifiPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {  // 设置响应监听，监听焦点
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(edWifiPassword.getText().toString())) {  //  焦点当前控件
                    // The focus path passes true, so a delete tap clears wifiPassword directly.
                    // The text watcher path passes false and relies on its own update.
                    setRightIconOfDelete(edWifiPassword, true);
                } else {
                    edWifiPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        // 设置监听输入密码文字变化部分
        edWifiPassword.addTextChangedListener(new TextWatcher() {    // 设置响应监听，监听文字改变方法

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every edit updates wifiPassword, toggles the delete icon and re-tints confirm.
                wifiPassword = edWifiPassword.getText().toString();
                if (!TextUtils.isEmpty(wifiPassword)) {
                    setRightIconOfDelete(edWifiPassword, false);
                } else {
                    edWifiPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                checkWiFiInfoChange();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Description：删除点击内容
     */
    private void setRightIconOfDelete(final BaseEditText editText, final Boolean isPassword) {
        // Shows the delete icon and sets its tap handler. Emptying the box through setText fires
        // the text watchers, which refresh the fields and the tint.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_icon_center_et_delete, 0);
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                if (isPassword) {
                    // With isPassword true, the field is emptied before setText runs.
                    wifiPassword = "";
                }
                editText.setText("");
                return true;
            }
        });
    }

    /**
     * Description：删除wifi名称点击内容
     */
    private void setRightDeleteForWiFiName(final BaseEditText editText, final Boolean isDeleteAll) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_icon_center_et_delete, 0);
        editText.setOnRightIconClickListener(new BaseEditText.RightIconClickListener() {
            @Override
            public Boolean onRightIconClick() {
                if (isDeleteAll) {
                    wifiName = "";
                }
                editText.setText("");
                // Unlike the password handler, this one removes the delete icon at once.
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                return true;
            }
        });
    }

    /**
     * Description：保存数据，同时又两种方式，第一次添加   非第一次更新
     */
    private void submitData() {
        final WatchWiFiBean watchWiFiBean = new WatchWiFiBean();
        // The password is re-read from the box, while the name comes from wifiName. The status is
        // always sent as 0.
        wifiPassword = edWifiPassword.getText().toString();
        watchWiFiBean.setWatchId(curWatchId);
        watchWiFiBean.setMobileId(mobileId);
        watchWiFiBean.setPassword(wifiPassword);
        watchWiFiBean.setWifiName(wifiName);
        watchWiFiBean.setStatus(0);

        // The loading dialog stays up until the add or update callback dismisses it.
        DialogUtil.showDialog(mLoadingDialog);

        // No stored record, or a record without a name, means add; otherwise update. Status is not
        // checked here, so a named record with status 6 goes to update.
        if (localWatchWiFiBean == null || TextUtils.isEmpty(localWatchWiFiBean.getWifiName())) {
            addWatchWiFi(watchWiFiBean);
        } else {
            updateWatchWiFi(watchWiFiBean);
        }
    }

    // 添加wifi
    private void addWatchWiFi(final WatchWiFiBean watchWiFiBean) {
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).addWatchWiFiAsync(watchWiFiBean).a(AndroidSchedulers.a()).b(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                super.onNext(s);
                DialogUtil.dismissDialog(mLoadingDialog);
                // Posts action 1 with the sent bean, then opens WatchWiFiActivity with the
                // comeFromAddActivity extra and closes this screen.
                WatchWiFiEventManage.postWatchWiFiEvent(curWatchId, watchWiFiBean, 1);
                Intent intent = new Intent(WatchWiFiAddActivity.this, WatchWiFiActivity.class);
                intent.putExtra("comeFromAddActivity", "1");
                startActivity(intent);
                finish();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.e("--add--codeWapper-----" + codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                // With no CodeWapper, the toast shows the plain add-failed text. Code 1131 shows
                // the server's appData text, or the password-too-long text, with the code in
                // brackets. Any other code shows add-failed followed by its code, for example
                // "(500)".
                if (codeWapper == null) {
                    ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_add_fail),
                            Toast.LENGTH_SHORT);
                } else if (codeWapper.code == 1131) {
                    if (codeWapper.appData != null && !TextUtils.isEmpty(codeWapper.appData.toString())) {
                        ToastUtil.toastNormal(codeWapper.appData.toString()+"("+codeWapper.code+")", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_password_too_long) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_add_fail) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // 更新wifi
    private void updateWatchWiFi(final WatchWiFiBean watchWiFiBean) {
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).updateWatchWiFiAsync(watchWiFiBean).a(AndroidSchedulers.a()).b(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.d("--updateWatchWiFiAsync--data-----" + s);
                // Starts the online-status check, then dismisses the loading dialog and leaves the
                // screen as add does.
                getWatchOnLineStatus();      // 更新成功后查询手表在线状态
                DialogUtil.dismissDialog(mLoadingDialog);
                WatchWiFiEventManage.postWatchWiFiEvent(curWatchId, watchWiFiBean, 1);
                Intent intent = new Intent(WatchWiFiAddActivity.this, WatchWiFiActivity.class);
                intent.putExtra("comeFromAddActivity", 1);
                startActivity(intent);
                finish();

            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                // Errors map the same way as in add, with update-failed text. The 1131 fallback
                // uses toastFail.
                if (codeWapper == null) {
                    ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_update_fail),
                            Toast.LENGTH_SHORT);
                } else if (codeWapper.code == 1131) {
                    if (codeWapper.appData != null && !TextUtils.isEmpty(codeWapper.appData.toString())) {
                        ToastUtil.toastNormal(codeWapper.appData.toString()+"("+codeWapper.code+")", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.toastFail(getResources().getString(R.string.watch_wifi_password_too_long) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                    }

                } else {
                    ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_update_fail) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // 获取手表在线状态
    private void getWatchOnLineStatus() {
        // Errors are ignored. Status 2 opens the low-power dialog and 0 the offline dialog; any
        // other value shows nothing.
        HomePageServiceImpl.getInstance(this).getWatchOnLineStateAsync(TAG, curWatchId).a(AndroidSchedulers.a()).b(new HttpSubscriber<OnlineStatus>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            }

            @Override
            public void onNext(OnlineStatus onlineStatus) {
                int status = onlineStatus.getOnlineStatus();
                if (status == 2) {
                    showLowPowerDialog();
                }

                if (status == 0) {
                    showOutLineDialog();
                }
            }
        });
    }

    // 显示手表低电弹窗
    private void showLowPowerDialog() {
        CharSequence[] items = new CharSequence[1];
        items[0] = getResources().getString(R.string.watch_wifi_i_konw);
        // A single button whose handler only dismisses the dialog.
        lowPowDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(
                        getResources().getString(R.string.watch_wifi_hint),
                        getResources().getString(R.string.watch_wifi_low_power),
                        3,
                        items,
                        new SButtonDialogBean.OnClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog,
                                                      int itemIndex, View view) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        }
                ), false);
        // Outside taps and Back cannot close it; only its button does.
        lowPowDialog.setCanceledOnTouchOutside(false);
        lowPowDialog.setCancelable(false);
        DialogUtil.showDialog(lowPowDialog);
    }

    // 显示离线状态弹窗
    private void showOutLineDialog() {
        CharSequence[] items = new CharSequence[1];
        items[0] = getResources().getString(R.string.watch_wifi_i_konw);
        // Built the same way as the low-power dialog, with the offline message.
        outLineDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(
                        getResources().getString(R.string.watch_wifi_hint),
                        getResources().getString(R.string.watch_wifi_out_line),
                        3,
                        items,
                        new SButtonDialogBean.OnClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog, int itemIndex, View view) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        }
                ), false);
        // As with the low-power dialog, only the button closes it.
        outLineDialog.setCanceledOnTouchOutside(false);
        outLineDialog.setCancelable(false);
        DialogUtil.showDialog(outLineDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
