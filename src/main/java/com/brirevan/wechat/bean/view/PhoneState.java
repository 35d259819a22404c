/*
 * Pairs a phone number with one of four call states, CALL, RINGING, OFFHOOK or IDLE, held as the
 * int constants 0 to 3.
 */
package com.brirevan.wechat.bean.view;

public class PhoneState {

    //拨打
    public static final int CALL = 0;
    //响铃
    public static final int RINGING = 1;
    //接听
    public static final int OFFHOOK = 2;
    //空闲
    public static final int IDLE = 3;
    private String number;
    private int state;

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    /**
     * A new PhoneState reports 0, which equals CALL, until setState is called.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "PhoneState{" +
                "state=" + state +
                ", number='" + number + '\'' +
                '}';
    }
}
