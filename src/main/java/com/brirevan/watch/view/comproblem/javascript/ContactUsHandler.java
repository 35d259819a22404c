/*
 * JsBridge handler "shareQrCodeImage" for a base64 QR image sent by the page. It parses the data
 * into a ContactUsBean. Platform 1 saves the decoded image as WeChat share info and posts an
 * "umeng_share" BaseH5Event for the share to run. Any other platform writes the image to
 * qrshare.png under PhoneFolderManager's root, asks the media scanner to index it, and shows a
 * toast when the write succeeds. The callback is invoked only for the format-error case.
 */
package com.brirevan.watch.view.comproblem.javascript;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.share.service.impl.UmengServiceImpl;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.Base64Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.h5.bean.ContactUsBean;
import com.brirevan.watch.view.h5.event.bean.BaseH5Event;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于H5的交互：分享或保存二维码图片
 */
public class ContactUsHandler extends JsBridgeHandler{
    private static final String TAG = "ContactUs";
    /**
     * Written by generateImageAndSave and then read by sdScan. It keeps its previous value, or
     * null, when the image decodes to null.
     */
    private String imgFilePath;

    // name表示handler的名称
    public ContactUsHandler(String name) {
        super(name);
    }

    public static final String NAME = "shareQrCodeImage";


    /**
     * 获取ContactUsHandler的实例
     * @return
     */
    public static ContactUsHandler getHandler() {
        return new ContactUsHandler(NAME);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        LogUtil.i(TAG,"传递过来的H5数据是：" + data);

        JsResponse<Object> response = new JsResponse<>();
        ContactUsBean contactUsBean;
        // For null or empty data, this branch records code A400000 on the response and logs it
        // without invoking the callback.
        if (TextUtils.isEmpty(data)) {
            response.setCode("A400000");
            response.setDesc("params invalid");
            LogUtil.e(TAG, "params invalid");
        } else {
            contactUsBean = JSONUtil.fromJSON(data,ContactUsBean.class);

            // A null from fromJSON means the data could not be mapped to ContactUsBean. Code
            // A400001 is then sent back to the page.
            if(contactUsBean == null) {
                response.setCode("A400001");
                response.setDesc("params format error");
                function.onCallBack(response.toJSON().toString());
                LogUtil.e(TAG, "params format error");
                return;
            }

            shareH5Data(contactUsBean);

        }
    }

    /**
     * 分享和保存
     * @param contactUsBean H5传递的数据
     */
    private void shareH5Data(ContactUsBean contactUsBean) {
        LogUtil.i(TAG,"contactUsBean中拿到的类型是：" + contactUsBean.getPlatform());
        // Only platform 1 shares to WeChat; every other value, including 0, saves the image
        // locally.
        if (contactUsBean.getPlatform() == 1) {
            LogUtil.i(TAG, "分享到微信");

            ShareInfo shareInfo = new ShareInfo();
            // The share type comes from ShareToWeixin, and the image travels as the decoded base64
            // bytes.
            shareInfo.setType(ShareToWeixin);
            shareInfo.setImgBytes(Base64Util.decode(contactUsBean.getImage()));
            //保存分享信息
            new UmengServiceImpl(XtcApplication.getContext()).saveShareInfo(shareInfo, AccountUtil.getCurrentWatchInnerModel(XtcApplication.getContext()), "contact_us");
            LogUtil.i(TAG, "友盟分享信息：" + shareInfo);
            // Asks a subscriber on the default bus to carry out the share with the share info just
            // saved.
            EventBus.getDefault().post(new BaseH5Event("umeng_share"));
        } else {
            //保存图片
            LogUtil.i(TAG, "保存到本地");
            // The media scan runs next whether or not the save succeeded; only the toast depends
            // on the result.
            boolean isSave = generateImageAndSave(contactUsBean.getImage());
            //使sdcard空间刷新
            sdScan(imgFilePath);
            if (isSave) {
                LogUtil.i("是否存储成功:" + isSave);
                ToastUtil.toastNormal(XtcApplication.getContext().getResources().getString(R.string.timed_reminder_setting_add_success), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 存储图片到本地
     * @param imgStr 图片的base64字符串
     * @return
     */
    private boolean generateImageAndSave(String imgStr) {
        // A null result skips the write, so the method returns false.
        byte[] imgBytes = Base64Util.decode(imgStr);
        boolean isSave = false;


        if (imgBytes != null) {
            for (int i = 0; i < imgBytes.length; ++i) {
                if (imgBytes[i] < 0) {// 调整异常数据
                    imgBytes[i] += 256;
                }
            }

            //定义文件名称
            imgFilePath = PhoneFolderManager.getRootDir() + "qrshare.png";
			
            // The fixed file name means each local save overwrites the previous QR image.
            LogUtil.i("获取到的path是：" + imgFilePath);

            OutputStream out;
            try {
                out = new FileOutputStream(imgFilePath);
                out.write(imgBytes);
                out.flush();
                out.close();
                // Set only after write, flush and close have all succeeded; any IOException leaves
                // it false.
                isSave = true;
            } catch (IOException e) {
                LogUtil.e("存储图片错误是：" + e);
            }
        }
        return isSave;
    }

    /**
     * 使sdcard空间刷新
     * @param path 文件路径
     */
    private void sdScan(String path) {
        Uri uri = Uri.parse("file://" + path);
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        XtcApplication.getContext().sendBroadcast(scannerIntent);
    }

    /**
     * The type code given to ShareInfo.setType for the WeChat share.
     */
    private static int ShareToWeixin = 2;
}
