/*
 * Sends a signed, gzip-compressed JSON POST through the BaseHttp helpers and turns the reply into
 * a BaseResult. doHttpPostRequest builds the full URL from NetConstants, picks a request-parameter
 * string, compresses the body once and signs those same bytes, then sends them with the signature
 * headers. Status, parsed fields and any failure are written both into the result and into an
 * ErrorData that is handed to the object from getCollects and to saveErrorToFile. Some result
 * codes trigger follow-up calls, and a checkRsaKey hit sends the same request again recursively.
 */
package com.lannolor.net.base;

import android.content.Context;
import android.util.Log;

import com.lannolor.net.NetConstants;
import com.lannolor.net.been.Collects;
import com.lannolor.net.been.ErrorData;
import com.lannolor.net.parse.ParseTool;
import com.lannolor.net.result.BaseResult;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class BasePostHttp extends BaseHttp {
	public BasePostHttp(Context context) {
		super(context);
	}

	/**
	 * Stores the two values that are later passed to getHttpClient; the one-argument constructor
	 * leaves both at 0.
	 */
	public BasePostHttp(Context context, int connect_timeout, int read_timeout) {
		super(context);
		CONNECT_TIME_OUT = connect_timeout;
		READ_TIME_OUT = read_timeout;
	}

	private static final String TAG = "BasePostHttp";
	private int CONNECT_TIME_OUT = 0; // 链接超时时间

	private int READ_TIME_OUT = 0; // 数据读取超时时间

	/**
	 * Returns null only for an empty body on a URL without "mobileaccount"; otherwise it returns a
	 * BaseResult whose code is never null.
	 */
	public BaseResult doHttpPostRequest(String url, String body) {
		BaseResult mResult = null;
		
		final String encode = "utf-8";
		String contentType = "application/json;charset=" + encode;
		// The same value is passed to getSign and sent as Content-Encoding, so the signature and
		// the header describe one encoding.
		String bodyEncode = "gzip";
		
		final int p_id = this.getP_id();

		Collects collect = getCollects(p_id);

		// An empty body is allowed only for "mobileaccount" URLs, and the request then goes out
		// with no entity.
		if (body == null ||"".equals(body)) {
			if(!url.contains("mobileaccount")){
				Log.e(TAG, "The Body is null , please check!");
				return null;
			}else{
				Log.i(TAG, "The body is null!");

			}
		}

		// The path is appended to NetConstants.URL and NetConstants.Mode with no separator added,
		// so the caller's url must fit that plain concatenation.
		String post_Url = NetConstants.URL + NetConstants.Mode + url;

		Log.v(TAG, "post:" + post_Url + "\n" + body);

		mResult = new BaseResult();

		// 根据推送情况，拆分获取请求参数
		String baseRequestParam;
		// The test runs on the full URL, so "push/watch" anywhere in it selects
		// getBaseRequestParamForPoint.
		if (post_Url.contains("push/watch")) {
			baseRequestParam = getBaseRequestParamForPoint();
		} else {
			baseRequestParam = getBaseRequestParam();
		}

		// For a null or empty body this stays an empty array, and that is what gets signed; a
		// non-empty body is replaced by the compressed bytes below.
		byte[] needSignBody = body == null ? new byte[0] : body.getBytes(Charset.forName(encode));
		if (body != null && !"".equals(body)) {
			needSignBody = compressToByte(body, encode);
		}

		// The signature covers post_Url, while the request and eData use the result of
		// getRedirectURL.
		String sign = getSign(post_Url, baseRequestParam, needSignBody, bodyEncode);

		ErrorData eData = new ErrorData();
		eData.setUrl(getRedirectURL(post_Url));
		eData.setBody(body);
		eData.setRequestParam(baseRequestParam);
		eData.setRequestType("post");

		try {
			HttpClient httpclient = getHttpClient(CONNECT_TIME_OUT,
					READ_TIME_OUT);
			HttpResponse httpResponse = null;

			HttpPost httpPost = new HttpPost(getRedirectURL(post_Url));
			httpPost.addHeader("Content-Type", contentType);
			httpPost.addHeader("Base-Request-Param", baseRequestParam);
			httpPost.addHeader("Gardebex-Sign", sign);
			httpPost.addHeader("Version", getVersion());

			if (hasGreyCode()) {
				httpPost.addHeader("Grey", getGreyCode()); // 添加灰度标签
			}
			
			String key = getGardebexKey();
			if (key != null) {
				httpPost.addHeader("Gardebex-Key", getGardebexKey());
			}

			// The entity is the same compressed array that was signed, so the body and the
			// Gardebex-Sign header stay consistent.
			if (body != null && !"".equals(body)) {
				ByteArrayEntity httpEntity = new ByteArrayEntity(needSignBody);
				httpPost.setEntity(httpEntity);
				httpPost.addHeader("Content-Encoding", bodyEncode);

			}

			// Runs after every header, including Gardebex-Key, has been added.
			printHeader();

			httpResponse = httpclient.execute(httpPost);

			// A non-200 status is only logged; the body is still parsed, so the server's own
			// "code" field drives the handling below.
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code != 200) {
				Log.v(TAG, "The code is " + code);
			}
			mResult.statu = code;
			eData.setCode(code);

			if (httpResponse.getEntity() != null) {
				String json = EntityUtils.toString(httpResponse.getEntity());
				// A reply without "code", or one that is not valid JSON, leaves this null, and the
				// guard after the try block then fills in 004400.
				mResult.code = ParseTool.getField(json, "code");
				mResult.desc = ParseTool.getField(json, "desc");
				mResult.data = ParseTool.getField(json, "data");
				System.out.println("code:" + mResult.code);

				Header[] headers = httpResponse.getAllHeaders();
				handlerHeaders(headers);

				eData.setErrorString(mResult.data);

			} else {
				// These codes are produced locally, not by the server; 010000 marks a response
				// with no entity.
				mResult.code = "010000";
				mResult.desc = "return data is empty";
				eData.setResult("");
			}

		} catch (ConnectTimeoutException cte) {
			mResult.code = "011110";
			mResult.desc = "time out";
			cte.printStackTrace();

		} catch (org.apache.http.client.ClientProtocolException cpe) {
			mResult.code = "011000";
			mResult.desc = "NetWork error";
			cpe.printStackTrace();

			eData.setResult(cpe.getMessage());

		} catch (IOException ioe) {
			// Catches any other IOException, such as a failure while EntityUtils reads the entity;
			// ConnectTimeoutException and ClientProtocolException extend IOException, so their
			// branches must stay above this one.
			mResult.code = "011100";
			mResult.desc = "Parse error";
			ioe.printStackTrace();

		} catch (Exception e) {
			mResult.code = "000002";
			mResult.desc = "Other error";
			e.printStackTrace();

			eData.setResult(e.getMessage());
		}

		if (mResult.code == null) {
			mResult.code = "004400";
			mResult.desc = "server inner error!";
			eData.setResult("server inner error!");
		}

		// Runs after every attempt that got past the body check, whether it succeeded or failed.
		collect.setDataType(0);
		collect.setData(getError(eData));

		saveErrorToFile(eData);

		// code is non-null here because of the guard above, so equals cannot throw.
		if (mResult.code.equals("000013")) {
			notifyOutLine();
		}
		
		if (mResult.code.equals("000007")) {
			restartBackground();
		}
		
		 // The resend rebuilds the parameters and signature from the same url and body, and its
		 // result replaces this one.
		 if (checkRsaKey(mResult.code)) {
            mResult = doHttpPostRequest(url, body);
        }

		return mResult;

	}

}
