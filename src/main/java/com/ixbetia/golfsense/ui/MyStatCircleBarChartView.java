/*
 * Draws three concentric arcs for the current user's high, average and low swing scores and
 * animates them from empty to full. Attaching to a window loads the scores and restarts the
 * animation. Each onDraw then advances progress and schedules the next frame until progress
 * reaches 1 or running is cleared.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixbetia.golfsense.data.models.StatsData;
import com.ixbetia.golfsense.util.GlobalVar;

/**
 * Circle chart of the current user's high, average and low swing scores (out of 100), one ring
 * each, growing from zero while {@link #running}.
 */
public class MyStatCircleBarChartView extends View {
	/** True while the rings grow; cleared when the page stops. */
	public static boolean running = false;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int[] scores;
	private float progress = 0f;

	public MyStatCircleBarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		StatsData data = StatsData.initMyStatsData(String.valueOf(GlobalVar.getInstance().getCurrentUser().get__id()));
		scores = new int[] { data.getAll_club_High_SwingScore(), data.getAll_club_Avg_SwingScore(), data.getAll_club_Low_SwingScore() };
		// Reset here so every re-attach replays the growth from zero.
		progress = 0f;
		running = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (scores == null)
			return;
		int[] colors = { Color.rgb(240, 140, 30), Color.rgb(40, 150, 220), Color.GRAY };
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		for (int i = 0; i < scores.length; i++) {
			// Each ring steps in by 1.5 strokes, starting half a stroke in so the outer edge stays
			// inside the view: with a 240 px square, stroke is 20 and the insets are 10, 40 and
			// 70.
			float inset = stroke * (1.5f * i + 0.5f);
			RectF ring = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
			paint.setColor(colors[i]);
			// The sweep starts at the top; a score of 80 at progress 0.5 draws 144 degrees.
			canvas.drawArc(ring, -90, 360f * scores[i] / 100f * progress, false, paint);
		}
		// Takes about ten frames, 30 ms apart; once running is false, the next draw jumps straight
		// to full rings.
		if (running && progress < 1f) {
			progress = Math.min(1f, progress + 0.1f);
			postInvalidateDelayed(30);
		} else {
			progress = 1f;
		}
	}
}
