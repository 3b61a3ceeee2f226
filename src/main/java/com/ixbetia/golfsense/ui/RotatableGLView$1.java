/*
 * Runs on the GL thread when a finger lifts. If rotation was blocked, it only re-enables it;
 * otherwise it turns the model one step at speed 5 toward the dominant swipe direction and resumes
 * continuous rendering.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.logic.GL2JNILogic;

class RotatableGLView$1 implements Runnable{
	final RotatableGLView view;
	
	RotatableGLView$1(RotatableGLView view){
		this.view = view;
	}
	
	public void run(){
		
		// a press made while touch was disabled only re-enables rotation
		if (!view.canRotate)
		{
			view.canRotate = true;
		}else{ 
		
			int row = 1;
			int col= 1; 
			float speed = 5f;
			double x = view.upPoint.x - view.downPoint.x;
			double y = view.upPoint.y - view.downPoint.y;
			// A tie, including no movement at all, counts as vertical with row -1.
			if(Math.abs(x)>Math.abs(y)){// horizontal swipe
				col=1;
				if(x>0){
					row=1;
				}else{
					row=-1;
				}
			}else{//vertical swipe
				col=0;
				if(view.upPoint.y - view.downPoint.y>0){
					row=1;
				}else{
					row=-1;
				}
			}
			GL2JNILogic.rotateToNext(col, row, speed);
			RotatableGLView.instance.setContinuousRender(); 
		}
	}
}
