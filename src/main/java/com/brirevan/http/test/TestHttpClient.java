/*
 * Builds Retrofit service proxies on one shared OkHttpClient whose calls pass through
 * TestHttpInterceptor. The single instance comes from a holder class. useDefaultBaseUrl must run
 * before create3, because initRetrofit creates the client, the Jackson mapper and the default
 * Retrofit that create3 uses. create2 also uses that client and mapper, fetching or building a
 * Retrofit per base URL from a cache guarded by a lock on the map.
 */
package com.brirevan.http.test;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.net.Proxy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class TestHttpClient {
    /**
     * Cache keyed by the exact base URL string, so each URL's Retrofit is built once and then
     * reused.
     */
    private final HashMap<String, Retrofit> retrofitMap = new HashMap<>();
    /**
     * Set only once. Later initRetrofit calls leave the first default in place.
     */
    private Retrofit retrofit;
    private ObjectMapper mapper;
    private OkHttpClient okHttpClient;

    public static TestHttpClient getInstance() {
        return SingletonHodler.instance;
    }

    public TestHttpClient useDefaultBaseUrl() {
        return initRetrofit("https://api.example");
    }

    /**
     * The client and mapper must exist before getRetrofit, which reads the mapper field when
     * building.
     */
    private TestHttpClient initRetrofit(String baseUrl) {
        initOkHttpClient();
        initMapper();
        if (retrofit == null) {
            retrofit = getRetrofit(baseUrl,okHttpClient);
        }
        return this;
    }

    private Retrofit getRetrofit(String baseUrl, OkHttpClient client) {
        synchronized (retrofitMap) {
            Retrofit retrofit = retrofitMap.get(baseUrl);
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(JacksonConverterFactory.create(mapper))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(client)
                        .build();
                retrofitMap.put(baseUrl, retrofit);
            }
            return retrofit;
        }
    }

    /**
     * Class initialization creates the instance the first time getInstance reads it.
     */
    private static class SingletonHodler {
        private static final TestHttpClient instance = new TestHttpClient();
    }

    /**
     * Null values are left out when writing. When reading, unknown properties are ignored and a
     * single value is accepted where an array is expected.
     */
    private void initMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        }
    }

    /**
     * Uses 10-second connect, write and read timeouts, and bypasses any system proxy.
     */
    private void initOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
            builder.addInterceptor(new TestHttpInterceptor());
            builder.proxy(Proxy.NO_PROXY);
            okHttpClient = builder.build();
        }
    }

    /**
     * retrofit stays null until useDefaultBaseUrl has run.
     */
    public <T> T create3(final Class<T> service) {
        return retrofit.create(service);
    }

    public <T> T create2(String baseUrl,final Class<T> service) {
        return getRetrofit(baseUrl,okHttpClient).create(service);
    }
}
