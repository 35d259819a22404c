/*
 * Wraps a single watch number string as a request value, with one getter and one setter.
 */
package com.brirevan.watch.net.watch.bean.iforget;

public class ApplyParam {

    /*手表号码*/
    private String applyNumber;

    public String getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(String applyNumber) {
        this.applyNumber = applyNumber;
    }
}
