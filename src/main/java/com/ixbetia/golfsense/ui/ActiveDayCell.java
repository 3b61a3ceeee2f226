/*
 * Builds a grid cell for a club the grid has selected. It hands the cell the grid's selected keys,
 * animated score, club count and maximum count, draws its text in white, and uses the has-swing
 * nine-patch as its normal background.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;

public class ActiveDayCell extends DayCell2
{

	final ClubCalendarGrid grid;

	public ActiveDayCell(ClubCalendarGrid grid, String day, Rect bounds, float textSize, boolean bold)
	{
		super(day, bounds, textSize, bold);
		
		this.grid = grid;
		
		setMarkedDates(grid.selectedKeys);
		setProgress(grid.selectedScore);
        setBarRatio(grid.selectedClubCount);
        setMaxRatio(grid.maxClubCount);
		
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);

        NinePatchDrawable bg_has_swing = (NinePatchDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.bg_day_cell_has_swing);
        
        setNormalBackground(bg_has_swing);
        
        
        
	}

}
