/*
 * Shows the confirmation screen after the first registration step. Its next button goes to
 * SuccessNextClickListener, which calls goToNextStep to show the iron-set fragment. The host must
 * be a RegisterActivity, captured in onAttach.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;

public class RegisterStep1SuccessFragment extends Fragment {

    private View view;
    private Button nextButton;
    private RegisterActivity activity;
    private TextView contentText;
    private TextView noteText;

    /**
     * Protected, which also gives package access, so SuccessNextClickListener can call it.
     */
    protected void goToNextStep() {
        activity.showIronSetFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setTitleText(getString(R.string.str11_1));
        activity.hideAddClubButton();

        // Views are looked up and the listener attached on every resume rather than once in
        // onViewCreated; getView() is already non-null because onResume follows view creation.
        view = getView();
        nextButton = (Button) view.findViewById(R.id.reg_step1_success_next);
        contentText = (TextView) view.findViewById(R.id.text_con);
        contentText.setText(activity.getResources().getString(R.string.str4_6));
        noteText = (TextView) view.findViewById(R.id.text_note);
        noteText.setText(activity.getResources().getString(R.string.str11_5));
        nextButton.setOnClickListener(new SuccessNextClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reg_step1_success, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        this.activity = (RegisterActivity)activity;
    }

}
