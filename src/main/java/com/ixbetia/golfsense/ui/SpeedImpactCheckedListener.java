/*
 * Toggles two views as a radio group's selection changes, keeping exactly one of them visible.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.R;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Speed pages: the impact figure or the speed chart.
 */
class SpeedImpactCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final View impactView;
    private final View chartView;

    SpeedImpactCheckedListener(View impactView, View chartView) {
        this.impactView = impactView;
        this.chartView = chartView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than speed_impact_RadioButton, including -1 when the group is cleared,
        // shows the chart; GONE also frees the hidden view's space.
        boolean impact = checkedId == R.id.speed_impact_RadioButton;
        impactView.setVisibility(impact ? View.VISIBLE : View.GONE);
        chartView.setVisibility(impact ? View.GONE : View.VISIBLE);
    }
}
