/*
 * Paints the view's text through a gradient shader set on its paint.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is filled with a vertical gradient (the goal colour of a metric).
 */
public class AnalyzeTextViewShape extends TextView {

    public AnalyzeTextViewShape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(int[] colors) {
        // Before layout the height is 0, so the line height is used, and the gradient keeps that
        // height until this is called again. LinearGradient needs at least two colours, spread
        // evenly.
        float height = getHeight() > 0 ? getHeight() : getLineHeight();
        getPaint().setShader(new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP));
        invalidate();
    }
}
