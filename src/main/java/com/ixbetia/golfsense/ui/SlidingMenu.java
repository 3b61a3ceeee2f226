/*
 * Hosts a left menu pane, a right pane and a full-size centre view, and reveals a side pane by
 * animating the centre view's translationX. The side panes start invisible. showLeft and showRight
 * make only the chosen pane visible, so the other cannot show through. The centre covers the panes
 * only when it is added after them, since later children draw on top. centerX keeps the last
 * target offset, which expandMenu and collapseMenu move relative to. Set both side views before
 * calling showLeft or showRight.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Three panes: the left menu and the right pane lie under the centre view, which slides right to
 * uncover the left one or left to uncover the right one, by the align width.
 */
public class SlidingMenu extends RelativeLayout {

    private static final int DURATION = 300;
    private View mMenuView;
    private View mRightView;
    private View mCenterView;
    private int alignWidth;
    private float centerX = 0;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlignScreenWidth(int width) {
        // Side panes added after this call take this width, and the right pane is re-laid out now
        // so it stays pinned right at the new width; a width of 0 makes side panes fill the
        // parent.
        alignWidth = width;
        if (mRightView != null) {
            mRightView.setLayoutParams(sideParams(RelativeLayout.ALIGN_PARENT_RIGHT));
        }
    }

    public void setLeftView(View view) {
        mMenuView = view;
        addView(view, sideParams(RelativeLayout.ALIGN_PARENT_LEFT));
        view.setVisibility(View.INVISIBLE);
    }

    public void setRightView(View view) {
        mRightView = view;
        addView(view, sideParams(RelativeLayout.ALIGN_PARENT_RIGHT));
        view.setVisibility(View.INVISIBLE);
    }

    public void setCenterView(View view) {
        mCenterView = view;
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private RelativeLayout.LayoutParams sideParams(int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(alignWidth > 0 ? alignWidth : LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        return params;
    }

    public View getmMenuView() {
        return mMenuView;
    }

    public void showLeft() {
        mMenuView.setVisibility(View.VISIBLE);
        mRightView.setVisibility(View.INVISIBLE);
        // A positive offset moves the centre right by alignWidth, for example 600 px, uncovering
        // the left pane.
        slideTo(alignWidth);
    }

    public void showRight() {
        mRightView.setVisibility(View.VISIBLE);
        mMenuView.setVisibility(View.INVISIBLE);
        // A negative offset slides the centre left by the same width, uncovering the right pane.
        slideTo(-alignWidth);
    }

    public void showCenter() {
        slideTo(0);
    }

    public void backToCenter() {
        slideTo(0);
    }

    /** The menu got wider by gap: the centre moves on by as much. */
    public void expandMenu(int gap) {
        slideTo(centerX + gap);
    }

    public void collapseMenu(int gap) {
        slideTo(centerX - gap);
    }

    private void slideTo(float x) {
        // Stores the target rather than the animated position, so expandMenu(100) right after
        // showLeft with width 600 aims at 700 even mid-animation.
        centerX = x;
        mCenterView.animate().translationX(x).setDuration(DURATION).start();
    }
}
