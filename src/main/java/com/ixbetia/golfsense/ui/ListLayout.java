/*
 * A touchable column of BarLayout children. A touch or drag finds the bar under the finger,
 * highlights it, records it, and tells the home fragment to fill and move its score panel for that
 * bar's swing.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Column of swing bars. A touch picks the bar under the finger and opens the score popup beside it.
 */
public class ListLayout extends LinearLayout {

    /**
     * While false, touches pass through without changing anything.
     */
    boolean touchEnabled = true;
    private int selectedIndex = -1;

    public ListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Bars are added without layout params: they share the column's height. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Height 0 with weight 1 gives every bar added without params an equal share of the
        // column.
        return new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bars, the touch is not consumed.
        if (!touchEnabled || getChildCount() == 0) {
            return false;
        }
        int y = (int) event.getY();
        int index = -1;
        // Only the vertical position is tested, and if bars overlap the last matching one wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (y >= getChildAt(i).getTop() && y < getChildAt(i).getBottom()) {
                index = i;
            }
        }
        // A touch in a gap or outside every bar changes nothing, but it is still consumed.
        if (index >= 0) {
            // Every child is cast to BarLayout, so the column must hold only BarLayout views.
            for (int i = 0; i < getChildCount(); i++) {
                ((BarLayout) getChildAt(i)).setPointed(i == index);
            }
            setSelectedIndex(index);
            // The score panel is placed at the touch point, using the same y that picked the bar.
            HomeFragment home = HomeFragment.activity.getCenterFragment();
            home.refreshScorePanelData(((BarLayout) getChildAt(index)).getSwing());
            home.positionScorePanel((int) event.getX(), y);
        }
        // Consuming every enabled touch keeps the move events coming, so dragging slides the
        // selection from bar to bar.
        return true;
    }
}
