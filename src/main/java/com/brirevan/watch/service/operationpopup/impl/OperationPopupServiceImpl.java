/*
 * Fetches the operation popup list for a watch and, for each popup whose id is not yet marked as
 * shown in SharedTool, downloads every Android image URL in its title into one folder under the
 * download directory. When a download reports done equal to total, the file is decoded into a
 * Bitmap and an OperationPopupEvent carrying the bean and bitmap is posted on the default
 * EventBus. A failed download posts the event with the bean only. The network fetch is the usual
 * entry point, but dealWithOnePopupBean can also be called directly with a single bean.
 */
package com.brirevan.watch.service.operationpopup.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.bigdata.common.utils.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupEvent;
import com.brirevan.watch.net.watch.http.opreationpopup.OperationPopupHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.operationpopup.OperationPopupService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * 运营弹窗
 */
public class OperationPopupServiceImpl extends BusinessService implements OperationPopupService {

    private static String TAG = OperationPopupServiceImpl.class.getSimpleName();

    /**
     * Created once in the constructor from the service context and reused for every network fetch.
     */
    private OperationPopupHttpServiceProxy operationPopupHttpServiceProxy;

    /**
     * Private, so instances come only from getInstance, which hands creation to
     * ServiceFactory.getBusinessService.
     */
    private OperationPopupServiceImpl(Context context) {
        super(context);
        operationPopupHttpServiceProxy = new OperationPopupHttpServiceProxy(this.context);
    }

    public static OperationPopupService getInstance(Context context){
        return ServiceFactory.getBusinessService(
                context, OperationPopupServiceImpl.class);
    }

    @Override
    public void getOperationPopupRecordFromNetAsync(String watchId) {
        // The map step does all the work and returns null, so onNext and onCompleted have nothing
        // to do. In RxJava an exception thrown inside map reaches onError, so request failures and
        // processing failures are both only logged.
        operationPopupHttpServiceProxy.getOperationPopupRecord(watchId)
                .map(new Func1<List<OperationPopupBean>, Void>() {
                    @Override
                    public Void call(List<OperationPopupBean> operationPopupBean) {
                        return dealWithOperationList(operationPopupBean);
                    }
                })
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("Integral" + " ---> OperationPopupServiceImpl " + e);
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });

    }

    /**
     * Null and empty lists are treated alike: a debug log and no downloads. It returns null
     * because the Rx map above needs a Void value.
     */
    private Void dealWithOperationList( List<OperationPopupBean> operationBeanList){
        LogUtil.i("Integral" + " ---> zyl " + "operationBeanList === " + operationBeanList);
        //1.历史弹窗实体 中 title节点 用于展示弹窗 处理逻辑
        if(operationBeanList != null && !operationBeanList.isEmpty())
        {
            for(OperationPopupBean operationPopupBean : operationBeanList)
            {
                dealWithOnePopupBean(operationPopupBean);
            }
        }
        else
        {
            LogUtil.d("Integral" + " ---> " + "OperationPopupRecord 为空 , 直接返回");
        }
        return null;
    }

    @Override
    public void dealWithOnePopupBean(final OperationPopupBean operationPopupBean) {
        if(operationPopupBean == null){
            LogUtil.w("Integral" + " ---> " + "operationPopupBean 为 null , return");
            return;
        }
        String id = operationPopupBean.getId();
        // The flag is read with default false, so an id that was never stored counts as not shown.
        // This method only reads the flag.
        boolean hasShowOperationPopup = SharedTool.getInstance(context).getHasShowOperationPopup(id, false);
        if(!hasShowOperationPopup)
        {
            LogUtil.i("Integral" + " ---> " + "当前id的运营弹窗 没有展示过 , id : "+ id);
            // A popup without a title is skipped, so nothing is downloaded or posted for it.
            OperationPopupBean.TitleBean titleBean = operationPopupBean.getTitle();
            if(titleBean == null)
            {
                LogUtil.w("Integral" + " ---> " + "zyl OperationPopup titleBean 为空 , return");
                return;
            }
            List<String> androidUrlList = titleBean.getAndroidUrl();
            if(androidUrlList != null && !androidUrlList.isEmpty()){
                // Each URL starts its own download, so a popup with several URLs can post several
                // events.
                for(String androidUrl : androidUrlList)
                {
                    downloadResource(androidUrl , operationPopupBean);
                }
            }
        }
        else
        {
            LogUtil.i("Integral" + " ---> " + "当前id的运营弹窗 , 已经展示过 id : " + id);
            return;
        }

    }

    private void downloadResource(String url , final OperationPopupBean operationPopupBean) {
        LogUtil.i("Integral" + " ---> zyl " + "url === " + url);
        if(TextUtils.isEmpty(url)){
            LogUtil.e("Integral" + " ---> zyl " + "OperationPopup url 为空,无需下载");
            return;
        }
        // 文件名取url最后一段并去掉末尾4个字符
        final String fileName = url.substring(url.lastIndexOf("/")+1, url.length()-4);
        // For a URL ending in /banner.png, fileName above is banner. Every popup image goes into
        // the same operation_popup folder, so two URLs with the same last segment name the same
        // file.
        final String filePath = PhoneFolderManager.getQiNiuDownloadDir()+"operation_popup";
        // Creates the folder and an empty target file before the download starts.
        makeFile(filePath + "", fileName);
        ICloudservice.downLoadForFile(context, url, filePath + "", fileName, new ICloudManager.OnDownLoadListener() {
            @Override
            public void onProgress(long done, long length) {
                LogUtil.i("Integral" + " ---> zyl " + "OperationPopup " + fileName + " " + "done :" + done + " total : " + length);
                // The image is decoded only when done equals length. onFinish is empty, so this
                // progress check is the only completion signal.
                if (done == length) {
                    LogUtil.i("Integral" + " ---> zyl " + "OperationPopup 下载完成了 ===== "+fileName);
                    final String bannerPath = filePath + File.separator + fileName;
                    LogUtil.i("Integral" + " ---> bannerPath === " + bannerPath);
                    Bitmap bitmap = BitmapFactory.decodeFile(bannerPath);
                    EventBus.getDefault().post(new OperationPopupEvent(operationPopupBean , bitmap));
                }
            }

            @Override
            public void onFinish(byte[] data) {

            }

            @Override
            public void onError(int errorcode, String error) {
                LogUtil.e("Integral" + " ---> zyl " + "OperationPopup 下载失败 errorCode == " + errorcode + " error == " + error);
                // On failure the event carries the bean but no bitmap.
                EventBus.getDefault().post(new OperationPopupEvent(operationPopupBean));
            }
        });
    }

    /**
     * The createDirOrExists and createFileOrExists calls run inside the log message. Java builds
     * the string before LogUtil.v is called, so the folder and file are created whether or not
     * verbose output is kept.
     */
    private void makeFile(String filePath, String fileName){
        File file =new File(filePath, fileName);
        LogUtil.v("Integral" + " ---> zyl " + "OperationPopup filePath = " + filePath
                + " " + ",fileName ==== " + fileName
                + " ,创建文件夹 " +FileUtils.createDirOrExists(filePath)
                + " ,创建文件 "+FileUtils.createFileOrExists(file)
                + " ,最终file文件 存在否 "+file.exists());
    }

}
