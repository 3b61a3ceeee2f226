/*
 * Forwards a click to RegisterStep1SuccessFragment.goToNextStep, which asks the activity to show
 * the iron-set fragment.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

class SuccessNextClickListener implements View.OnClickListener {
    final RegisterStep1SuccessFragment fragment;

    SuccessNextClickListener(RegisterStep1SuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goToNextStep();
    }
}
