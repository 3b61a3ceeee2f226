/*
 * Custom view that draws a 6×7 month grid of day cells and reports touches on them to a
 * HistoryTimeCellTouchListener. A MonthDisplayHelper with a 0-based month supplies each row's day
 * numbers. buildCells turns these into OtherMonthCell for days outside the month, SwingDayCell for
 * days in swingDays and plain DayCell otherwise, laid out left to right with 5px gaps. The owner
 * calls setMonthClubSize with per-day counts, then refreshMonth, showNextMonth or
 * showPreviousMonth. Each of these rebuilds the grid and starts monthAnimation, whose frames grow
 * the per-day sizes toward their targets, rebuild the cells and redraw.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.Logger;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HistoryTimeView extends View {
	static final String TAG = HistoryTimeView.class.getSimpleName();
	MonthDisplayHelper monthHelper;
	/**
	 * Static, so every instance shares the sizes computed by the most recent constructor;
	 * topOffset is never assigned here and stays 0.
	 */
	private static int cellWidth, cellHeight, topOffset;
	private static float cellRadius;
	private static int gridPadding = 0;
	private static int leftOffset = 0;
	/**
	 * Slots stay null until buildCells first runs, normally from onLayout, which drawing and touch
	 * handling rely on.
	 */
	private DayCell[][] cells = new DayCell[6][7];
	/**
	 * Cell holding today's date when today's month is shown, otherwise null.
	 */
	private DayCell selectedCell = null;
	private int selectedRow;
	private HistoryTimeCellTouchListener touchListener = null;
	Drawable todayDrawable = null;
	private Rect todayRect = null;
	private DayCell[] weekCells = new DayCell[7];

	Drawable background = null;

	/**
	 * Integer day-of-month values; buildCells autoboxes each cell's day to test membership.
	 */
	Set swingDays;
	/**
	 * buildCells sets this just before creating a SwingDayCell, whose constructor reads it; if
	 * currentSizes is empty it keeps its previous value.
	 */
	double dayAmount = -1.0D;

	private Thread worker = null;
	/**
	 * Both are keyed by day-of-month string: currentSizes holds the animated size and targetSizes
	 * the final count from setMonthClubSize.
	 */
	ConcurrentHashMap currentSizes;
	ConcurrentHashMap targetSizes;
	/**
	 * Largest target count, or -1 when there is none; each SwingDayCell copies it at construction.
	 */
	double maxSize = -1.0D;
	Animation monthAnimation = new Animation() {
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			Logger.logInfo("interpolatedTime", "interpolatedTime=  "
					+ interpolatedTime);
			Iterator iterator = HistoryTimeView.this.targetSizes.keySet()
					.iterator();
			while (iterator.hasNext()) {
				String day = (String) iterator.next();
				// Grows each day linearly, so a target of 4 at interpolatedTime 0.5 gives 2.0;
				// once a day's size reaches its target, it is pinned there.
				if (((Double) HistoryTimeView.this.currentSizes.get(day))
						.doubleValue() < ((Double) HistoryTimeView.this.targetSizes
						.get(day)).doubleValue()) {
					Double tempSize = Double
							.valueOf(((Double) HistoryTimeView.this.targetSizes
									.get(day)).doubleValue()
									* interpolatedTime);
					HistoryTimeView.this.currentSizes.put(day, tempSize);
				} else {
					HistoryTimeView.this.currentSizes.put(day,
							(Double) HistoryTimeView.this.targetSizes.get(day));
				}
				Logger.logInfo("temp_size",
						"temp_size=  "
								+ HistoryTimeView.this.currentSizes.get(day)
								+ "=size=  "
								+ HistoryTimeView.this.targetSizes.get(day));
			}
			// Rebuilding lets new SwingDayCells pick up the updated sizes through dayAmount.
			buildCells();
			Logger.logInfo(HistoryTimeView.TAG,"[applyTransformation]interpolatedTime= "
							+ interpolatedTime);
			invalidate();
		}

		public boolean willChangeBounds() {
			return true;
		}
	};

	public HistoryTimeView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);

		this.currentSizes = new ConcurrentHashMap();
		this.targetSizes = new ConcurrentHashMap();
		this.maxSize = -1.0D;

		this.todayDrawable = ctx.getResources().getDrawable(
				R.drawable.typeb_calendar_today);

		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// Seven columns share the width minus 100dp; for example, 1080px at density 3 gives (1080
		// - 300) / 7 = 111.
		cellWidth = (screenWidth - (int) (100.0F * MonthView.density)) / 7;
		// One third of the screen height is split into 6 rows; for example, 1920px gives 640 / 6 =
		// 106.
		cellHeight = screenHeight / 3 / 6;

		// A fifth of the leftover width; with the example above, (1080 - 777) / 5 = 60.
		leftOffset = (screenWidth - cellWidth * 7) / 5;

		cellRadius = 20.0F * MonthView.density;

		this.swingDays = new HashSet();

		Calendar calendar = Calendar.getInstance();
		// Calendar fields 1 and 2 are YEAR and the 0-based MONTH, so the view starts on the
		// current month.
		this.monthHelper = new MonthDisplayHelper(calendar.get(1),
				calendar.get(2));
	}

	/**
	 * Takes a 0-based month and does not rebuild the grid; the next buildCells picks it up.
	 */
	public void setMonth(int year, int month) {
		this.monthHelper = new MonthDisplayHelper(year, month);
	}

	final void buildCells() {
		CalendarDay[][] days = new CalendarDay[6][7];

		for (int row = 0; row < days.length; row++) {
			// Each row yields 7 numbers, including leading and trailing days of the neighbouring
			// months.
			int[] digits = this.monthHelper.getDigitsForRow(row);

			for (int column = 0; column < digits.length; column++) {
				if (this.monthHelper.isWithinCurrentMonth(row, column))
					days[row][column] = new CalendarDay(this, digits[column],
							true);
				else {
					days[row][column] = new CalendarDay(this, digits[column]);
				}
			}

		}

		Calendar calendar = Calendar.getInstance();
		int todayDay = 0;
		this.selectedCell = null;

		// Field 5 is DAY_OF_MONTH; when another month is shown, todayDay stays 0, which matches no
		// day.
		if ((this.monthHelper.getYear() == calendar.get(1))
				&& (this.monthHelper.getMonth() == calendar.get(2))) {
			todayDay = calendar.get(5);
		}

		// This rectangle is moved in place, so each cell receives its own copy.
		Rect cellBounds = new Rect(leftOffset, topOffset, cellWidth
				+ leftOffset, cellHeight + topOffset);

		this.todayRect = new Rect(cellBounds);
		this.todayRect.offset(0, -topOffset);

		for (int row = 0; row < this.cells.length; row++) {
			for (int column = 0; column < this.cells[row].length; column++) {
				if (days[row][column].withinMonth) {

					if (this.swingDays.contains(days[row][column].day)) {
						if ((this.currentSizes != null)
								&& (this.currentSizes.size() > 0)) {
							// When currentSizes is non-empty, every swing day needs an entry,
							// otherwise unboxing the missing value throws.
							String temp = Integer
									.toString(days[row][column].day);
							this.dayAmount = ((Double) this.currentSizes
									.get(temp)).doubleValue();
							Logger.logInfo(TAG,
									"[initHistoryTimeCells]day="
											+ days[row][column].day
											+ ", monthAccount" + this.dayAmount);
						}
						this.cells[row][column] = new SwingDayCell(this,
								days[row][column].day, new Rect(cellBounds),
								cellRadius);
					} else {
						this.cells[row][column] = new DayCell(
								days[row][column].day, new Rect(cellBounds),
								cellRadius);
					}

				} else {
					this.cells[row][column] = new OtherMonthCell(this,
							days[row][column].day, new Rect(cellBounds),
							cellRadius);
				}
				// Each column is cellWidth plus a 5px gap to the right of the previous one.
				cellBounds.offset(cellWidth + 5, 0);
				if ((days[row][column].day == todayDay)
						&& (days[row][column].withinMonth)) {
					this.selectedCell = this.cells[row][column];
					this.todayDrawable.setBounds(this.selectedCell
							.getBounds());
				}
			}
			// Moves down one row plus a 5px gap and returns to the first column.
			cellBounds.offset(0, cellHeight + 5);
			cellBounds.left = leftOffset;
			cellBounds.right = (leftOffset + cellWidth);
		}
	}

	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Cells are rebuilt on every layout, before the superclass runs.
		buildCells();
		super.onLayout(changed, left, top, right, bottom);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs; for example, 1920px at density 3 gives 640 + 75 = 715px of
		// height.
		int height = DisplayHelper.getInstance().getScreenHeight(getContext()) / 3;
		setMeasuredDimension(
				DisplayHelper.getInstance().getScreenWidth(getContext()),
				(int) (height + 25.0D * MonthView.density));
	}

	public int getYear() {
		return this.monthHelper.getYear();
	}

	public int getMonth() {
		return this.monthHelper.getMonth();
	}

	/**
	 * Advances the helper one month, adopts the given swing days and plays a 200ms grow animation.
	 */
	public void showNextMonth(Set version) {
		this.monthHelper.nextMonth();
		this.swingDays = version;
		this.selectedRow = -1;
		buildCells();
		this.monthAnimation.setDuration(200L);
		this.monthAnimation.setFillAfter(true);
		Logger.logInfo(TAG, "[nextMonth] start anim");
		startAnimation(this.monthAnimation);
	}

	public void showPreviousMonth(Set version) {
		Logger.logInfo("current_month", this.monthHelper.getMonth() + "");
		this.monthHelper.previousMonth();
		Logger.logInfo("privious_month", this.monthHelper.getMonth() + "");
		this.swingDays = version;
		this.selectedRow = -1;
		buildCells();
		this.monthAnimation.setDuration(200L);
		this.monthAnimation.setFillAfter(true);
		Logger.logInfo(TAG, "[previousMonth] start anim");
		startAnimation(this.monthAnimation);
	}

	/**
	 * Keeps the shown month, adopts the new swing days and pressed day, and plays a longer 500ms
	 * animation.
	 */
	public void refreshMonth(Set version, int selectedCell) {
		this.swingDays = version;
		this.selectedRow = selectedCell;
		buildCells();
		this.monthAnimation.setDuration(500L);
		this.monthAnimation.setFillAfter(true);
		Logger.logInfo(TAG, "[refreshCurrentMonth] start anim");
		startAnimation(this.monthAnimation);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (this.touchListener == null)
			return super.onTouchEvent(event);
		DayCell[][] allCells;
		int j;
		int i;
		// The first cell in row-major order that contains the point wins; DOWN or UP events
		// outside every cell fall through to the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			allCells = this.cells;
			j = allCells.length;
			i = 0;
			while (i < j) {
				DayCell[] rowCells = allCells[i];
				for (DayCell dayCell : rowCells) {
					if (dayCell.contains((int) event.getX(), (int) event.getY())) {
						this.touchListener.onCellPressed(dayCell);
						return true;
					}
				}
				i++;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			allCells = this.cells;
			j = allCells.length;
			i = 0;
			while (i < j) {
				DayCell[] rowCells = allCells[i];
				for (DayCell dayCell : rowCells) {
					if (dayCell.contains((int) event.getX(), (int) event.getY())) {
						this.touchListener.onCellClicked(dayCell);
						return true;
					}
				}
				i++;
			}

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			allCells = this.cells;
			j = allCells.length;
			i = 0;
			while (i < j) {
				DayCell[] rowCells = allCells[i];
				for (DayCell dayCell : rowCells) {
					if (dayCell.contains((int) event.getX(), (int) event.getY())) {
						this.touchListener.onCellPressed(dayCell);
						return true;
					}
				}
				i++;
			}
			// Moving onto a gap or outside the grid ends the press.
			this.touchListener.onTouchCancelled();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnHistoryTimeCellTouchListener(
			HistoryTimeCellTouchListener listener) {
		this.touchListener = listener;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws all 42 cells.
		for (DayCell[] arrayCell : this.cells)
			for (DayCell cell : arrayCell)
				cell.draw(canvas);
	}

	/**
	 * Resets maxSize, records each day's target count and zeroes its current size so the next
	 * animation grows from 0; days missing from the given map keep their old entries.
	 */
	public void setMonthClubSize(Map version) {
		this.maxSize = -1.0D;
		Iterator it = version.keySet().iterator();
		while (it.hasNext()) {
			String day = (String) it.next();
			if (((Double) version.get(day)).doubleValue() > this.maxSize) {
				this.maxSize = ((Double) version.get(day)).doubleValue();
			}
			this.targetSizes.put(day, (Double) version.get(day));
			this.currentSizes.put(day,Double.valueOf(0.0D));
		}
	}
}
