/*
 * Common response envelope: code reports whether the call succeeded, desc describes a failure, and
 * data and page carry the payload as untyped objects for callers to convert.
 */
package com.brirevan.watch.net.watch.bean;

import com.lannolor.net.result.PushError;

/**
 * 公共返回类型1
 */
public class BaseResult {
    /**
     * 服务是否异常，该字段为null或者"000001"是正常，其余的都是错误。
     */
    public String code;

    /**
     * 详细错误描述
     */
    public String desc;

    /**
     * 服务的Data
     */
    public Object data;

    /**
     * 分页数据
     */
    public Object page;

    
    public String errorSN;

    public PushError pushError;

    /**
     * SUCCESS.equals(code) returns false for a null code, even though a null code counts as
     * normal, so a success check also needs a separate null test.
     */
    public static final String SUCCESS = "000001";

    @Override
    public String toString() {
        return "BaseResult{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                ", page=" + page +
                ", pushError=" + pushError +
                ", errorSN='" + errorSN + '\'' +
                '}';
    }
}
