/*
 * Edits one saved address of the current watch (its name, location and nearby Wi-Fi) and then
 * saves it, updates it, deletes it, or for addressType 0 and 1 uploads a school guard set instead.
 * onCreate binds the views first, because initData writes into them. initData reads the intent
 * extras, loads the stored address through the common address service (or builds a new bean from
 * the extras), and sets up the title, the Wi-Fi row and the sale-store labels. Child screens
 * started for a result return a name, an address or a Wi-Fi. onActivityResult writes these into
 * fields and the bean, then re-runs shouldDisableSave to switch the save button on or off. Every
 * network call shows a loading dialog first, delivers its result on the main thread and dismisses
 * the dialog in both callbacks.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.service.impl.CommonAddressServiceImpl;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.helper.CommonAddressHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 常用地址编辑页
 */

public class CommonAddressEditActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "CommonAddressEditActivity";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so each
     * result is routed to the code that applies it.
     */
    private static final int REQUEST_EDIT_NAME = 11;  //修改名称
    private static final int REQUEST_ADDRESS = 12;   //修改地址
    private static final int REQUEST_WIFI = 13;   //修改Wifi
    private static final int REQUEST_HOLIDAY_WIFI = 14;   //节日守护修改Wifi
    public static final int RECOMMEND_ADDRESS = 98;   //推荐地址
    /**
     * Bean type value checked in updateSaleStoreUi, showWifiText and shouldDisableSave to swap the
     * labels, show a blank Wi-Fi text and require a Wi-Fi name before saving.
     */
    public static final int SALE_STORE_TYPE = 99;   //门店

    TitleBarView titleBarView;
    TextView saveButton;
    private TextView addressSetView, nameSetView;
    private TextView saleStoreHintView;
    ImageView addressNameIcon;
    /** 读取或删除操作进度条 */
    private LoadingDialog mLoadingDialog;
    private Dialog deleteConfirmDialog; //删除确认弹框

    /**
     * Taken from the "addressId" extra, default 0; used to look up the stored address and passed
     * on to the address selector.
     */
    private Long addressId;
    /**
     * 0 sets the edit title and makes save call updateCommonAddress; 1 hides the right title
     * button (delete) and shows the "add" sale-store title; any value other than 0 makes save call
     * saveCommonAddress.
     */
    int fromType;
    TextView addressNameView;
    TextView addressInfoView;
    TextView wifiInfoView;
    RelativeLayout wifiLayout;
    TextView wifiSetView;
    /**
     * Working copy sent to the service; its site name, describe and zone are also the baseline
     * that shouldDisableSave compares the screen against.
     */
    private CommonAddressBean commonAddressBean;
    private String currentWatchId;  //当前手表ID
    /**
     * Default 3 from the intent. Only 3 allows name editing and the common-address save or update;
     * 0 and 1 save through uploadSchoolGuardSet; any other value just returns to the list.
     */
    private int addressType;    //地址类型
    /**
     * For types 0 and 1 this set is loaded from the local cache and then from the server, or
     * replaced by one returned from the address picker; it is what gets uploaded.
     */
    private SchoolGuardSet schoolGuardSet;
    /**
     * Built from the set's family Wi-Fi JSON or from a picker result; when not null it is written
     * into the set before upload.
     */
    private SchoolGuardWifi schoolGuardWifi;
    /**
     * Baseline Wi-Fi name; shouldDisableSave and the upload success handler compare it with
     * pendingWifiName to detect a Wi-Fi change.
     */
    private String wifiName;    //旧Wifi名称
    private String pendingWifiName;    //选择的Wifi名称
    private int commonAddressType;  //常用地址类型
    private boolean isUserDefined;
    private boolean isFromCommonAddress;
    private boolean isFromCardRecommend;
    /**
     * Zone extra, turned into "" in initData when empty, so the equals calls on it in
     * shouldDisableSave and saveCommonAddress cannot throw.
     */
    private String originZone;
    private boolean isRecommendAddressData;
    private String wifiInfo;

    String addressName;
    String addressInfo;
    private SharedTool sharedTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which fills the views; sharedTool is only read later,
        // in the upload success handler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address_edit);
        initView();
        sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
        initData();
    }

    /**
     * Caches the views and routes the clicks of the title buttons, name row, location row, save
     * button and Wi-Fi row to onClick.
     */
    private void initView(){
        addressNameView = (TextView) findViewById(R.id.tv_address_name);
        addressInfoView = (TextView) findViewById(R.id.tv_address_info);
        titleBarView = (TitleBarView)findViewById(R.id.tbv_edit_address);
        saveButton = (TextView) findViewById(R.id.tv_hg_save);
        addressNameIcon = (ImageView) findViewById(R.id.iv_address_name);
        wifiLayout = (RelativeLayout) findViewById(R.id.rl_address_wifi);
        wifiSetView = (TextView) findViewById(R.id.tv_address_wifi_set);
        wifiInfoView = (TextView) findViewById(R.id.tv_address_wifi_info);
        saleStoreHintView = findView(R.id.tv_sale_store_notice_hint);
        addressSetView = (TextView) findViewById(R.id.tv_address_set);
        nameSetView = (TextView) findViewById(R.id.tv_name_set);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        findViewById(R.id.rl_edit_address_name).setOnClickListener(this);
        findViewById(R.id.rl_address_location).setOnClickListener(this);
        findViewById(R.id.tv_hg_save).setOnClickListener(this);
        findViewById(R.id.rl_address_wifi).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){
        // Reads every extra before any view is filled; fields the extras leave empty take the
        // defaults given here.
        fromType = getIntent().getIntExtra("FromType", 0);
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        addressId = getIntent().getLongExtra("addressId", 0);
        addressName = getIntent().getStringExtra("AddressName");
        addressInfo = getIntent().getStringExtra("AddressInfo");
        addressType = getIntent().getIntExtra("addressType", 3);
        isUserDefined = getIntent().getBooleanExtra("UserDefined", false);
        isFromCommonAddress = getIntent().getBooleanExtra("isFromCommonAddress", false);
        isFromCardRecommend = getIntent().getBooleanExtra("isFromCardRecommend", false);
        originZone = getIntent().getStringExtra("zone");
        isRecommendAddressData = getIntent().getBooleanExtra("recommend_address_data", false);
        wifiInfo = getIntent().getStringExtra("wifiInfo");

        commonAddressType = getIntent().getIntExtra("CommonAddressType", 0);
        // 如果是新增链入,传递数据的name与describe为第一次创建时的默认地址名字和地址描述
        commonAddressBean = CommonAddressHelper.toCommonAddressBean(CommonAddressServiceImpl.getCommonAddressService(this).getCommonAddress(currentWatchId, addressId));
        LogUtil.d(TAG,"mCommonAddressBean: " + commonAddressBean + "\noriginZoon: " + originZone + "\naddressId: " + addressId + "\ncurrentWatchId: " + currentWatchId);
        if (TextUtils.isEmpty(originZone)){
            originZone = "";
        }
        // No stored address matches addressId, so a new bean is built from the extras; the first
        // setType(0) is overwritten by commonAddressType just below.
        if (null == commonAddressBean){
            commonAddressBean = new CommonAddressBean();
            commonAddressBean.setSiteName(addressName);
            commonAddressBean.setDescribe(addressInfo);
            commonAddressBean.setWatchId(currentWatchId);
            commonAddressBean.setType(0);
            commonAddressBean.setShape(0);
            commonAddressBean.setType(commonAddressType);
            commonAddressBean.setAddress(addressInfo);
            commonAddressBean.setZone(originZone);
        }
        // Name and info views start with the extra values, which shouldDisableSave later compares
        // against the bean's site name and describe.
        addressNameView.setText(addressName);
        addressInfoView.setText(addressInfo);
        if (fromType == 0){
            titleBarView.setTitleBarViewTitle(getApplicationContext().getString(R.string.edit_new_place));
        }
        if (fromType == 1){
            titleBarView.setRightTvVisibleOrInvisible(false);
        }
        // Types 0 and 1 hide the delete button and the name icon; the name row click also does
        // nothing for them in onClick.
        if (addressType == 0 || addressType == 1) {
            titleBarView.setRightTvVisibleOrInvisible(false);
            addressNameIcon.setVisibility(View.INVISIBLE);
        }
        // Only 0, 1 and 3 are handled; for any other type wifiName stays null and showWifiText
        // shows the placeholder.
        switch (addressType) {
            case 1:
                wifiSetView.setText(R.string.home_wifi);
                initWifiInfo(1);
                break;
            case 3:
                // For type 3 the old Wi-Fi name comes from the bean's wifiInfo JSON; a missing or
                // unparsable value gives "".
                SchoolGuardWifi wifi = JSONUtil.fromJSON(commonAddressBean.getWifiInfo(),SchoolGuardWifi.class);
                wifiName = (wifi == null ? "" : wifi.getName());
                wifiSetView.setText(R.string.address_nearby_wifi);
                break;
            // Type 0 hides the Wi-Fi row but still loads the Wi-Fi, so uploadSchoolGuardSet can
            // carry it.
            case 0:
                //隐藏WIFI栏
                wifiLayout.setVisibility(View.GONE);
                wifiSetView.setText(R.string.address_nearby_wifi);
                initWifiInfo(0);
                break;
        }
        // For types 0 and 1 this shows the locally cached name; the remote load in loadRemoteWifi
        // may replace it later.
        showWifiText(wifiName);
        // Save starts disabled; only initRecommendView or a child screen result can turn it on.
        saveButton.setEnabled(false);
        // initRecommendView runs after showWifiText so a recommended Wi-Fi replaces the text;
        // updateSaleStoreUi runs last so its labels override the Wi-Fi label set in the switch.
        initRecommendView();
        updateSaleStoreUi();
    }

    private void updateSaleStoreUi() {
        // The "add" title is used when fromType is 1, the "modify" title otherwise; it is applied
        // only to sale-store beans.
        String title = fromType == 1 ? getString(R.string.common_address_sale_store_add_title) : getString(R.string.common_address_sale_store_modify_title);

        if (commonAddressBean.getType() == SALE_STORE_TYPE) {
            addressSetView.setText(getString(R.string.common_address_sale_store_address));
            titleBarView.setTitleBarViewTitle(title);
            nameSetView.setText(getString(R.string.common_address_sale_store_name));
            saleStoreHintView.setVisibility(View.VISIBLE);
            saleStoreHintView.setText(R.string.common_address_sale_store);
            wifiSetView.setText(getString(R.string.common_address_sale_store_wifi));
        }
    }

    /**
     * 推荐地址显示或隐藏
     */
    private void initRecommendView() {

        // With recommended data, a parsable wifiInfo extra becomes both the bean's Wi-Fi and the
        // baseline wifiName. Save can be enabled right away: even with nothing edited,
        // isRecommendAddressData lets the second test in shouldDisableSave clear the disabled flag
        // unless a placeholder text is showing.
        if (isRecommendAddressData) {
            saleStoreHintView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(wifiInfo)) {
                SchoolGuardWifi wifi = JSONUtil.fromJSON(wifiInfo, SchoolGuardWifi.class);
                if (wifi != null) {
                    commonAddressBean.setWifiInfo(wifiInfo);
                    this.wifiName = wifi.getName();
                    showWifiText(wifiName);
                }
            }
            if (shouldDisableSave()) {
                saveButton.setEnabled(false);
            } else {
                saveButton.setEnabled(true);
            }
        } else {
            saleStoreHintView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty name shows the "not required" text, except for a sale store, which shows blank
     * because a Wi-Fi is required there.
     */
    private void showWifiText(String name) {
        LogUtil.d("showWiFiText: " + name);
        if (!TextUtils.isEmpty(name)) {
            wifiInfoView.setText(name);
        } else {
            if (commonAddressBean.getType() == SALE_STORE_TYPE) {
                wifiInfoView.setText("");
            } else {
                wifiInfoView.setText(R.string.not_required_set);
            }
        }
    }

    /**
     * Dismisses the delete confirmation dialog when the base class releases its dialogs.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(deleteConfirmDialog);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_titleBarView_left) {
            finish();
        } else if (viewId == R.id.tv_titleBarView_right) {
            showDeleteConfirm();
        } else if (viewId == R.id.rl_edit_address_name) {
            // Name editing applies only to type 3; the current name, the user-defined flag, the
            // recommend flag and the bean type are passed so the title screen can validate the new
            // name.
            if (addressType == 3) {
                Intent titleIntent = new Intent(this, CommonAddressTitleActivity.class);
                titleIntent.putExtra("AddressName", addressName);
                titleIntent.putExtra("UserDefined", isUserDefined);
                titleIntent.putExtra("isRecommendAddr", isRecommendAddressData);
                titleIntent.putExtra("commonAddressType", commonAddressBean.getType());
                startActivityForResult(titleIntent, REQUEST_EDIT_NAME);
            }
        } else if (viewId == R.id.rl_address_location) {
            openAddressPicker();
        } else if (viewId == R.id.tv_hg_save) {
            // Type 3 copies the shown texts into the bean first, so the request carries the user's
            // edits rather than the stored values.
            if (addressType == 3) {
                commonAddressBean.setSiteName(addressNameView.getText().toString());
                commonAddressBean.setDescribe(addressInfoView.getText().toString());
                if (fromType == 0) {
                    updateCommonAddress();
                } else {
                    saveCommonAddress();
                }
            } else if (addressType == 0 || addressType == 1) {
                uploadSchoolGuardSet();
            } else {
                returnToAddressList();
            }
        } else if (viewId == R.id.rl_address_wifi) {
            // Type 1 opens the school guard Wi-Fi picker, which returns JSON under
            // "schoolGuardWifi". Other types open the holiday guard picker, seeded with the
            // current SSID and BSSID and returning plain name and MAC extras.
            if (addressType == 1) {
                Intent intent = SchoolGuardApi.getSchoolGuardWifiActivityIntent(this);
                intent.putExtra("JumpFrom", "CommonAddressEditActivity");
                intent.putExtra("CurrentWatchId", currentWatchId);
                startActivityForResult(intent, REQUEST_WIFI);
            } else {
                // Type 0 keeps its Wi-Fi in schoolGuardWifi; the other types keep it as JSON in
                // the bean.
                SchoolGuardWifi currentSchoolGuardWifi = addressType == 0 ? schoolGuardWifi :
                        JSONUtil.fromJSON(commonAddressBean.getWifiInfo(), SchoolGuardWifi.class);
                String wifiName = currentSchoolGuardWifi == null ? "" : currentSchoolGuardWifi.getName();
                String wifiMac = currentSchoolGuardWifi == null ? "" : currentSchoolGuardWifi.getMac();
                Intent intent = HolidayGuardApi.getHolidayGuardWiFiActivityIntent(this);
                intent.putExtra("CurrentWatchId", currentWatchId);
                intent.putExtra("SSID", wifiName);
                intent.putExtra("BSSID", wifiMac);
                startActivityForResult(intent, REQUEST_HOLIDAY_WIFI);
            }
        } else {
            LogUtil.w("no catching click type: " + viewId);
        }
    }

    /**
     * Recommended addresses open the edit screen at the coordinates parsed from originZone as an
     * AreaCircle; if the parse fails, no coordinates are sent. All other addresses open the
     * selector by addressId. Both return through REQUEST_ADDRESS.
     */
    private void openAddressPicker() {
        if (isRecommendAddressData) {
            AreaCircle circle = JSONUtil.fromJSON(originZone, AreaCircle.class);
            Intent intent = SchoolGuardApi.getGuardAddressEditActivityIntent(this);
            if (circle != null) {
                circle.setWatchId(currentWatchId);
                intent.putExtra("latitude", AreaCircleAgent.obtainRealX(circle));
                intent.putExtra("longtitude", AreaCircleAgent.obtainRealY(circle));
            }
            intent.putExtra("addressType", addressType);
            intent.putExtra("addressString", addressName);
            intent.putExtra("addressDetail", addressInfo);
            intent.putExtra("isFromCommonAddress", isFromCommonAddress);
            startActivityForResult(intent, REQUEST_ADDRESS);
        } else {
            Intent intent = SchoolGuardApi.getGuardAddressSelectActivityIntent(this);
            intent.putExtra("addressType", addressType);
            intent.putExtra("addressId", addressId);
            intent.putExtra("isFromCommonAddress", isFromCommonAddress);
            startActivityForResult(intent, REQUEST_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch applies the returned value, then recomputes the save button state, because
        // any single change may now differ from the baseline.
        switch (requestCode){
            case REQUEST_EDIT_NAME:
                //修改名称
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the name screen is expected to supply data; the new name only
                    // changes the view and field, and the bean is updated at save time.
                    addressName = data.getStringExtra("AddressName");
                    addressNameView.setText(addressName);
                    if (shouldDisableSave()) {
                        saveButton.setEnabled(false);
                    } else {
                        saveButton.setEnabled(true);
                    }
                }
                break;
            case REQUEST_ADDRESS:
                //修改地址
                if (resultCode != RESULT_OK) {
                    return;
                }
                String addressResult = data.getStringExtra("addressString");
                String schoolGuardSetInfo = data.getStringExtra("schoolGuardSet");
                // An empty address discards the whole result: the zone and detail are not applied
                // either.
                if (TextUtils.isEmpty(addressResult)) {
                    LogUtil.e(TAG, "return address is null");
                    return;
                }
                addressInfo = addressResult;
                LogUtil.d(TAG, "translate data : " + schoolGuardSetInfo + "  address : " + addressResult);
                // The school guard set is replaced only when the picker returns one; otherwise the
                // earlier one stays for uploading.
                if (!TextUtils.isEmpty(schoolGuardSetInfo)) {
                    LogUtil.d(TAG, "translate data : data not is null ");
                    schoolGuardSet = JSONUtil.fromJSON(schoolGuardSetInfo, SchoolGuardSet.class);
                }
                String addressZone = data.getStringExtra("zone");
                String addressDetail = data.getStringExtra("addressDetail");
                // A zone different from originZone fails the "unchanged" test in
                // shouldDisableSave. Example: originZone "" and a new non-empty zone with a real
                // name and address enables save.
                commonAddressBean.setZone(addressZone);
                commonAddressBean.setAddress(addressDetail);
                addressInfoView.setText(addressInfo);
                if (shouldDisableSave()) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }

                break;
            case REQUEST_WIFI:
                //修改wifi
                if (resultCode == RESULT_OK) {
                    //显示WiFi框
                    String wiFiJson = data.getStringExtra("schoolGuardWifi");
                    // If the JSON does not parse, schoolGuardWifi becomes null and the method
                    // returns, leaving the text and the save button as they were.
                    schoolGuardWifi = JSONUtil.fromJSON(wiFiJson, SchoolGuardWifi.class);
                    if (schoolGuardWifi == null) {
                        return;
                    }
                    pendingWifiName = schoolGuardWifi.getName();
                    showWifiText(schoolGuardWifi.getName());
                    if (shouldDisableSave()) {
                        saveButton.setEnabled(false);
                    } else {
                        saveButton.setEnabled(true);
                    }
                    LogUtil.d("---UPDATE_WIFI---");
                }
                break;
            case REQUEST_HOLIDAY_WIFI:
                if (resultCode != RESULT_OK) {
                    return;
                }
                Bundle args = data.getExtras();
                if (args == null) {
                    return;
                }
                // Missing keys default to "", so an empty name shows the placeholder text.
                String name  = args.getString("wifiName", "");
                String mac  = args.getString("wifiMac", "");
                pendingWifiName = name;
                showWifiText(name);
                SchoolGuardWifi wifi = new SchoolGuardWifi();
                wifi.setWatchId(currentWatchId);
                wifi.setName(name);
                wifi.setMac(mac);
                // Type 0 keeps the Wi-Fi for the school guard upload; other types store it as JSON
                // in the bean without a watch id, which is what the sale-store check in
                // shouldDisableSave reads.
                if (addressType == 0) {
                    schoolGuardWifi = wifi;
                } else {
                    wifi.setWatchId(null);
                    commonAddressBean.setWifiInfo(JSONUtil.toJSON(wifi));
                }
                if (shouldDisableSave()) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 上传学校守护信息
     */
    private void uploadSchoolGuardSet() {
        // If a Wi-Fi was picked but no set is known, the cached set is loaded with type 1,
        // whatever the addressType is.
        if (schoolGuardSet == null && schoolGuardWifi != null) {
            LogUtil.d(TAG, "get schoolGuardSet，currentWatchId：" + currentWatchId);
            schoolGuardSet = SchoolGuardApi.getSchoolGuardSet(getApplicationContext(), currentWatchId, 1);
        }
        // Without a set there is nothing to upload, so the screen just goes back to the list.
        if (schoolGuardSet == null) {
            LogUtil.d(TAG, "schoolGuardSet is null, schoolGuardWifi:" + schoolGuardWifi);
            returnToAddressList();
            return;
        }
        showLoadingDialog();
        // The Wi-Fi is written as a {"name","mac"} JSON string into the family Wi-Fi field, and
        // the update switch is set to 1 so the change is sent.
        if (schoolGuardWifi != null) {
            if (schoolGuardSet != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("name", schoolGuardWifi.getName());
                    object.put("mac", schoolGuardWifi.getMac());
                    schoolGuardSet.setFamilyWifi(object.toString());
                    schoolGuardSet.setUpdateFamilyWifiSwitch(1);
                } catch (JSONException e) {
                    LogUtil.e(e);
                }
            }
        }
        LogUtil.d(TAG, "schoolGuardSet: " + " "+ schoolGuardSet);
        // On success the Wi-Fi is stored locally and 2 is saved under "school_name_origin" plus
        // the watch id. The screen then returns to the list, or, when opened from a card
        // recommendation, shows a toast and finishes.
        SchoolGuardApi.updateSgSetAsync(getApplicationContext(), schoolGuardSet)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUploadSuccess((SchoolGuardSet) o);
                    }

                    public void handleUploadSuccess(SchoolGuardSet response) {
                        super.onNext(response);
                        if (schoolGuardWifi != null) {
                            SchoolGuardApi.insertWifiSet(schoolGuardWifi, getApplicationContext());
                        }
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.d(TAG, "uploadSchoolGuardSet success ：" + response);
                        sharedTool.saveInt("school_name_origin" + currentWatchId, 2);
                        if (!isFromCardRecommend) {
                            returnToAddressList();
                        } else {
                            // A null pendingWifiName means no Wi-Fi was picked; a different name
                            // means the Wi-Fi changed, so the type 3 location recommendations for
                            // this watch are deleted.
                            if (pendingWifiName != null && !pendingWifiName.equals(wifiName)) {
                                //wifi发生了变更，清空常用地址推荐
                                LocationServiceImpl.getLocationService(CommonAddressEditActivity.this)
                                        .deleteLocationRecommend(currentWatchId, 3);
                            }
                            ToastUtil.toastNormal(R.string.save_success, 0);
                            finish();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper){
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "uploadSchoolGuardSet failed: " + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (NetworkUtil.isConnectToNet(CommonAddressEditActivity.this)){
                            ToastUtil.toastNormal(R.string.common_address_net_error, 0);
                        }else{
                            ToastUtil.toastNormal(R.string.net_exception_new, 0);
                        }
                    }
                });
    }

    /**
     * 初始化Wifi信息
     */
    private void initWifiInfo(int type) {
        // The local cache gives an immediate value; the remote call overwrites it later on the
        // main thread, so the wifiName logged here is still the local one.
        loadLocalWifi(type);
        loadRemoteWifi(type);
        LogUtil.e("schoolGuardWifi :" + wifiName);
    }

    private void loadLocalWifi(int type) {
        // Reads the cached set for the given type and derives the Wi-Fi and baseline name from it;
        // an unknown Wi-Fi gives "".
        schoolGuardSet = SchoolGuardApi.getSchoolGuardSet(getApplicationContext(), currentWatchId, type);
        schoolGuardWifi = buildWifiFromSet(schoolGuardSet);
        wifiName = schoolGuardWifi == null ? "": schoolGuardWifi.getName();
    }

    private void loadRemoteWifi(int type) {
        // A non-null server set replaces the local one. If it has no Wi-Fi, wifiName becomes the
        // "not required" text itself, and that text is then the baseline compared with
        // pendingWifiName.
        SchoolGuardApi.getSgSetAsync(getApplicationContext(), currentWatchId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(){
                    @Override
                    public void onNext(Object o) {
                        handleSetLoaded((SchoolGuardSet) o);
                    }

                    public void handleSetLoaded(SchoolGuardSet response) {
                        if (response != null) {
                            schoolGuardSet = response;
                            schoolGuardWifi = buildWifiFromSet(schoolGuardSet);
                            wifiName = schoolGuardWifi == null ? getString(R.string.not_required_set) : schoolGuardWifi.getName();
                            showWifiText(wifiName);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper){
                        LogUtil.w(TAG, "初始化WiFi信息异常" + codeWapper.code);
                        showWifiText(wifiName);
                    }
                });
    }

    /**
     * 构建wifi
     */
    private SchoolGuardWifi buildWifiFromSet(SchoolGuardSet set) {
        // Returns null when the set or its family Wi-Fi is null, or when the JSON is invalid or
        // lacks "name" or "mac", because get throws JSONException. Example:
        // {"name":"Home","mac":"aa:bb"} gives a Wi-Fi with that name and MAC and the current watch
        // id.
        try {
            SchoolGuardWifi wifi = null;
            if (null != set && null != set.getFamilyWifi()) {
                JSONObject jsonObject = new JSONObject(set.getFamilyWifi());
                wifi = new SchoolGuardWifi();
                wifi.setWatchId(currentWatchId);
                wifi.setName(jsonObject.get("name").toString());
                wifi.setMac(jsonObject.get("mac").toString());
            }
            return wifi;
        } catch (JSONException e1) {
            LogUtil.e(e1);
        }
        return null;
    }


    /**
     * 保存常用地址
     * */
    private void saveCommonAddress() {
        // Used when fromType is not 0. The service sends the whole bean, including the edited
        // name, describe, zone, address and Wi-Fi.
        showLoadingDialog(); // 显示doing dialog

        // 发送同步修改接口
        CommonAddressServiceImpl.getCommonAddressService(this).sendCommonAddressAync(commonAddressBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCommonAddressSaved((CommonAddressBean) o);
                    }

                    public void handleCommonAddressSaved(CommonAddressBean response) {
                        super.onNext(response);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // For recommended addresses whose zone did not change, the locally stored
                        // location is renamed to match; then a toast, a statistic event and finish
                        // replace the return to the list.
                        if (isRecommendAddressData) {
                            if (originZone.equals(commonAddressBean.getZone())) {
                                // 保存成功后把DBLocation中的名字帮助更新
                                DBLocation dbLocation = LocationServiceImpl.getLocationService(getApplicationContext()).getLocalLocation();
                                dbLocation.setSiteName(addressName);
                                LocationServiceImpl.getLocationService(getApplicationContext()).updateLocation(dbLocation);
                            }
                            ToastUtil.toastSuccess(getString(R.string.location_common_address_success), 0);
                            // 添加常用地址统计
                            LocationBehaviorController.countClickBigDataNoId(getApplicationContext(), "location_UsualAddress_AddRecommendSuccess");
                            finish();
                        } else {
                            returnToAddressList();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper){
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (NetworkUtil.isConnectToNet(CommonAddressEditActivity.this)){
                            ToastUtil.toastNormal(R.string.common_address_net_error, 0);
                        }else{
                            ToastUtil.toastNormal(R.string.net_exception_new, 0);
                        }
                        LogUtil.d(TAG, "saveCommonAddress e: " + e + "\ncodeWapper:" + codeWapper);
                    }
                });
    }

    /**
     * 更新常用地址
     */
    private void updateCommonAddress() {
        // Used when fromType is 0; on success the screen goes back to the list, on error it stays
        // so the user can retry.
        showLoadingDialog();
        // 发送同步修改接口
        CommonAddressServiceImpl.getCommonAddressService(this).updateCommonAddressAync(commonAddressBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        super.onNext(response);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        returnToAddressList();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper){
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.i(TAG, " e: " + e + "/coodeWapper: " + codeWapper);
                        if (NetworkUtil.isConnectToNet(CommonAddressEditActivity.this)){
                            ToastUtil.toastNormal(R.string.common_address_net_error, 0);
                        }else{
                            ToastUtil.toastNormal(R.string.net_exception_new, 0);
                        }
                    }
                });
    }

    /** 显示删除确认框 */
    private void showDeleteConfirm() {
        // The right button dismisses the dialog and then starts the delete; the left one only
        // dismisses it.
        String title = ResUtil.getString(this, R.string.tip);
        String contentText = ResUtil.getString(this, R.string.common_address_delete_content);
        String leftBtnTxt = ResUtil.getString(this, R.string.cancel);
        String rightBtnTxt = ResUtil.getString(this, R.string.confirm);
        DoubleBtnConfirmBean lightMode = new DoubleBtnConfirmBean(title,contentText,leftBtnTxt, rightBtnTxt);
        lightMode.setContentTextGravity(Gravity.CENTER);
        lightMode.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                deleteCommonAddress();
            }
        });
        deleteConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, lightMode, false);
        DialogUtil.showDialog(deleteConfirmDialog);
    }


    /**
     * 删除常用地址
     */
    private void deleteCommonAddress() {
        // The delete uses the watch id and address id stored in the bean, not the addressId extra.
        showLoadingDialog();
        CommonAddressServiceImpl.getCommonAddressService(this).deleteCommonAddressAync(commonAddressBean.getWatchId(), commonAddressBean.getAddressId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        super.onNext(response);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        returnToAddressList();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper){
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (NetworkUtil.isConnectToNet(CommonAddressEditActivity.this)){
                            ToastUtil.toastNormal(R.string.common_address_net_error, 0);
                        }else{
                            ToastUtil.toastNormal(R.string.net_exception_new, 0);
                        }
                        LogUtil.d(TAG, "deleteCommonAddress e: " + e);
                    }
                });
    }

    /**
     * Starts the list screen explicitly and then finishes, so the list is opened even if this
     * screen was not started from it.
     */
    private void returnToAddressList() {
        //返回常用地址列表页
        Intent intent = new Intent(this, CommonAddressActivity.class);
        startActivity(intent);
        finish();
    }

    /** 显示读取进度条框 */
    private void showLoadingDialog() {
        // Each call creates a new dialog and replaces mLoadingDialog, so the callbacks dismiss the
        // newest one; it can be cancelled with back.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        mLoadingDialog.setCancelable(true);
        DialogUtil.showDialog(mLoadingDialog);
    }

    /**
     * 保存按钮是否不可点击
     */
    private boolean shouldDisableSave() {
        // Disabled when nothing differs from the bean (same name, describe and zone), when the
        // name or address is empty, when the address shows the "not set" text, or when a
        // user-defined name shows it.
        boolean disabled = (addressNameView.getText().equals(commonAddressBean.getSiteName()) &&
                addressInfoView.getText().equals(commonAddressBean.getDescribe()) && originZone.equals(commonAddressBean.getZone()))
                || TextUtils.isEmpty(addressNameView.getText())
                || TextUtils.isEmpty(addressInfoView.getText())
                || (isUserDefined && addressNameView.getText().equals(getString(R.string.common_address_no_set)))
                || (addressInfoView.getText().equals(getString(R.string.common_address_no_set)));
        // wifiName can still be null for address types outside 0, 1 and 3; "" keeps the equals
        // call below from throwing.
        if (wifiName == null) {
            wifiName = "";
        }
        // Re-enables an unchanged form when a different Wi-Fi was picked or the data is a
        // recommendation, unless a "not set" placeholder is showing. Example: nothing edited,
        // wifiName "A", pendingWifiName "B" gives enabled.
        if (disabled && ((pendingWifiName != null && (!wifiName.equals(pendingWifiName)) || isRecommendAddressData))
                && !addressInfoView.getText().equals(getString(R.string.common_address_no_set))
                && !(isUserDefined && addressNameView.getText().equals(getString(R.string.common_address_no_set))
        )) {
            disabled = false;
        }
        //如果是门店且wifi为空保存按钮为不可点击
        if (!disabled && commonAddressBean.getType() == SALE_STORE_TYPE) {
            SchoolGuardWifi wifi = JSONUtil.fromJSON(commonAddressBean.getWifiInfo(), SchoolGuardWifi.class);
            if (wifi == null || TextUtils.isEmpty(wifi.getName())) {
                disabled = true;
            }
        }
        return disabled;
    }
}
