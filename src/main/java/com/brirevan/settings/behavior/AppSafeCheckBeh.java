package com.brirevan.settings.behavior;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.component.core.Router;

import java.util.HashMap;

/**
 * 应用安全检测打点: 1 抓包, 2 签名, 3 包名, 4 调试环境; the value tells what was found.
 */
public class AppSafeCheckBeh {

    private static final String APP_SAFE_CHECK_MODULE = "app_safe_check";

    private static final String APP_SAFE_CHECK_EVENT = "app_safe_check_result";

    public static void reportSafeCheck(int checkType, String checkValue) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(checkType));
        map.put("value", checkValue);
        BehaviorUtil.customEvent(Router.getApplicationContext(), APP_SAFE_CHECK_EVENT,
                APP_SAFE_CHECK_MODULE, null, map);
    }
}
