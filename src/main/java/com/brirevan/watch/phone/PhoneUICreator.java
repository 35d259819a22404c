/*
 * Builds, without showing, the three custom dialogs of the phone flow: request, failure and
 * settings. Each is a CustomAlertDialog from the builder whose content is a layout inflated from
 * XML, with its background cleared. Only the request dialog changes cancel behaviour; the other
 * two keep the builder's defaults.
 */
package com.brirevan.watch.phone;

import android.content.Context;
import android.view.View;

import com.brirevan.watch.R;
import com.brirevan.watch.common.CustomAlertDialog;

public class PhoneUICreator {
	/**
	 * The request dialog sets both outside-touch and button cancelling to false, unlike the other
	 * two dialogs.
	 */
	public static CustomAlertDialog createRequestDialog(Context context) {
		//创建自定义dialog
		CustomAlertDialog dialog = new CustomAlertDialog.Builder(context).create();

		//从xml读取布局
		View myView = View.inflate(context, R.layout.dialog_phone_request, null);

		//配置dialog布局与背景
		dialog.setCustomView(myView).setBackGround(null);
		//配置dialog触摸外部是否消失
		dialog.setCustomCancelableOnTouchOutside(false);
		//配置dialog点击左右键公用是否消失
		dialog.setCustomCancelable(false);

		// The caller shows the dialog and handles the views inside the inflated layout.
		return dialog;
	}

	/**
	 * Same construction as the request dialog with the failure layout, and no cancel settings
	 * changed.
	 */
	public static CustomAlertDialog createFailDialog(Context context) {
		//创建自定义dialog
		CustomAlertDialog dialog = new CustomAlertDialog.Builder(context).create();
		//从xml读取布局
		View myView = View.inflate(context, R.layout.dialog_phone_fail, null);
		//配置dialog布局与背景
		dialog.setCustomView(myView).setBackGround(null);
		return dialog;
	}

	/**
	 * Same construction with the settings layout and default cancel behaviour.
	 */
	public static CustomAlertDialog createSettingsDialog(Context context) {
		//创建自定义dialog
		CustomAlertDialog dialog = new CustomAlertDialog.Builder(context).create();
		//从xml读取布局
		View myView = View.inflate(context, R.layout.dialog_phone_settings, null);
		//配置dialog布局与背景
		dialog.setCustomView(myView).setBackGround(null);
		return dialog;
	}
}
