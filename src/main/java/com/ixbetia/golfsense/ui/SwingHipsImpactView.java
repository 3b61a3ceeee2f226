/*
 * Draws a three-ring gauge around a number. An inner circle carries a green arc for the high
 * value, and a thick middle ring shows the primary value as a light and a dark blue half-width
 * arc, each ending in a small triangular tip. A thin outer circle carries a red arc for the low
 * value. Each value is used directly as an arc sweep in degrees, starting at the bottom and
 * running counter-clockwise. setValues shows the values at once, while run() replays them from
 * zero on a background thread, writing the same fields onDraw reads.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SwingHipsImpactView extends View implements
		Runnable {
	private Paint paint;

	/**
	 * Geometry is fixed in scaled-density units: radius 25 and ring gap 12, so the outermost
	 * circle sits at 49 and fits a 100 by 100 area. At density 2 that gives a 100 px centre and a
	 * 98 px outermost radius.
	 */
	private float centerX;
	private float centerY;

	private float radius;

	float density;

	private double primaryValue = 0, highValue = 0,lowValue=0;
	private double primaryTarget = 0,highTarget = 0,lowTarget = 0;
	float ringGap;
	private int outerRadius, outermostRadius;


	public SwingHipsImpactView(Context context, AttributeSet attrs) {
		super(context, attrs);

		density = context.getResources().getDisplayMetrics().scaledDensity;

		paint = new Paint();

		centerX = 50f * density;
		centerY = 50f * density;

		radius = 25f * density;
		ringGap = 12f * density;
	}

	public void setValues(double primary,double high,double low) {
		primaryValue = primary;
		highValue = high;
		lowValue=low;
		
		// Targets are the ceilings run() animates toward. Without run(), the final values are
		// drawn straight away.
		primaryTarget = primary;
		highTarget = high;
		lowTarget = low;

		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2f * density);
		canvas.drawCircle(centerX, centerY, radius, paint);

		paint.setStyle(Style.FILL);
		paint.setTextSize(20f * density);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText(String.format("%.0f", primaryValue),
				centerX - paint.measureText(String.format("%.0f", primaryValue)) / 2.0f,
				centerY, paint);
		paint.setTextSize(8f * density);
		canvas.drawText(
				"H:" + String.format("%.0f", highValue) + " L:"
						+ String.format("%.0f", lowValue),
						centerX
						- paint.measureText("H:" + String.format("%.0f", highValue) + " L:"
								+ String.format("%.0f", lowValue)) / 2.0f,
						centerY + radius / 2.0f - (paint.descent() - paint.ascent()) / 3,
						paint);

		paint.setStyle(Style.STROKE);
		paint.setColor(Color.GREEN);

		// A start of -270 is the bottom of the circle, and the negative sweep turns
		// counter-clockwise, so a high value of 90 ends at the right-hand side.
		canvas.drawArc(new RectF((int) (centerX - radius), (int) (centerY
				- radius), (int) (centerX + radius), (int) (centerY + radius)),
				-270, (float) -(highValue), false, paint);

		paint.setColor(Color.GRAY);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(18f * density);
		outerRadius = (int) (radius + ringGap);
		canvas.drawCircle(centerX, centerY, outerRadius, paint);

		paint.setARGB(255, 101, 185, 221);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(18f * density / 2f);
		
		
		// Insetting by a quarter of the 18-unit ring width centres this 9-unit stroke at
		// outerRadius - 4.5, so it fills only the inner half of the gray ring.
		canvas.drawArc(
				new RectF((int) (centerX - outerRadius + 18f * density / 4),
						(int) (centerY - outerRadius + 18f * density / 4),
						(int) (centerX + outerRadius - 18f * density / 4),
						(int) (centerY + outerRadius - 18f * density / 4)), -270,
						(float) -(primaryValue), false, paint);

		// Arrow head at the end of the inner half of the primary ring
		Path pathOut = new Path();
		paint.setStyle(Style.FILL);

		// Using angle 270 + primaryValue with y subtracted lands on the arc's end point. The
		// triangle spans from the ring's inner edge to its middle at that angle and reaches 10
		// degrees past the end along the middle line.
		float arcX1 = centerX + (float) ((outerRadius - 18f * density / 2)
				* Math.cos((270 + primaryValue) * Math.PI / 180));
		float arcY1 = centerY - (float) ((outerRadius - 18f * density / 2)
				* Math.sin((270 + primaryValue) * Math.PI / 180));
		float outerX1 = centerX + (float) (outerRadius
				* Math.cos((270 + primaryValue) * Math.PI / 180));
		float outerY1 = centerY - (float) (outerRadius
				* Math.sin((270 + primaryValue) * Math.PI / 180));
		float outerX2 = centerX + (float) (outerRadius
				* Math.cos((270 + primaryValue + 10) * Math.PI / 180));
		float outerY2 = centerY - (float) (outerRadius
				* Math.sin((270 + primaryValue + 10) * Math.PI / 180));
		pathOut.moveTo(arcX1, arcY1);
		pathOut.lineTo(outerX1, outerY1);
		pathOut.lineTo(outerX2, outerY2);
		pathOut.close();
		// Drawn only for positive values, so a zero reading shows no tip.
		if (primaryValue > 0) {
			canvas.drawPath(pathOut, paint);
		}
		
		paint.setARGB(255, 30, 128, 175);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(18f * density / 2);
		// Outset by the same quarter width, this arc covers the outer half of the ring, from
		// outerRadius to outerRadius + 9.
		canvas.drawArc(
				new RectF(
						(int) (centerX - outerRadius - 18f * density / 4),
						(int) (centerY - outerRadius - 18f * density / 4),
						(int) (centerX + outerRadius + 18f * density / 4),
						(int) (centerY + outerRadius + 18f * density / 4)), -270,
						(float) -(primaryValue), false, paint);

		// Arrow head at the end of the outer half of the primary ring
		Path pathIn = new Path();
		paint.setStyle(Style.FILL);

		
		float outerX = centerX + (float) ((outerRadius + 18f * density / 2)
				* Math.cos((270 + primaryValue) * Math.PI / 180));
		float outerY = centerY - (float) ((outerRadius + 18f * density / 2)
				* Math.sin((270 + primaryValue) * Math.PI / 180));
		float outerStartX = centerX + (float) (outerRadius
				* Math.cos((270 + primaryValue) * Math.PI / 180));
		float outerStartY = centerY - (float) (outerRadius
				* Math.sin((270 + primaryValue) * Math.PI / 180));
		float outerEndX = centerX + (float) (outerRadius
				* Math.cos((270 + primaryValue + 10) * Math.PI / 180));
		float outerEndY = centerY - (float) (outerRadius
				* Math.sin((270 + primaryValue + 10) * Math.PI / 180));
		pathIn.moveTo(outerStartX, outerStartY);
		pathIn.lineTo(outerX, outerY);
		pathIn.lineTo(outerEndX, outerEndY);
		pathIn.close();
		if (primaryValue > 0) {
			canvas.drawPath(pathIn, paint);
		}
		
		paint.setColor(Color.GRAY);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2f * density);
		outermostRadius = (int) (outerRadius + ringGap);
		canvas.drawCircle(centerX, centerY, outermostRadius, paint);
		
		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2f * density);
		canvas.drawArc(new RectF((int) (centerX - outermostRadius), (int) (centerY
				- outermostRadius), (int) (centerX + outermostRadius), (int) (centerY + outermostRadius)),
				-270, (float) -(lowValue), false, paint);
		
	}

	boolean running = true;

	@Override
	public void run() {
		primaryValue = 0;
		highValue = 0;
		lowValue=0;
		running = true;

		// Every value below its target takes the counter i. An integer target such as 45 stops at
		// exactly 45, a fractional 45.5 ends at 46, and anything above 360 stops at 360. The 361
		// steps of 10 ms take about 3.6 seconds.
		int i = 0;
		// running is set to true above, so a second run() on the same instance animates the
		// values back up again.
		while (running) {
			if (primaryValue < primaryTarget)
				primaryValue = i;
			if (highValue < highTarget)
				highValue = i;
			if (lowValue < lowTarget)
				lowValue = i;
			if (i < 360)
				i++;
			else
				running = false;
			try {
				Thread.currentThread();
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Posts the redraw to the UI thread, which is needed because run() executes off it.
			postInvalidate();
		}
	}

}
