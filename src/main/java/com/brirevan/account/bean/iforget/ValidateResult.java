/*
 * Holds a verification result as a code string and a key for a random code, and prints itself as
 * JSON.
 */
package com.brirevan.account.bean.iforget;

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
        // Delegates to JSONUtil.toJSON, so logs show both fields in JSON form.
        return JSONUtil.toJSON(this);
    }

}
