/*
 * Runs the first registration step. It pre-fills the form from the global current user, lets the
 * user edit first and last name, and sets up the portrait. Portrait taps go through
 * PortraitClickListener and PortraitSourceDialogListener. Their camera (1) or gallery (2) results
 * arrive in onActivityResult and lead to a crop request (3). The cropped bitmap is shown, cached
 * under the user id and logged as a portrait-update feed. NextClickListener saves the names and
 * advances, and the helper listeners reach the package-visible fields directly.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.ui.camera.CropImage;
import com.ixbetia.golfsense.util.BitmapFileCache;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

public class RegisterStep1Fragment extends Fragment {
    private static final String TAG = RegisterStep1Fragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_login_step1,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // The static RegisterActivity.currentUser is set here before the listeners and result
        // handling below read its names and id; it is also handed to GlobalVar as the compare
        // user.
        RegisterActivity.currentUser = GlobalVar.getInstance().getCurrentUser();
        GlobalVar.getInstance().setCompareUser(RegisterActivity.currentUser);

        portraitImage = (ImageView)view.findViewById(R.id.reg_portrait);
        firstNameEdit = (EditText)view.findViewById(R.id.register_first_name);
        firstNameEdit.setText(RegisterActivity.currentUser.getFname());
        lastNameEdit = (EditText)view.findViewById(R.id.register_last_name);
        // Done on the last-name keyboard hides it through KeyboardHideListener.
        lastNameEdit.setOnEditorActionListener(new KeyboardHideListener(this));
        lastNameEdit.setText(RegisterActivity.currentUser.getLname());
        accountIdEdit = (EditText)view.findViewById(R.id.register_account_id);
        accountIdEdit.setText(RegisterActivity.currentUser.getEmail());
        // The account id shows the user's email. Like the two password fields below, it is
        // disabled and unclickable, so only the names can be edited on this screen.
        accountIdEdit.setEnabled(false);
        accountIdEdit.setClickable(false);
        passwordEdit = (EditText)view.findViewById(R.id.register_pass);
        passwordEdit.setText("111111");
        passwordEdit.setEnabled(false);
        passwordEdit.setClickable(false);
        confirmEdit = (EditText)view.findViewById(R.id.register_confirm);
        confirmEdit.setText("111111");
        confirmEdit.setEnabled(false);
        confirmEdit.setClickable(false);

        nextButton = (Button)view.findViewById(R.id.next_btn);

        portraitImage.setOnClickListener(new PortraitClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    @Override
    public void onResume(){
        super.onResume();
        // activity was assigned in onAttach, which runs before onResume; the title joins two
        // string resources with ": ".
        activity.setTitleText(getString(R.string.str1_37) + ": " + getString(R.string.str10_1));
        activity.hideAddClubButton();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        this.activity = (RegisterActivity)activity;
    }

    /** Back is swallowed while this screen shows: signed-in users cannot leave the setup. */
    public boolean handleBack() {
        return isVisible();
    }

    /**
     * Package-private because NextClickListener and KeyboardHideListener read these fields.
     */
    EditText firstNameEdit, lastNameEdit;
    private Button nextButton;
    private ImageView portraitImage;

    /**
     * Package-private; the helper listeners use it for toasts, dialogs and navigation.
     */
    RegisterActivity activity;
    private File tempImageFile;
    private Uri captureUri;
    private EditText confirmEdit;
    private EditText passwordEdit;
    private EditText accountIdEdit;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data ){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code, leaving the portrait
        // unchanged.
        if(resultCode != Activity.RESULT_OK)
            return;
        switch(requestCode){
            case 1:
                // The camera wrote to this file through EXTRA_OUTPUT, so the result intent's data
                // is not used here.
                tempImageFile = new File(AppConfig.storagePath + "/" + "temp_user_img" + ".png");
                if(tempImageFile!=null){
                    startCrop(Uri.fromFile(tempImageFile));
                }

                break;
            case 2:
                if(data!=null) {
                    // The picker returns the chosen image's content URI as the intent data.
                    captureUri = data.getData();
                    Logger.logInfo(TAG, "capture pic uri=" + captureUri);

                    try {
                        // Asks the crop screen for a square 100 by 100 result returned inline. It
                        // comes back as request code 3 with the bitmap under the extra "data".
                        Intent intent = new Intent(activity, CropImage.class);
                        intent.setDataAndType(captureUri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 100);
                        intent.putExtra("outputY", 100);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, 3);
                    } catch (ActivityNotFoundException anfe) {
                        //显示一个提示信息，告诉用户设备不支持用户图片剪切
                        String errorMessage = "Your device doesn't support the crop action!";
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();

                        // Without a crop screen, the picked image is shrunk, shown and cached
                        // directly; this path inserts no feed entry.
                        Bitmap croppedBitmap = decodeSampledBitmap(captureUri);
                        if(croppedBitmap != null) {
                            portraitImage.setImageBitmap(croppedBitmap);
                            BitmapFileCache.saveBitmap(croppedBitmap, String.valueOf(RegisterActivity.currentUser.get__id()));
                        }
                    }


                }
                break;
            case 3:
                if(data !=null){
                    Bundle extras = data.getExtras();
                    // Reads the cropped bitmap that return-data placed in the result extras.
                    Bitmap croppedBitmap = (Bitmap)extras.getParcelable("data");
                    portraitImage.setImageBitmap(croppedBitmap);
                    int userId = RegisterActivity.currentUser.get__id();
                    // Cached under the user id string, the same key MyStatsFragment.onResume loads
                    // the portrait by.
                    BitmapFileCache.saveBitmap(croppedBitmap, String.valueOf(userId));

                    // Records the change as a feed entry for the user: the user id is both the
                    // related object and the owner, and the time is the current time in
                    // milliseconds.
                    ZGAction_feedsBean feedsBean = new ZGAction_feedsBean();
                    feedsBean.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERPORTRAIT);
                    feedsBean.setExact_timestamp(System.currentTimeMillis());
                    feedsBean.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_USER);
                    feedsBean.setRelated_object_id(userId);
                    feedsBean.setUser_id(userId);
                    Uri uri = DatabaseManager.getInstance().insertFeeds(feedsBean);
                    Logger.logInfo(TAG, "login account insert upload portrait feed uri=  " + uri.toString());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the crop request for the camera file with the same aspect and size extras as the
     * gallery path; the result also arrives as request code 3.
     */
    public void startCrop(Uri uri){
        Intent intent = new Intent(activity, CropImage.class);

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
    }
    private Bitmap decodeSampledBitmap(Uri uri){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are decoded until the sample size
        // is known.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;

        try {
            BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // bitmap is still null here; the caller checks for null before using the result.
            return bitmap;
        }

        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;

        int size = 100;
        // Halves both sides until each is under 100 and doubles the sample size each time: 1000 by
        // 800 goes to 500x400, 250x200, 125x100 and 62x50, ending at inSampleSize 16.
        while(width >= size || height >= size){
            width = width / 2;
            height = height / 2;
            sampleSize = sampleSize * 2;

        }

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = sampleSize;
        try {
            // The stream is opened again because the bounds pass already read the first one.
            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri), null, options2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
