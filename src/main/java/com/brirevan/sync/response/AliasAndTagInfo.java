/*
 * A mutable holder for one third-party business's paging parameters: alias, tag, package name,
 * sort order, page size and sync key. The constructor fills every field except tag, which stays
 * null until setTag is called. toString prints all six fields for logging.
 */
package com.brirevan.sync.response;

import com.dodola.rocoo.Hack;

/**
 * 类描述：第三方业务的alias与tag信息
 */
public class AliasAndTagInfo {

    /**
     * 用户标识
     */
    private String alias;

    /**
     * 第三方的tag
     */
    private String tag;

    /**
     * 包名
     */
    private String pkgName;

    /**
     * 排序方式
     */
    private int order;

    /**
     * 每页数据量
     */
    private int pageSize;

    /**
     * 同步值
     */
    private long syncKey;

    /**
     * No value is checked, so a null alias or a zero or negative pageSize is stored exactly as
     * given.
     */
    public AliasAndTagInfo(String alias, String pkgName, int order, int pageSize, long syncKey) {
        this.alias = alias;
        this.pkgName = pkgName;
        this.order = order;
        this.pageSize = pageSize;
        this.syncKey = syncKey;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    /**
     * Strings are wrapped in quotes and a null prints as null, so an unset tag appears as
     * tag='null'.
     */
    @Override
    public String toString() {
        return "AliasAndTagInfo{" +
                "alias='" + alias + '\'' +
                ", tag='" + tag + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", order=" + order +
                ", pageSize=" + pageSize +
                ", syncKey=" + syncKey +
                '}';
    }
}
