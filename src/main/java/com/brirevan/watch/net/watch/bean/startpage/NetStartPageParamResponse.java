/*
 * Wraps the list of start page parameter beans. The setter stores the given list reference as is,
 * and toString delegates to the list's own toString.
 */
package com.brirevan.watch.net.watch.bean.startpage;

import java.util.List;

/**
 * 从web上获取开机页信息
 */
public class NetStartPageParamResponse {

    /**
     * Null until set, in which case toString prints "startPageParams=null".
     */
    private List<StartPageParamsBean> startPageParams;
    public List<StartPageParamsBean> getStartPageParams() {
        return startPageParams;
    }

    public void setStartPageParams(List<StartPageParamsBean> startPageParams) {
        this.startPageParams = startPageParams;
    }

    @Override
    public String toString() {
        return "NetStartPageParamResponse{" +
                "startPageParams=" + startPageParams +
                '}';
    }
}
