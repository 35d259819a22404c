package com.brirevan.watch.view.widget.sportview.model;

/**
 * 柱状图的一组数据
 */
public class BarSet extends ChartSet {

    public BarSet(String[] labels, float[] values) {
        super(labels, values);
    }

    public BarSet setColor(int color) {
        this.color = color;
        return this;
    }
}
