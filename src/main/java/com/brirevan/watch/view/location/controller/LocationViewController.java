/*
 * Builds the Android views used as map markers for watch locations: single-head bubbles, merged
 * clusters of overlapping heads around one centre head, out-of-range tips and indoor floor labels.
 * Head bitmaps come from three per-instance caches, keyed by watch ID, by resource ID, or (for
 * floor rows) by watch ID again. The constructor fills them from all known watches, and the
 * getters fill them on demand, falling back to a default drawable. Pixel sizes are computed once
 * from display density in the constructor, and every builder reads those fields. When the clear
 * listener fires, cached bitmaps are recycled and the maps emptied; later calls reload, because
 * each getter treats a missing or recycled entry as a miss.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.component.view.ResizeableLayout;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.base.WatchHeadUtils;
import com.brirevan.watch.view.location.abs.ABSLocationFunction;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.listener.LocationFunListener;
import com.brirevan.watch.view.location.widget.LocationCircleView;
import com.brirevan.watch.view.location.widget.LocationMarkerTextView;
import com.brirevan.widget.common.imageView.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 位置相关View创建控制类
 *
 */
public class LocationViewController implements LocationFunListener.ClearAllDataListener {
    private static final String TAG = "LocationViewController";
    /**
     * LayoutInflater
     */
    private LayoutInflater layoutInflater;

    /**
     * 手表ID字符串作为Key的头像缓存
     */
    private HashMap<String, Bitmap> headStringKeyMap = new HashMap<>();
    /**
     * 资源ID作为Key的头像缓存
     */
    private HashMap<Integer, Bitmap> headIntegerKeyMap = new HashMap<>();

    /**
     * 楼层头像
     */
    private HashMap<String, Bitmap> floorHeadMap = new HashMap<>();
    /**
     * marker相关的View
     */
    private Map<String, ArrayList<View>> markViewListMap = new HashMap<String, ArrayList<View>>();

    /**
     * Pixel sizes filled by initDPValue from the screen density. They stay 0 until the constructor
     * has run it, and the builders below size and offset every child from them.
     */
    private int ne_dp_1;

    private int dp_1;

    private int dp_2;
    private int dp_3;

    private int dp_5;
    private int dp_6;

    private int dp_8;

    private int dp_10;

    private int dp_12;

    private int dp_16;
    /**
     * 20dp像素数值
     */
    private int dp_20;

    private int dp_22;

    private int dp_30;
    private int dp_32;
    /**
     * 36dp的像素数值
     */
    private int dp_36;

    private int dp_50;
    /**
     * 60dp像素数值
     */
    private int dp_60;

    /**
     * Prepares the inflater, preloads head bitmaps for every watch the state manager returns, then
     * converts the dp sizes. All three steps run eagerly, so the cost of construction grows with
     * the number of watches.
     */
    public LocationViewController(Context context) {
        initLayoutInflater(context);
        initAllHeadBitmap(context);
        initDPValue(context);
    }

    private void initLayoutInflater(Context context) {
        // The inflater is created only once. Later calls passing a different Context keep the
        // first inflater, so every layout in this class inflates against the constructor's
        // context.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
        }
    }

    private void initDPValue(Context context) {
        // Each value is dp times density plus 0.5, then truncated to int, which rounds positive
        // sizes to the nearest pixel. For density 1.5, 36dp gives 54.5 and becomes 54, and 5dp
        // gives 8.0 and becomes 8.
        float scale = context.getResources().getDisplayMetrics().density;
        // Casting to int truncates toward zero, so the negative size rounds differently from the
        // positive ones. At density 3 this gives -2.5, which truncates to -2, not -3.
        ne_dp_1 = (int) (-1 * scale + 0.5f);
        dp_1 = (int) (1 * scale + 0.5f);
        dp_2 = (int) (2 * scale + 0.5f);
        dp_3 = (int) (3 * scale + 0.5f);
        dp_5 = (int) (5 * scale + 0.5f);
        dp_6 = (int) (6 * scale + 0.5f);
        dp_8 = (int) (8 * scale + 0.5f);
        dp_10 = (int) (10 * scale + 0.5f);
        dp_12 = (int) (10 * scale + 0.5f);
        dp_16 = (int) (16 * scale + 0.5f);
        dp_20 = (int) (20 * scale + 0.5f);
        dp_22 = (int) (22 * scale + 0.5f);
        dp_30 = (int) (30 * scale + 0.5f);
        dp_32 = (int) (32 * scale + 0.5f);
        dp_36 = (int) (36 * scale + 0.5f);
        dp_50 = (int) (50 * scale + 0.5f);
        dp_60 = (int) (60 * scale + 0.5f);
    }

    /**
     * 初始化所有手表的头像
     */
    private void initAllHeadBitmap(Context context) {
        // A null list skips the preload entirely. The caches are then filled lazily by the getters
        // on first use.
        List<WatchAccount> allWatchs = StateManager.getStateManager().getAllWatches(context);
        if (allWatchs != null) {
            // IDs are gathered first, skipping null accounts and empty IDs, so the loading loop
            // below only sees usable keys.
            List<String> watchids = new ArrayList<String>();
            Bitmap itemBitmap;
            String watchid;
            for (WatchAccount account : allWatchs) {
                if (account != null) {
                    watchid = account.getWatchId();
                    if (!TextUtils.isEmpty(watchid)) {
                        watchids.add(watchid);
                    }
                }
            }
            // Only live bitmaps are cached. A null or recycled result leaves the ID absent, so the
            // first real lookup retries the load or falls back to the default head.
            for (String item : watchids) {
                itemBitmap = WatchHeadUtils.getHeadBitMapByWatchId(context, item);
                // The same Bitmap object goes into both the head map and the floor map.
                // clearBitmap skips entries that are already recycled, so clearing both maps
                // recycles that object only once.
                if (itemBitmap != null && !itemBitmap.isRecycled()) {
                    headStringKeyMap.put(item, itemBitmap);
                    floorHeadMap.put(item, itemBitmap);
                }
            }
        }
    }

    /**
     * 离开安全区提示View
     *
     * @param watchId 手表ID
     */
    public View createOutRangeMarker(Context context, String watchId) {
        int layoutId;
        int resourseId;
        // The layout and the view ID are chosen as a pair. Each ID must exist in its matching
        // layout, otherwise findViewById returns null and setImageBitmap fails.
        if (LocationFunctionHelper.isMainWatch(watchId)) {
            layoutId = R.layout.layout_out_main_watch;
            resourseId = R.id.iv_main_out_watch_tip;
        } else {
            layoutId = R.layout.layout_out_other_watch;
            resourseId = R.id.iv_other_out_watch_tip;
        }
        initLayoutInflater(context);
        RelativeLayout allLayout = (RelativeLayout) layoutInflater.inflate(layoutId, null);
        LocationCircleView circleView = (LocationCircleView) allLayout.findViewById(resourseId);
        // The head comes from the watch-ID cache, so repeated out-of-range markers for the same
        // watch reuse one Bitmap.
        Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, watchId);
        circleView.setImageBitmap(resourseBitmap);
        // The inflated root gets wrap-content RelativeLayout params, replacing whatever the
        // null-parent inflate left unset.
        allLayout.setLayoutParams(createRelativeLayoutLayoutParams());
        return allLayout;
    }

    // ================================================================================================
    // 头像相关View
    // ================================================================================================

    // ================================头像边框==============================================
    /**
     * 根据是否是主手表返回相关边框宽度
     *
     * @param isMain 当前是否是主手表
     * @return 边框宽度
     */
    private int getHeadBorderWidth(boolean isMain) {
        int borderWidth;
        // The main watch gets a 2dp border and any other watch a 1dp border. The merged-cluster
        // builders pass true here, then override the width for their strip heads.
        if (isMain) {
            borderWidth = dp_2;
        } else {
            borderWidth = dp_1;
        }
        return borderWidth;
    }

    // ===========================获取手表Bitmap=======================================

    /**
     * 传入String类型的watchId 获取对应Bitmap
     */
    private Bitmap getBitmapFromHeadBitmapMap(Context context, String watchId) {
        Bitmap resultBitmap;
        // Lookup order is cache, then WatchHeadUtils, then the default drawable. A null watchId is
        // a valid HashMap key, so even the null-location case ends up cached under null.
        resultBitmap = headStringKeyMap.get(watchId);
        // A recycled entry is treated like a miss. This is what lets the caches recover after
        // clearAllBitmap has recycled everything.
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            resultBitmap = WatchHeadUtils.getHeadBitMapByWatchId(context, watchId);
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                resultBitmap = createDefaultHeadBitmap(context);
            }
            // The result is stored even when it is the default head. A watch without its own head
            // therefore keeps the default until the cache is cleared.
            headStringKeyMap.put(watchId, resultBitmap);
        }
        return resultBitmap;
    }

    /**
     * 通过resourseId获取Bitmap
     */
    private Bitmap getBitmapFromHeadBitmapMap(Context context, int resourseId) {
        Bitmap resultBitmap;
        // The current-watch marker ID is redirected to the watch-ID cache under
        // ABSLocationFunction.CURRENT_WATCH_ID. Both lookup paths therefore share one Bitmap for
        // the current watch.
        if (resourseId == R.id.current_watch_id) {
            // 当前手表
            // 在内存中保持一份
            resultBitmap = getBitmapFromHeadBitmapMap(context, ABSLocationFunction.CURRENT_WATCH_ID);
        } else {
            // 首先查询Map中是否存在该value
            resultBitmap = headIntegerKeyMap.get(resourseId);
            // Any other int is used directly as a resource to decode. If decodeResource yields
            // null, that null is stored, and the next call tries again because null counts as a
            // miss.
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                resultBitmap = BitmapFactory.decodeResource(context.getResources(), resourseId);
            }
            headIntegerKeyMap.put(resourseId, resultBitmap);
        }
        return resultBitmap;
    }

    /**
     * 传入定位点获取对应定位的Bitmap
     */
    private Bitmap getBitmapFromHeadBitmapMap(Context context, DBLocation location) {
        String watchId = null;
        // A null location becomes a null watchId, which the String overload resolves like any
        // other key.
        if (location != null) {
            watchId = location.getWatchId();
        }
        return getBitmapFromHeadBitmapMap(context, watchId);
    }

    private Bitmap createDefaultHeadBitmap(Context context) {
        Bitmap defaultBitmap = null;
        // Each call decodes a new Bitmap. The default head is not shared across watch IDs: each
        // missing ID gets its own copy.
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bab_head_30k);
        return defaultBitmap;
    }

    // ================================创建单个头像View=====================================

    /**
     * 创建主手表单一头像View
     *
     * @param isBig 是否是大头像显示
     */
    public View createMainSingleMarkerView(Context context, boolean isBig) {
        initLayoutInflater(context);
        LocationCircleView circleView;
        // 资源Id
        int resourseId = R.id.current_watch_id;
        LinearLayout allLayout;
        // Big and small differ only in the layout and in the ID of the circle inside it. The image
        // shown is always the current watch, via R.id.current_watch_id.
        if (isBig) {
            allLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_single_main_head_big, null);
            circleView = (LocationCircleView) allLayout.findViewById(R.id.iv_big_merge_single);

        } else {
            allLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_single_main_head_small, null);
            circleView = (LocationCircleView) allLayout.findViewById(R.id.iv_small_merge_single);
        }
        Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, resourseId);
        circleView.setImageBitmap(resourseBitmap);
        return allLayout;
    }

    // =========================================创建合并头像View===================================

    /**
     * 创建合并定位点主手表头像View
     */
    public View createMergeMainHeadView(Context context, boolean isBig, List<DBLocation> locations,
                                        int goodIndex) {
        // Only null is rejected here. An empty list reaches the inner builders, which fall back to
        // a single-head view.
        if (locations == null) {
            return null;
        }
        return isBig ? createBigMainHeadView(context, locations, goodIndex) : createSmallMainHeadView(context,
                locations, goodIndex);
    }

    /**
     * 创建合并定位点其他手表头像View
     */
    public View createMergeOtherHeadView(Context context, boolean isBig, List<DBLocation> locations) {
        // A null list is passed on and the inner builders return null for it. A non-empty list is
        // required beyond that, because they read element 0.
        return isBig ? createBigOtherHeadView(context, locations) : createSmallOtherHeadView(context, locations);
    }

    /**
     * 创建大尺寸合并主头像View
     *
     * @return Marker-Merge-View
     */
    private View createBigMainHeadView(Context context, List<DBLocation> locations, int goodIndex) {
        initLayoutInflater(context);
        View allView = null;
        // When there are no locations, goodIndex is used as a resource key for the int overload,
        // and R.id.current_watch_id maps to the current watch. The cluster layout below is
        // skipped.
        if (locations == null || locations.isEmpty()) {
            // 当集合为空的时候直接返回单独显示大头像的View
            allView = layoutInflater.inflate(R.layout.layout_single_main_head_big, null);
            LocationCircleView circleView = (LocationCircleView) allView.findViewById(R.id.iv_big_merge_single);
            Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, goodIndex);
            circleView.setImageBitmap(resourseBitmap);
            return allView;
        }
        // 尺寸Dp
        final int dp = dp_36;
        // 中心圆尺寸
        final int center_bg_width = dp_60;
        // 边框宽度
        final int border_width = dp_3;
        // 覆盖宽度
        final int overlapWidth = dp_6;
        // 中间边框头像尺寸
        final int center_head_width = dp_50;

        Resources resources = context.getResources();
        // For n heads 36dp wide overlapping by 6dp, plus half the 60dp centre circle, the width in
        // dp is 30n+36. That is exactly where the rightmost head ends, since its left edge is
        // 30+(n-1)*30 and it is 36 wide. At density 2 with n=3 this is 252px.
        int locationWidth = dp * locations.size() - (locations.size() - 1) * overlapWidth + center_bg_width / 2;
        int iv_back_width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int iv_back_height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The pin sits 70dp from the top, below the 50dp centre head whose top is at 5dp and
        // bottom at 55dp.
        int addTop = center_head_width + dp_20;

        // 第一个View
        RelativeLayout layout = new RelativeLayout(context);
        // This RelativeLayout is the strip of location heads that extends to the right of the
        // centre head.
        layout.setBackgroundResource(R.drawable.marker_main_head_style);

        for (int i = 0; i < locations.size(); i++) {
            // 兼容头像Dp
            int margin = (locations.size() - i - 1) * dp_30;
            // Index 0 gets the largest offset, so the first location sits rightmost and each later
            // one steps 30dp left. At density 2 with n=3 the left margins are 180, 120 and 60px.
            // Later children draw over earlier ones, so heads nearer the centre are on top.
            int left = center_bg_width / 2 + margin;
            LocationCircleView view = createLocationCircleView(context, locations.get(i), true);
            // The white 2dp border set by createLocationCircleView is replaced with a 3dp orange
            // one for strip heads.
            view.setBorderWidth(border_width);
            view.setBorderColor(resources.getColor(R.color.location_orange_FECE80));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp, dp);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(left, 0, 0, 0);
            layout.addView(view, layoutParams);
        }
        // 底部位置指示信息
        ImageView iv_location_other_img_back = new ImageView(context);
        iv_location_other_img_back.setBackgroundResource(R.drawable.location_main_big_back);
        ImageView iv_location_pin = new ImageView(context);
        iv_location_pin.setBackgroundResource(R.drawable.ic_locationpoint_map_nor);
        // The centre head is always the current watch, whatever the list contains, and it keeps
        // the white 2dp border from createLocationCircleView.
        LocationCircleView center_other_view = createLocationCircleView(context, R.id.current_watch_id, true);
        // The root is twice locationWidth wide. Children centred horizontally are therefore
        // centred at locationWidth, which is exactly the strip's left edge, so the strip extends
        // right from the centre head.
        ResizeableLayout allHeadLayout = new ResizeableLayout(context);
        allView = allHeadLayout;
        LinearLayout.LayoutParams allView_LayParams = new LinearLayout.LayoutParams(locationWidth * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        allView.setLayoutParams(allView_LayParams);

        RelativeLayout.LayoutParams firstLayoutParams = new RelativeLayout.LayoutParams(locationWidth,
                dp_36);
        // The strip is placed at left margin locationWidth, i.e. the right half of the root, with
        // a top margin of dp_12.
        firstLayoutParams.setMargins(locationWidth, dp_12, 0, 0);
        allHeadLayout.addView(layout, firstLayoutParams);
        RelativeLayout.LayoutParams button_layoutParams = new RelativeLayout.LayoutParams(iv_back_width,
                iv_back_height);
        button_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Children are added as strip, background, centre head, pin. Each later one draws above
        // the earlier ones, so the centre head covers the background and the strip's left end.
        allHeadLayout.addView(iv_location_other_img_back, button_layoutParams);

        // 中间圆
        RelativeLayout.LayoutParams center_cir_laypa = new RelativeLayout.LayoutParams(center_head_width,
                center_head_width);
        center_cir_laypa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        center_cir_laypa.setMargins(0, dp_5, 0, 0);
        allHeadLayout.addView(center_other_view, center_cir_laypa);

        //添加指示图标位置指示信息
        RelativeLayout.LayoutParams pin_cir_laypa = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pin_cir_laypa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pin_cir_laypa.setMargins(0, addTop, 0, 0);
        allHeadLayout.addView(iv_location_pin, pin_cir_laypa);
        return allView;
    }

    /**
     * 创建小尺寸合并主头像View
     *
     * @return Marker-Merge-View
     */
    private View createSmallMainHeadView(Context context, List<DBLocation> locations, int goodIndex) {
        initLayoutInflater(context);
        View allView = null;
        // Same structure as the big variant, with a 36dp centre circle and a 30dp centre head. An
        // empty list falls back to the small single-head layout using goodIndex as a resource key.
        if (locations == null || locations.isEmpty()) {
            // 当集合为空的时候直接返回单独显示小头像的View
            allView = layoutInflater.inflate(R.layout.layout_single_main_head_small, null);
            LocationCircleView circleView = (LocationCircleView) allView.findViewById(R.id.iv_small_merge_single);
            Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, goodIndex);
            circleView.setImageBitmap(resourseBitmap);
            return allView;
        }
        // 尺寸Dp
        final int dp = dp_36;
        // 中心圆尺寸
        final int center_bg_width = dp_36;
        // 边框宽度
        final int border_width = dp_3;
        // 覆盖宽度
        final int overlapWidth = dp_6;
        // 中间边框头像尺寸
        final int center_head_width = dp_30;

        Resources resources = context.getResources();
        // The half-centre offset is 18dp here, so the width is 30n+24 dp. For n=2 at density 1
        // that is 84px, and the root is 168px.
        int locationWidth = dp * locations.size() - (locations.size() - 1) * overlapWidth + center_bg_width / 2;
        int iv_back_width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int iv_back_height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The pin starts 40dp down, below the 30dp centre head whose top is at 3dp.
        int addTop = center_head_width + (dp_10);

        // 第一个View
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundResource(R.drawable.marker_main_head_style);

        for (int i = 0; i < locations.size(); i++) {
            // 兼容头像Dp
            int margin = (locations.size() - i - 1) * dp_30;
            // The offsets follow the big variant but start 18dp from the strip's left edge. For
            // n=2 at density 1 the margins are 48 and 18px.
            int left = center_bg_width / 2 + margin;
            LocationCircleView view = createLocationCircleView(context, locations.get(i), true);
            view.setBorderWidth(border_width);
            view.setBorderColor(resources.getColor(R.color.location_orange_FECE80));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp, dp);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(left, 0, 0, 0);
            layout.addView(view, layoutParams);
        }
        // 底部位置指示信息
        ImageView iv_location_other_img_back = new ImageView(context);
        iv_location_other_img_back.setBackgroundResource(R.drawable.location_main_small_back);
        ImageView iv_location_pin = new ImageView(context);
        iv_location_pin.setBackgroundResource(R.drawable.ic_locationpoint_map_nor);
        LocationCircleView center_other_view = createLocationCircleView(context, R.id.current_watch_id, true);
        ResizeableLayout allHeadLayout = new ResizeableLayout(context);
        allView = allHeadLayout;
        LinearLayout.LayoutParams allView_LayParams = new LinearLayout.LayoutParams(locationWidth * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        allView.setLayoutParams(allView_LayParams);

        RelativeLayout.LayoutParams firstLayoutParams = new RelativeLayout.LayoutParams(locationWidth,
                dp);
        // The strip is 36dp tall with no top margin, so its vertical centre (18dp) matches the
        // centre head's, which sits 3dp down and is 30dp tall.
        firstLayoutParams.setMargins(locationWidth, 0, 0, 0);
        allHeadLayout.addView(layout, firstLayoutParams);
        RelativeLayout.LayoutParams button_layoutParams = new RelativeLayout.LayoutParams(iv_back_width,
                iv_back_height);
        button_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        allHeadLayout.addView(iv_location_other_img_back, button_layoutParams);

        // 中间圆
        RelativeLayout.LayoutParams center_cir_laypa = new RelativeLayout.LayoutParams(center_head_width,
                center_head_width);
        center_cir_laypa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 1 * dp_3 is simply the 3dp top offset of the centre head.
        center_cir_laypa.setMargins(0, 1 * dp_3, 0, 0);
        allHeadLayout.addView(center_other_view, center_cir_laypa);

        // 添加指示图标位置指示信息
        RelativeLayout.LayoutParams pin_cir_laypa = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pin_cir_laypa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pin_cir_laypa.setMargins(0, addTop, 0, 0);
        allHeadLayout.addView(iv_location_pin, pin_cir_laypa);
        return allView;
    }


    /**
     * 创建大尺寸合并其他手表头像View
     *
     * @param locations 当前手表对应多个位置信息
     * @return Marker-Merge-View
     */
    private View createBigOtherHeadView(Context context, List<DBLocation> locations) {
        if (locations == null) {
            return null;
        }
        // locations.get(0) below requires a non-empty list; an empty one throws
        // IndexOutOfBoundsException. Element 0 is treated as the newest location and becomes the
        // centre head.
        View allView = null;
        initLayoutInflater(context);

        // 首先判断是否是合并的位置信息点
        int foodEventCount = locations.size();
        // 找到最新的一个位置点
        DBLocation theLastLocation = locations.get(0);
        // With one location there is nothing to merge, so even the big variant returns the small
        // single other-watch layout.
        if (foodEventCount == 1) {
            // 只有一个定位的时候直接返回单独显示小尺寸头像的View
            allView = layoutInflater.inflate(R.layout.layout_single_other_head_small, null);
            LocationCircleView view = (LocationCircleView) allView.findViewById(R.id.civ_other_small_view);
            Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, theLastLocation);
            view.setImageBitmap(resourseBitmap);
            return allView;
        }
        // 集合中的第一个定位是最近的一个定位
        Resources resources = context.getResources();
        // The count now excludes the newest location, because that one is drawn as the centre head
        // and not in the strip.
        foodEventCount -= 1;
        // 尺寸Dp
        final int dp = dp_36;
        // 中心圆尺寸
        final int center_bg_width = dp_60;
        // 边框宽度
        final int border_width = dp_3;
        // 覆盖宽度
        final int overlapWidth = dp_6;
        // 中心头像尺寸(最近定位)
        final int center_head_width = dp_50;

        // With m = size-1 strip heads the width in dp is 30m+36, again matching the rightmost
        // head's right edge. For three locations at density 2, m=2 and the width is 192px.
        int locationWidth = dp * foodEventCount - (foodEventCount - 1) * overlapWidth + center_bg_width / 2;
        int iv_back_width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int iv_back_height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 第一个View
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundResource(R.drawable.marker_other_head_style);
        // 从第二个头像开始放置
        for (int i = 1; i < locations.size(); i++) {
            // 兼容头像Dp
            int margin = (locations.size() - i - 1) * dp_30;
            // The loop starts at 1, so margins run from (n-2)*30dp down to 0 for the last element.
            // The second location therefore sits rightmost and the oldest sits next to the centre.
            int left = center_bg_width / 2 + margin;
            LocationCircleView view = createLocationCircleView(context, locations.get(i), true);
            view.setBorderWidth(border_width);
            view.setBorderColor(resources.getColor(R.color.location_green_6DC49E));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp, dp);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(left, 0, 0, 0);
            layout.addView(view, layoutParams);
        }
        // 底部位置指示信息
        ImageView iv_location_other_img_back = new ImageView(context);
        iv_location_other_img_back.setBackgroundResource(R.drawable.location_other_big_back);
        // Unlike the main variants, the centre head shows the newest location's watch, not the
        // current watch. There is no pin in the other-watch clusters.
        LocationCircleView center_other_view = createLocationCircleView(context, theLastLocation, true);
        ResizeableLayout allHeadLayout = new ResizeableLayout(context);
        allView = allHeadLayout;
        LinearLayout.LayoutParams allView_LayParams = new LinearLayout.LayoutParams(locationWidth * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        allView.setLayoutParams(allView_LayParams);

        RelativeLayout.LayoutParams firstLayoutParams = new RelativeLayout.LayoutParams(locationWidth,
                dp_36);
        firstLayoutParams.setMargins(locationWidth, dp_12, 0, 0);
        allHeadLayout.addView(layout, firstLayoutParams);
        RelativeLayout.LayoutParams button_layoutParams = new RelativeLayout.LayoutParams(iv_back_width,
                iv_back_height);
        // The background gets a 3dp bottom margin. No top offset is set for it.
        button_layoutParams.setMargins(0, 0, 0, dp_3);
        button_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        allHeadLayout.addView(iv_location_other_img_back, button_layoutParams);

        // 中间圆
        RelativeLayout.LayoutParams center_cir_laypa = new RelativeLayout.LayoutParams(center_head_width,
                center_head_width);
        center_cir_laypa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        center_cir_laypa.setMargins(0, dp_5, 0, 0);
        allHeadLayout.addView(center_other_view, center_cir_laypa);
        return allView;
    }


    /**
     * 创建小尺寸合并其他手表头像View
     */
    private View createSmallOtherHeadView(Context context, List<DBLocation> locations) {
        if (locations == null) {
            return null;
        }
        // Mirrors createBigOtherHeadView with the small sizes: 36dp centre circle, 30dp centre
        // head, and a strip starting 18dp from its left edge.
        View allView = null;
        initLayoutInflater(context);

        // 首先判断是否是合并的位置信息点
        int foodEventCount = locations.size();
        // 找到最新的一个位置点
        DBLocation theLastLocation = locations.get(0);
        if (foodEventCount == 1) {
            // 只有一个定位的时候直接返回单独显示小尺寸头像的View
            allView = layoutInflater.inflate(R.layout.layout_single_other_head_small, null);
            LocationCircleView view = (LocationCircleView) allView.findViewById(R.id.civ_other_small_view);
            Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, theLastLocation);
            view.setImageBitmap(resourseBitmap);
            return allView;
        }
        // 集合中的第一个定位是最近的一个定位
        Resources resources = context.getResources();
        // The newest location is excluded from the count; it becomes the centre head.
        foodEventCount -= 1;
        // 尺寸Dp
        final int dp = dp_36;
        // 中心圆尺寸
        final int center_bg_width = dp_36;
        // 边框宽度
        final int border_width = dp_3;
        // 覆盖宽度
        final int overlapWidth = dp_6;
        // 中心头像尺寸(最近定位)
        final int center_head_width = dp_30;

        // With m strip heads the width in dp is 30m+24. For m=1 at density 1 this is 54px, i.e.
        // 18px offset plus one 36px head.
        int locationWidth = dp * foodEventCount - (foodEventCount - 1) * overlapWidth + center_bg_width / 2;
        int iv_back_width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int iv_back_height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 第一个View
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundResource(R.drawable.marker_other_head_style);

        // 从第二个头像开始放置
        for (int i = 1; i < locations.size(); i++) {
            // 兼容头像Dp
            int margin = (locations.size() - i - 1) * dp_30;
            // Margins run from (n-2)*30dp down to 0 after the 18dp offset, so the oldest location
            // is nearest the centre head.
            int left = center_bg_width / 2 + margin;
            LocationCircleView view = createLocationCircleView(context, locations.get(i), true);
            view.setBorderWidth(border_width);
            view.setBorderColor(resources.getColor(R.color.location_green_6DC49E));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp, dp);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(left, 0, 0, 0);
            layout.addView(view, layoutParams);
        }
        // 底部位置指示信息
        ImageView iv_location_other_img_back = new ImageView(context);
        iv_location_other_img_back.setBackgroundResource(R.drawable.location_other_small_back);
        LocationCircleView center_other_view = createLocationCircleView(context, theLastLocation, true);
        ResizeableLayout allHeadLayout = new ResizeableLayout(context);
        allView = allHeadLayout;
        LinearLayout.LayoutParams allView_LayParams = new LinearLayout.LayoutParams(locationWidth * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        allView.setLayoutParams(allView_LayParams);

        RelativeLayout.LayoutParams firstLayoutParams = new RelativeLayout.LayoutParams(locationWidth,
                dp);
        // A strip 36dp tall with no top margin vertically matches the 30dp centre head placed 3dp
        // down; both centres are at 18dp.
        firstLayoutParams.setMargins(locationWidth, 0, 0, 0);
        allHeadLayout.addView(layout, firstLayoutParams);
        RelativeLayout.LayoutParams button_layoutParams = new RelativeLayout.LayoutParams(iv_back_width,
                iv_back_height);
        button_layoutParams.setMargins(0, 0, 0, dp_3);
        button_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        allHeadLayout.addView(iv_location_other_img_back, button_layoutParams);

        // 中间圆
        RelativeLayout.LayoutParams center_cir_laypa = new RelativeLayout.LayoutParams(center_head_width,
                center_head_width);
        center_cir_laypa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        center_cir_laypa.setMargins(0, 1 * dp_3, 0, 0);
        allHeadLayout.addView(center_other_view, center_cir_laypa);
        return allView;
    }
    //==========================================================================================
    // 创建其他各种View
    //==========================================================================================

    /**
     * 创建其他手表单一头像+时间显示
     *
     * @param time        显示内容
     * @param watchId     手表Id
     * @param isBigMarker 当前是否是大Marker
     * @return 单一图片或图片+文字信息
     */
    public View createOtherMarkerView(Context context, String time, String watchId, boolean
            isBigMarker) {
        // A null watchId yields no view. The head bitmap is resolved before the layout is picked,
        // so both sizes share the cached image.
        if (watchId != null) {
            initLayoutInflater(context);
            Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, watchId);
            LinearLayout allLayout = null;
            LocationCircleView circleView;
            if (isBigMarker) {
                allLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_single_other_head_big,
                        null);
                circleView = (LocationCircleView) allLayout.findViewById(R.id.civ_other_big_view);
                LocationMarkerTextView textView = (LocationMarkerTextView) allLayout.findViewById(R.id
                        .tv_other_watch_time);

                RelativeLayout textBg = (RelativeLayout) allLayout.findViewById(R.id.rl_other_watch_time);

                // The time row is shown only for non-empty text. Otherwise its whole background
                // container is hidden, and the text view inside stays as the layout defines it.
                if (!TextUtils.isEmpty(time)) {
                    textBg.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(time);
                } else {
                    textBg.setVisibility(View.GONE);
                }
            } else {
                // The small marker has no time row, so any time passed in is ignored.
                allLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_single_other_head_small,
                        null);
                circleView = (LocationCircleView) allLayout.findViewById(R.id.civ_other_small_view);
            }
            circleView.setImageBitmap(resourseBitmap);
            return allLayout;
        }
        return null;
    }

    /**
     * 创建主手表Marker显示信息
     */
    public View createMainHeadTextLayout(Context context, CharSequence msg, boolean isBigMarker) {
        initLayoutInflater(context);
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_main_head_text,
                null);
        LocationMarkerTextView textView = (LocationMarkerTextView) layout
                .findViewById(R.id.location_info_text_tv);
        RelativeLayout relativeLayout = (RelativeLayout) layout.findViewById(R.id
                .rl_location_info_text_main);
        ImageView imageView = (ImageView) layout.findViewById(R.id.location_main_info_text_iv);

        // Text needs both a non-empty message and the big marker. The small marker, or an empty
        // message, hides the whole text container.
        if (!TextUtils.isEmpty(msg) && isBigMarker) {
            relativeLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(msg);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
        // The background image follows the marker size independently of whether text is shown.
        if (isBigMarker) {
            imageView.setImageResource(R.drawable.location_main_big_back);
        } else {
            imageView.setImageResource(R.drawable.location_main_small_back);
        }
        return layout;
    }

    /**
     * 创建主手表大头像气泡View
     *
     * @param watchIdId 头像资源Id
     * @return 气泡View
     */
    public View createBigMainHeadView(Context context, int watchIdId) {
        LinearLayout allView;
        // Uses the inflater created in the constructor. The int argument goes through the
        // resource-ID cache, so R.id.current_watch_id yields the current watch's head.
        allView = (LinearLayout) layoutInflater.inflate(R.layout.layout_single_main_head_big_other, null);
        LocationCircleView circleView = (LocationCircleView) allView.findViewById(R.id.iv_big_merge_single);
        Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, watchIdId);
        circleView.setImageBitmap(resourseBitmap);
        allView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return allView;
    }

    /**
     * 创建主手表大头像气泡View
     *
     * @param watchIdId 手表Id
     * @return 气泡View
     */
    public View createBigMainHeadView(Context context, String watchIdId) {
        LinearLayout allView;
        // Same layout as the int overload, but the head is looked up by watch ID in the
        // string-keyed cache.
        allView = (LinearLayout) layoutInflater.inflate(R.layout.layout_single_main_head_big_other, null);
        LocationCircleView circleView = (LocationCircleView) allView.findViewById(R.id.iv_big_merge_single);
        Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, watchIdId);
        circleView.setImageBitmap(resourseBitmap);
        allView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return allView;
    }

    /**
     * 创建当前楼层提示信息
     *
     * @return 当前楼层提示信息
     */
    public View createIndoorCurrentFloorView(Context context, String floor) {
        View floorView = null;
        // An empty or null floor yields null instead of a view.
        if (!TextUtils.isEmpty(floor)) {
            initLayoutInflater(context);
            floorView = layoutInflater.inflate(R.layout.layout_indoor_current_floor, null);
            TextView tv_floor = (TextView) floorView.findViewById(R.id.tv_current_floor);
            tv_floor.setText(floor);
            LinearLayout allView = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The floor label is wrapped in a LinearLayout so it can carry a 20dp top margin.
            layoutParams.setMargins(0, dp_20, 0, 0);
            allView.addView(floorView, layoutParams);
            return allView;
        }
        return null;
    }

    /**
     * 创建其他楼层的头像信息
     */
    public View createIndoorOtherFloorView(Context context, LinkedHashMap<String, ArrayList<DBLocation>>
            result) {
        // One row is built per entry, in the LinkedHashMap's insertion order, stacked vertically.
        if (result == null) {
            return null;
        }
        LinearLayout allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        for (ArrayList<DBLocation> values : result.values()) {
            // Each group's floor label is read from its first location, so every list must be
            // non-empty; get(0) throws on an empty one. Groups whose first entry is null or has no
            // floor are skipped.
            DBLocation location = values.get(0);
            if (location != null) {
                String floor = location.getFloor();
                if (!TextUtils.isEmpty(floor)) {
                    initLayoutInflater(context);
                    LinearLayout tempFloorView = (LinearLayout) layoutInflater
                            .inflate(R.layout.layout_indoor_other_floor, null);
                    // 设置楼层信息
                    TextView tv = (TextView) tempFloorView.findViewById(R.id.tv_other_floor);
                    tv.setText(floor);
                    // 添加头像
                    RelativeLayout rl = (RelativeLayout) tempFloorView.findViewById(R.id.rl_watch_head);
                    for (int index = 0; index < values.size(); index++) {
                        Bitmap itemBitmap = getBitmapFromFloorMap(context,
                                LocationDBDataController.getWatchIdFromDBLocation(values.get(index)));
                        CircleImageView circleImageView = new CircleImageView(context);
                        circleImageView.setImageBitmap(itemBitmap);
                        // 添加View的布局
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp_20, dp_20);
                        // 设置重叠偏移
                        int margin = (index) * dp_16;
                        // Heads are 20dp wide and step 16dp right, so neighbours overlap by 4dp.
                        // At density 1 the third head (index 2) starts at 32px.
                        layoutParams.setMargins(margin, 0, 0, 0);
                        rl.addView(circleImageView, layoutParams);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 10dp gap separates consecutive floor rows.
                    layoutParams.setMargins(0, dp_10, 0, 0);
                    allLayout.addView(tempFloorView, layoutParams);
                }
            }
        }
        return allLayout;
    }

    /**
     * 为避免重复创建新的Bitmap，从楼层头像缓存中获取
     */
    private Bitmap getBitmapFromFloorMap(Context context, String watchId) {
        Bitmap resultBitmap;
        // Same cache-then-load-then-default pattern as the watch-ID getter, but on the floor map.
        // The constructor seeds both maps with the same Bitmap objects.
        resultBitmap = floorHeadMap.get(watchId);
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            resultBitmap = WatchHeadUtils.getHeadBitMapByWatchId(context, watchId);
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                resultBitmap = createDefaultHeadBitmap(context);
            }
            floorHeadMap.put(watchId, resultBitmap);
        }
        return resultBitmap;
    }

    /**
     * 创建用于合并圆View
     *
     * @param headResourseId 头像Id
     * @param isMainWatch    是否是主手表
     * @return LocationCircleView
     */
    private LocationCircleView createLocationCircleView(Context context, int headResourseId, boolean isMainWatch) {
        // The border is white and its width depends on isMainWatch. The strip builders override
        // both afterwards, so only centre heads keep this border.
        LocationCircleView view = new LocationCircleView(context);
        Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, headResourseId);
        view.setImageBitmap(resourseBitmap);
        int borderWidth = getHeadBorderWidth(isMainWatch);
        // 0xffffffff is opaque white in ARGB.
        int borderColor = 0xffffffff;
        view.setBorderWidth(borderWidth);
        view.setBorderColor(borderColor);
        return view;
    }

    /**
     * 创建用于合并圆View
     *
     * @param location    根据定位信息创建头像
     * @param isMainWatch 是否是主手表  边框信息
     * @return LocationCircleView
     */
    private LocationCircleView createLocationCircleView(Context context, DBLocation location, boolean isMainWatch) {
        LocationCircleView view = new LocationCircleView(context);
        // The head is resolved through the location's watch ID, so a null location falls back to
        // the null-keyed or default head.
        Bitmap resourseBitmap = getBitmapFromHeadBitmapMap(context, location);
        view.setImageBitmap(resourseBitmap);
        int borderWidth = getHeadBorderWidth(isMainWatch);
        int borderColor = 0xffffffff;
        view.setBorderWidth(borderWidth);
        view.setBorderColor(borderColor);
        return view;
    }


    /**
     * Recycles every cached bitmap and empties all caches, including the marker view lists. Later
     * getter calls reload, since recycled and missing entries both count as misses.
     */
    private void clearAllBitmap() {
        clearBitmap(headStringKeyMap);
        clearBitmap(headIntegerKeyMap);
        clearBitmap(floorHeadMap);
        if (markViewListMap != null) {
            markViewListMap.clear();
        }
    }

    /**
     * The wildcard type lets one method handle the String-keyed and Integer-keyed maps alike.
     */
    private void clearBitmap(Map<?, ? extends Bitmap> map) {
        if (map != null) {
            // The isRecycled check matters because the preload puts the same Bitmap in two maps;
            // the second pass meets it already recycled.
            for (Bitmap bitmap : map.values()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // Emptying the map after recycling means no recycled bitmap stays reachable through
            // the cache.
            map.clear();
        }
    }

    /**
     * 创建宽高均为包裹内容的RelativeLayout布局参数
     */
    private static RelativeLayout.LayoutParams createRelativeLayoutLayoutParams() {
        // Wrap-content in both directions lets the marker root size itself to its inflated
        // contents.
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts on demand through SizeConvertUtil, independently of the dp fields cached per
     * instance.
     */
    public static int getDpData(Context context, int dp) {
        int pxData = SizeConvertUtil.dpTopx(context, dp);
        return pxData;
    }

    // 获取屏幕像素宽度
    public static int getPxWidth(Context context) {
        // Reads the current screen width in pixels from the display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Listener callback for clearing all location data; it releases every cached bitmap and the
     * marker view lists.
     */
    @Override
    public void clear() {
        clearAllBitmap();
    }
}
