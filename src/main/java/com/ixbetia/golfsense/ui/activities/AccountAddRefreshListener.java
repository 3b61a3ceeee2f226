package com.ixbetia.golfsense.ui.activities;

/**
 * Callback for AccountAddActivity that hides its progress view, but only if it is showing.
 */
class AccountAddRefreshListener
	implements android.support.v4.app.j
{

	final AccountAddActivity a;

			AccountAddRefreshListener(AccountAddActivity accountaddactivity)
    {
        a = accountaddactivity;
    }

		@Override
	public void a()
    {
        if (a.progressView.isShown())
			a.hideProgress();
    }
}
