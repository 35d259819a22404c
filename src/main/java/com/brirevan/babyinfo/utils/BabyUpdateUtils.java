/*
 * Tracks whether the current watch's baby profile is complete and notifies listeners when that
 * completeness changes. checkBabyInfoStatusChange compares a flag stored in shared preferences,
 * keyed by the watch id, with a fresh result from isBabyInfoFinish. Only on a difference does it
 * store the new value and call BabyInfoListenerManager. isBabyInfoFinish combines account fields
 * with the school name, home address and home WiFi name read from the local database. It also
 * requires class and grade when the watch supports them.
 */
package com.brirevan.babyinfo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.babyinfo.listener.BabyInfoListenerManager;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

/**
 * 宝贝信息完成状态监听工具类
 */
public class BabyUpdateUtils {
  /**
   * 检查宝贝信息状态变化，如果发生变化则通知监听者
   */
  public static void checkBabyInfoStatusChange(Context context) {
    SharedTool sharedTool = ShareToolManger.getDefaultInstance(context.getApplicationContext());
    WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
    // Without a watch id there is no per-watch key to compare, so nothing is read, stored or
    // notified.
    if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
      return;
    }
    String watchId = watchAccount.getWatchId();
    boolean lastStatus = sharedTool.getBoolean("baby_info_status" + watchId);
    boolean curStatus = isBabyInfoFinish(context, watchAccount);
    LogUtil.d("BabyUpdateUtils", "lastStatus：" + lastStatus + ",curStatus:" + curStatus);
    // Example: the stored flag is false and the profile is now complete, so the key becomes true
    // and listeners are notified once. A later call with the profile still complete finds both
    // values true and stays silent.
    if (lastStatus != curStatus) {
      LogUtil.d("BabyUpdateUtils", "postBabyInfoCompleteStatusChange");
      sharedTool.saveBoolean("baby_info_status" + watchId, curStatus);
      BabyInfoListenerManager.notifyData(watchId, 4);//只在状态变化时通知
    }
  }

  /**
   * 宝贝信息是否完善，如果完善返回true
   */
  public static boolean isBabyInfoFinish(Context context, WatchAccount watchAccount) {
    if (watchAccount == null) {
      LogUtil.d("BabyUpdateUtils", "watchAccount is null,return false");
      return false;
    }
    // True only when the name is non-empty and equals the localized default name. Through !name
    // below, a profile still carrying the default name counts as incomplete.
    boolean name = !TextUtils.isEmpty(watchAccount.getName()) ?
        watchAccount.getName().equals(context.getString(R.string.baby_info_defaut_name)):false; //是否仍为默认姓名
    // The head picture counts as set when a file exists at the path derived from the watch id. A
    // null id yields false without checking the file system.
    boolean hasSetHeadPicture = watchAccount.getWatchId() == null ? false :
        FileUtils.isFileExists(PhoneFolderManager.getHeadImagePath(watchAccount.getWatchId())); //是否设置了头像
    Boolean schoolNotNull = TextUtils.isEmpty(
        SchoolGuardApi.getSchoolNameFromDB(context, watchAccount.getWatchId())) ?
        false : true; // 查询本地数据
    Boolean homeNotNull = TextUtils.isEmpty(
        SchoolGuardApi.getHomeAddressFromDB(context,
            watchAccount.getWatchId())) ? false : true; // 查询本地数据
    Boolean wifiNotNull = TextUtils.isEmpty(
        SchoolGuardApi.getHomeWiFiNameFromDB(context, watchAccount.getWatchId())) ?
        false : true; // 查询本地数据
    boolean result;
    // Watches that support class and grade must have both filled. Other watches need only the
    // default-name check, picture, gender, birthday, school, home address and home WiFi.
    if (FunSupportUtil.isSupportClassAndGrade(watchAccount)) {
      result =  !name && hasSetHeadPicture
          && watchAccount.getGender() != null
          && watchAccount.getClasses() != null
          && watchAccount.getBirthday() != null
          && watchAccount.getGrade() != null //年级
          && schoolNotNull && homeNotNull && wifiNotNull;
    } else {
      result =  !name && hasSetHeadPicture
          && watchAccount.getGender() != null
          && watchAccount.getBirthday() != null
          && schoolNotNull && homeNotNull && wifiNotNull;
    }

    LogUtil.d("BabyUpdateUtils", "isSupportClassAndGrade:" + FunSupportUtil.isSupportClassAndGrade(watchAccount) +
        ",name:" + name + ",hasSetHeadPicture:" + hasSetHeadPicture + ",schoolNotNull:" + schoolNotNull + ",homeNotNull:" + homeNotNull + ",wifiNotNull" + wifiNotNull +
        ",Gender()" + watchAccount.getGender() + ",Classes():" + watchAccount.getClasses() + ",Birthday():" + watchAccount.getBirthday() +
        "Grade():" + watchAccount.getGrade()
        );
    LogUtil.d("BabyUpdateUtils", "isBabyInfoFinish result:" + result);
    return  result;
  }
}
