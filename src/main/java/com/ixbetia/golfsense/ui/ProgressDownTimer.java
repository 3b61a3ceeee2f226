/*
 * Animates lockSeekBar down to 0 over a fixed duration, ticking every 15 ms and easing with
 * HomeFragment.interpolator; each update is skipped while controller.seekAccum is nonzero.
 */
package com.ixbetia.golfsense.ui;

import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;

class ProgressDownTimer extends CountDownTimer{
	private long startTime;
	private int startProgress;
	final HomeFragment controller;
	private float ratio;
	
	public ProgressDownTimer(HomeFragment controller, long millisInFuture) {
		super(millisInFuture, 15);
		this.controller = controller;
		// ratio turns elapsed milliseconds into a fraction of the run, e.g. 75 ms of a 300 ms run
		// gives 0.25.
		ratio = 1f/millisInFuture;
	}

	public void startAnimation() {
		startTime = AnimationUtils.currentAnimationTimeMillis();
		if(controller.seekAccum==0)startProgress = controller.lockSeekBar.getProgress();
		start();
	}
	@Override
	public void onFinish() {
		if(controller.seekAccum==0)controller.lockSeekBar.setProgress(0);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		int interval = (int)(AnimationUtils.currentAnimationTimeMillis()-startTime);
		float f = interval*ratio;
		float v = HomeFragment.interpolator.getInterpolation(f);
		int progress = 0;
		if(controller.seekAccum==0) {
			// Progress falls from the captured start value as the eased fraction rises: start 80
			// with v = 0.25 gives 60.
			progress = (int)( (1f-v) * startProgress);
			if(progress<0) progress = 0;
			controller.lockSeekBar.setProgress(progress);
		}
	}
}
