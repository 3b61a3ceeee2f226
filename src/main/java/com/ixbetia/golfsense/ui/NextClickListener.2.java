package com.ixbetia.golfsense.ui;

import android.view.View;

/**
 * Forwards the tap to goNext on the fragment.
 */
class NextClickListener implements View.OnClickListener {
    final RegisterSuccessFragment fragment;

    NextClickListener(RegisterSuccessFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void onClick(View view) {
        fragment.goNext();
    }
}
