/*
 * Holds a code and a rand code key as strings. toString hands the whole object to JSONUtil.toJSON,
 * so the printed text is whatever that helper produces for these two fields.
 */
package com.brirevan.watch.net.watch.bean.iforget;

import com.brirevan.watch.util.JSONUtil;

public class ValidateResult {

    private String code;
    private String randCodeKey;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRandCodeKey() {
        return randCodeKey;
    }

    public void setRandCodeKey(String randCodeKey) {
        this.randCodeKey = randCodeKey;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
