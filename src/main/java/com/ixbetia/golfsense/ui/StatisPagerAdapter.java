/*
 * Serves three statistics pages, one per layout resource, to an adapter view. Each page view is
 * inflated once and cached. On that first inflation a list, personal-stats or club-stats fragment
 * is placed into its container through the host's support FragmentManager. The context must be a
 * DashBoardStatisActivity, because getView casts it to reach that manager. The callback passed in
 * goes only to MyStatsFragment.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.activities.DashBoardStatisActivity;

public class StatisPagerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Layout resource per position; getItem returns these ids, and positions 0 to 2 are the ones
	 * getView builds.
	 */
	private Integer[] layoutIds;
	private StatisCallback callback;

	public StatisPagerAdapter(Context context, Integer[] resources, StatisCallback callback) {
		this.context = context;
		this.layoutIds = resources;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return layoutIds.length;
	}

	@Override
	public Object getItem(int position) {
		return layoutIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached page views and their fragments; once set, later getView calls return the same
	 * instance and ignore convertView.
	 */
	private View view01 = null;
	private View view02 = null;
	private View view03 = null;
	private DashboardListFragment fragment01;
	private MyStatsFragment fragment02;
	private ClubStatsFragment fragment03;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A transaction is begun on every call but committed only when a page's fragment is first
		// created.
		android.support.v4.app.FragmentTransaction sfmTransaction = ((DashBoardStatisActivity) context).getSupportFragmentManager().beginTransaction();
		switch (position) {
			case 0:
				if (view01 == null) {
					view01 = LayoutInflater.from(context).inflate(layoutIds[position], parent, false);
					if (fragment01 == null) {
						fragment01 = new DashboardListFragment();
						sfmTransaction.replace(R.id.statis_layout_01, fragment01);
						sfmTransaction.commit();
						}
				}
				view = view01;
				break;
			case 1:
				if (view02 == null) {
					view02 = LayoutInflater.from(context).inflate(layoutIds[position], parent, false);
					if (fragment02 == null) {
						// Only the personal-stats page receives the callback supplied to the
						// constructor.
						fragment02 = new MyStatsFragment(callback);
						sfmTransaction.replace(R.id.statis_layout_02, fragment02);
						sfmTransaction.commit();
					}
				}
				view = view02;
				break;
			case 2:
				if (view03 == null) {
					view03 = LayoutInflater.from(context).inflate(layoutIds[position], parent, false);
					if (fragment03 == null) {
						fragment03 = new ClubStatsFragment();
						sfmTransaction.replace(R.id.statis_layout_03, fragment03);
						sfmTransaction.commit();
					}
				}
				view = view03;
				break;
		}

		// Positions beyond 2 match no case and return null.
		return view;
	}
}
