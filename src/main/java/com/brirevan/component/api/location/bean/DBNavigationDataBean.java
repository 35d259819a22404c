package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 导航数据: a point (la/lo, radius, time) of a navigation, as kept in the database.
 */
@DatabaseTable(tableName = "navigation_data")
public class DBNavigationDataBean implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String navigationId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Double la;
    @DatabaseField
    private Double lo;
    @DatabaseField
    private Integer radius;
    @DatabaseField
    private Long laTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Double getLa() {
        return la;
    }

    public void setLa(Double la) {
        this.la = la;
    }

    public Double getLo() {
        return lo;
    }

    public void setLo(Double lo) {
        this.lo = lo;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Long getLaTime() {
        return laTime;
    }

    public void setLaTime(Long laTime) {
        this.laTime = laTime;
    }

    @Override
    public String toString() {
        return "DBNavigationDataBean{"
                + "id=" + id
                + ", navigationId=" + navigationId
                + ", watchId=" + watchId
                + ", la=" + la
                + ", lo=" + lo
                + ", radius=" + radius
                + ", laTime=" + laTime
                + "}";
    }
}
