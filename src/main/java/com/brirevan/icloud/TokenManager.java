/*
 * Requests upload, download and thumbnail tokens from the server through one lazily created
 * ICloudHttpServiceProxy shared by all static methods, and reports each result to a callback
 * listener. Each request subscribes an HttpSubscriber. Its onHttpError becomes listener.onFailure
 * and its onNext becomes listener.onSuccess, each after the superclass handler runs. Only the
 * upload token request without a key saves its result to ICloudShared, as a JSON UploadTokenBean
 * with a timestamp, and QiNiuManager reads it back from there. The download token methods first
 * record their request bean through ICloudBeh.
 */
package com.brirevan.icloud;

import android.content.Context;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.icloud.bean.NetThumbnailBean;
import com.brirevan.component.api.icloud.bean.ThumbnailFormat;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadThumbTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;
import com.brirevan.icloud.bean.UploadTokenBean;
import com.brirevan.icloud.behavior.ICloudBeh;
import com.brirevan.icloud.net.http.ICloudHttpServiceProxy;
import com.brirevan.icloud.shared.ICloudShared;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * 获取上传和下载文件token的接口实现类
 * 
 */
public class TokenManager
{
    private static final String TAG = "TokenManager";
    /**
     * Shared by every method. It is created on first use and never replaced by this class.
     */
    private static ICloudHttpServiceProxy httpProxy;

    /**
     * init httpProxy
     *
     * @param context context
     */
    private static void initProxy(Context context) {
        // Stores the application context, so the static proxy does not keep the caller's context
        // alive.
        if (httpProxy == null)
        {
            httpProxy = new ICloudHttpServiceProxy(context.getApplicationContext());
        }
    }
    
    /**
     * Fetches an upload token requested with both the file type and the key. The result goes only
     * to the listener and is not cached.
     */
    public static void getUploadToken(Context context, int fileType, final String key, final OnUpLoadTokenListener listener)
    {
        initProxy(context);
        httpProxy.getUploadToken(fileType, key).subscribe(new HttpSubscriber<Object>()
        {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper response)
            {
                super.onHttpError(e, response);
                if (listener != null)
                {
                    // Reports a fixed English message, and the server response is not passed on.
                    listener.onFailure("The server is not responding.");
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
            
            @Override
            public void onNext(Object token)
            {
                super.onNext(token);
                if (listener != null)
                {
                    // A null token produces no callback at all, neither success nor failure.
                    if (token != null)
                    {
                        listener.onSuccess(token.toString());
                    }
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    /**
     * 定义获取上传文件的token的响应
     *
     * @param context context
     * @param fileType 文件类型
     * @param listener 回调监听
     */
    public static void getUploadToken(final Context context, final int fileType, final OnUpLoadTokenListener listener)
    {
        // Fetches an upload token for the file type alone, caches it, and then tells the listener.
        initProxy(context);
        httpProxy.getUploadToken(fileType).subscribe(new HttpSubscriber<Object>()
        {
            
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper response)
            {
                super.onHttpError(e, response);
                LogUtil.e(TAG, "getUploadToken出现错误", e);
                if (listener != null)
                {
                    // response + "" gives the response's string form, or "null" when the response
                    // is null.
                    listener.onFailure(response + "");
                }
                else
                {
                    LogUtil.w("listener is null");
                }
            }
            
            @Override
            public void onNext(Object token)
            {
                super.onNext(token);
                // The bean is saved even when the token is null. QiNiuManager's readers treat a
                // null token as no cache and request again.
                UploadTokenBean tokenBean = new UploadTokenBean();
                if (token != null)
                {
                    tokenBean.setToken(token.toString());
                    LogUtil.i(TAG, "UploadToken: " + tokenBean.getToken());
                }
                // Stamped with the time of saving. Nothing in these files reads the stamp back.
                tokenBean.setTimestamp(SystemDateUtil.getCurrentDate().getTime());
                String tokenForStore = JSONUtil.toJSON(tokenBean);
                // Saved before the listener is told, so code run from onSuccess can already read
                // the new token from the cache.
                ICloudShared.saveUploadToken(context, fileType, tokenForStore);
                if (listener != null)
                {
                    if (token != null)
                    {
                        listener.onSuccess(token.toString());
                    }
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    /**
     * 获取下载文件的下载token
     *
     * @param context context
     * @param fileType 文件类型
     * @param keys 文件key集合
     * @param longEdge 长边px值
     * @param shortEdge 短边px值
     * @param listener 回调监听
     */
    public static void getDownloadToken(Context context, int fileType, List<String> keys, Integer longEdge, Integer shortEdge, OnDownLoadTokenListener listener)
    {
        // The request bean is filled and recorded through ICloudBeh before the proxy is even
        // created.
        DownloadTokenBean downloadTokenBean = new DownloadTokenBean();
        downloadTokenBean.setFileType(fileType);
        downloadTokenBean.setKeys(keys);
        downloadTokenBean.setLongEdge(longEdge);
        downloadTokenBean.setShortEdge(shortEdge);
        ICloudBeh.recordDownloadToken(context, downloadTokenBean);
        initProxy(context);
        // Passes true as the first argument. getDownloadTokenWithoutLimit sends the same kind of
        // bean with false.
        httpProxy.getDownloadToken(true, downloadTokenBean).subscribe(new HttpSubscriber<List<String>>()
        {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper response)
            {
                super.onHttpError(e, response);
                if (listener != null)
                {
                    listener.onFailure(response + "");
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }

            @Override
            public void onNext(List<String> tokens)
            {
                super.onNext(tokens);
                if (listener != null)
                {
                    // The token list is passed on exactly as received.
                    listener.onSuccess(tokens);
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    /**
     * 获取下载文件的下载token（不限制）
     *
     * @param context context
     * @param fileType 文件类型
     * @param keys 文件key集合
     * @param longEdge 长边px值
     * @param shortEdge 短边px值
     * @param listener 回调监听
     */
    public static void getDownloadTokenWithoutLimit(Context context, int fileType, List<String> keys, Integer longEdge, Integer shortEdge, OnDownLoadTokenListener listener)
    {
        DownloadTokenBean downloadTokenBean = new DownloadTokenBean();
        downloadTokenBean.setFileType(fileType);
        downloadTokenBean.setKeys(keys);
        downloadTokenBean.setLongEdge(longEdge);
        downloadTokenBean.setShortEdge(shortEdge);
        ICloudBeh.recordDownloadToken(context, downloadTokenBean);
        initProxy(context);
        // The only difference from the five-filter getDownloadToken is false as the first
        // argument.
        httpProxy.getDownloadToken(false, downloadTokenBean).subscribe(new HttpSubscriber<List<String>>()
        {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper response)
            {
                super.onHttpError(e, response);
                if (listener != null)
                {
                    listener.onFailure(response + "");
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }

            @Override
            public void onNext(List<String> tokens)
            {
                super.onNext(tokens);
                if (listener != null)
                {
                    listener.onSuccess(tokens);
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    /**
     * 获取下载文件的下载token
     *
     * @param context context
     * @param fileType 文件类型
     * @param keys 文件key集合
     * @param longEdge 长边px值
     * @param shortEdge 短边px值
     * @param quality 图片质量
     * @param format 图片格式
     * @param listener 回调监听
     */
    public static void getDownloadToken(Context context, int fileType, List<String> keys, Integer longEdge, Integer shortEdge, int quality, String format, OnDownLoadTokenListener listener)
    {
        DownloadTokenBean downloadTokenBean = new DownloadTokenBean();
        downloadTokenBean.setFileType(fileType);
        downloadTokenBean.setKeys(keys);
        downloadTokenBean.setLongEdge(longEdge);
        downloadTokenBean.setShortEdge(shortEdge);
        // Adds quality and format to the bean. Otherwise this matches the five-filter
        // getDownloadToken, including the true flag.
        downloadTokenBean.setQuality(quality);
        downloadTokenBean.setFormat(format);
        ICloudBeh.recordDownloadToken(context, downloadTokenBean);
        initProxy(context);
        httpProxy.getDownloadToken(true, downloadTokenBean).subscribe(new HttpSubscriber<List<String>>()
        {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper response)
            {
                super.onHttpError(e, response);
                if (listener != null)
                {
                    listener.onFailure(response + "");
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
            
            @Override
            public void onNext(List<String> tokens)
            {
                super.onNext(tokens);
                if (listener != null)
                {
                    listener.onSuccess(tokens);
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        });
    }
    
    /**
     * 获取上传图片到icloud的token
     * @param context context
     * @param format 缩略图格式
     * @param listener 回调监听
     */
    public static void getUploadSelfPhotoToken(Context context, ThumbnailFormat format, final OnUpLoadThumbTokenListener listener)
    {
        // Creates the proxy with the context as given, not its application context. Whichever of
        // this and initProxy runs first decides which context the shared proxy holds.
        if (httpProxy == null)
        {
            httpProxy = new ICloudHttpServiceProxy(context);
        }
        httpProxy.getThumbnailToken(format).subscribe(new HttpSubscriber<NetThumbnailBean>()
        {

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper response)
            {
                super.onHttpError(e, response);
                LogUtil.d("getThumbnailToken", "onHttpError: " + e + response);
                if (listener != null)
                {
                    // As in the other token requests, the response object is passed on only as its
                    // string form.
                    listener.onFailure(response + "");
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
            
            @Override
            public void onNext(NetThumbnailBean netThumbnailBean)
            {
                super.onNext(netThumbnailBean);
                LogUtil.d("getThumbnailToken", "onNext: " + netThumbnailBean);
                if (listener != null)
                {
                    // A null bean produces no callback.
                    if (netThumbnailBean != null)
                    {
                        listener.onSuccess(netThumbnailBean);
                    }
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        });
    }
    
}
