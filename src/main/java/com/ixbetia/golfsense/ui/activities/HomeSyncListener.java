/*
 * Handles the club stack the same way as the date-stack listener, saving the resulting
 * visibilities in the club-specific state fields instead of the date ones.
 */
package com.ixbetia.golfsense.ui.activities;

import android.view.View;

/**
 * When the club fragment stack is empty, it returns the right pane to its main view.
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
				activity.rightFragment.userImage.setVisibility(View.VISIBLE);
				activity.rightFragment.dateReturnIcon.setVisibility(View.GONE);
				activity.rightFragment.clubReturnIcon.setVisibility(View.GONE);
				// These three fields are separate from the userImageState, clubReturnState and
				// dateReturnState fields that the date listener writes.
				activity.rightFragment.clubImageState = View.VISIBLE;
				activity.rightFragment.clubReturnStateAlt = View.GONE;
				activity.rightFragment.clubDateReturnState = View.GONE;
			}
	}
}
