/*
 * Wraps the chat feature's voice, avatar and folder file operations. Path lookups go to
 * PhoneFolderManager and deletion goes to FileUtils. The asynchronous voice save runs the
 * synchronous saveVoiceDataAsAmrFile on an io scheduler and hands its Boolean to an OnFileListener
 * on the Android main thread. Every background save is added to the shared static
 * CompositeSubscription, so subscribe() must be called before any asynchronous save, and
 * unsubscribe() is the way to drop pending ones.
 */
package com.brirevan.data.phone.file.weiChat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.file.OnFileListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.RxUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 微聊文件操作类
 *
 */

public class DoWeichatFile {

    /**
     * Shared by all callers and all asynchronous saves; it stays null until subscribe() first
     * runs, and the private subscribe helper throws while it is null.
     */
    private static CompositeSubscription subscriptions;

    /**
     * 初始化订阅对象
     */
    public static void subscribe(){
        // Must run before saveVoiceDataAsAmrFile with an OnFileListener, because the helper
        // rejects a null field.
        subscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(subscriptions);
    }

    /**
     * 取消所有订阅
     */
    public static void unsubscribe(){
        RxUtil.unsubscribeIfNotNull(subscriptions);
    }

    /**
     * 获取用户头像路径
     *
     * @param uId 用户id
     * @return 用户头像路径
     */
    public static String getHeaderPath(final String uId) {
        return PhoneFolderManager.getContactHeadImagePath(uId);
    }

    /**
     * 获得微聊语音文件夹的路径
     */
    public static String getWeicharFileDir() {
        return PhoneFolderManager.getWeiChatVoiceDir();
    }

    /**
     * 删除录音目录中的所有文件
     *
     * @param filePath 目录路径
     */
    public static boolean deleteWeichatFile(final String filePath) {
        return FileUtils.deleteFilesInDir(filePath);
    }

    /**
     * 创建文件夹
     * @param path 文件夹路径
     * @param isInWeichatDir true:在微聊目录下创建文件夹；
     */
    public static void createFolder(String path, boolean isInWeichatDir) {
        if (isInWeichatDir) {
            // Plain concatenation with no separator added, so the separator must come from the
            // directory string or from path itself.
            path = PhoneFolderManager.getWeiChatDir() + path;
        }
        File file = new File(path);
        if (!file.exists()) {
            try {
                // mkdir creates only the last path segment, so the parent must already exist; its
                // boolean result is ignored.
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载手表头像
     *
     * @param defId   默认头像
     * @param watchId 手表id
     * @param view    头像控件
     */
    public static void loadWatchHeadImageFile(int defId, String watchId, SimpleDraweeView view) {
        //设置手表头像
        String url = PhoneFolderManager.getHeadImagePath(watchId);
        File file = new File(url);
        // A directory sitting at the avatar path counts as missing, so the default resource is
        // loaded instead.
        boolean isHave = file.exists() && file.isFile();
        if (isHave) {
            FrescoUtil.with(view).load(url);
        } else {
            FrescoUtil.with(view).load(defId);
        }
    }

    /**
     * 将byte[]数据异步保存为amr文件，结果在主线程回调
     *
     * @param dataArrays     语音数据
     * @param filePath       文件夹路径
     * @param localUrl       文件路径
     * @param onFileListener 结果回调
     */
    public static void saveVoiceDataAsAmrFile(final byte[] dataArrays, final String filePath, final String localUrl, final OnFileListener onFileListener) {
        // The callable runs on an io thread and the Action1 on the main thread, so the listener is
        // always called on the main thread.
        subscribe(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DoWeichatFile.saveVoiceDataAsAmrFile(dataArrays, filePath, localUrl);
            }
        }, new Action1<Boolean>() {
            @Override
            public void call(Boolean isFinish) {
                // True only when the data was non-empty and opening and writing both succeeded;
                // every other outcome goes to onFail.
                if (isFinish) {
                    onFileListener.onSuccess();
                } else {
                    onFileListener.onFail(new Exception("save voice data is fail"));
                }
            }
        });
    }

    /**
     * 将byte[]数据保存为amr文件
     *
     * @param dataArrays 语音数据
     * @param filePath   文件夹路径
     * @param localUrl   文件路径
     * @return 数据为空或保存失败时返回false，否则返回true
     */
    public static boolean saveVoiceDataAsAmrFile(byte[] dataArrays, String filePath, String localUrl) {
        if (dataArrays == null) {
            LogUtil.w("slice voice data is null.");
            return false;
        }
        if (dataArrays.length == 0) {
            LogUtil.w("slice voice data is null.");
            return false;
        }
        LogUtil.i("start to save voice msg as file,size:" + dataArrays.length);
        File dir = new File(filePath);
        if (!dir.exists()) {
            // mkdirs also creates missing parents; its result is not checked, so a failure shows
            // up as the FileNotFoundException path below and a false return.
            dir.mkdirs();
        }
        File file = new File(localUrl);
        FileOutputStream outputStream = null;
        try {
            // Opened in append mode, so repeated calls with the same localUrl add each slice to
            // the end; for example, two 320-byte slices give a 640-byte file.
            outputStream = new FileOutputStream(file, true);
            outputStream.write(dataArrays);
        } catch (FileNotFoundException e) {
            LogUtil.e(e);
            return false;
        } catch (IOException e) {
            LogUtil.e(e);
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    // A failure to close is only logged and does not change the returned result.
                    outputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        LogUtil.i("save voice msg as file finished,local url is:" + localUrl);
        // false is returned for empty or null data and when opening or writing failed.
        return true;
    }

    private static <T> Observable<T> subscribe(Callable<T> callable, Action1<T> onNext) {
        Observable<T> observable = getDbObservable(callable);
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
        // Thrown when subscribe() was never called; by then the work above is already subscribed
        // and running but is not added to the set.
        if (subscriptions == null){
            throw new RuntimeException("Do you call subscribe()");
        } else{
            subscriptions.add(subscription);
        }
        return observable;
    }

    @SuppressWarnings("unchecked")
    private static <T> Observable<T> getDbObservable(final Callable<T> callable) {
        Observable.OnSubscribe<T> onSubscribe = new Observable.OnSubscribe<T>() {
            public void call(Subscriber<? super T> subscriber) {
                try {
                    // If the callable throws, the exception is only printed, and neither a value
                    // nor onError reaches the subscriber, so the listener is not called;
                    // onCompleted is never sent.
                    T result = callable.call();
                    subscriber.onNext(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return Observable.create(onSubscribe);
    }
}
