/*
 * Turns on-screen views into Bitmaps, combines them, writes them as PNG files and offers a file to
 * other apps through a share chooser. Captures use the view drawing cache in a fixed order: enable
 * it, build it, read it, copy the pixels out, then destroy it. The copy is needed because the
 * cached bitmap is recycled afterwards. The join and compose methods recycle the bitmaps passed to
 * them, so callers must not reuse those inputs and own only the returned bitmap. Captures about
 * 1000 pixels wide or more are halved in each dimension.
 */
package com.ixbetia.golfsense.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.ixbetia.golfsense.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCapture {
	
	private static final String logTag = ScreenCapture.class.getSimpleName();

	public static Bitmap captureWindow(Activity activity) {
		
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
	    view.buildDrawingCache();
	    Bitmap b1 = view.getDrawingCache();

	    Rect frame = new Rect();
	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	    // The top of the visible display frame is taken as the status bar height, and that strip
	    // is cut off the top of the capture.
	    int statusBarHeight = frame.top;

	    int width = view.getWidth();
	    int height = view.getHeight();
	    // Example: a 1080x1920 window with a 60-pixel status bar becomes 540x930.
	    Bitmap b ;
	    // cropped below the status bar; large screens are also scaled down to half size
	    if (width > 1000)
	        b = Bitmap.createScaledBitmap(Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight), width/2, (height-statusBarHeight)/2, false);
	    else
	        b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
	    // createBitmap may return its source bitmap when the requested area is the whole bitmap,
	    // as with a status bar height of 0. The copy keeps the result alive after b1 is recycled
	    // below.
	    if (b == b1)
	        b = b1.copy(b1.getConfig(), false);

		    view.destroyDrawingCache();
		    
		    b1.recycle();

	    return b;
	}
	
	/**
	 * Places gl on the left and analyze to its right, each at its own size, in a new bitmap as
	 * wide as both together and as tall as analyze. Rows of a taller gl below that height are cut
	 * off. Returns null when analyze is null, and in that case nothing is recycled.
	 */
	public static Bitmap joinHorizontal(Bitmap gl, Bitmap analyze){
		
		if(analyze == null){
			return null;
		}
		
		int width = gl.getWidth()+analyze.getWidth();
		int height = analyze.getHeight();

		Logger.logInfo(logTag, "isrecycle? gl="+gl.isRecycled() + ", analyze="+analyze.isRecycled() + ",width="+width+", height="+height+", gl width="
				+gl.getWidth() + " , gl height = "+gl.getHeight()+", analyze w="+analyze.getWidth()+", analyze h="+analyze.getHeight());

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(gl, new Rect(0, 0, gl.getWidth(), gl.getHeight()),
				new Rect(0, 0, gl.getWidth(), gl.getHeight()), null);
		canvas.drawBitmap(analyze, new Rect(0, 0, analyze.getWidth(), analyze.getHeight()),
				new Rect(gl.getWidth(), 0, width, height), null);
		
		// Both inputs are recycled here, so the caller holds only the returned bitmap.
		gl.recycle();
		analyze.recycle();
		
		return bitmap;
	}
	
	/**
	 * Stacks the header view's capture, the topMargin view's capture and listItemBitmap from top
	 * to bottom on a canvas as wide as the header.
	 */
	public static Bitmap composeStackedBitmap(Activity activity,View listViewHeader,View topMargin,Bitmap listItemBitmap,String listViewName){
		listViewHeader.setDrawingCacheEnabled(true);
		listViewHeader.buildDrawingCache();  
		Bitmap topBitmap = listViewHeader.getDrawingCache();

		Bitmap joinedListViewname= 
		Bitmap.createBitmap(listViewHeader.getWidth(), listViewHeader.getHeight()+topMargin.getHeight()+listItemBitmap.getHeight(), Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(joinedListViewname);
		// The white fill shows wherever a narrower piece leaves the canvas uncovered.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(topBitmap, new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight()),  
		new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight()), null);
  
		Logger.logInfo(logTag, "topBitmap rect =" + topBitmap.getWidth()+","+topBitmap.getHeight());
	    
		topMargin.buildDrawingCache();
		topMargin.setDrawingCacheEnabled(true);
		Bitmap headBitmap = topMargin.getDrawingCache();
		
		canvas.drawBitmap(headBitmap, new Rect(0, 0, headBitmap.getWidth(), headBitmap.getHeight()),  
				new Rect(0, topBitmap.getHeight(), headBitmap.getWidth(), headBitmap.getHeight()+ topBitmap.getHeight()), null);
		 
		Logger.logInfo(logTag, "headBitmap rect =" + headBitmap.getWidth()+","+headBitmap.getHeight());
		
		// Start row of the list items, e.g. a 100-pixel header and a 20-pixel margin put them at
		// y=120.
		int topHeight =topBitmap.getHeight() + headBitmap.getHeight();
		canvas.drawBitmap(listItemBitmap, new Rect(0,0, listItemBitmap.getWidth(), listItemBitmap.getHeight()),  
				new Rect(0, topHeight,listItemBitmap.getWidth(), topHeight+listItemBitmap.getHeight()), null);
		Logger.logInfo(logTag, "listItemBitmap rect =" + listItemBitmap.getWidth()+","+listItemBitmap.getHeight()+", topHeight="+topHeight);
		
	    listViewHeader.destroyDrawingCache();
	    topMargin.destroyDrawingCache();
	    // This also recycles the caller's listItemBitmap.
	    topBitmap.recycle();
	    listItemBitmap.recycle();
	    headBitmap.recycle();
	    return joinedListViewname;
	}
	
	public static void shareImage(String picFullName, Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picFullName)));

			String subject = activity.getResources().getString(R.string.str26_1);
			share.putExtra(Intent.EXTRA_SUBJECT, subject);
			share.putExtra(Intent.EXTRA_TEXT, "http://www.golfsensor.example");

		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivityForResult(Intent.createChooser(share, activity.getTitle()), 3);
	}
	
	/**
	 * Writes the bitmap as PNG, which is lossless, so the quality value 100 has no effect. A null
	 * bitmap is skipped, and I/O errors are only printed, so the caller gets no sign of failure.
	 */
	public static void saveBitmap(Bitmap bitmap, String fileAndPath) {
		if (bitmap != null) {
			try {
				FileOutputStream out = new FileOutputStream(fileAndPath);
				if (out != null) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns a copy of the view's drawing cache, halved in each dimension when it is 1000 pixels
	 * wide or more. Returns null when no cache bitmap was produced.
	 */
	public static Bitmap captureView(View view){

		Bitmap returnedBitmap = null;
		
		 view.setDrawingCacheEnabled(true);
	     view.buildDrawingCache();	
	     Bitmap b1 = view.getDrawingCache();

	     if (b1 != null) {
		    int width = b1.getWidth();
		    Bitmap b ;
		    if (width >= 1000) {
		    	b = Bitmap.createScaledBitmap(b1, b1.getWidth()/2, b1.getHeight()/2, false);
		    } else {
		    	// A copy is needed because b1 is recycled below.
		    	b = b1.copy(b1.getConfig(), false);
		    }
	    
	        view.destroyDrawingCache();
		    b1.recycle();
		    returnedBitmap = b;
	     }
	    return returnedBitmap;
	}
}
