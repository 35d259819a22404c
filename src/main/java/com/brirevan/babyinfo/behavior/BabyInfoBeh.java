/*
 * Turns user actions on the baby info screens into analytics events sent through BehaviorUtil.
 * trackClick takes either a layout view id or one of the small click-type constants and walks an
 * if/else chain. Most matches send a click event tagged with the detail module name, two view ids
 * send custom events instead, and anything unmatched is only logged. trackCountEvent sends count
 * events tagged with the center module name and hands over the caller's map of extra parameters.
 * The click-type and count-type constants overlap in value (1 to 3), but each set is read by its
 * own method.
 */
package com.brirevan.babyinfo.behavior;

import android.content.Context;

import com.brirevan.babyinfo.R;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 宝贝信息大数据埋点
 */
public class BabyInfoBeh {

  /**
   * Event keys passed as the first argument to BehaviorUtil. HEAD is sent for the header row
   * click, and HEAD_CAMERA and HEAD_ALBUM for the choice made afterwards in the picture-source
   * dialog.
   */
  private static final String HEAD = "baby_info_head";
  private static final String HEAD_CAMERA = "baby_info_head_camera";
  private static final String HEAD_ALBUM = "baby_info_head_album";
  private static final String NAME = "baby_info_name";
  private static final String NAME_CANCEL = "baby_info_name_cancel";
  private static final String NAME_OK = "baby_info_name_ok";
  private static final String PHONE_NUM = "baby_info_phone_num";
  private static final String PHONE_NUM_KNOW = "baby_info_phone_num_know";
  private static final String PHONE_NUM_CANCEL = "baby_info_phone_num_cancel";
  private static final String PHONE_NUM_OK = "baby_info_phone_num_ok";
  private static final String SEX = "baby_info_sex";
  private static final String SEX_MALE = "baby_info_sex_male";
  private static final String SEX_FEMALE = "baby_info_sex_female";
  private static final String SEX_CANCEL = "baby_info_sex_cancel";
  private static final String BIRTHDAY = "baby_info_birthday";
  private static final String BIRTHDAY_CANCEL = "baby_info_birthday_cancel";
  private static final String BIRTHDAY_OK = "baby_info_birthday_ok";
  private static final String GRADE = "baby_info_grade";
  private static final String GRADE_CANCEL = "baby_info_grade_cancel";
  private static final String GRADE_OK = "baby_info_grade_ok";
  private static final String SCHOOL = "baby_info_school";
  private static final String CLASS = "baby_info_class";
  /**
   * The two from_integraltask keys are sent only through trackCountEvent, never through
   * trackClick.
   */
  private static final String FINISH_BABY_INFO_TASK = "from_integraltask_finish_baby_info";
  private static final String FINISH_USUAL_LOCATION_TASK = "from_integraltask_finish_usual_location";
  private static final String HOME = "baby_info_home";
  private static final String HOME_WIFI = "baby_info_homewifi";
  private static final String TO_INTEGRAL_LEVEL = "baby_info_to_integral_level";
  /**
   * Sent through the customEvent overload that takes no module name, unlike the other click keys.
   */
  private static final String GENIUS_ID_EVENT = "BabyCard_GeniusId";
  public static final String INTENT_PARAM_GENIUS_NUMBER = "action_key_intent_param_genius_number";


  /**
   * Module tag used by every count event in trackCountEvent.
   */
  private static final String CENTER_MODULE = "baby_center";
  /**
   * Module tag used by the click events in trackClick and by the level-row custom event.
   */
  private static final String MODULE_DETAIL = "baby_info" ;
  // 在电话页面点击知道了
  public static final int PHONE_KNOW_TYPE = 7;
  // 在宝贝性别页面点击 女生
  public static final int SEX_FEMALE_TYPE = 8;
  // 在宝贝性别页面点击 男生
  public static final int SEX_MALE_TYPE = 9;
  // 在宝贝性别页面点击取消
  public static final int SEX_CANCEL_TYPE = 16;
  // 在宝贝生日页面点击取消按钮
  public static final int BIRTHDAY_CANCEL_TYPE = 17;
  // 在宝贝生日页面点击完成按钮
  public static final int BIRTHDAY_OK_TYPE = 18;
  // 宝贝年级页面，点击取消
  public static final int GRADE_CANCEL_TYPE = 19;
  // 宝贝年级页面，点击完成
  public static final int GRADE_OK_TYPE = 20;
  // 宝贝学校页面
  public static final int SCHOOL_TYPE = 21;
  // 宝贝信息-首页
  public static final int ID_HOME = 22;
  // 宝贝信息-家用WIFI
  public static final int HOME_WIFI_TYPE = 23;

  /**
   * 统计，在选择头像方式对话框中选择拍照
   */
  public static final int HEAD_CAMERA_TYPE = 1;

  /**
   * 统计，在选择头像方式对话框中选择相册
   */
  public static final int HEAD_ALBUM_TYPE = 2;

  /**
   * 统计，在宝贝信息页面点击姓名输入框，在编辑页面点击取消按钮
   */
  public static final int NAME_CANCEL_TYPE = 3;

  /**
   * 统计，在宝贝信息页面点击姓名输入框，在编辑页面点击完成按钮
   */
  public static final int NAME_OK_TYPE = 4;

  /**
   * 统计，在宝贝信息页面点击电话号码，在电话页面点击取消按钮
   */
  public static final int PHONE_CANCEL_TYPE = 5;

  /**
   * 统计，在宝贝信息页面点击电话号码，在电话页面点击完成按钮
   */
  public static final int PHONE_OK_TYPE = 6;

  /**
   * 统计，宝贝班级
   */
  public static final int COUNT_CLASS_TYPE = 1;

  /**
   * 统计，从宝贝任务跳转到宝贝信息页面
   */
  public static final int COUNT_FINISH_BABY_INFO_TYPE = 2;

  /**
   * 统计，从宝贝任务跳转到常用位置页面
   */
  public static final int COUNT_USUAL_LOCATION_TYPE = 3;

  /**
   * 在宝贝信息页面点击一些控件 统计用户行为信息
   * @param viewId 控件id或点击类型
   */
  public static void trackClick(Context context, int viewId) {
      // Generated R.id values and the small click-type constants share one int parameter. Branches
      // are tested top to bottom and the first match wins.
      if (viewId == R.id.rl_name_and_head) {
          BehaviorUtil.clickEvent(context, HEAD,MODULE_DETAIL,null);
      } else if (viewId == HEAD_CAMERA_TYPE) {
          BehaviorUtil.clickEvent(context,HEAD_CAMERA,MODULE_DETAIL,null);
      } else if (viewId == HEAD_ALBUM_TYPE) {
          BehaviorUtil.clickEvent(context,HEAD_ALBUM,MODULE_DETAIL,null);
      } else if (viewId == R.id.baby_info_name) {
          BehaviorUtil.clickEvent(context,NAME,MODULE_DETAIL,null);
      } else if (viewId == NAME_CANCEL_TYPE) {
          BehaviorUtil.clickEvent(context,NAME_CANCEL,MODULE_DETAIL,null);
      } else if (viewId == NAME_OK_TYPE) {
          BehaviorUtil.clickEvent(context,NAME_OK,MODULE_DETAIL,null);
      } else if (viewId == R.id.rl_phone_number) {
          BehaviorUtil.clickEvent(context,PHONE_NUM,MODULE_DETAIL,null);
      } else if (viewId == PHONE_KNOW_TYPE) {
          BehaviorUtil.clickEvent(context,PHONE_NUM_KNOW,MODULE_DETAIL,null);
      } else if (viewId == PHONE_CANCEL_TYPE) {
          BehaviorUtil.clickEvent(context,PHONE_NUM_CANCEL,MODULE_DETAIL,null);
      } else if (viewId == PHONE_OK_TYPE) {
          BehaviorUtil.clickEvent(context,PHONE_NUM_OK,MODULE_DETAIL,null);
      } else if (viewId == R.id.baby_info_sex) {
          BehaviorUtil.clickEvent(context,SEX,MODULE_DETAIL,null);
      } else if (viewId == SEX_MALE_TYPE) {
          BehaviorUtil.clickEvent(context,SEX_MALE,MODULE_DETAIL,null);
      } else if (viewId == SEX_FEMALE_TYPE) {
          BehaviorUtil.clickEvent(context,SEX_FEMALE,MODULE_DETAIL,null);
      } else if (viewId == SEX_CANCEL_TYPE) {
          BehaviorUtil.clickEvent(context, SEX_CANCEL,MODULE_DETAIL,null);
      } else if (viewId == R.id.baby_info_birthday) {
          BehaviorUtil.clickEvent(context,BIRTHDAY,MODULE_DETAIL,null);
      } else if (viewId == BIRTHDAY_CANCEL_TYPE) {
          BehaviorUtil.clickEvent(context, BIRTHDAY_CANCEL,MODULE_DETAIL,null);
      } else if (viewId == BIRTHDAY_OK_TYPE) {
          BehaviorUtil.clickEvent(context,BIRTHDAY_OK,MODULE_DETAIL,null);
      } else if (viewId == R.id.baby_info_grade) {
          BehaviorUtil.clickEvent(context,GRADE,MODULE_DETAIL,null);
      } else if (viewId == GRADE_CANCEL_TYPE) {
          BehaviorUtil.clickEvent(context,GRADE_CANCEL,MODULE_DETAIL,null);
      } else if (viewId == GRADE_OK_TYPE) {
          BehaviorUtil.clickEvent(context,GRADE_OK,MODULE_DETAIL,null);
      } else if (viewId == SCHOOL_TYPE) {
          BehaviorUtil.clickEvent(context,SCHOOL,MODULE_DETAIL,null);
      } else if (viewId == ID_HOME) {
          BehaviorUtil.clickEvent(context,HOME,MODULE_DETAIL,null);
      } else if (viewId == HOME_WIFI_TYPE) {
          BehaviorUtil.clickEvent(context,HOME_WIFI,MODULE_DETAIL,null);
      } else if (viewId == R.id.rl_baby_info_talent) {
          // The talent row goes out as a custom event carrying only its key, with no module name.
          BehaviorUtil.customEvent(context,GENIUS_ID_EVENT,null);
      } else if (viewId == R.id.rl_baby_level) {
          // The level row uses the five-argument customEvent overload: the detail module name,
          // then two null arguments.
          BehaviorUtil.customEvent(context,TO_INTEGRAL_LEVEL,MODULE_DETAIL,null,null);
      } else {
          // Unmatched ids only produce this log line; no event is sent.
          LogUtil.i("other behavior type");
      }

  }
  /**
   * 宝贝计数埋点
   * @param date 埋点附带的参数
   * @param countType 计数埋点的类型
   */
  public static void trackCountEvent(Context context, HashMap<String,String> date, int countType){
    // countType values 1 to 3 each pick one key, and the map goes to BehaviorUtil as the last
    // argument. Each case returns right after its event. Any other value matches no case, so the
    // method returns without sending anything.
    switch (countType) {
      case COUNT_CLASS_TYPE :
        BehaviorUtil.countEvent(context,CLASS,CENTER_MODULE,null,date);
        return;
      case COUNT_FINISH_BABY_INFO_TYPE:
        BehaviorUtil.countEvent(context,FINISH_BABY_INFO_TASK,CENTER_MODULE,null,date);
        return;
      case COUNT_USUAL_LOCATION_TYPE:
        BehaviorUtil.countEvent(context,FINISH_USUAL_LOCATION_TASK,CENTER_MODULE,null,date);
        return;

    }
  }
}
