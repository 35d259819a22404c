package com.brirevan.h5.bean;

/**
 * A filled-in questionnaire: where to submit it and the points it earns.
 */
public class SendAddress {

    private String address;

    private String integral;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    @Override
    public String toString() {
        return "SendAddress{" +
                "address=" + address +
                ", integral=" + integral +
                '}';
    }
}
