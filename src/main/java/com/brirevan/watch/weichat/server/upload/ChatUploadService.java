/*
 * Receives voice-message upload requests as intents and hands each one to a new UploadThread,
 * which uploads the voice file, fetches its download link and creates the message on the server.
 * The thread reports back through an UploadCallback. On either outcome the service saves the item
 * to ChatDatabase and broadcasts it so views can refresh. On success it also syncs the read
 * position to the server, and then to local storage once the server accepts it.
 */
package com.brirevan.watch.weichat.server.upload;

import android.app.IntentService;
import android.content.Intent;

import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.server.ServerConnector;
import com.brirevan.watch.weichat.server.ServerUtil;
import com.brirevan.watch.weichat.util.ChatXmlUtil;
import com.brirevan.watch.weichat.util.UserInfoUtil;

/**
 * 消息IntentService层<br/>
 * UploadThread管理
 */
public class ChatUploadService extends IntentService {

    /**
     * Created in onCreate and used from the upload callbacks to persist the item after each
     * outcome.
     */
    private ChatDatabase database;
    /**
     * A new thread replaces this one on every request, and nothing here stops an earlier thread.
     */
    private UploadThread uploadThread;

    public ChatUploadService() {
        super("ChatUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = new ChatDatabase(ChatUploadService.this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the single-voice upload action is handled; any other action does nothing.
        switch (intent.getAction()) {
            case "weichat.ACTION_UPLOAD_SINGLE_VOICE":
                LogUtil.v("----------收到整体文件上传广播----------");
                String singleEntity = intent.getStringExtra("single_chat_item");
                ChatItem singleItem = JSONUtil.fromJSON(singleEntity, ChatItem.class);
                // The failed type picks the stage where UploadThread starts, and the default 1
                // means a full upload. onFailed returns the same codes, so passing one back
                // resumes at the stage that failed.
                int failedType = intent.getIntExtra("failedType", 1);
                sendMessage(singleItem,failedType);
                break;
        }
    }

    /**
     * The upload runs on its own looper thread, so this returns at once and the callbacks arrive
     * after onHandleIntent has finished.
     */
    private void sendMessage(ChatItem singleItem, int failedType) {
        uploadThread = new UploadThread(ChatUploadService.this, singleItem,
                new UploadCallback() {
                    @Override
                    public void onSuccess(final ChatItem item) {
                        LogUtil.v("发送结果:" + item.getChatEntity().getStatus());
                        LogUtil.v("identify:" + item.getChatEntity().getIdentify());
                        LogUtil.v("id:" + item.getChatEntity().getId());
                        database.update(item);
                        // Passing null leaves out the failedType extra, which lets a receiver tell
                        // this success broadcast from a failure.
                        sendUpdateViewBroadcast(item, null);
                        //向服务器同步已读进度
                        ServerConnector.updateDialogInfo(ChatUploadService.this,
                                item.getChatEntity().getDialogId(),item.getChatEntity().getAccountId(),
                                item.getChatEntity().getSerialNo(), new BaseCallBack() {
                            @Override
                            public void result_back(BaseResult result) {
                                LogUtil.d("更新成功");
                                //更新本地进度
                                if (ServerUtil.isSuccess(result)) {
                                    // Local progress moves only after the server accepted the
                                    // update, so both sides record the same serial number.
                                    updateLocalAccessIndex(item);
                                }
                            }
                        });
                    }

                    @Override public void onFailed(ChatItem item, int type) {
                        database.update(item);
                        sendUpdateViewBroadcast(item, type);
                    }
                }, failedType);

        uploadThread.start();
    }

    /**
     * 更新本地会话进度
     */
    private void updateLocalAccessIndex(ChatItem item) {
        int serialNo = item.getChatEntity().getSerialNo();
        String dialogId = item.getChatEntity().getDialogId();
        // The local record uses the current user id from UserInfoUtil, while the server call above
        // used the entity's account id.
        String accountId = UserInfoUtil.getCurrentUserId(ChatUploadService.this);
        ChatXmlUtil.updateLastAccessIndex(ChatUploadService.this,dialogId,accountId,serialNo);
    }

    private void sendUpdateViewBroadcast(ChatItem item, Integer failedType) {
        Intent intent = new Intent();
        intent.setAction("weichat_ACTION_UPDATE_STATUS");
        intent.putExtra("single_chat_item", JSONUtil.toJSON(item));
        if (failedType != null) {
            intent.putExtra("failedType", failedType);
        }
        sendBroadcast(intent);
    }
}
