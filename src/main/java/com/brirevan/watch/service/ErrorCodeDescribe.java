/*
 * Maps numeric result codes to localized, user-facing message text. The static table is keyed by a
 * code's text followed by a module name, and each value is a string resource id. Only the
 * "default" module has entries. getDescribe builds the key from the wrapper's code and the module,
 * and reads the matching string. If no key matches, it uses the generic undisposed message. In the
 * default module it then appends the raw code to the text.
 */
package com.brirevan.watch.service;

import com.brirevan.http.bean.CodeWapper;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeDescribe {
    private static final String DEFAULT = "default";
    /**
     * Several codes share one message: 1003 and 1010 both map to the network error string, and
     * 1001, 1006, 1101 and 1217 also reuse entries.
     */
    private static Map<String,Integer> tips = new HashMap<>();
    static {
        // Fills the table once, when the class loads; a later put with the same key replaces the
        // earlier value.
        tips.put("1000default",R.string.code_success);
        tips.put("1001default",R.string.code_unkonwn_error);
        tips.put("1002default",R.string.code_parse_error);
        tips.put("1003default",R.string.code_net_work_error);
        tips.put("1004default",R.string.code_url_not_found);
        tips.put("1005default",R.string.code_server_disconnected);
        tips.put("1006default",R.string.code_server_internal_error);
        tips.put("1007default",R.string.code_request_param_format_error);
        tips.put("1008default",R.string.code_database_error);
        tips.put("1009default",R.string.code_not_logined);
        tips.put("1010default",R.string.code_net_work_error);
        tips.put("1101default",R.string.code_server_internal_error);
        tips.put("1102default",R.string.code_app_token_invaild);
        tips.put("1103default",R.string.code_app_sign_invalid);
        tips.put("1104default",R.string.code_app_no_such_resourse);
        tips.put("1105default",R.string.code_app_such_source_exists);
        tips.put("1105default",R.string.code_app_such_source_exists);
        tips.put("1106default",R.string.code_app_request_parameter_invalid);
        tips.put("1107default",R.string.code_app_illegal_opetation);
        tips.put("1108default",R.string.code_app_not_sufficient_funds);
        tips.put("1109default",R.string.code_app_over_watch_max_bind_count);
        tips.put("1110default",R.string.code_app_over_mobile_max_bind_count);
        tips.put("1111default",R.string.remote_add_search_self_full);
        tips.put("1130default",R.string.remote_add_search_friend_full);
        tips.put("1112default",R.string.code_app_off_line);
        tips.put("1113default",R.string.code_app_no_operator);
        tips.put("1129default",R.string.code_app_operator_not_suport);
        tips.put("1114default",R.string.code_app_exist_friend);
        tips.put("1115default",R.string.code_app_rsa_public_key_overdue);
        tips.put("1116default",R.string.code_app_data_error);
        tips.put("1117default",R.string.code_app_data_error);
        tips.put("1123default",R.string.code_app_bind_foreign_watch);
        tips.put("1128default",R.string.code_app_not_found_watch_number);


        tips.put("1202default",R.string.code_sso_network_error);
        tips.put("1203default",R.string.code_sso_rand_code_error);
        tips.put("1204default",R.string.code_sso_rand_code_over_limit);
        tips.put("1205default",R.string.code_sso_name_is_empty);
        tips.put("1206default",R.string.code_sso_already_exist);
        tips.put("1207default",R.string.code_sso_no_such_name_exists);
        tips.put("1208default",R.string.code_sso_name_invalid);
        tips.put("1209default",R.string.code_sso_password_empty);
        tips.put("1210default",R.string.code_sso_password_invalid);
        tips.put("1211default",R.string.code_sso_old_password_invalid);
        tips.put("1212default",R.string.code_sso_check_code_invaild);
        tips.put("1213default",R.string.code_sso_sign_invalid);
        tips.put("1214default",R.string.code_sso_name_or_password_error);
        tips.put("1219default",R.string.sso_password_invalid_count_0);
        tips.put("1215default",R.string.code_sso_token_invalid);
        tips.put("1216default",R.string.code_sso_token_timeout);
        tips.put("1217default",R.string.code_server_internal_error);

        //七牛错误码

        tips.put("1501default",R.string.code_qiniu_connect_error);
        tips.put("1502default",R.string.code_qiniu_token_outdate);
        tips.put("1503default",R.string.code_qiniu_empty_data);
    }

    /**
     * Uses the default module, so whenever a context is given, the returned text ends with the
     * code.
     */
    public static String getDescribe(Context context, CodeWapper codeWapper){
        return getDescribe(context, DEFAULT, codeWapper);
    }

    public static String getDescribe(Context context, String module, CodeWapper codeWapper){
        // A null or empty module falls back to the default module, so the key still matches the
        // table's suffix.
        if(module == null || "".equals(module)){
            module = DEFAULT;
        }
        // A null wrapper is swapped for a fresh one, so the code field can be read below without a
        // null check.
        if(codeWapper == null){
            codeWapper = new CodeWapper();
        }
        // Stays empty when no context is given, because resources can only be read through a
        // context.
        String reuslt = "";
        if(context != null){
            // Starts with the fallback message; it is overwritten only when the key is found.
            reuslt = context.getString(R.string.code_undisposed);
            // For example, code 1102 with the default module gives the key "1102default", which
            // maps to the app-token message.
            Integer id = tips.get(codeWapper.code + module);
            if(id != null){
                reuslt = context.getString(id);
            }
            else{
                LogUtil.e("convertSuccess error, context:" + context + ", tag:" + module + ", codeWapper:" + codeWapper);
            }
            // Appends the code only in the default module. For example, 1102 yields the app-token
            // message followed by "1102". A code missing from the table yields the undisposed
            // message plus the code.
            if(DEFAULT.equals(module) && codeWapper != null){
                reuslt += codeWapper.code;
            }
        }
        else{
            LogUtil.e("context is null.");
        }
        return reuslt;
    }
}
