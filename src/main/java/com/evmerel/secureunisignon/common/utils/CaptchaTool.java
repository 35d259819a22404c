/*
 * Fetches a captcha image from the account service over plain HTTP and builds the signed URL for
 * it. getCaptcha sends a GET through Apache's DefaultHttpClient to the address from
 * buildRequestUrl. On status 200 it decodes the body into a Bitmap and copies the first captchaId
 * response header. Any other status, a null response, or a protocol or I/O error yields null. Both
 * URL builders put appId, timestamp, codeType, width, height and mac in the query and add a sign
 * parameter computed by MD5Jni.getLoginMD5String over a separate string of the same fields.
 */
package com.evmerel.secureunisignon.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirevan.log.LogUtil;
import com.brirevan.md5jni.MD5Jni;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 验证码工具类
 */
public class CaptchaTool {

	private static final String TAG = "account_manager";

	private static final String HOST = "account.service.example";

	private static final String SCHEME = "http://";

	private static final String CAPTCHA_PATH = "/app/getRandCode";

	/**
	 * 验证码数据类
	 */
	public static class Captcha {
		/**
		 * Null when the body is empty or cannot be decoded as an image.
		 */
		public Bitmap bitmap;
		/**
		 * Null when the response carries no captchaId header.
		 */
		public String captchaId;
	}

	/**
	 * 获取验证码
	 *
	 * @param context
	 * @param codeType
	 *            验证码类型
	 * @param width
	 *            图片宽度
	 * @param height
	 *            图片高度
	 * @param appId
	 *            业务ID
	 * @return 验证码，失败时为 null
	 */
	public static Captcha getCaptcha(Context context, int codeType, int width,
									 int height, int appId) {
		HttpGet captchaGet = new HttpGet(buildRequestUrl(context, codeType,
				width, height, appId));
		Captcha captcha = null;
		try {
			HttpResponse resp = new DefaultHttpClient().execute(captchaGet);
			if (null != resp) {
				switch (resp.getStatusLine().getStatusCode()) {
					case HttpStatus.SC_OK:
						// A 200 always produces a Captcha object even if bitmap or captchaId stays
						// null, so callers must check both fields.
						captcha = new Captcha();
						// 获取验证码图片
						captcha.bitmap = toBitmap(EntityUtils.toByteArray(resp
								.getEntity()));
						// When several captchaId headers are present, only the first is used.
						Header[] headers = resp.getHeaders("captchaId");
						if (headers != null && headers.length > 0) {
							// 获取验证码ID
							captcha.captchaId = headers[0].getValue();
						}

						break;
					default:
						captcha = null;
						LogUtil.d(TAG, "Response StatusCode:"
								+ resp.getStatusLine().getStatusCode());
						break;
				}
			} else {
				LogUtil.d(TAG, "get response is null.");
				captcha = null;
			}
		} catch (ClientProtocolException e) {
			// Exceptions are logged, not rethrown. If toByteArray throws after the Captcha was
			// created, that partly filled object is returned rather than null.
			LogUtil.e(TAG,
					"CaptchaTool captchaGet(): " + e.getLocalizedMessage());
		} catch (IOException e) {
			LogUtil.e(TAG,
					"CaptchaTool captchaGet(): " + e.getLocalizedMessage());
		}
		return captcha;
	}

	private static Bitmap toBitmap(byte[] data) {
		// decodeByteArray itself returns null for bytes that are not a decodable image, so a null
		// bitmap can come from either branch.
		return (data != null && data.length != 0) ? BitmapFactory
				.decodeByteArray(data, 0, data.length) : null;
	}

	/**
	 * 生成带签名的验证码地址，时间戳不做编码
	 *
	 * @param context
	 * @param codeType
	 *            验证码类型
	 * @param width
	 *            图片宽度
	 * @param height
	 *            图片高度
	 * @param appId
	 *            业务ID
	 * @return 验证码地址
	 */
	public static String buildCaptchaUrl(Context context, int codeType,
										 int width, int height, int appId) {
		StringBuilder sb = new StringBuilder();
		sb.append(SCHEME);
		sb.append(HOST);
		sb.append(CAPTCHA_PATH);
		sb.append("?appId=").append(appId);
		// Unlike buildRequestUrl, the timestamp goes into the query unencoded. The signed string
		// uses the raw value in both builders.
		sb.append("&timestamp=").append(CommonUtils.getTimestamp());
		sb.append("&codeType=").append(codeType);
		sb.append("&width=").append(width);
		sb.append("&height=").append(height);
		sb.append("&mac=").append(CommonUtils.getMac(context));
		StringBuilder sbSign = new StringBuilder();
		// The signed string is scheme, host and path with no '?', then the same six fields in
		// alphabetical key order joined by "##", e.g.
		// ...getRandCodeappId=1##codeType=2##height=40##mac=M##timestamp=T##width=100. Any change
		// in order or separator changes the sign.
		sbSign.append(SCHEME).append(HOST).append(CAPTCHA_PATH);
		sbSign.append("appId=").append(appId).append("##");
		sbSign.append("codeType=").append(codeType).append("##");
		sbSign.append("height=").append(height).append("##");
		sbSign.append("mac=").append(CommonUtils.getMac(context)).append("##");
		sbSign.append("timestamp=").append(CommonUtils.getTimestamp()).append("##");
		sbSign.append("width=").append(width);
		String md5 = MD5Jni.getLoginMD5String(sbSign.toString());
		sb.append("&sign=").append(md5);
		return sb.toString();
	}

	/**
	 * Used by getCaptcha. It matches buildCaptchaUrl except that the timestamp query value passes
	 * through CommonUtils.urlEncode.
	 */
	private static String buildRequestUrl(Context context, int codeType,
										  int width, int height, int appId) {
		StringBuilder sb = new StringBuilder();
		sb.append(SCHEME);
		sb.append(HOST);
		sb.append(CAPTCHA_PATH);
		sb.append("?appId=").append(appId);
		sb.append("&timestamp=").append(CommonUtils.urlEncode(CommonUtils.getTimestamp()));
		sb.append("&codeType=").append(codeType);
		sb.append("&width=").append(width);
		sb.append("&height=").append(height);
		sb.append("&mac=").append(CommonUtils.getMac(context));
		StringBuilder sbSign = new StringBuilder();
		sbSign.append(SCHEME).append(HOST).append(CAPTCHA_PATH);
		sbSign.append("appId=").append(appId).append("##");
		sbSign.append("codeType=").append(codeType).append("##");
		sbSign.append("height=").append(height).append("##");
		sbSign.append("mac=").append(CommonUtils.getMac(context)).append("##");
		sbSign.append("timestamp=").append(CommonUtils.getTimestamp()).append("##");
		sbSign.append("width=").append(width);
		String md5 = MD5Jni.getLoginMD5String(sbSign.toString());
		sb.append("&sign=").append(md5);
		return sb.toString();
	}
}
