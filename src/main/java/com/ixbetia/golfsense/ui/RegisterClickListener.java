/*
 * Validates the registration form when the register button is tapped. It either shows a single
 * prompt for the first problem found or passes the values to RegisterFragment.register. It reads
 * the fragment's package-visible EditText fields and resources, so it only works after the
 * fragment's onViewCreated has assigned them.
 */
package com.ixbetia.golfsense.ui;

import android.text.TextUtils;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;

class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void onClick(View view) {
        // Account id and names are trimmed, but password and confirmation are taken exactly as
        // typed, so spaces count toward their length and must match.
        String userName = fragment.accountIdEdit.getText().toString().trim();
        String password = fragment.passwordEdit.getText().toString();
        String confirmation = fragment.confirmEdit.getText().toString();
        String firstName = fragment.firstNameEdit.getText().toString().trim();
        String lastName = fragment.lastNameEdit.getText().toString().trim();

        // Checks run in this order and stop at the first failure: first name, last name, account
        // id, email format, password, confirmation, both lengths, then equality. All prompts
        // except the email-format one use str10_19 as the title; the empty-field messages are the
        // field label followed by str10_18.
        if (TextUtils.isEmpty(firstName)) {
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), fragment.resources.getString(R.string.str10_3) + " " + fragment.resources.getString(R.string.str10_18), fragment.resources.getString(R.string.str10_15));
        } else if(TextUtils.isEmpty(lastName)){
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), fragment.resources.getString(R.string.str10_5) + " " + fragment.resources.getString(R.string.str10_18), fragment.resources.getString(R.string.str10_15));
        } else if(TextUtils.isEmpty(userName)){
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), fragment.resources.getString(R.string.str3_1) + " " + fragment.resources.getString(R.string.str10_18), fragment.resources.getString(R.string.str10_15));
        } else if(!DatabaseManager.getInstance().isValidEmail(userName)){
            fragment.showPromptDialog(fragment.resources.getString(R.string.str4_5), fragment.resources.getString(R.string.str10_20), fragment.resources.getString(R.string.str10_15));
        } else if(TextUtils.isEmpty(password)){
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), fragment.resources.getString(R.string.str3_2) + " " + fragment.resources.getString(R.string.str10_18), fragment.resources.getString(R.string.str10_15));
        } else if(TextUtils.isEmpty(confirmation)){
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), fragment.resources.getString(R.string.str10_8) + " " + fragment.resources.getString(R.string.str10_18), fragment.resources.getString(R.string.str10_15));
        } else if(password.length() < 6){
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), fragment.resources.getString(R.string.str10_16), fragment.resources.getString(R.string.str10_15));
        } else if(confirmation.length() < 6){
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), fragment.resources.getString(R.string.str10_16), fragment.resources.getString(R.string.str10_15));
        } else if (!TextUtils.equals(password, confirmation)) {
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), fragment.resources.getString(R.string.str10_17), fragment.resources.getString(R.string.str10_15));
        } else {
            // Both password and confirmation are forwarded because RegisterTask sends them as
            // separate arguments to the server register call.
            fragment.register(userName, password, confirmation, firstName, lastName);
        }
    }
}
