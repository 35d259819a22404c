package com.brirevan.im.core.common.task;

/**
 * The result of a TaskRequest: code 1 is success, with what the service handed back in data.
 */
public class TaskResponse {
    private int code;
    private String desc;
    private Object data;
    private TaskRequest request;
    private int dataType;

    public TaskResponse() {
    }

    private TaskResponse(Builder builder) {
        this.request = builder.request;
        this.dataType = builder.dataType;
        this.code = builder.code;
        this.desc = builder.desc;
        this.data = builder.data;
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public TaskRequest getRequest() {
        return request;
    }

    /**
     * The command of the server's answer.
     */
    public int getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return "TaskResponse{dataType=" + dataType + ", code=" + code + ", desc='" + desc + "', data=" + data + "}";
    }

    public static class Builder {
        private int code;
        private String desc;
        private Object data;
        private TaskRequest request;
        private int dataType;

        public Builder request(TaskRequest request) {
            this.request = request;
            return this;
        }

        public Builder dataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        public TaskResponse build() {
            return new TaskResponse(this);
        }
    }
}
