package com.brirevan.location.constant;

/**
 * An event of the location module on the EventBus: type 0 carries the indoor map switch (Boolean) as data.
 */
public class LocationEvent {

    private Integer type;
    private Object data;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

