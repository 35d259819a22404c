package com.brirevan.watch.menu.setting.comproblem;

/**
 * A province of the after-sales area list ("provinces" of serviceadds/areas); sortLetters is the
 * first pinyin letter of its name, set by NetWorkQueryActivity for sorting.
 */
public class ProvinceEntity {

    private String provinceId;
    private String provinceName;
    private String sortLetters;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
