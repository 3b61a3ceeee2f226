package com.ixbetia.golfsense.ui.activities;

/**
 * Same reset for the date fragment stack. It writes the date* visibility fields, not the club
 * ones.
 */
class HomeRefreshListener
implements android.support.v4.app.j
{

	final HomeActivity activity;

						HomeRefreshListener(HomeActivity homeactivity)
						{
							activity = homeactivity;
						}

	public void a()
	{
		if (activity.dateFragmentManager != null && activity.dateFragmentManager.d() == 0)
			{
				activity.rightFragment.mainView.setVisibility(0);
				activity.rightFragment.detailView.setVisibility(8);
				activity.rightFragment.subDetailView.setVisibility(8);
				activity.rightFragment.dateMainVisibility = 0;
				activity.rightFragment.dateSubDetailVisibility = 8;
				activity.rightFragment.dateDetailVisibility = 8;
			}
	}
}
