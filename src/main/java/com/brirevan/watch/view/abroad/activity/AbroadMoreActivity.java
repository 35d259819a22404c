/*
 * Shows the abroad-use "more" H5 page. onCreate sets the title and calls H5Api.getIncrH5Url. It
 * then resolves the address through H5Api.getH5Url with the number 24 and two more.html addresses,
 * registers the JsBridge functions and configures the top-right corner.
 */
package com.brirevan.watch.view.abroad.activity;

import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.js.JsBridge;

public class AbroadMoreActivity extends H5BaseActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.abroad_use_more_title);
        H5Api.getIncrH5Url(getApplicationContext());
        initUrl();
        registerJsFunction(JsBridge.class);
        initTopRightCorner();
    }

    private void initUrl() {
        String content = null;
        // Whatever H5Bean.FALG holds, the same arguments are passed; only the logged text differs.
        if(H5Bean.FALG == 1){
            LogUtil.d("Integral ---> 使用 服务器 域名");
            content = H5Api.getH5Url(getApplicationContext(),
                    24,
                    "http://static.watch.example/watch/abroad/more.html",
                    "http://static.watch.example/watch/grey/abroad/more.html");
        }else{
            LogUtil.d("Integral ---> 使用 手动输入 域名");
            content = H5Api.getH5Url(getApplicationContext(),
                    24,
                    "http://static.watch.example/watch/abroad/more.html",
                    "http://static.watch.example/watch/grey/abroad/more.html");
        }
        LogUtil.d("Integral ---> 最终 content 的 h5 地址 "+content);
        setUrl(content);
    }
    private void initTopRightCorner() {
        // Calls configMoreIcon with false, two zeros and null.
        configMoreIcon(false, 0, 0, null);
    }
}
