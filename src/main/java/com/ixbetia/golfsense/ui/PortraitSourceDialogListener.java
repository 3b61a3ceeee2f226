/*
 * Starts the activity for the chosen portrait source through the registration fragment, so results
 * come back to RegisterStep1Fragment.onActivityResult. Index 0 launches the camera with request
 * code 1 and a fixed output file. Any other index opens an image picker with request code 2.
 * Failures show a toast, and the dialog is dismissed in both branches.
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

class PortraitSourceDialogListener implements DialogInterface.OnClickListener {
    final PortraitClickListener listener;

    PortraitSourceDialogListener(PortraitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selected) {
        if (selected == 0) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String storageState = Environment.getExternalStorageState();
                // The camera output file lives in AppConfig.storagePath, so the capture only
                // starts when external storage is mounted.
                if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                    // Same file name that onActivityResult reopens for request code 1.
                    File tempFile = new File(AppConfig.storagePath, "t" +
                            "emp_user_img.png");
                    if (tempFile.isFile() && tempFile.exists()) {
                        // Removes a previous capture so a stale image is not picked up.
                        tempFile.delete();
                    }
                    // EXTRA_OUTPUT makes the camera write the full image to this file instead of
                    // returning it in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    listener.fragment.startActivityForResult(intent, 1);
                } else {
                    String errorMessage = "Storage failure!";
                    Toast.makeText(listener.fragment.activity, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (ActivityNotFoundException anfe) {
                //显示一个提示信息，告诉用户设备不支持用户媒体捕获
                String errorMessage = "Whoops - your device doesn't support capturing images!";
                Toast.makeText(listener.fragment.activity, errorMessage, Toast.LENGTH_SHORT).show();
            }

            dialogInterface.dismiss();
        } else {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                listener.fragment.startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException anfe) {
                //显示一个提示信息，告诉用户设备不支持用户媒体选择
                String errorMessage = "Whoops - your device doesn't support capturing images!";
                Toast.makeText(listener.fragment.activity, errorMessage, Toast.LENGTH_SHORT).show();
            }

            dialogInterface.dismiss();
        }
    }
}
