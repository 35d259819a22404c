/*
 * Binds the activity's layout views to its fields and sends clicks to its onClick handler. This is
 * the ButterKnife binder that runs when ButterKnife.bind is called on the activity. bind looks up
 * each view by id in the source, casts it to the field's type and stores it on the target. Five of
 * those views also get a debouncing click listener that forwards to target.onClick, and one of
 * them, the left title-bar view, has no field at all. unbind sets every stored field back to null
 * so the target stops holding the views.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.widget.phone.seekbar.BubbleSeekBar;

/**
 * The class is generic over T so that subclasses of the activity reuse this same binding.
 */
public class GuardAddressEditActivity$$ViewBinder<T extends GuardAddressEditActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The local view is reused for every view that needs both a field and a listener, so the
		// view is looked up only once for the cast and the listener.
		view = (View) finder.findRequiredView(source, R.id.btn_guard_map_type,
				"field 'mapModeBtn' and method 'onClick'");
		target.mapModeBtn = (ImageButton) finder.castView(view, R.id.btn_guard_map_type,
				"field 'mapModeBtn'");
		// A DebouncingOnClickListener drops a second click that arrives before the first is
		// handled, so a quick double tap reaches onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source,
				R.id.ib_address_edit_zoomout,
				"field 'zoomOut' and method 'onClick'");
		target.zoomOut = (ImageButton) finder.castView(view, R.id.ib_address_edit_zoomout,
				"field 'zoomOut'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source,
				R.id.ib_address_edit_zoomin,
				"field 'zoomIn' and method 'onClick'");
		target.zoomIn = (ImageButton) finder.castView(view, R.id.ib_address_edit_zoomin,
				"field 'zoomIn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// These views get a field but no listener; the activity drives them itself.
		target.addressText = (TextView) finder.castView((View) finder.findRequiredView(
				source, R.id.tv_address_edit_show_address, "field 'addressText'"),
				R.id.tv_address_edit_show_address, "field 'addressText'");
		target.mySeekBar = (BubbleSeekBar) finder.castView((View) finder.findRequiredView(
				source, R.id.adjust_radius_seekbar, "field 'mySeekBar'"),
				R.id.adjust_radius_seekbar, "field 'mySeekBar'");
		target.leftMinRadiusText = (TextView) finder.castView((View) finder.findRequiredView(
				source, R.id.tv_left_min_radius, "field 'leftMinRadiusText'"),
				R.id.tv_left_min_radius, "field 'leftMinRadiusText'");
		target.rightMaxRadiusText = (TextView) finder.castView((View) finder
				.findRequiredView(source, R.id.tv_right_max_radius,
						"field 'rightMaxRadiusText'"), R.id.tv_right_max_radius,
				"field 'rightMaxRadiusText'");
		target.mapView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.rl_address_edit_mapview, "field 'mapView'"),
				R.id.rl_address_edit_mapview, "field 'mapView'");
		target.llsZoomLevelShadow = (LinearLayout) finder.castView((View) finder
				.findRequiredView(source, R.id.lls_location_main_zoom,
						"field 'llsZoomLevelShadow'"),
				R.id.lls_location_main_zoom, "field 'llsZoomLevelShadow'");
		target.adjustRadiusLayout = (LinearLayout) finder.castView((View) finder
				.findRequiredView(source, R.id.adjust_raduis_layout,
						"field 'adjustRadiusLayout'"),
				R.id.adjust_raduis_layout, "field 'adjustRadiusLayout'");
		target.precisionCircleMarker = (LinearLayout) finder.castView((View) finder
				.findRequiredView(source, R.id.ll_precision_circle_marker,
						"field 'precisionCircleMarker'"),
				R.id.ll_precision_circle_marker, "field 'precisionCircleMarker'");
		target.precisionCircleScope = (LinearLayout) finder.castView((View) finder
				.findRequiredView(source, R.id.ll_precision_circle_scope,
						"field 'precisionCircleScope'"),
				R.id.ll_precision_circle_scope, "field 'precisionCircleScope'");
		target.precisionCircleLabel = (ImageView) finder.castView((View) finder
				.findRequiredView(source, R.id.iv_precision_circle_label,
						"field 'precisionCircleLabel'"),
				R.id.iv_precision_circle_label, "field 'precisionCircleLabel'");
		target.precisionCircleDescribe = (TextView) finder.castView((View) finder
				.findRequiredView(source, R.id.tv_precision_circle_describe,
						"field 'precisionCircleDescribe'"),
				R.id.tv_precision_circle_describe,
				"field 'precisionCircleDescribe'");
		target.precisionCircleRadius = (TextView) finder.castView((View) finder
				.findRequiredView(source, R.id.tv_precision_circle_radius,
						"field 'precisionCircleRadius'"),
				R.id.tv_precision_circle_radius, "field 'precisionCircleRadius'");
		view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_right,
				"field 'titleBarViewRight' and method 'onClick'");
		target.titleBarViewRight = (TextView) finder.castView(view,
				R.id.tv_titleBarView_right, "field 'titleBarViewRight'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The left title-bar view is only wired to onClick and gets no field, so unbind has
		// nothing to clear for it.
		view = (View) finder.findRequiredView(source,
				R.id.tv_titleBarView_left, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}
	@Override
	public void unbind(T target) {
		target.mapModeBtn = null;
		target.zoomOut = null;
		target.zoomIn = null;
		target.addressText = null;
		target.mySeekBar = null;
		target.leftMinRadiusText = null;
		target.rightMaxRadiusText = null;
		target.mapView = null;
		target.llsZoomLevelShadow = null;
		target.adjustRadiusLayout = null;
		target.precisionCircleMarker = null;
		target.precisionCircleScope = null;
		target.precisionCircleLabel = null;
		target.precisionCircleDescribe = null;
		target.precisionCircleRadius = null;
		target.titleBarViewRight = null;
	}
}
