/*
 * Draws a circular score gauge: a faint gray ring, a coloured arc whose length is proportional to
 * the score, and the score number in the centre with a gray gradient. Callers set the score and
 * the ring geometry through one of the two setScoreAndCenter methods, which also trigger the
 * redraw. The arc colour comes from the score's ScoreData level. A swing loaded from the database
 * with user id 1 overrides it with its own colour.
 */
package com.ixbetia.golfsense.ui;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ScoreData;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

public class HomeSwingScoreProView extends View{

	private int score = -1;
	
	private int displayedScore = -1;
	
	Paint paint = new Paint();
	
	RectF arcBounds = new RectF();
	LinearGradient gradient = null;
	
	private Context context;
	/**
	 * 圆心坐标
	 */
	float centerX;
	float centerY;
	/**
	 * 半径
	 */
	float radius;
	/**
	 * 宽度
	 */
	float strokeWidth;
	/**
	 * 字号
	 */
	float textSize; // 字号;
	
	private float density;
	private ZGSwingsBean swing;
	
	/**
	 * This constructor leaves strokeWidth and textSize at 0 until a setter supplies them; a zero
	 * stroke width draws a hairline ring.
	 */
	public HomeSwingScoreProView (Context context) {
		super(context);
		this.context = context;
		density = context.getResources().getDisplayMetrics().scaledDensity;
		// 圆心坐标
		centerX = 15 * density;
		centerY = 15 * density;
		radius = 15 * density;

	}

	public HomeSwingScoreProView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = DisplayHelper.getInstance().getScaledDensity(context);
		// 圆心坐标
		centerX = 40 * density;
		centerY = 40 * density;
		radius = 35 * density;
		strokeWidth = 10 * density;
		textSize = 35 * density;

	}
	/**
	 * 设置分数和中心
	 * @param score
	 * @param radius 半径
	 * @param stroke 宽度
	 * @param centerX 横轴正中心
	 * @param centerY 纵轴正中心
	 */
	public void setScoreAndCenter(int score, float radius, float stroke, float centerX, float centerY) {
		// invalidate must be called on the UI thread. This setter also resets the text size to 35
		// scaled units.
		this.score = score;
		this.displayedScore = score;
		this.radius = radius;
		this.strokeWidth = stroke;
		this.centerX = centerX;
		this.centerY = centerY;
		this.textSize = 35 * density;
		invalidate();
	}
	/**
	 * 设置分数，中心，字号
	 * @param score
	 * @param radius
	 * @param stroke
	 * @param centerX
	 * @param centerY
	 * @param textSize
	 */
	public void setScoreAndCenterWithTextSize(int score, float radius, float stroke, float centerX, float centerY, float textSize) {
		this.score = score;
		this.displayedScore = score;
		this.radius = radius;
		this.strokeWidth = stroke;
		this.centerX = centerX;
		this.centerY = centerY;
		// Unlike setScoreAndCenter, this scales the given text size by density and redraws with
		// postInvalidate, which works from any thread.
		this.textSize = textSize * density;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Logger.logInfo("draw", "开始绘制");
		// A fresh Paint on each draw keeps the text gradient set at the end of the previous draw
		// off the ring.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(50, 200, 200, 200);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
	
		canvas.drawCircle(centerX, centerY, radius, paint);
	
		// Queries the database on every draw and takes the first row, if there is one.
		if (GlobalVar.getInstance().isRecordingActive() && GlobalVar.getInstance().getHistorySwingId() > -1){
			// swing keeps the last bean found, so when recording stops or the query comes back
			// empty, the previous user id still decides the colour.
			List<?> swings = DatabaseManager.getInstance().querySwings("l_id =? ", new String[] { Long.toString(GlobalVar.getInstance().getHistorySwingId()) }, null);
			if (!swings.isEmpty()) {
				swing = (ZGSwingsBean)swings.get(0);
			}
		}
		
		// Levels other than the three listed keep the ring's translucent gray, so the arc is drawn
		// in that colour.
		switch(ScoreData.sharedInstance().getScoreLevel(score)) {
			case ScoreData.LEVEL_01:
				paint.setARGB(255, 164, 212, 102);
				break;
			case ScoreData.LEVEL_02:
				paint.setARGB(255, 255, 212, 108);
				break;
			case ScoreData.LEVEL_03:
				paint.setARGB(255, 238, 87, 75);
				break;
		
		}
		if (swing != null && Long.toString(swing.getUser_id()).equals("1")) {
			paint.setARGB(255, 211, 255, 129);
		}
		
		// 外切形数矩形
		arcBounds.left = centerX - radius;      
		arcBounds.top = centerY - radius;
		arcBounds.right = (int)(centerX + radius);    
		arcBounds.bottom = (int)(centerY + radius);

		if (score >= 0) {
			// The sweep is 3.6° per point and negative, so it runs counter-clockwise from twelve
			// o'clock: a score of 75 gives −270° and ends at three o'clock. A score below 0 draws
			// no arc.
			canvas.drawArc(arcBounds, -90, (float)(-score * 3.6), false, paint); 
		}
		
		paint.setTextSize(textSize);    
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStyle(Paint.Style.FILL);  
		
        // The gradient is set after the arc, so only the text uses it. It runs from top to bottom
        // over the view's height with evenly spaced stops.
        gradient = new LinearGradient(
                0, 0, 0, this.getHeight(),
                new int[] {Color.rgb(118,118,118), Color.rgb(130,130,130), Color.rgb(85, 85, 85), Color.rgb(27,27,27)},
                null,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
		if (score >= 0) {
			// Centred horizontally by subtracting half the text width, and vertically by the
			// third-of-text-height offset. A negative score shows two dashes instead.
			canvas.drawText("" + score, centerX - paint.measureText("" + score) / 2, centerY + (paint.descent() - paint.ascent()) / 3, paint);
		} else {
			canvas.drawText("--", centerX - paint.measureText("" + score) / 2, centerY + (paint.descent() - paint.ascent()) / 3, paint);
		}
		
		Logger.logInfo("HomeSwingScoreProView", "HomeSwingScoreProView");
		
	}
}
