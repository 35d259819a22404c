/*
 * A compound panel, inflated into this LinearLayout, that shows one of three states: a no-position
 * message, a single location's POI, time and detailed address with a location-type icon, or one
 * track point's POI and a time│address line. showNoPositionData, updateLocation and updateTrack
 * each show one of the three sub-layouts and hide the other two. Location text is chosen through
 * fallback chains that end in string resources. When rectification is enabled and the position
 * type is 3, the detailed address ends with a tappable hint that calls the registered
 * OnImageClickListener. A disabled flag dims the texts and icon, stops the press feedback, and
 * blocks opening the location-type description screen.
 */
package com.brirevan.location.view.widget;

import com.brirevan.watch.view.location.widget.LocationImageSpan;
import com.brirevan.watch.view.location.widget.LocationPoiTextView;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.location.R;
import com.brirevan.location.view.activity.LocationTypeDescActivity;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.controller.LocationImageController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.log.LogUtil;

import java.util.Locale;

/**
 * @desc :给用户显示的具体地址页面
 */
public class LocationAddressView extends LinearLayout {

    private static final String TAG = "LocationAddressFirstVie";
    private Context context;
    private GlobalMapManager mapManager;

    /**
     * 禁用状态下，地址文字部分的透明度
     */
    private static final float DIM_ALPHA = 0.5f;
    /**
     * 正常的透明度
     */
    private static final float FULL_ALPHA = 1.0f;
    /**
     * The alpha last applied by setDisabledState, kept so updatePoi can log it.
     */
    private float viewAlpha;

    /**
     * 是否禁用状态
     */
    private boolean disabled;

    /**
     * Stays false until setRectifyEnable is called, so no rectification hint is built before then.
     * setRectifyEnable turns it off only for the value 1; any other value, such as 0 or 2, turns
     * it on.
     */
    private boolean rectifyEnabled; //地址纠偏开关

    /**
     * 常用颜色
     */
    private static final String COLOR_WHITE = "#FFFFFF"; //白色

    private static final String COLOR_DARK_SLATE = "#2E303E"; //背景深色

    private static final String COLOR_BLACK = "#222222"; //文字黑色

    private static final String COLOR_GRAY = "#888888"; //文字灰色


    /**
     * 无定位数据信息
     */
    private RelativeLayout noPositionLayout;
    private TextView noPositionText;

    /**
     * 定位信息layout
     */
    private LinearLayout addressLayout;

    /**
     * 显示 poi 的 textView
     */
    private LocationPoiTextView poiTextView;

    /**
     * 显示时间的 textView
     */
    private TextView timeText;

    /**
     * 显示详细地址相关信息 的 textView
     */
    private TextView detailAddressText;

    private ImageView locationTypeIcon; //定位方式图标、点击定位类型帮助提示

    private RelativeLayout locationTypeLayout, detailAddressLayout; //定位方式类型的父布局、详细地址的父布局

    private ModuleSwitch moduleSwitch; //模块开关

    /**
     * 显示轨迹的poi及地址
     */
    private LinearLayout trackLayout;
    private TextView trackPoiText;
    private TextView trackAddressText;

    private ImageView experienceIcon; //体验版本

    /**
     * Set by applyDarkTheme or applyLightTheme and applied to experienceIcon in
     * updateThemeByLocation.
     */
    private int experienceIconVisibility; //体验版的展示

    private int backgroundColor; //背景颜色

    private int titleTextColor;

    private int addressTextColor;

    private int timeTextColor;

    /**
     * Used as the colour of the address part in buildAddressText. Both themes set it to grey.
     */
    private int detailTextColor;

    private int darkBackgroundColor;

    private int whiteColor;

    private int grayColor;

    private int blackColor;

    public LocationAddressView(Context context) {
        this(context, null);
    }

    public LocationAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initColors(context);
        initViews();
        initListener();
        // Loaded after the views exist. buildPoiText treats a null result as having no switch and
        // falls back to the site name.
        moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(59, context);
    }

    private void initColors(Context context){
        this.context = context;
        // Used to tell whether the Baidu map is active, which drives both the theme choice and the
        // location-type icon override.
        mapManager = new GlobalMapManager(getContext());
        darkBackgroundColor = Color.parseColor(COLOR_DARK_SLATE);
        whiteColor = Color.parseColor(COLOR_WHITE);
        grayColor = Color.parseColor(COLOR_GRAY);
        blackColor = Color.parseColor(COLOR_BLACK);
    }

    private void initViews() {
        // With this view as the root, inflate attaches the layout's children to this LinearLayout
        // and returns this view, which is why the cast holds.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_location_address, this);
        noPositionText = (TextView) view.findViewById(R.id.tv_no_position_data);
        addressLayout = (LinearLayout) view.findViewById(R.id.ll_location_address);
        poiTextView = (LocationPoiTextView) view.findViewById(R.id.patv_location_poi_address);
        timeText = (TextView) view.findViewById(R.id.tv_location_time);
        detailAddressText = (TextView) view.findViewById(R.id.tv_location_detail_address);
        locationTypeIcon = (ImageView) view.findViewById(R.id.iv_location_type);
        locationTypeLayout = (RelativeLayout) view.findViewById(R.id.rl_location_type);
        detailAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_location_detail_address);
        trackLayout = (LinearLayout) view.findViewById(R.id.ll_location_track);
        trackPoiText = (TextView) view.findViewById(R.id.tv_track_poi);
        trackAddressText = (TextView) view.findViewById(R.id.tv_track_address);
        noPositionLayout = (RelativeLayout) view.findViewById(R.id.rl_no_position_data);
        experienceIcon = (ImageView) view.findViewById(R.id.iv_experience_version);
        // Has to come after the lookups above because it sets the alpha on those views. The view
        // therefore starts enabled at full alpha.
        setDisabledState(false);
    }

    /**
     * @param noPositionTxt :在没有位置信息显示时要交互显示的内容
     */
    public void showNoPositionData(String noPositionTxt) {
        noPositionLayout.setVisibility(VISIBLE);
        addressLayout.setVisibility(GONE);
        trackLayout.setVisibility(GONE);
        noPositionText.setText(noPositionTxt);
    }

    /**
     * 初始化相关监听
     */
    private void initListener() {
        // Both listeners sit on the same layout. The touch listener runs first and returns false,
        // so the click listener still gets the tap.
        locationTypeLayout.setOnClickListener(clickListener);
        locationTypeLayout.setOnTouchListener(touchListener);
    }

    /**
     * 按下时降低定位方式图标的透明度
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // When disabled the icon alpha is left at the dimmed value set by setDisabledState.
            // The tap still reaches onClick, but openLocationTypeDesc returns early.
            if (disabled) {
                // 禁用状态下不处理
                return false;
            }
            int action = event.getAction();
            LogUtil.i(TAG, "MotionEvent -->>" + action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    // DOWN and MOVE dim the icon to 0.5 and UP or CANCEL restore it to 1.0, which
                    // gives press feedback.
                    locationTypeIcon.setAlpha(DIM_ALPHA);
                } break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    locationTypeIcon.setAlpha(FULL_ALPHA);
                } break;
                default:
                    break;
            }
            return false; // 注意，这里不能拦截 touch 事件，否则 ClickEvent 不再往下传递。
        }
    };

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The click is counted before the disabled check in openLocationTypeDesc, so taps
            // while disabled are still counted.
            LocationBehaviorController.countClickBigData(context, id, 0, false);
            if (id == R.id.rl_location_type)
                openLocationTypeDesc();
            else {
                LogUtil.v(TAG, "Unknown click id...");
            }
        }
    };

    /**
     * 将界面修改成夜间模式
     */
    private void applyDarkTheme() {
        // The dark and light themes differ only in backgroundColor and experience icon visibility.
        // The four text colours are the same in both.
        backgroundColor = darkBackgroundColor;

        titleTextColor = blackColor;
        addressTextColor = blackColor;
        timeTextColor = grayColor;
        detailTextColor = grayColor;

        // 体验版显示
        experienceIconVisibility = VISIBLE;
    }

    /**
     * 将界面修改成日间模式
     */
    private void applyLightTheme() {
        backgroundColor = whiteColor;

        titleTextColor = blackColor;
        addressTextColor = blackColor;
        timeTextColor = grayColor;
        detailTextColor = grayColor;

        //体验版隐藏
        experienceIconVisibility = GONE;
    }


    /**
     * 根据地图类型和位置更新日间、夜间模式
     */
    public void updateThemeByLocation(DBLocation location) {
        boolean shouldUseLightTheme;
        // The dark theme is used only when the map is Baidu and the indoor view is visible for
        // this location; every other case is light.
        if (!mapManager.isBaiduMap()) { // 非百度地图使用日间模式
            shouldUseLightTheme = true;
        } else if (!LocationFunctionHelper.isIndoorVisible(context, location)) {
            shouldUseLightTheme = true;
        } else { // 其他情况使用夜间模式
            shouldUseLightTheme = false;
        }

        if (shouldUseLightTheme)
            applyLightTheme();
        else
            applyDarkTheme();

        // Only the POI and no-position texts take the theme's title colour. The detail text is set
        // straight to grey.
        poiTextView.setTextColor(titleTextColor);
        noPositionText.setTextColor(titleTextColor);
        detailAddressText.setTextColor(grayColor);
        experienceIcon.setVisibility(experienceIconVisibility);
    }

    /**
     * 设置控件状态为可用或不可用
     */
    public void setDisabledState(boolean isDisable) {
        disabled = isDisable;
        // One alpha goes to all four views. For example, disabling sets 0.5 on the POI, time, icon
        // and detail address.
        viewAlpha = isDisable ? DIM_ALPHA : FULL_ALPHA;
        poiTextView.setAlpha(viewAlpha);
        timeText.setAlpha(viewAlpha);
        locationTypeIcon.setAlpha(viewAlpha);
        detailAddressText.setAlpha(viewAlpha);
    }

    /**
     *
     * @param location:需要显示的位置
     */
    public void updateLocation(DBLocation location) {
        // A null location leaves whatever is shown unchanged.
        if (location == null)
            return;

        // Indoor display needs both the inner-map flag saved in SharedPreferences and an indoor
        // location. updateTime works out the same condition again.
        boolean isMapType = LocationSharedController.getIsInnerMapOpenFromSP(context);
        boolean isInDoor = LocationFunctionHelper.isDBLocationInDoor(location);
        boolean shouldUseInnerMap = isMapType && isInDoor;

        //显示位置
        noPositionLayout.setVisibility(GONE);
        trackLayout.setVisibility(GONE);
        addressLayout.setVisibility(VISIBLE);

        // The location is known to be non-null here, and updateAddress relies on that because it
        // has no null check of its own.
        updatePoi(location);
        updateTime(location);
        updateAddress(shouldUseInnerMap, location);
        updateExperienceIcon(location);
    }

    /**
     * There is no null check, so the caller has to pass a non-null track.
     */
    public void updateTrack(DBLocationTrack dbLocationTrack) {
        noPositionLayout.setVisibility(GONE);
        addressLayout.setVisibility(GONE);
        trackLayout.setVisibility(VISIBLE);
        // The POI line prefers the POI over the address, while the address line below prefers the
        // address over the POI. When both exist, the two lines show different text.
        if (!TextUtils.isEmpty(dbLocationTrack.getPoi())) {
            trackPoiText.setText(dbLocationTrack.getPoi());
        } else if (!TextUtils.isEmpty(dbLocationTrack.getAddress())) {
            trackPoiText.setText(dbLocationTrack.getAddress());
        } else {
            trackPoiText.setText(context.getString(R.string.locate_success_but_poi_address_failed));
        }

        String trackTime = "";
        // A time range, when present, replaces the single formatted timestamp.
        if (!TextUtils.isEmpty(dbLocationTrack.getLocationTimeRange())) {
            trackTime += dbLocationTrack.getLocationTimeRange();
        } else {
            trackTime += TimeFormatUtil.convertFormat(dbLocationTrack.getLocationTime());
        }

        Integer positionType = dbLocationTrack.getPositionType();
        // Checking for null first keeps the comparisons with 0 and 1 from unboxing a null Integer.
        // The latest-time label is added only for a linger point whose type is 0 or 1.
        if (positionType != null
                && dbLocationTrack.isLingerPoint()
                && (positionType == 0 || positionType == 1)) {
            // 驻留点且位置类型为0或1
            trackTime += String.format(Locale.getDefault(), "[%s]", context.getString(R.string.location_track_latest_time));
        }

        // The box-drawing character separates time from address, giving text of the form
        // time[label]│address.
        String locationDesc = trackTime + "│";

        String address = "";
        if (!TextUtils.isEmpty(dbLocationTrack.getAddress())) {// 优先显示地址
            address += dbLocationTrack.getAddress();
        } else if (!TextUtils.isEmpty(dbLocationTrack.getPoi())) {// 其次显示poi
            address += dbLocationTrack.getPoi();
        } else {
            address += context.getString(R.string.locate_success_but_detail_address_failed);
        }

        locationDesc += address;
        trackAddressText.setText(locationDesc);
    }

    /**
     * 更新 {@link #poiTextView} 的显示内容
     */
    public void updatePoi(DBLocation location) {
        if (location == null) {
            LogUtil.d(TAG, "showPoi: dbLocation is null");
            return;
        }
        String addressText = buildPoiText(location);
        // Fallback order: the built POI text, then the raw address data, then a failure message.
        if (!TextUtils.isEmpty(addressText)) {
            LogUtil.d("locationPoiTextView.setAddressText:" + addressText + " viewAlpha:" + viewAlpha);
            poiTextView.setAddressText(addressText);
        } else if (!TextUtils.isEmpty(location.getLocationAddressData())) {
            poiTextView.setAddressText(location.getLocationAddressData());
        } else {
            poiTextView.setAddressText(context.getString(R.string.locate_success_but_poi_address_failed));
        }
    }
    
    /**
     * 构建 poi 显示文字
     */
    private String buildPoiText(DBLocation location) {
        if (location == null)
            return null;
        String floor = location.getFloor();
        boolean hasSiteName = false;
        String addressText;
        // When the switch exists and its display value is 1, the site name is ignored even if
        // present, and hasSiteName stays false.
        if (moduleSwitch != null && moduleSwitch.getDisplay().intValue() == 1) {
            addressText = location.getLocationPoiData();
        } else if (!TextUtils.isEmpty(location.getSiteName())) {
            addressText = location.getSiteName();
            hasSiteName = true;
        } else {
            addressText = location.getLocationPoiData();
        }
        
        Integer positionType = location.getPositionType();
        // Floor, position type and whether a site name was used are passed on so the controller
        // can format the final text.
        return LocationTextController.buildAddressText(context, addressText, floor, positionType, hasSiteName);
    }

    /**
     * 更新时间部分
     */
    public void updateTime(DBLocation location) {
        if (location == null) {
            LogUtil.d(TAG, "showTime: dbLocation is null");
            return;
        }
        
        Long time = location.getCreateTime();
        boolean isMapType = LocationSharedController.getIsInnerMapOpenFromSP(context);
        boolean isInDoor = LocationFunctionHelper.isDBLocationInDoor(location);
        boolean useInnerMap = isMapType && isInDoor;
        
        // Indoor and outdoor times use different formatters. An empty result hides the time view
        // instead of showing blank text.
        String locationTimeString =
                useInnerMap ? LocationTimeController.getInDoorLocateTime(context, time) : LocationTimeController.getOutDoorLocateTime(context, time);
        
        LogUtil.d("locationTimeString： " + locationTimeString);
        if (TextUtils.isEmpty(locationTimeString))
            timeText.setVisibility(GONE);
        else {
            timeText.setVisibility(VISIBLE);
            timeText.setText(locationTimeString);
        }
    }

    /**
     * 更新体验版图标
     */
    public void updateExperienceIcon(DBLocation location) {
        // This ignores the map type, unlike updateThemeByLocation, so for a non-Baidu map with
        // indoor visible the two disagree and whichever runs last decides the icon's visibility.
        if (LocationFunctionHelper.isIndoorVisible(context, location))
            experienceIcon.setVisibility(VISIBLE);
        else
            experienceIcon.setVisibility(GONE);
    }

    /**
     * 更新详细地址以及定位方式图标
     * @param shouldUseInnerMap 是否使用室内地图
     */
    private void updateAddress(boolean shouldUseInnerMap, DBLocation location) {
        
        String address = location.getLocationAddressData();
        Integer radius = location.obtainRadius();
        Integer locateWay = location.getLocateWay();
        Integer positionType = location.getPositionType();
        
        // When the address is empty, buildAddressText falls back to the POI text, so the detail
        // line is never blank.
        SpannableStringBuilder addressBuilder = buildAddressText(address, radius, positionType, location);
        detailAddressText.setText(addressBuilder);//详细text

        if (mapManager.isBaiduMap() && LocationSharedController.getIsInnerMapOpenFromSP(context) && shouldUseInnerMap) {
            // On a Baidu map with the inner map in use, locateWay is replaced by 6 before choosing
            // the icon.
            locateWay = 6;
        }
        locationTypeIcon.setBackgroundResource(LocationImageController.getLocationTypeImage(locateWay));
        // The tag holds the locateWay actually shown, which openLocationTypeDesc later sends to
        // the description screen.
        locationTypeIcon.setTag(locateWay);
    }

    /**
     * 构建详细地址文字，支持纠偏时附带纠偏提示
     */
    private SpannableStringBuilder buildAddressText(String address, Integer radius, Integer positionType, DBLocation location) {
        SpannableStringBuilder addressBuilder = new SpannableStringBuilder();
    
        Resources res = context.getResources();
        String radiusStr = res.getString(R.string.radius);
        String meterStr = res.getString(R.string.meter);


        // The image span covers all three characters, and only their count matters to the span
        // offsets below.
        String prefixStr = "123"; //定位的坐标点
        SpannableString prefixSpanStr = new SpannableString(prefixStr);
        LocationImageSpan ims = new LocationImageSpan(context, R.drawable.location_type_position); //显示定位小标志
        prefixSpanStr.setSpan(ims, 0, prefixStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        String originAddress;
        // A leading full-width space separates the text from the icon. If both address and POI are
        // empty, a parse-failure message is shown instead.
        if (!TextUtils.isEmpty(address))
            originAddress = "　" + address;
        else {
            originAddress = buildPoiText(location);
            if ( !TextUtils.isEmpty(originAddress))
                originAddress = "　" + originAddress;
            else
                originAddress = "　" + res.getString(R.string.address_analyze_failed);
        }
        // The null check comes first so comparing with 3 cannot unbox a null. The hint needs both
        // position type 3 and rectification enabled.
        if (positionType != null
                && positionType == 3
                && rectifyEnabled) {
            // 支持地址纠偏时添加纠偏提示
            String complaintText = context.getString(R.string.have_been_rectify);
    
            LocationImageSpan spanText = new LocationImageSpan(context, R.drawable.question_tag);
            SpannableString spanStr = new SpannableString("12");
            spanStr.setSpan(spanText, 0, "12".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // 地址 + （纠错什么的文字 + 纠错spannableString）
            addressBuilder.append(prefixSpanStr).append(originAddress).append("(").append(complaintText).append(spanStr).append(")");//地址纠错功能
    
            // 获取纠错按钮的spannableString内容的长度（根据上面的字串得到），并为它设置响应事件
            int length = complaintText.length() + spanStr.length() + 2;
            // The clickable range starts right after the prefix and address and covers "(", the
            // hint text, the two-character image string and ")". For example, a prefix of 3, an
            // address of 8 and a hint of 5 give a start of 11 and a length of 5+2+2 = 9, ending at
            // 20, the end of the builder.
            addressBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (null != imageClickListener) {
                        imageClickListener.onImageClick();
                    }
                }
    
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); // 去除超链接下划线
                }
            }, prefixSpanStr.length() + originAddress.length(), prefixSpanStr.length() + originAddress.length() + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    
            detailAddressText.setHighlightColor(getResources().getColor(R.color.white_00ffffff));
            // ClickableSpan.onClick only receives taps with LinkMovementMethod installed. It is
            // set only in this branch and stays on the TextView for later calls.
            detailAddressText.setMovementMethod(LinkMovementMethod.getInstance()); //使 ClickableSpan 可点击
        } else
            addressBuilder.append(prefixSpanStr).append(originAddress);

        // 默认灰色文字
        int prefixLength = prefixSpanStr.length();
        int addrLength = originAddress.length();
        
        // Only the exact value -1 triggers the grey fallback. Any other stored value, such as the
        // grey set by either theme, is used unchanged.
        if (detailTextColor == -1) {
            detailTextColor = Color.parseColor(COLOR_GRAY);
        }
    
        // The colour covers only the address part, from after the icon to the end of the address,
        // so the rectification hint keeps its own colour.
        addressBuilder.setSpan(new ForegroundColorSpan(detailTextColor), prefixLength, prefixLength + addrLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        
        return addressBuilder;
    }

    /**
     * 打开定位方式说明页面
     */
    private void openLocationTypeDesc() {
        // 检查状态
        if (disabled) {
            // 控件的禁用状态，不得跳转
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context held here is not an
        // Activity.
        Intent intent = new Intent(context, LocationTypeDescActivity.class);
        // This is the tag set in updateAddress. It is null if no location has been shown yet.
        intent.putExtra("locateType", (Integer) locationTypeIcon.getTag());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取详细地址相对于屏幕的位置
     */
    public void getDetailAddressScreenLocation(int[] location) {
        // Fills the caller's array with the layout's x and y on screen, so the array needs at
        // least two elements.
        detailAddressLayout.getLocationOnScreen(location);
    }
    
    // region 代理
    /**
     * 点击 spannableString 内容对应的响应事件
     */
    private OnImageClickListener imageClickListener;
    
    /**
     * 设置点击 spannableString 内容响应事件监听
     */
    public void setImgListener(OnImageClickListener listener) {
        // May be null. The clickable hint checks for null before calling it.
        this.imageClickListener = listener;
    }
    
    /**
     * 地址纠偏按钮点击监听
     */
    public interface OnImageClickListener {
        /**
         * Called from the ClickableSpan when the rectification hint in the detailed address is
         * tapped.
         */
        void onImageClick();
    }
    // endregion

    // region setter & getter
    /**
     * 设置地址纠偏功能的开关
     */
    public void setRectifyEnable(int rectifyModeSwitch) {
        // 值为1时关闭纠偏，其余开启
        rectifyEnabled = rectifyModeSwitch == 1 ? false : true;
    }

    public void updateLocationExtra(DBLocation dbWatchLocation) {
        if (dbWatchLocation == null) {
            return;
        }
    }
    // endregion
}
