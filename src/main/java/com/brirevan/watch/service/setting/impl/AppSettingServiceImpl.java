/*
 * Implements the phone-side app settings. App and watch version checks pass straight to an HTTP
 * proxy, while cache clearing, chat history clearing and voice folder sizing are done here on
 * local DAOs, files and the sync client. Instances come from getInstance through ServiceFactory,
 * because the constructor is private. clearCacheAsync drives most of the private helpers: it asks
 * the server to clear chat records for every watch from StateManager, deletes H5 and voice files,
 * empties several ORMLite tables, resets new-message state, and finally sends the
 * collected-message clean request. The param and isSuccess fields are shared state written by
 * clearReceiveWatchMsgRecord.
 */
package com.brirevan.watch.service.setting.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.dialog.DialogMsgDao;
import com.brirevan.watch.dao.msgrecord.dao.MsgRecordDao;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.watch.dao.receivemsg.DeleteWatchMsgDao;
import com.brirevan.watch.dao.receivemsg.ReceiveWatchMsgDao;
import com.brirevan.watch.dao.refusestra.StrangerCallDao;
import com.brirevan.watch.dao.telinq.InstructionDao;
import com.brirevan.watch.dao.telinq.TelinqDao;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.net.watch.bean.setting.update.Version;
import com.brirevan.watch.net.watch.http.setting.AppSettingHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.receivemsg.ReceiveMsgService;
import com.brirevan.watch.service.receivemsg.impl.ReceiveMsgServiceImpl;
import com.brirevan.watch.service.setting.AppSettingService;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.NotificationUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.message.helper.NewMessageControl;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.WeiChatMsgCountCacheEntity;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 应用设置服务接口实现
 *
 */
public class AppSettingServiceImpl extends BusinessService implements AppSettingService {

    /**
     * 检查更新 HTTP服务代理类
     */
    private AppSettingHttpServiceProxy appSettingHttpServiceProxy;

    /**
     * 对话消息记录操作类
     */
    private DialogMsgDao dialogMsgDao;

    /**
     * 手机作为已读和清除消息记录的参数
     */
    CleanCollectNotesParam param;

    /**
     * 标记是否有清除消息记录成功（手表和手机内）
     */
    boolean isSuccess = false;

    /**
     * Table emptied by clearCacheAsync through deleteOrmLiteDao.
     */
    private TelinqDao telinqDao;

    /**
     * Table emptied by clearCacheAsync through deleteOrmLiteDao.
     */
    private InstructionDao instructionDao;

    /**
     * Table emptied by clearCacheAsync; computeMsgRecordSize also estimates a size from its row
     * count.
     */
    private MsgRecordDao msgRecordDao;

    /**
     * 在集合中记录手表消息的dao类
     */
    private ReceiveWatchMsgDao receiveWatchMsgDao;

    /**
     * 在集合中记录手表已经删除的消息SN的dao类
     */
    private DeleteWatchMsgDao deleteWatchMsgDao;

    /**
     * 陌生人来电记录的dao类
     */
    private StrangerCallDao strangerCallDao;

    /**
     * Creates the HTTP proxy and every DAO from the given context. The constructor is private, so
     * instances are obtained through getInstance.
     */
    private AppSettingServiceImpl(Context context) {
        super(context);

        appSettingHttpServiceProxy = new AppSettingHttpServiceProxy(context);
        dialogMsgDao = new DialogMsgDao(context);
        telinqDao = new TelinqDao(context);
        instructionDao = new InstructionDao(context);
        msgRecordDao = new MsgRecordDao(context);
        receiveWatchMsgDao = new ReceiveWatchMsgDao(context);
        deleteWatchMsgDao = new DeleteWatchMsgDao(context);
        strangerCallDao = new StrangerCallDao(context);
    }

    /**
     * 获取单例
     *
     * @param context 上下文
     */
    public static AppSettingService getInstance(Context context) {
        // Delegates lookup or creation to ServiceFactory, keyed by this class. The cast needs the
        // factory to return an object that implements AppSettingService.
        return (AppSettingService) ServiceFactory.getBusinessService(context, AppSettingServiceImpl.class);
    }

    /**
     * 检查app版本
     *
     * @param version 版本
     */
    @Override
    public Observable<Version> updateAppVersionAsync(String version) {
        return appSettingHttpServiceProxy.updateAppVersion(version);
    }

    /**
     * 清空缓存
     *
     */
    @Override
    public Observable<Boolean> clearCacheAsync() {
        // Wrapping the work in map over a single null item defers it until subscription. Together
        // with subscribeOn(Schedulers.io()), this runs the database and file deletes off the
        // caller's thread. The Object cast only gives the null item a type.
        return Observable.just((Object) null)
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        boolean result = false;

                        //清除服务器上的消息记录
                        clearServerMsgRecord();
                        //清除H5应用缓存
                        boolean deleteH5 = deleteH5Cache();
                        //删除微聊本地聊天记录
                        boolean deleteWeiChat = deleteWeiChatFile();
                        //删除数据库
                        boolean deleteTelingQ = deleteOrmLiteDao(telinqDao);
                        // Each DAO clear runs whatever the earlier results were, because the
                        // booleans are combined only afterwards. A failed table does not stop the
                        // next one.
                        boolean deleteInstruction = deleteOrmLiteDao(instructionDao);
                        boolean deleteRecord = deleteOrmLiteDao(msgRecordDao);
                        boolean deleteReceiveWatchMsg = deleteOrmLiteDao(receiveWatchMsgDao);
                        boolean deleteDeleteWatchMsg = deleteOrmLiteDao(deleteWatchMsgDao);
                        boolean deleteStrangerCall = deleteOrmLiteDao(strangerCallDao);

                        // Resets the new-message flag and cancels all notifications after the
                        // tables are emptied, whatever the deletes returned.
                        NewMessageControl.getInstance(context).setIsHasNewMessage(false);
                        NotificationUtil.cancelAll(context);
                        //删除数据库之后清除集合中的手表消息记录
                        clearReceiveWatchMsgRecord();
                        // Only the local deletions decide the result. The server clear returns
                        // nothing, and the boolean from clearReceiveWatchMsgRecord is dropped. For
                        // example, a missing H5 cache directory makes deleteFile return false, so
                        // the whole result is false even when every table was cleared.
                        result = deleteH5 && deleteWeiChat && deleteTelingQ && deleteInstruction &&
                                deleteRecord && deleteReceiveWatchMsg && deleteDeleteWatchMsg &&
                                deleteStrangerCall;
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 清除微聊会话和聊天历史记录
     *
     */
    @Override
    public boolean clearWeiChatHistory() {
        // Works only on the current watch. It builds one entity holding the watch id, the family
        // group dialog id and the single chat id, asks the server to clear records and resets
        // unread counts, then deletes local dialog rows. The result reflects only the local group
        // deletion.
        boolean result = false;

        Long groupChatDialogId = AccountUtil.getCurrentFamilyChatDialogId();//群聊Id
        Long singleChatDialogId = WeiChatHandler.getCurrentWatchImAccountId(XtcApplication.getContext());//当前手表IMId

        //用于保存“群、单拉”chatId的集合
        List<WeiChatMsgCountCacheEntity> clearWeiChatDialogIds = null;

        // A null or 0 family dialog id both mean there is no group chat, so nothing is cleared or
        // sent and false is returned.
        if (groupChatDialogId == null || groupChatDialogId == 0) {
            return result;
        }

        clearWeiChatDialogIds = new ArrayList<WeiChatMsgCountCacheEntity>();

        //封装“群聊”entity
        WeiChatMsgCountCacheEntity entity = new WeiChatMsgCountCacheEntity();
        entity.setWatchId(AccountUtil.getWatchId(XtcApplication.getContext()));//设置手表Id
        entity.setGroupChatDialogId(groupChatDialogId);//设置群聊Id
        entity.setSingleChatDialogId(singleChatDialogId);//设置个拉Id

        clearWeiChatDialogIds.add(entity);

        //向服务器发起清除消息记录操作
        requestClearServerMsgRecord(clearWeiChatDialogIds);

        //清除本地聊天记录
        Long imAccountId = AccountUtil.getCurrentImAccountId();
        // When this check fails, the server request above has already been sent, so a false result
        // here can follow a server-side clear.
        if (groupChatDialogId == null || imAccountId == null) {
            LogUtil.w("dialogId or imAccountId is null");
            return false;
        }

        //会话类型：0为群聊，1为单聊
        if (dialogMsgDao.deleteByDialogId(groupChatDialogId, 0)) {
            //删除与当前手表的“单拉”记录
            dialogMsgDao.deleteByDialogId(singleChatDialogId, 1);

            // The result of the single chat delete is ignored; that delete runs only after the
            // group rows were deleted.
            result = true;
        } else {
            LogUtil.e("clear dialogmsg table fail.");
            result = false;
        }

        return result;
    }

    @Override
    public String computerFolderSize(String folderPath) {
        return null;
    }

    /**
     * 计算WeiChatVoice目录下所有文件的总和
     *
     * @return 目录下所有文件总和的格式化大小（MB、GB或TB）
     */
    @Override
    public String computerTotalFolderSize() {
        // Sizes only the WeiChat voice directory. Errors inside the walk yield 0, which is shown
        // as 0.00MB.
        String totalDir = PhoneFolderManager.getWeiChatVoiceDir();

        File totalFile = new File(totalDir);

        double size = computeFileSize(totalFile);

        return getFormatSize(size);
    }

    /**
     * 计算输入目录下所有文件的大小
     *
     * @param fileDir 需要计算的路径
     *
     * @return 目录下所有文件的大小（单位：B）
     */
    private double computeFileSize(File fileDir) {
        double size = 0;

        // Any exception from getFolderSize is logged and size stays 0, so callers never see a
        // failure.
        try {
            size = getFolderSize(fileDir);
        } catch (Exception e) {
            LogUtil.e("computerTotalFolderSize error");
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 估算Msg_Record数据库的大小（每条记录按100计）
     */
    private double computeMsgRecordSize() {
        // This is an estimate, not a measured size: the row count times 100. For example, 250 rows
        // give 25000.0.
        double msgSize = msgRecordDao.getCount() * 100.0;
        LogUtil.i("msgSize = " + msgSize);
        return msgSize;
    }

    /**
     * 查询手表最新的版本更新提示信息
     */
    @Override
    public Observable<Object> getWatchVersionDetail() {
        return appSettingHttpServiceProxy.updateAppVersionInfo();
    }

    /**
     * 清除服务器上的消息记录
     */
    private void clearServerMsgRecord() {
        // Covers every watch, not just the current one. When there are no watches, the helper
        // receives null and only logs.
        List<WeiChatMsgCountCacheEntity> weiChatDialogIds = getWeiChatDialogIdsOfAllWatch();
        requestClearServerMsgRecord(weiChatDialogIds);
    }

    /**
     * 清除集合中的手机消息记录
     */
    private boolean clearReceiveWatchMsgRecord() {
        // Builds the clean request with the phone's mobile id. For each watch, it sends the
        // highest watch-message SN known locally, from receiveMsgService.getMaxWatchSN, as the
        // collection note SN. The request object is kept in the param field. isSuccess is set to
        // true here only when there are no watches; otherwise the field's current value is
        // returned unchanged.
        param = new CleanCollectNotesParam();
        String mobileId = AccountUtil.getMobileId(context);

        List<MobileAttribute> attributeList = new ArrayList<>();
        ReceiveMsgService receiveMsgService = ReceiveMsgServiceImpl.getInstance(context);
        List<WatchAccount> allWatches = StateManager.getStateManager().getAllWatches(context);
        if (!StringUtils.isEmptyOrNull(allWatches)) {
            param.setMobileId(mobileId);
            for (WatchAccount watchAccount : allWatches) {
                MobileAttribute mobileAttribute =
                        new MobileAttribute();
                mobileAttribute.setWatchId(watchAccount.getWatchId());
                long cursor = receiveMsgService.getMaxWatchSN(watchAccount.getWatchId());
                mobileAttribute.setCollectionNoteSN(cursor);
                attributeList.add(mobileAttribute);
            }
            param.setList(attributeList);
            receiveMsgService.cleanReceiveWatchMsg(param);
        } else {
            LogUtil.d("don't have watch.");
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 获取“手表群聊”的会话ID的集合
     *
     */
    private List<WeiChatMsgCountCacheEntity> getWeiChatDialogIdsOfAllWatch() {
        // Returns null rather than an empty list when no watches exist, and skips null accounts
        // and blank watch ids. Each added entity has a watch id; the single and group dialog ids
        // are set only when found, so either may be null.
        List<WeiChatMsgCountCacheEntity> result = null;
        List<WatchAccount> watchAccounts = StateManager.getStateManager().getAllWatches(context);

        if (watchAccounts == null || watchAccounts.isEmpty()) {
            return result;
        }
        result = new ArrayList<WeiChatMsgCountCacheEntity>();
        for (WatchAccount watchAccount : watchAccounts) {
            if (watchAccount == null) {
                continue;
            }
            String watchId = watchAccount.getWatchId();
            if (TextUtils.isEmpty(watchId)) {
                continue;
            }
            WeiChatMsgCountCacheEntity weiChatMsgCountCache = new WeiChatMsgCountCacheEntity();
            weiChatMsgCountCache.setWatchId(watchId);

            //如果是单拉，要封装对话Id
            String imAccountInfoStr = watchAccount.getImAccountInfo();
            // The IM account id parsed from the account's JSON is used as the single chat dialog
            // id. A null parse result leaves it unset.
            ImAccountInfo imAccountInfo = JSONUtil.fromJSON(imAccountInfoStr, ImAccountInfo.class);
            if (imAccountInfo != null) {
                Long imAccountId = imAccountInfo.getImAccountId();
                weiChatMsgCountCache.setSingleChatDialogId(imAccountId);
            }

            //封装群、单的“会话Id”
            Long groupChatDialogId = AccountUtil.getFamilyChatDialogId(watchId);
            if (groupChatDialogId != null) {
                weiChatMsgCountCache.setGroupChatDialogId(groupChatDialogId);
            }
            result.add(weiChatMsgCountCache);
        }
        return result;
    }

    /**
     * 向服务器发送请求“清除消息记录”
     *
     * @param clearWeiChatDialogIds 需要清除消息记录的集合
     */
    private void requestClearServerMsgRecord(List<WeiChatMsgCountCacheEntity> clearWeiChatDialogIds) {

        // Null or empty input only logs and does nothing else.
        if (clearWeiChatDialogIds == null || clearWeiChatDialogIds.size() == 0) {
            LogUtil.d("clearWeiChatDialogIds == null || clearWeiChatDialogIds.size() == 0");
            return;
        }

        // For each entity, a group dialog id resets its local unread count (flag false) and asks
        // the sync client to clear server records up to the highest local sync key of that dialog,
        // type 0. A single chat id only resets its count (flag true); no server request is sent
        // for it.
        for (int index = 0; index < clearWeiChatDialogIds.size(); index++) {
            WeiChatMsgCountCacheEntity messageCount = clearWeiChatDialogIds.get(index);
            if (messageCount == null) {
                continue;
            }
            final Long chatId = messageCount.getGroupChatDialogId();//群聊
            Long singleChatId = messageCount.getSingleChatDialogId();

            if (chatId != null) {
                ReceivedMsgManager.clearWeiChatMsgCount(context, chatId, messageCount.getWatchId(), false);
                long endSyncKey = dialogMsgDao.queryMaxSyncKey(chatId, 0);
                // The result arrives asynchronously and is only logged, so callers of this method
                // never learn whether the server clear worked.
                SyncPushClient.clearMsgRecord(chatId, endSyncKey, new OnReceiveListener() {
                    @Override
                    public void onReceive(Request request, Response response) {
                        if (response.isSuccess()) {
                            LogUtil.i("clear msg record success.");
                        } else {
                            LogUtil.e("cleat msg record fail,error:" + response.getResponseEntity());
                        }
                    }
                });
            }

            if (singleChatId != null) {
                ReceivedMsgManager.clearWeiChatMsgCount(context, singleChatId, messageCount.getWatchId(), true);
            }
        }
    }

    /**
     * 删除语音缓存
     */
    private boolean deleteWeiChatFile() {
        // Needs both a current family dialog id and an IM account id; otherwise it returns false
        // without deleting anything. clearTableData empties the whole dialog message table, not
        // just the current dialog. Voice files are deleted only after that succeeds.
        boolean result = false;

        Long dialogId = AccountUtil.getCurrentFamilyChatDialogId();
        Long imAccountId = AccountUtil.getCurrentImAccountId();
        if (dialogId == null || imAccountId == null) {
            LogUtil.w("dialogId or imAccountId is null");
            return result;
        }

        if (dialogMsgDao.clearTableData()) {
            LogUtil.i("delete weichat success");
            result = deleteFile(PhoneFolderManager.getWeiChatVoiceDir());
        } else {
            LogUtil.e("clear dialogmsg table fail.");
            result = false;
        }

        return result;
    }

    /**
     * 删除H5应用缓存
     */
    private boolean deleteH5Cache() {
        // A missing cache path makes deleteFile return false, which then fails the combined result
        // of clearCacheAsync.
        return deleteFile(H5Bean.CACHEPATH);
    }


    /**
     * 删除liteOrm数据库
     */
    private boolean deleteOrmLiteDao(OrmLiteDao ormLiteDao) {
        // A null DAO counts as a failed clear.
        boolean result = false;
        if (ormLiteDao != null) {
            result = ormLiteDao.clearTableData();
        }
        return result;
    }

    /**
     * 删除log目录
     */
    private boolean deleteLogFile() {
        return deleteFile(PhoneFolderManager.getLogDir());
    }

    /**
     * 删除指定目录下的文件（只删除文件）
     */
    private boolean deleteFile(String fileName) {
        // Deletes files recursively but keeps every directory, including the one passed in. A
        // missing path returns false and an empty directory returns true. For example, a directory
        // holding a.txt and sub/b.txt loses both files and returns true, while sub stays.
        boolean result = false;

        File fileDir = new File(fileName);

        if (!fileDir.exists()) {
            LogUtil.w(fileName + " do not exists.");
            return result;
        }

        if (fileDir.isDirectory()) {    //目录
            File[] files = fileDir.listFiles();
            if (files.length == 0) {
                LogUtil.w("no file need to clear.");
                result = true;
                return result;
            }

            result = true;
            for (File subFile : files) {
                // Once result is false, the && short-circuits, so deleteFile is not called for the
                // remaining entries and they stay on disk.
                if (result && deleteFile(subFile.getAbsolutePath())) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else if (fileDir.isFile()) {  //文件
            if (fileDir.delete()) {
                result = true;
            } else {
                result = false;
                LogUtil.e("delete " + fileDir.getAbsolutePath() + " failed.");
            }
        } else {
            result = false;
            LogUtil.w("unknow file type.");
        }

        return result;
    }

    /**
     * 取得文件夹大小
     */
    private double getFolderSize(File file) throws Exception {
        // Sums file lengths recursively, in bytes. For example, a folder with a 1000-byte file and
        // a subfolder holding a 24-byte file gives 1024.0. Exceptions, such as listFiles returning
        // null for a path that is not a directory, are caught here and the sum so far is returned.
        double size = 0;

        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 格式化单位
     */
    private String getFormatSize(double size) {
        // Divides by 1024 at each step and rounds half up to 2 places. For example, 5242880 bytes
        // gives 5.0 MB, which is under 1 GB, so the output is "5.00MB"; 1610612736 bytes gives 1.5
        // GB, so "1.50GB". Anything below 1 GB is shown in MB, so 1024 bytes gives "0.00MB".
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        double gigaByte = megaByte / 1024;
        String result = "";

        //小于1GB
        if (gigaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));//结果数字
            result = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            return result;
        }

        //大于1GB
        double teraBytes = gigaByte / 1024;

        //GB
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));//结果数字
            result = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
            return result;
        }

        //TB
        BigDecimal result3 = new BigDecimal(teraBytes);//结果数字
        result = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        return result;

    }
}
