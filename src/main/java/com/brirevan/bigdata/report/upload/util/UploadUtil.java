/*
 * Uploads a file as a multipart form POST through OkHttp. UploadPolicyBuilder starts from its
 * defaults for the target URL and the connect and write timeouts. Its build method passes the
 * builder to the private constructor, which copies those three values. uploadFile then checks its
 * arguments and wraps the file in a form part. It builds a fresh OkHttpClient with the stored
 * timeouts and queues the call, so the result arrives only through the supplied Callback.
 */
package com.brirevan.bigdata.report.upload.util;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 文件上传工具类
 * @hide
 */
public class UploadUtil {

    /** 正式环境网络地址 */
    public static final String OFFICIAL_UPLOAD_ADDRESS = "http://upload.example:80/v3/receiveFile";

    /** 测试环境网络地址 */
    public static final String TEST_UPLOAD_ADDRESS = "http://upload.example:80/v3/receiveFile";

    /**
     * Copied from the builder at construction, so changing the builder afterwards does not affect
     * an UploadUtil that is already built.
     */
    private String url;

    /**
     * Both timeouts are in seconds, because uploadFile passes them with TimeUnit.SECONDS; with the
     * builder defaults, a connection gets 10 s and each write gets 15 s.
     */
    private long connectTimeout;

    private long writeTimeout;

    private UploadUtil(UploadPolicyBuilder builder) {
        this.url = builder.getUrl();
        this.connectTimeout = builder.getConnectTimeout();
        this.writeTimeout = builder.getWriteTimeout();
    }

    /**
     * 上传文件
     * <p>
     *     注：不包含文件请求头中各字段的类型，需要追加情况下，可参考使用
     *     {@link okhttp3.Headers#of(String...)} 或者 {@link MediaType#parse(String)}
     * </p>
     * @param file 文件实例对象
     * @param callback 上传结果回调
     */
    public void uploadFile(File file, Callback callback) {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null!");
        }

        if (callback == null) {
            throw new IllegalArgumentException("uploadCallBack cannot be null!");
        }

        // 构建待上传文件消息体
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // The body refers to the file rather than reading it here; its bytes are read only when
        // OkHttp writes the request.
        RequestBody fileRequestBody = RequestBody.create(mediaType, file);
        // Builds a single form part whose field name and file name are both the file's name; for
        // example, report.zip is sent as field report.zip with filename report.zip.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(file.getName(), file.getName(), fileRequestBody)
                .build();

        // 构建请求实例对象
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // 构建请求管理，设置连接超时时间以及写入网络超时时间
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
        // A new client is built on every upload, so each call uses the timeouts stored in this
        // UploadUtil.
        Call call = httpClient.newCall(request);
        // enqueue returns at once; OkHttp later calls onResponse or onFailure on a background
        // thread, so callers must switch threads before touching the UI.
        call.enqueue(callback);
    }

    /**
     * 文件上传策略构建
     */
    public static class UploadPolicyBuilder {

        /** 默认上传网络地址 */
        private String defUrl = "http://203.0.113.10:8080/upload/fileupload";

        /** 默认连接网络超时时间，单位：秒 */
        private long defConnectTimeout = 10;

        /** 默认写入网络超时时间，单位：秒 */
        private long defWriteTimeout = 15;

        /** 文件上传网络地址 */
        private String url = defUrl;

        /** 连接网络超时时间，单位：秒 */
        private long connectTimeout = defConnectTimeout;

        /** 写入网络超时时间，单位：秒 */
        private long writeTimeout = defWriteTimeout;

        public String getUrl() {
            return url;
        }

        public long getConnectTimeout() {
            return connectTimeout;
        }

        public long getWriteTimeout() {
            return writeTimeout;
        }

        /**
         * 设置文件上传网络地址
         * @param url 文件上传网络地址
         * @return 文件上传策略构建对象
         */
        public UploadPolicyBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 设置连接网络超时时间
         * @param connectTimeout 连接网络超时时间
         * @return 文件上传策略构建对象
         */
        public UploadPolicyBuilder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * 设置写入网络超时时间
         * @param writeTimeout 写入网络超时时间
         * @return 文件上传策略构建对象
         */
        public UploadPolicyBuilder setWriteTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * 构建上传文件工具对象
         * @return 文件上传工具对象
         */
        public UploadUtil build() {
            return new UploadUtil(this);
        }
    }
}
