/*
 * Uploads byte arrays and files to Qiniu cloud storage through one shared UploadManager, and turns
 * each SDK completion into OnUpLoadListener success, failure or progress calls. Each public upload
 * method creates a UUID tag, records it in cancelFlags as false and returns it to the caller. The
 * upload's cancellation signal reads that map, and its completion handler removes the tag. Tokens
 * come from the caller, from the copy cached by ICloudShared, or from a fresh request through
 * TokenManager. cancel(tag) and clearFinished act on the same map, so a caller cancels an upload
 * by passing back the tag it was given.
 */
package com.brirevan.icloud;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.icloud.bean.UploadTokenBean;
import com.brirevan.icloud.shared.ICloudShared;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传到icloud的接口实现
 * 
 */
public class QiNiuManager extends ICloudManager
{
    /**
     * Single shared instance, created on the first getInstance call and never reset by this class.
     */
    private static QiNiuManager instance = null;

    /**
     * Application context from the first caller, used to read cached tokens and to look up the
     * no-response message.
     */
    private Context context = null;
    /**
     * One Qiniu UploadManager shared by every upload this instance starts.
     */
    private UploadManager uploadManager = null;
    /**
     * Maps each upload's tag to its cancel flag. An entry lives from the start of an upload until
     * its completion handler runs or cancel is called. A tag that is absent counts as cancelled to
     * that upload's cancellation signal.
     */
    private Map<String, Boolean> cancelFlags = null;

    /**
     * 获取QiNiuManager的实例
     * 
     * @param context
     * @return QiNiuManager的实例
     */
    public static QiNiuManager getInstance(Context context)
    {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances. Later calls
        // ignore their context argument.
        if (instance == null)
        {
            synchronized (QiNiuManager.class)
            {
                if (instance == null)
                {
                    instance = new QiNiuManager(context);
                }
            }
        }
        return instance;
    }

    private QiNiuManager(Context context)
    {
        // Keeps the application context, not the caller's, so the long-lived singleton does not
        // keep the caller's context alive.
        this.context = context.getApplicationContext();
        this.uploadManager = new UploadManager();
        this.cancelFlags = new HashMap<>();
    }

    /**
     * Cancels the upload with this tag. For an active tag, e.g. map {abc=false}, the flag is set
     * to true and then the entry is removed, leaving {}. The cancellation signal then gets null
     * for abc and returns true. An unknown tag is only removed, which changes nothing.
     */
    public void cancel(String tag)
    {
        if (cancelFlags.containsKey(tag))
        {// 如果取消标志里面没有此tag，则说明此次的上传操作可能已经上传完成（回调已经返回，成功或失败）
            cancelFlags.put(tag, true);
        }
        cancelFlags.remove(tag);
    }

    /**
     * 清除已经标记为取消的键值对
     */
    public void clearFinished()
    {
        // Tags are gathered first and removed in a second loop, because removing from the HashMap
        // while iterating its entrySet would throw ConcurrentModificationException.
        List<String> tagsOfFinished = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : cancelFlags.entrySet())
        {
            // This class only ever stores true or false, so unboxing here does not meet null.
            // Example: {a=true, b=false} leaves {b=false}.
            if (entry.getValue())// 当值为true时，表示已经取消
            {
                tagsOfFinished.add(entry.getKey());
            }
            else
            {
                LogUtil.i("entry.getValue() is false");
            }
        }
        for (String tagOfFinished : tagsOfFinished)
        {
            cancelFlags.remove(tagOfFinished);
        }
        tagsOfFinished.clear();
    }

    @Override
    public String uploadBytes(final int fileType, final String key, final byte[] bytes, final OnUpLoadListener listener)
    {
        // The tag is both the key into cancelFlags and the handle returned to the caller for
        // cancel.
        final String tag = UUIDUtil.getUUID();

        // Registered before the upload starts, so the cancellation signal sees false and not an
        // absent tag, which would read as cancelled.
        cancelFlags.put(tag, false);
        uploadBytesWithToken(fileType, key, bytes, new UpCompletionHandler()
        {
            @Override
            public void complete(String tempKey, ResponseInfo info, JSONObject response)
            {
                // Removing the tag first means a later cancel for this tag does nothing, and
                // clearFinished has nothing left to clean up for it.
                cancelFlags.remove(tag);
                // A null info means no server response reached this handler. It is reported as
                // code -1 with the localized no-response text.
                if (info == null)
                {
                    if (listener != null)
                    {
                        listener.onFailure(tempKey, -1, ResUtil.getString(context, R.string.qiniuserver_not_response));
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                    return;
                }
                // On success, the key returned by the server replaces the key the SDK passed in. A
                // missing response or a JSONException keeps the SDK key.
                if (info.isOK())
                {
                    if (response != null)
                    {
                        try {
                            tempKey = response.getString("key");
                        } catch (JSONException e) {
                            LogUtil.e(e);
                        }
                    }
                    else
                    {
                        LogUtil.w("reaponse is null");
                    }
                    if (listener != null)
                    {
                        listener.onSuccess(tempKey);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                }
                else
                {
                    // Failures pass the SDK's status code and error text straight to the listener.
                    LogUtil.w(info.statusCode + ":" + info.error);
                    if (listener != null)
                    {
                        listener.onFailure(tempKey, info.statusCode, info.error);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler()
        {
            // Progress is forwarded as the SDK reports it, with the key the SDK supplies.
            @Override
            public void progress(String tempKey, double percent)
            {
                if (listener != null)
                {
                    listener.onProgress(tempKey, percent);
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        }, new UpCancellationSignal()
        {
            @Override
            public boolean isCancelled()
            {
                // Null means the tag was removed by cancel or by completion, and it is read as
                // cancelled. Otherwise the stored flag decides.
                Boolean flag = cancelFlags.get(tag);
                if (flag == null)
                {
                    return true;
                }
                return flag;
            }
        }), listener);
        // Returned at once, before the upload or any token request finishes.
        return tag;
    }

    @Override
    public String uploadMediaWithToken(final Context context, final String key, String token, String filePath, final OnUpLoadListener listener)
    {
        // Uses the caller's token directly, with no cached or fetched token. It does not check
        // that the file exists before handing it to the SDK.
        File file = new File(filePath);
        final String tag = UUIDUtil.getUUID();
        cancelFlags.put(tag, false);
        uploadManager.put(file, key, token, new UpCompletionHandler()
        {
            @Override
            public void complete(String tempKey, ResponseInfo info, JSONObject response)
            {
                cancelFlags.remove(tag);
                if (info == null)
                {
                    if (listener != null)
                    {
                        // The message lookup uses this method's context parameter, which shadows
                        // the field inside the handler.
                        listener.onFailure(tempKey, -1, ResUtil.getString(context, R.string.qiniuserver_not_response));
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                    return;
                }
                // A null response with a non-null info is reported as a failure using the status
                // from info. No other result is reported for it.
                if (response == null)
                {
                    if (listener != null)
                    {
                        listener.onFailure(tempKey, info.statusCode, info.error);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                    return;
                }
                else
                {
                    try
                    {
                        // A key from the response replaces the SDK key, and a JSONException keeps
                        // the SDK key.
                        tempKey = response.getString("key");
                    }
                    catch (JSONException e)
                    {
                        LogUtil.e(e);
                    }
                }
                // Reached only when both info and response are non-null.
                if (info.isOK())
                {
                    if (listener != null)
                    {
                        listener.onSuccess(tempKey);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                }
                else
                {
                    LogUtil.w(tempKey + "文件上传失败,status:" + info.statusCode + ",error:" + info.error);
                    if (listener != null)
                    {
                        listener.onFailure(tempKey, info.statusCode, info.error);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler()
        {
            @Override
            public void progress(String tempKey, double percent)
            {
                if (listener != null)
                {
                    listener.onProgress(tempKey, percent);
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        }, new UpCancellationSignal()
        {
            @Override
            public boolean isCancelled()
            {
                // Same rule as the other uploads: an absent tag reads as cancelled.
                Boolean flag = cancelFlags.get(tag);
                if (flag == null)
                {
                    return true;
                }
                return flag;
            }
        }));
        return tag;
    }

    @Override
    public String uploadFileByPath(final int fileType, final String key, String filepath, final OnUpLoadListener listener)
    {
        File file = new File(filepath);
        // The file size is logged before any existence check. A missing file is reported later
        // through the completion handler.
        LogUtil.d("upload file.size() : " + FileUtil.getFileSize(file));
        final String tag = UUIDUtil.getUUID();
        cancelFlags.put(tag, false);
        // Requests a new token with the key rather than using the cached one.
        uploadFileWithFetchedToken(fileType, key, file, new UpCompletionHandler()
        {
            @Override
            public void complete(String tempKey, ResponseInfo info, JSONObject response)
            {
                cancelFlags.remove(tag);

                // Unlike the other handlers, this one reads the key from the response before
                // checking info, so a key from the response also reaches failure callbacks.
                if (response != null)
                {
                    try
                    {
                        tempKey = response.getString("key");
                    }
                    catch (JSONException e)
                    {
                        LogUtil.e(e);
                    }
                }
                // A missing file and a failed token request both arrive here with null info and
                // become a -1 failure. When there is no listener, nothing is logged in this case.
                if (info == null)
                {
                    if (listener != null)
                    {
                        listener.onFailure(tempKey, -1, ResUtil.getString(context, R.string.qiniuserver_not_response));
                    }
                    return;
                }
                if (info.isOK())
                {
                    if (listener != null)
                    {
                        listener.onSuccess(tempKey);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                }
                else
                {
                    LogUtil.w("key=" + tempKey + ",文件上传失败,status:" + info.statusCode + ",error:" + info.error);
                    if (listener != null)
                    {
                        listener.onFailure(tempKey, info.statusCode, info.error);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler()
        {
            @Override
            public void progress(String tempKey, double percent)
            {
                if (listener != null)
                {
                    listener.onProgress(tempKey, percent);
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        }, new UpCancellationSignal()
        {
            @Override
            public boolean isCancelled()
            {
                Boolean flag = cancelFlags.get(tag);
                if (flag == null)
                {
                    return true;
                }
                return flag;
            }
        }));
        return tag;
    }

    /**
     * 经过获取token的过程之后，上传文件
     * @param fileType 文件类型
     * @param key 文件key值
     * @param file 要上传的文件
     * @param completionHandler 上传结果回调监听
     * @param options 上传选项，可以用来做上传进度回调
     */
    private void uploadFileWithFetchedToken(int fileType, final String key, final File file, final UpCompletionHandler completionHandler, final UploadOptions options)
    {
        // A missing file is reported through the same completion handler with null info and null
        // response, so callers handle it like a server that did not respond.
        if (file == null || !file.exists())
        {
            LogUtil.w( "file is not exist.");
            completionHandler.complete(key, null, null);
            return;
        }
        // The four-argument TokenManager.getUploadToken passes the key along and does not save the
        // token to the cache.
        TokenManager.getUploadToken(context, fileType, key, new OnUpLoadTokenListener()
        {
            @Override
            public void onSuccess(String token)
            {
                LogUtil.d("获取文件上传token成功：" + token);
                // The upload starts inside the token callback, once the request has returned.
                uploadManager.put(file, key, token, completionHandler, options);
            }

            @Override
            public void onFailure(String reason)
            {
                LogUtil.w("获取文件上传token失败：" + reason);
                // A token failure is reported as null info, which the caller's handler maps to
                // code -1.
                completionHandler.complete(key, null, null);
            }
        });
    }

    @Override
    public String uploadFile(int fileType, final String key, String filepath, final OnUpLoadListener listener)
    {
        File file = new File(filepath);
        final String tag = UUIDUtil.getUUID();
        cancelFlags.put(tag, false);
        // Tries the cached token for this file type first, and requests a new one only when none
        // is usable.
        uploadFileWithCachedToken(fileType, key, file, new UpCompletionHandler()
        {
            @Override
            public void complete(String tempKey, ResponseInfo info, JSONObject response)
            {
                cancelFlags.remove(tag);
                if (info == null)
                {
                    if (listener != null)
                    {
                        listener.onFailure(tempKey, -1, ResUtil.getString(context, R.string.qiniuserver_not_response));
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                    return;
                }
                // A non-null info with a null response is reported as a failure, even when info is
                // OK.
                if (response == null)
                {
                    if (listener != null)
                    {
                        listener.onFailure(tempKey, info.statusCode, info.error);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                    return;
                }
                else
                {
                    try
                    {
                        tempKey = response.getString("key");
                    }
                    catch (JSONException e)
                    {
                        LogUtil.e(e);
                    }
                }
                if (info.isOK())
                {
                    if (listener != null)
                    {
                        listener.onSuccess(tempKey);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                }
                else
                {
                    LogUtil.w(tempKey + "文件上传失败,status:" + info.statusCode + ",error:" + info.error);
                    if (listener != null)
                    {
                        listener.onFailure(tempKey, info.statusCode, info.error);
                    }
                    else
                    {
                        LogUtil.i("listener is null");
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler()
        {
            @Override
            public void progress(String tempKey, double percent)
            {
                if (listener != null)
                {
                    listener.onProgress(tempKey, percent);
                }
                else
                {
                    LogUtil.i("listener is null");
                }
            }
        }, new UpCancellationSignal()
        {
            @Override
            public boolean isCancelled()
            {
                Boolean flag = cancelFlags.get(tag);
                if (flag == null)
                {
                    return true;
                }
                return flag;
            }
        }));
        return tag;
    }

    /**
     * 使用缓存token上传文件，如果获取不到就进入获取token的过程
     * @param fileType 文件类型
     * @param key 文件key值
     * @param file 要上传的文件
     * @param completionHandler 上传结果回调监听
     * @param options 上传选项，可以用来做上传进度回调
     */
    private void uploadFileWithCachedToken(int fileType, final String key, final File file, final UpCompletionHandler completionHandler, final UploadOptions options)
    {
        if (file == null || !file.exists())
        {
            LogUtil.w("file is not exist.");
            completionHandler.complete(key, null, null);
            return;
        }
        // Reads the JSON saved by TokenManager's three-argument getUploadToken. Its timestamp is
        // not checked here, so any cached bean with a non-null token is used.
        String token = ICloudShared.getUploadToken(context, fileType);
        UploadTokenBean uploadTokenBean = JSONUtil.fromJSON(token, UploadTokenBean.class);
        // A cache entry that yields no bean, or a bean with a null token, leads to a fresh
        // request. That request also saves the new token to the cache.
        if (uploadTokenBean == null || uploadTokenBean.getToken() == null)
        {
            TokenManager.getUploadToken(context, fileType, new OnUpLoadTokenListener()
            {
                @Override
                public void onSuccess(String token)
                {
                    uploadManager.put(file, key, token, completionHandler, options);
                }

                @Override
                public void onFailure(String reason)
                {
                    {
                        LogUtil.w(reason);
                        // Reported as null info, so the caller's handler maps it to a -1 failure.
                        completionHandler.complete(key, null, null);
                    }
                }
            });
        }
        else
        {
            uploadManager.put(file, key, uploadTokenBean.getToken(), completionHandler, options);
        }
    }

    private void uploadBytesWithToken(int fileType, final String key, final byte[] data, final UpCompletionHandler completionHandler, final

    UploadOptions options, final OnUpLoadListener listener)
    {
        // With null data nothing is uploaded and neither the completion handler nor the listener
        // is called, so the tag stays in cancelFlags as false.
        if (data == null)
        {
            return;
        }
        String token = ICloudShared.getUploadToken(context, fileType);
        UploadTokenBean uploadTokenBean = JSONUtil.fromJSON(token, UploadTokenBean.class);
        if (uploadTokenBean == null || uploadTokenBean.getToken() == null)
        {
            // Same cache-then-request choice as uploadFileWithCachedToken.
            TokenManager.getUploadToken(context, fileType, new OnUpLoadTokenListener()
            {
                @Override
                public void onSuccess(String token)
                {
                    uploadManager.put(data, key, token, completionHandler, options);
                }

                @Override
                public void onFailure(String reason)
                {
                    // A token failure goes to the listener directly, with code -1 and the reason.
                    // It bypasses completionHandler, so the upload's tag is not removed from
                    // cancelFlags here.
                    if (listener != null)
                    {
                        listener.onFailure(key, -1, reason);
                    }
                    LogUtil.w(reason);
                }
            });
        }
        else
        {
            uploadManager.put(data, key, uploadTokenBean.getToken(), completionHandler, options);
        }
    }

    /**
     * While the static instance field refers to this object it cannot be collected, so this runs
     * only if that reference goes away. It empties the tag map.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        cancelFlags.clear();
    }
    
}
