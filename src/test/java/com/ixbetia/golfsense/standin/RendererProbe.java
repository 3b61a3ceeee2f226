/*
 * Test-only read-back of the renderer stand-in (stubs/native/virtualEngine.c, library virtualEngine):
 * what the app last handed to GL2JNILogic.
 */
package com.ixbetia.golfsense.standin;

public final class RendererProbe {
	static {
		// drawType and animProgress are bound from this library, so it must load before either is
		// called. If it cannot load, the class fails to initialise.
		System.loadLibrary("virtualEngine");
	}

	/** The last GL2JNILogic.setDrawType id. */
	public static native int drawType();

	/** The last GL2JNILogic.slideActorAnim frame (0..1). */
	public static native float animProgress();
}
