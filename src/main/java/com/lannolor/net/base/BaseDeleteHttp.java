/*
 * Sends a signed HTTP DELETE to the configured server and turns the outcome into a BaseResult. It
 * also records the exchange in an ErrorData that is serialized into the shared Collects entry. The
 * path is built from the NetConstants prefixes and signed via BaseHttp.getSign, and the request
 * headers come from BaseHttp helpers. The reply's code, desc and data fields are parsed from the
 * body. Certain result codes then trigger follow-up work in BaseHttp: forced logout, restarting
 * the background service, or clearing the key and repeating the whole call.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

/**
 * Delete请求 
 */
public class BaseDeleteHttp extends BaseHttp {
	private static final String TAG = "Delete request";
	/** 连接超时时间 */
	private int CONNECT_TIME_OUT = 0; 
	/** 读取超时时间 */
	private int READ_TIME_OUT = 0; 
	
	public BaseDeleteHttp(Context context) {
		super(context);
	}
	
	public BaseDeleteHttp(Context context,int connect_timeout,int read_timeout) {
		super(context);
		CONNECT_TIME_OUT = connect_timeout; 
		READ_TIME_OUT = read_timeout; 
	}
	
	/**
	 * result.statu carries the HTTP status, while result.code carries either the server's code
	 * from the body or a locally chosen code: 010000 empty body, 011110 timeout, 011000 protocol,
	 * 011100 IO, 000002 other, 010001 no code.
	 */
	public BaseResult doHttpDeleteRequest(String url) {
		// getSign never reads compressType, so this value has no effect on the signature.
		String compressType = "null";
		// Also stores the entry in BaseHttp.collects; it is updated after the try block on every
		// outcome.
		Collects collects = getCollects(getP_id());
		String URL = NetConstants.URL + NetConstants.Mode + url;
		Log.v(TAG, "delete:" + URL);
		BaseResult result = new BaseResult();
		String request_param = getBaseRequestParam();
		// The signature covers the URL without the timestamp suffix; getRedirectURL adds that
		// suffix afterwards, with a fresh millisecond stamp on each call.
		String sign = getSign(URL, request_param, null, compressType);
		ErrorData eData = new ErrorData();
		eData.setUrl(getRedirectURL(URL));
		eData.setRequestParam(request_param);
		eData.setRequestType("post");
		try {
			HttpClient client = getHttpClient(CONNECT_TIME_OUT, READ_TIME_OUT);
			HttpDelete httpDelete = new HttpDelete(getRedirectURL(URL));
			httpDelete.addHeader("Content-Type", "application/json;charset=utf-8");
			httpDelete.addHeader("Base-Request-Param", request_param);
			httpDelete.addHeader("Gardebex-Sign", sign);
			
			httpDelete.addHeader("Gardebex-Key", getGardebexKey());
			httpDelete.addHeader("Version", getVersion());
			
			if(hasGreyCode()){
				httpDelete.addHeader("Grey", getGreyCode());
			}
			
			// 执行请求
			HttpResponse response = client.execute(httpDelete);
			int code = response.getStatusLine().getStatusCode();
			// A non-200 status is only logged; any body is still parsed below.
			if(code != 200){
				Log.v(TAG, "The code is " + code);
			}
			result.statu = code;
			eData.setCode(code);
			// 获取返回的数据
			if(response.getEntity() != null) {
				String body = EntityUtils.toString(response.getEntity());
				result.code = ParseTool.getField(body, "code");
				result.desc = ParseTool.getField(body, "desc");
				result.data = ParseTool.getField(body, "data");
				//获取Header值
				handlerHeaders(response.getAllHeaders());
				eData.setResult(body);
				eData.setS_code("success");
				// Only 000001 marks the collect entry as normal; any other code stores the data
				// field as the error string.
				if(result.code.equals("000001")){
					collects.setInfoType("normal");
				}else{
					eData.setErrorString(result.data);
				}
			} else {
				result.code = "010000";
				result.desc = "return data is empty";
				eData.setResult("");
			}
		} catch (ConnectTimeoutException ce) {
			result.code = "011110";
			result.desc = "time out";
			ce.printStackTrace();
		} catch (ClientProtocolException e) {
			result.code = "011000";
			result.desc = "NetWork error";
			e.printStackTrace();
			eData.setResult(e.getMessage());
		} catch (IOException e) {
			result.code = "011100";
			result.desc = "Parse error";
			e.printStackTrace();
		} catch (Exception e) {
			result.code = "000002";
			result.desc = "Other error";
			e.printStackTrace();
			eData.setResult(e.getMessage());
		}
		// Ensures result.code is non-null so the equals checks below cannot throw.
		if(result.code == null){
			result.code = "010001";
			result.desc = "server inner error!";
			eData.setResult("server inner error!");
		}
		collects.setDataType(0);
		collects.setData(getError(eData));
		saveErrorToFile(eData);
		if(result.code.equals("000013")){
			notifyOutLine();
		}
		if(result.code.equals("000007")){
			restartBackground();
		}
		// For 000016 the key is cleared and the identical request is issued again, and that call's
		// result replaces this one.
		if(checkRsaKey(result.code)){
			result = doHttpDeleteRequest(url);
		}
		return result;
	}
}
