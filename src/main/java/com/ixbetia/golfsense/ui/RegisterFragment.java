/*
 * First registration step: it collects name, email, password and an optional portrait, then
 * creates the account. RegisterClickListener validates the form and calls register, which checks
 * the local database for the email and starts RegisterTask. The task reports back through
 * hideProgress, showPromptDialog and the host RegisterActivity. For the portrait, the listeners
 * launch the camera or a picker with this fragment's request codes; onActivityResult then crops
 * the image and saves it as reg_portrait, which RegisterTask renames once the user id is known.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.ui.camera.CropImage;
import com.ixbetia.golfsense.util.BitmapFileCache;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

public class RegisterFragment extends Fragment {

    /**
     * Set in onAttach, where the cast means the host must be a RegisterActivity or attaching
     * throws ClassCastException.
     */
    RegisterActivity activity;

    EditText firstNameEdit;
    EditText lastNameEdit;
    EditText accountIdEdit;
    EditText passwordEdit;
    EditText confirmEdit;

    private ImageView portraitView;
    private Button registerButton;

    private ProgressDialog progressDialog;

    /**
     * Content URI returned by the picker, kept so the no-crop fallback can decode it.
     */
    private Uri pickedImageUri;

    /**
     * Request codes shared with SourcePickerListener, which starts the camera and picker through
     * this fragment so their results arrive in onActivityResult.
     */
    static final int CAMERA_CAPTURE = 1;
    static final int PHOTO_PICKED_WITH_DATA = 2;
    private static final int CROP_PHOTO = 3;
    /**
     * Width and height in pixels of the square crop output, and also the threshold used by
     * decodeSampledBitmap.
     */
    private static final int IMAGE_CROP_DIAMETER = 100;


    private File tempImageFile;


    /**
     * Assigned in onViewCreated and read by RegisterClickListener and RegisterTask for prompt
     * strings; it is null until the view exists.
     */
    Resources resources;

    static final String TAG = RegisterFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reg_step1, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // activity is already set here because onAttach runs before the view callbacks.
        resources = activity.getResources();

        portraitView = (ImageView) view.findViewById(R.id.reg_portrait);
        firstNameEdit = (EditText)view.findViewById(R.id.register_first_name);
        lastNameEdit = (EditText)view.findViewById(R.id.register_last_name);
        accountIdEdit = (EditText)view.findViewById(R.id.register_account_id);
        passwordEdit = (EditText)view.findViewById(R.id.register_pass);
        confirmEdit = (EditText)view.findViewById(R.id.register_confirm);
        registerButton = (Button)view.findViewById(R.id.register_btn);

        // Clears any portrait left from an earlier attempt before the listeners can save a new
        // one.
        resetPortrait();

        portraitView.setOnClickListener(new RegisterPortraitClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }

    /**
     * Shows a centred dialog as wide as the screen, using the prompt_dialog layout with the given
     * title, message and button label; the button only dismisses it.
     */
    public void showPromptDialog(String title, String showText, String btnText){
        AlertDialog.Builder builer = new AlertDialog.Builder(activity);
        AlertDialog dialog = builer.create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View promptView = inflater.inflate(R.layout.prompt_dialog, null);
        promptView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleTV = (TextView)promptView.findViewById(R.id.title);
        titleTV.setText(title);
        Button doneBtn = (Button)promptView.findViewById(R.id.done);
        doneBtn.setText(btnText);
        TextView promptTextView = (TextView)promptView.findViewById(R.id.textView2);
        promptTextView.setText(showText);

        Window window = dialog.getWindow();
        // The content view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(promptView);
        doneBtn.setOnClickListener(new DismissClickListener(this, dialog));

        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) window.getAttributes();
        layoutParams.width = DisplayHelper.getInstance().getScreenWidth(activity);
        window.setAttributes(layoutParams);

        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onResume() {
        super.onResume();

        String title = this.getString(R.string.str1_37) + ": " + getString(R.string.str10_1);
        activity.setTitleText(title);
        activity.hideAddClubButton();
    }

    /**
     * Restores the default drawable and deletes reg_portrait.png from the app files directory, the
     * same file RegisterTask renames to "<id>.png".
     */
    private void resetPortrait() {
        portraitView.setImageResource(R.drawable.ct_4_huge_default_portrait);

        File f = new File(activity.getFilesDir(), "reg_portrait.png");
        if(f.exists()){
            Logger.logInfo(TAG, "delete reg_portrait");
            f.delete();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RegisterActivity)activity;
    }

    /**
     * @param accountId  Email is regarded as account ID
     */
    protected void register(final String accountId, String password, String confirmation, String firstName, String lastName) {

        // If a local row already has this email, the server is not contacted and the str10_13 /
        // str10_14 prompt is shown instead.
        ZGUsersBean bean = DatabaseManager.getInstance().queryUserOne("email = ? ", new String[] { accountId } , null);
        if(bean == null){

            showProgress(getResources().getString(R.string.str2_3) + "...");
            // The password also goes to the constructor so the task can store it locally on its
            // fallback branch.
            new RegisterTask(this, password).execute(new String[] { accountId, password, confirmation, firstName, lastName });

        }else{

            showPromptDialog(resources.getString(R.string.str10_13), resources.getString(R.string.str10_14), resources.getString(R.string.str10_15));
        }
    }

    /**
     * Disables the register button until hideProgress runs, so a second tap cannot start another
     * task. The dialog is created once and cannot be cancelled by back or outside taps. Its
     * message is applied only at creation, so later calls keep the first text.
     */
    protected void showProgress(String progressMessage){
        registerButton.setEnabled(false);
        if(progressDialog == null){
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(progressMessage);
        }
        progressDialog.show();
    }

    /**
     * Works even if showProgress never ran, since dismiss is only called when a dialog exists.
     */
    protected void hideProgress(){
        registerButton.setEnabled(true);
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CAMERA_CAPTURE:

                // SourcePickerListener told the camera to write to this same path, so the capture
                // is read back from there and sent to the cropper.
                tempImageFile = new File(AppConfig.storageDir + "/" + "temp_user_img" + ".png");
                if(tempImageFile != null){
                    startCrop(Uri.fromFile(tempImageFile));
                }


                break;
            // The chosen URI goes to CropImage with a 1:1 aspect and 100x100 output, returned
            // inline as the "data" extra.
            case PHOTO_PICKED_WITH_DATA:
                if (data != null) {
                    pickedImageUri = data.getData();
                    Logger.logInfo(TAG, "capture pic uri=" + pickedImageUri);

                    try {
                        Intent intent = new Intent(activity, CropImage.class);
                        intent.setDataAndType(pickedImageUri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", IMAGE_CROP_DIAMETER);
                        intent.putExtra("outputY", IMAGE_CROP_DIAMETER);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, CROP_PHOTO);
                    } catch (ActivityNotFoundException anfe) {
                        String errorMessage = "Your device doesn't support the crop action!";
                        Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT);
                        toast.show();

                        Bitmap bitmap = decodeSampledBitmap(pickedImageUri);
                        if(bitmap != null){

                            portraitView.setImageBitmap(bitmap);
                            // Saved as reg_portrait, which RegisterTask renames once the user row exists.
                            BitmapFileCache.saveBitmap(bitmap, "reg_portrait");
                        }
                    }
                }
                break;
            // The cropped bitmap comes back inline because return-data was requested; it is shown
            // and saved under the same reg_portrait name.
            case CROP_PHOTO:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    Bitmap bitmap = (Bitmap) extras.getParcelable("data");

                    portraitView.setImageBitmap(bitmap);
                    BitmapFileCache.saveBitmap(bitmap, "reg_portrait");

                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts CropImage for the given URI with the same square 100x100 settings as the gallery
     * path; the result returns as CROP_PHOTO.
     */
    public void startCrop(Uri uri){
        Intent croper = new Intent(activity, CropImage.class);
        croper.setDataAndType(uri, "image/*");
        croper.putExtra("crop", true);
        croper.putExtra("aspectX", 1);
        croper.putExtra("aspectY", 1);
        croper.putExtra("outputX", IMAGE_CROP_DIAMETER);
        croper.putExtra("outputY", IMAGE_CROP_DIAMETER);
        croper.putExtra("return-data", true);
        startActivityForResult(croper, CROP_PHOTO);
    }


    /**
     * Decodes in two passes: a bounds-only pass reads the size, then a real decode uses a
     * power-of-two sample size. It returns null when either stream cannot be opened.
     */
    private Bitmap decodeSampledBitmap(Uri uri) {
        Bitmap bitmap = null;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return bitmap;
        }

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Halve until both sides are below the crop size
        while (width >= IMAGE_CROP_DIAMETER || height >= IMAGE_CROP_DIAMETER) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        try {
            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
