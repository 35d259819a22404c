/*
 * Picks the emoji package for a chat screen and hands it to the attached view, working off the
 * main thread. The group-chat path looks up the dialog first; its watch count decides between the
 * server package and the bundled one. The server path goes from a stored package uuid to a zip on
 * disk, then to an unzipped folder, downloading the zip when it is missing. Each background step
 * runs on the IO scheduler, delivers on the main thread, and is dropped when the chat activity
 * fires its "on_destroy" life event. The `downloadingUrls` map is shared across calls so the same
 * URL is not downloaded twice at once.
 */
package com.brirevan.wechat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.ChatEmojiPackageInfo;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.wechat.bean.view.NetEmojiPackage;
import com.brirevan.wechat.business.EmojiUtil;
import com.brirevan.wechat.business.FolderUtil;
import com.brirevan.wechat.iview.IEmojiDataView;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.service.impl.DialogServiceImpl;
import com.brirevan.wechat.view.chatlist.ChatActivity;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 表情数据获取类
 */
public class EmojiDataPresenter extends BasePresenter<IEmojiDataView>{
    public static final String TAG="EmojiDataPresenter";

    /**
     * Keys are download URLs currently in flight, and the Boolean value is never read. An entry is
     * removed only when progress reaches the total or the download reports an error, so a URL that
     * does neither stays blocked for this presenter.
     */
    private ConcurrentHashMap<String,Boolean> downloadingUrls;

    public EmojiDataPresenter(IEmojiDataView iView) {
        super(iView);
        this.downloadingUrls = new ConcurrentHashMap<>(2);
    }

    /**
     * Adds nothing beyond the base class; `downloadingUrls` is not cleared and downloads already
     * started are not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取表情位置
     */
    public void loadEmojiData(final boolean isSingleChat
                    , final Long dialogId, final boolean isFirstLoad) {
        // Without a view, nothing is loaded. Single chats go straight to the server path. Group
        // chats first read the dialog on the IO thread and branch on its watch count;
        // `isFirstLoad` is passed through to the server path unchanged.
        if(mIView==null){
            return;
        }

        // The dialog lookup is skipped entirely, and `isLocal` is false for this path.
        if(isSingleChat){//单聊
            LogUtil.d(TAG,"is single chat,load emoji");
            loadServerEmoji(isFirstLoad,false);
            return;
        }

        // A group chat with no dialog id loads nothing, and the view is left as it was.
        if(dialogId==null){
            LogUtil.w(TAG,"dialogId==null");
            return;
        }

        // `findDialog` runs on the IO thread and its result is emitted as is, null included; the
        // null case is handled in `onDialogLoaded`.
        Observable.create(new Observable.OnSubscribe<Dialog>(){
            @Override
            public void call(Subscriber<? super Dialog> subscriber) {
                subscriber.onNext(DialogServiceImpl.getDialogService(mApplicationContext).findDialog(dialogId));
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so items arrive as `Object` and are cast back to
                        // `Dialog`.
                        onDialogLoaded((Dialog)o);
                    }

                    public void onDialogLoaded(Dialog dialog){
                        LogUtil.d(TAG,"dialog = "+dialog);
                        // Checked again on the main thread because the view can be detached while
                        // the query runs.
                        if(mIView==null){
                            return;
                        }
                        if(dialog==null){
                            LogUtil.w(TAG,"watch count is 0");
                            return;
                        }
                        // A watch count of 0 or 1 takes the server path, for example
                        // `loadServerEmoji(isFirstLoad, false)`. A count of 3 shows the bundled
                        // package with `isLocal` true.
                        if(dialog.getWatchCount() <= 1){
                            loadServerEmoji(isFirstLoad,false);
                        }else{
                            loadInternallyEmoji(mApplicationContext,true);
                        }
                    }
                });
    }

    /**
     * Reads the bundled package on the IO thread, then calls `updateEmoji` with `true` as its
     * second argument; server packages go through `showServerEmojiPackage` with `false` there
     * instead. `isLocal` is forwarded untouched.
     */
    private void loadInternallyEmoji(final Context context, final boolean isLocal) {

        WatchAccount watchAccount = ChattingCacheManager.getInstance()
                .getCurrentWatchAccount(mApplicationContext);
        String innerModel = watchAccount == null ? null : watchAccount.getInnerModel();
        // The comparison ignores case, so "i8" also stops here without touching the view. A
        // missing account gives a null model, which does not match and carries on.
        if("I8".equalsIgnoreCase(innerModel)){
            LogUtil.w(TAG,"I8 is not support basic 8 emoji zip");
            return;
        }

        Observable.create(new Observable.OnSubscribe<NetEmojiPackage>() {
            @Override
            public void call(Subscriber<? super NetEmojiPackage> subscriber) {

                LogUtil.d(TAG,"loadInternallyEmoji: load default emoji data.  start");
                NetEmojiPackage netEmojiPackage = EmojiUtil.loadInternallyEmojiPackage(context);
                // The package is emitted before the locale step. The name "base" selects the
                // traditional resource set, "baseN" selects the inland one, and any other name
                // changes no locale.
                subscriber.onNext(netEmojiPackage);
                if ("base".equals(netEmojiPackage.getName())) {
                    EmojiUtil.applyBaseEmojiLocale(context,"emoji_base_traditional");
                }
                if ("baseN".equals(netEmojiPackage.getName())) {
                    EmojiUtil.applyBaseEmojiLocale(context,"emoji_base_inland_china");
                }
                LogUtil.d(TAG,"loadInternallyEmoji: load default emoji data. end");
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onPackageLoaded((NetEmojiPackage)o);
                    }

                    public void onPackageLoaded(NetEmojiPackage netEmojiPackage){
                        // The view may have gone while the package was read, so it is checked
                        // again before updating.
                        if(mIView==null){
                            return;
                        }
                        if(netEmojiPackage == null){
                            LogUtil.w(TAG,"netEmojiPackage==null");
                            return;
                        }
                        LogUtil.d(TAG,String.format(Locale.getDefault(),"loadInternallyEmoji package name:%s",netEmojiPackage.getName()));
                        mIView.updateEmoji(netEmojiPackage,true,isLocal);
                    }
                });
    }
    /**
     * 加载表情
     */
    private void loadServerEmoji(final boolean isFirstLoad,final boolean isLocal){

        // Decides between the bundled package, an already downloaded server zip and a fresh
        // download. `isLocal` only reaches the bundled-package fallbacks; the download branch does
        // not take it.
        if(mIView==null){
            return;
        }

        WatchAccount watchAccount = ChattingCacheManager.getInstance()
                .getCurrentWatchAccount(mApplicationContext);
        // Unsupported models fall back to the bundled package right away, and no background work
        // is started.
        if(!FunSupportUtil.isSupportNewEmoji(watchAccount)){//不支持新表情的机型
            LogUtil.w(TAG,"unsupport model,don't load new emoji data.");
            loadInternallyEmoji(mApplicationContext,isLocal);//加载内置表情
            return;
        }

        // Nothing is emitted here; every effect comes from the nested calls, which start their own
        // streams. `subscribe()` is called with no callbacks.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                WatchAccount currentWatch = ChattingCacheManager.getInstance()
                        .getCurrentWatchAccount(mApplicationContext);
                // A missing account ends the stream without showing anything, not even the bundled
                // package.
                if (currentWatch == null) {
                    LogUtil.e(TAG,"currentWatch == null.");
                    subscriber.onCompleted();
                    return;
                }
                //取出具体的innerModel
                String innerModel = currentWatch.getInnerModel();
                // The previously stored uuid is looked up per inner model, while the new uuid
                // further down comes from the family dialog.
                String oldExpressionUuid = EmojiUtil.getServerExpressionUuid(innerModel);
                Long familyDialogId = ChattingCacheManager.getInstance()
                        .getFamilyDialogId(mApplicationContext);

                //首次加载
                if (isFirstLoad) {
                    // A first load only uses what was recorded earlier: no stored uuid, or no
                    // database row for it, falls back to the bundled package.
                    if (TextUtils.isEmpty(oldExpressionUuid)) {
                        LogUtil.w(TAG,"loadServerEmojiData--isFirstLoad,need download emoji.first load is end");
                        loadInternallyEmoji(mApplicationContext,isLocal);
                        subscriber.onCompleted();
                        return;
                    }
                    ChatEmojiPackageInfo localEmojiInfo = EmojiUtil.findEmojiPackageInfo(oldExpressionUuid);
                    LogUtil.i(TAG,String.format(Locale.getDefault(),"loadServerEmojiData--isFirstLoad,oldExpressionUuid:%s  start load local exist server emoji data.%s"
                            ,oldExpressionUuid,localEmojiInfo));
                    if (localEmojiInfo==null) {
                        LogUtil.w(TAG,"loadServerEmojiData--isFirstLoad,localEmojiInfo == null,first load is end");
                        loadInternallyEmoji(mApplicationContext,isLocal);
                        subscriber.onCompleted();
                        return;
                    }
                    // The same uuid is passed as both new and old. If this leads to a download,
                    // `unzipAndLoadEmoji` then sees equal uuids and skips deleting the old folder.
                    String serverDownloadDir = EmojiUtil.getServerDownloadDir(localEmojiInfo.getExpressionUuid());
                    loadLocalEmojiZip(localEmojiInfo.getExpressionUuid(),localEmojiInfo.getExpressionUuid()
                            ,serverDownloadDir,innerModel,familyDialogId,isLocal);
                    subscriber.onCompleted();
                    return;
                }

                // On later loads the family dialog supplies the newest uuid. A known row means the
                // zip should already be local; an unknown uuid starts a download, with the old
                // uuid passed along so its files can be replaced afterwards.
                String newExpressionUuid = EmojiUtil.getNewExpressionUuid(mApplicationContext,familyDialogId);
                String newServerDownloadDir = EmojiUtil.getServerDownloadDir(newExpressionUuid);
                LogUtil.d(TAG,String.format(Locale.getDefault(),
                        " newExpressionUuid:%s   oldExpressionUuid:%s    newServerDownloadDir:%s   innerModel:%s   familyDialogId:%s "
                        ,newExpressionUuid,oldExpressionUuid,newServerDownloadDir,innerModel,familyDialogId));

                ChatEmojiPackageInfo newLoadEmojiInfo = EmojiUtil.findEmojiPackageInfo(newExpressionUuid);
                //不是第一次加载
                if(newLoadEmojiInfo != null){
                    //直接加载本地表情
                    LogUtil.i(TAG,String.format(Locale.getDefault(),
                            "loadServerEmojiData--second load server emoji,local is exist this server emoji,%s",newLoadEmojiInfo));
                    loadLocalEmojiZip(newLoadEmojiInfo.getExpressionUuid(),newLoadEmojiInfo.getExpressionUuid()
                            ,newServerDownloadDir,innerModel,familyDialogId,isLocal);
                }else{
                    LogUtil.i(TAG,"loadServerEmojiData--newly server emoji data,need download.");
                    //需要下载新的表情包
                    downloadEmojiZip(newExpressionUuid,oldExpressionUuid,newServerDownloadDir,innerModel,familyDialogId);
                }
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * The zip path is `saveDir + expressionUuid + ".zip"` joined as plain strings, so `saveDir`
     * must end with a separator. For example, "…/abc/" plus "abc.zip" gives "…/abc/abc.zip".
     */
    private void loadLocalEmojiZip(final String expressionUuid
            ,final String oldExpressionUuid,final String saveDir,final String innerModel
            ,final Long familyDialogId, final boolean isLocal) {
        final String fileName=expressionUuid+".zip";
        boolean isExistServerEmojiZip = FileUtils.isFileExists(saveDir + fileName);
        // A missing zip shows the bundled package now and starts a download; when that download
        // finishes, its unzip replaces the view's package with the server one.
        if(!isExistServerEmojiZip){
            LogUtil.e(TAG,String.format(Locale.getDefault()," server emoji zip is not exist. path:%s%s",saveDir,fileName));
            loadInternallyEmoji(mApplicationContext,isLocal);
            downloadEmojiZip(expressionUuid,oldExpressionUuid,saveDir,innerModel,familyDialogId);
            return;
        }
        // Unzipping here passes `isDownload` false and an empty URL, so no database row is written
        // and no old folder is deleted.
        if(!EmojiUtil.isEmojiUnzipped(expressionUuid)){//未解压过,需解压
            LogUtil.d(TAG,"emoji file is need unzip ");
            unzipAndLoadEmoji(saveDir,fileName,false,innerModel,expressionUuid
                    ,oldExpressionUuid,"");

        }else{//已经解压过,则直接加载
            Observable.create(new Observable.OnSubscribe<NetEmojiPackage>(){
                @Override
                public void call(Subscriber<? super NetEmojiPackage> subscriber) {
                    // The loaded-from-disk branch trusts the unzipped folder only if a load-path
                    // prefix can be found and exists. Otherwise it unzips again, in a new stream
                    // started from inside this one.
                    String emojiLoadPathPrefix = EmojiUtil.getEmojiLoadPathPrefix(saveDir);
                    // `prepareEmojiFiles` must run before `readEmojiPackage` so that the read sees
                    // the prepared files under the same prefix.
                    LogUtil.d(TAG,"start load exist server emoji file data.emojiLoadPathPrefix:"+emojiLoadPathPrefix);
                    if(TextUtils.isEmpty(emojiLoadPathPrefix) || !FileUtils.isFileExists(emojiLoadPathPrefix)){
                        LogUtil.w(TAG,"local emoji file is not whole,");
                        unzipAndLoadEmoji(saveDir,fileName,false,innerModel,expressionUuid
                                ,oldExpressionUuid,"");
                        subscriber.onCompleted();
                        return;
                    }

                    //准备最新的表情文件
                    EmojiUtil.prepareEmojiFiles(expressionUuid,saveDir,innerModel, emojiLoadPathPrefix);

                    //开始读取表情文件,封装好NetEmojiPackage
                    NetEmojiPackage netEmojiPackage = EmojiUtil.readEmojiPackage(emojiLoadPathPrefix);
                    //通知view刷新
                    subscriber.onNext(netEmojiPackage);
                    subscriber.onCompleted();
                }
            })
                    .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG,
                            "on_destroy"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber(){
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG,e);
                        }

                        @Override
                        public void onNext(Object o) {
                            onPackageLoaded((NetEmojiPackage)o);
                        }
                        public void onPackageLoaded(NetEmojiPackage netEmojiPackage){
                            showServerEmojiPackage(netEmojiPackage);
                        }
                    });
        }
    }

    /**
     * Needs a non-empty uuid. The URL pushed for the family dialog comes first; the URL stored in
     * the package row is the fallback, and when both are empty nothing is downloaded. Completion
     * triggers an unzip with `isDownload` true.
     */
    private void downloadEmojiZip(final String newLoadExpressionUuid,final String oldExpressionUuid
            , final String serverDownloadDir,final String innerModel,final Long familyDialogId) {
        if(TextUtils.isEmpty(newLoadExpressionUuid)){
            LogUtil.e(TAG,"newLoadExpressionUuid is null. ");
            return;
        }
        // The target folder is created first so `downLoadForFile` has somewhere to write.
        if(!FileUtils.isFileExists(serverDownloadDir)){
            LogUtil.d(TAG,"create new download save dir."+ serverDownloadDir);
            FileUtils.createOrExistsDir(serverDownloadDir);
        }
        //优先取出服务推送的最新的url
        String donwloadEmojiUrl = EmojiUtil.getDownloadEmojiUrl(mApplicationContext,familyDialogId);
        //如果取不出,则用本地表情包信息中的下载路径
        if(TextUtils.isEmpty(donwloadEmojiUrl)){
            LogUtil.w(TAG," EmojiUtil.getDownloadEmojiUrl is null,get local download url from package info.");
            ChatEmojiPackageInfo localEmojiPackageInfo = EmojiUtil.findEmojiPackageInfo(newLoadExpressionUuid);
            donwloadEmojiUrl = localEmojiPackageInfo == null
                    ?"":localEmojiPackageInfo.getEmojiDownloadUrl();
        }
        //如果最终donwloadEmojiUrl还是空,则不继续下载
        if(TextUtils.isEmpty(donwloadEmojiUrl)){
            LogUtil.w(TAG,"localEmojiPackageInfo.getDownloadUrl(),emoji download url is null");
            return;
        }

        final String downloadUrl = donwloadEmojiUrl;
        LogUtil.i(TAG,String.format(Locale.getDefault(),"download emoji url:%s",downloadUrl));
        final String fileName=newLoadExpressionUuid+".zip";
        // Deduplication is by URL, not uuid, so a second call for the same URL returns while the
        // first is still running.
        if(downloadingUrls.containsKey(downloadUrl)){
            LogUtil.w(TAG,
                    MessageFormat.format("url:{0} is downloading,don't download again",downloadUrl));
            return;
        }
        this.downloadingUrls.put(downloadUrl,true);
        ICloudApi.downLoadForFile(WeChatComponent.getContext(), downloadUrl, serverDownloadDir, fileName,
                new OnDownLoadListener() {

                    @Override
                    public void onProgress(long cur, long total) {//下载进度通知
                        // Completion is detected from progress where `cur == total`; with total
                        // 2048, only the call with cur 2048 unzips. `onFinish` does nothing. The
                        // entry is removed before unzipping so a later load can request the URL
                        // again.
                        if(cur==total){
                            LogUtil.i(TAG,"download emoji data success");
                            downloadingUrls.remove(downloadUrl);
                            //解压文件,load表情
                            unzipAndLoadEmoji(serverDownloadDir, fileName
                                    , true, innerModel,newLoadExpressionUuid
                                    ,oldExpressionUuid,downloadUrl);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {//下载错误通知
                        LogUtil.e(TAG,String.format(Locale.getDefault(),
                                "errorCode:%d  error:%s  url:%s",code,message,downloadUrl));
                        // Clearing the entry on error lets the next load retry the same URL.
                        downloadingUrls.remove(downloadUrl);
                    }

                    @Override
                    public void onFinish(byte[] data) {
                    }
                });
    }

    /**
     * 解压资源
     */
    private void unzipAndLoadEmoji(final String serverDownloadDir, final String fileName
            , final boolean isDownload, final String innerModel,final String newExpressionUuid
            ,final String oldExpressionUuid,final String downloadUrl){
        // Checks the archive, unzips it beside itself, finds the load prefix, reads the package
        // and emits it. For a fresh download it then removes the replaced package's files and
        // records the new package. The view receives the package before the database is written.
        Observable.create(new Observable.OnSubscribe<NetEmojiPackage>(){
            @Override
            public void call(Subscriber<? super NetEmojiPackage> subscriber) {
                try {
                    String archiveFile = serverDownloadDir + fileName;
                    // A file that is not a valid zip is deleted so a later load will download it
                    // again; nothing is emitted.
                    if (!FolderUtil.isValidZipFile(archiveFile)) {//如果不是zip文件,则直接删除原文件
                        LogUtil.e(TAG,"is not a zip archiveFile. delete success:"+FileUtils.deleteDir(archiveFile));
                        subscriber.onCompleted();
                        return;
                    }
                    //开始解压
                    ZipUtils.unzipFile(archiveFile,serverDownloadDir);

                    //获取真正的emoji存放路径前缀
                    String emojiLoadPathPrefix = EmojiUtil.getEmojiLoadPathPrefix(serverDownloadDir);
                    // A null or missing prefix after unzipping means the archive did not give the
                    // expected layout, so the stream completes without updating the view.
                    if(emojiLoadPathPrefix==null
                            || !FileUtils.isFileExists(emojiLoadPathPrefix)){//未解压成功
                        LogUtil.e(TAG,String.format(Locale.getDefault(),
                                "local emoji file is not whole,emojiLoadPathPrefix:%s",emojiLoadPathPrefix));
                        subscriber.onCompleted();
                        return;
                    }
                    LogUtil.i(TAG,String.format(Locale.getDefault(),
                            "unzip file end,prepare notify view, find emojiLoadPathPrefix:%s",emojiLoadPathPrefix));
                    //开始读取表情文件,封装好NetEmojiPackage
                    NetEmojiPackage netEmojiPackage = EmojiUtil.readEmojiPackage(emojiLoadPathPrefix);
                    subscriber.onNext(netEmojiPackage);

                    /*
                     * 新下载的表情包:删除老的资源,并存储新的表情包信息
                     */
                    if(isDownload){
                        // Old files are deleted only when the old uuid has a stored row and
                        // differs from the new one. For example, with old "A" and new "B", A's
                        // save path is deleted and B is recorded with "A" as its origin. With old
                        // equal to new, the files stay and the origin is that same uuid.
                        ChatEmojiPackageInfo originEmojiInfo = EmojiUtil.findEmojiPackageInfo(oldExpressionUuid);
                        //判断是否要删除
                        if(originEmojiInfo!=null
                                &&!newExpressionUuid.equals(oldExpressionUuid)){
                            //获取老表情文件所在路径,用于删除
                            String oldEmojiLoadPathPrefix  = originEmojiInfo.getEmojiSavePath();
                            //删除表情资源
                            FileUtils.deleteDir(new File(oldEmojiLoadPathPrefix));
                            LogUtil.d(TAG,"emojiLoadPathPrefix:"+oldEmojiLoadPathPrefix);
                        }
                        //存储最新的表情信息到数据库
                        String originExpressionUuid = originEmojiInfo==null
                                ||TextUtils.isEmpty(originEmojiInfo.getExpressionUuid())
                                ? "" : originEmojiInfo.getExpressionUuid();
                        EmojiUtil.addEmojiPackageInfo(originExpressionUuid,newExpressionUuid,
                                innerModel, serverDownloadDir, downloadUrl, emojiLoadPathPrefix
                                ,mApplicationContext);
                    }
                } catch (Exception e) {
                    // Any exception from unzipping, reading or the database is only logged, and
                    // the stream still completes below. A failure after `onNext` leaves the view
                    // updated while the package row is not written.
                    LogUtil.e(TAG,e);
                }
                // Reached both after the download bookkeeping and after a caught exception.
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onPackageLoaded((NetEmojiPackage)o);
                    }

                    public void onPackageLoaded(NetEmojiPackage netEmojiPackage){
                        showServerEmojiPackage(netEmojiPackage);
                    }
                });
    }

    /**
     * Saves the package name even if the view is already detached, then updates the view with
     * `false` for both flags, so a caller's `isLocal` never reaches server packages.
     */
    private void showServerEmojiPackage(NetEmojiPackage netEmojiPackage) {
        if(netEmojiPackage == null){
            LogUtil.w(TAG,"emojiPackage==null");
            return;
        }
        LogUtil.d(TAG,String.format(Locale.getDefault(),"server emoji package name:%s",netEmojiPackage.getName()));
        //保存最新使用的表情包名称
        EmojiUtil.saveCurrentEmojiPackage(mApplicationContext,netEmojiPackage.getName());
        if(mIView!=null){
            mIView.updateEmoji(netEmojiPackage,false,false);
        }
    }

}
