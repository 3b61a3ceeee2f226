/*
 * A TextView that draws its text rotated 90° counter-clockwise about its centre, with an optional
 * vertical colour gradient. The rotation happens only at draw time, and onMeasure keeps the
 * unrotated size, so the layout must leave room for the turned text.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 旋转-90度绘制文字的TextView
 */
public class HandstandAnalyzeTextView extends TextView {

	public HandstandAnalyzeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private int[] gradientColors;
	@Override
	protected synchronized void onDraw(Canvas canvas) {
			
		if (gradientColors != null) {
			LinearGradient gradient = new LinearGradient( 0, 0, 0, this.getHeight(), gradientColors, null, Shader.TileMode.CLAMP);
			this.getPaint().setShader(gradient);
		} else {
			this.getPaint().setShader(null);
		}                                       
		canvas.rotate(-90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		super.onDraw(canvas);
	}
}
