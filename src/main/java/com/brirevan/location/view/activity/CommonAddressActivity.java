/*
 * Shows a watch's saved places: two fixed entries (home and school) built from guard settings,
 * then a user list of common addresses, and opens CommonAddressEditActivity to edit or add one. On
 * create, and again on each new intent, cached guard settings, local addresses and stored config
 * are loaded first so the list shows at once. Server calls then refresh guard sets, addresses and
 * two config constants on the main thread. The address list and the fixed array are shared by
 * reference with the adapter, so every refresh mutates them in place and notifies the
 * header/footer wrapper. A hidden path (title tapped five times, then a long press on the footer
 * tip) asks for a password before adding a store address.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.system.AppConstantApi;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.bean.CommonAddressType;
import com.brirevan.location.service.impl.CommonAddressServiceImpl;
import com.brirevan.location.view.adapter.CommonAddressAdapter;
import com.brirevan.location.view.adapter.RecycleViewDivider;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.helper.CommonAddressHelper;
import com.brirevan.location.view.widget.HeaderAndFooterWrapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.popupwindow.PopupWindowUtil;
import com.brirevan.widget.phone.popupwindow.adapter.TextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.TextListBean;
import com.brirevan.widget.phone.popupwindow.bean.TextListItemBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description :  常用地址列表页
 */
public class CommonAddressActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Left margin handed to the list divider decoration.
     */
    public static final int dividerSpacing = 16;
    private static final String TAG = "CommonAddressActivity";
    private TitleBarView titleBarView;
    private RecyclerView recyclerView;
    private CommonAddressAdapter adapter;
    private HeaderAndFooterWrapper headerFooterWrapper;
    /**
     * Handed to the adapter at construction, so it is only ever cleared and refilled, never
     * reassigned; a new list would leave the adapter showing stale data.
     */
    private List<CommonAddress> commonAddresses = new ArrayList<>();
    /**
     * Index 0 holds the home entry and index 1 the school entry; both are rebuilt as new objects
     * whenever guard settings change.
     */
    private CommonAddress[] fixedAddresses = new CommonAddress[2];
    private PopupWindow popupWindow;
    private ImageView rightIcon;
    private SchoolGuardSet schoolGuardSet;            //  上学警戒
    private SchoolGuardSet homeGuardSet;              //  放学警戒
    private String currentWatchId;
    /**
     * Counts title taps for the hidden store-address path; it wraps to 0 after passing 5, and the
     * long press only proceeds when it is exactly 5.
     */
    private int clickCount;
    private EditDialog editDialog;
    /**
     * Limit on user addresses only, excluding the two fixed entries; loadAppConfig overwrites it
     * from stored config.
     */
    private int maxAddressCount = 8;   //  配置的最多添加数，默认是8
    private List<CommonAddressType> addressTypes = new ArrayList<>(); //  配置的地址类型列表

    /**
     * Set while a password check is in flight so repeated confirm taps do not send parallel
     * requests; cleared in both the success and error callbacks.
     */
    private boolean verifying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_address);

        // Views must be bound before initData, which attaches the adapter and inflates header and
        // footer views into the RecyclerView.
        initView();
        initData();

        LogUtil.d(TAG, "CommonAddressActivity onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "CommonAddressActivity onResume");
    }

    /**
     * Binds the title bar and list; the left icon closes the page, the right icon adds an address,
     * and the title counts taps.
     */
    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_common_address_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_common_address);
        rightIcon = (ImageView) findViewById(R.id.iv_titleBarView_right);

        //  监听点击事件
        titleBarView.findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        titleBarView.findViewById(R.id.iv_titleBarView_right).setOnClickListener(this);
        titleBarView.findViewById(R.id.tv_titleBar_title).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_titleBarView_right) {
            //  添加新的常用地址
            LocationBehaviorController.countClickBigDataNoId(this, "UsualAddress_ClickNavigationAdd");

            //  判断是否超过了最大值
            if (commonAddresses.size() >= maxAddressCount) {
                ToastUtil.toastNormal(getString(R.string.max_common_address_toast), Toast.LENGTH_SHORT);
            } else {
                showTypePopup();
            }

        } else if (i == R.id.iv_titleBarView_left) {
            finish();
        } else if (i == R.id.tv_titleBar_title) {
            //  标题连续点击五次后，长按提示文案会弹窗要求输入密码
            clickCount++;
            if (clickCount > 5) {
                clickCount = 0;
            }

        } else { //  默认

            LogUtil.d(TAG, "Unknown id" + i);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "CommonAddressActivity onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "CommonAddressActivity onDestroy");
        // Dismissed here so the popup does not remain attached after the activity is gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reloadSchoolGuardSets();
        headerFooterWrapper.notifyDataSetChanged();
        loadRemoteData();
    }

    /**
     * Order matters: the watch id must be loaded before any lookup uses it, and the wrapper must
     * exist before addHeaderAndFooter adds the footer to it.
     */
    private void initData() {

        loadCurrentWatchId();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the live list and array, so later in-place changes show up after a
        // notify on the wrapper.
        adapter = new CommonAddressAdapter(commonAddresses, fixedAddresses);
        headerFooterWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setAdapter(headerFooterWrapper);
        adapter.setOnItemClickListener(new CommonAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 and 1 are the fixed home and school entries (address types 1 and 0);
                // from 2 on, position minus 2 indexes the user list, so position 4 opens
                // commonAddresses.get(2) with address type 3. All of these use fromType 0, meaning
                // an existing item.
                if (position == 0) {
                    //  回家
                    LocationBehaviorController.countClickBigDataNoId(CommonAddressActivity.this, "UsualAddress_SelectHome");
                    startEditActivity(fixedAddresses[0], 0, 1, false, true,null);
                } else if (position == 1) {
                    //  上学
                    LocationBehaviorController.countClickBigDataNoId(CommonAddressActivity.this, "UsualAddress_SelectSchool");
                    startEditActivity(fixedAddresses[1], 0, 0, false, true,null);
                } else if (position >= 2) {
                    //  常用地址的某项
                    int i = position - 2;
                    // Guards against a stale position pointing past the list after a refresh has
                    // shrunk it.
                    if (i < commonAddresses.size()) {
                        startEditActivity(commonAddresses.get(i), 0, 3, false, false,null);
                    }
                }
            }
        });

        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.common_address_divider);
        divider.setDividerLeftMargin(dividerSpacing);
        recyclerView.addItemDecoration(divider);

        // Cached data is shown before loadRemoteData starts the server refresh.
        addHeaderAndFooter(recyclerView);
        reloadSchoolGuardSets();

        loadRemoteData();



    }

    private void loadCurrentWatchId() {
        currentWatchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
    }

    /**
     * The home and school rows are set on the adapter as its header and footer views; the tip row
     * goes on the wrapper as an extra footer and also receives the long press of the hidden path.
     */
    private void addHeaderAndFooter(RecyclerView recyclerView) {
        //  添加header和footer
        View headView = LayoutInflater.from(this).inflate(R.layout.item_common_address_home_head, recyclerView, false);
        adapter.setHeaderView(headView);

        View headView2 = LayoutInflater.from(this).inflate(R.layout.item_common_address_school_head, recyclerView, false);
        adapter.setFooterView(headView2);

        //  添加底部提示语
        View footView = LayoutInflater.from(this).inflate(R.layout.item_common_address_tip_foot, recyclerView, false);
        TextView tipsView = (TextView) footView.findViewById(R.id.tv_setting_notice_hint);
        tipsView.setOnLongClickListener(this);
        // Tip text is chosen in priority order: the hidden-module text first, then the daily-guard
        // text if that feature is supported, otherwise the default tip.
        if (isModuleHidden()) {     //  看隐藏模块，有隐藏的话提示文案改变
            tipsView.setText(getString(R.string.common_address_tip_z1));
        } else {
            if (FunSupportUtil.isSupportDailyGuard(this, AccountInfoApi.getCurrentWatch(this))) {   //  看日常守护，支持的话提示文案改变
                tipsView.setText(getString(R.string.common_address_tip_daily_guard));
            } else {
                tipsView.setText(getString(R.string.common_address_tip));
            }
        }
        headerFooterWrapper.addFooterView(footView);

    }

    /**
     * 检查导航隐藏模块是否隐藏
     *
     * @return true为隐藏，false为不隐藏
     */
    private boolean isModuleHidden() {
        // With no current watch, the module counts as shown.
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(this);
        if (currentWatch == null) {
            return false;
        }
        ModuleSwitch switchByModuleFromDB = ModuleSwitchApi.getModuleSwitchByModuleFromDB(211, currentWatch, this);
        LogUtil.d(TAG, "navigationModuleSwitch: " + switchByModuleFromDB);
        if (switchByModuleFromDB != null) {
            // Hidden only when a switch record exists and its display value is exactly 0; a
            // missing record or a null display value both mean shown.
            if (switchByModuleFromDB.getDisplay() != null && switchByModuleFromDB.getDisplay() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads everything from local storage with no network: guard set type 0 feeds the school entry
     * and type 1 the home entry, then local addresses and stored config. It does not notify the
     * adapter itself.
     */
    private void reloadSchoolGuardSets() {
        schoolGuardSet = SchoolGuardApi.getSchoolGuardSet(getApplicationContext(), currentWatchId, 0);
        homeGuardSet = SchoolGuardApi.getSchoolGuardSet(getApplicationContext(), currentWatchId, 1);
        updateHomeAddress();
        updateSchoolAddress();
        loadLocalAddresses();
        loadAppConfig();

    }

    /**
     * Reads the two constants that fetchAppConstants and saveAppConstant persist; when either is
     * empty, the current value is kept.
     */
    private void loadAppConfig() {
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
        String maxLimit = sharedTool.getString("markLocationMaxLimit");
        String typeMapJson = sharedTool.getString("markLocationNameTypeMap");
        if (!TextUtils.isEmpty(maxLimit)) {
            // The stored limit counts the two fixed entries too, so a value of "10" allows 8 user
            // addresses.
            maxAddressCount = Integer.parseInt(maxLimit) - 2; //  这里要减下，包括上学和放学的
        }
        if (TextUtils.isEmpty(typeMapJson)) {
            return;
        }
        // Replaces the list of configured types that showTypePopup uses to rename its default
        // items.
        addressTypes = (List<CommonAddressType>) JSONUtil.toCollection(typeMapJson, List.class, CommonAddressType.class);
    }

    /**
     * Three independent server calls, each updating its own part of the state when its result
     * arrives.
     */
    private void loadRemoteData() {
        fetchSchoolGuardSets();
        fetchRemoteAddresses();
        fetchAppConstants();
    }


    /**
     * The entry keeps the "not set" text and no zone unless the guard set has both a description
     * and a zone; one of them alone is not enough.
     */
    private void updateHomeAddress() {
        String describe = getString(R.string.common_address_no_set);
        CommonAddress homeAddress = new CommonAddress();
        if (homeGuardSet != null && !TextUtils.isEmpty(homeGuardSet.getDescribe()) && !TextUtils.isEmpty(homeGuardSet.getZone())) {
            describe = homeGuardSet.getDescribe();
            homeAddress.setZone(homeGuardSet.getZone());
        }
        homeAddress.setSiteName(getString(R.string.common_address_home));
        homeAddress.setDescribe(describe);
        fixedAddresses[0] = homeAddress;

    }

    private void updateSchoolAddress() {
        String describe = getString(R.string.common_address_no_set);
        CommonAddress schoolAddress = new CommonAddress();
        if (schoolGuardSet != null && !TextUtils.isEmpty(schoolGuardSet.getDescribe()) && !TextUtils.isEmpty(schoolGuardSet.getZone())) {
            describe = schoolGuardSet.getDescribe();
            schoolAddress.setZone(schoolGuardSet.getZone());
        }
        schoolAddress.setSiteName(getString(R.string.common_address_school));
        schoolAddress.setDescribe(describe);
        fixedAddresses[1] = schoolAddress;

    }

    /**
     * The raw list from the service is copied into the shared list; null or empty leaves the list
     * empty after the clear.
     */
    private void loadLocalAddresses() {
        List localCommonAddresses = CommonAddressServiceImpl.getCommonAddressService(this).getCommonAddress(currentWatchId);
        LogUtil.d(TAG, "LocalcommonAddresses: " + localCommonAddresses);
        commonAddresses.clear();
        if (localCommonAddresses != null && localCommonAddresses.size() > 0) {
            List<CommonAddress> addresses = localCommonAddresses;
            commonAddresses.addAll(addresses);
        }
    }

    private void fetchRemoteAddresses() {
        // Results are delivered on the main thread because the callback touches the adapter.
        CommonAddressServiceImpl.getCommonAddressService(this).getCommonAddressAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<CommonAddress>>() {
                    @Override
                    public void onNext(List<CommonAddress> commonAddresses) {
                        super.onNext(commonAddresses);
                        LogUtil.i(TAG, "\u4ece\u670d\u52a1\u5668\u83b7\u53d6\u5230\u7684\u6570\u636e\uff1a" + commonAddresses);
                        // The field is named with the class because the callback parameter shadows
                        // it; the server result fully replaces the local list.
                        CommonAddressActivity.this.commonAddresses.clear();
                        CommonAddressActivity.this.commonAddresses.addAll(commonAddresses);
                        headerFooterWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "HttpBusinessException:" + e);
                    }
                });
    }

    /**
     * Requests only the max-limit and type-map constants; the response is filtered again by key
     * before anything is saved.
     */
    private void fetchAppConstants() {
        List<String> keys = new ArrayList<>();
        keys.add("markLocationMaxLimit");
        keys.add("markLocationNameTypeMap");
        LogUtil.i(TAG, "\u8bf7\u6c42\u5e38\u91cf\u63a5\u53e35");
        AppConstantApi.getAppConstantDataList(this, keys)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<AppConstantData>>() {
                    @Override
                    public void onNext(List<AppConstantData> data) {
                        for (AppConstantData appConstantData : data) {
                            LogUtil.i(TAG, "getMarkLocationNameTypeMap"+ JSONUtil.toJSON(appConstantData));
                            if ("markLocationMaxLimit".equals(appConstantData.getK()) || "markLocationNameTypeMap".equals(appConstantData.getK())) {
                                saveAppConstant(appConstantData);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "exception:" + exception + "  \n codeWapper:" + codeWapper);
                    }
                });
    }

    /**
     * An empty value is not saved, so a blank server answer never clears a previously stored
     * setting.
     */
    private void saveAppConstant(AppConstantData appConstantData) {
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
        String value = appConstantData.getV();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        sharedTool.saveString(appConstantData.getK(), value);
        // Reloads so the new limit or type names apply to the next add attempt; the list itself is
        // not redrawn.
        loadAppConfig();    //  有更新，重新load
    }

    /**
     * The server result overrides whatever reloadSchoolGuardSets read from cache, then the fixed
     * rows are redrawn.
     */
    private void fetchSchoolGuardSets() {
        SchoolGuardApi.getAllSgSetAsync(this, currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSets) {
                        super.onNext(schoolGuardSets);
                        applySchoolGuardSets(schoolGuardSets);
                        headerFooterWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "HttpBusinessException: " + e);
                    }
                });
    }

    /**
     * Guard sets with any type other than 0 or 1 are ignored; when several share a type, the last
     * one in the list wins.
     */
    private void applySchoolGuardSets(List<SchoolGuardSet> schoolGuardSets) {
        for (SchoolGuardSet guardSet : schoolGuardSets) {
            if (guardSet.getType() == 1) {
                homeGuardSet = guardSet;
                updateHomeAddress();
            } else if (guardSet.getType() == 0) {
                schoolGuardSet = guardSet;
                updateSchoolAddress();
            }
        }
    }

    /**
     * 启动编辑界面
     *
     * @param fromType      0为点击列表项，1为新增地址
     */
    private void startEditActivity(CommonAddress commonAddress, int fromType, int type, boolean userDifined, boolean isNeeded,String commonAddressType) {
        LogUtil.d(TAG, "CommonAddress skip : " + commonAddress + " fromType:" + fromType);
        Intent intent = new Intent(this, CommonAddressEditActivity.class);
        intent.putExtra("FromType", fromType);
        intent.putExtra("addressId", commonAddress.getAddressId());
        intent.putExtra("AddressName", commonAddress.getSiteName());
        intent.putExtra("AddressInfo", commonAddress.getDescribe());
        intent.putExtra("addressType", type);
        intent.putExtra("UserDefined", userDifined);
        intent.putExtra("isFromCommonAddress", isNeeded);   //  true表示来自常用地址界面, false表示守护
        intent.putExtra("zone", commonAddress.getZone());
        // The optional type id goes along as an int; a value that does not parse is only logged,
        // and the edit screen still opens without it.
        if (!TextUtils.isEmpty(commonAddressType)) {
            try {

                intent.putExtra("CommonAddressType", Integer.parseInt(commonAddressType));
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        startActivity(intent);
    }

    /**
     * Base-class hook that closes the password dialog held by this activity.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(editDialog);
    }

    private void showTypePopup() {
        // Tapping the add button while the popup is open closes it, so the button toggles the
        // popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        final List<TextListItemBean> textList = new ArrayList<>();

        //  默认类型，最后是用户自定义
        Map<String, TextListItemBean> map = new HashMap<>();
        textList.add(new TextListItemBean("3", getResources().getString(R.string.training_course), Gravity.CENTER));
        map.put("3", textList.get(textList.size() - 1));
        textList.add(new TextListItemBean("4", getResources().getString(R.string.grandma_house), Gravity.CENTER));
        map.put("4", textList.get(textList.size() - 1));
        textList.add(new TextListItemBean("5", getResources().getString(R.string.classmate_house), Gravity.CENTER));
        map.put("5", textList.get(textList.size() - 1));
        textList.add(new TextListItemBean("9", getResources().getString(R.string.user_defined), Gravity.CENTER));
        map.put("9", textList.get(textList.size() - 1));
        if (addressTypes.size() > 0) {
            for (CommonAddressType addressType : addressTypes) {        //  配置的类型，修改原先默认的标题
                // Only the four known ids are handled, so map.get never runs for a configured type
                // that has no default item.
                switch (addressType.getType()) {
                    case "4":
                    case "5":
                    case "3":
                    case "9":

                        map.get(addressType.getType()).setText(addressType.getTitleName());
                }
            }
        }

        popupWindow = PopupWindowUtil.makeTextList(this, new TextListBean(textList, new TextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextListItemBean itemBean = textList.get(position);
                CommonAddress tempAddress = new CommonAddress();
                tempAddress.setDescribe(getString(R.string.common_address_no_set));
                tempAddress.setSiteName(itemBean.getText().toString());   //  尚未选择地址，先用类型名称作为地址名称
                // New addresses open with fromType 1 and address type 3; user-defined is true only
                // for id 9, and the item id also goes along as the type id.
                startEditActivity(tempAddress, 1, 3, itemBean.getId().equals("9"), false,itemBean.getId());
                popupWindow.dismiss(); //  某项点击后，本弹窗应该关闭
            }
        }));

        popupWindow.setAnimationStyle(R.style.titlebar_right_dialog_anim);
        int[] location = new int[2];
        rightIcon.getLocationOnScreen(location);
        // The popup's right edge sits 10dp from the screen's right edge, and its top sits at the
        // bottom of the add icon: x is display width minus popup width minus 10dp, y is the icon's
        // screen top plus its height.
        popupWindow.showAtLocation(rightIcon, Gravity.NO_GRAVITY, DensityUtil.getDisplayWidth(this) - popupWindow.getContentView().getMeasuredWidth() - DensityUtil.dipToPixels(this, 10), location[1] + rightIcon.getHeight());

    }

    /**
     * The password dialog can't be cancelled, so only its two buttons act; the confirm button
     * leaves the dialog open while the check runs.
     */
    private void showEditKeywordDialog(Context context) {
        EditDialogBean editDialogBean = new EditDialogBean(context.getString(R.string.common_address_input_keyword), "", context.getString(R.string.cancel), context.getString(R.string.confirm));

        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onLeftClick(Dialog dialog, String string, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String string, View view, EditText editText) {
                checkPasswordAndAddStore(dialog, string);
            }

            @Override
            public void onCreate(EditText editText, ImageView imageView, TextView textView) {

            }
        });
        // Any earlier dialog is dismissed before the field is overwritten, so only one instance is
        // kept and released.
        DialogUtil.dismissDialog(editDialog);
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        editDialog.setCancelable(false);
        DialogUtil.showDialog(editDialog);
    }

    /**
     * An empty input or a check already running returns without closing the dialog, so the user
     * can retry.
     */
    private void checkPasswordAndAddStore(final Dialog dialog, final String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastNormal(R.string.common_address_password_empty, Toast.LENGTH_SHORT);
            return;
        }
        if(verifying){
            LogUtil.d(TAG,"need not multiple verify");
            return;
        }
        // The password is not sent as typed; the MD5 hash of the password followed by the current
        // mobile id is sent instead.
        String passwordMd5 = MD5Util.md5(password + AccountInfoApi.getCurrentMobileId(getApplicationContext()));
        verifying = true;
        CommonAddressServiceImpl.getCommonAddressService(getApplicationContext())
                .verifyPassword(passwordMd5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        verifying = false;
                        LogUtil.d(TAG, "verifyKeyword success");
                        CommonAddress storeAddress = new CommonAddress();
                        storeAddress.setDescribe(getApplication().getString(R.string.common_address_no_set));
                        // On success, a placeholder store address named with the app name opens
                        // with fromType 1, address type 3 and type id "99".
                        storeAddress.setSiteName(String.format(getString(R.string.common_address_xtc_store), AppFunSupportUtil.getAppName(CommonAddressActivity.this)));
                        startEditActivity(storeAddress, 1, 3, false, false, "99");
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper cw) {
                        verifying = false;
                        LogUtil.e(TAG, "verifyPassword failed", e);
                        // A failure whose response code equals the configured "outdated" code gets
                        // its own toast; any other error shows the generic failure. The dialog
                        // closes in both cases.
                        if (getString(R.string.common_address_password_outdate_code).equals(e.getFailedHttpResponse().getCode())) {
                            ToastUtil.toastNormal(R.string.common_address_password_outdate, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(R.string.common_address_password_failed, Toast.LENGTH_SHORT);
                        }

                        DialogUtil.dismissDialog(dialog);
                        super.onHttpError(e, cw);
                    }
                });
    }

    @Override
    public boolean onLongClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_setting_notice_hint) {
            //  标题被连续点击五次后长按文案，会弹窗要求输入密码
            if (clickCount != 5) {
                clickCount = 0;
                return false;
            }

            //  判断是否超过了最大值
            if (commonAddresses.size() >= maxAddressCount) {
                ToastUtil.toastNormal(getString(R.string.max_common_address_toast), Toast.LENGTH_SHORT);
            } else {
                showEditKeywordDialog(getApplicationContext());
            }
            // Reset after every armed long press, whether or not the dialog opened, so each
            // attempt needs five new title taps.
            clickCount = 0;
            return true;

        } else { //  默认

            LogUtil.d(TAG, "Unknown id" + i);
            return false;
        }
    }
}
