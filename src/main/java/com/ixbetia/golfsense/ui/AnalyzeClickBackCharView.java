/*
 * Draws the gray value grid and vertical axis behind a swing-analysis chart: one of the set…Data
 * methods copies a min/max pair from an AnalysisData, and onDraw turns that range into seven
 * evenly spaced, labelled grid lines. The range decides where the zero line sits: at the bottom
 * for an all-positive range, at the top for an all-negative one, and in between when the range
 * crosses zero. initMetrics fixes the chart's pixel geometry from the screen size and orientation.
 * recalcLayout re-runs initMetrics and recomputes baseY without drawing. The setters do not
 * redraw, so callers follow them with requestRedraw.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.data.models.AnalysisData;

public class AnalyzeClickBackCharView extends View{

	private Context context;
	
	/**
	 * Taken from scaledDensity, so every size here also grows with the user's font-scale setting.
	 */
	private float density;
	private int tickHeight;
	private int threeTickOffset;
	private int fiveTickOffset;
	/**
	 * Left end of the grid lines and x of the vertical axis; labels are right-aligned 10 scaled
	 * units to its left.
	 */
	private float axisX;
	private float topPadding;
	private float viewWidth;
	/**
	 * Pixel y of the lowest grid line, topPadding plus chartHeight.
	 */
	private float bottomY;
	private float chartHeight;
	/**
	 * Range currently charted, copied by the set…Data methods and read by onDraw and recalcLayout.
	 */
	private double minValue = 0;
	private double maxValue = 0;
	/**
	 * Static, so one value is shared by every instance; onDraw and recalcLayout overwrite it with
	 * this view's zero-line y.
	 */
	public static float baseY;
	/**
	 * Static as well; set only by recalcLayout, to 10 scaled units.
	 */
	public static float axisOffset; 
	private AnalysisData mAnalysisData;
	
	private Paint gridPaint = new Paint();

	
	/**
	 * 设置后摆击球平均髋数据
	 * @param mAnalysisData
	 */
	public void setBackSwingHipData(AnalysisData mAnalysisData) {
		// The set…Data methods differ only in which min/max pair they copy. Each call replaces the
		// range left by any earlier one, and none redraws, so call requestRedraw afterwards.
		this.mAnalysisData = mAnalysisData;
		minValue = mAnalysisData.getMinBackSwingHipData();
		this.maxValue = mAnalysisData.getMaxBackSwingHipData();
	}
	
	/**
	 * 设置前摆击球平均髋数据
	 * @param mAnalysisData
	 */
	public void setDownSwingHipData(AnalysisData mAnalysisData) {
		this.mAnalysisData = mAnalysisData;
		minValue = mAnalysisData.getMinDownSwingHipData();
		this.maxValue = mAnalysisData.getMaxDownSwingHipData();
	}
	
	/**
	 * 设置分值数据
	 * @param mAnalysisData
	 */
	public void setScoreData(AnalysisData mAnalysisData) {
		this.mAnalysisData = mAnalysisData;
		minValue = mAnalysisData.getMinScore();
		this.maxValue = mAnalysisData.getMaxScore();
	}
	
	/**
	 * 设置节奏数据
	 * @param mAnalysisData
	 */
	public void setTempoData(AnalysisData mAnalysisData) {
		this.mAnalysisData = mAnalysisData;
		minValue = mAnalysisData.getMinTempoData();
		this.maxValue = mAnalysisData.getMaxTempoData();
	}
	
	/**
	 * 设置顶点数据
	 * @param mAnalysisData
	 */
	public void setApexData(AnalysisData mAnalysisData) {
		this.mAnalysisData = mAnalysisData;
		minValue = mAnalysisData.getMinApexData();
		this.maxValue = mAnalysisData.getMaxApexData();
	}
	
	/**
	 * 设置平面数据
	 * @param mAnalysisData
	 */
	public void setPlaneData(AnalysisData mAnalysisData) {
		this.mAnalysisData = mAnalysisData;
		minValue = mAnalysisData.getMinPlaneData();
		this.maxValue = mAnalysisData.getMaxPlaneData();
	}
	
	/** Hand plane range. */
	public void setHandPlaneData(AnalysisData mAnalysisData) {
		this.mAnalysisData = mAnalysisData;
		minValue = mAnalysisData.getMinHandPlaneData();
		this.maxValue = mAnalysisData.getMaxHandPlaneData();
	}
	
	/**
	 * 设置击球速度数据
	 * @param mAnalysisData
	 */
	public void setImpactSpeedData(AnalysisData mAnalysisData) {
		this.mAnalysisData = mAnalysisData;
		minValue = mAnalysisData.getMinImpactSpeedData();
		this.maxValue = mAnalysisData.getMaxImpactSpeedData();
	}
	
	/**
	 * 设置手速数据
	 * @param mAnalysisData
	 */
	public void setHandSpeedData(AnalysisData mAnalysisData) {
		this.mAnalysisData = mAnalysisData;
		minValue = mAnalysisData.getMinHandSpeedData();
		this.maxValue = mAnalysisData.getMaxHandSpeedData();
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public AnalyzeClickBackCharView(Context context) {
		super(context);
		this.context = context;
		initMetrics();
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public AnalyzeClickBackCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initMetrics();
	}
	
	
	/**
	 * 初始化坐标系
	 */
	public void initMetrics () {
		// Needs the context field, which both constructors set just before calling this.
		density = context.getResources().getDisplayMetrics().scaledDensity;
		tickHeight = (int)(600 * density / 3) / 2;
		threeTickOffset = tickHeight * 3;
		fiveTickOffset = tickHeight * 5;
		
		axisX = 60 * density;
		
		topPadding = 10 * density;
		// In landscape the chart fills the screen height minus 130 scaled units; in portrait it is
		// a fixed 150 units. Any other orientation value leaves chartHeight at its previous value,
		// which is 0 on the first call.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			chartHeight = context.getResources().getDisplayMetrics().heightPixels - 130 * density;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			chartHeight = 150 * density;
		}
		bottomY = (topPadding + chartHeight); 
		// Grid lines run to the full screen width rather than to this view's measured width.
		viewWidth = context.getResources().getDisplayMetrics().widthPixels;  
	}
	
	/**
	 * 绘制图形
	 */
	public void requestRedraw() {
		// postInvalidate queues a redraw and can be called from a non-UI thread.
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);									
		gridPaint.setStyle(Style.FILL);							
		gridPaint.setStrokeWidth(0f);					
		gridPaint.setColor(Color.GRAY);	
		// Six equal gaps separate the seven grid lines, so line i sits i * unit away from the zero
		// line.
		float unit = chartHeight / 6;					
		// Value step per grid gap. A range that crosses zero uses its span divided by six. An
		// all-positive range uses max/6, so the grid starts at 0 rather than at minValue. An
		// all-negative range uses min/6, which is negative. Example: min 12, max 48 gives a step
		// of 8 and labels 0, 8, …, 48.
		double lAxiMax = 0;										
		if (minValue > 0) {
			lAxiMax = maxValue / 6;
		} else if (minValue <= 0 && maxValue >= 0) {
			lAxiMax = (maxValue + Math.abs(minValue)) / 6;
		} else if (minValue <= 0 && maxValue < 0) {
			lAxiMax = minValue / 6;
		}
		gridPaint.setStyle(Style.FILL);															
		gridPaint.setColor(Color.GRAY);															
		gridPaint.setTextAlign(Align.RIGHT);													
		gridPaint.setTextSize(25 * density);													
		if (minValue > 0) {																		
			baseY = bottomY;																	
			for(int i = 0; i < 7; ++i) {														
				if (AppConfig.displayMode != 2) {							
					// displayMode 2 shows labels with two decimals, and any other mode rounds them
					// to whole numbers. Adding a third of the text height to the line's y lowers
					// the baseline, so the label sits roughly centred on its line.
					canvas.drawText(String.format("%.0f", i * lAxiMax), axisX - 10 * density, 	
							baseY - i * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);				
				} else {
					canvas.drawText(String.format("%.2f", i * lAxiMax), axisX - 10 * density, 	
							baseY - i * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);				
				}
				canvas.drawLine(axisX, baseY - i * unit, viewWidth,  baseY - i * unit, gridPaint);					
			}
		} else if (minValue <= 0 && maxValue >= 0) {
			// The zero line is lifted above bottomY by the negative part's share of the span.
			// Example: min -20, max 40 gives a step of 10 and puts baseY two units above bottomY.
			// Indexes 0 to 4 fit below topPadding and are labelled 0 to 40. Indexes 5 and 6 fall
			// through and are labelled -20 at bottomY and -10 one unit above it.
			baseY = (float)(bottomY - (chartHeight * Math.abs(minValue) / (maxValue + Math.abs(minValue))));
			for(int i = 0; i < 7; ++i) {
				if (baseY - i * unit >= topPadding) {
					if (AppConfig.displayMode != 2) {							
						canvas.drawText(String.format("%.0f", i * lAxiMax), axisX - 10 * density, 	
								baseY - i * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);				
					} else {
						canvas.drawText(String.format("%.2f", i * lAxiMax), axisX - 10 * density, 	
								baseY - i * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);			}
					canvas.drawLine(axisX, baseY - i * unit, viewWidth,  baseY - i * unit, gridPaint);
				} else if (baseY + (7 - i) * unit <= bottomY) {
					// 零线以下的刻度
					if (AppConfig.displayMode != 2) {							
						canvas.drawText(String.format("%.0f", -(7 - i) * lAxiMax), axisX - 10 * density, 	
								baseY + (7 - i) * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);				
					} else {
						canvas.drawText(String.format("%.2f", -(7 - i) * lAxiMax), axisX - 10 * density, 	
								baseY + (7 - i) * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);				
					}
					canvas.drawLine(axisX, baseY + (7 - i) * unit, viewWidth,  baseY + (7 - i) * unit, gridPaint);
				} 
			}
			
		} else if (minValue < 0 && maxValue < 0) {
			// All-negative ranges hang from the top, labels growing more negative downward;
			// lAxiMax is already negative here, so i * lAxiMax is negative.
			baseY = topPadding;
			for(int i = 0; i < 7; ++i) {													
				if (AppConfig.displayMode != 2) {						
					canvas.drawText(String.format("%.0f", i * lAxiMax), axisX - 10 * density, 
							baseY + i * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);			
				} else {
					canvas.drawText(String.format("%.2f", i * lAxiMax), axisX - 10 * density, 
							baseY + i * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);			}
				canvas.drawLine(axisX, baseY + i * unit, viewWidth, baseY + i * unit, gridPaint);
			}
		} else {
			// Reached only when no other branch matches, for example min 0 with a negative max,
			// where lAxiMax is 0 and every label reads 0.
			baseY = bottomY;
			for(int i = 0; i < 7; ++i) {														
				if (AppConfig.displayMode != 2) {							
					canvas.drawText(String.format("%.0f", i * lAxiMax), axisX - 10 * density, 	
							baseY - i * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);				
				} else {
					canvas.drawText(String.format("%.2f", i * lAxiMax), axisX - 10 * density, 	
							baseY - i * unit + (gridPaint.descent() - gridPaint.ascent()) / 3, gridPaint);				
				}
				canvas.drawLine(axisX, baseY - i * unit, viewWidth,  baseY - i * unit, gridPaint);					
			}
		}
		
		// The thicker stroke is used only for the vertical axis, drawn last so it covers the left
		// ends of the grid lines.
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(5);

		// Runs from bottomY up to 20 scaled units above topPadding, which lies past the view's top
		// edge because topPadding is only 10.
		canvas.drawLine(axisX, bottomY, axisX, topPadding - 20 * density, gridPaint);
	}
	
	
	/**
	 * 重新调整坐标系
	 */
	public void recalcLayout() {
		// Recomputes the metrics and baseY without drawing. A min of exactly 0 takes the last
		// branch here, which gives bottomY, the same line onDraw's formula gives for a positive
		// max.
		initMetrics();
		axisOffset = 10 * density;
		if (minValue > 0) {
			baseY = bottomY;
		} else if (minValue < 0 && maxValue >= 0){
			baseY = (float)(bottomY - (chartHeight * Math.abs(minValue) / (maxValue + Math.abs(minValue))));	
		} else if (minValue < 0 && maxValue < 0){
			baseY = topPadding;
		}  else {
			baseY = bottomY;
		}
	}
}
