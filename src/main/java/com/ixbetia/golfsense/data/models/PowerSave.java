/*
 * Keeps one shared countdown timer for a power-save period and reports through isTimer whether it
 * is running. getInstance lazily creates a single instance but stores the context passed on every
 * call, and the dialog later builds on that latest context. startTimer cancels any running
 * countdown before starting a new one. The countdown clears isTimer when it finishes, while
 * stopTimer cancels it and clears the flag at once.
 */
package com.ixbetia.golfsense.data.models;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

public class PowerSave {
    private static PowerSave powerSave;
    private static Context mcontext;
    private static SlideToEndTimer timer;
    /**
     * Default of 10 minutes, 600000 ms; each startTimer call replaces it with the length passed
     * in.
     */
    private long millis = 10 * 60 * 1000;
    public boolean isTimer = false;


    private PowerSave() {
    }

    public static PowerSave getInstance(Context mcontext) {
        PowerSave.mcontext = mcontext;
        if (powerSave != null) return powerSave;
        else {
            powerSave = new PowerSave();
            return powerSave;
        }
    }

    /**
     * Inner, non-static class, so its startTimer and onFinish set the flag on the enclosing
     * PowerSave.
     */
    private class SlideToEndTimer extends CountDownTimer {


        SlideToEndTimer(long millis) {
            // Ticks every 1000 ms; onTick does nothing, so only the finish changes state.
            super(millis, 1000);
        }

        public void startTimer() {
            start();
            isTimer = true;
        }

        @Override
        public void onFinish() {
            isTimer = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    public void startTimer(long millis) {

        if (timer != null) {
            timer.cancel();
        }
        this.millis = millis;
        timer = new SlideToEndTimer(this.millis);
        timer.startTimer();
    }

    public void stopTimer() {

        if (timer != null) {
            timer.cancel();
        }

        isTimer = false;

    }

    private void showDialog() {
        Logger.logInfo("end up", " 结束,弹出对话框");

        final AlertDialog dialog = new AlertDialog.Builder(mcontext).create();
        dialog.setMessage("Power save mode");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Wake up", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the power_save setting to minutes: 0 to 1, 1 to 5, 2 to 10, 3 to 15, and
                // any other value keeps 5; e.g. setting 2 restarts the timer for 600000 ms.
                int time = 5;
                switch (GlobalVar.getInstance().getCurrentUser().getPower_save()) {
                    case 0:
                        time = 1;
                        break;
                    case 1:
                        time = 5;
                        break;
                    case 2:
                        time = 10;
                        break;
                    case 3:
                        time = 15;
                        break;
                }
                startTimer(time * 60 * 1000);


            }
        });
        dialog.show();
    }

    public void stopAllAction() {
    }


}
