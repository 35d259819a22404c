/*
 * Builds and tracks map markers for a set of watch locations. Entries within a scaled distance of
 * one another are grouped into one merged marker, and each watch gets its own view: a head image
 * or a dot, accuracy or time text, and animated state frames. Off-screen watches get rotated edge
 * indicators in a separate container. addLocations is the entry point; it splits incoming entries
 * into groups recursively and records grouped ids in mergeList. refreshMarker later reads
 * mergeList after flipping a per-watch "head_flag" preference. layoutAll places views only after
 * setMapContainer has been called and entries have been added through addDbLocation.
 */
package com.brirevan.watch.view.location.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.map.MapLatLng;
import com.brirevan.map.MapManager;
import com.brirevan.map.MapProjection;
import com.brirevan.map.MapUtil;
import com.brirevan.map.overlay.MapMarker;
import com.brirevan.map.overlay.MapMarkerOptions;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.Address;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.BitmapUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.util.TimeFormatUtil;
import com.brirevan.watch.view.base.WatchHeadUtils;
import com.brirevan.watch.view.location.bean.LocationMarkerData;
import com.brirevan.watch.view.location.widget.LocationInfoTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 封装LocationMainActivity中的复杂业务，比如说Marker添加功能，手表图标的加载等等功能。
 */
public class LocationMainActivityController {

    /**
     * Tag passed to the tagged log calls, so this class's messages can be filtered together.
     */
    private static final String TAG = "LocationMainActivityController";

    /**
     * Pixel sizes computed once in the constructor from dp amounts; the number in each name is the
     * dp value passed to dp2px, and the merged views use them for margins and head sizes.
     */
    private int dp1;
    private int dp2;
    private int dp3;
    private int dp8;
    private int dp12;
    private int dp22;
    private int dp24;
    private int dp26;

    /**
     * Context used to create every view and to reach resources, preferences and StateManager; it
     * is kept for the whole life of the controller.
     */
    private Context context;

    /**
     * Keys of each entry map, both in dbLocationList and in the lists passed to addLocations.
     * removeFromDbLocationList spells out the literal "WatchId" instead of using keyWatchId, so
     * the two must stay equal.
     */
    private final String keyWatchId = "WatchId";
    private final String keyDbLocation = "DBLocation";
    private final String keyHeadView = "HeadView";

    /**
     * Parent for the edge indicators built by placeMapItem; it stays null until setMapContainer is
     * called, and until then placeMapItem and clearMapViews add or remove nothing.
     */
    private RelativeLayout markerContainer;
    /**
     * Private preferences file named after the package; it holds booleans keyed "head_flag" +
     * watchId, read with a default of true, that choose between a head image (true) and a plain
     * dot (false).
     */
    private SharedPreferences preferences;

    /**
     * Bitmap caches keyed by watch id and by drawable id; loadWatchHead and loadResourceBitmap
     * refill an entry when it is missing or recycled, and replace the whole map when it is empty.
     */
    private HashMap<String, Bitmap> watchHeadCache = new HashMap<>();
    private HashMap<Integer, Bitmap> resourceBitmapCache = new HashMap<>();

    /**
     * Public and not assigned anywhere in this class; placeMapItem reads the projection from the
     * MapManager it is given instead.
     */
    public MapProjection projection;
    //状态
    private final int type0 = 0; //默认
    /**
     * Motion state codes used as switch labels in createStateViews and setMarkerViews. 2 and 5
     * share the walk frames, 3 and 7 the car icon, and 6 and 8 the run frames. 4 gets the disorder
     * icon, 9 is handled as a literal loading case, and type8 also sets the marker period to 5.
     */
    private final int type1 = 1; //静止
    private final int type2 = 2; //步行
    private final int type3 = 3; //乘车
    private final int type4 = 4;
    private final int type5 = 5;
    private final int type6 = 6; //跑步
    private final int type7 = 7;
    private final int type8 = 8;
    /**
     * One shared wrap-content params object, reused as the layout params of the text row in
     * several marker views.
     */
    private LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Location description map, key is watchId, value is the description text
     */
    private Map<String, String> addressByWatchId = new HashMap<>();

    /**
     * Marker map, a marker is put into this map while it is added.
     */
    public HashMap<MapLatLng, MapMarker> markersByLatLng = new HashMap<>();

    /**
     * Merged marker whose group contains the current watch, set by addCommonLocations;
     * refreshMergedMarker forces it to redraw after each later add, and it keeps the last such
     * marker until replaced.
     */
    private MapMarker mergedMarker;

    /**
     * Each array is one merged group of watch ids, in the order of the grouped entries.
     * addCommonLocations drops an older group holding one of the new ids before adding the new
     * array, and clearMergeList empties the list.
     */
    private List<String[]> mergeList = new ArrayList<>();
    /**
     * Location entries, each holding a watchId and its DBLocation
     */
    public List<Map<String, Object>> dbLocationList = new ArrayList<>();

    /**
     * Scale applied to the merge distance
     */
    private float distanceScale = 1;

    /**
     * Whether {@link #layoutAll(MapManager, int, int, int)} places the views
     */
    public boolean layoutEnabled = true;

    /**
     * Preferences and the dp pixel sizes are looked up once here, so every view built later uses
     * the density of this context.
     */
    public LocationMainActivityController(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        dp1 = SizeConvertUtil.dp2px(context, 1);
        dp2 = SizeConvertUtil.dp2px(context, 2);
        dp3 = SizeConvertUtil.dp2px(context, 3);
        dp8 = SizeConvertUtil.dp2px(context, 8);
        dp12 = SizeConvertUtil.dp2px(context, 12);
        dp22 = SizeConvertUtil.dp2px(context, 22);
        dp24 = SizeConvertUtil.dp2px(context, 24);
        dp26 = SizeConvertUtil.dp2px(context, 26);
    }

    /**
     * 两坐标距离
     * @return Distance between two markers, -1 if a location is missing or invalid
     */
    private double computeDistance(MapManager aMap, DBLocation loc1, DBLocation loc2) {
        // Returns the sentinel -1 rather than throwing, and isWithinDistance treats exactly -1 as
        // "not mergeable", so a missing location never joins a group.
        if (loc1 == null || loc2 == null) {
            LogUtil.logDebug("<<-- DBLocation is null -->>");
            return -1;
        }
        // Any null coordinate also yields -1, so an entry without coordinates stays ungrouped
        // here, even though the marker builders place such entries at 0,0.
        if (loc1.getLatitude() == null || loc1.getLongitude() == null
                || loc2.getLatitude() == null || loc2.getLongitude() == null) {
            LogUtil.logDebug("<<-- DBLocation is invalid -->>");
            return -1;
        }

        MapLatLng latLng1 = new MapLatLng(loc1.getLatitude(), loc1.getLongitude());
        MapLatLng latLng2 = new MapLatLng(loc2.getLatitude(), loc2.getLongitude());

        // The distance is computed by MapUtil for the provider of aMap, and isWithinDistance
        // compares it with round(60 * distanceScale).
        return MapUtil.calculateDistance(aMap.getMapProvider(), latLng1, latLng2);
    }

    /**
     * @see #placeMapItem(MapManager, Map, int, int, int)
     */
    private int calcPosition(Point point, int width, int bottom, int top) {
        // Sorts a projected point into eight zones around the visible area: 1 top-left, 2 top, 3
        // top-right, 4 right, 5 bottom-right, 6 bottom, 7 bottom-left, 8 left, with 0 otherwise.
        // All tests are strict, so points exactly on 0, width, top or bottom give 0. Zone 2 tests
        // y < 0 rather than y < top. With width 1080, top 200 and bottom 1800: (-20,100) gives 1,
        // (500,-30) gives 2, (500,100) gives 0, and (1100,900) gives 4.
        double x = point.x;
        double y = point.y;
        if (x < 0 && y < top) {
            return 1;
        } else if (x > 0 && x < width && y < 0) {
            return 2;
        } else if (x > width && y < top) {
            return 3;
        } else if (x > width && y > top && y < bottom) {
            return 4;
        } else if (x > width && y > bottom) {
            return 5;
        } else if (x > 0 && x < width && y > bottom) {
            return 6;
        } else if (x < 0 && y > bottom) {
            return 7;
        } else if (x < 0 && y > top && y < bottom) {
            return 8;
        } else {
            return 0;
        }
    }

    /**
     * 创建MarkerView(精度文字布局)
     */
    private View createTextView(String text) {
        // Returns null for null text; otherwise a gray 14sp centred label on the precision box
        // background, used above the current watch's head.
        TextView textView = null;
        if (text == null) {
            LogUtil.logDebug("<<-- MarkerText is null -->>");
            return null;
        } else {
            textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#555555"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.location_precision_box);
            return textView;
        }
    }

    /**
     * 创建MarkerView(精度文字+状态图标布局)
     */
    private View createIconView(String text, int resId) {
        // Vertical column with the label on top and a 26dp state icon below; the icon's -12dp top
        // margin pulls it up so it overlaps the bottom of the label.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 文字部分
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.location_precision_box);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#555555"));
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        layout.addView(textView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 状态图标
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(0, SizeConvertUtil.dp2px(context, -12F), 0, 0);
        int dp = SizeConvertUtil.dp2px(context, 26F);

        // The cached resource bitmap goes through scaleBitmap to 26dp square, and the bitmap taken
        // back from the wrapping drawable is the one shown.
        Bitmap bitmap = loadResourceBitmap(resId);
        Drawable drawable = new BitmapDrawable(context.getResources(),
                BitmapUtil.scaleBitmap(bitmap, dp, dp));
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        imageView.setImageBitmap(bitmap);
        imageView.setBackgroundResource(R.drawable.location_head_portrait_projection);

        layout.addView(imageView, itemParams);
        return layout;
    }

    /**
     * 根据状态生成MarkerView
     *
     * @param flag    表示是否加载头像
     */
    private View createWatchView(boolean flag, String text, String watchId) {
        // Chooses the current-watch layout (gray label, 26dp head) or the other-watch layout
        // (green 12sp label, 20dp circular head) by comparing with getCurrentWatchId; flag false
        // gives the dot form of either.
        if (isCurrentWatch(watchId)) {
            return createSelfWatchView(flag, text, watchId);
        } else {
            return createOtherWatchView(flag, text, watchId);
        }
    }

    /**
     * 创建合并list除主手表的显示布局view
     */
    private View createMergedView(boolean flag, List<String> watchIdList, DBLocation locData) {
        // Builds the view for a group that does not contain the current watch; it returns null
        // when the id list or the location is null.
        if (watchIdList == null) {
            LogUtil.logDebug("<<-- watchIdList is null -->>");
            return null;
        }
        if (locData == null) {
            LogUtil.logDebug("<<-- DBLocation is null -->>");
            return null;
        }
        LinearLayout layout = null;

        // The label shows only the locate time text of locData, never accuracy, unlike the current
        // watch's views.
        String text = getLocateTimeText(locData);
        int liveSpace = watchIdList.size();
        Drawable liveOtherUse = context.getResources().getDrawable(
                R.drawable.location_merge_other_layout);

        // 根布局
        layout = createLinearLayout(LinearLayout.VERTICAL, Gravity.CENTER);

        // 获取布局
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With heads enabled, the view is the time text over a row holding one large circular head
        // with the other heads drawn on a background strip behind it.
        if (flag) { // 产生文字及头像背景布局

            LocationInfoTextView accuracyTextView = new LocationInfoTextView(context);
            accuracyTextView.setText(text);
            accuracyTextView.setTextColor(Color.parseColor("#32d0a6"));
            accuracyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            accuracyTextView.setGravity(Gravity.CENTER);
            layout.addView(accuracyTextView, wrapParams);

            // 图像和大背景的布局
            RelativeLayout portraitLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams portraitLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // 头像大背景
            RelativeLayout headBgLayout = new RelativeLayout(context);
            headBgLayout.setBackgroundDrawable(liveOtherUse);
            // 头像背景图片的LayoutParams
            RelativeLayout.LayoutParams headBgParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            headBgParams.setMargins(dp12, dp8, 0, 0);

            // 给头像背景增加头像
            ImageView liveHeadImageView;
            RelativeLayout.LayoutParams liveHeadParams;
            // Starts at 1 because the head of index 0 is drawn as the main circle below. Each
            // further head sits dp24 to the right of the previous one, starting at dp22: i=1 is at
            // 22dp and i=3 at 22+48=70dp.
            for (int i = 1; i < liveSpace; i++) {
                liveHeadImageView = new ImageView(context);

                Bitmap bitmap = loadWatchHead(watchIdList.get(i));
                Drawable drawable = new BitmapDrawable(context.getResources(),
                        BitmapUtil.scaleBitmap(bitmap, dp22, dp22));
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                liveHeadImageView.setImageBitmap(bitmap);

                liveHeadParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                liveHeadParams.addRule(RelativeLayout.CENTER_VERTICAL);
                liveHeadParams.setMargins(dp22 + dp24 * (i - 1), dp1, dp3, dp1);

                headBgLayout.addView(liveHeadImageView, liveHeadParams);
            }

            portraitLayout.addView(headBgLayout, headBgParams);

            ImageView mainImageView = new ImageView(context);
            mainImageView.setId(0);
            mainImageView.setScaleType(ImageView.ScaleType.CENTER);
            RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The first id's head is passed through toCircleBitmap with 20dp size values, then
            // shown on the other-watch projection background.
            int r = SizeConvertUtil.dp2px(context, 20);
            Bitmap parent = loadWatchHead(watchIdList.get(0));

            Drawable drawable = new BitmapDrawable(context.getResources(),
                    LocationImageHandler.toCircleBitmap(parent, r, r, 1));
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            mainImageView.setImageBitmap(bitmap);
            mainImageView.setBackgroundResource(R.drawable.location_other_head_portrait_projection);
            portraitLayout.addView(mainImageView, mainImageParams);

            LinearLayout containerLayout = createLinearLayout(
                    LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);

            // Both views are measured first, because their measured sizes are read just below to
            // size the spacer.
            headBgLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mainImageView.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // 通过设置和实际收尾图像大小，动态padding 避免图像重叠
            int marginleft = mainImageView.getMeasuredWidth();
            int headBgWidth = headBgLayout.getMeasuredWidth();
            int headBgHeight = headBgLayout.getMeasuredHeight();
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(dp12 + headBgWidth
                    - marginleft, headBgHeight);
            View view = new View(context);
            containerLayout.addView(view, viewParams);
            containerLayout.addView(portraitLayout, mainImageParams);

            layout.addView(containerLayout, portraitLP);
        }
        else { // 只显示一个小点
            // With heads disabled, only the other-watch dot is shown, without any text.
            ImageView dotImageView = new ImageView(context);
            dotImageView.setImageBitmap(null);
            dotImageView.setBackgroundResource(R.drawable.location_other_dot_projection);
            layout.addView(dotImageView, itemParams);
        }

        return layout;
    }

    /**
     * 合并状态判断
     */
    private View createStateView(boolean flag, List<String> watchIdList, DBLocation loc, int resId) {
        // Returns null when the list is null or no current watch id can be read; setMarkerViews
        // adds that result to its frame list as is.
        if (watchIdList == null || getCurrentWatchId() == null) {
            return null;
        } else {
            // A group holding the current watch gets the main merged layout with resId as the
            // central icon; otherwise resId is ignored and every frame is the same other-group
            // view.
            if (watchIdList.contains(getCurrentWatchId())) {
                return createMergedMainView(flag, watchIdList, loc, resId);
            } else {
                return createMergedView(flag, watchIdList, loc);
            }
        }

    }

    /**
     * create common linear layout
     *
     * @param orientation LinearLayout.HORIZONTAL or LinearLayout.VERTICAL
     * @param gravity     see {@link Gravity}
     */
    private LinearLayout createLinearLayout(int orientation, int gravity) {
        // Small factory so every container in this class is built with an explicit orientation and
        // gravity in one call.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        return layout;
    }

    /**
     * 添加单个非本机手表marker
     */
    private MapMarker addSingleMarker(MapManager aMap, DBLocation loc) {
        // Used for a single watch that is not the current watch; it returns null for a null
        // location or a missing watch id, and no marker is added then.
        if (loc == null) {
            LogUtil.logDebug("<<-- DBLocation is null -->>");
            return null;
        }
        if (loc.getWatchId() == null) {
            LogUtil.logDebug("<<-- DBLocation.getWatchId is null -->>");
            return null;
        }
        // Missing coordinates fall back to 0,0, so the marker is still added rather than skipped.
        double latitude, longitude;
        if (loc.getLatitude() == null || loc.getLongitude() == null) {
            latitude = longitude = 0;
        } else {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }
        String key = loc.getWatchId();
        String locFrom = getLocateTimeText(loc);
        boolean flag;
        // The head flag is read per watch id with a default of true, so a watch never toggled
        // shows its head image.
        flag = preferences.getBoolean("head_flag" + key, true);
        MapLatLng latLng = new MapLatLng(latitude, longitude);

        // 直接通过other的形式放入maker中
        View markerView = createOtherWatchView(flag, locFrom, key);

        // The marker is added hidden, given its location data, and only then made visible, so it
        // is not displayed before its extra data is attached.
        MapMarker marker = aMap.addMarker(new MapMarkerOptions().draggable(false).position(latLng).visible(false)
        .iconView(markerView));

        LocationHelper.sendLocationToMarker(marker, loc);
        marker.setVisible(true);
        // Indexed by coordinates, so a later marker at an equal MapLatLng replaces this map entry
        // (the earlier marker stays on the map).
        this.markersByLatLng.put(latLng, marker);
        refreshMergedMarker();
        return marker;
    }

    /**
     * 添加合并主手表marker
     */
    private MapMarker addMergedMarker(MapManager aMap, List<String> watchIdList, DBLocation loc) {
        // Builds the merged marker for a group containing the current watch; resId -1 makes the
        // centre icon the current watch's head. The caller replaces the views through
        // setMarkerViews and makes the marker visible.
        double latitude, longitude;
        if (loc.getLatitude() == null || loc.getLongitude() == null) {
            latitude = longitude = 0;
        } else {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }

        MapLatLng latLng = new MapLatLng(latitude, longitude);

        // The flag comes from the current watch's preference, not from the other members of the
        // group.
        boolean flag = preferences.getBoolean("head_flag" + getCurrentWatchId(), true);
        MapMarker marker = aMap.addMarker(new MapMarkerOptions().draggable(false).position(latLng).visible(false)
        .iconView(createMergedMainView(flag, watchIdList, loc, -1)));

        LocationHelper.sendLocationToMarker(marker, loc);
        return marker;
    }

    /**
     * 创建信息文字view
     *
     * @param colorStr    color string
     * @param typedValue  value of {@link android.util.TypedValue}
     * @param txtSize     size of text
     * @param locDate     a message
     * @param bigRedResId background resource, 0 for none
     */
    private LocationInfoTextView createInfoTextView(String colorStr, int typedValue, int txtSize,
            String locDate, int bigRedResId) {
        // A bigRedResId of 0 leaves the default background; any other value is applied as the
        // background resource.
        LocationInfoTextView txtView = new LocationInfoTextView(context);
        txtView.setTextSize(typedValue, txtSize);
        txtView.setTextColor(Color.parseColor(colorStr));
        txtView.setGravity(Gravity.CENTER);
        txtView.setText(locDate);
        if (bigRedResId != 0) {
            txtView.setBackgroundResource(bigRedResId);
        }
        return txtView;
    }

    /**
     * 根据状态创建多个MarkerView.
     *
     * @param flag 是否显示头像
     *
     * @return MarkerView集合
     *
     */
    private ArrayList<View> createStateViews(boolean flag, int type, String text) {
        // Returns one view per animation frame: one for states 0, 1, 3, 4 and 7, six for 2 and 5,
        // four for 6 and 8, and twelve for 9. Any other state gives an empty list, which callers
        // replace with the bab_head_30k icon.
        ArrayList<View> viewList = new ArrayList<View>();
        switch (type) {
            case type0: // 默认
                // State 0 shows the current watch's own head layout instead of an icon frame, with
                // the same text.
                String watchId = getCurrentWatchId();
                View watchView = createSelfWatchView(flag, text, watchId);
                viewList.add(watchView);
                break;
            case type1:// 静止
                viewList.add(createIconView(text, R.drawable.location_state_sit1));
                break;
            case type2:// 走路
            case type5:
                viewList.add(createIconView(text, R.drawable.location_state_walk1));
                viewList.add(createIconView(text, R.drawable.location_state_walk2));
                viewList.add(createIconView(text, R.drawable.location_state_walk3));
                viewList.add(createIconView(text, R.drawable.location_state_walk4));
                viewList.add(createIconView(text, R.drawable.location_state_walk5));
                viewList.add(createIconView(text, R.drawable.location_state_walk6));
                break;
            case type3: // 乘车
            case type7:
                viewList.add(createIconView(text, R.drawable.location_ride_car));
                break;
            case type6:
            case type8:
                viewList.add(createIconView(text, R.drawable.location_state_run1));
                viewList.add(createIconView(text, R.drawable.location_state_run2));
                viewList.add(createIconView(text, R.drawable.location_state_run3));
                viewList.add(createIconView(text, R.drawable.location_state_run4));
                break;
            case type4:
                viewList.add(createIconView(text, R.drawable.location_state_disorder));
                break;
            case 9:// LoadingView
                viewList.add(createIconView(text, R.drawable.motion_loading_anim));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim3));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim5));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim7));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim9));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim11));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim13));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim15));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim17));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim19));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim21));
                viewList.add(createIconView(text, R.drawable.motion_loading_anim23));
                break;
            default:
                break;
        }
        return viewList;
    }

    /**
     * 放置手表标记
     */
    private void placeMapItem(MapManager aMap, Map<String, Object> itemSet, int width, int bottom, int top) {
        // Places an edge indicator for one entry; it returns silently when the map, its
        // projection, or the entry's id or location is missing.
        if (itemSet == null || aMap == null || aMap.getProjection() == null || itemSet.get(keyWatchId) == null
                || itemSet.get(keyDbLocation) == null) {
            LogUtil.logDebug("<<-- Location map data is null -->>");
            return;
        }

        DBLocation loc = (DBLocation) itemSet.get(keyDbLocation);
        if (loc == null) {
            LogUtil.logDebug("<<-- DBLocation data is invalided -->>");
            return;
        }

        // String.valueOf is used so a non-String id value still becomes a key.
        String key = String.valueOf(itemSet.get(keyWatchId));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        View itemView;
        // The current watch shows accuracy or time via getLocationDesc, other watches show time
        // only; both use the head form whatever their head_flag preference says.
        if (isCurrentWatch(key)) {
            String locPos = getLocationDesc(loc);
            itemView = createSelfWatchView(true, locPos, key);
        } else {
            String locFrom = getLocateTimeText(loc);

            itemView = createOtherWatchView(true, locFrom, key);
        }
        if (itemView != null) {
            // Measured first because its width and height drive the clamping of each edge position
            // below.
            itemView.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int w = itemView.getMeasuredWidth();
            int h = itemView.getMeasuredHeight();
            int marginLeft = 0;
            // Start at the top offset; only the cases that set marginTop move the view vertically.
            int marginTop = top;
            int degree = 0;

            double latitude, longitude;
            if (loc.getLatitude() == null || loc.getLongitude() == null) {
                latitude = longitude = 0;
            } else {
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
            }

            MapLatLng latLng = new MapLatLng(latitude, longitude);
            // Converts the watch's coordinates to a screen point; that point picks the edge, and
            // only its x or y is used to slide the view along that edge.
            Point point = aMap.getProjection().toScreenLocation(latLng);

            int right = width;
            // Zone 0 means the point is not in any edge zone, so no indicator is added. The other
            // zones pin the view to that edge or corner and rotate it toward the location. For
            // example, zone 1 gives margins (-5, top-10) and a rotation of 135.
            switch (calcPosition(point, right, bottom, top)) {
                case 0:
                    return;
                case 1:
                    marginTop = top - 10;
                    marginLeft = -5;
                    // 设置旋转角度
                    degree = 135;
                    break;
                case 2:
                    // 完全展现的情况下
                    if (point.x > 0 && point.x < w) {
                        marginLeft = 0;
                    } else if (point.x > (right - w) && point.x < right) { // 完全展现的情况下
                        marginLeft = right - w;
                    } else {
                        marginLeft = point.x - (w / 2);
                    }
                    degree = 180;
                    break;
                case 3:
                    marginLeft = right - w;
                    degree = -135;
                    break;
                case 4:
                    // Same clamping on the vertical axis: y within h below top keeps
                    // marginTop=top, y within h above bottom pins to bottom-h, and otherwise the
                    // view centres on y.
                    if (point.y > top && point.y < top + h) {
                        // 此时不调整
                    } else if (point.y > (bottom - h) && point.y < bottom) {
                        marginTop = bottom - h;
                    } else {
                        marginTop = point.y - (h / 2);
                    }
                    // Pinned 5px in from the right edge.
                    marginLeft = (right - w - 5);
                    degree = -90;
                    break;
                case 5:
                    marginLeft = right - w;
                    // The +10 pushes the corner view 10px further down than a flush bottom edge
                    // would.
                    marginTop = bottom - h + 10;
                    degree = -45;
                    break;
                case 6:
                    // 完全展现的情况下
                    if (point.x > 0 && point.x < w) {
                        marginLeft = 0;
                    } else if (point.x > (right - w) && point.x < right) { // 完全展现的情况下
                        marginLeft = right - w;
                    } else {
                        marginLeft = point.x - (w / 2);
                    }
                    marginTop = bottom - h;
                    degree = 0;
                    break;
                case 7:
                    marginTop = bottom - h + 10;
                    degree = 45;
                    marginLeft = 0;
                    break;
                case 8:
                    if (point.y > top && point.y < top + h) {
                        // 此时不调整
                    } else if (point.y > (bottom - h) && point.y < bottom) {
                        marginTop = bottom - h;
                    } else {
                        marginTop = point.y - (h / 2);
                    }
                    degree = 90;
                    marginLeft = 0;
                    break;
                default:
                    LogUtil.logDebug("<<-- UnKnow position -->>");
                    marginLeft = 0;
                    degree = 0;
                    break;
            }
            // setRotation turns the view about its centre, since no pivot is set.
            itemView.setRotation(degree);

            layoutParams.setMargins(marginLeft, marginTop, 0, 0);
            // The indicator is added only when a container has been set; otherwise the measured
            // view is dropped.
            if (markerContainer != null) {
                markerContainer.addView(itemView, layoutParams);
            }

        }

    }

    /**
     * 根据状态更新合并marker的视图
     * @param marker the maker object.
     * @param type special type
     * @param watchIdList list
     *            需要合并的手表
     */
    private void setMarkerViews(MapMarker marker, int type, List<String> watchIdList,
            DBLocation loc) {
        // Rebuilds a merged marker's frames for a motion state; the flag is read from loc's own
        // watch id, which refreshMarker has just flipped before calling here.
        ArrayList<View> viewList = new ArrayList<View>();
        String watchId = loc.getWatchId();

        boolean flag;
        flag = preferences.getBoolean("head_flag" + watchId, true);
        switch (type) {
            // State 0 gives a single frame: the main merged view when the group contains the
            // current watch, otherwise the other-group view; the frame is null when the list or
            // current id is missing.
            case 0: // 默认
                View defaultView = null;
                if (watchIdList == null || getCurrentWatchId() == null) {
                    defaultView = null;
                } else {
                    if (watchIdList.contains(getCurrentWatchId())) {
                        defaultView = createMergedMainView(flag, watchIdList, loc, -1);
                    } else {// 合并的列表不包含当前手表
                        defaultView = createMergedView(flag, watchIdList, loc);
                    }
                }
                viewList.add(defaultView);
                break;
            case type1: // 静止
                viewList.add(createStateView(flag, watchIdList, loc, R.drawable.location_state_sit1));
                break;
            case type2: // 走路
            case type5:
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.location_state_walk1));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.location_state_walk2));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.location_state_walk3));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.location_state_walk4));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.location_state_walk5));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.location_state_walk6));
                break;
            case type3: // 乘车
            case type7:
                viewList.add(createStateView(flag, watchIdList, loc, R.drawable.location_ride_car));
                break;
            case type4:
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.location_state_disorder));
                break;
            case type6://跑步
            case type8:
                viewList.add(createStateView(flag, watchIdList, loc, R.drawable.location_state_run1));
                viewList.add(createStateView(flag, watchIdList, loc, R.drawable.location_state_run2));
                viewList.add(createStateView(flag, watchIdList, loc, R.drawable.location_state_run3));
                viewList.add(createStateView(flag, watchIdList, loc, R.drawable.location_state_run4));
                break;
            case 9:// LoadingView
                viewList.add(createStateView(flag, watchIdList, loc, R.drawable.motion_loading_anim));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim3));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim5));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim7));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim9));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim11));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim13));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim15));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim17));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim19));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim21));
                viewList.add(createStateView(flag, watchIdList, loc,
                        R.drawable.motion_loading_anim23));
                // After the loading frames are built, sendLocationToMarker is called with null for
                // this state.
                LocationHelper.sendLocationToMarker(marker, null);
                break;
            default:
                break;
        }
        LogUtil.logDebugTagged(TAG, "ViewList size is" + viewList.size());
        // A single frame is set as a still icon and several as a frame list; an empty list
        // (unknown state) leaves the marker's current icon unchanged.
        if (viewList.size() > 0) {
            if (viewList.size() == 1) {
                marker.setIconView(viewList.get(0));
            } else {
                marker.setIconViews(viewList);
            }
        }
        // Only state 8 changes the marker period, and here it is applied after the views are set.
        if (type == type8) {
            marker.setPeriod(5);
        }

    }

    /**
     * @see #refreshMarker(MapMarker, int)
     */
    private void applyMarkerView(MapMarker marker, boolean flag, int type, String text, String watchId) {
        // With heads off, both kinds of watch get their dot form through createWatchView.
        if (!flag) {// flag=false
            View liveView = createWatchView(false, text, watchId);
            marker.setIconView(liveView);
        } else {// flag=true
            // With heads on, another watch gets its single head view, while the current watch gets
            // the animated state frames; an unknown state gives no frames and falls back to the
            // bab_head_30k icon.
            if (!isCurrentWatch(watchId)) { // 其他手表
                View liveView = createOtherWatchView(true, text, watchId);
                marker.setIconView(liveView);
            } else { // 本机手表的动画展示
                ArrayList<View> liveView = createStateViews(true, type, text);
                if (liveView.size() > 0) {
                    marker.setIconViews(liveView);
                } else {
                    marker.setIconResource(R.drawable.bab_head_30k);
                }
            }
        }
    }

    /**
     * 判断两个坐标距离是否小于缩放尺度
     */
    private boolean isWithinDistance(double distant) {

        // The -1 returned by computeDistance for missing data means "cannot merge".
        if (distant == -1) {
            LogUtil.logDebug("<<-- Failed with computeDistance -->>");
            return false;
        }
        // The threshold is 60 scaled by distanceScale and rounded. Scale 1.5 gives 90, so a
        // distance of 89.9 merges and 90.1 does not; scale 1 gives 60.
        int distanceInMeter = Math.round(60f * distanceScale);
        if (Math.abs(distant) <= distanceInMeter) {
            return true;
        }
        return false;
    }

    /**
     * 绘制非本机手表位置标记
     */
    private View createOtherWatchView(boolean flag, String locFrom, String watchId) {
        // Other-watch layout: a green 12sp text over a 20dp circular head, pulled up by a -8dp
        // margin. With heads off, only the dot is shown and there is no text.
        LinearLayout layout = createLinearLayout(LinearLayout.VERTICAL, Gravity.CENTER);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView dotImg = new ImageView(context);
        dotImg.setScaleType(ImageView.ScaleType.CENTER);
        if (flag) { // 头像
            layout.addView(createInfoTextView("#32d0a6", TypedValue.COMPLEX_UNIT_SP, 12, locFrom, 0),
                    wrapParams);
            itemParams.setMargins(0, SizeConvertUtil.dp2px(context, -8F), 0, 0);
            int dp = SizeConvertUtil.dp2px(context, 20F);
            Bitmap bitmap = loadWatchHead(watchId);
            Drawable drawable = new BitmapDrawable(context.getResources(),
                    LocationImageHandler.toCircleBitmap(bitmap, dp, dp, 1));
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            dotImg.setImageBitmap(bitmap);
            dotImg.setBackgroundResource(R.drawable.location_other_head_portrait_projection);
        } else { // 小点
            dotImg.setImageBitmap(null);
            dotImg.setBackgroundResource(R.drawable.location_other_dot_projection);
        }
        layout.addView(dotImg, itemParams);
        return layout;
    }

    /**
     * 包含本机手表的合并marker视图
     */
    private View createMergedMainView(boolean flag, List<String> watchIdList, DBLocation loc, int resId) {
        // Main merged layout for groups holding the current watch; it returns null when the list
        // is null or empty or loc is null.
        String watchId = getCurrentWatchId();
        LinearLayout layout = null;
        if (watchIdList != null && !watchIdList.isEmpty() && loc != null) {
            int liveSpace = watchIdList.size();

            Drawable liveOtherUse = context.getResources().getDrawable(
                    R.drawable.location_merge_main_layout);

            // 根布局
            layout = createLinearLayout(LinearLayout.VERTICAL, Gravity.CENTER_HORIZONTAL);
            // 获取布局
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (flag) { // 产生文字(显示精度or时间)及头像背景布局

                // getLocationDesc also stores the text in addressByWatchId, which refreshMarker
                // later reuses for the current watch.
                String text = getLocationDesc(loc);
                layout.addView(createTextView(text), wrapParams);

                // 图像和大背景的布局
                RelativeLayout portraitLayout = new RelativeLayout(context);
                portraitLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, SizeConvertUtil.dp2px(context, -12F), 0, 0);

                // 头像大背景
                RelativeLayout headBgLayout = new RelativeLayout(context);

                headBgLayout.setBackgroundDrawable(liveOtherUse);
                // 头像背景图片的LayoutParams
                RelativeLayout.LayoutParams headBgParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                headBgParams.setMargins(dp12, dp12, 0, 0);

                // 给头像背景增加头像
                ImageView liveHeadImageView;
                RelativeLayout.LayoutParams liveHeadParams;
                int offset = 0;
                // Skips the current watch, and offset counts only the placed heads, so the others
                // pack without a gap. For [A, current, B], A lands at 22dp and B at 22+24=46dp.
                for (int i = 0; i < liveSpace; i++) {
                    // 只合并其他手表头像
                    if (!isCurrentWatch(watchIdList.get(i))) {
                        liveHeadImageView = new ImageView(context);
                        Bitmap bitmap = loadWatchHead(watchIdList.get(i));

                        Drawable drawable = new BitmapDrawable(context.getResources(),
                                BitmapUtil.scaleBitmap(bitmap, dp22, dp22));
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                        liveHeadImageView.setImageBitmap(bitmap);

                        liveHeadParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        liveHeadParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        liveHeadParams.setMargins(dp22 + dp24 * offset, dp2, dp3, dp2);
                        headBgLayout.addView(liveHeadImageView, liveHeadParams);
                        offset++;
                    }
                }

                portraitLayout.addView(headBgLayout, headBgParams);

                ImageView mainImageView = new ImageView(context);
                mainImageView.setScaleType(ImageView.ScaleType.CENTER);
                RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                Bitmap bitmap;
                // resId -1 selects the current watch's head; any other value is a state frame
                // icon. Either way the bitmap is scaled to 26dp square.
                if (resId == -1) {
                    bitmap = loadWatchHead(watchId);
                } else {
                    bitmap = loadResourceBitmap(resId);
                }
                Drawable drawable = new BitmapDrawable(context.getResources(),
                        BitmapUtil.scaleBitmap(bitmap, dp26, dp26));
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                mainImageView.setImageBitmap(bitmap);
                mainImageView.setBackgroundResource(R.drawable.location_head_portrait_projection);
                portraitLayout.addView(mainImageView, mainImageParams);

                LinearLayout containerLayout = createLinearLayout(LinearLayout.HORIZONTAL,
                        Gravity.CENTER_VERTICAL);

                headBgLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mainImageView.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // 通过设置和实际收尾图像大小，动态padding 避免图像重叠
                int marginleft = mainImageView.getMeasuredWidth();
                int headBgWidth = headBgLayout.getMeasuredWidth();
                int headBgHeight = headBgLayout.getMeasuredHeight();

                // The spacer has the same role as in createMergedView: it balances the strip to
                // the right so the central icon sits at the row's horizontal centre.
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(dp12
                        + headBgWidth - marginleft, headBgHeight);
                View view = new View(context);
                containerLayout.addView(view, viewParams);
                containerLayout.addView(portraitLayout, mainImageParams);

                layout.addView(containerLayout, lp);
            } else {
                // 装点图片及背景布局
                ImageView dotImageView = new ImageView(context);
                // With heads off, the group shows only the current watch's dot bitmap, with no
                // text and no other heads.
                dotImageView.setImageBitmap(loadResourceBitmap(R.drawable.location_dot_projection));

                layout.addView(dotImageView, itemParams);
            }
        } else {
            LogUtil.logDebug("<<-- watchIdList or location data is null -->>");
        }
        return layout;
    }

    /**
     * 添加不包含本机手表的合并marker
     */
    private MapMarker addMarkerFromList(MapManager aMap, List<String> watchIdList, DBLocation locData) {
        // Builds a group marker placed at locData, with the head flag of locData's watch (the
        // first entry of the group). The caller stores it in markersByLatLng.
        if (locData == null || locData.getWatchId() == null) {
            return null;
        }

        double latitude, longitude;
        if (locData.getLatitude() == null || locData.getLongitude() == null) {
            latitude = longitude = 0;
        } else {
            latitude = locData.getLatitude();
            longitude = locData.getLongitude();
        }

        MapLatLng latLng = new MapLatLng(latitude, longitude);

        boolean flag = preferences.getBoolean("head_flag" + locData.getWatchId(), true);
        View liveOther = createMergedView(flag, watchIdList, locData);

        MapMarker marker = null;
        marker = aMap.addMarker(new MapMarkerOptions().draggable(false).position(latLng).visible(false)
                .iconView(liveOther));
        LocationHelper.sendLocationToMarker(marker, locData);
        marker.setVisible(true);
        return marker;
    }

    /**
     * @param watchId 手表ID
     * @return Watch id list
     */
    private List<String> getMergedWatchIds(String watchId) {
        // Returns null when mergeList is empty, an empty list when no group holds watchId, and
        // otherwise the ids of each matching group in order.
        List<String> watchIdList = null;
        if (mergeList == null || mergeList.isEmpty()) {
            LogUtil.logDebug("<<-- mergeList is null -->>");
        } else {
            watchIdList = new ArrayList<>();
            for (int i = 0; i < mergeList.size(); i++) {
                if (mergeList.get(i) != null) {
                    for (int j = 0; j < mergeList.get(i).length; j++) {
                        // The j loop keeps going after a match, so an id listed twice in one group
                        // makes that whole group be copied twice.
                        if (mergeList.get(i)[j].equals(watchId)) {
                            for (int k = 0; k < mergeList.get(i).length; k++) {
                                watchIdList.add(mergeList.get(i)[k]);
                            }
                        }
                    }
                }
            }
        }
        return watchIdList;
    }

    /**
     * 将距离相近的多个手表位置合并后添加marker
     */
    private void addCommonLocations(MapManager aMap, List<Map<String, Object>> commonLocationDataList, int type) {
        // Creates one marker for a group of nearby entries and records the group's ids in
        // mergeList so later toggles can rebuild the merged view.
        if (commonLocationDataList == null || commonLocationDataList.isEmpty()) {
            LogUtil.logDebug("<<-- commonLocationDataList is null -->>");
            return;
        }

        int size = commonLocationDataList.size();
        // One slot per entry; an entry without a watch id leaves its slot null in the recorded
        // group.
        String[] watchIds = new String[size];

        if (mergeList == null || mergeList.isEmpty()) {
            LogUtil.logDebug("<<-- mergeList is null -->>");
            for (int i = 0; i < size; i++) {
                if (commonLocationDataList.get(i).get(keyWatchId) != null) {
                    watchIds[i] = String.valueOf(commonLocationDataList.get(i).get(keyWatchId));
                }
            }
        } else { // mergeList !isEmpty
            // Before the new group is stored, an older group holding any of its ids is dropped;
            // each call to removeFromMergeList removes only the first group that matches.
            for (int i = 0; i < size; i ++) {
                if (commonLocationDataList.get(i).get(keyWatchId) != null) {
                    String watchId = String.valueOf(
                            commonLocationDataList.get(i).get(keyWatchId));
                    if (isInMergeList(watchId)) {
                        removeFromMergeList(watchId);
                    }
                }
            }
            for (int i = 0; i < size; i++) {
                if (commonLocationDataList.get(i).get(keyWatchId) != null) {
                    watchIds[i] = String.valueOf(commonLocationDataList.get(i).get(keyWatchId));
                }
            }
        }
        if (watchIds.length > 0) {
            mergeList.add(watchIds);
        }

        // Looks for the current watch among the entries; if it appears more than once, the last
        // match supplies the location.
        boolean isBelongCurrentWatch = false;
        DBLocation loc = null;
        List<String> watchIdList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            if (commonLocationDataList.get(i).get(keyWatchId) != null
                    && isCurrentWatch(String.valueOf(commonLocationDataList.get(i).get(keyWatchId)))) {
                loc = (DBLocation) commonLocationDataList.get(i).get(keyDbLocation);
                isBelongCurrentWatch = true;
            }
        }
        for (int i = 0; i < size; i++) {
            if (commonLocationDataList.get(i).get(keyWatchId) != null) {
                watchIdList.add(String.valueOf(commonLocationDataList.get(i).get(keyWatchId)));
            }
        }
        MapMarker marker = null;
        // watchIdList列表里面包含本机手表
        if (isBelongCurrentWatch) {
            marker = addMergedMarker(aMap, watchIdList, loc);
            setMarkerViews(marker, type, watchIdList, loc);
            marker.setVisible(true);
            mergedMarker = marker;
        } else {
            // Otherwise the group is drawn at its first entry's location.
            loc = (DBLocation) commonLocationDataList.get(0).get(keyDbLocation);
            marker = addMarkerFromList(aMap, watchIdList, loc);
        }
        double latitude, longitude;
        if (loc.getLatitude() == null || loc.getLongitude() == null) {
            latitude = longitude = 0;
        } else {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }
        MapLatLng latLng = new MapLatLng(latitude, longitude);

        // The marker is indexed by the same coordinates it was placed at, with the same 0,0
        // fallback for missing coordinates.
        this.markersByLatLng.put(latLng, marker);
        // 刷新合并marker
        refreshMergedMarker();

    }

    /**
     * 创建本机手表marker视图
     */
    private View createSelfWatchView(boolean flag, String text, String watchId) {
        // Current-watch layout: a gray label over a 26dp head pulled up by -12dp, on the head
        // projection background; with heads off, only the dot bitmap is shown.
        LinearLayout layout = null;
        // 根布局
        layout = createLinearLayout(LinearLayout.VERTICAL, Gravity.CENTER);

        ImageView headImg = new ImageView(context);
        headImg.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (flag) { // 产生文字(显示精度or时间)及头像背景布局
            layout.addView(createTextView(text), wrapParams);
            imgParams.setMargins(0, SizeConvertUtil.dp2px(context, -12F), 0, 0);

            int dp = SizeConvertUtil.dp2px(context, 26F);

            Bitmap bitmap = loadWatchHead(watchId);
            Drawable drawable = new BitmapDrawable(context.getResources(),
                    BitmapUtil.scaleBitmap(bitmap, dp, dp));
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            headImg.setImageBitmap(bitmap);

            headImg.setBackgroundResource(R.drawable.location_head_portrait_projection);

        } else {
            headImg.setImageBitmap(loadResourceBitmap(R.drawable.location_dot_projection));
        }
        layout.addView(headImg, imgParams);
        return layout;
    }

    /**
     * 判断手表ID是否在mergeList中
     *
     * @return the status
     */
    private boolean isInMergeList(String watchId) {
        // Linear scan over every id of every group; false when mergeList is null or empty.
        if (mergeList == null || mergeList.isEmpty()) {
            LogUtil.logDebug("<<-- mergeList is null -->>");
            return false;
        }

        int wIdListSize = mergeList.size();
        for (int i = 0; i < wIdListSize; i++) {
            int wIdSize = mergeList.get(i).length;
            for (int j = 0; j < wIdSize; j++) {
                if (mergeList.get(i)[j].equals(watchId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decodes the drawable as a raw stream on a miss. When the cache is empty it is replaced by a
     * new map; otherwise an entry is decoded again only if it is missing or recycled.
     */
    private Bitmap loadResourceBitmap(int resId) {
        Bitmap bitmap;
        if (resourceBitmapCache == null || resourceBitmapCache.isEmpty()) {
            resourceBitmapCache = new HashMap<Integer, Bitmap>();
            bitmap = BitmapFactory.decodeStream(
                    context.getResources().openRawResource(resId));
            resourceBitmapCache.put(resId, bitmap);
        } else {
            if (resourceBitmapCache.get(resId) == null
                    || resourceBitmapCache.get(resId).isRecycled()) {
                bitmap = BitmapFactory.decodeStream(
                        context.getResources().openRawResource(resId));
                resourceBitmapCache.put(resId, bitmap);
            }
            bitmap = resourceBitmapCache.get(resId);
        }
        return bitmap;
    }

    /**
     * 将包含该手表Id的合并组从mergeList中删除
     */
    private void removeFromMergeList(String watchId) {
        // Removes only the first group containing watchId and returns, so other groups that still
        // hold it are kept.
        if (mergeList == null || mergeList.isEmpty()) {
            LogUtil.logDebug("<<-- mergeList is null -->>");
        } else {
            if (watchId == null) {
                LogUtil.logDebug("<<-- watchId is null -->>");
            } else {
                int wIdListSize = mergeList.size();
                for (int i = 0; i < wIdListSize; i++) {
                    int wIdSize = mergeList.get(i).length;
                    for (int j = 0; j < wIdSize; j++) {
                        if (mergeList.get(i) != null && mergeList.get(i)[j].equals(watchId)) {
                            mergeList.remove(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Whether the precision should be displayed
     *
     * @param dbLocation Location entity {@link DBLocation}
     */
    private Boolean isAccuracyShown(DBLocation dbLocation) {
        // Accuracy is shown when the time text is the literal "刚刚" or the locate time is less than
        // 10 minutes (600000 ms) before SystemDateUtil's time. With system 1000000 and locate
        // 500000, the 500000 difference qualifies.
        String time;
        long locateTime = 0;
        if (dbLocation.getLocateTime() == null) {
            time = formatLocateTime(0);
        } else {
            time = formatLocateTime(dbLocation.getLocateTime());
            locateTime = dbLocation.getLocateTime();
        }
        boolean isShowAccuracy = false;
        // formatLocateTime returns this literal for 0, which covers a null locate time; the check
        // depends on that exact text.
        if (time.equals("刚刚")) {// TIPS：严重依赖展现文本，不是一种好的方式
            isShowAccuracy = true;
        } else {
            long systemTime = SystemDateUtil.getSystemDate().getTime();
            if (systemTime - locateTime < 10 * 60 * 1000) {
                isShowAccuracy = true;
            } else {
                LogUtil.logDebug("isShowAccuracy:" + isShowAccuracy);
            }
        }
        return isShowAccuracy;
    }

    /**
     * 判断是否是本机手表
     */
    private boolean isCurrentWatch(String watchId) {
        // Compares with getCurrentWatchId, which asks StateManager each call; it returns false
        // when either id is null.
        if (watchId == null || getCurrentWatchId() == null) {
            LogUtil.logDebug("<<-- watchId is null -->>");
            return false;
        } else {
            if (watchId.equals(getCurrentWatchId())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * add a dbLocation to list
     *
     * @param dbLocation location info
     */
    private void addToDbLocationList(DBLocation dbLocation) {

        // Keeps one entry per watch id: an older entry is removed first and the new one appended,
        // so an updated watch moves to the end of layout order.
        if (dbLocation == null) {
            LogUtil.logDebug("<<-- DBLocation is null -->>");
            return;
        }

        if (dbLocation.getWatchId() == null) {
            LogUtil.logDebug("<<-- DBLocation.getWatchId() is null -->>");
            return;
        }

        if (dbLocationList == null) {
            LogUtil.logDebug("<<-- DBLocation is null -->>");
        } else {
            String key = dbLocation.getWatchId();
            removeFromDbLocationList(key);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(keyWatchId, key);
            map.put(keyDbLocation, dbLocation);
            dbLocationList.add(map);
        }
    }

    /**
     * remove map from locationList
     * @param locId watch id
     */
    private void removeFromDbLocationList(String locId) {
        // Remove possible old LocationInfo
        int dbLocSize = dbLocationList.size();
        // The index loop stops after the first removal, because removing an item shifts the later
        // indices.
        for (int i = 0; i < dbLocSize; i++) {
            if (dbLocationList.get(i) != null) {
                if (dbLocationList.get(i).get("WatchId").equals(locId)) {
                    dbLocationList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 加载图片
     */
    private Bitmap loadWatchHead(String watchId) {
        // Loads the head through WatchHeadUtils on a miss, with the same cache rules as
        // loadResourceBitmap: a new map when empty, a reload when missing or recycled.
        Bitmap bitmap;
        if (watchHeadCache == null || watchHeadCache.isEmpty()) {
            watchHeadCache = new HashMap<String, Bitmap>();
            bitmap = WatchHeadUtils.getWatchHead(context, watchId);
            watchHeadCache.put(watchId, bitmap);
        } else {
            if (watchHeadCache.get(watchId) == null || watchHeadCache.get(watchId).isRecycled()) {
                bitmap = WatchHeadUtils.getWatchHead(context, watchId);
                watchHeadCache.put(watchId, bitmap);
            }
            bitmap = watchHeadCache.get(watchId);

        }
        return bitmap;
    }

    /**
     * 查找当前多手表合并后的marker,进行强制刷新
     */
    private void refreshMergedMarker() {
        // Redraws only the last merged marker containing the current watch; it does nothing before
        // any such group has been added.
        if (mergedMarker != null) {
            mergedMarker.refresh();
        }
    }

    /**
     * Calculate the zoom level while distance between two markers is given
     *
     * @param distant The distance between two markers
     */
    public float getZoomForDistance(int distant) {
        // Distance bands give zoom levels: 50 or less gives 18, 51 to 150 gives 17, 151 to 300
        // gives 16, 301 to 1000 gives 15, and above 1000 gives 14. For example, 200 gives 16 and a
        // negative value gives 18.
        float zoom = 14f;
        if (distant <= 50) {
            zoom = 18f;
        } else if (distant > 50 && distant <= 150) {
            zoom = 17f;
        } else if (distant > 150 && distant <= 300) {
            zoom = 16f;
        } else if (distant <= 1000 && distant > 300) {
            zoom = 15f;
        }
        return zoom;
    }

    /**
     * Add a new marker to map according to {@code state}.
     * Returns null if aMap, dbLocation or its watchId is null.
     *
     * @param state        state
     */
    public MapMarker addMarker(MapManager aMap, DBLocation dbLocation, int state) {
        // Builds the marker for one watch not in a group; the current watch gets state frames, and
        // the marker is also stored in markersByLatLng.
        if (aMap == null) {
            LogUtil.logDebug("<<-- AMap is null-->>");
            return null;
        }

        if (dbLocation == null) {
            LogUtil.logDebug("<<-- DBLocation is null-->>");
            return null;
        }

        if (dbLocation.getWatchId() == null) {
            LogUtil.logDebug("<<-- DBLocation.getWatchId() is null-->>");
            return null;
        }

        double latitude, longitude;

        if (dbLocation.getLatitude() == null || dbLocation.getLongitude() == null) {
            latitude = longitude = 0;
        } else {
            latitude = dbLocation.getLatitude();
            longitude = dbLocation.getLongitude();
        }

        String watchId = dbLocation.getWatchId();
        String text = getLocationDesc(dbLocation);
        boolean flag = preferences.getBoolean("head_flag" + watchId, true);

        MapLatLng latLng = new MapLatLng(latitude, longitude);
        MapMarker marker = null;
        // With heads off, a plain dot resource is used and the computed text is not shown.
        if (!flag) {
            // 小圆点
            marker = aMap.addMarker(new MapMarkerOptions().draggable(false).position(latLng).visible(false)
                    .iconResource(R.drawable.location_dot_projection));
            LocationHelper.sendLocationToMarker(marker, dbLocation);
            marker.setVisible(true);
            this.markersByLatLng.put(latLng, marker);
        } else {
            View liveView;
            if (!isCurrentWatch(watchId)) {
                liveView = createOtherWatchView(true, text, watchId);
                marker = aMap.addMarker(new MapMarkerOptions().draggable(false).position(latLng).visible(false)
                .iconView(liveView));
            } else {
                // The first frame is the marker's initial icon; the full list is installed only
                // when there is more than one frame, and an empty list falls back to bab_head_30k.
                ArrayList<View> liveViewList = createStateViews(true, state, text);

                if (liveViewList.size() > 0) {
                    marker = aMap.addMarker(new MapMarkerOptions().draggable(false).position(latLng)
                    .visible(false).iconView(liveViewList.get(0)));

                    // 添加状态List
                    if (liveViewList.size() > 1) {
                        marker.setIconViews(liveViewList);
                    }
                    if (state == type8) {
                        marker.setPeriod(5);
                    }
                    // For the loading state the marker's data is first cleared with null; the
                    // sendLocationToMarker call after this branch attaches dbLocation again, so
                    // the marker ends up holding it.
                    if (state == 9) {
                        LocationHelper.sendLocationToMarker(marker, null);
                    }

                } else {
                    marker = aMap.addMarker(new MapMarkerOptions().draggable(false).position(latLng)
                    .visible(false).iconResource(R.drawable.bab_head_30k));
                }
            }
            // In this branch the marker is shown before its location data is attached, unlike the
            // dot branch.
            marker.setVisible(true);
            this.markersByLatLng.put(latLng, marker);
            LocationHelper.sendLocationToMarker(marker, dbLocation);
        }
        return marker;
    }

    /**
     * Format locate time, 0 gives "刚刚"
     *
     * @param locDate Millisecond
     */
    public String formatLocateTime(long locDate) {
        // 0 stands for an unknown time and gives "刚刚"; every other value is formatted by
        // TimeFormatUtil.
        if (locDate == 0) {
            return "刚刚";
        }
        return TimeFormatUtil.formatTime(locDate);
    }

    /**
     * 获取精度或者定位时间
     *
     * @param dbLocation 位置定位数据
     *
     * @return 位置描述信息
     *
     */
    public String getLocationDesc(DBLocation dbLocation) {
        // Returns "未知" for null. Otherwise it starts with the time text and switches to "精度:" +
        // radius + "米" when isAccuracyShown holds, so radius 35 gives "精度:35米". The result is
        // cached per watch id.
        String pos;
        if (dbLocation == null) {
            pos = "未知";
        } else {
            pos = formatLocateTime(dbLocation.getLocateTime() == null ? 0 : dbLocation
                    .getLocateTime());
            if (isAccuracyShown(dbLocation)) {
                pos = "精度:" + String.valueOf(dbLocation.getRadius()) + "米";
            }
            addressByWatchId.put(dbLocation.getWatchId(), pos);
        }
        return pos;
    }

    /**
     * Clear merge list
     */
    public void clearMergeList() {
        // Forgets all recorded groups, so isInMergeList is false for each id until
        // addCommonLocations records new groups.
        if (mergeList != null) {
            mergeList.clear();
        }
    }

    /**
     * Set scale of the merge distance
     */
    public void setDistanceScale(float distanceScale) {
        // Affects only later merge decisions; existing markers are not regrouped.
        this.distanceScale = distanceScale;
    }

    /**
     * Set parent view
     */
    public void setMapContainer(RelativeLayout mapContainer) {
        // Must be called before layoutAll for the edge indicators to be shown.
        this.markerContainer = mapContainer;
    }

    /**
     * @see #placeMapItem(MapManager, Map, int, int, int)
     */
    public void layoutAll(MapManager aMap, int width, int bottom, int top) {
        // Clears the container and places one indicator per entry. An empty list, or layoutEnabled
        // set to false, leaves the current views in place.
        if (dbLocationList == null || dbLocationList.isEmpty()) {
            LogUtil.logDebug("<<-- DBLocationList is null -->>");
        } else {
            if (layoutEnabled) {
                int dbLocSize = dbLocationList.size();
                clearMapViews();
                for (int i = 0; i < dbLocSize; i++) {
                    placeMapItem(aMap, dbLocationList.get(i), width, bottom, top);
                }
            }
        }
    }

    /**
     * Toggle the map model while map type changed
     *
     * @param btnHybrid Button that click to trigger map type changed
     */
    public void toggleMapModel(MapManager aMap, Button btnHybrid) {
        // Switches between map types 1 and 2; any type other than 1 switches to 1. The button's
        // top drawable is swapped to match, and setBounds is required because setCompoundDrawables
        // draws with the drawable's own bounds.
        final Resources res = context.getResources();
        int mapType = aMap.getMapType();
        if (mapType == 1) {
            aMap.setMapType(2);
            Drawable d = res.getDrawable(R.drawable.location_map_model1);
            if (d != null) {
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                btnHybrid.setCompoundDrawables(null, d, null, null);
            }
        } else {
            aMap.setMapType(1);
            Drawable d = res.getDrawable(R.drawable.location_map_model2);
            if (d != null) {
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                btnHybrid.setCompoundDrawables(null, d, null, null);
            }
        }
    }

    /**
     * Groups incoming entries recursively: the first entry is grouped with every entry within the
     * merge distance of it (measured to the first entry only, not chained), markers are added, the
     * grouped entries are removed from incomeList itself, and the rest is processed again. A lone
     * remaining entry gets its own marker without being removed.
     */
    public void addLocations(MapManager aMap, List<Map<String, Object>> incomeList, int type) {
        if (incomeList == null || incomeList.isEmpty()) {
            LogUtil.logDebug("<<-- DBLocationList is null -->>");
            return;
        }

        int size = incomeList.size();
        // A single entry is never merged: the current watch gets state frames through addMarker,
        // and any other watch gets addSingleMarker.
        if (size == 1) {
            // 增加单个手表marker
            String key = (String) incomeList.get(0).get(keyWatchId);
            DBLocation loc = (DBLocation) incomeList.get(0).get(keyDbLocation);
            if (isCurrentWatch(key)) {
                addMarker(aMap, loc, type);
            } else {
                addSingleMarker(aMap, loc);
            }
        } else {
            List<Map<String, Object>> commonLocationDataList = new ArrayList<>();
            commonLocationDataList.add(incomeList.get(0));
            // Records the grouped indices in ascending order; the removal loop below depends on
            // that order.
            Vector<Integer> vector = new Vector<Integer>();
            vector.add(0);

            // 找出与第一条数据距离相近的数据
            for (int i = 1; i < size; i++) {
                double distance = computeDistance(aMap, (DBLocation) incomeList.get(0).get(keyDbLocation),
                        (DBLocation) incomeList.get(i).get(keyDbLocation));
                if (isWithinDistance(distance)) {
                    vector.add(i);
                    commonLocationDataList.add(incomeList.get(i));
                }
            }

            // If nothing was near the first entry, it gets a single marker like the one-entry
            // case.
            if (commonLocationDataList.size() == 1) { // 增加单个手表marker
                String w1 = (String) commonLocationDataList.get(0).get(keyWatchId);

                DBLocation loc = (DBLocation) commonLocationDataList.get(0).get(keyDbLocation);
                if (isCurrentWatch(w1)) {
                    addMarker(aMap, loc, type);
                } else {
                    addSingleMarker(aMap, loc);
                }
            } else {
                addCommonLocations(aMap, commonLocationDataList, type);
            }

            // 删除已添加进marker的数据，再处理剩余数据
            for (int i = 0; i < vector.size(); i++) {
                // 减去已删除的个数以修正下标
                incomeList.remove(vector.get(i) - i);
            }
            // The removal loop above subtracts the count already removed, so indices [0,2,5] are
            // removed as 0, 1 and 3. Each pass removes at least index 0, so the recursion ends.
            addLocations(aMap, incomeList, type);
        }
    }

    /**
     * 更新 marker中的view视图, 在不同状态下转换到指定view视图
     *
     * @param type  表示运动状态类型
     */
    public void refreshMarker(MapMarker marker, int type) {
        // Toggles the head display of the watch behind a tapped marker and rebuilds its views. It
        // needs a LocationMarkerData under the "dbLocation" extra key with a watch id and a locate
        // time, and returns early otherwise.
        if (marker == null || marker.getExtraInfo() == null) {
            LogUtil.logErrorTagged(TAG, "Map marker data is null...");
            return;
        }

        Object obj = marker.getExtraInfo().get("dbLocation");
        if (obj == null) {
            LogUtil.logErrorTagged(TAG, "Map marker data is null...");
            return;
        }

        if (!(obj instanceof LocationMarkerData)) {
            LogUtil.logError("obj:" + obj);
            return;
        }

        LocationMarkerData lmData = (LocationMarkerData) obj;
        DBLocation dbLocation = LocationHelper.markerDataToDBLocation(lmData);
        LogUtil.logDebug("LocationMarkerData -->>" + lmData);

        if (dbLocation == null || dbLocation.getWatchId() == null || dbLocation.getLocateTime() == null) {
            return;
        }

        String key = dbLocation.getWatchId();
        // The flag is flipped and saved with apply before the views are rebuilt; the views read
        // the new value back from preferences (setMarkerViews) or receive it directly.
        SharedPreferences.Editor editor = preferences.edit();
        boolean flag = preferences.getBoolean("head_flag" + key, true);
        if (flag) {
            flag = false;
        } else {
            flag = true;
        }
        editor.putBoolean("head_flag" + key, flag);
        editor.apply();

        // 针对合并的列表
        if (isInMergeList(key)) {
            LogUtil.logDebugTagged(TAG, "initMergeMotionState...");
            setMarkerViews(marker, type, getMergedWatchIds(key), dbLocation);
        }
        // 针对未合并的marker
        else {
            String locFrom = "刚刚";
            // 本机手表
            if (isCurrentWatch(key)) {
                // The current watch reuses the text last stored by getLocationDesc; this is null
                // if no description was ever built for it.
                locFrom = addressByWatchId.get(key);
            } else {
                if (dbLocation.getLocateTime() == null) {
                    LogUtil.logDebug("<<-- DBLocation.getLocateTime() is null -->>");
                } else {
                    locFrom = formatLocateTime(dbLocation.getLocateTime());
                }
            }
            applyMarkerView(marker, flag, type, locFrom, key);
        }

    }

    /**
     * Sets the head flag back to true for each non-null id, committing synchronously after each
     * one.
     */
    public void resetHeadFlags(List<String> forChangeList) {
        if (forChangeList == null) {
            LogUtil.logDebug("<<-- watchIdList is null-->>");
            return;
        } else {
            int length = forChangeList.size();
            SharedPreferences.Editor editor = preferences.edit();
            for (int i = 0; i < length; i++) {
                if (forChangeList.get(i) != null) {
                    editor.putBoolean("head_flag" + forChangeList.get(i), true);
                    editor.commit();
                }
            }
        }

    }

    /**
     * Get string resource about location type
     *
     * @param type location type
     *
     * @return String resource ID
     */
    public int getLocationTypeStringRes(int type) {
        // Codes 1 to 4 map to GPS, WiFi, fuzzy and sensor strings; any other code logs an error
        // and returns the unknown string.
        int locationResId = R.string.location_location_type_unknow;
        switch (type) {
            case 1:
                locationResId = R.string.location_location_type_gps;
                break;
            case 2:
                locationResId = R.string.location_location_type_wifi;
                break;
            case 3:
                locationResId = R.string.location_location_type_fuzzy;
                break;
            case 4:
                locationResId = R.string.location_location_type_sensor;
                break;
            default:
                LogUtil.logError("Unknown location type.");
                break;
        }
        return locationResId;
    }

    /**
     * Read fresh from StateManager on every call; it returns null when the manager, the account or
     * its id is missing, and callers then treat no watch as current.
     */
    public String getCurrentWatchId() {
        String watchId = null;
        StateManager stateManager = StateManager.getInstance();
        if (stateManager == null) {
            LogUtil.logTrace("stateManager is null.");
        } else {
            WatchAccount watchAccount = stateManager.getCurrentWatch(context);
            if (watchAccount != null) {
                if (watchAccount.getWatchId() != null) {
                    watchId = watchAccount.getWatchId();
                } else {
                    LogUtil.logError("watchAccount.getWatchId is null.");
                }
            } else {
                LogUtil.logError("watchAccount is null.");
            }
        }
        return watchId;
    }

    /**
     * Same time text as getLocationDesc, but without the accuracy switch and without caching.
     */
    public String getLocateTimeText(DBLocation dbLocation) {
        return dbLocation == null ? "未知" : formatLocateTime(dbLocation.getLocateTime() == null ? 0 : dbLocation
                .getLocateTime());
    }

    public float getDistanceScale() {
        return distanceScale;
    }

    /**
     * Get location type icon
     *
     * @return Resource id
     */
    public int getLocationTypeIcon(int type) {
        // The WiFi icon is the default, so 2, 4 and unknown codes all return it; 1 gives GPS and 3
        // the base station icon.
        int f_type = R.drawable.location_wifi2;
        switch (type) {
            case 1:
                f_type = R.drawable.location_gps2;
                break;
            case 2:
                break;
            case 3:
                f_type = R.drawable.location_base_station2;
                break;
            case 4:
                break;
            default:
                LogUtil.logError("unknown location type.");
                break;
        }
        return f_type;
    }

    /**
     * Build formatted address text
     *
     * @param dbLocation {@link DBLocation} location info from data source
     *
     * @return Formatted address text, null if the address can't be parsed
     */
    public SpannableStringBuilder buildAddressSpan(DBLocation dbLocation) {
        // The address JSON is parsed into Address; a null result returns null without any span.
        Address address = JSONUtil.fromJson(dbLocation.getAddress(), Address.class);
        if (address == null) {
            LogUtil.logTrace("address is null.");
            return null;
        }

        String _locationText = "";
        if (dbLocation.getLocateTime() != null) {
            _locationText = formatLocateTime(dbLocation.getLocateTime());
        }
        // An empty street number is replaced by the locate-fail string, so the text is never
        // empty.
        String _address = address.getStreetNumber();
        if (TextUtils.isEmpty(address.getStreetNumber())) {
            _address = context.getString(R.string.location_locate_fail_address_is_null);
        }
        // When a time exists it is prefixed in parentheses and its range is located. A 5-character
        // time text gives start 1 and end 6.
        int startIndex = -1;
        if (!TextUtils.isEmpty(_locationText)) {
            _address = "(" + _locationText + ")" + _address;
            startIndex = _address.indexOf(_locationText);
        }
        int endIndex = startIndex + _locationText.length();

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(_address);

        // The time range gets gray colour and 16sp; without a time, startIndex stays -1 and the
        // plain address is returned unstyled.
        if (startIndex != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#555555"));
            spanBuilder.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
                    SizeConvertUtil.sp2px(context, 16));
            spanBuilder.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            LogUtil.logTrace("格式化地址异常啦");
        }
        return spanBuilder;
    }

    /**
     * Remove all views from map container
     */
    public void clearMapViews() {
        // Removes every child of the container, including views not added by this class.
        if (markerContainer != null) {
            markerContainer.removeAllViews();
        }
    }

    /**
     * Add new data to data list
     */
    public void addDbLocation(DBLocation dbLocation) {
        // A null location is only logged; otherwise the entry replaces any older entry for the
        // same watch.
        if (dbLocation == null) {
            LogUtil.logDebug("<<-- DBLocation is null -->>");
        } else {
            addToDbLocationList(dbLocation);
        }
    }

    /**
     * Returns the live map, not a copy. The loaders replace the map when it is empty, so a
     * reference taken earlier can stop matching the one in use.
     */
    public HashMap<String, Bitmap> getWatchHeadCache() {
        return watchHeadCache;
    }

    /**
     * Live resource bitmap cache; like the head cache, it is replaced by a new map when found
     * empty during a load.
     */
    public HashMap<Integer, Bitmap> getResourceBitmapCache() {
        return resourceBitmapCache;
    }
}
