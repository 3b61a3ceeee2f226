package com.ixbetia.golfsense.ui.activities;

/**
 * When the club fragment stack is empty, it returns the right pane to its main view. 0 is VISIBLE
 * and 8 is GONE.
 */
class HomeSyncListener
implements android.support.v4.app.j
{

	final HomeActivity activity;

	 HomeSyncListener(HomeActivity homeactivity)
	{
		activity = homeactivity;
	}

	@Override
	public void a()
	{
		if (activity.clubFragmentManager != null
				&& activity.clubFragmentManager.d() == 0)
			{
				activity.rightFragment.mainView.setVisibility(0);
				activity.rightFragment.detailView.setVisibility(8);
				activity.rightFragment.subDetailView.setVisibility(8);
				// These saved states must match the views set just above.
				activity.rightFragment.clubMainVisibility = 0;
				activity.rightFragment.clubSubDetailVisibility = 8;
				activity.rightFragment.clubDetailVisibility = 8;
			}
	}
}
