/*
 * Shows the contact page in the H5 web view and lets that page start a QQ or WeChat share.
 * onCreate styles the title bar, builds and sets the page URL, then registers the JS bridge plus
 * the contact and open-page handlers on the web view. A "umeng_share" event, delivered on the main
 * thread, loads default share data for the current watch's inner model. It then picks the platform
 * from the locally stored share info. The share helper is created in initData, so event handling
 * relies on onCreate having run first.
 */
package com.brirevan.watch.view.comproblem.activity;

import com.brirevan.component.api.h5.H5Api;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.share.service.impl.UmengServiceImpl;
import com.brirevan.share.UmengSocialUtil;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.h5.util.H5Util;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.comproblem.javascript.ContactUsHandler;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.event.bean.BaseH5Event;
import com.brirevan.watch.view.h5.handler.page.OpenPageHandler;
import com.brirevan.watch.view.h5.js.JsBridge;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系我们页面
 */
public class ContactUsActivity extends H5BaseActivity {


    /**
     * Compared with H5Bean.FALG to choose which branch and log line initData uses.
     */
    private static int DomainGetFromServer = 1;//服务器返回域名配置

    //1 为QQ   2 为微信
    private static int ShareToQQ = 1;
    private static int ShareToWeinxin = 2;

    /**
     * onBaseH5Event fills this instance with default share data, and shareUmentData then calls
     * shareToPlatform on the same instance.
     */
    private UmengSocialUtil umengSocialUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.comproblem_contact_us);
        initView();
        initData();
        registerHandler();//注册Js指令回调
    }

    private void initView() {
        titleBarView.setTitleBarViewBackground(ResUtil.getColor(R.color.baby_info_yellow_FFAA22));
        titleBarView.setLeftIvDrawable(R.drawable.ic_back_white);
        titleBarView.setTitleTvTextColor(Color.WHITE);
        pbLoad.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
    }

    /**
     * OpenPageHandler comes from a shared getHandler() accessor, so setActivity points it at this
     * activity before registration. Each handler is registered under the name it reports about
     * itself.
     */
    private void registerHandler() {
        registerJsFunction(JsBridge.class);
        ContactUsHandler handler = ContactUsHandler.getHandler();
        webView.registerHandler(handler.getHandlerName(), handler);
        OpenPageHandler openPageHandler = OpenPageHandler.getHandler();
        openPageHandler.setActivity(this);
        webView.registerHandler(openPageHandler.getHandlerName(), openPageHandler);

    }


    private void initData() {
        String url;
        //初始化分享数据
        umengSocialUtil = new UmengSocialUtil(this);
        // Both branches pass the same key 34 and the same release and grey URLs to H5Api.getH5Url,
        // so only the log message shows which path ran.
        if (H5Bean.FALG == DomainGetFromServer) {
            LogUtil.i("联系我们 使用服务器域名");
            url = H5Api.getH5Url(getApplicationContext(), 34,
                    "https://static.watch.example/watch/public/contact/index.html",
                    "https://static.watch.example/watch/grey/public/contact/index.html");
        } else {
            LogUtil.i("联系我们 使用手动输入域名");
            url = H5Api.getH5Url(getApplicationContext(), 34,
                    "https://static.watch.example/watch/public/contact/index.html",
                    "https://static.watch.example/watch/grey/public/contact/index.html");
        }
        LogUtil.i("联系我们 最终获取的地址是：" + url);
        setUrl(url);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseH5Event(BaseH5Event event) {
        // A null event is only logged, and any type other than "umeng_share" is ignored.
        if (event == null) {
            LogUtil.i("event是空的");
        } else {
            switch (event.getType()) {
                case "umeng_share":
                    LogUtil.i("跳转友盟分享");
                    //根据当前手表的内部型号设置分享内容
                    umengSocialUtil.initDefaultShareData("contact_us",
                            AccountUtil.getCurrentWatchInnerModel(XtcApplication.getContext()));
                    // Default share data must be set before shareUmentData runs, because both use
                    // the same helper. Both calls read the watch inner model from the application
                    // context.
                    shareUmentData();
                    break;
               default:
                   break;
            }
        }
    }

    private void shareUmentData() {
        UmengServiceImpl service = new UmengServiceImpl(XtcApplication.getContext());
        // Share info is read for the same inner model under the "contact_us" key. If none is
        // stored, nothing is shared and no message is shown.
        ShareInfo usi = service.getLocalShareInfo(AccountUtil.getCurrentWatchInnerModel(XtcApplication.getContext()), "contact_us");
        if (usi != null) {
            LogUtil.i("usi.getType()" + usi.getType());
            // Type 1 goes to QQ and type 2 goes to WeChat, each only when its app package is
            // installed; otherwise the failed_no_app toast appears. For example, type 2 with
            // WeChat absent shows the toast. Any other type is only logged.
            if (usi.getType() == ShareToQQ) {
                // 检测QQ是否已安装
                if (H5Util.isPackageInstalled("com.tencent.mobileqq")) {
                    // The platform is passed as the SHARE_MEDIA enum ordinal, not as the enum
                    // value itself.
                    umengSocialUtil.shareToPlatform(SHARE_MEDIA.QQ.ordinal());
                } else {
                    ToastUtil.toastNormal(com.brirevan.watch.R.string.failed_no_app, Toast.LENGTH_SHORT);
                }
            } else if (usi.getType() == ShareToWeinxin) {
                // 检测微信是否已安装
                if (H5Util.isPackageInstalled("com.tencent.mm")) {
                    umengSocialUtil.shareToPlatform(SHARE_MEDIA.WEIXIN.ordinal());
                } else {
                    ToastUtil.toastNormal(com.brirevan.watch.R.string.failed_no_app, Toast.LENGTH_SHORT);
                }
            } else {
                LogUtil.i("其他的分享类型");
            }
        }
    }

}
