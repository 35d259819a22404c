package com.brirevan.watch.menu.setting.comproblem;

/**
 * A city of the after-sales area list ("citys" of serviceadds/areas), under the province of
 * provinceId; cityId selects its service points (serviceadds/addrs/cityId).
 */
public class CityEntity {

    private String cityId;
    private String cityname;
    private String provinceId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
