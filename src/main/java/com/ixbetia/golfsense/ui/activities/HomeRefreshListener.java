/*
 * Back-stack listener that returns HomeActivity's right pane to its main view once the date
 * fragment stack is empty. It shows the user image again, hides both return icons, and saves those
 * visibilities in the date-side state fields.
 */
package com.ixbetia.golfsense.ui.activities;

import android.view.View;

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
		// It skips a null manager and acts only when no entries remain, not on every pop.
		if (activity.dateFragmentManager != null && activity.dateFragmentManager.getBackStackEntryCount() == 0)
			{
				activity.rightFragment.userImage.setVisibility(View.VISIBLE);
				activity.rightFragment.dateReturnIcon.setVisibility(View.GONE);
				activity.rightFragment.clubReturnIcon.setVisibility(View.GONE);
				activity.rightFragment.userImageState = View.VISIBLE;
				activity.rightFragment.clubReturnState = View.GONE;
				activity.rightFragment.dateReturnState = View.GONE;
			}
	}
}
