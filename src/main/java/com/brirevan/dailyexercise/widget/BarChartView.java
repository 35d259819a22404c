/*
 * Draws grouped vertical bars: for each x entry, the bars of all sets stand side by side in set
 * order, separated by setSpacing, starting drawingOffset pixels left of the first set's entry x.
 * calculateBarLayout sizes the bars from the gap between entries, drawBars paints each bar between
 * the zero line and its value, and getBarRegions builds touch rectangles with the same x stepping.
 * Every set must be a BarSet of Bar entries with at least as many entries as the first set.
 */
package com.brirevan.dailyexercise.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.brirevan.dailyexercise.widget.model.Bar;
import com.brirevan.dailyexercise.widget.model.BarSet;
import com.brirevan.dailyexercise.widget.model.ChartSet;

import java.util.ArrayList;

/**
 * Chart of vertical bars.
 */
public class BarChartView extends BaseBarChartView {

    /**
     * Constructors
     */
    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(ChartView.Orientation.VERTICAL);
        setup();
    }

    public BarChartView(Context context) {
        super(context);
        setOrientation(ChartView.Orientation.VERTICAL);
        setup();
    }


    @Override
    public void drawBars(Canvas canvas, ArrayList<ChartSet> chartSets) {
        final int nSets = chartSets.size();
        final int nEntries = chartSets.get(0).size();

        Bar bar;
        BarSet set;

        float[] rect = new float[4];

        for (int i = 0; i < nEntries; i++) {
            // For example, with entry x 100, drawingOffset 22, barWidth 20 and setSpacing 4, two
            // sets are drawn at 78 to 98 and 102 to 122.
            float posX = chartSets.get(0).getEntry(i).getX() - drawingOffset;

            for (int j = 0; j < nSets; j++) {
                set = (BarSet) chartSets.get(j);
                bar = (Bar) set.getEntry(i);

                // Hidden or zero bars are not drawn, but posX still advances past their slot, so
                // every bar stays in the slot its touch region covers.
                if (set.isVisible() && bar.getValue() != 0) {

                    if (!bar.hasGradientColor()) {
                        barStyle.barPaint.setColor(bar.getColor());
                    } else {
                        // The gradient runs vertically at the bar's x from the zero line to the
                        // bar's y, mirrored outside the given positions.
                        barStyle.barPaint.setShader(new LinearGradient(bar.getX(), getZeroPosition(), bar.getX(), bar.getY(),
                                                                bar.getGradientColors(), bar.getGradientPositions(),
                                                                Shader.TileMode.MIRROR));
                    }

                    // Alpha is applied after the colour because setColor also replaces the paint's
                    // alpha.
                    barStyle.barPaint.setAlpha((int) (set.getAlpha() * 255f));

                    rect[0] = posX;
                    rect[2] = posX + barWidth;
                    adjustBarPaint(barStyle.barPaint, set.getAlpha(), bar);

                    // Render fill
                    if (barStyle.hasBarBackground) {
                        rect[1] = getInnerChartTop();
                        rect[3] = getInnerChartBottom();

                        drawBarBackground(canvas, rect[0], rect[1], rect[2], rect[3]);
                    }

                    // Render box
                    if (bar.getValue()>0) {
                        rect[1] = bar.getY();
                        rect[3] = getZeroPosition();

                        drawBar(canvas, rect[0], rect[1], rect[2], rect[3]);
                    } else{
                        rect[1] = getZeroPosition();
                        rect[3] = bar.getY();

                        drawBar(canvas, rect[0], rect[1], rect[2], rect[3]);
                    }
                }

                posX = posX + barWidth;

                // Next bar
                if (j != nSets - 1)
                    posX = posX + barStyle.setSpacing;
            }
        }
    }

    @Override
    protected void calculateBarLayout(ArrayList<ChartSet> data) {

        // With a single entry there is no second x to measure from, so bars are sized from the
        // whole inner width less border spacing on both sides, with no spacing between groups.
        if(data.get(0).size() == 1){
            barStyle.barSpacing = 0;
            calculateBarsWidth(data.size(), 0, getInnerChartRight() - getInnerChartLeft()-getBorderSpacing()*2);
        }else{
            // Otherwise the x positions of the first two entries bound the space given to one
            // group.
            calculateBarsWidth(data.size(),
                    data.get(0).getEntry(0).getX(),
                    data.get(0).getEntry(1).getX());
        }

        calculateDrawingOffset(data.size());
    }

    @Override
    public ArrayList<ArrayList<Region>> getBarRegions(ArrayList<ChartSet> chartSets) {
        final int nSets = chartSets.size();
        final int nEntries = chartSets.get(0).size();

        float x1;
        float y1;
        float x2;
        float y2;

        ArrayList<ArrayList<Region>> barRegions = new ArrayList<ArrayList<Region>>(nSets);
        for(int i = 0; i < nSets; i++){
            barRegions.add(new ArrayList<Region>(nEntries));
        }

        for (int i = 0; i < nEntries; i++) {
            float posX = chartSets.get(0).getEntry(i).getX() - drawingOffset;

            for (int j = 0; j < nSets; j++) {

                Bar bar = (Bar) ((BarSet) chartSets.get(j)).getEntry(i);
                // Every bar gets a region, even hidden or zero ones, so region index i matches
                // entry index i; a zero value takes the second branch with the zero line as top.
                if ( bar.getValue() > 0) {
                    x1 = posX;

                    y1 = bar.getY();
                    x2 = x1 + barWidth;

                    y2 = getZeroPosition();

                    barRegions.get(j).add(new Region((int) x1, (int) y1, (int) x2, (int) y2));
                }else{
                    x1 = posX;

                    y1 = getZeroPosition();
                    x2 = x1 + barWidth;

                    y2 = bar.getY();

                    barRegions.get(j).add(new Region((int) x1, (int) y1, (int) x2, (int) y2));
                }

                posX = posX + barWidth;

                // Next bar
                if (j != nSets - 1)
                    posX = posX + barStyle.setSpacing;

            }
        }
        return barRegions;
    }
}
