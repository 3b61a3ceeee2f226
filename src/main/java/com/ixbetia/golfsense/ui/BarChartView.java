/*
 * Draws a row of MonthBar objects from a list of maps, each read as a month index string mapped to
 * a Double. setData copies the maps, derives the geometry from DisplayHelper's scale factor and
 * screen width, and calls buildBars. buildBars creates one bar per entry and requests a redraw,
 * and onDraw then asks each bar to paint itself.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.ixbetia.golfsense.util.DisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarChartView extends View{
	
	private int barCount = 6;
	private int maxValue = 100;
	private int step = maxValue / barCount;
	private int baseline;
	private int minY ;
	private int chartHeight;
	private float barWidth;
	private float barSpacing;
	private MonthBar[] bars;
	private Context context;
	int index = 0;
	boolean animate = true;
    /**
     * Static and set in setData; the bar classes read it. Until then it is the screen's scale, so
     * bars drawn without this chart get sized labels.
     */
    public static float density = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels / 480f;
    
    List items;
	List data;
	
	int barLeft;
	int barRight;
	int barBottom;
	
	
	public BarChartView(Context context) {
		super(context);
		this.context = context;
    }
	
	public void setData(List listdata){
		data = new ArrayList();
		items = new ArrayList();
		for (int i = 0 ; i < listdata.size(); i ++) {
			HashMap map = new HashMap(((Map)listdata.get(i)));
			data.add(map);
			items.add(map);
		}
		
		density = DisplayHelper.getInstance().getScaleFactor(context);
		int displayWidth = DisplayHelper.getInstance().getScreenWidth(context);

		barLeft = (int) (10 * density);
		barWidth = 10 * density;
		// Bars are drawn barSpacing wide and separated by barWidth. With density 1 and a 480-pixel
		// screen this gives barLeft 10, barWidth 10 and barSpacing (480 - 20 - 110) / 12 = 29.17.
		barSpacing = (displayWidth - barLeft * 2 - barWidth * (barCount + 5)) / (barCount + 6);
		minY = 0;
		baseline = (int)(100 * density + 30 * density);
		chartHeight = baseline - minY ;
		barRight = (int) (barLeft + barSpacing);
		barBottom = baseline - (int)(0 * density);
		
		buildBars (items);
	}
	
	public void buildBars (List items) {
		// barLeft and barRight advance in place, so this expects setData to have reset them; a
		// direct second call starts after the last bar.
		bars = new MonthBar[items.size()];
		for (int i = 0; i < items.size(); i++) {

			// The first key the map's iterator returns becomes the month index; for a single-entry
			// map that is its only key.
			String dateString = (String) (((HashMap) items.get(i)).keySet().iterator().next());
			// Top is baseline minus value times chartHeight / maxValue: with chartHeight 130, a
			// value of 50 gives 130 - 65 = 65.
			Rect bounds1 = new Rect(
					barLeft, 
					(int)(baseline-((Double)((HashMap) items.get(i)).get(dateString)).doubleValue() * ((double) chartHeight / maxValue)),
			 		barRight, 
			 		barBottom
			 	);
			MonthBar bar = new MonthBar (
					bounds1,
                    10 * density,
					true,
					(Double)((HashMap) items.get(i)).get(dateString),
					baseline,
					dateString,
					(int)barWidth
				);
			bars[i] = bar;
			barLeft = barRight + (int)barWidth;
			barRight = barLeft + (int)barSpacing;
			barBottom += 0;
		}
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(bars != null && bars.length > 0){
			for(int i=0; i<bars.length; i++){
				if(bars[i] != null){
					bars[i].draw(canvas);
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = DisplayHelper.getInstance().getScreenWidth(context);
		// Measure specs are ignored; before setData chartHeight is 0, so the height is just 20 *
		// density.
		int height = (int)(chartHeight + 20 * density);
		setMeasuredDimension(width, height);
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		return super.onTouchEvent(event);
		
	}
}
