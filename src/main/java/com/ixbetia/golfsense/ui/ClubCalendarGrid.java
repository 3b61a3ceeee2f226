/*
 * Shows one cell per distinct club type and subtype pair of a user, four to a row, as a custom
 * View. init queries the clubs, builds the names and the cell array, then lays the cells out.
 * setScore and setMonthClubSize store target values and zero the current values. setSelection then
 * relays out and starts an animation that raises the current values toward those targets,
 * rebuilding every cell on each frame. Cells whose name is in the selected key set become
 * ActiveDayCell and forward touches to an OnCellTouchListener; the rest are InactiveDayCell.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * 日历Grid
 */
public class ClubCalendarGrid extends View
{

    private String selectedKey;

	private List clubNames;

	private int rowCount;

	private OnCellTouchListener touchListener;

	int index = 0;

	/**
	 * Per-cell values that layoutCells writes just before building an ActiveDayCell, which reads
	 * them from the grid in its constructor; they start at -1 and keep the last value written
	 * while the maps are empty.
	 */
	double selectedScore = -1;

	private double selectedAverage = -1;

	double selectedClubCount = -1;

	private Context context;

	DayCell2 cells[][];
	
	float cellWidth;
	
	float cellHeight;
	
	float gapX;
	
	float gapY;
	
	float cellLeft;
	
	float cellTop;
	
	float cellRight;
	
	float cellBottom;

    private int cellIndex = 0;

    Paint paint = new Paint();

	private int gridWidth;

	private int gridHeight;

	Set selectedKeys;

	/**
	 * Static, so every grid instance shares the factor written by the latest init.
	 */
	static float scale;

    /**
     * Each frame multiplies every target by the interpolated time, which runs from 0 to 1, and
     * stores the result as the current value; once a value reaches its target it is held there. A
     * target of 10 at time 0.4 gives 4. Cells copy these values when they are built, so
     * layoutCells runs every frame to rebuild them before the redraw.
     */
    Animation animation = new Animation(){
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            for(String key : (Set<String>)maxCounts.keySet()){
                // Needs setMonthClubSize to have put a current entry for each target key; a
                // missing entry would fail when unboxed.
                if((Double)clubCounts.get(key) < (Double)maxCounts.get(key))
                    clubCounts.put(key, (Double)maxCounts.get(key) * interpolatedTime);
                else
                    clubCounts.put(key, (Double)maxCounts.get(key));
            }

            for(String key : (Set<String>)averages.keySet()){
                if((Double)scores.get(key) < (Double)averages.get(key))
                    scores.put(key, (Double)averages.get(key) * interpolatedTime);
                else
                    scores.put(key, (Double)averages.get(key));
            }

            layoutCells();
            invalidate();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    };;

    /**
     * Current animated average per club name; averages holds the targets given by setScore.
     */
    HashMap scores = new HashMap();

    HashMap averages = new HashMap();

    HashMap clubCounts = new HashMap();

    HashMap maxCounts = new HashMap();

    /**
     * Largest target count, given to each active cell as the full scale of its bar; it stays -1
     * until a non-empty map arrives.
     */
    double maxClubCount = -1;

	public ClubCalendarGrid(Context context, String userId)
	{
		super(context);
		// The grid is the screen size less 80 scaled pixels in width and 220 scaled pixels in
		// height.
		init(context, DisplayHelper.getInstance().getScreenWidth(context) - (int) (80 * DisplayHelper.getInstance().getScaleFactor(context)), DisplayHelper.getInstance().getScreenHeight(context) - (int) (220 * DisplayHelper.getInstance().getScaleFactor(context)) , DisplayHelper.getInstance().getScaleFactor(context), userId);
	}
	public void init(Context context, int width, int height, float scale, String userId)
	{
	    this.context = context;
	    this.scale = scale;
		this.gridWidth = width;
		this.gridHeight = height;

        selectedKeys = new HashSet();
		clubNames = new ArrayList();
        // Sorting by type1 then type2 fixes the order of the cells.
        List clubs = DatabaseManager.getInstance().queryClubs("user_id =? ", new String[] { userId }, "type1 ASC ,type2 ASC ");
        // An insertion-ordered set drops repeated type pairs but keeps the query order, so each
        // pair yields one name.
        Set temp = new LinkedHashSet();

        for(int i = 0; i < clubs.size(); i++)
        {
            ZGClubsBean club = (ZGClubsBean)clubs.get(i);
            temp.add(club.getType1() + "_" + club.getType2());
        }

        Iterator iterator = temp.iterator();
        while(iterator.hasNext())
        {
            String typeString = (String)iterator.next();
            // Both parts must parse as integers, or parseInt throws.
            String selTypeIndex[] = typeString.split("_");

            clubNames.add(ClubSubTypeManager.getInstance().getSubTypeName2(Integer.parseInt(selTypeIndex[0]), Integer.parseInt(selTypeIndex[1])));
        }

		// dimensions of the grid, four cells per row
		if (temp.size() % 4 > 0)
            rowCount = ((int)Math.floor(temp.size()/4.0f) + 1);
        else
            rowCount = temp.size() / 4;

		// rowCount is the ceiling of the distinct pairs over four, so 9 pairs give 3 rows and 8
		// give 2. The log prints the raw query size, which counts repeated pairs.
		Logger.logInfo("row", "row=\t" + clubs.size());
		// Zero clubs give a zero-row array, so the drawing and touch loops do nothing.
		cells = new DayCell2[rowCount][4];
		
		
		layoutCells();
	}

	public void layoutCells()
	{
	    cellIndex = 0;
		// The height is always split into three rows, whatever rowCount is, so any row after the
		// third lies past gridHeight. With a width of 400 and a scale of 2, each cell is 95 wide
		// and gapX comes out at 20.
		cellWidth = (gridWidth - 10 * scale) / 4.0f;
		cellHeight = (gridHeight - 10 * scale) / 3.0f;
		
		gapX = gridWidth - 4 * cellWidth;
		gapY = gridHeight - 3 * cellHeight;
		
		// The first cell starts one gap in from both the left and the top.
		cellLeft = gapX;
		cellTop = gapY;
		cellRight = cellLeft + cellWidth;
		cellBottom = cellTop + cellHeight;
		
        for (int i = 0; i < cells.length; i++)
        {
            for (int j = 0; j < cells[i].length; j++)
            {
                // Slots after the last club get no cell and stay null; onDraw and onTouchEvent
                // skip them.
                if (cellIndex <= clubNames.size() - 1)
                {
                    Rect rect = new Rect((int)cellLeft, (int)cellTop, (int)cellRight, (int)cellBottom);
                    
                    // use an active cell, this means that the cell
                    // will be able to handle the user interaction
                    if (selectedKeys.contains(clubNames.get(cellIndex)))
                    {
                        // Once scores has entries, every selected name must also have entries in
                        // scores and averages, or unboxing the null fails.
                        if(scores != null && scores.size() > 0)
                        {
                            selectedScore = (Double)scores.get(clubNames.get(cellIndex));
                            selectedAverage = (Double)averages.get(clubNames.get(cellIndex));
                        }
                        if (clubCounts != null && clubCounts.size() > 0)
                        {
                            selectedClubCount = (Double)clubCounts.get(clubNames.get(cellIndex));
                        }

                        // The constructor reads selectedScore, selectedClubCount and maxClubCount
                        // from this grid; the target average is set on the cell afterwards.
                        ActiveDayCell activeCell = new ActiveDayCell(this, (String)clubNames.get(cellIndex), rect, 25.0F * scale, true);
                        activeCell.setScore(selectedAverage);
                        activeCell.setRow(i);
                        activeCell.setColumn(j);
                        cells[i][j] = activeCell;
                    }
                    else
                    {
                        
                        // use an inactive cell, which will not be able
                        // to handle the user interaction
                        InactiveDayCell inactiveCell = new InactiveDayCell(this, (String)clubNames.get(cellIndex), rect, 25.0F * scale);
                        inactiveCell.setRow(i);
                        inactiveCell.setColumn(j);
                        cells[i][j] = inactiveCell;
                    }

                    if (((String)clubNames.get(cellIndex)).equals(selectedKey))
                    {
                    }
                }
                // Stops at the club count, so the index never runs past the names list.
                if (cellIndex <= clubNames.size() - 1)
                    cellIndex++;
                
                // Each next cell starts one gap after the right edge of the previous cell.
                cellLeft = cellRight + gapX;
                cellRight = cellLeft + cellWidth;
            }
            
            // The next row begins one gap lower, back at the left margin.
            cellTop = cellBottom +gapY;
            cellBottom = cellTop + cellHeight;
            cellLeft = gapX;
            cellRight = cellLeft + cellWidth;
        }

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    // The width is four cells plus five gaps and the height is one cell plus one gap per row.
	    // Neither measure spec is consulted.
	    int measuredWidth = (int) ((cellWidth * 4) + gapX * 5);
	    int measuredHeight = (int) (cellHeight * cells.length + gapY * cells.length);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		paint.setColor(Color.WHITE);

        for(DayCell2[] row : cells)
        {
            if(row == null) continue;
            
            for(DayCell2 cell : row)
            {
                if(cell == null) continue;

                if(cell != null)
                {
                    cell.draw(canvas);
                }
            }
        }

	}

	public void setOnCellTouchListener(OnCellTouchListener l)
	{
		this.touchListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = true;

		// Without a listener, touches go to the default View handling.
		if (touchListener == null)
		{
			handled = super.onTouchEvent(event);
			return handled;
		}

		// search for the cell touched by the user
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{

            // Down and move both report onCellClick on the first active cell under the point. Null
            // slots and inactive cells fail the instanceof check and are ignored.
            for(DayCell2[] row : cells)
            {
                for(DayCell2 cell : row)
                {
                    if(cell instanceof ActiveDayCell)
                        if (cell.contains((int) event.getX(), (int) event.getY()))
                        {

                            // notify the touchListener
                            touchListener.onCellClick(cell);
                            return handled;
                        }
                }
            }

		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
            // Up reports onCellRelease on the active cell under the finger.
            for(DayCell2[] row : cells)
            {
                for(DayCell2 cell : row)
                {
                    if(cell instanceof ActiveDayCell)
                        if (cell.contains((int) event.getX(), (int) event.getY()))
                        {

                            // notify the touchListener
                            touchListener.onCellRelease(cell);
                            return handled;
                        }
                }
            }
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
            for(DayCell2[] row : cells)
            {
                for(DayCell2 cell : row)
                {
                    if(cell instanceof ActiveDayCell)
                        if (cell.contains((int) event.getX(), (int) event.getY()))
                        {

                            // notify the touchListener
                            touchListener.onCellClick(cell);
                            return handled;
                        }
                }
            }
		}

		// Other actions, and events that hit no active cell, fall back to the default handling.
		handled = super.onTouchEvent(event);
		return handled;
	}

	/**
	 * Relays out at once with the new selection, then plays a 300 ms animation whose final state
	 * is kept.
	 */
	public void setSelection(Set selectedKeys, String selectedKey)
	{
        this.selectedKeys = selectedKeys;
		this.selectedKey = selectedKey;

		layoutCells();

        animation.setDuration(300);
        animation.setFillAfter(true);

        this.startAnimation(animation);
	}

	/**
	 * Stores each average as a target and resets its current value to 0, so the next animation
	 * grows from zero. Keys missing from the new map keep their old entries.
	 */
	public void setScore(HashMap scores)
	{
        for(String key : (Set<String>)scores.keySet())
        {
            this.averages.put(key, (Double)scores.get(key));
            this.scores.put(key, 0.0);
        }
	}

	/**
	 * Keeps the largest count as the bar scale, so {A: 3, B: 7} gives 7, and an empty map leaves
	 * it at -1. Each count becomes a target, with its current value reset to 0.
	 */
	public void setMonthClubSize(Map clubCounts){
        maxClubCount = -1;
        for(String key : (Set<String>)clubCounts.keySet())
        {
            if((Double)clubCounts.get(key) > maxClubCount) maxClubCount = (Double)clubCounts.get(key);
            this.maxCounts.put(key, (Double)clubCounts.get(key));

            this.clubCounts.put(key, 0.0);
        }
    }
}
