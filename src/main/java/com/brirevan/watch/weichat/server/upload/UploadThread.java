/*
 * Sends one voice chat message in three chained stages on a HandlerThread. It uploads the voice
 * file to cloud storage, exchanges the returned key for a download URL, then creates the message
 * on the chat server. Each stage writes its result into the message JSON of the shared ChatItem
 * before starting the next. The type given to the constructor picks the first stage. Terminal
 * paths set the entity status, quit the looper and then call one UploadCallback method, with
 * failure codes 1, 2 and 3 naming the stage that failed.
 */
package com.brirevan.watch.weichat.server.upload;

import android.content.Context;
import android.os.HandlerThread;

import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.model.server.ChatMessage;
import com.brirevan.watch.weichat.server.ServerConnector;
import com.brirevan.watch.weichat.server.ServerUtil;
import com.brirevan.watch.weichat.util.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UploadThread extends HandlerThread {
    private Context context;
    private ChatItem item;
    private UploadCallback callback;
    /**
     * Start stage: 1 uploads the file, 2 fetches the download link for a key already in the
     * message, and any other value only creates the server message.
     */
    private int type;
    /**
     * Shared by all stages and reset at the start of each one, so each timing log covers a single
     * stage.
     */
    private long startTime;
    private long endTime;

    public UploadThread(Context context, ChatItem chatItem,
                        UploadCallback callback, int type) {
        super("UploadThread");
        LogUtil.v("初始化上传线程");
        this.context = context;
        this.item = chatItem;
        this.callback = callback;
        this.type = type;
    }

    @Override
    protected void onLooperPrepared() {
        // Runs on this thread once its looper exists, so nothing happens until start() is called.
        if (type == 1) {
            uploadFile();
        } else if (type == 2) {
            getDownloadUrl();
        } else {
            sendMessageToServer();
        }
    }

    /**
     * 上传整体文件
     */
    private void uploadFile() {
        LogUtil.v("上传整体文件");
        startTime = System.currentTimeMillis();
        // The voice file is read from a fixed folder under the SD card path, with the item's voc
        // path as the file name.
        String vocPath = new StringBuilder().append(SystemUtil.getSdCardPath())
                .append("/xtcdata/telwatch/weichat/voice/")
                .append(item.getVocPath())
                .toString();
        final ChatEntity entity = item.getChatEntity();
        final ChatMessage message = JSONUtil.fromJSON(entity.getMessage(), ChatMessage.class);
        LogUtil.d("test-speed-语音时长" + ":" + message.getVocTime());
        LogUtil.d("test-speed-当前网络:"+ NetworkUtil.getNetType(context));
        ICloudManager.OnUpLoadListener listener = new ICloudManager.OnUpLoadListener() {
            @Override
            public void onSuccess(String key) {
                uploadSuccess(entity, message, key);
            }

            @Override
            public void onProgress(String key, double percent) {
                LogUtil.e("整体文件上传中...");
            }

            @Override
            public void onFailure(String key, int statusCode, String failedMsg) {
                uploadFailed(entity,statusCode);
            }
        };
        // The result arrives through the listener, and success passes the returned key on to the
        // link stage.
        ICloudservice.upLoadFile(context,
                1,
                null, vocPath, listener);
    }

    //整体文件上传成功
    private void uploadSuccess(ChatEntity entity, ChatMessage message, String key) {
        LogUtil.e("整体文件上传完成");
        endTime = System.currentTimeMillis();
        LogUtil.d("test-speed-上传耗时:"+(endTime-startTime));
        // The key is written back into the entity's message JSON because getDownloadUrl parses the
        // message again to read it.
        message.setKey(key);
        entity.setMessage(JSONUtil.toJSON(message));
        item.setChatEntity(entity);
        getDownloadUrl();
    }

    //整体文件上传失败
    private void uploadFailed(ChatEntity entity, int statusCode) {
        // A 401 is treated as an expired token: a new upload token is fetched and, if that works,
        // the upload restarts from uploadFile.
        LogUtil.e("整体文件上传失败");
        //token失效
        if (statusCode == 401) {
            LogUtil.v("token失效");
            getUploadToken(entity);
        } else {
            LogUtil.v("stateCode= "+statusCode);
            entity.setStatus(4);
            item.setChatEntity(entity);
            // The looper is quit before the callback, so this thread ends once the failure is
            // reported.
            quit();
            callback.onFailed(item,1);
        }
    }

    /**
     * 获取上传token
     */
    private void getUploadToken(final ChatEntity entity) {
        LogUtil.v("获取token");
        // Requests the token with the same value 1 that uploadFile passes to upLoadFile.
        TokenManager.getUploadToken(context, 1, new com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener() {
            /**
             * token获取成功
             */
            @Override
            public void onSuccess(String token) {
                LogUtil.v("获取token成功");
                uploadFile();
            }

            /**
             * token 获取失败
             */
            @Override
            public void onFailure(String failure) {
                LogUtil.v("获取token失败");
                //token失败，上传失败
                entity.setStatus(4);
                item.setChatEntity(entity);
                quit();
                callback.onFailed(item,1);
            }
        });
    }

    /**
     * 获取下载链接
     */
    private void getDownloadUrl() {
        LogUtil.v("获取下载链接");
        startTime = System.currentTimeMillis();
        final ChatEntity entity = item.getChatEntity();
        final ChatMessage message = JSONUtil.fromJSON(entity.getMessage(), ChatMessage.class);
        List<String> keys = new ArrayList<>();
        // Only one key is requested, so only the first URL of the answer is used.
        keys.add(message.getKey());
        TokenManager.getDownloadToken(context, 2,
                keys, null, null,
                new com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> urls) {
                        endTime = System.currentTimeMillis();
                        LogUtil.d("test-speed-获取链接耗时:"+(endTime-startTime));
                        getUrlSuccess(entity,message,urls);
                    }

                    private void getUrlSuccess(ChatEntity entity, ChatMessage message, List<String> StrList) {
                        try {
                            // The URL is turned into bytes with the platform default charset and
                            // decoded again as UTF-8. If that encoding is reported unsupported,
                            // only the stack trace is printed and neither callback is called.
                            String url = new String(StrList.get(0).getBytes(), "UTF-8");
                            message.setUrl(url);
                            entity.setMessage(JSONUtil.toJSON(message));
                            item.setChatEntity(entity);
                            sendMessageToServer();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onFailure(String err) {
                        LogUtil.v("获取下载链接失败");
                        entity.setStatus(4);
                        item.setChatEntity(entity);
                        quit();
                        callback.onFailed(item,2);
                    }
                });
    }

    /**
     * 向远程服务器创建消息
     */
    private void sendMessageToServer() {
        LogUtil.v("向远程服务器创建消息");
        final ChatEntity entity = item.getChatEntity();
        // Create time and local identify are saved before the request. Both failure paths then
        // restore them, reset serialNo to 0 and put the local identify back as the id.
        final long createTime = entity.getCreateTime();
        final String identify = entity.getIdentify();
        startTime = System.currentTimeMillis();
        ServerConnector.createMessage(context, item, new BaseCallBack() {
            @Override
            public void result_back(BaseResult result) {
                if (ServerUtil.isSuccess(result)) {
                    endTime = System.currentTimeMillis();
                    LogUtil.d("test-speed-创建消息耗时:"+(endTime-startTime));
                    ChatEntity serviceEntity = JSONUtil.fromJSON(result.data,
                            ChatEntity.class);
                    // A success reply whose data yields no ChatEntity is handled the same way as a
                    // failed request.
                    if (serviceEntity != null) {
                        //如果保存成功,更新数据库中的serialNo
                        entity.setSerialNo(serviceEntity.getSerialNo());
                        entity.setId(serviceEntity.getId());
                        entity.setStatus(5);
                        item.setChatEntity(entity);
                        LogUtil.d("设置后的状态:"+item.getChatEntity().getStatus());
                        quit();
                        callback.onSuccess(item);
                    } else {
                        entity.setCreateTime(createTime);
                        entity.setSerialNo(0);
                        entity.setId(identify);
                        entity.setStatus(4);
                        item.setChatEntity(entity);
                        quit();
                        callback.onFailed(item,3);
                    }
                } else {
                    LogUtil.v("向远程服务器创建消息失败");
                    entity.setCreateTime(createTime);
                    entity.setSerialNo(0);
                    entity.setId(identify);
                    entity.setStatus(4);
                    item.setChatEntity(entity);
                    quit();
                    callback.onFailed(item,3);
                }
            }
        });
    }
}
