/*
 * Moves the camera on the GL thread by 15 times the pinch scale, negated when the scale is 1 or
 * more (1.5 gives -22.5, 0.8 gives 12), then resumes continuous rendering.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.logic.GL2JNILogic;

class RotatableGLView$3 implements Runnable{
	
	final RotatableGLView view;
	private final float zoom;
	RotatableGLView$3(RotatableGLView view, final float zoom){
		this.view = view;
		this.zoom = zoom;
	}

	public void run() {
    	if(zoom>=1)
        	GL2JNILogic.moveCamera(-15*zoom);
        else 
        	GL2JNILogic.moveCamera(15*zoom);
         	
		RotatableGLView.instance.setContinuousRender();
	}
}
