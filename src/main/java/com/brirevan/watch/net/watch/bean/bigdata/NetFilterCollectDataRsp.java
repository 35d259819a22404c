/*
 * Pairs an int type with a list of NetFilterRspResults entries, and an instance is built either
 * empty or with both values through the two-argument constructor, then changed through setters.
 */
package com.brirevan.watch.net.watch.bean.bigdata;

import java.util.List;

/**
 * Description:大数据联网过滤返回结果的实体类
 */

public class NetFilterCollectDataRsp {

    /** 业务id */
    private int type;

    /** 上报数据集合 */
    private List<NetFilterRspResults> funcCollectPointVOs;

    public NetFilterCollectDataRsp() {
    }

    /**
     * The list is stored as the caller's own reference and not copied, so later changes to that
     * list show through getFuncCollectPointVOs.
     */
    public NetFilterCollectDataRsp(int type, List<NetFilterRspResults> funcCollectPointVOs) {
        this.type = type;
        this.funcCollectPointVOs = funcCollectPointVOs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<NetFilterRspResults> getFuncCollectPointVOs() {
        return funcCollectPointVOs;
    }

    public void setFuncCollectPointVOs(List<NetFilterRspResults> funcCollectPointVOs) {
        this.funcCollectPointVOs = funcCollectPointVOs;
    }

    /**
     * The list part of the output comes from the list's own toString and so from each
     * NetFilterRspResults entry, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "NetFilterCollectDataRsp{" +
                "type=" + type +
                ", funcCollectPointVOs=" + funcCollectPointVOs +
                '}';
    }
}
