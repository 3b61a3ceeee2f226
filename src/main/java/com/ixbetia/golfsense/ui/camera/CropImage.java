/*
 * Runs as a one-shot activity with no layout of its own. onCreate reads the request, decodes the
 * picture through the content resolver, and then either cancels at once or crops, scales and
 * finishes with the bitmap in the result intent.
 */
package com.ixbetia.golfsense.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Crops the picture given as the intent's data (file:// or content://) to its centre square,
 * scales it to outputX by outputY and returns it as a Bitmap under "data". A picture that cannot
 * be read gives RESULT_CANCELED with no data.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		// source stays null when there is no data Uri, so a missing Uri and an unreadable picture
		// both reach the cancel branch.
		Bitmap source = null;
		Uri uri = request.getData();
		if (uri != null) {
			try {
				InputStream in = getContentResolver().openInputStream(uri);
				try {
					source = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// Any failure while opening, decoding or closing the stream counts as an
				// unreadable picture.
				source = null;
			}
		}
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// For a 400 by 300 picture, side is 300 and the x offset is 50, so 50 columns are dropped
		// on each side and none from the top.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		// A missing outputX or outputY defaults to side, so without them the square keeps its
		// cropped size.
		Bitmap cropped = Bitmap.createScaledBitmap(square, request.getIntExtra("outputX", side),
				request.getIntExtra("outputY", side), true);
		Intent result = new Intent();
		result.putExtra("data", cropped);
		setResult(RESULT_OK, result);
		finish();
	}
}
