/*
 * Paints one bar of a value chart: the rectangle, optionally its value text, and its index as a
 * label below the baseline. Text sizes scale by the static BarChartView.density.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixbetia.golfsense.AppConfig;

import java.util.Locale;

public class ValueBar {
	protected Paint paint = null;
	protected Rect bounds = null;
	private String valueText = "";
	private boolean highlighted = false;
	private float baselineY;
	private String label;
	private int barIndex;
	private float threshold;

	
	public ValueBar(Rect bounds, float textsize, boolean hightlighted, double value, float baseLineY, int index, int barIndex, float threshold) {
		
		this.bounds = bounds;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.SUBPIXEL_TEXT_FLAG);
		paint.setTextSize(textsize);
		paint.setStyle(Paint.Style.FILL);
		if (hightlighted)
			paint.setFakeBoldText(true);
		highlighted = hightlighted;
		this.baselineY = baseLineY;
		this.label = String.valueOf(index);
		// Locale.US keeps a '.' decimal point, which Double.parseDouble in draw needs. displayMode
		// 2 keeps one decimal, so 3.46 becomes "3.5" there and "3" otherwise.
		if(AppConfig.displayMode != 2)
			this.valueText = String.format(Locale.US, "%.0f", value);
		else
			this.valueText = String.format(Locale.US, "%.1f", value);
		this.barIndex = barIndex;
		this.threshold = threshold;
    }
	
	protected void draw (Canvas canvas) {
		// draw bar
		if(bounds.bottom > threshold){
			paint.setColor(Color.RED);
		}else
			paint.setARGB(255, 9, 123, 185);
		
		canvas.drawRect(bounds, paint);
		
		// draw bar value;
		if (highlighted)
	    {
			paint.setColor(Color.WHITE);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(BarChartView.density * 20);
			float barValueLength = 0;
			barValueLength = paint.measureText(valueText);
			// The sign comes from the rounded text: positive values sit near the bar top and
			// negative ones near its bottom. With whole-number formatting, -0.3 becomes "-0",
			// parses to -0.0 and draws no text.
			if(Double.parseDouble(valueText) > 0.0)
				canvas.drawText(valueText, bounds.centerX() - barValueLength / 2, 
						bounds.top + BarChartView.density * 10 + (paint.descent() - paint.ascent()) / 3, 
						paint);
			else if(Double.parseDouble(valueText) < 0.0)
				canvas.drawText(valueText, bounds.centerX() - barValueLength / 2, 
						bounds.bottom - BarChartView.density * 10 - (paint.descent() - paint.ascent()) / 3, 
						paint);
	    }
		
		// draw label
		paint.setColor(Color.GRAY);
		
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(BarChartView.density * 15);
		canvas.drawText(label, bounds.centerX()
				- paint.measureText(label) / 2,
				baselineY + BarChartView.density * 20
						+ (paint.descent() - paint.ascent()) / 3, paint
		);
	}
}
