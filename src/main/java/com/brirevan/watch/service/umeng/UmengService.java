package com.brirevan.watch.service.umeng;

import android.content.Context;

import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.watch.third.umeng.bean.UmengShareInfoKV;
import com.brirevan.share.bean.UmengShareInfoWithModel;

import java.util.List;

import rx.Observable;

/**
 * 这个类的主要作用是请求友盟数据并保存和读取字符串操作
 *
 * 带有Async后缀的方法返回Observable
 * 不带Async的是普通的阻塞/同步版本
 */
public interface UmengService {

    /**
     * 请求长图分享信息
     */
    public Observable<List<UmengShareInfoKV>> getUmengShareInfoAsync(Context context);

    /**
     * request umeng share content
     *
     * @param watchModel this watch's model
     * @return UmengShareInfoWithModel type callback
     */
    public Observable<UmengShareInfoWithModel> getUmengShareInfoByWatchModelAsync(String watchModel);

    /**
     * 读取本地长图分享信息(SharedPreference)
     *
     * @param shareName 与appType拼接成SharedPreference的key
     * @return
     */
    public UmengShareInfo getLocalUmengShareInfo(Context context, String shareName, String appType);

    /**
     * Async form of getLocalUmengShareInfo; emits null when nothing is stored under
     * shareName+appType.
     */
    public Observable<UmengShareInfo> getLocalUmengShareInfoAsync(Context context, String shareName, String appType);

    /**
     * 保存分享长图分享信息(SharedPreference)
     *
     * @param umengShareInfo 以toString()的结果保存
     * @param shareName      与appType拼接成SharedPreference的key
     * @param appType        key的后缀
     * @return
     */
    public boolean saveUmengShareInfo(Context context, UmengShareInfo umengShareInfo, String shareName, String appType);

    /**
     * Async form of saveUmengShareInfo; emits the save result once and then completes.
     */
    public Observable<Boolean> saveUmengShareInfoAsync(Context context, UmengShareInfo umengShareInfo, String shareName, String appType);

}
