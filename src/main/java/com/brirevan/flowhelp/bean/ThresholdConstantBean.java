package com.brirevan.flowhelp.bean;

/**
 * 流量提醒阈值的一个选项：显示名与阈值（单位M，-1为不限，0为自定义），
 * 来自服务器常量"watch_data_list"或本地默认列表
 */
public class ThresholdConstantBean {

    private String name;
    private Integer threshold;

    public ThresholdConstantBean() {
    }

    public ThresholdConstantBean(String name, Integer threshold) {
        this.name = name;
        this.threshold = threshold;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        return "ThresholdConstantBean{" +
                "name='" + name + '\'' +
                ", threshold=" + threshold +
                '}';
    }
}
