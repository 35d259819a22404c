/*
 * Serves a watch's data-usage settings, per-app usage details and threshold options, both from the
 * network and from local storage. Each network read goes through a mapper that replaces that
 * watch's stored rows in the two DAOs. Threshold options are cached as raw JSON in shared
 * preferences. The local-then-net methods read the local copy first and hand it to a
 * LocalListener, then flatMap into the matching network call, so a caller gets cached data before
 * fresh data. Each DAO field is re-created from the context wherever it is found null before use.
 */
package com.brirevan.flowhelp.service;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.flowhelp.bean.DbFlowDetail;
import com.brirevan.component.api.flowhelp.bean.DbGetFlowControl;
import com.brirevan.component.api.system.AppConstantApi;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.flowhelp.bean.DetailBean;
import com.brirevan.flowhelp.bean.FlowDetailBean;
import com.brirevan.flowhelp.bean.FlowHelpEvent;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.flowhelp.dao.FlowDetailDao;
import com.brirevan.flowhelp.dao.GetFlowControlDao;
import com.brirevan.flowhelp.net.FlowHelpHttpServiceProxy;
import com.brirevan.flowhelp.utils.FlowHelpSharePreference;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 流量助手接口实现
 *
 */
public class FlowHelpImpl implements FlowHelpService {
    /**
     * Application context, used later for the app-constant lookup, shared preferences and any DAO
     * that is re-created.
     */
    private Context                      context;
    private FlowHelpHttpServiceProxy     httpProxy;
    /**
     * Holds per-app usage rows keyed by watch id; replaced as a whole on each detail fetch.
     */
    private FlowDetailDao                flowDetailDao;
    /**
     * Holds the control settings row of each watch; read by the local queries and rewritten by
     * network fetches and updateLocalData.
     */
    private GetFlowControlDao            flowControlDao;

    /**
     * usedData must be greater than this for filterDetails to keep an entry, so 0.0 and 5E-8 are
     * dropped while 1E-6 is kept.
     */
    private static final double EPSILON = 1E-7;

    /**
     * Keeps the application context for later calls, but builds the proxy and both DAOs from the
     * context as passed in.
     */
    public FlowHelpImpl(Context context) {
        this.context = context.getApplicationContext();
        httpProxy = new FlowHelpHttpServiceProxy(context);
        flowDetailDao = new FlowDetailDao(context);
        flowControlDao = new GetFlowControlDao(context);
    }

    /**
     * Posts the new settings; the control the server returns is stored under the posted bean's
     * watch id before it is emitted.
     */
    @Override
    public Observable<GetFlowControlBean> updateWatchFlowControl(PostFlowControlBean flowControlBean) {
        return httpProxy.updateWatchFlowControl(flowControlBean)
                .map(storeFlowControlFunc(flowControlBean.getWatchId()));
    }

    /**
     * The fetched control is stored under the requested watchId before it reaches the subscriber.
     */
    @Override
    public Observable<GetFlowControlBean> getWatchFlowControlMessage(String watchId) {
        return httpProxy.getWatchFlowControlMessage(watchId)
                .map(storeFlowControlFunc(watchId));
    }

    /**
     * The first map cleans the response and the second replaces the stored rows. A null response
     * or an empty list becomes an empty list, which still clears the watch's stored details but
     * inserts nothing.
     */
    @Override
    public Observable<List<DetailBean>> getWatchFlowDetailMessage(final String watchId) {
        return httpProxy.getWatchFlowDetailMeaassage(watchId)
                .map(new Func1<FlowDetailBean, List<DetailBean>>() {
                    @Override
                    public List<DetailBean> call(FlowDetailBean flowDetailBean) {
                        return mapDetailBean(flowDetailBean);
                    }

                    public List<DetailBean> mapDetailBean(FlowDetailBean flowDetailBean) {
                        LogUtil.d("FlowDetailBean:" + flowDetailBean);
                        List<DetailBean> detailBeanList = new ArrayList<>();
                        // Either a null bean or an empty detail list leaves the list empty rather
                        // than null, so later steps never see null.
                        if (flowDetailBean != null && !ListUtil.isEmpty(flowDetailBean.getWatchDataDetails())) {
                            detailBeanList = filterDetails(
                                    flowDetailBean.getWatchDataDetails());
                        }
                        LogUtil.d("detailBeanList:" + detailBeanList);
                        return detailBeanList;
                    }
                })
                .map(storeDetailFunc(watchId));
    }

    /**
     * Builds new DetailBean objects that carry only appName and usedData, in input order. Example:
     * [("A", 0.0), (null, 3.0), ("B", 2.5)] gives [("B", 2.5)].
     */
    private List<DetailBean> filterDetails(List<DetailBean> dataDetails) {
        List<DetailBean> detailBeanList = new ArrayList<>();
        if (!ListUtil.isEmpty(dataDetails)) {
            for (int i = 0; i < dataDetails.size(); i++) {
                // An entry is kept only when it is non-null, has a non-empty app name and has
                // usedData present and above EPSILON.
                if (dataDetails.get(i) != null && dataDetails.get(i).getUsedData() != null
                        && !TextUtils.isEmpty(dataDetails.get(i).getAppName())
                        && (dataDetails.get(i).getUsedData() - 0D) > EPSILON) {
                    DetailBean detailBean = new DetailBean();
                    detailBean.setAppName(dataDetails.get(i).getAppName());
                    detailBean.setUsedData(dataDetails.get(i).getUsedData());
                    detailBeanList.add(detailBean);
                }
            }
        }
        return detailBeanList;
    }

    /**
     * Reads the app constant named "watch_data_list", whose V value is a JSON array of threshold
     * options.
     */
    @Override
    public Observable<List<ThresholdConstantBean>> getThresholdConstant() {
        return AppConstantApi.getAppConstantData(context, "watch_data_list")
                .map(new Func1<AppConstantData, List<ThresholdConstantBean>>() {
                    @Override
                    public List<ThresholdConstantBean> call(AppConstantData thresholdBean) {
                        return mapThresholds(thresholdBean);
                    }

                    public List<ThresholdConstantBean> mapThresholds(AppConstantData thresholdBean) {
                        LogUtil.d("thresholdBean:" + thresholdBean);
                        List<ThresholdConstantBean> list = new ArrayList<>();
                        if (thresholdBean != null && !TextUtils.isEmpty(thresholdBean.getV())) {
                            // The raw string is cached only after it has been parsed, so
                            // getLocalThresholdConstant later parses the same text; an empty V
                            // leaves the cache untouched and yields an empty list.
                            list = JSONUtil.toCollection(thresholdBean.getV(), List.class,
                                    ThresholdConstantBean.class);
                            FlowHelpSharePreference.setFlowThresholdList(context, thresholdBean.getV());
                        }
                        LogUtil.d("list:" + list);
                        return list;
                    }
                });
    }

    /**
     * An empty watchId completes with no item. Otherwise the DAO query runs only when the
     * observable is subscribed, and a watch with no stored row yields a blank bean, not an error.
     */
    @Override
    public Observable<GetFlowControlBean> getLocalFlowControlMessage(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId=null!");
            return Observable.empty();
        }
        if (flowControlDao == null) {
            flowControlDao = new GetFlowControlDao(context);
        }
        return Observable.just(watchId)
                .map(new Func1<String, GetFlowControlBean>() {
                    @Override
                    public GetFlowControlBean call(String watchId) {
                        return queryLocalFlowControl(watchId);
                    }

                    public GetFlowControlBean queryLocalFlowControl(String watchId) {
                        // Only the first stored row for the watch is used.
                        return toFlowControlBean(flowControlDao.queryFirstByWatchId(watchId));
                    }
                });
    }

    /**
     * An empty watchId completes with no item; a watch with no stored rows yields an empty list.
     */
    @Override
    public Observable<List<DetailBean>> getLocalFlowDetailMessage(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId=null!");
            return Observable.empty();
        }
        if (flowDetailDao == null) {
            flowDetailDao = new FlowDetailDao(context);
        }
        return Observable.just(watchId)
                .map(new Func1<String, List<DetailBean>>() {
                    @Override
                    public List<DetailBean> call(String watchId) {
                        return toDetailBeans(flowDetailDao.queryByWatchId(watchId));
                    }
                });
    }

    /**
     * The empty string only serves to trigger one emission, so the preference is read and parsed
     * when the observable is subscribed, not when this method is called.
     */
    @Override
    public Observable<List<ThresholdConstantBean>> getLocalThresholdConstant() {
        return Observable.just("")
                .map(new Func1<String, List<ThresholdConstantBean>>() {
                    @Override
                    public List<ThresholdConstantBean> call(String s) {
                        return JSONUtil.toCollection(FlowHelpSharePreference.getFlowThresholdList(context), List.class, ThresholdConstantBean.class);
                    }
                });
    }

    /**
     * Emits whether the merged control was saved; see updateLocalFlowControl for which fields the
     * event can change.
     */
    @Override
    public Observable<Boolean> updateLocalData(String watchId, final FlowHelpEvent event) {
        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        return updateLocalFlowControl(watchId, event);
                    }
                });
    }

    /**
     * Emits nothing for an empty watchId. No scheduler is set for the upstream steps, so the local
     * query, the listener call and the network request run on the subscribing thread; only the
     * network result is delivered on the main thread.
     */
    @Override
    public Observable<GetFlowControlBean> getLocalThenNetFlowControl(final String watchId,
            final LocalListener listener) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId=null!");
            return Observable.empty();
        }
        return getLocalFlowControlMessage(watchId)
                .map(createLocalControlCallback(listener))
                .flatMap(fetchNetFlowControlFunc(watchId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns whether the listener was called. The flag does not gate the network step, so a null
     * listener only skips the local callback.
     */
    private Func1<GetFlowControlBean, Boolean> createLocalControlCallback(final LocalListener listener) {
        return new Func1<GetFlowControlBean, Boolean>() {
            @Override
            public Boolean call(GetFlowControlBean getFlowControlBean) {
                return invokeLocalControl(getFlowControlBean);
            }

            public Boolean invokeLocalControl(GetFlowControlBean getFlowControlBean) {
                if (listener != null) {
                    listener.onLocalControlSuccess(getFlowControlBean);
                    return true;
                }
                LogUtil.e("listener=null");
                return false;
            }
        };
    }

    /**
     * Ignores the flag and always starts the network fetch, which also rewrites the stored
     * control.
     */
    private Func1<Boolean, Observable<GetFlowControlBean>> fetchNetFlowControlFunc(final String watchId) {
        return new Func1<Boolean, Observable<GetFlowControlBean>>() {
            @Override
            public Observable<GetFlowControlBean> call(Boolean aBoolean) {
                return fetchNet(aBoolean);
            }

            public Observable<GetFlowControlBean> fetchNet(Boolean aBoolean) {
                return getWatchFlowControlMessage(watchId);
            }
        };
    }

    /**
     * Follows the same local-then-net order and threading as getLocalThenNetFlowControl, applied
     * to per-app details.
     */
    @Override
    public Observable<List<DetailBean>> getLocalThenNetFlowDetail(final String watchId, final LocalListener listener) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId=null!");
            return Observable.empty();
        }
        return getLocalFlowDetailMessage(watchId)
                .map(createLocalDetailCallback(listener))
                .flatMap(fetchNetFlowDetailFunc(watchId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the stored details, which may be an empty list, to the listener; returns false only
     * when there is no listener.
     */
    private Func1<List<DetailBean>, Boolean> createLocalDetailCallback(final LocalListener listener) {
        return new Func1<List<DetailBean>, Boolean>() {
            @Override
            public Boolean call(List<DetailBean> detailBeen) {
                return invokeLocalDetail(detailBeen);
            }

            public Boolean invokeLocalDetail(List<DetailBean> detailBeen) {
                if (listener != null) {
                    listener.onLocalDetailSuccess(detailBeen);
                    return true;
                }
                LogUtil.e("listener=null");
                return false;
            }
        };
    }

    /**
     * Always fetches from the network whatever the flag says; the result replaces the stored
     * details.
     */
    private Func1<Boolean, Observable<List<DetailBean>>> fetchNetFlowDetailFunc(final String watchId) {
        return new Func1<Boolean, Observable<List<DetailBean>>>() {
            @Override
            public Observable<List<DetailBean>> call(Boolean aBoolean) {
                return fetchNet(aBoolean);
            }

            public Observable<List<DetailBean>> fetchNet(Boolean aBoolean) {
                return getWatchFlowDetailMessage(watchId);
            }
        };
    }

    /**
     * Has no watchId check, because thresholds are shared rather than stored per watch; the local
     * step parses the cached JSON before the network fetch.
     */
    @Override
    public Observable<List<ThresholdConstantBean>> getLocalThenNetThresholdConstant(final LocalListener listener) {
        return getLocalThresholdConstant()
                .map(createLocalThresholdCallback(listener))
                .flatMap(fetchNetThresholdFunc())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hands the parsed cached thresholds to the listener, if one was given.
     */
    private Func1<List<ThresholdConstantBean>, Boolean> createLocalThresholdCallback(final LocalListener listener) {
        return new Func1<List<ThresholdConstantBean>, Boolean>() {
            @Override
            public Boolean call(List<ThresholdConstantBean> thresholdConstantBeen) {
                return invokeLocalThreshold(thresholdConstantBeen);
            }

            public Boolean invokeLocalThreshold(List<ThresholdConstantBean> thresholdConstantBeen) {
                if (listener != null) {
                    listener.onLocalThresholdSuccess(thresholdConstantBeen);
                    return true;
                }
                LogUtil.e("listener=null");
                return false;
            }
        };
    }

    /**
     * Always fetches the thresholds again, which refreshes the preference cache.
     */
    private Func1<Boolean, Observable<List<ThresholdConstantBean>>> fetchNetThresholdFunc() {
        return new Func1<Boolean, Observable<List<ThresholdConstantBean>>>() {
            @Override
            public Observable<List<ThresholdConstantBean>> call(Boolean aBoolean) {
                return fetchNet(aBoolean);
            }

            public Observable<List<ThresholdConstantBean>> fetchNet(Boolean aBoolean) {
                return getThresholdConstant();
            }
        };
    }

    /**
     * Copies all seven control fields into a new row; a null bean gives a blank row.
     */
    private DbGetFlowControl toDbFlowControl(GetFlowControlBean flowControlBean) {
        DbGetFlowControl flowControl = new DbGetFlowControl();
        if (flowControlBean == null) {
            LogUtil.w("flowControlBeanToDb bean=null!");
            return flowControl;
        }
        flowControl.setWatchId(flowControlBean.getWatchId());
        flowControl.setRestData(flowControlBean.getRestData());
        flowControl.setThreshold(flowControlBean.getThreshold());
        flowControl.setBalanceDate(flowControlBean.getBalanceDate());
        flowControl.setDataSwitch(flowControlBean.getDataSwitch());
        flowControl.setH5Tips(flowControlBean.getH5Tips());
        flowControl.setUpdateTime(flowControlBean.getUpdateTime());
        return flowControl;
    }

    /**
     * Mirrors toDbFlowControl field for field; a missing row gives a blank bean with every field
     * unset.
     */
    private GetFlowControlBean toFlowControlBean(DbGetFlowControl dbFlowControl) {
        GetFlowControlBean flowControl = new GetFlowControlBean();
        if (dbFlowControl == null) {
            LogUtil.w("dbFlowControlToBean is illegal:" + flowControl);
            return flowControl;
        }
        flowControl.setWatchId(dbFlowControl.getWatchId());
        flowControl.setRestData(dbFlowControl.getRestData());
        flowControl.setThreshold(dbFlowControl.getThreshold());
        flowControl.setBalanceDate(dbFlowControl.getBalanceDate());
        flowControl.setDataSwitch(dbFlowControl.getDataSwitch());
        flowControl.setH5Tips(dbFlowControl.getH5Tips());
        flowControl.setUpdateTime(dbFlowControl.getUpdateTime());
        return flowControl;
    }

    /**
     * Stamps the given watchId on every row, since DetailBean carries no watch id; an empty list
     * or watchId gives an empty result.
     */
    private List<DbFlowDetail> toDbFlowDetails(List<DetailBean> detailBeanList, String watchId) {
        List<DbFlowDetail> detailList = new ArrayList<>();
        if (ListUtil.isEmpty(detailBeanList) || TextUtils.isEmpty(watchId)) {
            LogUtil.w("flowDetailToDb is illegal:" + detailBeanList);
            return detailList;
        }
        for (int i = 0; i < detailBeanList.size(); i++) {
            DbFlowDetail dbFlowDetail = new DbFlowDetail();
            dbFlowDetail.setWatchId(watchId);
            dbFlowDetail.setAppName(detailBeanList.get(i).getAppName());
            dbFlowDetail.setUsedData(detailBeanList.get(i).getUsedData());
            detailList.add(dbFlowDetail);
        }
        return detailList;
    }

    /**
     * Copies only appName and usedData, so the watch id is dropped; null or empty input gives an
     * empty list.
     */
    private List<DetailBean> toDetailBeans(List<DbFlowDetail> dbFlowDetailList) {
        List<DetailBean> detailBeanList = new ArrayList<>();
        if (ListUtil.isEmpty(dbFlowDetailList)) {
            LogUtil.w("dbFlowDetailToBean is illegal:" + dbFlowDetailList);
            return detailBeanList;
        }
        for (int i = 0; i < dbFlowDetailList.size(); i++) {
            DetailBean detailBean = new DetailBean();
            detailBean.setAppName(dbFlowDetailList.get(i).getAppName());
            detailBean.setUsedData(dbFlowDetailList.get(i).getUsedData());
            detailBeanList.add(detailBean);
        }
        return detailBeanList;
    }

    // Replaces the locally stored flow control of the watch with the fetched one
    private Func1<GetFlowControlBean, GetFlowControlBean> storeFlowControlFunc(final String watchId) {
        return new Func1<GetFlowControlBean, GetFlowControlBean>() {
            @Override
            public GetFlowControlBean call(GetFlowControlBean getFlowControlBean) {
                return storeFlowControl(getFlowControlBean);
            }

            // A null bean or an empty watchId stores nothing and emits null downstream.
            public GetFlowControlBean storeFlowControl(GetFlowControlBean getFlowControlBean) {
                if (getFlowControlBean == null || TextUtils.isEmpty(watchId)) {
                    LogUtil.w("storeGetFlowControl getFlowControlBean=null!");
                    return null;
                }
                LogUtil.d("storeGetFlowControl:" + getFlowControlBean);
                // The insert runs only when the delete reports true; otherwise the fetched bean is
                // still emitted but not stored. The delete uses watchId, while the insert uses the
                // watch id inside the bean.
                if(deleteFlowControl(watchId)){
                    saveFlowControl(getFlowControlBean);
                }
                return getFlowControlBean;
            }
        };
    }

    // Replaces the locally stored flow details of the watch with the fetched ones
    private Func1<List<DetailBean>, List<DetailBean>> storeDetailFunc(final String watchId) {
        return new Func1<List<DetailBean>, List<DetailBean>>() {
            @Override
            public List<DetailBean> call(List<DetailBean> detailBeen) {
                return storeDetails(detailBeen);
            }

            // Clears the watch's stored details before inserting the new list; if the delete
            // reports false, the list is emitted unstored.
            public List<DetailBean> storeDetails(List<DetailBean> detailBeen) {
                if(deleteLocalFlowDetail(watchId)){
                    saveFlowDetails(detailBeen, watchId);
                }
                return detailBeen;
            }
        };
    }

    /**
     * Returns false without writing when the bean or its watch id is null; otherwise returns the
     * DAO's insert result.
     */
    private boolean saveFlowControl(GetFlowControlBean getFlowControlBean) {
        if (getFlowControlBean == null || getFlowControlBean.getWatchId() == null) {
            LogUtil.w("GetFlowControlBean is illegal:" + getFlowControlBean);
            return false;
        }
        if (flowControlDao == null) {
            flowControlDao = new GetFlowControlDao(context);
        }
        boolean result = flowControlDao.insertControl(toDbFlowControl(getFlowControlBean));
        LogUtil.d("result:" + result);
        return result;
    }

    /**
     * Merges the event into the first stored row, or into a new row for the watch. Only non-null
     * event fields overwrite, and dataSwitch and h5Tips are never changed. Example: a stored
     * threshold 100 with restData 50, plus an event that sets only restData 30, saves threshold
     * 100 with restData 30.
     */
    private boolean updateLocalFlowControl(String watchId, FlowHelpEvent event) {
        if (event == null || TextUtils.isEmpty(watchId)) {
            LogUtil.w("PostFlowControlBean = null!");
            return false;
        }
        if (flowControlDao == null) {
            flowControlDao = new GetFlowControlDao(context);
        }
        DbGetFlowControl dbGetFlowControl = flowControlDao.queryFirstByWatchId(watchId);
        if (dbGetFlowControl == null) {
            dbGetFlowControl = new DbGetFlowControl();
            dbGetFlowControl.setWatchId(watchId);
        }
        if (event.getThreshold() != null) {
            dbGetFlowControl.setThreshold(event.getThreshold());
        }
        if (event.getBalanceDate() != null) {
            dbGetFlowControl.setBalanceDate(event.getBalanceDate());
        }
        if (event.getRestData() != null) {
            dbGetFlowControl.setRestData(event.getRestData());
        }
        if (event.getUpdateTime() != null) {
            dbGetFlowControl.setUpdateTime(event.getUpdateTime());
        }
        return flowControlDao.saveControl(dbGetFlowControl);
    }

    /**
     * Returns the DAO's delete result; storeFlowControlFunc inserts only when this is true.
     */
    public boolean deleteFlowControl(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId is null");
            return false;
        }
        if (flowControlDao == null) {
            flowControlDao = new GetFlowControlDao(context);
        }
        boolean result = flowControlDao.delete(watchId);
        LogUtil.d("deleteFlowControl result:" + result);
        return result;
    }

    /**
     * An empty list or watchId returns without touching storage; callers delete the old rows
     * first.
     */
    public void saveFlowDetails(List<DetailBean> detailBeanList, String watchId) {
        if (ListUtil.isEmpty(detailBeanList) || TextUtils.isEmpty(watchId)) {
            LogUtil.w("createOrUpdateFlowDetailBeans error:" + detailBeanList);
            return;
        }
        List<DbFlowDetail> detailList = toDbFlowDetails(detailBeanList, watchId);
        LogUtil.d("detailList:" + detailList);
        insertFlowDetails(detailList);
    }

    /**
     * Writes all rows in one batch call; null or empty input does nothing.
     */
    private void insertFlowDetails(final List<DbFlowDetail> flowDetailList) {
        if (flowDetailList == null || flowDetailList.size() == 0) {
            return;
        }
        if (flowDetailDao == null) {
            flowDetailDao = new FlowDetailDao(context);
        }
        LogUtil.d("insertDbFlowDetail result:" + flowDetailDao.insertForBatch(flowDetailList));
    }

    /**
     * Returns the DAO's delete result; storeDetailFunc inserts only when this is true.
     */
    public boolean deleteLocalFlowDetail(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId is null");
            return false;
        }
        if (flowDetailDao == null) {
            flowDetailDao = new FlowDetailDao(context);
        }
        boolean result = flowDetailDao.delete(watchId);
        LogUtil.d("deleteLocalFlowDetail result:" + result);
        return result;
    }
}
