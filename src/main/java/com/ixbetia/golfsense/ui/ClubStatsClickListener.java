/*
 * Click listener that tells the stats fragment's tab callback to switch to tab index 2.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

class ClubStatsClickListener implements View.OnClickListener {
    final MyStatsFragment fragment;

    ClubStatsClickListener(MyStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tabListener.switchTab(2);
    }
}
