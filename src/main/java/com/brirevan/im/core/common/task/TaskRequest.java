package com.brirevan.im.core.common.task;

/**
 * One piece of work for the push service: what it is (dataType), what it carries, how often it is
 * tried again (retryTimes; a negative count retries until it succeeds) and how long one try may
 * take (timeout, ms).
 */
public class TaskRequest {
    private final int dataType;
    private final Object data;
    private final int retryTimes;
    private final long timeout;
    private final boolean multiTlv;

    private TaskRequest(Builder builder) {
        this.multiTlv = builder.multiTlv;
        this.dataType = builder.dataType;
        this.data = builder.data;
        this.retryTimes = builder.retryTimes;
        this.timeout = builder.timeout;
    }

    public int dataType() {
        return dataType;
    }

    public Object data() {
        return data;
    }

    public int retryTimes() {
        return retryTimes;
    }

    public long timeout() {
        return timeout;
    }

    /**
     * Whether data is a list of request entities sent as one request (a message cut in packets).
     */
    public boolean isMultiTlv() {
        return multiTlv;
    }

    @Override
    public String toString() {
        return "TaskRequest{dataType=" + dataType + ", retryTimes=" + retryTimes + ", timeout=" + timeout + "}";
    }

    public static class Builder {
        private int dataType;
        private Object data;
        private int retryTimes;
        private long timeout = 15000;
        private boolean multiTlv;

        public Builder multiTlv(boolean multiTlv) {
            this.multiTlv = multiTlv;
            return this;
        }

        public Builder dataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        public Builder retryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public TaskRequest build() {
            return new TaskRequest(this);
        }
    }
}
