/*
 * Caches per-watch app switch lists in two local tables, one row per switch and one per config
 * item, each tagged with a search type, and keeps them in step with the network. List fetches go
 * from the HTTP proxy to a list of switches, which is written row by row into the switch table,
 * with each switch's items batch-written into the config table. An update sent to the server, or
 * applied only locally, edits the stored switch status when the parameter carries one and
 * otherwise edits the matching config rows' extras. Reads rebuild switch beans from rows, sorted
 * by row id, and fill each one's items with a further config query. Every DAO use first rebuilds
 * the DAO if its field is null.
 */
package com.brirevan.system.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.SwitchListBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.system.dao.SwitchBeanDao;
import com.brirevan.system.dao.SwitchConfigBeanDao;
import com.brirevan.system.net.AppSwitchHttpServiceProxy;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Implements the service over two DAOs and one HTTP proxy, all built in the constructor and shared
 * by every method below.
 */
public class SwitchServiceImpl implements ISwitchService {

    private AppSwitchHttpServiceProxy switchHttpProxy;
    /**
     * Holds the application context, so DAOs rebuilt later are not tied to the caller's Activity.
     */
    private Context context;
    /**
     * Switch-table DAO; each method checks it for null and recreates it before use.
     */
    private SwitchBeanDao switchBeanDao;
    private SwitchConfigBeanDao switchConfigDao;

    /**
     * Only the stored field uses the application context; the proxy and the first two DAOs get the
     * context exactly as passed in.
     */
    public SwitchServiceImpl(Context context) {
        this.context = context.getApplicationContext();
        switchHttpProxy = new AppSwitchHttpServiceProxy(context);
        switchBeanDao = new SwitchBeanDao(context);
        switchConfigDao = new SwitchConfigBeanDao(context);
    }

    // ----------------------------  网络数据 START ---------------------------- //

    @Override
    public Observable<List<SwitchBean>> getSwitchListNet(SwitchParam param) {
        // A null response maps to a null list, which the storer then passes through without
        // writing anything.
        return switchHttpProxy.searchSwitchList(param)
                .map(new Func1<SwitchListBean, List<SwitchBean>>() {
                    @Override
                    public List<SwitchBean> call(SwitchListBean switchListBean) {
                        return switchListBean == null ? null : switchListBean.getWatchSwitches();
                    }
                })
                .map(createSwitchListStorer(param.getWatchId(), Integer.valueOf(param.getType())));
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchNetByType(UpdateSwitchParam updateSwitchParam,
                                                               @NonNull final Integer type) {
        return switchHttpProxy.updateSwitch(updateSwitchParam)
                .map(createSaveUpdateByTypeFunc(type));
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchNet(UpdateSwitchParam updateSwitchParam) {
        return switchHttpProxy.updateSwitch(updateSwitchParam).map(createUpdateFunc());
    }

    // ----------------------------  网络数据 END ---------------------------- //

    // ----------------------------  应用开关存入数据库 START ---------------------------- //

    private Func1<List<SwitchBean>, List<SwitchBean>> createSwitchListStorer(
            final String watchId, final Integer type) {
        // Returns the list unchanged, so subscribers see the network result whether or not it was
        // written.
        return new Func1<List<SwitchBean>, List<SwitchBean>>() {
            @Override
            public List<SwitchBean> call(List<SwitchBean> switchBeans) {
                LogUtil.d("storeSwitchBeanList switchBeans:" + switchBeans);
                // This existence check only feeds the debug log; the storer removes no rows before
                // inserting.
                LogUtil.d("isDelete:" + shouldDelete(watchId, type));
                // Empty or null lists skip storage entirely.
                if (!CollectionUtil.isEmpty(switchBeans)) {
                    insertSwitchBeans(switchBeans, type);
                }
                return switchBeans;
            }
        };
    }

    private boolean shouldDelete(String watchId, Integer type) {
        return hasBeans(watchId, type) && hasConfigs(watchId, type);
    }

    private boolean hasBeans(String watchId, Integer type) {
        if (switchBeanDao == null) {
            switchBeanDao = new SwitchBeanDao(context);
        }
        return switchBeanDao.existsByWatchAndType(watchId, type);
    }

    private boolean hasConfigs(String watchId, Integer type) {
        if (switchConfigDao == null) {
            switchConfigDao = new SwitchConfigBeanDao(context);
        }
        return switchConfigDao.existsByTypeAndWatch(type, watchId);
    }

    private void insertSwitchBean(SwitchBean bean, Integer type) {
        if (bean == null) { return; }
        if (switchBeanDao == null) {
            switchBeanDao = new SwitchBeanDao(context);
        }
        switchBeanDao.insert(toDbSwitchBean(bean, type));
    }

    /**
     * Writes one switch row per non-null bean, each followed by that bean's config rows; null
     * elements are skipped.
     */
    private void insertSwitchBeans(List<SwitchBean> beans, Integer type) {
        if (CollectionUtil.isEmpty(beans)) {
            return;
        }
        if (switchBeanDao == null) {
            switchBeanDao = new SwitchBeanDao(context);
        }

        for (int i = 0; i < beans.size(); i++) {
            SwitchBean bean = beans.get(i);
            if (bean != null) {
                switchBeanDao.insert(toDbSwitchBean(bean, type));
                // Config rows are keyed by the bean's own watch and switch ids plus the request
                // type, which is what loadSwitchConfigs later queries by.
                insertSwitchConfigs(bean.getItems(), bean.getWatchId(), bean.getSwitchId(), type);
            }
        }
    }

    /**
     * Converts every item and writes them in one batch call; an empty or null item list writes
     * nothing.
     */
    private void insertSwitchConfigs(List<SwitchConfigBean> configBeans, String watchId,
                                     Integer switchId, Integer type) {
        if (CollectionUtil.isEmpty(configBeans)) {
            return;
        }

        List<DbSwitchConfigBean> dbSwitchConfigBeans = new ArrayList<>();
        for (int i = 0; i < configBeans.size(); i++) {
            // A null item converts to null and is still added to the batch list.
            dbSwitchConfigBeans.add(toDbSwitchConfigBean(configBeans.get(i), watchId, switchId, type));
        }

        if (switchConfigDao == null) {
            switchConfigDao = new SwitchConfigBeanDao(context);
        }

        switchConfigDao.insertForBatch(dbSwitchConfigBeans);
    }

    private void insertSwitchConfig(SwitchConfigBean bean, String watchId, Integer switchId, Integer type) {
        if (bean == null) { return; }
        DbSwitchConfigBean configBean = toDbSwitchConfigBean(bean, watchId, switchId, type);
        if (switchConfigDao == null) {
            switchConfigDao = new SwitchConfigBeanDao(context);
        }
        switchConfigDao.insert(configBean);
    }

    /**
     * Returns the parameter it received, so the server's echo, or the local input, flows on to
     * subscribers.
     */
    private Func1<UpdateSwitchParam, UpdateSwitchParam> createUpdateFunc() {
        return new Func1<UpdateSwitchParam, UpdateSwitchParam>() {
            @Override
            public UpdateSwitchParam call(UpdateSwitchParam param) {
                LogUtil.d("updateSwitchParam:" + param);
                if (param == null) { return param; }
                // A non-null switch status selects the switch-row update; otherwise the parameter
                // is taken as a config change.
                if (param.getSwitchStatus() != null) {
                    updateSwitchStatusInDb(param);
                } else {
                    updateConfigsInDb(param);
                }
                return param;
            }
        };
    }

    /**
     * Same split as createUpdateFunc, but each path touches only the row whose search type equals
     * the given type.
     */
    private Func1<UpdateSwitchParam, UpdateSwitchParam> createSaveUpdateByTypeFunc(final Integer type) {
        return new Func1<UpdateSwitchParam, UpdateSwitchParam>() {
            @Override
            public UpdateSwitchParam call(UpdateSwitchParam param) {
                LogUtil.d("updateSwitchParam:" + param + " type:" + String.valueOf(type));
                if (param == null) {
                    return param;
                }
                if (param.getSwitchStatus() != null) {
                    // Used by both the network and the local by-type update paths, so both leave
                    // the table in the same state.
                    updateSwitchBeanByType(param, type);
                } else {
                    updateConfigByType(param, type);
                }
                return param;
            }
        };
    }

    // 更新开关状态
    private void updateSwitchStatusInDb(UpdateSwitchParam param) {
        // Matches by watch and switch id only, so every stored copy of the switch, one per search
        // type, gets the new status and update status in one batch write.
        if (switchBeanDao == null) {
            switchBeanDao = new SwitchBeanDao(context);
        }
        List<DbSwitchBean> dbSwitchBeanList = switchBeanDao.queryBySwitch(param.getWatchId(),
                param.getSwitchId());
        LogUtil.d("before dbSwitchBeanList:" + dbSwitchBeanList);
        if (!CollectionUtil.isEmpty(dbSwitchBeanList)) {
            for (DbSwitchBean dbSwitchBean : dbSwitchBeanList) {
                if (dbSwitchBean != null) {
                    dbSwitchBean.setSwitchStatus(param.getSwitchStatus());
                    dbSwitchBean.setUpdateStatus(param.getUpdateStatus());
                }
            }
            boolean isUpdate = switchBeanDao.updateForBatch(dbSwitchBeanList);
            LogUtil.d("isUpdate:" + isUpdate + " dbSwitchBeanList:" + dbSwitchBeanList);
        } else {
            // No stored rows means nothing is changed; the method only logs a warning.
            LogUtil.w("dbSwitchBeanList is null");
        }
    }

    // 通过 type 字段更新 开关状态
    private void updateSwitchBeanByType(UpdateSwitchParam param, Integer type) {
        // Looks up the single row for watch, switch and type; if it is absent, only a warning is
        // logged.
        if (switchBeanDao == null) {
            switchBeanDao = new SwitchBeanDao(context);
        }

        DbSwitchBean dbSwitchBean = switchBeanDao.querySwitchBean(param.getWatchId(),
                param.getSwitchId(), type);
        LogUtil.d("before update dbSwitchBean:" + dbSwitchBean);
        if (dbSwitchBean != null) {
            dbSwitchBean.setSwitchStatus(param.getSwitchStatus());
            dbSwitchBean.setUpdateStatus(param.getUpdateStatus());

            boolean isUpdate = switchBeanDao.update(dbSwitchBean);
            LogUtil.d("isUpdate:" + isUpdate + " dbSwitchBean:" + dbSwitchBean);
        } else {
            LogUtil.w("dbSwitchBean is null");
        }
    }

    // 更新配置表数据
    private void updateConfigsInDb(UpdateSwitchParam param) {
        // A parameter without an item changes nothing.
        SwitchConfigBean switchConfigBean = param.getItem();
        if (switchConfigBean == null) {
            return;
        }

        if (switchConfigDao == null) {
            switchConfigDao = new SwitchConfigBeanDao(context);
        }
        // Selects config rows by watch, switch and config id across all search types, and each
        // matched row has its extras rewritten by updateConfigExtras.
        List<DbSwitchConfigBean> dbSwitchConfigBeanList = switchConfigDao.queryConfigList(param.getWatchId(),
                param.getSwitchId(), switchConfigBean.getId());

        LogUtil.d("before configBeanList:" + dbSwitchConfigBeanList);
        if (!CollectionUtil.isEmpty(dbSwitchConfigBeanList)) {
            for (DbSwitchConfigBean dbSwitchConfigBean : dbSwitchConfigBeanList) {
                updateConfigExtras(dbSwitchConfigBean, switchConfigBean);
            }
        }

        boolean isUpdate = switchConfigDao.updateForBatch(dbSwitchConfigBeanList);
        LogUtil.d("update configBeanList:" + dbSwitchConfigBeanList + " isUpdate:" + isUpdate);
    }

    // 通过 type 字段更新配置表数据
    private void updateConfigByType(UpdateSwitchParam param, Integer type) {
        // Like updateConfigsInDb but narrowed to one row by type; the row from queryConfig is
        // passed to updateConfigExtras and then to update.
        SwitchConfigBean switchConfigBean = param.getItem();
        if (switchConfigBean == null) {
            return;
        }

        if (switchConfigDao == null) {
            switchConfigDao = new SwitchConfigBeanDao(context);
        }

        DbSwitchConfigBean dbSwitchConfigBean =
                switchConfigDao.queryConfig(type, param.getWatchId(), param.getSwitchId(),
                        switchConfigBean.getId());
        dbSwitchConfigBean = updateConfigExtras(dbSwitchConfigBean, switchConfigBean);

        boolean isUpdate = switchConfigDao.update(dbSwitchConfigBean);
        LogUtil.d("update dbSwitchConfigBean:" + dbSwitchConfigBean + " isUpdate:" + isUpdate);
    }

    // 更新配置状态的附加信息
    private DbSwitchConfigBean updateConfigExtras(
            DbSwitchConfigBean dbSwitchConfigBean, SwitchConfigBean switchConfigBean) {
        // Edits the stored row in place and returns that same object; the branch follows the
        // stored row's config type, not the incoming item's.
        LogUtil.d("before dbSwitchConfigBean:" + dbSwitchConfigBean);
        if (dbSwitchConfigBean != null) {
            switch (dbSwitchConfigBean.getType()) {
                case 0:
                    // Type 0 merges a single entry into the stored list of entries, keyed by id,
                    // instead of replacing it.
                    dbSwitchConfigBean.setExtras(mergeForbidExtras(switchConfigBean.getExtra(),
                            dbSwitchConfigBean.getExtras()));
                    break;

                case 1:
                case 2:
                case 3:
                case 4:
                    // Types 1 to 4 replace the stored extras with the JSON of the incoming string
                    // list.
                    dbSwitchConfigBean.setExtras(JSONUtil.toJSON(switchConfigBean.getExtra()));
                    break;

                default:
                    // Any other type leaves the stored extras unchanged.
                    LogUtil.w("updateSwitchConfigExtra type is not found!");
                    break;
            }
        }
        LogUtil.d("update dbSwitchConfigBean:" + dbSwitchConfigBean);
        return dbSwitchConfigBean;
    }

    // 合并禁用扩展
    private String mergeForbidExtras(List<String> extra, String localExtra) {
        // The first three checks handle an empty side: incoming empty returns the stored text as
        // is, and stored empty returns the JSON of the incoming list.
        if (CollectionUtil.isEmpty(extra) && !TextUtils.isEmpty(localExtra)) {
            return localExtra;
        }
        if (TextUtils.isEmpty(localExtra) && !CollectionUtil.isEmpty(extra)) {
            return JSONUtil.toJSON(extra);
        }
        if (CollectionUtil.isEmpty(extra)) {
            return localExtra;
        }

        // Only the first incoming string is merged; later elements are ignored.
        ForbidBean forbidBean = JSONUtil.fromJSON(extra.get(0), ForbidBean.class);
        if (forbidBean == null) {
            // 没有要修改的对象，直接返回本地数据
            return localExtra;
        }

        // The stored extras are a JSON array of strings, each string itself a JSON entry with an
        // id.
        List<String> list = (List<String>) JSONUtil.toCollection(localExtra, List.class, String.class);
        LogUtil.d("list:" + list);

        List<ForbidBean> localExtraList = parseForbidBeans(list);
        LogUtil.d("localExtraList:" + localExtraList);
        if (CollectionUtil.isEmpty(localExtraList)) {
            // If no stored entry parses, the whole incoming list replaces the stored one.
            return JSONUtil.toJSON(extra);
        }

        // Example: stored entries with ids 1 and 3 and an incoming entry with id 3 replace index
        // 1, leaving two entries; an incoming id 5 is appended, giving three.
        int index = indexOfForbidId(localExtraList, forbidBean.getId());
        if (index == -1) {
            localExtraList.add(forbidBean);
        } else {
            localExtraList.set(index, forbidBean);
        }

        return JSONUtil.toJSON(toJsonStrings(localExtraList));
    }

    // 解析禁用扩展
    private List<ForbidBean> parseForbidBeans(List<String> list) {
        // Strings that fail to parse are dropped, so the result can be shorter than the input and
        // is never null.
        List<ForbidBean> localExtraList = new ArrayList<>();
        if (CollectionUtil.isEmpty(list)) {
            return localExtraList;
        }

        for (String str : list) {
            ForbidBean localForbidBean = JSONUtil.fromJSON(str, ForbidBean.class);
            if (localForbidBean != null) {
                localExtraList.add(localForbidBean);
            }
        }
        return localExtraList;
    }

    // 转换成 JSON 字符串列表
    private List<String> toJsonStrings(List<ForbidBean> localExtraList) {
        // Entries that serialize to null are dropped; the caller then wraps the result as one JSON
        // array.
        List<String> list = new ArrayList<>();
        if (CollectionUtil.isEmpty(localExtraList)) { return list; }
        for (ForbidBean forbidBean : localExtraList) {
            String forbidStr = JSONUtil.toJSON(forbidBean);
            if (forbidStr != null) {
                list.add(forbidStr);
            }
        }

        return list;
    }

    // 查找 ForbidBean 所在的索引
    private int indexOfForbidId(List<ForbidBean> localExtraList, Integer id) {
        // Returns the first index whose non-null id equals the given id, or -1; entries with a
        // null id never match.
        for (int i = 0; i < localExtraList.size(); i++) {
            ForbidBean forbidBean = localExtraList.get(i);
            if (forbidBean != null && forbidBean.getId() != null) {
                if (forbidBean.getId().equals(id)) { return i; }
            }
        }
        return -1;
    }

    /// ---------------------------- 应用开关存入数据库 END ---------------------------- //

    // ----------------------------  数据库数据 START ---------------------------- //

    @Override
    public Observable<List<SwitchBean>> getSwitchListLocalSync(
            String watchId, @NonNull final Integer type) {
        // An empty watch id yields an empty stream that emits nothing, so
        // getSwitchBeanLocalThenNet then neither notifies its listener nor calls the network.
        if (TextUtils.isEmpty(watchId)) {
            return Observable.empty();
        }
        return Observable.just(watchId).map(new Func1<String, List<SwitchBean>>() {
            @Override
            public List<SwitchBean> call(String watchId) {
                // The query runs when the stream is subscribed, on the subscriber's thread, not
                // when this method is called.
                if (switchBeanDao == null) {
                    switchBeanDao = new SwitchBeanDao(context);
                }

                List<DbSwitchBean> dbSwitchBeans = switchBeanDao.queryByWatchAndType(
                        watchId, type);
                // Sorting comes before the empty check; sortById itself returns early on an empty
                // or null list.
                sortById(dbSwitchBeans);
                if (CollectionUtil.isEmpty(dbSwitchBeans)) {
                    // No stored rows emits a null list instead of an empty one.
                    return null;
                }

                List<SwitchBean> switchBeans = new ArrayList<>();
                for (DbSwitchBean dbSwitchBean : dbSwitchBeans) {
                    switchBeans.add(toSwitchBean(dbSwitchBean));
                }
                return switchBeans;
            }
        });
    }

    /**
     * Sorts in place by ascending row id; the comparator treats a null element as equal to
     * anything.
     */
    private void sortById(List<DbSwitchBean> dbSwitchBeans) {
        if (CollectionUtil.isEmpty(dbSwitchBeans)) { return; }
        Collections.sort(dbSwitchBeans, new Comparator<DbSwitchBean>() {
            @Override
            public int compare(DbSwitchBean lhs, DbSwitchBean rhs) {
                if (lhs == null || rhs == null) { return 0; }
                if (lhs.getId() > rhs.getId()) { return 1; }
                if (lhs.getId() < rhs.getId()) { return -1; }
                return 0;
            }
        });
    }

    /**
     * Wraps the single-row lookup in a stream so it runs on subscription; a missing row emits
     * null.
     */
    @Override
    public Observable<SwitchBean> getSwitchBeanLocalSync(@NonNull final String watchId,
                                                         @NonNull final Integer switchId,
                                                         @NonNull final Integer type) {
        return Observable.just(watchId).map(new Func1<String, SwitchBean>() {
            @Override
            public SwitchBean call(String watchId) {
                if (switchBeanDao == null) {
                    switchBeanDao = new SwitchBeanDao(context);
                }

                return toSwitchBean(switchBeanDao.querySwitchBean(watchId, switchId, type));
            }
        });
    }

    /**
     * Blocking variant of the lookup above, run directly on the caller's thread.
     */
    @Override
    public SwitchBean getSwitchBeanLocal(String watchId, @NonNull Integer switchId,
                                         @NonNull Integer type) {
        if (switchBeanDao == null) {
            switchBeanDao = new SwitchBeanDao(context);
        }
        DbSwitchBean dbSwitchBean = switchBeanDao.querySwitchBean(watchId, switchId, type);
        return toSwitchBean(dbSwitchBean);
    }

    /**
     * Applies the by-type update to the local tables alone, without a network call.
     */
    @Override
    public Observable<UpdateSwitchParam> updateSwitchLocalByType(
            UpdateSwitchParam updateSwitchParam, @NonNull final Integer type) {
        return Observable.just(updateSwitchParam)
                .map(createSaveUpdateByTypeFunc(type));
    }

    /**
     * Applies the untyped update to the local tables alone, so every search-type copy of the
     * switch is changed.
     */
    @Override
    public Observable<UpdateSwitchParam> updateSwitchLocal(UpdateSwitchParam updateSwitchParam) {
        return Observable.just(updateSwitchParam).map(createUpdateFunc());
    }

    /**
     * Emits the cached list to the listener first, then switches to the network fetch, whose
     * result is also stored; the returned stream carries only the network list.
     */
    @Override
    public Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(final SwitchParam param,
            final IAppSwitchService.LocalSwitchListListener listener) {
        if (param == null) { return Observable.empty(); }
        return getSwitchListLocalSync(param.getWatchId(), param.getType())
                .map(new Func1<List<SwitchBean>, Void>() {
                    @Override
                    public Void call(List<SwitchBean> switchBeans) {
                        if (listener != null) {
                            // The listener receives null when no rows are stored for this watch
                            // and type.
                            listener.onLocalSwitchListListener(switchBeans);
                        }
                        return null;
                    }
                })
                .flatMap(new Func1<Void, Observable<List<SwitchBean>>>() {
                    @Override
                    public Observable<List<SwitchBean>> call(Void aVoid) {
                        return getSwitchListNet(param);
                    }
                });
    }

    // ----------------------------  数据库数据 END ---------------------------- //

    // ----------------------------  将 Db 数据转换成实体数据 START ---------------------------- //

    private List<SwitchConfigBean> loadSwitchConfigs(String watchId, Integer switchId,
                                                     Integer type) {
        // Returns null, not an empty list, when no config rows match watch, switch and type.
        if (switchConfigDao == null) {
            switchConfigDao = new SwitchConfigBeanDao(context);
        }
        List<DbSwitchConfigBean> dbSwitchConfigBeans = switchConfigDao.queryDbConfigs(
                type, watchId, switchId);
        if (CollectionUtil.isEmpty(dbSwitchConfigBeans)) {
            return null;
        }

        List<SwitchConfigBean> configBeans = new ArrayList<>();
        for (DbSwitchConfigBean dbSwitchConfigBean : dbSwitchConfigBeans) {
            configBeans.add(toSwitchConfigBean(dbSwitchConfigBean));
        }
        return configBeans;
    }

    /**
     * Copies every switch field except items and adds the search type; the items go to the config
     * table separately.
     */
    private DbSwitchBean toDbSwitchBean(SwitchBean switchBean, Integer searchType) {
        if (switchBean == null) {
            return null;
        }

        DbSwitchBean dbSwitchBean = new DbSwitchBean();
        dbSwitchBean.setWatchId(switchBean.getWatchId());
        dbSwitchBean.setSwitchId(switchBean.getSwitchId());
        dbSwitchBean.setSearchType(searchType);
        dbSwitchBean.setSwitchName(switchBean.getSwitchName());
        dbSwitchBean.setSwitchStatus(switchBean.getSwitchStatus());
        dbSwitchBean.setUpdateStatus(switchBean.getUpdateStatus());
        dbSwitchBean.setIcon(switchBean.getIcon());
        dbSwitchBean.setIcon2(switchBean.getIcon2());
        dbSwitchBean.setTryout(switchBean.getTryout());
        dbSwitchBean.setDisplay(switchBean.getDisplay());
        dbSwitchBean.setTips(switchBean.getTips());
        dbSwitchBean.setAppPackage(switchBean.getAppPackage());
        dbSwitchBean.setApplicationType(switchBean.getApplicationType());
        return dbSwitchBean;
    }

    /**
     * Each conversion runs one extra config query, so building a list of n switches makes n
     * further queries.
     */
    private SwitchBean toSwitchBean(DbSwitchBean dbSwitchBean) {
        if (dbSwitchBean == null) {
            return null;
        }
        SwitchBean switchBean = new SwitchBean();
        switchBean.setWatchId(dbSwitchBean.getWatchId());
        switchBean.setSwitchId(dbSwitchBean.getSwitchId());
        switchBean.setSwitchName(dbSwitchBean.getSwitchName());
        switchBean.setSwitchStatus(dbSwitchBean.getSwitchStatus());
        switchBean.setUpdateStatus(dbSwitchBean.getUpdateStatus());
        switchBean.setIcon(dbSwitchBean.getIcon());
        switchBean.setIcon2(dbSwitchBean.getIcon2());
        switchBean.setTryout(dbSwitchBean.getTryout());
        switchBean.setDisplay(dbSwitchBean.getDisplay());
        switchBean.setTips(dbSwitchBean.getTips());
        switchBean.setAppPackage(dbSwitchBean.getAppPackage());
        switchBean.setApplicationType(dbSwitchBean.getApplicationType());

        // 从配置表中取值
        switchBean.setItems(loadSwitchConfigs(dbSwitchBean.getWatchId(),
                dbSwitchBean.getSwitchId(), dbSwitchBean.getSearchType()));
        return switchBean;
    }

    /**
     * The watch and switch ids come from the parent switch because a config item does not carry
     * them itself.
     */
    private DbSwitchConfigBean toDbSwitchConfigBean(SwitchConfigBean bean, String watchId, Integer switchId, Integer type) {
        if (bean == null) { return null; }
        DbSwitchConfigBean dbSwitchConfigBean = new DbSwitchConfigBean();
        dbSwitchConfigBean.setWatchId(watchId);
        dbSwitchConfigBean.setSwitchId(switchId);
        dbSwitchConfigBean.setSearchType(type);

        dbSwitchConfigBean.setConfigId(bean.getId());
        dbSwitchConfigBean.setTitle(bean.getTitle());
        dbSwitchConfigBean.setSubTitle(bean.getSubTitle());
        dbSwitchConfigBean.setType(bean.getType());
        dbSwitchConfigBean.setOrder(bean.getOrder());
        dbSwitchConfigBean.setOld(bean.getOld());
        dbSwitchConfigBean.setExtraLimit(bean.getExtraLimit());
        dbSwitchConfigBean.setDisplay(bean.getDisplay());
        dbSwitchConfigBean.setTips(bean.getTips());
        // The extra string list is stored as one JSON text; toSwitchConfigBean parses it back into
        // a list of strings.
        dbSwitchConfigBean.setExtras(JSONUtil.toJSON(bean.getExtra()));
        return dbSwitchConfigBean;
    }

    /**
     * The inverse of toDbSwitchConfigBean, except that the watch, switch and search type keys are
     * not copied back.
     */
    private SwitchConfigBean toSwitchConfigBean(DbSwitchConfigBean dbSwitchConfigBean) {
        if (dbSwitchConfigBean == null) {
            return null;
        }

        SwitchConfigBean configBean = new SwitchConfigBean();
        configBean.setId(dbSwitchConfigBean.getConfigId());
        configBean.setTitle(dbSwitchConfigBean.getTitle());
        configBean.setSubTitle(dbSwitchConfigBean.getSubTitle());
        configBean.setType(dbSwitchConfigBean.getType());
        configBean.setOld(dbSwitchConfigBean.getOld());
        configBean.setOrder(dbSwitchConfigBean.getOrder());
        configBean.setExtraLimit(dbSwitchConfigBean.getExtraLimit());
        configBean.setDisplay(dbSwitchConfigBean.getDisplay());
        configBean.setTips(dbSwitchConfigBean.getTips());
        configBean.setExtra((List<String>) JSONUtil.toCollection(dbSwitchConfigBean.getExtras(), List.class,
                String.class));
        return configBean;
    }

    // ----------------------------  将 Db 数据转换成实体数据 END ---------------------------- //

}
