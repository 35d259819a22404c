/*
 * Holds one contact of a watch as a row of the ORMLite table match_contact, with an id the
 * database generates on insert. Equality and hashing rest only on the watchId and mobileNumber
 * pair. Two objects that differ only in id, type, name or matchWatch therefore count as the same
 * contact in sets and maps.
 */
package com.brirevan.watch.dao.remoteadd;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 匹配联系人数据库实体类
 */
@DatabaseTable(tableName = "match_contact")
public class MatchContact {

    /**
     * ID
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 联系人所属手表的watchId
     */
    @DatabaseField
    private String watchId;

    /**
     * 联系人的手机号
     */
    @DatabaseField
    private String mobileNumber;

    /**
     * 联系人的类型
     */
    @DatabaseField
    private Integer type;

    /**
     * 联系人的昵称名称
     */
    @DatabaseField
    private String name;

    /**
     * 与手表的匹配结果
     */
    @DatabaseField
    private String matchWatch;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatchWatch() {
        return matchWatch;
    }

    public void setMatchWatch(String matchWatch) {
        this.matchWatch = matchWatch;
    }

    @Override
    public String toString() {
        return "MatchContact{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", matchWatch='" + matchWatch + '\'' +
                '}';
    }

    /**
     * Compares only watchId and mobileNumber, calling equals on this object's values, so both must
     * be non-null on the receiving object; the getClass check rejects subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MatchContact contact = (MatchContact) o;

        if (!watchId.equals(contact.watchId)) return false;
        return mobileNumber.equals(contact.mobileNumber);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, which keeps the two consistent; for example
        // watchId "a" (hash 97) and mobileNumber "b" (hash 98) give 31 * 97 + 98 = 3105.
        int result = watchId.hashCode();
        result = 31 * result + mobileNumber.hashCode();
        return result;
    }
}
