/*
 * Paints one horizontal bar of a bar chart as a filled rectangle from a left gap to the view's
 * right edge. The bar is capped on the left by a half circle or, when pointed, by a left-pointing
 * triangle. The four flags set through the setters choose the colour and shape. onLayout stores
 * the size and vertical insets that onDraw then reads. The setters do not invalidate, so the owner
 * must trigger a redraw.
 */
package com.ixbetia.golfsense.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.Logger;

/**
 * Golf bar view
 */
class BarImageView extends ImageView {

	static final String logTag = BarImageView.class.getSimpleName();
	
	Rect bounds = new Rect(0, 0, 10, 10);			
	RectF arcBounds = new RectF(0, 0, 10, 10);		
	
	private boolean pointed;
	private boolean highlighted;
	private boolean first;
	private boolean warning;
	
	Paint fillPaint = new Paint();					
	
	// Gap between the bar and the left side of the parent view, in pixels
	static final int firstLeftGap = (int)AppContext.getInstance().getResources().getDimension(R.dimen.first_left_gap);
	/**
	 * Both gaps are read from resources through the AppContext singleton when the class is first
	 * loaded, so that instance must exist by then.
	 */
	static final int notFirstLeftGap = (int)AppContext.getInstance().getResources().getDimension(R.dimen.not_first_left_gap);
	
	Path trianglePath = new Path();										
	/**
	 * Height of an equilateral triangle with 15-pixel sides, truncated: 15 × cos 30° ≈ 12.99 gives
	 * 12.
	 */
	static int triangleWidth = (int) (15 * Math.cos(Math.PI / 6));		
	static int defaultTriangleWidth = triangleWidth;					
	
	/**
	 * Static, so every bar shares these values, and each bar's onLayout overwrites them with its
	 * own height.
	 */
	static int firstTopInset;
	static int notFirstTopInset;
	static int pointerInset;
	
	int viewWidth;
	int viewHeight;
	
	Context context;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public BarImageView(Context context) {
		super(context);
		this.context = context;
	}


	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public BarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		
		// Bars are about 7 pixels thick for first bars and 15 otherwise, give or take one from
		// integer halving. A 40-pixel view gives insets of 16 and 12, so the bars are 8 and 16
		// pixels tall.
		firstTopInset = (viewHeight - 7) / 2;
		notFirstTopInset = (viewHeight - 15) / 2;
		pointerInset = (viewHeight - 15) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);							
		// Pointed or highlighted wins over warning, and among the other states warning wins over
		// first.
		if (!pointed && !highlighted) {					
			if (warning) {
				fillPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
			} else if (first){
				fillPaint.setColor(Color.rgb(200, 200, 200));
			} else {
				fillPaint.setColor(Color.rgb(209 + 20, 209 + 20, 209 + 20));
			}
		} else {
			fillPaint.setColor(Color.rgb(0, 174, 255));	
		}
		fillPaint.setAlpha(255);						
		
		if (first) {
			if (pointed) {
				bounds.left = firstLeftGap;
				bounds.right = viewWidth;
				bounds.top = pointerInset;
				bounds.bottom = viewHeight - pointerInset;
				fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				fillPaint.setAntiAlias(true);
				// The path is rebuilt on each pointed draw, so it holds a single triangle.
				trianglePath.reset();
				// The apex sits triangleWidth left of the bar at mid-height, and the base spans
				// the bar's left edge from top to bottom.
				trianglePath.moveTo(bounds.left - triangleWidth, viewHeight / 2);
				trianglePath.lineTo(bounds.left, bounds.top);
				trianglePath.lineTo(bounds.left, bounds.bottom);
				trianglePath.close();
				canvas.drawPath(trianglePath, fillPaint);
			} else {
				bounds.left = firstLeftGap;
				bounds.right = viewWidth;
				bounds.top = firstTopInset;
				bounds.bottom = viewHeight - firstTopInset;
				
				// Half the bar height, so the arc's box is a circle centred on the bar's left
				// edge. Sweeping 180° from 90° covers its left half, and useCenter true fills it
				// as a solid cap.
				float arcRadius = (bounds.bottom - bounds.top) / 2.0F; 
				
				arcBounds.left = bounds.left - arcRadius;
				arcBounds.right = bounds.left + arcRadius;
				arcBounds.top = bounds.top;
				arcBounds.bottom = bounds.bottom;
				canvas.drawArc(arcBounds, 90, 180, true, fillPaint);
			} 
		} else {
			if (pointed) {
				bounds.left = notFirstLeftGap;
				bounds.right = viewWidth;
				bounds.top = pointerInset;
				bounds.bottom = viewHeight - pointerInset;
				fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				fillPaint.setAntiAlias(true);
				trianglePath.reset();
				trianglePath.moveTo(notFirstLeftGap - defaultTriangleWidth, viewHeight / 2);
				trianglePath.lineTo(bounds.left, bounds.top);
				trianglePath.lineTo(bounds.left, bounds.bottom);
				trianglePath.close();
				canvas.drawPath(trianglePath, fillPaint);
			} else {
				bounds.left = notFirstLeftGap;
				bounds.right = viewWidth;
				bounds.top = notFirstTopInset;
				bounds.bottom = viewHeight - notFirstTopInset;
				
				float arcRadius = (bounds.bottom - bounds.top) / 2.0F; 
				
				arcBounds.left = bounds.left - arcRadius;
				arcBounds.right = bounds.left + arcRadius;
				arcBounds.top = bounds.top;
				arcBounds.bottom = bounds.bottom;
				canvas.drawArc(arcBounds, 90, 180, true, fillPaint);
			} 
		}
		
		// Drawn in every case, after the cap, with whatever paint style was last set.
		canvas.drawRect(bounds, fillPaint);				
	}

	/**
	 * onGenericMotionEvent exists from API level 12; here it only logs and defers to ImageView.
	 */
	@Override
	@TargetApi(12)
	public boolean onGenericMotionEvent(MotionEvent event) {
		Logger.logInfo(logTag, "onGenericTouchEvent action=" + event.getAction());		
		return super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.logInfo(logTag, "onTouchEvent action=" + event.getAction());		
		// Returning false leaves touches unconsumed, so they go back to the parent view.
		return false;
	}

	/**
	 * 设置是否是第一个柱
	 * @param flag
	 */
	public void setFirst(boolean flag) {
		first = flag;
	}
	/**
	 * 设置高亮
	 * @param flag
	 */
	public void setHighlighted(boolean flag) {
		highlighted = flag;
	}
	
	/**
	 * 设置警告状态
	 * @param flag
	 */
	public void setWarning(boolean flag) {
		warning = flag;
	}
	/**
	 * 设置选中状态
	 * @param flag
	 */
	public void setPointed(boolean flag) {
		pointed = flag;
	}
}
