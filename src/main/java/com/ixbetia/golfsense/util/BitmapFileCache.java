package com.ixbetia.golfsense.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixbetia.golfsense.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 
 * A cache helper to save image into a local file.
 *
 */
public class BitmapFileCache 
{
	private static final String logTag = BitmapFileCache.class.getName();
	
	// static variables
	private static HashMap memoryCache = new HashMap();

	// static methods
	public static boolean renameFile(String path, String oldName, String newName) {
		File f = new File(path, oldName);
		File f2 = new File(path, newName);
		// Returns false when the file is missing or the rename fails; no exception is thrown.
		return f.renameTo(f2);
	}
	
	/**
	 * Returns 0 on success, -1 when the file cannot be opened and -2 on a write error. The ".png"
	 * extension is appended to fileName.
	 */
	public static int saveBitmap(Bitmap bitmap, String fileName) {
		
		int statusCode = 0;
		try {
			FileOutputStream fos = AppContext.getInstance().openFileOutput(fileName + ".png", Context.MODE_PRIVATE);
			// Writing the bitmap to the output stream
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			// An exception thrown by compress skips close, leaving the stream open.
			fos.close();
			
			// cache the bitmap
			memoryCache.put(fileName, bitmap);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			statusCode = -1;
		} catch (IOException e) {
			e.printStackTrace();
			statusCode = -2;
		}
		
		return statusCode;
	}
	
	/**
	 * load a bitmap image.
	 * 
	 * @param fileName
	 * @return Null if there isn't any
	 */
	public static Bitmap loadBitmap(String fileName) {
		// Cache hits skip disk entirely, so a file replaced on disk by other code is not seen
		// here.
		Bitmap bitmap = (Bitmap) memoryCache.get(fileName);
		
		if (bitmap != null)
            return bitmap;

		try {
			FileInputStream fis = AppContext.getInstance().openFileInput(fileName + ".png");
			// Get the contents of the file as a bitmap
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			
			// cache the bitmap
			memoryCache.put(fileName, bitmap);
			
		} catch (FileNotFoundException e) {
			bitmap = null;
		} catch (IOException e) {
			bitmap = null;
		}
		
		return bitmap;
	}
	
	/**
	 * This always reads from disk and neither reads nor updates memoryCache.
	 */
	public static Bitmap loadBitmapFromFile(String fileName) {
		Bitmap bitmap = null;
		
		try {
			FileInputStream fis = AppContext.getInstance().openFileInput(fileName + ".png");
			// Get the contents of the file as a bitmap
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}
}
