package com.brirevan.dailyexercise.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;

import com.brirevan.dailyexercise.R;
import com.brirevan.dailyexercise.widget.model.ChartEntry;
import com.brirevan.dailyexercise.widget.model.ChartSet;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * AxisController is a base class for one chart axis: its labels, label positions and value range.
 */
public abstract class AxisController {

    /**
     * reset() restores this step. It must stay nonzero because it is used as a modulus and as the
     * loop increment.
     */
    private static final int DEFAULT_STEP = 1;
    /**
     * The distance in pixels between an axis and a label
     */
    int labelDistance;

    /**
     * The number of labels on the axis
     */
    int labelCount;

    /**
     * Spacing between each label on the axis
     */
    float labelSpacing;

    /**
     * Offset of the axis
     */
    float axisOffset;

    /**
     * Extra offset between axis and chart position
     */
    float extraOffset;

    /**
     * Space left after the last label
     */
    float trailingSpace;

    /**
     * Margin for chart
     * one for each axis
     */
    float innerMargin;

    /**
     * Padding applied to value chart (paddingLeft, paddingRight for xAxis, ...)
     * one for each axis
     */
    float edgePadding; // empty space at start/end

    /**
     * Axis label strings
     */
    ArrayList<String> labels;

    /**
     * Axis label numeric values
     */
    ArrayList<Integer> numericValues;

    /**
     * Pixel positions of the labels
     */
    ArrayList<Float> positions;

    /**
     * Label alignment type
     */
    LabelPosition labelPosition;

    /**
     * Axis label format
     */
    DecimalFormat decimalFormat;

    /**
     * Minimum and maximum value registered into axis (used when numeric labels)
     */
    int minValue;
    int maxValue;

    /**
     * Distance between values labels (used when numeric labels)
     */
    int stepValue;

    /**
     * Axis visibility
     */
    boolean shown;

    /**
     * Use numeric values as label (used when numeric labels)
     */
    boolean useNumericLabels;

    /**
     * Reference chart
     */
    final ChartView chartView;

    /**
     * Cached height of the label text, -1 until computed
     */
    private int cachedRange;

    /**
     * Constructor
     */
    AxisController(ChartView chartView) {
        this.chartView = chartView;

        // reset() reads resources through chartView, so the field must be assigned first.
        reset();
    }

    AxisController(ChartView chartView, TypedArray attr) {
        this(chartView);
    }


    /**
     * Initialize axis controller
     */
    void init() {
        // Labels loading
        loadLabels();

    }

    /**
     * Release resources
     */
    void dispose() {
        releaseLabels();
        releasePaint();
    }

    void reset() {

        labelDistance = (int) chartView.getResources().getDimension(R.dimen.axis_dist_from_label);
        innerMargin = 0;
        edgePadding = 0;
        trailingSpace = 0;
        stepValue = DEFAULT_STEP;
        axisOffset = 0;
        labelPosition = LabelPosition.OUTSIDE;
        decimalFormat = new DecimalFormat();
        extraOffset = 0;

        minValue = 0;
        maxValue = 0;
        // -1 makes getRange() measure the label text again on its next call.
        cachedRange = -1;

        shown = true;
        useNumericLabels = false;
    }


    /*
     *
     * ABSTRACTS IMPLEMENTATION
     *
     */

    /**
     * Paint the axis and call the labels paint
     */
    protected abstract void draw(Canvas canvas);

    /**
     * Release resources
     */
    protected abstract void releaseLabels();

    /**
     * Release resources
     */
    protected abstract void releasePaint();


    /*
     *
     * LABELS
     *
     */

    /**
     * Load data set labels or create numerical labels
     */
    void loadLabels() {

        // Numeric values must exist before formatNumericLabels(), which reads numericValues.
        if (useNumericLabels) {
            numericValues = computeNumericLabels();
            labels = formatNumericLabels();
        } else {
            labels = collectChartLabels();
        }

        labelCount = labels.size();
    }

    /**
     * When innerMargin is 1, replaces it with half of the space available per label
     */
    void adjustInnerMargin(float start, float end) {

        // 1 acts as a marker, compared exactly. Example: start 0, end 400, edgePadding 20,
        // labelCount 6 gives (400-40)/6/2 = 30.
        if (innerMargin == 1)
            innerMargin = (end - start - edgePadding * 2) / labelCount / 2;

    }

    /**
     * This method computes the pixel position of -each- label on the axis of the chart
     * the first label is at start+edgePadding+innerMargin, the others follow at labelSpacing
     */
    void computePositions(float start, float end) {
        positions = new ArrayList<>(labelCount);

        // Example: start 0, end 300, no padding or margins, 4 labels gives spacing 100 and
        // positions 0, 100, 200, 300. With one label this divides by zero, but only the first
        // position is used.
        labelSpacing = ((end - start - trailingSpace - 2 * edgePadding - innerMargin * 2) / (labelCount - 1));

        float pos = start + edgePadding + innerMargin;

        for (int i = 0; i < labelCount; i++) {
            positions.add(pos);
            pos += labelSpacing;
        }

    }

    /**
     * Format numeric values of labels
     */
    private ArrayList<String> formatNumericLabels() {
        final int labelsSize = numericValues.size();
        ArrayList<String> labels = new ArrayList<>(labelsSize);

        for (int i = 0; i < labelsSize; i++) {
            labels.add(decimalFormat.format(numericValues.get(i)));
        }

        return labels;
    }

    /**
     * Create labels based on chart labels
     */
    private ArrayList<String> collectChartLabels() {
        // Labels come from the first set only, so data must not be empty.
        ArrayList<String> labels = new ArrayList<>(chartView.data.get(0).size());

        for (int i = 0; i < chartView.data.get(0).size(); i++) {
            labels.add(chartView.data.get(0).getLabel(i));
        }

        return labels;
    }


    /*
     *
     * NUMERIC LABELS
     *
     */

    /**
     * Compute min and max value to define range
     */
    private float[] computeValueRange() {
        // These start near the int limits. With no entries min stays positive and max negative,
        // which later yields the range 0..step.
        float minValue = 2.1474836E9F;
        float maxValue = -2.1474836E9F;

        for (ChartSet set : chartView.data) {
            for (ChartEntry entry : set.getEntries()) {
                if (entry.getValue() >= maxValue)
                    maxValue = entry.getValue();
                if (entry.getValue() <= minValue)
                    minValue = entry.getValue();
            }
        }

        return new float[]{minValue, maxValue};
    }

    /**
     * Create numeric labels based on chart values
     */
    private ArrayList<Integer> computeNumericLabels() {
        float[] range = computeValueRange();
        float minValue = range[0];
        float maxValue = range[1];

        // The range is derived only while both bounds are 0. Values from setRange or
        // setMinMaxValues are kept as given, and so is a range derived earlier, until reset().
        if (this.minValue == 0 && this.maxValue == 0) {
            if (maxValue < 0) {
                this.maxValue = 0;
            } else {
                this.maxValue = (int) Math.ceil(maxValue);
            }

            if (minValue > 0) {
                this.minValue = 0;
            } else {
                this.minValue = (int) Math.floor(minValue);
            }

            // This grows max until the span divides by the step. Example: min 0, max 10, step 4
            // becomes max 12, labels 0, 4, 8, 12.
            while ((this.maxValue - this.minValue) % stepValue != 0) {
                this.maxValue++;
            }

            // This guarantees at least two labels. All-zero data gives 0 and step.
            if (this.minValue == this.maxValue) {
                this.maxValue += stepValue;
            }
        }

        ArrayList<Integer> labels = new ArrayList<>();

        // stepValue must be positive or this loop never ends.
        for (int i = this.minValue; i <= this.maxValue; i += stepValue) {
            labels.add(i);
        }

        // This appends max when the span isn't a step multiple, possible via setMinMaxValues.
        // Example: 0..10 step 4 gives 0, 4, 8, 10.
        if (labels.get(labels.size() - 1) < this.maxValue) {
            labels.add(this.maxValue);
        }

        return labels;
    }



    /*
     *
     * PROPERTIES
     *
     */

    /**
     * Return the height of the label text, computed once
     */
    int getRange() {

        if (cachedRange == -1) {
            // ascent() is negative, so the difference is the full text height. Text size changes
            // after the first call are not picked up until reset().
            cachedRange = (int) (chartView.style.labelsPaint.descent() - chartView.style.labelsPaint.ascent());
        }

        return cachedRange;
    }

    /**
     * Set distance from labels in pixel
     */
    public void setLabelDistance(float distance) {
        this.labelDistance = (int) distance;
    }

    /**
     * Set the value range of axis
     */
    public void setRange(int min, int max, int step) {
        // A step of 0 throws ArithmeticException here. Example: 0..100 accepts step 20 and rejects
        // step 30.
        if ((max - min) % step != 0) {
            throw new IllegalArgumentException("Step value must be a divisor of distance between minValue and maxValue");
        }

        stepValue = step;
        maxValue = max;
        minValue = min;

    }

    /**
     * Set the minimum and maximum values of the axis; for a positive minimum the step is derived from them
     */
    public void setMinMaxValues(int minValue, int maxValue) {

        // A minimum of 0 or below keeps the current stepValue.
        if (minValue > 0) {
            this.stepValue = Tools.computeStep(minValue, maxValue);
        }

        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    /**
     * Label alignment enumerator
     */
    public enum LabelPosition {
        NONE, OUTSIDE, INSIDE
    }
}
