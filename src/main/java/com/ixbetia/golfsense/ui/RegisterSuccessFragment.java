/*
 * Confirmation screen for a created account. It sets the activity title, hides the add-club button
 * and wires the next button to move the host on to the iron-set screen.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;

public class RegisterSuccessFragment extends android.support.v4.app.Fragment {

    /**
     * Set in onAttach; the cast requires a RegisterActivity host.
     */
    private RegisterActivity activity;

    private View rootView;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reg_step1_success, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        String title = this.getString(R.string.str11_1);
        activity.setTitleText(title);
        activity.hideAddClubButton();

        // The button is looked up and wired again on every resume; getView is already non-null at
        // that point because the view was created earlier.
        rootView = getView();
        nextButton = (Button) rootView.findViewById(R.id.reg_step1_success_next);
        nextButton.setOnClickListener(new SuccessGoNextClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RegisterActivity)activity;
    }

    protected void goNext(){
        activity.showIronSetFragment();
    }

    /** Back is swallowed while this screen shows: the server account already exists. */
    public boolean handleBack() {
        return isVisible();
    }
}
