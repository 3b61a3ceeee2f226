/*
 * Checks the trimmed first and last names from RegisterStep1Fragment and toasts about the first
 * empty one. When both are present it stores them on the global current user and asks the activity
 * to show the setup fragment.
 */
package com.ixbetia.golfsense.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.GlobalVar;

class NextClickListener implements View.OnClickListener {
    final RegisterStep1Fragment fragment;

    NextClickListener(RegisterStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        String first = fragment.firstNameEdit.getText().toString().trim();
        String last = fragment.lastNameEdit.getText().toString().trim();

        // Whitespace-only input counts as empty because the text was trimmed; the first name is
        // checked first, so at most one toast appears per click.
        if(TextUtils.isEmpty(first)){
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.str10_3) + " " + fragment.getResources().getString(R.string.str10_18), Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(last)){
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.str10_5) + " " + fragment.getResources().getString(R.string.str10_18), Toast.LENGTH_SHORT).show();
        }
        else{
            GlobalVar.getInstance().getCurrentUser().setFname(first);
            GlobalVar.getInstance().getCurrentUser().setLname(last);
            fragment.activity.showSetupFragment();
        }
    }
}
