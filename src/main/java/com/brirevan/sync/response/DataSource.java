/*
 * Keeps an ordered list of data source configs for several businesses, looked up and removed by
 * dialog id. Additions are filtered: a null config, or one with a page size of zero or less, is
 * logged and dropped. Lookup and removal scan the list linearly, and the list itself is handed out
 * by getDataSourceConfigList.
 */
package com.brirevan.sync.response;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：提供多个业务的同步数据源
 */
public class DataSource {

    /**
     * 数据源配置
     */
    private List<DataSourceConfig> dataSourceConfigList;

    public DataSource() {
        dataSourceConfigList = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 添加
     *
     * @param dataSourceConfig 数据资源配置
     */
    public void addDataSourceConfig(DataSourceConfig dataSourceConfig) {

        if (dataSourceConfig == null) {
            LogUtil.e("SYNC-PUSH", "dataSourceConfig is null.");
            return;
        }

        if (checkDataSourceConfig(dataSourceConfig)) {
            dataSourceConfigList.add(dataSourceConfig);
        }
    }

    /**
     * 移除数据源，有多个匹配时移除最后一个
     *
     * @param dialogId 来自{@link DataSourceConfig#getDialogId()}
     */
    public void removeDataSourceConfig(long dialogId) {

        // The loop always runs to the end, so when several configs share the dialog id, the last
        // match is the one chosen. At most one entry is removed per call, and an unknown id
        // changes nothing.
        DataSourceConfig tmp = null;

        for (DataSourceConfig dataSourceConfig : dataSourceConfigList) {
            if (dataSourceConfig.getDialogId() == dialogId) {
                tmp = dataSourceConfig;
            }
        }

        if (tmp != null) {
            dataSourceConfigList.remove(tmp);
        }

    }

    /**
     * 是否包含
     *
     * @param dialogId 来自{@link DataSourceConfig#getDialogId()}
     */
    public boolean contains(long dialogId) {

        boolean contained = false;
        for (DataSourceConfig dataSourceConfig : dataSourceConfigList) {
            // Unlike removal, this stops at the first match, since one hit is enough to answer.
            if (dataSourceConfig.getDialogId() == dialogId) {
                contained = true;
                break;
            }
        }

        return contained;
    }

    /**
     * This returns the internal list itself, so entries the caller adds directly skip the pageSize
     * check in addDataSourceConfig.
     */
    public List<DataSourceConfig> getDataSourceConfigList() {
        return dataSourceConfigList;
    }

    /**
     * 验证：pageSize必须大于0
     */
    private boolean checkDataSourceConfig(DataSourceConfig dataSourceConfig) {
        int pageSize = dataSourceConfig.getPageSize();
        if (pageSize <= 0) {
            LogUtil.e("SYNC-PUSH", "pageSize is invalid,pageSize:" + pageSize);
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "DataSource{" +
                "dataSourceConfigList=" + dataSourceConfigList +
                '}';
    }
}
