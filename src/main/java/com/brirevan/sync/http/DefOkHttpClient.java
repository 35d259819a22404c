/*
 * Implements HttpClient on one OkHttpClient: get2 and post2 build requests and hand them to
 * enqueue2, which runs them off the caller's thread and reports to the HttpCallback, while
 * postSync blocks and returns the raw Response. The url argument is used as given; baseUrl is only
 * stored and exposed through its accessors.
 */
package com.brirevan.sync.http;

import com.brirevan.log.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DefOkHttpClient implements HttpClient {

    private OkHttpClient okHttpClient;
    private String baseUrl = "http://watch.develop.okii.com/smartwatch/";

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * One client per instance, so all requests share its connection pool and dispatcher threads.
     */
    public DefOkHttpClient() {
        okHttpClient = new OkHttpClient();
    }

    @Override
    public void get2(String url, HttpCallback callback) {
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        enqueue2(request, callback);
    }

    @Override
    public void post2(String url, String jsonParam, HttpCallback callback) {
        // The media type names no charset, so OkHttp encodes the JSON string as UTF-8.
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, jsonParam);
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();
        enqueue2(request, callback);
    }

    @Override
    public Response postSync(String url, String jsonParam) throws IOException {
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, jsonParam);
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();
        // Blocks the calling thread; the caller owns the returned Response and must close it to
        // release the connection.
        return okHttpClient.newCall(request).execute();
    }

    @Override
    public void delete(String url, HttpCallback callback) {
    }

    @Override
    public void put(String url, HttpCallback callback) {
    }

    private void enqueue2(Request request, final HttpCallback callback) {
        // Callbacks run on OkHttp's dispatcher thread, not the caller's, so callback code runs
        // concurrently with the caller.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses have their body read and passed to onSuccess; any other
                // status becomes an Exception carrying the response description.
                if (response.isSuccessful()) {
                    if (callback != null) {
                        String result = response.body().string();
                        callback.onSuccess(result);
                    } else {
                        LogUtil.w("SYNC-PUSH", "http callback is null.");
                    }
                } else {
                    if (callback != null) {
                        Exception e = new Exception("http response error:" + response.toString());
                        callback.onFailed(e);
                    } else {
                        LogUtil.w("SYNC-PUSH", "http callback is null.");
                    }
                }
                // Closing here releases the connection whichever branch ran, whether the body was
                // read fully or not at all.
                response.close();
            }
        });
    }

}
