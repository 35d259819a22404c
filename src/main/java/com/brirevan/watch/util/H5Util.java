/*
 * Helpers for the app's web pages: picking the page address for an entrance, moving an address
 * onto the configured H5 domain, refreshing the local DbH5Gray records from the server, checking
 * whether a package is installed, and building and sending page performance and dwell-time records
 * through BehaviorUtil. getH5Url is the base of the four address getters: the timestamp variants
 * append H5GrayUrls.getH5UrlTimeStamp() to its result and the Hand variants pass the result
 * through getHandleH5Url. sendIncrUrlRequest shares the static time field and H5Bean.version
 * across calls. Performance records are grouped by id and url before they are packed.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.h5gray.DbH5Gray;
import com.brirevan.watch.service.config.ConfigServiceImpl;
import com.brirevan.watch.service.h5gray.H5GrayService;
import com.brirevan.watch.service.h5gray.impl.H5GrayServiceImpl;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.bean.DeviceBean;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.bean.H5BigDataBean;
import com.brirevan.watch.view.h5.bean.H5ItemPerformanceBean;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.watch.view.h5.bean.H5SignalPagePerformanceBean;
import com.brirevan.watch.view.h5.bean.WbPfm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class H5Util {
    private static final String TAG = "H5Util";
    /**
     * Value of loopTime at the last refresh sendIncrUrlRequest allowed; it starts at 0, so the
     * first call passes whenever loopTime exceeds 300000.
     */
    private static long time = 0L;


    /**
     * Values of the "dataType" parameter that tell the two kinds of h5BigData events apart.
     */
    public static final String H5_PERFORMANCE_UPLOAD = "performanceUpload";
    public static final String H5_PAGETIME_UPLOAD = "pageTimeUpload";
    public static final String QQPackageName = "com.tencent.mobileqq"; //qq包名
    public static final String WeixinPackageName = "com.tencent.mm"; //微信包名

    /**
     * 获取最新手表积分
     */
    public static void getNewIntegralFromNet(Context context) {
        // Starts an asynchronous fetch of the integral for the current watch and mobile; nothing
        // is returned, so results reach callers only through IntegralServiceImpl.
        IntegralServiceImpl integralService = IntegralServiceImpl.getInstance(context);
        integralService.getWatchIntegralFromNetAsync(AccountUtil.getWatchId(context),AccountUtil.getMobileId(context));
    }

    /**
     * An address stored for entranceType in the local gray table wins; otherwise who is returned
     * when the server grey code is empty or "0", and url for any other code. For example, with no
     * stored address and grey code "2", the url argument comes back unchanged.
     */
    public static String getH5Url(Context context, int entranceType, String who, String url) {
        H5GrayService h5GrayService = H5GrayServiceImpl.getInstance(context);
        String h5Url = h5GrayService.getUrlByType(entranceType);

        String sp = H5GrayUrls.getServerGreyCode();
        LogUtil.d("Integral ---> 从数据库 检索出 的 h5 地址 是 " + h5Url + " 从sp中获取的灰度值 serverGreyCode = " + sp);
        if (TextUtils.isEmpty(h5Url)) {
            url = TextUtils.isEmpty(sp) || sp.equals("0") ? who : url;
        } else {
            url = h5Url;
        }
        LogUtil.w("Integral ---> getH5Url() 最终获取的 h5地址 是 " + url);
        return url;
    }

    public static String getH5UrlHand(Context context, int entranceType, String who, String url) {
        // Resolves the address as getH5Url does, then moves its path onto the current H5 domain.
        String h5Url = getHandleH5Url(context, getH5Url(context, entranceType, who, url));
        LogUtil.w("Integral ---> 用户 手动输入后 拼接出来的 h5地址 " +h5Url);
        return h5Url;
    }

    /**
     * 增加时间戳
     *
     * @param context
     * @param entranceType
     * @param who
     * @param url
     * @return
     */
    public static String getH5UrlWithTimeStamp(Context context, int entranceType, String who, String url) {
        // The timestamp text from H5GrayUrls is appended directly to the resolved address, with
        // nothing inserted between them.
        url = getH5Url(context, entranceType, who, url) + H5GrayUrls.getH5UrlTimeStamp();
        LogUtil.w("Integral ---> getH5Url() 最终获取的 h5地址 是 " + url);
        return url;
    }


    /**
     * 增加时间戳
     *
     * @param context
     * @param entranceType
     * @param who
     * @param url
     * @return
     */
    public static String getH5UrlHandWithTimeStamp(Context context, int entranceType, String who, String url) {
        // The timestamp is added before getHandleH5Url runs, so it stays in the suffix kept after
        // the domain swap.
        String h5Url = getHandleH5Url(context, getH5UrlWithTimeStamp(context, entranceType, who, url));
        LogUtil.w("Integral ---> 用户 手动输入后 拼接出来的 h5地址 " +h5Url);
        return h5Url;
    }


    /**
     * Keeps everything after the first "com" in url, drops every "grey/" in it, and prepends the
     * H5 domain from the current config; an address whose host ends in .com followed by
     * /grey/page/a becomes that domain plus /page/a. With no "com" at all, indexOf gives -1 and
     * the string is kept from index 2.
     */
    private static String getHandleH5Url(Context context, String url) {
        String urlSuffix;
        urlSuffix = url.substring(url.indexOf("com") + 3, url.length());
        if (urlSuffix.contains("grey")) {
            urlSuffix = urlSuffix.replace("grey/", "");
            LogUtil.d("Integral ---> 去除 grey 后 的 url 是 : " + urlSuffix);
        }
        String h5Url = ConfigServiceImpl.getInstance(context).getCurrentConfig().getDomainInfo().getAppDomain().getH5Domain() + urlSuffix;
        return h5Url;
    }


    /**
     * h5灰度增量接口调取
     *
     * @param loopTime
     */
    public static void sendIncrUrlRequest(final long loopTime) {
        //保证5分钟之内只能有一次请求
        if (loopTime - H5Util.time > 5 * 60 * 1000) {
            // The time is recorded before the request is made, so a failed request still blocks
            // further calls until loopTime has advanced by more than 300000.
            H5Util.time = loopTime;
            final H5GrayService h5GrayService = H5GrayServiceImpl.getInstance(XtcApplication.getContext());
            // Results are delivered on the Android main thread; errors are only logged.
            h5GrayService.getIncrH5Url(H5Bean.version)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<DbH5Gray>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.i("增量接口返回的错误是：" + e.getMessage());
                        }

                        @Override
                        public void onNext(List<DbH5Gray> dbH5Grays) {
                            // The version of the first returned record becomes H5Bean.version,
                            // which the next call passes to getIncrH5Url; all returned records are
                            // then inserted or updated locally.
                            int version = dbH5Grays.get(0).getVersion();
                            H5Bean.version = version;
                            h5GrayService.insertOrUpdateH5Gray(dbH5Grays);
                        }
                    });
        } else {
            LogUtil.i("时间小于5分钟，不允许再次调用");
        }

    }

    /**
     * 判断是否安装某个包
     * 已安装 return true
     * 未安装 return false
     *
     * @param uri
     * @return
     */
    public static boolean checkPackInfo(String uri) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves packageInfo null and yields false.
            packageInfo = XtcApplication.getContext().getPackageManager()
                    .getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 计算出 js注入到网页加载完成后的总时间 并封装成bean
     *
     * @param startTime
     * @param middleTime
     * @param endTime
     */
    public static H5PeformanceBean countPerformanceTime(long startTime, long middleTime, long endTime) {
        // For example start 100, middle 250 and end 900 give an inject time of 150 and a load time
        // of 650.
        long injectTime = middleTime - startTime;
        long loadTime = endTime - middleTime;
        return initH5PerformanceBean(String.valueOf(injectTime), String.valueOf(loadTime));
    }

    /**
     * 初始化性能检测bean
     *
     * @param injectTime
     * @param loadTime
     * @return
     */
    private static H5PeformanceBean initH5PerformanceBean(String injectTime, String loadTime) {
        H5PeformanceBean peformanceBean = new H5PeformanceBean();

        DeviceBean device = new DeviceBean();
        // Device fields describe the current phone and watch; WbPfm carries the two durations as
        // strings, the inject time as the response value and the load time as the total, with the
        // init value left empty.
        device.setAddress(PositionUtil.getCurrentMobileProvince(XtcApplication.getContext()));
        device.setDeviceId(SharedTool.getInstance(XtcApplication.getContext()).getMachineId());
        device.setModel(SystemUtil.getPhoneModel());
        device.setWatchModel(AccountUtil.getCurrentWatchInnerModel(XtcApplication.getContext()));

        WbPfm wbPfm = new WbPfm();
        wbPfm.setWbInit("");
        wbPfm.setWbResponse(injectTime);
        wbPfm.setWbTotal(loadTime);

        peformanceBean.setWbPfm(wbPfm);
        peformanceBean.setDevice(device);

        return peformanceBean;
    }


    /**
     * h5的st服上传
     *
     * @param itemlist
     * @return
     */
    public static H5BigDataBean zipH5PerformancebigData(List<H5ItemPerformanceBean> itemlist,
                                                        List<H5SignalPagePerformanceBean> h5SignalPagePerformancelist,
                                                        long startTime,
                                                        long endTime) {
        // Returns null for a null or empty itemlist; otherwise aggregates are appended to the
        // caller's h5SignalPagePerformancelist, and that same list is then deduplicated in place
        // and returned inside the bean.
        if (com.brirevan.data.common.util.CollectionUtil.isEmpty(itemlist)) {
            return null;
        }
        for (H5ItemPerformanceBean itemBean : itemlist) {

            // One aggregate is built per item, holding the pfm, ajax and error maps of every item
            // sharing its id and url, so items with the same key yield identical aggregates that
            // getPureList later collapses. Example: ids A, B, A give aggregates A(2 entries),
            // B(1), A(2), reduced to A and B.
            List<HashMap<String, Object>> pfmdataList = new ArrayList<>();
            List<HashMap<String, Object>> ajaxdataList = new ArrayList<>();
            List<HashMap<String, Object>> ajaxerrorList = new ArrayList<>();
            List<HashMap<String, Object>> syntaxerrorsList = new ArrayList<>();
            List<HashMap<String, Object>> customerrorsList = new ArrayList<>();

            String id = itemBean.getId();
            String url = itemBean.getUrl();

            //在这个列表中，找到符合条件的所有bean，然后归集
            for (H5ItemPerformanceBean h5ItemPerformanceBean : itemlist) {
                if (h5ItemPerformanceBean.getId().equals(id) && h5ItemPerformanceBean.getUrl().equals(url)) {
                    pfmdataList.add(h5ItemPerformanceBean.getPfmData());
                    ajaxdataList.add(h5ItemPerformanceBean.getAjaxData());
                    ajaxerrorList.add(h5ItemPerformanceBean.getAjaxError());
                    syntaxerrorsList.add(h5ItemPerformanceBean.getSyntaxErrors());
                    customerrorsList.add(h5ItemPerformanceBean.getCustomErrors());
                }
            }

            //组装新的对象h5SignalPagePerformanceBean
            H5SignalPagePerformanceBean h5SignalPagePerformanceBean = new H5SignalPagePerformanceBean();
            h5SignalPagePerformanceBean.setUrl(url);
            h5SignalPagePerformanceBean.setId(id);
            h5SignalPagePerformanceBean.setPfmData(pfmdataList);
            h5SignalPagePerformanceBean.setAjaxData(ajaxdataList);
            h5SignalPagePerformanceBean.setSyntaxErrors(syntaxerrorsList);
            h5SignalPagePerformanceBean.setAjaxError(ajaxerrorList);
            h5SignalPagePerformanceBean.setCustomErrors(customerrorsList);

            //把新的bean添加进List
            h5SignalPagePerformancelist.add(h5SignalPagePerformanceBean);
        }

        LogUtil.i("首次的itemlist：" + h5SignalPagePerformancelist);

        List<H5SignalPagePerformanceBean> result = getPureList(h5SignalPagePerformancelist);

        LogUtil.i("去重后的itemlist：" + result);

        H5BigDataBean h5BigDataBean = new H5BigDataBean();
        h5BigDataBean.setEndTime(endTime);
        h5BigDataBean.setStartTime(startTime);
        h5BigDataBean.setPerformance(result);
        return h5BigDataBean;
    }

    //去重相同的bean
    @NonNull
    private static List<H5SignalPagePerformanceBean> getPureList(List<H5SignalPagePerformanceBean> itemlist) {
        if (com.brirevan.data.common.util.CollectionUtil.isEmpty(itemlist)) {
            return null;
        }
        // Keeps the first of each id and url pair; for each i the inner loop walks j down from the
        // end, so removing index j never shifts an element still to be compared with i.
        for (int i = 0; i < itemlist.size() - 1; i++) {
            for (int j = itemlist.size() - 1; j > i; j--) {
                if (itemlist.get(j).getId().equals(itemlist.get(i).getId())
                        && itemlist.get(j).getUrl().equals(itemlist.get(i).getUrl())) {
                    itemlist.remove(j);
                }
            }
        }
        return itemlist;
    }


    /**
     * 上传数据到h5服务器
     *
     * @param context        上下文
     * @param h5ItemlistBean bean
     */
    public static void uploadData(Context context, H5ItemPerformanceBean h5ItemlistBean) {
        if (h5ItemlistBean == null) {
            return;
        }

        // The bean is sent as a JSON string under "data", tagged with the performance dataType, in
        // a custom "h5BigData" event.
        String data = JSONUtil.toJSON(h5ItemlistBean);
        LogUtil.i("H5性能检测", "上传H5性能监控数据：" + data);
        HashMap<String, String> params = new HashMap<>(2);
        params.put("dataType", H5_PERFORMANCE_UPLOAD);
        params.put("data", data);
        BehaviorUtil.customEvent(context, "h5BigData", params);
    }

    /**
     * 上传网页停留时间数据到h5服务器
     * @param context
     * @param startTime
     * @param endTime
     * @param id
     */
    public static void uploadWebViewKeepTime(Context context, long startTime,long endTime,String id) {
        // Nothing is sent without a page id; the two times are sent as decimal strings of the
        // values given.
        if(TextUtils.isEmpty(id)){
            return;
        }
        HashMap<String, String> params = new HashMap<>(4);
        params.put("dataType", H5_PAGETIME_UPLOAD);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("id", id);
        BehaviorUtil.customEvent(context, "h5BigData", params);
    }


}
