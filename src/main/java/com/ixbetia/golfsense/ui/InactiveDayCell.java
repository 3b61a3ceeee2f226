/*
 * Builds a grid cell for a club that is not selected, with gray text and the plain active
 * nine-patch as its normal background; ClubCalendarGrid skips these cells when it dispatches
 * touches.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;

public class InactiveDayCell extends DayCell2
{

	final ClubCalendarGrid grid;
	
    public InactiveDayCell(ClubCalendarGrid grid, String day, Rect bounds, float textSize)
    {
        super(day, bounds, textSize);

        this.grid = grid;
        
        paint.setColor(Color.GRAY);
        paint.setTextSize(textSize);
        
        NinePatchDrawable bg_active = (NinePatchDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.bg_day_cell_active);
        
        setNormalBackground(bg_active);
    }

}
