/*
 * Animates a LinearLayout child's bottom margin over 300 ms: init reads the current margin and
 * picks a target, and applyTransformation moves the margin toward that target on each frame,
 * hiding the view once a collapse finishes.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a view in or out by animating its bottom margin: a view with no
 * bottom margin is collapsed (and hidden at the end), otherwise it is expanded.
 */
public class ExpandCollapseAnimation extends Animation {
    private View view = null;
    private LinearLayout.LayoutParams layoutParams = null;
    private int startMargin = 0;
    private int endMargin = 0;

    public ExpandCollapseAnimation(View view) {
        init(view, 300);
    }

    private void init(View view, int duration) {
        setDuration(duration);
        this.view = view;
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        startMargin = layoutParams.bottomMargin;
        // A zero margin means collapse to minus the current height: a height of 120 gives -120, so
        // halfway through the margin is -60. Any other margin expands back to 0.
        endMargin = startMargin == 0 ? 0 - view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        if (interpolatedTime < 1.0F) {
            layoutParams.bottomMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
            view.requestLayout();
        } else {
            layoutParams.bottomMargin = endMargin;
            view.requestLayout();
            // A non-zero end margin marks a collapse, so only then is the view set GONE.
            if (endMargin != 0) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
