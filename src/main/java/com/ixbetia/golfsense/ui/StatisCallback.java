/*
 * Fragment that inflates the stats pages layout and fills its ImageGallery with three page layouts
 * through StatisPagerAdapter.
 */
package com.ixbetia.golfsense.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbetia.golfsense.R;

/**
 * Statistics container: a gallery of the three pages (summary, my stats, club stats); switchTab
 * moves to a page.
 */
public class StatisCallback extends Fragment {
	private ImageGallery gallery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stats_pages, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gallery = (ImageGallery) view.findViewById(R.id.statis_gallery);
		// The array order fixes page indexes 0 to 2, which switchTab uses.
		gallery.setAdapter(new StatisPagerAdapter(getActivity(), new Integer[] {
				R.layout.stats_page_01, R.layout.stats_page_02, R.layout.stats_page_03 }, this));
	}

	public void switchTab(int index) {
		// The true flag animates the move; call this only after onViewCreated, since gallery is
		// set there.
		gallery.setSelection(index, true);
	}
}
