/*
 * Sends a signed, gzip-compressed JSON PUT through the BaseHttp helpers and turns the reply into a
 * BaseResult. doHttpPutRequest builds the full URL from NetConstants, compresses the body, signs
 * the compressed bytes and sends them with the signature headers. Unlike the POST path it always
 * needs a body, always uses getBaseRequestParam, and records the full reply JSON with a "success"
 * mark in its ErrorData. Result codes then trigger the same follow-up calls and the same recursive
 * resend on a checkRsaKey hit.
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
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class BasePutHttp extends BaseHttp {
	public BasePutHttp(Context context) {
		super(context);
	}

	/**
	 * Stores the two values that are later passed to getHttpClient; the one-argument constructor
	 * leaves both at 0.
	 */
	public BasePutHttp(Context context, int connect_timeout, int read_timeout) {
		super(context);
		CONNECT_TIME_OUT = connect_timeout;
		READ_TIME_OUT = read_timeout;
	}

	private static final String TAG = "BasePutHttp";
	private int CONNECT_TIME_OUT = 0; // 链接超时时间

	private int READ_TIME_OUT = 0; // 数据读取超时时间

	/**
	 * Returns null for a null or empty body; otherwise it returns a BaseResult whose code is never
	 * null.
	 */
	public BaseResult doHttpPutRequest(String url, String body) {
		BaseResult mResult = null;
		
		final String encode = "utf-8";
		String contentType = "application/json;charset=" + encode;
		String bodyEncode = "gzip";

		// Every URL is held to this rule; there is no exception for an empty body here.
		if (body==null ||body.length()==0) {
			Log.e(TAG, "The Body is null , please check!");
			return null;
		}
		
		final int p_id = this.getP_id();
		
		Collects collect = getCollects(p_id);
		
		// The path is appended to NetConstants.URL and NetConstants.Mode with no separator added.
		String put_url = NetConstants.URL + NetConstants.Mode + url;

		Log.v(TAG, "put:" + put_url + "\n" + body);

		mResult = new BaseResult();
		String baseRequestParam = getBaseRequestParam();
		
		// The body is non-empty past the guard, so the test below always holds and the signed
		// bytes are always the compressed ones.
		byte[] needSignBody = body.getBytes(Charset.forName(encode));
		if (body != null && !"".equals(body)) {
			needSignBody = compressToByte(body, encode);
		}

		// The signature covers put_url, while the request and eData use the result of
		// getRedirectURL.
		String sign = getSign(put_url, baseRequestParam, needSignBody,
				bodyEncode);

		ErrorData eData = new ErrorData();
		eData.setUrl(getRedirectURL(put_url));
		eData.setRequestParam(baseRequestParam);
		eData.setRequestType("put");

		try {
			HttpClient httpclient = getHttpClient(CONNECT_TIME_OUT,
					READ_TIME_OUT);
			HttpResponse httpResponse = null;

			HttpPut httpput = new HttpPut(getRedirectURL(put_url));
			httpput.addHeader("Content-Type", contentType);
			httpput.addHeader("Base-Request-Param", baseRequestParam);
			httpput.addHeader("Gardebex-Sign", sign);
			httpput.addHeader("Version", getVersion());
			
			if (hasGreyCode()) {
				httpput.addHeader("Grey", getGreyCode()); // 添加灰度标签
			}
			
			// Headers are printed before Gardebex-Key is added.
			printHeader();
			
			String key = getGardebexKey();
			if (key != null) {
				httpput.addHeader("Gardebex-Key", getGardebexKey());
			}


			if (body != null && !"".equals(body)) {
				ByteArrayEntity httpEntity = new ByteArrayEntity(needSignBody);
				httpput.setEntity(httpEntity);
				httpput.addHeader("Content-Encoding", bodyEncode);

			}
			httpResponse = httpclient.execute(httpput);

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
				mResult.code = ParseTool.getField(json, "code");
				mResult.desc = ParseTool.getField(json, "desc");
				mResult.data = ParseTool.getField(json, "data");

				Header[] headers = httpResponse.getAllHeaders();
				handlerHeaders(headers);

				// The whole reply and a "success" mark are recorded whenever an entity arrives,
				// whatever the HTTP status was.
				eData.setResult(json);
				eData.setS_code("success");
				eData.setErrorString(mResult.data);

			} else {
				// These codes are produced locally; 010000 marks a response with no entity.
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

		// Reached when the reply had no "code" field or was not valid JSON; the fallback here is
		// 010001.
		if (mResult.code == null) {
			mResult.code = "010001";
			mResult.desc = "server inner error!";
			eData.setResult("server inner error!");
		}

		
		// Runs after every attempt that got past the body check, whether it succeeded or failed.
		collect.setDataType(0);
		collect.setData(getError(eData));

		saveErrorToFile(eData);

		// code is non-null here because of the guard above.
		if (mResult.code.equals("000013")) {
			notifyOutLine();
		}
		
		if (mResult.code.equals("000007")) {
			restartBackground();
		}
		
		// The resend rebuilds the parameters and signature from the same url and body, and its
		// result replaces this one.
		if (checkRsaKey(mResult.code)) {
			mResult = doHttpPutRequest(url, body);
		}

		return mResult;

	}

}
