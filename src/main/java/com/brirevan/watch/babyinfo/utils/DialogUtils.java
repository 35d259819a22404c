/*
 * Shows three kinds of dialog for the baby-info screens: a one-button tip dialog, a spinner
 * progress dialog and an hour/minute picker built from two wheels. The progress dialog is one
 * shared instance that is created on demand and cleared after dismissal. For the picker,
 * createSetTimeDialog must run once before showSetTimeDialog can show anything. The OK button
 * reads both wheels and reports the result to the registered OnUpdateTimeListener, together with
 * the type and index the caller passed in.
 */
package com.brirevan.watch.babyinfo.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.babyinfo.adapter.WheelAdapter;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.view.wheel.widget.WheelView;

public class DialogUtils {

	private Context mContext;

	/**
	 * Shared by both show methods; dismissProgressDialog sets it to null so the next show call
	 * builds a fresh instance.
	 */
	private ProgressDialog progDialog = null;

	private OnUpdateTimeListener updateTimeListener;

	private Dialog dialog;

	private View dialogView;

	private WheelView wheel1;

	private WheelView wheel2;

	private int hour;

	private int minute;

	/**
	 * nowSetTimeType and index are not used here; they are handed back unchanged to the listener
	 * so the caller can tell which setting the chosen time belongs to.
	 */
	private int nowSetTimeType = 0;

	private int index = 0;

	public DialogUtils(Context context) {
		if (progDialog == null) {
			progDialog = new ProgressDialog(context);
		}
		mContext = context;
	}

	/**
	 * Each call inflates and shows a new dialog, and the OK button's only action is to dismiss it.
	 */
	public static void createDialog(Context context, String title,
			String content, String button) {
		View myView = View.inflate(context, R.layout.feed_back_dialog_tip, null);

		final Dialog dialog = new AlertDialog.Builder(context).setView(myView)
				.create();
		dialog.show();
		TextView text_title = (TextView) myView.findViewById(R.id.text_title);
		TextView text_content = (TextView) myView
				.findViewById(R.id.text_content);
		text_title.setText(title);
		text_content.setText(content);
		Button sure = (Button) myView.findViewById(R.id.sure);
		sure.setText(button);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Style and cancelable are set only when this call creates the instance; a reused instance
	 * keeps its earlier settings, including cancelable false from showNotCancelProgressDialog.
	 */
	public void showProgressDialog(String info) {
		if (progDialog == null) {
			progDialog = new ProgressDialog(mContext);
			progDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(true);
		}
		progDialog.setMessage(info);
		progDialog.show();
	}

	public void showNotCancelProgressDialog(String info) {
		// Unlike showProgressDialog, it applies style and non-cancelable to whichever instance
		// exists, so the user cannot close it with the back key.
		if (progDialog == null)
			progDialog = new ProgressDialog(mContext);

		LogUtil.d("显示进度对话框");
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage(info);
		progDialog.show();
	}

	public void dismissProgressDialog() {
		// Dismisses only a dialog that is showing; an idle instance is kept.
		if (progDialog != null && progDialog.isShowing()) {
			progDialog.dismiss();
			progDialog = null;
		}
	}

	/**
	 * Does nothing until createSetTimeDialog has built the dialog, and does nothing while it is
	 * already showing. The wheels are positioned by item index, so hour and minute are used
	 * directly as indexes.
	 */
	public void showSetTimeDialog(int hour, int minute, int TimeType, int mindex) {
		if (dialog != null && !dialog.isShowing()) {

			this.index = mindex;
			this.nowSetTimeType = TimeType;
			this.hour = hour;
			this.minute = minute;
			wheel1.setCurrentItem(this.hour);
			wheel2.setCurrentItem(this.minute);
			dialog.show();
		}
	}

	@SuppressLint("InflateParams")
	public void createSetTimeDialog() {
		// Builds the dialog only once; later calls do nothing and keep the same wheels and
		// listeners.
		if (dialog == null) {

			dialogView = LayoutInflater.from(mContext).inflate(
					R.layout.wheel_time_layout, null);
			wheel1 = (WheelView) dialogView.findViewById(R.id.time_wheel1);
			wheel2 = (WheelView) dialogView.findViewById(R.id.time_wheel2);

			// A cyclic wheel wraps around, so scrolling past 23 returns to the first item.
			wheel1.setCyclic(true);
			wheel1.setVisibleItems(24);
			wheel1.setWheelBackground(R.drawable.wheel_bg_holo);
			wheel1.setWheelForeground(R.drawable.wheel_val_holo);
			wheel1.setShadowColor(0xFFFFFFFF, 0x33FFFFFF, 0x00FFFFFF);
			wheel1.setViewAdapter(new WheelAdapter(mContext,
					WheelAdapter.STYLE_HOUR));

			wheel2.setCyclic(true);
			wheel2.setVisibleItems(60);
			wheel2.setWheelBackground(R.drawable.wheel_bg_holo);
			wheel2.setWheelForeground(R.drawable.wheel_val_holo);
			wheel2.setShadowColor(0xFFFFFFFF, 0x33FFFFFF, 0x00FFFFFF);
			wheel2.setViewAdapter(new WheelAdapter(mContext,
					WheelAdapter.STYLE_MINUTE));

			dialog = new AlertDialog.Builder(mContext).setView(dialogView)
					.create();

			Button bt_cancel = (Button) dialogView.findViewById(R.id.cancel);
			bt_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			Button bt_sure = (Button) dialogView.findViewById(R.id.sure);
			// setOnUpdateTimeListener must be called before the user can press OK, because this
			// handler calls the listener without a check.
			bt_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selected item indexes become the new hour and minute, and they are
					// stored so the fields hold the last confirmed time.
					hour = wheel1.getCurrentItem();
					minute = wheel2.getCurrentItem();
					updateTimeListener.onUpdateTime(hour, minute,
							nowSetTimeType, index);
					dialog.dismiss();
				}
			});
		}
	}

	public void setOnUpdateTimeListener(OnUpdateTimeListener listener) {
		updateTimeListener = listener;
	}

	public interface OnUpdateTimeListener {
		void onUpdateTime(int hour, int minute, int timeType, int index);
	}
}
