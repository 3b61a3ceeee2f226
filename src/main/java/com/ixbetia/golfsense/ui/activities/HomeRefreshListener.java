package com.ixbetia.golfsense.ui.activities;

/**
 * Same reset for the date fragment stack. It writes the date* visibility fields, not the club
 * ones.
 */
class HomeRefreshListener
implements android.support.v4.app.FragmentManager.OnBackStackChangedListener
{

	final HomeActivity activity;

						HomeRefreshListener(HomeActivity activity)
						{
							this.activity = activity;
						}

	public void onBackStackChanged()
	{
		if (activity.dateFragmentManager != null && activity.dateFragmentManager.getBackStackEntryCount() == 0)
			{
				activity.rightFragment.userImage.setVisibility(0);
				activity.rightFragment.dateReturnIcon.setVisibility(8);
				activity.rightFragment.clubReturnIcon.setVisibility(8);
				activity.rightFragment.userImageState = 0;
				activity.rightFragment.clubReturnState = 8;
				activity.rightFragment.dateReturnState = 8;
			}
	}
}
