/*
 * Custom linear layout that shows one watch location or, when none exists, a fallback hint. When a
 * location exists it shows a POI line with its time, a detail line built as icon, accuracy,
 * separator and address, and a tappable location-type icon. The constructor runs initState, then
 * inflation, then listener binding, so the context and colors are ready before any view is looked
 * up. Callers fill text with bindLocation or bindPoiOnly, and refreshLocation picks the theme.
 * Because buildDetailText reads radiusColor, dotColor and addressColor, refreshLocation must run
 * before bindLocation; until a theme is applied those ints are 0, which is a fully transparent
 * color. setDisabled greys the text views and blocks both the pressed-alpha feedback and the
 * launch of the type-description screen.
 */
package com.brirevan.watch.view.location.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.view.location.activity.LocationTypeDescActivity;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.controller.LocationDialogController;
import com.brirevan.watch.view.location.controller.LocationImageController;
import com.brirevan.watch.view.location.controller.LocationMapModeController;
import com.brirevan.watch.view.location.controller.LocationSharedController;
import com.brirevan.watch.view.location.controller.LocationTextController;
import com.brirevan.watch.view.location.controller.LocationTimeController;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;

/**
 * <p>定位地址显示封装View，用来展示定位的地址</p>
 * <p>支持定位失败的兼容处理</p>
 */
public class LocationAddressView extends LinearLayout {

    private static final String TAG = "LocationAddressFirstVie";

    private TextView noPositionText;
    private RelativeLayout noPositionLayout;
    private RelativeLayout addressLayout;         // 布局
    private PoiAddressTextView poiAddressView;    // POI地址
    private TextView timeView;                    // 定位时间
    private TextView detailAddressView;           // 详细地址
    private LinearLayout locationTypeLayout;      // 点击类型显示
    private ImageView locationTypeIcon;           // 定位类型图标
    private ImageView backIcon;                   // 背景箭头

    private Context context;                      // 上下文

    private int textColor;                        // POI地址文字颜色
    private int backgroundColor;                  // 背景颜色
    private int radiusColor;                      // 精度数字颜色
    private int dotColor;                         // 。 颜色
    private int addressColor;                     // 详细地址颜色
    private int darkNavyColor;                    // 暗蓝
    private int whiteColor;                       // 白色
    private int darkGrayColor;                    // 深灰
    private int grayColor;                        // 浅灰
    /**
     * Holds a View visibility constant. The theme methods set it and refreshLocation applies it to
     * the arrow icon.
     */
    private int backIconVisibility;               // 箭头图标显示状态
    /**
     * Read only once, in initState. bindDetailAddress also checks the shared setting on every
     * call, while this field stays fixed for the life of the view.
     */
    private boolean mapMode;                      // 模式
    /**
     * Gates the touch feedback and openTypeDescription. The click is still recorded by
     * LocationBehaviorController while the view is disabled.
     */
    private boolean disabled;                     // 是否不可用（不可用时置灰）

    private final String colorWhite = "#FFFFFF";  // 白色
    private final String colorDarkNavy = "#2E303E";  // 深蓝
    private final String colorDarkGray = "#222222";  // 深灰
    private final String colorGray = "#666666";      // 浅灰

    private final float pressedAlpha = 0.5F;        // 按下的透明度
    private final float normalAlpha = 1.0F;         // 正常的透明度
    /**
     * The last alpha that setDisabled chose: 0.5 when disabled, 1.0 otherwise.
     */
    private float alpha;                            // 透明度

    private LocationDialogController dialogController;

    public LocationAddressView(Context context) {
        this(context, null);
    }

    public LocationAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView relies on the state set in the superclass constructor. It must run last,
        // because it inflates children into this layout.
        initView(context);
    }

    /**
     * 根据定位方式判断类型
     */
    private int getTypeIconRes(Integer locateWay) {
        // Maps the reported locate way to a drawable. The result is used as the background of the
        // type icon.
        return LocationImageController.getTypeIconRes(locateWay);
    }

    /**
     * 构建文本内容，效果形式为"[图标]精度10米。详细地址"
     */
    private SpannableStringBuilder buildDetailText(String detailAddress, Integer radius) {
        String dot;
        String radiusTip;
        String radiusUnit;
        Resources res = context.getResources();
        dot = res.getString(R.string.dot);
        radiusTip = res.getString(R.string.radius);
        radiusUnit = res.getString(R.string.meter);
        // The three characters only carry the icon. The image span covers all of them so the
        // drawable is drawn in their place, and imageLength below offsets every color span by 3.
        String imageText = "123";
        SpannableString imageSpannable = new SpannableString(imageText);
        imageSpannable.setSpan(
                new LocationImageSpan(context,
                        R.drawable.location_type_position),
                0,
                imageText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        // A null radius gives an empty segment, so its color span below is an empty range. For
        // radius 10 the segment is "\b" + tip + "10" + unit, which is 3 characters plus the
        // lengths of the tip and unit strings.
        String detailRadius = (radius == null ? "" : "\b" + radiusTip + radius + radiusUnit);
        // The dot string is padded by two "\b" characters on each side, so its span length is 4
        // plus the length of the dot string.
        String dotText = "\b" + "\b" + dot + "\b" + "\b";
        // Null or empty addresses are replaced before the lengths are taken, so the address span
        // always covers real text.
        if (TextUtils.isEmpty(detailAddress)) {
            detailAddress = res.getString(R.string.address_analyze_failed);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(imageSpannable)
                .append(detailRadius)
                .append(dotText)
                .append(detailAddress);
        // Worked offsets with a null radius: image is [0,3), radius is [3,3) and empty, the dot
        // starts at 3, and the address starts at 3 + dotLength.
        int imageLength = imageSpannable.length();
        int radiusLength = detailRadius.length();
        int dotLength = dotText.length();
        int addressLength = detailAddress.length();
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of a range takes that range's
        // color, while text inserted at its start does not.
        builder.setSpan(
                new ForegroundColorSpan(radiusColor),
                imageLength,
                imageLength + radiusLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        builder.setSpan(
                new ForegroundColorSpan(dotColor),
                imageLength + radiusLength,
                imageLength + radiusLength + dotLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        builder.setSpan(
                new ForegroundColorSpan(addressColor),
                imageLength + radiusLength + dotLength,
                imageLength + radiusLength + dotLength + addressLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        return builder;
    }

    /**
     * 展示前处理定位时间
     */
    private String formatTime(Long createTime) {
        // An empty formatted result makes bindPoiAndTime hide the time view instead of showing
        // blank text.
        return LocationTimeController.formatTime(context, createTime);
    }

    /**
     * 获取宿主View对象
     */
    private void initViews() {
        // Passing this as the root attaches the layout to this view, so the returned view is this
        // layout and the lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_location_address, this);
        noPositionText = (TextView)view.findViewById(R.id.tv_no_position_data);
        addressLayout = (RelativeLayout)view.findViewById(R.id.ll_location_address);
        poiAddressView = (PoiAddressTextView)view.findViewById(R.id.patv_location_poi_address);
        timeView = (TextView)view.findViewById(R.id.tv_location_time);
        backIcon = (ImageView)view.findViewById(R.id.iv_experience_back);
        detailAddressView = (TextView)view.findViewById(R.id.tv_location_detail_address);
        locationTypeIcon = (ImageView)view.findViewById(R.id.iv_location_type);
        locationTypeLayout = (LinearLayout)view.findViewById(R.id.ll_location_type);
        noPositionLayout = (RelativeLayout)view.findViewById(R.id.rl_no_position_data);
        // Must come after every lookup because it sets alpha on the found views. It starts the
        // view enabled at full opacity.
        setDisabled(false);
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // The order matters: the colors and context come first, then inflation, then listener
        // binding on the inflated type layout.
        initState(context);
        initViews();
        bindListeners();
    }

    /**
     * 绑定Poi 和 时间
     */
    private void bindPoiAndTime(String poiAddress, Long createTime, String coordName) {
        String time = formatTime(createTime);
        // This local shadows the field. It checks only the shared setting, not the map mode
        // captured in initState.
        boolean mapMode = LocationSharedController.isEnabled(context);
        if (!TextUtils.isEmpty(coordName) && mapMode) {
            // The building name is appended uppercased with no separator. For example, POI "Mall"
            // with coordName "f2" gives "MallF2". A non-empty coordName also keeps an empty POI
            // from falling back in setAddressText.
            poiAddress += coordName.toUpperCase();
        }
        poiAddressView.setAddressText(poiAddress);
        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(time);
        }
    }

    /**
     * 绑定详细地址
     */
    private void bindDetailAddress(boolean indoor, String address, Integer radius, Integer locateType) {
        // Built with the current color fields, so the theme must already be applied (see
        // refreshLocation).
        detailAddressView.setText(buildDetailText(address, radius));
        if (mapMode && LocationSharedController.isEnabled(context) && indoor) {
            // The reported way is replaced with 6 only when the field map mode, the shared setting
            // and the indoor flag all hold. That value picks the icon and is stored as the tag.
            locateType = 6;
        }
        locationTypeIcon.setBackgroundResource(getTypeIconRes(locateType));
        // openTypeDescription reads this tag back as the extra it sends to the description screen.
        locationTypeIcon.setTag(locateType);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Both listeners sit on the same layout. The touch listener only adjusts alpha and never
        // consumes the event, so the click still fires.
        locationTypeLayout.setOnClickListener(clickListener);
        locationTypeLayout.setOnTouchListener(touchListener);
    }

    /**
     * 定位类型按压监听的触摸效果过度
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        // Gives pressed feedback by fading the icon while a finger is down. It does nothing while
        // the view is disabled.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!disabled) {
                LogUtil.debug(TAG, "MotionEvent -->>" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    // MOVE applies the pressed alpha again, so the icon stays faded while the
                    // finger drags within the gesture.
                    case MotionEvent.ACTION_MOVE:
                        // 点击后将图片设置成按下的状态
                        locationTypeIcon.setAlpha(pressedAlpha);
                        // Returning false lets the layout's own touch handling continue, which is
                        // what later delivers onClick.
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        // CANCEL and UP both restore full alpha. Either one ends the gesture, so
                        // the icon never stays faded.
                        locationTypeIcon.setAlpha(normalAlpha);
                        break;
                    case MotionEvent.ACTION_UP:
                        locationTypeIcon.setAlpha(normalAlpha);
                        break;
                }
            }
            return false;
        }
    };

    /**
     * 点击事件
     */
    private OnClickListener clickListener = new OnClickListener() {
        // Records every click before dispatching on the view id. Only the type layout is expected,
        // and any other id is logged as a warning.
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            LocationBehaviorController.recordClick(context, id, false);
            switch (id) {
                //点击定位类型图标，进入到类型解析。
                case R.id.ll_location_type:
                    openTypeDescription();
                    break;
                default:
                    LogUtil.warn(TAG, "Unknown click id...");
                    break;
            }
        }
    };

    /**
     * 初始化所有状态
     */
    private void initState(Context context) {
        this.context = context;
        // Captured once. refreshLocation and bindDetailAddress both read this snapshot.
        mapMode = LocationMapModeController.isMapMode(context);
        darkNavyColor = Color.parseColor(colorDarkNavy);
        whiteColor = Color.parseColor(colorWhite);
        grayColor = Color.parseColor(colorGray);
        darkGrayColor = Color.parseColor(colorDarkGray);
        // Converts the fixed hex strings to color ints once, so the theme methods only copy ints.
        dialogController = new LocationDialogController(context);
    }

    /**
     * 白主题，深蓝背景白色文字样式
     */
    private void applyLightTheme() {
        // Dark navy background with white text everywhere, and the arrow icon shown.
        backgroundColor = darkNavyColor;
        textColor = whiteColor;
        radiusColor = whiteColor;
        dotColor = whiteColor;
        addressColor = whiteColor;
        backIconVisibility = VISIBLE;
    }

    /**
     * 黑主题，白色背景深灰色文字样式
     */
    private void applyDarkTheme() {
        // White background with dark gray POI and accuracy text and lighter gray dot and address,
        // and the arrow icon hidden.
        backgroundColor = whiteColor;
        textColor = darkGrayColor;
        radiusColor = darkGrayColor;
        dotColor = grayColor;
        addressColor = grayColor;
        backIconVisibility = GONE;
    }

    /**
     * 用户点击了类型解析，打开该活动
     */
    private void openTypeDescription() {
        if (!disabled) {
            Intent intent = new Intent(context, LocationTypeDescActivity.class);
            // The tag is set only by bindDetailAddress. Before the first bind it is null, and a
            // null Integer extra is passed.
            intent.putExtra("locateType", (Integer)locationTypeIcon.getTag());
            // NEW_TASK is required because the context may not be an Activity, and starting an
            // activity from such a context without this flag throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 根据定位信息，改变view颜色模式
     */
    public void refreshLocation(DBLocation dbLocation) {
        // Outside map mode the dark theme is always used. In map mode the light theme is used only
        // when the helper reports the location as highlighted.
        if (!mapMode) {
            applyDarkTheme();
        } else {
            if (!LocationFunctionHelper.isHighlightLocation(context, dbLocation)) {
                applyDarkTheme();
            } else {
                applyLightTheme();
            }
        }
        // 设置背景和文字颜色
        addressLayout.setBackgroundColor(backgroundColor);
        poiAddressView.setTextColor(textColor);
        noPositionText.setTextColor(textColor);
        detailAddressView.setTextColor(addressColor);
        backIcon.setVisibility(backIconVisibility);
    }


    /**
     * 当定位信息不存在时，展示该view
     */
    public void showNoPositionHint(String text) {
        // Swaps the two layouts. bindLocation swaps them back when a non-null location arrives.
        noPositionLayout.setVisibility(VISIBLE);
        addressLayout.setVisibility(GONE);
        noPositionText.setText(text);
    }


    /**
     * 设置view操作是否可用
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        // Example: setDisabled(true) sets alpha to 0.5 on all four views, and setDisabled(false)
        // restores them to 1.0.
        alpha = this.disabled ? 0.5f : 1.0f;
        poiAddressView.setAlpha(alpha);
        timeView.setAlpha(alpha);
        locationTypeIcon.setAlpha(alpha);
        detailAddressView.setAlpha(alpha);
    }

    /**
     * 绑定地址信息
     *
     * @param location 定位对象
     */
    public void bindLocation(DBLocation location) {
        // A null location leaves the view exactly as it was, including any no-position hint.
        if(location != null) {
            // 绑定数据
            String poiAddress = location.getLocationPoiData();
            Long createTime = location.getCreateTime();
            String detailAddress = location.getLocationAddressData();
            Integer radius = location.getRadius();
            Integer locateType = location.getLocateWay();
            String coordName = LocationTextController.getCoordName(location);
            Integer indoor = location.getIndoor();
            String buildingId = location.getBuildingId();
            // 只有在室内、楼宇名称、楼宇id都存在的情况才展示室内定位
            boolean indoorEnable = (indoor != null && !TextUtils.isEmpty(coordName)
                    && !TextUtils.isEmpty(buildingId) && indoor != 0);

            // Hides any earlier no-position hint before binding.
            noPositionLayout.setVisibility(GONE);
            addressLayout.setVisibility(VISIBLE);
            bindPoiAndTime(poiAddress, createTime, coordName);
            bindDetailAddress(indoorEnable, detailAddress, radius, locateType);
        }
    }

    /**
     * 只绑定POI地址和时间
     */
    public void bindPoiOnly(DBLocation location) {
        // Updates only the POI line and time. The detail line, the type icon, its tag and the
        // layout visibility keep their previous values.
        if (location != null) {
            // 绑定数据
            String poiAddress = location.getLocationPoiData();
            Long createTime = location.getCreateTime();
            String coordName = LocationTextController.getCoordName(location);
            bindPoiAndTime(poiAddress, createTime, coordName);
        }
    }

}
