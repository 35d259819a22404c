/*
 * Shows the integral rules as a web page inside the H5 activity. onCreate sets the title, reports
 * an H5 visit, chooses the page address, registers JsBridge for the page's scripts and configures
 * the title bar's extra icon as off.
 */
package com.brirevan.watch.view.paradise.activity;

import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.h5.util.H5Util;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.js.JsBridge;

public class IntegralRulesActivity extends H5BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.integral_rules);

        //发送原子行为
        H5Api.getIncrH5Url(getApplicationContext());
        initUrl();
        //注册Js调用接口
        registerJsFunction(JsBridge.class);
        initTopRightCorner();
    }

    /**
     * TitleBar右上角的角标
     */
    private void initTopRightCorner() {
        configMoreIcon(false, 0, 0, null);
    }

    /**
     * 获取H5页面的地址：FALG 为 1 时使用服务器域名，否则使用手动输入的域名
     */
    private void initUrl() {
        // Either branch assigns url from H5Api.getH5Url with the same page number and address
        // pair; only the log line differs.
        String url;
        if (H5Bean.FALG == 1) {
            LogUtil.d("Integral ---> 使用 服务器 域名");
            url = H5Api.getH5Url(getApplicationContext(), 29, "https://static.app.example/watch/grade/rule.html", "https://static.app.example/watch/grey/grade/rule.html");
        } else {
            LogUtil.d("Integral ---> 使用 手动输入 域名");
            url = H5Api.getH5Url(getApplicationContext(), 29, "https://static.app.example/watch/grade/rule.html", "https://static.app.example/watch/grey/grade/rule.html");
        }

        // The returned address is logged and then handed to the base activity through setUrl.
        LogUtil.d("Integral ---> 最终 content 的 h5 地址 " + url);
        setUrl(url);
    }

}
