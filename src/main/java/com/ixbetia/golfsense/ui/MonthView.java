/*
 * Lays out the twelve month cells in a four by three grid sized from the screen, and draws each
 * one with its average ring and count bar. setScore and setMonthClubSize store the data.
 * refreshCurrentMonth then rebuilds the cells and runs a 300 ms animation that grows the rings and
 * bars from zero to full. Touches on a cell go to an OnCellTouchListener2.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixbetia.golfsense.util.DisplayHelper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The year calendar: 12 month cells (DayCellBase), four per row, each with its average ring,
 * swing-count bar and score.
 */
public class MonthView extends View
{
	/** Display scale shared by the calendar cells. */
	public static float density = Resources.getSystem().getDisplayMetrics().density;

	private OnCellTouchListener2 touchListener;

	/**
	 * Rebuilt as new DayCellBase objects on every layoutCells call, including every animation
	 * frame.
	 */
	DayCellBase cells[] = new DayCellBase[12];

	private int gridWidth;

	private int gridHeight;

	/**
	 * Shared by reference with every cell as its selected set.
	 */
	Set months = new HashSet();

	Map averages = new ConcurrentHashMap();

	Map counts = new ConcurrentHashMap();

	/**
	 * -1 means there are no counts yet; it is passed to every cell as the bar scale.
	 */
	private double maxCount = -1;

	/**
	 * Ranges from 0 to 1. It scales every ring sweep and bar length, and stays at 1 when no
	 * animation is running.
	 */
	private float progress = 1;

	/**
	 * Each frame stores the interpolated time, rebuilds the cells at that progress and redraws.
	 */
	Animation animation = new Animation() {
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			progress = interpolatedTime;
			layoutCells();
			invalidate();
		}
	};

	public MonthView(Context context)
	{
		super(context);
		// Overwrites the static density, so every MonthView and cell uses the scale of the last
		// view created.
		density = DisplayHelper.getInstance().getScaleFactor(context);
		// The grid leaves 80 units of width and 220 of height for the surrounding layout.
		gridWidth = DisplayHelper.getInstance().getScreenWidth(context) - (int) (80 * density);
		gridHeight = DisplayHelper.getInstance().getScreenHeight(context) - (int) (220 * density);
		layoutCells();
	}

	void layoutCells()
	{
		// The grid loses 10 units, which are split into 5 horizontal and 4 vertical gaps. For
		// example, at width 400 and density 1, cells are 97.5 wide and gaps are 2.
		float cellWidth = (gridWidth - 10 * density) / 4.0f;
		float cellHeight = (gridHeight - 10 * density) / 3.0f;
		float gapX = (gridWidth - 4 * cellWidth) / 5.0f;
		float gapY = (gridHeight - 3 * cellHeight) / 4.0f;
		for (int i = 0; i < 12; i++)
		{
			// Month i goes in column i % 4 and row i / 4. For example, i = 5 (June) lands in
			// column 1, row 1, with left = (int) (2 + 99.5) = 101.
			int left = (int) (gapX + (i % 4) * (cellWidth + gapX));
			int top = (int) (gapY + (i / 4) * (cellHeight + gapY));
			DayCellBase cell = new DayCellBase(i + 1, new Rect(left, top, (int) (left + cellWidth), (int) (top + cellHeight)), 25.0F * density, true);
			String key = String.valueOf(i + 1);
			cell.setSelectedSet(months);
			// Months missing from the map keep the cell's defaults. Keys are the month numbers as
			// strings.
			if (averages.containsKey(key))
			{
				double average = ((Number) averages.get(key)).doubleValue();
				cell.setScore(average);
				cell.setSweep(average * progress);
			}
			if (counts.containsKey(key))
				cell.setMonthClubCount(((Number) counts.get(key)).doubleValue() * progress);
			cell.setMaxClubCount(maxCount);
			cells[i] = cell;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores the parent's measure specs and adds back the 10 units that layoutCells took away
		// for gaps.
		setMeasuredDimension(gridWidth + (int) (10 * density), gridHeight + (int) (10 * density));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		for (DayCellBase cell : cells)
			cell.draw(canvas);
	}

	public void setOnCellTouchListener(OnCellTouchListener2 l)
	{
		this.touchListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (touchListener == null)
			return super.onTouchEvent(event);
		int action = event.getAction();
		// Only the first cell containing the point is reported.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE)
		{
			for (DayCellBase cell : cells)
			{
				if (cell.contains((int) event.getX(), (int) event.getY()))
				{
					// An up on a cell counts as a release, while a down or a move over a cell
					// counts as a press.
					if (action == MotionEvent.ACTION_UP)
						touchListener.onCellUp(cell);
					else
						touchListener.onCellDown(cell);
					return true;
				}
			}
			// Dragging off every cell cancels the press. An up outside the cells falls through to
			// the default handling.
			if (action == MotionEvent.ACTION_MOVE)
			{
				touchListener.onCancelTouch();
				return true;
			}
		}
		else if (action == MotionEvent.ACTION_CANCEL)
		{
			touchListener.onCancelTouch();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Month averages by month number ("1".."12"). */
	public void setScore(Map scores)
	{
		// Copied into a ConcurrentHashMap, which rejects null keys and values, so the given map
		// must hold neither. The new data takes effect only at the next layoutCells.
		averages = new ConcurrentHashMap(scores);
	}

	/** Swing counts by month number; the largest scales the bars. */
	public void setMonthClubSize(Map monthCounts)
	{
		counts = new ConcurrentHashMap(monthCounts);
		// Starts from -1 so an empty map leaves the scale at -1. Otherwise the largest count
		// becomes the bar scale.
		maxCount = -1;
		for (Object count : counts.values())
			maxCount = Math.max(maxCount, ((Number) count).doubleValue());
	}

	/** Marks the months with swings and animates their rings and bars. */
	public void refreshCurrentMonth(Set months, int pendingMonth)
	{
		// Replacing the set before layoutCells gives the rebuilt cells the new set.
		this.months = months;
		// Starting from 0 makes the rings and bars grow from empty. setFillAfter keeps the last
		// frame, with progress at 1, once the animation ends.
		progress = 0;
		layoutCells();
		animation.setDuration(300);
		animation.setFillAfter(true);
		startAnimation(animation);
	}
}
