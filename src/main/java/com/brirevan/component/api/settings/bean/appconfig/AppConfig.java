package com.brirevan.component.api.settings.bean.appconfig;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 应用配置: the server domains chosen (domainId) and the log switch, as kept in the database.
 */
@DatabaseTable(tableName = "app_config")
public class AppConfig implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String domainId;
    @DatabaseField
    private Integer logSwitch;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public Integer getLogSwitch() {
        return logSwitch;
    }

    public void setLogSwitch(Integer logSwitch) {
        this.logSwitch = logSwitch;
    }

    @Override
    public String toString() {
        return "AppConfig{"
                + "id=" + id
                + ", domainId=" + domainId
                + ", logSwitch=" + logSwitch
                + "}";
    }
}
