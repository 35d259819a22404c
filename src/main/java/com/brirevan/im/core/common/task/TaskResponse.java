package com.brirevan.im.core.common.task;

/**
 * The result of a TaskRequest: code 1 is success, with what the service handed back in data.
 */
public class TaskResponse {
    private int code;
    private String desc;
    private Object data;

    public TaskResponse() {
    }

    private TaskResponse(Builder builder) {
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

    @Override
    public String toString() {
        return "TaskResponse{code=" + code + ", desc='" + desc + "', data=" + data + "}";
    }

    public static class Builder {
        private int code;
        private String desc;
        private Object data;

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
