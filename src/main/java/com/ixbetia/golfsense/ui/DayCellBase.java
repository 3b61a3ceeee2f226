/*
 * Draws one month of a year grid, using the number 1 to 12 to pick one of twelve month-name
 * strings. When the selected set holds the month, it draws the has-swing background, a blue bar
 * rising from the bottom in proportion to monthClubCount over maxClubCount, and a ring whose arc
 * shows sweepScore as a percentage. Otherwise it draws the active background. The month name then
 * goes near the top and, when one is set, the score in the centre.
 */
package com.ixbetia.golfsense.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class DayCellBase
{

	// month number (1-12)
	protected int day = 1;

	// the boundaries inside the grid
	protected Rect bounds = null;

	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

	private NinePatchDrawable activeBackground = null;

    private NinePatchDrawable swingBackground = null;

    private BitmapDrawable averageBackground = null;

	private BitmapDrawable goalBackground = null;

    /**
     * Percentage drawn as the ring's arc; -1 until set.
     */
    private double sweepScore = -1;

    /**
     * At -1, no score text is drawn.
     */
    private double score = -1;

    /**
     * At -1, no bar is drawn.
     */
    private double monthClubCount = -1;

	private double maxClubCount = -1;

    private String[] dayNames;

	private float textSize;

    int textHalfWidth;

    /**
     * A third of the text height; the name sits three of these below the top and the score one
     * below the centre.
     */
    int textBaseline;

	private Set selectedSet;

	private int alpha = 255;

	/**
	 * Constructor.
	 */
	public DayCellBase(int number, Rect bounds, float textSize)
	{
		this(number, bounds, textSize, false);
	}
	
	/**
	 * Constructor.
	 */
	public DayCellBase(int number, Rect bounds, float textSize, boolean bold)
	{
        Resources resources = AppContext.getInstance().getResources();
        dayNames = new String[]{
                resources.getString(R.string.str0_103),
                resources.getString(R.string.str0_104),
                resources.getString(R.string.str0_105),
                resources.getString(R.string.str0_106),
                resources.getString(R.string.str0_107),
                resources.getString(R.string.str0_108),
                resources.getString(R.string.str0_109),
                resources.getString(R.string.str0_110),
                resources.getString(R.string.str0_111),
                resources.getString(R.string.str0_112),
                resources.getString(R.string.str0_113),
                resources.getString(R.string.str0_114)
        };
        day = number;
		this.bounds = bounds;
		this.textSize = textSize;

		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		if(bold) paint.setFakeBoldText(true);
        // The month must be 1 to 12, or indexing the names array throws.
        textHalfWidth = (int)paint.measureText(dayNames[day - 1]) / 2;
        textBaseline = (int)(-paint.ascent() + paint.descent()) / 3;

		activeBackground = (NinePatchDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.bg_day_cell_active);

        swingBackground = (NinePatchDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.bg_day_cell_has_swing);

        averageBackground = (BitmapDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.bg_8_average_swing_score_month);

		goalBackground = (BitmapDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.btn_6_goal_data);

        selectedSet = new HashSet();
	}

	/**
	 * Shows the cell.This renders the background and the number.
	 * 
	 * @param canvas
	 */
	protected void draw(Canvas canvas)
	{
		paint.setAlpha(alpha);

        // This boxed lookup matches only when the set holds Integer months.
        if(selectedSet.contains(day))
        {
            swingBackground.setBounds(getBounds());
            swingBackground.draw(canvas);

            paint.setARGB(255, 9, 123, 185);
            // The bar height scales the cell height by the ratio: a 120-pixel cell at 3 of a
            // maximum of 6 gets a 60-pixel bar whose top sits 60 above the bottom.
            double barHeight = (getBounds().bottom - getBounds().top) * monthClubCount / maxClubCount;
            Logger.logInfo("maxMonthSize", "userHistoryDate_countScale=  " + barHeight + "=monthClubCount=  " + monthClubCount + "=maxClubCount=  " + maxClubCount);
            if(monthClubCount != -1){
                final Rect statisticsRect = new Rect();
                statisticsRect.top = (int) (getBounds().top + (getBounds().bottom - getBounds().top) - barHeight);
                statisticsRect.left = getBounds().left;
                statisticsRect.right = getBounds().right;
                statisticsRect.bottom = getBounds().bottom;

                canvas.drawRect(statisticsRect, paint);
            }

            paint.setColor(Color.WHITE);
            if(averageBackground != null){
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(7 * MonthView.density);
                paint.setARGB(50, 255, 255, 255);
                float radius = 24 * MonthView.density;
                // A faint full ring; adding half the stroke puts its inner edge on the 24-unit
                // radius.
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius + (7 * MonthView.density / 2), paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(7 * MonthView.density);
                paint.setARGB(255, 255, 255, 255);
                RectF rf = new RectF((int) (bounds.centerX() - radius - (7 * MonthView.density / 2)),
                        (int) (bounds.centerY() - radius - (7 * MonthView.density / 2)),
                        (int) (bounds.centerX() + radius + (7 * MonthView.density / 2)),
                        (int) (bounds.centerY() + radius + (7 * MonthView.density / 2)));
                // Starts at 12 o'clock and sweeps counter-clockwise 3.6 degrees per point, so a
                // sweep score of 50 draws half the ring.
                canvas.drawArc(rf, -90, (float)(-sweepScore * 3.6), false, paint);
                // Restores the fill style so the text that follows is not stroked.
                paint.setStrokeWidth(0);
                paint.setStyle(Paint.Style.FILL);
            }



        }
		else
        {
            activeBackground.setBounds(getBounds());
            activeBackground.draw(canvas);
        }

        paint.setTextSize(textSize);
        // Centred horizontally using the name width measured in the constructor.
        canvas.drawText(dayNames[day - 1], bounds.centerX() - textHalfWidth, bounds.top + textBaseline * 3, paint);

        paint.setTextSize(textSize + 3*MonthView.density);
        // The bold typeface stays on the shared paint for later draws.
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The score is rounded to no decimals and centred by its width measured at the larger
        // size.
        if(score != -1)
            canvas.drawText(String.format("%.0f",score), 
                bounds.centerX() - (int)paint.measureText(String.format("%.0f",score)) / 2, bounds.centerY() + textBaseline, paint);

	}

	/**
	 * Verify if the cell includes a specific point in the grid
	 * 
	 * @param x
	 * @param y
	 */
	public boolean contains(int x, int y)
	{
		return bounds.contains(x, y);
	}

	public Rect getBounds()
	{
		return this.bounds;
	}

	/**
	 * Will present an info containing bounds and day number on monitor
	 */
	@Override
	public String toString()
	{
		return new StringBuilder(String.valueOf(day)).append("(").append(bounds.toString()).append(")").toString();
	}

	/**
	 * @param normalBackground The normalBackground to set.
	 */
	public void setActiveBackground(NinePatchDrawable normalBackground)
	{
		this.activeBackground = normalBackground;
	}

    /**
     * Replaces the empty default set, so the swing state is drawn only after this is called.
     */
    public void setSelectedSet(Set selectedSet)
    {
        this.selectedSet = selectedSet;
    }

    public void setSweep(double sweepScore)
    {
        this.sweepScore = sweepScore;
    }

    public void setScore(double score)
    {
        this.score = score;
    }

	public void setMonthClubCount(double monthClubCount) {

        this.monthClubCount = monthClubCount;
    }

    public int getDay()
    {
        return day;
    }

	public void setMaxClubCount(double maxClubCount)
	{

		this.maxClubCount = maxClubCount;
	}
}
