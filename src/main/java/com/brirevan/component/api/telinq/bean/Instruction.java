package com.brirevan.component.api.telinq.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 话费查询指令: the instruction (an SMS text) to ask the operator about a watch's bill, as kept in the database.
 */
@DatabaseTable(tableName = "instruction")
public class Instruction implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String instruction;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private Long createTime;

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

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "Instruction{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", instruction=" + instruction
                + ", type=" + type
                + ", createTime=" + createTime
                + "}";
    }
}
