/*
 * Sends recorded chat videos. sendVideo builds a video message, stores it in the message database,
 * then requests upload tokens for the video and its cover; resumeUpload restarts the same flow for
 * a message already stored. When the token arrives, the video and cover uploads are started, and
 * each outcome is recorded in uploadStatusMap under the message id. checkUploadFinished waits
 * until neither part is still uploading, then writes the upload flags and status 1 (success) or 3
 * (failure) back into the stored message and tells the view. Token requests are tied to a
 * lifecycle tag that onDestroy cancels.
 */
package com.brirevan.wechat.presenter;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.net.VideoTokenParam;
import com.brirevan.wechat.bean.net.VideoTokenVo;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.VideoMsg;
import com.brirevan.wechat.business.FolderUtil;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.iview.IChatVideoUpload;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.wechat.manager.chatmsgcommand.StrategyVideoTypeMsg;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.ChatVideoTokenServeImpl;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 类描述：视频上传
 */
public class ChatVideoUploadPresenter extends BasePresenter<IChatVideoUpload> {
    private static final String TAG = "ChatVideoUploadPresenter";

    private static final String VIDEO_KEY = "video";
    private static final String COVER_KEY = "cover";

    /**
     * Status kept per part: UPLOADING while in flight, then SUCCESS or FAILURE;
     * checkUploadFinished reads a missing entry as 0, the same as UPLOADING.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    private static final int UPLOADING = 0;

    /**
     * Message id to a map from part key (VIDEO_KEY, COVER_KEY) to status; callbacks read the outer
     * entry without a null check, so it must exist before the token request.
     */
    private HashMap<String, HashMap<String, Integer>> uploadStatusMap = new HashMap<>();
    private DialogMsgService mDialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);

    /**
     * The cast relies on the manager returning the video strategy for message type 5; that
     * strategy builds the stored message, applies tokens and rebuilds the view message.
     */
    private StrategyVideoTypeMsg strategyVideoTypeMsg =
            (StrategyVideoTypeMsg) ChatStrategyManager.getInstance().selectByMsgType(5);

    public ChatVideoUploadPresenter(IChatVideoUpload iChatVideoUpload) {
        super(iChatVideoUpload);
    }

    /**
     * Stops without storing anything if the strategy cannot build a message; the database insert
     * result is only logged, and the upload goes ahead either way.
     */
    public void sendVideo(String videoPath, String coverPath, long videoLength, Long dialogId, boolean isGroup) {
        VideoTokenParam videoTokenParam = buildTokenParam(coverPath, isGroup, dialogId);
        VideoMsg videoMsg = new VideoMsg();
        videoMsg.setLocalVideoPath(videoPath);
        videoMsg.setLocalCoverPath(coverPath);
        videoMsg.setVideoLength(videoLength);
        DialogMsg videoDialogMsg =
                strategyVideoTypeMsg.buildDialogMsg(mApplicationContext, videoMsg, dialogId, isGroup);
        if (videoDialogMsg == null) {
            LogUtil.e(TAG, "videoDialogMsg is null,stop getTokenToUpload video file");
            return;
        }

        //创建视频消息
        boolean insertWeiChatMsg = mDialogMsgService.insertWeiChatMsg(videoDialogMsg);
        LogUtil.d(TAG, "send video msg start:start upload video file,msgId-" + videoDialogMsg.getMsgId()
                + "  create video dialog msg is success:" + insertWeiChatMsg + "   " + videoDialogMsg);
        // Fresh status map sized for the two parts, created before the request so every callback
        // finds it.
        uploadStatusMap.put(videoDialogMsg.getMsgId(), new HashMap<>(2));
        //请求封面和视频token
        requestUploadToken(videoTokenParam, videoMsg, videoDialogMsg);
    }

    /**
     * Group chats list the dialog id and then the current account id, e.g. group 42 with account 7
     * gives [42, 7]; other chats list only the dialog id. dialogType is 3 for groups and 4
     * otherwise, sendType comes from the view's single-chat check rather than isGroup, and the md5
     * is taken from the cover file.
     */
    private VideoTokenParam buildTokenParam(String coverPath, boolean isGroup, Long dialogId) {
        VideoTokenParam videoTokenParam = new VideoTokenParam();
        videoTokenParam.setFormat(".mp4");
        //单聊
        videoTokenParam.setSendType(mIView.isSingleChat() ? "3" : "1");
        videoTokenParam.setIconFormat(".webp");
        videoTokenParam.setMd5(FolderUtil.getFileMd5(coverPath));
        videoTokenParam.setDialogType(isGroup ? 3 : 4);
        List<Long> dialogIds = new ArrayList<>();
        Long accountId = ChattingCacheManager.getInstance().getCurrentAccountId();
        if (isGroup) {
            dialogIds.add(dialogId);
            dialogIds.add(accountId);
        } else {
            dialogIds.add(dialogId);
        }
        videoTokenParam.setDialogIds(dialogIds);
        LogUtil.d(TAG, "video token param:" + videoTokenParam);
        return videoTokenParam;
    }

    /**
     * Looks the message up again by id and uses the result directly, so the message must be
     * stored. Replacing the status map discards statuses from an earlier attempt, and a chatType
     * of 1 is treated as a group.
     */
    public void resumeUpload(VideoMsg videoMsg) {
        DialogMsg videoDialogMsg = mDialogMsgService.queryByMsgId(videoMsg.getMsgId());
        uploadStatusMap.put(videoDialogMsg.getMsgId(), new HashMap<>(2));
        VideoTokenParam videoTokenParam =
                buildTokenParam(videoMsg.getLocalCoverPath(), videoMsg.getChatType() == 1,
                        videoDialogMsg.getDialogId());

        requestUploadToken(videoTokenParam, videoMsg, videoDialogMsg);
    }

    private void requestUploadToken(VideoTokenParam videoTokenParam, final VideoMsg videoMsg,
            DialogMsg videoDialogMsg) {
        final DialogMsg dialogMsg = videoDialogMsg;
        // Bound under TAG to the on_destroy event that onDestroy cancels, and observed on the main
        // thread, so token handling and the upload calls it makes happen there.
        ChatVideoTokenServeImpl.getTokenService(mApplicationContext).getUploadToken(videoTokenParam)
                .compose(
                        RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        VideoTokenVo videoTokenVo = (VideoTokenVo) o;
                        handleTokenVo(videoTokenVo);
                    }

                    // A token failure marks both parts failed, so checkUploadFinished completes at
                    // once with message status 3 and uploadFailure.
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, e);
                        HashMap<String, Integer> statusMap = uploadStatusMap.get(dialogMsg.getMsgId());
                        statusMap.put(VIDEO_KEY, FAILURE);
                        statusMap.put(COVER_KEY, FAILURE);
                        checkUploadFinished(videoMsg, dialogMsg);
                    }

                    // A null token returns without touching the status map or the view, so the
                    // stored message keeps its status. The video upload starts first; if a video
                    // callback arrives before the cover status is set, the missing cover entry
                    // reads as UPLOADING and checkUploadFinished waits.
                    public void handleTokenVo(VideoTokenVo videoTokenVo) {
                        super.onNext(videoTokenVo);
                        LogUtil.d(TAG, "videoTokenVo:" + videoTokenVo);
                        if (videoTokenVo == null) {
                            return;
                        }
                        VideoMsg newVideoMsg =
                                strategyVideoTypeMsg.applyUploadToken(videoMsg, videoTokenVo);
                        uploadVideoIfNeeded(newVideoMsg, dialogMsg);
                        uploadCoverIfNeeded(newVideoMsg, dialogMsg);
                    }

                });
    }

    /**
     * A cover already marked uploaded is set to SUCCESS with no new upload; otherwise the upload
     * URL is derived from the message's icon value.
     */
    private void uploadCoverIfNeeded(VideoMsg videoMsg, DialogMsg videoDialogMsg) {
        HashMap<String, Integer> uploadMap = uploadStatusMap.get(videoDialogMsg.getMsgId());
        if (!videoMsg.isCoverHadUpload()) {
            uploadMap.put(COVER_KEY, UPLOADING);
            String coverParentUrl = MsgUtil.getResourceDownloadUrl(videoMsg.getIcon());
            uploadCover(videoMsg, videoMsg.getUploadCoverToken(), coverParentUrl, videoMsg.getLocalCoverPath(),
                    videoDialogMsg);
        } else {
            uploadMap.put(COVER_KEY, SUCCESS);
        }
    }


    /**
     * Same pattern as uploadCoverIfNeeded for the video part, using the source value for the URL
     * and the video token.
     */
    private void uploadVideoIfNeeded(VideoMsg videoMsg, DialogMsg videoDialogMsg) {
        String videoToken = videoMsg.getUploadVideoToken();
        HashMap<String, Integer> uploadMap = uploadStatusMap.get(videoDialogMsg.getMsgId());
        if (!videoMsg.isVideoHadUpload()) {
            uploadMap.put(VIDEO_KEY, UPLOADING);
            String videoParentUrl = MsgUtil.getResourceDownloadUrl(videoMsg.getSource());
            uploadVideo(videoMsg, videoToken, videoParentUrl, videoMsg.getLocalVideoPath(), videoDialogMsg);
        } else {
            uploadMap.put(VIDEO_KEY, SUCCESS);
        }
    }

    private void uploadCover(final VideoMsg videoMsg, String coverToken, String fileUrl, String localPath,
            final DialogMsg videoDialogMsg) {
        ICloudApi.uploadMediaWithToken(mApplicationContext, fileUrl, coverToken, localPath, new OnUpLoadListener() {
            @Override
            public void onProgress(String fileKey, double percent) {
                // At full progress the status is set to UPLOADING again; only onSuccess or
                // onFailure set a final status and run checkUploadFinished.
                if (percent == 1.0) {
                    uploadStatusMap.get(videoDialogMsg.getMsgId()).put(COVER_KEY, UPLOADING);
                }
            }

            @Override
            public void onSuccess(String fileKey) {
                uploadStatusMap.get(videoDialogMsg.getMsgId()).put(COVER_KEY, SUCCESS);
                checkUploadFinished(videoMsg, videoDialogMsg);
            }

            @Override
            public void onFailure(String fileKey, int errorCode, String message) {
                uploadStatusMap.get(videoDialogMsg.getMsgId()).put(COVER_KEY, FAILURE);
                checkUploadFinished(videoMsg, videoDialogMsg);
                LogUtil.e(TAG, "statusCode:" + errorCode + "  upload cover fail." + message);
            }
        });

    }

    /**
     * Mirrors uploadCover for the video part, writing VIDEO_KEY instead of COVER_KEY.
     */
    private void uploadVideo(final VideoMsg videoMsg, String videoToken, String fileUrl, String localPath,
            final DialogMsg videoDialogMsg) {

        ICloudApi.uploadMediaWithToken(mApplicationContext, fileUrl, videoToken, localPath, new OnUpLoadListener() {
            @Override
            public void onProgress(String fileKey, double percent) {
                if (percent == 1.0) {
                    uploadStatusMap.get(videoDialogMsg.getMsgId()).put(VIDEO_KEY, UPLOADING);
                }
            }

            @Override
            public void onSuccess(String fileKey) {
                uploadStatusMap.get(videoDialogMsg.getMsgId()).put(VIDEO_KEY, SUCCESS);
                checkUploadFinished(videoMsg, videoDialogMsg);
            }

            @Override
            public void onFailure(String fileKey, int errorCode, String message) {
                uploadStatusMap.get(videoDialogMsg.getMsgId()).put(VIDEO_KEY, FAILURE);
                checkUploadFinished(videoMsg, videoDialogMsg);
                LogUtil.e(TAG, "statusCode:" + errorCode + "  upload video  fail." + message);
            }
        });
    }

    /**
     * Runs after each part ends and returns early while either part is UPLOADING. result is true
     * only if neither part failed; e.g. video SUCCESS and cover FAILURE give result false,
     * videoHadUpload true, coverHadUpload false and message status 3.
     */
    private void checkUploadFinished(VideoMsg videoMsg, DialogMsg videoDialogMsg) {
        HashMap<String, Integer> uploadStatusMapValue = uploadStatusMap.get(videoDialogMsg.getMsgId());
        int videoUploadType = uploadStatusMapValue.get(VIDEO_KEY) == null ? 0 : uploadStatusMapValue.get(VIDEO_KEY);
        int coverUploadType = uploadStatusMapValue.get(COVER_KEY) == null ? 0 : uploadStatusMapValue.get(COVER_KEY);
        LogUtil.d(TAG, "isVideoUploadType:" + videoUploadType + "   isCoverUploadType:" + coverUploadType);
        if (videoUploadType == UPLOADING || coverUploadType == UPLOADING) {
            LogUtil.d(TAG, "wait other getTokenToUpload.");
            return;
        }
        boolean result = videoUploadType != FAILURE && coverUploadType != FAILURE;
        // These flags are saved into the message content; uploadVideoIfNeeded and
        // uploadCoverIfNeeded skip any part whose flag is set on the VideoMsg they receive.
        videoMsg.setVideoHadUpload(videoUploadType == SUCCESS);
        videoMsg.setCoverHadUpload(coverUploadType == SUCCESS);
        // The stored bytes are decoded as UTF-8 JSON; if they do not parse into a TextMessage,
        // nothing is updated and the view is not told.
        String localJson = new String(videoDialogMsg.getMsg(), Charset.forName("utf-8"));
        TextMessage textMessage = JSONUtil.fromJSON(localJson, TextMessage.class);
        if (textMessage == null) {
            LogUtil.e("textMessage is null.");
            return;
        }
        //更新本地数据库
        videoMsg.setVideoHadDownload(true);
        // The whole VideoMsg, flags included, becomes the new content and is re-encoded as UTF-8;
        // status 1 marks success and 3 failure.
        textMessage.setMsgNewContent(JSONUtil.toJSON(videoMsg));
        videoDialogMsg.setMsg(textMessage.toJSON().getBytes(Charset.forName("utf-8")));
        videoDialogMsg.setMsgStatus(result ? 1 : 3);
        boolean updateDialog = mDialogMsgService.updateDialog(videoDialogMsg);
        LogUtil.d(TAG, "upload video and cover file is :" + result + "   update dialog msg:"
                + updateDialog + "   textMessage:" + textMessage);
        // The database is updated even without a view; only the notification is skipped.
        if (mIView == null) {
            return;
        }
        if (result) {
            mIView.uploadSuccess(strategyVideoTypeMsg.buildVideoMsgFromDialog(videoDialogMsg));
        } else {
            mIView.uploadFailure();
        }
    }

    /**
     * Cancels any token request still pending under TAG, so a late response is not handled after
     * destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

}
