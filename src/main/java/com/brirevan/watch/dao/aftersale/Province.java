/*
 * Maps one row of the province table: a generated id, a unique provinceNo code and a display name.
 * ProvinceDao batch-inserts these rows and looks them up by provinceNo.
 */
package com.brirevan.watch.dao.aftersale;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "province")
public class Province {

    /**
     * Uses a boxed Integer, so an unsaved Province has a null id until ORMLite assigns one on
     * insert.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Unique, so a batch containing a provinceNo already stored violates the constraint.
     */
    @DatabaseField(unique = true)
    private String provinceNo;
    @DatabaseField
    private String provinceName;

    public Integer getId() {
        return id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceNo() {
        return provinceNo;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

    @Override
    public String toString() {
        return "Province{" +
                "id=" + id +
                ", provinceNo='" + provinceNo + '\'' +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }
}
