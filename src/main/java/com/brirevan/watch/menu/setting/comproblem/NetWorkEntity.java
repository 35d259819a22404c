package com.brirevan.watch.menu.setting.comproblem;

/**
 * One after-sales service point of a city (serviceadds/addrs/cityId): its address, telephone and
 * working hours.
 */
public class NetWorkEntity {

    private String address;
    private String telephone;
    private String workTime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
