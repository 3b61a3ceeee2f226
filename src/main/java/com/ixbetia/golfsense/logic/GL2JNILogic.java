/*
 * Declares static entry points whose bodies live in the native virtualEngine library, so each call
 * crosses into native code. The class has no fields, so whatever state links calls such as init,
 * loadModel and step is kept on the native side.
 */
package com.ixbetia.golfsense.logic;

/**
 * Native Logic for OpenGLES2
 * 
 *
 */
public class GL2JNILogic {
	
	static{
		// Runs once, when the class is first initialized, so the library is loaded before any
		// native method can be called. If the library cannot be found, class initialization fails
		// with an UnsatisfiedLinkError.
		System.loadLibrary("virtualEngine");
	}

	public static native void init(int width, int height, String modelPath);
	public static native void step();
	public static native void loadModel(int id, int kind, String path, int startFrame, boolean playLoop, int frameRate);  
	public static native void clearMesh();
	public static native void moveCamera(float dx);
	public static native void rotate(float x, float y, float type);
	public static native void setModel(int id);
	public static native void setViewType(int id);
	public static native void setDrawType(int id);
	public static native void  setSwingData(String fileName, 
			float[] x_coord, int x_size, 
			float[] z_coord, int z_size, 
			int address, 
			int impact, 
			int fps,
			int width,
			int height,
			int type,
			int flip,
			float scale,
			int isKid,
			int swingHand,
			double fromToBall,
			int fromToBallAddress);
	public static native void resetActorAnim();
	public static native boolean finished();
	public static native void translateCameraSmooth(float dx, boolean forced);
	public static native void setActor(int id, double fromToBall, int speed);
	public static native void rotateToNext(int fromId, int toId, float iTransTime);
	public static native void  slideActorAnim(float progress);
}
