package com.brirevan.bigdata.report.upload;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把行为数据包以 multipart 表单（字段 file）POST 到上报地址
 */
public class UploadExecutor {

    private final String url;
    private final OkHttpClient client;

    private UploadExecutor(UploadPolicyBuilder builder) {
        this.url = builder.url;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 同步上传，调用方负责关闭应答
     */
    public Response uploadFile(File file) throws IOException {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/zip"), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        return client.newCall(request).execute();
    }

    public static class UploadPolicyBuilder {

        private String url;
        private int connectTimeout = 15 * 1000;
        private int readTimeout = 15 * 1000;

        public UploadPolicyBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public UploadPolicyBuilder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public UploadPolicyBuilder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public UploadExecutor build() {
            return new UploadExecutor(this);
        }
    }
}
