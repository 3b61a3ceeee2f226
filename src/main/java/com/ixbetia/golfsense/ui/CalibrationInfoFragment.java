/*
 * Shows a static calibration help screen; it only inflates its layout, and the lifecycle overrides
 * add nothing beyond the superclass calls.
 */
package com.ixbetia.golfsense.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbetia.golfsense.R;

public class CalibrationInfoFragment extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout parameters from the container are applied to
		// the root view.
		View view = inflater.inflate(R.layout.fragment_dashboard_help_how_to_calibration_info, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
