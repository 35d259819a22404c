/*
 * Starts uploads of local files to Qiniu cloud storage and reports each upload's progress, success
 * or failure to a caller's listener. uploadFile registers a fresh tag in cancelFlags set to false,
 * hands the file, key and token to the Qiniu UploadManager, and returns the tag at once. The SDK
 * then calls the completion, progress and cancellation handlers built here. The completion handler
 * removes the tag and the cancellation check reads the same map, so that map is the state shared
 * between the call and its callbacks.
 */
package com.brirevan.wechat.manager;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.wechat.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件管理器
 */
public class ChatFileUploadManager {

    private UploadManager uploadManager;
    private Context context;

    /**
     * Per-upload cancel state, keyed by the tag uploadFile returns; an absent entry is read as
     * cancelled.
     */
    private Map<String, Boolean> cancelFlags;


    public ChatFileUploadManager(Context context) {
        // Keeps the application context rather than the caller's, so the manager does not hold an
        // activity; it is only used to read the no-response error string.
        this.context = context.getApplicationContext();
        uploadManager = new UploadManager();
        cancelFlags = new HashMap<>();
    }

    /**
     * Returns before the upload finishes; the listener may be null, in which case each outcome is
     * only logged.
     */
    public String uploadFile(final String key, String token, final String filePath, final OnUpLoadListener listener){
        File file = new File(filePath);
        final String tag = UUIDUtil.getUUID();
        cancelFlags.put(tag, false);
        uploadManager.put(file, key, token
                , new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Removing the tag first means any later cancellation check for this
                        // upload answers cancelled.
                        cancelFlags.remove(tag);
                        // A null ResponseInfo is reported as a failure with code -1 and the
                        // localized no-response message.
                        if (info == null) {
                            if (listener != null) {
                                listener.onFailure(key, -1, ResUtil.getString(context , R.string.qiniuserver_not_response));
                            } else {
                                LogUtil.i("listener is null");
                            }
                            return;
                        }
                        // Without a response body, the failure carries the status code and error
                        // text from info as they are.
                        if (response == null) {
                            if (listener != null) {
                                listener.onFailure(key, info.statusCode, info.error);
                            } else {
                                LogUtil.i("listener is null");
                            }
                            return;
                        } else {
                            try {
                                // The server's "key" field replaces the key passed to the
                                // listener; if it is absent the exception is only logged and the
                                // callback's key is kept.
                                key = response.getString("key");
                            } catch (JSONException e) {
                                LogUtil.e(e);
                            }
                        }
                        // With a response body, success or failure is decided by the status in
                        // info.
                        if (info.isOK()) {
                            if (listener != null) {
                                listener.onSuccess(key);
                            } else {
                                LogUtil.i("listener is null");
                            }
                        } else {
                            LogUtil.w(key + "文件上传失败,status:" + info.statusCode + ",error:" + info.error);
                            if (listener != null) {
                                listener.onFailure(key, info.statusCode, info.error);
                            } else {
                                LogUtil.i("listener is null");
                            }
                        }
                    }
                },
                new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                if (listener != null) {
                                    listener.onProgress(key, percent);
                                } else {
                                    LogUtil.i("listener is null");
                                }
                            }
                        },
                        new UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                // A tag missing from the map, for example after completion, counts
                                // as cancelled; otherwise the stored flag is returned.
                                Boolean flag = cancelFlags.get(tag);
                                if(flag == null)
                                    return true;
                                else
                                    return flag;
                            }
                        }));
        return tag;
    }

}
