/*
 * Hides the soft keyboard when the Done editor action fires; RegisterStep1Fragment attaches it to
 * its last-name field.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class KeyboardHideListener implements TextView.OnEditorActionListener {
    final RegisterStep1Fragment fragment;

    KeyboardHideListener(RegisterStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(fragment.lastNameEdit.getWindowToken(), 0);
        }

        // Returns true for every action, so the editor's default handling never runs, not even for
        // actions other than Done.
        return true;
    }
}
