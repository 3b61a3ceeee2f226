/*
 * Ring gauge of a lab report's average score, with the colours fixed.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Ring gauge of a lab report's average score.
 */
public class LabReportsSwingScoreView extends SwingScoreProView {
	public LabReportsSwingScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passes white, gray and an orange, in the order that SwingScoreProView.setScore expects them.
	 */
	public void setScore(int score) {
		setScore(score, Color.WHITE, Color.GRAY, Color.rgb(240, 140, 30));
	}
}
