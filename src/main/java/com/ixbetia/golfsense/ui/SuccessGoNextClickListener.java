/*
 * Click listener that keeps the RegisterSuccessFragment it was built with and calls its goNext on
 * any click.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

/**
 * Forwards the tap to goNext on the fragment.
 */
class SuccessGoNextClickListener implements View.OnClickListener {
    final RegisterSuccessFragment fragment;

    SuccessGoNextClickListener(RegisterSuccessFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void onClick(View view) {
        fragment.goNext();
    }
}
