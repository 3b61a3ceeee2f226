/*
 * Animates lockSeekBar from its current progress up to 100 with the same 15 ms ticks and easing as
 * the down timer, then calls controller.unlockScreen when the run ends; ticks and the finish are
 * skipped while controller.seekAccum is nonzero.
 */
package com.ixbetia.golfsense.ui;

import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;

class ProgressUpTimer extends CountDownTimer{
	private long startTime;
	private int startProgress;
	final HomeFragment controller;
	private float ratio;
	
	public ProgressUpTimer(HomeFragment controller, long millisInFuture) {
		super(millisInFuture, 15);
		this.controller = controller;
		ratio = 1f/millisInFuture;
	}

	public void startAnimation() {
		startTime = AnimationUtils.currentAnimationTimeMillis();
		if(controller.seekAccum==0) startProgress = controller.lockSeekBar.getProgress();
		start();
	}
	@Override
	public void onFinish() {
		if(controller.seekAccum==0) controller.unlockScreen();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		int interval = (int)(AnimationUtils.currentAnimationTimeMillis()-startTime);
		float f = interval*ratio;
		float v = HomeFragment.interpolator.getInterpolation(f);
		int progress = 0;
		if(controller.seekAccum==0) {
			// Covers the remaining distance to 100: start 40 with v = 0.5 gives 40 + 30 = 70; any
			// result above 100 is held at 100.
			progress = startProgress+ (int)( v * (100 - startProgress) ); 
			if(progress<=100)
			controller.lockSeekBar.setProgress(progress);
			else{
				progress = 100;
				controller.lockSeekBar.setProgress(progress);
			}
		}
	}
}
