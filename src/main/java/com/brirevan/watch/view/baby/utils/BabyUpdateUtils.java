/*
 * Decides whether the current watch's baby profile is complete and reacts when that changes.
 * checkBabyInfoStatusChange gets the current watch from StateManager, asks isBabyInfoFinish, and
 * compares the answer with a flag stored per watch id in SharedTool. Only on a change does it
 * store the new flag and post a BabyEventManager event, so repeated calls with no change post
 * nothing. getSaveDialog separately builds the loading dialog shown while saving.
 */
package com.brirevan.watch.view.baby.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWifi;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

/**
 * 宝贝基本信息更新工具类
 */
public class BabyUpdateUtils {


	/**
	 * The dialog is not cancelable, so the caller must dismiss it itself when the save finishes or
	 * fails.
	 */
	public static LoadingDialog getSaveDialog(Context context) {
		LoadingDialogBean bean = new LoadingDialogBean(ResUtil.getString(R.string.baby_info_update_save_tip));
		LoadingDialog dialog = DialogUtil.makeLoadingDialog(context, bean, false);
		dialog.setCancelable(false);
		return dialog;
	}

	public static void checkBabyInfoStatusChange(Context context) {
		SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
		WatchAccount currentWatch = StateManager.getStateManager().getCurrentWatch(context);
		if (currentWatch == null || TextUtils.isEmpty(currentWatch.getWatchId())) {
			return;
		}
		String watchId = currentWatch.getWatchId();

		// The key is suffixed with the watch id, so each watch keeps its own completeness flag.
		boolean preStatus = sharedTool.getBoolean("baby_info_status" + watchId);
		boolean curStatus = isBabyInfoFinish(context, currentWatch);
		if (preStatus != curStatus) {
			// 宝贝小红点通知状态改变
			sharedTool.saveBoolean("baby_info_status" + watchId, curStatus);
			// 宝贝完整的状态通知
			BabyEventManager.postBabyInfoCompleteStatusChange(watchId, 4);
		}
	}

	/**
	 * 根据宝贝账户信息,判断宝贝资料是否完整
	 * @param context 上下文
	 * @param account 手表账户
	 * @return 宝贝资料是否完整
	 */
	public static boolean isBabyInfoFinish(Context context, WatchAccount account) {
		// The profile counts as complete only when every check below passes. A null account is
		// never complete.
		boolean isFinish = false;
		if (account != null) {
			SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(context);
			Boolean isDescribe0 = false;
			// Both school guard settings, index 0 and index 1, must exist with a non-null
			// description.
			SchoolGuardSet setting0 = schoolGuardService.getSchoolGuardSet(account.getWatchId(), 0);
			if(setting0 != null && setting0.getDescribe() != null) {
				isDescribe0 = true;
			}

			Boolean isDescribe1 = false;
			SchoolGuardSet setting1 = schoolGuardService.getSchoolGuardSet(account.getWatchId(), 1);
			if (setting1 != null && setting1.getDescribe() != null) {
				isDescribe1 = true;
			}

			Boolean isWifi = false;
			SchoolGuardWifi schoolGuardWifi = schoolGuardService.getWifiSetByWatchId(account.getWatchId());
			// The school Wi-Fi needs both a non-empty name and a non-empty MAC.
			if (schoolGuardWifi != null && !TextUtils.isEmpty(schoolGuardWifi.getName()) && !TextUtils.isEmpty(schoolGuardWifi.getMac())) {
				isWifi = true;
			}
			
			boolean isNameExist = false;
			if (!TextUtils.isEmpty(account.getName())) {
				// isNameExist is true when the name equals the default-name resource, so a true
				// value here counts against completeness.
				isNameExist = account.getName().equals(context.getString(R.string.baby_info_defaut_name));
			}
			boolean isImageExist = false;
			if (account.getWatchId() != null) {
				// The head image must exist as a file at the path derived from the watch id.
				isImageExist = FileUtils.isFileExists(PhoneFolderManager.getHeadImagePath(account.getWatchId()));
			}


			// Requires all of these: a name that is not the default name, a head image file,
			// gender, birthday and grade set, both school descriptions, and the Wi-Fi entry.
			if (!isNameExist && isImageExist && account.getGender() != null && account.getBirthday() != null && account.getGrade() != null && isDescribe0 && isDescribe1 && isWifi) {
				isFinish = true;
			}
		}
		return isFinish;
	}
}
