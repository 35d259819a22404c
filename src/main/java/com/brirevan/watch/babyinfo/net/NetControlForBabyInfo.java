/*
 * Sends watch-account and head-image requests and reports every result asynchronously through four
 * optional listener fields. Account reads are a GET on "watchaccount/id/<id>" and account writes a
 * PUT on "watchaccount" with a JSON body. Head upload goes through ICloudservice under a caller
 * key. Head download takes two steps: a POST to "token/download/new" returns a URL, then the file
 * is downloaded to the temp head path. Listeners are read when callbacks fire, so they must be set
 * before the request finishes.
 */
package com.brirevan.watch.babyinfo.net;

import android.content.Context;
import android.util.Log;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.FileUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：手表账户基本信息的获取和上传类
 */
public class NetControlForBabyInfo {

    /**
     * Holds the application context rather than the caller's, so a pending request does not keep
     * an Activity alive.
     */
    private Context instance;
    private NetController netController;
    private OnPostAccountFinishListener setFinListener;
    private OnGetAccountFinishListener getFinListener;
    private OnUpLoadHeadFinListener upLoadListener;
    private OnDownLoadHeadFinListener downLoadListener;

    private static String TAG = "NetControlForBabyInfo";

    public NetControlForBabyInfo(Context context) {
        instance = context.getApplicationContext();
        //获取NetController
        netController = new NetController(instance);
    }

    // 从网络获取手表账户基本信息
    public WatchAccount netGetAcount(String WatchId) {
        // 设置回调接口
        BaseCallBack readcallback = new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                Log.d(TAG, "!!!!读取帐户信息返回:" + result.data);
                Log.d(TAG, "!!!!读取帐户信息返回错误码:" + result.code);
                // Only the code "000001" counts as success; any other code, including null, is
                // passed to onGetAccountFailure.
                if ("000001".equals(result.code)) {
                    WatchAccount account = BabyInfoParseTool.parseJsonToWatchAccount(result.data);
                    WatchManager watchManager = WatchManager.getManager(instance);
                    // The account is stored in WatchManager before the listener runs, so the
                    // listener can already read it from there.
                    watchManager.insertWatch(account);
                    if (getFinListener != null) {
                        getFinListener.onGetAccountSucceed(account);
                    }
                } else {
                    Log.d(TAG, "获取帐户信息失败");
                    if (getFinListener != null) {
                        getFinListener.onGetAccountFailure(result.code);
                    }
                }
            }
        };
        // For example, WatchId "abc" gives the path "watchaccount/id/abc".
        String Param = "watchaccount/id/" + WatchId;
        Log.d(TAG, "获取手表帐户信息:" + Param);
        // 发送获取帐户请求
        netController.doGetRequest(readcallback, Param, 10000, 10000);
        // Always returns null; the account reaches callers only through getFinListener.
        return null;
    }

    // 上传帐户信息
    public void netPutAccount(WatchAccount accontInfo) {
        BaseCallBack uploadcallback = new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                Log.d(TAG, "!!!!上传帐户信息返回结果码:" + result.code);
                Log.d(TAG, "!!!!上传帐户信息返回结果:" + result.data);
                // The raw result is passed in both branches, and only the boolean tells success
                // from failure.
                if ("000001".equals(result.code)) {
                    // 网络修改成功
                    if (setFinListener != null) {
                        //根据网络返回的信息获取更新结果
                        setFinListener.onPostAccountFinished(true, result);
                    }
                } else {
                    // 网络修改失败
                    if (setFinListener != null) {
                        //根据网络返回的信息获取更新结果
                        setFinListener.onPostAccountFinished(false, result);
                    }
                }
            }
        };
        // 设置参数
        BaseParams params = new BaseParams();
        // 设置上传帐户信息的url
        params.url = "watchaccount";
        // The request body is the whole account serialized to JSON.
        params.data = BabyInfoParseTool.parseWatchAccountToJson(accontInfo);
        Log.d(TAG, "上传accountData:" + params.data);
        netController.doPutRequest(uploadcallback, params, 10000, 10000);
    }

    // 手机从网络获得手表信息结束监听接口
    public interface OnGetAccountFinishListener {
        void onGetAccountSucceed(WatchAccount account);

        void onGetAccountFailure(String code);
    }

    // 手机上传手表信息结束监听器
    public interface OnPostAccountFinishListener {
        void onPostAccountFinished(boolean succeed, BaseResult result);
    }


    // 设置获取手表帐户信息结束监听器
    public void setOnGetAccountFinishListener(OnGetAccountFinishListener listener) {
        this.getFinListener = listener;
    }

    // 设置上传手表帐户信息结束监听器
    public void setOnPostAccountFinishListener(OnPostAccountFinishListener listener) {
        this.setFinListener = listener;
    }

    /**
     * 宝宝信息中图像上传
     *
     * @param FilePath 头像路径
     */
    public void upLoadBabyHead(String FilePath, String key) {
        String FilePath_final = FilePath;
        // Upload failure reports null and success reports the key; BabyHeadManager relies on this
        // to tell the two apart.
        ICloudservice.upLoadFileByCover(instance,
                1, key, FilePath_final, new ICloudManager.OnUpLoadListener() {
            @Override
            public void onFailure(String key, int connErrno, String msg) {
                if (upLoadListener != null) {
                    upLoadListener.onUpLoadHeadFinish(null);
                }
            }

            @Override
            public void onProgress(String key, double precent) {

            }

            @Override
            public void onSuccess(String key) {
                if (upLoadListener != null) {
                    upLoadListener.onUpLoadHeadFinish(key);
                }
            }
        });
    }

    /**
     * 头像上传监听器
     */
    public interface OnUpLoadHeadFinListener {
        void onUpLoadHeadFinish(String Key);
    }

    /**
     * 设置头像上传监听器
     */
    public void setOnUpLoadHeadFinListener(OnUpLoadHeadFinListener listener) {
        this.upLoadListener = listener;
    }

    /**
     * 创建数据请求
     */
    private BaseParams getDownLoadTokenBaseParams(int fileType, String strKey) {
        //获取文件下载真实链接的密钥Token
        JSONObject jsonObject = new JSONObject();
        // For fileType 2 and key "123_1" the body becomes {"fileType":2,"keys":["123_1"]}.
        JSONArray jsonKeys = new JSONArray();
        jsonKeys.put(strKey);
        // If a put throws, the exception is only printed, and the body is sent with whatever
        // fields were added.
        try {
            jsonObject.put("fileType", fileType);
            jsonObject.put("keys", jsonKeys);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        BaseParams params = new BaseParams();
        //设置token的url
        params.url = "token/download/new";
        params.data = jsonObject.toString();
        return params;
    }

    /**
     * 宝宝信息中图像下载
     * KEY图像文件key号
     * WatchID 手表id号
     */
    public void downHeadFile(String key, final String WatchID) {
        // Requests a download token for this key, using file type 2.
        BaseParams params = getDownLoadTokenBaseParams(2, key);
        LogUtil.d("获取下载头像文件的token:" + key);
        //设置回调函数
        BaseCallBack uploadcallback = new BaseCallBack() {
            @Override
            public void result_back(BaseResult result) {
                String strHttps = result.data;
                // Both a null body and the literal text "null" mean no URL was returned, and the
                // failure listener gets that value.
                if (strHttps != null && !strHttps.equals("null")) {
                    try {
                        // The first element of the returned JSON array is used as the download
                        // URL.
                        String strHttp = (String) new JSONArray(strHttps).get(0);
                        LogUtil.d("网址为:" + strHttp);
                        downLoadFile(strHttp, WatchID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (downLoadListener != null) {
                        LogUtil.d("网址不存在，没有下载到头像");
                        downLoadListener.onDownLoadHeadFailed(WatchID, strHttps);
                    }
                }
            }
        };
        netController.doPostRequest(uploadcallback, params, 10000, 10000);
    }

    /**
     * 根据下载地址下载头像文件
     */
    private void downLoadFile(final String strUrl, final String watchId) {
        //下载文件到头像路径中
        ICloudservice.downLoadForFile(instance, strUrl,
                FileUtils.HEAD_PATH, FileUtils.getHeadImageTempPath(watchId), new ICloudManager.OnDownLoadListener() {
                    @Override
                    public void onError(int errno,
                                        String msg) {
                        if (downLoadListener != null) {
                            // The URL, not an error message, is passed as the failure message.
                            downLoadListener.onDownLoadHeadFailed(watchId, strUrl);
                        }
                    }

                    @Override
                    public void onFinish(byte[] bytes) {

                    }

                    @Override
                    public void onProgress(long progress, long total) {
                        // Completion is detected when progress reaches total, since onFinish is
                        // empty; the URL is passed as the key argument.
                        if (progress == total) {
                            if (downLoadListener != null) {
                                downLoadListener.onDownLoadHeadFinish(watchId, strUrl);
                            }
                        }
                    }
                });
    }

    /**
     * 头像下载监听器
     */
    public interface OnDownLoadHeadFinListener {
        void onDownLoadHeadFinish(String watchId, String Key);
        void onDownLoadHeadFailed(String WatchID, String msg);
    }

    /**
     * 设置头像下载结束监听
     */
    public void setOnDownLoadHeadFinListener(OnDownLoadHeadFinListener listener) {
        // Must be set before downHeadFile, because both the token and download callbacks read this
        // field when they fire.
        this.downLoadListener = listener;
    }
}
