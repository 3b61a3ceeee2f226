/*
 * Draws a horizontal goal slider and lets the user drag its thumb to pick a value between minValue
 * and maxValue. The constructor loads the bitmaps and fixes all geometry from the screen width.
 * configure then sets the range, labels and unit type and requests a redraw. onDraw maps
 * goalsProgress to an x position and paints a coloured band around it, tick marks with labels, a
 * marker line, the thumb and the formatted value, and it records the thumb rectangle. onTouchEvent
 * starts a drag only inside that rectangle, maps the finger x back to goalsProgress, and switches
 * MyScrollView.scrollEnabled off for the drag and back on afterwards.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

/**
 * 功能：实现我的目标的滚动条
 */
public class MyGoalsView extends View {
	/**
	 * These defaults hold until configure is called; a label sits under every labelInterval-th
	 * tick.
	 */
	private String[] labels = { "45", "90", "135", "180", "225", "270", 
			"315" };											/*标签*/
	private int maxValue = 315;										/*最大值*/
	private int minValue = 45;										/*最小值*/
	private int step = 45;											/*控制标尺间距*/
	private int labelInterval = 2;									/*标签间隔*/
	/**
	 * -1 lies below the default minValue, so until a real value is set the first draw clamps it to
	 * minValue.
	 */
	private double goalsProgress = -1;								/*目标值*/
	private boolean highlighted = false;							/*是否点击焦点*/
	private boolean dragging = false;								/*是否拖动*/
	/**
	 * Set to true when a drag ends and never cleared inside this class.
	 */
	public boolean released = false;								/*是否放开*/
	Paint paint = new Paint();										/*画笔*/
	Path path = new Path();											/*路径*/
	private Context context;										/*上下文*/
	
	private NinePatchDrawable sliderBackground;						/*背景*/
	private Bitmap sliderThumb;										/*滑块*/
	private Bitmap leftCap;											/*左边帽*/
	private Bitmap rightCap;										/*右边帽*/
	private DisplayMetrics displayMetrics;							/*显示度量*/
	private float scale;

	private int unitType;											/*单位类型*/
	/**
	 * Half-width of the coloured band, in value units; onDraw converts it to pixels.
	 */
	private double scaleFactor;										/*比例系数*/
	/**
	 * Number of tick slots: labels.length times labelInterval.
	 */
	private int labelSpan;
	private Rect thumbRect;											/*滑块矩形*/
	
	private float left;
	private float right;
	private float top;
	private float bottom;
	private float trackLength;
	private float lineBottom;
	private float lineLength;			
	private float trackEnd;								
	private float trackHeight;	
	private float thumbTop;												
	private float strokeWidth;							
	private float rightBound;	
	private float padding;
	private int screenWidth;
	private int screenHeight;
	private LinearGradient gradient;								/*颜色渐变*/
	
	public MyGoalsView(Context context) {
		this(context, null);
	}

	public MyGoalsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		/* 导入素材 */
		this.sliderBackground = (NinePatchDrawable) context.getResources()
				.getDrawable(R.drawable.bg_6_goal_slider);
		
		// Bitmaps are decoded once here and reused on every draw; the other constructors call this one.
		this.sliderThumb = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ct_6_goal_slider);
		
		leftCap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ct_6_goal_left);
		
		rightCap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ct_6_goal_right);
		
		this.displayMetrics = context.getResources().getDisplayMetrics();
		// Geometry is scaled against a 480-pixel-wide reference screen; at 480 px wide scale is 1
		// and padding is 10.
		scale = this.displayMetrics.widthPixels / 480f;
		
		screenWidth = this.displayMetrics.widthPixels;
		screenHeight = this.displayMetrics.heightPixels;
		
		padding = 10 * scale;
		// Works out to screenWidth minus padding, so the background spans from padding to padding
		// short of the right edge, e.g. 10 to 470 on a 480-px screen.
		this.rightBound =screenWidth- 2 * padding+padding;	    //设置slider背景区域
		
		top = 0;
		bottom = top + sliderBackground.getIntrinsicHeight();		
		
		this.trackEnd = rightBound - padding;								//轨道尽头
		this.trackHeight = bottom - top;									//轨道高度

		// The track ends are inset by half the background height, which is the radius of the end
		// circles drawn in onDraw, so those circles stay inside the background.
		left = padding + sliderBackground.getIntrinsicHeight() / 2;
		right = rightBound - sliderBackground.getIntrinsicHeight() / 2;
		
		this.trackLength = right - left;									//轨道长度
		
		// The thumb and the tick marks start two thirds of the way down the background and run to
		// its bottom.
		this.thumbTop = top + (trackHeight * (2 / 3f));
		this.lineBottom = bottom;
		lineLength = lineBottom - thumbTop;
		
		strokeWidth = 1 * scale;
		
		// Runs with the field defaults; unitType is still 0 here, so scaleFactor starts at 0.15.
		configure(labels, maxValue, minValue, step, labelInterval, goalsProgress, unitType);
	}
	
	
	public MyGoalsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void configure(final String[] labels, int maxValue, int minValue,	
			int step, int labelInterval, double goalsProgress, int unitType) {
		this.labels = labels;
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.step = step;
		this.labelInterval = labelInterval;
		this.goalsProgress = goalsProgress;
		this.unitType = unitType;
		// An unknown unitType leaves scaleFactor at its previous value.
		switch (unitType) {
		case 0:		/*节奏比*/
			scaleFactor = 0.15;
			break;
		case 1:		/*角度*/
			scaleFactor = 15;
			break;
		case 2:		/*百分比*/
			scaleFactor = 2.5;
			break;
		case 3:		/*距离*/
			scaleFactor = 2.5;
			break;
		}
		// With the default 7 labels and interval 2 this is 14, which gives 13 ticks spaced
		// trackLength/12 apart, with labels on the even ones.
		labelSpan = labels.length * labelInterval;
		// Clears any highlight left from an earlier drag; postInvalidate requests a redraw from
		// any thread.
		this.highlighted = false;
		this.dragging = false;
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		sliderBackground.setBounds((int) padding, (int) top, (int) rightBound, (int) bottom);
		sliderBackground.draw(canvas);

		paint.reset();						//重置画笔
		paint.setAntiAlias(true);			//抗锯齿
		
		// Linear value-to-pixel mapping; with range 45..315 and a 270-px track, the value 180
		// lands 135 px right of left.
		float revisedValue = left + (float) ((trackLength / (maxValue - minValue)) * (goalsProgress - minValue));	//修正值
		// Band half-width in pixels; with the same numbers and scaleFactor 15 it is 15 px, so 180
		// gives a band from left+120 to left+150.
		float rectangle = (float) ((trackLength * scaleFactor) / (maxValue - minValue));
		// Three layouts follow. The band fits inside the track with caps on both sides, or it
		// reaches the left end and gets a round left end, or it reaches the right end and gets a
		// round right end.
		if ((revisedValue - rectangle) > left && (revisedValue + rectangle) < right) {
			Logger.logInfo("rect","绘制矩形");
			path.reset();
			float x_five_left = revisedValue - rectangle;
			float y_five_top = top;
			float x_five_right = revisedValue + rectangle;
			float y_five_bottom = bottom;
			path.moveTo(x_five_left, y_five_top);
			path.lineTo(x_five_right, y_five_top);
			path.lineTo(x_five_right, y_five_bottom);
			path.lineTo(x_five_left, y_five_bottom);
			path.close();

			Logger.logInfo("LinearGradient",x_five_left + ", " + y_five_top 
					+ ", " + x_five_right + ", " + y_five_bottom);
			// 确定矩形的位置和大小
			
			if (this.highlighted) {
				// A highlighted slider (during or after a drag) uses a blue gradient, otherwise an
				// orange one; the same choice repeats in each branch.
				gradient = new LinearGradient(x_five_left, y_five_top, x_five_left, y_five_bottom,
						new int[]{Color.argb(255, 125, 212, 246), Color.argb(255, 121, 186, 235),
								Color.argb(255, 83, 127, 243), Color.argb(255, 44, 114, 201) }, null,
						Shader.TileMode.CLAMP);
			} else {
				gradient = new LinearGradient(x_five_left, y_five_top, x_five_left, y_five_bottom,
						new int[]{Color.argb(255, 240, 201, 15), Color.argb(255, 236, 174, 64),
								Color.argb(255, 235, 150, 4), Color.argb(255, 221, 120, 3) }, null,
						Shader.TileMode.CLAMP);
			}
			paint.setShader(gradient);
			canvas.drawPath(path, paint);
			
			//绘制左帽
			canvas.drawBitmap(leftCap, x_five_left - leftCap.getWidth() / 2, y_five_top + ((y_five_bottom - y_five_top)/2) - leftCap.getHeight()/2, paint);
			
			//绘制右帽
			canvas.drawBitmap(rightCap,x_five_right - rightCap.getWidth()/2,y_five_top + (y_five_bottom-y_five_top)/2 - rightCap.getHeight()/2,paint);
		
		} else  {
			// If both band ends overshoot, this branch wins and the band is drawn from left.
			if (revisedValue  - rectangle <= left) {
				Logger.logInfo("cicle","绘制扇形");
				path.reset();
				float x_five_left = left;
				float y_five_top = top;
				// At or below minValue the band is anchored at left, so it becomes the half circle
				// plus one band half-width.
				if(goalsProgress<= minValue){
					revisedValue  = this.left;
				}
				float x_five_right = revisedValue  + rectangle;
				float y_five_bottom = bottom;
				
				path.moveTo(x_five_left, y_five_top);
				path.lineTo(x_five_right, y_five_top);
				path.lineTo(x_five_right, y_five_bottom);
				path.lineTo(x_five_left, y_five_bottom);
				path.close();
				
				if (this.highlighted) {
					gradient = new LinearGradient(x_five_left, y_five_top, x_five_left, y_five_bottom,
							new int[]{Color.argb(255, 125, 212, 246), Color.argb(255, 121, 186, 235),
									Color.argb(255, 83, 127, 243), Color.argb(255, 44, 114, 201) }, null,
							Shader.TileMode.CLAMP);
				} else {
					gradient = new LinearGradient(x_five_left, y_five_top, x_five_left, y_five_bottom,
							new int[]{Color.argb(255, 240, 201, 15), Color.argb(255, 236, 174, 64),
									Color.argb(255, 235, 150, 4), Color.argb(255, 221, 120, 3) }, null,
							Shader.TileMode.CLAMP);
				}
				paint.setShader(gradient);
				canvas.drawPath(path, paint);
			
				//画左半圆
				canvas.drawCircle(left, top+trackHeight/2, trackHeight/2, paint);
				
				//绘制右帽
				canvas.drawBitmap(rightCap,x_five_right - rightCap.getWidth()/2,y_five_top + (y_five_bottom-y_five_top)/2 - rightCap.getHeight()/2,paint);
			}else if(revisedValue + rectangle >= right){				
				Logger.logInfo("cicle","绘制扇形");
				Path path = new Path();
				// Same anchoring at right for values at or above maxValue.
				if(goalsProgress >= maxValue){
					revisedValue = this.right;
				}
				float x_five_left = revisedValue - rectangle;
				float y_five_top = top;
				float x_five_right = right;
				float y_five_bottom = bottom;
				path.moveTo(x_five_left, y_five_top);
				path.lineTo(x_five_right, y_five_top);
				path.lineTo(x_five_right, y_five_bottom);
				path.lineTo(x_five_left, y_five_bottom);
				path.close();
				
				if (this.highlighted) {
					gradient = new LinearGradient(x_five_left, y_five_top, x_five_left, y_five_bottom,
							new int[]{Color.argb(255, 125, 212, 246), Color.argb(255, 121, 186, 235),
									Color.argb(255, 83, 127, 243), Color.argb(255, 44, 114, 201) }, null,
							Shader.TileMode.CLAMP);
				} else {
					gradient = new LinearGradient(x_five_left, y_five_top, x_five_left, y_five_bottom,
							new int[]{Color.argb(255, 240, 201, 15), Color.argb(255, 236, 174, 64),
									Color.argb(255, 235, 150, 4), Color.argb(255, 221, 120, 3) }, null,
							Shader.TileMode.CLAMP);
				}
				paint.setShader(gradient);
				canvas.drawPath(path, paint);
				
				//画右半圆
				canvas.drawCircle(right, top+trackHeight/2, trackHeight/2, paint);
				
				//绘制左帽
				canvas.drawBitmap(leftCap, x_five_left - leftCap.getWidth() / 2, y_five_top + ((y_five_bottom - y_five_top)/2) - leftCap.getHeight()/2, paint);
			
			}
		}
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// Runs labelSpan minus labelInterval plus one times, so the last tick lands exactly at
		// right.
		for (int i=0; i<labelSpan-(labelInterval-1);i++)
		{
			float x = left + i*(trackLength/(labelSpan-labelInterval)); 
			float y1 = thumbTop;
			float y2 = lineBottom - 1 * scale;
			gradient = new LinearGradient(
            		x,y1,x,y2, 
            		Color.argb(10, 255, 255, 255), 
            		Color.argb(255, 255, 255, 255), 
            		Shader.TileMode.CLAMP);
            paint.setShader(gradient);
			canvas.drawLine(x, y1, x, y2, paint);
			paint.setShader(null);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(15*scale);
			paint.setColor(Color.GRAY);
			if (i % labelInterval == 0) 
			{
				// i / labelInterval picks the label for every labelInterval-th tick; the highest
				// index reached is labels.length - 1.
				float len = paint.measureText(labels[i / labelInterval]);
				canvas.drawText(labels[i / labelInterval], x - len/2, 
						bottom + 5 * scale + (paint.descent() - paint
								.ascent()), paint);
			}
		}
		
		//顶线变色
		if (goalsProgress <= minValue) 
		{
			goalsProgress = minValue;
			revisedValue = left;
		} else if(goalsProgress >= maxValue) 
		{
			goalsProgress = maxValue;
			revisedValue = right;
		}
		
		// The marker line fades from almost transparent at the top to white at the bottom.
		gradient = new LinearGradient(
        		revisedValue, 
        		top, 
        		revisedValue, 
        		bottom, 
        		Color.argb(10, 255, 255, 255), 
        		Color.argb(255, 255, 255, 255), 
        		Shader.TileMode.CLAMP);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth*2);
		paint.setShader(gradient);
		canvas.drawLine(revisedValue, top, revisedValue, bottom, paint);

		// 画滑块
		float thumbX = left + (float) ((trackLength / (maxValue - minValue)) * (goalsProgress - minValue))- sliderThumb.getWidth() / 2;		//滑块位于X方向坐标
		canvas.drawBitmap(sliderThumb, thumbX, thumbTop, 
				paint);
		// Rebuilt on every draw; onTouchEvent hit-tests against the rectangle from the latest
		// draw.
		this.thumbRect = new Rect(
		        (int)thumbX,
		        (int)thumbTop,
		        (int)( thumbX + sliderThumb.getWidth()),
		        (int)( thumbTop + sliderThumb.getHeight()));
		paint.setShader(null);	
		paint.setTextSize(25 * scale);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
  
		String valueLbl = "";
		String unitLbl = "";
		// Type 0 shows one decimal plus ":1". Types 1 and 2 show whole numbers with a degree or
		// percent sign. Type 3 shows a whole number and a unit string chosen by whether the
		// current user's unit setting is 1.
		switch (unitType) {
		case 0:
			valueLbl = String.format("%.1f", goalsProgress) + ":1";
			unitLbl = "";
			break;
		case 1:
			valueLbl = String.format("%.0f", goalsProgress)+"°";
			unitLbl = "";
			break;
		case 2:
			valueLbl = String.format("%.0f", goalsProgress)+"%";
			unitLbl = "";
			break;
		case 3:
			valueLbl = String.format("%.0f", goalsProgress);
			if(GlobalVar.getInstance().getCurrentUser().getUnit()==1){
				unitLbl = context.getResources().getString(R.string.str1_36);
			}else {
				unitLbl = context.getResources().getString(R.string.str1_35);
			}
			break;
		}		
		// The value is right-aligned to right and moved left by the unit label's width at size 25
		// divided by 1.5, roughly its width at the size-15 text drawn next. A third of the text
		// height lowers both onto the vertical centre.
		canvas.drawText(
				valueLbl, 
				right - paint.measureText(valueLbl) - paint.measureText(unitLbl)/1.5f, 
				top + (bottom - top)/2 + 
				((paint.descent() - paint.ascent())/3), 
				paint);
		
		paint.setTextSize(15 * scale);
		canvas.drawText(unitLbl, 
				right - paint.measureText(unitLbl), 
				top + (bottom - top)/2 + 
				((paint.descent() - paint.ascent())/3), 
				paint);
	}
	
	
	
	
	public double getGoals_progress() {
		return goalsProgress;
	}


	/**
	 * Does not redraw; callers must invalidate the view to show the new value.
	 */
	public void setGoals_progress(double goals_progress) {
		this.goalsProgress = goals_progress;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x;
		float y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.logInfo("goal_touch_down","goal_touch_down");
			Logger.logInfo("old_x==  ",(int) event.getX()+"");
			x = (float) (event.getX());
			y = (float) event.getY();
			// Returning false from a down event outside the thumb means this view gets no further
			// events for that gesture.
			if (thumbRect.contains((int)x, (int)y)) {
				Logger.logInfo("touch_x",(int) event.getX()+"");
				// Stops the enclosing scroll view from stealing the drag; this is restored on
				// ACTION_UP or ACTION_CANCEL.
				MyScrollView.scrollEnabled = false;
				this.dragging = true;							//拖动
				this.highlighted = true;						//高亮
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.logInfo("goal_touch_move","goal_touch_move");
			if (this.dragging) {
				// Inverse of the mapping in onDraw. It is not clamped here, so the value can leave
				// the range until the next draw clamps it. Example: x at left+135 with range
				// 45..315 over 270 px gives 180.
				this.goalsProgress = (event.getX() - left)
						* ((maxValue - minValue) / trackLength)
						+ minValue;
				this.invalidate();		
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Logger.logInfo("goal_touch_up","goal_touch_up");
			if (this.dragging) {
				// The highlight stays on after release; only configure clears it.
				SwingGoalsFragment.setGoalLevel(4);
				this.dragging = false;
				this.released = true;
				MyScrollView.scrollEnabled = true;
			} else {
				return false;
			}
			break;
		}
		return true;
	}

}
