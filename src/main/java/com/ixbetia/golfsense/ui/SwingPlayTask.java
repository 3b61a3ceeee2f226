/*
 * Plays a swing by stepping play3dSeekBar and the fragment's slide progress from 0 to the bar's
 * maximum, one step every 30 ms. controller.pendingTasks is both the count of running playbacks
 * and the lock whose wait and notifyAll queue tasks, so one plays at a time. Only a playback not
 * stopped by loadingData or playing3d shows play3dBtn again.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

class SwingPlayTask  implements Runnable {
	
	final HomeFragment controller;
	private long swingId;
	private long swingId2;
	private long startTime;
	public SwingPlayTask(HomeFragment controller, long swingId,long swingId2){
		this.controller = controller;
		this.swingId = swingId;
		this.swingId2 = swingId2;
		this.startTime = System.currentTimeMillis();
	}
	
	@Override
	public void run() {
		Logger.logInfo(Thread.currentThread().getName(), "begin playing");
		synchronized (controller.pendingTasks) {
			Logger.logInfo(Thread.currentThread().getName(), "playCount wait before , = " + String.valueOf(controller.pendingTasks));
			// wait until no other playback is running
			while(controller.pendingTasks.get()>0){
				try {
					// wait releases the lock until a finishing task calls notifyAll; the while
					// loop rechecks the count after every wake-up, interrupts included.
					controller.pendingTasks.wait();
					Logger.logInfo(Thread.currentThread(). getName(), "playCount wait , = " + String.valueOf(controller.pendingTasks));
				} catch (InterruptedException e) {
					e.printStackTrace();
					Logger.logInfo(Thread.currentThread().getName(), "playCount wait interrupted");
				}
			}
			// Taking the slot under the same lock keeps another waiting task from starting between
			// the check and the increment.
			controller.pendingTasks.incrementAndGet();
			Logger.logInfo(Thread.currentThread().getName(), "playCount wait unlock = " + String.valueOf(controller.pendingTasks));
			// Clearing playing3d here means a stop request set before this task started does not
			// cut it short.
			controller.playing3d = false;
		}
		
        try {
			Thread.sleep(50);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
        boolean touchInterrupted = false;
		// The bound is inclusive, so a maximum of 100 gives 101 steps, about 3 seconds after the
		// 50 ms start delay.
		for(int i=0;i<=controller.play3dSeekBar.getMax();i++){
			long id1 = GlobalVar.getInstance().isRecordingActive()?GlobalVar.getInstance().getHistorySwingId():GlobalVar.getInstance().getCurrentSwingId();
			long id2 = GlobalVar.getInstance().getCompareSwingId();
			Logger.logInfo(Thread.currentThread().getName(), "play swingid=" + swingId + ",current swingId=" + id1 + "; swingId2=" + swingId2 + 
					", compare swingId=" + id2 +
					". seekBarTouched=" + controller.loadingData + ", seekBarNeedInterrupt=" + controller.playing3d);
			if(controller.loadingData || controller.playing3d){
				touchInterrupted = true;
				break;
			}
			Logger.logInfo(Thread.currentThread().getName(), "play progress=" + i);
			controller.setSlideProgress(i);
			try {
				controller.play3dSeekBar.setProgress(i);
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		synchronized (controller.pendingTasks) {
			Logger.logInfo(Thread.currentThread().getName(), "playCount notify before , = " + String.valueOf(controller.pendingTasks));
			// The count is released and waiters woken whether playback finished or was
			// interrupted, so the next queued task can start.
			controller.pendingTasks.decrementAndGet();
			try {
				controller.pendingTasks.notifyAll();	
			} catch (Exception e) {
				Logger.logInfo(Thread.currentThread().getName(), "playCount notifyAll error=" + e.getMessage());
			}
			Logger.logInfo(Thread.currentThread().getName(), "playCount notify all = " + String.valueOf(controller.pendingTasks));
		}
		
		if(!touchInterrupted)
		HomeFragment.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				controller.play3dBtn.setVisibility(View.VISIBLE);
			}
		});
	}
}
