/*
 * Keeps each watch's school guard switch in shared preferences and works out two things from it:
 * whether guarding applies today, and which status code the watch is in. The period comes from the
 * guard set the service returns for argument 2. updateGuardSwitch writes the switch and notifies
 * the item-switch manager. checkIfSchoolGuardStatusChange reads that switch back, recomputes the
 * status through computeGuardStatus and the period checks, stores it and notifies the service's
 * listeners. Static helpers read nullable 0/1 switches and order warning lists by time and then
 * type.
 */
package com.brirevan.schoolguard.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.ItemSwitchStatusBean;
import com.brirevan.component.api.morepage.ItemSwitchStatusManager;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.api.system.LegalHolidayApi;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SchoolGuardHelper {

  /**
   * Status codes kept under "school_guard_status" + watchId; computeGuardStatus only ever yields
   * closed, waiting or running.
   */
  private final static int STATUS_CLOSED = 101;
  private final static int STATUS_WAITING = 102;
  private final static int STATUS_RUNNING = 103;
  public final static int STATUS_PAUSED = 104;

  private SharedTool sharedTool;
  private Context context;

  public SchoolGuardHelper(Context context) {
    // Stores the application context rather than the caller's context.
    this.context = context.getApplicationContext();
    this.sharedTool = ShareToolManger.getDefaultInstance(context.getApplicationContext());
  }

  /**
   * 更新校园守护的开关状态
   * @param watchId 手表 id
   * @param updateTime 设置的更新时间
   * @param isOpen 是否开启校园守护
   */
  public void updateGuardSwitch(String watchId, long updateTime, boolean isOpen) {
    // The switch key is per watch, but the update time below uses one shared key, so each call
    // overwrites it whatever the watch.
    sharedTool.saveBoolean("is_open_sg" + watchId, isOpen);
    sharedTool.saveLong("last_update_sg_time", updateTime);
    // Reports the new state to item-switch observers as 1 for open and 0 for closed.
    ItemSwitchStatusManager.notifyItemSwitchChange(new ItemSwitchStatusBean("com.brirevan.school.guard", watchId, isOpen ? 1 : 0));
  }

  /**
   * 获取校园守护的开关状态
   * @param watchId 手表 id
   * @return true : 开关打开， false： 开关关闭
   */
  public boolean isGuardOpen(String watchId) {
    return sharedTool.getBoolean("is_open_sg" + watchId);
  }

  /**
   * 判断开启校园守护功能是否生效
   *
   * @param watchId 手表 id
   * @return true 生效， false 不生效
   */
  public boolean isGuardActiveToday(String watchId) {
    SchoolGuardSet set = SchoolGuardServiceImpl.getInstance(context).getSchoolGuardSet(watchId, 2);
    if(set != null && set.getPeriod() != null){
      // The period is stored as a JSON string and parsed to a SchoolPeriod on every call.
      return GuardDataCheckUtil.isPeriodActiveToday(JSONUtil.fromJSON(set.getPeriod(), SchoolPeriod.class));
    }
    return false;
  }

  private static boolean isInGuardTime(SchoolPeriod period) {
    String state = SchoolGuardTimeCheck.getPeriodState(period);
    if (TextUtils.isEmpty(state)) {
      return false;
    }
    // Only the morning and afternoon windows count as guard time; the middle window and the times
    // before and after the guard day do not.
    switch (state) {
      case "Morning_guard_time":
      case "Afternoon_guard_time":
        return true;
    }
    return false;
  }

  public static void checkIfSchoolGuardStatusChange(Context context) {
    SharedTool sharedTool = ShareToolManger.getDefaultInstance(context.getApplicationContext());
    WatchAccount account = AccountInfoApi.getCurrentWatch(context);
    if (account == null || TextUtils.isEmpty(account.getWatchId())) {
      return;
    }
    String watchId = account.getWatchId();
    // Compared with the freshly computed status so that preferences are written only when the
    // value changes.
    int oldStatus = sharedTool.getInt("school_guard_status" + watchId);
    boolean isSwitchOpen = sharedTool.getBoolean("is_open_sg" + watchId);
    int currentStatus = computeGuardStatus(context, account, isSwitchOpen);
    if (oldStatus != currentStatus) {
      sharedTool.saveInt("school_guard_status" + watchId, currentStatus);
    }
    // Listeners are notified on every call, even when the status did not change.
    List<SchoolGuardUpdateListener> listeners = SchoolGuardServiceImpl.getInstance(context).getSchoolGuardListeners();
    for (SchoolGuardUpdateListener listener : listeners) {
      listener.onSchoolGuardStatusUpdate(watchId);
    }
  }

  private static int computeGuardStatus(Context context, WatchAccount account, boolean isSwitchOpen) {
    SchoolGuardSet schoolGuardSet = SchoolGuardServiceImpl.getInstance(context).getSchoolGuardSet(account.getWatchId(), 2);
    // With no guard set or no period, the status is closed whatever the switch says.
    if (schoolGuardSet == null || schoolGuardSet.getPeriod() == null) {
      return STATUS_CLOSED;
    }
    SchoolPeriod period = JSONUtil.fromJSON(schoolGuardSet.getPeriod(),SchoolPeriod.class);
    // Open switch: running only when the period applies today and the clock is in the morning or
    // afternoon window; otherwise waiting. For example, an open switch at midday in the middle
    // window gives STATUS_WAITING.
    if (isSwitchOpen) {
      if (GuardDataCheckUtil.isPeriodActiveToday(period) && isInGuardTime(period)) {
        return STATUS_RUNNING;
      }
      return STATUS_WAITING;
    }
    return STATUS_CLOSED;
  }

  public static boolean isSwitchOn(Integer value) {
    // Unboxes only after the null check, so null counts as off instead of throwing.
    return value != null && value == 1;
  }

  /**
   * 判断一个校园守护功能中的法定节假日守护是否处于生效的状态
   *
   * @return 若处于生效状态，返回true, 否则false
   */
  public boolean isLegalHolidayGuard(String watchId) {
    if (TextUtils.isEmpty(watchId)) {
      return false;
    }
    SchoolGuardSet schoolGuardSet = SchoolGuardServiceImpl.getInstance(context).getSchoolGuardSet(watchId, 2);
    boolean isHoliDay = LegalHolidayApi.todayIsLegalHoliday(context);
    // Both conditions are needed: the holiday switch must be 1 and the holiday API must report
    // today as a legal holiday.
    if (schoolGuardSet != null && schoolGuardSet.getLegalHolidaySwitch() != null && schoolGuardSet.getLegalHolidaySwitch() == 1 && isHoliDay) {
      return true;
    }
    return false;
  }

  /**
   * Sorts the given list in place and returns the same list. Each content must start with an
   * "HH:mm" time of at least five characters, or substring throws.
   */
  public static List<SchoolGuardWarn> sortWarns(List<SchoolGuardWarn> warns) {
    Collections.sort(warns, new Comparator<SchoolGuardWarn>() {
      @Override
      public int compare(SchoolGuardWarn warn1, SchoolGuardWarn warn2) {
        String string1 = warn1.getContent().substring(0, 5);
        String string2 = warn2.getContent().substring(0, 5);
        // Both times are put onto today's date, so only the time of day decides the order.
        Date date1 = SgDataUtil.getGuardTime(string1, 0);
        Date date2 = SgDataUtil.getGuardTime(string2, 0);
        // Later times sort first. For example, a warning at "09:10" comes before one at "08:40".
        if (date1.after(date2)) {
          return -1;
        } else if (date1.before(date2)) {
          return 1;
        } else if (date1.equals(date2) && warn1.getType() > 0 && warn2.getType() > 0) {
          // Same minute and both types positive: if either type is 9, 10 or 11, the fixed
          // precedence below applies. Otherwise the higher type sorts first, so type 5 comes
          // before type 3.
          if (warn1.getType() == 9 || warn1.getType() == 10 || warn1.getType() == 11 ||
              warn2.getType() == 9 || warn2.getType() == 10 || warn2.getType() == 11) {
            // Type 9 goes before type 1 and after every other type.
            if (warn1.getType() == 9 && warn2.getType() == 1) {
              return -1;
            } else if (warn1.getType() == 9 && warn2.getType() != 1) {
              return 1;
            } else if (warn1.getType() == 1 && warn2.getType() == 9) {
              return 1;
            } else if (warn1.getType() != 1 && warn2.getType() == 9) {
              return -1;
            } else if (warn1.getType() == 10 && warn2.getType() < 5) {
              return -1;
            } else if (warn1.getType() == 10 && warn2.getType() > 4) {
              return 1;
            } else if (warn1.getType() < 5 && warn2.getType() == 10) {
              return 1;
            } else if (warn1.getType() > 4 && warn2.getType() == 10) {
              return -1;
            } else if (warn1.getType() == 11 && warn2.getType() < 7) {
              return -1;
            } else if (warn1.getType() == 11 && warn2.getType() > 6) {
              return 1;
            } else if (warn1.getType() < 7 && warn2.getType() == 11) {
              return 1;
            } else if (warn1.getType() > 6 && warn2.getType() == 11) {
              return -1;
            } else {
              return 1;
            }
          } else {
            if (warn1.getType() > warn2.getType()) {
              return -1;
            } else if (warn1.getType() < warn2.getType()) {
              return 1;
            } else {
              return 0;
            }
          }
        }
        // Reached when the times match but a type is zero or negative; such warnings keep no
        // relative order.
        return 0;
      }
    });
    return warns;
  }

  /**
   * 获取防走失的开关状态
   * @return 返回 true 表示防走失的功能打开
   */
  public static boolean isLossSwitchOn(
      WatchAccount watchAccount) {
    // A null account or a null loss switch both read as off.
    if (watchAccount != null && watchAccount.getLossSwitch() != null) {
      return watchAccount.getLossSwitch() == 1;
    }
    return false;
  }
}
