/*
 * Lets the user add a Wi-Fi network to the current watch or change one already stored. On create
 * it collects the watch and phone ids, the launch extras, a school-guard preset, the cached Wi-Fi
 * list for the watch and the allowed maximum; onResume then copies the name and password into the
 * two edit fields. Text watchers keep the wifiName and password fields in step with the edits and
 * restyle the confirm button. On confirm, submitData validates, fills the shared WiFiChangeParam
 * and picks update or add, then opens the list screen on success. Every asynchronous request is
 * bound to TAG and "on_destroy", so onDestroy cancels them together.
 */
package com.brirevan.watchwifi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.TextViewGetHtmlUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchwifi.bean.WiFiChangeParam;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;
import com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * description:添加或修改手表wifi的页面
 */
public class WatchWiFiAddActivity extends BaseActivity implements View.OnClickListener, WatchWiFiListener {
    /**
     * Used as the key for the listener registration and for every RxLifeManager binding, so
     * registering and cancelling must use this same value.
     */
    public static final String TAG = "WatchWiFiAddActivity";


    /**
     * Used at submit time in place of maxWifiCount when that is still 0.
     */
    private static final int DEFAULT_MAX_WIFI_COUNT = 5;
    //wifi名称/密码最大长度
    private static final int MAX_WIFI_NAME_LENGTH = 40;

    private TitleBarView titleBarView;

    private GlobalEditListItem wifiNameItem;
    private BasicsEditText wifiNameEdit;
    private GlobalEditListItem passwordItem;
    private BasicsEditText passwordEdit;
    private TextView confirmView;

    private RelativeLayout addOtherLayout;
    private TextView carefulTextView;
    private TextView carefulOtherTextView;



    /**
     * Starts true, so the first addPasswordWatcher masks the field; passwordToggleListener flips
     * it.
     */
    private boolean passwordHidden = true;

    /**
     * Only the value 1 is tested directly; any other value falls into the type-0 branches of
     * updateViewByType.
     */
    private int wifiAddType = 0; // 0 正常添加模式  1 添加其他wifi模式

    //接收到的无线局域网信息
    private WatchWiFiBean watchWiFiBean;
    /**
     * 0 means the limit is unknown. It is seeded from preferences in onCreate, overwritten by the
     * service result, reset to 0 on error, and replaced by DEFAULT_MAX_WIFI_COUNT at submit.
     */
    private int maxWifiCount = 0;
    /**
     * Replaced as a whole by each loadLocalWiFiList result. Used both for the name lookup in
     * findExistingWifi and for the count limit in checkSubmitValid.
     */
    private List<WatchWiFiBean> wifiList = new ArrayList<>();


    private LoadingDialog mLoadingDialog;

    private String watchId;
    private String mobileId;
    private Dialog outLineDialog;
    private Dialog lowPowerDialog;

    /**
     * Mirrors of the two edit texts. They are written by the watchers, refreshInputData and
     * loadSchoolGuardWifi, and read by every validation method.
     */
    private String wifiName;
    private String password;

    /**
     * Request body built in steps: init creates it, loadSchoolGuardWifi may set the MAC,
     * fillChangeParam sets the rest, and submitData sets or clears the id.
     */
    private WiFiChangeParam wifiChangeParam;
    /**
     * Holds the one pending delayed keyboard request; each showSoftKeyboard call replaces it.
     */
    private Subscription focusSubscription;
    /**
     * Set on the first refreshInputData call, so a passed-in entry's values are copied only once.
     */
    private boolean inputDataLoaded = false;



    /**
     * Order matters: views are bound before listeners are set; init supplies watchId before the
     * loads and the preference key use it; and initIntentData runs before loadSchoolGuardWifi,
     * which skips its work when an entry was passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_wifi_add);
        bindView();
        bindListeners();
        init();
        initView();
        LogUtil.i("onCreate");
        initIntentData();
        updateViewByType();
        loadSchoolGuardWifi();
        loadLocalWiFiList();
        // Gives the count check a value saved for this watch (key "mMaxWifiCount" plus the watch
        // id) before loadMaxWiFiCount returns and overwrites it.
        maxWifiCount = ShareToolManger.getDefaultInstance(this).getInt("mMaxWifiCount"+watchId);
        loadMaxWiFiCount();
        addWifiNameWatcher();
        addPasswordWatcher();

    }

    /**
     * Each edit field is the inner BasicsEditText of its list item. Clicks are wired on the items,
     * and text is read from the inner edits.
     */
    private void bindView() {

        titleBarView = (TitleBarView) findViewById(R.id.titleBar_watch_add_top);
        wifiNameItem=(GlobalEditListItem) findViewById(R.id.rl_wifi_name);
        wifiNameEdit=wifiNameItem.getBasicsEdit();
        passwordItem=(GlobalEditListItem) findViewById(R.id.rl_wifi_password);
        passwordEdit=passwordItem.getBasicsEdit();
        confirmView = (TextView) findViewById(R.id.tv_watch_wifi_confirm_operation);
        addOtherLayout = (RelativeLayout) findViewById(R.id.rl_watch_wifi_add_other);
        carefulTextView = (TextView) findViewById(R.id.tv_careful_with_add_text);
        carefulOtherTextView = (TextView) findViewById(R.id.tv_careful_with_add_other_text2);

    }

    /**
     * Registering under TAG lets list changes reach onWatchWiFiListChange; onDestroy removes it
     * with the same key.
     */
    private void bindListeners() {
        titleBarView.setLeftOnClickListener(this);
        wifiNameItem.setOnClickListener(this);
        passwordItem.setRightImageClickListener(passwordToggleListener);
        passwordItem.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        carefulTextView.setOnClickListener(this);
        carefulOtherTextView.setOnClickListener(this);
        WatchWiFiListenerManager.addWatchWiFiListener(TAG,this);
    }

    /**
     * "wifiAddType" defaults to 0. A missing "newBean" leaves watchWiFiBean null, which later code
     * treats as adding a new network.
     */
    private void initIntentData() {
        wifiAddType = getIntent().getIntExtra("wifiAddType", 0);
        watchWiFiBean = getIntent().getParcelableExtra("newBean");
        LogUtil.d("getWifiBean:"+watchWiFiBean);
    }

    /**
     * Type 1 shows the add-other title with the other tip layout. Type 0 with a passed entry whose
     * getNeedPassword() is 1 shows the input-password title with the first tip. Every other case
     * shows the input-password title with the other tip layout.
     */
    private void updateViewByType() {
        initTipTextViews();
        if (wifiAddType == 1) {
            addOtherLayout.setVisibility(View.VISIBLE);
            carefulTextView.setVisibility(View.GONE);
            titleBarView.setTitleBarViewTitle(R.string.watch_wifi_add_other);
        } else if (wifiAddType == 0 && watchWiFiBean != null && watchWiFiBean.getNeedPassword() == 1) {
            // 进入该页面为输入密码
            addOtherLayout.setVisibility(View.GONE);
            carefulTextView.setVisibility(View.VISIBLE);
            titleBarView.setTitleBarViewTitle(R.string.watch_wifi_input_password);
        } else {
            addOtherLayout.setVisibility(View.VISIBLE);
            carefulTextView.setVisibility(View.GONE);
            titleBarView.setTitleBarViewTitle(R.string.watch_wifi_input_password);
        }
    }

    /**
     * Each tip is HTML with grey lead text followed by a blue detail link; onClick sends both tips
     * to the same FAQ page.
     */
    private void initTipTextViews() {
        Spanned tipHtml = TextViewGetHtmlUtil.getHtml(TextViewGetHtmlUtil.getHtmlDescription(
                getString(R.string.watch_wifi_warming_with_wifi_name), "#888888",
                getString(R.string.watch_wifi_show_detail),
                "#3399FF"));
        carefulTextView.setText(tipHtml);
        Spanned tipOtherHtml = TextViewGetHtmlUtil.getHtml(TextViewGetHtmlUtil.getHtmlDescription(
                getString(R.string.watch_wifi_warming_with_no_wifi_name2), "#888888",
                getString(R.string.watch_wifi_show_detail), "#3399FF"));
        carefulOtherTextView.setText(tipOtherHtml);
    }

    /**
     * Only runs when no entry was passed in. It prefills wifiName with the school-guard Wi-Fi set
     * for this watch and copies its MAC into the request; refreshInputData then shows that name on
     * the first resume.
     */
    private void loadSchoolGuardWifi() {
        if(watchWiFiBean!=null){
            return ;
        }
        Context ctx = getApplicationContext();
        SchoolGuardWifi schoolGuardWifi = SchoolGuardApi.getWifiSetByWatchId(ctx,watchId);
        LogUtil.i("getFamilyWifi schoolGuardWifi:"+schoolGuardWifi);
        if(schoolGuardWifi!=null){
            wifiName=schoolGuardWifi.getName();
            // init has already created the parameter, so this only guards the MAC assignment.
            if(wifiChangeParam==null){
                wifiChangeParam=new WiFiChangeParam();
            }
            wifiChangeParam.setMac(schoolGuardWifi.getMac());
        }

    }


    /**
     * Called from onResume, so the fields are rewritten from the stored values each time the page
     * comes back. A passed-in entry's name and password win on the first call only, and only
     * when it carries a watch id.
     */
    private void refreshInputData() {
        // Example: the screen opens with an entry whose watch id is set. The first resume copies
        // that entry's name and password. Later resumes reuse whatever the watchers last stored.
        if (!inputDataLoaded && watchWiFiBean != null && !TextUtils.isEmpty(watchWiFiBean.getWatchId())) {
            wifiName = watchWiFiBean.getWifiName();
            password = watchWiFiBean.getPassword();
        }
        inputDataLoaded = true;
        // setText goes through the text watchers, which read the edit text back into wifiName and
        // password.
        wifiNameEdit.setText(wifiName);
        passwordEdit.setText(password);
        // An empty name puts the cursor at the end of the name field and focuses it. Otherwise the
        // password field gets focus and the name field's delete icon is hidden.
        if(TextUtils.isEmpty(wifiName)){
            Editable etext = wifiNameEdit.getText();
            Selection.setSelection(etext, etext.length());
            showSoftKeyboard(wifiNameEdit.getEdit());
        }else{
            //显示软键盘
            Editable etext = passwordEdit.getText();
            Selection.setSelection(etext, etext.length());
            //隐藏删除按钮
            wifiNameEdit.setDeleteImageVisibility(View.GONE);
            showSoftKeyboard(passwordEdit.getEdit());
        }
        // Restyles the confirm button to match the restored values.
        updateConfirmButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }




    @Override
    public void onDestroy() {

        super.onDestroy();
        // Cancels a pending keyboard timer so it cannot reach the edit field after destruction.
        if (focusSubscription != null && !focusSubscription.isUnsubscribed()) {
            focusSubscription.unsubscribe();
        }
        // Cancels every request bound with TAG and "on_destroy": the list, the count, add, update
        // and the online-state queries.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        WatchWiFiListenerManager.removeWatchWiFiListener(TAG);
    }

    /**
     * Dismisses the loading dialog and the two status dialogs that this screen may have shown.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(outLineDialog);
        DialogUtil.dismissDialog(lowPowerDialog);
    }


    /**
     * Must run before any step that reads watchId or mobileId, or that uses wifiChangeParam.
     */
    private void init() {
        watchId = AccountInfoApi.getCurrentWatchId(this);
        mobileId = AccountInfoApi.getCurrentMobileId(this);
        wifiChangeParam=new WiFiChangeParam();
    }


    private void initView() {
        titleBarView.setRightTvVisibleOrInvisible(false);
        // Created once here. submitData shows it, and each add or update callback dismisses it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(
                getResources().getString(R.string.watch_wifi_adding)), false);
    }

    //加载本地无线局域网列表
    private void loadLocalWiFiList() {
        // Reads the stored list for the current watch. A success replaces wifiList. An error
        // leaves an empty list, so the count check passes and no name match is found.
        // onWatchWiFiListChange calls this again.
        WatchWiFiServiceImpl.obtainService(getApplicationContext()).getLocalWatchWiFiAllAsync(watchId)
            .compose(RxLifeManager.getInstance().<List<WatchWiFiBean>>bindLifeEvent(TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<List<WatchWiFiBean>>() {
                @Override
                public void onNext(List<WatchWiFiBean> o) {
                    super.onNext(o);
                    wifiList=o;
                    LogUtil.d("getWiFiListFormLocal:"+wifiList);
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    wifiList=new ArrayList<>();
                    LogUtil.e("getWiFiListFormLocal:"+codeWapper);
                }
            });
        
    }

    /**
     * The untyped subscriber receives an Object; onNext casts it to Integer and hands it to
     * saveMaxWifiCount.
     */
    private void loadMaxWiFiCount() {
        WatchWiFiServiceImpl.obtainService(getApplicationContext()).getMaxWiFiCountAsync()
            .compose(RxLifeManager.getInstance().<Integer>bindLifeEvent(TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object o) {
                    saveMaxWifiCount((Integer) o);
                }

                public void saveMaxWifiCount(Integer o) {
                    super.onNext(o);
                    maxWifiCount=o;
                    // Saved per watch id so the next onCreate can seed maxWifiCount before this
                    // request finishes.
                    ShareToolManger.getDefaultInstance(WatchWiFiAddActivity.this)
                            .saveInt("mMaxWifiCount"+watchId,o);
                    LogUtil.d("getMaxWatchWifiCount:"+maxWifiCount);
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    // 0 sends checkSubmitValid back to DEFAULT_MAX_WIFI_COUNT.
                    maxWifiCount=0;
                    LogUtil.e("getMaxWatchWifiCount onHttpError:"+codeWapper);
                }
            });
    }



    /**
     * Dispatches by view id. Tapping a field's item attaches another watcher to that field and
     * brings up the keyboard. Both tip texts open the same FAQ.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.rl_wifi_name) {
            LogUtil.d("onClick rl_wifi_name");
            addWifiNameWatcher();
            showSoftKeyboard(wifiNameEdit.getEdit());
        } else if (id == R.id.rl_wifi_password) {
            LogUtil.d("onClick rl_wifi_password");
            addPasswordWatcher();
            showSoftKeyboard(passwordEdit.getEdit());
        } else if (id == R.id.tv_watch_wifi_confirm_operation) {
            submitData();
        } else if (id == R.id.tv_careful_with_add_text) {
            openWifiFaq();
        } else if (id == R.id.tv_careful_with_add_other_text2) {
            openWifiFaq();
        } else {
            LogUtil.e("error click!");
        }
    }

    /**
     * Passes an id and two candidate addresses to H5Api.getH5Url, then opens whichever address it
     * returns in the shared web page screen.
     */
    private void openWifiFaq() {
        Context ctx = getApplicationContext();
        String fapURl = H5Api.getH5Url(ctx, 69,
                "https://static.wifi-help.example/watch/feedback_v4/fiveg_wifi.html",
                "https://static.wifi-help.example/watch/grey/feedback_v4/fiveg_wifi.html");

        H5Api.startCommonH5Activity(this, fapURl);
    }


    /**
     * Length is measured with StringUtils.getStringLength, not String.length. The name and the
     * password share the limit of 40: a count of 40 passes and 41 is too long.
     */
    private boolean isTooLong(String text){
        int counts=StringUtils.getStringLength(text);
        LogUtil.d("checkWifiNameLong counts:"+ counts);
        if(counts>MAX_WIFI_NAME_LENGTH){
            return true;
        }
        return false;
    }


    /**
     * Only changes the look of the button: light blue text at 30% alpha, or white at full alpha.
     * The button still takes clicks, and submitData repeats its own checks.
     */
    private void updateConfirmButton() {
        if (isConfirmDisabled()) {
            confirmView.setTextColor(Color.parseColor("#aacaff"));
            confirmView.setAlpha(0.3f);
        } else {
            confirmView.setTextColor(Color.parseColor("#ffffff"));
            confirmView.setAlpha(1.0f);
        }
    }


    /**
     * Disabled when both fields are empty, when the input matches the saved entry, or when a
     * required password is missing. A password with an empty name still enables the button, but
     * checkSubmitValid then rejects it.
     */
    private boolean isConfirmDisabled() {
        if(TextUtils.isEmpty(wifiName)&&TextUtils.isEmpty(password)){
            return true;
        }
        if(isSameWifi()){
            return true;
        }
        if(isPasswordMissing()){
            return true;
        }
        return false;
    }

    /**
     * 当前名字和选中名字完全一致，需要密码但没有输入密码
     */
    private boolean isPasswordMissing() {
        // Applies only when the typed name equals the passed entry's name exactly (case-sensitive
        // equals) and that entry has getNeedPassword() equal to 1.
        if (watchWiFiBean != null && watchWiFiBean.getWifiName() != null &&
                watchWiFiBean.getWifiName().equals(wifiName)) {
            if(watchWiFiBean.getNeedPassword()!=null&&watchWiFiBean.getNeedPassword()==1){
                if(TextUtils.isEmpty(password)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是相同的wifi  名称和密码都相同
     */
    private boolean isSameWifi(){
        // True only if the name matches, the entry's password is non-null, its status is 2, and
        // its password equals the typed one. Example: an entry with the name and password of the
        // input and status 2 returns true, and changing one password character makes it false.
        if (watchWiFiBean != null && watchWiFiBean.getWifiName() != null &&
                watchWiFiBean.getWifiName().equals(wifiName)) {

            if(watchWiFiBean.getPassword()!=null&&watchWiFiBean.getStatus()==2) {
                if (watchWiFiBean.getPassword().equals(password)) {
                    return true;
                }
            }
        }
        return  false;
    }


    /**
     * 显示软键盘
     */
    private void showSoftKeyboard(final EditText editText) {
        // Focus is requested at once, but the keyboard is shown 500 ms later on the main thread.
        // The earlier pending timer is cancelled first, so only the most recently chosen field
        // gets the keyboard.
        LogUtil.d("requestFocus");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();

        if (focusSubscription != null && !focusSubscription.isUnsubscribed()) {
            focusSubscription.unsubscribe();
        }
        focusSubscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the edit fields are rewritten each time the
        // page comes back.
        refreshInputData();
    }

    /**
     * Turns a null wifiName into "" before the watcher exists. Each call attaches one more
     * watcher, and every one of them writes the same field.
     */
    private void addWifiNameWatcher() {
        if (wifiName == null) {
            wifiName = "";
        }
        wifiNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full current text from the edit rather than from the callback's
                // arguments.
                wifiName = wifiNameEdit.getText().toString();
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * When the field is hidden, it is set to masked display and a text-password input type before
     * its watcher is attached.
     */
    private void addPasswordWatcher(){
        if (password == null) {
            password = "";
        }
        if(passwordHidden){
            passwordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = passwordEdit.getText().toString();
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Switches between masked display and HideReturnsTransformationMethod, which shows the text
     * plainly, and swaps the eye icon. It then puts the cursor at the end and shows the keyboard
     * again.
     */
    private View.OnClickListener passwordToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            passwordHidden = !passwordHidden;
            if (passwordHidden) {
                passwordItem.setRightImageDrawableRes(R.drawable.watch_wifi_passwor_hide);
                passwordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordItem.setRightImageDrawableRes(R.drawable.watch_wifi_passwor_show);
                passwordEdit.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            Editable etext = passwordEdit.getText();
            Selection.setSelection(etext, etext.length());
            showSoftKeyboard(passwordEdit.getEdit());
        }
    };

    /**
     * checkSubmitValid returns true when a check fails, and then nothing is sent.
     */
    private void submitData() {
        if(checkSubmitValid()){
            return;
        }
        fillChangeParam();
        // Shown before the request; each outcome of addWifi or updateWifi dismisses it.
        DialogUtil.showDialog(mLoadingDialog);
        LogUtil.d("submitData postParam:"+wifiChangeParam);
        WatchWiFiBean searchBean = findExistingWifi();
        LogUtil.d("searchBean"+searchBean);
        // A passed entry with an id is always updated with its own id. Otherwise a cached entry
        // with the same name is updated with that entry's id. Only when neither applies is an add
        // sent, with the id cleared.
        if(searchBean==null){
            if (watchWiFiBean != null && !TextUtils.isEmpty(watchWiFiBean.getWifiId())) {
                //update
                wifiChangeParam.setWifiId(watchWiFiBean.getWifiId());
                updateWifi(wifiChangeParam);
            }else{
                //add
                wifiChangeParam.setWifiId(null);
                addWifi(wifiChangeParam);
            }
        }else{
            if (watchWiFiBean != null && !TextUtils.isEmpty(watchWiFiBean.getWifiId())) {
                //update
                wifiChangeParam.setWifiId(watchWiFiBean.getWifiId());
                updateWifi(wifiChangeParam);
            }else{
                //update
                wifiChangeParam.setWifiId(searchBean.getWifiId());
                updateWifi(wifiChangeParam);
            }
        }

    }

    /**
     * 当前名称和列表 找到相同名称使用的wifi JavaBean
     */
    private WatchWiFiBean findExistingWifi() {
        // Returns the first cached entry whose name equals the request name exactly. It returns
        // null for an empty list, an empty request name or no match.
        if(wifiList!=null&&wifiList.size()>0){
            for(int i=0;i<wifiList.size();i++){
                if(wifiChangeParam!=null){
                    if(TextUtils.isEmpty(wifiChangeParam.getWifiName())){
                       continue;
                    }
                    if(wifiChangeParam.getWifiName().equals(wifiList.get(i).getWifiName())){
                        return wifiList.get(i);
                    }
                }
            }
        }else{
            LogUtil.d("searchBeanFromList:mWatchWifiList = 0");
        }
        return null;
    }

    /**
     * submit数据前的有效性检查
     */
    private boolean checkSubmitValid(){
        // Checks run in a fixed order: network, empty name, missing password, same as saved, name
        // length, password length, then count limit. The first failure shows a toast and returns
        // true.
        if(!NetworkUtil.isConnectToNet(this)){
            ToastUtil.toastNormal(R.string.watch_wifi_net_error, Toast.LENGTH_SHORT);
            return true;
        }
        if(TextUtils.isEmpty(wifiName)){
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_not_allow_null), Toast.LENGTH_SHORT);
            return true;
        }
        if(isPasswordMissing()) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_need_password), Toast.LENGTH_SHORT);
            return true;
        }
        if(isSameWifi()){
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_not_allow_same), Toast.LENGTH_SHORT);
            return  true;
        }
        if(isTooLong(wifiName)){
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_name_too_long), Toast.LENGTH_SHORT);
            return true;
        }
        if(isTooLong(password)){
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_password_too_long), Toast.LENGTH_SHORT);
            return  true;
        }
        // An unknown limit falls back to 5.
        if (maxWifiCount == 0) {
            maxWifiCount = DEFAULT_MAX_WIFI_COUNT;
        }

        // Only blocks a new entry (no entry passed in). Example: with a limit of 5 and 5 cached
        // entries, a new name is refused. This also holds when the name matches a cached entry
        // that submitData would update.
        if (wifiList != null && wifiList.size() >= maxWifiCount && watchWiFiBean == null) { // 如果是新增WiFi超过限度，则不能新增
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_add_fail_max), Toast.LENGTH_SHORT);
            return  true;
        }
        return false;
    }

    private void fillChangeParam(){
        if(wifiChangeParam==null){
            wifiChangeParam=new WiFiChangeParam();
        }
        // Read again from the edit so the request carries exactly what is on screen.
        password = passwordEdit.getText().toString();
        wifiChangeParam.setWatchId(watchId);
        wifiChangeParam.setMobileId(mobileId);
        wifiChangeParam.setPassword(password);
        wifiChangeParam.setWifiName(wifiName);
        // A passed entry's MAC, or null, replaces any MAC from the school-guard preset. With no
        // entry, the preset MAC stays.
        if(watchWiFiBean!=null){
            if(watchWiFiBean.getMac()!=null){
                wifiChangeParam.setMac(watchWiFiBean.getMac());
            }else{
                wifiChangeParam.setMac(null);
            }
        }

    }

    /**
     * 增加wifi的网络请求
     */
    private void addWifi(WiFiChangeParam postParam) {
        // Success requires a returned bean with a non-empty wifiId. Anything else shows the
        // add-failed toast and keeps the user on this page with the input intact.
        WatchWiFiServiceImpl.obtainService(getApplicationContext()).addWatchWiFiAsync(postParam)
            .compose(RxLifeManager.getInstance().<WatchWiFiBean>bindLifeEvent(TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleAddResult((WatchWiFiBean) o);
                }

                public void handleAddResult(WatchWiFiBean addWatchWifi) {
                    super.onNext(addWatchWifi);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    if (addWatchWifi == null || TextUtils.isEmpty(addWatchWifi.getWifiId())) {
                        ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_add_fail), Toast.LENGTH_SHORT);
                        LogUtil.e("addWatchWiFi  error data:"+ addWatchWifi);
                    } else{
                        // Opens the list screen before this page closes.
                        startWatchWiFiActivity();
                        finish();
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.e("--add--codeWapper-----" + codeWapper);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    showHttpError(codeWapper);
                }
            });
    }

    /**
     * Any onNext counts as success. It starts the online-state query, then opens the list screen
     * and finishes.
     */
    private void updateWifi(WiFiChangeParam postParam) {
        WatchWiFiServiceImpl.obtainService(getApplicationContext())
            .updateWatchWiFiAsync(postParam)
            .compose(RxLifeManager.getInstance().<Object>bindLifeEvent(TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<Object>() {
                @Override
                public void onNext(Object object) {
                    super.onNext(object);
                    LogUtil.d("updateWatchWiFi data:"+object);
                    observeWatchOnlineState();
                    DialogUtil.dismissDialog(mLoadingDialog);
                    startWatchWiFiActivity();
                    finish();
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    DialogUtil.dismissDialog(mLoadingDialog);
                    LogUtil.e("CodeWapper:"+codeWapper);
                    showHttpError(codeWapper);
                }
            });
    }

    /**
     * 跳转到手表wifi列表页面
     */
    private void startWatchWiFiActivity() {
        // The "comeFromAddActivity" extra of 1 tells the list screen where it was opened from.
        Intent intent = new Intent(this, WatchWiFiActivity.class);
        intent.putExtra("comeFromAddActivity", 1);
        startActivity(intent);
    }

    /**
     * Without a network it shows the network error. With a null wrapper it shows the plain
     * update-failed text. Otherwise the code is appended in parentheses; for example, code 500
     * gives the failed text followed by "(500)".
     */
    private void showHttpError(CodeWapper codeWapper) {
        LogUtil.i("showHttpError codeWapper:"+codeWapper);
        if (!NetworkUtil.isConnectToNet(this)) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_net_error), Toast.LENGTH_SHORT);
            return;
        }
        if (codeWapper == null) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_update_fail), Toast.LENGTH_SHORT);
            return;
        } else {
            
            ToastUtil
                .toastNormal(getResources().getString(R.string.watch_wifi_update_fail)+"("+codeWapper.code+")"
                    , Toast.LENGTH_SHORT);
            return;
        }

    }

    private void observeWatchOnlineState() {
        // A status of 2 or 0 opens the matching dialog, and any other status shows nothing. Errors
        // are only logged, without the superclass handler.
        OnlineStaController.getInstance(getApplicationContext()).getWatchOnlineState(watchId)
            .compose(RxLifeManager.getInstance().<OnlineStatus>bindLifeEvent(TAG, "on_destroy"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<OnlineStatus>() {
                @Override
                public void onNext(OnlineStatus o) {
                    final int statusValue = o.getOnlineStatus();
                    //状态2显示低电量弹框
                    if (statusValue == 2) {
                        showLowPowerDialog();
                    }
                    //状态0显示离线弹框
                    if (statusValue == 0) {
                        showOutLineDialog();
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    LogUtil.e( "getWatchOnLineStatus codeWapper:" + codeWapper);

                }
            });
    }

    //显示低电量弹窗
    private void showLowPowerDialog() {
        // Cannot be cancelled by touching outside or by the back key; only its button dismisses
        // it. It is kept in a field so releaseDialogs can close it.
        String buttonText = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint),
            getResources().getString(R.string.watch_wifi_low_power), buttonText);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View number) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        lowPowerDialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false);
        lowPowerDialog.setCanceledOnTouchOutside(false);//设置弹窗外部不可点击
        lowPowerDialog.setCancelable(false);//设置回退键，按钮等不可点击
        DialogUtil.showDialog(lowPowerDialog);

    }

    //显示离线弹窗
    private void showOutLineDialog() {
        // Built the same way as the low-power dialog, but with the offline message; it is kept in
        // outLineDialog for releaseDialogs.
        String buttonText = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint),
            getResources().getString(R.string.watch_wifi_out_line), buttonText);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View number) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        outLineDialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false);
        outLineDialog.setCanceledOnTouchOutside(false);//设置弹窗外部不可点击
        outLineDialog.setCancelable(false);//设置回退键，按钮等不可点击
        DialogUtil.showDialog(outLineDialog);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and the event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWatchWiFiListChange(WatchWiFiEvent event) {
        // Reloads the cache so the count limit and the name lookup use the latest list.
        loadLocalWiFiList();
    }
}
