/*
 * Draws a swing score dial over a background bitmap shrunk to 80%, with its centre taken from that
 * bitmap. onDraw picks one of two layouts. When high and low are both negative, it shows the outer
 * score large with the primary score as AVG beneath, plus two arcs whose sweeps are the raw scores
 * in degrees. Otherwise it shows the primary score, an H/L line and the caption in an asset font,
 * with three concentric arcs for high, primary and low where 100 maps to 250 degrees. setScores
 * shows the values at once, and run() replays them from zero on a background thread.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixbetia.golfsense.R;

public class SwingScoreView extends View implements Runnable {
	private Paint paint;
	private float centerX, centerY;
	private float density;
	private Bitmap background;
	private int primaryScore = 0, highValue = 0,lowValue=0,outerScore=0;
	private String caption="";

	private int primaryTarget = 0,highTarget = 0,lowTarget = 0, outerTarget = 0;

	boolean running = true;



	public SwingScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().scaledDensity;
		background = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bg_5_swing_score);

		// The dial geometry comes from the scaled bitmap. For example, a 500 by 500 image becomes
		// 400 by 400 with its centre at 200.
		background = scaleBitmap(background);

		// Uses integer division, so an odd width such as 401 gives a centre of 200.
		centerX = background.getWidth() / 2;
		centerY = background.getHeight() / 2;

		paint = new Paint();
	}

	public void setScores(int primary,int high,int low,String captionValue, int outer) {
		primaryScore = primary;
		highValue = high;
		lowValue=low;
		caption=captionValue;
		outerScore = outer;
		
		primaryTarget = primary;
		highTarget = high;
		lowTarget = low;
		outerTarget = outer;

		postInvalidate();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(background, 0, 0, paint);

		float startY=0,textX=0,textY=0; 		
		paint.setStyle(Style.FILL);
		paint.setTextSize(40f * density);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		
		// The sign test selects the layout. The average view appears only when both high and low
		// are negative.
		if(highValue<0 && lowValue < 0){
			startY=centerY + (paint.descent() - paint.ascent()) / 3;		
			canvas.drawText(String.valueOf(outerScore), centerX - paint.measureText(String.valueOf(outerScore)) / 2.0f,startY, paint);
			paint.setColor(Color.GRAY);
				paint.setTextSize(15f * density);
				textY=startY + (paint.descent() - paint.ascent());			    
				canvas.drawText("AVG:"+ String.valueOf(primaryScore), centerX - paint.measureText("AVG:"+ String.valueOf(primaryScore)) / 2.0f,textY, paint);
			
				paint.setColor(Color.BLACK);
				
				textX=paint.measureText("SwingScore");
				canvas.drawText("SwingScore", centerX -textX/2, startY + (paint.descent() - paint.ascent()) + 20f * density, paint);
				
			RectF rect;			
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(12f * density);
			// The arc box spans half the centre distance on each side plus 15 units. With a 200 px
			// centre at density 2, that is 70 to 330.
			float left =  (centerX - centerX / 2f) - 15f * density, top = (centerY - centerY / 2f) - 15f * density, right = (centerX + centerX / 2.0f) + 15f * density, bottom = (centerY + centerY / 2f) + 15f * density;
			rect = new RectF(left, top, right, bottom);
			// The start of -215 lies in the lower left, and the positive sweep runs clockwise. The
			// blue arc is 4 degrees shorter, leaving a white tip at its end.
			canvas.drawArc(rect, -215, primaryScore, false, paint);
			
			paint.setARGB(255, 30, 128, 175);
			canvas.drawArc(rect, -215, primaryScore-4, false, paint);			
			
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(6f * density);
			left =  left - 10f * density;
			top =  top - 10f * density;
			right =  right + 10f * density;
			bottom =  bottom + 10f * density;
			rect = new RectF(left, top, right, bottom);
			canvas.drawArc(rect, -215, outerScore-4, false, paint);
			
			paint.setColor(Color.BLACK);
			canvas.drawArc(rect, -215, outerScore-4, false, paint);

		}else{
			paint.setTextSize(25f * density);		
			startY=centerY + (paint.descent() - paint.ascent()) / 3;
			paint.setColor(Color.BLACK);			
			paint.setTypeface(Typeface.DEFAULT_BOLD);		
			canvas.drawText(String.valueOf(primaryScore), centerX - paint.measureText(String.valueOf(primaryScore)) / 2.0f,startY, paint);
			textY=startY + (paint.descent() - paint.ascent());	
			paint.setTypeface(Typeface.DEFAULT);			
			paint.setTextSize(15f * density);
			paint.setColor(Color.GRAY);
			canvas.drawText("H:"+ highValue +" L:"+lowValue , centerX - paint.measureText("H:"+ highValue +" L:"+lowValue) / 2.0f,textY, paint);

			paint.setTextSize(30f * density);
			// The font is loaded from the app assets each time this layout is drawn.
			Typeface type = Typeface.createFromAsset(getContext().getAssets(),
					"Santa Fe LET Plain 1.0.ttf");
			paint.setTypeface( type );
			textY=textY + (paint.descent() - paint.ascent());
			canvas.drawText(caption, centerX - paint.measureText(caption) / 2.0f,textY, paint);


			RectF rectHigh;			
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(5f * density);
			float left =  (centerX - centerX / 2f) - 5f * density, top = (centerY - centerX / 2f) - 5f * density, right = (centerX + centerX / 2.0f) + 5f * density, bottom = (centerY + centerY / 2f) + 5f * density;
			rectHigh = new RectF(left, top, right, bottom);
			// The white arc is 3 degrees longer than the coloured one drawn over it, so a high
			// value of 40 gives a 100-degree green arc with a 3-degree white tip. The white arc is
			// skipped at 0 or below.
			if (highValue > 0)
				canvas.drawArc(rectHigh, -215, 3f + 250f * (highValue / 100f), false, paint);
			paint.setColor(Color.GREEN);
			canvas.drawArc(rectHigh, -215, 1f * (highValue)/100 * 250, false, paint);			

			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(12f * density);
			// The primary ring sits 10 units outside the high ring, and the low ring sits 12 units
			// outside that.
			left =  left - 10f * density;
			top =  top - 10f * density;
			right =  right + 10f * density;
			bottom =  bottom + 10f * density;
			RectF rect = new RectF(left, top, right, bottom);
			if (primaryScore > 0)
				canvas.drawArc(rect, -215, 3f + 250f * (primaryScore / 100f), false, paint);
			
			paint.setARGB(255, 30, 128, 175);
			canvas.drawArc(rect, -215, 1f * (primaryScore)/100 * 250, false, paint);

			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(5f * density);
			float primaryleft =  left - 12f * density;
			float primarytop =  top - 12f * density;
			float primaryright =  right + 12f * density;
			float primarybottom =  bottom + 12f * density;
			RectF primaryRect = new RectF(primaryleft, primarytop, primaryright, primarybottom);
			if (lowValue > 0)
				canvas.drawArc(primaryRect, -215, 3f + 250f * (lowValue / 100f), false, paint);
			
			paint.setColor(Color.RED);
			canvas.drawArc(primaryRect, -215, 1f * (lowValue)/100 * 250, false, paint);
		}
	}

	@Override
	public void run() {
		// Uses || where onDraw uses &&. With only one of high and low negative, the replay
		// animates just the primary and outer values while the three-arc layout is drawn.
		if(highValue < 0 || lowValue <0){
			primaryScore = 0;       
			outerScore = 0;
 
			int i = 0;
			// running is only ever cleared, never set back, so the replay happens once per
			// instance. A later run() zeroes the values and returns without looping.
			while (running) {
				if (primaryScore < primaryTarget)
					primaryScore = i;

				if (outerScore < outerTarget)
					outerScore = i;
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
				postInvalidate();
			}

		}else{
			primaryScore = 0;
			highValue = 0;
			lowValue=0;
			outerScore = 0;


			int i = 0;
			// As in the other branch, each value follows the counter i until it reaches its
			// target, capped at 360 after about 3.6 seconds.
			while (running) {
				if (primaryScore < primaryTarget)
					primaryScore = i;
				if (highValue < highTarget)
					highValue = i;
				if (lowValue < lowTarget)
					lowValue = i;
				if (outerScore < outerTarget)
					outerScore = i;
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
				postInvalidate();
			}
		}
	}

	private Bitmap scaleBitmap(Bitmap src) {
		float scaleWidth = 0.8f;
		float scaleHeight = 0.8f;

		Matrix matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleHeight);

		// Scales width and height by 0.8 through the matrix, with filtering enabled.
		Bitmap ret = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);

		return ret;
	}
}
