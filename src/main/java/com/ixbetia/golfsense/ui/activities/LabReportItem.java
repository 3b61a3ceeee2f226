/*
 * One entry in the lab report list, holding its title and whether it is expanded.
 */
package com.ixbetia.golfsense.ui.activities;

class LabReportItem
{
	public String title;
	/**
	 * ClubHeadSpeedAdapter rewrites this flag on every bind from
	 * LabReportsActivity.selectedPosition.
	 */
	public boolean selected = false;
	
	final LabReportsActivity activity;
	
	public LabReportItem(LabReportsActivity activity, String title, boolean selected) {
		this.activity = activity;
		this.title = title;
		this.selected = selected;
	}
}
