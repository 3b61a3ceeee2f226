/*
 * Quadratic ease-out 1 - (1 - t)^2: 0.5 maps to 0.75 and 1 maps to 1.
 */
package com.ixbetia.golfsense.ui;

import android.view.animation.Interpolator;

/**
 * Ease-out for the lock slider's snap: fast start, slow end. Inputs past 1 stay at 1.
 */
class SlideInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = Math.min(input, 1.0F);
        return 1.0F - (1.0F - t) * (1.0F - t);
    }
}
