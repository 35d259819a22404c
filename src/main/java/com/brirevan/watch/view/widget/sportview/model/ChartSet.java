package com.brirevan.watch.view.widget.sportview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组图表数据：每项一个标签和一个数值（以 Point 保存，绘制时填入坐标）
 */
public abstract class ChartSet {

    protected final List<Point> entries = new ArrayList<>();
    protected int color = 0xFF000000;

    protected ChartSet(String[] labels, float[] values) {
        int n = Math.min(labels.length, values.length);
        for (int i = 0; i < n; i++) {
            entries.add(new Point(labels[i], values[i]));
        }
    }

    public int size() {
        return entries.size();
    }

    public Point getEntry(int index) {
        return entries.get(index);
    }

    public float getValue(int index) {
        return entries.get(index).getValue();
    }

    public String getLabel(int index) {
        return entries.get(index).getLabel();
    }

    public int getColor() {
        return color;
    }

    /** 按顺序换成新的数值（多出的忽略） */
    public void updateValues(float[] values) {
        for (int i = 0; i < Math.min(values.length, entries.size()); i++) {
            entries.get(i).setValue(values[i]);
        }
    }

    public float maxValue() {
        float max = Float.NEGATIVE_INFINITY;
        for (Point p : entries) {
            max = Math.max(max, p.getValue());
        }
        return entries.isEmpty() ? 0 : max;
    }

    public float minValue() {
        float min = Float.POSITIVE_INFINITY;
        for (Point p : entries) {
            min = Math.min(min, p.getValue());
        }
        return entries.isEmpty() ? 0 : min;
    }
}
