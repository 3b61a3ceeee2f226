/*
 * A single GLSurfaceView shows the native swing model, turns touches into rotation, zoom and tap
 * handling, and saves screenshots of the rendered frame. Touch handling runs on the UI thread and
 * hands each native call to the GL thread with queueEvent and the RotatableGLView$1, $2 and $3
 * runnables, which switch rendering back to continuous. GLRenderer reads the static context,
 * capture flag and instance, so getInstance must create the view first; requestCapture asks the
 * renderer to save the next frame.
 */
package com.ixbetia.golfsense.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RotatableGLView extends GLSurfaceView{

	static String tag = "GL2JNIView";
	public static RotatableGLView instance;
	public static String screenshotPath = AppConfig.path+"/GolfSense-GL.png";
	
	private GLRenderer renderer;
	private boolean touchEnabled = true;
	/**
	 * Cleared by a press that starts while touch is disabled and set again when that press ends or
	 * is cancelled; it gates both rotation and zoom.
	 */
	boolean canRotate=true;
	public boolean modelLoaded=false;
	
	static Context context;
	static boolean capturePending = false;
	/**
	 * 0 is idle, 1 is a single-finger drag and 2 is a pinch.
	 */
	private int touchMode = 0;

	// pinch variables
	private PointF scaleCenter = new PointF();
	private float lastSpan = 0;
	private Matrix matrix = new Matrix();

	// motion variables
	PointF downPoint = new PointF();
	private Matrix unusedMatrix = new Matrix();
	private PointF lastPoint = new PointF();
	
	private long downTime=-1;
	private long upTime=-1;
	private long moveTime=-1;
	private boolean moved=false;
	
	private boolean tapCandidate = false;
	PointF upPoint = new PointF();
	
	public RotatableGLView(Context context) {
		super(context);
		RotatableGLView.context = context;
		initRenderer(false, 0, 0);
	}

	@SuppressLint("NewApi")
	public static RotatableGLView getInstance(Context context) {
		Logger.logInfo(tag, "initGLView");
		if (instance == null) {
			Logger.logInfo(tag, "initGLView new GL2JNIView");
			instance = new RotatableGLView(context);
			if (Build.VERSION.SDK_INT > 10) {
				Logger.logInfo(tag, "initGLView preserve egl");
				instance.setPreserveEGLContextOnPause(true);
			}
		}
		return instance;
	}

	public void disableTouch() {
		Logger.logInfo(tag, "disable screen touch");
		touchEnabled = false;
	}
	

	public void enableTouch() {
		Logger.logInfo(tag, "enable screen touch");
		touchEnabled = true;
	}

	private void initRenderer(boolean translucent, int depth, int stencil) {
		if (renderer == null) {
			renderer = new GLRenderer();
		}
		setRenderer(renderer);
	}

	public void requestCapture() {
		// GLRenderer.onDrawFrame reads this flag, and continuous mode makes sure another frame is
		// drawn to serve it.
		capturePending = true;
		this.setContinuousRender();

	}


	public void setContinuousRender(){
		Logger.logInfo(tag + "sharedebug", "set continuous");
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}


	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2,
				(event.getY(0) + event.getY(1)) / 2);
	}

	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// Mask off any special flags so that we can switch properly
		if(!((HomeActivity) RotatableGLView.context).isTouchLocked()){
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Logger.logInfo(tag, "down x,y=" + event.getX() + ", " + event.getY());
				downTime=System.currentTimeMillis();
				upTime=downTime;
	
				if (touchEnabled == false)
					canRotate = false;
				touchMode = 1;
				// downPoint feeds the swipe direction on release, and lastPoint is the reference
				// for the delta of each move.
				downPoint.set(event.getX(), event.getY());
				lastPoint.set(event.getX(), event.getY());
				
				downX= event.getX();
				downY= event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastSpan = spacing(event);
				// Pinch mode only starts when the two fingers are more than 20 pixels apart.
				if (lastSpan > 20.0f) {
					midPoint(scaleCenter, event);
					touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				Logger.logInfo(tag, "up x,y=" + event.getX() + ", " + event.getY());
				// A second finger lifting also lands here, so it queues the release runnable and
				// resets the gesture state even though one finger remains down.
				upPoint.set(event.getX(), event.getY());
				upTime=System.currentTimeMillis();
					
				Logger.logInfo(tag, "yes time="+  (upTime - downTime)+" is moving= "+ moved);
				
				
				// Each release where rotation is allowed also turns the model one step, even a
				// tap.
				this.queueEvent(new RotatableGLView$1(this));
				boolean canTap = false;
				HomeActivity activity = (HomeActivity)context;
				// Only a full release can be a tap: either no move at all, or a move under 10
				// pixels on both axes, such as 6 and 4.
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
				{
					if (moved)
					{
						// A move of less than 10 pixels on both axes still counts as a tap.
						if((Math.abs(upPoint.x - downPoint.x) < 10 && Math.abs(upPoint.y - downPoint.y) < 10))
							canTap = true;
					}else
						canTap = true;
					 
				}
				if (canTap)
					activity.updateCenterVisibility();
				// The score panel is hidden on every release, tap or not.
				activity.getCenterFragment().hideScorePanel();
	
				// Resetting to idle means moves after a pointer lift do nothing until a new press.
				downTime=-1;
				upTime=-1;
				moved=false;
				touchMode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				Logger.logInfo(tag, "move x,y=" + event.getX() + ", " + event.getY());
				moveTime=System.currentTimeMillis();
					
				moved= true;

				if (touchMode == 1) {
					// For the first 100 ms nothing rotates; after that the finger must be 10 or
					// more pixels from the press point on both axes, so a move of 50 right and 5
					// down does not rotate.
					if((moveTime - downTime) > 100)
					{
						if(!(Math.abs(event.getX() - downX) < 10) && !(Math.abs(event.getY() - downY) < 10)){ //swipe
							tapCandidate = false;
							if(canRotate){ 
								// The axis that moved more is rotated; only one axis is rotated per
								// move event.
								if(Math.abs(event.getX() - lastPoint.x) > Math.abs(event.getY() - lastPoint.y))
									rotateView(event.getX() - lastPoint.x,0);
								else
									rotateView(0,event.getY() - lastPoint.y);
							}
						}else{
							tapCandidate = false;
						}
					}
					else {
						if(!(Math.abs(event.getX() - downX) < 10) && !(Math.abs(event.getY() - downY) < 10)){
							tapCandidate = true;
						}else
							tapCandidate = false;
					}
				} 
				if(touchMode==2){
					 float span = spacing(event);
	 	             // Spans of 10 pixels or less are skipped; the scale is relative to the last
	 	             // applied span, so a span of 300 after 200 gives 1.5.
	 	             if (span > 10f) {
	 	            	 float scale = span / lastSpan;
	 		             if(canRotate){
	 		                if(zoomBy(scale))
	 		                	lastSpan = span;
	 		             }
		            }
				}
	            // Updated on every move, so rotation uses the delta since the previous event
	            // rather than since the press.
	            lastPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_CANCEL:
				canRotate = true;
				break;
			default:
	
			}
		}

		return true;
	}
	
	private float downX = 0;
	private float downY= 0;

	public void rotateView(final float offsetX,final float offsetY) {
		 final int width = AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
		 final int height = AppContext.getInstance().getResources().getDisplayMetrics().heightPixels;
		 this.queueEvent(new RotatableGLView$2(this, offsetX, width, offsetY, height));
	}


	public boolean zoomBy(final float scale) {
		this.queueEvent(new RotatableGLView$3(this, scale));
		return true;
	}
	
	

	/**
	 * Reads w by h RGBA pixels from the current GL framebuffer, so it must run on the GL thread
	 * with the frame's context current.
	 */
	public static Bitmap captureBitmap(int x, int y, int w, int h, GL10 gl10)  
	{  
		int b[]=new int[w * h];  
		IntBuffer ib=IntBuffer.wrap(b);  
		ib.position(0);  
		gl10.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);  
		                   
		// convert to bitmap.  
		for(int m=0; m < h; m++){  
			 for(int n=0; n < w; n++){   
				 // Swaps the first and third bytes of each pixel, turning the RGBA bytes GL writes
				 // into the ARGB ints that Bitmap.createBitmap reads; alpha and green stay in
				 // place.
				 int i= m * w + n;  
				 // r <-> b exchange  
				 b[i] = (b[i] & 0xff000000) | ((b[i] << 16) & 0x00ff0000)   
				            | (b[i] & 0x0000ff00) | ((b[i] >> 16) & 0x000000ff);  
			 }  
		}  
		        
		// filp image vertically.                   
		for(int i = 0; i < h / 2; ++i){  
		    for(int j = 0; j < w; ++j){  
		        // GL rows start at the bottom and Bitmap rows at the top, so rows i and h-1-i are
		        // swapped; with an odd h the middle row stays put.
		        int temp = b[i * w + j];  
		        b[i * w + j] = b[(h - i - 1)* w + j];  
		        b[(h - i - 1)* w + j] = temp;  
		    }  
		}  
		
		if(w>1000) // wide captures are downscaled by half
		{
			int w2 = w/2;
			int h2= h/2;
			int [] resizedInts = new int[w2*h2];
			for(int i=0; i<w2; i++)
			{
				for(int j=0; j<h2; j++)
				{
					// Takes every second pixel of every second row, so a 1280x720 capture becomes
					// 640x360; an odd last row or column is dropped.
					resizedInts[j*w2+i] = b[j*2*w + i*2];
				}
			}
			return Bitmap.createBitmap(resizedInts, w2, h2, Config.ARGB_8888);
		}
		else return Bitmap.createBitmap(b, w, h, Config.ARGB_8888);  
	}  

	public static void saveScreenshot(int x, int y, int w, int h, GL10 gl10)
	{
		// Errors are only printed, and the renderer's broadcast follows either way.
		Bitmap savedBitmap = captureBitmap(x, y, w, h, gl10);	

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(screenshotPath);

			savedBitmap.compress(CompressFormat.PNG, 100, fos);
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

}
