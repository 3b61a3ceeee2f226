/*
 * Renders each LabReportsData entry as a row with a formatted date, the number of clubs used and
 * the number of swings.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.DateFormatter;
import com.ixbetia.golfsense.data.models.LabReportsData;

import java.util.Date;
import java.util.List;

class LabReportsListAdapter extends BaseAdapter {

	Context context;
	/**
	 * The elements must be LabReportsData, because getView casts each one.
	 */
	List items;

	final LabReportsListActivity activity;

	public LabReportsListAdapter(LabReportsListActivity activity, Context context, List itemList) {
		this.activity = activity;
		this.context = context;
		items = itemList;
	}

	public void setItems(List itemList) {
		items = itemList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A fresh row is inflated on every call, and the recycled view passed in is not used.
		View convertView = LayoutInflater.from(context).inflate(R.layout.activity_lab_reports_list_item, null);
		LabReportsData labReportsData = (LabReportsData) items.get(position);

		TextView dateTextView = (TextView) convertView.findViewById(R.id.lab_report_date);
		TextView clubTextView = (TextView) convertView.findViewById(R.id.lab_report_clubName);
		TextView swingTextView = (TextView) convertView.findViewById(R.id.lab_report_SwingNum);

		// getMonth() is 1-based, since it indexes monthNames with month minus 1. substring(2, 4)
		// keeps the last two digits of a four-digit year and throws for years with fewer than four
		// digits. The result reads weekday, month name, then "day/yy".
		dateTextView.setText(DateFormatter.getWeekdayName(labReportsData.getYear(), labReportsData.getMonth(), labReportsData.getDay()) + ", " + activity.monthNames[labReportsData.getMonth() - 1]
				+ " " + (labReportsData.getDay()) + "/" + Integer.toString(labReportsData.getYear()).substring(2, 4));
		// The counts are shown as plain integers followed by the localized label strings.
		clubTextView.setText(labReportsData.getDay_clubs() + " " + activity.getString(R.string.str13_15));
		swingTextView.setText(labReportsData.getDay_swings() + " " + activity.getString(R.string.str1_31));

		return convertView;
	}
}
