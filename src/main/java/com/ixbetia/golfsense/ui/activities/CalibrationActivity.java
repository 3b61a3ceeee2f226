/*
 * Runs a sensor calibration screen. On create it asks the device manager to start calibration,
 * shows a prepare animation and listens for calibration broadcasts. A start broadcast triggers
 * startProcess, which after three seconds swaps in a countdown animation, plays spoken countdown
 * sounds through playCountdown and schedules showResult for the moment that animation ends.
 * Success and failure broadcasts only record calibrationResult; showResult reads it later, shows
 * the outcome and finishes the activity one second afterwards. Leaving through the back button or
 * the back key cancels calibration on the device manager.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.SoundPlayer;

public class CalibrationActivity extends BaseActivity implements View.OnClickListener {
    String TAG = CalibrationActivity.class.getSimpleName();
    Button backButton;
    TextView tvCalibrationTip1;
    TextView tvCalibrationTip2;
    ImageView ivPrepare;
    ImageView processAnim;
    TextView processText;
    View processView;
    Handler handler = new Handler();
    /**
     * Static, so the step is shared by every instance of this activity. startProcess resets it to
     * 0 before each countdown.
     */
    static int countdownStep = 0;
    private Handler delayHandler = new Handler();

    /**
     * Delay in seconds before each countdown callback, indexed by countdownStep. The first two
     * callbacks run at once, one after the other, and the last two follow one second apart each.
     */
    float[] countdownDelays = {0, 0f, 1f, 1f};
    BroadcastReceiver statusReceiver;
    /**
     * -1 means no result broadcast has arrived yet, 1 means success and 0 means failure.
     * showResult acts only on 0 or 1.
     */
    int calibrationResult = -1;
    boolean calibrating = false;
    boolean calibrationStarted = false;
    ZGUsersBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_calibration);
        Logger.logInfo(TAG, "[onCreate]");

        // user is read once here and used for every sound check. Prompts play only when
        // getSound_direct_promot() returns 1.
        user = GlobalVar.getInstance().getCurrentUser();
        backButton = (Button)findViewById(R.id.back);
        tvCalibrationTip1 = (TextView)findViewById(R.id.preparCalibration_tv_01);
        tvCalibrationTip2 = (TextView)findViewById(R.id.preparCalibration_tv_02);
        ivPrepare = (ImageView)findViewById(R.id.preparCalibration_iv);
        backButton.setOnClickListener(this);
        showPrepareView();
        
        statusReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.logInfo(TAG, "[onReceive] action=" + action);
                // Every start broadcast ends in startProcess, because calibrationStarted is
                // already true by the time it is checked.
                if ("action_bluetooth_calibration_start".equals(action)) {
                    if (!calibrationStarted) {
                        calibrationStarted = true;
                    }
                    if (calibrationStarted) {
                        startProcess();
                    }
                } else if ("action_bluetooth_calibration_success".equals(action)) {
                    Logger.logInfo(TAG, "anim_success");
                    calibrationResult = 1;
                } else {
                    Logger.logInfo("anim_Failure", "anim_Failure");
                    calibrationResult = 0;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_bluetooth_calibration_start");
        filter.addAction("action_bluetooth_calibration_success");
        filter.addAction("action_bluetooth_calibration_fail");
        filter.addAction("action_bluetooth_calibration_abnormal");
        registerReceiver(statusReceiver, filter);

        if(user.getSound_direct_promot() == 1){
            SoundPlayer.getInstance().playSound(R.raw.preparecali);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo(TAG, "[onResume]");
    }

    @Override
    protected void onDestroy() {
        Logger.logInfo(TAG, "[onDestroy]");
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. The receiver stays registered for the
        // activity's whole life, so broadcasts that arrive during the start delay still update
        // calibrationResult.
        unregisterReceiver(statusReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                SoundPlayer.getInstance().stop();
                Logger.logInfo(TAG, "[onClick] finish");
                ((AppContext)AppContext.getInstance()).getDeviceManager().cancelCalibration();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed(){
        ((AppContext)AppContext.getInstance()).getDeviceManager().cancelCalibration();
        super.onBackPressed();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press, not key repeats, stops the prompt sound. super then handles the
        // key, which leads on to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            SoundPlayer.getInstance().stop();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPrepareView() {
        ((AppContext)AppContext.getInstance()).getDeviceManager().startCalibration();
        backButton.setVisibility(View.VISIBLE);
        ivPrepare.setVisibility(View.VISIBLE);
        tvCalibrationTip1.setVisibility(View.VISIBLE);
        tvCalibrationTip2.setVisibility(View.VISIBLE);
        if (processView != null)
            processView.setVisibility(View.GONE);
        ivPrepare.setBackgroundResource(R.drawable.calibration_prepre_action_anim_start);
        final AnimationDrawable background = (AnimationDrawable)ivPrepare.getBackground();
        // Starting is posted to the view's queue so the animation begins after the view is
        // attached and laid out.
        ivPrepare.post(new Runnable() {

            @Override
            public void run() {
                background.start();
            }
        });

    }

    void startProcess() {
        SoundPlayer.getInstance().stop();
        backButton.setVisibility(View.INVISIBLE);
        // Clears any result from an earlier run so showResult only acts on a broadcast
        // received since this start.
        calibrationResult = -1;
        calibrating = false;
        // The prepare views stay on screen for 3000 ms before the countdown view replaces them.
        // The on-screen back button is already hidden at this point.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCalibrationTip1.setVisibility(View.GONE);
                tvCalibrationTip2.setVisibility(View.GONE);
                ivPrepare.setVisibility(View.GONE);

                // A ViewStub can be inflated only once, so the inflated view is kept in
                // processView and is only made visible again on later runs.
                if (processView == null) {
                    ViewStub stub = (ViewStub)findViewById(R.id.calibration_process);
                    processView = stub.inflate();
                    processView.setVisibility(View.VISIBLE);
                } else {
                    processView.setVisibility(View.VISIBLE);
                }

                processAnim = (ImageView)processView.findViewById(R.id.calibration_process_anim);
                processText = (TextView)processView.findViewById(R.id.calibration_process_tv);

                final AnimationDrawable drawable = (AnimationDrawable)getResources().getDrawable(
                        R.drawable.calibration_process_countdown_anim);
                processAnim.setBackgroundDrawable(drawable);
                // The total animation length is the sum of all frame durations. For example, four
                // frames of 1000 ms give 4000 ms, after which showResult runs.
                long duration = 0;
                for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                    duration += drawable.getDuration(i);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showResult();
                    }
                }, duration);

                countdownStep = 0;
                playCountdown();
                processAnim.post(new Runnable() {

                    @Override
                    public void run() {
                        drawable.start();
                    }
                });

            }
        }, 3000);

    }

    final void playCountdown() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (countdownStep > 0) {
                    // Builds a raw resource name from the step and looks it up by name: step 1
                    // gives "cali3", step 2 gives "cali2" and step 3 gives "cali1". Step 0 plays
                    // nothing.
                    int sound = AppContext.getInstance().getResources().getIdentifier("cali" + (4 - countdownStep), "raw", AppContext.getInstance().getPackageName());
                    if(user.getSound_direct_promot() == 1){
                        SoundPlayer.getInstance().playSound(sound);
                    }
                }
                countdownStep++;
                // After the fourth callback the step is reset to 0 and no further callback is
                // scheduled, which ends the chain.
                if (countdownStep == 4) {
                    countdownStep = 0;
                } else
                    playCountdown();
            }
        }, (long)(countdownDelays[countdownStep] * 1000));
    }

    final void showResult() {
        // If neither a success nor a failure broadcast arrived before the animation ended,
        // calibrationResult is still -1, no branch here runs and the activity stays open.
        if (calibrationResult == 0) {
            Toast.makeText(this, "Calibration is not successful.", Toast.LENGTH_SHORT).show();
            if (processAnim != null && processText != null) {
                processAnim.clearAnimation();
                processAnim.setBackgroundResource(R.drawable.bg_7_calibration_failed);
                processText.setText(getString(R.string.str20_5));
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calibrationStarted = false;
                    finish();
                    // The failure sound starts right after finish(), so it is heard as the screen
                    // closes.
                    if(user.getSound_direct_promot() == 1){
                        SoundPlayer.getInstance().playSound(R.raw.califailure);
                    }
                }
            }, 1000);
        } else if (calibrationResult == 1) {
            if (processAnim != null && processText != null) {
                processAnim.clearAnimation();
                processAnim.setBackgroundResource(R.drawable.ct_7_calibration_done);
                processText.setText(getString(R.string.str20_6));
            }
            // RESULT_OK is set only on success; on failure the caller gets the default result.
            setResult(Activity.RESULT_OK);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calibrationStarted = false;
                    finish();
                }
            }, 1000);
        }
    }
}
