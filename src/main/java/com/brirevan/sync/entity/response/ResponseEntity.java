package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.entity.Entity;

/**
 * The base of every packet the server sends: the RID of the request it answers (0 for a push the
 * server starts), a result code ({@link ResponseCode#CODE_SUCCESS} on success) and a description.
 * The fields of each kind of response follow from tag 10 on.
 */
public abstract class ResponseEntity extends Entity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** 结果码 */
    @TagValue(2)
    private int code;

    /** 结果描述 */
    @TagValue(3)
    private String desc;

    public int getRID() {
        return RID;
    }

    public void setRID(int RID) {
        this.RID = RID;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSuccess() {
        return code == ResponseCode.CODE_SUCCESS;
    }
}
