/*
 * Drives the native swing model on the GL thread. Surface creation initialises the native side and
 * loads the model once, a surface change records the size and picks an actor from the current user
 * and club, and each frame steps the model. It shares static state with RotatableGLView and, once
 * the native side reports finished and no capture is pending, drops the HomeFragment surface to
 * on-demand rendering.
 */
package com.ixbetia.golfsense.ui;

import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.logic.GL2JNILogic;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLRenderer implements GLSurfaceView.Renderer
{
	
	private int viewWidth;
	private int viewHeight;
	
	@Override
	public void onDrawFrame(GL10 gl) {
		Logger.logInfo(RotatableGLView.tag + "sharedebug", "needCapturePic="+RotatableGLView.capturePending+",GL2JNILogic.finished()="+GL2JNILogic.finished());
		// WHEN_DIRTY stops the frame loop until setContinuousRender is called again; a pending
		// capture keeps frames coming so that the screenshot is still taken.
		if(GL2JNILogic.finished() && !(RotatableGLView.capturePending)){
			Logger.logInfo(RotatableGLView.tag + "sharedebug", "set dirty");
			HomeFragment.getGlSurface().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
		
		GL2JNILogic.step();  
		// The pixels are read after step, so the shot shows the frame just drawn; clearing the
		// flag before broadcasting means one file is written per request.
		if(RotatableGLView.capturePending){
			RotatableGLView.saveScreenshot(  
					0, 0, viewWidth, viewHeight, gl ); 
			
			RotatableGLView.capturePending = false;
			Intent intent = new Intent("share_gl_pic");
			AppContext.getInstance().sendBroadcast(intent);
		}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logger.logInfo(RotatableGLView.tag,"onSurfaceChanged");
		// Kept for the full-surface screenshot taken in onDrawFrame.
		viewWidth = width;
		viewHeight = height;
		
		GL2JNILogic.setViewType(0);
		
		ZGUsersBean user = GlobalVar.getInstance().getCurrentUser();
		ZGClubsBean club = GlobalVar.getInstance().getCurrentClub();

		// Right_handed 0 with club type 0 or 1 gives actor 1, and 1 with those types gives actor
		// 0; other club types give actor 3 or 2. The height is divided by 100, so 180 becomes 1.8,
		// and any other handedness value sets no actor.
		if(user!=null && club!=null)
		{
			if(user.getRight_handed()==0&&(club.getType1()==0||club.getType1()==1)) // left-handed, club type 0 or 1
			{
				GL2JNILogic.setActor(1, user.getHeight()/100.0, 0);
			}
			else if(user.getRight_handed()==1&&(club.getType1()==0||club.getType1()==1)) // right-handed, club type 0 or 1
			{
				GL2JNILogic.setActor(0, user.getHeight()/100.0, 0);
			}
			else if(user.getRight_handed()==1) // right-handed, other clubs
			{
				GL2JNILogic.setActor(2, user.getHeight()/100.0, 0);
			}
			else if(user.getRight_handed()==0)  // left-handed, other clubs
			{
				GL2JNILogic.setActor(3, user.getHeight()/100.0, 0);
			}
			
		}
		
		RotatableGLView.instance.setContinuousRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		Logger.logInfo(RotatableGLView.tag,"onSurfaceCreated");
		
		GL2JNILogic.init(
				DisplayHelper.getInstance().getScreenWidth(RotatableGLView.context),
				DisplayHelper.getInstance().getScreenHeight(RotatableGLView.context),  
				AppConfig.path+File.separator);  

		Logger.logInfo(RotatableGLView.tag,"before loadmodel");
		
		// The flag lives on the singleton view, so a recreated surface re-runs init but loads the
		// model only once; the current user must not be null here.
		if(!RotatableGLView.instance.modelLoaded){
			GL2JNILogic.loadModel(GlobalVar.getInstance().getCurrentUser().getGender(), 
					GlobalVar.getInstance().getCurrentUser().getRight_handed(), 
					AppConfig.path+File.separator,
					0, 
					true, 
					302);  
			RotatableGLView.instance.modelLoaded = true;
			Logger.logInfo(RotatableGLView.tag,"loadmodel");
		}
		Logger.logInfo(RotatableGLView.tag,"after loadmodel");
		RotatableGLView.instance.setContinuousRender(); 
	}
}
