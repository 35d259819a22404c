/*
 * Shows the per-watch ranking of app power use. loadDetailsFromNet asks the model for details,
 * then turns each server detail into both a list row and a database record. It hands the rows,
 * battery level and upload time to the view, then passes the records to the model to cache for
 * that watch. If the server reply is null or the request fails, loadDetailsFromDb reads the cached
 * records and rebuilds the same row list. In that path battery and upload time come from the first
 * record. Both paths deliver on the Android main thread, and the view may be null.
 */
package com.brirevan.powerrankings.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.powerrankings.adapter.bean.RecyclerViewItemData;
import com.brirevan.powerrankings.model.PowerConsumptionRankingsModel;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsDetailsItemBean;
import com.brirevan.powerrankings.view.IPowerConsumptionRankingsView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds only the view and the model, so repeated loads do not share state and each one may call
 * the view again.
 */
public class PowerConsumptionRankingsPresenter {

    private static final String TAG = "PowerConsumptionRankingsPresenter";
    /**
     * Receives onLoadComplete with rows, battery and upload time, or onError(null) when the
     * database fallback fails or is empty; every call checks it for null first.
     */
    private final IPowerConsumptionRankingsView<List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>> view;
    private final PowerConsumptionRankingsModel model;

    public PowerConsumptionRankingsPresenter(
            IPowerConsumptionRankingsView<List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>> view) {
        this.view = view;
        // The model is created here rather than passed in, so each presenter has its own model
        // instance.
        model = new PowerConsumptionRankingsModel();
    }

    /**
     * 从网络加载 详情数据
     */
    public void loadDetailsFromNet(final Context context, final String watchId) {
        LogUtil.d(TAG, "loadPowerConsumptionRankingsDetailsListFromNet() watchId = " + watchId);
        // observeOn moves onNext and onHttpError to the main thread so the view callbacks can
        // touch the UI; upstream threading is left to the model.
        model.loadDetailsFromNet(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object data) {
                        // The subscriber is typed Object, so this cast relies on the model
                        // emitting a PowerConsumptionRankingsBean.
                        handleNetBean((PowerConsumptionRankingsBean) data);
                    }

                    //处理成功的结果
                    public void handleNetBean(PowerConsumptionRankingsBean bean) {
                        // Lets HttpSubscriber run its own onNext handling before the bean is
                        // processed.
                        super.onNext(bean);
                        // A null reply is treated like a failure: the cached history for the
                        // requested watchId is shown and nothing new is cached.
                        if (bean == null) {
                            LogUtil.d(TAG, "从服务器加载 耗电排行详情 成功，数据为空，现在准备从数据库中去加载历史数据");

                            //从数据库中加载历史数据
                            loadDetailsFromDb(context, watchId);
                            return;
                        }

                        LogUtil.d(TAG, "从服务器加载 耗电排行详情 成功，数据为：" + bean);

                        //遍历获取数据集合
                        List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>> recyclerViewItemDataList;

                        //获取相应的数据
                        int battery = 0;
                        // A missing battery or uploadTime falls back to 0 instead of aborting;
                        // those zeros are shown by the view and written into every cached record.
                        Integer serverBattery = bean.getBattery();
                        if (serverBattery == null) {
                            LogUtil.w(TAG, "从服务器加载 耗电排行详情 成功，解析出来的 battery 为空");
                        } else {
                            battery = serverBattery;
                        }
                        long uploadTime = 0;
                        Long serverUploadTime = bean.getUploadTime();
                        if (serverUploadTime == null) {
                            LogUtil.w(TAG, "从服务器加载 耗电排行详情 成功，解析出来的 uploadTime 为空");
                        } else {
                            uploadTime = serverUploadTime;
                        }

                        // This local shadows the method's watchId parameter, so toDbDetail and
                        // cacheDetailsToDb use the id the server returned, while the null-reply
                        // fallback above uses the requested id.
                        String watchId = bean.getWatchId();

                        List<PowerConsumptionRankingsDetailsItemBean> detailsList = bean.getDetails();
                        //缓存列表数据
                        List<DbPowerConsumptionRankingsDetailsBean> mDbPowerConsumptionRankingsDetailsBeanList = new ArrayList<DbPowerConsumptionRankingsDetailsBean>();

                        //将接收到的类进行拆分重新组装
                        recyclerViewItemDataList = new ArrayList<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>();

                        // Builds both lists in step and in server order: N details give N rows of
                        // data type 2 and N records. Example: details A and B with battery 80 and
                        // uploadTime T give rows A, B and records (A, 80, T, watchId) and (B, 80,
                        // T, watchId).
                        for (int i = 0; i < detailsList.size(); i++) {
                            PowerConsumptionRankingsDetailsItemBean detailsItemBean = detailsList.get(i);
                            RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean> itemData = new RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>();
                            itemData.setDataType(2);
                            itemData.setT(detailsItemBean);
                            recyclerViewItemDataList.add(itemData);

                            //有联网的情况下，更新缓存相应的数据
                            DbPowerConsumptionRankingsDetailsBean dbPowerConsumptionRankingsDetailsBean = toDbDetail(battery, uploadTime, watchId, detailsItemBean);
                            mDbPowerConsumptionRankingsDetailsBeanList.add(dbPowerConsumptionRankingsDetailsBean);
                        }

                        // The view is updated before caching starts, so the display does not wait
                        // on the database write.
                        if (view != null) {
                            view.onLoadComplete(recyclerViewItemDataList, battery, uploadTime);
                        }

                        // Runs even when the view is null, so the cache is refreshed for later
                        // offline loads; an empty detail list is passed on unchanged.
                        cacheDetailsToDb(context, mDbPowerConsumptionRankingsDetailsBeanList, watchId);
                    }

                    //错误处理
                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper codeWapper) {
                        // Any HTTP or business error first gets HttpSubscriber's own handling,
                        // then falls back to the cache for the requested watchId.
                        super.onHttpError(error, codeWapper);
                        LogUtil.e(TAG, "从服务器加载 耗电排行详情 失败 : codeWapper = " + codeWapper);
                        loadDetailsFromDb(context, watchId);
                    }
                });
    }


    /**
     * 将从服务器拿下来的数据转成数据库的格式
     */
    @NonNull
    private DbPowerConsumptionRankingsDetailsBean toDbDetail(int battery, long uploadTime, String watchId, PowerConsumptionRankingsDetailsItemBean detailsItemBean) {
        // Stamps the list-wide battery, uploadTime and watchId onto every record, which lets
        // loadDetailsFromDb recover them from the first record alone.
        DbPowerConsumptionRankingsDetailsBean dbPowerConsumptionRankingsDetailsBean = new DbPowerConsumptionRankingsDetailsBean();
        dbPowerConsumptionRankingsDetailsBean.setBattery(battery);
        dbPowerConsumptionRankingsDetailsBean.setUploadTime(uploadTime);
        dbPowerConsumptionRankingsDetailsBean.setAppName(detailsItemBean.getAppName());
        dbPowerConsumptionRankingsDetailsBean.setAppPackage(detailsItemBean.getAppPackage());
        dbPowerConsumptionRankingsDetailsBean.setIcon(detailsItemBean.getIcon());
        dbPowerConsumptionRankingsDetailsBean.setRatio(detailsItemBean.getRatio());
        dbPowerConsumptionRankingsDetailsBean.setUsedTime(detailsItemBean.getUsedTime());
        dbPowerConsumptionRankingsDetailsBean.setWatchId(watchId);
        return dbPowerConsumptionRankingsDetailsBean;
    }

    /**
     * 朝数据库中缓存 详情 的数据
     */
    private void cacheDetailsToDb(Context context, List<DbPowerConsumptionRankingsDetailsBean> mDbPowerConsumptionRankingsDetailsBeanList, String watchId) {
        LogUtil.d(TAG, "cachePowerConsumptionRankingsDetailsToDB() mDbPowerConsumptionRankingsDetailsBeanList = " + mDbPowerConsumptionRankingsDetailsBeanList);
        // Persistence is left to the model, and no result from it is used here.
        model.cacheDetails(context, mDbPowerConsumptionRankingsDetailsBeanList, watchId);
    }

    /**
     * 从数据库中加载历史数据
     */
    private void loadDetailsFromDb(Context context, final String watchId) {
        LogUtil.d(TAG, "loadPowerConsumptionRankingsDetailsListFromDB() watchId = " + watchId);
        // Database results are also delivered on the main thread; an error or an empty result
        // calls view.onError(null), so the view must accept a null argument.
        model.loadDetailsFromDb(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DbPowerConsumptionRankingsDetailsBean>>() {
                    // Nothing is needed on completion because all the work happens in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "从数据库加载 耗电排行详情 失败:" + Log.getStackTraceString(e));
                        if (view != null) {
                            view.onError(null);
                        }
                    }

                    @Override
                    public void onNext(List<DbPowerConsumptionRankingsDetailsBean> list) {
                        // A null list or zero records means no history, and this is reported
                        // through onError(null) rather than an empty onLoadComplete.
                        if (list == null || list.size() <= 0) {
                            LogUtil.w(TAG, "从数据库加载 耗电排行详情 数据为空");
                            if (view != null) {
                                view.onError(null);
                            }
                        } else {
                            LogUtil.d(TAG, "从数据库加载 耗电排行详情 数据为 :" + list);

                            List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>> recyclerViewItemDataList = new ArrayList<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>();

                            for (int i = 0; i < list.size(); i++) {
                                DbPowerConsumptionRankingsDetailsBean dbPowerConsumptionRankingsDetailsBean = list.get(i);
                                PowerConsumptionRankingsDetailsItemBean powerConsumptionRankingsDetailsItemBean = toItemBean(dbPowerConsumptionRankingsDetailsBean);
                                RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean> itemData = new RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>();
                                itemData.setDataType(2);
                                itemData.setT(powerConsumptionRankingsDetailsItemBean);
                                recyclerViewItemDataList.add(itemData);
                            }
                            // Battery and upload time are read from the first record because
                            // toDbDetail wrote the same values into every record of a batch. For
                            // example, records cached with battery 80 and uploadTime T all yield
                            // 80 and T here.
                            int battery = list.get(0).getBattery();
                            long uploadTime = list.get(0).getUploadTime();
                            if (view != null) {
                                view.onLoadComplete(recyclerViewItemDataList, battery, uploadTime);
                            }
                        }
                    }

                });
    }

    /**
     * 将从数据库获取的数据转成item对象
     */
    @NonNull
    private PowerConsumptionRankingsDetailsItemBean toItemBean(DbPowerConsumptionRankingsDetailsBean dbPowerConsumptionRankingsDetailsBean) {
        // Copies only the per-app fields; battery, uploadTime and watchId stay on the database
        // record and reach the view as separate onLoadComplete arguments.
        PowerConsumptionRankingsDetailsItemBean powerConsumptionRankingsDetailsItemBean = new PowerConsumptionRankingsDetailsItemBean();
        powerConsumptionRankingsDetailsItemBean.setAppName(dbPowerConsumptionRankingsDetailsBean.getAppName());
        powerConsumptionRankingsDetailsItemBean.setAppPackage(dbPowerConsumptionRankingsDetailsBean.getAppPackage());
        powerConsumptionRankingsDetailsItemBean.setIcon(dbPowerConsumptionRankingsDetailsBean.getIcon());
        powerConsumptionRankingsDetailsItemBean.setRatio(dbPowerConsumptionRankingsDetailsBean.getRatio());
        powerConsumptionRankingsDetailsItemBean.setUsedTime(dbPowerConsumptionRankingsDetailsBean.getUsedTime());
        return powerConsumptionRankingsDetailsItemBean;
    }
}
