/*
 * Draws a row of value bars that rise above or hang below a baseline. Callers pass the values and
 * their max and min through one of the setData methods, then call setLeftPosition. That stores the
 * origin, runs computeLayout to turn each value into a ValueBar rectangle, and posts a redraw, so
 * onDraw only draws bars that are already built. Bar size and spacing follow the screen's
 * scaledDensity and the chart height follows the orientation; onMeasure sizes the view from the
 * bar width and gap that computeLayout sets.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixbetia.golfsense.util.Logger;

public class BarChartView2 extends View {
    /**
     * Value range for the bars, replaced by any setData method; computeLayout turns it into a
     * value per grid step.
     */
    private double maxValue = 100.0D;
    private double minValue = 0.0D;
    /**
     * Number of grid steps the value range is split into; computeLayout divides the range by it.
     */
    private int gridCount = 6;
    private double valueStep = this.maxValue / (double) this.gridCount;
    private DisplayMetrics displayMetrics;
    /**
     * Origin given to setLeftPosition: the x of the first bar and the y of the baseline that every
     * bar starts from.
     */
    private float viewLeftX;
    private float viewLeftY;
    private double[] values = new double[0];
    private float scaledDensity;
    private int barWidth;
    private int barGap;
    private float baseY;
    private float topMargin;
    private float chartBottom;
    float barLeft;
    float barRight;
    float barTop;
    /**
     * Bars built by computeLayout, one slot per value; a slot stays null when its value could not
     * be scaled.
     */
    ValueBar[] bars = new ValueBar[0];
    private Context context;
    private Paint paint = new Paint();

    public BarChartView2(Context context) {
        super(context);
        this.context = context;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits every bar and gap plus 50 sp of slack, and the height is the full screen
        // height. Example: scaledDensity 2 gives gap 16 and bar 96, so three bars need 288 + 32 +
        // 100 = 420 px. Before computeLayout has run, both bar sizes are zero.
        this.setMeasuredDimension(this.barWidth * this.values.length + this.barGap * (this.values.length - 1) + (int) (this.scaledDensity * 50.0F), this.context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Each setData variant only stores the array and range; none rebuilds the bars or redraws, so
     * setLeftPosition, or computeLayout plus invalidateChart, must follow.
     */
    public void setData(double[] data, double max, double min) {
        this.values = data;
        this.maxValue = max;
        this.minValue = min;
    }

    public void setDataBounds(double[] data, double max, double min) {
        this.values = data;
        this.maxValue = max;
        this.minValue = min;
    }

    /**
     * Same as the other variants, with the integer bounds widened to double.
     */
    public void setDataInt(double[] data, int max, int min) {
        this.values = data;
        this.maxValue = (double) max;
        this.minValue = (double) min;
    }

    public void setDataRange(double[] data, double max, double min) {
        this.values = data;
        this.maxValue = max;
        this.minValue = min;
    }

    public void setDataScale(double[] data, double max, double min) {
        this.values = data;
        this.maxValue = max;
        this.minValue = min;
    }

    public void setDataOffset(double[] data, double max, double min) {
        this.values = data;
        this.maxValue = max;
        this.minValue = min;
    }

    public void setDataLimits(double[] data, double max, double min) {
        this.values = data;
        this.maxValue = max;
        this.minValue = min;
    }

    public void setDataRaw(double[] data, double max, double min) {
        this.values = data;
        this.maxValue = max;
        this.minValue = min;
    }

    /**
     * postInvalidate may be called off the UI thread; it redraws only the bars already built.
     */
    public void invalidateChart() {
        this.postInvalidate();
    }

    /**
     * Rebuilds every bar from the current values, range and origin. It reads the orientation, so
     * chartBottom matches the screen only as of the last call.
     */
    public void computeLayout() {
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
        // The gap is 8 sp and a bar is six gaps wide.
        this.barGap = (int) (8.0F * this.scaledDensity);
        this.barWidth = this.barGap * 6;
        this.baseY = this.viewLeftY;
        this.topMargin = 10.0F * this.scaledDensity;
        // Value per grid step, so valueStep * gridCount is the value span mapped onto chartBottom
        // pixels. Example: max 60 and min -30 give (60 + 30) / 6 = 15, a span of 90; min 10 with
        // max 60 gives 10, a span of 60 measured from zero.
        double valueStep;
        if (this.minValue > 0.0D) {
            valueStep = this.maxValue / (double) this.gridCount;
        } else if (this.minValue <= 0.0D && this.maxValue >= 0.0D) {
            valueStep = (this.maxValue + Math.abs(this.minValue)) / (double) this.gridCount;
        } else if (this.minValue <= 0.0D && this.maxValue < 0.0D) {
            valueStep = this.minValue / (double) this.gridCount;
        } else {
            valueStep = 0.0D;
        }

        int orientation = this.getResources().getConfiguration().orientation;
        // Landscape leaves 130 sp below the chart and portrait uses a fixed 150 sp; any other
        // orientation keeps the previous chartBottom.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.chartBottom = (float) this.context.getResources().getDisplayMetrics().heightPixels - 130.0F * this.scaledDensity;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.chartBottom = 150.0F * this.scaledDensity;
        }

        this.barLeft = this.viewLeftX;
        this.barRight = this.barLeft + (float) this.barWidth;
        this.barTop = this.baseY;
        this.bars = new ValueBar[this.values.length];
        for (int i = 0; i < this.values.length; i++) {
            Rect rect = null;
            double score = this.values[i];
            // Only the sign of this value is used, to choose whether the bar rises above the
            // baseline or hangs below it.
            double targetHeight = score * (this.chartBottom / this.maxValue);

            if (targetHeight >= 0) {//正向的
                if (valueStep != 0) {
                    Logger.logInfo("clickbar_hipRotation_data_i", "=== " + this.values[i]);
                    // The height is the value, rounded to a whole number, times chartBottom over
                    // the value span. Example: chartBottom 300, span 90, value 45 and baseY 400
                    // give 400 - 150 = 250.
                    int top = (int) (this.baseY - Math.round(this.values[i]) * this.chartBottom / (valueStep * (double) this.gridCount));
                    Logger.logInfo("clickbar_hipRotation_data_top", "=== " + top);
                    if (top < 0) {// 越界时使用顶部边距
                        top = Math.round(topMargin);
                    }
                    rect = new Rect((int) this.barLeft, top, (int) this.barRight, (int) this.barTop);

                }
            } else {
                if (valueStep != 0) {
                    // Negative bars hang below barTop at the same scale but use the unrounded
                    // value; the check below keeps them from passing topMargin + chartBottom, yet
                    // never lets them end above barTop.
                    int bottom = (int) ((double) this.barTop + Math.abs(this.values[i] * (double) this.chartBottom) / ((double) this.gridCount * valueStep));
                    if (bottom > this.topMargin + this.chartBottom) {
                        bottom = (int) Math.max(this.barTop, this.topMargin + this.chartBottom);
                    }

                    rect = new Rect((int) this.barLeft, (int) this.barTop, (int) this.barRight, bottom);
                }
            }

            if (null != rect) {
                // Passes values.length - i, so the first bar gets the highest number.
                ValueBar bar = new ValueBar(rect, 15.0F * this.scaledDensity, true, this.values[i], this.viewLeftY, this.values.length - i, this.barGap, this.baseY);
                this.bars[i] = bar;
                // The next slot is advanced only when a bar was built, so bars after a skipped
                // value close up the gap.
                this.barLeft = this.barRight + (float) this.barGap;
                this.barRight = this.barLeft + (float) this.barWidth;
                this.barTop += 0.0F;
            }

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bars array starts empty and is filled in computeLayout, so drawing before
        // setLeftPosition or computeLayout has run draws nothing.
        for (int i = 0; i < this.bars.length; i++) {
            if(this.bars[i] != null) {
                this.bars[i].draw(canvas);
            }
        }

    }

    /**
     * Entry point after the data is set: stores the origin, rebuilds the bars and schedules a
     * redraw.
     */
    public void setLeftPosition(float leftX, float leftY) {
        this.viewLeftX = leftX;
        this.viewLeftY = leftY;
        Logger.logInfo("view_left_y", "====  " + this.viewLeftY);
        this.computeLayout();
        this.postInvalidate();
    }
}
