/*
 * Shows a help page that describes the location modes, marking which mode is current and offering
 * a switch for the indoor-map mode. onCreate inflates the layout and binds the views. It then
 * reads the saved indoor-map flag and the "locateType" intent extra, and shows or hides the mode
 * sections with FunSupportUtil device checks. Last, it sets the GPS texts and marks the current
 * mode's tip. Flipping the switch saves the new flag, restyles the indoor section, posts a
 * LocationEvent on the default EventBus and records the change through LocationBehaviorController.
 * The isInnerMapOpen and currentLocateType fields are shared by the initial setup and the switch
 * listener.
 */
package com.brirevan.watch.view.location.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.location.constants.LocationEvent;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.controller.LocationSharedController;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 定位模式帮助页面
 */
public class LocationTypeDescActivity extends BaseActivity {
    /**
     * Used as the log tag when showCurrentType receives an unrecognised type.
     */
    public static final String TAG = "LocationTypeDescActivity";
    @Bind(R.id.rl_agps_locate)
    LinearLayout agpsLayout;
    @Bind(R.id.rl_speed_locate)
    LinearLayout speedLayout;

    @Bind(R.id.tv_current_mode_gps_tip)
    TextView gpsCurrentModeTv;
    @Bind(R.id.tv_current_mode_wifi_tip)
    TextView wifiCurrentModeTv;
    @Bind(R.id.tv_current_mode_dim_tip)
    TextView dimCurrentModeTv;
    @Bind(R.id.tv_current_mode_agps_tip)
    TextView agpsCurrentModeTv;
    @Bind(R.id.tv_current_mode_market_tip)
    TextView marketCurrentModeTv;
    @Bind(R.id.tv_current_mode_speed_tip)
    TextView speedCurrentModeTv;
    @Bind(R.id.ll_inner_map_dec)
    LinearLayout mInnerModeLayout;
    @Bind(R.id.sb_inner_map_mode)
    SwitchButton innerModeSB;
    @Bind(R.id.iv_inner_mode_back)
    ImageView innerMapModeBack;
    @Bind(R.id.tv_indoor_dec_title)
    TextView innerMapDecTitleTv;
    @Bind(R.id.tv_indoor_dec_content)
    TextView innerMapDecContentTv;
    @Bind(R.id.iv_indoor_dec_title)
    ImageView innerMapDecTitleIv;
    @Bind(R.id.tv_gps_type)
    TextView tvGpsTypeName;
    @Bind(R.id.tv_gps_location_detail)
    TextView tvGpsLocationDetail;

    private LocationSharedController locationSharedController;
    private Context context;
    /**
     * Mirrors the switch state. It is loaded from shared preferences in initVar and rewritten by
     * the switch listener, and it drives every open/closed styling branch.
     */
    private boolean isInnerMapOpen;
    /**
     * Mode code taken from the intent. It stays 0 when the intent has no extra.
     */
    private int currentLocateType;

    /**
     * Order matters: the fields are null until ButterKnife.bind runs, and initWidget needs
     * isInnerMapOpen from initVar. The closing showCurrentType call runs after initWidget, so its
     * tips replace any that initInnerMapContent chose.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_type_desc);
        ButterKnife.bind(this);
        initVar();
        initWidget();
        setTextGpsDescToZ3();
        showCurrentType(currentLocateType);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Unbinding clears the view fields before the superclass tears down the activity.
     */
    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    private void initVar() {
        context = this;
        locationSharedController = new LocationSharedController(context);
        isInnerMapOpen = locationSharedController.getIsInnerMapOpenFromSP();
        initIntentData();
    }

    /**
     * A missing extra leaves 0, which showCurrentType treats like 3 and marks with the dim tip.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            currentLocateType = intent.getIntExtra("locateType", 0);
        }
    }

    /**
     * The initial state is set with no callback so that opening the page does not save the flag or
     * post an event. The listener is attached only afterwards. initIndoorModeView runs before the
     * device branches below, so it sees the indoor layout's visibility as inflated from the
     * layout.
     */
    private void initWidget() {
        innerModeSB.setCheckedNoAnimAndNoCallBack(isInnerMapOpen);
        innerModeSB.setOnCheckedChangeListener(onCheckedChangeListener);
        initIndoorModeView();
        if (FunSupportUtil.isY01(context)) {
            agpsLayout.setVisibility(View.GONE);
            speedLayout.setVisibility(View.GONE);
            mInnerModeLayout.setVisibility(View.GONE);
        } else if (FunSupportUtil.isY02(context)
                || FunSupportUtil.isY03(context)
                || FunSupportUtil.isI2C(context)){
            agpsLayout.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.VISIBLE);
            mInnerModeLayout.setVisibility(View.GONE);
        } else if (FunSupportUtil.isV1(context) || FunSupportUtil.isI8(context)
                || FunSupportUtil.isI11(context) || FunSupportUtil.isI12(context)){
            agpsLayout.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.VISIBLE);
            mInnerModeLayout.setVisibility(View.VISIBLE);
        } else {
            agpsLayout.setVisibility(View.GONE);
            speedLayout.setVisibility(View.GONE);
            mInnerModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 不同的定位模式显示当前定位模式的提示
     *
     * @param type 定位模式
     */
    private void showCurrentType(int type) {
        // hideAll runs first so at most one tip is visible afterwards. For example, type 4 shows
        // only the speed tip, and both 0 and 3 show the dim tip. An unknown value such as 7 logs
        // and leaves every tip hidden.
        hideAll();
        switch (type) {
            case 1:
                gpsCurrentModeTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                wifiCurrentModeTv.setVisibility(View.VISIBLE);
                break;
            case 3:
                dimCurrentModeTv.setVisibility(View.VISIBLE);
                break;
            case 5:
                agpsCurrentModeTv.setVisibility(View.VISIBLE);
                break;
            case 6:
                marketCurrentModeTv.setVisibility(View.VISIBLE);
                break;
            case 4:
                speedCurrentModeTv.setVisibility(View.VISIBLE);
                break;
            case 0:
                dimCurrentModeTv.setVisibility(View.VISIBLE);
                break;
            default:
                LogUtil.v(TAG,"Unknown locate type...");
                break;
        }
    }

    /**
     * 隐藏所有的显示当前定位模式提示
     */
    private void hideAll() {
        gpsCurrentModeTv.setVisibility(View.GONE);
        wifiCurrentModeTv.setVisibility(View.GONE);
        dimCurrentModeTv.setVisibility(View.GONE);
        agpsCurrentModeTv.setVisibility(View.GONE);
        speedCurrentModeTv.setVisibility(View.GONE);
        marketCurrentModeTv.setVisibility(View.GONE);
    }

    /**
     * The indoor section is styled only when its layout is not GONE.
     */
    private void initIndoorModeView() {
        if (mInnerModeLayout.getVisibility() != View.GONE) {
            initInnerMapBackImage();
            initInnerMapTitle();
            initInnerMapContent();
        }
    }

    private void initInnerMapBackImage() {
        if (isInnerMapOpen) {
            innerMapModeBack.setBackgroundResource(R.drawable.inner_map_mode_open);
        } else {
            innerMapModeBack.setBackgroundResource(R.drawable.inner_map_mode_close);
        }
    }

    private void initInnerMapTitle() {
        Resources resources = getResources();
        if (isInnerMapOpen) {
            innerMapDecTitleTv.setTextColor(resources.getColor(R.color.location_black_222222));
            innerMapDecTitleIv.setBackgroundResource(R.drawable.market_locate_desc_open);
        } else {
            innerMapDecTitleTv.setTextColor(resources.getColor(R.color.location_gray_666666));
            innerMapDecTitleIv.setBackgroundResource(R.drawable.market_locate_desc_close);
        }
    }

    /**
     * When open, type 6 forces the market tip. When closed, the current type is shown and the
     * market tip is then hidden. So with currentLocateType 6 and the switch off, no tip remains
     * visible after this method.
     */
    private void initInnerMapContent() {
        Resources resources = getResources();
        if (isInnerMapOpen) {
            showCurrentType(6);
            marketCurrentModeTv.setVisibility(View.VISIBLE);
            innerMapDecContentTv.setTextColor(resources.getColor(R.color.location_gray_666666));
        } else {
            showCurrentType(currentLocateType);
            marketCurrentModeTv.setVisibility(View.GONE);
            innerMapDecContentTv.setTextColor(resources.getColor(R.color.location_gray_999999));
        }
    }

    /**
     * Changes are saved in the order of the close date first, then the flag. The back image, title
     * and content colour are restyled, but the current-mode tips are left as they were. The
     * LocationEvent posted with type 0 carries the new boolean for any subscriber on the default
     * EventBus.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton
            .OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isInnerMapOpen = isChecked;
            locationSharedController.saveDialogCloseDateFromSP();
            locationSharedController.saveIsInnerMapOpenToSP(isInnerMapOpen);
            initInnerMapBackImage();
            initInnerMapTitle();
            Resources resources = getResources();
            if (isInnerMapOpen) {
                innerMapDecContentTv.setTextColor(resources.getColor(R.color.location_gray_666666));
            } else {
                innerMapDecContentTv.setTextColor(resources.getColor(R.color.location_gray_999999));
            }
            LocationEvent event = new LocationEvent();
            event.setType(0);
            event.setData(isInnerMapOpen);
            EventBus.getDefault().post(event);
            LocationBehaviorController.countSwitchBtnChangeEvent(context,isInnerMapOpen);
        }
    };

    /**
     * 设置Z3的文案描述
     */
    private void setTextGpsDescToZ3(){
        // The I11/I12 check picks the "_z3" strings for both the GPS type name and its detail
        // text. Any other device gets the plain GPS strings. Each view is set only when it is
        // non-null.
        boolean isI11OrI12 = FunSupportUtil.isI11OrI12(getApplicationContext());
        if (tvGpsTypeName != null){
            if (isI11OrI12) {
                tvGpsTypeName.setText(R.string.location_type_desc_gps_z3);
            } else {
                tvGpsTypeName.setText(R.string.location_type_desc_gps);
            }
        }
        if (tvGpsLocationDetail != null){
            if (isI11OrI12){
                tvGpsLocationDetail.setText(R.string.gps_desc_z3);
            }else {
                tvGpsLocationDetail.setText(R.string.gps_desc);
            }
        }
    }
}
