package com.brirevan.watch.view.widget.sportview;

/**
 * 坐标轴：数值范围、轴线和标签位置；把数值换算成纵向像素
 */
public class AxisController {

    /** 标签位置：不显示、在图表区外、在图表区内 */
    public enum LabelPosition {
        NONE, OUTSIDE, INSIDE
    }

    LabelPosition xLabels = LabelPosition.OUTSIDE;
    LabelPosition yLabels = LabelPosition.OUTSIDE;
    boolean hasXAxis = true;
    boolean hasYAxis = true;
    /** 未设范围时按数据自动取 */
    boolean hasBorderValues = false;
    float minValue;
    float maxValue;

    void setBorderValues(float min, float max) {
        minValue = min;
        maxValue = max;
        hasBorderValues = max > min;
    }

    /** 数值在 [top, bottom] 间的纵坐标 */
    float valueToY(float value, float top, float bottom) {
        float range = maxValue - minValue;
        if (range <= 0) {
            return bottom;
        }
        float ratio = (value - minValue) / range;
        return bottom - ratio * (bottom - top);
    }
}
