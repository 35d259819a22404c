/*
 * Holds fixed web-page addresses and numeric page codes, with no logic of its own. GrayUrls keeps
 * a second copy of most pages under a "grey" folder. Urls holds the same pages without that
 * folder. H5UrlsType gives integer codes under names shared with Urls; for example,
 * LOCATE_FAIL_NEW is the fail_location.html page in Urls and code 68 here. Nothing links the three
 * groups except matching names and paths, so adding or moving a page means editing each group by
 * hand.
 */
package com.brirevan.common.h5.constant;

/**
 * Only static members are declared, so callers read the constants through the class and nested
 * interface names, as in H5GrayUrls.Urls.CHANGE_CARD, without making an instance.
 */
public class H5GrayUrls {

  /**
   * The value is spelled "gray", while the addresses below use a "grey" folder, so this string
   * does not match that path segment.
   */
  public static final String H5_GRAY_URL = "gray";

  /**
   * Fields of an interface are implicitly public, static and final, so each entry is a
   * compile-time constant. Most entries here are the Urls address with "grey/" inserted after
   * "/watch/"; for example, feedback_v4/lose.html becomes grey/feedback_v4/lose.html.
   */
  public interface GrayUrls {



    /**
     * 社区系统相关
     */
    String ARTICLE_SYSTEM_GRAY_NEW = "http://static.h5-pages.example/watch/grey/im_solve_v4/index.html";

    // 聊天家族分享页面
    String CHAT_SHARE_GRAY_NEW = "https://static.h5-pages.example/watch/grey/family_chat_v4/index.html";

    /**
     * 通用url
     */
    String USER_SERVICE_GRAY = "http://static.h5-pages.example/watch/grey/user_agreement/index.html";
    /**
     * Pairs with Urls.PRIVACY_POLICY, whose code in H5UrlsType is 93, and uses plain http like
     * USER_SERVICE_GRAY above.
     */
    String PRIVACY_POLICY_GRAY = "http://static.h5-pages.example/watch/grey/privacy_explain/index.html";
    /**
     * Points at the shop host instead of the static-page host and has no grey folder, so it holds
     * the same string as Urls.SHOP_MALL.
     */
    String SHOP_MALL_GRAY = "http://shop.h5-mall.example/appindex/";

    // 联系我们
    String CONTACT_US_GRAY_NEW = "https://static.h5-pages.example/watch/grey/contact_v4/index.html";

    // 海外使用说明
    String ABROAD_USE_GRAY_NEW = "http://static.h5-pages.example/watch/grey/abroad_v4/index.html";

    // 输入绑定编号一键验证的提示页
    String INPUT_BIND_NUMBER_NOT_FOUND_GRAY_NEW = "https://static.h5-pages.example/watch/grey/bind_v4/index_input.html";

    // 一键验证扫码绑定的提示页
    String SCAN_BIND_NUMBER_NOT_FOUND_GRAY_NEW = "https://static.h5-pages.example/watch/grey/bind_v4/index_scan.html";

    // 手表问题自检
    String COMPROBLEM_GRAY_NEW = "http://static.h5-pages.example/watch/grey/help_v4/index.html";

    // 内测版反馈
    String BUG_FEEDBACK_README_GRAY_NEW = "https://static.h5-pages.example/watch/grey/test_feedback_v4/explain.html";

    /**
     * Holds the same string as Urls.BUG_FEEDBACK_README, the test_feedback page rather than the
     * test_feedback_v4 page above.
     */
    String BUG_FEEDBACK_README = "http://static.h5-pages.example/watch/test_feedback/explain.html";

    // 试用申请说明
    String PROBATION_GRAY_NEW = "https://static.h5-pages.example/watch/grey/probation_v4/index.html";

    /**
     * Uses the same probation_v4 folder as PROBATION_GRAY_NEW, but points to feedback.html. Its
     * non-grey form is Urls.PROBATION_FEEDBACK_NEW, with code 63.
     */
    String PROBATION_FEEDBACK_GRAY_NEW = "https://static.h5-pages.example/watch/grey/probation_v4/feedback.html";

    // 试用申请统一资讯体验
    String USER_EXPERIENCE_GRAY_NEW = "https://static.h5-pages.example/watch/grey/user_experience_v4/feedback.html";

    // 定位权限开启引导
    String LOCATION_SWITCH_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/location.html";

    // 联系人同步
    String CONTACT_SORT_GRAY_NEW = "http://static.h5-pages.example/watch/grey/feedback_v4/contact_sync.html";

    // 更换或新增联系人
    String CONTACT_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/contact.html";

    // 获取验证码页面说明
    String INDENTIFY_CODE_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/indentifyCode.html";

    // 编辑联系人
    String FEEDBACK_CONTACT_EDIT_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/contact_edit.html";

    // 话费说明
    String TEL_MESSAGE_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/huafei.html";

    // 手表信息反馈流量使用说明
    String WATCH_DATA_FLOW_CONTROL_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/flow_switch.html";

    // wifi定位及5G信号提升说明
    String WIFI_5G_EXPLAIN_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/fiveg_wifi.html";

    // 正常定位失败
    String LOCATE_FAIL_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/fail_location.html";

    // 地图切换说明
    String SWITCH_MAP_TIP_GRAY = "https://static.h5-pages.example/watch/grey/feedback_v4/mapSwitch.html";

    // 更换手表说明
    String CHANGE_CARD = "http://static.h5-pages.example/watch/grey/feedback_v4/change_card.html";

    // 佩戴方式说明
    String WEAR_EXPLAIN_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/peidai.html";

    /**
     * Grey form of Urls.THING_INTERNET_SIM, which has code 97, and has no _NEW suffix, unlike most
     * neighbours.
     */
    String THING_INTERNET_SIM_GRAY = "https://static.h5-pages.example/watch/grey/feedback_v4/lotCard.html";
    // 手表丢失找回说明
    String LOST_HELP_TIP_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/lose.html";

    // 消息反馈位置模糊
    String LOCATION_VAGUE_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/vague_location.html";

    /**
     * Grey form of Urls.XXT_NEW, whose code in H5UrlsType is 77.
     */
    String XXT_GRAY_NEW = "https://static.h5-pages.example/watch/grey/feedback_v4/xxt.html";

    // 等级、积分说明页面
    String INTEGRAL_LEVEL_GRAY_NEW = "http://static.h5-pages.example/watch/grey/grade_v4/index.html";

    // 等级、积分体验说明页面
    String INTEGRAL_LEVEL_EXPERIENCE_GRAY_NEW = "http://static.h5-pages.example/watch/grey/grade_v4/experience.html";

    // 分级规则
    String GRADE_RULE_GRAY_NEW = "https://static.h5-pages.example/watch/grey/grade_v4/rule.html";

    // 活动广场
    String ACTIVITY_SQUARE_GRAY_NEW = "http://static.h5-pages.example/watch/grey/activity_v4/index.html";

    // 小度词典页面
    String XIAODU_DIAL_GRAY_NEW = "https://static.h5-pages.example/watch/grey/xiaodu_v4/dictionary.html";

    // 小度
    String XIAODU_GRAY_NEW = "https://static.h5-pages.example/watch/grey/xiaodu_v4/index.html";

    // 预置应用
    String WATCH_PRESET_APP_GRAY_NEW = "https://static.h5-pages.example/watch/grey/preset_explain_v4/index.html";

    // 有道词典
    String YOUDAO_GRAY_NEW = "https://static.h5-pages.example/watch/grey/youdao_v4/dictionary.html";

    // 网易云音乐
    String NETEASE_MUSIC_GRAY_NEW = "https://static.h5-pages.example/watch/grey/netease_V4/dictionary.html";

    // 游戏中心
    String APP_MALL_GRAY_NEW = "http://static.h5-pages.example/watch/grey/appmall_v4/index.html";

    // 支付宝
    String ALIPAY_GRAY_NEW = "https://static.h5-pages.example/watch/grey/alipay_v4/index.html";

    /**
     * The names WATCH_CHANGE_CARD_GUIDE and CHANGE_CARD also appear in Urls with different values.
     * A class implementing both interfaces would get an ambiguous-reference compile error if it
     * used either name without qualifying it.
     */
    String WATCH_CHANGE_CARD_GUIDE = "https://static.h5-pages.example/watch/grey/feedback_v4/guideChange.html";
  }

  /**
   * Addresses here share names with H5UrlsType entries wherever a code exists, so renaming a
   * constant in one interface breaks the visible pairing unless the other is renamed too.
   */
  public interface Urls {
    // 输入绑定编号一键验证的提示页
    String INPUT_BIND_NUMBER_NOT_FOUND_NEW = "https://static.h5-pages.example/watch/bind_v4/index_input.html";
    // 一键验证扫码绑定的提示页
    String SCAN_BIND_NUMBER_NOT_FOUND_NEW = "https://static.h5-pages.example/watch/bind_v4/index_scan.html";

    // 海外使用说明
    String ABROAD_USE_NEW = "http://static.h5-pages.example/watch/abroad_v4/index.html";

    // 用户服务协议页
    String USER_SERVICE = "http://static.h5-pages.example/watch/user_agreement/index.html";

    // 联系我们
    String CONTACT_US_NEW = "https://static.h5-pages.example/watch/contact_v4/index.html";
    // 隐私政策
    String PRIVACY_POLICY = "http://static.h5-pages.example/watch/privacy_explain/index.html";
    /**
     * Lives on the shop host. Its code in H5UrlsType is 999, far outside the 55 to 98 range used
     * by every other code.
     */
    String SHOP_MALL = "http://shop.h5-mall.example/appindex/";
    // 社区系统相关
    String ARTICLE_SYSTEM_NEW = "http://static.h5-pages.example/watch/im_solve_v4/index.html";

    // 聊天家族分享页面
    String CHAT_SHARE_NEW = "https://static.h5-pages.example/watch/family_chat_v4/index.html";
    // 手表问题自检
    String COMPROBLEM_NEW = "http://static.h5-pages.example/watch/help_v4/index.html";
    // 内测版反馈
    String BUG_FEEDBACK_README_NEW = "https://static.h5-pages.example/watch/test_feedback_v4/explain.html";
    /**
     * Has no counterpart in H5UrlsType; only BUG_FEEDBACK_README_NEW carries a code, 61.
     */
    String BUG_FEEDBACK_README = "http://static.h5-pages.example/watch/test_feedback/explain.html";

    // 试用申请说明
    String PROBATION_NEW = "https://static.h5-pages.example/watch/probation_v4/index.html";
    // 试用申请反馈
    String PROBATION_FEEDBACK_NEW = "https://static.h5-pages.example/watch/probation_v4/feedback.html";
    // 试用申请统一资讯体验
    String USER_EXPERIENCE_NEW = "https://static.h5-pages.example/watch/user_experience_v4/feedback.html";
    // 联系人同步
    String CONTACT_SORT_NEW = "https://static.h5-pages.example/watch/feedback_v4/contact_sync.html";
    // 更换或新增联系人
    String CONTACT_NEW = "https://static.h5-pages.example/watch/feedback_v4/contact.html";
    // 获取验证码页面说明
    String INDENTIFY_CODE_NEW = "https://static.h5-pages.example/watch/feedback_v4/indentifyCode.html";
    // 编辑联系人
    String FEEDBACK_CONTACT_EDIT_NEW = "https://static.h5-pages.example/watch/feedback_v4/contact_edit.html";
    // 话费说明
    String TEL_MESSAGE_NEW = "https://static.h5-pages.example/watch/feedback_v4/huafei.html";
    // 手表信息反馈流量使用说明
    String WATCH_DATA_FLOW_CONTROL_NEW = "https://static.h5-pages.example/watch/feedback_v4/flow_switch.html";
    // wifi定位及5G信号提升说明
    String WIFI_5G_EXPLAIN_NEW = "https://static.h5-pages.example/watch/feedback_v4/fiveg_wifi.html";
    // 正常定位失败
    String LOCATE_FAIL_NEW = "https://static.h5-pages.example/watch/feedback_v4/fail_location.html";
    // 地图切换说明
    String SWITCH_MAP_TIP = "https://static.h5-pages.example/watch/feedback_v4/mapSwitch.html";
    // 佩戴方式说明
    String WEAR_EXPLAIN_NEW = "https://static.h5-pages.example/watch/feedback_v4/peidai.html";
    // 手表丢失找回说明
    String LOST_HELP_TIP_NEW = "https://static.h5-pages.example/watch/feedback_v4/lose.html";
    // 消息反馈位置模糊
    String LOCATION_VAGUE_NEW = "https://static.h5-pages.example/watch/feedback_v4/vague_location.html";
    /**
     * Its code in H5UrlsType is 97, and the grey form is GrayUrls.THING_INTERNET_SIM_GRAY.
     */
    String THING_INTERNET_SIM = "https://static.h5-pages.example/watch/feedback_v4/lotCard.html";

    // 定位权限开启引导
    String LOCATION_SWITCH_NEW = "https://static.h5-pages.example/watch/feedback_v4/location.html";

    // 更换手表流程页面
    String CHANGE_CARD = "http://static.h5-pages.example/watch/feedback_v4/change_card.html";
    /**
     * Its code in H5UrlsType is 77.
     */
    String XXT_NEW = "https://static.h5-pages.example/watch/feedback_v4/xxt.html";

    // 等级、积分说明页面
    String INTEGRAL_LEVEL_NEW = "http://static.h5-pages.example/watch/grade_v4/index.html";
    // 等级、积分体验说明页面
    String INTEGRAL_LEVEL_EXPERIENCE_NEW = "http://static.h5-pages.example/watch/grade_v4/experience.html";
    // 分级规则
    String GRADE_RULE_NEW = "https://static.h5-pages.example/watch/grade_v4/rule.html";
    // 活动广场
    String ACTIVITY_SQUARE_NEW = "http://static.h5-pages.example/watch/activity_v4/index.html";
    // 小度词典页面
    String XIAODU_DIAL_NEW = "https://static.h5-pages.example/watch/xiaodu_v4/dictionary.html";
    // 小度
    String XIAODU_NEW = "https://static.h5-pages.example/watch/xiaodu_v4/index.html";
    // 预置应用
    String WATCH_PRESET_APP_NEW = "https://static.h5-pages.example/watch/preset_explain_v4/index.html";
    // 有道词典
    String YOUDAO_NEW = "https://static.h5-pages.example/watch/youdao_v4/dictionary.html";
    // 网易云音乐
    String NETEASE_MUSIC_NEW = "https://static.h5-pages.example/watch/netease_V4/dictionary.html";
    // 游戏中心
    String APP_MALL_NEW = "http://static.h5-pages.example/watch/appmall_v4/index.html";
    // 支付宝
    String ALIPAY_NEW = "https://static.h5-pages.example/watch/alipay_v4/index.html";
    // 更换手表说明
    String WATCH_CHANGE_CARD_GUIDE = "https://static.h5-pages.example/watch/feedback_v4/guideChange.html";
  }

  /**
   * Integer codes for the pages, keyed by the names used in Urls. The values shown are all
   * distinct, running from 55 to 98 plus 999, with no 90, 92 or 96. Nothing here enforces
   * uniqueness, so a new code must be checked against this list by hand.
   */
  public interface H5UrlsType {
    // 输入绑定编号一键验证的提示页
    int INPUT_BIND_NUMBER_NOT_FOUND_NEW = 58;
    // 一键验证扫码绑定的提示页
    int SCAN_BIND_NUMBER_NOT_FOUND_NEW = 59;

    // 海外使用说明
    int ABROAD_USE_NEW = 57;

    // 用户服务协议
    int USER_SERVICE = 94;

    // 用户隐私协议
    int PRIVACY_POLICY = 93;

    // 联系我们
    int CONTACT_US_NEW = 56;
    // 社区系统相关地址
    int ARTICLE_SYSTEM_NEW = 88;
    // 聊天家族分享页面
    int CHAT_SHARE_NEW = 89;
    // 手表问题自检
    int COMPROBLEM_NEW = 55;
    // 试用申请反馈
    int PROBATION_FEEDBACK_NEW = 63;
    // 试用申请统一资讯体验
    int USER_EXPERIENCE_NEW = 64;
    // 联系人同步
    int CONTACT_SORT_NEW = 67;
    // 更换或新增联系人
    int CONTACT_NEW = 65;
    // 获取验证码页面说明
    int INDENTIFY_CODE_NEW = 72;
    // 编辑联系人
    int FEEDBACK_CONTACT_EDIT_NEW = 66;
    // 话费说明
    int TEL_MESSAGE_NEW = 71;
    // 手表信息反馈流量使用说明
    int WATCH_DATA_FLOW_CONTROL_NEW = 70;
    // wifi定位及5G信号提升说明
    int WIFI_5G_EXPLAIN_NEW = 69;
    // 正常定位失败
    int LOCATE_FAIL_NEW = 68;
    // 地图切换说明
    int SWITCH_MAP_TIP = 95;
    // 佩戴方式说明
    int WEAR_EXPLAIN_NEW = 75;
    // 手表丢失找回说明
    int LOST_HELP_TIP_NEW = 74;
    // 消息反馈位置模糊
    int LOCATION_VAGUE_NEW = 76;
    // 定位权限开启引导
    int LOCATION_SWITCH_NEW = 73;
    // 内测版反馈
    int BUG_FEEDBACK_README_NEW = 61;
    // 试用申请说明
    int PROBATION_NEW = 62;
    /**
     * Pairs with Urls.XXT_NEW and GrayUrls.XXT_GRAY_NEW.
     */
    int XXT_NEW = 77;
    // 更换手表流程
    int CHANGE_CARD = 91;

    // 等级、积分说明页面
    int INTEGRAL_LEVEL_NEW = 85;
    // 等级、积分体验说明页面
    int INTEGRAL_LEVEL_EXPERIENCE_NEW = 86;
    // 分级规则
    int GRADE_RULE_NEW = 87;
    // 活动广场
    int ACTIVITY_SQUARE_NEW = 80;
    // 小度词典页面
    int XIAODU_DIAL_NEW = 82;
    // 小度
    int XIAODU_NEW = 81;
    // 预置应用
    int WATCH_PRESET_APP_NEW = 60;
    // 有道词典
    int YOUDAO_NEW = 83;
    // 网易云音乐
    int NETEASE_MUSIC_NEW = 84;
    // 游戏中心
    int APP_MALL_NEW = 78;
    // 支付宝
    int ALIPAY_NEW = 79;

    /**
     * The only code outside the 55 to 98 range, matching the mall address on the separate shop
     * host.
     */
    int SHOP_MALL = 999;

    /**
     * Pairs with the lotCard.html page in Urls.THING_INTERNET_SIM.
     */
    int THING_INTERNET_SIM = 97;

    // 换绑说明页面
    int WATCH_CHANGE_CARD_GUIDE = 98;
  }
}
