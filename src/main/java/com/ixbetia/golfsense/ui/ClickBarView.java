/*
 * Draws a row of vertical bars, one per value, standing on or hanging from a baseline. Data comes
 * in through any of the five identical setters, which only store it. setViewOrigin then stores the
 * left edge and baseline, runs layoutBars to turn each value into a Rect wrapped in a ValueBar,
 * and posts a redraw. The bars array is the state shared between layoutBars and onDraw, so new
 * values show only after layoutBars runs again.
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

/**
 * Draws one ValueBar per value from a baseline at viewY; the bars are built by setViewOrigin, and
 * nothing is drawn before it runs.
 */
public class ClickBarView extends View {

	private int barWidth;
	private int barGap;
	private float barPadding;
	private float barTop;
	private float viewLeft;
	private float viewY;

	private Context context;
	private float density;

	private double maxValue = 100f;
	private double minValue = 0f;
	private int divisionCount = 6;
	private double step = maxValue / (double) divisionCount;

	private double[] values = new double[] {};

	private Paint paint = new Paint();
	float barLeft;
	float barRight;
	float barBottom;
	private DisplayMetrics metrics;

	public ClickBarView(Context context) {
		super(context);
		this.context = context;
		// scaledDensity is the scale for every size below, so 10f * density is 20 pixels at a
		// density of 2.
		this.density = context.getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// barWidth and barGap stay 0 until layoutBars runs. Example: density 2 gives a gap of 16
		// and a width of 96, so three values measure 3*96 + 2*16 + 100 = 420 pixels. The height is
		// always the full screen height in pixels, and the measure specs are ignored.
		int width = values.length * barWidth + (values.length - 1) * barGap + (int) (50f * density);
		this.setMeasuredDimension(width, context.getResources().getDisplayMetrics().heightPixels);
	}

	ValueBar[] bars = new ValueBar[0];
	private float axisLength;

	/**
	 * Stores the caller's array reference as it is, so later changes the caller makes to the array
	 * are picked up on the next layout.
	 */
	public void setValues(double[] data, double max, double min) {
		this.values = data;
		this.maxValue = max;
		this.minValue = min;
	}

	public void setValueRange(double[] data, double max, double min) {
		this.values = data;
		this.maxValue = max;
		this.minValue = min;
	}

	public void setDataSet(double[] data, double max, double min) {
		this.values = data;
		this.maxValue = max;
		this.minValue = min;
	}

	public void setBounds(double[] data, double max, double min) {
		this.values = data;
		this.maxValue = max;
		this.minValue = min;
	}

	public void setSeries(double[] data, double max, double min) {
		this.values = data;
		this.maxValue = max;
		this.minValue = min;
	}

	public void layoutBars() {
		metrics = context.getResources().getDisplayMetrics();
		// The gap is 8 scaled units and a bar is six gaps wide.
		barGap = (int) (8 * density);
		barWidth = 6 * barGap;
		this.barTop = viewY;
		barPadding = 10f * density;
		double divisionHeight = 0.0;
		// divisionCount * divisionHeight is the span that the axis length stands for. With min -20
		// and max 100 the span is 120. With min above 0 the span is max alone, measured from zero.
		// When both are negative, divisionHeight is negative.
		if (minValue > 0) {
			divisionHeight = maxValue / (double) divisionCount;
		} else if (minValue <= 0 && maxValue >= 0) {
			divisionHeight = (maxValue + Math.abs(minValue)) / (double) divisionCount;

		} else if (minValue <= 0 && maxValue < 0) {
			divisionHeight = minValue / (double) divisionCount;

		}
		// Any other orientation keeps the axisLength from the previous layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			axisLength = context.getResources().getDisplayMetrics().heightPixels - 130f * density;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			axisLength = 150f * density;
		}
		barLeft = viewLeft;
		barRight = barLeft + barWidth;
		barBottom = barTop;
		bars = new ValueBar[values.length];
		for (int i = 0; i < values.length; i++) {
			Rect bounds = null;
			// non-negative values grow up from the baseline, negative ones grow down
			if (values[i] * (axisLength / maxValue) >= 0) {
				if (divisionHeight == 0) {
					// divisionHeight is 0: draw nothing
				} else {
					Logger.logInfo("clickbar_hipRotation_data_i", "=== " + values[i]);
					// Example: barTop 400, axisLength 300, span 120 and value 60 give 400 -
					// 60*300/120 = 250. A top above the view is clamped to barPadding.
					int top = (int) (barTop - (values[i] * axisLength) / ((double) divisionCount * divisionHeight));
					Logger.logInfo("clickbar_hipRotation_data_top", "=== " + top);
					if (top < 0) {
						top = Math.round(barPadding);
					}
					bounds = new Rect((int) barLeft, top, (int) barRight, (int) barBottom);
				}

			} else {
				if (divisionHeight == 0) {
					// divisionHeight is 0: draw nothing
				} else {
					// The bar grows down from the baseline by |value| * axisLength / span pixels.
					int tmpBarBottom = (int) (barBottom + Math.abs(values[i] * axisLength) / ((double) divisionCount * divisionHeight));

					// Caps the bottom at axisLength + barPadding. Math.max keeps it from rising
					// above the baseline.
					if (tmpBarBottom > axisLength + barPadding) {
						tmpBarBottom = (int) Math.max(barBottom, axisLength + barPadding);
					}
					bounds = new Rect((int) barLeft, (int) barBottom, (int) barRight, tmpBarBottom);
				}
			}
			// When divisionHeight is 0, the slot stays null and barLeft does not advance, so the
			// next bar takes the same x position.
			if (null != bounds) {
				ValueBar bar = new ValueBar(bounds, 15f * density, true, values[i], viewY, values.length - i, barGap, barTop);
				bars[i] = bar;
				// Each drawn bar moves the next slot right by barWidth + barGap.
				barLeft = barRight + barGap;
				barRight = barLeft + barWidth;
				barBottom += 0;
			}

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < bars.length; i++) {
			// Skips the null slots left for values that got no bounds.
			if (null != bars[i]) {
				bars[i].draw(canvas);
			}

		}
	}

	public void setViewOrigin(float viewLeft, float viewY) {
		this.viewLeft = viewLeft;
		this.viewY = viewY;
		Logger.logInfo("view_left_y", "====  " + this.viewY);
		layoutBars();
		// postInvalidate also works off the UI thread, and onDraw then paints the bars that were
		// just built.
		postInvalidate();
	}
}
