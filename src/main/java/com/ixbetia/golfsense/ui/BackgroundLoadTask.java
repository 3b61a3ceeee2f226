/*
 * Decodes the image at the first given path on a worker thread, then back on the UI thread
 * installs it as the background of the owner's view.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

/**
 * Decodes an image file off the UI thread and sets it as the home view's background.
 */
class BackgroundLoadTask extends AsyncTask<String, Void, Bitmap> {

    private final HomeFragment owner;

    BackgroundLoadTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        // Only the first path is read. BitmapFactory.decodeFile returns null when the file is
        // missing or cannot be decoded.
        return BitmapFactory.decodeFile(paths[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Skips a failed decode, and also the case where the fragment's view is already gone when
        // decoding ends.
        if (bitmap != null && owner.getView() != null) {
            owner.getView().setBackgroundDrawable(new BitmapDrawable(owner.getResources(), bitmap));
        }
    }
}
