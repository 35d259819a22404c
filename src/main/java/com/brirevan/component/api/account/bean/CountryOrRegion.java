package com.brirevan.component.api.account.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 国家或地区: a country or region with its dialling code, for the country chooser.
 */
@DatabaseTable(tableName = "country_or_region")
public class CountryOrRegion implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String countryCode;
    @DatabaseField
    private String areaCode;
    @DatabaseField
    private String name;
    @DatabaseField
    private String pinyinName;
    @DatabaseField
    private String sortLetters;
    @DatabaseField
    private Integer strokeCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Integer getStrokeCount() {
        return strokeCount;
    }

    public void setStrokeCount(Integer strokeCount) {
        this.strokeCount = strokeCount;
    }

    @Override
    public String toString() {
        return "CountryOrRegion{"
                + "id=" + id
                + ", countryCode=" + countryCode
                + ", areaCode=" + areaCode
                + ", name=" + name
                + ", pinyinName=" + pinyinName
                + ", sortLetters=" + sortLetters
                + ", strokeCount=" + strokeCount
                + "}";
    }
}
