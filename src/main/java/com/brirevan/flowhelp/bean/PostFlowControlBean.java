/*
 * Carries only watchId, threshold and balanceDate, a subset of GetFlowControlBean's fields. Its
 * boxed Integers let either number be left null.
 */
package com.brirevan.flowhelp.bean;

public class PostFlowControlBean {

    private String watchId;
    /**
     * Null is possible here, unlike in GetFlowControlBean, where the same fields are primitive
     * ints and read as 0 when unset.
     */
    private Integer threshold;
    private Integer balanceDate;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public Integer getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(Integer balanceDate) {
        this.balanceDate = balanceDate;
    }

    @Override
    public String toString() {
        return "PostFlowControlBean{" +
                "watchId='" + watchId + '\'' +
                ", threshold=" + threshold +
                ", balanceDate=" + balanceDate +
                '}';
    }
}
