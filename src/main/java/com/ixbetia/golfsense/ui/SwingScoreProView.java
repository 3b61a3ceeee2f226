/*
 * Draws a small ring gauge: a full circular track, an arc of 3.6 degrees per score point so that
 * 100 closes the circle, and the rounded score in the middle. setScore changes only the colours.
 * setScoreWithStyle also replaces the geometry, multiplying every size by the scaled density.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixbetia.golfsense.util.DisplayHelper;

public class SwingScoreProView extends View {

	/**
	 * -1 marks no score yet. onDraw clamps it, and any other negative score, to 0 in the field
	 * itself.
	 */
	private double score = -1;

	private Context context;

	private float density;

	float centerX, centerY, radius, textSize, strokeWidth;
	int textColor, trackColor, arcColor;

	/**
	 * This constructor sets only the centre and radius. Text size and stroke width stay 0 until
	 * setScoreWithStyle supplies them, and the colours stay 0 until either setter runs.
	 */
	public SwingScoreProView(Context that) {
		super(that);
		context = that;
		density = context.getResources().getDisplayMetrics().scaledDensity;

		centerX = 25f * density;
		centerY = 25f * density;
		radius = 20f * density;
	}

	public SwingScoreProView(Context that, AttributeSet attrs) {
		super(that, attrs);
		context = that;
		density = DisplayHelper.getInstance().getScaledDensity(context);

		centerX = 25f * density;
		centerY = 25f * density;
		radius = 20f * density;
		textSize = 20f * density;
		strokeWidth = 5f * density;
		textColor = Color.WHITE;
		trackColor = Color.WHITE;
		arcColor = Color.WHITE;
	}

	public void setScore(double score, int textColor, int trackColor,
			int arcColor) {
		this.score = score;
		this.textColor = textColor;
		this.trackColor = trackColor;
		this.arcColor = arcColor;
		postInvalidate();
	}

	public void setScoreWithStyle(double score, int textColor, int trackColor,
			int arcColor, float centerX, float centerY, float radius,
			float textSize, float strokeWidth) {
		this.score = score;
		this.textSize = textSize * density;
		this.textColor = textColor;
		this.trackColor = trackColor;
		this.arcColor = arcColor;
		this.centerX = centerX * density;
		this.centerY = centerY * density;
		this.radius = radius * density;
		this.strokeWidth = strokeWidth * density;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (score < 0)
			score = 0;

		Paint n = new Paint();
		
		n.setAntiAlias(true);
		n.setColor(trackColor);
		n.setStyle(Style.STROKE);
		n.setStrokeWidth(strokeWidth);
		canvas.drawCircle(centerX, centerY, radius, n);

		n.setColor(arcColor);
		// The arc starts at the top (-90) and sweeps counter-clockwise, so a score of 25 turns 90
		// degrees to the left-hand side.
		canvas.drawArc(
				new RectF(centerX - radius, centerY - radius,
						(int) (centerX + radius), (int) (centerY + radius)),
				-90, (float) -(3.6 * score), false, n);

		n.setTextSize(textSize);
		n.setTypeface(Typeface.DEFAULT_BOLD);
		n.setStyle(Style.FILL);
		n.setColor(textColor);
		// Adding a third of the text height to centerY places the digits roughly centred on the
		// middle.
		canvas.drawText(String.format("%.0f", score),
				centerX - n.measureText(String.format("%.0f", score)) / 2.0f, 
				centerY + (n.descent() - n.ascent()) / 3, n);
	}
}
