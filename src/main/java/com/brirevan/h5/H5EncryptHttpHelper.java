/*
 * Builds the header map and optional body for H5 requests and unwraps their responses.
 * buildRequestMap calls buildHeaders, which turns account and device data into a request-param
 * JSON, signs it, and AES-encrypts it when HttpParamHelper reports encryption enabled. The body
 * goes through encryptBody under the same switch. One process-wide key, encryptKey, encrypts the
 * param and body, ends the MD5 signature input, and decrypts responses marked as encrypted.
 */
package com.brirevan.h5;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpParamHelper;
import com.brirevan.http.bean.BaseRequestParam;
import com.brirevan.http.okhttp.HttpUrl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.GzipUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class H5EncryptHttpHelper {

	private static final String TAG = "H5EncryptHttpHelper";

	private static final String AUTH_ID = "authId";
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String ENCRYPTED = "encrypted";
	private static final String GARDEBEX_KEY = "Gardebex-Key"; // sessionkey
	private static final String BASE_REQUEST_PARAM = "Base-Request-Param";
	private static final String GARDEBEX_SIGN = "Gardebex-Sign";
	private static final String VERSION = "Version";
	private static final String CONTENT_ENCODING = "Content-Encoding";

	private static final String IM_FLAG = "1";
	private static final String GREY = "Grey";

	private static final String HOST = "Host";

	private static final String PROGRAM = "program";

	private Context context;

	/**
	 * 随机生成的 16 位加密密钥
	 */
	public static final String encryptKey = UUIDUtil.getUUID().substring(0, 16);

	public H5EncryptHttpHelper(Context context) {
		this.context = context;
	}

	private String getSessionKey(Context context) {
		return HttpParamHelper.getInstance(context).getEncryptKey();
	}

	/**
	 * Always returns a "header" entry, and a "body" entry only for non-empty content. Gardebex-Key
	 * is added here when encryption is off and in buildHeaders when it is on, so it is present
	 * either way.
	 */
	public Map<String, Object> buildRequestMap(HttpUrl httpUrl, String content) {
		Map<String, Object> dataMap = new HashMap<>();
		String sessionKey = getSessionKey(context);
		Map<String, String> header = buildHeaders(context, sessionKey, httpUrl, content);
		// 未加密时设置 Gardebex-Key
		if(!isEncryptEnabled()){
			header.put(GARDEBEX_KEY,sessionKey);
		}
		if (StringUtils.isEmptyOrNull(content)) {
			dataMap.put("header", header);
		} else {
			String encryptContent = encryptBody(content,encryptKey);
			dataMap.put("body", encryptContent);
			dataMap.put("header", header);
		}
		return dataMap;
	}

	private Map<String, String> buildHeaders(Context context, String sessionKey, HttpUrl httpUrl, String content) {
		MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);

		String requestParamJson = buildRequestParamJson(context, mobileAccount);
		String encryptRequestParam = requestParamJson;
		// The header carries this possibly encrypted copy, while buildSign is given the plain
		// JSON.
		if (isEncryptEnabled()) {
			// 加密requestParam
			encryptRequestParam = encryptRequestParam(requestParamJson,encryptKey);
		}
		String grey = null;
		Map<String, String> headers = new HashMap<>();
		// Without an account, neither authId nor Grey is sent.
		if (mobileAccount != null) {
			// 获取灰度参数
			grey = getGreyValue(context,mobileAccount.getAuthId());
			headers.put("authId", ""+mobileAccount.getAuthId());
		}

		headers.put("program", "android");
		headers.put("Content-Type", "application/json;charset=utf-8");
		headers.put(BASE_REQUEST_PARAM, encryptRequestParam);
		// The signature covers the URL, the plain param JSON and the plain content; changing any
		// of them after this point makes it stale.
		String sign = buildSign(httpUrl.getUrl(), requestParamJson, content);
		headers.put(GARDEBEX_SIGN, sign);
		headers.put(VERSION, getVersion(context));
		headers.put("Content-Encoding", "gzip");
		// 增加Header的Host
		headers.put(HOST,httpUrl.getHost());
		// 灰度参数
		if(grey != null){
			headers.put(GREY,grey);
		}
		// 加密时需要增加Eebbk-Key和encrypted这两个参数
		if (isEncryptEnabled()) {
			headers.put(GARDEBEX_KEY,sessionKey);
			headers.put("encrypted","encrypted");
		}
		return headers;
	}

	private String encryptRequestParam(String requestParam, String encryptKey2) {
		return AESUtil.encryptToBase64(requestParam, encryptKey2);
	}

	private boolean isEncryptEnabled(){
		return HttpParamHelper.getInstance(context).isEncryptEnabled();
	}

	// 获取灰度参数
	private String getGreyValue(Context context,Integer authId){
		return HttpDataTool.getInstance(context).getGrayCode(authId);
	}

	private String buildRequestParamJson(Context context, MobileAccount mobileAccount) {
		String mobileId = getMobileId(mobileAccount);

		BaseRequestParam baseRequestParam = new BaseRequestParam();
		baseRequestParam.setAppId(APP_ID);
		String token = getToken(mobileAccount);
		baseRequestParam.setToken(token);
		String timestamp = formatTimestamp();
		baseRequestParam.setTimestamp(timestamp);
		String machineId = getMachineId();
		baseRequestParam.setMachineId(machineId);
		String mac = getMac();
		baseRequestParam.setMac(mac);

		// Account id, device id and program are filled only when a mobile id exists; token,
		// timestamp, machine id and mac are set regardless and may be null.
		if(!StringUtils.isEmptyOrNull(mobileId)) {
			baseRequestParam.setAccountId(mobileId);
			String deviceId = getDeviceId(context,mobileId);
			baseRequestParam.setDeviceId(deviceId);
			baseRequestParam.setProgram(getProgram());
		}
		baseRequestParam.setImFlag(getImFlag());
		// 注册id
		baseRequestParam.setRegistId(getRegistId());
		return JSONUtil.toJSON(baseRequestParam);
	}


	// 获取registId
	private String getRegistId(){
		Long registId = ImPhoneApi.getRegistId();
		// A missing id stays null instead of becoming the text "null".
		return registId == null ? null : String.valueOf(registId);
	}

	//获取到shareTool相关信息
	private SharedTool getSharedTool(){
		return ShareToolManger.getDefaultInstance(context);
	}

	private String getToken(MobileAccount mobileAccount) {
		if (mobileAccount == null)
			return null;
		return mobileAccount.getToken();
	}

	private String getMobileId(MobileAccount mobileAccount) {
		if (mobileAccount == null)
			return null;
		return mobileAccount.getMobileId();
	}

	private String formatTimestamp() {
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(new Date());
	}

	private String getMachineId() {
		return HttpDataTool.getInstance(context).getMachineId();
	}

	private String getMac() {
		return HttpDataTool.getInstance(context).getMacAddress(context);
	}

	private String getDeviceId(Context context,String mobileId) {
		return HttpDataTool.getInstance(context).getDeviceId(mobileId);
	}

	private String encryptBody(String content, String key) {
		if (TextUtils.isEmpty(content)) {
			return content;
		}
		// When encryption is on, the text is gzipped as UTF-8, then AES-encrypted with the key and
		// Base64-encoded; otherwise it is sent unchanged.
		if (isEncryptEnabled()) {
			byte[] gzip = GzipUtil.compress(content, "utf-8");
			String encryptBody = AESUtil.encryptBytesToBase64(gzip, key);
			return encryptBody;
		} else {
			return content;
		}
	}

	/**
	 * 签名的内容为：URL、系统分配 json串、POST 资源内容、密钥进行验证
	 */
	private String buildSign(String url, String requestParamJson, String content) {
		// Example: url "a", param "{}" and empty content hash the UTF-8 bytes of "a{}" followed by
		// encryptKey, so empty and null content sign the same.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytes = url.getBytes(Charset.forName("utf-8"));
		baos.write(bytes, 0, bytes.length);

		bytes = requestParamJson.getBytes(Charset.forName("utf-8"));
		baos.write(bytes, 0, bytes.length);

		// 可能返回的是空串
		if (content != null && !"".equals(content)) {
			bytes = content.getBytes(Charset.forName("utf-8"));
			if (bytes.length > 0) {
				baos.write(bytes, 0, bytes.length);
			}
		}

		bytes = encryptKey.getBytes(Charset.forName("utf-8"));
		baos.write(bytes, 0, bytes.length);

		try {
			baos.close();
		} catch (IOException e) {
			LogUtil.e("getSign() 出错：" + Log.getStackTraceString(e));
		}

		String sign = MD5Util.md5(baos.toByteArray());
		LogUtil.i("url = " + url + ", sign = " + sign);
		return sign;
	}

	private String getVersion(Context context) {
		// The version is "A_" followed by what VersionUtil returns; the context argument is
		// unused.
		return "A_" + VersionUtil.getVersionName("1.0");
	}

	// 解密body
	public String decryptResponse(String response, Map<String, String> headersMap) {
		String bodyBase64 = response;
		// The marker is looked up by header value, not by name, so any header whose value is
		// exactly "encrypted" turns on decryption.
		String encrypted = findValueMatching(headersMap, "encrypted");
		if(encrypted == null){ // 没有encrypted字段,说明响应体未加密
			return bodyBase64;
		}else if("encrypted".equals(encrypted)){
			bodyBase64 = decodeBody(bodyBase64);
			LogUtil.d("解密后的body : " + bodyBase64);
			return bodyBase64;
		}else{
			LogUtil.e("can not parse response body.");
			return null;
		}
	}

	/**
	 * Returns the searched string itself when some header value equals it, or null when none does
	 * or the map is null.
	 */
	private String findValueMatching(Map<String, String> headersMap, String encrypted) {

		if (headersMap == null) {
			return null;
		}

		String string = null;
		Set<String> keySet = headersMap.keySet();
		Set<String> keys = keySet;
		String nextValue;
		for (String next : keys) {
			nextValue = headersMap.get(next);
			if (encrypted.equals(nextValue)) {
				string = nextValue;
				break;
			}
		}
		return string;
	}

	private String decodeBody(String bodyBase64) {

		if (!TextUtils.isEmpty(bodyBase64)) {
			// The quotes are removed because the Base64 text may arrive wrapped as a JSON string.
			bodyBase64 = bodyBase64.replace("\"", "");
			LogUtil.d("bodyBase64 == " + bodyBase64);
		}
		// 解密
		byte[] bodyBytes64 = AESUtil.decryptBase64ToBytes(bodyBase64, encryptKey);
		// If decryption yields nothing, gunzip returns null and the method returns the
		// quote-stripped Base64 text instead of plain text.
		bodyBytes64 = gunzip(bodyBytes64);
		if (bodyBytes64 != null) {
			try {
				bodyBase64 = new String(bodyBytes64, "utf-8");
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(TAG, "byte[] 转 String 失败:" + e.getMessage());
			}
		}
		LogUtil.d("bodyBase 64 =================== " + bodyBase64);
		return bodyBase64;
	}

	private byte[] gunzip(byte[] gzip) {
		if (gzip == null || gzip.length == 0) {
			return null;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ByteArrayInputStream is = new ByteArrayInputStream(gzip);
		try {
			GZIPInputStream gzipInputStream = new GZIPInputStream(is);
			byte[] buffer = new byte[256];
			int n;
			// The read returns -1 at the end of the stream. Bytes read before an IOException are
			// kept, so a broken stream yields a partial result rather than null.
			while ((n = gzipInputStream.read(buffer)) >= 0) {
				os.write(buffer, 0, n);
			}
		} catch (IOException e) {
			LogUtil.e("uncompressToByte() 出错：" + Log.getStackTraceString(e));
		}
		return os.toByteArray();
	}

	private String getImFlag() {
		return "1";
	}

	private String getProgram() {
		return "android";
	}

	/**
	 * Sent as appId in every request-param block.
	 */
	public static final String APP_ID = "0";
}
