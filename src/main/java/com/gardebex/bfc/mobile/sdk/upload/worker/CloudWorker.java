/*
 * Uploads the files of one UploadInfo over HTTP in two steps. onPreExecute posts device and file
 * details as a form to mTokenUrl, parses the JSON reply into mTokenPojo and validates it.
 * onExecuteUpload then sends one multipart request per client token to the returned put URL. For
 * each request, translateFile stores the URL the server returns in place of the local path and
 * saves the map through the content resolver. onPostExecute aborts the upload request, and the
 * order matters because onExecuteUpload dereferences mTokenPojo, which only onPreExecute fills.
 */
package com.gardebex.bfc.mobile.sdk.upload.worker;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.upload.UploadInfo;
import com.gardebex.bfc.mobile.sdk.upload.exception.RetryException;
import com.gardebex.bfc.mobile.sdk.upload.exception.StopRequestException;
import com.gardebex.bfc.mobile.sdk.upload.service.UploadThread;
import com.gardebex.bfc.util.converter.ExtrasConverter;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class CloudWorker extends Worker {

    /**
     * token 管理地址
     */
    private static final String TOKEN_URL = "http://upload.example/fileServer/token/geToken";
    /**
     * token 解析的实体
     */
    private TokenPojo mTokenPojo = null;

    /**
     * Client and context shared by every upload request of this worker; the token request uses its
     * own client with timeouts, while this one keeps the library defaults.
     */
    private HttpClient mHttpClient;
    private HttpContext mHttpContext;
    /**
     * Created in onExecuteUpload and reused for every client token, so its headers and entity are
     * replaced on each pass; onPostExecute aborts it.
     */
    private HttpPost mHttpPost = null;
    /**
     * Package-private, so code in this package can point the token request elsewhere before
     * onPreExecute runs.
     */
    String mTokenUrl = TOKEN_URL;

    public CloudWorker(UploadInfo info) {
        mHttpClient = new DefaultHttpClient();
        mHttpContext = new BasicHttpContext();
        this.mInfo = info;
    }

    @Override
    public void onExecuteUpload(Context context , final UploadThread.State state) throws StopRequestException,
            RetryException {
        // Relies on onPreExecute having run, since only after onHandleTokenResponseState passes
        // are the put URL non-empty and the client token list non-null and non-empty.
        mHttpPost = new HttpPost(mTokenPojo.getData().getPut_url());
        List<TokenPojo.DataPojo.ClientToken> clientTokenList = mTokenPojo
                .getData().getClientToken();
        for (TokenPojo.DataPojo.ClientToken clientToken : clientTokenList) {
            // A null entry stops the whole task, but tokens earlier in the list have already been
            // uploaded and their URLs saved.
            if (clientToken == null) {
                throw new StopRequestException(
                        496,
                        "The clientToken item is null!!");
            }
            if (clientToken.getFileBody() == null) {
                System.out.println("clientToken.getFileBody() == null)");
            } else if (clientToken.getStringBody() == null) {
                System.out.println("clientToken.getStringBody() == null");
            }
            // Tokens are sent one after another on the same request object; a failure in any of
            // them throws and skips the rest.
            translateFile(context , mHttpPost, state, clientToken);
        }
    }

    /**
     * 上传clientToken对应的文件并处理http的返回数据
     *
     * @param context
     * @param httpRequest
     * @param state
     * @param clientToken
     * @return 解码后的服务器返回文本，json结构时为null
     * @throws StopRequestException
     */
    private String translateFile(Context context , HttpPost httpRequest, final UploadThread.State state,
                                 TokenPojo.DataPojo.ClientToken clientToken) throws StopRequestException {
        String serverResponse = null;
        List<String> fileNameList = new ArrayList<>();
        // The listener sees every byte written for the multipart body, boundaries and text parts
        // included, so mCurrentBytes grows by more than the file sizes alone.
        CustomMultipartEntity entity = new CustomMultipartEntity(
                new CustomMultipartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        state.mCurrentBytes += num;
                        reportProgress(context , state);
                    }
                });
        if (clientToken.getFileBody() != null) {
            // Each file-body entry maps a form field name to a key of mInfo.mExtraFiles, whose
            // value is the local path; the key is kept so the returned URL can later replace that
            // path.
            for (Map.Entry<String, String> entry : clientToken.getFileBody()
                    .entrySet()) {
                String key = entry.getKey();
                String fileKey = entry.getValue();
                String filePath = mInfo.mExtraFiles.get(fileKey);
                // An empty path or a missing file stops the task before any request is sent for
                // this token.
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    System.out.println("filePath :" + filePath);
                    throw new StopRequestException(
                            496,
                            "The filePath is not exist!!");
                }
                fileNameList.add(fileKey);
                FileBody bin = new FileBody(new File(filePath));
                entity.addPart(key, bin);
            }
        }
        if (clientToken.getStringBody() != null) {
            for (Map.Entry<String, String> entry : clientToken.getStringBody()
                    .entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // If the charset is rejected the part is left out and the request goes ahead
                // without it.
                try {
                    entity.addPart(key, new StringBody(value, Charset.forName("utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // Clears the headers left by the previous client token; the same HttpPost is reused across
        // the loop, so without this reset the headers would pile up.
        httpRequest.setHeaders(new Header[0]);
        if (clientToken.getHeadMap() != null) {
            for (Map.Entry<String, String> entry : clientToken.getHeadMap()
                    .entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                httpRequest.addHeader(key, value);
            }
        }

        System.out.println("HTTP LEN: " + entity.getContentLength());
        System.out.println("FILE LEN: " + mInfo.mTotalBytes);
        mHttpPost.setEntity(entity);

        HttpResponse response = null;
        try {
            // Runs on the shared client and context, so connection state carries over between
            // tokens.
            response = this.mHttpClient.execute(mHttpPost, mHttpContext);
        } catch (ClientProtocolException e) {
            throw new StopRequestException(
                    496,
                    "http execute exception!!" + e);
        } catch (IOException e) {
            throw new StopRequestException(
                    482,
                    "http response IO exception!!" + e);
        }

        int statusCode = response.getStatusLine().getStatusCode();
        String errorMsg = null;
        try {
            // The body is read as UTF-8 before the status check so that a non-200 reply can carry
            // the server text in its exception.
            errorMsg = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (ParseException e) {
            throw new StopRequestException(
                    497,
                    "parse http response exception!!" + e);
        } catch (IOException e) {
            throw new StopRequestException(
                    482,
                    "http response IO exception!! " + e);
        }

        System.out.println("status:" + statusCode + " msg:" + errorMsg);

        // Throws for any status but 200, so the parsing below only ever sees successful replies.
        onHandleResponseState(statusCode, errorMsg);

        // Every exception in this block, including the 479 and 480 ones thrown here, ends up
        // rethrown with code 482 and the original as text.
        try {
            // Exactly one file part is required because the single returned URL is stored under
            // fileNameList.get(0); a token with no file parts also lands here.
            if (fileNameList.size() != 1) {
                LogUtil.e("errror", "这里是多文件操作!!!!");
                throw new StopRequestException(
                        479,
                        "unsupport multiFile exception , fileNameList.size(): " + fileNameList.size());
            } else {
                /** 服务器返回json结构或url安全编码的文本 **/
                String urlString = null;
                // Three reply forms are accepted: JSON whose response field holds a JSON string
                // with a url field, other JSON cut by fixed offsets, and URL-safe encoded text;
                // for example {"response":"{\"url\":\"u\"}"} yields the inner object {"url":"u"}
                // and so urlString u.
                if (errorMsg.startsWith("{\"response\"")) {
                    JSONObject jsonObject = new JSONObject(errorMsg);
                    String responseString = jsonObject.getString("response");
                    jsonObject = new JSONObject(responseString);
                    urlString = jsonObject.getString("url");
                } else if (errorMsg.startsWith("{")) {
                    urlString = errorMsg.substring(8, errorMsg.length() - 2);
                } else {
                    // Only this branch sets serverResponse, so the method returns null for JSON
                    // replies; decoded text url=abc gives urlString abc, and anything without the
                    // url= prefix throws.
                    String dataStr = Util.urlsafeDecodeString(errorMsg);
                    serverResponse = dataStr;
                    if (dataStr.startsWith("url=")) {
                        urlString = dataStr.substring("url=".length(),
                                dataStr.length());
                    } else {
                        throw new StopRequestException(
                                480,
                                "The server return the URL is illegal !! url : " + dataStr);
                    }
                }
                System.out.println("url = " + urlString);
                // Overwrites the local path with the server URL under the same key, so after a
                // successful upload mExtraFiles maps that key to its remote URL.
                mInfo.mExtraFiles.put(fileNameList.get(0), urlString);
                updateFileUrl(context);
            }
        } catch (Exception e) {
            throw new StopRequestException(
                    482, "这里解析返回数据异常:"
                    + e);
        }
        System.out.println("serverResponse:" + serverResponse);
        return serverResponse;
    }


    /**
     * 更新数据库中这个文件的url地址
     */
    private void updateFileUrl(Context context) {
        // Writes the whole mExtraFiles map, encoded by ExtrasConverter, into the extrafiles column
        // under mInfo.getAllUploadsUri() with no selection; if encoding throws, the column is not
        // set.
        ContentValues values = new ContentValues();
        try {
            values.put("extrafiles",
                    ExtrasConverter.encode(mInfo.mExtraFiles));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        context.getContentResolver().update(
                mInfo.getAllUploadsUri(),
                values, null, null);
    }

    @Override
    public void onHandleResponseState(int state, String errorMsg)
            throws StopRequestException {
        // Only 200 passes; any other status, 201 or 204 included, throws 496 with the status and
        // body text.
        switch (state) {
            case HttpStatus.SC_OK:
                break;
            default:
                throw new StopRequestException(
                        496, "state : "
                        + state + " errorMsg :" + errorMsg);
        }
    }

    /**
     * 用来检查token数据的合法性
     *
     * @param tokenPojo
     * @throws StopRequestException
     */
    public void onHandleTokenResponseState(TokenPojo tokenPojo)
            throws StopRequestException {
        // Checks the field mTokenPojo, which onPreExecute also passes in as the argument. The
        // checks run in order, so the first problem found is the one reported: a null reply, a
        // stateCode other than the string 0, missing data, an empty token list, then an empty put
        // URL.
        if (mTokenPojo == null) {
            throw new StopRequestException(
                    496,
                    "The http upload task tokenpojo is null!!");
        } else if (!mTokenPojo.getStateCode().equals("0")) {
            throw new StopRequestException(
                    496,
                    "The http upload task stateCode: "
                            + mTokenPojo.getStateCode() + " stateMsg: "
                            + mTokenPojo.getStateInfo());
        } else if (mTokenPojo.getData() == null) {
            throw new StopRequestException(
                    496,
                    "The http upload task tokenpojo data is null!!");
        } else if (mTokenPojo.getData().getClientToken() == null
                || mTokenPojo.getData().getClientToken().isEmpty()) {
            throw new StopRequestException(
                    496,
                    "The http upload task tokenpojo data token list is null!!");
        } else if (TextUtils.isEmpty(mTokenPojo.getData().getPut_url())) {
            throw new StopRequestException(
                    496,
                    "The http upload task tokenpojo put url is null!!");
        }
    }

    @Override
    public void onPostExecute() throws StopRequestException {
        // Aborting releases the connection of the upload request; if onExecuteUpload never created
        // it, for example because onPreExecute failed, this throws 483 instead.
        if (mHttpPost != null) {
            mHttpPost.abort();
        } else {
            throw new StopRequestException(
                    483,
                    "http post is null!");
        }
    }

    @Override
    public void onPreExecute(Context context) throws StopRequestException {
        /**
         * 获取token
         */
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                30000);
        HttpPost tokenHttpRequest = null;
        try{
            tokenHttpRequest = new HttpPost(mTokenUrl);

            System.out.println("TokenUrl  :" + mTokenUrl);
            System.out.println("mInfo.mOverWrite :" + mInfo.mOverWrite);


            List<NameValuePair> params = new ArrayList<>();
            // If the file map cannot be turned into text, the fileNames field is left out and the
            // request is still sent.
            try{
                params.add(new BasicNameValuePair("fileNames", Util
                        .toString(mInfo.mExtraFiles)));
            }catch (Exception e){
                e.printStackTrace();
            }

            params.add(new BasicNameValuePair("overwrite", String.valueOf(mInfo.mOverWrite)));

            /** 用来记录每个设备的型号 **/
            params.add(new BasicNameValuePair("devicemodel", Build.MODEL));
            /** 用来记录每个设备的固件版本号 **/
            params.add(new BasicNameValuePair("deviceosversion", Build.VERSION.INCREMENTAL));
            /** 用来记录每个设备的机器码 **/
            params.add(new BasicNameValuePair("machineId", Build.SERIAL));
            /** 用来记录当前需要上传文件的app的versionName **/
            params.add(new BasicNameValuePair("versionName", Util.getAppVersionName(context, mInfo.mPackage)));
            /** 上传模块的包名 **/
            params.add(new BasicNameValuePair("packageName", "com.gardebex.bfc.module.mobileupload"));
            /** 用来记录当前需要上传文件的Sdk的versionCode **/
            params.add(new BasicNameValuePair("sdkVersion", Util.getAppVersionCode(context, context.getPackageName())+""));

            System.out.println("params :" + params);

            try {
                tokenHttpRequest
                        .setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            } catch (UnsupportedEncodingException e) {
                throw new StopRequestException(
                        496,
                        "Unsupported Encoding Exception!!");
            }
            HttpResponse tokenHttpResponse = null;
            try {
                tokenHttpResponse = httpClient.execute(tokenHttpRequest);
            } catch (ClientProtocolException e) {
                throw new StopRequestException(
                        496,
                        "Client Protocol Exception!!");
            } catch (IOException e) {
                e.printStackTrace();
                throw new StopRequestException(
                        482,
                        "IOException!!");
            }
            // Any status but 200 stops the task with 481 before the body is read.
            if (tokenHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new StopRequestException(
                        481,
                        "http token is null exception!!");
            }
            String resultStr = null;
            try {
                resultStr = EntityUtils
                        .toString(tokenHttpResponse.getEntity(), "UTF-8");
                System.out.println("mock reslt1111 : " + resultStr);
                // Gson fills TokenPojo from the JSON reply, with DateTypeAdapter handling Date
                // fields.
                mTokenPojo = new GsonBuilder()
                        .registerTypeAdapter((Type) Date.class, (Object) new DateTypeAdapter()).create()
                        .fromJson(resultStr, TokenPojo.class);
            } catch (ParseException e) {
                throw new StopRequestException(
                        497,
                        "parse http response exception!!" + e);
            } catch (IOException e) {
                throw new StopRequestException(
                        482,
                        "http response IO exception!!" + e);
            }
            System.out.println("mTokenPojo : " + mTokenPojo);
            // Validation throws here, so onExecuteUpload never starts with an unusable token.
            onHandleTokenResponseState(mTokenPojo);
        }finally {
            // Aborts the token request on success and failure alike, releasing its connection.
            if (tokenHttpRequest != null){
                tokenHttpRequest.abort();
            }
        }
    }
}
