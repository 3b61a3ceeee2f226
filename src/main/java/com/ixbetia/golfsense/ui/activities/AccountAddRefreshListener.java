/*
 * Back-stack listener for AccountAddActivity that hides the progress view after any back-stack
 * change, but only while that view is showing.
 */
package com.ixbetia.golfsense.ui.activities;

class AccountAddRefreshListener
	implements android.support.v4.app.FragmentManager.OnBackStackChangedListener
{

	final AccountAddActivity activity;

			AccountAddRefreshListener(AccountAddActivity activity)
    {
        this.activity = activity;
    }

		@Override
	public void onBackStackChanged()
    {
        if (activity.progressView.isShown())
			activity.hideProgress();
    }
}
