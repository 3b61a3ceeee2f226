package com.ixbetia.golfsense.ui.activities;

/**
 * When the club fragment stack is empty, it returns the right pane to its main view. 0 is VISIBLE
 * and 8 is GONE.
 */
class HomeSyncListener
implements android.support.v4.app.FragmentManager.OnBackStackChangedListener
{

	final HomeActivity activity;

	 HomeSyncListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBackStackChanged()
	{
		if (activity.clubFragmentManager != null
				&& activity.clubFragmentManager.getBackStackEntryCount() == 0)
			{
				activity.rightFragment.userImage.setVisibility(0);
				activity.rightFragment.dateReturnIcon.setVisibility(8);
				activity.rightFragment.clubReturnIcon.setVisibility(8);
				// These saved states must match the views set just above.
				activity.rightFragment.clubImageState = 0;
				activity.rightFragment.clubReturnStateAlt = 8;
				activity.rightFragment.clubDateReturnState = 8;
			}
	}
}
