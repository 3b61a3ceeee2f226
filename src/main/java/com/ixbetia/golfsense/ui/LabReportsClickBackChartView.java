/*
 * Draws the value grid behind one metric's bars. Each setter stores a max/min range and posts a
 * redraw. onDraw then places the zero line and labels up to six equal bands on each side of it.
 * The zero line position and the left gap go into static fields that the bar chart drawn on top
 * reads. Every size is scaled by the font density taken in the constructor.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.data.models.LabReportsData;

/**
 * Lab report twin of AnalyzeClickBackCharView: the gray value grid and axis behind the bars of one
 * metric of a day; recalcZeroLine places the bars' origin (labelPadding, zeroLineY).
 */
public class LabReportsClickBackChartView extends View {
	/** Left gap of the bars, shared with the bar chart drawn over this grid. */
	public static float labelPadding;
	/** Y of the zero line, shared with the bar chart drawn over this grid. */
	public static float zeroLineY;

	private final float density;
	private final float axisX;
	private final float topPadding;
	private final float chartHeight;
	private final float bottomY;
	private double minValue = 0;
	private double maxValue = 0;
	private final Paint gridPaint = new Paint();

	public LabReportsClickBackChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().scaledDensity;
		// Chart geometry is fixed once here: axis at 60, top padding 10 and a 150-unit plot, all
		// times the density. At density 1, bottomY is 160.
		axisX = 60 * density;
		topPadding = 10 * density;
		chartHeight = 150 * density;
		bottomY = topPadding + chartHeight;
	}

	/**
	 * postInvalidate lets the setters be called from any thread; the zero line is recomputed on
	 * the next onDraw.
	 */
	private void setRange(double max, double min) {
		maxValue = max;
		minValue = min;
		postInvalidate();
	}

	public void setTempoData(LabReportsData data) {
		setRange(data.getDay_max_tempo(), data.getDay_min_tempo());
	}

	public void setBackSwingData(LabReportsData data) {
		setRange(data.getDay_max_backSwingPosition(), data.getDay_min_backSwingPosition());
	}

	public void setClubPlaneData(LabReportsData data) {
		setRange(data.getDay_max_clubPlaneComparison(), data.getDay_min_clubPlaneComparison());
	}

	public void setHandPlaneData(LabReportsData data) {
		setRange(data.getDay_max_handPlaneComparison(), data.getDay_min_handPlaneComparison());
	}

	/** index: position of the club type in the day's club head speed list. */
	public void setClubHeadSpeedData(LabReportsData data, int index) {
		// The index must lie inside the day's club head speed list, or get throws.
		LabReportsData.ClubHeadSpeed item = (LabReportsData.ClubHeadSpeed) data.getmClubHeadSpeeds().get(index);
		setRange(item.maxImapctSpeed, item.minImpactSpeed);
	}

	/** Zero line: at the bottom for positive ranges, at the top for negative ones, in between else. */
	public void recalcZeroLine() {
		// The static fields are overwritten by whichever instance recalculates last.
		labelPadding = 10 * density;
		// The zero line splits the plot in proportion to the range. For example, with min -20 and
		// max 40 at density 1, zeroLineY = 160 - 150 * 20 / 60 = 110.
		if (minValue < 0 && maxValue >= 0)
			zeroLineY = (float) (bottomY - chartHeight * -minValue / (maxValue - minValue));
		else if (minValue < 0)
			zeroLineY = topPadding;
		else
			zeroLineY = bottomY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		recalcZeroLine();
		// Each band is a sixth of the plot height, 25 units at density 1.
		float unit = chartHeight / 6;
		// value per band: the whole range when it crosses zero
		double step = (minValue < 0 && maxValue >= 0 ? maxValue - minValue : minValue < 0 ? -minValue : maxValue) / 6;
		gridPaint.setColor(Color.GRAY);
		gridPaint.setTextAlign(Align.RIGHT);
		gridPaint.setTextSize(12 * density);
		// Display mode 2 shows two decimals; every other mode shows whole numbers.
		String format = AppConfig.displayMode == 2 ? "%.2f" : "%.0f";
		// From the zero line, bands run six up and six down, and only those inside the plot are
		// drawn. With min -20 and max 40, step is 10 and y = 110 - i * 25, so i from -2 to 4 is
		// kept and labelled -20 to 40.
		for (int i = -6; i <= 6; i++) {
			float y = zeroLineY - i * unit;
			// A one-unit tolerance keeps the bands that fall exactly on the top and bottom edges.
			if (y < topPadding - 1 || y > bottomY + 1)
				continue;
			// Adding a third of the text height to y puts the label roughly level with its grid
			// line.
			canvas.drawText(String.format(format, i * step), axisX - 10 * density, y + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);
			canvas.drawLine(axisX, y, getWidth(), y, gridPaint);
		}
		// The thick vertical axis is drawn last, and the stroke width is then reset so the next
		// onDraw starts with hairline grid lines.
		gridPaint.setStrokeWidth(5);
		canvas.drawLine(axisX, bottomY, axisX, topPadding, gridPaint);
		gridPaint.setStrokeWidth(0);
	}
}
