package com.brirevan.watch.common.util;

import com.lannolor.net.result.BaseCode;

/**
 * Texts for the result codes of the old request layer ({@link BaseCode}).
 */
public class TipsUtil {

    /**
     * The message shown to the user for a result code.
     */
    public static String getUnifyTips(String code) {
        if (code == null) {
            return "网络异常，请稍后重试";
        }
        switch (code) {
            case BaseCode.Success:
                return "操作成功";
            case BaseCode.Token_Invalid:
            case BaseCode.ReLogin_Request:
                return "登录已失效，请重新登录";
            case BaseCode.Sign_Invalid:
            case BaseCode.Rsa_key_overdue:
                return "安全校验失败，请重试";
            case BaseCode.No_Source:
                return "账号不存在";
            case BaseCode.Already_has_soruce:
                return "账号已存在";
            case BaseCode.Parameter_Invalid:
                return "参数错误";
            case BaseCode.Illegal_operation:
                return "非法操作";
            case BaseCode.Not_sufficient_funds:
                return "余额不足";
            case BaseCode.Over_watch_max_bind_count:
                return "手表绑定的手机已达上限";
            case BaseCode.Over_mobile_max_bind_count:
                return "手机绑定的手表已达上限";
            case BaseCode.Over_contact_max_bind_count:
                return "联系人已达上限";
            case BaseCode.No_operator:
                return "无法识别运营商";
            case BaseCode.Already_is_friend:
                return "已经是好友";
            case BaseCode.Server_Inner_Error:
                return "服务器繁忙，请稍后重试";
            case BaseCode.Empty_Result:
                return "服务器无返回";
            case BaseCode.NetWork_Error:
            case BaseCode.TIME_OUT:
                return "网络异常，请稍后重试";
            case BaseCode.Parse_Error:
                return "数据解析失败";
            default:
                return "操作失败(" + getSimple(code) + ")";
        }
    }

    /**
     * The code without its leading zeros, as shown in short error texts ("000005" -> "5").
     */
    public static String getSimple(String code) {
        if (code == null) {
            return "";
        }
        String simple = code.replaceFirst("^0+", "");
        return simple.isEmpty() ? "0" : simple;
    }
}
