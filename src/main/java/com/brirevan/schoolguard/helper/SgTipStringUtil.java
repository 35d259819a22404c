/*
 * Builds formatted tip strings from string resources and a child name, which defaults to a
 * resource string and can be replaced with setName.
 */
package com.brirevan.schoolguard.helper;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.R;

public class SgTipStringUtil {

  public static final int TYPE_GO_SCHOOL = 1;
  public static final int TYPE_GUARDING_HOME = 2;
  public static final int TYPE_WILL_GO_SCHOOL = 3;
  public static final int TYPE_WILL_BACK_HOME = 4;
  /**
   * Handled only by getWillTip; getTip does not accept it.
   */
  private static final int TYPE_WILL_TOMORROW = 5;

  private Context context;
  private String name;

  public SgTipStringUtil(Context context) {
    this.context = context;
    this.name = context.getResources().getString(R.string.baby_info_defaut_name);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Only the go-school and guarding-home types are handled here; other types log and return an
   * empty string. The name fills the format's only argument.
   */
  public String getTip(int type) {
    String tip = null;
    switch (type) {
    case TYPE_GO_SCHOOL:
      tip = context.getResources().getString(R.string.is_guard_go_school);
      break;
    case TYPE_GUARDING_HOME:
      tip = context.getResources().getString(R.string.school_guard_guarding_home);
      break;
    default:
      LogUtil.i("invalid type");
      break;
    }
    if (tip != null) {
      return String.format(tip, name);
    } else {
      return "";
    }
  }

  /**
   * Accepts the three "will" types. The format receives the time first and the name second, so the
   * resource strings must use that argument order.
   */
  public String getWillTip(String time, int type) {
    String tip = null;
    switch (type) {
    case TYPE_WILL_GO_SCHOOL:
      tip = context.getResources().getString(R.string.will_guard_go_school);
      break;
    case TYPE_WILL_BACK_HOME:
      tip = context.getResources().getString(R.string.will_guard_back_home);
      break;
    case TYPE_WILL_TOMORROW:
      tip = context.getResources().getString(R.string.will_guard_tomorrow);
      break;
    default:
      LogUtil.i("invalid type");
      break;
    }
    if (tip != null) {
      return String.format(tip, time, name);
    } else {
      return "";
    }
  }

}
