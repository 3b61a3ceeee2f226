/*
 * Converts a drag offset in pixels to rotation angles on the GL thread, mapping the full display
 * width or height to 360 degrees, then resumes continuous rendering.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.logic.GL2JNILogic;

class RotatableGLView$2 implements Runnable {
	
	final RotatableGLView view;
	private final float offsetX;
	private final int width;		
	private final float offsetY;
	private final int height;
	
	RotatableGLView$2(RotatableGLView view, final float offsetX, final int width, final float offsetY, final int height){		
		this.view = view;
		this.offsetX = offsetX;
		this.width = width;
		this.offsetY = offsetY;
		this.height = height;
	}
	
	public void run() {
		// For example, a 540-pixel drag on a 1080-pixel-wide display gives 180 degrees; the
		// vertical angle is passed first to rotate.
		float xang = offsetX * 360f / width; 
		float yang = (float)(offsetY * 360f / height);
		GL2JNILogic.rotate(yang, xang, 0);
		RotatableGLView.instance.setContinuousRender();
	}
}
