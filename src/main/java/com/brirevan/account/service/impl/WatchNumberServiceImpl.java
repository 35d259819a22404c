/*
 * Checks whether a watch's phone number changed and, if so, shows a popup that leads to the
 * contacts screen for that watch. checkChangeNumber compares the stored and incoming accounts and
 * decides whether to prompt now or after a three-second delay. The popup's button switches the
 * current watch if needed and then opens the contacts activity.
 */
package com.brirevan.account.service.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.account.R;
import com.brirevan.account.service.WatchNumberService;
import com.brirevan.common.api.ContactApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.bean.CustomBean13;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * 手表短号码服务
 *
 */
public class WatchNumberServiceImpl implements WatchNumberService{

	private static final String TAG = "WatchNumberServiceImpl";

	@Override
	public void checkChangeNumber(Context context, WatchAccount appendWatchAccount,
			WatchAccount existWatchAccount) {
		String oldShortNumber = existWatchAccount.getShortNumber();
		String oldNumber = existWatchAccount.getNumber();
		String newNumber = appendWatchAccount.getNumber();
		LogUtil.d(TAG, " dealNumberChange() oldShortNumber = " + oldShortNumber + " ,oldNumber= " + oldNumber + " ,newNumber=" + newNumber);
		// A prompt needs all three guards to pass: both numbers non-empty, the stored short number
		// non-empty, and the numbers different; for example, an old and new number that are both
		// "123" return here with no prompt.
		if (TextUtils.isEmpty(oldNumber) || TextUtils.isEmpty(newNumber)) {
			return;
		}

		if (TextUtils.isEmpty(oldShortNumber)) {
			return;
		}

		if (oldNumber.equals(newNumber)) {
			return;
		}

		final String watchId = existWatchAccount.getWatchId();
		final String watchName = existWatchAccount.getName();
		// Stays false if the router lookup throws, so a missing home component falls into the
		// delayed branch.
		boolean isHomeActivityExist = false;
		try {
			isHomeActivityExist = Router.getService(IHomeService.class).isHomeActivity(context);
		} catch (ComponentNotFoundException e) {
			LogUtil.e(TAG, "isHomeActivity fail", e);
		}
		if (isHomeActivityExist) {
			LogUtil.d(TAG, "XtcHomeActivity 已存在");
			showNumberChangePrompt(context, newNumber, watchId, watchName);
		} else {
			LogUtil.d(TAG, "XtcHomeActivity 不存在，延迟3秒后弹框");
			// Emits once after three seconds; in RxJava 1 timer runs on the computation scheduler
			// by default, so the popup is started from that thread in this branch.
			Observable.timer(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
				@Override
				public void call(Long aLong) {
					showNumberChangePrompt(context, newNumber, watchId, watchName);
				}
			});
		}
	}

	/**
	 * 手表短号码变化，显示弹框
	 */
	private void showNumberChangePrompt(final Context context, String newNumber,  String watchId,String watchName) {
		String title = context.getResources().getString(R.string.short_number_change_prompt_title);
		// The format arguments go in this order: the watch name first, then the new number.
		String content = String.format(context.getResources().getString(R.string.short_number_change_prompt_content), watchName,  newNumber);
		PopupActivityManager.startActivity(context, CustomBean13.configCommon2(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.banner_change_number),
				title,
				content,
				context.getResources().getString(R.string.short_number_change_prompt_ok),
				new CustomBean13.OnActivityCallBack(){
					@Override
					public void onSingleClick(CustomActivity13 activity,
							View v) {
						// The popup is finished only after the watch switch and the contacts
						// launch have been started.
						super.onSingleClick(activity, v);
						switchWatchAndOpenContacts(context, watchId);
						activity.finish();
					}
				}
		));
	}

	/**
	 * 切换手表，然后打开联系人
	 *
	 * @param newNumberWatchId  变更号码的手表id
	 */
	private void switchWatchAndOpenContacts(Context context, String newNumberWatchId) {
		String currentWatchId = WatchServiceImpl.getWatchService(context).getCurrentWatchId();
		// If either id is null, nothing opens, and the popup still closes.
		if (newNumberWatchId == null || currentWatchId == null) {
			return;
		}
		// Both branches open contacts; the current watch is changed only when the changed watch is
		// not already current.
		if (newNumberWatchId.equals(currentWatchId)) {
			openContactNewActivity(context);
		} else {
			WatchServiceImpl.getWatchService(context).setCurrentWatch(newNumberWatchId);
			openContactNewActivity(context);
		}
	}

	private void openContactNewActivity(Context context) {
		Intent intent = ContactApi.getContactNewActivityIntent(context);
		// NEW_TASK is required because the context passed in may not be an Activity, and starting
		// an activity from a non-Activity context needs this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
