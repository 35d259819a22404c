package com.brirevan.watch.view.widget.sportview.model;

/**
 * 折线图的一组数据与样式：线色、线宽、平滑、线下渐变填充、拐点颜色、绘制区间 [beginAt, endAt)
 */
public class LineSet extends ChartSet {

    private float thickness = 4f;
    private boolean smooth = false;
    private int[] gradientColors;
    private float[] gradientPositions;
    private int dotsColor = 0;
    private int begin = 0;
    private int end;

    public LineSet(String[] labels, float[] values) {
        super(labels, values);
        end = size();
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    /** 同 setColor */
    public LineSet setLineColor(int color) {
        return setColor(color);
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    /** 线下的竖向渐变：自上而下的颜色和位置（positions 可为 null，均匀分布） */
    public LineSet setGradientFill(int[] colors, float[] positions) {
        this.gradientColors = colors;
        this.gradientPositions = positions;
        return this;
    }

    /** 每个点画成该颜色的小圆点 */
    public LineSet setDotsColor(int color) {
        this.dotsColor = color;
        float radius = 3 * android.content.res.Resources.getSystem().getDisplayMetrics().density;
        for (Point p : entries) {
            p.setColor(color);
            if (p.getRadius() <= 0) {
                p.setRadius(radius);
            }
        }
        return this;
    }

    /** 同 setDotsColor */
    public LineSet setPointsColor(int color) {
        return setDotsColor(color);
    }

    public LineSet beginAt(int index) {
        this.begin = Math.max(0, index);
        return this;
    }

    public LineSet endAt(int index) {
        this.end = Math.min(size(), index);
        return this;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return Math.min(end, size());
    }
}
