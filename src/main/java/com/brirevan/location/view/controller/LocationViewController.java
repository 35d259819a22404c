/*
 * Builds the Android views used as map markers and indoor floor overlays for watch locations:
 * single watch heads, merged groups of heads around the current watch, clustered heads of other
 * watches, text markers, and current- and other-floor lists. The constructor resolves an inflater,
 * pre-loads known watch head bitmaps and converts all fixed dp sizes to pixels once, so each
 * factory method afterwards only lays out views. Head images come from three bitmap caches shared
 * by all factory methods. clear() recycles and empties those caches, so markers built earlier may
 * then show recycled bitmaps.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.R;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.omnibearingguard.widget.LocationCircle;
import com.brirevan.location.view.widget.LocationMarkerTextView;
import com.brirevan.widget.common.imageView.CircleImageView;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Implements the clear-all-data listener so a single clear() call releases every bitmap this
 * controller cached.
 */
public class LocationViewController implements LocationFunListener.ClearAllDataListener {

	private static final String TAG = "LocationViewController";
	private LayoutInflater inflater;
	private int border1_px;
	private int border2_px;
	private int gap3_px;
	private int gap5_px;
	private int gap6_px;
	private int overlap8_px;
	private int margin10_px;
	private int margin12_px;
	private int margin14_px;
	private int gap16_px;
	private int margin20_px;
	private int margin22_px;
	private int margin25_px;
	private int margin30_px;
	private int margin34_px;
	private int smallTextMarkerWidth_px;
	private int smallTextIconWidth_px;
	private int smallTextIconHeight_px;
	private int mapCircleRadius_px;
	private int textIconHeight_px;
	private int size46_px;
	private int bigTextIconWidth_px;
	private int bigTextIconHeight_px;
	private int size60_px;
	private int smallHeadSizePx;
	private int bigHeadSizePx;
	private int smallMarkerSizePx;
	private int bigMarkerSizePx;
	/**
	 * Weak keys let the collector drop an entry once no other strong reference to its watch id
	 * string remains; a dropped entry is simply reloaded by getWatchHeadBitmap.
	 */
	private WeakHashMap<String, Bitmap> watchHeadCache = new WeakHashMap();
	/**
	 * Keyed by resource id; holds decoded drawables, but never the current-watch sentinel id,
	 * which is redirected to watchHeadCache.
	 */
	private HashMap<Integer, Bitmap> resourceBitmapCache = new HashMap();
	/**
	 * Kept separate from watchHeadCache with strong keys, so heads used by the floor list stay
	 * cached even after the weak cache loses them; both maps may hold the same Bitmap object.
	 */
	private HashMap<String, Bitmap> floorHeadCache = new HashMap();


	/**
	 * Creates the inflater only once, from the first context passed in; later contexts are
	 * ignored. Each public factory that inflates calls this first, except the two big head
	 * markers, which rely on the constructor having set it.
	 */
	private void ensureInflater(Context context){
		if (inflater !=null){
			return;
		}
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Converts each fixed dp size to whole pixels with (int)(dp * density + 0.5), which rounds to
	 * the nearest pixel; for example, at density 1.5 the 33dp small head becomes (int)(49.5 + 0.5)
	 * = 50 px. Every layout calculation below reads these fields, so they stay 0 until this runs.
	 */
	private void initDimens(Context context){
		float density = context.getResources().getDisplayMetrics().density;
		border1_px = (int)((1.0F * density) + 0.5F);
		border2_px = (int)((2.0F * density) + 0.5F);
		gap3_px = (int)(3.0F * density + 0.5F);
		gap5_px = (int)(5.0F * density + 0.5F);
		gap6_px = (int)(6.0F * density + 0.5F);
		overlap8_px = (int)(8.0F * density + 0.5F);
		margin10_px = (int)(10.0F * density + 0.5F);
		margin12_px = (int)(12.0F * density + 0.5F);
		margin14_px = (int)(14.0F * density + 0.5F);
		gap16_px = (int)(16.0F * density + 0.5F);
		margin20_px = (int)(20.0F * density + 0.5F);
		margin22_px = (int)(22.0F * density + 0.5F);
		margin25_px = (int)(25.0F * density + 0.5F);
		margin30_px = (int)(30.0F * density + 0.5F);
		margin34_px = (int)(34.0F * density + 0.5F);
		smallTextMarkerWidth_px = (int)(36.0F * density + 0.5F);
		smallTextIconWidth_px = (int)(37.0F * density + 0.5F);
		smallTextIconHeight_px = (int)(41.0F * density + 0.5F);
		mapCircleRadius_px = (int)(43.0F * density + 0.5F);
		// The 45dp value is shared by the text icon height, the big head size and the big marker
		// size.
		int size45_px = (int)(45.0F * density + 0.5F);
		textIconHeight_px = size45_px;
		size46_px = (int)(46.0F * density + 0.5F);
		bigTextIconWidth_px = (int)(50.0F * density + 0.5F);
		bigTextIconHeight_px = (int)(58.0F * density + 0.5F);
		size60_px = (int)(60.0F * density + 0.5F);
		smallHeadSizePx = (int)(density * 33.0F + 0.5F);
		bigHeadSizePx = size45_px;
		// Small and big marker sizes equal the matching head sizes, so merged heads are drawn at
		// the same size as the centre head.
		smallMarkerSizePx = smallHeadSizePx;
		bigMarkerSizePx = size45_px;
	}

	/**
	 * Pre-fills both head caches for every watch the account lists, skipping null accounts and
	 * empty ids. Unlike the lazy getters below, a missing or recycled head is left out here rather
	 * than replaced with the default image.
	 */
	private void cacheWatchHeads(Context context) {
		List<WatchAccount> watchList = AccountInfoApi.getAllWatches(context);
		//getAllWatches可能为null
		if (watchList == null){
			return;
		}
		// Ids are collected first so that the slower head loading in the second loop only runs for
		// valid watches.
		List<String> watchIdList = new ArrayList();

		//获取手表watchIdList
		for (WatchAccount lWatchAcoount : watchList) {
			if(lWatchAcoount == null){
				continue;
			}
			String watchId = lWatchAcoount.getWatchId();
			if (TextUtils.isEmpty(watchId)) {
				continue;
			}
			watchIdList.add(watchId);
		}

		//缓存手表头像
		for (String watchId : watchIdList) {
			Bitmap headPicByWatchId = WatchHeadUtils.getHeadPicByWatchId(context, watchId);
			if (headPicByWatchId == null || headPicByWatchId.isRecycled()){
				continue;
			}

			// The same Bitmap instance goes into both caches; recycleBitmaps checks isRecycled, so
			// clearing both maps does not recycle it twice.
			this.watchHeadCache.put(watchId, headPicByWatchId);
			this.floorHeadCache.put(watchId, headPicByWatchId);
		}
	}

	/**
	 * Order matters only for the inflater; cacheWatchHeads reads no dimension, and initDimens must
	 * run before any factory method lays out views.
	 */
	public LocationViewController(Context context) {
		ensureInflater(context);
		cacheWatchHeads(context);
		initDimens(context);
	}

	/**
	 * Chooses the main-watch or other-watch layout and its head view id together, so the id
	 * searched for always exists in the layout just inflated. The result carries RelativeLayout
	 * wrap-content params from createDefaultLayoutParams.
	 */
	public View createMainWatchMarker(Context context, String watchId) {
		int layoutId;
		int subViewId;
		if (LocationFunctionHelper.isMainWatchId(context, watchId)) {
			layoutId = R.layout.layout_out_main_watch;
			subViewId  = R.id.iv_main_out_watch_tip;
		} else {
			layoutId = R.layout.layout_out_other_watch;
			subViewId  = R.id.iv_other_out_watch_tip;
		}
		ensureInflater(context);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(layoutId, null);
		LocationCircle headView = (LocationCircle)layout.findViewById(subViewId);
		Bitmap watchHeadBitmap = getWatchHeadBitmap(context, watchId);
		headView.setImageBitmap(watchHeadBitmap);
		layout.setLayoutParams(createDefaultLayoutParams());
		return layout;
	}

	/**
	 * Maps the big/small flag to a 2dp or 1dp border in pixels.
	 */
	private int getBorderWidthPx(boolean isBig) {
		return isBig ? border2_px : border1_px;
	}

	/**
	 * Read-through cache: a missing or recycled entry is reloaded from WatchHeadUtils, and if that
	 * also fails the default head drawable is decoded and cached under this id, so the method
	 * returns the default image rather than a missing head whenever the default drawable decodes.
	 */
	private Bitmap getWatchHeadBitmap(Context context, String watchId) {
		Bitmap bitmap = watchHeadCache.get(watchId);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = WatchHeadUtils.getHeadPicByWatchId(context, watchId);
			if ((bitmap == null || bitmap.isRecycled())) {
				bitmap = getDefaultHeadBitmap(context);
			}
			// Caching the default image too means an id with no head is not looked up again until
			// the entry is cleared or dropped.
			watchHeadCache.put(watchId, bitmap);
		}
		return bitmap;
	}

	/**
	 * R.id.current_watch_id is an id, not a drawable, and serves as a sentinel: it is routed to
	 * the head of ABSLocationFunction.CURRENT_WATCH_ID instead of being decoded. Any other value
	 * is treated as a drawable resource id and decoded once, then served from resourceBitmapCache.
	 */
	private Bitmap getResourceBitmap(Context context, int resId) {
		if (resId == R.id.current_watch_id) {
			return getWatchHeadBitmap(context, ABSLocationFunction.CURRENT_WATCH_ID);
		}

		Bitmap bitmap = resourceBitmapCache.get(resId);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		}
		// Runs on every call, also on a cache hit; if decodeResource returned null, null is stored
		// and decoding is retried on the next call.
		resourceBitmapCache.put(resId, bitmap);
		return bitmap;
	}

	/**
	 * A null location passes a null id, which the head cache treats like any other key and, when
	 * no head is found, fills with the default image.
	 */
	private Bitmap getLocationHeadBitmap(Context context, DBLocation dbLocation) {
		return getWatchHeadBitmap(context, dbLocation != null ? dbLocation.getWatchId() : null);
	}

	/**
	 * Decodes a fresh Bitmap on every call; callers store the result in their own cache.
	 */
	private Bitmap getDefaultHeadBitmap(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.bab_head_30k);
	}

	/**
	 * The current-watch head is fetched through the sentinel id, so it comes from watchHeadCache;
	 * only the big or small layout differs.
	 */
	public View createCurrentWatchMarker(Context context, boolean mainWatch) {
		ensureInflater(context);
		LinearLayout layout;
		LocationCircle headView ;
		if (mainWatch){
			layout = (LinearLayout)inflater.inflate(R.layout.layout_single_main_head_big, null);
			headView = (LocationCircle)layout.findViewById(R.id.iv_big_merge_single);
		} else {
			layout = (LinearLayout)inflater.inflate(R.layout.layout_single_main_head_small, null);
			headView = (LocationCircle)layout.findViewById(R.id.iv_small_merge_single);
		}
		Bitmap watchHeadBitmap = getResourceBitmap(context, R.id.current_watch_id);
		headView.setImageBitmap(watchHeadBitmap);
		return layout;
	}

	/**
	 * A null list yields no view; an empty list still yields a single head drawn from holdWatchId.
	 * isBigWatch picks the big or small variant with the same structure.
	 */
	public View createMergedMarker(Context context, boolean isBigWatch, List<DBLocation> mergeList, int holdWatchId, boolean isExactHeadVisible) {
		if (mergeList == null){
			return null;
		}
		if (isBigWatch){
			return createMainMergedLayout(context, mergeList, holdWatchId, isExactHeadVisible);
		}
		return createMainMergedLayoutSmall(context, mergeList, holdWatchId, isExactHeadVisible);
	}

	/**
	 * Passes the list through unchanged; the callees return null for a null list and need at least
	 * one entry otherwise.
	 */
	public View createClusterMarker(Context context, boolean isBigWatch, List<DBLocation> mergeList){
		if (isBigWatch){
			return createOtherMergedLayout(context, mergeList);
		}
		return createOtherMergedLayoutSmall(context, mergeList);
	}

	/**
	 * Lays out three children in one RelativeLayout: the pin background image, a strip of the
	 * merged heads, and the current watch head centred on top. The strip's left margin and width
	 * are derived from the number of merged heads so it extends to one side of the centre head.
	 */
	private View createMainMergedLayout(Context context, List<DBLocation> mergeList, int holdWatchId, boolean isExactHeadVisible) {
		ensureInflater(context);
		Resources resources;
		RelativeLayout relativeLayout;
		if (mergeList == null || mergeList.isEmpty()) {
			LinearLayout layout;
			LocationCircle headView;
			layout = (LinearLayout)inflater.inflate(R.layout.layout_single_main_head_big, null);
			headView= (LocationCircle)layout.findViewById(R.id.iv_big_merge_single);
			headView.setImageBitmap(getResourceBitmap(context, holdWatchId));
			return layout;
		}

		// Worked example at density 2 (bigHeadSizePx 90, overlap8 16, gap5 10) with 3 merged
		// heads: halfHead = 45, margin = 45 - 2 * 16 + 3 * 90 = 283.
		resources = context.getResources();
		int size = mergeList.size();
		int halfHead = bigHeadSizePx / 2;
		int margin = halfHead - (size - 1) * overlap8_px;
		margin += size * bigMarkerSizePx;

		RelativeLayout relativeLayout1 = new RelativeLayout(context);
		relativeLayout1.setBackgroundResource(R.drawable.marker_main_head_style);
		// Heads are placed from the right: i = 0 gets leftMargin 45 + 80 * 2 = 205, i = 1 gets
		// 125, i = 2 gets 45, so consecutive heads step 80 px and overlap by gap5 (10 px); the
		// first list entry sits furthest right.
		for (int i = 0; i < size; i ++) {
			int rightMargin = 0;
			int leftMargin = halfHead + (bigHeadSizePx -  gap5_px) * (size - i - 1) + rightMargin;
			LocationCircle headView = createLocationHeadView(context, mergeList.get(i), true);
			headView.setBorderWidth(border1_px);
			headView.setBorderColor(resources.getColor(R.color.white));
			LayoutParams layoutParams = new LayoutParams(bigMarkerSizePx, bigMarkerSizePx);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins(leftMargin,0, 0 ,0);
			relativeLayout1.addView(headView, layoutParams);
		}

		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.location_main_big_back);

		// Passing the sentinel id makes this head the current watch's image from watchHeadCache.
		LocationCircle ownHeadView = createCircleHeadView(context, R.id.current_watch_id, true);
		ownHeadView.setBorderWidth(border1_px);
		ownHeadView.setBorderColor(resources.getColor(R.color.white));

		relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

		LayoutParams layoutParams2 = new LayoutParams(bigTextIconWidth_px, bigTextIconHeight_px);
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Leaves 10dp below the background image; computed through DimenUtil rather than the
		// cached margin10_px field.
		int bid10 = DimenUtil.dp2Px(context, 10.0F);
		layoutParams2.setMargins(0, 0, 0, bid10);
		relativeLayout.addView(iv, layoutParams2);

		// The strip gets a little extra width that depends on the count; in the example, 3 heads
		// give 283 + 16 = 299 px.
		int layoutWidth;
		if (size >= 3) {
			layoutWidth = margin + overlap8_px;
		} else if (size == 2) {
			layoutWidth = margin + gap5_px;
		} else {
			layoutWidth = margin + border2_px;
		}
		LayoutParams layoutParams3 = new LayoutParams(layoutWidth, (bigMarkerSizePx + gap3_px));
		// The strip starts at margin minus 8dp, 267 px in the example, measured from the outer
		// layout's left edge.
		layoutParams3.setMargins(margin -  overlap8_px, border2_px, 0, 0);
		relativeLayout.addView(relativeLayout1, layoutParams3);

		// Added last so the current watch head is drawn above the strip and the background.
		LayoutParams layoutParams4 = new LayoutParams(bigHeadSizePx, bigHeadSizePx);
		layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams4.setMargins(0, gap3_px, 0, 0);
		relativeLayout.addView(ownHeadView, layoutParams4);
		return relativeLayout;

	}

	/**
	 * Same structure as createMainMergedLayout with the small sizes and small background. It also
	 * sets the outer width to twice the margin and offsets the strip by 3dp instead of 8dp.
	 */
	private View createMainMergedLayoutSmall(Context context, List<DBLocation> mergeList, int holdWatchId, boolean isExactHeadVisible) {


		ensureInflater(context);

		Resources resources;
		RelativeLayout relativeLayout;
		if (mergeList == null || mergeList.isEmpty()) {
			LinearLayout layout;
			LocationCircle headView;
			layout = (LinearLayout) inflater.inflate(R.layout.layout_single_main_head_small, null);
			headView = (LocationCircle) layout.findViewById(R.id.iv_small_merge_single);
			headView.setImageBitmap(getResourceBitmap(context, holdWatchId));
			return layout;
		}

		resources = context.getResources();

		// Worked example at density 2 (smallHeadSizePx 66, overlap8 16, gap5 10, gap3 6) with 2
		// heads: halfHead = 33, margin = 33 - 16 + 2 * 66 = 149; head leftMargins are 33 + 56 = 89
		// for i = 0 and 33 for i = 1.
		int size = mergeList.size();
		int halfHead = smallHeadSizePx / 2;
		int margin = halfHead - (size - 1) * overlap8_px;
		margin += size * smallMarkerSizePx;
		RelativeLayout relativeLayout1 = new RelativeLayout(context);
		relativeLayout1.setBackgroundResource(R.drawable.marker_main_head_style);
		for (int i = 0; i < size; i ++) {
			int rightMargin = 0;
			int leftMargin = halfHead + (smallHeadSizePx -  gap5_px) * (size - i - 1) + rightMargin;
			LocationCircle headView = createLocationHeadView(context, mergeList.get(i), true);
			headView.setBorderWidth(border1_px);
			headView.setBorderColor(resources.getColor(R.color.white));
			LayoutParams layoutParams = new LayoutParams(smallMarkerSizePx, smallMarkerSizePx);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins(leftMargin,0, 0 ,0);
			relativeLayout1.addView(headView, layoutParams);
		}

		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.location_main_small_back);

		LocationCircle ownHeadView = createCircleHeadView(context, R.id.current_watch_id, true);
		ownHeadView.setBorderWidth(border1_px);
		ownHeadView.setBorderColor(resources.getColor(R.color.white));

		relativeLayout = new RelativeLayout(context);
		// A fixed width of 2 * margin (298 px in the example) keeps the centre head, placed with
		// CENTER_HORIZONTAL, at the same spot whatever the strip width.
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(margin * 2, -2));

		LayoutParams layoutParams2 = new LayoutParams(smallTextIconWidth_px, textIconHeight_px);
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		int bid10 = DimenUtil.dp2Px(context, 10.0F);
		layoutParams2.setMargins(0, 0, 0, bid10);

		relativeLayout.addView(iv, layoutParams2);
		int layoutWidth;
		if (size >= 3) {
			layoutWidth = margin + overlap8_px;
		} else if (size == 2) {
			layoutWidth = margin + gap5_px;
		} else {
			layoutWidth = margin + border2_px;
		}
		LayoutParams layoutParams3 = new LayoutParams(layoutWidth, (smallMarkerSizePx + gap3_px));
		// In the example the strip starts at 149 - 6 = 143 px, with width 149 + 5dp (10) = 159 px.
		layoutParams3.setMargins(margin -  gap3_px, border2_px, 0, 0);
		relativeLayout.addView(relativeLayout1, layoutParams3);

		LayoutParams layoutParams4 = new LayoutParams(smallHeadSizePx, smallHeadSizePx);
		layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams4.setMargins(0, gap3_px, 0, 0);
		relativeLayout.addView(ownHeadView, layoutParams4);

		return relativeLayout;
	}

	/**
	 * The list must not be empty: get(0) on an empty list throws IndexOutOfBoundsException. A
	 * single location produces the small other-head layout even in this big variant; otherwise
	 * entry 0 is the centre head and entries 1..n-1 form the strip.
	 */
	private View createOtherMergedLayout(Context context, List<DBLocation> phoneWatchTrackKeyJSONArray) {
		if (phoneWatchTrackKeyJSONArray == null) {
			return null;
		}

		ensureInflater(context);
		int tksize = phoneWatchTrackKeyJSONArray.size();
		DBLocation dbLocation = phoneWatchTrackKeyJSONArray.get(0);

		if (tksize == 1) {
			LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_single_other_head_small, null);
			LocationCircle headView = (LocationCircle)layout.findViewById(R.id.civ_other_small_view);
			Bitmap watchHeadBitmap = getLocationHeadBitmap(context, dbLocation);
			headView.setImageBitmap(watchHeadBitmap);
			return layout;
		}

		// the first location is the main head, the others are stacked beside it
		RelativeLayout layout;
		LinearLayout.LayoutParams layoutParams;
		LayoutParams layoutParams1;
		Resources resources = context.getResources();
		// Worked example at density 2 with 3 locations: otherCount = 2, halfHead = 45, margin = 45
		// - 16 + 2 * 90 = 209.
		int otherCount = tksize - 1;
		int halfHead = bigHeadSizePx / 2;
		int margin = halfHead - (otherCount - 1) * overlap8_px;
		margin += otherCount * bigMarkerSizePx;
		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundResource(R.drawable.marker_other_head_style);
		// Starting at 1 leaves entry 0 out of the strip. Heads step a full bigHeadSizePx, so they
		// touch without overlapping: i = 1 gets leftMargin 45 + 90 = 135 and i = 2 gets 45.
		for (int i = 1; i < tksize; i ++) {
			int leftMargin = halfHead + bigHeadSizePx * (tksize - i - 1);
			LocationCircle headView = createLocationHeadView(context, phoneWatchTrackKeyJSONArray.get(i), true);
			headView.setBorderWidth(border2_px);
			headView.setBorderColor(resources.getColor(R.color.location_green_41C96A));
			layoutParams1 = new LayoutParams(bigMarkerSizePx, bigMarkerSizePx);
			layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams1.setMargins(leftMargin, 0, 0, 0);
			rl.addView(headView, layoutParams1);
		}

		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.location_other_big_back);

		// The centre head is the first location's watch head, not the current watch sentinel used
		// by the main merged layouts.
		LocationCircle ownHeadView = createLocationHeadView(context, dbLocation, true);

		layout = new RelativeLayout(context);
		// The outer width is 2 * margin (418 px in the example) and the strip starts at margin
		// (209 px), so the strip begins at the horizontal centre, under the centre head, and runs
		// to the right.
		layoutParams = new LinearLayout.LayoutParams(margin * 2, -2);
		layout.setLayoutParams(layoutParams);

		layoutParams1 = new LayoutParams(margin, bigHeadSizePx);
		layoutParams1.setMargins(margin, margin12_px, 0, 0);
		layout.addView(rl, layoutParams1);

		layoutParams1 = new LayoutParams(-2, -2);
		layoutParams1.setMargins(0, 0, 0, gap3_px);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(iv, layoutParams1);

		layoutParams1 = new LayoutParams(bigHeadSizePx, bigHeadSizePx);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams1.setMargins(0, gap5_px, 0, 0);
		layout.addView(ownHeadView, layoutParams1);
		return layout;
	}

	/**
	 * Small twin of createOtherMergedLayout with the same preconditions: a null list returns null,
	 * an empty list throws from get(0), and one entry gives the single small head. The strip has
	 * no top offset here, while the centre head is offset 3dp instead of 5dp.
	 */
	private View createOtherMergedLayoutSmall(Context context, List<DBLocation> trackKeys) {
		if (trackKeys == null) {
			return null;
		}

		ensureInflater(context);
		int tksize = trackKeys.size();
		DBLocation dbLocation = trackKeys.get(0);

		if (tksize == 1) {
			LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_single_other_head_small, null);
			LocationCircle headView = (LocationCircle)layout.findViewById(R.id.civ_other_small_view);
			Bitmap watchHeadBitmap = getLocationHeadBitmap(context, dbLocation);
			headView.setImageBitmap(watchHeadBitmap);
			return layout;
		}

		// the first location is the main head, the others are stacked beside it
		RelativeLayout layout;
		LinearLayout.LayoutParams layoutParams;
		LayoutParams layoutParams1;
		Resources resources = context.getResources();
		// Worked example at density 2 with 2 locations: otherCount = 1, halfHead = 33, margin = 33
		// - 0 + 66 = 99; the only strip head at i = 1 gets leftMargin 33, and the outer width is
		// 198 px.
		int otherCount = tksize - 1;
		int halfHead = smallHeadSizePx / 2;
		int margin = halfHead - (otherCount - 1) * overlap8_px;
		margin += otherCount * smallMarkerSizePx;
		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundResource(R.drawable.marker_other_head_style);
		for (int i = 1; i < tksize; i ++) {
			int leftMargin = halfHead + smallHeadSizePx * (tksize - i - 1);
			LocationCircle headView = createLocationHeadView(context, trackKeys.get(i), true);
			headView.setBorderWidth(border2_px);
			headView.setBorderColor(resources.getColor(R.color.location_green_41C96A));
			layoutParams1 = new LayoutParams(smallMarkerSizePx, smallMarkerSizePx);
			layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams1.setMargins(leftMargin, 0, 0, 0);
			rl.addView(headView, layoutParams1);
		}

		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.location_other_small_back);

		LocationCircle ownHeadView = createLocationHeadView(context, dbLocation, true);

		layout = new RelativeLayout(context);
		layoutParams = new LinearLayout.LayoutParams(margin * 2, -2);
		layout.setLayoutParams(layoutParams);

		layoutParams1 = new LayoutParams(margin, smallHeadSizePx);
		layoutParams1.setMargins(margin, 0, 0, 0);
		layout.addView(rl, layoutParams1);

		layoutParams1 = new LayoutParams(-2, -2);
		layoutParams1.setMargins(0, 0, 0, gap3_px);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(iv, layoutParams1);

		layoutParams1 = new LayoutParams(smallHeadSizePx, smallHeadSizePx);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams1.setMargins(0, gap3_px, 0, 0);
		layout.addView(ownHeadView, layoutParams1);
		return layout;
	}

	/**
	 * headImgUrl is used as the key for getWatchHeadBitmap, so it goes both into the cache and
	 * into the WatchHeadUtils lookup; a null value returns no view. Only the big layout shows the
	 * nickname, and its row is hidden when the nickname is empty.
	 */
	public View createOtherWatchMarker(Context context, String watchNick, String headImgUrl, boolean isBigWatch) {
		if (headImgUrl == null) {
			return null;
		}

		ensureInflater(context);
		LocationCircle civv;
		Bitmap headMap = getWatchHeadBitmap(context, headImgUrl);
		LinearLayout layout;
		if (isBigWatch){
			layout = (LinearLayout)inflater.inflate(R.layout.layout_single_other_head_big, null);
			civv = (LocationCircle)layout.findViewById(R.id.civ_other_big_view);
			LocationMarkerTextView tv = (LocationMarkerTextView)layout.findViewById(R.id.tv_other_watch_time);
			RelativeLayout relativeLayout = (RelativeLayout)layout.findViewById(R.id.rl_other_watch_time);
			if(!TextUtils.isEmpty(watchNick)){
				relativeLayout.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
				tv.setText(watchNick);
			} else {
				relativeLayout.setVisibility(View.GONE);
			}
		} else {
			layout = (LinearLayout)inflater.inflate(R.layout.layout_single_other_head_small, null);
			civv = (LocationCircle)layout.findViewById(R.id.civ_other_small_view);
		}
		civv.setImageBitmap(headMap);
		return layout;
	}

	/**
	 * The text row is shown only when the text is non-empty and the marker is big; the icon below
	 * always appears, sized for big (50 x 58 dp) or small (36 x 41 dp).
	 */
	public View createLocationTextMarker(Context context, CharSequence text, boolean isBigWatch) {
		ensureInflater(context);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_main_head_text, null);
		LocationMarkerTextView tv = (LocationMarkerTextView)layout.findViewById(R.id.location_info_text_tv);
		RelativeLayout relativeLayout = (RelativeLayout)layout.findViewById(R.id.rl_location_info_text_main);
		ImageView iv = (ImageView)layout.findViewById(R.id.location_main_info_text_iv);

		if(!TextUtils.isEmpty(text) && isBigWatch){
			relativeLayout.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}else{
			relativeLayout.setVisibility(View.GONE);
		}

		if (isBigWatch){
			iv.setImageResource(R.drawable.location_main_big_back);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bigTextIconWidth_px, bigTextIconHeight_px);
			iv.setLayoutParams(params);
		} else {
			iv.setImageResource(R.drawable.location_main_small_back);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(smallTextMarkerWidth_px, smallTextIconHeight_px);
			iv.setLayoutParams(params);
		}
		return layout;

	}

	/**
	 * Uses the inflater set by the constructor without calling ensureInflater. holdWatchId goes
	 * through getResourceBitmap, so it may be a drawable id or the current-watch sentinel.
	 */
	public View createBigMainHeadMarker(Context context, int holdWatchId) {
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_single_main_head_big_other, null);
		LocationCircle headView = (LocationCircle)layout.findViewById(R.id.iv_big_merge_single);
		Bitmap headMap = getResourceBitmap(context, holdWatchId);
		headView.setImageBitmap(headMap);
		layout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		return layout;
	}

	/**
	 * Same big layout as createBigMainHeadMarker, but looks the head up by watch id through
	 * watchHeadCache.
	 */
	public View createBigWatchHeadMarker(Context context, String watchId) {
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_single_main_head_big_other, null);
		LocationCircle headView = (LocationCircle)layout.findViewById(R.id.iv_big_merge_single);
		Bitmap headMap = getWatchHeadBitmap(context, watchId);
		headView.setImageBitmap(headMap);
		layout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		return layout;
	}

	/**
	 * An empty or null floor name yields no view. The inflated floor label is wrapped in a new
	 * LinearLayout so it can be pushed down by a 20dp top margin.
	 */
	public View createCurrentFloorView(Context context, String currentFloorName) {
		if (TextUtils.isEmpty(currentFloorName)) {
			return null;
		}
		ensureInflater(context);
		View view = inflater.inflate(R.layout.layout_indoor_current_floor, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_current_floor);
		textView.setText(currentFloorName);

		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.setMargins(0, margin20_px, 0, 0);
		linearLayout.addView(view, lp);
		return linearLayout;
	}

	/**
	 * Builds one vertical row per map entry, in the map's insertion order. Each entry's first
	 * location supplies the floor label, and every location in the entry adds a head to the row.
	 * Entries whose first location is null or has an empty floor are skipped; an empty list makes
	 * get(0) throw.
	 */
	public View createFloorListView(Context context, LinkedHashMap<String, ArrayList<DBLocation>> otherFloorNumMap) {
		if (otherFloorNumMap == null) {
			return null;
		}
		LinearLayout floorLayout = new LinearLayout(context);
		floorLayout.setOrientation(LinearLayout.VERTICAL);
		Collection<ArrayList<DBLocation>> values = otherFloorNumMap.values();
		DBLocation dbLocation;
		LinearLayout other_floor;
		int m;
		for(ArrayList<DBLocation> value : values) {
			dbLocation = value.get(0);
			if (dbLocation == null) {
				continue;
			}

			String floor = dbLocation.getFloor();
			if (TextUtils.isEmpty(floor)) {
				continue;
			}

			ensureInflater(context);
			other_floor = (LinearLayout)inflater.inflate(R.layout.layout_indoor_other_floor, null);

			TextView tvFloor = (TextView) other_floor.findViewById(R.id.tv_other_floor);
			tvFloor.setText(floor);
			RelativeLayout headRl = (RelativeLayout) other_floor.findViewById(R.id.rl_watch_head);

			int i = 0;
			// Heads are 20dp square and step 16dp to the right (gap16_px * i), so neighbours
			// overlap by 4dp; at density 2 that is 40 px heads placed at 0, 32, 64 px.
			for (m = value.size(); i < m; i++) {
				dbLocation = value.get(i);
				String watchId = LocationDBDataController.getWatchIdOf(dbLocation);
				// Reads floorHeadCache, not watchHeadCache, so floor rows keep their heads
				// independently of the weak-keyed cache.
				Bitmap headPicByWatchId = getOtherWatchHeadBitmap(context, watchId);

				CircleImageView iv = new CircleImageView(context);
				iv.setImageBitmap(headPicByWatchId);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(margin20_px, margin20_px);
				int right = gap16_px * i;
				lp.setMargins(right, 0, 0, 0);
				headRl.addView(iv, lp);
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
			lp.setMargins(0, margin10_px, 0, 0);
			floorLayout.addView(other_floor, lp);
		}
		return floorLayout;
	}

	/**
	 * Same read-through and default-fallback logic as getWatchHeadBitmap, applied to
	 * floorHeadCache.
	 */
	private Bitmap getOtherWatchHeadBitmap(Context context, String watchId) {
		Bitmap bitmap = floorHeadCache.get(watchId);

		if (bitmap == null || bitmap.isRecycled()) {

			bitmap = WatchHeadUtils.getHeadPicByWatchId(context, watchId);

			// 头像不存在或被回收
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = getDefaultHeadBitmap(context);
			}

			floorHeadCache.put(watchId, bitmap);
		}

		return bitmap;
	}

	/**
	 * markerResId goes through getResourceBitmap, so the current-watch sentinel yields the current
	 * watch's head. The final border colour is white; callers such as the merged layouts set the
	 * border width and colour again after creation.
	 */
	private LocationCircle createCircleHeadView(Context context, int markerResId, boolean isBigWatch) {
		LocationCircle circleImageView = new LocationCircle(context);
		Bitmap bitmap = getResourceBitmap(context, markerResId);
		circleImageView.setImageBitmap(bitmap);
		circleImageView.setBorderColor(getBorderWidthPx(isBigWatch));
		circleImageView.setBorderColor(Color.WHITE);
		return circleImageView;
	}

	/**
	 * The head image comes from the location's watch id, with the default head when none is found.
	 */
	private LocationCircle createLocationHeadView(Context context, DBLocation dbLocation, boolean isMainWatch) {
		LocationCircle locationCircleView = new LocationCircle(context);
		Bitmap locationHeadBitmap = getLocationHeadBitmap(context, dbLocation);
		locationCircleView.setImageBitmap(locationHeadBitmap);
		locationCircleView.setBorderColor(getBorderWidthPx(isMainWatch));
		locationCircleView.setBorderColor(Color.WHITE);
		return locationCircleView;
	}

	/**
	 * Recycles every cached bitmap and empties all three maps; views built earlier still reference
	 * those bitmaps, so they need rebuilding before they are drawn again.
	 */
	private void clearBitmapCaches() {
		recycleBitmaps(watchHeadCache);
		recycleBitmaps(resourceBitmapCache);
		recycleBitmaps(floorHeadCache);
	}

	/**
	 * Recycles each non-null, not-yet-recycled value before clearing, so a Bitmap shared by
	 * several entries or maps is recycled once.
	 */
	private void recycleBitmaps(Map<?, ? extends Bitmap> bitmapMap) {
		if (bitmapMap == null) {
			return;
		}

		Bitmap bitmap;
		for (Iterator<? extends Bitmap> iterator = bitmapMap.values().iterator(); iterator.hasNext();) {
			bitmap = iterator.next();
			if (bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}

		bitmapMap.clear();
	}

	/**
	 * -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
	 */
	private static RelativeLayout.LayoutParams createDefaultLayoutParams() {
		return new RelativeLayout.LayoutParams(-2, -2);
	}

	/**
	 * Returns the display width in pixels from the context's current display metrics.
	 */
	public static int getPxWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Called through ClearAllDataListener; it only releases bitmaps. Inflater and dimensions are
	 * kept, and the caches refill lazily on the next marker build.
	 */
	@Override
	public void clear() {
		clearBitmapCaches();
	}

	/**
	 * Converts a dp value to pixels through SizeConvertUtil, for callers that need a size not in
	 * the cached dimension fields.
	 */
	public static int getDpData(Context context, int size) {
		return SizeConvertUtil.dpTopx(context, size);
	}
}
