/*
 * Helpers for the contact-us page. They decode a base64 QR image into a fixed file under
 * PhoneFolderManager's root directory, add that file to the photo gallery, and share a
 * ContactUsBean's image and text to one of two share platforms or by SMS. saveQrImage has to run
 * before insertQrImageToGallery, which reads the same "qrshare.png" path. Each save overwrites the
 * previous image.
 */
package com.brirevan.h5.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.watch.util.Base64Util;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.component.api.share.ShareApi;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.h5.R;
import com.brirevan.h5.bean.ContactUsBean;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContactUsUtil {

	private static final String TAG = "ContactUsUtil";
	/**
	 * These platform codes are compared with ContactUsBean.getPlatform(): 1 and 2 go through the
	 * share client, and any other value falls through to SMS.
	 */
	private static int wechatPlatform = 1;
	private static int QQ = 2;
	private static int SMS = 3;// 短信
	/**
	 * Holds the last path written by saveQrImage; it is set even when the write that follows
	 * fails.
	 */
	private static String qrSharePath;

	/**
	 * 存储二维码图片
	 * @param qrcode 二维码图片的 base64 编码串
	 * @return true：存储成功 false：存储失败
	 */
	public static boolean saveQrImage(String qrcode){

		byte[] bitmapArray = Base64Util.decode(qrcode);
		// If decoding gives null, nothing is written and the method returns false.
		if (bitmapArray != null){
			FileOutputStream out = null;
			int size =  bitmapArray.length;
			for(int i = 0; i < size;i++){
				int temp = bitmapArray[i];
				if (temp < 0){
					temp+=256;
				}
				bitmapArray[i] = (byte)temp;
			}

			// The file name is fixed, so each save replaces the earlier image at the same path.
			qrSharePath = PhoneFolderManager.getRootDir() + "qrshare.png";
			LogUtil.i( "获取到的path是：" + qrSharePath);
			try {
				out = new FileOutputStream(qrSharePath);
				out.write(bitmapArray);
				out.flush();
				out.close();
				return true;
			} catch (IOException e) {
				LogUtil.e( "存储图片错误是："+e);
				// If the write fails, the close above is skipped, so the stream is closed here
				// instead.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e1) {
						LogUtil.e("out.close()："+e1);
					}
				}
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * 将二维码图片插入到相册中
	 */
	public static void insertQrImageToGallery(){
		try {
			// Copies the file into MediaStore's images. A FileNotFoundException is only logged,
			// and the scan broadcast below is still sent.
			MediaStore.Images.Media.insertImage(Router.getApplicationContext().getContentResolver(),
					PhoneFolderManager.getRootDir()+"qrshare.png","qrshare.png",null);
		} catch (FileNotFoundException e) {
			LogUtil.e(e);
		}
		String path = PhoneFolderManager.getRootDir() + "qrshare.png";
		Uri uri = Uri.parse("file://"+path);
		// The broadcast asks the media scanner to index the file, so the gallery lists it.
		Router.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
	}

	public static void shareContact(Activity context, ContactUsBean contactUsBean){
		LogUtil.i(TAG, "分享到微信、QQ或短信");
		ShareInfo info = new ShareInfo();
		// The share carries the base64-decoded image bytes, the text and the bean's platform code
		// as its type.
		info.setImgBytes(Base64Util.decode(contactUsBean.getImage()));
		info.setContent(contactUsBean.getContent());

		info.setType(contactUsBean.getPlatform());
		ShareClient client = ShareApi.initShareClient(context);
		// Before sharing, the app for the chosen platform must be installed; if it is not, a toast
		// is shown and nothing is shared.
		if (contactUsBean.getPlatform() == wechatPlatform) {
			boolean isChatInstalled = DeviceUtil.checkPackInfo(context, "com.tencent.mm");
			if (!isChatInstalled) {
				ToastUtil.toastNormal(R.string.failed_no_app, Toast.LENGTH_SHORT);
				return;
			}
			// The ordinal of the SHARE_MEDIA constant is what startShareMedia receives as the
			// platform id.
			client.startShareMedia(info, SHARE_MEDIA.WEIXIN.ordinal());
		} else if (contactUsBean.getPlatform() == QQ) {
			boolean isQQInstalled = DeviceUtil.checkPackInfo(context, "com.tencent.mobileqq");
			if (!isQQInstalled) {
				ToastUtil.toastNormal(R.string.failed_no_app, Toast.LENGTH_SHORT);
				return;
			}
			client.startShareMedia(info, SHARE_MEDIA.QQ.ordinal());
		} else {
			//分享到短信
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body",contactUsBean.getContent());
			context.startActivity(intent);
		}
	}

}
