/*
 * Sends user feedback, either text alone or text with pictures, and broadcasts the outcome on
 * "com.brirevan.watch.UPLOAD_FINISH". For pictures it first fetches an upload token, then
 * compresses and uploads each image, storing each returned key in keyList under the image's list
 * index. Only when every index has a key does it post the text with the keys joined by "|". Any
 * failure goes through sendFailBraodcast, which clears notSendFailure; that blocks later
 * submission and further failure broadcasts for this service instance. The "feed_config"
 * preferences record that posting has ended and, on success, clear the saved draft text and
 * picture path.
 */
package com.brirevan.watch.menu.setting.feedback;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明:上传图片的服务
 */
@SuppressLint("UseSparseArrays")
public class PicUploadService extends IntentService {
    /**
     * Tip texts put in the finish broadcast: success, network or server failure, and an image that
     * could not be prepared.
     */
    private static final String Type_Success = "已收到您的反馈，感谢您的参与！";
    private static final String Type_Fail = "您的问题发送失败,请检查您的网络或稍后重试！";
    private static final String Type_No_Resource = "您的问题发送失败,图片资源不存在！";

    private SharedPreferences sharedPreferences;
    private String tag;
    //上传返回的图片的唯一标志
    private Map<Integer, String> keyList = new
            HashMap<Integer, String>();
    /**
     * Starts true and is set false only by sendFailBraodcast; no shown code sets it back to true.
     */
    private boolean notSendFailure = true;

    public PicUploadService() {
        super("PicUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences("feed_config", MODE_APPEND);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        String mobileId;
        String content;
        // The intent must carry an action, since a switch on a null String throws; actions other
        // than these two are ignored.
        switch (action) {
            case "com.brirevan.watch.UPLOAD_PIC":
                LogUtil.d("接收到上传图片服务请求");
                ArrayList<String> pathList = intent.getStringArrayListExtra("PathList");
                mobileId = intent.getStringExtra("mobileId");
                content = intent.getStringExtra("content");
                //先获取token
                getToken(mobileId, pathList, content);
                break;
            case "com.brirevan.watch.UPLOAD_TEXT":
                mobileId = intent.getStringExtra("mobileId");
                content = intent.getStringExtra("content");
                // With no keys, submitQuestion posts the text without file keys.
                submitQuestion(mobileId, content, null);
                break;
        }
    }


    /**
     * 说明：上传图片并返回key集合
     */
    private void upLoadPicAndGetKeys(final String mobileId, final ArrayList<String> pathList,
                                     final String content) {
        LogUtil.d("开始上传图片");
        final int size = pathList.size();
        for (int i = 0; i < size; i++) {
            final String path = pathList.get(i);
            // A null result means the image could not be prepared, which is reported as a missing
            // resource. The loop still goes on, but the cleared flag stops the final submit.
            final String upPath = FeedBackUtils.compressImage(path, 700);
            if (upPath != null) {
                // Passes the index so that results arriving out of order still land in the right
                // slot.
                upload(i, size, upPath, mobileId, content);
            } else {
                sendFailBraodcast(mobileId, Type_No_Resource);
            }
        }
    }

    private void upload(final int i, final int size, final String upPath, final String mobileId,
                        final String
                                content) {
        LogUtil.d("path=" + upPath);
        final String key = UUIDUtil.getUUID();
        LogUtil.d("上传传入的key=" + key);
        ICloudservice.upLoadFile(this, 1, key, upPath, new ICloudManager.OnUpLoadListener() {
            @Override
            public void onSuccess(String fileKeys) {
                // Stored by index, so the map reaches the list size only after every image has
                // succeeded.
                keyList.put(i, fileKeys);
                LogUtil.d("上传图片返回的key :" + fileKeys);
                File file = new File(upPath);
                File newFile = new File(FeedBackUtils.ADVICE_IMAGE_DIR + fileKeys + ".jpg");
                // Renames the compressed file under ADVICE_IMAGE_DIR to the key returned by the
                // server.
                file.renameTo(newFile);
                // With 3 pictures, the third success makes the size 3 and triggers a single
                // submit, unless a failure has already been broadcast.
                if (keyList.size() == size && notSendFailure) {
                    submitQuestion(mobileId, content, keyList);
                }
            }

            @Override
            public void onProgress(String fileKeys, double percent) {
            }

            @Override
            public void onFailure(String fileKeys, int iCloudState, String failMsg) {
                sendFailBraodcast(mobileId, Type_Fail);
                LogUtil.d("failure" + failMsg);
            }
        });
        sharedPreferences.edit().putString("upload_tag", tag).commit();
    }


    /**
     * 说明：获取上传token
     */
    private void getToken(final String mobileId, final ArrayList<String> pathList, final String
            content) {
        TokenManager.getUploadToken(this, 1, new OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String uploadToken) {
                if (notSendFailure) {
                    // Clears keys left over from an earlier request handled by this instance
                    // before the new uploads fill the map.
                    keyList.clear();
                    //获取token成功后，先发送图片信息再发送文字
                    upLoadPicAndGetKeys(mobileId, pathList, content);
                }
            }

            @Override
            public void onFailure(String failMsg) {
                sendFailBraodcast(mobileId, Type_Fail);
            }
        });
    }

    /**
     * 说明:发送反馈信息给服务器
     */
    private void submitQuestion(final String mobileId, String phonequestion, Map<Integer,
            String> keyList) {
        NetController mNetController = new NetController(getApplicationContext());
        StringBuilder temp = new StringBuilder();
        String key = null;
        if (keyList != null && keyList.size() > 0) {
            // Joins keys 0 to size-2, each followed by "|", then adds the last one. With {0:a,
            // 1:b, 2:c} this gives "a|b|c".
            for (int i = 0; i < keyList.size() - 1; i++) {
                temp.append(keyList.get(i).toString() + "|");
            }
            //拼接后key="id1|id2|id3|id4"
            temp.append(keyList.get(keyList.size() - 1).toString());
            key = temp.toString();
        }
        FeedbackEntity feedbackEntity = new FeedbackEntity();
        feedbackEntity.setMobileId(mobileId);
        feedbackEntity.setContent(phonequestion);
        if (key != null && key.length() > 0) {
            feedbackEntity.setFileKeys(key);
        }
        LogUtil.e("key=" + feedbackEntity.getFileKeys());
        BaseParams params = new BaseParams();
        params.url = "feedback";
        params.data = JSONUtil.toJSON(feedbackEntity);
        mNetController.doPostRequest(new BaseCallBack() {
            @Override
            public void result_back(BaseResult result) {
                LogUtil.d("result.code=" + (result == null ? null : result.code));
                if (result == null || result.code == null) {
                    sendFailBraodcast(mobileId, Type_Fail);
                } else if (result.code.equals("000001")) {
                    sendUpLoadFinishBroadcast(mobileId, 0, Type_Success);
                    // The draft is cleared only after the server has accepted the feedback.
                    releaseConfig(mobileId);
                } else {
                    sendFailBraodcast(mobileId, Type_Fail);
                }
            }
        }, params, 10000, 0);
    }

    /**
     * At most one failure broadcast per instance, however many uploads fail.
     */
    private void sendFailBraodcast(String mobileId, String tipInfo) {
        if (notSendFailure) {
            notSendFailure = false;
            sendUpLoadFinishBroadcast(mobileId, 1, tipInfo);
        }
    }

    private void releaseConfig(String mobileId) {
        sharedPreferences.edit().putString("remind_text" + mobileId, "").commit();
        sharedPreferences.edit().putString("remind_PIC_PATH" + mobileId, "")
                .commit();
    }

    /**
     * 提交问题完成后发送广播
     */
    private void sendUpLoadFinishBroadcast(String mobileId, int statusCode, String tipInfo) {
        LogUtil.d("问题反馈完成，发送广播");
        sharedPreferences.edit().putBoolean("remind_ISPOST" + mobileId, false).commit();
        Intent intent = new Intent();
        intent.putExtra("statusCode", statusCode);
        intent.putExtra("TipInfo", tipInfo);
        intent.setAction("com.brirevan.watch.UPLOAD_FINISH");
        sendBroadcast(intent);
    }

}
