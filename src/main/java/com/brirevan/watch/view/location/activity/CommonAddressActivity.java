/*
 * Shows a watch's saved places as one list: a home row, a school row and then the common
 * addresses, and lets the user open any of them for editing or add a new one from a popup menu.
 * Data is loaded at start and again on each new intent, first from the local services and
 * SharedTool, then from three server requests whose replies overwrite the same fields and refresh
 * the adapter. mHeadData holds the two header entries and mCommonAddressData the common addresses,
 * while maxCommonAddress and mCommonAddressTypes carry the server-tunable limit and popup labels.
 * Row and menu choices open CommonAddressEditActivity through one startActivity helper.
 */
package com.brirevan.watch.view.location.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.location.CommonAddress;
import com.brirevan.watch.dao.location.CommonAddressType;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.location.CommonAddressBean;
import com.brirevan.watch.net.watch.bean.location.CommonAddressConstant;
import com.brirevan.watch.net.watch.bean.location.NetCommonAddress;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.location.CommonAddressService;
import com.brirevan.watch.service.location.impl.CommonAddressServiceImpl;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.location.adapter.CommonAddressAdapter;
import com.brirevan.watch.view.location.adapter.CommonAddressDivider;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.helper.CommonAddressHelper;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 常用地址管理的主界面
 *
 */
public class CommonAddressActivity extends BaseActivity implements View.OnClickListener {

    private static final String  TAG                     = "CommonAddressActivity";

    /**
     * Assigned by the view binder in onCreate and nulled again by ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.tbv_common_address_title)
    TitleBarView titleBarView;
    @Bind(R.id.rv_common_address)
    RecyclerView recyclerView;
    /**
     * Anchor for the add popup; a click on it is handled in dealOnClick.
     */
    @Bind(R.id.iv_titleBarView_right)
    ImageView    titleBarRight;

    /**
     * Passed to the list divider's setLeftOffset in initData.
     */
    public static final int MARGIN_LEFT_DIVIDER = 16;

    /**
     * Common addresses only, sorted by CommonAddressHelper and shown from list position 2, after
     * the two header rows. It is cleared and refilled in place, never reassigned.
     */
    private List<CommonAddress>     mCommonAddressData = new ArrayList<>();
    /**
     * Header rows: index 0 is home and index 1 is school, matching list positions 0 and 1. Each
     * slot gets a new CommonAddress whenever its guard set is read.
     */
    private CommonAddress[]         mHeadData          = new CommonAddress[2];
    /**
     * Read once in initAccountInfo; every local query, server request and edit intent uses it, and
     * onNewIntent does not read it again.
     */
    private String currentWatchId;

    private CommonAddressAdapter    addressAdapter;           // 主界面Adapter

    /**
     * Guard set of type 0, first read from the local service and then replaced by the server copy;
     * its description feeds the school header.
     */
    private SchoolGuardSet schoolGuardSet;
    /**
     * Guard set of type 1, handled the same way for the home header.
     */
    private SchoolGuardSet homeGuardSet;

    private PopupWindow mPopupWindow;

    /**
     * Limit on common addresses alone, excluding home and school; overwritten by the stored
     * markLocationMaxLimit minus 2.
     */
    private int maxCommonAddress = 8;       // 常用地址最大值
    /**
     * Type code and title pairs from the stored markLocationNameTypeMap, used only to relabel the
     * popup rows.
     */
    private List<CommonAddressType> mCommonAddressTypes = new ArrayList<>();

    /**
     * Labels of the popup rows, found in initPopupWindow and relabelled in showPopupWindow;
     * onClick reads the first three as the new address name.
     */
    TextView mTrainingCourse;

    TextView mGrandmaHouse;

    TextView mClassmateHouse;

    TextView mUserDefined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address);
        // Binding must come after setContentView so the views exist, and before initData, which
        // uses recyclerView.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // A popup still showing is dismissed so its window does not outlive the activity.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 重新加载本地和服务器的数据
        getLocalData();
        // The header slots and list were refilled in place just above, so local data shows while
        // the server requests run; their callbacks notify the adapter again.
        addressAdapter.notifyDataSetChanged();
        getNetData();
    }

    private void initData() {
        // Must run first, because getLocalData and getNetData below both use currentWatchId.
        initAccountInfo();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the same list and array objects that later loads clear, refill or
        // overwrite.
        addressAdapter = new CommonAddressAdapter(mCommonAddressData, mHeadData);
        recyclerView.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new CommonAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions map as 0 home, 1 school, then common address i at position i + 2; for
                // example position 4 opens mCommonAddressData.get(2). Positions beyond the list
                // are ignored.
                if (position == 0) {// 点击的是家,跳转到编辑界面
                    LocationBehaviorController.countClickBigDataNoId
                            (CommonAddressActivity.this, "UsualAddress_SelectHome");
                    // Existing entries open with fromType 0; the type argument uses the guard set
                    // codes, 1 for home and 0 for school, and isCommon true marks a header row.
                    startActivity(mHeadData[0], 0, 1, false, true);
                } else if (position == 1) {//点击的是学校，跳转到编辑界面
                    LocationBehaviorController.countClickBigDataNoId
                            (CommonAddressActivity.this, "UsualAddress_SelectSchool");
                    startActivity(mHeadData[1], 0, 0, false, true);
                } else if (position >= 2 && position - 2 < mCommonAddressData.size()) {// 点击的是常用地址
                    // Common list entries use type 3 with isCommon false.
                    startActivity(mCommonAddressData.get(position - 2), 0, 3, false, false);
                }
            }
        });

        // 设置分割线
        CommonAddressDivider divider = new CommonAddressDivider(this, 1, R.drawable.common_address_divider);
        divider.setLeftOffset(MARGIN_LEFT_DIVIDER);
        recyclerView.addItemDecoration(divider);
        // Must follow the adapter creation above, since both header views are handed to
        // addressAdapter.
        setHeaderView(recyclerView);                // 设置头部的View
        // Local data is loaded before the server requests are sent, so the list fills at once and
        // is later overwritten by any server replies.
        getLocalData();
        getNetData();
        initPopupWindow();
    }

    /**
     * 初始化账号信息
     */
    private void initAccountInfo() {
        currentWatchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
    }

    /**
     * 初始化头信息
     */
    private void setHeaderView(RecyclerView view) {
        // Inflated against the list as parent but not attached to it, so the adapter decides where
        // the header view goes.
        View homeHeaderView = LayoutInflater.from(this).inflate(R.layout.item_common_address_home_head, view, false);
        addressAdapter.setHomeHeaderView(homeHeaderView);

        View schoolHeaderView = LayoutInflater.from(this).inflate(R.layout.item_common_address_school_head, view, false);
        addressAdapter.setSchoolHeaderView(schoolHeaderView);
    }

    /**
     * 从数据库获取本地数据
     */
    private void getLocalData() {
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(getApplicationContext());
        // Type 0 is school and type 1 is home; getHomeAddress and getSchoolAddress fall back to
        // the not-set text when either is null.
        schoolGuardSet = schoolGuardService.getSchoolGuardSet(currentWatchId, 0);
        homeGuardSet = schoolGuardService.getSchoolGuardSet(currentWatchId, 1);
        getHomeAddress();
        getSchoolAddress();
        getLocalCommonAddress();
        // Read last, so maxCommonAddress and the popup labels reflect whatever SharedTool holds
        // from earlier syncs.
        getLocalConstantListData();
    }

    /**
     * 获取常量列表数据
     */
    private void getLocalConstantListData() {
        SharedTool sharedTool = SharedTool.getInstance(getApplicationContext());
        String mMaxCommonAddress= sharedTool.getString("markLocationMaxLimit");
        String mCommonAddressTypeStr= sharedTool.getString("markLocationNameTypeMap");
        // When no limit is stored, maxCommonAddress keeps its current value, 8 on the first load.
        if (!TextUtils.isEmpty(mMaxCommonAddress)) {
            // 上限包含家和学校两个地址
            maxCommonAddress = Integer.parseInt(mMaxCommonAddress) - 2;
        }
        if (!TextUtils.isEmpty(mCommonAddressTypeStr)) {
            // Replaced only when a JSON string is stored; otherwise the previous list stays.
            mCommonAddressTypes = (List<CommonAddressType>) JSONUtil.toCollection(mCommonAddressTypeStr, List.class,
                    CommonAddressType.class);
        }
    }

    /**
     * 从服务器获取数据
     */
    private void getNetData() {
        // Three independent requests whose replies may arrive in any order; each reply updates
        // only its own fields.
        getNetSchoolAndHome();
        getNetCommonAddress();
        syncCommonAddressConstant();
    }

    /**
     * 获取家的地址
     */
    private void getHomeAddress() {
        String describeHome = getString(R.string.common_address_no_set);
        // Falls back to the not-set text when there is no home guard set or it has no description.
        if (homeGuardSet != null && homeGuardSet.getDescribe() != null) {
            describeHome = homeGuardSet.getDescribe();
        }
        CommonAddress commonAddressHome = new CommonAddress();
        commonAddressHome.setSiteName(getString(R.string.common_address_home));
        commonAddressHome.setDescribe(describeHome);
        // A fresh object replaces the slot, so the header never keeps text from the previous guard
        // set.
        mHeadData[0] = commonAddressHome;
    }

    /**
     * 获取学校地址
     */
    private void getSchoolAddress() {
        String describeSchool = getString(R.string.common_address_no_set);
        if (schoolGuardSet != null && schoolGuardSet.getDescribe() != null) {
            describeSchool = schoolGuardSet.getDescribe();
        }
        CommonAddress commonAddressSchool = new CommonAddress();
        commonAddressSchool.setSiteName(getString(R.string.common_address_school));
        commonAddressSchool.setDescribe(describeSchool);
        mHeadData[1] = commonAddressSchool;
    }

    /**
     * 获取本地常用地址
     */
    private void getLocalCommonAddress() {
        List<CommonAddress> commonAddresses = CommonAddressServiceImpl.getInstance(this).getCommonAddress(currentWatchId);
        LogUtil.d(TAG, "LocalcommonAddresses: " + commonAddresses);
        // Cleared first, so a null or empty result leaves an empty list rather than stale entries.
        mCommonAddressData.clear();
        if (commonAddresses != null && commonAddresses.size() > 0) {
            List<CommonAddress> commonAddressSort = CommonAddressHelper.sortCommonAddress(commonAddresses);
            mCommonAddressData.addAll(commonAddressSort);
        }
    }

    /**
     * 获取服务器端的数据
     */
    private void getNetCommonAddress() {
        CommonAddressServiceImpl.getInstance(this).getCommonAddressAsync(currentWatchId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<NetCommonAddress>() {
                    @Override
                    public void onNext(NetCommonAddress data) {
                        super.onNext(data);
                        LogUtil.i(TAG, "从服务器获取到的数据：" + data.toString());
                        List<CommonAddressBean> markLocationList = data.getMarkLocationList();
                        // The server list replaces the local one wholesale; a missing or empty
                        // list from the server empties it.
                        mCommonAddressData.clear();
                        if (markLocationList != null && markLocationList.size() > 0) {
                            List<CommonAddress> commonAddresses = new ArrayList<>();
                            for (CommonAddressBean bean : markLocationList) {
                                CommonAddress commonAddress = CommonAddressHelper.beanToCommonAddress(bean);
                                commonAddresses.add(commonAddress);
                            }
                            // Sorted the same way as the local list, so positions stay consistent
                            // between the two loads.
                            List<CommonAddress> commonAddressSort = CommonAddressHelper.sortCommonAddress(commonAddresses);
                            mCommonAddressData.addAll(commonAddressSort);
                        }
                        addressAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // On error only a log is written, and the locally loaded list stays on
                        // screen.
                        LogUtil.d(TAG, "HttpBusinessException:" + e);
                    }
                });
    }

    /**
     * 同步服务器端的常量
     */
    private void syncCommonAddressConstant() {
        CommonAddressService commonAddressService = CommonAddressServiceImpl.getInstance(this);
        // Only these two keys are requested, and onNext saves only entries carrying the same keys.
        List<String> keys = new ArrayList<>();
        keys.add("markLocationMaxLimit");
        keys.add("markLocationNameTypeMap");
        LogUtil.i(TAG, "请求常量接口5");
        commonAddressService.getMarkLocationNameTypeMap(keys)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<CommonAddressConstant>>() {
                    @Override
                    public void onNext(List<CommonAddressConstant> commonList) {
                        for (CommonAddressConstant con : commonList) {
                            LogUtil.i(TAG, "getMarkLocationNameTypeMap" + JSONUtil.toJSON(con));
                            if ("markLocationMaxLimit".equals(con.getK())
                                    || "markLocationNameTypeMap".equals(con.getK())) {
                                saveCommonAddressConstant(con);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // Failure is only logged; unlike the other two requests the base handler
                        // is not called, and the stored constants and current values stay as they
                        // were.
                        LogUtil.e(TAG, "exception:" + e + "  \n codeWapper:" + codeWapper);
                    }
                });
    }

    /**
     * 保存常量
     */
    private void saveCommonAddressConstant(CommonAddressConstant con) {
        SharedTool sharedTool = SharedTool.getInstance(getApplicationContext());
        String mConstantValue = con.getV();
        // Empty values are not saved, so a blank server value keeps the previously stored one.
        if (!TextUtils.isEmpty(mConstantValue)) {
            sharedTool.saveString(con.getK(), mConstantValue);
            // Re-reads both constants from SharedTool, so maxCommonAddress and mCommonAddressTypes
            // follow the new value at once; when both keys come back this runs twice.
            getLocalConstantListData();
        }
    }

    /**
     * 获取服务器上最新的学校地址和家的地址
     */
    private void getNetSchoolAndHome() {
        SchoolGuardServiceImpl.getInstance(this).getAllSgSetAsync(currentWatchId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSets) {
                        super.onNext(schoolGuardSets);
                        updateSchoolAndHomeAddress(schoolGuardSets);
                        // Header slots are replaced before this notify, so rows 0 and 1 show the
                        // server descriptions.
                        addressAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "HttpBusinessException: " + e);
                    }
                });
    }

    /**
     * 用服务器上的数据更新学校地址和家地址
     */
    private void updateSchoolAndHomeAddress(List<SchoolGuardSet> schoolGuardSets) {
        for (SchoolGuardSet schoolGuardSet : schoolGuardSets) {
            // Type 1 is home and 0 is school, the same codes as getLocalData, and other types are
            // skipped. If several sets share a type the last one wins, and a type missing from the
            // list keeps its local header.
            if (schoolGuardSet.getType().intValue() == 1) {
                homeGuardSet = schoolGuardSet;
                getHomeAddress();
            } else if (schoolGuardSet.getType().intValue() == 0) {
                this.schoolGuardSet = schoolGuardSet;
                getSchoolAddress();
            }
        }
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.iv_titleBarView_right, R.id.iv_titleBarView_left})
    void dealOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.iv_titleBarView_right:
                LocationBehaviorController.countClickBigDataNoId(this, "UsualAddress_ClickNavigationAdd");
                // The limit counts only common addresses: with the default of 8, eight stored
                // entries show a toast while seven open the popup.
                if (mCommonAddressData.size() >= maxCommonAddress) {
                    ToastUtil.toastNormal(getString(R.string.max_common_address_toast), 0);
                } else {
                    showPopupWindow(titleBarRight);
                }
                break;
            default:
                LogUtil.d(TAG, "Unknown id");
                break;
        }
    }

    /**
     * PopupWindow 点击事件
     */
    @Override
    public void onClick(View view) {
        // Every new address starts with the not-set text as its description.
        CommonAddress commonAddress = new CommonAddress();
        commonAddress.setDescribe(getApplicationContext().getString(R.string.common_address_no_set));
        switch (view.getId()) {
            case R.id.rl_training_course://培训班点击事件
                // The row's current label, possibly renamed by showPopupWindow, becomes the new
                // name; fromType 1 marks a new address and type 3 a common one.
                commonAddress.setSiteName(mTrainingCourse.getText().toString());
                startActivity(commonAddress, 1, 3, false, false);
                // Dismissed after launching, so the menu is closed when the user comes back.
                mPopupWindow.dismiss();
                break;
            case R.id.rl_grandma_house://奶奶家点击
                commonAddress.setSiteName(mGrandmaHouse.getText().toString());
                startActivity(commonAddress, 1, 3, false, false);
                mPopupWindow.dismiss();
                break;
            case R.id.rl_classmate_house://同学家点击
                commonAddress.setSiteName(mClassmateHouse.getText().toString());
                startActivity(commonAddress, 1, 3, false, false);
                mPopupWindow.dismiss();
                break;
            case R.id.rl_user_defined://自定义点击
                // The custom row is the only one passed with isCustom true, and its name is the
                // not-set text rather than its label.
                commonAddress.setSiteName(getResources().getString(R.string.common_address_no_set));
                startActivity(commonAddress, 1, 3, true, false);
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void releaseDialogs() {
    }

    /**
     * Packs one address into the extras read by CommonAddressEditActivity. fromType is 0 for
     * existing rows and 1 for popup choices; type is 1 home, 0 school or 3 common; isCustom is set
     * only for the custom popup row and isCommon only for the two header rows.
     */
    private void startActivity(CommonAddress data, int fromType, int type, boolean isCustom, boolean isCommon) {
        Intent intent = new Intent(this, CommonAddressEditActivity.class);
        intent.putExtra("FromType", fromType);
        intent.putExtra("CurrentWatchId", currentWatchId);
        intent.putExtra("AddressId", data.getAddressId());
        intent.putExtra("AddressName", data.getSiteName());
        intent.putExtra("AddressInfo", data.getDescribe());
        intent.putExtra("AddressType", type);
        intent.putExtra("UserDefined", isCustom);
        intent.putExtra("FromCommonAddress", isCommon);
        startActivity(intent);
    }

    /**
     * 初始化弹出窗口
     *
     */
    private void initPopupWindow() {
        // 弹出窗口视图
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.common_address_popwindow, null);
        mPopupWindow = new PopupWindow(popupWindowView);
        // 120 dp converted to pixels, so the menu width follows screen density.
        mPopupWindow.setWidth(SizeConvertUtil.dpTopx(this, 120.0F));
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true); // 设置弹出窗口可触摸
        mPopupWindow.setFocusable(true); // 设置弹出窗口可聚焦
        mPopupWindow.setOutsideTouchable(true); // 设置弹出窗口外部可触摸
        // A background is set along with the focusable and outside-touchable flags, so a touch
        // outside the popup can dismiss it.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        mPopupWindow.setBackgroundDrawable(dw);

        // Labels are kept as fields so showPopupWindow can rename them and onClick can read them.
        mTrainingCourse = (TextView) popupWindowView.findViewById(R.id.tv_training_course);
        mGrandmaHouse = (TextView) popupWindowView.findViewById(R.id.tv_grandma_house);
        mClassmateHouse = (TextView) popupWindowView.findViewById(R.id.tv_classmate_house);
        mUserDefined = (TextView) popupWindowView.findViewById(R.id.tv_user_defined);

        RelativeLayout rlTrainingCourse = (RelativeLayout) popupWindowView.findViewById(R.id.rl_training_course);
        // All four rows route to this activity's onClick, which tells them apart by id.
        rlTrainingCourse.setOnClickListener(this);
        RelativeLayout rlGrandmaHouse = (RelativeLayout) popupWindowView.findViewById(R.id.rl_grandma_house);
        rlGrandmaHouse.setOnClickListener(this);
        RelativeLayout rlClassmateHouse = (RelativeLayout) popupWindowView.findViewById(R.id.rl_classmate_house);
        rlClassmateHouse.setOnClickListener(this);
        RelativeLayout rlUserDefined = (RelativeLayout) popupWindowView.findViewById(R.id.rl_user_defined);
        rlUserDefined.setOnClickListener(this);
    }

    /**
     * 显示PopupWindow
     */
    private void showPopupWindow(View anchor) {
        if (mPopupWindow != null) {
            // Acts as a toggle: tapping the add icon while the menu is open closes it.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // Labels are refreshed from the latest mCommonAddressTypes each time the menu
                // opens; with an empty list they keep their current text.
                if (mCommonAddressTypes.size() > 0) {
                    for (CommonAddressType addressType : mCommonAddressTypes) {
                        // Codes 3, 4, 5 and 9 rename the mTrainingCourse, mGrandmaHouse,
                        // mClassmateHouse and mUserDefined rows, and other codes are ignored.
                        // Renaming the custom row does not change the name onClick gives it.
                        switch (addressType.getType()) {
                            case "3":// 培训班
                                mTrainingCourse.setText(addressType.getTitleName());
                                break;
                            case "4":// 爷爷奶奶
                                mGrandmaHouse.setText(addressType.getTitleName());
                                break;
                            case "5":// 同学家
                                mClassmateHouse.setText(addressType.getTitleName());
                                break;
                            case "9":// 自定义
                                mUserDefined.setText(addressType.getTitleName());
                                break;
                            default:
                                break;
                        }

                    }

                }
                // Shown just below the anchor, which is the title-bar add icon.
                mPopupWindow.showAsDropDown(anchor);
            }
        }
    }

}
