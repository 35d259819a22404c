/*
 * Uploads the fields and files listed in mInfo.mExtraFiles as one multipart HTTP POST to
 * mInfo.mUrl and keeps the server's reply in mInfo.mOutput. onPreExecute sets the connect and read
 * timeouts, so it has to run before onExecuteUpload for them to apply. While the body is written,
 * a progress listener adds each chunk to the shared UploadThread.State and passes it to
 * reportProgress. onHandleResponseState is called from inside onExecuteUpload and rejects every
 * status but 200. onPostExecute shuts the client down and aborts the post afterwards.
 */
package com.gardebex.bfc.mobile.sdk.upload.worker;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.upload.UploadInfo;
import com.gardebex.bfc.mobile.sdk.upload.exception.RetryException;
import com.gardebex.bfc.mobile.sdk.upload.exception.StopRequestException;
import com.gardebex.bfc.mobile.sdk.upload.service.UploadThread;
import com.gardebex.bfc.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpWorker extends Worker{


	
	
    /**
     * The client and context belong to this one worker, and onPostExecute shuts the client's
     * connection manager down, so a worker serves a single upload.
     */
    private HttpClient mHttpClient = new DefaultHttpClient(); 
    private HttpContext mHttpContext = new BasicHttpContext();
    private HttpPost mHttpPost = null;
	
    public HttpWorker(UploadInfo info){
    	mInfo = info;
    	// The target URL is read once here, so later changes to mInfo.mUrl do not reach this post.
    	mHttpPost = new HttpPost(mInfo.mUrl);
    }
	
	@Override
	public void onExecuteUpload(final Context context , final UploadThread.State state) throws StopRequestException, RetryException {
		CustomMultipartEntity entity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
			@Override
			public void transferred(long num) {
				state.mCurrentBytes += num;
				reportProgress(context, state);
				System.out.println("CUR LEN: " + state.mCurrentBytes);
			}
		});

		
		// Each value is either literal text or a file path, depending on the key's prefix.
		for (Map.Entry<String,String> file : mInfo.mExtraFiles.entrySet()) {
			String key = file.getKey();
			String filePath = file.getValue();
			if(TextUtils.isEmpty(key)){
				continue;
			}
			
			// A key such as "S:token" with value "abc" sends a text field named token whose UTF-8
			// content is abc.
			if(key.startsWith("S:")){//String
				String partKey = key.substring(2, key.length());
				System.out.println("KEY:" + partKey);
				try {
					entity.addPart(partKey, new StringBody(filePath, Charset.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
			}else if(key.startsWith("F:")){//File	
				String partKey = key.substring(2, key.length());
				System.out.println("KEY:" + partKey);
				File partFile = new File(filePath);
				// A missing file is logged and skipped, and the upload goes on without it.
				if(partFile.exists()){
					FileBody fileBody = null;
	            	try {
	            		fileBody = new FileBody(partFile, URLEncoder.encode(partFile.getName(),"utf-8"), Utils.getMediaMimeType(partFile), "utf-8");					
					} catch (Exception e) {
						e.printStackTrace();
					}                	
					entity.addPart(partKey, fileBody);
				}else{
					LogUtil.e("HttpWorker", "the file:" + filePath + "don't exists!!");
				}
			}else{
				// Any other prefix stops the whole upload with 496 before a request is sent.
				throw new StopRequestException(496, "the key don't startswith F or S!!");
			}
		}
		System.out.println("HTTP LEN: " + entity.getContentLength());
		System.out.println("FILE LEN: " + mInfo.mTotalBytes);
		
		// The entity length includes the multipart boundaries and headers, so the stored total is
		// set to the bytes the listener will actually count, and the file_size column is updated
		// to match.
		if (mInfo.mTotalBytes != entity.getContentLength()) {
			mInfo.mTotalBytes = entity.getContentLength();
            ContentValues values = new ContentValues();
            values.put("file_size", mInfo.mTotalBytes);
            context.getContentResolver().update(mInfo.getAllUploadsUri(),
                    values, null, null);
		}
		
		mHttpPost.setEntity(entity);
		
		HttpResponse response = null;
		try {
			// A protocol error stops the upload with 496, and an I/O error stops it with 482.
			response = mHttpClient.execute(mHttpPost, mHttpContext);
		} catch (ClientProtocolException e) {
			throw new StopRequestException(496, "http execute exception!!" + e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new StopRequestException(482, "http response IO exception!!" + e);
		}

		int statusCode = response.getStatusLine().getStatusCode();
		String serverResponse = null;
		try {
			// The body is read even when the status is not 200, because it becomes the error
			// message in onHandleResponseState.
			serverResponse = EntityUtils.toString(response.getEntity());
		} catch (ParseException e2) {
			throw new StopRequestException(497, "parse http response exception!!" + e2);
		} catch (IOException e) {
			throw new StopRequestException(482, "http response IO exception!!" + e);
		}
		
		// A status other than 200 throws here, so mOutput is set only on success.
		onHandleResponseState(statusCode, serverResponse);
		System.out.println("status:" + statusCode);
		System.out.println("serverResponse:" + serverResponse);
		mInfo.mOutput = serverResponse;
	}

	@Override
	public void onHandleResponseState(int state , String errorMsg) throws StopRequestException {
		// Only 200 counts as success, so 201 or 204 also throws 496 with the body in the message.
		switch (state) {
		case 200:
			break;

		default:
			throw new StopRequestException(496, "state : " + state + " errorMsg :" + errorMsg);
		}
	}
	

	@Override
	public void onPostExecute() throws StopRequestException {
		System.out.println("onPostExecute shutdown http!!");
		// After shutdown the client can't send again, so this must come after the upload.
		mHttpClient.getConnectionManager().shutdown();
		
	    if (mHttpPost != null) {
	    	mHttpPost.abort();
	    }else{
			throw new StopRequestException(483, "http post is null!");
	    }
	}

	@Override
	public void onPreExecute(Context context) throws StopRequestException {
		mHttpClient.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 10000); // 设置连接超时
		mHttpClient.getParams().setParameter(
				HttpConnectionParams.SO_TIMEOUT, 30000); // 设置请求超时
		
	}

}
