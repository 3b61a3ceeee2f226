/*
 * Draws a swing summary panel: a score dial with an average arc, two hip-angle rings and a large
 * speed figure, laid out in a row at one height. Positions and text sizes are multiplied by the
 * static scale set in the constructor and read by initLayout and onDraw. run() counts the score,
 * average and both hip angles up from zero to their previous values, calling postInvalidate each
 * step so onDraw repaints the partial values.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.ixbetia.golfsense.R;

public class ScoreGaugeView extends View implements Runnable {

	private int score = 79;
	private int avg = 68;
	private int defaultAvg = 68;
	private int hipBackDegrees = 45;
	private int defaultHipBackDegrees = 51;
	private int hipImpDegrees = 69;
	private int mph = 123;
	private int hipBackX, hipBackY;
	private int hipImpX, hipImpY;
	private Context context;
	/**
	 * Shared by every instance and overwritten by each constructor.
	 */
	public static int scale;

	public ScoreGaugeView(Context context) {
		super(context);
		this.context = context;
		// Integer division by 480: a 1080-pixel-wide screen gives 2, and any width under 480 gives
		// 0, which zeroes every scaled offset and text size.
		scale = this.context.getResources().getDisplayMetrics().widthPixels / 480;
		initLayout();
	}

	// data bitmap
	Bitmap scoreBitmap;
	Bitmap dataBitmap;
	private int scoreX, scoreY;
	private int mphX, mphY;

	private void initLayout() {

		scoreBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_7_swing_score);
		dataBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_7_swing_data);

		// For width 1080 and scale 2, scoreX is 1080 / 3 / 3 + 100 = 220 and scoreY is 140; each
		// following element sits further right on the same y.
		scoreX = (this.context.getResources().getDisplayMetrics().widthPixels / 3) / 3 + scale * 50;
		scoreY = scale * 70;

		// The first hip ring sits half the score bitmap plus 100 scaled pixels right of the score
		// centre; the next ring and the speed figure follow at 150 scaled pixel steps.
		hipBackX = scoreX + scoreBitmap.getWidth() / 2 + scale * 100;
		hipBackY = scoreY;

		hipImpX = hipBackX + scale * 150;
		hipImpY = hipBackY;

		mphX = hipImpX + scale * 150;
		mphY = hipImpY;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// background
		int left = scoreX - scoreBitmap.getWidth() / 2;
		// The score bitmap is centred on (scoreX, scoreY) and stretched into this rect, which also
		// anchors the texts and arcs drawn after it.
		int top = scoreY - scoreBitmap.getHeight() / 2;
		int right = scoreX + scoreBitmap.getWidth() / 2;
		int bottom = scoreY + scoreBitmap.getHeight() / 2;
		Rect rect = new Rect(left, top, right, bottom);
		canvas.drawBitmap(scoreBitmap, null, rect, paint);

		paint.setColor(Color.BLACK);
		paint.setTextSize(40 * scale);
		paint.setStyle(Style.FILL);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// Each text is centred horizontally with measureText and shifted down by half its height,
		// descent minus ascent, from the chosen offset.
		canvas.drawText(String.valueOf(score), rect.centerX()
				- paint.measureText(String.valueOf(score)) / 2, rect.centerY()
				- 10 * scale + (paint.descent() - paint.ascent()) / 2, paint);

		paint.setColor(Color.GRAY);
		paint.setTextSize(25 * scale);
		canvas.drawText("AVG：" + String.valueOf(avg), rect.centerX()
				- paint.measureText("AVG：" + String.valueOf(avg)) / 2,
				rect.centerY() + 50 * scale + (paint.descent() - paint.ascent())
						/ 2, paint);

		paint.setColor(Color.BLACK);
		paint.setTextSize(25 * scale);
		canvas.drawText("SwingScore",
				rect.centerX() - paint.measureText("SwingScore") / 2,
				rect.centerY() + 80 * scale + (paint.descent() - paint.ascent())
						/ 2, paint);

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(5);// 描边宽度
		paint.setColor(Color.WHITE);
		left = left + 18 * scale;
		top = top + 18 * scale;
		right = right - 18 * scale;
		bottom = bottom - 18 * scale;
		RectF oval2 = new RectF(left, top, right, bottom);// 设置个新的长方形
		// Canvas angles run clockwise from three o'clock, so -215 starts at lower left; the sweep
		// is two degrees per point, e.g. average 68 gives 136 degrees. The black arc stops 3
		// degrees short, leaving a white tip.
		canvas.drawArc(oval2, -215, avg * 2, false, paint);// 绘制白色圆弧
		paint.setColor(Color.BLACK);
		canvas.drawArc(oval2, -215, avg * 2 - 3, false, paint);

		paint.setStrokeWidth(12);
		paint.setColor(Color.WHITE);
		left = left + 10 * scale;
		top = top + 10 * scale;
		right = right - 10 * scale;
		bottom = bottom - 10 * scale;
		RectF oval3 = new RectF(left, top, right, bottom);// 设置个新的长方形
		// The score ring sits 10 scaled pixels inside the average ring; score 79 sweeps 158
		// degrees, with blue drawn 3 degrees short over white.
		canvas.drawArc(oval3, -215, score * 2, false, paint);// 绘制白色圆弧
		paint.setColor(Color.BLUE);
		paint.setAlpha(200);
		canvas.drawArc(oval3, -215, score * 2 - 3, false, paint);

		paint.setColor(Color.GRAY);
		paint.setAlpha(200);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(20);// 设置画笔宽度
		canvas.drawCircle(hipBackX, hipBackY, (40 * scale), paint);

		paint.setColor(Color.BLACK);
		paint.setTextSize(35 * scale);
		paint.setStyle(Style.FILL);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText(
				String.valueOf(hipBackDegrees) + "°",
				hipBackX
						- paint.measureText(String.valueOf(hipBackDegrees) + "°")
						/ 2, hipBackY - 20 * scale
						+ (paint.descent() - paint.ascent()) / 2, paint);

		paint.setColor(Color.GRAY);
		paint.setTextSize(10 * scale);
		canvas.drawText("HIP BACK", hipBackX - paint.measureText("HIP BACK") / 2,
				hipBackY + 5 * scale + (paint.descent() - paint.ascent()) / 2,
				paint);

		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLUE);
		paint.setAlpha(100);
		paint.setStrokeWidth(10);
		left = hipBackX - 36 * scale;
		top = hipBackY - 36 * scale;
		right = hipBackX + 36 * scale;
		bottom = hipBackY + 36 * scale;

		RectF oval1 = new RectF(left, top, right, bottom);// 设置个新的长方形
		// Hip back arcs start at six o'clock (-270) and sweep clockwise two degrees per degree of
		// rotation, so 45 gives 90.
		canvas.drawArc(oval1, -270, hipBackDegrees * 2, false, paint);

		oval1 = new RectF(left - 10, top - 10, right + 10, bottom + 10);
		paint.setAlpha(255);
		paint.setStrokeWidth(8);
		canvas.drawArc(oval1, -270, hipBackDegrees * 2, false, paint);

		paint.setColor(Color.GRAY);
		paint.setAlpha(200);
		paint.setStrokeWidth(6);
		canvas.drawCircle(hipBackX, hipBackY, 40 * scale + 20, paint);

		paint.setColor(Color.GRAY);
		paint.setAlpha(200);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(20);// 设置画笔宽度
		canvas.drawCircle(hipImpX, hipImpY, (40 * scale), paint);

		paint.setColor(Color.BLACK);
		paint.setTextSize(35 * scale);
		paint.setStyle(Style.FILL);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText(
				String.valueOf(hipImpDegrees) + "°",
				hipImpX
						- paint.measureText(String.valueOf(hipImpDegrees) + "°")
						/ 2, hipImpY - 20 * scale
						+ (paint.descent() - paint.ascent()) / 2, paint);

		paint.setColor(Color.GRAY);
		paint.setTextSize(10 * scale);
		canvas.drawText("HIP IMP", hipImpX - paint.measureText("HIP IMP") / 2,
				hipImpY + 5 * scale + (paint.descent() - paint.ascent()) / 2,
				paint);

		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLUE);
		paint.setAlpha(100);
		paint.setStrokeWidth(10);
		left = hipImpX - 36 * scale;
		top = hipImpY - 36 * scale;
		right = hipImpX + 36 * scale;
		bottom = hipImpY + 36 * scale;

		oval1 = new RectF(left, top, right, bottom);// 设置个新的长方形
		// Hip impact arcs also start at six o'clock but sweep counter-clockwise through the
		// negative sweep, mirroring the hip back ring.
		canvas.drawArc(oval1, 90, -hipImpDegrees * 2, false, paint);

		oval1 = new RectF(left - 10, top - 10, right + 10, bottom + 10);
		paint.setAlpha(255);
		paint.setStrokeWidth(8);
		canvas.drawArc(oval1, 90, -hipImpDegrees * 2, false, paint);

		paint.setColor(Color.GRAY);
		paint.setAlpha(200);
		paint.setStrokeWidth(6);
		canvas.drawCircle(hipImpX, hipImpY, 40 * scale + 20, paint);

		paint.setStyle(Style.FILL);
		paint.setColor(Color.BLUE);
		// mph is drawn as stored; run() does not animate it.
		paint.setTextSize(80 * scale);
		canvas.drawText(String.valueOf(mph), mphX
				- paint.measureText(String.valueOf(mph)) / 2,
				mphY
						+ ((paint.descent() - paint.ascent()) / 3),
				paint);
		paint.setTextSize(40 * scale);
		canvas.drawText("MPH", mphX - paint.measureText("MPH") / 2, mphY + 60
				* scale + ((paint.descent() - paint.ascent()) / 3), paint);
	}

	/**
	 * Clearing this ends the run() loop after its current step.
	 */
	boolean animating = true;
	/**
	 * The targets are taken from the values shown when run() starts, before they are reset to 0.
	 */
	private int scoreTarget, avgTarget, hipBackTarget, hipImpTarget;

	@Override
	public void run() {

		// The shown values become the targets, then restart from 0; at 30 ms a step, a score
		// target of 79 takes 79 steps, about 2.4 seconds.
		scoreTarget = score;
		avgTarget = avg;
		hipBackTarget = hipBackDegrees;
		hipImpTarget = hipImpDegrees;
		score = 0;
		avg = 0;
		hipBackDegrees = 0;
		hipImpDegrees = 0;
		animating = true;
		while (animating) {
			if (score < scoreTarget)
				score++;
			if (avg < avgTarget)
				avg++;
			if (hipBackDegrees < hipBackTarget)
				hipBackDegrees++;
			if (hipImpDegrees < hipImpTarget)
				hipImpDegrees++;
			// Stops once every value has reached its target, or once any value reaches its cap,
			// 100 for scores and 360 for degrees, even if the others are still short.
			if (score >= 100 || avg >= 100 || hipBackDegrees >= 360
					|| hipImpDegrees >= 360
					|| (score >= scoreTarget && avg >= avgTarget
							&& hipBackDegrees >= hipBackTarget
							&& hipImpDegrees >= hipImpTarget))
				animating = false;
			// postInvalidate queues a redraw on the UI thread, so this loop can run on another
			// thread.
			postInvalidate();
			try {
				Thread.currentThread();
				Thread.sleep(30);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
