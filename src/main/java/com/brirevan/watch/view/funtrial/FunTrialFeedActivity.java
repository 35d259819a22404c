/*
 * Shows the function-trial feedback page in the shared H5 container: onCreate calls the base
 * setup, sets the title, resolves the page address and hands it to the base activity, then
 * registers JsBridge so the loaded page can call native code.
 */
package com.brirevan.watch.view.funtrial;

import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.js.JsBridge;

/**
 * 功能试用意见箱
 */
public class FunTrialFeedActivity extends H5BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setActivityTitle(R.string.fun_trial_product_advices);
    intUrl();
    registerJsFunction(JsBridge.class);
  }

  /**
   * Resolves the address for H5 type 31 synchronously, so the URL is set before onCreate returns.
   */
  private void intUrl() {
    String url = "";
    // Both branches ask the H5 component for type 31 with the same two fallback pages; FALG only
    // changes the log line.
    if (H5Bean.FALG == 1) {
      LogUtil.d("Integral ---> 使用 服务器 域名");
      url = H5Api.getH5Url(getApplicationContext(), 31,
          "https://static.vendor-h5.example/watch/probation/feedback.html",
          "https://static.vendor-h5.example/watch/grey/probation/feedback.html");
    } else {
      LogUtil.d("Integral ---> 使用 手动输入 域名");
      url = H5Api.getH5Url(getApplicationContext(), 31,
          "https://static.vendor-h5.example/watch/probation/feedback.html",
          "https://static.vendor-h5.example/watch/grey/probation/feedback.html");
    }
    // Logs the resolved address before passing it on.
    LogUtil.d("Integral ---> 最终 content 的 h5 地址 " + url);
    setUrl(url);
  }
}
