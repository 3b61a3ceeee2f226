/*
 * Handles the choice in the portrait source dialog: item 0 opens the camera, and any other item
 * opens a picker for images. Both start through the fragment's startActivityForResult with its
 * request codes, so their results are handled in RegisterFragment.onActivityResult. The dialog is
 * dismissed whether or not an activity could be started.
 */
package com.ixbetia.golfsense.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixbetia.golfsense.AppConfig;

import java.io.File;

class SourcePickerListener implements DialogInterface.OnClickListener {
    final RegisterPortraitClickListener listener;

    SourcePickerListener(RegisterPortraitClickListener portraitClickListener) {
        this.listener = portraitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (item == 0) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String state = Environment.getExternalStorageState();
                // The capture file lives under AppConfig.storageDir, so mounted external storage
                // is required; otherwise only a toast is shown.
                if(Environment.MEDIA_MOUNTED.equals(state)) {

                    File tempImageFile = new File(AppConfig.storageDir, "temp_user_img.png");
                    // A file left from an earlier capture is deleted, so the crop step that reads
                    // this path after CAMERA_CAPTURE does not receive an old image.
                    if(tempImageFile.isFile() && tempImageFile.exists()){
                        tempImageFile.delete();
                    }

                    // EXTRA_OUTPUT makes the camera write the full image to this file instead of
                    // returning it in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
                    listener.fragment.startActivityForResult(intent, RegisterFragment.CAMERA_CAPTURE);
                }else{
                    Toast toast = Toast.makeText(listener.fragment.activity, "Storage failure!" , Toast.LENGTH_SHORT);
                    toast.show();
                }

            } catch (ActivityNotFoundException anfe) {
                String errorMessage = "Whoops - your device doesn't support capturing images!";
                Toast toast = Toast.makeText(listener.fragment.activity, errorMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
            dialog.dismiss();
        } else {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                listener.fragment.startActivityForResult(intent, RegisterFragment.PHOTO_PICKED_WITH_DATA);
            } catch (ActivityNotFoundException anfe) {
                String errorMessage = "Whoops - your device doesn't support capturing images!";
                Toast toast = Toast.makeText(listener.fragment.activity, errorMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
            dialog.dismiss();
        }
    }
}
