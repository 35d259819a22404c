package com.brirevan.watch.view.account.bind.bean;

/**
 * 绑定申请回复消息的内容：result 0 被拒绝，1 被同意；salutation 为申请时的称呼
 */
public class ApplyBack {
    private int result;
    private String salutation;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    @Override
    public String toString() {
        return "ApplyBack{" + "result=" + result + ", " + "salutation=" + salutation + "}";
    }
}
