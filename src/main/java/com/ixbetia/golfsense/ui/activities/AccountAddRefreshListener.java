package com.ixbetia.golfsense.ui.activities;

/**
 * Callback for AccountAddActivity that hides its progress view, but only if it is showing.
 */
class AccountAddRefreshListener
	implements android.support.v4.app.FragmentManager.OnBackStackChangedListener
{

	final AccountAddActivity a;

			AccountAddRefreshListener(AccountAddActivity accountaddactivity)
    {
        a = accountaddactivity;
    }

		@Override
	public void onBackStackChanged()
    {
        if (a.progressView.isShown())
			a.hideProgress();
    }
}
