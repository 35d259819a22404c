/*
 * Shows the help page that explains each location mode and lets the user switch the indoor (inner)
 * map mode. onCreate runs the setup steps in a fixed order: it binds the views, loads the saved
 * inner-map flag and the caller's locate type, applies feature-dependent visibility, picks the GPS
 * wording, and finally highlights the tip for the current locate type. Toggling the switch saves
 * the new flag through LocationSharedController, restyles the indoor section, posts a type-0
 * LocationEvent carrying the flag on the default EventBus, and records the change through
 * LocationBehaviorController.
 */
package com.brirevan.location.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.location.R;
import com.brirevan.location.constant.LocationEvent;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 基站定位、精准定位、地图切换选项使用说明界面
 */
public class LocationTypeDescActivity extends BaseActivity {
    public static final String TAG = "LocationTypeDescActivity";
    private TextView        gpsTipText;
    private TextView        wifiTipText;
    private TextView        dimTipText;
    private TextView        agpsTipText;
    private TextView        marketTipText;
    private TextView        speedTipText;
    private LinearLayout    agpsLocateLayout;
    private LinearLayout    speedLocateLayout;
    private LinearLayout    innerMapDescLayout;
    private SwitchButton    innerMapSwitch;
    private ImageView       innerMapModeIcon;
    private TextView        indoorDescTitle;
    private TextView        indoorDescContent;
    private ImageView       indoorDescIcon;
    private TextView        gpsTypeText;
    private TextView        gpsLocationDetailText;
    /**
     * Locate type from the "locateType" extra; it selects which single tip showLocateTip makes
     * visible.
     */
    private int             locateType;
    private Context         context;
    /**
     * Cached inner-map flag; it is read from the shared controller in initVar and rewritten on
     * every switch change.
     */
    private boolean         innerMapModeOn;
    private LocationSharedController sharedController;

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on order: initVar must run before initLayoutVisibility, which
        // reads context, sharedController and innerMapModeOn. showLocateTip runs last, so the tip
        // shown on open follows locateType even if refreshInnerMapState picked the market tip.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_type_desc);
        initView();
        initVar();
        initLayoutVisibility();
        updateGpsDescText();
        showLocateTip(locateType);

    }

    private void initView() {
        agpsLocateLayout = (LinearLayout) findViewById(R.id.rl_agps_locate);
        speedLocateLayout = (LinearLayout) findViewById(R.id.rl_speed_locate);
        gpsTipText = (TextView) findViewById(R.id.tv_current_mode_gps_tip);
        wifiTipText = (TextView) findViewById(R.id.tv_current_mode_wifi_tip);
        dimTipText = (TextView) findViewById(R.id.tv_current_mode_dim_tip);
        agpsTipText = (TextView) findViewById(R.id.tv_current_mode_agps_tip);
        marketTipText = (TextView) findViewById(R.id.tv_current_mode_market_tip);
        speedTipText = (TextView) findViewById(R.id.tv_current_mode_speed_tip);
        innerMapDescLayout = (LinearLayout) findViewById(R.id.ll_inner_map_dec);
        innerMapSwitch = (SwitchButton) findViewById(R.id.sb_inner_map_mode);
        innerMapModeIcon = (ImageView) findViewById(R.id.iv_inner_mode_back);
        indoorDescTitle = (TextView) findViewById(R.id.tv_indoor_dec_title);
        indoorDescContent = (TextView) findViewById(R.id.tv_indoor_dec_content);
        indoorDescIcon = (ImageView) findViewById(R.id.iv_indoor_dec_title);
        gpsTypeText = (TextView) findViewById(R.id.tv_gps_type);
        gpsLocationDetailText = (TextView) findViewById(R.id.tv_gps_location_detail);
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
    protected void onDestroy() {
        // Unregisters this activity from the default EventBus; context was set to this in initVar.
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    private void initVar() {
        context = this;
        sharedController = new LocationSharedController(context);
        innerMapModeOn = sharedController.getInnerMapOpen();
        initLocateType();
    }

    private void initLocateType() {
        Intent intent = getIntent();
        // With no intent, locateType keeps its field default of 0, which showLocateTip treats like
        // 3.
        if (intent == null) {
            return;
        }
        // A missing extra also gives 0, so the dim tip is shown by default.
        locateType = intent.getIntExtra("locateType", 0);
    }

    private void initLayoutVisibility() {
        // The initial state is set without a callback, and before the listener is attached, so
        // opening the page does not persist the flag, post an event or record a statistic.
        innerMapSwitch.setCheckedNoAnimAndNoCallBack(innerMapModeOn);
        innerMapSwitch.setOnCheckedChangeListener(modeChangeListener);
        // This runs before the switch below sets innerMapDescLayout, so it sees whatever
        // visibility the layout has at this point.
        refreshInnerMapState();

        // Explain type 1 and any unknown value hide all three optional sections. Type 2 adds the
        // AGPS and speed sections, and type 3 also adds the inner-map section.
        switch (FunSupportUtil.getLocationExplainType(context)) {
            case 1:
                agpsLocateLayout.setVisibility(View.GONE);
                speedLocateLayout.setVisibility(View.GONE);
                innerMapDescLayout.setVisibility(View.GONE);
                break;
            case 2:
                agpsLocateLayout.setVisibility(View.VISIBLE);
                speedLocateLayout.setVisibility(View.VISIBLE);
                innerMapDescLayout.setVisibility(View.GONE);
                break;
            case 3:
                agpsLocateLayout.setVisibility(View.VISIBLE);
                speedLocateLayout.setVisibility(View.VISIBLE);
                innerMapDescLayout.setVisibility(View.VISIBLE);
                break;
            default:
                agpsLocateLayout.setVisibility(View.GONE);
                speedLocateLayout.setVisibility(View.GONE);
                innerMapDescLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * At most one tip stays visible. Types 0 and 3 share the dim tip, and a value outside 0..6
     * leaves every tip hidden and only logs.
     */
    private void showLocateTip(int type) {
        hideAllTips();
        switch (type) {
            case 1:
                gpsTipText.setVisibility(View.VISIBLE);
                break;
            case 2:
                wifiTipText.setVisibility(View.VISIBLE);
                break;
            case 0:
            case 3:
                dimTipText.setVisibility(View.VISIBLE);
                break;
            case 4:
                speedTipText.setVisibility(View.VISIBLE);
                break;
            case 5:
                agpsTipText.setVisibility(View.VISIBLE);
                break;
            case 6:
                marketTipText.setVisibility(View.VISIBLE);
                break;
            default:
                LogUtil.v(TAG, "Unknown locate type...");
                break;
        }
    }

    private void hideAllTips() {
        gpsTipText.setVisibility(View.GONE);
        wifiTipText.setVisibility(View.GONE);
        dimTipText.setVisibility(View.GONE);
        agpsTipText.setVisibility(View.GONE);
        speedTipText.setVisibility(View.GONE);
        marketTipText.setVisibility(View.GONE);
    }

    /**
     * This is a field initializer, so the listener exists before onCreate attaches it. Unlike
     * refreshInnerMapState it does not call updateModeTip, so the visible tip text stays as it was
     * when the user toggles.
     */
    private CompoundButton.OnCheckedChangeListener modeChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            innerMapModeOn = isChecked;
            // Marks the mode as explicitly chosen before storing the value itself.
            sharedController.markInnerMapModeSet();
            sharedController.setInnerMapOpen(innerMapModeOn);
            updateMapModeIcon();
            updateIndoorDescStyle();

            // These are the same content colours updateModeTip uses: darker gray when on, lighter
            // gray when off.
            if (innerMapModeOn) {
                indoorDescContent.setTextColor(getResources().getColor(R.color.location_gray_666666));
            } else {
                indoorDescContent.setTextColor(getResources().getColor(R.color.location_gray_999999));
                
            }
            LocationEvent event = new LocationEvent();
            // Type 0 with a Boolean payload is how other subscribers learn the new inner-map
            // state.
            event.setType(0);
            event.setData(innerMapModeOn);
            EventBus.getDefault().post(event);
    
            LocationBehaviorController.countIndoorSwitchBigData(context, innerMapModeOn);
        }
    };

    private void refreshInnerMapState() {
        // When the inner-map section is hidden, the icon, title style and tip are left untouched.
        if (innerMapDescLayout.getVisibility() == View.GONE) {
            return;
        }

        updateMapModeIcon();
        updateIndoorDescStyle();
        updateModeTip();
    }

    private void updateMapModeIcon() {
        if (innerMapModeOn) {
            innerMapModeIcon.setBackgroundResource(R.drawable.inner_map_mode_open);
        } else {
            innerMapModeIcon.setBackgroundResource(R.drawable.inner_map_mode_close);
        }
    }

    private void updateIndoorDescStyle() {
        Resources resources = getResources();
        if (innerMapModeOn) {
            indoorDescTitle.setTextColor(resources.getColor(R.color.location_black_222222));
            indoorDescIcon.setBackgroundResource(R.drawable.market_locate_desc_open);
        } else {
            indoorDescTitle.setTextColor(resources.getColor(R.color.location_gray_666666));
            indoorDescIcon.setBackgroundResource(R.drawable.market_locate_desc_close);
        }
    }

    private void updateModeTip() {
        Resources resources = getResources();
        if (innerMapModeOn) {
            // showLocateTip(6) already shows the market tip; the next line sets it visible again.
            // When the mode is off, the tip falls back to the one for locateType.
            showLocateTip(6);
            marketTipText.setVisibility(View.VISIBLE);
            indoorDescContent.setTextColor(resources.getColor(R.color.location_gray_666666));
        } else {
            showLocateTip(locateType);
            marketTipText.setVisibility(View.GONE);
            indoorDescContent.setTextColor(resources.getColor(R.color.location_gray_999999));
        }
    }

    /**
     * The type label depends only on the 4G check. For the detail text, BeiDou support takes
     * precedence over 4G, so a BeiDou-capable 4G watch gets gps_desc_z3.
     */
    private void updateGpsDescText() {
        boolean z4g = FunSupportUtil.is4GWatch(getApplicationContext());
        if (gpsTypeText != null) {
            if (z4g) {
                gpsTypeText.setText(R.string.location_type_desc_gps_z3);
            } else {
                gpsTypeText.setText(R.string.location_type_desc_gps);
            }
        }
        if (gpsLocationDetailText != null) {
            if (FunSupportUtil.isSupportBeiDouSLocation(getApplicationContext())) {
                gpsLocationDetailText.setText(R.string.gps_desc_z3);
            } else if (z4g) {
                gpsLocationDetailText.setText(R.string.gps_desc_z1_z1s);
            } else {
                gpsLocationDetailText.setText(R.string.gps_desc);
            }
        }
    }
}
